/*
 * Keeps activity recognition running for as long as the service lives. service_create sets up the
 * recognition client with the "AR" event prefix and a pending intent aimed at
 * servicelocationmanagerintenthandler, and service_start connects. Once connected, _ar_connected
 * asks for updates through that pending intent, and service_destroy removes the updates and
 * disconnects. The client and the pending intent are static, so every instance of the service in
 * the process shares them.
 */
package com.seltaro.drivi;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class servicelocationmanager extends  android.app.Service{
	/**
	 * Any broadcast received starts this service, with the received intent packed into the extra
	 * that handleStart reads.
	 */
	public static class servicelocationmanager_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			android.content.Intent in = new android.content.Intent(context, servicelocationmanager.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}

	}
   static servicelocationmanager mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return servicelocationmanager.class;
	}
	@Override
	public void onCreate() {
        mostCurrent = this;
        // The first creation in the process builds processBA and initializes the process globals
        // through main; a reflection failure becomes a RuntimeException.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.seltaro.drivi", "com.seltaro.drivi.servicelocationmanager");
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
		    processBA.raiseEvent2(null, true, "CREATE", true, "com.seltaro.drivi.servicelocationmanager", processBA, _service);
        }

        BA.LogInfo("** Service (servicelocationmanager) Create **");
        processBA.raiseEvent(null, "service_create");
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		handleStart(intent);
    }
    @Override
   	public int onStartCommand(android.content.Intent intent, int flags, int startId) {
    	handleStart(intent);
        // Not sticky: the system does not recreate a killed service without a new start.
        return android.app.Service.START_NOT_STICKY;
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (servicelocationmanager) Start **");
        // When the registered service_start takes a parameter, it gets an IntentWrapper; a null
        // intent leaves the wrapper empty.
        java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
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
        BA.LogInfo("** Service (servicelocationmanager) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public static uk.co.jalmevik.b4a.android.gms.location.ActivityRecognitionClient _arc = null;
public static uk.co.jalmevik.b4a.android.app.PendingIntent _pi = null;
public com.seltaro.drivi.servicelocationmanagerintenthandler _servicelocationmanagerintenthandler = null;
public static String  _process_globals() throws Exception{
// Static, so the client and the pending intent outlive a single service instance and are shared by
// all instances in the process.
_arc = new uk.co.jalmevik.b4a.android.gms.location.ActivityRecognitionClient();
_pi = new uk.co.jalmevik.b4a.android.app.PendingIntent();
return "";
}
public static String  _ar_connected() throws Exception{
// Every 10 s the detected activity is delivered to servicelocationmanagerintenthandler.
_arc.RequestActivityUpdates((long) (10000),(android.app.PendingIntent)(_pi.getObject()));
return "";
}
public static String  _service_create() throws Exception{
// The "AR" prefix routes the connection to _ar_connected. The intent must stay mutable, because
// each update adds the recognition result to it.
_arc.Initialize(processBA,"AR");
// Request code 0 with FLAG_UPDATE_CURRENT means a later create updates the matching pending intent
// instead of adding a second one.
_pi.InitializeService(processBA,(int) (0),new android.content.Intent(processBA.context,mostCurrent._servicelocationmanagerintenthandler.getObject()),uk.co.jalmevik.b4a.android.app.PendingIntent.FLAG_UPDATE_CURRENT+android.app.PendingIntent.FLAG_MUTABLE);
return "";
}
public static String  _service_destroy() throws Exception{
// Updates are removed while the client is still connected; only then is the connection closed.
_arc.RemoveActivityUpdates((android.app.PendingIntent)(_pi.getObject()));
_arc.Disconnect();
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Connect only starts connecting; the updates are requested once _ar_connected fires.
_arc.Connect();
return "";
}
}
