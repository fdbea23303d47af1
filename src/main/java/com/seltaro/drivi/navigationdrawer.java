/*
 * Lays out a custom bar and drawer from plain panels, labels and image views added straight onto
 * an activity, and turns taps on them into calls on a host module. _initialize has to run first.
 * It adds the views in a fixed order, so later views are drawn over earlier ones, and it fixes
 * _menuleft, the left edge of the free space at the bar's right end. _addmenuitem then places
 * icons from right to left and stores each view and its sub name at the same index of _menuviews
 * and _menusubs, which _menuitem_click uses to find the sub.
 */
package com.seltaro.drivi;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

/**
 * Action bar (up indicator, logo, title, menu item icons, overflow button) on top of a content
 * panel that layouts load into, and a side drawer panel that opens over the content.
 */
public class navigationdrawer extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.seltaro.drivi.navigationdrawer");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            if (BA.isShellModeRuntimeCheck(ba)) {
                ba.raiseEvent2(null, true, "CREATE", true, "com.seltaro.drivi.navigationdrawer", ba);
                return;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

/**
 * The content panel and the drawer's lock mode. _drawer and _drawerlayout hold the same instance.
 */
public static class _drawerholder{
public static final int GRAVITY_START = android.view.Gravity.START;
public static final int LOCK_MODE_LOCKED_CLOSED = 1;
public PanelWrapper ContentPanel = null;
public int LockMode = 0;
public PanelWrapper getContentPanel() {
return ContentPanel;
}
/**
 * The gravity argument is ignored and only the mode is kept; _logo_click refuses to open the
 * drawer when the mode equals LOCK_MODE_LOCKED_CLOSED.
 */
public void SetLockMode(int _gravity,int _mode) {
LockMode = _mode;
}
}
public Common __c = null;
public String _title = "";
public String _eventname = "";
public Object _module = null;
public ActivityWrapper _activity = null;
public _drawerholder _drawer = null;
public _drawerholder _drawerlayout = null;
public PanelWrapper _actionbar = null;
public PanelWrapper _drawerpanel = null;
/**
 * Toggled only by _logo_click and copied into the drawer panel's visibility right after each
 * toggle.
 */
public boolean _draweropen = false;
public LabelWrapper _lup = null;
public ImageViewWrapper _imlogo = null;
public LabelWrapper _ltitle = null;
public LabelWrapper _loverflow = null;
public List _overflowitems = null;
public List _menuviews = null;
public List _menusubs = null;
/**
 * Left x of the space still free at the bar's right end. It starts at the full width, or the width
 * minus 40dip when there is an overflow button, and drops by 48dip after each menu item.
 */
public int _menuleft = 0;
public String  _class_globals() throws Exception{
_title = "";
_eventname = "";
_module = new Object();
_drawer = new _drawerholder();
_drawer.ContentPanel = new PanelWrapper();
// Both names refer to this one holder, so a lock mode set through either name is seen by
// _logo_click.
_drawerlayout = _drawer;
_actionbar = new PanelWrapper();
_drawerpanel = new PanelWrapper();
_draweropen = false;
_lup = new LabelWrapper();
_imlogo = new ImageViewWrapper();
_ltitle = new LabelWrapper();
_loverflow = new LabelWrapper();
_overflowitems = new List();
_menuviews = new List();
_menusubs = new List();
_menuleft = 0;
return "";
}
/**
 * _items (may be uninitialized) fill the overflow list; tapping the logo raises
 * <eventName>_Click on the module when it has that sub, otherwise it opens or closes the drawer.
 */
public String  _initialize(BA _ba,String _title2,String _logo,boolean _showup,int _color,String _theme,boolean _b1,boolean _b2,boolean _b3,List _items,String _eventname2,Object _activity2,Object _module2) throws Exception{
int _barh = 0;
int _width = 0;
int _height = 0;
// Must come before the assignments below, because the class_globals it raises recreates every
// field.
innerInitialize(_ba);
_title = _title2;
_eventname = _eventname2;
_module = _module2;
_activity = (ActivityWrapper) _activity2;
_overflowitems = _items;
_menuviews.Initialize();
_menusubs.Initialize();
// Sizes are in pixels. At a density scale of 3 on a 1080-pixel screen, _barh is 144, and the title
// below starts at 168 with a width of 912.
_barh = Common.DipToCurrent(48);
_width = Common.PerXToCurrent(100.0F,_ba);
_height = Common.PerYToCurrent(100.0F,_ba);
_actionbar.Initialize(ba,"");
_actionbar.setColor(_color);
_activity.AddView((android.view.View)(_actionbar.getObject()),0,0,_width,_barh);
// The up label and the logo share the event prefix "logo", so a tap on either one runs
// _logo_click.
_lup.Initialize(ba,"logo");
_lup.setText("<");
_lup.setTextSize(20.0F);
_lup.setTextColor(Common.Colors.White);
_lup.setGravity(Common.Gravity.CENTER);
_lup.setVisible(_showup);
_actionbar.AddView((android.view.View)(_lup.getObject()),0,0,Common.DipToCurrent(16),_barh);
_imlogo.Initialize(ba,"logo");
_actionbar.AddView((android.view.View)(_imlogo.getObject()),Common.DipToCurrent(16),Common.DipToCurrent(8),Common.DipToCurrent(32),Common.DipToCurrent(32));
_setlogo(_logo);
_ltitle.Initialize(ba,"");
_ltitle.setTextSize(18.0F);
_ltitle.setTextColor(Common.Colors.White);
_ltitle.setGravity(Common.Gravity.CENTER_VERTICAL);
// The title begins 56dip in, past the up label (0 to 16dip), the 32dip logo at 16dip and an 8dip
// gap, and runs to the bar's right edge. Icons added later are drawn over its right end.
_actionbar.AddView((android.view.View)(_ltitle.getObject()),Common.DipToCurrent(56),0,_width-Common.DipToCurrent(56),_barh);
_settitle(_title2);
_menuleft = _width;
// Without overflow items, no button is added and menu icons start from the full width.
if (_overflowitems.IsInitialized()) { 
_menuleft = _width-Common.DipToCurrent(40);
_loverflow.Initialize(ba,"overflowbutton");
_loverflow.setText("\u22ee");
_loverflow.setTextSize(22.0F);
_loverflow.setTextColor(Common.Colors.White);
_loverflow.setGravity(Common.Gravity.CENTER);
_actionbar.AddView((android.view.View)(_loverflow.getObject()),_menuleft,0,Common.DipToCurrent(40),_barh);
 };
_drawer.ContentPanel.Initialize(ba,"");
_activity.AddView((android.view.View)(_drawer.ContentPanel.getObject()),0,_barh,_width,_height-_barh);
// Added last, so it lies over the content when visible.
_drawerpanel.Initialize(ba,"");
_drawerpanel.setColor(Common.Colors.RGB(234,234,234));
_drawerpanel.setVisible(false);
// The drawer covers 80% of the width at the same top and height as the content, and it stays
// hidden until the logo toggles it.
_activity.AddView((android.view.View)(_drawerpanel.getObject()),0,_barh,Common.PerXToCurrent(80.0F,_ba),_height-_barh);
return "";
}
public String  _addmenuitem(String _itemtitle,String _subname,String _icon) throws Exception{
ImageViewWrapper _iv = new ImageViewWrapper();
_iv.Initialize(ba,"menuitem");
// The icon file comes from the assets folder. The title is not shown; it is only set as the view's
// content description.
_iv.setBitmap(Common.LoadBitmap(File.getDirAssets(),_icon).getObject());
((android.view.View) _iv.getObject()).setContentDescription(_itemtitle);
// Each icon takes a 48dip slot to the left of the previous one and sits 8dip inside it as a 32dip
// square. At scale 3 with an overflow button on a 1080-pixel bar, _menuleft goes from 960 to 816,
// and the icon is placed at x 840, y 24, 96 pixels wide.
_menuleft = _menuleft-Common.DipToCurrent(48);
_actionbar.AddView((android.view.View)(_iv.getObject()),_menuleft+Common.DipToCurrent(8),Common.DipToCurrent(8),Common.DipToCurrent(32),Common.DipToCurrent(32));
_menuviews.Add(_iv.getObject());
_menusubs.Add(_subname);
return "";
}
public String  _logo_click() throws Exception{
// The module's sub is looked up on every tap; when it exists, the drawer is left as it is.
if (Common.SubExists(ba,_module,_eventname+"_Click")) { 
Common.CallSubNew(ba,_module,_eventname+"_Click");
 }else if(_drawer.LockMode!=_drawerholder.LOCK_MODE_LOCKED_CLOSED) { 
_draweropen = !_draweropen;
_drawerpanel.setVisible(_draweropen);
 };
return "";
}
public String  _menuitem_click() throws Exception{
for (int _i = 0; _i < _menuviews.getSize(); _i++) {
// The tapped view is found by comparing the sender with each stored view, and the sub name at the
// same index is called on the module.
if (Common.Sender(ba).equals(_menuviews.Get(_i))) { 
Common.CallSubNew(ba,_module,BA.ObjectToString(_menusubs.Get(_i)));
 };
}
return "";
}
// The overflow items are offered as a list; the chosen one goes to the module's Overflow_Click.
public String  _overflowbutton_click() throws Exception{
int _sel = Common.InputList(_overflowitems,"",-1,getActivityBA());
// A negative result means nothing was chosen, so no sub is called.
if (_sel>=0) { 
Common.CallSubNew2(ba,_module,"Overflow_Click",_overflowitems.Get(_sel));
 };
return "";
}
public String  _setlogo(String _logo) throws Exception{
_imlogo.setBitmap(Common.LoadBitmap(File.getDirAssets(),_logo).getObject());
return "";
}
public String  _settitle(String _title2) throws Exception{
_title = _title2;
// _title keeps the text as given; only the label shows the text returned by common._translate.
_ltitle.setText(common._translate(getActivityBA(),_title2));
return "";
}
// Shows or hides the up indicator beside the logo.
public String  _setvisible(boolean _visible) throws Exception{
_lup.setVisible(_visible);
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Only INITIALIZE is dispatched by name here, with its 13 arguments cast in declaration order;
// other names yield SubNotFound.
if (BA.fastSubCompare(sub, "INITIALIZE"))
	return _initialize((BA) args[0], (String) args[1], (String) args[2], (Boolean) args[3], (Integer) args[4], (String) args[5], (Boolean) args[6], (Boolean) args[7], (Boolean) args[8], (List) args[9], (String) args[10], args[11], args[12]);
return BA.SubDelegator.SubNotFound;
}
}
