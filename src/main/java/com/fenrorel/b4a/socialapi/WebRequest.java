/*
 * Sends one HTTP request per execute call through HttpURLConnection and wraps the status code and
 * body text in a WebResponse. Headers added with addHeader are kept across calls and applied to
 * every request. When attachments are given, the request becomes a POST with a multipart/form-data
 * body, and each part's bytes go through write, which reports progress to the callback passed to
 * execute. close can disconnect the connection that execute is using, and execute then returns
 * status -1 instead of throwing. The connection, callback and signaled flag are instance fields
 * reset at the start of each execute, so close acts on the most recent request.
 */
package com.fenrorel.b4a.socialapi;

import anywheresoftware.b4a.BA;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

@BA.Hide
public class WebRequest {

    /**
     * Separates the multipart parts: each part opens with "--" plus this string, and the body ends
     * with "--" plus this string plus "--".
     */
    private static final String BOUNDARY = "-------(^_^)-------unique-boundary-string-1821-";

    private static final String CRLF = "\r\n";

    private static final String HYPHENS = "--";

    /**
     * Used both as the chunk length for chunked streaming and as the copy buffer size in write.
     */
    private static final int BUFFER_SIZE = 65535;

    /**
     * Kept for the life of the instance and sent with every request; adding the same name again
     * replaces the earlier value, and nothing here removes entries.
     */
    private HashMap<String, String> mHeaders = new HashMap<String, String>();

    /**
     * Set by execute and read by close, which sets it back to null after disconnecting.
     */
    private HttpURLConnection connection = null;

    private ProgressCallback progressCallback = null;

    /**
     * Set by close so that execute turns the exception caused by the disconnect into a -1
     * response.
     */
    private boolean signaled = false;

    /**
     * Reads the whole stream as UTF-8 and joins the lines with no separators, so "a\r\nb" comes
     * back as "ab". Returns null when the stream is null, which happens when no response stream
     * could be obtained. Closing the reader also closes _in.
     */
    private static String complete(InputStream _in) throws IOException {
        String result = null;
        if (_in != null) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(_in, "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                result = sb.toString();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Throwable t) {
                    }
                }
            }
        }
        return result;
    }

    public void addHeader(String _header, String _value) {
        mHeaders.put(_header, _value);
    }

    /**
     * Plain request with no attachments and no progress callback.
     */
    public WebResponse execute(String _url, String _queryString, String _method) throws Exception {
        return execute(_url, _queryString, null, _method, null);
    }

    public WebResponse execute(String _url, String _queryString, Attachment[] _attachments, String _method, ProgressCallback _listener) throws Exception {
        // A null array counts as no attachments, so the later length checks need no null test.
        if (_attachments == null) _attachments = new Attachment[0];
        progressCallback = _listener;
        signaled = false;
        OutputStream out = null;
        InputStream _in = null;
        // Any attachment turns the request into a POST, whatever method was passed.
        if (_attachments.length > 0) _method = "POST";
        boolean isPOST = "POST".equals(_method);
        try {
            _url += ((isPOST && _attachments.length <= 0) ? "" : ("?" + _queryString));

            URL url = new URL(_url);
            connection = openConnection(url);
            connection.setUseCaches(false);
            connection.setRequestMethod(_method);
            if (mHeaders.size() > 0) {
                for (Map.Entry<String, String> entry : mHeaders.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            if (isPOST) {
                connection.setDoOutput(true);
            }
            if (_attachments.length > 0) {
                connection.setDoInput(true);
                // Chunked mode sends the body in BUFFER_SIZE pieces without knowing its total
                // length in advance.
                connection.setChunkedStreamingMode(BUFFER_SIZE);
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
            }
            // Opening the output stream connects, so it must come after all request properties are
            // set.
            if (isPOST) out = connection.getOutputStream();
            if (_attachments.length > 0) {
                for (Attachment a : _attachments) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(HYPHENS).append(BOUNDARY).append(CRLF);
                    // The form field name is the file name with its last extension removed, as
                    // produced by createFormFieldName.
                    stringBuilder.append("Content-Disposition: form-data; name=\"").append(createFormFieldName(a)).append("\"; filename=\"").append(a.getFilename()).append("\"");
                    // A Content-Type line is written only for a non-empty content type.
                    if (a.getContentType() != null && a.getContentType().length() > 0) {
                        stringBuilder.append(CRLF).append("Content-Type: ").append(a.getContentType());
                    }
                    // A blank line separates the part headers from the part data.
                    stringBuilder.append(CRLF).append(CRLF);
                    out.write(stringBuilder.toString().getBytes("UTF-8"));
                    write(a.getSize(), a.getData(), out, BUFFER_SIZE);
                    // Ends this part's data before the next delimiter.
                    out.write(CRLF.getBytes("UTF-8"));
                }
                // The last part is followed by the closing delimiter, with two hyphens after the
                // boundary.
                out.write((HYPHENS + BOUNDARY + HYPHENS + CRLF).getBytes("UTF-8"));
            } else if (isPOST) {
                // The query string is the whole body of a POST without attachments.
                out.write(_queryString.getBytes("UTF-8"));
            }

            try {
                // A non-200 status reads the error stream so its body text is still returned. An
                // IOException here leaves _in null, so the response text is null.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    _in = connection.getErrorStream();
                } else {
                    _in = connection.getInputStream();
                }
            } catch (IOException ioe) {
            }

            return new WebResponse(_url, connection.getResponseCode(), complete(_in));
        } catch (Exception e) {
            // a request aborted through close() yields an empty response instead of an error
            if (signaled) {
                return new WebResponse(_url, -1, null);
            } else {
                throw e;
            }
        } finally {
            // Every attachment stream is closed, on failure as well, and the connection is
            // disconnected after each call.
            if (_attachments.length > 0) {
                for (Attachment a : _attachments) {
                    closeQuietly(a.getData());
                }
            }
            if (isPOST) {
                closeQuietly(out);
            }
            closeQuietly(connection);
        }
    }

    /**
     * Subclasses can override this to supply the connection.
     */
    protected HttpURLConnection openConnection(URL _url) throws IOException {
        return (HttpURLConnection) _url.openConnection();
    }

    /**
     * Close errors are swallowed so that cleanup in finally cannot replace the request's own
     * result or exception.
     */
    protected void closeQuietly(Closeable _c) {
        if (_c != null) {
            try {
                _c.close();
            } catch (Throwable t) {
            }
        }
    }

    protected void closeQuietly(HttpURLConnection _c) {
        if (_c != null) {
            try {
                _c.disconnect();
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Sets signaled before disconnecting, so the failure this causes inside execute returns status
     * -1 rather than throwing. The next execute resets it.
     */
    protected void close() {
        if (connection != null) {
            try {
                signaled = true;
                connection.disconnect();
                connection = null;
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Cuts the file name at its last dot: "photo.jpg" gives "photo" and "a.b.c" gives "a.b". A
     * name with no dot, or whose only dot is the first character such as ".env", is kept whole.
     */
    protected String createFormFieldName(Attachment attachment) {
        String fname = attachment.getFilename();
        int x = fname.lastIndexOf(".");
        if (x > 0) fname = fname.substring(0, x);
        return fname;
    }

    /**
     * Copies until read returns zero or less. After each read, and before those bytes are written,
     * the callback gets _size and the running byte count. The count starts at zero on each call,
     * so it restarts for every attachment.
     */
    protected void write(long _size, InputStream _in, OutputStream _out, int _buffersize) throws IOException {
        if (_in == null) {
            throw new NullPointerException("Cannot open source stream!");
        }
        if (_out == null) {
            throw new NullPointerException("Cannot open destination stream!");
        }
        int nread = 0;
        int n = 0;
        byte buffer[] = new byte[_buffersize];
        while ((n = _in.read(buffer)) > 0) {
            nread += n;
            if (progressCallback != null) progressCallback.onProgress(_size, nread);
            _out.write(buffer, 0, n);
        }
    }

    /**
     * Describes one multipart part: its file name, data stream, declared size and optional content
     * type. execute closes the stream when it finishes.
     */
    @BA.Hide
    public static class Attachment {
        private String filename;
        private InputStream data;
        private String contentType = null;
        private long size = 0;

        /**
         * This constructor leaves contentType null, so no Content-Type line is written for the
         * part.
         */
        protected Attachment(String _filename, long _size, InputStream _is) {
            filename = _filename;
            data = _is;
            size = _size;
        }

        protected Attachment(String _filename, InputStream _is, long _size, String _contentType) {
            filename = _filename;
            data = _is;
            contentType = _contentType;
            size = _size;
        }

        public static Attachment with(String _filename, InputStream _is, long _size) {
            return new Attachment(_filename, _is, _size, null);
        }

        public static Attachment with(String _filename, InputStream _is, long _size, String _contentType) {
            return new Attachment(_filename, _is, _size, _contentType);
        }

        public String getFilename() {
            return filename;
        }

        public InputStream getData() {
            return data;
        }

        public String getContentType() {
            return contentType;
        }

        public long getSize() {
            return size;
        }
    }

    /**
     * total is the declared size of the current attachment and current is the number of bytes
     * copied from it so far.
     */
    protected static interface ProgressCallback {
        public void onProgress(long total, long current);
    }

    @BA.Hide
    public static class WebResponse {
        private String url = "";
        private String text = "";
        private Integer statusCode = -1;

        public WebResponse(String _url, Integer _statusCode, String _text) {
            url = _url;
            statusCode = _statusCode;
            text = _text;
        }

        public Integer getStatusCode() {
            return statusCode;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }
    }

}
