/*
 * Drives a spoken SMS dialog: announcing a received message, reading queued unread ones, asking
 * whether to reply, choosing a mobile contact, taking dictated text, confirming it and sending it.
 * The string field _pendingaction holds the current dialog step. _dispatchanswer routes each
 * speech-recognition result to a handler chosen by that step, and each handler speaks a prompt and
 * stores the next step. _promptforaction turns the step back into a spoken question and asks the
 * main activity to start voice recognition; the two reading steps hand off to _askreply instead.
 * Sender number, message text, candidate contacts and read position live in shared fields that
 * these steps overwrite in turn.
 */
package com.seltaro.drivi;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class actionsms extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Lookup table of this class's subs, static so it is loaded once and then shared by every
     * instance.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs; 
    /**
     * On the first call this builds the BA and fills the shared sub table. In shell mode it raises
     * CREATE and returns before class_globals. Any later call skips that setup but still raises
     * class_globals, which resets all dialog fields.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.seltaro.drivi.actionsms");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            if (BA.isShellModeRuntimeCheck(ba)) {
                ba.raiseEvent2(null, true, "CREATE", true, "com.seltaro.drivi.actionsms", ba);
                return;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public String _recipient = "";
public String _phonenumber = "";
public String _messagetext = "";
/**
 * Position in _contactlist of the contact being offered or sent to; the reading paths and
 * _trackvoiceaction reset it to 0.
 */
public int _contactindex = 0;
/**
 * Count of queued unread messages already read aloud, which is also the index of the next one in
 * _servicesmsevents._pendingsms.
 */
public int _readcount = 0;
public anywheresoftware.b4a.objects.collections.List _contactlist = null;
/**
 * Chooses which session event _sendsms records: true for a reply to a read message, false for a
 * message started by voice command.
 */
public boolean _replytosms = false;
/**
 * Current dialog step, compared against _enumeration constants by _dispatchanswer and
 * _promptforaction.
 */
public String _pendingaction = "";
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
_recipient = "";
_phonenumber = "";
_messagetext = "";
_contactindex = (int) (0);
_readcount = (int) (0);
// The list is created but not initialized here; the reading paths call Initialize before adding,
// and _processcommandresult replaces it with the caller's list.
_contactlist = new anywheresoftware.b4a.objects.collections.List();
_replytosms = false;
_pendingaction = "";
return "";
}
/**
 * Returns a new list with only the entries whose _secondtext equals the mobile contact type, in
 * their original order; _str is not read. An empty input gives limit -1, so the loop never runs
 * and an empty list comes back.
 */
public anywheresoftware.b4a.objects.collections.List  _getactionitems(anywheresoftware.b4a.objects.collections.List _list,String _str) throws Exception{
blcontact _contact = null;
anywheresoftware.b4a.objects.collections.List _listcontact = null;
int _i = 0;
String _type = "";
_listcontact = new anywheresoftware.b4a.objects.collections.List();
_listcontact.Initialize();
{
final int step5 = 1;
final int limit5 = (int) (_list.getSize()-1);
for (_i = (int) (0) ; (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((int)(0 + _i + step5)) ) {
_contact = (blcontact)(_list.Get(_i));
_type = _contact._secondtext;
// keeps only mobile contacts
if ((_type).equals(_enumeration._contact_type_mobile)) { 
_listcontact.Add((Object)(_contact));
 };
 }
};
return _listcontact;
}
/**
 * The flag chooses the answer step, and so the handler: true leads to _handlereplyanswer, where
 * "No" reads the next queued message. False leads to _handlesendsmsanswer, where "No" restarts
 * speech recognition.
 */
public String  _askreply(boolean _isunread) throws Exception{
// Pauses 5000 ms through _common._waitmillis before asking.
_common._waitmillis(getActivityBA(),(int) (5000));
if (_isunread) { 
_pendingaction = _enumeration._sms_received_unread_answer;
 }else {
_pendingaction = _enumeration._sms_received_answer;
 };
_common._speak(getActivityBA(),"Vuoi rispondere?");
return "";
}
public String  _initialize(anywheresoftware.b4a.BA ba) throws Exception{
innerInitialize(ba);
return "";
}
/**
 * The text sent is _messagetext, set by _confirmsmstext or by the reading paths; _body is not
 * read.
 */
public String  _sendsms(String _destination,String _body) throws Exception{
anywheresoftware.b4a.phone.Phone.PhoneSms _sms = null;
anywheresoftware.b4a.keywords.Common.CallSubNew2(getActivityBA(),(Object)(_main.getObject()),"SetLabelStatus",(Object)("Invio sms in corso..."));
_sms = new anywheresoftware.b4a.phone.Phone.PhoneSms();
// Send2 is asked for a sent notification (Not(False) is true) but no delivery notification.
_sms.Send2(_destination,_messagetext,__c.Not(__c.False),__c.False);
if (_replytosms) { 
_common._session._onsmsreply();
 }else {
_common._session._onsmssentdrivi();
 };
// Records the sent text and number through _common after the session event.
_common._insertsentsms(getActivityBA(),_messagetext,_destination);
return "";
}
/**
 * Answer to "Vuoi inviare a ...?". "Si" moves on to dictating text as a new message; "No" offers
 * the next candidate; "Annulla" restarts the recognition service.
 */
public String  _handlecontactanswer(anywheresoftware.b4a.objects.collections.List _result) throws Exception{
if (_common._isfuzzymatch(getActivityBA(),_result,_common._translate(getActivityBA(),"Si"))) { 
_replytosms = __c.False;
_pendingaction = _enumeration._action_sendsms;
_common._speak(getActivityBA(),"Dimmi il testo");
 }else if (_common._isfuzzymatch(getActivityBA(),_result,_common._translate(getActivityBA(),"No"))) { 
// moves on to the next candidate contact, or gives up after the last one
if (_contactindex==_contactlist.getSize()-1) { 
// Example with three candidates: "No" at index 0 offers index 1, at 1 offers index 2, and at 2,
// the last one, ends here by restarting the recognition service.
anywheresoftware.b4a.keywords.Common.StartService(getActivityBA(),(Object)(_servicespeechrecogn.getObject()));
 }else {
_contactindex = (int) (_contactindex+1);
_askcontactconfirm();
 };
 }else if (_common._isfuzzymatch(getActivityBA(),_result,_common._translate(getActivityBA(),"Annulla"))) { 
anywheresoftware.b4a.keywords.Common.StartService(getActivityBA(),(Object)(_servicespeechrecogn.getObject()));
 }else {
_common._speak(getActivityBA(),"Spiacente, non ho capito");
 };
return "";
}
/**
 * Step sms_unread_answer sends the next answer to _handleunreadanswer.
 */
public String  _announceunreadsms() throws Exception{
_common._waitmillis(getActivityBA(),(int) (1000));
_common._speak(getActivityBA(),"Hai ricevuto messaggi. Vuoi leggerli?");
_common._voiceaction._type_action = _enumeration._type_actionsms;
_pendingaction = _enumeration._sms_unread_answer;
// Asks the main activity to log a tracking event for intercepted SMS still to be read.
anywheresoftware.b4a.keywords.Common.CallSubNew2(getActivityBA(),(Object)(_main.getObject()),"Tracking",(Object)(_common._makestringarray(getActivityBA(),"uimain_event","intercept_sms","sms_to_read")));
return "";
}
/**
 * Scans the recognition alternatives in order and stops at the first that holds any SMS or message
 * phrase; the text left after removing that phrase becomes _recipient.
 */
public boolean  _detectactiontype(anywheresoftware.b4a.objects.collections.List _result) throws Exception{
int _i = 0;
String _lowercommand = "";
boolean _identificato = false;
_i = 0;
_identificato = false;
{
final int step5 = 1;
final int limit5 = (int) (_result.getSize()-1);
for (_i = (int) (0) ; (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((int)(0 + _i + step5)) ) {
_lowercommand = BA.ObjectToString(_result.Get(_i));
_lowercommand = _lowercommand.toLowerCase();
// strips the command words, leaving the recipient
if (_lowercommand.contains(_common._translate(getActivityBA(),"invia sms a "))) { 
_recipient = _lowercommand.replace(_common._translate(getActivityBA(),"invia sms a"),"").trim();
_identificato = __c.True;
 }else if (_lowercommand.contains(_common._translator.GetText("invia sms"))) { 
_recipient = _lowercommand.replace(_common._translate(getActivityBA(),"invia sms"),"").trim();
_identificato = __c.True;
 }else if (_lowercommand.contains(_common._translate(getActivityBA(),"sms a "))) { 
_recipient = _lowercommand.replace(_common._translate(getActivityBA(),"sms a"),"").trim();
_identificato = __c.True;
 }else if (_lowercommand.contains(_common._translate(getActivityBA(),"sms"))) { 
_recipient = _lowercommand.replace(_common._translate(getActivityBA(),"sms"),"").trim();
_identificato = __c.True;
 }else if (_lowercommand.contains(_common._translate(getActivityBA(),"invia messaggio a "))) { 
_recipient = _lowercommand.replace(_common._translate(getActivityBA(),"invia messaggio a"),"").trim();
_identificato = __c.True;
 }else if (_lowercommand.contains(_common._translate(getActivityBA(),"invia messaggio"))) { 
_recipient = _lowercommand.replace(_common._translate(getActivityBA(),"invia messaggio"),"").trim();
_identificato = __c.True;
 }else if (_lowercommand.contains(_common._translate(getActivityBA(),"messaggio a "))) { 
_recipient = _lowercommand.replace(_common._translate(getActivityBA(),"messaggio a"),"").trim();
_identificato = __c.True;
 }else if (_lowercommand.contains(_common._translate(getActivityBA(),"messaggio"))) { 
_recipient = _lowercommand.replace(_common._translate(getActivityBA(),"messaggio"),"").trim();
_identificato = __c.True;
 };
if (_identificato==__c.True) {
break;
 };
 }
};
// Both identified branches keep true, so a bare command with an empty recipient still counts as
// identified. Only a result with no match returns false, and then _recipient keeps its earlier
// value.
if (_identificato==__c.True && (_recipient.equals("")==__c.False)) { 
 }else 
{ if (_identificato==__c.True && _recipient.equals("")) { 
 }else {
_identificato = __c.False;
 }};
return _identificato;
}
/**
 * Steps not listed here, such as the two reading steps or action_sentsms, match no case, so the
 * answer is ignored.
 */
public String  _dispatchanswer(anywheresoftware.b4a.objects.collections.List _result) throws Exception{
switch (BA.switchObjectToInt(_pendingaction,(Object)(_enumeration._sms_received_answer),(Object)(_enumeration._sms_received_unread_answer),(Object)(_enumeration._sms_unread_answer),(Object)(_enumeration._selectcontact_answer),(Object)(_enumeration._action_replysms_unread),(Object)(_enumeration._action_sendsms),(Object)(_enumeration._sms_speakbody_answer))) {
case 0: {
_handlesendsmsanswer(_result);
 break; }
case 1: {
_handlereplyanswer(_result);
 break; }
case 2: {
_handleunreadanswer(_result);
 break; }
case 3: {
_handlecontactanswer(_result);
 break; }
// Both text-dictation steps treat the answer as the message body.
case 4: {
_confirmsmstext(_result);
 break; }
case 5: {
_confirmsmstext(_result);
 break; }
case 6: {
_handlesentanswer(_result);
 break; }
}
;
return "";
}
/**
 * Prepares the single-contact state used to reply to a just-received message, then reads it aloud.
 */
public String  _announcesms(String _numbermobile,String _message) throws Exception{
com.omnicorp.library.Technis _db = null;
String _sender = "";
blcontact _contact = null;
String _saytext = "";
_common._waitmillis(getActivityBA(),(int) (1000));
_db = new com.omnicorp.library.Technis();
_common._voiceaction._type_action = _enumeration._type_actionsms;
// Each call increments the read count, including the reread from the "Rileggi" answer.
_common._session._onsmsread();
_phonenumber = _numbermobile;
_messagetext = _message;
_sender = "";
// An empty name from the phone lookup is spoken as "sconosciuto".
_sender = _db.GetContactNamebyPhone(_numbermobile);
if (_sender.equals("")) { 
_sender = _common._translate(getActivityBA(),"sconosciuto");};
_contact = new blcontact();
_contact._initialize(ba,_sender,_enumeration._contact_type_mobile,_numbermobile);
// The candidate list is rebuilt with just the sender at index 0, so a reply later sends to this
// number.
_contactlist.Initialize();
_contactindex = (int) (0);
_contactlist.Add((Object)(_contact));
_saytext = "";
// The reading step is answered by _promptforaction, which calls _askreply(false).
_pendingaction = _enumeration._sms_reading_received;
_saytext = _common._translatewithargs(getActivityBA(),"Messaggio da {1}. {2}",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_sender,_messagetext}));
_common._speak(getActivityBA(),_saytext);
return "";
}
/**
 * Answer to "Vuoi rispondere?" after a queued unread message. "Si" goes on to text dictation and
 * marks the send as a reply. "No" reads the next message. "Rileggi" reads the last one again
 * through _announcesms, and "Chiama" calls the sender.
 */
public String  _handlereplyanswer(anywheresoftware.b4a.objects.collections.List _result) throws Exception{
if (_common._isfuzzymatch(getActivityBA(),_result,_common._translate(getActivityBA(),"Si"))) { 
_replytosms = __c.True;
_pendingaction = _enumeration._action_replysms_unread;
_common._speak(getActivityBA(),"Dimmi il testo");
 }else if (_common._isfuzzymatch(getActivityBA(),_result,_common._translate(getActivityBA(),"No"))) { 
_readnextsms();
 }else if (_common._isfuzzymatch(getActivityBA(),_result,_common._translate(getActivityBA(),"Annulla"))) { 
anywheresoftware.b4a.keywords.Common.StartService(getActivityBA(),(Object)(_servicespeechrecogn.getObject()));
 }else if (_common._isfuzzymatch(getActivityBA(),_result,_common._translate(getActivityBA(),"Rileggi"))) { 
// _announcesms rebuilds the state and sets its own reading step. That step sends the next answer
// to _handlesendsmsanswer, not back here.
_announcesms(_phonenumber,_messagetext);
 }else if (_common._isfuzzymatch(getActivityBA(),_result,_common._translate(getActivityBA(),"Chiama"))) { 
_common._callnumber(getActivityBA(),_phonenumber);
 }else {
_common._speak(getActivityBA(),"Spiacente, non ho capito");
 };
return "";
}
/**
 * Same choices for a just-received message, except that "No", like "Annulla", restarts speech
 * recognition instead of reading on.
 */
public String  _handlesendsmsanswer(anywheresoftware.b4a.objects.collections.List _result) throws Exception{
if (_common._isfuzzymatch(getActivityBA(),_result,_common._translate(getActivityBA(),"Si"))) { 
_replytosms = __c.True;
_pendingaction = _enumeration._action_sendsms;
_common._speak(getActivityBA(),"Dimmi il testo");
 }else if (_common._isfuzzymatch(getActivityBA(),_result,_common._translate(getActivityBA(),"No"))) { 
anywheresoftware.b4a.keywords.Common.StartService(getActivityBA(),(Object)(_servicespeechrecogn.getObject()));
 }else if (_common._isfuzzymatch(getActivityBA(),_result,_common._translate(getActivityBA(),"Annulla"))) { 
anywheresoftware.b4a.keywords.Common.StartService(getActivityBA(),(Object)(_servicespeechrecogn.getObject()));
 }else if (_common._isfuzzymatch(getActivityBA(),_result,_common._translate(getActivityBA(),"Rileggi"))) { 
_announcesms(_phonenumber,_messagetext);
 }else if (_common._isfuzzymatch(getActivityBA(),_result,_common._translate(getActivityBA(),"Chiama"))) { 
_common._callnumber(getActivityBA(),_phonenumber);
 }else {
_common._speak(getActivityBA(),"Spiacente, non ho capito");
 };
return "";
}
/**
 * Answer to the spoken confirmation of the message text: "Si" sends, "No" goes back to dictation,
 * and "Annulla" restarts recognition.
 */
public String  _handlesentanswer(anywheresoftware.b4a.objects.collections.List _result) throws Exception{
if (_common._isfuzzymatch(getActivityBA(),_result,_common._translate(getActivityBA(),"Si"))) { 
// Setting action_sentsms first means a later _promptforaction restarts recognition instead of
// prompting.
_pendingaction = _enumeration._action_sentsms;
// Sends to the number of the confirmed contact, with the text captured by _confirmsmstext.
_sendsms(((blcontact)(_contactlist.Get(_contactindex)))._thirdtext,_messagetext);
 }else if (_common._isfuzzymatch(getActivityBA(),_result,_common._translate(getActivityBA(),"No"))) { 
_pendingaction = _enumeration._action_sendsms;
_common._speak(getActivityBA(),"Dimmi il testo");
 }else if (_common._isfuzzymatch(getActivityBA(),_result,_common._translate(getActivityBA(),"Annulla"))) { 
anywheresoftware.b4a.keywords.Common.StartService(getActivityBA(),(Object)(_servicespeechrecogn.getObject()));
 }else {
_common._speak(getActivityBA(),"Spiacente, non ho capito");
 };
return "";
}
/**
 * Answer to "Vuoi leggerli?": "Si" starts reading at the current position; "No" clears the queued
 * SMS events and resets the read count to 0.
 */
public String  _handleunreadanswer(anywheresoftware.b4a.objects.collections.List _result) throws Exception{
if (_common._isfuzzymatch(getActivityBA(),_result,_common._translate(getActivityBA(),"Si"))) { 
_readnextsms();
 }else if (_common._isfuzzymatch(getActivityBA(),_result,_common._translate(getActivityBA(),"No"))) { 
_common._clearsmsevents(getActivityBA());
_readcount = (int) (0);
anywheresoftware.b4a.keywords.Common.StartService(getActivityBA(),(Object)(_servicespeechrecogn.getObject()));
 }else {
_common._speak(getActivityBA(),"Spiacente, non ho capito");
 };
return "";
}
/**
 * Reads the queued unread message at index _readcount, or ends the reading once every message has
 * been read.
 */
public String  _readnextsms() throws Exception{
com.omnicorp.library.Technis _db = null;
String[] _args = null;
String _oggetto = "";
String[] _data = null;
String _sender = "";
blcontact _contact = null;
_db = new com.omnicorp.library.Technis();
_args = new String[(int) (0)];
java.util.Arrays.fill(_args,"");
_common._voiceaction._type_action = _enumeration._type_actionsms;
// Reading is done once the count of read messages equals the queue size. For example, after two
// reads of a two-entry queue the events are cleared and both services restarted.
if (_servicesmsevents._pendingsms.getSize()==_readcount) { 
// all unread messages have been read
_common._clearsmsevents(getActivityBA());
_readcount = (int) (0);
anywheresoftware.b4a.keywords.Common.StartService(getActivityBA(),(Object)(_servicesmsevents.getObject()));
anywheresoftware.b4a.keywords.Common.StartService(getActivityBA(),(Object)(_servicespeechrecogn.getObject()));
 }else {
_common._session._onsmsread();
_oggetto = BA.ObjectToString(_servicesmsevents._pendingsms.GetValueAt(_readcount));
// entries are stored as "number|text"
_data = anywheresoftware.b4a.keywords.Common.Regex.Split("\\|",_oggetto);
_phonenumber = _data[(int) (0)];
// The text is everything after the first '|', so "123|ciao|a dopo" gives number "123" and text
// "ciao|a dopo". With no '|', indexOf gives -1 and the whole entry becomes the text as well as the
// number.
_messagetext = _oggetto.substring((int) (_oggetto.indexOf("|")+1));
// The count is advanced before speaking, so "Rileggi" and a later call both work from the next
// index.
_readcount = (int) (_readcount+1);
_sender = _db.GetContactNamebyPhone(_phonenumber);
if (_sender.equals("")) { 
_sender = _common._translate(getActivityBA(),"sconosciuto");};
_contact = new blcontact();
_contact._initialize(ba,_sender,_enumeration._contact_type_mobile,_phonenumber);
_contactlist.Initialize();
_contactindex = (int) (0);
_contactlist.Add((Object)(_contact));
// The reading step is answered by _promptforaction, which calls _askreply(true).
_pendingaction = _enumeration._sms_reading_unread;
_common._speakwithargs(getActivityBA(),"Da {1}. {2}",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_sender,_messagetext}));
 };
return "";
}
public String  _confirmsmstext(anywheresoftware.b4a.objects.collections.List _result) throws Exception{
// Only the first recognition alternative is taken as the message body.
_messagetext = BA.ObjectToString(_result.Get((int) (0)));
_common._speakwithargs(getActivityBA(),"Stai inviando il seguente messaggio: {1}. Confermi?",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_messagetext}));
_pendingaction = _enumeration._sms_speakbody_answer;
return "";
}
/**
 * Keeps the passed list object itself as the candidate list. One entry goes straight to text
 * dictation, several start contact confirmation at _contactindex, and an empty list changes no
 * step and speaks nothing.
 */
public String  _processcommandresult(anywheresoftware.b4a.objects.collections.List _result) throws Exception{
_contactlist = _result;
if (_contactlist.getSize()==1) { 
_pendingaction = _enumeration._action_sendsms;
_common._speak(getActivityBA(),"Dimmi il testo");
 }else if (_contactlist.getSize()>1) { 
_askcontactconfirm();
 };
return "";
}
/**
 * Repeats the question for the current step and queues StartVoiceRecognition on the main activity
 * with that prompt. The cases that return early skip that call, and an unlisted step queues it
 * with an empty prompt.
 */
public String  _promptforaction() throws Exception{
String _strtext = "";
blcontact _contact = null;
_strtext = "";
switch (BA.switchObjectToInt(_pendingaction,(Object)(_enumeration._sms_received_answer),(Object)(_enumeration._sms_received_unread_answer),(Object)(_enumeration._action_sendsms),(Object)(_enumeration._action_replysms_unread),(Object)(_enumeration._action_read_unread),(Object)(_enumeration._sms_unread_answer),(Object)(_enumeration._selectcontact_answer),(Object)(_enumeration._sms_speakbody_answer),(Object)(_enumeration._action_sentsms),(Object)(_enumeration._sms_reading_received),(Object)(_enumeration._sms_reading_unread),(Object)(""))) {
case 0: {
_strtext = _common._translate(getActivityBA(),"Vuoi rispondere?");
 break; }
case 1: {
_strtext = _common._translate(getActivityBA(),"Vuoi rispondere?");
 break; }
case 2: {
_strtext = _common._translate(getActivityBA(),"Dimmi il testo");
 break; }
case 3: {
_strtext = _common._translate(getActivityBA(),"Dimmi il testo");
 break; }
// Reads the next queued message; _strtext stays empty, so recognition is then started with no
// prompt.
case 4: {
_readnextsms();
 break; }
case 5: {
_strtext = _common._translate(getActivityBA(),"Vuoi leggerli?");
 break; }
case 6: {
// Unlike _askcontactconfirm, this prompt speaks the contact's _thirdtext value rather than the
// word "cellulare".
_contact = (blcontact)(_contactlist.Get(_contactindex));
_strtext = _common._translatewithargs(getActivityBA(),"Vuoi inviare a {1} {2}?",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_contact._firsttext,_contact._thirdtext}));
 break; }
case 7: {
_strtext = _common._translate(getActivityBA(),"Confermi?");
 break; }
case 8: {
anywheresoftware.b4a.keywords.Common.StartService(getActivityBA(),(Object)(_servicespeechrecogn.getObject()));
 return ""; }
case 9: {
_askreply(__c.False);
 return ""; }
case 10: {
_askreply(__c.True);
 return ""; }
// With no pending step, nothing is asked and recognition is not started.
case 11: {
 return ""; }
}
;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(getActivityBA(),(Object)(_main.getObject()),"StartVoiceRecognition",(Object)(_strtext));
return "";
}
/**
 * Reads the candidate at _contactindex, which must be within _contactlist, and waits for a yes or
 * no answer in _handlecontactanswer.
 */
public String  _askcontactconfirm() throws Exception{
blcontact _contact = null;
_contact = (blcontact)(_contactlist.Get(_contactindex));
_common._speakwithargs(getActivityBA(),"Vuoi inviare a {1} {2}?",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_contact._firsttext,_common._translate(getActivityBA(),"cellulare")}));
_pendingaction = _enumeration._selectcontact_answer;
return "";
}
/**
 * Logs the send command for tracking, then resets the candidate position to 0 before passing the
 * recipient to _common._handlecontactcommand, so confirmation starts from the first contact found.
 */
public String  _trackvoiceaction() throws Exception{
anywheresoftware.b4a.keywords.Common.CallSubNew2(getActivityBA(),(Object)(_main.getObject()),"Tracking",(Object)(_common._makestringarray(getActivityBA(),"voice_action","speak_command","sendsms")));
_contactindex = (int) (0);
_common._handlecontactcommand(getActivityBA(),_recipient);
return "";
}
@Override
public Object callSub(String _sub, Object _sender, Object[] _args) throws Exception {
BA.senderHolder.set(_sender);
return BA.fastSubCompare(_sub, "INITIALIZE") ? _initialize((BA) _args[0]) : BA.SubDelegator.SubNotFound;
}
}
