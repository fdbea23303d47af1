/*
 * Shows a help carousel with one white panel per voice command, and the user moves between panels
 * with two buttons. The activity shell follows the usual lifecycle. The process BA is built on
 * first creation only, a previously paused instance is finished, and layout is polled every 5 ms
 * before activity_create and activity_resume are raised. _activity_create builds the panels into
 * the shared sliding data _sd, and slidingpanels places and moves them. When a slide animation
 * ends, the animation-end subs enable _animationtimer, and its tick disables the timer and places
 * the panels again.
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
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.Timer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class activityhelp extends Activity implements B4AActivity{
	/**
	 * The instance in the foreground, or null after onPause; the button, animation and tick subs
	 * reach _sd and the views only through it.
	 */
	public static activityhelp mostCurrent;
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create is raised; it gates creating processBA and becomes the
	 * create sub's first-time argument.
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
	 * Set by a pause that does not finish the activity, so that a later onCreate can finish that
	 * old instance; onDestroy clears it.
	 */
	public static WeakReference<Activity> previousOne;
	/**
	 * Lazily filled from subExists on the first key event; null means the lookup has not happened.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	/**
	 * Process-wide timer: the animation-end subs enable it and _tmranimation_tick disables it
	 * again.
	 */
	public static Timer _animationtimer = null;
	public PanelWrapper _pnlhelp = null;
	public ButtonWrapper _bprev = null;
	public ButtonWrapper _bnext = null;
	/**
	 * Holds the panel array and the sliding state that slidingpanels reads and updates on every
	 * move.
	 */
	public slidingpanels._slidingdata _sd = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// processBA is created once per process and reused by every later instance.
		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.seltaro.drivi", "com.seltaro.drivi.activityhelp");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
				BA.LogInfo("Killing previous instance (activityhelp).");
				p.finish();
			}
		}
		// This must precede setContentView, as Android rejects window features requested after
		// content is set.
		getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
		mostCurrent = this;
		// Cleared so nothing uses the previous instance's activity BA before afterFirstLayout sets
		// the new one.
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
			// Until the layout is measured its width is 0; the runnable reposts itself every 5 ms
			// until then, or stops if no instance is current.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copies the measured height and width into the layout params as fixed pixel values.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
		// Guards against an instance that was replaced while waiting for its first layout.
		if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.seltaro.drivi", "com.seltaro.drivi.activityhelp");
		processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
		// Restarts view id numbering for the views this layout is about to create.
		anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
		_activity = new ActivityWrapper(activityBA, "activity");
		anywheresoftware.b4a.Msgbox.isDismissing = false;
		if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.seltaro.drivi.activityhelp", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
		// _globals must run before activity_create, since the create sub calls methods on _bprev,
		// _bnext, _pnlhelp and _sd, which _globals creates.
		initializeProcessGlobals();
		initializeGlobals();
		BA.LogInfo("** Activity (activityhelp) Create, isFirst = " + isFirst + " **");
		processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can change mostCurrent; in that case this instance raises no resume.
		if (this != mostCurrent)
			return;
		processBA.setActivityPaused(false);
		BA.LogInfo("** Activity (activityhelp) Resume **");
		processBA.raiseEvent(null, "activity_resume");
	}
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	public static Class<?> getObject() {
		return activityhelp.class;
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A sub that returns nothing gives null, which is treated as consuming the key.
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
			// On API 18 and above, Back is consumed immediately and the sub runs later through the
			// handler; other keys are handled inline.
			if (keyCode == KeyEvent.KEYCODE_BACK &&
				android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hkd = new HandleKeyDelayed();
				hkd.kc = keyCode;
				BA.handler.post(hkd);
				return true;
			}
			else {
				// Only a true result or a finished Back stops the key here; otherwise Android's
				// default handling runs.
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
		// Replaces the stored intent so later getIntent calls see the newest one.
		this.setIntent(intent);
	}
	@Override
	public void onPause() {
		super.onPause();
		// A pause before afterFirstLayout has nothing to report, because _activity is still null.
		if (_activity == null)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
		BA.LogInfo("** Activity (activityhelp) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
		processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
		processBA.setActivityPaused(true);
		mostCurrent = null;
		// An instance that is finishing is not stored, so the next onCreate only finishes one that
		// was left paused.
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
		// activityBA is null only before the first layout, and that path raises its own resume;
		// otherwise the resume event is posted to run after this call.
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
			// The posted resume is ignored if this instance is no longer the current one when it
			// runs.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
			BA.LogInfo("** Activity (activityhelp) Resume **");
			processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
	public static void initializeProcessGlobals() {
		try {
			// Runs main's initializeProcessGlobals through reflection and wraps any exception in a
			// RuntimeException.
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

/**
 * One help panel for each voice command, moved with slidingpanels by the two buttons. The first
 * panel is placed at once; the others wait off screen on the right.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
String[] _titles = null;
String[] _texts = null;
LabelWrapper _l = null;
// The layout must be loaded first, because it supplies _pnlhelp's size, which every panel and
// label below is based on.
mostCurrent._activity.LoadLayout("LayoutHelp",mostCurrent.activityBA);
mostCurrent._bprev.setText(common._translate(mostCurrent.activityBA,"Indietro"));
mostCurrent._bnext.setText(common._translate(mostCurrent.activityBA,"Avanti"));
// _titles and _texts are parallel arrays of seven entries; panel i gets title i and text i, and
// both are translated before display.
_titles = new String[]{"Ok Drivi","Inviare un SMS","Chiamare","Navigare","Selfie","Condividere uno stato","Rispondere"};
_texts = new String[]{"Durante la guida d\u00ec \"Ok Drivi\": Drivi risponde \"Dimmi...\" e ascolta il comando.","D\u00ec \"invia sms a\" e il nome del contatto, ad esempio \"invia sms a Mario\". Poi detta il testo e conferma con \"Si\".","D\u00ec \"chiama\" e il nome del contatto, ad esempio \"chiama Mario\". Aggiungi \"casa\" o \"cellulare\" per scegliere il numero.","D\u00ec \"naviga verso\" e la destinazione, ad esempio \"naviga verso Roma\".","D\u00ec \"scatta selfie\" o \"autoscatto\" per scattare una foto. La funzione si acquista in Funzionalit\u00e0.","D\u00ec \"condividi stato\", poi pronuncia il post da condividere sui social network collegati nelle impostazioni.","Alle domande di Drivi rispondi \"Si\" o \"No\". D\u00ec \"Annulla\" per tornare in ascolto e \"Ferma\" per terminare la guida."};
// The array is sized from _titles, so adding a command means adding one entry to both arrays.
mostCurrent._sd.Initialize();
mostCurrent._sd.Panels = new PanelWrapper[_titles.length];
for (int _i = 0; _i < _titles.length; _i++) {
mostCurrent._sd.Panels[_i] = new PanelWrapper();
mostCurrent._sd.Panels[_i].Initialize(mostCurrent.activityBA,"");
mostCurrent._sd.Panels[_i].setColor(Common.Colors.White);
// Every panel starts at 0,0 and covers _pnlhelp; slidingpanels later moves each one to its place.
mostCurrent._pnlhelp.AddView((android.view.View)(mostCurrent._sd.Panels[_i].getObject()),0,0,mostCurrent._pnlhelp.getWidth(),mostCurrent._pnlhelp.getHeight());
_l = new LabelWrapper();
_l.Initialize(mostCurrent.activityBA,"");
_l.setText(common._translate(mostCurrent.activityBA,_titles[_i]));
_l.setTextSize(22.0F);
_l.setTextColor(Common.Colors.Black);
// The title is inset 20 dip, is 40 dip narrower than the panel and is 40 dip tall. At density 1
// with a 320 by 480 panel, it sits at (20,20) and is 280 by 40.
mostCurrent._sd.Panels[_i].AddView((android.view.View)(_l.getObject()),Common.DipToCurrent(20),Common.DipToCurrent(20),mostCurrent._pnlhelp.getWidth()-Common.DipToCurrent(40),Common.DipToCurrent(40));
_l = new LabelWrapper();
_l.Initialize(mostCurrent.activityBA,"");
_l.setText(common._translate(mostCurrent.activityBA,_texts[_i]));
_l.setTextSize(16.0F);
_l.setTextColor(Common.Colors.Black);
// The text starts at 70 dip (20 margin, 40 title, 10 gap), and its height subtracts 70 on top and
// 20 below. With a 320 by 480 panel at density 1, that gives 280 by 390 at (20,70).
mostCurrent._sd.Panels[_i].AddView((android.view.View)(_l.getObject()),Common.DipToCurrent(20),Common.DipToCurrent(70),mostCurrent._pnlhelp.getWidth()-Common.DipToCurrent(40),mostCurrent._pnlhelp.getHeight()-Common.DipToCurrent(90));
}
// The panels must all be in _sd.Panels before this call, which sets up the sliding state for them.
slidingpanels._initialize(mostCurrent.activityBA,mostCurrent._sd,400);
// Panel 0 is shown without sliding in, so the first move slides it out.
mostCurrent._sd.firstTime = Common.False;
// Places panel 0 in view and the rest off screen according to the state just set.
slidingpanels._positionpanels(mostCurrent.activityBA,mostCurrent._sd);
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
// A translate animation leaves the views where they were, so the panels are placed again once it
// ends, from the timer's next tick.
public static String  _animation0_animationend() throws Exception{
_animationtimer.setEnabled(Common.True);
return "";
}
/**
 * Same as the handler above: it waits for the timer tick before placing the panels again.
 */
public static String  _animation1_animationend() throws Exception{
_animationtimer.setEnabled(Common.True);
return "";
}
public static String  _bnext_click() throws Exception{
// True moves to the next panel; _bprev passes False to move back.
slidingpanels._navigatepanel(mostCurrent.activityBA,mostCurrent._sd,Common.True);
return "";
}
public static String  _bprev_click() throws Exception{
slidingpanels._navigatepanel(mostCurrent.activityBA,mostCurrent._sd,Common.False);
return "";
}
public static String  _globals() throws Exception{
// Creates empty wrappers that activity_create relies on, and the create sub dereferences all four.
mostCurrent._pnlhelp = new PanelWrapper();
mostCurrent._bprev = new ButtonWrapper();
mostCurrent._bnext = new ButtonWrapper();
mostCurrent._sd = new slidingpanels._slidingdata();
return "";
}
public static String  _process_globals() throws Exception{
// The timer is created per process, so it outlives each activity instance.
_animationtimer = new Timer();
return "";
}
public static String  _tmranimation_tick() throws Exception{
// Disabling first means each animation end repositions the panels once, not on every tick.
_animationtimer.setEnabled(Common.False);
slidingpanels._positionpanels(mostCurrent.activityBA,mostCurrent._sd);
return "";
}
}
