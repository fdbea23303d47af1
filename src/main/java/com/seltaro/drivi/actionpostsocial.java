/*
 * Runs a spoken social-post flow as a small state machine held in _sharestate. _startvoiceshare
 * sets the share step and asks main to listen for the post. _dispatchsharestate routes a list of
 * recognised words by that state: it either publishes them to whichever of the Facebook and
 * Twitter providers in _social is connected, or, after a failure, reads a yes/no answer about
 * retrying. _handlesharestate re-prompts for the current step after a pause. An empty or other
 * state there restarts the speech recognition service.
 */
package com.seltaro.drivi;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class actionpostsocial extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by all instances and loaded once by the first initialize.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // Only the first _initialize builds the BA; later calls just rerun class_globals, which
        // clears _sharestate.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.seltaro.drivi.actionpostsocial");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
              
            if (BA.isShellModeRuntimeCheck(ba)) {
                ba.raiseEvent2(null, true, "CREATE", true, "com.seltaro.drivi.actionpostsocial", ba);
                return;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Empty means no share is in progress. Otherwise it holds one of the _enumeration postsocial
 * values assigned in this class. A successful post and class_globals both reset it to empty.
 */
public String _sharestate = "";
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
_sharestate = "";
return "";
}
public boolean  _containssharekeyword(anywheresoftware.b4a.objects.collections.List _commandword) throws Exception{
String _commwordtostr = "";
int _index = 0;
{
final int step2 = 1;
final int limit2 = (int) (_commandword.getSize()-1);
// Returns true on the first word containing either phrase and stops looking; an empty list falls
// through to false.
for (_index = (int) (0) ; (step2 > 0 && _index <= limit2) || (step2 < 0 && _index >= limit2); _index = ((int)(0 + _index + step2)) ) {
_commwordtostr = BA.ObjectToString(_commandword.Get(_index)).toLowerCase();
if (_commwordtostr.contains(_common._translate(getActivityBA(),"condividi stato"))) { 
if (true) return __c.True;
 }else if(_commwordtostr.contains(_common._translate(getActivityBA(),"condividi"))) { 
if (true) return __c.True;
 };
 }
};
return __c.False;
}
public String  _dispatchsharestate(anywheresoftware.b4a.objects.collections.List _commandword) throws Exception{
// Routes the recognised speech according to the current share step
switch (BA.switchObjectToInt(_sharestate,_enumeration._postsocial_share /*String*/ ,_enumeration._postsocial_try_again /*String*/ )) {
case 0: {
_sharefromvocalcommand(_commandword);
 break; }
case 1: {
_handleshareconfirmation(_commandword);
 break; }
}
;
return "";
}
public String  _handleshareconfirmation(anywheresoftware.b4a.objects.collections.List _commandword) throws Exception{
// A fuzzy yes moves back to the share step and asks for the post again, so the next dispatch
// publishes it.
if (_common._isfuzzymatch(getActivityBA(),_commandword,_common._translate(getActivityBA(),"Si"))) { 
_sharestate = _enumeration._postsocial_share /*String*/ ;
__c.CallSubNew2(getActivityBA(),(Object)(_main.getObject()),"StartVoiceRecognition",(Object)(_common._translate(getActivityBA(),"Pronuncia il post")));
 }else 
{ if (_common._isfuzzymatch(getActivityBA(),_commandword,_common._translate(getActivityBA(),"No")) || _common._isfuzzymatch(getActivityBA(),_commandword,_common._translate(getActivityBA(),"Annulla"))) { 
// No or cancel leaves _sharestate at the retry step and restarts the speech recognition service.
__c.StartService(getActivityBA(),(Object)(_servicespeechrecogn.getObject()));
 }else {
// An answer that matches none of the three keeps the retry state, so the next result is again
// treated as a confirmation.
_common._speak(getActivityBA(),"Spiacente, non ho capito");
if (true) return "";
 }}
;
return "";
}
public String  _handlesharestate() throws Exception{
// The one-second wait comes first; the state is read only after it.
_common._waitmillis(getActivityBA(),(int) (1000));
if ((_sharestate).equals(_enumeration._postsocial_try_again /*String*/ )) {
__c.CallSubNew2(getActivityBA(),(Object)(_main.getObject()),"StartVoiceRecognition",(Object)(_common._translate(getActivityBA(),"Vuoi riprovare?")));
 }else if((_sharestate).equals(_enumeration._postsocial_share /*String*/ )) {
__c.CallSubNew2(getActivityBA(),(Object)(_main.getObject()),"StartVoiceRecognition",(Object)(_common._translate(getActivityBA(),"Pronuncia il post")));
 }else {
// Reached for the empty and nothing-enabled states.
__c.StartService(getActivityBA(),(Object)(_servicespeechrecogn.getObject()));
 };
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
public boolean  _posttofacebook(anywheresoftware.b4a.objects.collections.List _commandword) throws Exception{
String _thepost = "";
// Only the first recognised alternative is posted. An empty list posts nothing and counts as a
// failure.
if (_commandword.getSize()==0) { 
if (true) return __c.False;
 }else {
_thepost = BA.ObjectToString(_commandword.Get((int) (0)));
// The wait text is set before publishing. Empty strings fill the other post fields, and only the
// Success flag of the result decides the return value.
_social._facebookprovider.setPleaseWaitText(_common._translate(getActivityBA(),"Postando su Facebook..."));
if (_social._facebookprovider.PublishPost(_thepost,"","","","","").Success==__c.True) { 
if (true) return __c.True;
 }else {
if (true) return __c.False;
 };
 };
return false;
}
public boolean  _posttotwitter(anywheresoftware.b4a.objects.collections.List _commandword) throws Exception{
String _thepost = "";
if (_commandword.getSize()==0) { 
if (true) return __c.False;
 }else {
_thepost = BA.ObjectToString(_commandword.Get((int) (0)));
// Same pattern as the Facebook post, but sent through Tweet with only the text.
_social._twitterprovider.setPleaseWaitText(_common._translate(getActivityBA(),"Postando su Twitter..."));
if (_social._twitterprovider.Tweet(_thepost).Success==__c.True) { 
if (true) return __c.True;
 }else {
if (true) return __c.False;
 };
 };
return false;
}
public String  _sharefromvocalcommand(anywheresoftware.b4a.objects.collections.List _commandword) throws Exception{
boolean _facebookconnected = false;
boolean _twitterconnected = false;
boolean _facebookposted = false;
boolean _twitterposted = false;
String _networks = "";
_facebookconnected = _social._facebookprovider.getConnected();
_twitterconnected = _social._twitterprovider.getConnected();
// With neither provider connected no post is tried, and the state becomes nothing-enabled, which
// _dispatchsharestate then ignores.
if (_facebookconnected==__c.False && _twitterconnected==__c.False) { 
_sharestate = _enumeration._postsocial_nothing_enabled /*String*/ ;
_common._speak(getActivityBA(),"Nessun social network abilitato. Controlla le impostazioni");
if (true) return "";
 };
if (_facebookconnected) { 
_facebookposted = _posttofacebook(_commandword);
 };
// The 700 ms pause runs between the two attempts even when only one provider is connected.
_common._waitmillis(getActivityBA(),(int) (700));
if (_twitterconnected) { 
_twitterposted = _posttotwitter(_commandword);
 };
// An unconnected provider counts as not posted, so the state switches to retry only when nothing
// was published anywhere. For example, if Facebook posted and Twitter was not connected, the flow
// continues and names only Facebook.
if (_facebookposted==__c.False && _twitterposted==__c.False) { 
_sharestate = _enumeration._postsocial_try_again /*String*/ ;
_common._speak(getActivityBA(),"Problemi in condivisione. Vuoi riprovare?");
if (true) return "";
 };
// Names the networks the post actually reached
if (_twitterposted && _facebookposted) { 
_networks = "Facebook e Twitter";
 }else if(_twitterposted) { 
_networks = "Twitter";
 }else if(_facebookposted) { 
_networks = "Facebook";
 };
// Clearing the state ends the flow, so _dispatchsharestate ignores later results until
// _startvoiceshare runs again.
_sharestate = "";
_common._speak(getActivityBA(),"Post condiviso su "+_networks);
return "";
}
public String  _startvoiceshare() throws Exception{
__c.CallSubNew2(getActivityBA(),(Object)(_main.getObject()),"Tracking",(Object)(_common._makestringarray(getActivityBA(),"voice_action","speak_command","post_social")));
// The state is set before the prompt so that the first recognised result reaches
// _sharefromvocalcommand.
_sharestate = _enumeration._postsocial_share /*String*/ ;
_common._waitmillis(getActivityBA(),(int) (500));
__c.CallSubNew2(getActivityBA(),(Object)(_main.getObject()),"StartVoiceRecognition",(Object)(_common._translate(getActivityBA(),"Pronuncia il post")));
return "";
}

@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
    BA.senderHolder.set(sender);
    // As in the other classes, only INITIALIZE is dispatched here; other names return SubNotFound.
    return BA.fastSubCompare(method, "INITIALIZE") ? _initialize((BA) args[0]) : BA.SubDelegator.SubNotFound;
}
}
