/*
 * Loads the current account's rows from the sessions table into session objects and keeps running
 * totals over them: a score-percent sum with a count of scored sessions, and the summed duration
 * in minutes. _initialize must run first; it fills the list and the totals once, and the getters
 * then only read those cached values. _deletesession works on the database alone, so the list and
 * totals keep a deleted session until _initialize runs again. callSub lets the runtime reach
 * _initialize by name.
 */
package com.seltaro.drivi;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.sql.SQL;

import java.lang.reflect.Method;
import java.util.HashMap;

public class sessions extends B4AClass.ImplB4AClass implements BA.SubDelegator{

	/**
	 * Sub table shared by every instance: the first innerInitialize fills it from this class by
	 * reflection, and later instances hand the cached map to their BA.
	 */
	private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "com.seltaro.drivi.sessions");
            if (htSubs == null) {
                this.ba.loadHtSubs(this.getClass());
                htSubs = this.ba.htSubs;
            }
            // In shell mode CREATE is raised and the method returns before class_globals is
            // raised.
            if (BA.isShellModeRuntimeCheck(this.ba)) {
                this.ba.raiseEvent2(null, true,  "CREATE", true,  "com.seltaro.drivi.sessions", this.ba);
                return;
            }
        }
        // Raising class_globals resets the list and the three totals, so a repeated _initialize
        // starts from zero instead of adding to the old sums.
        this.ba.raiseEvent2(null, true, "class_globals", false);
    }

public Common __c = null;
public List _sessionlist = null;
public double _scorepercentsum = 0;
public int _validsessioncount = 0;
public double _totalduration = 0;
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
// Average score percent of the valid sessions, or "-" when there is none
public String  _getaveragescorepercent() throws Exception{
String _result;
if (_validsessioncount == 0) {
_result = "-";
} else {
// NumberFormat with 0 minimum integer digits and 1 maximum fraction digit: a sum of 250 over 3
// sessions gives 83.33..., shown as 83.3.
_result = Common.NumberFormat(_scorepercentsum / _validsessioncount, 0, 1);
}
return _result;
}
public String  _class_globals() throws Exception{
_sessionlist = new List();
_scorepercentsum = 0;
_validsessioncount = 0;
_totalduration = 0;
return "";
}
public String  _initialize(BA ba) throws Exception {
innerInitialize(ba);
SQL.CursorWrapper _data = new SQL.CursorWrapper();
int _lastrow = 0;
int _i = 0;
// Only rows whose userId equals the current account's phone number are read; the number is passed
// as a bound query parameter.
_data.setObject((android.database.Cursor)(common._database.ExecQuery2("SELECT * FROM sessions WHERE userId = ?",new String[]{common._account._phonenumber})));
_sessionlist.Initialize();
// For an empty result lastrow is -1 and the loop body never runs, leaving the list empty and every
// total at zero.
_lastrow = (int) (_data.getRowCount()-1);
{
final int step8 = 1;
final int limit8 = _lastrow;
_i = (int) (0) ;
for (;(step8 > 0 && _i <= limit8) || (step8 < 0 && _i >= limit8) ;_i = ((int)(0 + _i + step8)) ) {
com.seltaro.drivi.session _s = new com.seltaro.drivi.session();
// The cursor is moved to row i before the session reads its columns from it.
_data.setPosition(_i);
_s._initialize(this.ba);
_s._loadfromcursor(_data);
// Sessions without a score (-1) are left out of the average
if (_s._getscorepercent()>=0) { 
_scorepercentsum = _scorepercentsum+_s._getscorepercent();
_validsessioncount = (int) (_validsessioncount+1);
 };
// Duration is added for every session, scored or not, so the total can cover more sessions than
// the average does.
_totalduration = _totalduration+_s._getdurationminutes();
_sessionlist.Add((Object)(_s));
 }
};
_data.Close();
return "";
}
public String  _deletesession(String _sessionid) throws Exception{
// Removes the row by id only; the in-memory list, count and totals are not updated.
common._database.ExecNonQuery2("DELETE FROM sessions WHERE sessionId = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_sessionid)}));
return "";
}
public int  _getsessioncount() throws Exception{
return _sessionlist.getSize();
}
// Intentionally empty
public String  _noop() throws Exception{
return "";
}
public List  _getsessionlist() throws Exception{
// Returns the list field itself rather than a copy, so callers see and share the same list.
return _sessionlist;
}
public double  _gettotalduration() throws Exception{
// Rounded to one decimal place, e.g. 47.26 minutes becomes 47.3.
return anywheresoftware.b4a.keywords.Common.Round2(_totalduration,(int) (1));
}
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        // Only INITIALIZE is dispatched, with args[0] taken as the BA; any other name gets
        // SubNotFound.
        return BA.fastSubCompare(sub, "INITIALIZE") ? _initialize((BA) args[0]) : BA.SubDelegator.SubNotFound;
    }
}
