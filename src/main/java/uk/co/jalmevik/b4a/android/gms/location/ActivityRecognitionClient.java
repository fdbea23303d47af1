/*
 * Exposes the Play services activity-recognition client to B4A code. Initialize builds the wrapped
 * client with callbacks that turn its connection changes into B4A events named from EventName, and
 * the other methods forward to that client. Initialize must run before any other method, because
 * each one calls getObject() on the client it stores. Connect starts the connection and its
 * outcome arrives through those events. Activity results do not come back as events: they arrive
 * through the Intent of the PendingIntent given to RequestActivityUpdates, which
 * ActivityRecognitionResult.Initialize can read.
 */
package uk.co.jalmevik.b4a.android.gms.location;

import android.app.PendingIntent;
import android.os.Bundle;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

@BA.ShortName("ActivityRecognitionClient")
public class ActivityRecognitionClient extends AbsObjectWrapper<com.google.android.gms.location.ActivityRecognitionClient> {

    /**
     * Standard Android call
     */
    public void Connect() {
        getObject().connect();
    }

    /**
     * Standard Android call
     */
    public void Disconnect() {
        getObject().disconnect();
    }

    /**
     * Event names are EventName plus a suffix, lower-cased with BA.cul. For EventName "Rec" the
     * subs raised are rec_connected, rec_disconnected and rec_connectionfailed, and the last one
     * also gets the integer error code from ConnectionResult.
     */
    public void Initialize(final BA pBA, final String EventName) {
        GooglePlayServicesClient.ConnectionCallbacks pConnectionCallBacks = new GooglePlayServicesClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle pBundle) {
                pBA.raiseEvent(ActivityRecognitionClient.this, (EventName + "_Connected").toLowerCase(BA.cul));
            }

            @Override
            public void onDisconnected() {
                pBA.raiseEvent(ActivityRecognitionClient.this, (EventName + "_Disconnected").toLowerCase(BA.cul));
            }
        };

        GooglePlayServicesClient.OnConnectionFailedListener pOnConnectionFailedListener = new GooglePlayServicesClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult pConnectionResult) {
                pBA.raiseEvent(ActivityRecognitionClient.this, (EventName + "_ConnectionFailed").toLowerCase(BA.cul), pConnectionResult.getErrorCode());
            }
        };
        setObject(new com.google.android.gms.location.ActivityRecognitionClient(pBA.context, pConnectionCallBacks, pOnConnectionFailedListener));
    }

    /**
     * Standard Android call
     */
    public boolean IsConnected() {
        return getObject().isConnected();
    }

    /**
     * Standard Android call
     */
    public boolean IsConnecting() {
        return getObject().isConnecting();
    }

    /**
     * Standard Android call
     */
    public void RemoveActivityUpdates(PendingIntent PendingIntent1) {
        getObject().removeActivityUpdates(PendingIntent1);
    }

    /**
     * Standard Android call
     */
    public void RequestActivityUpdates(long DetectionIntervalMillis, PendingIntent PendingIntent1) {
        // DetectionIntervalMillis is passed on unchanged. Results are delivered by firing
        // PendingIntent1, not through the events set up in Initialize.
        getObject().requestActivityUpdates(DetectionIntervalMillis, PendingIntent1);
    }

}
