/*
 * Shows each purchasable function with its purchase state, and starts a purchase when the user
 * taps one that is not owned. onCreate builds the process-wide BA only on the first creation and
 * finishes any earlier paused instance. It then installs a BALayout and polls every 5 ms until the
 * layout has a width. afterFirstLayout builds the activity BA, runs the process and activity
 * globals, and raises activity_create followed by activity_resume. The static fields mostCurrent,
 * processBA, isFirst and previousOne carry state across instances, and the static subs reach views
 * only through mostCurrent.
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
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class activityfunctions extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause, so it is null while no instance is in
	 * the foreground.
	 */
	public static activityfunctions mostCurrent;
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first activity_create has been raised; it decides whether processBA is
	 * built and is passed to activity_create as its first-time flag.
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
	 * Instance that paused without finishing; the next onCreate finishes it so an older paused
	 * copy does not linger beside the new one.
	 */
	public static WeakReference<Activity> previousOne;
	/**
	 * Cached result of subExists, looked up on the first key event; null means not checked yet.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	public static functionsmanager _functionshelper = null;
	/**
	 * _products and _names are parallel: index i of one describes the same function as index i of
	 * the other, and list rows follow the same order.
	 */
	public static String[] _products = null;
	public static String[] _names = null;
	public ListViewWrapper _lvfunctions = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.seltaro.drivi", "com.seltaro.drivi.activityfunctions");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
				BA.LogInfo("Killing previous instance (activityfunctions).");
				p.finish();
			}
		}
		// Android requires requestFeature before content is set, so this must stay ahead of
		// setContentView.
		getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
		mostCurrent = this;
		// The activity BA stays unset until afterFirstLayout creates one for this instance.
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
			// A width of 0 means the layout has not been measured yet, so the check is posted
			// again 5 ms later; the loop ends once a width appears or no instance is current.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Fixes the layout params to the measured pixel size before any event code adds views.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
		// A newer instance may have replaced this one while the layout was pending; the stale one
		// then does nothing.
		if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.seltaro.drivi", "com.seltaro.drivi.activityfunctions");
		processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
		anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
		_activity = new ActivityWrapper(activityBA, "activity");
		anywheresoftware.b4a.Msgbox.isDismissing = false;
		if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.seltaro.drivi.activityfunctions", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
		// The order is process globals, then the activity's globals, then activity_create, because
		// the create sub dereferences _lvfunctions, which _globals creates.
		initializeProcessGlobals();
		initializeGlobals();
		BA.LogInfo("** Activity (activityfunctions) Create, isFirst = " + isFirst + " **");
		processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If activity_create made another instance current, this one skips its resume event.
		if (this != mostCurrent)
			return;
		processBA.setActivityPaused(false);
		BA.LogInfo("** Activity (activityfunctions) Resume **");
		processBA.raiseEvent(null, "activity_resume");
	}
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	public static Class<?> getObject() {
		return activityfunctions.class;
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null result counts as handled, like true, so the key is consumed.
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
			// From API 18 on, Back is consumed at once and the sub runs later from the handler,
			// where its result only decides whether to finish.
			if (keyCode == KeyEvent.KEYCODE_BACK &&
				android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hkd = new HandleKeyDelayed();
				hkd.kc = keyCode;
				BA.handler.post(hkd);
				return true;
			}
			else {
				// Other keys run the sub synchronously, and a false result falls through to the
				// default handling.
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
		// Makes getIntent return the latest intent rather than the one that created the activity.
		this.setIntent(intent);
	}
	@Override
	public void onPause() {
		super.onPause();
		// _activity is null until afterFirstLayout has run, so a pause before that raises no
		// event.
		if (_activity == null)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
		BA.LogInfo("** Activity (activityfunctions) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
		processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
		processBA.setActivityPaused(true);
		mostCurrent = null;
		// Only a pause that does not finish the activity is remembered for the next onCreate.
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
		// On the first resume activityBA is still null, because afterFirstLayout raises that
		// resume itself; later resumes are posted so they run after onResume returns.
		if (activityBA != null) {
			BA.handler.post(new ResumeMessage(mostCurrent));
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
			// Drops the resume when another instance, or none, became current before the message
			// ran.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
			BA.LogInfo("** Activity (activityfunctions) Resume **");
			processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
	public static void initializeProcessGlobals() {
		try {
			// Calls main.initializeProcessGlobals by reflection; any failure, such as a missing
			// class or method, is rethrown unchecked.
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

/**
 * One row for each purchasable function with its purchase state. The rows are filled again each
 * time the billing service reports the owned products.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
// The layout must be loaded before _filllist, which clears and fills _lvfunctions.
mostCurrent._activity.LoadLayout("LayoutFunc",mostCurrent.activityBA);
_products = new String[]{enumeration._function_noad,enumeration._function_postfb,enumeration._function_posttw,enumeration._function_postgplus,enumeration._function_selfie};
_names = new String[]{"Nessuna pubblicit\u00e0","Condivisione su Facebook","Condivisione su Twitter","Condivisione su Google+","Selfie vocale"};
// The helper is set up before the list is filled, since _filllist asks it for each product's
// state.
_functionshelper._initialize(processBA,getObject());
_filllist();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _filllist() throws Exception{
String _state = "";
// Clearing first keeps rows from doubling each time _ownedproducts refills the list.
mostCurrent._lvfunctions.Clear();
for (int _i = 0; _i < _products.length; _i++) {
// switchObjectToInt gives the position of the state among the three listed values, or -1. A
// refunded product maps to 2 and shows "Rimborsata", while any unlisted state, including one not
// yet reported, shows "Non acquistata".
switch (BA.switchObjectToInt(_functionshelper._getpurchasestate(_products[_i]),enumeration._state_purchased,enumeration._state_canceled,enumeration._state_refunded)) {
case 0:
_state = "Acquistata";
 break;
case 1:
_state = "Acquisto annullato";
 break;
case 2:
_state = "Rimborsata";
 break;
default:
_state = "Non acquistata";
 break;
}
// Name and state both go through common._translate, and every row gets the same icon from the
// assets.
mostCurrent._lvfunctions.AddTwoLinesAndBitmap(common._translate(mostCurrent.activityBA,_names[_i]),common._translate(mostCurrent.activityBA,_state),Common.LoadBitmap(File.getDirAssets(),"func_dark.png").getObject());
}
return "";
}
public static String  _globals() throws Exception{
mostCurrent._lvfunctions = new ListViewWrapper();
return "";
}
// A function that is not owned is offered for purchase.
public static String  _lvfunctions_itemclick(int _position,Object _value) throws Exception{
// The position indexes _products directly because rows were added in array order; canceled and
// refunded products can be bought again.
if (_functionshelper._getpurchasestate(_products[_position])!=enumeration._state_purchased) { 
_functionshelper._purchaseproduct(_products[_position]);
 };
return "";
}
// Raised by functionsmanager when the owned products have been read again.
public static String  _ownedproducts() throws Exception{
_filllist();
return "";
}
public static String  _process_globals() throws Exception{
// The helper lives for the whole process, so each _activity_create reinitializes the same object.
_functionshelper = new functionsmanager();
return "";
}
}
