/*
 * Main activity for a driving assistant. It runs its screen through a BA runtime: onCreate creates
 * the process-wide BA on first use, polls until the root layout has a width, then afterFirstLayout
 * builds the activity BA, runs the globals and raises activity_create and activity_resume.
 * processBA dispatches those events, by name, to the static underscore methods below. Those
 * methods reach the live screen only through mostCurrent. A start button swaps the screen between
 * idle and running states with chained animations and starts or stops the background services.
 * Assist and voice-command intents start voice recognition, and a navigation drawer opens the
 * other activities.
 */
package com.seltaro.drivi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.AnalyticsTracker;
import anywheresoftware.b4a.objects.AnimationWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

import b4a.example.dateutils;

import com.fenrorel.b4a.socialapi.BaseProviderActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class main extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause. Every static event method dereferences
	 * it, so those methods need a created, unpaused instance. WaitForLayout and ResumeMessage do
	 * nothing while it is null or points to another instance.
	 */
	public static main mostCurrent;
	/**
	 * Reset to false by each onCreate and set by WaitForLayout once the root has been measured;
	 * while true, further polling stops.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised. It picks between
	 * creating processBA and finishing an older instance, and it is the firsttime flag passed to
	 * activity_create.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so the module globals are built once per process, however
     * many times the activity is recreated.
     */
    private static boolean processGlobalsRun = false;
	BA activityBA;
	ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that was paused without finishing. The next onCreate finishes
     * it, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;

    /**
     * Process-wide runtime, created once when isFirst is true and reused by every later instance.
     * It holds the event subs loaded from this class.
     */
    public static BA processBA;
    BALayout layout;
    ActivityWrapper _activity;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // On the first creation the runtime and the device scale must exist before any layout
        // work, and afterFirstLayout needs them.
        if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.seltaro.drivi", "com.seltaro.drivi.main");
			processBA.loadHtSubs(this.getClass());
	        BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
            
		}
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
		// includeTitle is the constant false, so the title bar is always removed; Android requires
		// requestFeature before setContentView.
		if (!includeTitle) {
        	getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
		mostCurrent = this;
        // Cleared so nothing reaches the old activity BA until afterFirstLayout stores a new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		// The BA objects are built only once the root view has a real size, so creation continues
		// asynchronously in WaitForLayout.
		BA.handler.postDelayed(new WaitForLayout(), 5);

	}
	/**
	 * Polls the main handler until the root layout is measured, then hands over to
	 * afterFirstLayout exactly once per creation.
	 */
	private static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
            // A width of 0 means no layout pass has run yet, so the check is re-posted every 5 ms.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
			// Copies the measured size into the layout params, so the root keeps that fixed size
			// from here on.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Finishes creation in a fixed order: activity BA, view wrappers, process globals,
	 * per-instance globals, the create event, then the resume event. _activity_create reads
	 * _voicerecognition, which _process_globals creates, so the globals must run first.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.seltaro.drivi", "com.seltaro.drivi.main");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart at 0 for the views this instance creates.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new anywheresoftware.b4a.objects.ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Shell mode raises its own SHELL and CREATE events and then rebinds the activity wrapper
        // before normal startup continues.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "com.seltaro.drivi.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared only after the create event, so _activity_create sees firsttime true once per
		// process.
		isFirst = false;
		// activity_create may have let this instance be paused or replaced; in that case the
		// resume event is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists from API 11 and is called by reflection so menu items added
        // during create are shown; any failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
    /**
     * Collects items for onCreateOptionsMenu. The list is created lazily, and adding the same item
     * twice gives two menu entries.
     */
    public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Returns false when no item was added, so Android shows no menu. Each item's click raises
	 * "<eventname>_click", with the name lower-cased using BA.cul.
	 */
	@Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
			    mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // Value 1 is Android's SHOW_AS_ACTION_IF_ROOM. It is applied by
				        // reflection, and only to items flagged addToBar.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
/**
 * Raises the focus event only when a matching sub exists.
 */
@Override
 public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
}
	/**
	 * Raises the item's click event with the menu title as sender and always reports the click as
	 * consumed.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {

			processBA.raiseEvent(item.getTitle(), eventName + "_click");

			return true;
		}
	}
    /**
     * The class object that other modules pass to StartActivity to open this screen.
     */
    public static Class<?> getObject() {
		return main.class;
	}
    /**
     * Cached sub lookups. Null means not checked yet, so each instance asks processBA once.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	/**
	 * With an activity_keypress sub, Back on API 18 and later is consumed at once and the event
	 * runs later from the handler. Other keys run the event immediately and fall through to the
	 * default handling only when it returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            if (keyCode == KeyEvent.KEYCODE_BACK &&
                android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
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
    /**
     * Runs the keypress event. A null or true result counts as consumed; false for Back finishes
     * the activity. Example: _activity_keypress returns true for Back after calling _chiudi, so
     * this code never finishes the activity for Back, and closing happens only through _chiudi.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
            
        }
        public boolean runDirectly(int keyCode) {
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
	/**
	 * Same as the key-down path without special Back handling: a null or true result from
	 * activity_keyup stops the default handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)  {
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * Storing the new intent lets GetStartingIntent in _handlestartintent see it on the resume
	 * that follows.
	 */
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
	}
    /**
     * A null _activity means afterFirstLayout never ran, so there is nothing to pause. isFinishing
     * is passed as the UserClosed argument. Only an instance that is not finishing is kept in
     * previousOne.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        anywheresoftware.b4a.Msgbox.dismiss(true);
        
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        if (!activityBA.activity.isFinishing()){
			previousOne = new WeakReference<Activity>(this);}
        anywheresoftware.b4a.Msgbox.isDismissing = false;
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
	}
    /**
     * Makes this instance current again and defers the resume event to the handler, so it runs
     * after the lifecycle call returns.
     */
    @Override 
	public void onResume() {
		super.onResume();
		mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
	}
    /**
     * Raises activity_resume only if the instance it was posted for is still current when the
     * handler runs. If the activity was paused or replaced in between, the message is dropped.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	/**
	 * All activity results go to processBA, which routes them to whatever started the request.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Raising "globals" runs _globals, which builds this instance's view wrappers and animations.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

    /**
     * True when this screen or any of the eight other listed activities has a current instance.
     * The non-short-circuit | evaluates every operand, but the result equals that of ||.
     */
    public static boolean isAnyActivityVisible() {
        boolean vis = false | mostCurrent != null | activitypreference.mostCurrent != null
                | activityhelp.mostCurrent != null | activityfunctions.mostCurrent != null
                | activitysessions.mostCurrent != null | activityprofile.mostCurrent != null
                | activitysession.mostCurrent != null;
        return activitysplash.mostCurrent != null | vis | activitypicture.mostCurrent != null;
    }

/**
 * The start intent last recorded by _handlestartintent. Its action is compared with the new one so
 * the same assist or voice-command launch is not acted on twice, and it is passed on with speech
 * results.
 */
public static IntentWrapper _laststartintent = null;
public static Phone.VoiceRecognition _voicerecognition = null;
public static functionsmanager _functionshelper = null;
/**
 * Set by drawer item clicks so the pause they cause does not start servicechecksettings; cleared
 * in _activity_pause.
 */
public static boolean _itemclicked = false;
/**
 * True from the first creation until the next pause. While set, _activity_resume does nothing and
 * _activity_pause skips the settings check.
 */
public static boolean _dontpause = false;
/**
 * Duration in milliseconds of all six animations, set to 500 in _globals.
 */
public static int _animationduration = 0;
/**
 * While false, _handlestartintent records every initialized start intent in _laststartintent.
 */
public static boolean _intenthandled = false;
public static String _language = "";
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Three pairs of opposite animations. View tags point to the member of a pair that should run
 * next, and the animation-end handlers swap them.
 */
public AnimationWrapper _fadeoutanim = null;
public AnimationWrapper _fadeinanim = null;
public AnimationWrapper _slideupanim = null;
public AnimationWrapper _slidedownanim = null;
public AnimationWrapper _panesfadeinanim = null;
public AnimationWrapper _panesfadeoutanim = null;
public ImageViewWrapper _imvstart = null;
public AdViewWrapper _admob = null;
public AnalyticsTracker _ga1 = null;
public LabelWrapper _lstatus = null;
public navigationdrawer _navigationdrawer = null;
public PanelWrapper _pnlspeed = null;
public LabelWrapper _lspeedvalue = null;
public LabelWrapper _lspeed = null;
public PanelWrapper _pnlspeedlimit = null;
public LabelWrapper _lspeedlimitvalue = null;
public BaseProviderActivity _socialprovider = null;
public dateutils _dateutils = null;
public httputils2service _httputils2service = null;
public servicemain _servicemain = null;
public common _common = null;
public statemanager _statemanager = null;
public servicespeechrecogn _servicespeechrecogn = null;
public activitypreference _activitypreference = null;
public servicebluetooth _servicebluetooth = null;
public servicecallevents _servicecallevents = null;
public activityhelp _activityhelp = null;
public servicechecksettings _servicechecksettings = null;
public activityfunctions _activityfunctions = null;
public servicevoicecommand _servicevoicecommand = null;
public slidingpanels _slidingpanels = null;
public enumeration _enumeration = null;
public servicesmsevents _servicesmsevents = null;
public activitysessions _activitysessions = null;
public activityprofile _activityprofile = null;
public activitysession _activitysession = null;
public servicespeed _servicespeed = null;
public activitysplash _activitysplash = null;
public activitypicture _activitypicture = null;
public social _social = null;
public servicelocationmanager _servicelocationmanager = null;
public servicelocationmanagerintenthandler _servicelocationmanagerintenthandler = null;

/**
 * On later creations the drawer, layout, animations and ad view are built by _initialize.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
// the first start is handled by the splash activity, so the next resume is skipped
_dontpause = _firsttime;
if (_firsttime) {
Common.StartActivity(mostCurrent.activityBA, activitysplash.getObject());
common._voiceaction._initialize(processBA);
_voicerecognition.Initialize("VoiceRecognition");
_voicerecognition.setLanguage(common._getlanguage(mostCurrent.activityBA));
 }else {
_initialize();
 };
// _language records the language applied, so a later resume can tell when it changes.
_language = common._getlanguage(mostCurrent.activityBA);
return "";
}
/**
 * Back always opens the close dialog and returns true, so the activity is not finished by the key
 * itself. Any other key returns false and gets default handling.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
switch (BA.switchObjectToInt(_keycode, KeyEvent.KEYCODE_BACK)) {
case 0:
_chiudi("",false);
return true;
default:
return false;
}
}
/**
 * Starts servicechecksettings only when all of these hold: the pause was not caused by a drawer
 * click, it is not the first-run pause, no voice action is active, and servicemain is not running.
 * Both flags are then cleared, so each one affects a single pause.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
if (!_itemclicked && !_dontpause) { 
if (!common._isvoiceactionactive(mostCurrent.activityBA)) { 
if (Common.IsPaused(mostCurrent.activityBA, servicemain.getObject())) { 
Common.StartService(mostCurrent.activityBA, servicechecksettings.getObject());
 };
 };
 };
_itemclicked = false;
if (_dontpause) { 
_dontpause = false;
 };
if (mostCurrent._admob.IsInitialized()) { 
mostCurrent._admob.Pause();
 };
mostCurrent._ga1.Stop(mostCurrent.activityBA);
return "";
}
/**
 * Skipped entirely while _dontpause is set. With servicemain stopped, the idle screen is shown and
 * the current ringer mode, call volume and music volume are saved to statemanager. With it
 * running, the running screen is restored.
 */
public static String  _activity_resume() throws Exception{
Common.StopService(mostCurrent.activityBA, servicelocationmanager.getObject());
if (!_dontpause) { 
mostCurrent._ga1.Start(mostCurrent.activityBA);
_initializesocial();
_startfunctionshelper();
if (Common.IsPaused(mostCurrent.activityBA, servicemain.getObject())) { 
_setlabelstatus("Clicca play per iniziare");
new Phone();
statemanager._setvalue(mostCurrent.activityBA, "ringer_mode", BA.NumberToString(Phone.GetRingerMode()));
statemanager._setvalue(mostCurrent.activityBA, "ringer_level", BA.NumberToString(Phone.GetVolume(AudioManager.STREAM_VOICE_CALL)));
statemanager._setvalue(mostCurrent.activityBA, "lvolume_music", BA.NumberToString(Phone.GetVolume(AudioManager.STREAM_MUSIC)));
statemanager._savestate(mostCurrent.activityBA);
 }else {
_setlabelstatus("In ascolto...");
_showstopstate();
_setspeedpanelsvisible(true);
 };
// A changed language rebuilds the recognizer language and both drawer parts so their translated
// texts match.
if (!_language.equals(common._getlanguage(mostCurrent.activityBA))) { 
_language = common._getlanguage(mostCurrent.activityBA);
_setvoicerecognitionlanguage();
_initializenavigationdrawer();
_initializedrawerpanel();
 };
_handlestartintent();
// Keep-screen-on is only switched on here when the stored value is "1"; a different value leaves
// the current setting alone.
common._keepscreenon = statemanager._getvalue(mostCurrent.activityBA,"keepscreenon").equals("1");
if (common._keepscreenon) { 
common._setkeepscreenon(mostCurrent.activityBA, true);
 };
 };
return "";
}
/**
 * The ad callbacks only log.
 */
public static String  _ad_adscreendismissed() throws Exception{
anywheresoftware.b4a.keywords.Common.Log("screen dismissed");
return "";
}
public static String  _ad_failedtoreceivead(String _errorreason) throws Exception{
anywheresoftware.b4a.keywords.Common.Log("failed: "+_errorreason);
return "";
}
public static String  _ad_receivead() throws Exception{
anywheresoftware.b4a.keywords.Common.Log("received");
return "";
}
/**
 * Sender tells which alpha animation ended. The start button fading out leads to the running state
 * and starts the services. The fade-in started by _stop restores the idle screen and points the
 * button's tag back to the fade-out.
 */
public static String  _animation_animationend() throws Exception{
if (Common.Sender(mostCurrent.activityBA).equals(mostCurrent._fadeoutanim.getObject())) { 
_showstopstate();
_startservices();
 }else if(Common.Sender(mostCurrent.activityBA).equals(mostCurrent._fadeinanim.getObject())) { 
mostCurrent._navigationdrawer._setvisible(false);
mostCurrent._navigationdrawer._setlogo("logo.png");
mostCurrent._navigationdrawer._settitle("Drivi - Drive Safely");
mostCurrent._lspeedvalue.setText("0");
mostCurrent._lstatus.setText(common._translate(mostCurrent.activityBA,"Clicca play per iniziare"));
mostCurrent._imvstart.setVisible(true);
mostCurrent._imvstart.setTag(mostCurrent._fadeoutanim.getObject());
 };
return "";
}
/**
 * After the panes fade in they are shown and their tags point to the fade-out; after they fade out
 * they are hidden and their tags point to the fade-in.
 */
public static String  _animationpanes_animationend() throws Exception{
if (Common.Sender(mostCurrent.activityBA).equals(mostCurrent._panesfadeinanim.getObject())) { 
_setspeedpanelsvisible(true);
mostCurrent._pnlspeed.setTag(mostCurrent._panesfadeoutanim.getObject());
mostCurrent._lspeed.setTag(mostCurrent._panesfadeoutanim.getObject());
mostCurrent._lspeedvalue.setTag(mostCurrent._panesfadeoutanim.getObject());
mostCurrent._pnlspeedlimit.setTag(mostCurrent._panesfadeoutanim.getObject());
mostCurrent._lspeedlimitvalue.setTag(mostCurrent._panesfadeoutanim.getObject());
 }else if(Common.Sender(mostCurrent.activityBA).equals(mostCurrent._panesfadeoutanim.getObject())) { 
_setspeedpanelsvisible(false);
mostCurrent._pnlspeed.setTag(mostCurrent._panesfadeinanim.getObject());
mostCurrent._lspeed.setTag(mostCurrent._panesfadeinanim.getObject());
mostCurrent._lspeedvalue.setTag(mostCurrent._panesfadeinanim.getObject());
mostCurrent._pnlspeedlimit.setTag(mostCurrent._panesfadeinanim.getObject());
mostCurrent._lspeedlimitvalue.setTag(mostCurrent._panesfadeinanim.getObject());
 };
return "";
}
/**
 * The translate moves the label only visually, so its real top is set once the slide ends.
 * Slide-up ends at 20dip and slide-down at 100dip; the 80dip difference matches the 80dip
 * translate in _initanimations.
 */
public static String  _animationtrans_animationend() throws Exception{
if (Common.Sender(mostCurrent.activityBA).equals(mostCurrent._slideupanim.getObject())) { 
mostCurrent._lstatus.setTop(Common.DipToCurrent(20));
mostCurrent._lstatus.setTag(mostCurrent._slidedownanim.getObject());
 }else if(Common.Sender(mostCurrent.activityBA).equals(mostCurrent._slidedownanim.getObject())) { 
mostCurrent._lstatus.setTop(Common.DipToCurrent(100));
mostCurrent._lstatus.setTag(mostCurrent._slideupanim.getObject());
 };
return "";
}
public static String  _ar_connected(boolean _stillconnected) throws Exception{
anywheresoftware.b4a.keywords.Common.Log("Connected: "+BA.ObjectToString(_stillconnected));
return "";
}
/**
 * Banner height: under 6 inches, 32dip in landscape (width greater than height) and 50dip in
 * portrait; otherwise 90dip. Example: a portrait phone gets a 50dip banner at top 100%y minus
 * 50dip, full width. Removing the view first lets this run again without adding a view that
 * already has a parent.
 */
public static String  _placeadview() throws Exception{
int _h = 0;
// banner height depends on screen size and orientation
if (Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize()<6.0) { 
if (Common.PerXToCurrent(100.0F,mostCurrent.activityBA)>Common.PerYToCurrent(100.0F,mostCurrent.activityBA)) { 
_h = Common.DipToCurrent(32);
 }else {
_h = Common.DipToCurrent(50);
 };
 }else {
_h = Common.DipToCurrent(90);
 };
mostCurrent._admob.RemoveView();
mostCurrent._activity.AddView((android.view.View)(mostCurrent._admob.getObject()),Common.DipToCurrent(0),Common.PerYToCurrent(100.0F,mostCurrent.activityBA)-_h,Common.PerXToCurrent(100.0F,mostCurrent.activityBA),_h);
mostCurrent._admob.LoadAd();
return "";
}
/**
 * Shows or hides the five speed views together.
 */
public static String  _setspeedpanelsvisible(boolean _visible) throws Exception{
mostCurrent._pnlspeed.setVisible(_visible);
mostCurrent._lspeedvalue.setVisible(_visible);
mostCurrent._lspeed.setVisible(_visible);
mostCurrent._pnlspeedlimit.setVisible(_visible);
mostCurrent._lspeedlimitvalue.setVisible(_visible);
return "";
}
/**
 * The last intent is given an empty action the first time, so the comparisons with getAction
 * always have a value. The new intent is acted on only when it is an ASSIST or VOICE_COMMAND
 * launch and the last recorded intent had a different action.
 */
public static String  _handlestartintent() throws Exception{
IntentWrapper _startintent = null;
if (!_laststartintent.IsInitialized()) { 
_laststartintent.Initialize("","");};
new IntentWrapper();
_startintent = mostCurrent._activity.GetStartingIntent();
if (_startintent.IsInitialized()) { 
// react only to an assist / voice command intent that was not handled yet
if (((_startintent.getAction()).equals("android.intent.action.ASSIST") && !(_laststartintent.getAction()).equals("android.intent.action.ASSIST")) || ((_startintent.getAction()).equals("android.intent.action.VOICE_COMMAND") && !(_laststartintent.getAction()).equals("android.intent.action.VOICE_COMMAND"))) { 
// A running speech service is stopped before a new command starts.
if (!Common.IsPaused(mostCurrent.activityBA,servicespeechrecogn.getObject())) { 
Common.StopService(mostCurrent.activityBA,servicespeechrecogn.getObject());
 };
// When the stored btstate value is "2", VOICE_COMMAND starts servicevoicecommand and ASSIST
// switches the audio mode before listening. If the speech service is paused at that point,
// Bluetooth SCO is started and given 1000 ms first.
if ((statemanager._getvalue(mostCurrent.activityBA,"btstate")).equals("2")) {
if ((_startintent.getAction()).equals("android.intent.action.VOICE_COMMAND")) {
Common.StartService(mostCurrent.activityBA,servicevoicecommand.getObject());
 }else {
if (!Common.IsPaused(mostCurrent.activityBA,servicespeechrecogn.getObject())) { 
common._setaudiomodeincommunication(mostCurrent.activityBA);
_startaction();
 }else {
common._startbluetoothscoifneeded(mostCurrent.activityBA);
common._waitmillis(mostCurrent.activityBA,1000);
common._setaudiomodeincommunication(mostCurrent.activityBA);
_startaction();
 };
 };
 }else {
// Without that btstate value, listening starts directly.
_startaction();
 };
 };
// Recording the handled intent here is what blocks the same action on the next resume.
if (!_intenthandled) { 
_laststartintent = _startintent;};
 };
return "";
}
/**
 * Asks before closing unless _force is set; a non-empty _message is placed above the question with
 * a blank line between them. A positive answer releases the shared resources, stops the five
 * driving services, lets the screen turn off and finishes the activity.
 */
public static String  _chiudi(String _message,boolean _force) throws Exception{
String _text;
if (_message.length()>0) { 
_text = _message+"\n\n"+common._translate(mostCurrent.activityBA,"Vuoi chiudere l' applicazione?");
 }else {
_text = common._translate(mostCurrent.activityBA,"Vuoi chiudere l' applicazione?");
 };
int _result;
if (!_force) { 
// The middle button text is empty, so only the positive and negative buttons are offered.
_result = Common.Msgbox2(_text,"Drivi",common._translate(mostCurrent.activityBA,"Si"),"",common._translate(mostCurrent.activityBA,"No"),(Bitmap) Common.Null,mostCurrent.activityBA);
 }else {
_result = DialogResponse.POSITIVE;
 };
if (_result==DialogResponse.POSITIVE) { 
common._cleanup(mostCurrent.activityBA);
Common.StopService(mostCurrent.activityBA,servicemain.getObject());
Common.StopService(mostCurrent.activityBA,servicespeechrecogn.getObject());
Common.StopService(mostCurrent.activityBA,servicecallevents.getObject());
Common.StopService(mostCurrent.activityBA,servicesmsevents.getObject());
Common.StopService(mostCurrent.activityBA,servicespeed.getObject());
common._setkeepscreenon(mostCurrent.activityBA,false);
Phone.PhoneWakeState.ReleaseKeepAlive();
mostCurrent._activity.Finish();
 };
return "";
}
/**
 * Runs every module's _process_globals once per process. The flag is set before the calls, so a
 * failure is not retried; checked exceptions are rethrown unchecked.
 */
public static void initializeProcessGlobals() {
    if (!processGlobalsRun) {
        processGlobalsRun = true;
        try {
            dateutils._process_globals();
            httputils2service._process_globals();
            _process_globals();
            servicemain._process_globals();
            common._process_globals();
            statemanager._process_globals();
            servicespeechrecogn._process_globals();
            activitypreference._process_globals();
            servicebluetooth._process_globals();
            servicecallevents._process_globals();
            activityhelp._process_globals();
            servicechecksettings._process_globals();
            activityfunctions._process_globals();
            servicevoicecommand._process_globals();
            slidingpanels._process_globals();
            enumeration._process_globals();
            servicesmsevents._process_globals();
            activitysessions._process_globals();
            activityprofile._process_globals();
            activitysession._process_globals();
            servicespeed._process_globals();
            activitysplash._process_globals();
            activitypicture._process_globals();
            social._process_globals();
            servicelocationmanager._process_globals();
            servicelocationmanagerintenthandler._process_globals();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
/**
 * Builds fresh wrappers for each new activity instance, since views and animations cannot outlive
 * it. Static flags such as _dontpause and _language are reset here too.
 */
public static String  _globals() throws Exception{
_dontpause = false;
mostCurrent._fadeoutanim = new AnimationWrapper();
mostCurrent._fadeinanim = new AnimationWrapper();
mostCurrent._slideupanim = new AnimationWrapper();
mostCurrent._slidedownanim = new AnimationWrapper();
mostCurrent._panesfadeinanim = new AnimationWrapper();
mostCurrent._panesfadeoutanim = new AnimationWrapper();
_animationduration = 0;
_animationduration = 500;
mostCurrent._imvstart = new ImageViewWrapper();
mostCurrent._admob = new AdViewWrapper();
_intenthandled = false;
mostCurrent._ga1 = new AnalyticsTracker();
mostCurrent._lstatus = new LabelWrapper();
mostCurrent._navigationdrawer = new navigationdrawer();
mostCurrent._pnlspeed = new PanelWrapper();
mostCurrent._lspeedvalue = new LabelWrapper();
mostCurrent._lspeed = new LabelWrapper();
mostCurrent._pnlspeedlimit = new PanelWrapper();
mostCurrent._lspeedlimitvalue = new LabelWrapper();
mostCurrent._socialprovider = new BaseProviderActivity();
_language = "";
return "";
}
/**
 * Start: fades in the speed panes and fades out the start button, whose end event starts the
 * services, and slides the status label up.
 */
public static String  _imvstart_click() throws Exception{
mostCurrent._panesfadeinanim.Start((android.view.View)(mostCurrent._pnlspeed.getObject()));
mostCurrent._panesfadeinanim.Start((android.view.View)(mostCurrent._pnlspeedlimit.getObject()));
mostCurrent._panesfadeinanim.Start((android.view.View)(mostCurrent._lspeedvalue.getObject()));
mostCurrent._panesfadeinanim.Start((android.view.View)(mostCurrent._lspeed.getObject()));
mostCurrent._fadeoutanim.Start((android.view.View)(mostCurrent._imvstart.getObject()));
mostCurrent._slideupanim.Start((android.view.View)(mostCurrent._lstatus.getObject()));
return "";
}
/**
 * Drawer setup runs first because it loads the main layout. The shadows, animations and
 * application font act on views, so they follow it. The ad view is only initialized here; it is
 * placed by _ownedproducts.
 */
public static String  _initialize() throws Exception{
_initializenavigationdrawer();
_initializedrawerpanel();
_initanimations();
common._setshadow(mostCurrent.activityBA,(ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(),(View) mostCurrent._lspeedvalue.getObject()),1.0F,1.0F,1.0F,Colors.Gray);
common._setshadow(mostCurrent.activityBA,(ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(),(View) mostCurrent._lspeed.getObject()),1.0F,1.0F,1.0F,Colors.Gray);
mostCurrent._admob.Initialize2(mostCurrent.activityBA,"Ad","ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",AdViewWrapper.SIZE_SMART_BANNER);
common._setapplicationfont(mostCurrent.activityBA,(PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),(ViewGroup) mostCurrent._activity.getObject()),(TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(),TypefaceWrapper.LoadFromAssets("Roboto-Light.ttf")));
return "";
}
/**
 * Rebuilds the drawer contents from scratch: an 80dip account list (event prefix li1) with one
 * item on top, and below it a list (li2) of three entries filling the rest of the panel. Labels
 * start 20dip or 38dip right of the image.
 */
public static String  _initializedrawerpanel() throws Exception{
ListViewWrapper _lv = null;
LabelWrapper _lbl1 = null;
LabelWrapper _lbl2 = null;
ImageViewWrapper _imv = null;
ListViewWrapper _lv2 = null;
mostCurrent._navigationdrawer._drawerpanel.RemoveAllViews();
_lv = new ListViewWrapper();
_lv.Initialize(mostCurrent.activityBA,"li1");
_lv.AddTwoLinesAndBitmap(common._account._getdisplayname(),common._account._accountprovider,common._account._loadprofilepicture().getObject());
_lv.getTwoLinesAndBitmap().setItemHeight(Common.DipToCurrent(80));
_lv.setColor(Colors.RGB(234,234,234));
_lbl1 = new LabelWrapper();
_lbl1 = _lv.getTwoLinesAndBitmap().Label;
_lbl2 = new LabelWrapper();
_lbl2 = _lv.getTwoLinesAndBitmap().SecondLabel;
_imv = new ImageViewWrapper();
_imv = _lv.getTwoLinesAndBitmap().ImageView;
_imv.setTop(Common.DipToCurrent(15));
_imv.setLeft(Common.DipToCurrent(10));
_lbl1.setTop(Common.DipToCurrent(12));
_lbl1.setLeft(_imv.getWidth()+Common.DipToCurrent(20));
_lbl1.setTextSize(20.0F);
_lbl1.setTextColor(Colors.Black);
_lbl1.setTypeface(TypefaceWrapper.LoadFromAssets("Roboto-Light.ttf"));
_lbl2.setTop(Common.DipToCurrent(44));
_lbl2.setLeft(_imv.getWidth()+Common.DipToCurrent(20));
_lbl2.setTextSize(13.0F);
_lbl2.setTextColor(Colors.Black);
_lbl2.setTypeface(TypefaceWrapper.LoadFromAssets("Roboto-Light.ttf"));
_lv2 = new ListViewWrapper();
_lv2.Initialize(mostCurrent.activityBA,"li2");
_lv2.AddTwoLinesAndBitmap(common._translate(mostCurrent.activityBA,"Sessioni"),common._translate(mostCurrent.activityBA,"Analizza le sessioni"),Common.LoadBitmap(File.getDirAssets(),"sessions_dark.png").getObject());
_lv2.AddTwoLinesAndBitmap(common._translate(mostCurrent.activityBA,"Funzionalit\u00e0"),common._translate(mostCurrent.activityBA,"Acquista funzionalit\u00e0"),Common.LoadBitmap(File.getDirAssets(),"func_dark.png").getObject());
_lv2.AddTwoLinesAndBitmap(common._translate(mostCurrent.activityBA,"Impostazioni"),common._translate(mostCurrent.activityBA,"Modifica impostazioni"),Common.LoadBitmap(File.getDirAssets(),"settings_dark.png").getObject());
_lv2.getTwoLinesAndBitmap().setItemHeight(Common.DipToCurrent(65));
_lv2.setColor(Colors.RGB(234,234,234));
_lbl1 = _lv2.getTwoLinesAndBitmap().Label;
_lbl2 = _lv2.getTwoLinesAndBitmap().SecondLabel;
_imv = _lv2.getTwoLinesAndBitmap().ImageView;
_imv.setTop(Common.DipToCurrent(15));
_imv.setLeft(Common.DipToCurrent(20));
_imv.setHeight(Common.DipToCurrent(32));
_imv.setWidth(Common.DipToCurrent(32));
_lbl1.setTop(Common.DipToCurrent(2));
_lbl1.setTextSize(18.0F);
_lbl1.setLeft(_imv.getWidth()+Common.DipToCurrent(38));
_lbl1.setTextColor(Colors.Black);
_lbl1.setTypeface(TypefaceWrapper.LoadFromAssets("Roboto-Light.ttf"));
_lbl2.setTop(Common.DipToCurrent(32));
_lbl2.setLeft(_imv.getWidth()+Common.DipToCurrent(38));
_lbl2.setTextSize(16.0F);
_lbl2.setTypeface(TypefaceWrapper.LoadFromAssets("Roboto-Light.ttf"));
// Item positions here match the cases of _li1_itemclick and _li2_itemclick: 0 profile, and 0
// sessions, 1 functions, 2 preferences.
mostCurrent._navigationdrawer._drawerpanel.AddView((android.view.View)(_lv.getObject()),Common.DipToCurrent(0),0,mostCurrent._navigationdrawer._drawerpanel.getWidth(),Common.DipToCurrent(80));
mostCurrent._navigationdrawer._drawerpanel.AddView((android.view.View)(_lv2.getObject()),Common.DipToCurrent(0),Common.DipToCurrent(80),mostCurrent._navigationdrawer._drawerpanel.getWidth(),mostCurrent._navigationdrawer._drawerpanel.getHeight());
return "";
}
/**
 * The first call initializes the helper with this class as its target; later calls only refresh
 * the owned products.
 */
public static String  _startfunctionshelper() throws Exception{
if (!_functionshelper.IsInitialized()) { 
_functionshelper._initialize(processBA,getObject());
 }else {
_functionshelper._refreshownedproducts();
 };
return "";
}
/**
 * Built once per activity instance. The overflow items use the same translated strings that
 * _overflow_click matches against.
 */
public static String  _initializenavigationdrawer() throws Exception{
if (!mostCurrent._navigationdrawer.IsInitialized()) { 
List _items = new List();
_items.Initialize();
_items.Add(common._translate(mostCurrent.activityBA,"Guida"));
_items.Add(common._translate(mostCurrent.activityBA,"Esci"));
mostCurrent._activity.setTag("Main");
mostCurrent._navigationdrawer._initialize(mostCurrent.activityBA,"Drivi - Drive Safely","logo.png",true,Colors.RGB(51,181,229),"Dark",true,true,true,_items,"Drawer",mostCurrent._activity,getObject());
mostCurrent._navigationdrawer._title = "Drivi - Drive Safely";
// The main layout is loaded into the drawer's content panel, not directly into the activity.
mostCurrent._navigationdrawer._drawer.getContentPanel().LoadLayout("LayoutMain",mostCurrent.activityBA);
 };
return "";
}
public static String  _initializesocial() throws Exception{
mostCurrent._socialprovider.InitializeAndBindWithNoEvent(mostCurrent.activityBA,social._providers);
return "";
}
/**
 * Alpha animations go 1 to 0 or 0 to 1; translates move 80dip up or down. The event prefixes
 * Animation, AnimationTrans and AnimationPanes route their end events to the three animation-end
 * handlers. Initial tags describe the idle screen: start button to fade out, label to slide up,
 * panes to fade in.
 */
public static String  _initanimations() throws Exception{
mostCurrent._fadeoutanim.InitializeAlpha(mostCurrent.activityBA,"Animation",1.0F,0.0F);
mostCurrent._fadeinanim.InitializeAlpha(mostCurrent.activityBA,"Animation",0.0F,1.0F);
mostCurrent._slideupanim.InitializeTranslate(mostCurrent.activityBA,"AnimationTrans",Common.DipToCurrent(0),Common.DipToCurrent(0),0.0F,-Common.DipToCurrent(80));
mostCurrent._slidedownanim.InitializeTranslate(mostCurrent.activityBA,"AnimationTrans",Common.DipToCurrent(0),Common.DipToCurrent(0),0.0F,Common.DipToCurrent(80));
mostCurrent._panesfadeinanim.InitializeAlpha(mostCurrent.activityBA,"AnimationPanes",0.0F,1.0F);
mostCurrent._panesfadeoutanim.InitializeAlpha(mostCurrent.activityBA,"AnimationPanes",1.0F,0.0F);
mostCurrent._fadeoutanim.setDuration(_animationduration);
mostCurrent._fadeinanim.setDuration(_animationduration);
mostCurrent._slideupanim.setDuration(_animationduration);
mostCurrent._slidedownanim.setDuration(_animationduration);
mostCurrent._panesfadeinanim.setDuration(_animationduration);
mostCurrent._panesfadeoutanim.setDuration(_animationduration);
mostCurrent._imvstart.setTag(mostCurrent._fadeoutanim.getObject());
mostCurrent._lstatus.setTag(mostCurrent._slideupanim.getObject());
mostCurrent._pnlspeed.setTag(mostCurrent._panesfadeinanim.getObject());
mostCurrent._pnlspeedlimit.setTag(mostCurrent._panesfadeinanim.getObject());
mostCurrent._lspeedvalue.setTag(mostCurrent._panesfadeinanim.getObject());
mostCurrent._lspeed.setTag(mostCurrent._panesfadeinanim.getObject());
return "";
}
/**
 * Position 0 is the account header and opens the profile. _itemclicked is set first so the
 * resulting pause skips the settings check.
 */
public static String  _li1_itemclick(int _position,Object _value) throws Exception{
_itemclicked = true;
switch (_position) {
case 0:
Common.StartActivity(mostCurrent.activityBA,activityprofile.getObject());
 break;
default:
 break;
}
return "";
}
/**
 * Opens sessions, functions or preferences by position; any other position does nothing.
 */
public static String  _li2_itemclick(int _position,Object _value) throws Exception{
_itemclicked = true;
switch (_position) {
case 0:
Common.StartActivity(mostCurrent.activityBA,activitysessions.getObject());
 break;
case 1:
Common.StartActivity(mostCurrent.activityBA,activityfunctions.getObject());
 break;
case 2:
Common.StartActivity(mostCurrent.activityBA,activitypreference.getObject());
 break;
default:
 break;
}
return "";
}
/**
 * switchObjectToInt returns the index of the matching translated text, so "Guida" opens help and
 * "Esci" asks to close. No match returns -1 and reaches the default case.
 */
public static String  _overflow_click(String _item) throws Exception{
switch (BA.switchObjectToInt(_item,common._translate(mostCurrent.activityBA,"Guida"),common._translate(mostCurrent.activityBA,"Esci"))) {
case 0:
Common.StartActivity(mostCurrent.activityBA,activityhelp.getObject());
 break;
case 1:
_chiudi("",false);
 break;
default:
 break;
}
return "";
}
/**
 * Only acts once the ad view exists. Buying the no-ad function hides the banner; otherwise it is
 * shown and laid out again.
 */
public static String  _ownedproducts() throws Exception{
if (mostCurrent._admob.IsInitialized()) { 
if (_functionshelper._getpurchasestate(enumeration._function_noad)==enumeration._state_purchased) { 
mostCurrent._admob.setVisible(false);
 }else {
mostCurrent._admob.setVisible(true);
_placeadview();
 };
 };
return "";
}
/**
 * Process-wide objects survive recreations of the activity, unlike the ones from _globals.
 */
public static String  _process_globals() throws Exception{
_laststartintent = new IntentWrapper();
_voicerecognition = new Phone.VoiceRecognition();
_functionshelper = new functionsmanager();
_itemclicked = false;
return "";
}
/**
 * Incoming SMS text is handed to the shared voice action.
 */
public static String  _receivesms(String _from,String _text) throws Exception{
common._voiceaction._delegatetosms(_from,_text);
return "";
}
public static String  _resumead() throws Exception{
if (mostCurrent._admob.IsInitialized()) { 
mostCurrent._admob.Resume();};
return "";
}
public static String  _setlabelrms(float _value) throws Exception{
return "";
}
/**
 * Does nothing until the label wrapper is initialized; the text goes through translation before it
 * is shown.
 */
public static String  _setlabelstatus(String _value) throws Exception{
if (mostCurrent._lstatus.IsInitialized()) { 
mostCurrent._lstatus.setText(common._translate(mostCurrent.activityBA,_value));
 };
return "";
}
public static String  _setvoicerecognitionlanguage() throws Exception{
if (_voicerecognition.IsSupported()) { 
_voicerecognition.setLanguage(common._getlanguage(mostCurrent.activityBA));
 };
return "";
}
/**
 * NumberFormat with 0 and 0 shows a whole number, so 49.6 is displayed as "50".
 */
public static String  _setspeedlimitvalue(float _value) throws Exception{
if (mostCurrent._lspeedlimitvalue.IsInitialized()) { 
mostCurrent._lspeedlimitvalue.setText(Common.NumberFormat(_value,0,0));
 };
return "";
}
/**
 * Same rounding as the speed limit; the color is applied together with the value.
 */
public static String  _setspeedvalue(float _value,int _color) throws Exception{
if (mostCurrent._lspeedvalue.IsInitialized()) { 
mostCurrent._lspeedvalue.setText(Common.NumberFormat(_value,0,0));
mostCurrent._lspeedvalue.setTextColor(_color);
 };
return "";
}
/**
 * Shows the running state: start button hidden, drawer visible with the stop logo and title. The
 * status label moves to 20dip only while servicemain is running.
 */
public static String  _showstopstate() throws Exception{
if (mostCurrent._imvstart.IsInitialized()) { 
mostCurrent._imvstart.setVisible(false);};
mostCurrent._navigationdrawer._setlogo("stop.png");
mostCurrent._navigationdrawer._setvisible(true);
mostCurrent._navigationdrawer._settitle("Stop");
if (!Common.IsPaused(mostCurrent.activityBA,servicemain.getObject()) && mostCurrent._lstatus.IsInitialized()) { 
mostCurrent._lstatus.setTop(Common.DipToCurrent(20));
 };
return "";
}
public static String  _sp_itemclick(int _position,Object _value) throws Exception{
Common.ToastMessageShow(BA.NumberToString(_position)+" "+BA.ObjectToString(_value),true);
return "";
}
/**
 * Logs the start to analytics, keeps the screen on, then starts the five driving services that
 * _stop and _chiudi stop again.
 */
public static String  _startservices() throws Exception{
mostCurrent._ga1.TrackEvent(mostCurrent.activityBA,"uimain_action","button_press","start_button",0L);
mostCurrent._ga1.Dispatch(mostCurrent.activityBA);
common._setkeepscreenon(mostCurrent.activityBA,true);
Common.StartService(mostCurrent.activityBA,servicemain.getObject());
Common.StartService(mostCurrent.activityBA,servicespeechrecogn.getObject());
Common.StartService(mostCurrent.activityBA,servicecallevents.getObject());
Common.StartService(mostCurrent.activityBA,servicesmsevents.getObject());
Common.StartService(mostCurrent.activityBA,servicespeed.getObject());
return "";
}
public static String  _startaction() throws Exception{
// A new command: the type of the last action (a navigation ends without a reset) no longer applies.
common._voiceaction._reset();
// The prompt is translated before the recognizer shows it.
_startvoicerecognition(common._translate(mostCurrent.activityBA,"Dimmi..."));
_tracking(common._makestringarray(mostCurrent.activityBA,"uimain_event","intercept_vr_action","start_action"));
return "";
}
public static String  _startunreadsms() throws Exception{
common._voiceaction._readunreadsms();
return "";
}
/**
 * Listen reports back through _voicerecognition_result, under the event name given to Initialize
 * in _activity_create.
 */
public static String  _startvoicerecognition(String _prompt) throws Exception{
_voicerecognition.setPrompt(_prompt);
_voicerecognition.Listen(processBA);
return "";
}
/**
 * Reverse of the start path: stops the five services, leaves SCO audio when btstate is "2",
 * releases the wake state and animates back to the idle screen. The fade-in end event finishes the
 * restore.
 */
public static String  _stop() throws Exception{
Common.StopService(mostCurrent.activityBA,servicemain.getObject());
Common.StopService(mostCurrent.activityBA,servicespeechrecogn.getObject());
Common.StopService(mostCurrent.activityBA,servicecallevents.getObject());
Common.StopService(mostCurrent.activityBA,servicesmsevents.getObject());
Common.StopService(mostCurrent.activityBA,servicespeed.getObject());
if ((statemanager._getvalue(mostCurrent.activityBA,"btstate")).equals("2")) { 
common._stopbluetoothscoaudio(mostCurrent.activityBA);
common._setaudiomodenormal(mostCurrent.activityBA);
 };
Phone.PhoneWakeState.ReleaseKeepAlive();
common._setkeepscreenon(mostCurrent.activityBA,false);
mostCurrent._fadeinanim.Start((android.view.View)(mostCurrent._imvstart.getObject()));
mostCurrent._slidedownanim.Start((android.view.View)(mostCurrent._lstatus.getObject()));
mostCurrent._panesfadeoutanim.Start((android.view.View)(mostCurrent._pnlspeed.getObject()));
mostCurrent._panesfadeoutanim.Start((android.view.View)(mostCurrent._pnlspeedlimit.getObject()));
mostCurrent._ga1.TrackEvent(mostCurrent.activityBA,"uimain_action","button_press","stop_button",0L);
mostCurrent._ga1.Dispatch(mostCurrent.activityBA);
return "";
}
/**
 * Uses the first three array elements as category, action and label; a shorter array throws.
 */
public static String  _tracking(String[] _data) throws Exception{
mostCurrent._ga1.TrackEvent(mostCurrent.activityBA,_data[0],_data[1],_data[2],0L);
mostCurrent._ga1.Dispatch(mostCurrent.activityBA);
return "";
}
/**
 * Speech results go to the shared voice action together with the last start intent.
 */
public static String  _voicerecognition_result(boolean _success,List _results) throws Exception{
common._voiceaction._onspeechresult(_success,_results,_laststartintent);
return "";
}
}
