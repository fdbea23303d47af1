// Stand-in for the social sign-in library's result of a post or upload: Success is true when the endpoint answered 200.
package com.fenrorel.b4a.socialapi;

public class ProviderResult {
    public boolean Success;
}
