/*
 * Implements a selfie voice action on the B4A runtime. Initialization builds the shared BA
 * context, then creates and initializes a functions manager. Starting a capture logs a tracking
 * event through main, then either opens the picture activity or speaks a notice, depending on
 * purchase state. Speech-recognition results are tested for selfie phrases, and callSub dispatches
 * INITIALIZE and OWNEDPRODUCTS by name.
 */
package com.seltaro.drivi;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class actionselfie extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so it is shared by every instance: it is filled from this class's methods on the
     * first initialization and reused by later ones.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // A BA is built only on the first call; repeat calls skip to class_globals, which replaces
        // the functions manager.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.seltaro.drivi.actionselfie");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            // In shell mode only CREATE is raised, and class_globals is not reached from here.
            if (BA.isShellModeRuntimeCheck(ba)) {
                ba.raiseEvent2(null, true, "CREATE", true, "com.seltaro.drivi.actionselfie", ba);
                return;
            }
        }
        // Raising class_globals creates the functions manager, so it must run before _initialize
        // uses that field.
        ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public com.seltaro.drivi.functionsmanager _functionsmanager = null;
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
public com.seltaro.drivi.servicelocationmanagerintenthandler _servicelocationmanagerintenthandler = null;
public String  _class_globals() throws Exception{
_functionsmanager = new com.seltaro.drivi.functionsmanager();
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
// The manager receives this class's ba and this instance, so it depends on innerInitialize having
// run first.
_functionsmanager._initialize(ba,this);
return "";
}
/**
 * Does nothing but return an empty string; callSub exposes it under OWNEDPRODUCTS.
 */
public String  _ownedproducts() throws Exception{
return "";
}
public String  _startselfiecapture() throws Exception{
// The tracking call comes before the purchase check, so the command is logged whether or not the
// screen opens.
__c.CallSubNew2(getActivityBA(),(Object)(_main.getObject()),"Tracking",_common._makestringarray(getActivityBA(),"voice_action","speak_command","selfie"));
 // the selfie screen opens only when the function has been purchased
if (_functionsmanager._getpurchasestate(_enumeration._function_selfie)==_enumeration._state_purchased) { 
__c.StartActivity(getActivityBA(),(Object)(_activitypicture.getObject()));
 }else {
_common._speak(getActivityBA(),"Funzione non abilitata. Controlla le impostazioni");
 };
return "";
}
/**
 * Returns true at the first result that matches any check; an empty list returns false.
 */
public boolean  _isselfiecommand(anywheresoftware.b4a.objects.collections.List _resultslist) throws Exception{
String[] _originals = null;
int _i = 0;
String _spoken = "";
// This one-slot array is refilled each pass so the fuzzy matcher sees only the current result.
_originals = new String[(int) (1)];
;
_originals[(int) (0)] = "";
{
final int step3 = 1;
// For an empty list the limit is -1, so the loop body never runs.
final int limit3 = (int) (_resultslist.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
// Only the spoken result is lowercased; the translated phrases are used as returned by contains.
_spoken = BA.ObjectToString(_resultslist.Get(_i)).toLowerCase();
_originals[(int) (0)] = _spoken;
 // a result counts if it contains either phrase or closely matches "selfie"
if (_spoken.contains(_common._translate(getActivityBA(),"scatta selfie"))) { 
if (true) return __c.True;
};
// The score must be above 0.8 for the result to count.
if (_common._isfuzzymatchabove(getActivityBA(),_originals,"selfie",(float) (0.8))) { 
if (true) return __c.True;
};
if (_spoken.contains(_common._translate(getActivityBA(),"autoscatto"))) { 
if (true) return __c.True;
};
 }
};
return __c.False;
}
public String  _startspeechrecognizer() throws Exception{
// Waits 500 ms before starting the recognition service.
_common._waitmillis(getActivityBA(),(int) (500));
__c.StartService(getActivityBA(),(Object)(_servicespeechrecogn.getObject()));
return "";
}
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// The sender is stored before dispatch; names other than the two listed return SubNotFound.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "INITIALIZE"))
	return _initialize((anywheresoftware.b4a.BA) args[0]);
if (BA.fastSubCompare(sub, "OWNEDPRODUCTS"))
	return _ownedproducts();
return BA.SubDelegator.SubNotFound;
}
}
