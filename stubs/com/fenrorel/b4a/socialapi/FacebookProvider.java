// Stand-in for the social sign-in library's FacebookProvider: posts and photo uploads go to <social.endpoint>/facebook/post and /facebook/photo.
package com.fenrorel.b4a.socialapi;

public class FacebookProvider extends BaseProvider {

    /** "publish_actions" is granted by Login. */
    public boolean HasPermission(String Permission) {
        return loggedIn && "publish_actions".equals(Permission);
    }

    public ProviderResult PublishPost(String Message, String Link, String Picture, String Name, String Caption, String Description) {
        return send("/facebook/post", new String[]{"message", Message, "link", Link, "picture", Picture, "name", Name, "caption", Caption, "description", Description}, null, null);
    }

    public ProviderResult UploadPhoto(String Dir, String FileName, String Caption, String AlbumId) {
        return send("/facebook/photo", new String[]{"caption", Caption, "album", AlbumId}, Dir, FileName);
    }
}
