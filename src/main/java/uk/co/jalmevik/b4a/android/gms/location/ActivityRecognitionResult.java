/*
 * Reads an activity-recognition result out of an Intent and exposes it to B4A code, wrapping each
 * detected activity in the DetectedActivity wrapper. Initialize must return true before any getter
 * is called, because every getter reads the stored result.
 */
package uk.co.jalmevik.b4a.android.gms.location;

import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

@BA.ShortName("ActivityRecognitionResult")
public class ActivityRecognitionResult extends AbsObjectWrapper<com.google.android.gms.location.ActivityRecognitionResult> {

    /**
     * Standard Android call
     */
    public int GetActivityConfidence(int ActivityType) {
        return getObject().getActivityConfidence(ActivityType);
    }

    /**
     * Standard Android call
     */
    public long GetElapsedRealtimeMillis() {
        return getObject().getElapsedRealtimeMillis();
    }

    /**
     * Standard Android call
     */
    public DetectedActivity GetMostProbableActivity() {
        return new DetectedActivity(getObject().getMostProbableActivity());
    }

    /**
     * Standard Android call Returns a list of DetectedActivity
     */
    public List GetProbableActivities() {
        // Builds a new B4A List on each call and wraps every element in order. An empty result
        // list gives an initialized, empty List.
        List b4aList = new List();
        b4aList.Initialize();
        java.util.List<com.google.android.gms.location.DetectedActivity> activities = getObject().getProbableActivities();
        for (com.google.android.gms.location.DetectedActivity activity : activities) {
            b4aList.Add(new DetectedActivity(activity));
        }
        return b4aList;
    }

    /**
     * Standard Android call
     */
    public long GetTime() {
        return getObject().getTime();
    }

    /**
     * Standard Android call
     */
    public boolean Initialize(Intent Intent1) {
        // Returns false and leaves the wrapper untouched when the Intent carries no result, so
        // callers can test the return value before using the getters.
        boolean b = false;
        if (com.google.android.gms.location.ActivityRecognitionResult.hasResult(Intent1)) {
            setObject(com.google.android.gms.location.ActivityRecognitionResult.extractResult(Intent1));
            b = true;
        }
        return b;
    }

}
