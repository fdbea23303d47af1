// Stand-in for the B4A runtime's ActivityWrapper: the activity's root BALayout, with Finish and the starting intent.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class ActivityWrapper extends PanelWrapper {
	public ActivityWrapper(BA ba, String eventName) {
		reinitializeForShell(ba, eventName);
	}

	public void reinitializeForShell(BA ba, String eventName) {
		this.ba = ba;
		this.eventName = eventName;
		setObject(ba.vg);
	}

	public void Finish() {
		ba.activity.finish();
	}

	public IntentWrapper GetStartingIntent() {
		IntentWrapper i = new IntentWrapper();
		i.setObject(ba.activity.getIntent());
		return i;
	}
}
