// Stand-in for Play services' LocationClient: connects at once, hands location updates on to Android's LocationManager (GPS), answers geofence calls with success.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocationClient {
    public static final String EXTRA_ERROR_CODE = "com.google.android.gms.location.EXTRA_ERROR_CODE";
    public static final String EXTRA_TRANSITION = "com.google.android.gms.location.EXTRA_TRANSITION";
    public static final String EXTRA_GEOFENCE_IDS = "com.google.android.gms.location.EXTRA_GEOFENCE_IDS";

    public interface OnAddGeofencesResultListener {
        void onAddGeofencesResult(int statusCode, String[] geofenceRequestIds);
    }

    public interface OnRemoveGeofencesResultListener {
        void onRemoveGeofencesByPendingIntentResult(int statusCode, PendingIntent pendingIntent);

        void onRemoveGeofencesByRequestIdsResult(int statusCode, String[] geofenceRequestIds);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LocationManager locationManager;
    private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
    private final HashMap<LocationListener, android.location.LocationListener> listeners = new HashMap<LocationListener, android.location.LocationListener>();
    private boolean connected;

    public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks, GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.callbacks = callbacks;
    }

    public static int getErrorCode(Intent intent) {
        return intent.getIntExtra(EXTRA_ERROR_CODE, -1);
    }

    public static boolean hasError(Intent intent) {
        return intent.hasExtra(EXTRA_ERROR_CODE);
    }

    public static int getGeofenceTransition(Intent intent) {
        return intent.getIntExtra(EXTRA_TRANSITION, -1);
    }

    public static List<Geofence> getTriggeringGeofences(Intent intent) {
        List<Geofence> list = new ArrayList<Geofence>();
        String[] ids = intent.getStringArrayExtra(EXTRA_GEOFENCE_IDS);
        if (ids != null) for (String id : ids) list.add(new Geofence.Builder().setRequestId(id).build());
        return list;
    }

    public void connect() {
        connected = true;
        handler.post(() -> callbacks.onConnected(null));
    }

    public void disconnect() {
        for (android.location.LocationListener l : listeners.values()) locationManager.removeUpdates(l);
        listeners.clear();
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return false;
    }

    /**
     * Reads only the GPS provider's last fix, which may be null, whereas Play services gives the
     * fused provider's best location.
     */
    public Location getLastLocation() {
        return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    /**
     * Unlike Play services, the LocationRequest is ignored here, so its interval, priority and
     * update count have no effect.
     */
    public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
        android.location.LocationListener l = location -> listener.onLocationChanged(location);
        removeLocationUpdates(listener);
        listeners.put(listener, l);
        // every GPS fix is forwarded (no minimum time or distance)
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, l, Looper.getMainLooper());
    }

    public void removeLocationUpdates(LocationListener listener) {
        android.location.LocationListener l = listeners.remove(listener);
        if (l != null) locationManager.removeUpdates(l);
    }

    // status 0 = success
    public void addGeofences(List<Geofence> geofences, PendingIntent pendingIntent, final OnAddGeofencesResultListener listener) {
        // Unlike Play services, nothing is registered and the PendingIntent never fires; this
        // method and removeGeofences just hand the ids back on the main thread.
        final String[] ids = new String[geofences.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = geofences.get(i).getRequestId();
        handler.post(() -> listener.onAddGeofencesResult(0, ids));
    }

    public void removeGeofences(List<String> geofenceRequestIds, final OnRemoveGeofencesResultListener listener) {
        final String[] ids = geofenceRequestIds.toArray(new String[0]);
        handler.post(() -> listener.onRemoveGeofencesByRequestIdsResult(0, ids));
    }
}
