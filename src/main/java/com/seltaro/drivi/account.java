/*
 * Wraps one phone number as an account by looking up the matching device contact through
 * contactsutils, then exposes that contact's display name and profile picture. Callers must run
 * _initialize(ba, phone) first. It sets up the BA runtime, which resets the globals, then searches
 * contacts and stores either the first match or a placeholder in _contact. _getdisplayname and
 * _loadprofilepicture only read that stored contact. The placeholder's Id of -1 is what sends the
 * picture method to a bundled asset instead of the contacts store.
 */
package com.seltaro.drivi;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class account extends B4AClass.ImplB4AClass implements BA.SubDelegator{
 	/**
 	 * Static, so one method table is shared by every account instance; it is filled from this
 	 * class's methods on the first initialization and reused afterwards.
 	 */
 	private static HashMap<String, Method> htSubs;
	/**
	 * Creates the BA only while ba is still null, so repeat calls reuse it. In shell mode it
	 * raises CREATE and returns early without running class_globals.
	 */
	private void innerInitialize(BA _ba) throws Exception {
	    if (ba == null) {
			ba = new BA(_ba, this, htSubs, "com.seltaro.drivi.account");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
			    htSubs = ba.htSubs;
			}
				
	        if (BA.isShellModeRuntimeCheck(ba)) {
				ba.raiseEvent2(null, true, "CREATE", true, "com.seltaro.drivi.account", ba);
				return;
			}
		}
		// Runs _class_globals on every call, so calling _initialize again throws away the
		// previously found contact and contactutils object.
		ba.raiseEvent2(null, true, "class_globals", false);
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public String _phonenumber = "";
public String _accountprovider = "";
public com.seltaro.drivi.contactsutils._cucontact _contact = null;
public com.seltaro.drivi.contactsutils _contactutils = null;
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
_phonenumber = "";
_contact = new com.seltaro.drivi.contactsutils._cucontact();
_contactutils = new com.seltaro.drivi.contactsutils();
return "";
}
public String  _getdisplayname() throws Exception{
return _contact.DisplayName;
}
public String  _initialize(anywheresoftware.b4a.BA _ba,String _phonenumber_) throws Exception{
anywheresoftware.b4a.objects.collections.List _c = null;
com.seltaro.drivi.contactsutils._cucontact _cu = null;
innerInitialize(_ba);
_phonenumber = _phonenumber_;
// _accountprovider gets the same number, and unlike _phonenumber it is not reset by
// _class_globals.
_accountprovider = _phonenumber_;
// The fresh contactsutils from _class_globals must be bound to this instance's ba before it can
// search.
_contactutils._initialize(ba);
_c = new anywheresoftware.b4a.objects.collections.List();
_c = _contactutils._findcontactsbyphone(_phonenumber,__c.True,__c.True);
_cu = new com.seltaro.drivi.contactsutils._cucontact();
if (_c.getSize()==0) { 
 // No contact for this number: use a placeholder with Id -1
_cu.Initialize();
_cu.Id = (long) (-1);
_cu.DisplayName = com.seltaro.drivi.common._translate(getActivityBA(),"Utente");
 }else {
// When several contacts share the number, only the first one in the returned list is kept.
_cu = (com.seltaro.drivi.contactsutils._cucontact)(_c.Get((int) (0)));
 };
_contact = _cu;
return "";
}
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _loadprofilepicture() throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap = null;
if (_contact.Id==-1) { 
// Placeholder contacts get the bundled profile_dark.png from the assets folder; real contacts have
// their photo fetched by Id through contactsutils.
_bitmap = __c.LoadBitmap(__c.File.getDirAssets(),"profile_dark.png");
 }else {
_bitmap = _contactutils._getcontactphoto(_contact.Id);
 };
return _bitmap;
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Dynamic calls can reach only INITIALIZE, which expects args[0] as the BA and args[1] as the
// phone string; any other sub name returns SubNotFound.
return BA.fastSubCompare(sub, "INITIALIZE") ? _initialize((BA) args[0], (String) args[1]) : BA.SubDelegator.SubNotFound;
}
}
