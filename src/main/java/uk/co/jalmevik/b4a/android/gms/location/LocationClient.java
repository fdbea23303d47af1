/*
 * Wraps the Play services location client for B4A code. Initialize builds it with connection
 * callbacks that become B4A events, the instance methods forward location-update and geofence
 * requests to it, and static helpers read geofence transition results out of an Intent. Geofence
 * and request-id lists arrive as B4A Lists and are copied into Java lists before being passed on.
 * Geofence results come back through the OnAddGeofencesResultListener and
 * OnRemoveGeofencesResultListener wrappers, location updates through a LocationListener wrapper,
 * and transitions through the PendingIntent's Intent. Initialize must run before any instance
 * method.
 */
package uk.co.jalmevik.b4a.android.gms.location;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.gps.LocationWrapper;
import anywheresoftware.b4a.objects.collections.List;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.ArrayList;

@BA.Author("Example Author")
@BA.ShortName("LocationClient")
@BA.Version(0.03f)

public class LocationClient extends AbsObjectWrapper<com.google.android.gms.location.LocationClient> {

    /**
     * Standard Android call
     */
    public static int GetErrorCode(Intent Intent1) {
        // Static, so whatever receives the geofence Intent can call it without an initialized
        // client.
        return com.google.android.gms.location.LocationClient.getErrorCode(Intent1);
    }

    /**
     * Standard Android call
     */
    public static int GetGeofenceTransition(Intent Intent1) {
        return com.google.android.gms.location.LocationClient.getGeofenceTransition(Intent1);
    }

    /**
     * Standard Android call
     */
    public static List GetTriggeringGeofences(Intent Intent1) {
        // Builds a fresh B4A List and wraps each triggering geofence in the Geofence wrapper, so
        // that GetRequestId can be called on it.
        List b4aList = new List();
        b4aList.Initialize();
        java.util.List<com.google.android.gms.location.Geofence> geofences = com.google.android.gms.location.LocationClient.getTriggeringGeofences(Intent1);
        for (com.google.android.gms.location.Geofence geofence : geofences) {
            b4aList.Add(new Geofence(geofence));
        }
        return b4aList;
    }

    /**
     * Standard Android call
     */
    public static boolean HasError(Intent Intent1) {
        return com.google.android.gms.location.LocationClient.hasError(Intent1);
    }

    public static void LIBRARY_DOC() {
    }

    /**
     * Standard Android call Geofences - List of com.google.android.gms.location.Geofence
     */
    public void AddGeofences(BA pBA, List Geofences, PendingIntent PendingIntent1, com.google.android.gms.location.LocationClient.OnAddGeofencesResultListener OnAddGeofencesResultListener1) {
        // Copies the B4A List in order into a Java list of the library type, casting each item. An
        // empty List yields an empty Java list.
        java.util.List<com.google.android.gms.location.Geofence> lGeofences = new ArrayList<com.google.android.gms.location.Geofence>();
        final int count = Geofences.getSize();
        for (int i = 0; i < count; i = i + 1) {
            lGeofences.add((com.google.android.gms.location.Geofence) Geofences.Get(i));
        }
        getObject().addGeofences(lGeofences, PendingIntent1, OnAddGeofencesResultListener1);
    }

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
     * Standard Android call
     */
    public LocationWrapper GetLastLocation() {
        // Wraps the client's last location in a new LocationWrapper on each call. The wrapper
        // holds whatever value the client returned.
        LocationWrapper lw = new LocationWrapper();
        lw.setObject(getObject().getLastLocation());
        return lw;
    }

    /**
     * Event names are EventName plus _Connected, _Disconnected or _ConnectionFailed, lower-cased
     * with BA.cul. For EventName "Loc" the failure sub is loc_connectionfailed, and it gets the
     * integer error code.
     */
    public void Initialize(final BA pBA, final String EventName) {
        GooglePlayServicesClient.ConnectionCallbacks pConnectionCallBacks = new GooglePlayServicesClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle pBundle) {
                pBA.raiseEvent(LocationClient.this, (EventName + "_Connected").toLowerCase(BA.cul));
            }

            @Override
            public void onDisconnected() {
                pBA.raiseEvent(LocationClient.this, (EventName + "_Disconnected").toLowerCase(BA.cul));
            }
        };

        GooglePlayServicesClient.OnConnectionFailedListener pOnConnectionFailedListener = new GooglePlayServicesClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult pConnectionResult) {
                pBA.raiseEvent(LocationClient.this, (EventName + "_ConnectionFailed").toLowerCase(BA.cul), pConnectionResult.getErrorCode());
            }
        };
        setObject(new com.google.android.gms.location.LocationClient(pBA.context, pConnectionCallBacks, pOnConnectionFailedListener));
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
     * Standard Android call GeofenceIds - List of String
     */
    public void RemoveGeofences(List GeofenceIds, com.google.android.gms.location.LocationClient.OnRemoveGeofencesResultListener OnRemoveGeofencesResultListener1) {
        // GeofenceIds must hold Strings, the request ids set with GeofenceBuilder.SetRequestId.
        // Each one is cast and copied in order.
        java.util.List<String> lRequestIds = new ArrayList<String>();
        final int count = GeofenceIds.getSize();
        for (int i = 0; i < count; i = i + 1) {
            lRequestIds.add((String) GeofenceIds.Get(i));
        }
        getObject().removeGeofences(lRequestIds, OnRemoveGeofencesResultListener1);
    }

    /**
     * Standard Android call
     */
    public void RemoveLocationUpdates(com.google.android.gms.location.LocationListener LocationListener1) {
        getObject().removeLocationUpdates(LocationListener1);
    }

    /**
     * Standard Android call
     */
    public void RequestLocationUpdates(com.google.android.gms.location.LocationRequest LocationRequest1, com.google.android.gms.location.LocationListener LocationListener1) {
        // LocationListener1 is a library listener, such as the object a LocationListener wrapper
        // holds. Updates then arrive as that wrapper's _LocationChanged event.
        getObject().requestLocationUpdates(LocationRequest1, LocationListener1);
    }

}
