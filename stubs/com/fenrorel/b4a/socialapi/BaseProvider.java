// Stand-in for the social sign-in library's BaseProvider: sign-in state, and posting through WebRequest to the endpoint in the system property social.endpoint.
package com.fenrorel.b4a.socialapi;

import anywheresoftware.b4a.BA;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLEncoder;

public abstract class BaseProvider {
    BA ba;
    String pleaseWaitText = "";
    boolean loggedIn;

    public void Login(BA ba) {
        this.ba = ba;
        loggedIn = true;
    }

    public void Logout() {
        loggedIn = false;
    }

    /** True after Login while the system property social.endpoint names an endpoint. */
    public boolean getConnected() {
        return loggedIn && System.getProperty("social.endpoint") != null;
    }

    public void setPleaseWaitText(String text) {
        pleaseWaitText = text;
    }

    void addHeaders(WebRequest request) {
    }

    /** Sends the fields (name, value pairs) to endpoint + path, with the photo Dir/FileName as a multipart attachment when given. */
    ProviderResult send(String path, String[] fields, String dir, String fileName) {
        ProviderResult result = new ProviderResult();
        if (!getConnected()) return result;
        try {
            StringBuilder query = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                if (i > 0) query.append('&');
                query.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1] == null ? "" : fields[i + 1], "UTF-8"));
            }
            WebRequest request = new WebRequest();
            addHeaders(request);
            String url = System.getProperty("social.endpoint") + path;
            WebRequest.WebResponse response;
            if (fileName == null) {
                response = request.execute(url, query.toString(), "POST");
            } else {
                File f = new File(dir, fileName);
                response = request.execute(url, query.toString(), new WebRequest.Attachment[]{WebRequest.Attachment.with(fileName, new FileInputStream(f), f.length(), "image/jpeg")}, "POST", null);
            }
            result.Success = response.getStatusCode() == 200;
        } catch (Exception e) {
            BA.Log("social post failed: " + e);
        }
        return result;
    }
}
