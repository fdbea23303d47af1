/*
 * Settings screen whose switches and labels read and write the values kept by statemanager, and
 * which signs in to or out of Facebook and Twitter. The lifecycle shell matches the other
 * activities. A process BA is built once, an older paused instance is finished, and the layout is
 * polled every 5 ms before activity_create and activity_resume are raised. _activity_create
 * translates the labels and sets each switch from its stored value or its provider's connection
 * state. After that, each switch change is written through _savesetting, which stores and saves it
 * at once. Tapping the speed-limit label opens a list of limits, and the chosen value is saved and
 * shown.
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
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.List;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class activitypreference extends Activity implements B4AActivity{
	/**
	 * Points at the foreground instance and is null after onPause; every sub here reaches its
	 * views through it.
	 */
	public static activitypreference mostCurrent;
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create is raised; it controls building processBA and is
	 * handed to activity_create.
	 */
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
	ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
	/**
	 * Remembers an instance that paused without finishing so that the next onCreate can finish it.
	 */
	public static WeakReference<Activity> previousOne;
	/**
	 * Filled on the first key event from subExists; null means not yet checked.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	public LabelWrapper _lsensor = null;
	public LabelWrapper _lautostart = null;
	public LabelWrapper _lscreenon = null;
	public LabelWrapper _lspeedlimit = null;
	public LabelWrapper _lfacebook = null;
	public LabelWrapper _ltwitter = null;
	/**
	 * Switches for the three stored flags and for the two social sign-ins.
	 */
	public switchview _swsensor = null;
	public switchview _swautostart = null;
	public switchview _swscreenon = null;
	public switchview _swfacebook = null;
	public switchview _swtwitter = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the first creation builds processBA; later ones keep the existing one.
		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.seltaro.drivi", "com.seltaro.drivi.activitypreference");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
				BA.LogInfo("Killing previous instance (activitypreference).");
				p.finish();
			}
		}
		// Window features must be requested before setContentView, so this line cannot move below
		// it.
		getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
		mostCurrent = this;
		// Left null until afterFirstLayout builds the activity BA for this instance.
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
			if (mostCurrent == null)
				return;
			// The layout reports width 0 until measured, so the check repeats every 5 ms; it stops
			// when a width appears or no instance is current.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Pins the layout params to the measured size in pixels.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
		// A replaced instance does nothing once its delayed layout callback arrives.
		if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.seltaro.drivi", "com.seltaro.drivi.activitypreference");
		processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
		anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
		_activity = new ActivityWrapper(activityBA, "activity");
		anywheresoftware.b4a.Msgbox.isDismissing = false;
		if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.seltaro.drivi.activitypreference", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
		// The globals run before activity_create because the create sub sets text and state on the
		// labels and switches that _globals creates.
		initializeProcessGlobals();
		initializeGlobals();
		BA.LogInfo("** Activity (activitypreference) Create, isFirst = " + isFirst + " **");
		processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Skips the resume event if activity_create left another instance current.
		if (this != mostCurrent)
			return;
		processBA.setActivityPaused(false);
		BA.LogInfo("** Activity (activitypreference) Resume **");
		processBA.raiseEvent(null, "activity_resume");
	}
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	public static Class<?> getObject() {
		return activitypreference.class;
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// Null from the sub is handled like true, and the key is consumed.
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
			// Back on API 18 or later is consumed now and handled later on the handler; any other
			// key is handled inline.
			if (keyCode == KeyEvent.KEYCODE_BACK &&
				android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hkd = new HandleKeyDelayed();
				hkd.kc = keyCode;
				BA.handler.post(hkd);
				return true;
			}
			else {
				// When the sub declines the key, it goes on to Android's default handling.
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
		// Keeps getIntent returning the latest intent delivered to this activity.
		this.setIntent(intent);
	}
	@Override
	public void onPause() {
		super.onPause();
		// No pause event before afterFirstLayout, since _activity is still null then.
		if (_activity == null)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
		BA.LogInfo("** Activity (activitypreference) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
		processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
		processBA.setActivityPaused(true);
		mostCurrent = null;
		// Only a non-finishing pause is kept for the next onCreate to finish.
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
		// Before the first layout activityBA is null and afterFirstLayout raises resume itself;
		// afterwards resume is posted to run after this method returns.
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
			// The posted resume is dropped when its instance is no longer the current one.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
			BA.LogInfo("** Activity (activitypreference) Resume **");
			processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
	public static void initializeProcessGlobals() {
		try {
			// Invokes main's initializeProcessGlobals via reflection, rethrowing any failure
			// unchecked.
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

/**
 * Switches for the settings kept by statemanager ("sensor_enable", "autostart", "keepscreenon", "1"
 * or "0"), the speed limit in km/h ("speed_limit") and the Facebook and Twitter sign-in. Each
 * change is saved at once.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
// The layout is loaded first because every label and switch used below comes from it.
mostCurrent._activity.LoadLayout("LayoutPreference",mostCurrent.activityBA);
mostCurrent._lsensor.setText(common._translate(mostCurrent.activityBA,"Attiva l'ascolto con il sensore di prossimit\u00e0"));
mostCurrent._lautostart.setText(common._translate(mostCurrent.activityBA,"Avvio automatico alla guida"));
mostCurrent._lscreenon.setText(common._translate(mostCurrent.activityBA,"Schermo sempre acceso"));
mostCurrent._lfacebook.setText("Facebook");
mostCurrent._ltwitter.setText("Twitter");
// Shows the stored limit, or 90 when none is stored.
_showspeedlimit();
// A switch is checked only when the stored value is exactly "1"; any other value, including an
// empty one, leaves it unchecked.
mostCurrent._swsensor._setchecked(statemanager._getvalue(mostCurrent.activityBA,"sensor_enable").equals("1"));
mostCurrent._swautostart._setchecked(statemanager._getvalue(mostCurrent.activityBA,"autostart").equals("1"));
mostCurrent._swscreenon._setchecked(statemanager._getvalue(mostCurrent.activityBA,"keepscreenon").equals("1"));
// The social switches follow each provider's connection state rather than a stored setting.
mostCurrent._swfacebook._setchecked(social._facebookprovider.getConnected());
mostCurrent._swtwitter._setchecked(social._twitterprovider.getConnected());
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _globals() throws Exception{
mostCurrent._lsensor = new LabelWrapper();
mostCurrent._lautostart = new LabelWrapper();
mostCurrent._lscreenon = new LabelWrapper();
mostCurrent._lspeedlimit = new LabelWrapper();
mostCurrent._lfacebook = new LabelWrapper();
mostCurrent._ltwitter = new LabelWrapper();
mostCurrent._swsensor = new switchview();
mostCurrent._swautostart = new switchview();
mostCurrent._swscreenon = new switchview();
mostCurrent._swfacebook = new switchview();
mostCurrent._swtwitter = new switchview();
return "";
}
// The limit is chosen from a list of the usual limits.
public static String  _lspeedlimit_click() throws Exception{
// The five offered limits, in km/h, are stored as strings.
List _limits = Common.ArrayToList(new String[]{"50","70","90","110","130"});
// -1 preselects no item; a cancelled dialog returns a negative value, so only a real choice is
// saved. Picking index 3 saves "110".
int _sel = Common.InputList(_limits,common._translate(mostCurrent.activityBA,"Limite di velocit\u00e0 (km/h)"),-1,mostCurrent.activityBA);
if (_sel>=0) { 
_savesetting("speed_limit",BA.ObjectToString(_limits.Get(_sel)));
_showspeedlimit();
 };
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Every change is set and then saved at once, so setvalue must come before savestate or the save
 * would miss the new value.
 */
public static String  _savesetting(String _key,String _value) throws Exception{
statemanager._setvalue(mostCurrent.activityBA,_key,_value);
statemanager._savestate(mostCurrent.activityBA);
return "";
}
// With no stored limit, 90 km/h is shown.
public static String  _showspeedlimit() throws Exception{
String _limit = statemanager._getvalue(mostCurrent.activityBA,"speed_limit");
// The 90 default is only shown, not written back to the stored state.
if (_limit.equals("")) { 
_limit = "90";
 };
// {1} is filled from the first item of the list, so a limit of 110 reads as "Limite di velocità:
// 110 km/h" after translation.
mostCurrent._lspeedlimit.setText(common._translatewithargs(mostCurrent.activityBA,"Limite di velocit\u00e0: {1} km/h",Common.ArrayToList(new String[]{_limit})));
return "";
}
public static String  _swautostart_checkedchange(boolean _checked) throws Exception{
// Stored as "1" or "0", the form that _activity_create compares against.
_savesetting("autostart",_checked ? "1" : "0");
return "";
}
public static String  _swfacebook_checkedchange(boolean _checked) throws Exception{
// Checking signs in and unchecking signs out; nothing is written to statemanager, so the next
// create reads the provider's connection state instead.
if (_checked) { 
social._facebookprovider.Login(mostCurrent.activityBA);
 }else {
social._facebookprovider.Logout();
 };
return "";
}
public static String  _swscreenon_checkedchange(boolean _checked) throws Exception{
// Also updates common._keepscreenon right away, so the running app follows the switch before the
// saved value is read again.
common._keepscreenon = _checked;
_savesetting("keepscreenon",_checked ? "1" : "0");
return "";
}
public static String  _swsensor_checkedchange(boolean _checked) throws Exception{
// Stored as "1" or "0" under "sensor_enable".
_savesetting("sensor_enable",_checked ? "1" : "0");
return "";
}
public static String  _swtwitter_checkedchange(boolean _checked) throws Exception{
// Works like the Facebook switch, with sign-in and sign-out going to the Twitter provider.
if (_checked) { 
social._twitterprovider.Login(mostCurrent.activityBA);
 }else {
social._twitterprovider.Logout();
 };
return "";
}
}
