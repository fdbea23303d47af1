/*
 * Follows the device's speed from location fixes for as long as the service runs. service_create
 * prepares a client, a one-second high-accuracy request and a listener; service_start connects;
 * _lc_connected requests the updates; and each fix reaches _ll_locationchanged. That handler
 * converts the speed to km/h, compares it with the saved limit, adds time spent over the limit to
 * the shared session in common, records the session's start and end locations, and passes speed,
 * colour and limit to main. _lastfixtime carries the time of the previous fix between calls and is
 * cleared on destroy.
 */
package com.seltaro.drivi;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class servicespeed extends  android.app.Service{
	/**
	 * Starts this service for each broadcast it receives, forwarding the received intent as an
	 * extra.
	 */
	public static class servicespeed_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			android.content.Intent in = new android.content.Intent(context, servicespeed.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}

	}
   static servicespeed mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return servicespeed.class;
	}
	@Override
	public void onCreate() {
        mostCurrent = this;
        // processBA and the process globals are set up only by the first creation in the process.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.seltaro.drivi", "com.seltaro.drivi.servicespeed");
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
		    processBA.raiseEvent2(null, true, "CREATE", true, "com.seltaro.drivi.servicespeed", processBA, _service);
        }

        BA.LogInfo("** Service (servicespeed) Create **");
        processBA.raiseEvent(null, "service_create");
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		handleStart(intent);
    }
    @Override
   	public int onStartCommand(android.content.Intent intent, int flags, int startId) {
    	handleStart(intent);
        return android.app.Service.START_NOT_STICKY;
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (servicespeed) Start **");
        java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
        	// With a parameterised service_start the intent is wrapped, and an intent forwarded by
        	// the receiver is unwrapped first.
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
        BA.LogInfo("** Service (servicespeed) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public static uk.co.jalmevik.b4a.android.gms.location.LocationClient _lc = null;
public static uk.co.jalmevik.b4a.android.gms.location.LocationRequest _lr = null;
public static uk.co.jalmevik.b4a.android.gms.location.LocationListener _ll = null;
/**
 * Time of the previous fix in milliseconds. A value of 0 means no fix yet in this process or since
 * the last destroy, so the first fix adds no time.
 */
public static long _lastfixtime = 0L;
public com.seltaro.drivi.main _main = null;
public com.seltaro.drivi.common _common = null;
public com.seltaro.drivi.statemanager _statemanager = null;
public static String  _process_globals() throws Exception{
_lc = new uk.co.jalmevik.b4a.android.gms.location.LocationClient();
_lr = new uk.co.jalmevik.b4a.android.gms.location.LocationRequest();
_ll = new uk.co.jalmevik.b4a.android.gms.location.LocationListener();
_lastfixtime = 0L;
return "";
}
public static String  _lc_connected() throws Exception{
_lc.RequestLocationUpdates((com.google.android.gms.location.LocationRequest)(_lr.getObject()),(com.google.android.gms.location.LocationListener)(_ll.getObject()));
return "";
}
public static String  _ll_locationchanged(anywheresoftware.b4a.gps.LocationWrapper _location) throws Exception{
float _speed = 0f;
float _limit = 0f;
String _savedlimit = "";
int _color = 0;
// metres per second to km/h
_speed = (float) (_location.getSpeed()*3.6);
// The limit is the one set in the preferences; the preference screen shows 90 km/h until one is set.
_savedlimit = mostCurrent._statemanager._getvalue /*String*/ (processBA,"speed_limit");
if ((_savedlimit).equals("")) { 
_limit = (float) (90);
 }else {
// A saved value that is not a number makes parseDouble throw, and the fix is not processed
// further.
_limit = (float) (Double.parseDouble(_savedlimit));
 };
// "Above" means strictly greater: 30 m/s gives 108 km/h, which is red against the default 90,
// while exactly 90 km/h stays white and adds no time.
if (_speed>_limit) { 
_color = anywheresoftware.b4a.keywords.Common.Colors.Red;
// The time since the previous fix was spent above the limit.
if (_lastfixtime>0) { 
// The gap since the previous fix is rounded to whole seconds: fixes 1400 ms apart add 1 second,
// and fixes 1600 ms apart add 2.
mostCurrent._common._session /*com.seltaro.drivi.session*/ ._timelimitexceeded = (int) (mostCurrent._common._session /*com.seltaro.drivi.session*/ ._timelimitexceeded+Math.round((anywheresoftware.b4a.keywords.DateTime.getNow()-_lastfixtime)/1000.0));
 };
 }else {
_color = anywheresoftware.b4a.keywords.Common.Colors.White;
 };
// Stored on every fix, including fixes under the limit, so an over-limit fix only counts the gap
// back to the fix just before it.
_lastfixtime = anywheresoftware.b4a.keywords.DateTime.getNow();
// The first fix of the session is where it started; each fix is where it ends so far.
if (mostCurrent._common._session /*com.seltaro.drivi.session*/ ._startlocation.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._common._session /*com.seltaro.drivi.session*/ ._startlocation = _location;
 };
mostCurrent._common._session /*com.seltaro.drivi.session*/ ._endlocation = _location;
// The speed goes to main in km/h with its colour, red above the limit and white otherwise; the
// limit follows in a second call.
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,mostCurrent._main.getObject(),"SetSpeedValue",(Object)(_speed),(Object)(_color));
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,mostCurrent._main.getObject(),"SetSpeedLimitValue",(Object)(_limit));
return "";
}
public static String  _service_create() throws Exception{
// The "LC" prefix routes the connection to _lc_connected and "LL" each fix to _ll_locationchanged.
_lc.Initialize(processBA,"LC");
_lr.Initialize();
_lr.SetInterval((long) (1000));
_lr.SetPriority(_lr.PRIORITY_HIGH_ACCURACY);
_ll.Initialize(processBA,"LL");
return "";
}
public static String  _service_destroy() throws Exception{
_lc.RemoveLocationUpdates((com.google.android.gms.location.LocationListener)(_ll.getObject()));
_lc.Disconnect();
// Reset so that the first over-limit fix after a restart adds no time for the stopped period.
_lastfixtime = 0L;
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Connect only begins the connection; location updates start once _lc_connected runs.
_lc.Connect();
return "";
}
}
