/*
 * Routes recognized voice commands to one of five action helpers (SMS, call, navigation, selfie,
 * social sharing) and drives the spoken dialogue around them. A recognized word list goes to
 * _executeaction, which picks the action type, stores it in _type_action and starts that helper;
 * later speech results, text-to-speech completions and follow-up queries are dispatched on that
 * stored type. Failed recognition is retried by voice before the recognition service is restarted.
 * _initialize must run first, since it creates the BA context, raises class_globals to build the
 * helpers, and then initializes each helper and the phone-state listener.
 */
package com.seltaro.drivi;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.util.HashMap;

public class voiceaction extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * shared by all instances, so the sub table is loaded by reflection once and reused by every
     * later BA.
     */
    private static HashMap<String, java.lang.reflect.Method> htSubs;
	/**
	 * the BA is created once per instance; in shell mode the CREATE event is raised and the method
	 * returns before class_globals, so field setup is left to that event.
	 */
	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "com.seltaro.drivi.voiceaction");
            if (htSubs == null) {
			    ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            if (BA.isShellModeRuntimeCheck(ba)) {
			   ba.raiseEvent2(null, true, "CREATE", true, "com.seltaro.drivi.voiceaction", ba);
			   return;
		    }
		}
        ba.raiseEvent2(null, true, "class_globals", false);
	}

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * current action type; every switch below reads it, and the start type or an empty string means no
 * action is in progress.
 */
public String _type_action = "";
public com.seltaro.drivi.actionsms _smsaction = null;
public com.seltaro.drivi.actioncall _callaction = null;
public com.seltaro.drivi.actionnav _navaction = null;
public com.seltaro.drivi.actionselfie _selfieaction = null;
public com.seltaro.drivi.actionpostsocial _postsocialaction = null;
public anywheresoftware.b4a.phone.PhoneEvents _pe = null;
public anywheresoftware.b4a.phone.Phone.PhoneId _id = null;
/**
 * counts spoken retries after failed recognition, from 0 up to 2.
 */
public int _retrycount = 0;
/**
 * set when a command is being detected and cleared by _reset.
 */
public boolean _commandactive = false;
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
/**
 * the helpers are asked in a fixed order and the first match wins, so a phrase that both SMS and
 * call detection accept is treated as SMS.
 */
public String  _detectactiontype(anywheresoftware.b4a.objects.collections.List _plst) throws Exception{
String _type;
_commandactive = __c.True;
if (_smsaction._detectactiontype(_plst)==__c.True) { 
_type = _enumeration._type_actionsms;
 }else 
{ if (_callaction._iscallcommand(_plst)==__c.True) { 
_type = _enumeration._type_actioncall;
 }else 
{ if (_navaction._checknavigationcommand(_plst)==__c.True) { 
_type = _enumeration._type_actionnav;
 }else 
{ if (_selfieaction._isselfiecommand(_plst)==__c.True) { 
_type = _enumeration._type_actionselfie;
 }else 
{ if (_postsocialaction._containssharekeyword(_plst)==__c.True) { 
_type = _enumeration._type_actionpostsocial;
 }else {
// no helper matched, so the user hears an apology and the start type is returned, which sends the
// next speech result back through the control-word checks.
_common._speak(getActivityBA(),"Spiacente, non ho capito il comando");
_type = _enumeration._type_actionstart;
 }}}}}
return _type;
}
/**
 * builds fresh helper objects; they are not usable until _initialize calls their own _initialize.
 */
public String  _class_globals() throws Exception{
_type_action = "";
_smsaction = new com.seltaro.drivi.actionsms();
_callaction = new com.seltaro.drivi.actioncall();
_navaction = new com.seltaro.drivi.actionnav();
_selfieaction = new com.seltaro.drivi.actionselfie();
_postsocialaction = new com.seltaro.drivi.actionpostsocial();
_pe = new anywheresoftware.b4a.phone.PhoneEvents();
_id = new anywheresoftware.b4a.phone.Phone.PhoneId();
_retrycount = (int) (0);
_commandactive = __c.False;
return "";
}
/**
 * returns the helper's item list for the current action, or an empty list when the action is
 * neither SMS nor call.
 */
public anywheresoftware.b4a.objects.collections.List  _getactionitems(anywheresoftware.b4a.objects.collections.List _plst,String _type) throws Exception{
anywheresoftware.b4a.objects.collections.List _resultlst = null;
_resultlst = new anywheresoftware.b4a.objects.collections.List();
// selects on the stored _type_action, not on the _type argument, which is only passed through to
// the helper; a non-matching value gives -1 and falls to default.
switch (BA.switchObjectToInt(_type_action,_enumeration._type_actionsms,_enumeration._type_actioncall)) {
case 0: {
_resultlst = _smsaction._getactionitems(_plst,_type);
 break; }
case 1: {
_resultlst = _callaction._filtercontacts(_plst,_type);
 break; }
default: {
 break; }
}
;
return _resultlst;
}
/**
 * clears the action and the active flag but leaves _retrycount as it is.
 */
public String  _reset() throws Exception{
_type_action = "";
_commandactive = __c.False;
return "";
}
/**
 * innerInitialize runs first because it raises class_globals, which creates the helpers
 * initialized below.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_smsaction._initialize(ba);
_callaction._initialize(ba);
_navaction._initialize(ba);
_selfieaction._initialize(ba);
_postsocialaction._initialize(ba);
// the "PE" prefix ties the phone's text-to-speech finish event to _pe_texttospeechfinish.
_pe.InitializeWithPhoneState(ba,"PE",_id);
return "";
}
/**
 * after each spoken sentence ends and a one second wait, the step that follows speaking is started
 * for the current action.
 */
public String  _pe_texttospeechfinish(anywheresoftware.b4a.objects.IntentWrapper _data) throws Exception{
_common._waitmillis(getActivityBA(),(int) (1000));
switch (BA.switchObjectToInt(_type_action,_enumeration._type_actionsms,_enumeration._type_actioncall,_enumeration._type_actionpostsocial,_enumeration._type_actionselfie,_enumeration._type_actionstart)) {
case 0: {
_smsaction._promptforaction();
 break; }
case 1: {
_callaction._promptconfirmation();
 break; }
case 2: {
_postsocialaction._handlesharestate();
 break; }
case 3: {
_selfieaction._startspeechrecognizer();
 break; }
case 4: {
// in the start state main is asked to listen again with a short spoken prompt.
__c.CallSubNew2(getActivityBA(),(Object)(_main.getObject()),"StartVoiceRecognition",(Object)("Dimmi..."));
 break; }
default: {
 break; }
}
;
return "";
}
/**
 * both branches start the speech recognition service; assist and voice-command intents may also
 * restore the bluetooth audio link.
 */
public String  _handleassistintent(anywheresoftware.b4a.objects.IntentWrapper _intent) throws Exception{
if ((_intent.getAction().equals("android.intent.action.ASSIST") || _intent.getAction().equals("android.intent.action.VOICE_COMMAND"))) { 
__c.StartService(getActivityBA(),(Object)(_servicespeechrecogn.getObject()));
 // reconnect the bluetooth device when its saved state is "2"
if (_statemanager._getvalue(getActivityBA(),"btstate").equals("2")) { 
_common._startbluetoothscoifneeded(getActivityBA());
 };
 }else {
__c.StartService(getActivityBA(),(Object)(_servicespeechrecogn.getObject()));
 };
// clearing the action means a later pass over the same intent object takes the plain branch.
_intent.setAction("");
return "";
}
/**
 * with the count starting at 0, the first two failures speak an apology and raise it to 1 and 2;
 * the third finds 2, resets it to 0 and restarts the recognition service.
 */
public String  _retryrecognition() throws Exception{
if (_retrycount==2) { 
_retrycount = (int) (0);
__c.StartService(getActivityBA(),(Object)(_servicespeechrecogn.getObject()));
 }else {
_common._speak(getActivityBA(),"Spiacente, non ho capito");
_retrycount = (int) (_retrycount+1);
 };
return "";
}
public String  _delegatetosms(String _number,String _message) throws Exception{
_smsaction._announcesms(_number,_message);
return "";
}
/**
 * hands a result list to the SMS or call helper; other action types are ignored.
 */
public String  _processcommandresult(anywheresoftware.b4a.objects.collections.List _plst) throws Exception{
switch (BA.switchObjectToInt(_type_action,_enumeration._type_actionsms,_enumeration._type_actioncall)) {
case 0: {
_smsaction._processcommandresult(_plst);
 break; }
case 1: {
_callaction._handlecontacts(_plst);
 break; }
}
;
return "";
}
/**
 * detection also stores the type, so later speech results and speech-finish events follow the
 * chosen action.
 */
public String  _executeaction(anywheresoftware.b4a.objects.collections.List _plst) throws Exception{
_type_action = _detectactiontype(_plst);
switch (BA.switchObjectToInt(_type_action,_enumeration._type_actionsms,_enumeration._type_actioncall,_enumeration._type_actionnav,_enumeration._type_actionselfie,_enumeration._type_actionpostsocial)) {
case 0: {
_smsaction._trackvoiceaction();
 break; }
case 1: {
_callaction._startcall();
 break; }
case 2: {
_navaction._startnavigation();
 break; }
case 3: {
_selfieaction._startselfiecapture();
 break; }
case 4: {
_postsocialaction._startvoiceshare();
 break; }
}
;
return "";
}
public String  _readunreadsms() throws Exception{
_smsaction._announceunreadsms();
return "";
}
/**
 * a failure during an action retries, while a failure in the start state restarts recognition
 * through _handleassistintent.
 */
public String  _onspeechresult(boolean _success,anywheresoftware.b4a.objects.collections.List _plst,anywheresoftware.b4a.objects.IntentWrapper _intent) throws Exception{
if (__c.Not(_success)) { 
if ((_type_action).equals(_enumeration._type_actionstart) == false) { 
_retryrecognition();
 }else {
_handleassistintent(_intent);
 };
 }else {
// any success clears the retry count, so the three-step retry sequence starts over on the next
// failure.
_retrycount = (int) (0);
switch (BA.switchObjectToInt(_type_action,_enumeration._type_actionsms,_enumeration._type_actioncall,_enumeration._type_actionpostsocial,_enumeration._type_actionstart)) {
case 0: {
_smsaction._dispatchanswer(_plst);
 break; }
case 1: {
_callaction._onselectionresult(_plst);
 break; }
case 2: {
_postsocialaction._dispatchsharestate(_plst);
 break; }
case 3: {
 // control words are checked first, anything else starts a new action
if (_common._containsword(getActivityBA(),_plst,_common._translate(getActivityBA(),"Annulla"))) { 
__c.StartService(getActivityBA(),(Object)(_servicespeechrecogn.getObject()));
 }else 
{ if (_common._containsword(getActivityBA(),_plst,_common._translate(getActivityBA(),"Chiudi"))) { 
__c.CallSubNew3(getActivityBA(),(Object)(_main.getObject()),"Chiudi",(Object)(""),(Object)(__c.True));
 }else 
{ if (_common._containsword(getActivityBA(),_plst,_common._translate(getActivityBA(),"Ferma")) || _common._containsword(getActivityBA(),_plst,_common._translate(getActivityBA(),"Stop"))) { 
__c.CallSubNew(getActivityBA(),(Object)(_main.getObject()),"Stop");
 }else {
// a phrase with no control word is taken as a new command and goes through detection again.
_executeaction(_plst);
 }}}
;
 break; }
default: {
 break; }
}
;
 };
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "INITIALIZE"))
	return _initialize((anywheresoftware.b4a.BA)args[0]);
return BA.SubDelegator.SubNotFound;
}
}
