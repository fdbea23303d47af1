/*
 * Wraps one detected activity, either handed in by ActivityRecognitionResult through the
 * one-argument constructor or created by Initialize, and exposes its type and confidence. The
 * constants repeat the library's activity type codes so that B4A code can compare GetType against
 * them.
 */
package uk.co.jalmevik.b4a.android.gms.location;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

@BA.ShortName("DetectedActivity")
public class DetectedActivity extends AbsObjectWrapper<com.google.android.gms.location.DetectedActivity> {

    /**
     * Leaves the wrapper empty until Initialize is called, and the getters need an object to be
     * set first.
     */
    public DetectedActivity() {

    }

    public DetectedActivity(com.google.android.gms.location.DetectedActivity pDetectedActivity) {
        setObject(pDetectedActivity);
    }

    /**
     * Activity types.
     */
    public static final int IN_VEHICLE = com.google.android.gms.location.DetectedActivity.IN_VEHICLE;
    public static final int ON_BICYCLE = com.google.android.gms.location.DetectedActivity.ON_BICYCLE;
    public static final int ON_FOOT = com.google.android.gms.location.DetectedActivity.ON_FOOT;
    public static final int STILL = com.google.android.gms.location.DetectedActivity.STILL;
    public static final int TILTING = com.google.android.gms.location.DetectedActivity.TILTING;
    public static final int UNKNOWN = com.google.android.gms.location.DetectedActivity.UNKNOWN;

    /**
     * Standard Android call - Returns 0 to 100
     */
    public int GetConfidence() {
        return getObject().getConfidence();
    }

    /**
     * Standard Android call
     */
    public int GetType() {
        return getObject().getType();
    }

    /**
     * Standard Android call
     */
    public void Initialize(int ActivityType, int Confidence) {
        // Replaces any activity this wrapper already holds with a new one built from the two
        // values.
        setObject(new com.google.android.gms.location.DetectedActivity(ActivityType, Confidence));
    }

}
