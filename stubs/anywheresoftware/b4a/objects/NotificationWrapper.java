// Stand-in for the B4A runtime's NotificationWrapper: builds an android.app.Notification that opens an activity.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

public class NotificationWrapper {
	private static final String CHANNEL = "default";
	private int icon;
	private boolean vibrate = true, sound = true;
	private String title, body;
	private PendingIntent intent;

	public void Initialize() {
		icon = android.R.drawable.sym_def_app_icon;
	}

	/** icon: the name of a drawable resource of the app. */
	public void setIcon(String name) {
		Context c = BA.applicationContext;
		icon = c.getResources().getIdentifier(name, "drawable", c.getPackageName());
	}

	public void setVibrate(boolean value) {
		vibrate = value;
	}

	public void setSound(boolean value) {
		sound = value;
	}

	public void SetInfo2(BA ba, String title, String body, Object tag, Object activity) {
		this.title = title;
		this.body = body;
		Intent i = new Intent(BA.applicationContext, (Class<?>) activity);
		i.putExtra("Notification_Tag", String.valueOf(tag));
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent = PendingIntent.getActivity(BA.applicationContext, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	public Notification getObject() {
		Context c = BA.applicationContext;
		NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Drivi", NotificationManager.IMPORTANCE_DEFAULT));
		// Only vibration and sound can be switched on here, and no light is ever set, unlike B4A,
		// whose notifications by default play a sound, show a light and vibrate.
		int defaults = (vibrate ? Notification.DEFAULT_VIBRATE : 0) | (sound ? Notification.DEFAULT_SOUND : 0);
		return new Notification.Builder(c, CHANNEL).setSmallIcon(icon).setContentTitle(title).setContentText(body)
				.setContentIntent(intent).setDefaults(defaults).build();
	}
}
