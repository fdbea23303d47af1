// Stand-in for the B4A runtime's Common: the language keywords (all static), done on Android's own APIs.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.DisplayMetrics;
import android.widget.Toast;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static float Density = 1;
	public static final anywheresoftware.b4a.objects.streams.File File = null;
	public static final DateTime DateTime = null;
	public static final Regex Regex = null;
	public static final Colors Colors = null;
	public static final android.view.Gravity Gravity = null;
	public static final DialogResponse DialogResponse = null;
	public static final TypefaceWrapper Typeface = null;

	public static void Log(String message) {
		BA.Log(message);
	}

	public static boolean Not(boolean value) {
		return !value;
	}

	public static Object Sender(BA ba) {
		return BA.senderHolder.get();
	}

	public static Exception LastException(BA ba) {
		return BA.getLastException();
	}

	public static int DipToCurrent(int length) {
		return Math.round(length * Density);
	}

	public static int PerXToCurrent(float percentage, BA ba) {
		return (int) (percentage / 100 * size(ba)[0]);
	}

	public static int PerYToCurrent(float percentage, BA ba) {
		return (int) (percentage / 100 * size(ba)[1]);
	}

	/** The size of the activity's layout, else of the screen. */
	private static int[] size(BA ba) {
		BA a = activityBA(ba);
		if (a != null && a.vg != null && a.vg.getWidth() > 0)
			return new int[] {a.vg.getWidth(), a.vg.getHeight()};
		DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
		return new int[] {dm.widthPixels, dm.heightPixels};
	}

	private static BA activityBA(BA ba) {
		if (ba == null)
			return null;
		if (ba.activity != null)
			return ba;
		return ba.sharedProcessBA.activityBA == null ? null : ba.sharedProcessBA.activityBA.get();
	}

	public static class LayoutValues {
		public int Width, Height;
		public float Scale;

		/** The diagonal of the screen in inches. */
		public double getApproximateScreenSize() {
			return Math.sqrt((double) Width * Width + (double) Height * Height) / (Scale * 160);
		}
	}

	public static LayoutValues GetDeviceLayoutValues(BA ba) {
		DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
		LayoutValues lv = new LayoutValues();
		lv.Width = dm.widthPixels;
		lv.Height = dm.heightPixels;
		lv.Scale = dm.density;
		return lv;
	}

	public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
		java.text.NumberFormat nf = java.text.NumberFormat.getInstance();
		nf.setMinimumIntegerDigits(minimumIntegers);
		nf.setMaximumFractionDigits(maximumFractions);
		return nf.format(number);
	}

	public static double Round2(double number, int decimalPlaces) {
		return new BigDecimal(number).setScale(decimalPlaces, RoundingMode.HALF_UP).doubleValue();
	}

	public static List ArrayToList(Object[] array) {
		List l = new List();
		l.setObject(new java.util.ArrayList<Object>(Arrays.asList(array)));
		return l;
	}

	public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
		CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
		b.Initialize(dir, fileName);
		return b;
	}

	public static void ToastMessageShow(String message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	// ---- components: activities, services, class instances ----

	private static Object staticField(Class<?> c, String name) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(null);
		} catch (NoSuchFieldException e) {
			return null;
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static Intent intentOf(Object component) {
		if (component instanceof Class)
			return new Intent(BA.applicationContext, (Class<?>) component);
		if (component instanceof IntentWrapper)
			return ((IntentWrapper) component).getObject();
		return (Intent) component;
	}

	public static void StartActivity(BA ba, Object activity) {
		Intent i = intentOf(activity);
		BA a = activityBA(ba);
		if (a != null && !a.activity.isFinishing()) {
			a.activity.startActivity(i);
		} else {
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			BA.applicationContext.startActivity(i);
		}
	}

	public static void StartService(BA ba, Object service) {
		BA.applicationContext.startService(intentOf(service));
	}

	/** "" stops the calling service. */
	public static void StopService(BA ba, Object service) {
		if ("".equals(service)) {
			Service s = ba.service != null ? ba.service : ba.processBA == null ? null : ba.processBA.service;
			if (s != null)
				s.stopSelf();
		} else
			BA.applicationContext.stopService(intentOf(service));
	}

	private static PendingIntent servicePendingIntent(BA ba, Object service) {
		Class<?> c = "".equals(service) ? (ba.service != null ? ba.service : ba.processBA.service).getClass() : (Class<?>) service;
		return PendingIntent.getService(BA.applicationContext, 1, new Intent(BA.applicationContext, c),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	public static void StartServiceAt(BA ba, Object service, long time, boolean duringSleep) {
		AlarmManager am = (AlarmManager) BA.applicationContext.getSystemService(Context.ALARM_SERVICE);
		am.set(duringSleep ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time, servicePendingIntent(ba, service));
	}

	public static void CancelScheduledService(BA ba, Object service) {
		AlarmManager am = (AlarmManager) BA.applicationContext.getSystemService(Context.ALARM_SERVICE);
		am.cancel(servicePendingIntent(ba, service));
	}

	/** An activity: true while it has no current instance or is paused. A service: true while it isn't running. */
	public static boolean IsPaused(BA ba, Object component) {
		Class<?> c = (Class<?>) component;
		BA p = (BA) staticField(c, "processBA");
		return p == null || staticField(c, "mostCurrent") == null || p.isActivityPaused();
	}

	private static boolean isComponent(Class<?> c) {
		return Activity.class.isAssignableFrom(c) || Service.class.isAssignableFrom(c);
	}

	private static Method codeModuleSub(Class<?> c, String sub) {
		for (Method m : c.getMethods())
			if (m.getName().equalsIgnoreCase("_" + sub))
				return m;
		return null;
	}

	public static boolean SubExists(BA ba, Object component, String sub) {
		if (component instanceof B4AClass.ImplB4AClass) {
			BA cba = ((B4AClass.ImplB4AClass) component).getBA();
			return cba != null && cba.subExists(sub);
		}
		if (!(component instanceof Class))
			return false;
		return codeModuleSub((Class<?>) component, sub) != null;
	}

	/** Calls the sub of an activity (not when paused), a running service, a code module or a class instance. Returns its result or "". */
	private static Object callSub(BA ba, Object component, String sub, Object... args) throws Exception {
		Object r = null;
		if (component instanceof B4AClass.ImplB4AClass) {
			BA cba = ((B4AClass.ImplB4AClass) component).getBA();
			if (cba != null)
				r = cba.raiseEvent2(null, true, sub, false, args);
		} else if (component instanceof Class) {
			Class<?> c = (Class<?>) component;
			if (isComponent(c)) {
				if (!IsPaused(ba, c))
					r = ((BA) staticField(c, "processBA")).raiseEvent2(null, true, sub, false, args);
			} else {
				// Unlike B4A, whose CallSub cannot call the subs of code modules, this stub also
				// looks up a code module's public method named "_" plus the sub, ignoring case. It
				// calls that method statically and puts ba first when the method takes one more
				// parameter than the arguments given.
				Method m = codeModuleSub(c, sub);
				if (m != null) {
					Object[] a = args;
					if (m.getParameterTypes().length == args.length + 1) {
						a = new Object[args.length + 1];
						a[0] = ba;
						System.arraycopy(args, 0, a, 1, args.length);
					}
					r = m.invoke(null, a);
				}
			}
		}
		return r == null ? "" : r;
	}

	public static Object CallSubNew(BA ba, Object component, String sub) throws Exception {
		return callSub(ba, component, sub);
	}

	public static Object CallSubNew2(BA ba, Object component, String sub, Object arg) throws Exception {
		return callSub(ba, component, sub, arg);
	}

	public static Object CallSubNew3(BA ba, Object component, String sub, Object arg1, Object arg2) throws Exception {
		return callSub(ba, component, sub, arg1, arg2);
	}

	/**
	 * Posts the call to the message queue. A paused activity gets it when it resumes; a service that
	 * isn't running is started and gets it once created.
	 */
	private static void callSubDelayed(final BA ba, final Object component, final String sub, final Object... args) {
		BA.handler.post(new Runnable() {
			public void run() {
				if (component instanceof Class && isComponent((Class<?>) component) && IsPaused(ba, component)) {
					Class<?> c = (Class<?>) component;
					// In B4A, CallSubDelayed brings a paused activity to the front. This stub
					// starts only a service that isn't running. A paused activity is not started
					// here, so the call waits in runWhenResumed until something else resumes that
					// activity.
					if (Service.class.isAssignableFrom(c) && staticField(c, "mostCurrent") == null)
						StartService(ba, c);
					BA.runWhenResumed(c.getName(), this);
					return;
				}
				try {
					callSub(ba, component, sub, args);
				} catch (RuntimeException e) {
					throw e;
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	public static void CallSubDelayed(BA ba, Object component, String sub) {
		callSubDelayed(ba, component, sub);
	}

	public static void CallSubDelayed2(BA ba, Object component, String sub, Object arg) {
		callSubDelayed(ba, component, sub, arg);
	}

	public static void CallSubDelayed3(BA ba, Object component, String sub, Object arg1, Object arg2) {
		callSubDelayed(ba, component, sub, arg1, arg2);
	}

	// ---- modal dialogs ----

	private static Method next;

	/**
	 * Runs the main looper's messages here (a nested loop) until done[0] is set. Dispatches them
	 * one by one from the queue, so a message that runs others inline still lets the loop end.
	 */
	private static void loopUntil(boolean[] done) {
		try {
			if (next == null) {
				next = MessageQueue.class.getDeclaredMethod("next");
				next.setAccessible(true);
			}
			MessageQueue q = Looper.myQueue();
			while (!done[0]) {
				Message m = (Message) next.invoke(q);
				if (m == null)
					return;
				m.getTarget().dispatchMessage(m);
			}
		} catch (InvocationTargetException e) {
			Throwable t = e.getCause();
			if (t instanceof RuntimeException)
				throw (RuntimeException) t;
			if (t instanceof Error)
				throw (Error) t;
			throw new RuntimeException(t);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Processes the messages waiting on the main looper. */
	public static void DoEvents() {
		if (Looper.myLooper() != Looper.getMainLooper())
			return;
		final boolean[] done = {false};
		BA.handler.post(new Runnable() {
			public void run() {
				done[0] = true;
			}
		});
		loopUntil(done);
	}

	private static AlertDialog.Builder builder(BA ba, String message, String title) {
		BA a = activityBA(ba);
		AlertDialog.Builder b = new AlertDialog.Builder(a != null ? a.activity : ba.context);
		if (title != null && title.length() > 0)
			b.setTitle(title);
		if (message != null)
			b.setMessage(message);
		return b;
	}

	/** Shows the dialog and blocks (running the main looper's messages) until it is closed. */
	private static int showModal(AlertDialog.Builder b, final int[] result) {
		final AlertDialog d = b.create();
		final boolean[] done = {false};
		d.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface di) {
				Msgbox.closed(d);
				done[0] = true;
			}
		});
		Msgbox.opened(d);
		d.show();
		loopUntil(done);
		return result[0];
	}

	private static DialogInterface.OnClickListener answer(final int[] result) {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				result[0] = which;
				d.dismiss();
			}
		};
	}

	public static void Msgbox(String message, String title, BA ba) {
		int[] result = {DialogResponse.CANCEL};
		showModal(builder(ba, message, title).setPositiveButton("OK", answer(result)), result);
	}

	/** Returns DialogResponse.POSITIVE, NEGATIVE or CANCEL (also when the dialog is dismissed otherwise). Empty texts give no button. */
	public static int Msgbox2(String message, String title, String positive, String cancel, String negative, Bitmap icon, BA ba) {
		int[] result = {DialogResponse.CANCEL};
		AlertDialog.Builder b = builder(ba, message, title);
		if (positive.length() > 0)
			b.setPositiveButton(positive, answer(result));
		if (cancel.length() > 0)
			b.setNeutralButton(cancel, answer(result));
		if (negative.length() > 0)
			b.setNegativeButton(negative, answer(result));
		if (icon != null)
			b.setIcon(new BitmapDrawable(BA.applicationContext.getResources(), icon));
		return showModal(b, result);
	}

	/** Returns the index of the chosen item, or DialogResponse.CANCEL. */
	public static int InputList(List items, String title, int checkedItem, BA ba) {
		int[] result = {DialogResponse.CANCEL};
		CharSequence[] texts = new CharSequence[items.getSize()];
		for (int i = 0; i < texts.length; i++)
			texts[i] = String.valueOf(items.Get(i));
		AlertDialog.Builder b = builder(ba, null, title);
		if (checkedItem < 0)
			b.setItems(texts, answer(result));
		else
			b.setSingleChoiceItems(texts, checkedItem, answer(result));
		return showModal(b, result);
	}
}
