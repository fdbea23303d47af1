/*
 * Wraps an Android Camera for a module. _initialize opens the camera whose facing matches the
 * flag, adds a SurfaceView preview to a panel and reports readiness; the caller then starts the
 * preview, sets the orientation, takes pictures and releases the camera. The _camera field is the
 * state every method uses. _target and _event name the module and the event prefix that results
 * are posted to with CallSubDelayed2.
 */
package com.seltaro.drivi;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.reflect.Method;
import java.util.HashMap;

public class cameraexclass extends B4AClass.ImplB4AClass implements BA.SubDelegator{
 	private static HashMap<String, Method> htSubs;
	private void innerInitialize(BA _ba) throws Exception {
	    if (ba == null) {
			ba = new BA(_ba, this, htSubs, "com.seltaro.drivi.cameraexclass");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
			    htSubs = ba.htSubs;
			}
				
	        if (BA.isShellModeRuntimeCheck(ba)) {
				ba.raiseEvent2(null, true, "CREATE", true, "com.seltaro.drivi.cameraexclass", ba);
				return;
			}
		}
		ba.raiseEvent2(null, true, "class_globals", false);
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public Object _target = null;
public String _event = "";
public Camera _camera = null;
public String  _class_globals() throws Exception{
_target = null;
_event = "";
_camera = null;
return "";
}
/**
 * Opens the front (or back) camera with its preview in a view that fills the panel, then raises
 * <eventname>_Ready(success) on the module.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.PanelWrapper _panel,boolean _front,Object _module,String _eventname) throws Exception{
Camera.CameraInfo _info = null;
SurfaceView _sv = null;
innerInitialize(_ba);
_target = _module;
_event = _eventname;
_info = new Camera.CameraInfo();
// Stops at the first camera with the wanted facing, even if opening it fails. With no match, or a
// failed open, _camera stays null and Ready gets false. _front = false matches any camera that is
// not front-facing.
for (int _i = 0; _i < Camera.getNumberOfCameras(); _i++) {
Camera.getCameraInfo(_i,_info);
if ((_info.facing==Camera.CameraInfo.CAMERA_FACING_FRONT)==_front) { 
try { 
_camera = Camera.open(_i);
 } 
       catch (Exception e) {
			ba.setLastException(e);
__c.Log(__c.LastException(ba).getMessage());
 };
break;
 };
}
_sv = new SurfaceView(_ba.context);
// The preview is shown once the view's surface exists.
_sv.getHolder().addCallback(new SurfaceHolder.Callback() {
@Override
public void surfaceCreated(SurfaceHolder _holder) {
try { 
if (_camera!=null) { 
_camera.setPreviewDisplay(_holder);
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
__c.Log(__c.LastException(ba).getMessage());
 };
}
@Override
public void surfaceChanged(SurfaceHolder _holder,int _format,int _width,int _height) {
}
@Override
public void surfaceDestroyed(SurfaceHolder _holder) {
}
});
_panel.AddView((android.view.View)(_sv),(int) (0),(int) (0),android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.MATCH_PARENT);
// Ready is posted, so it runs after _initialize returns; the preview is not started here.
__c.CallSubDelayed2(ba,_target,_event+"_Ready",(Object)(_camera!=null));
return "";
}
/**
 * These methods use _camera without a null check, so they need a camera that opened and has not
 * been released.
 */
public String  setOrientation(int _degrees) throws Exception{
_camera.setDisplayOrientation(_degrees);
return "";
}
public String  startPreview() throws Exception{
_camera.startPreview();
return "";
}
/**
 * A picture stops the preview; the next picture needs it running again.
 */
public String  enableCapture() throws Exception{
_camera.startPreview();
return "";
}
/**
 * Raises <eventname>_PictureTaken(data) with the JPEG bytes.
 */
public String  takePicture() throws Exception{
_camera.takePicture(null,null,new Camera.PictureCallback() {
@Override
public void onPictureTaken(byte[] _data,Camera _c) {
__c.CallSubDelayed2(ba,_target,_event+"_PictureTaken",(Object)(_data));
}
});
return "";
}
/**
 * FileOutputStream truncates, so an existing file of that name is overwritten.
 */
public String  savePicture(byte[] _data,String _dir,String _filename) throws Exception{
java.io.FileOutputStream _out = null;
_out = new java.io.FileOutputStream(new java.io.File(_dir,_filename));
_out.write(_data);
_out.close();
return "";
}
public String  release() throws Exception{
// Setting _camera to null makes a second release do nothing.
if (_camera!=null) { 
_camera.release();
_camera = null;
 };
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Only INITIALIZE is dispatched; args[2] is unboxed from Boolean for the front flag.
return BA.fastSubCompare(sub, "INITIALIZE") ? _initialize((BA) args[0], (anywheresoftware.b4a.objects.PanelWrapper) args[1], (Boolean) args[2], args[3], (String) args[4]) : BA.SubDelegator.SubNotFound;
}
}
