/*
 * Runs a voice-driven photo flow on a full-screen activity: when the camera reports ready, a timer
 * counts down with a beep on each tick and then takes a picture. The picture is saved under
 * external storage and announced to the media scanner, and a spoken question is set in
 * _pendingquestion. When the phone events object reports that speech output finished, that
 * question picks a prompt and voice recognition listens. The recognition result is routed by the
 * same field to handlers that keep or delete the photo, post it to the connected social providers,
 * or close the screen. The lifecycle methods build the runtime context once per process, wait for
 * the layout to be measured, and then raise globals, activity_create and activity_resume in that
 * order.
 */
package com.seltaro.drivi;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class activitypicture extends Activity implements B4AActivity{
	/**
	 * The instance in the foreground, set in onCreate and onResume and cleared in onPause. Every
	 * static event sub reaches views and modules through it, so those subs assume it is non-null
	 * while they run.
	 */
	public static activitypicture mostCurrent;
	/**
	 * Set once WaitForLayout sees a measured layout and reset in each onCreate, so creation events
	 * run only once per instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised. It decides whether
	 * processBA is built and is passed to activity_create as the first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide runtime context, created only on the first onCreate. Every event sub in this
	 * class is raised through it.
	 */
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
	ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing, so that a later onCreate can
     * finish it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Null until the first key press, then it caches whether a key press handler exists so the
     * lookup runs only once.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Static, so it survives recreation of the activity. Its event name "Timer" routes its ticks to
 * _timer_tick.
 */
public static anywheresoftware.b4a.objects.Timer _countdowntimer = null;
public static anywheresoftware.b4a.phone.Phone.VoiceRecognition _voicerecognition = null;
public static anywheresoftware.b4a.phone.PhoneEvents _phoneevents = null;
public static anywheresoftware.b4a.phone.Phone.PhoneId _phoneid = null;
public static anywheresoftware.b4a.audio.Beeper _beeper1 = null;
/**
 * Set by _camera_picturetaken and read later when the photo is deleted or shared, so those steps
 * act on the last picture taken.
 */
public static String _photofilename = "";
/**
 * Counts recognition failures and is reset to 0 only after the hand-off in
 * _voicerecognition_result.
 */
public static int _voicerecognitionretrycount = 0;
public static String _photodirectory = "";
public cameraexclass _camera = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlmain = null;
/**
 * The number shown on the countdown label. It falls from 5 and is set back to 5 whenever the
 * countdown stops.
 */
public static int _countdownseconds = 0;
public anywheresoftware.b4a.objects.LabelWrapper _lcountdown = null;
/**
 * Names the spoken question that is awaiting an answer; an empty value means none. It selects both
 * the prompt in _pe_texttospeechfinish and the handler in _voicerecognition_result.
 */
public static String _pendingquestion = "";
public com.fenrorel.b4a.socialapi.BaseProviderActivity _socialprovider = null;
public b4a.example.dateutils _dateutils = null;
public anywheresoftware.b4a.samples.httputils2.httputils2service _httputils2service = null;
public com.seltaro.drivi.main _main = null;
public com.seltaro.drivi.servicemain _servicemain = null;
public com.seltaro.drivi.common _common = null;
public com.seltaro.drivi.statemanager _statemanager = null;
public com.seltaro.drivi.servicespeechrecogn _servicespeechrecogn = null;
public com.seltaro.drivi.activitypreference _activitypreference = null;
public com.seltaro.drivi.servicebluetooth _servicebluetooth = null;
public com.seltaro.drivi.servicecallevents _servicecallevents = null;
public com.seltaro.drivi.activityhelp _activityhelp = null;
public com.seltaro.drivi.servicechecksettings _servicechecksettings = null;
public com.seltaro.drivi.activityfunctions _activityfunctions = null;
public com.seltaro.drivi.servicevoicecommand _servicevoicecommand = null;
public com.seltaro.drivi.slidingpanels _slidingpanels = null;
public com.seltaro.drivi.enumeration _enumeration = null;
public com.seltaro.drivi.servicesmsevents _servicesmsevents = null;
public com.seltaro.drivi.activitysessions _activitysessions = null;
public com.seltaro.drivi.activityprofile _activityprofile = null;
public com.seltaro.drivi.activitysession _activitysession = null;
public com.seltaro.drivi.servicespeed _servicespeed = null;
public com.seltaro.drivi.activitysplash _activitysplash = null;
public com.seltaro.drivi.social _social = null;
public com.seltaro.drivi.servicelocationmanager _servicelocationmanager = null;
public com.seltaro.drivi.servicelocationmanagerintenthandler _servicelocationmanagerintenthandler = null;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the first creation in a process builds the runtime context, loads the event subs of
		// this class and sets the display scale.
		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.seltaro.drivi", "com.seltaro.drivi.activitypicture");
			processBA.loadHtSubs(this.getClass());
	        BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (activitypicture).");
				p.finish();
			}
		}
		// Android requires window features to be requested before setContentView, which runs a few
		// lines below.
		getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
		getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mostCurrent = this;
        // Clears the shared activity context until afterFirstLayout installs a new one, so nothing
        // uses the previous instance's context.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		// The create events are raised once the layout has been measured
		BA.handler.postDelayed(new WaitForLayout(), 5);
	}

	/**
	 * Re-posts itself every 5 ms until the layout has a width. It stops if creation already ran or
	 * no instance is current.
	 */
	private static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copies the measured size into the layout params so the root layout keeps that size.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}

	/**
	 * Runs the creation sequence in a fixed order: activity context and wrapper first, then
	 * process globals, then activity globals, then activity_create, then resume.
	 */
	private void afterFirstLayout() {
        // A newer instance may have become current while this one waited for layout; in that case
        // this one does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.seltaro.drivi", "com.seltaro.drivi.activitypicture");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Resets the view id counter so that views loaded by this instance are numbered from the
        // start.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.seltaro.drivi.activitypicture", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals must run before the globals event, which reaches _globals and creates
        // the camera, panel and label objects that LoadLayout in activity_create fills.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (activitypicture) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared after the first create, so later instances skip process setup and pass false as
		// the first-time flag.
		isFirst = false;
		// Checked again because activity_create runs app code, and during it this instance may
		// have stopped being current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (activitypicture) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Called through reflection on API 11 and above so that menu items added during create
        // appear.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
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
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Returning false means no menu is shown when no items were added.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            // The value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so the item goes on the action bar
            // when space allows.
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lower-cased with the runtime locale so it matches the sub lookup;
			// a click raises name_click with the item title as sender.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		return true;
	}

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEvent(item.getTitle(), eventName + "_click");
			return true;
		}
	}

    public static Class<?> getObject() {
		return activitypicture.class;
	}

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Computed once, so the sub lookup cost is paid only on the first key press.
        if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and above the back key is consumed at once and its handler runs later from
			// the handler queue. If that handler returns false, the activity finishes.
			if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys run the handler inline and are consumed only when it returns true;
				// otherwise the default handling applies.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null or true result consumes the key. A false result on the back key finishes the
			// activity, and a false result on any other key returns false.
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
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			// As with key down, a null or true result from the sub consumes the key.
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that getIntent returns it rather than the one that started the
		// activity.
		this.setIntent(intent);
	}

    @Override
	public void onPause() {
		super.onPause();
        // A null wrapper means afterFirstLayout never ran, so no pause event is raised.
        if (_activity == null)
            return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (activitypicture) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // isFinishing is passed as UserClosed, which _activity_pause uses to stop the countdown
        // and release the camera.
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        // Clearing mostCurrent makes pending WaitForLayout and ResumeMessage runnables return
        // without acting.
        mostCurrent = null;
        // The reference is kept only when the activity is not finishing, so the next onCreate can
        // finish this leftover instance.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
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
        Msgbox.isDismissing = false;
        // With no activity context yet, the first layout has not finished, and afterFirstLayout
        // raises the resume event itself.
        if (activityBA != null) {
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
	}

    /**
     * Posted from onResume so activity_resume runs after the lifecycle call returns. It does
     * nothing if another instance became current or the activity paused in between.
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
            BA.LogInfo("** Activity (activitypicture) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[]) null);
		}
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		// Results are forwarded to the process context, which dispatches them to the code that
		// started the request.
		processBA.onActivityResult(requestCode, resultCode, data);
	}

	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
	}

/**
 * Calls initializeProcessGlobals on the package's main class through reflection. Any failure is
 * rethrown wrapped in a RuntimeException.
 */
public static void initializeProcessGlobals() {
    try {
        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
    } catch (Exception e) {
        throw new RuntimeException(e);
    }
}
/**
 * Loads the layout and binds the camera to the panel, with event prefix "Camera", so its callbacks
 * reach _camera_ready and _camera_picturetaken. It also sets up the beeper (200 ms at 600 Hz), the
 * font, recognition in the stored language, and the phone events that deliver
 * _pe_texttospeechfinish.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("LayoutPicture",mostCurrent.activityBA);
mostCurrent._camera._initialize(mostCurrent.activityBA,mostCurrent._pnlmain,anywheresoftware.b4a.keywords.Common.True,activitypicture.getObject(),"Camera");
// The timer is static and is initialized only once per process, with a 1200 ms interval. It stays
// disabled until _camera_ready enables it.
if (_countdowntimer.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_countdowntimer.Initialize(processBA,"Timer",(long) (1200));
 };
_beeper1.Initialize((int) (200),(int) (600));
mostCurrent._common._setapplicationfont(mostCurrent.activityBA,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._activity.getObject()))),(anywheresoftware.b4a.keywords.constants.TypefaceWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.constants.TypefaceWrapper(), (android.graphics.Typeface)(anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("Roboto-Light.ttf")))));
mostCurrent._lcountdown.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_voicerecognition.Initialize("VoiceRecognition");
_voicerecognition.setLanguage(mostCurrent._statemanager._getvalue(mostCurrent.activityBA,"language"));
// The prefix "PE" routes the speech-finished event to _pe_texttospeechfinish, which drives every
// spoken dialog step.
_phoneevents.InitializeWithPhoneState(processBA,"PE",_phoneid);
mostCurrent._social._facebookprovider.setPleaseWaitText(mostCurrent._common._translate(mostCurrent.activityBA,"Upload foto in corso..."));
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// Closed by back, not by voice: the countdown stops and resets, and the camera is released as _chiudi does.
if (_userclosed) { 
_countdowntimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_countdownseconds = (int) (5);
mostCurrent._camera.release();
 };
return "";
}
/**
 * Rebinds the social provider to the shared provider list each time the activity resumes, and
 * clears the item-clicked flag of the main module.
 */
public static String  _activity_resume() throws Exception{
mostCurrent._socialprovider.InitializeAndBindWithNoEvent(mostCurrent.activityBA,mostCurrent._social._providers);
mostCurrent._main._itemclicked = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Saves the captured bytes into a fixed folder under the external root with a UUID name plus
 * ".jpg", so a new picture never overwrites an earlier one.
 */
public static String  _camera_picturetaken(byte[] _data) throws Exception{
anywheresoftware.b4a.phone.Phone _phone = null;
anywheresoftware.b4a.objects.IntentWrapper _refresh = null;
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"Drivi - Drive Safely");
_photodirectory = anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"Drivi - Drive Safely");
_photofilename = mostCurrent._common._generateuuid(mostCurrent.activityBA)+".jpg";
mostCurrent._camera.savePicture(_data,_photodirectory,_photofilename);
// Ask the media scanner to index the new picture
_phone = new anywheresoftware.b4a.phone.Phone();
_refresh = new anywheresoftware.b4a.objects.IntentWrapper();
_refresh.Initialize("android.intent.action.MEDIA_SCANNER_SCAN_FILE","file://"+anywheresoftware.b4a.keywords.Common.File.Combine(_photodirectory,_photofilename));
_phone.SendBroadcastIntent((android.content.Intent)(_refresh.getObject()));
// The pending question is set before speaking, so when speech ends the speech-finished handler
// prompts for this question and starts listening.
mostCurrent._pendingquestion = mostCurrent._enumeration._selfie_question_accept_photo;
mostCurrent._common._waitmillis(mostCurrent.activityBA,(int) (2000));
mostCurrent._common._speak(mostCurrent.activityBA,"Accetti la foto?");
return "";
}
/**
 * On success it starts preview and capture at 90 degrees and only then enables the countdown. On
 * failure it shows a toast and the timer stays off.
 */
public static String  _camera_ready(boolean _success) throws Exception{
if (_success) { 
mostCurrent._camera.setOrientation(90);
mostCurrent._camera.startPreview();
mostCurrent._camera.enableCapture();
_countdowntimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(mostCurrent._common._translate(mostCurrent.activityBA,"Impossibile aprire la fotocamera frontale"),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Releases the camera before finishing, and starts the speech recognition service again so that
 * voice control carries on after this screen closes.
 */
public static String  _chiudi() throws Exception{
mostCurrent._camera.release();
anywheresoftware.b4a.keywords.Common.StartService(mostCurrent.activityBA,(Object)(mostCurrent._servicespeechrecogn.getObject()));
mostCurrent._activity.Finish();
return "";
}
/**
 * Creates fresh per-instance objects on each creation, resets the countdown to 5 and clears any
 * pending question.
 */
public static String  _globals() throws Exception{
mostCurrent._camera = new cameraexclass();
mostCurrent._pnlmain = new anywheresoftware.b4a.objects.PanelWrapper();
_countdownseconds = (int) (5);
mostCurrent._lcountdown = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pendingquestion = "";
mostCurrent._socialprovider = new com.fenrorel.b4a.socialapi.BaseProviderActivity();
return "";
}
public static String  _ownedproducts() throws Exception{
return "";
}
/**
 * Waits 1 s, then maps the pending question to a prompt by position: accept, share and try-again
 * get a prompt. Nothing-enabled and finish close the screen, and empty returns without listening.
 * A value that matches none leaves the message empty and still listens.
 */
public static String  _pe_texttospeechfinish(anywheresoftware.b4a.objects.IntentWrapper _result) throws Exception{
String _message = "";
_message = "";
mostCurrent._common._waitmillis(mostCurrent.activityBA,(int) (1000));
switch (BA.switchObjectToInt(_pendingquestion,mostCurrent._enumeration._selfie_question_accept_photo,mostCurrent._enumeration._selfie_question_share,mostCurrent._enumeration._postsocial_try_again,mostCurrent._enumeration._postsocial_nothing_enabled,mostCurrent._enumeration._postsocial_finish,"")) {
case 0:
_message = mostCurrent._common._translate(mostCurrent.activityBA,"Accetti la foto?");
 break;
case 1:
_message = mostCurrent._common._translate(mostCurrent.activityBA,"Vuoi condividerla sui social?");
 break;
case 2:
_message = mostCurrent._common._translate(mostCurrent.activityBA,"Vuoi riprovare?");
 break;
case 3:
_chiudi();
if (true) return "";
 break;
case 4:
_chiudi();
if (true) return "";
 break;
case 5:
if (true) return "";
 break;
}
;
// The result arrives at _voicerecognition_result through the event name "VoiceRecognition".
_voicerecognition.setPrompt(_message);
_voicerecognition.Listen(processBA);
return "";
}
public static String  _process_globals() throws Exception{
_countdowntimer = new anywheresoftware.b4a.objects.Timer();
_voicerecognition = new anywheresoftware.b4a.phone.Phone.VoiceRecognition();
_phoneevents = new anywheresoftware.b4a.phone.PhoneEvents();
_phoneid = new anywheresoftware.b4a.phone.Phone.PhoneId();
_beeper1 = new anywheresoftware.b4a.audio.Beeper();
_photofilename = "";
_voicerecognitionretrycount = 0;
_photodirectory = "";
return "";
}
/**
 * Answers are compared by fuzzy match against translated words. When nothing matches, the apology
 * is spoken while the pending question is unchanged, so the speech-finished handler asks the same
 * question again.
 */
public static String  _handlephotoanswer(anywheresoftware.b4a.objects.collections.List _withresult) throws Exception{
anywheresoftware.b4a.phone.Phone _phone = null;
anywheresoftware.b4a.objects.IntentWrapper _refresh = null;
if (mostCurrent._common._isfuzzymatch(mostCurrent.activityBA,_withresult,mostCurrent._common._translate(mostCurrent.activityBA,"Si"))) { 
mostCurrent._pendingquestion = mostCurrent._enumeration._selfie_question_share;
mostCurrent._common._speak(mostCurrent.activityBA,"Vuoi condividerla sui social connessi?");
 }else 
if (mostCurrent._common._isfuzzymatch(mostCurrent.activityBA,_withresult,mostCurrent._common._translate(mostCurrent.activityBA,"No"))) { 
// Photo rejected: delete it, refresh the media index and restart the countdown
anywheresoftware.b4a.keywords.Common.File.Delete(_photodirectory,_photofilename);
_phone = new anywheresoftware.b4a.phone.Phone();
_refresh = new anywheresoftware.b4a.objects.IntentWrapper();
// Broadcasting again after the delete lets the media index drop the removed file.
_refresh.Initialize("android.intent.action.MEDIA_SCANNER_SCAN_FILE","file://"+anywheresoftware.b4a.keywords.Common.File.Combine(_photodirectory,_photofilename));
_phone.SendBroadcastIntent((android.content.Intent)(_refresh.getObject()));
mostCurrent._pendingquestion = "";
// Capture, label and timer are restored; the counter is already back at 5 from the last zero tick,
// so the countdown restarts from 5.
mostCurrent._camera.enableCapture();
mostCurrent._lcountdown.setVisible(anywheresoftware.b4a.keywords.Common.True);
_countdowntimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else 
if (mostCurrent._common._isfuzzymatch(mostCurrent.activityBA,_withresult,mostCurrent._common._translate(mostCurrent.activityBA,"Annulla"))) { 
_chiudi();
 }else {
mostCurrent._common._speak(mostCurrent.activityBA,"Spiacente, non ho capito");
 };
return "";
}
/**
 * Yes shares the photo, while no or cancel closes the screen. As in _handlephotoanswer, anything
 * else repeats the question through the apology.
 */
public static String  _handleshareanswer(anywheresoftware.b4a.objects.collections.List _withresult) throws Exception{
if (mostCurrent._common._isfuzzymatch(mostCurrent.activityBA,_withresult,mostCurrent._common._translate(mostCurrent.activityBA,"Si"))) { 
_sharetosocial();
 }else 
if (mostCurrent._common._isfuzzymatch(mostCurrent.activityBA,_withresult,mostCurrent._common._translate(mostCurrent.activityBA,"No")) || mostCurrent._common._isfuzzymatch(mostCurrent.activityBA,_withresult,mostCurrent._common._translate(mostCurrent.activityBA,"Annulla"))) { 
_chiudi();
 }else {
mostCurrent._common._speak(mostCurrent.activityBA,"Spiacente, non ho capito");
 };
return "";
}
/**
 * Handles the answer to the try-again question and applies the same rules as the share answer.
 */
public static String  _handleshareanswerretry(anywheresoftware.b4a.objects.collections.List _withresult) throws Exception{
if (mostCurrent._common._isfuzzymatch(mostCurrent.activityBA,_withresult,mostCurrent._common._translate(mostCurrent.activityBA,"Si"))) { 
_sharetosocial();
 }else 
if (mostCurrent._common._isfuzzymatch(mostCurrent.activityBA,_withresult,mostCurrent._common._translate(mostCurrent.activityBA,"No")) || mostCurrent._common._isfuzzymatch(mostCurrent.activityBA,_withresult,mostCurrent._common._translate(mostCurrent.activityBA,"Annulla"))) { 
_chiudi();
 }else {
mostCurrent._common._speak(mostCurrent.activityBA,"Spiacente, non ho capito");
 };
return "";
}
/**
 * Uploads to each connected provider, pausing 700 ms between them. If neither is connected, or
 * neither upload succeeds, it sets a question that closes the screen or asks to retry. Otherwise
 * it names the providers that succeeded; for example, a Facebook success with a Twitter failure
 * speaks "Facebook" and sets the finish question, which then closes the screen.
 */
public static String  _sharetosocial() throws Exception{
boolean _facebookenabled = false;
boolean _twitterenabled = false;
boolean _facebooksharestatus = false;
boolean _twittersharestatus = false;
String _socials = "";
_facebookenabled = mostCurrent._social._facebookprovider.getConnected();
_twitterenabled = mostCurrent._social._twitterprovider.getConnected();
if (_facebookenabled==anywheresoftware.b4a.keywords.Common.False && _twitterenabled==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._pendingquestion = mostCurrent._enumeration._postsocial_nothing_enabled;
mostCurrent._common._speak(mostCurrent.activityBA,"Nessun social network connesso. Controlla le impostazioni");
 }else {
_facebooksharestatus = anywheresoftware.b4a.keywords.Common.False;
_twittersharestatus = anywheresoftware.b4a.keywords.Common.False;
if (_facebookenabled) { 
_facebooksharestatus = _sharetofacebook();
 };
mostCurrent._common._waitmillis(mostCurrent.activityBA,(int) (700));
if (_twitterenabled) { 
_twittersharestatus = _sharetotwitter();
 };
if (_facebooksharestatus==anywheresoftware.b4a.keywords.Common.False && _twittersharestatus==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._pendingquestion = mostCurrent._enumeration._postsocial_try_again;
mostCurrent._common._speak(mostCurrent.activityBA,"Problemi durante la condivisione della foto. Vuoi riprovare?");
 }else {
_socials = "";
if (_facebooksharestatus==anywheresoftware.b4a.keywords.Common.True && _twittersharestatus==anywheresoftware.b4a.keywords.Common.True) { 
_socials = _socials+"Facebook e Twitter";
 }else 
if (_facebooksharestatus==anywheresoftware.b4a.keywords.Common.True) { 
_socials = "Facebook";
 }else 
if (_twittersharestatus==anywheresoftware.b4a.keywords.Common.True) { 
_socials = "Twitter";
 };
mostCurrent._pendingquestion = mostCurrent._enumeration._postsocial_finish;
mostCurrent._common._speak(mostCurrent.activityBA,"Post condiviso su "+_socials);
 };
 };
return "";
}
/**
 * Without the publish permission, no upload is tried and false is returned.
 */
public static boolean  _sharetofacebook() throws Exception{
boolean _success = false;
_success = anywheresoftware.b4a.keywords.Common.False;
if (mostCurrent._social._facebookprovider.HasPermission("publish_actions")) { 
_success = mostCurrent._social._facebookprovider.UploadPhoto(_photodirectory,_photofilename,mostCurrent._common._translate(mostCurrent.activityBA,"Condiviso con Drivi - Drive Safely"),"").Success;
 };
if (true) return _success;
return false;
}
/**
 * Returns the Success flag of the tweet that carries the caption and the saved photo.
 */
public static boolean  _sharetotwitter() throws Exception{
boolean _success = false;
_success = mostCurrent._social._twitterprovider.TweetMedia(mostCurrent._common._translate(mostCurrent.activityBA,"Condiviso con Drivi - Drive Safely"),_photodirectory,_photofilename).Success;
if (true) return _success;
return false;
}
/**
 * Each 1.2 s tick beeps and shows the current count before decrementing it. Starting from 5, the
 * labels read 5, 4, 3, 2, 1, and on the fifth tick, about 6 s after enabling, the count hits 0.
 * The timer then stops, the count resets to 5, and the picture is taken after a 500 ms wait.
 */
public static String  _timer_tick() throws Exception{
anywheresoftware.b4a.objects.MediaPlayerWrapper _mediaplayer = null;
_beeper1.Beep();
mostCurrent._lcountdown.setText(_countdownseconds);
// Lets the label repaint before the tick continues.
anywheresoftware.b4a.keywords.Common.DoEvents();
_countdownseconds = (int) (_countdownseconds-1);
if (_countdownseconds==0) { 
mostCurrent._lcountdown.setVisible(anywheresoftware.b4a.keywords.Common.False);
_countdowntimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_countdownseconds = (int) (5);
mostCurrent._common._waitmillis(mostCurrent.activityBA,(int) (500));
mostCurrent._camera.takePicture();
// Play the system shutter sound
_mediaplayer = new anywheresoftware.b4a.objects.MediaPlayerWrapper();
_mediaplayer.Initialize();
_mediaplayer.Load("/","system/media/audio/ui/camera_click.ogg");
_mediaplayer.Play();
 };
return "";
}
/**
 * A failed attempt with the counter at 0 or 1 speaks an apology and increments it; the speech end
 * then prompts again. A failure that finds the counter at 2 resets it to 0 and starts the service.
 */
public static String  _voicerecognition_result(boolean _success,anywheresoftware.b4a.objects.collections.List _withresult) throws Exception{
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
// After repeated failures, hand control back to the speech recognition service
if (_voicerecognitionretrycount==2) { 
_voicerecognitionretrycount = (int) (0);
anywheresoftware.b4a.keywords.Common.StartService(mostCurrent.activityBA,(Object)(mostCurrent._servicespeechrecogn.getObject()));
 }else {
mostCurrent._common._speak(mostCurrent.activityBA,"Spiacente, non ho capito");
_voicerecognitionretrycount = (int) (_voicerecognitionretrycount+1);
 };
 }else {
// Only the accept, share and try-again questions expect an answer; any other pending value ignores
// the result.
switch (BA.switchObjectToInt(_pendingquestion,mostCurrent._enumeration._selfie_question_accept_photo,mostCurrent._enumeration._selfie_question_share,mostCurrent._enumeration._postsocial_try_again)) {
case 0:
_handlephotoanswer(_withresult);
 break;
case 1:
_handleshareanswer(_withresult);
 break;
case 2:
_handleshareanswerretry(_withresult);
 break;
}
;
 };
return "";
}
}
