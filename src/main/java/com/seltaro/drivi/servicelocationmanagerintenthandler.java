/*
 * Receives activity-recognition results as service start intents and reacts to them. The nested
 * receiver passes each broadcast on by starting this service, with the broadcast stored under the
 * "b4a_internal_intent" extra, and handleStart unwraps it again so _service_start sees the
 * original intent. The static processBA is built once per process in onCreate and raises the
 * service_create, service_start and service_destroy events by name. A confident in-vehicle result
 * marks driving as detected, may start the driving services and stops the location manager
 * service, while bicycle, foot and still results only add to static counters.
 */
package com.seltaro.drivi;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class servicelocationmanagerintenthandler extends  android.app.Service{
	public static class servicelocationmanagerintenthandler_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			// Wrapping the broadcast as an extra keeps its action and data intact while the new
			// intent is addressed to this service; a null broadcast starts the service with no
			// extra.
			android.content.Intent in = new android.content.Intent(context, servicelocationmanagerintenthandler.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}

	}
   /**
    * Set in onCreate and cleared in onDestroy; the static subs reach other modules' fields through
    * it, so they depend on the service existing.
    */
   static servicelocationmanagerintenthandler mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return servicelocationmanagerintenthandler.class;
	}
	@Override
	public void onCreate() {
        mostCurrent = this;
        // processBA is static, so the dispatcher, the process globals of the package's main class
        // and the sub table are set up only on the first create in a process; a reflection failure
        // aborts creation as a RuntimeException.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.seltaro.drivi", "com.seltaro.drivi.servicelocationmanagerintenthandler");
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
		    processBA.raiseEvent2(null, true, "CREATE", true, "com.seltaro.drivi.servicelocationmanagerintenthandler", processBA, _service);
        }

        BA.LogInfo("** Service (servicelocationmanagerintenthandler) Create **");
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
    	BA.LogInfo("** Service (servicelocationmanagerintenthandler) Start **");
        java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
        	// A service_start sub with a parameter gets an IntentWrapper; with a null intent the
        	// wrapper is passed with no object.
        	if (startEvent.getParameterTypes().length > 0) {
            	anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
            	if (intent != null) {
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
        BA.LogInfo("** Service (servicelocationmanagerintenthandler) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
	}
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Per-process tallies of non-driving results, reset to 0 in _process_globals.
 */
public static int _bicyclecount = 0;
public static int _footcount = 0;
public static int _stillcount = 0;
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
public com.seltaro.drivi.activitypicture _activitypicture = null;
public com.seltaro.drivi.social _social = null;
public com.seltaro.drivi.servicelocationmanager _servicelocationmanager = null;
public static String  _process_globals() throws Exception{
_bicyclecount = 0;
_footcount = 0;
_stillcount = 0;
return "";
}
public static String  _service_create() throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
uk.co.jalmevik.b4a.android.gms.location.ActivityRecognitionResult _result = null;
uk.co.jalmevik.b4a.android.gms.location.DetectedActivity _detectedactivity = null;
int _confidence = 0;
_result = new uk.co.jalmevik.b4a.android.gms.location.ActivityRecognitionResult();
// Initialize returns False when the intent holds no recognition result, such as a plain start of
// the service, and that case is only logged.
if ((_result.Initialize((android.content.Intent)(_startingintent.getObject())) == anywheresoftware.b4a.keywords.Common.False)) { 
anywheresoftware.b4a.keywords.Common.Log("StartingIntent contains no ActivityRecognitionResult");
 }else {
_detectedactivity = new uk.co.jalmevik.b4a.android.gms.location.DetectedActivity();
_detectedactivity = _result.GetMostProbableActivity();
_confidence = 0;
_confidence = _detectedactivity.GetConfidence();
// type 0 (in vehicle) with high confidence starts the driving services; the others are only counted
switch (BA.switchObjectToInt(_detectedactivity.GetType(),_detectedactivity.IN_VEHICLE,_detectedactivity.ON_BICYCLE,_detectedactivity.ON_FOOT,_detectedactivity.STILL,_detectedactivity.TILTING,_detectedactivity.UNKNOWN)) {
case 0: {
// The test is strict: a confidence of 80 does nothing, 81 acts. Tilting and unknown results have
// no case, and a type outside the list maps to -1, so these are ignored.
if (_confidence>80) { 
try { 
// The flag is set before the autostart check, so driving is recorded even when the "autostart"
// value is not "1" and no service is started.
mostCurrent._common._drivingdetected /*boolean*/  = anywheresoftware.b4a.keywords.Common.True;
if ((mostCurrent._statemanager._getvalue /*String*/ (processBA,"autostart")).equals("1")) { 
anywheresoftware.b4a.keywords.Common.StartService(processBA,mostCurrent._servicemain.getObject());
anywheresoftware.b4a.keywords.Common.StartService(processBA,mostCurrent._servicespeechrecogn.getObject());
anywheresoftware.b4a.keywords.Common.StartService(processBA,mostCurrent._servicecallevents.getObject());
anywheresoftware.b4a.keywords.Common.StartService(processBA,mostCurrent._servicesmsevents.getObject());
anywheresoftware.b4a.keywords.Common.StartService(processBA,mostCurrent._servicespeed.getObject());
 };
anywheresoftware.b4a.keywords.Common.CancelScheduledService(processBA,"");
anywheresoftware.b4a.keywords.Common.CancelScheduledService(processBA,mostCurrent._servicelocationmanager.getObject());
anywheresoftware.b4a.keywords.Common.StopService(processBA,mostCurrent._servicelocationmanager.getObject());
anywheresoftware.b4a.keywords.Common.StopService(processBA,"");
 } 
       catch (Exception e) {
			// A failure in any call above skips the rest of the block, so services already started
			// stay running; the exception is stored and its message logged.
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.Log(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
 };
 };
 break; }
case 1: {
_bicyclecount = (int) (_bicyclecount+1);
 break; }
case 2: {
_footcount = (int) (_footcount+1);
 break; }
case 3: {
_stillcount = (int) (_stillcount+1);
 break; }
}
;
 };
return "";
}
}
