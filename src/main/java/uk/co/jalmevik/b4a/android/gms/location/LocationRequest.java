/*
 * Lets B4A code create and read a location request. Initialize makes a request from the library's
 * factory, the Set methods change it and return this wrapper for chaining, and the Get methods
 * read values back. The finished request is handed to LocationClient.RequestLocationUpdates.
 * Initialize must run first, because every other method calls getObject().
 */
package uk.co.jalmevik.b4a.android.gms.location;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

@BA.ShortName("LocationRequest")
public class LocationRequest extends AbsObjectWrapper<com.google.android.gms.location.LocationRequest> {

    /**
     * Priority codes repeated from the library, for use with SetPriority and for comparison with
     * GetPriority.
     */
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = com.google.android.gms.location.LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
    public static final int PRIORITY_HIGH_ACCURACY = com.google.android.gms.location.LocationRequest.PRIORITY_HIGH_ACCURACY;
    public static final int PRIORITY_NO_POWER = com.google.android.gms.location.LocationRequest.PRIORITY_NO_POWER;

    /**
     * Standard Android call
     */
    public long GetExpirationTime() {
        return getObject().getExpirationTime();
    }

    /**
     * Standard Android call
     */
    public long GetFastestInterval() {
        return getObject().getFastestInterval();
    }

    /**
     * Standard Android call
     */
    public long GetInterval() {
        return getObject().getInterval();
    }

    /**
     * Standard Android call
     */
    public int GetNumUpdates() {
        // Reads back what SetNumUpdates stored, or the library's value if it was never called.
        return getObject().getNumUpdates();
    }

    /**
     * Standard Android call
     */
    public int GetPriority() {
        return getObject().getPriority();
    }

    /**
     * Standard Android call
     */
    public float GetSmallestDisplacement() {
        return getObject().getSmallestDisplacement();
    }

    /**
     * Standard Android call
     */
    public void Initialize() {
        // Calling Initialize again replaces the request and discards values set earlier.
        setObject(com.google.android.gms.location.LocationRequest.create());
    }

    /**
     * Standard Android call
     */
    public LocationRequest SetExpirationDuration(long Millis) {
        // Each Set method forwards its argument unchanged and returns this same wrapper. So
        // Initialize followed by chained calls such as
        // SetInterval(10000).SetPriority(PRIORITY_HIGH_ACCURACY) configures one request object.
        getObject().setExpirationDuration(Millis);
        return this;
    }

    /**
     * Standard Android call
     */
    public LocationRequest SetExpirationTime(long Millis) {
        getObject().setExpirationTime(Millis);
        return this;
    }

    /**
     * Standard Android call
     */
    public LocationRequest SetFastestInterval(long Millis) {
        getObject().setFastestInterval(Millis);
        return this;
    }

    /**
     * Standard Android call
     */
    public LocationRequest SetInterval(long Millis) {
        getObject().setInterval(Millis);
        return this;
    }

    /**
     * Standard Android call
     */
    public LocationRequest SetNumUpdates(int NumUpdates) {
        getObject().setNumUpdates(NumUpdates);
        return this;
    }

    /**
     * Standard Android call
     */
    public LocationRequest SetPriority(int Priority) {
        getObject().setPriority(Priority);
        return this;
    }

    /**
     * Standard Android call
     */
    public LocationRequest SetSmallestDisplacement(float SmallestDisplacementMeters) {
        getObject().setSmallestDisplacement(SmallestDisplacementMeters);
        return this;
    }

}
