// Stand-in for the social sign-in library's BaseProviderActivity: binds the providers to an activity's BA (no sign-in screens).
package com.fenrorel.b4a.socialapi;

import anywheresoftware.b4a.BA;

public class BaseProviderActivity {
    BA ba;
    BaseProvider[] providers;

    public void InitializeAndBindWithNoEvent(BA ba, BaseProvider[] providers) {
        this.ba = ba;
        this.providers = providers;
        for (BaseProvider p : providers) p.ba = ba;
    }
}
