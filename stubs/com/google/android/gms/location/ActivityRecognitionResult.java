// Stand-in for Play services' ActivityRecognitionResult: detected activities carried as Intent extras.
package com.google.android.gms.location;

import android.content.Intent;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class ActivityRecognitionResult {
    public static final String EXTRA_TYPES = "com.google.android.gms.location.EXTRA_ACTIVITY_TYPES";
    public static final String EXTRA_CONFIDENCES = "com.google.android.gms.location.EXTRA_ACTIVITY_CONFIDENCES";
    public static final String EXTRA_TIME = "com.google.android.gms.location.EXTRA_ACTIVITY_TIME";
    public static final String EXTRA_ELAPSED_REALTIME = "com.google.android.gms.location.EXTRA_ACTIVITY_ELAPSED_REALTIME";

    private final List<DetectedActivity> activities;
    private final long time;
    private final long elapsedRealtimeMillis;

    public ActivityRecognitionResult(List<DetectedActivity> activities, long time, long elapsedRealtimeMillis) {
        this.activities = activities;
        this.time = time;
        this.elapsedRealtimeMillis = elapsedRealtimeMillis;
    }

    /** Puts a result with one detected activity into the intent (used by whoever sends the update). */
    public static Intent putResult(Intent intent, int type, int confidence) {
        return intent.putExtra(EXTRA_TYPES, new int[]{type}).putExtra(EXTRA_CONFIDENCES, new int[]{confidence})
                .putExtra(EXTRA_TIME, System.currentTimeMillis()).putExtra(EXTRA_ELAPSED_REALTIME, SystemClock.elapsedRealtime());
    }

    public static boolean hasResult(Intent intent) {
        return intent != null && intent.hasExtra(EXTRA_TYPES);
    }

    /**
     * Rebuilds the activities from the parallel type and confidence arrays that putResult writes,
     * whereas Play services keeps the whole result as one parcelable extra; a missing time extra
     * reads as 0.
     */
    public static ActivityRecognitionResult extractResult(Intent intent) {
        if (!hasResult(intent)) return null;
        int[] types = intent.getIntArrayExtra(EXTRA_TYPES);
        int[] confidences = intent.getIntArrayExtra(EXTRA_CONFIDENCES);
        List<DetectedActivity> list = new ArrayList<DetectedActivity>();
        for (int i = 0; i < types.length; i++) list.add(new DetectedActivity(types[i], confidences[i]));
        return new ActivityRecognitionResult(list, intent.getLongExtra(EXTRA_TIME, 0), intent.getLongExtra(EXTRA_ELAPSED_REALTIME, 0));
    }

    public DetectedActivity getMostProbableActivity() {
        DetectedActivity best = new DetectedActivity(DetectedActivity.UNKNOWN, 0);
        for (DetectedActivity a : activities) if (a.getConfidence() > best.getConfidence()) best = a;
        return best;
    }

    public List<DetectedActivity> getProbableActivities() {
        return activities;
    }

    public int getActivityConfidence(int activityType) {
        for (DetectedActivity a : activities) if (a.getType() == activityType) return a.getConfidence();
        return 0;
    }

    public long getTime() {
        return time;
    }

    public long getElapsedRealtimeMillis() {
        return elapsedRealtimeMillis;
    }
}
