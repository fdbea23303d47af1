/*
 * Shows a profile screen with the account's picture and name, plus the session count, total
 * minutes and average attention read from a sessions object. The Android lifecycle methods drive a
 * fixed order: onCreate installs an empty layout, WaitForLayout polls until that layout has a
 * size, and afterFirstLayout then raises globals, activity_create and activity_resume on the
 * static processBA, which dispatches them to the underscore-prefixed static subs. Instances share
 * state through statics: mostCurrent points at the live instance and is cleared on pause, isFirst
 * marks the first creation in the process, and previousOne keeps a paused instance so the next
 * onCreate can finish it.
 */
package com.seltaro.drivi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class activityprofile extends Activity implements B4AActivity{
	public static activityprofile mostCurrent;
	/**
	 * Set by WaitForLayout and reset by every onCreate; once set, a leftover poll returns without
	 * running creation a second time.
	 */
	static boolean afterFirstLayout;
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
	ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
	public static WeakReference<Activity> previousOne;
	/**
	 * Filled on the first key press; null means subExists has not been asked yet, and the answer
	 * is reused for the instance's lifetime.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	public ImageViewWrapper _improfile = null;
	public LabelWrapper _lname = null;
	public LabelWrapper _lsessions = null;
	public LabelWrapper _lduration = null;
	public LabelWrapper _lattention = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// processBA and its reflected sub table are built once per process; later creations reuse
		// them together with the device scale.
		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.seltaro.drivi", "com.seltaro.drivi.activityprofile");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			// A paused instance that was not finishing is closed, so only one copy of this screen
			// stays alive.
			if (p != null && p != this) {
				BA.LogInfo("Killing previous instance (activityprofile).");
				p.finish();
			}
		}
		getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
		mostCurrent = this;
		// Stays null until afterFirstLayout publishes the new activityBA.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		BA.handler.postDelayed(new WaitForLayout(), 5);
	}
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			// If the instance paused before it was measured, mostCurrent is null and polling stops
			// here.
			if (mostCurrent == null)
				return;
			// A width of 0 means the view has not been measured yet, so the check runs again 5 ms
			// later.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Fixes the layout params to the measured size before any views are loaded into the
			// layout.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
		if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.seltaro.drivi", "com.seltaro.drivi.activityprofile");
		processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
		anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
		_activity = new ActivityWrapper(activityBA, "activity");
		anywheresoftware.b4a.Msgbox.isDismissing = false;
		if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.seltaro.drivi.activityprofile", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
		// _globals must run before activity_create, because it creates the wrapper objects that
		// _activity_create writes to; without it those fields would still be null.
		initializeProcessGlobals();
		initializeGlobals();
		BA.LogInfo("** Activity (activityprofile) Create, isFirst = " + isFirst + " **");
		processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Any later creation in this process passes firsttime = false.
		isFirst = false;
		// activity_create may pause this instance, and onPause clears mostCurrent; activity_resume
		// is then left to the ResumeMessage that onResume posts.
		if (this != mostCurrent)
			return;
		processBA.setActivityPaused(false);
		BA.LogInfo("** Activity (activityprofile) Resume **");
		processBA.raiseEvent(null, "activity_resume");
	}
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	public static Class<?> getObject() {
		return activityprofile.class;
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			// A null or true result from activity_keypress consumes the key. A false result makes
			// Back finish the screen and leaves any other key to the system.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
				return true;
			}
			else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// From API 18 on, Back is answered with true at once and the sub runs later from the
			// handler. Its result can then no longer reach the default Back handling, so
			// runDirectly's finish() covers a false result.
			if (keyCode == KeyEvent.KEYCODE_BACK &&
				android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hkd = new HandleKeyDelayed();
				hkd.kc = keyCode;
				BA.handler.post(hkd);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// getIntent then returns the newest intent instead of the one that created the activity.
		this.setIntent(intent);
	}
	@Override
	public void onPause() {
		super.onPause();
		// The instance paused before afterFirstLayout ran, so no events were raised yet and none
		// are raised here.
		if (_activity == null)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
		BA.LogInfo("** Activity (activityprofile) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
		processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
		processBA.setActivityPaused(true);
		mostCurrent = null;
		// Only an instance that may come back is remembered; one that is finishing is left out.
		if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
		anywheresoftware.b4a.Msgbox.isDismissing = false;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		previousOne = null;
	}
	@Override
	public void onResume() {
		super.onResume();
		mostCurrent = this;
		anywheresoftware.b4a.Msgbox.isDismissing = false;
		// On the first resume activityBA is still null and afterFirstLayout raises activity_resume
		// itself. Posting only for later resumes avoids a double event.
		if (activityBA != null) {
			ResumeMessage rm = new ResumeMessage(mostCurrent);
			BA.handler.post(rm);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
	}
	private static class ResumeMessage implements Runnable {
		private final WeakReference<Activity> activity;
		public ResumeMessage(Activity activity) {
			this.activity = new WeakReference<Activity>(activity);
		}
		public void run() {
			// The message is dropped if the activity paused, or another instance became current,
			// before it ran.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
			BA.LogInfo("** Activity (activityprofile) Resume **");
			processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
	public static void initializeProcessGlobals() {
		try {
			// Calls initializeProcessGlobals on the package's main class by reflection; any
			// failure, such as a missing class or method, is rethrown as an unchecked
			// RuntimeException.
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

/**
 * The account's picture and name, and the totals of the user's stored sessions.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
sessions _s = null;
mostCurrent._activity.LoadLayout("LayoutProfile",mostCurrent.activityBA);
// getObject unwraps the bitmap wrapper for setBitmap.
mostCurrent._improfile.setBitmap(common._account._loadprofilepicture().getObject());
mostCurrent._lname.setText(common._account._getdisplayname());
// A new sessions object is made on each creation, so the totals are read as stored at that moment.
_s = new sessions();
_s._initialize(processBA);
// Each label passes a one-element list as the argument for {1}; for 12 stored sessions that
// argument is "12".
mostCurrent._lsessions.setText(common._translatewithargs(mostCurrent.activityBA,"Sessioni registrate: {1}",Common.ArrayToList(new String[]{BA.NumberToString(_s._getsessioncount())})));
// NumberFormat keeps at least one integer digit and at most one decimal: 12.34 minutes gives
// "12.3" and 7.0 gives "7".
mostCurrent._lduration.setText(common._translatewithargs(mostCurrent.activityBA,"Durata totale: {1} minuti",Common.ArrayToList(new String[]{Common.NumberFormat(_s._gettotalduration(),1,1)})));
// The average arrives as text. "-" is shown as it is, and any other value gets a percent sign, so
// "83" becomes "83%".
mostCurrent._lattention.setText(common._translatewithargs(mostCurrent.activityBA,"Attenzione media: {1}",Common.ArrayToList(new String[]{_s._getaveragescorepercent().equals("-") ? "-" : _s._getaveragescorepercent()+"%"})));
return "";
}
/**
 * The labels are filled only in _activity_create, so pausing and resuming leaves the shown values
 * unchanged.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _globals() throws Exception{
// This runs on every creation through initializeGlobals, so each instance gets its own new
// wrappers.
mostCurrent._improfile = new ImageViewWrapper();
mostCurrent._lname = new LabelWrapper();
mostCurrent._lsessions = new LabelWrapper();
mostCurrent._lduration = new LabelWrapper();
mostCurrent._lattention = new LabelWrapper();
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
}
