/*
 * Reads the Android contacts provider and returns its rows as small record objects. _initialize
 * has to run before any query, because it sets up the runtime object and stores the
 * ContentResolver in _cr, which every query method uses. Name search and phone lookup both hand
 * their cursor to _readcontacts, which turns each row into a _cucontact in a List. The numbers of
 * one contact come back as _cuphone records, and the photo comes back as a bitmap wrapper.
 */
package com.seltaro.drivi;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.lang.reflect.Method;
import java.util.HashMap;

public class contactsutils extends B4AClass.ImplB4AClass implements BA.SubDelegator{
 	/**
 	 * Shared by every instance: the first initialization loads the sub table from the class, and
 	 * later instances reuse it.
 	 */
 	private static HashMap<String, Method> htSubs;
	/**
	 * The runtime object is built once per instance; in shell mode it raises CREATE and returns
	 * early. Otherwise class_globals runs on every call, and it resets _cr to null.
	 */
	private void innerInitialize(BA _ba) throws Exception {
	    if (ba == null) {
			ba = new BA(_ba, this, htSubs, "com.seltaro.drivi.contactsutils");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
			    htSubs = ba.htSubs;
			}
				
	        if (BA.isShellModeRuntimeCheck(ba)) {
				ba.raiseEvent2(null, true, "CREATE", true, "com.seltaro.drivi.contactsutils", ba);
				return;
			}
		}
		ba.raiseEvent2(null, true, "class_globals", false);
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public ContentResolver _cr = null;
public com.seltaro.drivi.enumeration _enumeration = null;
/**
 * One contact row; Initialize sets the defaults (id 0, empty name, zero count) and marks the
 * record initialized before the fields are filled from the cursor.
 */
public static class _cucontact{
public boolean IsInitialized;
public long Id;
public String DisplayName;
public int TimesContacted;
public void Initialize() {
IsInitialized = true;
Id = 0L;
DisplayName = "";
TimesContacted = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static class _cuphone{
public boolean IsInitialized;
public String Number;
public String PhoneType;
public void Initialize() {
IsInitialized = true;
Number = "";
PhoneType = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public String  _class_globals() throws Exception{
_cr = null;
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
// Must follow innerInitialize, since the class_globals it raises sets _cr back to null.
_cr = BA.applicationContext.getContentResolver();
return "";
}
/**
 * Contacts whose display name contains the name (equals it when exact is true); visibleonly keeps
 * the contacts of the visible groups.
 */
public anywheresoftware.b4a.objects.collections.List  _searchcontacts(String _name,boolean _exact,boolean _visibleonly) throws Exception{
// The name is bound to the ? placeholder and never put into the SQL text. For name "ann" with
// exact false, the selection is "display_name LIKE ?" with argument "%ann%", so any name
// containing "ann" matches. An empty name becomes "%%" and matches every name, and a % or _ inside
// the name acts as a LIKE wildcard.
String _selection = "";
if (_exact) { 
_selection = ContactsContract.Contacts.DISPLAY_NAME+" = ?";
 }else {
_selection = ContactsContract.Contacts.DISPLAY_NAME+" LIKE ?";
_name = "%"+_name+"%";
 };
if (_visibleonly) { 
_selection = _selection+" AND "+ContactsContract.Contacts.IN_VISIBLE_GROUP+" = 1";
 };
// The projection order (id, name, times contacted) is what _readcontacts reads at indexes 0, 1 and
// 2.
return _readcontacts(_cr.query(ContactsContract.Contacts.CONTENT_URI,new String[]{ContactsContract.Contacts._ID,ContactsContract.Contacts.DISPLAY_NAME,ContactsContract.Contacts.TIMES_CONTACTED},_selection,new String[]{_name},null));
}
/**
 * Contacts with the phone number, matched the way the phone application matches a caller
 * (PhoneLookup), so the two flags need no selection of their own.
 */
public anywheresoftware.b4a.objects.collections.List  _findcontactsbyphone(String _phone,boolean _exact,boolean _visibleonly) throws Exception{
// The number is URI-encoded before it is appended as a path segment, so characters such as + or
// spaces reach the lookup intact. The projection keeps the index order that _readcontacts expects.
return _readcontacts(_cr.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,Uri.encode(_phone)),new String[]{ContactsContract.PhoneLookup._ID,ContactsContract.PhoneLookup.DISPLAY_NAME,ContactsContract.PhoneLookup.TIMES_CONTACTED},null,null,null));
}
/**
 * Reads the columns id, display name, times contacted of each row and closes the cursor.
 */
public anywheresoftware.b4a.objects.collections.List  _readcontacts(Cursor _c) throws Exception{
anywheresoftware.b4a.objects.collections.List _res = null;
_cucontact _cu = null;
_res = new anywheresoftware.b4a.objects.collections.List();
_res.Initialize();
// Columns are read by position, so the caller's projection fixes what each field holds. An empty
// cursor yields an empty, initialized list.
while (_c.moveToNext()) {
_cu = new _cucontact();
_cu.Initialize();
_cu.Id = _c.getLong(0);
_cu.DisplayName = _c.getString(1);
_cu.TimesContacted = _c.getInt(2);
_res.Add((Object)(_cu));
}
_c.close();
return _res;
}
/**
 * Mobile and home numbers carry enumeration's contact types; other numbers the label of their type.
 */
public BA.IterableList  _getphonesforcontact(long _id) throws Exception{
anywheresoftware.b4a.objects.collections.List _res = null;
_cuphone _p = null;
Cursor _c = null;
_res = new anywheresoftware.b4a.objects.collections.List();
_res.Initialize();
// The contact id is bound as text to the CONTACT_ID placeholder; a contact without numbers gives
// an empty list.
_c = _cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,ContactsContract.CommonDataKinds.Phone.TYPE,ContactsContract.CommonDataKinds.Phone.LABEL},ContactsContract.CommonDataKinds.Phone.CONTACT_ID+" = ?",new String[]{BA.NumberToString(_id)},null);
while (_c.moveToNext()) {
_p = new _cuphone();
_p.Initialize();
_p.Number = _c.getString(0);
switch (_c.getInt(1)) {
case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE: {
_p.PhoneType = _enumeration._contact_type_mobile;
 break; }
case ContactsContract.CommonDataKinds.Phone.TYPE_HOME: {
_p.PhoneType = _enumeration._contact_type_home;
 break; }
default: {
// Other types, including custom ones, get the platform's label for the type code; for a custom
// type, getTypeLabel uses the row's own label from column 2.
_p.PhoneType = String.valueOf(ContactsContract.CommonDataKinds.Phone.getTypeLabel(BA.applicationContext.getResources(),_c.getInt(1),_c.getString(2)));
 break; }
}
;
_res.Add((Object)(_p));
}
_c.close();
return _res;
}
/**
 * The bitmap stays uninitialized when the contact has no photo.
 */
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _getcontactphoto(long _id) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
java.io.InputStream _in = null;
_bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_in = ContactsContract.Contacts.openContactPhotoInputStream(_cr,android.content.ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,_id));
if (_in!=null) { 
_bmp.setObject(android.graphics.BitmapFactory.decodeStream(_in));
_in.close();
 };
return _bmp;
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// The sender is stored first so the called sub can read it. Only INITIALIZE is dispatched here;
// every other name yields SubNotFound.
return BA.fastSubCompare(sub, "INITIALIZE") ? _initialize((BA) args[0]) : BA.SubDelegator.SubNotFound;
}
}
