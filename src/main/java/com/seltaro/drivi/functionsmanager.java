/*
 * Wraps the in-app billing manager and keeps a map from product id to purchase state that other
 * modules can query. After _initialize, the manager raises events handled by the subs prefixed
 * "manager_". The billing-supported and purchase-completed events both ask for the owned products.
 * The owned-products event rebuilds the map and then notifies the callback module.
 * _getpurchasestate reads only that map, so its answers are as fresh as the last owned-products
 * event.
 */
package com.seltaro.drivi;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class functionsmanager extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the sub table is loaded by reflection once and shared by every instance of this
     * class.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // Setup runs only while ba is still null, so repeated calls leave the existing ba in
        // place.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.seltaro.drivi.functionsmanager");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        // In shell mode, CREATE is raised and the method returns early, so class_globals is not
        // raised from this path.
        if (BA.isShellModeRuntimeCheck(ba)) {
            ba.raiseEvent2(null, true, "CREATE", true, "com.seltaro.drivi.functionsmanager", ba);
            return;
        }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

	public anywheresoftware.b4a.keywords.Common __c = null;
	public anywheresoftware.b4a.inappbilling3.BillingManager3 _billingmanager = null;
	public String _eventprefix = "";
	public anywheresoftware.b4a.objects.collections.Map _ownedproducts = null;
	public Object _callbackmodule = null;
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
 * Builds fresh billing, map and callback objects; these must exist before _initialize calls
 * methods on them.
 */
public String  _class_globals() throws Exception{
_billingmanager = new anywheresoftware.b4a.inappbilling3.BillingManager3();
_eventprefix = "";
_ownedproducts = new anywheresoftware.b4a.objects.collections.Map();
_callbackmodule = new Object();
return "";
}
/**
 * innerInitialize runs first so that ba exists and the globals are reset before the manager and
 * map are set up.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _m) throws Exception{
innerInitialize(_ba);
_callbackmodule = _m;
// The event name "manager" matches the manager_ handler subs below.
_billingmanager.Initialize(ba,"manager",_eventprefix);
_billingmanager.setDebugLogging(__c.False);
// The map must be initialized before the Clear and Put calls in the owned-products handler.
_ownedproducts.Initialize();
return "";
}
/**
 * Both arguments are ignored, so owned products are requested even when billing reports no
 * support.
 */
public String  _manager_billingsupported(boolean _success,String _message) throws Exception{
_billingmanager.GetOwnedProducts(ba);
return "";
}
public String  _manager_ownedproducts(boolean _success,anywheresoftware.b4a.objects.collections.Map _products) throws Exception{
// On failure the map keeps its previous contents, but the callback below still runs.
if (_success) { 
// Clearing first drops products that are no longer owned.
_ownedproducts.Clear();
anywheresoftware.b4a.BA.IterableList values = _products.Values();
int count = values.getSize();
for (int index = 0; index < count; index++) {
anywheresoftware.b4a.inappbilling3.BillingManager3.Prchase _p = (anywheresoftware.b4a.inappbilling3.BillingManager3.Prchase)values.Get(index);
// Each entry is keyed by product id, so a repeated id overwrites the earlier state.
_ownedproducts.Put((Object)(_p.getProductId()),(Object)(_p.getPurchaseState()));
}
}
// Notify the callback module if it handles the refreshed product list
if (__c.SubExists(getActivityBA(),_callbackmodule,"OwnedProducts")) {
// CallSubDelayed queues the call instead of running it inside this event handler.
__c.CallSubDelayed(getActivityBA(),_callbackmodule,"OwnedProducts");
 };
return "";
}
public String  _manager_purchasecompleted(boolean _success,anywheresoftware.b4a.inappbilling3.BillingManager3.Prchase _purchase) throws Exception{
// The list is refreshed whether or not the purchase succeeded, so the map is rebuilt through the
// owned-products handler.
_billingmanager.GetOwnedProducts(ba);
return "";
}
public String  _purchaseproduct(String _productid) throws Exception{
// The outcome arrives later through _manager_purchasecompleted, not through this return value.
_billingmanager.RequestPayment(ba,_productid,"inapp","");
return "";
}
/**
 * Returns -1 for an id missing from the map, for example one never bought or not yet loaded;
 * otherwise it returns the stored state converted to int.
 */
public int  _getpurchasestate(String _p) throws Exception{
if (_ownedproducts.Get((Object)(_p))== null) { 
if (true) return (int) (-1);};
if (true) return (int) (BA.ObjectToNumber(_ownedproducts.Get((Object)(_p))));
return 0;
}
public String  _refreshownedproducts() throws Exception{
_billingmanager.GetOwnedProducts(ba);
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "INITIALIZE"))
	return _initialize((anywheresoftware.b4a.BA)args[0],args[1]);
return BA.SubDelegator.SubNotFound;
}
}
