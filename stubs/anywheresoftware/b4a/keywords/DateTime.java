// Stand-in for the B4A runtime's DateTime: current time and date/time formatting with settable patterns.
package anywheresoftware.b4a.keywords;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTime {
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	public static long getNow() {
		return System.currentTimeMillis();
	}

	public static String Date(long ticks) {
		return dateFormat.format(new Date(ticks));
	}

	public static String Time(long ticks) {
		return timeFormat.format(new Date(ticks));
	}

	public static void setDateFormat(String pattern) {
		dateFormat = new SimpleDateFormat(pattern);
	}

	public static void setTimeFormat(String pattern) {
		timeFormat = new SimpleDateFormat(pattern);
	}

	/** The device's time pattern (12 or 24 hours, as the user set it). */
	public static String getDeviceDefaultTimeFormat() {
		java.text.DateFormat f = android.text.format.DateFormat.getTimeFormat(anywheresoftware.b4a.BA.applicationContext);
		return f instanceof SimpleDateFormat ? ((SimpleDateFormat) f).toPattern() : "HH:mm";
	}
}
