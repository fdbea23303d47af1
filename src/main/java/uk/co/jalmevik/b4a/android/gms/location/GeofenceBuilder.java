/*
 * Lets B4A code build a geofence step by step. Initialize creates the library builder, each Set
 * method configures it and returns this wrapper so calls can be chained, and Build wraps the
 * result in Geofence. Initialize must come first, since every method calls getObject().
 */
package uk.co.jalmevik.b4a.android.gms.location;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

@BA.ShortName("GeofenceBuilder")
public class GeofenceBuilder extends AbsObjectWrapper<com.google.android.gms.location.Geofence.Builder> {

    /**
     * Standard Android call
     */
    public Geofence Build() {
        // Returns a new Geofence wrapper on each call, built from whatever the Set methods have
        // stored so far.
        return new Geofence(getObject().build());
    }

    /**
     * Standard Android call
     */
    public void Initialize() {
        setObject(new com.google.android.gms.location.Geofence.Builder());
    }

    /**
     * Standard Android call
     */
    public GeofenceBuilder SetCircularRegion(double Latitude, double Longitude, float Radius) {
        getObject().setCircularRegion(Latitude, Longitude, Radius);
        return this;
    }

    /**
     * Standard Android call
     */
    public GeofenceBuilder SetExpirationDuration(long DurationMillis) {
        getObject().setExpirationDuration(DurationMillis);
        return this;
    }

    /**
     * Standard Android call
     */
    public GeofenceBuilder SetRequestId(String RequestId) {
        getObject().setRequestId(RequestId);
        return this;
    }

    /**
     * Standard Android call Possible values - Geofence.GEOFENCE_TRANSITION_ENTER, Geofence.GEOFENCE_TRANSITION_EXIT
     */
    public GeofenceBuilder SetTransitionTypes(int TransitionTypes) {
        getObject().setTransitionTypes(TransitionTypes);
        return this;
    }

}
