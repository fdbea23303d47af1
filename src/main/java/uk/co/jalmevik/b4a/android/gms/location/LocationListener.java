/*
 * Builds a library location listener that raises a B4A event carrying each new location, wrapped
 * in LocationWrapper.
 */
package uk.co.jalmevik.b4a.android.gms.location;

import android.location.Location;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.gps.LocationWrapper;

@BA.ShortName("LocationListener")
public class LocationListener extends AbsObjectWrapper<com.google.android.gms.location.LocationListener> {

    public void Initialize(final BA pBA, final String EventName) {
        final String eventName = (EventName + "_LocationChanged").toLowerCase(BA.cul);
        // The listener is created only when the B4A sub exists. Otherwise the wrapper stays empty
        // and a log line names the missing sub. For EventName "Gps", the sub looked up is
        // gps_locationchanged.
        if (pBA.subExists(eventName)) {
            setObject(new com.google.android.gms.location.LocationListener() {
                @Override
                public void onLocationChanged(Location pLocation) {
                    LocationWrapper lw = new LocationWrapper();
                    lw.setObject(pLocation);
                    pBA.raiseEvent(LocationListener.this, eventName, lw);
                }
            });
        } else {
            BA.Log("LocationListener not initialized, Sub not found: " + EventName + "_LocationChanged");
        }
    }

}
