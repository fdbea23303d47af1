/*
 * Holds three strings for one contact entry, all set together by _initialize. innerInitialize
 * builds the instance's BA on first use and shares the reflected sub table across all instances.
 * Each call then raises class_globals, which clears the three fields before _initialize assigns
 * them.
 */
package com.seltaro.drivi;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class blcontact extends B4AClass.ImplB4AClass implements BA.SubDelegator{
 	private static HashMap<String, Method> htSubs;
	private void innerInitialize(BA _ba) throws Exception {
	    if (ba == null) {
			ba = new BA(_ba, this, htSubs, "com.seltaro.drivi.blcontact");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
			    htSubs = ba.htSubs;
			}
				
	        if (BA.isShellModeRuntimeCheck(ba)) {
				// In shell mode the CREATE event is raised instead, and class_globals is not
				// raised here.
				ba.raiseEvent2(null, true, "CREATE", true, "com.seltaro.drivi.blcontact", ba);
				return;
			}
		}
		ba.raiseEvent2(null, true, "class_globals", false);
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public String _firsttext = "";
public String _secondtext = "";
public String _thirdtext = "";
public String  _class_globals() throws Exception{
_firsttext = "";
_secondtext = "";
_thirdtext = "";
return "";
}
/**
 * The callers pass a contact's name, phone type and number, in this order.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,String _name,String _type,String _number) throws Exception{
innerInitialize(_ba);
_firsttext = _name;
_secondtext = _type;
_thirdtext = _number;
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Only INITIALIZE is dispatched by name; any other sub gives SubNotFound.
return BA.fastSubCompare(sub, "INITIALIZE") ? _initialize((BA) args[0], (String) args[1], (String) args[2], (String) args[3]) : BA.SubDelegator.SubNotFound;
}
}
