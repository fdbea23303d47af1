/*
 * Static helper module shared by the app's activities and services. It holds process-wide objects
 * (translator, text-to-speech engine, voice action, session, account, SQL database, wake and
 * sensor handles) that _process_globals creates, so that routine must run before any other here is
 * used. Most routines take a BA and reach the Android context through its processBA when set,
 * calling system services by reflection. Text goes through the translator, which is loaded on
 * first use from the stored "language" value, before _speak hands it to the engine. Persistent
 * settings, including saved volumes and ringer mode that _cleanup puts back, are read and written
 * through statemanager's key/value calls.
 */
package com.seltaro.drivi;

import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.obejcts.TTS;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.samples.httputils2.httputils2service;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

import com.AB.ABSimMetrics.ABSimMetrics;

import de.amberhome.locale.AHTranslator;

import java.util.Arrays;

public class common {
    private static common mostCurrent = new common();
    static public boolean callStateFlag = false;
    static public Phone.PhoneWakeState _wakestate = null;
    static public Phone.PhoneSensors _phonesensors = null;
    static public AHTranslator _translator = null;
    /**
     * Set true once _translate or _translatewithargs has loaded the translator; _process_globals
     * puts it back to false so the next translation reloads it.
     */
    static public boolean translatorReady = false;
    static public TTS tts = null;
    static public voiceaction _voiceaction = null;
    static public session _session = null;
    static public account _account = null;
    static public SQL _database = null;
    static public boolean _keepscreenon = false;
    static public boolean _drivingdetected = false;
    /**
     * References to the other modules; they start null and nothing in this module assigns them.
     */
    public Common __c = null;
    public dateutils dateUtils = null;
    public httputils2service httpUtilsService = null;
    public main mainModule = null;
    public servicemain serviceMain = null;
    public statemanager stateManager = null;
    public servicespeechrecogn serviceSpeechRecogn = null;
    public activitypreference activityPreference = null;
    public servicebluetooth serviceBluetooth = null;
    public servicecallevents serviceCallEvents = null;
    public activityhelp activityHelp = null;
    public servicechecksettings serviceCheckSettings = null;
    public activityfunctions activityFunctions = null;
    public servicevoicecommand serviceVoiceCommand = null;
    public slidingpanels slidingPanels = null;
    public enumeration enumerations = null;
    public servicesmsevents serviceSmsEvents = null;
    public activitysessions activitySessions = null;
    public activityprofile activityProfile = null;
    public activitysession activitySession = null;
    public servicespeed serviceSpeed = null;
    public activitysplash activitySplash = null;
    public activitypicture activityPicture = null;
    public social social = null;
    public servicelocationmanager serviceLocationManager = null;
    public servicelocationmanagerintenthandler serviceLocationIntentHandler = null;

/**
 * The module has no instance object to hand out, so this always throws.
 */
public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");}
/**
 * Builds a ContentValues with "address" and "body", then inserts it through the content resolver
 * at the inbox URI so the text is stored as a received message; always returns "".
 */
public static String  _insertinboxsms(BA _ba,String _body,String _fromnumber) throws Exception{
Reflection _reflect = new Reflection();
_reflect.Target = _reflect.CreateObject("android.content.ContentValues");
_reflect.RunMethod3("put","address","java.lang.String",_fromnumber,"java.lang.String");
_reflect.RunMethod3("put","body","java.lang.String",_body,"java.lang.String");
Object _values = _reflect.Target;
// Uses the process BA when there is one, else the given BA, to get the context; the same choice
// recurs in the other routines.
_reflect.Target = _reflect.GetContext(_ba.processBA!=null ? _ba.processBA : _ba);
_reflect.Target = _reflect.RunMethod("getContentResolver");
_reflect.RunMethod4("insert",new Object[]{_reflect.RunStaticMethod("android.net.Uri","parse",new Object[]{"content://sms/inbox"},new String[]{"java.lang.String"}),_values},new String[]{"android.net.Uri","android.content.ContentValues"});
return "";
}
/**
 * Same steps as _insertinboxsms but inserts at the sent URI, storing the text as an outgoing
 * message to _tonumber.
 */
public static String  _insertsentsms(BA _ba,String _body,String _tonumber) throws Exception{
Reflection _reflect = new Reflection();
_reflect.Target = _reflect.CreateObject("android.content.ContentValues");
_reflect.RunMethod3("put","address","java.lang.String",_tonumber,"java.lang.String");
_reflect.RunMethod3("put","body","java.lang.String",_body,"java.lang.String");
Object _values = _reflect.Target;
_reflect.Target = _reflect.GetContext(_ba.processBA!=null ? _ba.processBA : _ba);
_reflect.Target = _reflect.RunMethod("getContentResolver");
_reflect.RunMethod4("insert",new Object[]{_reflect.RunStaticMethod("android.net.Uri","parse",new Object[]{"content://sms/sent"},new String[]{"java.lang.String"}),_values},new String[]{"android.net.Uri","android.content.ContentValues"});
return "";
}
public static String  _callnumber(BA _ba,String _number) throws Exception{
// The call is started first; the audio route is checked afterwards.
Common.StartActivity(_ba,Phone.PhoneCalls.Call(_number));
// without a wired headset or bluetooth ("btstate" = "2") use the speakerphone
if (!_iswiredheadseton(_ba)) {
if (!statemanager._getvalue(_ba,"btstate").equals("2")) {
_enablespeakerphone(_ba);
}
}
return "";
}
/**
 * True only for call states 1, 2 and 4 as kept by servicecallevents; every other value, including
 * 0 and 3, gives false.
 */
public static boolean  _isincall(BA _ba) throws Exception{
return servicecallevents._callstate==1 || servicecallevents._callstate==2 || servicecallevents._callstate==4;
}
public static String  _clearsmsevents(BA _ba) throws Exception{
// Nothing is cleared, and the counter keeps its value, while the pending collection has never been
// initialised.
if (servicesmsevents._pendingsms.IsInitialized()) {
// remove from the end so the remaining indices stay valid
for (int _i = servicesmsevents._pendingsms.getSize()-1; _i >= 0; _i--) {
servicesmsevents._pendingsms.Remove(_i);
}
// the keys are the message counter, so it starts again at 0 with the empty map
servicesmsevents._smscount = (int) (0);
}
return "";
}
/**
 * Picks the account once and stores it under "userid"; later calls just rebuild the account from
 * that value. With no stored id: one account is used directly, none gives the literal "Ospite",
 * and several are offered in a list.
 */
public static String  _initaccount(BA _ba) throws Exception{
if (statemanager._getvalue(_ba,"userid").equals("")) {
List _names = _getgoogleaccountnames(_ba);
if (_names.getSize()==1) {
_account._initialize(_ba.processBA!=null ? _ba.processBA : _ba,BA.ObjectToString(_names.Get(0)));
}else if(_names.getSize()==0) {
_account._initialize(_ba.processBA!=null ? _ba.processBA : _ba,"Ospite");
}else {
int _sel = Common.InputList(_names,_translate(_ba,"Scegli l'account da usare"),-1,_ba);
// A cancelled list returns a negative index; after the message the routine calls itself, and the
// return keeps this outer call from saving anything.
if (_sel<0) {
Common.Msgbox(_translate(_ba,"Selezionare un account"),"Drivi",_ba);
// ask again until an account is chosen
_initaccount(_ba);
return "";
}
_account._initialize(_ba.processBA!=null ? _ba.processBA : _ba,BA.ObjectToString(_names.Get(_sel)));
}
// The stored id is the account's _phonenumber, not the chosen name, and saving it makes the next
// call take the else branch.
statemanager._setvalue(_ba,"userid",_account._phonenumber);
statemanager._savestate(_ba);
}else {
_account._initialize(_ba.processBA!=null ? _ba.processBA : _ba,statemanager._getvalue(_ba,"userid"));
}
return "";
}
/**
 * Copies the list into an array and asks for its best Soundex-based match against the lowercased
 * query; a score of 0.9 or more counts as a match. List items are passed as they are, without
 * lowercasing.
 */
public static boolean  _isfuzzymatch(BA _ba,List _list,String _v) throws Exception{
String[] _l = new String[_list.getSize()];
Arrays.fill(_l,"");
ABSimMetrics _metrics = new ABSimMetrics();
for (int _i = 0; _i <= _list.getSize()-1; _i++) {
_l[_i] = BA.ObjectToString(_list.Get(_i));
}
return _metrics.ABFindBestMatch(_l,_v.toLowerCase(),_metrics.getCHAPMAN_MATCHING_SOUNDEX()).getPercentage()>=0.9;
}
/**
 * Same test as _isfuzzymatch on a ready array, with the caller choosing the threshold, for example
 * 0.75 for a looser match.
 */
public static boolean  _isfuzzymatchabove(BA _ba,String[] _l,String _v,float _threshold) throws Exception{
ABSimMetrics _metrics = new ABSimMetrics();
return _metrics.ABFindBestMatch(_l,_v.toLowerCase(),_metrics.getCHAPMAN_MATCHING_SOUNDEX()).getPercentage()>=_threshold;
}
/**
 * CREATE TABLE IF NOT EXISTS leaves an existing table and its rows untouched, so this can run on
 * every open.
 */
public static String  _createtables(BA _ba) throws Exception{
_database.ExecNonQuery("CREATE TABLE IF NOT EXISTS users (userId TEXT PRIMARY KEY)");
_database.ExecNonQuery("CREATE TABLE IF NOT EXISTS sessions (sessionId TEXT PRIMARY KEY, userId TEXT, startedAt TEXT, endedAt TEXT, partialScoreSms REAL, partialScoreCall REAL, latStart REAL, lngStart REAL, latEnd REAL, lngEnd REAL, timeLimitExceeded INTEGER, smsReceived INTEGER, smsRead INTEGER, smsReply INTEGER, smsSentDrivi INTEGER, smsSentNoDrivi INTEGER, callIncoming INTEGER, callOutgoingDrivi INTEGER, callOutgoingNoDrivi INTEGER, callReply INTEGER)");
return "";
}
/**
 * Gets the connectivity service and calls its setMobileDataEnabled; the flag is passed as text
 * together with its type name.
 */
public static String  _setmobiledata(BA _ba,boolean _enabled) throws Exception{
Reflection _r = new Reflection();
_r.Target = _r.GetContext(_ba.processBA!=null ? _ba.processBA : _ba);
_r.Target = _r.RunMethod2("getSystemService","connectivity","java.lang.String");
_r.RunMethod2("setMobileDataEnabled",BA.ObjectToString(_enabled),"java.lang.boolean");
return "";
}
/**
 * Same pattern as _setmobiledata on the wifi service's setWifiEnabled.
 */
public static String  _setwifi(BA _ba,boolean _enabled) throws Exception{
Reflection _r = new Reflection();
_r.Target = _r.GetContext(_ba.processBA!=null ? _ba.processBA : _ba);
_r.Target = _r.RunMethod2("getSystemService","wifi","java.lang.String");
_r.RunMethod2("setWifiEnabled",BA.ObjectToString(_enabled),"java.lang.boolean");
return "";
}
/**
 * Each item is trimmed and lowercased but _s is only lowercased: an item "Mario " matches "mario",
 * while a query " mario" matches nothing. An empty list gives false.
 */
public static boolean  _containsword(BA _ba,List _list,String _s) throws Exception{
boolean _contains = false;
for (int _i = 0; _i <= _list.getSize()-1; _i++) {
if (BA.ObjectToString(_list.Get(_i)).trim().toLowerCase().equals(_s.toLowerCase())) {
_contains = true;
break;
}
}
return _contains;
}
/**
 * Asks AccountManager for accounts of type "com.google" and collects each one's name field; with
 * no such account the list comes back empty, not uninitialised.
 */
public static List  _getgoogleaccountnames(BA _ba) throws Exception{
Reflection _r = new Reflection();
List _names = new List();
_names.Initialize();
_r.Target = _r.RunStaticMethod("android.accounts.AccountManager","get",new Object[]{_r.GetContext(_ba.processBA!=null ? _ba.processBA : _ba)},new String[]{"android.content.Context"});
Object[] _accounts = (Object[]) _r.RunMethod2("getAccountsByType","com.google","java.lang.String");
for (int _i = 0; _i <= _accounts.length-1; _i++) {
_r.Target = _accounts[_i];
_names.Add(_r.GetField("name"));
}
return _names;
}
/**
 * Returns the three values in order as an array, the form _isfuzzymatchabove takes.
 */
public static String[]  _makestringarray(BA _ba,String _s1,String _s2,String _s3) throws Exception{
String[] _l = new String[3];
Arrays.fill(_l,"");
_l[0] = _s1;
_l[1] = _s2;
_l[2] = _s3;
return _l;
}
/**
 * Tests the trimmed text for a trailing space plus the translated home word, then the mobile word.
 * replace then removes every occurrence of that suffix, not only the last. If the home word
 * translates to "home", "Anna home" becomes "Anna".
 */
public static String  _stripphonetypesuffix(BA _ba,String _phone) throws Exception{
if (_phone.trim().endsWith(" "+_translator.GetText("casa"))) {
_phone = _phone.replace(" "+_translator.GetText("casa"),"");
}else if(_phone.trim().endsWith(" "+_translator.GetText("cellulare"))) {
_phone = _phone.replace(" "+_translator.GetText("cellulare"),"");
}
return _phone;
}
/**
 * Same suffix tests and order as _stripphonetypesuffix, returning the matching enumeration type,
 * or "" when neither suffix is present.
 */
public static String  _getphonetypefromsuffix(BA _ba,String _phone) throws Exception{
String _type;
if (_phone.trim().endsWith(" "+_translator.GetText("casa"))) {
_type = enumeration._contact_type_home;
}else if(_phone.trim().endsWith(" "+_translator.GetText("cellulare"))) {
_type = enumeration._contact_type_mobile;
}else {
_type = "";
}
return _type;
}
/**
 * Reads the device locale's long date format and returns its pattern string.
 */
public static String  _getdateformat(BA _ba) throws Exception{
Reflection _r = new Reflection();
_r.Target = _r.RunStaticMethod("android.text.format.DateFormat","getLongDateFormat",new Object[]{_r.GetContext(_ba.processBA!=null ? _ba.processBA : _ba)},new String[]{"android.content.Context"});
return BA.ObjectToString(_r.RunMethod("toPattern"));
}
/**
 * Maps the stored language description to its code; an empty or unknown description falls back to
 * the Italian code.
 */
public static String  _getlanguage(BA _ba) throws Exception{
String _lg;
if (statemanager._getvalue(_ba,"language").equals(enumeration._lan_desc_en)) {
_lg = enumeration._lan_code_en;
}else if(statemanager._getvalue(_ba,"language").equals(enumeration._lan_desc_it)) {
_lg = enumeration._lan_code_it;
}else {
_lg = enumeration._lan_code_it;
}
return _lg;
}
/**
 * Loads the translator on first use, so callers need no separate setup step beyond
 * _process_globals.
 */
public static String  _translate(BA _ba,String _s) throws Exception{
if (!translatorReady) {
_inittranslator(_ba);
translatorReady = true;
}
return _translator.GetText(_s);
}
/**
 * Same lazy load as _translate; the list supplies the values placed into the translated text.
 */
public static String  _translatewithargs(BA _ba,String _s,List _a) throws Exception{
if (!translatorReady) {
_inittranslator(_ba);
translatorReady = true;
}
return _translator.GetText2(_s,_a);
}
public static String  _opendatabase(BA _ba) throws Exception{
// The true flag creates sessions.db in the default external folder when missing; the tables are
// then ensured before any query runs.
_database.Initialize(File.getDirDefaultExternal(),"sessions.db",true);
_createtables(_ba);
return "";
}
/**
 * Loads the translation set from the assets folder for the stored language.
 */
public static String  _inittranslator(BA _ba) throws Exception{
String _l = statemanager._getvalue(_ba,"language");
// missing or old-style language codes fall back to Italian
if (_l.equals("") || _l.equals("it") || _l.equals("en")) {
_l = "italiano";
// The fallback is written back so the stored value is valid next time.
statemanager._setvalue(_ba,"language","italiano");
}
_translator.Initialize2(File.getDirAssets(),"drivi",_l);
return "";
}
public static String  _inittts(BA _ba) throws Exception{
// Events from the engine are raised with the "TTS" prefix; pitch 1.0 is the engine's normal pitch.
tts.Initialize(_ba.processBA!=null ? _ba.processBA : _ba,"TTS");
tts.setPitch(1.0F);
return "";
}
/**
 * Asks the audio service whether Bluetooth SCO audio is currently on.
 */
public static boolean  _isbluetoothscoon(BA _ba) throws Exception{
Reflection _ref = new Reflection();
_ref.Target = _ref.GetContext(_ba.processBA!=null ? _ba.processBA : _ba);
_ref.Target = _ref.RunMethod2("getSystemService","audio","java.lang.String");
return BA.ObjectToBoolean(_ref.RunMethod("isBluetoothScoOn"));
}
/**
 * Asks the power service whether the screen is on.
 */
public static boolean  _isscreenon(BA _ba) throws Exception{
Reflection _ref = new Reflection();
_ref.Target = _ref.GetContext(_ba.processBA!=null ? _ba.processBA : _ba);
_ref.Target = _ref.RunMethod2("getSystemService","power","java.lang.String");
return BA.ObjectToBoolean(_ref.RunMethod("isScreenOn"));
}
/**
 * Asks the audio service whether a wired headset is connected.
 */
public static boolean  _iswiredheadseton(BA _ba) throws Exception{
Reflection _ref = new Reflection();
_ref.Target = _ref.GetContext(_ba.processBA!=null ? _ba.processBA : _ba);
_ref.Target = _ref.RunMethod2("getSystemService","audio","java.lang.String");
return BA.ObjectToBoolean(_ref.RunMethod("isWiredHeadsetOn"));
}
/**
 * Returns the text form of a random UUID, 36 characters with hyphens.
 */
public static String  _generateuuid(BA _ba) throws Exception{
Reflection _r = new Reflection();
_r.Target = _r.RunStaticMethod("java.util.UUID","randomUUID",(Object[]) Common.Null,(String[]) Common.Null);
return BA.ObjectToString(_r.RunMethod("toString"));
}
/**
 * Replaces every shared object with a fresh, uninitialised instance and clears both flags; each
 * object still needs its own initialise call before use.
 */
public static String  _process_globals() throws Exception{
callStateFlag = false;
_wakestate = new Phone.PhoneWakeState();
_phonesensors = new Phone.PhoneSensors();
_translator = new AHTranslator();
translatorReady = false;
tts = new TTS();
_voiceaction = new voiceaction();
_session = new session();
_account = new account();
_database = new SQL();
return "";
}
public static String  _releasetts(BA _ba) throws Exception{
tts.Release();
return "";
}
/**
 * Releases the speech engine, then restores music volume, call volume and ringer mode from their
 * saved values.
 */
public static String  _cleanup(BA _ba) throws Exception{
_releasetts(_ba);
_restoremusicvolume(_ba);
_restoreringervolume(_ba);
_restoreringermode(_ba);
return "";
}
/**
 * Expands each found contact into one entry per phone number: a contact with three non-empty
 * numbers gives three entries carrying the same display name. Items of _fbuncontacts must be
 * contactsutils contacts, or the cast fails.
 */
public static List  _buildblcontacts(BA _ba,List _fbuncontacts) throws Exception{
contactsutils _contactsutils = new contactsutils();
List _blcontacts = new List();
_blcontacts.Initialize();
_contactsutils._initialize(_ba.processBA!=null ? _ba.processBA : _ba);
int _size = _fbuncontacts.getSize();
for (int _i = 0; _i < _size; _i++) {
contactsutils._cucontact _contact = (contactsutils._cucontact) _fbuncontacts.Get(_i);
BA.IterableList _cphones = _contactsutils._getphonesforcontact(_contact.Id);
int _phonesSize = _cphones.getSize();
for (int _ii = 0; _ii < _phonesSize; _ii++) {
contactsutils._cuphone _phone = (contactsutils._cuphone) _cphones.Get(_ii);
if (!_phone.Number.equals("")) {
blcontact _blc = new blcontact();
_blc._initialize(_ba.processBA!=null ? _ba.processBA : _ba,_contact.DisplayName,_phone.PhoneType,_phone.Number);
_blcontacts.Add(_blc);
}
}
}
return _blcontacts;
}
/**
 * Restores the music stream from "lvolume_music" only when a value is saved and differs from the
 * current level. Example: saved "5" with the stream at 9 sets 5 and returns true; an empty value
 * or a saved "9" returns false.
 */
public static boolean  _restoremusicvolume(BA _ba) throws Exception{
boolean _changed = false;
String _v = statemanager._getvalue(_ba,"lvolume_music");
// The comparison is textual, so a saved "5.0" differs from the current "5" and the same level is
// set again.
if (!_v.equals("") && !_v.equals(BA.NumberToString(Phone.GetVolume(AudioManager.STREAM_MUSIC)))) {
_setmusicvolume(_ba,(int) Double.parseDouble(_v));
_changed = true;
}
return _changed;
}
/**
 * Same restore as _restoremusicvolume, for the voice-call stream from "ringer_level".
 */
public static boolean  _restoreringervolume(BA _ba) throws Exception{
boolean _changed = false;
String _v = statemanager._getvalue(_ba,"ringer_level");
if (!_v.equals("") && !_v.equals(BA.NumberToString(Phone.GetVolume(AudioManager.STREAM_VOICE_CALL)))) {
_setringervolume(_ba,(int) Double.parseDouble(_v));
_changed = true;
}
return _changed;
}
/**
 * Same restore for the ringer mode saved under "ringer_mode".
 */
public static boolean  _restoreringermode(BA _ba) throws Exception{
boolean _changed = false;
String _v = statemanager._getvalue(_ba,"ringer_mode");
if (!_v.equals("") && !_v.equals(BA.NumberToString(Phone.GetRingerMode()))) {
_setringermode(_ba,(int) Double.parseDouble(_v));
_changed = true;
}
return _changed;
}
public static boolean  _isappactive(BA _ba) throws Exception{
// inactive only when every activity and the main service are paused
if (Common.IsPaused(_ba,activitypreference.getObject()) && Common.IsPaused(_ba,activityhelp.getObject()) && Common.IsPaused(_ba,activityfunctions.getObject()) && Common.IsPaused(_ba,activitypicture.getObject()) && Common.IsPaused(_ba,activityprofile.getObject()) && Common.IsPaused(_ba,activitysession.getObject()) && Common.IsPaused(_ba,activitysessions.getObject()) && Common.IsPaused(_ba,activitysplash.getObject()) && Common.IsPaused(_ba,servicemain.getObject())) {
return false;
}
return true;
}
/**
 * Turns a spoken contact criterion into action items for the voice action, speaking a retry prompt
 * and clearing _type_action when it cannot. Example: "Mario Rossi" plus the mobile suffix gives
 * name "Mario Rossi" and the mobile type.
 */
public static String  _handlecontactcommand(BA _ba,String _criteria) throws Exception{
contactsutils _contactsutils = new contactsutils();
if (_criteria.equals("")) {
_speak(_ba,"Devi dirmi il contatto. Ripeti");
_voiceaction._type_action = "";
}else {
String _name = _stripphonetypesuffix(_ba,_criteria);
String _phonetype = _getphonetypefromsuffix(_ba,_criteria);
// A one-character name is refused before any search.
if (_name.trim().length()==1) {
_speak(_ba,"Nome contatto troppo corto. Ripeti");
_voiceaction._type_action = "";
}else {
_contactsutils._initialize(_ba.processBA!=null ? _ba.processBA : _ba);
List _fbcontacts = _contactsutils._searchcontacts(_name.trim(),false,false);
// Most-contacted entries come first, since the second argument asks for a descending sort.
_fbcontacts.SortType("TimesContacted",false);
// A search with at least one result goes on to phone selection; no result falls through to the
// retry below.
if (_fbcontacts.getSize()>0) {
List _blcontacts = _buildblcontacts(_ba,_fbcontacts);
// _getactionitems filters by the phone type; when nothing survives the filter the user is asked to
// repeat.
List _items = _voiceaction._getactionitems(_blcontacts,_phonetype);
if (_items.getSize()==0) {
_speak(_ba,"Non ho trovato il contatto. Ripeti");
_voiceaction._type_action = "";
}else {
_voiceaction._processcommandresult(_items);
}
}else {
String[] _words = Regex.Split(" ",_name.trim());
// With no hits, "Mario Rossi" is retried as "Mario"; the retry parses the shortened text again, so
// one-word names end here with the prompt.
if (_words.length>1) {
// retry without the last word
_handlecontactcommand(_ba,_name.trim().substring(0,_name.trim().lastIndexOf(" ")).trim());
}else {
_speak(_ba,"Non ho trovato il contatto. Ripeti");
_voiceaction._type_action = "";
}
}
}
}
return "";
}
/**
 * Stores "1" in "language_status" when the engine accepts the language code, "0" when it does not.
 */
public static String  _setttslanguage(BA _ba) throws Exception{
if (!tts.SetLanguage(_getlanguage(_ba),"")) {
statemanager._setvalue(_ba,"language_status","0");
}else {
statemanager._setvalue(_ba,"language_status","1");
}
return "";
}
public static String  _setmusicvolume(BA _ba,int _v) throws Exception{
// The false argument changes the level without showing the system volume panel.
Phone.SetVolume(AudioManager.STREAM_MUSIC,_v,false);
return "";
}
public static String  _setringervolume(BA _ba,int _v) throws Exception{
// Sets the voice-call stream, not the ring stream.
Phone.SetVolume(AudioManager.STREAM_VOICE_CALL,_v,false);
return "";
}
public static String  _setmusicvolumemax(BA _ba) throws Exception{
_setmusicvolume(_ba,Phone.GetMaxVolume(AudioManager.STREAM_MUSIC));
return "";
}
public static String  _setmusicvolumemaxcall(BA _ba) throws Exception{
_setmusicvolume(_ba,Phone.GetMaxVolume(AudioManager.STREAM_RING));
return "";
}
public static String  _setringervolumemax(BA _ba) throws Exception{
_setringervolume(_ba,Phone.GetMaxVolume(AudioManager.STREAM_VOICE_CALL));
return "";
}
/**
 * Switches the audio service mode to MODE_IN_CALL through reflection.
 */
public static String  _setaudiomodeincall(BA _ba) throws Exception{
Reflection _ref = new Reflection();
_ref.Target = _ref.GetContext(_ba.processBA!=null ? _ba.processBA : _ba);
_ref.Target = _ref.RunMethod2("getSystemService","audio","java.lang.String");
_ref.RunMethod2("setMode",BA.NumberToString(AudioManager.MODE_IN_CALL),"java.lang.int");
return "";
}
/**
 * Switches the audio mode to MODE_IN_COMMUNICATION.
 */
public static String  _setaudiomodeincommunication(BA _ba) throws Exception{
Reflection _ref = new Reflection();
_ref.Target = _ref.GetContext(_ba.processBA!=null ? _ba.processBA : _ba);
_ref.Target = _ref.RunMethod2("getSystemService","audio","java.lang.String");
_ref.RunMethod2("setMode",BA.NumberToString(AudioManager.MODE_IN_COMMUNICATION),"java.lang.int");
return "";
}
/**
 * Returns the audio mode to MODE_NORMAL.
 */
public static String  _setaudiomodenormal(BA _ba) throws Exception{
Reflection _ref = new Reflection();
_ref.Target = _ref.GetContext(_ba.processBA!=null ? _ba.processBA : _ba);
_ref.Target = _ref.RunMethod2("getSystemService","audio","java.lang.String");
_ref.RunMethod2("setMode",BA.NumberToString(AudioManager.MODE_NORMAL),"java.lang.int");
return "";
}
/**
 * Resolves a drawable by name at run time, reading the static field from the R$drawable class
 * under the app's package name, then loads it from resources and sets it as the view's background.
 */
public static String  _setbackgroundbyname(BA _ba,ConcreteViewWrapper _view,String _name) throws Exception{
Reflection _ref = new Reflection();
// look up the drawable id in the app's R class by name
int _resid = (int) BA.ObjectToNumber(_ref.GetStaticField(BA.ObjectToString(_ref.GetStaticField("anywheresoftware.b4a.BA","packageName"))+".R$drawable",_name));
_ref.Target = _ref.GetContext(_ba.processBA!=null ? _ba.processBA : _ba);
_ref.Target = _ref.RunMethod("getResources");
_view.setBackground((Drawable) _ref.RunMethod2("getDrawable",BA.NumberToString(_resid),"java.lang.int"));
return "";
}
public static String  _setringermode(BA _ba,int _mode) throws Exception{
Phone.SetRingerMode(_mode);
return "";
}
public static String  _setringersilent(BA _ba) throws Exception{
Phone.SetRingerMode(AudioManager.RINGER_MODE_SILENT);
return "";
}
/**
 * Works on the window of the current activity, so it needs an activity context; the same flag mask
 * is added or cleared.
 */
public static String  _setkeepscreenon(BA _ba,boolean _on) throws Exception{
Reflection _r = new Reflection();
_r.Target = _r.GetActivity(_ba.processBA!=null ? _ba.processBA : _ba);
_r.Target = _r.RunMethod("getWindow");
// keep screen on, show when locked, turn screen on, dismiss keyguard
if (_on) {
_r.RunMethod2("addFlags",BA.NumberToString(6815872),"java.lang.int");
}else {
_r.RunMethod2("clearFlags",BA.NumberToString(6815872),"java.lang.int");
}
return "";
}
/**
 * Turns on the speakerphone through the audio service.
 */
public static String  _enablespeakerphone(BA _ba) throws Exception{
Reflection _ref = new Reflection();
_ref.Target = _ref.GetContext(_ba.processBA!=null ? _ba.processBA : _ba);
_ref.Target = _ref.RunMethod2("getSystemService","audio","java.lang.String");
_ref.RunMethod2("setSpeakerphoneOn",BA.ObjectToString(true),"java.lang.boolean");
return "";
}
/**
 * The wrapped view must have setShadowLayer(float, float, float, int), as a TextView does.
 */
public static String  _setshadow(BA _ba,ConcreteViewWrapper _lb,float _radius,float _dx,float _dy,int _color) throws Exception{
Reflection _r = new Reflection();
_r.Target = _lb.getObject();
_r.RunMethod4("setShadowLayer",new Object[]{_radius,_dx,_dy,_color},new String[]{"java.lang.float","java.lang.float","java.lang.float","java.lang.int"});
return "";
}
/**
 * Walks the panel's views recursively: any ViewGroup is descended into before the TextView test,
 * each TextView gets the typeface, other views are left alone.
 */
public static String  _setapplicationfont(BA _ba,PanelWrapper _panel,TypefaceWrapper _f) throws Exception{
ConcreteViewWrapper _v = new ConcreteViewWrapper();
int _size = _panel.getSize();
for (int _i = 0; _i < _size; _i++) {
_v.setObject((View) _panel.Get(_i));
if (_v.getObjectOrNull() instanceof ViewGroup) {
_setapplicationfont(_ba,(PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),(ViewGroup) _v.getObject()),_f);
}else if(_v.getObjectOrNull() instanceof TextView) {
LabelWrapper _b = new LabelWrapper();
_b.setObject((TextView) _v.getObject());
_b.setTypeface(_f.getObject());
}
}
return "";
}
public static String  _speak(BA _ba,String _t) throws Exception{
// The true argument clears anything queued, so this text interrupts earlier speech.
tts.Speak(_translate(_ba,_t),true);
return "";
}
public static String  _speakwithargs(BA _ba,String _t,List _a) throws Exception{
tts.Speak(_translatewithargs(_ba,_t,_a),true);
return "";
}
/**
 * SCO is started only when it is not already on.
 */
public static String  _startbluetoothscoifneeded(BA _ba) throws Exception{
if (!_isbluetoothscoon(_ba)) {
Reflection _ref = new Reflection();
_ref.Target = _ref.GetContext(_ba.processBA!=null ? _ba.processBA : _ba);
_ref.Target = _ref.RunMethod2("getSystemService","audio","java.lang.String");
_ref.RunMethod("startBluetoothSco");
}
return "";
}
/**
 * The session is initialised and started before _scorestep is set to 1.
 */
public static String  _startsession(BA _ba) throws Exception{
_session._initialize(_ba.processBA!=null ? _ba.processBA : _ba);
_session._start();
_session._scorestep = 1;
return "";
}
/**
 * Stops Bluetooth SCO audio unconditionally.
 */
public static String  _stopbluetoothscoaudio(BA _ba) throws Exception{
Reflection _ref = new Reflection();
_ref.Target = _ref.GetContext(_ba.processBA!=null ? _ba.processBA : _ba);
_ref.Target = _ref.RunMethod2("getSystemService","audio","java.lang.String");
_ref.RunMethod("stopBluetoothSco");
return "";
}
public static String  _stopsession(BA _ba) throws Exception{
_session._stop();
return "";
}
/**
 * Gives false when the voice action has not been initialised, instead of reading its flag.
 */
public static boolean  _isvoiceactionactive(BA _ba) throws Exception{
return _voiceaction.IsInitialized() ? _voiceaction._commandactive : false;
}
/**
 * Blocks the calling thread until the clock passes the start time plus _millis; for 500 it returns
 * about half a second later, and zero or negative values return after the first check.
 */
public static String  _waitmillis(BA _ba,int _millis) throws Exception{
long _out = DateTime.getNow();
// busy wait
do {
} while (DateTime.getNow()<_millis+_out);
return "";
}
}
