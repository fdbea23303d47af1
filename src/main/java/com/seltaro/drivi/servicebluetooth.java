/*
 * Runs as an Android service that reacts to Bluetooth profile connection changes, which its nested
 * receiver forwards by wrapping each broadcast inside a start intent. onCreate sets up the shared
 * BA process object once per process and raises service_create. Every start then goes through
 * handleStart, which unwraps the original broadcast and raises service_start. _service_start
 * stores the reported profile state under "btstate" in the state manager and, while servicemain is
 * running, switches Bluetooth SCO audio on or off to match.
 */
package com.seltaro.drivi;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class servicebluetooth extends Service {
	/**
	 * Holds the live instance between onCreate and onDestroy. The static _service_start reaches
	 * the other modules through it, so it is set before any start event is raised.
	 */
	static servicebluetooth mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
     public static Class<?> getObject() {
		return servicebluetooth.class;
	}
	@Override
	public void onCreate() {
        mostCurrent = this;
        // processBA is static, so this block runs only for the first instance in the process. It
        // builds the BA object, runs the global initializer of the main class by reflection and
        // indexes this class's subs, which handleStart later looks up by name.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.seltaro.drivi", "com.seltaro.drivi.servicebluetooth");
			
            try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
		_service = new ServiceHelper(this);
		processBA.service = this;
        
        processBA.setActivityPaused(false);
        if (BA.isShellModeRuntimeCheck(processBA)) 
			processBA.raiseEvent2(null, true, "CREATE", true, "com.seltaro.drivi.servicebluetooth", processBA, _service);
		
        BA.LogInfo("** Service (servicebluetooth) Create **");
        processBA.raiseEvent(null, "service_create");
    }
		@Override
	public void onStart(Intent intent, int startId) {
		handleStart(intent);
	}
   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
		handleStart(intent);
        // With START_NOT_STICKY, the system does not recreate the service after killing it unless
        // a new start request arrives.
        return android.app.Service.START_NOT_STICKY;
    }
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (servicebluetooth) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
    			// A start coming through servicebluetooth_BR carries the original broadcast under
    			// b4a_internal_intent, so the handler reads the Bluetooth broadcast's own extras.
    			// A direct start passes its own intent, and a null intent leaves the wrapper
    			// empty.
    			if (intent != null) {
    				if (intent.hasExtra("b4a_internal_intent"))
    					iw.setObject((android.content.Intent) intent.getParcelableExtra("b4a_internal_intent"));
    				else
    					iw.setObject(intent);
    			}
        		processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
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
        BA.LogInfo("** Service (servicebluetooth) Destroy **");
    	// The destroy event is raised before the service reference is cleared and the process is
    	// marked paused, so the handler still runs with this instance in place.
    	processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
	}
 public anywheresoftware.b4a.keywords.Common __c = null;
public b4a.example.dateutils _dateutils = null;
public anywheresoftware.b4a.samples.httputils2.httputils2service _httputils2service = null;
public com.seltaro.drivi.main _main = null;
public com.seltaro.drivi.servicemain _servicemain = null;
public com.seltaro.drivi.common _common = null;
public com.seltaro.drivi.statemanager _statemanager = null;
public com.seltaro.drivi.servicespeechrecogn _servicespeechrecogn = null;
public com.seltaro.drivi.activitypreference _activitypreference = null;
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
return "";
}
public static String  _service_create() throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
String _btstate = "";
// ObjectToString turns the numeric state extra into text, which is why the checks below compare
// strings rather than numbers.
_btstate = BA.ObjectToString(_startingintent.GetExtra("android.bluetooth.profile.extra.STATE"));
mostCurrent._statemanager._setvalue(processBA,"btstate",_btstate);
// Saving straight away persists btstate, which servicecallevents reads when deciding whether to
// enable the speakerphone.
mostCurrent._statemanager._savestate(processBA);
// If servicemain is paused, the state is still recorded, but no audio change is made and the
// service is not stopped here.
if (mostCurrent.__c.IsPaused(processBA,(Object)(mostCurrent._servicemain.getObject()))==anywheresoftware.b4a.keywords.Common.False) { 
 // "2": profile connected
if ((_btstate).equals("2")) { 
mostCurrent._common._waitmillis(processBA,3600);
mostCurrent._common._startbluetoothscoifneeded(processBA);
mostCurrent.__c.StopService(processBA,(Object)(""));
 }
else {
 // "0": profile disconnected
if ((_btstate).equals("0")) { 
mostCurrent._common._stopbluetoothscoaudio(processBA);
mostCurrent._common._setaudiomodenormal(processBA);
mostCurrent.__c.StopService(processBA,(Object)(""));
 };
 };
 };
return "";
}

	/**
	 * The receiver is static and nested so the system can create it for a broadcast. It hands the
	 * received intent to the service as an extra rather than handling it itself.
	 */
	public static class servicebluetooth_BR extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Intent in = new Intent(context, servicebluetooth.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}
	}
}
