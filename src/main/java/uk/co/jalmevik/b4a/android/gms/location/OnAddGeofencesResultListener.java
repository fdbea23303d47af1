/*
 * Builds a library listener for the result of LocationClient.AddGeofences and turns each result
 * into a B4A event carrying the status code and the request ids.
 */
package uk.co.jalmevik.b4a.android.gms.location;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

@BA.ShortName("OnAddGeofencesResultListener")
public class OnAddGeofencesResultListener extends AbsObjectWrapper<com.google.android.gms.location.LocationClient.OnAddGeofencesResultListener> {

    public void Initialize(final BA pBA, final String EventName) {
        final String eventName = (EventName + "_AddGeofencesResult").toLowerCase(BA.cul);
        // If no sub named EventName_AddGeofencesResult (lower-cased) exists, nothing is built: the
        // wrapper stays empty and only a log line is written.
        if (pBA.subExists(eventName)) {
            setObject(new com.google.android.gms.location.LocationClient.OnAddGeofencesResultListener() {
                @Override
                public void onAddGeofencesResult(int pStatusCode, String[] pGeofenceRequestIds) {
                    pBA.raiseEvent(OnAddGeofencesResultListener.this, eventName, pStatusCode, pGeofenceRequestIds);
                }
            });
        } else {
            BA.Log("OnAddGeofencesResultListener not initialized, Sub not found: " + EventName + "_AddGeofencesResult");
        }
    }

}
