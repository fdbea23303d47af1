/*
 * Wraps a built geofence so that B4A code can read its request id. It also repeats the library's
 * transition and expiry constants for use with GeofenceBuilder and
 * LocationClient.GetGeofenceTransition.
 */
package uk.co.jalmevik.b4a.android.gms.location;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

@BA.ShortName("Geofence")
public class Geofence extends AbsObjectWrapper<com.google.android.gms.location.Geofence> {

    /**
     * Leaves the wrapper empty, so GetRequestId needs an object set through the other constructor
     * first.
     */
    public Geofence() {

    }

    public Geofence(com.google.android.gms.location.Geofence pGeofence) {
        setObject(pGeofence);
    }

    public static final int GEOFENCE_TRANSITION_ENTER = com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_ENTER;
    public static final int GEOFENCE_TRANSITION_EXIT = com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_EXIT;
    
    public static final long NEVER_EXPIRE = com.google.android.gms.location.Geofence.NEVER_EXPIRE;

    /**
     * Standard Android call
     */
    public String GetRequestId() {
        return getObject().getRequestId();
    }

}
