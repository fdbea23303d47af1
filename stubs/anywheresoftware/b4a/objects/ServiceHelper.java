// Stand-in for the B4A runtime's ServiceHelper: foreground handling of a generated service.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.Service;

public class ServiceHelper {
	private final Service service;

	public ServiceHelper(Service service) {
		this.service = service;
	}

	public static void init() {
	}

	public void StartForeground(int id, Notification notification) {
		service.startForeground(id, notification);
	}
}
