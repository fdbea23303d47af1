/*
 * Handles a spoken navigation request. _checknavigationcommand scans the recognised phrases for a
 * navigation keyword and stores the text after it in _destination. _startnavigation then reports a
 * tracking event to main and launches a VIEW intent built from that field. The two subs share
 * _destination, so the check has to run first; otherwise the intent uses the empty string that
 * _class_globals sets.
 */
package com.seltaro.drivi;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class actionnav extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so every instance of this class shares it: the first initialize fills it through
     * loadHtSubs, and later BA objects reuse the same map.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA is created only once per instance. A second _initialize skips this block and only
        // reruns class_globals, which resets _destination to empty.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.seltaro.drivi.actionnav");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
              
            // In shell mode the CREATE event is raised and the method returns before class_globals
            // is raised here.
            if (BA.isShellModeRuntimeCheck(ba)) {
                ba.raiseEvent2(null, true, "CREATE", true, "com.seltaro.drivi.actionnav", ba);
                return;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Written only by _checknavigationcommand. It holds the lower-cased text left once the keyword is
 * removed and the rest is trimmed.
 */
public String _destination = "";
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
_destination = "";
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
public String  _startnavigation() throws Exception{
// Reports the action to main's Tracking sub before leaving the app, passing the three strings
// built by _makestringarray.
__c.CallSubNew2(getActivityBA(),(Object)(_main.getObject()),"Tracking",(Object)(_common._makestringarray(getActivityBA(),"voice_action","speak_command","navigation")));
// Opens Google Maps turn-by-turn navigation to the recognised destination
anywheresoftware.b4a.objects.IntentWrapper _intent1 = new anywheresoftware.b4a.objects.IntentWrapper();
// When _destination is empty the URI ends in q= with nothing after it.
_intent1.Initialize("android.intent.action.VIEW","google.navigation:q="+_destination);
_intent1.SetComponent("googlemaps");
__c.StartActivity(getActivityBA(),(Object)(_intent1.getObject()));
return "";
}
public boolean  _checknavigationcommand(anywheresoftware.b4a.objects.collections.List _commandword) throws Exception{
String _commword = "";
int _index = 0;
boolean _result = false;
_commword = "";
_index = 0;
_result = __c.False;
{
final int step3 = 1;
final int limit3 = (int) (_commandword.getSize()-1);
// Walks every recognised alternative, and a later matching word overwrites the destination set by
// an earlier one, so the last match wins. An empty list skips the loop and returns false.
for (_index = (int) (0) ; (step3 > 0 && _index <= limit3) || (step3 < 0 && _index >= limit3); _index = ((int)(0 + _index + step3)) ) {
_commword = BA.ObjectToString(_commandword.Get(_index)).toLowerCase();
// The longer phrase is tested first. If both phrases come back as written, "naviga verso roma"
// yields "roma" here, while the shorter branch would have left "verso roma".
if (_commword.contains(_common._translate(getActivityBA(),"naviga verso"))) { 
// replace removes every occurrence of the phrase, not just the leading one, and trim then drops
// the surrounding spaces.
_destination = _commword.replace(_common._translate(getActivityBA(),"naviga verso"),"").trim();
_result = __c.True;
 }else if(_commword.contains(_common._translate(getActivityBA(),"naviga"))) { 
_result = __c.True;
_destination = _commword.replace(_common._translate(getActivityBA(),"naviga"),"").trim();
 };
 }
};
// A recognised command counts even when no destination follows it
return _result;
}

@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
    BA.senderHolder.set(sender);
    // Only INITIALIZE is dispatched by name; any other sub name returns SubNotFound.
    return BA.fastSubCompare(method, "INITIALIZE") ? _initialize((BA) args[0]) : BA.SubDelegator.SubNotFound;
}
}
