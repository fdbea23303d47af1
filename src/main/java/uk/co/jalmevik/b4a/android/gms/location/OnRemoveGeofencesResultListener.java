/*
 * Builds a library listener for the result of LocationClient.RemoveGeofences. When a removal by
 * request id completes, it raises a B4A event with the status code and the removed request ids.
 */
package uk.co.jalmevik.b4a.android.gms.location;

import android.app.PendingIntent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

@BA.ShortName("OnRemoveGeofencesResultListener")
public class OnRemoveGeofencesResultListener extends AbsObjectWrapper<com.google.android.gms.location.LocationClient.OnRemoveGeofencesResultListener> {

    public void Initialize(final BA pBA, final String EventName) {
        final String eventName = (EventName + "_RemoveGeofencesByRequestIdsResult").toLowerCase(BA.cul);
        // The listener exists only when the sub is found; for EventName "Geo" that sub is
        // geo_removegeofencesbyrequestidsresult. Otherwise a log line is written and the wrapper
        // stays empty.
        if (pBA.subExists(eventName)) {
            setObject(new com.google.android.gms.location.LocationClient.OnRemoveGeofencesResultListener() {
                @Override
                public void onRemoveGeofencesByPendingIntentResult(int pStatusCode, PendingIntent pPendingIntent) {

                }

                @Override
                public void onRemoveGeofencesByRequestIdsResult(int pStatusCode, String[] pGeofenceRequestIds) {
                    pBA.raiseEvent(OnRemoveGeofencesResultListener.this, eventName, pStatusCode, pGeofenceRequestIds);
                }
            });
        } else {
            BA.Log("OnRemoveGeofencesResultListener not initialized, Sub not found: " + EventName + "_RemoveGeofencesByRequestIdsResult");
        }
    }

}
