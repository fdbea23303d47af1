/*
 * Runs a voice "call" command from start to finish. It spots a call phrase, resolves the spoken
 * name to candidate contacts, and either dials at once or asks about each candidate in turn.
 * _iscallcommand extracts _contactname, and _startcall logs the action to main, resets
 * _contactindex and passes the name to common._handlecontactcommand. _handlecontacts takes the
 * candidate list: with one entry it dials, with more it calls _askconfirmation, which speaks the
 * question and marks _answer as pending. The spoken reply comes back through _onselectionresult
 * into _handleanswer, which dials, moves to the next candidate or restarts speech recognition. All
 * of these share _contactname, _contactindex, _matchedcontacts and _answer.
 */
package com.seltaro.drivi;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class actioncall extends B4AClass.ImplB4AClass implements BA.SubDelegator{
 	/**
 	 * Static method table shared by all instances, filled on the first initialization and reused
 	 * afterwards.
 	 */
 	private static HashMap<String, Method> htSubs;
	/**
	 * Builds the BA only once per instance; in shell mode it raises CREATE and skips
	 * class_globals, otherwise class_globals runs on each call.
	 */
	private void innerInitialize(BA _ba) throws Exception {
	    if (ba == null) {
			ba = new BA(_ba, this, htSubs, "com.seltaro.drivi.actioncall");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
			    htSubs = ba.htSubs;
			}
				
	        if (BA.isShellModeRuntimeCheck(ba)) {
				ba.raiseEvent2(null, true, "CREATE", true, "com.seltaro.drivi.actioncall", ba);
				return;
			}
		}
		ba.raiseEvent2(null, true, "class_globals", false);
	}

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Whatever is left of the recognized phrase once the command words are removed; _startcall later
 * hands it over for contact lookup.
 */
public String _contactname = "";
/**
 * Position in _matchedcontacts of the candidate being asked about; _startcall sets it to 0 and
 * each "No" moves it forward by one.
 */
public int _contactindex = 0;
public anywheresoftware.b4a.objects.collections.List _matchedcontacts = null;
/**
 * Marks which question is waiting for a reply; _askconfirmation sets it, and _onselectionresult
 * and _promptconfirmation act only on that value.
 */
public String _answer = "";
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
 // Returns True when one of the recognized phrases is a call command; the rest of the phrase is kept as the contact name
public boolean  _iscallcommand(anywheresoftware.b4a.objects.collections.List _commands) throws Exception{
int _call = 0;
int _i = 0;
String _str = "";
_call = 0;
{
final int step4 = 1;
final int limit4 = (int) (_commands.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit4 ;_i = _i + step4 ) {
_str = BA.ObjectToString(_commands.Get(_i)).toLowerCase();
// The longer phrase is tested first. In the Italian text as written, "chiamata" contains "chiama",
// so "avvia chiamata marco" must lose the whole phrase to leave "marco". Replace removes every
// occurrence, and trim drops the leftover spaces.
if (_str.contains(com.seltaro.drivi.common._translate(getActivityBA(),"avvia chiamata"))) { 
_contactname = _str.replace(com.seltaro.drivi.common._translate(getActivityBA(),"avvia chiamata"),"").trim();
_call = 1;
 }else if(_str.contains(com.seltaro.drivi.common._translate(getActivityBA(),"chiama"))) { 
_contactname = _str.replace(com.seltaro.drivi.common._translate(getActivityBA(),"chiama"),"").trim();
_call = 1;
 };
// Stops at the first phrase that counts as a call command, so later alternatives cannot overwrite
// _contactname.
if (_call!=0) { 
break;
 };
 }
};
// Both branches return True, so a call phrase with an empty name still counts; the result is False
// only when no phrase matched.
if (_call==1 && (_contactname.equals("")==__c.False)) { 
return __c.True;
 }else if(_call==1 && _contactname.equals("")) { 
return __c.True;
 };
return __c.False;
}
public String  _class_globals() throws Exception{
_contactname = "";
_contactindex = 0;
_matchedcontacts = new anywheresoftware.b4a.objects.collections.List();
_answer = "";
return "";
}
/**
 * Returns a new list. An empty suffix keeps every contact; otherwise it keeps only the contacts
 * whose _secondtext equals the suffix exactly. Every item must be a blcontact because of the cast.
 */
public anywheresoftware.b4a.objects.collections.List  _filtercontacts(anywheresoftware.b4a.objects.collections.List _contacts,String _suffix) throws Exception{
anywheresoftware.b4a.objects.collections.List _filtered = null;
int _i = 0;
com.seltaro.drivi.blcontact _item = null;
_filtered = new anywheresoftware.b4a.objects.collections.List();
_filtered.Initialize();
{
final int step3 = 1;
final int limit3 = (int) (_contacts.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
_item = (com.seltaro.drivi.blcontact)(_contacts.Get(_i));
if (_suffix.equals("")) { 
_filtered.Add(_item);
 }else if(_item._secondtext.equals(_suffix)) { 
_filtered.Add(_item);
 };
 }
};
return _filtered;
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
/**
 * The phrases are checked for "Si", "No" and "Annulla" in that order, and the first fuzzy match
 * wins. A "Si" dials the _thirdtext of the candidate at _contactindex.
 */
public String  _handleanswer(anywheresoftware.b4a.objects.collections.List _commands) throws Exception{
com.seltaro.drivi.blcontact _selectedcontact = null;
if (com.seltaro.drivi.common._isfuzzymatch(getActivityBA(),_commands,com.seltaro.drivi.common._translate(getActivityBA(),"Si"))) { 
_selectedcontact = (com.seltaro.drivi.blcontact)(_matchedcontacts.Get(_contactindex));
com.seltaro.drivi.common._callnumber(getActivityBA(),_selectedcontact._thirdtext);
 }else if(com.seltaro.drivi.common._isfuzzymatch(getActivityBA(),_commands,com.seltaro.drivi.common._translate(getActivityBA(),"No"))) { 
 // Last candidate rejected: go back to listening, otherwise offer the next one
if (_contactindex==_matchedcontacts.getSize()-1) { 
__c.StartService(getActivityBA(),(Object)(com.seltaro.drivi.servicespeechrecogn.getObject()));
 }else {
_contactindex = (int) (_contactindex+1);
_askconfirmation();
 };
 }else if(com.seltaro.drivi.common._isfuzzymatch(getActivityBA(),_commands,com.seltaro.drivi.common._translate(getActivityBA(),"Annulla"))) { 
__c.StartService(getActivityBA(),(Object)(com.seltaro.drivi.servicespeechrecogn.getObject()));
 }else {
// An unrecognized reply leaves _answer pending, so the next recognition result comes back here
// again.
com.seltaro.drivi.common._speak(getActivityBA(),"Spiacente, non ho capito");
 };
return "";
}
/**
 * Maps the candidate's _secondtext to a type word ("casa" or "cellulare"). Any other type leaves
 * an empty word, which is still passed to _translate.
 */
public String  _askconfirmation() throws Exception{
com.seltaro.drivi.blcontact _contact = null;
String _contacttype = "";
_contact = (com.seltaro.drivi.blcontact)(_matchedcontacts.Get(_contactindex));
_contacttype = "";
if (_contact._secondtext.equals(com.seltaro.drivi.enumeration._contact_type_home)) { 
_contacttype = "casa";
 }else if(_contact._secondtext.equals(com.seltaro.drivi.enumeration._contact_type_mobile)) { 
_contacttype = "cellulare";
 };
com.seltaro.drivi.common._speakwithargs(getActivityBA(),"Vuoi chiamare {1} {2}?",__c.ArrayToList(new String[]{_contact._firsttext,com.seltaro.drivi.common._translate(getActivityBA(),_contacttype)}));
// Setting the pending answer is what makes _onselectionresult send the next spoken reply to
// _handleanswer.
_answer = com.seltaro.drivi.enumeration._selectcontact_answer;
return "";
}
public String  _handlecontacts(anywheresoftware.b4a.objects.collections.List _contacts) throws Exception{
com.seltaro.drivi.blcontact _selectedcontact = null;
// Stores the given list as the candidates that later confirmations index into.
_matchedcontacts = _contacts;
if (_matchedcontacts.getSize()==1) { 
// Reads at _contactindex, so a single-entry list is dialled only when the index is 0, as
// _startcall leaves it. An empty list does nothing.
_selectedcontact = (com.seltaro.drivi.blcontact)(_matchedcontacts.Get(_contactindex));
com.seltaro.drivi.common._callnumber(getActivityBA(),_selectedcontact._thirdtext);
 }else if(_matchedcontacts.getSize()>1) { 
_askconfirmation();
 };
return "";
}
public String  _startcall() throws Exception{
// Reports the action to main's Tracking sub as three strings before the contact lookup starts.
__c.CallSubNew2(getActivityBA(),(Object)(com.seltaro.drivi.main.getObject()),"Tracking",(Object)(com.seltaro.drivi.common._makestringarray(getActivityBA(),"voice_action","speak_command","call")));
_contactindex = (int) (0);
com.seltaro.drivi.common._handlecontactcommand(getActivityBA(),_contactname);
return "";
}
public String  _promptconfirmation() throws Exception{
String _prompt = "";
com.seltaro.drivi.blcontact _contact = null;
_prompt = "";
 // Ask for the pending answer
switch (BA.switchObjectToInt(_answer,com.seltaro.drivi.enumeration._selectcontact_answer)) {
case 0: {
_contact = (com.seltaro.drivi.blcontact)(_matchedcontacts.Get(_contactindex));
// Unlike _askconfirmation, this prompt shows the candidate's _thirdtext, the value that "Si"
// dials, rather than the contact type.
_prompt = com.seltaro.drivi.common._translatewithargs(getActivityBA(),"Vuoi chiamare {1} {2}?",__c.ArrayToList(new String[]{_contact._firsttext,_contact._thirdtext}));
 break; }
}
;
// If no answer is pending, the prompt stays empty and recognition starts with "" as its prompt.
__c.CallSubNew2(getActivityBA(),(Object)(com.seltaro.drivi.main.getObject()),"StartVoiceRecognition",(Object)(_prompt));
return "";
}
public String  _onselectionresult(anywheresoftware.b4a.objects.collections.List _voicecommands) throws Exception{
 // Check for the pending answer
switch (BA.switchObjectToInt(_answer,com.seltaro.drivi.enumeration._selectcontact_answer)) {
case 0: {
_handleanswer(_voicecommands);
 break; }
}
;
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Dynamic calls can reach only INITIALIZE, with args[0] as the BA; any other name returns
// SubNotFound.
return BA.fastSubCompare(sub, "INITIALIZE") ? _initialize((BA) args[0]) : BA.SubDelegator.SubNotFound;
}
}
