/*
 * Intercepts incoming and outgoing SMS and routes each received message to the main activity, to
 * the voice action, or to a saved queue when a call or voice action is busy. A nested broadcast
 * receiver starts the service and carries the original broadcast as an extra, which handleStart
 * unwraps before raising service_start. onCreate builds the shared BA once per process and raises
 * service_create, which starts the interceptor; service_destroy stops it. Queued messages live in
 * _pendingsms and a file, and service_start keeps rescheduling itself every two seconds while a
 * call lasts before handing off through _readpendingsms.
 */
package com.seltaro.drivi;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.phone.PhoneEvents;

public class servicesmsevents extends  Service {

    /**
     * Does no work itself: it starts the service and stores the received intent under
     * "b4a_internal_intent", so handleStart can pass on the original broadcast instead of this
     * wrapper intent.
     */
    public static class servicesmsevents_BR extends android.content.BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Intent in = new Intent(context, servicesmsevents.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            context.startService(in);
        }

    }
    /**
     * Set in onCreate and cleared in onDestroy; the static handlers reach other modules through
     * it, so they need the service to be alive.
     */
    static servicesmsevents mostCurrent;
	public static BA processBA;
    public static PhoneEvents.SMSInterceptor _smsinterceptor = null;
    public static Map _pendingsms = null;
    /**
     * Next key for _pendingsms; it is only incremented after a save, so keys run 0, 1, 2 and so
     * on.
     */
    public static int _smscount = 0;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return servicesmsevents.class;
	}
    @Override
	public void onCreate() {
        mostCurrent = this;
        // The BA and the handler lookup table are built only on the first creation in a process;
        // later creations reuse them and only rebind the service.
        if (processBA == null) {
            processBA = new BA(this, null, null, "com.seltaro.drivi", "com.seltaro.drivi.servicesmsevents");
            try {
                // Runs main's process globals by reflection; any failure is rethrown unchecked and
                // aborts creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Registers this class's subs so that handleStart can find "service_start" by name.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        processBA.setActivityPaused(false);
		if (BA.isShellModeRuntimeCheck(processBA)) 
			processBA.raiseEvent2(null, true, "CREATE", true, "com.seltaro.drivi.servicesmsevents", processBA, _service);
		BA.LogInfo("** Service (servicesmsevents) Create **");
		processBA.raiseEvent(null, "service_create");
    }
    @Override
    public void onStart(android.content.Intent intent, int startId) {
        handleStart(intent);
    }

    @Override
    public int onStartCommand(android.content.Intent intent, int flags, int startId) {
        handleStart(intent);
        // Not sticky, so a killed service is not restarted by the system; queued retries rely on
        // the StartServiceAt alarms.
        return android.app.Service.START_NOT_STICKY;
    }

    private void handleStart(android.content.Intent intent) {
        BA.LogInfo("** Service (servicesmsevents) Start **");
        java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
        // No event is raised if the sub is missing. When the sub takes a parameter and intent is
        // null, an uninitialized wrapper is passed.
        if (startEvent != null) {
            if (startEvent.getParameterTypes().length > 0) {
                anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
                if (intent != null) {
                    if (intent.hasExtra("b4a_internal_intent")) {
                        iw.setObject((android.content.Intent) intent.getParcelableExtra("b4a_internal_intent"));
                    }
                    else {
                        iw.setObject(intent);
                    }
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
        BA.LogInfo("** Service (servicesmsevents) Destroy **");
		// The destroy event is raised before the service reference is cleared, so the handler can
		// still use it.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
     }

public Common __c = null;
public b4a.example.dateutils _dateutils = null;
public anywheresoftware.b4a.samples.httputils2.httputils2service _httputils2service = null;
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
public activitysessions _activitysessions = null;
public activityprofile _activityprofile = null;
public activitysession _activitysession = null;
public servicespeed _servicespeed = null;
public activitysplash _activitysplash = null;
public activitypicture _activitypicture = null;
public social _social = null;
public servicelocationmanager _servicelocationmanager = null;
public servicelocationmanagerintenthandler _servicelocationmanagerintenthandler = null;

public static String _process_globals() throws Exception{
_smsinterceptor = new anywheresoftware.b4a.phone.PhoneEvents.SMSInterceptor();
_pendingsms = new anywheresoftware.b4a.objects.collections.Map();
_smscount = (int) (0);
return "";
}
public static String  _saveSMSToFile(String _sender,String _body) throws Exception{
 // Queue the message and persist the whole queue so it can be read later
_pendingsms.Put((Object)(_smscount),(Object)(_sender+"|"+_body));
// Checking the directory path with an empty file name makes sure the drivi folder exists before
// WriteMap writes into it.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/drivi","")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"drivi");
 };
// The whole map is rewritten each time, so the file holds every message queued since the map was
// last initialized.
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/drivi","smstoread.ini",_pendingsms);
_smscount = (int) (_smscount+1);
return "";
}
public static String  _service_create() throws Exception{
_smsinterceptor.Initialize("SMSINT",processBA);
_smsinterceptor.ListenToOutgoingMessages();
// Empties the queue map on each service creation; the next save then writes a file holding only
// new messages.
_pendingsms.Initialize();
return "";
}
public static String  _service_destroy() throws Exception{
_smsinterceptor.StopListening();
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// With nothing queued, the start does nothing, and no retry is scheduled.
if (_pendingsms.getSize()==0) { 
if (true) return "";};
 // While a call is active, check the queued messages again in two seconds
if (mostCurrent._common._isincall(processBA)) {
// Wakes the service two seconds from now with the wakeup flag set, so the check repeats until the
// call ends.
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,getObject(),anywheresoftware.b4a.keywords.Common.DateTime.getNow()+(long) (2000),anywheresoftware.b4a.keywords.Common.True);
 }else 
{ if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._common._isincall(processBA))) {
_readpendingsms();
 }};
return "";
}
/**
 * Raised by the interceptor, whose event prefix is "SMSINT". Every branch that is reached returns
 * True.
 */
public static boolean  _smsint_messagereceived(String _sender,String _body) throws Exception{
// Speech recognition is stopped first, and volume and session tracking are updated for every
// incoming message.
anywheresoftware.b4a.keywords.Common.StopService(processBA,mostCurrent._servicespeechrecogn.getObject());
mostCurrent._common._setmusicvolumemax(processBA);
mostCurrent._common._session._onsmsreceived();
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,mostCurrent._main.getObject(),"Tracking",(Object)(mostCurrent._common._makestringarray(processBA,"uimain_event","intercept_sms","sms_received")));
if (mostCurrent._common._isscreenon(processBA)) {
 }else {
// With the screen off, the keep-alive lock is released and then taken again.
mostCurrent._common._wakestate.ReleaseKeepAlive();
mostCurrent._common._wakestate.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
 };
// The message is added to the inbox before the busy check, so this happens in both branches.
mostCurrent._common._insertinboxsms(processBA,_body,_sender);
 // When busy, queue the message and retry in two seconds
if (mostCurrent._common._isincall(processBA) || mostCurrent._common._isvoiceactionactive(processBA)) {
_saveSMSToFile(_sender,_body);
// A busy state queues the message and schedules service_start, which delivers it once the call
// ends.
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,getObject(),anywheresoftware.b4a.keywords.Common.DateTime.getNow()+(long) (2000),anywheresoftware.b4a.keywords.Common.True);
if (true) return anywheresoftware.b4a.keywords.Common.True;
 }else {
// Handled now, so any pending retry alarm is cancelled.
anywheresoftware.b4a.keywords.Common.CancelScheduledService(processBA,getObject());
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._main.getObject())) {
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,mostCurrent._main.getObject());
// A paused main activity is started first, and the message is delivered to its ReceiveSms sub only
// after it resumes.
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,mostCurrent._main.getObject(),"ReceiveSms",(Object)(_sender),(Object)(_body));
if (true) return anywheresoftware.b4a.keywords.Common.True;
 }else {
mostCurrent._common._voiceaction._delegatetosms(_sender,_body);
if (true) return anywheresoftware.b4a.keywords.Common.True;
 };
 };
return false;
}
/**
 * A count above zero counts as a successful send; zero or less speaks the failure message.
 */
public static String  _smsint_messagesent(int _count) throws Exception{
anywheresoftware.b4a.keywords.Common.Log(BA.NumberToString(_count));
if (_count>0) {
 // A message sent outside the voice SMS action
if ((mostCurrent._common._voiceaction._type_action).equals(mostCurrent._enumeration._type_actionsms) == false) { 
mostCurrent._common._session._onsmssentnodrivi();
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,mostCurrent._main.getObject(),"Tracking",(Object)(mostCurrent._common._makestringarray(processBA,"uimain_event","check_sms_send","sms_sent_no_drivi")));
 }else {
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,mostCurrent._main.getObject(),"SetLabelStatus",(Object)("Sms inviato"));
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,mostCurrent._main.getObject(),"Tracking",(Object)(mostCurrent._common._makestringarray(processBA,"uimain_event","check_sms_send","sms_sent_drivi")));
mostCurrent._common._speak(processBA,"Messaggio inviato");
 };
 }else {
mostCurrent._common._speak(processBA,"Non è stato possibile inviare il messaggio");
 };
return "";
}
public static String  _readpendingsms() throws Exception{
// Cancels the retry alarm, then delivers the unread messages with the same paused check used for a
// single received message.
anywheresoftware.b4a.keywords.Common.CancelScheduledService(processBA,getObject());
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._main.getObject())) {
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,mostCurrent._main.getObject());
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,mostCurrent._main.getObject(),"StartUnreadSms");
 }else {
mostCurrent._common._voiceaction._readunreadsms();
 };
return "";
}
}
