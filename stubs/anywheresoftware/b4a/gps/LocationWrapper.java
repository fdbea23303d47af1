// Stand-in for the B4A GPS library's LocationWrapper over android.location.Location.
package anywheresoftware.b4a.gps;

import android.location.Location;
import anywheresoftware.b4a.AbsObjectWrapper;

public class LocationWrapper extends AbsObjectWrapper<Location> {
	public void Initialize() {
		setObject(new Location(""));
	}
	public void Initialize2(String latitude, String longitude) {
		Initialize();
		getObject().setLatitude(Location.convert(latitude));
		getObject().setLongitude(Location.convert(longitude));
	}
	public double getLatitude() {
		return getObject().getLatitude();
	}
	public double getLongitude() {
		return getObject().getLongitude();
	}
	public float getSpeed() {
		return getObject().getSpeed();
	}
	public float DistanceTo(Location target) {
		return getObject().distanceTo(target);
	}
}
