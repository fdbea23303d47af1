// Stand-in for the B4A runtime's BA: a module's context; raises events by lower-case sub name on the module.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
	public static Handler handler = new Handler(Looper.getMainLooper());
	public static final Locale cul = Locale.US;
	public static Context applicationContext;
	public static String packageName;
	public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
	private static Exception lastException;
	private static int lastRequestCode;
	// Calls waiting for a component (by class name) to be resumed / created.
	private static final HashMap<String, ArrayList<Runnable>> waiting = new HashMap<String, ArrayList<Runnable>>();

	/** State shared by a process BA, its activity BA and the class BAs made on them. */
	public static class SharedProcessBA {
		public WeakReference<BA> activityBA;
		boolean paused = true;
		final HashMap<Integer, IOnActivityResult> results = new HashMap<Integer, IOnActivityResult>();
	}

	public final SharedProcessBA sharedProcessBA;
	public HashMap<String, Method> htSubs;
	public Context context;
	public Activity activity;
	public Service service;
	public BA processBA;
	public Object eventsTarget;
	public final BALayout vg;
	public final String className;

	public BA(Context context, BALayout vg, BA processBA, String pkg, String className) {
		if (handler.getLooper() != Looper.getMainLooper())
			handler = new Handler(Looper.getMainLooper());
		applicationContext = context.getApplicationContext();
		packageName = pkg;
		anywheresoftware.b4a.keywords.Common.Density = context.getResources().getDisplayMetrics().density;
		this.context = context;
		this.vg = vg;
		this.className = className;
		if (context instanceof Activity)
			activity = (Activity) context;
		if (context instanceof Service)
			service = (Service) context;
		this.processBA = processBA;
		if (processBA != null) {
			sharedProcessBA = processBA.sharedProcessBA;
			htSubs = processBA.htSubs;
			eventsTarget = context;
		} else
			sharedProcessBA = new SharedProcessBA();
	}

	public BA(BA parent, Object instance, HashMap<String, Method> htSubs, String className) {
		this.processBA = parent.processBA != null ? parent.processBA : parent;
		this.sharedProcessBA = parent.sharedProcessBA;
		this.context = parent.context;
		this.activity = parent.activity;
		this.service = parent.service;
		this.vg = parent.vg;
		this.eventsTarget = instance;
		this.htSubs = htSubs;
		this.className = className;
	}

	public void loadHtSubs(Class<?> c) {
		if (htSubs == null)
			htSubs = new HashMap<String, Method>();
		for (Method m : c.getDeclaredMethods()) {
			if (m.getName().startsWith("_")) {
				m.setAccessible(true);
				htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
			}
		}
	}

	public boolean subExists(String sub) {
		return htSubs != null && htSubs.containsKey(sub.toLowerCase(cul));
	}

	public boolean isActivityPaused() {
		return sharedProcessBA.paused;
	}

	/** Paused: the activity is between onPause and onResume (a service: destroyed). Leaving the pause hands on the calls that waited. */
	public void setActivityPaused(boolean value) {
		sharedProcessBA.paused = value;
		if (!value) {
			ArrayList<Runnable> w = waiting.remove(className);
			if (w != null)
				for (Runnable r : w)
					handler.post(r);
		}
	}

	/** Runs r once the component named className is resumed (an activity) or created (a service). */
	public static void runWhenResumed(String className, Runnable r) {
		ArrayList<Runnable> w = waiting.get(className);
		if (w == null)
			waiting.put(className, w = new ArrayList<Runnable>());
		w.add(r);
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwIfMissing, Object... params) {
		if (!allowDuringPause && isActivityPaused())
			return null;
		Method m = htSubs == null ? null : htSubs.get(event.toLowerCase(cul));
		if (m == null) {
			if (throwIfMissing)
				throw new RuntimeException("Sub not found: " + event);
			return null;
		}
		Object prev = senderHolder.get();
		senderHolder.set(sender);
		try {
			return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : eventsTarget, params);
		} catch (InvocationTargetException e) {
			Throwable t = e.getCause();
			if (t instanceof RuntimeException)
				throw (RuntimeException) t;
			if (t instanceof Error)
				throw (Error) t;
			throw new RuntimeException(t);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} finally {
			senderHolder.set(prev);
		}
	}

	/** Starts intent from this BA's activity (or the shared activity BA's); the result comes to callback. */
	public void startActivityForResult(IOnActivityResult callback, Intent intent) {
		Activity a = activity;
		if (a == null && sharedProcessBA.activityBA != null && sharedProcessBA.activityBA.get() != null)
			a = sharedProcessBA.activityBA.get().activity;
		if (a == null)
			throw new RuntimeException("No activity to start the intent from.");
		int code = ++lastRequestCode;
		sharedProcessBA.results.put(code, callback);
		a.startActivityForResult(intent, code);
	}

	/** The result of startActivityForResult: given to the callback, after the activity has resumed. */
	public void onActivityResult(int requestCode, final int resultCode, final Intent intent) {
		final IOnActivityResult callback = sharedProcessBA.results.remove(requestCode);
		if (callback == null)
			return;
		Runnable r = new Runnable() {
			public void run() {
				callback.ResultArrived(resultCode, intent);
			}
		};
		if (isActivityPaused())
			runWhenResumed(className, r);
		else
			handler.post(r);
	}

	public void setLastException(Exception e) {
		lastException = e;
	}

	public static Exception getLastException() {
		return lastException;
	}

	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	public static void LogInfo(String msg) {
		Log(msg);
	}

	public static void Log(String msg) {
		android.util.Log.i("B4A", msg == null ? "null" : msg);
	}

	public static String __b(byte[] data, int key) {
		return String.valueOf(key);
	}

	public static int switchObjectToInt(Object test, Object... values) {
		for (int i = 0; i < values.length; i++) {
			if (test == null ? values[i] == null : test.equals(values[i]))
				return i;
		}
		return -1;
	}

	public static String NumberToString(double value) {
		if (value == Math.rint(value) && Math.abs(value) < 1e15)
			return String.valueOf((long) value);
		return String.valueOf(value);
	}

	public static String NumberToString(float value) {
		if (value == Math.rint(value) && Math.abs(value) < 1e15)
			return String.valueOf((long) value);
		return String.valueOf(value);
	}

	public static String NumberToString(int value) {
		return String.valueOf(value);
	}

	public static String NumberToString(long value) {
		return String.valueOf(value);
	}

	public static String ObjectToString(Object o) {
		if (o instanceof Float)
			return NumberToString((Float) o);
		if (o instanceof Double)
			return NumberToString((Double) o);
		return String.valueOf(o);
	}

	public static boolean ObjectToBoolean(Object o) {
		if (o instanceof Boolean)
			return (Boolean) o;
		return Boolean.parseBoolean(String.valueOf(o));
	}

	public static double ObjectToNumber(Object o) {
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		return Double.parseDouble(String.valueOf(o));
	}

	public static boolean fastSubCompare(String sub, String upperName) {
		return sub.equalsIgnoreCase(upperName);
	}

	public static String TypeToString(Object o, boolean clazz) {
		return "[" + o.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(o)) + "]";
	}

	public interface SubDelegator {
		Object SubNotFound = new Object();

		Object callSub(String sub, Object sender, Object[] args) throws Exception;
	}

	public interface IterableList {
		int getSize();

		Object Get(int index);
	}

	public interface IOnActivityResult {
		void ResultArrived(int resultCode, Intent intent);
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface ShortName {
		String value();
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface Author {
		String value();
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface Version {
		float value();
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD})
	public @interface Hide {
	}
}
