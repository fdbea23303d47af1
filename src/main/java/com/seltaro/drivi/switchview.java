/*
 * Wraps an Android platform switch widget as a custom view class that raises its own CheckedChange
 * event. _initialize sets up the class runtime, stores the event target and name, then builds the
 * switch with _createview and keeps it in both _view and _nativeswitch. The getters and setters
 * all work through _nativeswitch. The switch's change events reach _switch_checkedchange, which
 * forwards them to the target. _designercreateview swaps a designer placeholder panel for the
 * switch, so _initialize must run before it or any accessor.
 */
package com.seltaro.drivi;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class switchview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the sub table is loaded by reflection once and shared by every later instance.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * The BA is built only on this instance's first call. In shell mode it raises CREATE and
     * returns early, without running class_globals.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.seltaro.drivi.switchview");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            if (BA.isShellModeRuntimeCheck(ba)) {
                ba.raiseEvent2(null, true, "CREATE", true, "com.seltaro.drivi.switchview", ba);
                return;
            }
        }
        // Runs _class_globals, which resets all of this instance's fields.
        ba.raiseEvent2(null, true, "class_globals", false);
    }

            public anywheresoftware.b4a.keywords.Common __c = null;
            public String _eventname = "";
            public Object _eventtarget = null;
            public anywheresoftware.b4a.objects.ConcreteViewWrapper _view = null;
            public anywheresoftware.b4j.object.JavaObject _nativeswitch = null;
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
 * _view and _nativeswitch stay empty wrappers here until _initialize fills them.
 */
public String  _class_globals() throws Exception{
_eventname = "";
_eventtarget = new Object();
_view = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_nativeswitch = new anywheresoftware.b4j.object.JavaObject();
return "";
}
public anywheresoftware.b4a.objects.ConcreteViewWrapper  _createview() throws Exception{
anywheresoftware.b4j.object.JavaObject nativeSwitch = null;
anywheresoftware.b4j.object.JavaObject compoundWrapper = null;
anywheresoftware.b4j.object.JavaObject self = null;
anywheresoftware.b4j.object.JavaObject ba = null;
nativeSwitch = new anywheresoftware.b4j.object.JavaObject();
compoundWrapper = new anywheresoftware.b4j.object.JavaObject();
self = new anywheresoftware.b4j.object.JavaObject();
self.setObject(this);
// Calls getBA by reflection on this instance, so the switch can use the activity held by this
// class's BA as its context.
ba = self.RunMethodJO("getBA",(Object[])(__c.Null));
nativeSwitch.InitializeNewInstance("android.widget.Switch",new Object[]{ba.GetField("activity")});
// Wrap the native switch so that its events are raised as "switch_*" subs of this class
compoundWrapper.InitializeNewInstance("anywheresoftware.b4a.objects.CompoundButtonWrapper",(Object[])(__c.Null));
compoundWrapper.RunMethod("setObject",new Object[]{(Object)(nativeSwitch.getObject())});
// Binds the wrapper to this class's BA with the event prefix "switch", so a checked change is
// dispatched to _switch_checkedchange below.
compoundWrapper.RunMethod("innerInitialize",new Object[]{ba.getObject(),"switch",(Object)(__c.True)});
// Returns a view wrapper around the same native switch object.
return (anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(nativeSwitch.getObject())));
}
public String  _designercreateview(anywheresoftware.b4a.objects.PanelWrapper _base,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
anywheresoftware.b4j.object.JavaObject jo = null;
anywheresoftware.b4a.objects.PanelWrapper vg = null;
jo = new anywheresoftware.b4j.object.JavaObject();
jo.setObject((android.view.View)(_base.getObject()));
vg = new anywheresoftware.b4a.objects.PanelWrapper();
// Replace the designer's placeholder panel with the switch view
vg.setObject((android.view.ViewGroup)(jo.RunMethod("getParent",(Object[])(__c.Null))));
// Copies the placeholder's left, top, width and height, so the switch takes its exact spot in the
// same parent.
vg.AddView((android.view.View)(_view.getObject()),_base.getLeft(),_base.getTop(),_base.getWidth(),_base.getHeight());
// The placeholder is removed only after the switch is added, since getParent was read from it.
_base.RemoveView();
// Carries the tag over, so code that finds the view by tag still finds the switch.
_view.setTag(_base.getTag());
return "";
}
public boolean  _getchecked() throws Exception{
return BA.ObjectToBoolean(_nativeswitch.RunMethod("isChecked",(Object[])(__c.Null)));
}
public String  _gettextoff() throws Exception{
return BA.ObjectToString(_nativeswitch.RunMethod("getTextOff",(Object[])(__c.Null)));
}
public String  _gettexton() throws Exception{
return BA.ObjectToString(_nativeswitch.RunMethod("getTextOn",(Object[])(__c.Null)));
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _eventtarget2,String _eventname2) throws Exception{
innerInitialize(_ba);
_eventname = _eventname2;
_eventtarget = _eventtarget2;
// The field assignments come after innerInitialize because it raises class_globals, which would
// reset them. For example, a name set beforehand would go back to "".
_view = _createview();
// _nativeswitch points at the same native object as _view, so setters act on the displayed switch.
_nativeswitch.setObject(_view.getObject());
return "";
}
public String  _setchecked(boolean _value) throws Exception{
// On Android, changing the checked state this way also notifies the change listener, so the
// CheckedChange event can fire from code as well as from a user tap.
_nativeswitch.RunMethod("setChecked",new Object[]{(Object)(_value)});
return "";
}
public String  _settextoff(String _value) throws Exception{
_nativeswitch.RunMethod("setTextOff",new Object[]{(Object)(_value)});
return "";
}
public String  _settexton(String _value) throws Exception{
_nativeswitch.RunMethod("setTextOn",new Object[]{(Object)(_value)});
return "";
}
public String  _switch_checkedchange(boolean _value) throws Exception{
// Builds the target sub name from the event name. For example, an event name of "Sw" with the
// switch turned on calls Sw_CheckedChange(True) on _eventtarget.
__c.CallSubNew2(ba,_eventtarget,_eventname+"_CheckedChange",(Object)(_value));
return "";
}

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Sender is stored first so the called sub can read it.
BA.senderHolder.set(sender);
// Only INITIALIZE is dispatched by name. Any other sub name yields SubNotFound.
return BA.fastSubCompare(sub, "INITIALIZE") ? _initialize((BA) args[0], args[1], (String) args[2])
        : BA.SubDelegator.SubNotFound;
}
}
