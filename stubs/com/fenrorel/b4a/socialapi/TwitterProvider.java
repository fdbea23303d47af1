// Stand-in for the social sign-in library's TwitterProvider: tweets go to <social.endpoint>/twitter/tweet and /twitter/media with the consumer key and secret as headers.
package com.fenrorel.b4a.socialapi;

public class TwitterProvider extends BaseProvider {
    private String consumerKey = "";
    private String consumerSecret = "";

    public void Initialize(String ConsumerKey, String ConsumerSecret) {
        consumerKey = ConsumerKey;
        consumerSecret = ConsumerSecret;
    }

    @Override
    void addHeaders(WebRequest request) {
        request.addHeader("X-Consumer-Key", consumerKey);
        request.addHeader("X-Consumer-Secret", consumerSecret);
    }

    public ProviderResult Tweet(String Text) {
        return send("/twitter/tweet", new String[]{"status", Text}, null, null);
    }

    public ProviderResult TweetMedia(String Text, String Dir, String FileName) {
        return send("/twitter/media", new String[]{"status", Text}, Dir, FileName);
    }
}
