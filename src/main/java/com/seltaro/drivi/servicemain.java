/*
 * Runs as a foreground service during a driving session and watches the proximity sensor.
 * _service_start posts the notification, starts the session and, when the "sensor_enable" value is
 * "1", listens to the proximity sensor under the "ps" event prefix; _service_destroy stops the
 * session and the listening. A zero reading outside a call enables a one-second timer, while any
 * other reading disables it and resets the tick count. Once enough ticks pass, _timer_tick stops
 * the speech recognition service, may re-acquire the keep-alive lock and has the main activity run
 * StartAction.
 */
package com.seltaro.drivi;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class servicemain extends  android.app.Service{
	public static class servicemain_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			android.content.Intent in = new android.content.Intent(context, servicemain.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}

	}
   static servicemain mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return servicemain.class;
	}
	@Override
	public void onCreate() {
        mostCurrent = this;
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.seltaro.drivi", "com.seltaro.drivi.servicemain");
            try {
                Class<?> c = Class.forName(BA.applicationContext.getPackageName() + ".main");
                c.getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
	        ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
		processBA.setActivityPaused(false);
        if (BA.isShellModeRuntimeCheck(processBA)) {
		    processBA.raiseEvent2(null, true, "CREATE", true, "com.seltaro.drivi.servicemain", processBA, _service);
        }

        BA.LogInfo("** Service (servicemain) Create **");
        processBA.raiseEvent(null, "service_create");
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		handleStart(intent);
    }
    @Override
   	public int onStartCommand(android.content.Intent intent, int flags, int startId) {
    	handleStart(intent);
        // START_NOT_STICKY: after Android kills the service it is not recreated until another
        // start intent arrives.
        return android.app.Service.START_NOT_STICKY;
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (servicemain) Start **");
        java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
        	if (startEvent.getParameterTypes().length > 0) {
            	anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
            	if (intent != null) {
                	// Intents forwarded by servicemain_BR carry the real broadcast in this extra;
                	// direct starts are passed unchanged, and a null intent leaves the wrapper
                	// without an object.
                	if (intent.hasExtra("b4a_internal_intent")) {
            			iw.setObject((android.content.Intent) intent.getParcelableExtra("b4a_internal_intent"));
                	}
                	else
            			iw.setObject(intent);
                }
            	processBA.raiseEvent(null, "service_start", iw);
            } else {
                processBA.raiseEvent(null, "service_start");
            }
        }
    }
    
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
	@Override
	public void onDestroy() {
        BA.LogInfo("** Service (servicemain) Destroy **");
		// The destroy event is raised before mostCurrent is cleared, since _service_destroy
		// reaches common through it.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4a.objects.NotificationWrapper _notification = null;
public static boolean _ignorenextsensorevent = false;
public static anywheresoftware.b4a.objects.Timer _screentimer = null;
/**
 * Counts timer ticks while the sensor reads 0; it starts at 1 per process, so the first handover
 * takes one tick fewer than later ones, which start from 0.
 */
public static int _screenoffticks = 0;
public b4a.example.dateutils _dateutils = null;
public anywheresoftware.b4a.samples.httputils2.httputils2service _httputils2service = null;
public com.seltaro.drivi.main _main = null;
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
public com.seltaro.drivi.activitypicture _activitypicture = null;
public com.seltaro.drivi.social _social = null;
public com.seltaro.drivi.servicelocationmanager _servicelocationmanager = null;
public com.seltaro.drivi.servicelocationmanagerintenthandler _servicelocationmanagerintenthandler = null;
public static String  _process_globals() throws Exception{
_notification = new anywheresoftware.b4a.objects.NotificationWrapper();
_ignorenextsensorevent = false;
_screentimer = new anywheresoftware.b4a.objects.Timer();
_screenoffticks = 1;
return "";
}
/**
 * Raised for each proximity reading; values[0] is the distance, and 0 means something is close to
 * the sensor.
 */
public static String  _ps_sensorchanged(float[] _values) throws Exception{
anywheresoftware.b4a.keywords.Common.Log(BA.NumberToString(_values[(int) (0)]));
// the first reading after the service starts is skipped
if (_ignorenextsensorevent) { 
_ignorenextsensorevent = anywheresoftware.b4a.keywords.Common.False;
 }else {
// During a call readings are ignored, so the timer keeps whatever state it had.
if (mostCurrent._common._isincall /*boolean*/ (processBA)==anywheresoftware.b4a.keywords.Common.False) { 
// _screenoffticks is not reset here, so the count carries on across repeated zero readings.
if (_values[(int) (0)]==0) { 
_screentimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.Log("Screen switch off");
 }else {
_screenoffticks = (int) (0);
_screentimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
 };
 };
return "";
}
public static String  _service_create() throws Exception{
_notification.Initialize();
_notification.setIcon("icon");
_notification.setVibrate(anywheresoftware.b4a.keywords.Common.False);
// The "Timer" prefix routes each 1000 ms tick to _timer_tick; ticks only matter once a zero
// proximity reading has enabled the timer.
_screentimer.Initialize(processBA,"Timer",(long) (1000));
return "";
}
public static String  _service_destroy() throws Exception{
mostCurrent._common._stopsession /*String*/ (processBA);
mostCurrent._common._phonesensors /*anywheresoftware.b4a.phone.Phone.PhoneSensors*/ .StopListening(processBA);
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
_notification.SetInfo2(processBA,"Drivi","Drivi è in ascolto...",(Object)("1"),(Object)(mostCurrent._main.getObject()));
_notification.setSound(anywheresoftware.b4a.keywords.Common.True);
// SetInfo2 makes tapping the notification open main; StartForeground shows it under id 1 while the
// service runs.
mostCurrent._service.StartForeground((int) (1),(android.app.Notification)(_notification.getObject()));
_ignorenextsensorevent = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._common._startsession /*String*/ (processBA);
// Each start initializes the sensor object again; with the value not "1" no proximity events
// arrive, so this service never enables the timer.
if ((mostCurrent._statemanager._getvalue /*String*/ (processBA,"sensor_enable")).equals("1")) { 
mostCurrent._common._phonesensors /*anywheresoftware.b4a.phone.Phone.PhoneSensors*/ .Initialize(mostCurrent._common._phonesensors /*anywheresoftware.b4a.phone.Phone.PhoneSensors*/ .TYPE_PROXIMITY);
mostCurrent._common._phonesensors /*anywheresoftware.b4a.phone.Phone.PhoneSensors*/ .StartListening(processBA,"ps");
 };
return "";
}
public static String  _timer_tick() throws Exception{
// once the proximity sensor has stayed covered for a few ticks, hand over to the main activity
if (_screenoffticks<2) { 
_screenoffticks = (int) (_screenoffticks+1);
 }else {
_screenoffticks = (int) (0);
_screentimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// Speech recognition is stopped and a second passes before the screen state is checked and the
// main activity is called.
anywheresoftware.b4a.keywords.Common.StopService(processBA,mostCurrent._servicespeechrecogn.getObject());
mostCurrent._common._waitmillis /*String*/ (processBA,(int) (1000));
// With the screen off, the keep-alive lock is released and then re-acquired with its argument
// True.
if (mostCurrent._common._isscreenon /*boolean*/ (processBA)==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._common._wakestate /*anywheresoftware.b4a.phone.Phone.PhoneWakeState*/ .ReleaseKeepAlive();
mostCurrent._common._wakestate /*anywheresoftware.b4a.phone.Phone.PhoneWakeState*/ .KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
 };
// A paused main is started first and StartAction is queued with CallSubDelayed to run once main is
// active; a running main gets the call at once through CallSubNew.
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._main.getObject())) { 
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,mostCurrent._main.getObject());
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,mostCurrent._main.getObject(),"StartAction");
 }else {
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"StartAction");
 };
 };
return "";
}
}
