/*
 * Tracks phone calls in a small state machine held in the static _callstate and adjusts ringer,
 * volume and speakerphone around them, stopping the speech recognition service during calls and
 * restarting it afterwards. The PhoneEvents listener is registered when the service is created and
 * stopped when it is destroyed. Each phone state change reaches _pe_phonestatechanged, which moves
 * _callstate between idle, ringing, answered, ended and outgoing, and tells the common session
 * object which kind of call is under way.
 */
package com.seltaro.drivi;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class servicecallevents extends Service {
	static servicecallevents mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
     public static Class<?> getObject() {
		return servicecallevents.class;
	}
	@Override
	public void onCreate() {
        mostCurrent = this;
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.seltaro.drivi", "com.seltaro.drivi.servicecallevents");
			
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
			processBA.raiseEvent2(null, true, "CREATE", true, "com.seltaro.drivi.servicecallevents", processBA, _service);
		
        BA.LogInfo("** Service (servicecallevents) Create **");
        processBA.raiseEvent(null, "service_create");
    }
		@Override
	public void onStart(Intent intent, int startId) {
		handleStart(intent);
	}
   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
		handleStart(intent);
        return android.app.Service.START_NOT_STICKY;
    }
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (servicecallevents) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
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
        BA.LogInfo("** Service (servicecallevents) Destroy **");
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
public com.seltaro.drivi.servicebluetooth _servicebluetooth = null;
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
// 0 idle, 1 ringing, 2 incoming call answered, 3 incoming call ended, 4 off hook without ringing
public static int _callstate = 0;
public static anywheresoftware.b4a.phone.PhoneEvents _pe = null;
public static anywheresoftware.b4a.phone.Phone.PhoneId _ph = null;
public static String  _process_globals() throws Exception{
_callstate = (int) (0);
_pe = new anywheresoftware.b4a.phone.PhoneEvents();
_ph = new anywheresoftware.b4a.phone.Phone.PhoneId();
return "";
}
public static String  _service_create() throws Exception{
// The "PE" event prefix routes each phone state change to _pe_phonestatechanged below.
_pe.InitializeWithPhoneState(processBA,"PE",_ph);
return "";
}
public static String  _service_destroy() throws Exception{
// Stops the phone state callbacks once the service is destroyed.
_pe.StopListening();
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
/**
 * The checks below are separate ifs, not an else chain, so their order matters. The first IDLE
 * check must run before the IDLE-with-state-2 check turns 2 into 3; otherwise a single IDLE that
 * ends an answered call would restart speech recognition twice and end at 0.
 */
public static String  _pe_phonestatechanged(String _state,String _incomingnumber,anywheresoftware.b4a.objects.IntentWrapper _intent) throws Exception{
if ((_state).equals("IDLE")) { 
// Handles the end of an outgoing call (4) or a later IDLE after an answered call (3). For example,
// state 3 plus IDLE waits 1500 ms, starts speech recognition and returns to 0.
if (_callstate==4 || _callstate==3) { 
mostCurrent._common._waitmillis(processBA,1500);
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._servicespeechrecogn.getObject()));
_callstate = 0;
 };
 };
if ((_state).equals("RINGING")) {
// A ringing event with an empty number changes nothing, so only a call with a number enters state
// 1.
if ((_incomingnumber).equals("") == false) { 
mostCurrent._common._setringersilent(processBA);
mostCurrent._common._setmusicvolumemaxcall(processBA);
anywheresoftware.b4a.keywords.Common.StopService(processBA,(Object)(mostCurrent._servicespeechrecogn.getObject()));
_callstate = 1;
mostCurrent._common._session._onincomingcall();
 };
 };
// OFFHOOK with no number while ringing (1) counts as answering. The speakerphone is switched on
// only when there is no wired headset and the stored btstate is not "2".
if ((_state).equals("OFFHOOK") && (_incomingnumber).equals("") && _callstate==1) {
mostCurrent._common._setringervolumemax(processBA);
if (mostCurrent._common._iswiredheadseton(processBA)==anywheresoftware.b4a.keywords.Common.False && mostCurrent._statemanager._getvalue(processBA,"btstate").equals("2")==anywheresoftware.b4a.keywords.Common.False) {
mostCurrent._common._enablespeakerphone(processBA);
 };
_callstate = 2;
mostCurrent._common._session._oncallreply();
 };
// OFFHOOK from idle (0) or after an ended answered call (3) counts as an outgoing call. The block
// above has already moved 1 to 2, and 2 is excluded here, so an answered call never falls through.
if ((_state).equals("OFFHOOK") && (_incomingnumber).equals("") && (_callstate==0 || _callstate==3)) {
anywheresoftware.b4a.keywords.Common.StopService(processBA,(Object)(mostCurrent._servicespeechrecogn.getObject()));
mostCurrent._common._setringervolumemax(processBA);
_callstate = 4;
// The session hears whether the current voice action's type equals the call action type.
if ((mostCurrent._common._voiceaction._type_action).equals(mostCurrent._enumeration._type_actioncall)==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._common._session._onoutgoingnodrivi();
 }else {
mostCurrent._common._session._onoutgoingdrivi();
 };
 };
// After an answered call ends, the ringer settings are restored and speech recognition restarts.
// The state becomes 3, not 0, so the next IDLE or OFFHOOK is handled by the blocks for state 3.
if ((_state).equals("IDLE") && _callstate==2) {
mostCurrent._common._restoreringervolume(processBA);
mostCurrent._common._restoreringermode(processBA);
mostCurrent._common._waitmillis(processBA,1500);
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._servicespeechrecogn.getObject()));
_callstate = 3;
 };
// A call that rang but was never answered goes back to 0 after the same restore, wait and restart
// steps.
if ((_state).equals("IDLE") && _callstate==1) {
mostCurrent._common._restoreringervolume(processBA);
mostCurrent._common._restoreringermode(processBA);
mostCurrent._common._waitmillis(processBA,1500);
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._servicespeechrecogn.getObject()));
_callstate = 0;
 };
return "";
}

	public static class servicecallevents_BR extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Intent in = new Intent(context, servicecallevents.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}
	}
}
