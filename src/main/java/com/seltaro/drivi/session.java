/*
 * Records one driving session: start and stop times, start and end locations, and counters for SMS
 * and call events, each of which also moves an SMS or call partial score by a multiple of
 * _scorestep. The flow is _start to reset timing and scores, the _on handlers while driving, then
 * _stop, which stamps the end time and calls _savesession to add a users row when missing and
 * insert a sessions row. _loadfromcursor refills the same fields from a query row, and the getters
 * derive duration, distance, average speed and a clamped score from whatever the fields hold.
 * Through callSub only INITIALIZE and STOP can be reached by name.
 */
package com.seltaro.drivi;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.gps.LocationWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.samples.httputils2.httputils2service;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class session extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by every instance; it is filled from this class's methods on the first initialization
     * only and then reused.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * The BA is created only on the first call; later calls skip that and just rerun
     * class_globals, which resets every session field. In shell mode the first call raises CREATE
     * and returns without running class_globals.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.seltaro.drivi.session");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            if (BA.isShellModeRuntimeCheck(ba)) {
                ba.raiseEvent2(null, true, "CREATE", true, "com.seltaro.drivi.session", ba);
                return;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public Common __c = null;
public String _sessionid = "";
public long _startedat = 0L;
public long _endedat = 0L;
public LocationWrapper _startlocation = null;
public LocationWrapper _endlocation = null;
public int _timelimitexceeded = 0;
public double _partialscoresms = 0;
public double _partialscorecall = 0;
/**
 * Multiplier for every score change in the handlers; class_globals and _start both set it to 0 and
 * nothing in this class assigns another value, so until it is set the handlers change only the
 * counters.
 */
public double _scorestep = 0;
public int _smsreceived = 0;
public int _smsread = 0;
public int _smsreply = 0;
public int _smssentdrivi = 0;
public int _smssentnodrivi = 0;
public int _callincoming = 0;
public int _calloutgoingdrivi = 0;
public int _calloutgoingnodrivi = 0;
public int _callreply = 0;
public dateutils _dateutils = null;
public httputils2service _httputils2service = null;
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

public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
 return "";
}
public String  _class_globals() throws Exception{
_sessionid = "";
_startedat = 0L;
_endedat = 0L;
_startlocation = new LocationWrapper();
_endlocation = new LocationWrapper();
_timelimitexceeded = 0;
_partialscoresms = 0;
_partialscorecall = 0;
_scorestep = 0;
_smsreceived = 0;
_smsread = 0;
_smsreply = 0;
_smssentdrivi = 0;
_smssentnodrivi = 0;
_callincoming = 0;
_calloutgoingdrivi = 0;
_calloutgoingnodrivi = 0;
_callreply = 0;
return "";
}
/**
 * Resets timing and the scores but leaves the event counters and both locations as they were.
 */
public String  _start() throws Exception{
_startedat = DateTime.getNow();
// The id stays empty until _savesession assigns a new one.
_sessionid = "";
_partialscorecall = 0;
_partialscoresms = 0;
_timelimitexceeded = 0;
_scorestep = 0;
return "";
}
public String  _stop() throws Exception{
_endedat = DateTime.getNow();
_savesession();
return "";
}
public String  _onincomingcall() throws Exception{
_callincoming = (int) (_callincoming+1);
// With _scorestep 2, an incoming call gives -2 and answering it gives +2, so a call that is
// received and answered nets 0.
_partialscorecall = _partialscorecall+(-1*_scorestep);
return "";
}
public String  _oncallreply() throws Exception{
_callreply = (int) (_callreply+1);
_partialscorecall = _partialscorecall+(1*_scorestep);
return "";
}
public String  _onoutgoingdrivi() throws Exception{
_calloutgoingdrivi = (int) (_calloutgoingdrivi+1);
_partialscorecall = _partialscorecall+(2*_scorestep);
return "";
}
public String  _onoutgoingnodrivi() throws Exception{
_calloutgoingnodrivi = (int) (_calloutgoingnodrivi+1);
_partialscorecall = _partialscorecall+(-2*_scorestep);
return "";
}
public String  _onsmsread() throws Exception{
_smsread = (int) (_smsread+1);
_partialscoresms = _partialscoresms+(1*_scorestep);
return "";
}
public String  _onsmsreceived() throws Exception{
_smsreceived = (int) (_smsreceived+1);
// A received SMS costs half a step, so receiving one and then reading it nets +0.5 step.
_partialscoresms = _partialscoresms+(-0.5*_scorestep);
return "";
}
public String  _onsmsreply() throws Exception{
_smsreply = (int) (_smsreply+1);
_partialscoresms = _partialscoresms+(1*_scorestep);
return "";
}
public String  _onsmssentdrivi() throws Exception{
_smssentdrivi = (int) (_smssentdrivi+1);
_partialscoresms = _partialscoresms+(2*_scorestep);
return "";
}
public String  _onsmssentnodrivi() throws Exception{
_smssentnodrivi = (int) (_smssentnodrivi+1);
// The largest penalty of all the handlers, three steps.
_partialscoresms = _partialscoresms+(-3*_scorestep);
return "";
}
public String  _savesession() throws Exception{
try {
// sessions shorter than one minute are not stored
if (_getdurationminutes()<1) { 
Common.ToastMessageShow(_common._translate(getActivityBA(),"Sessione troppo breve per elaborare le statistiche. Salvataggio non effettuato"),Common.True);
}else { 
// A fresh id is generated on every save, so saving the same object twice inserts two rows.
_sessionid = _common._generateuuid(getActivityBA());
// The count comes back as a string and is parsed as a double and then cast to int before the
// comparison.
if ((int) (Double.parseDouble(_common._database.ExecQuerySingleResult2("SELECT count(*) FROM users WHERE userid = ?",new String[]{_common._account._phonenumber})))==0) { 
_common._database.ExecNonQuery2("INSERT INTO users VALUES(?)",Common.ArrayToList(new Object[]{(Object)(_common._account._phonenumber)}));
 };
// Locations never set are initialized here so their latitude and longitude can be read for the
// insert.
if (_startlocation.IsInitialized()==Common.False) { 
_startlocation.Initialize();};
if (_endlocation.IsInitialized()==Common.False) { 
_endlocation.Initialize();};
// The twenty values are positional and must follow the column order of the sessions table.
_common._database.ExecNonQuery2("INSERT INTO sessions VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",Common.ArrayToList(new Object[]{(Object)(_sessionid),(Object)(_common._account._phonenumber),(Object)(_startedat),(Object)(_endedat),(Object)(_partialscoresms),(Object)(_partialscorecall),(Object)(_startlocation.getLatitude()),(Object)(_startlocation.getLongitude()),(Object)(_endlocation.getLatitude()),(Object)(_endlocation.getLongitude()),(Object)(_timelimitexceeded),(Object)(_smsreceived),(Object)(_smsread),(Object)(_smsreply),(Object)(_smssentdrivi),(Object)(_smssentnodrivi),(Object)(_callincoming),(Object)(_calloutgoingdrivi),(Object)(_calloutgoingnodrivi),(Object)(_callreply)}));
Common.ToastMessageShow(_common._translate(getActivityBA(),"Sessione registrata"),Common.True);
 };
 } 
       catch (Exception e32) {
			// Any failure is logged and reported with a toast, not rethrown, so callers such as
			// _stop always get an empty string back.
			ba.setLastException(e32);Common.Log(Common.LastException(getActivityBA()).getMessage());
Common.ToastMessageShow(_common._translate(getActivityBA(),"Si sono verificati errori nel salvataggio della sessione"),Common.True);
 };
return "";
}
public double  _getspeedavg() throws Exception{
// metres per second converted to km/h
return (double) _endlocation.DistanceTo(_startlocation.getObject())/_getdurationseconds()*3.6;
}
public double  _getcallscore() throws Exception{
return _partialscorecall;
}
public double  _getdistance() throws Exception{
return _endlocation.DistanceTo(_startlocation.getObject())/1000.0;
}
public int  _getdurationminutes() throws Exception{
// Seconds are dropped, so 1 h 5 min 59 s gives 65.
return (int) (_getduration().Hours*60+_getduration().Minutes);
}
public int  _getdurationseconds() throws Exception{
// For example, 0 h 10 min 30 s gives 30 + 600 + 0 = 630.
return _getduration().Seconds+(_getduration().Minutes*60)+(_getduration().Hours*3600);
}
public dateutils._period  _getduration() throws Exception{
// The period runs from _startedat to _endedat, so _endedat must already be set by _stop or
// _loadfromcursor; otherwise it still holds 0.
return _dateutils._periodbetween(getActivityBA(),_startedat,_endedat);
}
public int  _getscorepercent() throws Exception{
// -1 marks a session too short to score, which also keeps the division below from using zero
// minutes.
if (_getdurationminutes()<1) { 
return -1;};
int _s = 0;
// Total score per minute as a percentage, for example 10 minutes with SMS -2 and call +1 gives
// total 9, and 9/10*100 = 90.
_s = (int) (_gettotalscore()/_getdurationminutes()*100.0);
// clamp to the range 0..100
if (_s<0) { 
_s = 0;
 }else if(_s>100) { 
_s = 100;
 };
// The clamped value is reduced by its own thousandth times the time limit percent, for example 90
// with 20 gives 90 - 90/1000*20 = 88.2, cast to 88.
_s = (int) (_s-_s/1000.0*_gettimelimitpercent());
return _s;
}
public int  _gettimelimitpercent() throws Exception{
if (_getdurationminutes()==0) { 
return -1;}
else {
// _timelimitexceeded is counted in seconds, so it is divided by the duration in seconds. For
// example, 120 s over 10 minutes gives 120/600*100 = 20.
return (int) (_timelimitexceeded/(double)_getdurationseconds()*100.0);}
}
public double  _gettotalscore() throws Exception{
// Each full minute of driving adds one point before the SMS and call scores are added.
return _getdurationminutes()+_partialscoresms+_partialscorecall;
}
public double  _getsmsscore() throws Exception{
return _partialscoresms;
}
public String  _loadfromcursor(SQL.CursorWrapper _cursor) throws Exception{
_sessionid = _cursor.GetString("sessionId");
// Both timestamps are read as strings and parsed through double before the cast to long.
_startedat = (long) (Double.parseDouble(_cursor.GetString("startedAt")));
_endedat = (long) (Double.parseDouble(_cursor.GetString("endedAt")));
_partialscoresms = _cursor.GetDouble("partialScoreSms");
_partialscorecall = _cursor.GetDouble("partialScoreCall");
// Initialize2 takes coordinates as strings, so the stored doubles are formatted with
// NumberToString first.
_startlocation.Initialize2(BA.NumberToString(_cursor.GetDouble("latStart")),BA.NumberToString(_cursor.GetDouble("lngStart")));
_endlocation.Initialize2(BA.NumberToString(_cursor.GetDouble("latEnd")),BA.NumberToString(_cursor.GetDouble("lngEnd")));
// Read as a string and parsed through double like the timestamps.
_timelimitexceeded = (int) (Double.parseDouble(_cursor.GetString("timeLimitExceeded")));
_smsreceived = _cursor.GetInt("smsReceived");
_smsread = _cursor.GetInt("smsRead");
_smsreply = _cursor.GetInt("smsReply");
_smssentdrivi = _cursor.GetInt("smsSentDrivi");
_smssentnodrivi = _cursor.GetInt("smsSentNoDrivi");
_callincoming = _cursor.GetInt("callIncoming");
_calloutgoingdrivi = _cursor.GetInt("callOutgoingDrivi");
_calloutgoingnodrivi = _cursor.GetInt("callOutgoingNoDrivi");
_callreply = _cursor.GetInt("callReply");
return "";
}
/**
 * Holds nothing to release, so it just returns.
 */
public String  _releaseresources() throws Exception{
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// The sender is stored before dispatch so the called method can read it.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "INITIALIZE"))
	return _initialize((BA) args[0]);
if (BA.fastSubCompare(sub, "STOP"))
	return _stop();
// Any name other than the two above reports SubNotFound to the caller.
return BA.SubDelegator.SubNotFound;
}
}
