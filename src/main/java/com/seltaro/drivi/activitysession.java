/*
 * Shows the details of one recorded session: a header with the start time and attention
 * percentage, a list of rows for duration, points, distance, average speed and time over the
 * limit, and two swipeable pages of SMS and call counters. The Android lifecycle methods hold off
 * on setup until the root layout has a real size, then raise events by name, such as
 * activity_create, activity_resume and activity_pause, which match the static underscore methods
 * below. _activity_create builds the drawer, the layout and both pages. _initialize must then be
 * given a session to fill them in and to store the session key that _delete_click uses. Pausing,
 * pressing Up and confirming a delete each finish this screen and start activitysessions.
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
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class activitysession extends android.app.Activity implements B4AActivity{
	/**
	 * The instance currently in the foreground, or null between onPause and the next onResume or
	 * onCreate. Every static underscore method reaches its views through this field, so they must
	 * only run while an instance is current.
	 */
	public static activitysession mostCurrent;
	/**
	 * Set once WaitForLayout has seen a non-zero width and handed over to afterFirstLayout. It is
	 * reset in every onCreate, so each new instance waits for its own layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create event has been raised in this process. It decides
	 * whether onCreate builds processBA and whether the create event reports a first run.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak handle to an instance that was paused without finishing. The next onCreate finishes it
     * so that only one copy of this screen stays alive. It is cleared in onDestroy.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Identifier of the session on screen. It is written by _initialize, read by _delete_click and
     * reset to empty by _process_globals.
     */
    public static String _sessionkey = "";
    /**
     * Cached answers to whether the activity_keypress and activity_keyup handlers exist. Null
     * means not yet checked, so the lookup runs only on the first key event.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public anywheresoftware.b4a.keywords.Common __c = null;
    public navigationdrawer _navigationdrawer = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lstartedat = null;
    public anywheresoftware.b4a.objects.PanelWrapper _pnl11 = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lmessaggireceived = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lmessaggireceivedtitle = null;
    public anywheresoftware.b4a.objects.PanelWrapper _pnl12 = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lmessaggiread = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lmessaggireadtitle = null;
    public anywheresoftware.b4a.objects.PanelWrapper _pnl13 = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lmessaggireplied = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lmessaggirepliedtitle = null;
    public anywheresoftware.b4a.objects.PanelWrapper _pnl21 = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lmessaggisent = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lmessaggisenttitle = null;
    public anywheresoftware.b4a.objects.PanelWrapper _pnl22 = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lmessaggisentnodrivi = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lmessaggisentnodrivititle = null;
    public anywheresoftware.b4a.objects.PanelWrapper _pnl23 = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lcallsreceived = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lcallsreceivedtitle = null;
    public anywheresoftware.b4a.objects.PanelWrapper _pnl31 = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lcallsstarted = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lcallsstartedtitle = null;
    public anywheresoftware.b4a.objects.PanelWrapper _pnl32 = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lcallsstartednodrivi = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lcallsstartednodrivititle = null;
    public anywheresoftware.b4a.objects.PanelWrapper _pnl33 = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lcallsanswered = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lcallsansweredtitle = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lscoreperc = null;
    public anywheresoftware.b4a.objects.PanelWrapper _pnl32a = null;
    public de.amberhome.viewpager.AHViewPagerTabs _tb_contact = null;
    public de.amberhome.viewpager.AHPageContainer _pc_contact = null;
    public de.amberhome.viewpager.AHViewPager _avp_contacts = null;
    public anywheresoftware.b4a.objects.PanelWrapper _pnlsmscall = null;
    public anywheresoftware.b4a.objects.PanelWrapper _pnlscoreperc = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lpercatt = null;
    public anywheresoftware.b4a.objects.ListViewWrapper _lvdetails = null;
    public dateutils _dateutils = null;
    public httputils2service _httputils2service = null;
    public main _main = null;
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
    public servicespeed _servicespeed = null;
    public activitysplash _activitysplash = null;
    public activitypicture _activitypicture = null;
    public social _social = null;
    public servicelocationmanager _servicelocationmanager = null;
    public servicelocationmanagerintenthandler _servicelocationmanagerintenthandler = null;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The class's handler subs are loaded once here, and the screen density is recorded for
        // later dip-to-pixel conversions.
        if (isFirst) {
		    processBA = new BA(this.getApplicationContext(), null, null, "com.seltaro.drivi", "com.seltaro.drivi.activitysession");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        }
        else if (previousOne != null) {
			// The earlier instance may already have been collected, and it could be this same
			// object, so both cases are checked before finishing it.
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (activitysession).");
				p.finish();
			}
		}
        // Android requires requestFeature to run before setContentView, so the title bar is
        // removed ahead of installing the layout.
        getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        mostCurrent = this;
        // The shared activity reference is cleared until afterFirstLayout builds a new activityBA.
        // Code that checks it does not see the stale one from a previous instance.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		// The layout has no size yet, so the real setup is deferred to WaitForLayout, which starts
		// polling after 5 ms.
		BA.handler.postDelayed(new WaitForLayout(), 5);
	}
	/**
	 * Polls every 5 ms until the root layout reports a non-zero width. It then pins the layout
	 * params to the measured width and height, so later views can be placed against fixed
	 * dimensions, and runs afterFirstLayout once.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
            // mostCurrent becomes null if the activity is paused before layout finishes. Polling
            // stops in that case instead of touching a gone instance.
            if (mostCurrent == null)
                return;
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Runs once per instance after layout. It builds the per-activity context and the activity
	 * wrapper, then in strict order runs process globals, then per-activity globals, then
	 * activity_create, then a resume. _activity_create relies on the wrappers that _globals
	 * creates, so the globals step must come first.
	 */
	private void afterFirstLayout() {
        // A newer instance may have replaced this one while layout was pending, in which case this
        // stale instance does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.seltaro.drivi", "com.seltaro.drivi.activitysession");
        
        // Only a weak reference is published, so the process-wide object does not keep a finished
        // activity alive.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids start again from zero for the new activity's views.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the SHELL and CREATE events are raised first, and the activity wrapper is
        // rebuilt against the shell before the normal steps continue.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "com.seltaro.drivi.activitysession", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (activitysession) Create, isFirst = " + isFirst + " **");
        // isFirst is passed to activity_create and then cleared, so only the first creation in the
        // process reports true.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have started another activity or finished this one. If this instance
		// is no longer current, the resume event is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (activitysession) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called through reflection on API 11 and later, so menu items
        // added during activity_create are shown. Any failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
       if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // setShowAsAction is called through reflection with value 1
				        // (SHOW_AS_ACTION_IF_ROOM). A failure leaves the item in the overflow menu
				        // and is only printed.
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
@Override
 public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The focus event is raised only when a matching handler exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
}
/**
 * Raises the item's event with the suffix _click and the item title as sender, then reports the
 * click as handled.
 */
private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
	private final String eventName;
	public B4AMenuItemsClickListener(String eventName) {
		this.eventName = eventName;
	}
	public boolean onMenuItemClick(android.view.MenuItem item) {
		processBA.raiseEvent(item.getTitle(), eventName + "_click");
		return true;
	}
}
    public static Class<?> getObject() {
		return activitysession.class;
	}
    /**
     * Sends a key code to the activity_keypress handler. A null or true result counts as handled.
     * A false result for the back key finishes the activity. Any other false result lets the
     * system handle the key.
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
@Override
 public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (onKeySubExist == null)
        onKeySubExist = processBA.subExists("activity_keypress");
    if (onKeySubExist) {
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
		// The new intent replaces the stored one, so later calls to getIntent see it.
		this.setIntent(intent);
	}
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (activitysession) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Only an instance that is not finishing is remembered. The next onCreate can then finish
        // it instead of leaving two copies alive.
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
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
	}
     @Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
         // Activity results are passed on to processBA unchanged.
         processBA.onActivityResult(requestCode, resultCode, data);
	}
    /**
     * Holds the activity weakly and raises activity_resume only if that same activity is still
     * current when the posted message runs. Otherwise a quick pause and resume could deliver the
     * event to a gone instance.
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
            BA.LogInfo("** Activity (activitysession) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	private static void initializeGlobals() {
		// Raises the globals event, which reaches _globals and creates fresh wrappers for every
		// view field.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Looks up the main class by the app's package name and calls its initializeProcessGlobals
     * through reflection. Any failure, such as a missing class or method, is rethrown unchecked
     * and stops creation.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            return;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
	}

/**
 * Fills the screen once the view wrappers exist. It sets up the navigation drawer, loads
 * LayoutSession into the drawer's content panel, builds the two counter pages into a tabbed pager,
 * then applies the Roboto Light font to the whole activity. The labels only get their values
 * later, from _initialize.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.setTag((Object)("ActivitySession"));
// The drawer gets its title, icon, accent colour RGB(51, 181, 229) and a Dark style, with an empty
// item list. The Up event name and this activity's wrapper and class tell it where to deliver
// events.
mostCurrent._navigationdrawer._initialize(mostCurrent.activityBA,"Dettaglio Sessione","session_light.png",anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (51),(int) (181),(int) (229)),"Dark",anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True,(anywheresoftware.b4a.objects.collections.List) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List) (anywheresoftware.b4a.keywords.Common.Null))),"Up",(Object)(mostCurrent._activity),(Object)(activitysession.getObject()));
mostCurrent._navigationdrawer._drawerlayout.getContentPanel().LoadLayout("LayoutSession",mostCurrent.activityBA);
// Locking the start-side drawer closed stops it from being swiped open, so this screen only shows
// the Up arrow and its own menu item.
mostCurrent._navigationdrawer._drawerlayout.SetLockMode(mostCurrent._navigationdrawer._drawerlayout.GRAVITY_START,mostCurrent._navigationdrawer._drawerlayout.LOCK_MODE_LOCKED_CLOSED);
// The Delete_Click event name matches _delete_click below, which asks for confirmation before
// removing the session.
mostCurrent._navigationdrawer._addmenuitem("Delete","Delete_Click","delete_light.png");
mostCurrent._pc_contact.Initialize(mostCurrent.activityBA);
// The SMS page is added before the calls page, so it is tab 0 and calls is tab 1. Both titles go
// through _translate.
mostCurrent._pc_contact.AddPage((android.view.View)(_createsmspage().getObject()),mostCurrent._common._translate(mostCurrent.activityBA,"Sms"));
mostCurrent._pc_contact.AddPage((android.view.View)(_createcallspage().getObject()),mostCurrent._common._translate(mostCurrent.activityBA,"Chiamate"));
// The pager's event prefix Pager matches the empty _pager_pagechanged and _pager_pagecreated
// handlers below.
mostCurrent._avp_contacts.Initialize(mostCurrent.activityBA,mostCurrent._pc_contact,"Pager");
mostCurrent._tb_contact.Initialize(mostCurrent.activityBA,mostCurrent._avp_contacts);
mostCurrent._tb_contact.setLineHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
mostCurrent._tb_contact.setUpperCaseTitle(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._tb_contact.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._tb_contact.setLineColorCenter(anywheresoftware.b4a.keywords.Common.Colors.Gray);
mostCurrent._tb_contact.setTextColorCenter(anywheresoftware.b4a.keywords.Common.Colors.Black);
// The tab strip fills pnlsmscall.
mostCurrent._pnlsmscall.AddView((android.view.View)(mostCurrent._tb_contact.getObject()),(int) (0),(int) (0),android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.MATCH_PARENT);
mostCurrent._pnl32a.Initialize(mostCurrent.activityBA,"");
mostCurrent._pnl32a.setColor(anywheresoftware.b4a.keywords.Common.Colors.Gray);
// A 2 dip grey line sits 30 dip from the top, directly under the tab titles. The pager below
// starts at the same offset and is added after it, so the pager is drawn on top of the line.
mostCurrent._pnlsmscall.AddView((android.view.View)(mostCurrent._pnl32a.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)),mostCurrent._activity.getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)));
// The pager starts 30 dip down and is as tall as pnlsmscall itself, so its bottom part reaches
// past the panel's lower edge.
mostCurrent._pnlsmscall.AddView((android.view.View)(mostCurrent._avp_contacts.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)),mostCurrent._activity.getWidth(),mostCurrent._pnlsmscall.getHeight());
mostCurrent._common._setapplicationfont(mostCurrent.activityBA,(anywheresoftware.b4a.objects.PanelWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._activity.getObject()))),(anywheresoftware.b4a.keywords.constants.TypefaceWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.constants.TypefaceWrapper(), anywheresoftware.b4a.keywords.constants.TypefaceWrapper.LoadFromAssets("Roboto-Light.ttf"))));
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
mostCurrent._activity.Finish();
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(activitysessions.getObject()));
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Builds the calls page: a transparent panel holding four white shadowed cards in one row. Each
 * card shows a large count over a small title: received, started from this app, started outside
 * it, and answered. The card and label wrappers live in shared fields, so this must run after
 * _globals and must not run again for the same instance.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _createcallspage() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _panel1 = null;
int _cardwidth = 0;
int _cardgap = 0;
_panel1 = new anywheresoftware.b4a.objects.PanelWrapper();
_panel1.Initialize(mostCurrent.activityBA,"");
_panel1.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
// Each wrapper created by _globals must be initialized before its size, colour or parent can be
// set.
mostCurrent._pnl23.Initialize(mostCurrent.activityBA,"");
mostCurrent._lcallsreceived.Initialize(mostCurrent.activityBA,"");
mostCurrent._lcallsreceivedtitle.Initialize(mostCurrent.activityBA,"");
mostCurrent._pnl31.Initialize(mostCurrent.activityBA,"");
mostCurrent._lcallsstarted.Initialize(mostCurrent.activityBA,"");
mostCurrent._lcallsstartedtitle.Initialize(mostCurrent.activityBA,"");
mostCurrent._pnl32.Initialize(mostCurrent.activityBA,"");
mostCurrent._lcallsstartednodrivi.Initialize(mostCurrent.activityBA,"");
mostCurrent._lcallsstartednodrivititle.Initialize(mostCurrent.activityBA,"");
mostCurrent._pnl33.Initialize(mostCurrent.activityBA,"");
mostCurrent._lcallsanswered.Initialize(mostCurrent.activityBA,"");
mostCurrent._lcallsansweredtitle.Initialize(mostCurrent.activityBA,"");
// Counts use 40 and titles 15. The titles are reset to 13 further down, after their text is set.
mostCurrent._lcallsreceived.setTextSize((float) (40));
mostCurrent._lcallsreceivedtitle.setTextSize((float) (15));
mostCurrent._lcallsstarted.setTextSize((float) (40));
mostCurrent._lcallsstartedtitle.setTextSize((float) (15));
mostCurrent._lcallsstartednodrivi.setTextSize((float) (40));
mostCurrent._lcallsstartednodrivititle.setTextSize((float) (15));
mostCurrent._lcallsanswered.setTextSize((float) (40));
mostCurrent._lcallsansweredtitle.setTextSize((float) (15));
// A quarter of the activity width less 10 pixels. For example, an activity 720 pixels wide gives
// cards 170 pixels wide.
_cardwidth = (int) ((mostCurrent._activity.getWidth()/(double)4)-10);
// The 5 dip gap between cards. At density 1 this is 5 pixels.
_cardgap = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5));
mostCurrent._pnl23.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._pnl31.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._pnl32.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._pnl33.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
// The first card starts 10 pixels from the left, counted in raw pixels, and 20 dip from the top,
// with a height of 90 dip.
_panel1.AddView((android.view.View)(mostCurrent._pnl23.getObject()),(int) (10),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),_cardwidth,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (90)));
// Each later card starts at the previous card's left plus its width plus the gap. With 720 pixels
// at density 1, the cards start at 10, 185, 360 and 535, and the last one ends at 705.
_panel1.AddView((android.view.View)(mostCurrent._pnl31.getObject()),(int) (mostCurrent._pnl23.getLeft()+mostCurrent._pnl23.getWidth()+_cardgap),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),_cardwidth,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (90)));
_panel1.AddView((android.view.View)(mostCurrent._pnl32.getObject()),(int) (mostCurrent._pnl31.getLeft()+mostCurrent._pnl31.getWidth()+_cardgap),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),_cardwidth,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (90)));
_panel1.AddView((android.view.View)(mostCurrent._pnl33.getObject()),(int) (mostCurrent._pnl32.getLeft()+mostCurrent._pnl32.getWidth()+_cardgap),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),_cardwidth,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (90)));
// Each card gets the dropshadow background through _setbackgroundbyname.
mostCurrent._common._setbackgroundbyname(mostCurrent.activityBA,(anywheresoftware.b4a.objects.ConcreteViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._pnl23.getObject()))),"dropshadow");
mostCurrent._common._setbackgroundbyname(mostCurrent.activityBA,(anywheresoftware.b4a.objects.ConcreteViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._pnl31.getObject()))),"dropshadow");
mostCurrent._common._setbackgroundbyname(mostCurrent.activityBA,(anywheresoftware.b4a.objects.ConcreteViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._pnl32.getObject()))),"dropshadow");
mostCurrent._common._setbackgroundbyname(mostCurrent.activityBA,(anywheresoftware.b4a.objects.ConcreteViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._pnl33.getObject()))),"dropshadow");
// The count fills the top half of the card. For a 90 dip card at density 1 it is 45 pixels tall.
mostCurrent._pnl23.AddView((android.view.View)(mostCurrent._lcallsreceived.getObject()),(int) (0),(int) (0),mostCurrent._pnl23.getWidth(),(int) (mostCurrent._pnl23.getHeight()/(double)2));
// The title's top equals the card height minus the count height, and its height is that same
// remainder minus 4 dip. With a 90 pixel card this gives top 45 and height 41, so it sits under
// the count.
mostCurrent._pnl23.AddView((android.view.View)(mostCurrent._lcallsreceivedtitle.getObject()),(int) (0),(int) (mostCurrent._pnl23.getHeight()-mostCurrent._lcallsreceived.getHeight()),mostCurrent._pnl23.getWidth(),(int) (mostCurrent._pnl23.getHeight()-mostCurrent._lcallsreceived.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))));
mostCurrent._lcallsreceived.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._lcallsreceivedtitle.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._pnl31.AddView((android.view.View)(mostCurrent._lcallsstarted.getObject()),(int) (0),(int) (0),mostCurrent._pnl31.getWidth(),(int) (mostCurrent._pnl31.getHeight()/(double)2));
mostCurrent._pnl31.AddView((android.view.View)(mostCurrent._lcallsstartedtitle.getObject()),(int) (0),(int) (mostCurrent._pnl31.getHeight()-mostCurrent._lcallsstarted.getHeight()),mostCurrent._pnl31.getWidth(),(int) (mostCurrent._pnl31.getHeight()-mostCurrent._lcallsstarted.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))));
mostCurrent._lcallsstarted.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._lcallsstartedtitle.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._pnl32.AddView((android.view.View)(mostCurrent._lcallsstartednodrivi.getObject()),(int) (0),(int) (0),mostCurrent._pnl32.getWidth(),(int) (mostCurrent._pnl32.getHeight()/(double)2));
mostCurrent._pnl32.AddView((android.view.View)(mostCurrent._lcallsstartednodrivititle.getObject()),(int) (0),(int) (mostCurrent._pnl32.getHeight()-mostCurrent._lcallsstartednodrivi.getHeight()),mostCurrent._pnl32.getWidth(),(int) (mostCurrent._pnl32.getHeight()-mostCurrent._lcallsstartednodrivi.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))));
mostCurrent._lcallsstartednodrivi.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._lcallsstartednodrivititle.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._pnl33.AddView((android.view.View)(mostCurrent._lcallsanswered.getObject()),(int) (0),(int) (0),mostCurrent._pnl33.getWidth(),(int) (mostCurrent._pnl33.getHeight()/(double)2));
mostCurrent._pnl33.AddView((android.view.View)(mostCurrent._lcallsansweredtitle.getObject()),(int) (0),(int) (mostCurrent._pnl33.getHeight()-mostCurrent._lcallsanswered.getHeight()),mostCurrent._pnl33.getWidth(),(int) (mostCurrent._pnl33.getHeight()-mostCurrent._lcallsanswered.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))));
mostCurrent._lcallsanswered.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._lcallsansweredtitle.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
// The card titles are passed through _translate. The counts themselves are filled later by
// _initialize.
mostCurrent._lcallsreceivedtitle.setText((Object)(mostCurrent._common._translate(mostCurrent.activityBA,"Ricevute")));
mostCurrent._lcallsstartedtitle.setText((Object)(mostCurrent._common._translate(mostCurrent.activityBA,"Avviate con Drivi")));
mostCurrent._lcallsstartednodrivititle.setText((Object)(mostCurrent._common._translate(mostCurrent.activityBA,"Avviate no Drivi")));
mostCurrent._lcallsansweredtitle.setText((Object)(mostCurrent._common._translate(mostCurrent.activityBA,"Risposte")));
mostCurrent._lcallsreceivedtitle.setTextSize((float) (13));
mostCurrent._lcallsstartedtitle.setTextSize((float) (13));
mostCurrent._lcallsstartednodrivititle.setTextSize((float) (13));
mostCurrent._lcallsansweredtitle.setTextSize((float) (13));
// The font is applied to each card separately, so it reaches both labels inside that card.
mostCurrent._common._setapplicationfont(mostCurrent.activityBA,mostCurrent._pnl23,(anywheresoftware.b4a.keywords.constants.TypefaceWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.constants.TypefaceWrapper(), anywheresoftware.b4a.keywords.constants.TypefaceWrapper.LoadFromAssets("Roboto-Light.ttf"))));
mostCurrent._common._setapplicationfont(mostCurrent.activityBA,mostCurrent._pnl31,(anywheresoftware.b4a.keywords.constants.TypefaceWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.constants.TypefaceWrapper(), anywheresoftware.b4a.keywords.constants.TypefaceWrapper.LoadFromAssets("Roboto-Light.ttf"))));
mostCurrent._common._setapplicationfont(mostCurrent.activityBA,mostCurrent._pnl32,(anywheresoftware.b4a.keywords.constants.TypefaceWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.constants.TypefaceWrapper(), anywheresoftware.b4a.keywords.constants.TypefaceWrapper.LoadFromAssets("Roboto-Light.ttf"))));
mostCurrent._common._setapplicationfont(mostCurrent.activityBA,mostCurrent._pnl33,(anywheresoftware.b4a.keywords.constants.TypefaceWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.constants.TypefaceWrapper(), anywheresoftware.b4a.keywords.constants.TypefaceWrapper.LoadFromAssets("Roboto-Light.ttf"))));
return _panel1;
}
/**
 * Builds the SMS page in the same way as the calls page, with five cards: received, read, replied,
 * sent from this app and sent outside it. It uses fifths of the width instead of quarters and
 * shares the same wrapper fields, so the same order rules apply.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _createsmspage() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _panel1 = null;
int _cardwidth = 0;
int _cardgap = 0;
_panel1 = new anywheresoftware.b4a.objects.PanelWrapper();
_panel1.Initialize(mostCurrent.activityBA,"");
_panel1.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._pnl11.Initialize(mostCurrent.activityBA,"");
mostCurrent._lmessaggireceived.Initialize(mostCurrent.activityBA,"");
mostCurrent._lmessaggireceivedtitle.Initialize(mostCurrent.activityBA,"");
mostCurrent._pnl12.Initialize(mostCurrent.activityBA,"");
mostCurrent._lmessaggiread.Initialize(mostCurrent.activityBA,"");
mostCurrent._lmessaggireadtitle.Initialize(mostCurrent.activityBA,"");
mostCurrent._pnl13.Initialize(mostCurrent.activityBA,"");
mostCurrent._lmessaggireplied.Initialize(mostCurrent.activityBA,"");
mostCurrent._lmessaggirepliedtitle.Initialize(mostCurrent.activityBA,"");
mostCurrent._pnl21.Initialize(mostCurrent.activityBA,"");
mostCurrent._lmessaggisent.Initialize(mostCurrent.activityBA,"");
mostCurrent._lmessaggisenttitle.Initialize(mostCurrent.activityBA,"");
mostCurrent._pnl22.Initialize(mostCurrent.activityBA,"");
mostCurrent._lmessaggisentnodrivi.Initialize(mostCurrent.activityBA,"");
mostCurrent._lmessaggisentnodrivititle.Initialize(mostCurrent.activityBA,"");
mostCurrent._lmessaggireceived.setTextSize((float) (40));
mostCurrent._lmessaggireceivedtitle.setTextSize((float) (15));
mostCurrent._lmessaggiread.setTextSize((float) (40));
mostCurrent._lmessaggireadtitle.setTextSize((float) (15));
mostCurrent._lmessaggireplied.setTextSize((float) (40));
mostCurrent._lmessaggirepliedtitle.setTextSize((float) (15));
mostCurrent._lmessaggisent.setTextSize((float) (40));
mostCurrent._lmessaggisenttitle.setTextSize((float) (15));
mostCurrent._lmessaggisentnodrivi.setTextSize((float) (40));
mostCurrent._lmessaggisentnodrivititle.setTextSize((float) (15));
// A fifth of the activity width less 10 pixels. An activity 720 pixels wide gives 134 pixel cards.
_cardwidth = (int) ((mostCurrent._activity.getWidth()/(double)5)-10);
_cardgap = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5));
mostCurrent._pnl11.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._pnl12.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._pnl13.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._pnl21.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._pnl22.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
// Cards are chained left to right from x = 10 with the 5 dip gap. At 720 pixels and density 1 they
// start at 10, 149, 288, 427 and 566, and the last one ends at 700.
_panel1.AddView((android.view.View)(mostCurrent._pnl11.getObject()),(int) (10),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),_cardwidth,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (90)));
_panel1.AddView((android.view.View)(mostCurrent._pnl12.getObject()),(int) (mostCurrent._pnl11.getLeft()+mostCurrent._pnl11.getWidth()+_cardgap),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),_cardwidth,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (90)));
_panel1.AddView((android.view.View)(mostCurrent._pnl13.getObject()),(int) (mostCurrent._pnl12.getLeft()+mostCurrent._pnl12.getWidth()+_cardgap),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),_cardwidth,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (90)));
_panel1.AddView((android.view.View)(mostCurrent._pnl21.getObject()),(int) (mostCurrent._pnl13.getLeft()+mostCurrent._pnl13.getWidth()+_cardgap),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),_cardwidth,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (90)));
_panel1.AddView((android.view.View)(mostCurrent._pnl22.getObject()),(int) (mostCurrent._pnl21.getLeft()+mostCurrent._pnl21.getWidth()+_cardgap),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),_cardwidth,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (90)));
mostCurrent._common._setbackgroundbyname(mostCurrent.activityBA,(anywheresoftware.b4a.objects.ConcreteViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._pnl11.getObject()))),"dropshadow");
mostCurrent._common._setbackgroundbyname(mostCurrent.activityBA,(anywheresoftware.b4a.objects.ConcreteViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._pnl12.getObject()))),"dropshadow");
mostCurrent._common._setbackgroundbyname(mostCurrent.activityBA,(anywheresoftware.b4a.objects.ConcreteViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._pnl13.getObject()))),"dropshadow");
mostCurrent._common._setbackgroundbyname(mostCurrent.activityBA,(anywheresoftware.b4a.objects.ConcreteViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._pnl21.getObject()))),"dropshadow");
mostCurrent._common._setbackgroundbyname(mostCurrent.activityBA,(anywheresoftware.b4a.objects.ConcreteViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._pnl22.getObject()))),"dropshadow");
// Same split as the calls cards: the count takes the top half and the title fills the rest, less 4
// dip.
mostCurrent._pnl11.AddView((android.view.View)(mostCurrent._lmessaggireceived.getObject()),(int) (0),(int) (0),mostCurrent._pnl11.getWidth(),(int) (mostCurrent._pnl11.getHeight()/(double)2));
mostCurrent._pnl11.AddView((android.view.View)(mostCurrent._lmessaggireceivedtitle.getObject()),(int) (0),(int) (mostCurrent._pnl11.getHeight()-mostCurrent._lmessaggireceived.getHeight()),mostCurrent._pnl11.getWidth(),(int) (mostCurrent._pnl11.getHeight()-mostCurrent._lmessaggireceived.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))));
mostCurrent._lmessaggireceived.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._lmessaggireceivedtitle.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._pnl12.AddView((android.view.View)(mostCurrent._lmessaggiread.getObject()),(int) (0),(int) (0),mostCurrent._pnl12.getWidth(),(int) (mostCurrent._pnl12.getHeight()/(double)2));
mostCurrent._pnl12.AddView((android.view.View)(mostCurrent._lmessaggireadtitle.getObject()),(int) (0),(int) (mostCurrent._pnl12.getHeight()-mostCurrent._lmessaggiread.getHeight()),mostCurrent._pnl12.getWidth(),(int) (mostCurrent._pnl12.getHeight()-mostCurrent._lmessaggiread.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))));
mostCurrent._lmessaggiread.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._lmessaggireadtitle.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._pnl13.AddView((android.view.View)(mostCurrent._lmessaggireplied.getObject()),(int) (0),(int) (0),mostCurrent._pnl13.getWidth(),(int) (mostCurrent._pnl13.getHeight()/(double)2));
mostCurrent._pnl13.AddView((android.view.View)(mostCurrent._lmessaggirepliedtitle.getObject()),(int) (0),(int) (mostCurrent._pnl13.getHeight()-mostCurrent._lmessaggireplied.getHeight()),mostCurrent._pnl13.getWidth(),(int) (mostCurrent._pnl13.getHeight()-mostCurrent._lmessaggireplied.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))));
mostCurrent._lmessaggireplied.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._lmessaggirepliedtitle.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._pnl21.AddView((android.view.View)(mostCurrent._lmessaggisent.getObject()),(int) (0),(int) (0),mostCurrent._pnl21.getWidth(),(int) (mostCurrent._pnl21.getHeight()/(double)2));
mostCurrent._pnl21.AddView((android.view.View)(mostCurrent._lmessaggisenttitle.getObject()),(int) (0),(int) (mostCurrent._pnl21.getHeight()-mostCurrent._lmessaggisent.getHeight()),mostCurrent._pnl21.getWidth(),(int) (mostCurrent._pnl21.getHeight()-mostCurrent._lmessaggisent.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))));
mostCurrent._lmessaggisent.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._lmessaggisenttitle.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._pnl22.AddView((android.view.View)(mostCurrent._lmessaggisentnodrivi.getObject()),(int) (0),(int) (0),mostCurrent._pnl22.getWidth(),(int) (mostCurrent._pnl22.getHeight()/(double)2));
mostCurrent._pnl22.AddView((android.view.View)(mostCurrent._lmessaggisentnodrivititle.getObject()),(int) (0),(int) (mostCurrent._pnl22.getHeight()-mostCurrent._lmessaggisentnodrivi.getHeight()),mostCurrent._pnl22.getWidth(),(int) (mostCurrent._pnl22.getHeight()-mostCurrent._lmessaggisentnodrivi.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))));
mostCurrent._lmessaggisentnodrivi.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._lmessaggisentnodrivititle.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
// Titles are passed through _translate. The two sent titles use size 12 below, not 13, leaving
// more room for their longer text.
mostCurrent._lmessaggireceivedtitle.setText((Object)(mostCurrent._common._translate(mostCurrent.activityBA,"Ricevuti")));
mostCurrent._lmessaggireadtitle.setText((Object)(mostCurrent._common._translate(mostCurrent.activityBA,"Letti")));
mostCurrent._lmessaggirepliedtitle.setText((Object)(mostCurrent._common._translate(mostCurrent.activityBA,"Risposti")));
mostCurrent._lmessaggisenttitle.setText((Object)(mostCurrent._common._translate(mostCurrent.activityBA,"Inviati con Drivi")));
mostCurrent._lmessaggisentnodrivititle.setText((Object)(mostCurrent._common._translate(mostCurrent.activityBA,"Inviati no Drivi")));
mostCurrent._lmessaggireceivedtitle.setTextSize((float) (13));
mostCurrent._lmessaggireadtitle.setTextSize((float) (13));
mostCurrent._lmessaggirepliedtitle.setTextSize((float) (13));
mostCurrent._lmessaggisenttitle.setTextSize((float) (12));
mostCurrent._lmessaggisentnodrivititle.setTextSize((float) (12));
mostCurrent._common._setapplicationfont(mostCurrent.activityBA,mostCurrent._pnl11,(anywheresoftware.b4a.keywords.constants.TypefaceWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.constants.TypefaceWrapper(), anywheresoftware.b4a.keywords.constants.TypefaceWrapper.LoadFromAssets("Roboto-Light.ttf"))));
mostCurrent._common._setapplicationfont(mostCurrent.activityBA,mostCurrent._pnl12,(anywheresoftware.b4a.keywords.constants.TypefaceWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.constants.TypefaceWrapper(), anywheresoftware.b4a.keywords.constants.TypefaceWrapper.LoadFromAssets("Roboto-Light.ttf"))));
mostCurrent._common._setapplicationfont(mostCurrent.activityBA,mostCurrent._pnl13,(anywheresoftware.b4a.keywords.constants.TypefaceWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.constants.TypefaceWrapper(), anywheresoftware.b4a.keywords.constants.TypefaceWrapper.LoadFromAssets("Roboto-Light.ttf"))));
mostCurrent._common._setapplicationfont(mostCurrent.activityBA,mostCurrent._pnl21,(anywheresoftware.b4a.keywords.constants.TypefaceWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.constants.TypefaceWrapper(), anywheresoftware.b4a.keywords.constants.TypefaceWrapper.LoadFromAssets("Roboto-Light.ttf"))));
mostCurrent._common._setapplicationfont(mostCurrent.activityBA,mostCurrent._pnl22,(anywheresoftware.b4a.keywords.constants.TypefaceWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.constants.TypefaceWrapper(), anywheresoftware.b4a.keywords.constants.TypefaceWrapper.LoadFromAssets("Roboto-Light.ttf"))));
return _panel1;
}
/**
 * Shows a blocking Yes/No dialog. Only a positive answer deletes the session whose key _initialize
 * stored, shows a long toast and leaves through _up_click. Any other answer leaves everything as
 * it is.
 */
public static String  _delete_click() throws Exception{
int _return = 0;
sessions _s = null;
_return = anywheresoftware.b4a.keywords.Common.Msgbox2(mostCurrent._common._translate(mostCurrent.activityBA,"Tutti i dati verranno eliminati"),mostCurrent._common._translate(mostCurrent.activityBA,"Confermi?"),mostCurrent._common._translate(mostCurrent.activityBA,"Si"),"",mostCurrent._common._translate(mostCurrent.activityBA,"No"),(android.graphics.Bitmap) (anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_return==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
// A new sessions object is created and initialized with processBA just for this delete.
// _sessionkey is empty if _initialize never ran.
_s = new sessions();
_s._initialize(processBA);
_s._deletesession(_sessionkey);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(mostCurrent._common._translate(mostCurrent.activityBA,"Sessione eliminata"),anywheresoftware.b4a.keywords.Common.True);
_up_click();
 };
return "";
}
/**
 * Replaces every view field with a new, uninitialized wrapper each time an instance is created.
 * References held from an earlier instance are dropped. Later code must call Initialize or load a
 * layout before using these wrappers.
 */
public static String  _globals() throws Exception{
mostCurrent._navigationdrawer = new navigationdrawer();
mostCurrent._lstartedat = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnl11 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lmessaggireceived = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lmessaggireceivedtitle = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnl12 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lmessaggiread = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lmessaggireadtitle = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnl13 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lmessaggireplied = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lmessaggirepliedtitle = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnl21 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lmessaggisent = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lmessaggisenttitle = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnl22 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lmessaggisentnodrivi = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lmessaggisentnodrivititle = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnl23 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lcallsreceived = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lcallsreceivedtitle = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnl31 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lcallsstarted = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lcallsstartedtitle = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnl32 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lcallsstartednodrivi = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lcallsstartednodrivititle = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnl33 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lcallsanswered = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lcallsansweredtitle = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lscoreperc = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnl32a = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._tb_contact = new de.amberhome.viewpager.AHViewPagerTabs();
mostCurrent._pc_contact = new de.amberhome.viewpager.AHPageContainer();
mostCurrent._avp_contacts = new de.amberhome.viewpager.AHViewPager();
mostCurrent._pnlsmscall = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlscoreperc = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lpercatt = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lvdetails = new anywheresoftware.b4a.objects.ListViewWrapper();
return "";
}
/**
 * Fills the header, the detail list and all counters from session _l, and stores its identifier in
 * _sessionkey. It expects _activity_create to have built the views first. It also changes the
 * shared DateTime date and time formats, which stay in effect after this method returns.
 */
public static String  _initialize(session _l) throws Exception{
int _r = 0;
int _g = 0;
String _duration = "";
String _points = "";
String _distance = "";
String _speed = "";
String _overlimit = "";
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat(mostCurrent._common._getdateformat(mostCurrent.activityBA));
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat(anywheresoftware.b4a.keywords.Common.DateTime.getDeviceDefaultTimeFormat());
_sessionkey = _l._sessionid;
// The start line is the weekday name, the date, a fixed connecting word, then the time, all in the
// formats set just above.
mostCurrent._lstartedat.setText((Object)(mostCurrent._dateutils._getdayofweekname(mostCurrent.activityBA,_l._startedat)+" "+anywheresoftware.b4a.keywords.Common.DateTime.Date(_l._startedat)+" "+"alle"+" "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_l._startedat)));
// A score of -1 shows a dash and skips the colour step below, so the panel keeps the colour from
// the layout.
if (_l._getscorepercent()==-1) { 
mostCurrent._lscoreperc.setText((Object)("-"));
 }else {
mostCurrent._lscoreperc.setText((Object)(_l._getscorepercent()));
 };
mostCurrent._lpercatt.setText((Object)(mostCurrent._common._translate(mostCurrent.activityBA,"% di attenzione")));
if (_l._getscorepercent()>=0) { 
// background shifts from red to green as the attention percentage grows
_g = (int) (_l._getscorepercent()*255/(double)100*2);
// r is 510 minus g. At 30 percent, r = 357, which is clamped to 255, giving RGB(255, 153, 68).
_r = (int) ((_g-510)*-1);
// Both channels are clamped to 68..255. At 0 percent the colour is RGB(255, 68, 68). At 50 percent
// both are 255. At 70 percent it is RGB(153, 255, 68). At 100 percent it is RGB(68, 255, 68).
if (_r>255) { 
_r = (int) (255);
 }else if(_r<68) { 
_r = (int) (68);
 };
if (_g>255) { 
_g = (int) (255);
 }else if(_g<68) { 
_g = (int) (68);
 };
mostCurrent._pnlscoreperc.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(_r,_g,(int) (68)));
 };
// Each row in the detail list is 30 dip tall, matching the 30 dip icon set below.
mostCurrent._lvdetails.getTwoLinesAndBitmap().setItemHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
// Only non-zero parts are added. For 1 hour, 0 minutes and 5 seconds the text gets the hours and
// seconds parts but no minutes. A zero duration leaves only the prefix.
_duration = mostCurrent._common._translate(mostCurrent.activityBA,"Durata ");
if (_l._getduration().Hours>0) { 
_duration = _duration+anywheresoftware.b4a.BA.NumberToString(_l._getduration().Hours)+mostCurrent._common._translate(mostCurrent.activityBA," ore ");};
if (_l._getduration().Minutes>0) { 
_duration = _duration+anywheresoftware.b4a.BA.NumberToString(_l._getduration().Minutes)+mostCurrent._common._translate(mostCurrent.activityBA," minuti ");};
if (_l._getduration().Seconds>0) { 
_duration = _duration+anywheresoftware.b4a.BA.NumberToString(_l._getduration().Seconds)+mostCurrent._common._translate(mostCurrent.activityBA," secondi");};
mostCurrent._lvdetails.AddTwoLinesAndBitmap(_duration,"",anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"10_device_access_data_usage.png").getObject());
// The total score is formatted with at least one integer digit and at most two decimals, then
// placed into the {1} slot of the translated text.
_points = mostCurrent._common._translatewithargs(mostCurrent.activityBA,"Hai totalizzato {1} punti di attenzione",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{anywheresoftware.b4a.keywords.Common.NumberFormat(_l._gettotalscore(),1,(int) (2))}));
mostCurrent._lvdetails.AddTwoLinesAndBitmap(_points,"",anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"3_rating.png").getObject());
// A distance of exactly 0 gives the cannot-calculate message. Any other value below 1 is shown in
// metres with no decimals, so 0.35 becomes 350. Values of 1 or more are shown in kilometres with
// up to two decimals.
if (_l._getdistance()==0) { 
_distance = mostCurrent._common._translate(mostCurrent.activityBA,"Impossibile calcolare la distanza");
 }else if(_l._getdistance()<1) { 
_distance = mostCurrent._common._translatewithargs(mostCurrent.activityBA,"Hai percorso {1} metri",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{anywheresoftware.b4a.keywords.Common.NumberFormat(_l._getdistance()*1000,0,(int) (0))}));
 }else {
_distance = mostCurrent._common._translatewithargs(mostCurrent.activityBA,"Hai percorso {1} kilometri",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{anywheresoftware.b4a.keywords.Common.NumberFormat(_l._getdistance(),1,(int) (2))}));
 };
mostCurrent._lvdetails.AddTwoLinesAndBitmap(_distance,"",anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"7-location-directions.png").getObject());
// An average of exactly 0 gives the cannot-calculate message. Otherwise the speed is shown with up
// to one decimal.
if (_l._getspeedavg()==0) { 
_speed = mostCurrent._common._translate(mostCurrent.activityBA,"Impossibile calcolare la velocit\u00e0 media");
 }else {
_speed = mostCurrent._common._translatewithargs(mostCurrent.activityBA,"Alla velocit\u00e0 media di {1} km/h",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{anywheresoftware.b4a.keywords.Common.NumberFormat(_l._getspeedavg(),1,(int) (1))}));
 };
mostCurrent._lvdetails.AddTwoLinesAndBitmap(_speed,"",anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"2-speed-avg.png").getObject());
// -1 means the share could not be calculated and 0 means the limit was never exceeded. Any other
// value is placed into the {1} slot through NumberToString.
if (_l._gettimelimitpercent()==-1) { 
_overlimit = mostCurrent._common._translate(mostCurrent.activityBA,"Impossibile calcolare la % di superamento limite");
 }else if(_l._gettimelimitpercent()==0) { 
_overlimit = mostCurrent._common._translate(mostCurrent.activityBA,"Non hai mai superato il limite di velocit\u00e0");
 }else {
_overlimit = mostCurrent._common._translatewithargs(mostCurrent.activityBA,"Oltre il limite per circa l' {1}% del tempo",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{anywheresoftware.b4a.BA.NumberToString(_l._gettimelimitpercent())}));
 };
mostCurrent._lvdetails.AddTwoLinesAndBitmap(_overlimit,"",anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"2-speed-limit.png").getObject());
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
// This label belongs to the list's TwoLinesAndBitmap template, not to one row, so the restyling
// covers the rows built from that template.
_lbl = mostCurrent._lvdetails.getTwoLinesAndBitmap().Label;
_lbl.setTop(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)));
// The text starts 38 dip from the left, to the right of the 30 dip icon that sits at 2 dip.
_lbl.setLeft(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (38)));
_lbl.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
_lbl.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_lbl.setTextSize((float) (14));
_lbl.setTypeface(anywheresoftware.b4a.keywords.constants.TypefaceWrapper.LoadFromAssets("Roboto-Light.ttf"));
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_iv = mostCurrent._lvdetails.getTwoLinesAndBitmap().ImageView;
_iv.setTop(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)));
_iv.setLeft(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)));
_iv.setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
_iv.setWidth(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
_iv.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
// The counters are filled straight from the session fields into the labels that _createsmspage and
// _createcallspage placed on the cards.
mostCurrent._lmessaggireceived.setText((Object)(_l._smsreceived));
mostCurrent._lmessaggiread.setText((Object)(_l._smsread));
mostCurrent._lmessaggireplied.setText((Object)(_l._smsreply));
mostCurrent._lmessaggisent.setText((Object)(_l._smssentdrivi));
mostCurrent._lmessaggisentnodrivi.setText((Object)(_l._smssentnodrivi));
mostCurrent._lcallsreceived.setText((Object)(_l._callincoming));
mostCurrent._lcallsstarted.setText((Object)(_l._calloutgoingdrivi));
mostCurrent._lcallsstartednodrivi.setText((Object)(_l._calloutgoingnodrivi));
mostCurrent._lcallsanswered.setText((Object)(_l._callreply));
return "";
}
/**
 * Empty handlers for the Pager events. Switching tabs triggers no extra work.
 */
public static String  _pager_pagechanged(int _position) throws Exception{
return "";
}
public static String  _pager_pagecreated(int _position,Object _view) throws Exception{
return "";
}
/**
 * Resets the process-wide session key. _delete_click then works on an empty key until _initialize
 * sets a real one.
 */
public static String  _process_globals() throws Exception{
_sessionkey = "";
return "";
}
/**
 * Leaves this screen by finishing it and starting activitysessions. _activity_pause and a
 * confirmed delete take the same path.
 */
public static String  _up_click() throws Exception{
mostCurrent._activity.Finish();
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(activitysessions.getObject()));
return "";
}
}
