// Stand-in for Play services' ActivityRecognitionClient: connects at once and keeps the PendingIntent that updates go to.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

public class ActivityRecognitionClient {
    private static PendingIntent requested;

    private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
    private boolean connected;

    public ActivityRecognitionClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks, GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
        this.callbacks = callbacks;
    }

    /** The PendingIntent activity updates are requested for, or null; a result put with ActivityRecognitionResult.putResult is sent to it. */
    public static PendingIntent getRequestedPendingIntent() {
        return requested;
    }

    public void connect() {
        connected = true;
        new Handler(Looper.getMainLooper()).post(() -> callbacks.onConnected(null));
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return false;
    }

    public void requestActivityUpdates(long detectionIntervalMillis, PendingIntent callbackIntent) {
        requested = callbackIntent;
    }

    public void removeActivityUpdates(PendingIntent callbackIntent) {
        requested = null;
    }
}
