// Stand-in for the Google Analytics tracker library: keeps the tracked events in a list and logs them; sends nothing.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnalyticsTracker {
	/** The tracked events, "category/action/label/value", oldest first. */
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	public void Start(BA ba) {
	}

	public void Stop(BA ba) {
	}

	public void TrackEvent(BA ba, String category, String action, String label, long value) {
		String e = category + "/" + action + "/" + label + "/" + value;
		events.add(e);
		BA.LogInfo("Analytics event: " + e);
	}

	public void Dispatch(BA ba) {
	}
}
