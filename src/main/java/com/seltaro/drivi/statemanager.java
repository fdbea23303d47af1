package com.seltaro.drivi;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.util.Properties;

public class statemanager {
	private static statemanager mostCurrent = new statemanager();
	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}
public static Properties _state = null;
public static String _filename = "state.properties";
public Common __c = null;
/**
 * Reads the state file on first use. Values live in memory until _savestate writes them back to
 * the file in the application's files directory.
 */
public static String  _loadstate(BA _ba) throws Exception{
if (_state==null) {
_state = new Properties();
java.io.File _f = new java.io.File(BA.applicationContext.getFilesDir(),_filename);
if (_f.exists()) {
java.io.FileInputStream _in = new java.io.FileInputStream(_f);
try {
_state.load(_in);
} finally {
_in.close();
}
}
}
return "";
}
// "" when the key was never set
public static String  _getvalue(BA _ba,String _key) throws Exception{
_loadstate(_ba);
return _state.getProperty(_key,"");
}
public static String  _setvalue(BA _ba,String _key,String _value) throws Exception{
_loadstate(_ba);
_state.setProperty(_key,_value);
return "";
}
public static String  _savestate(BA _ba) throws Exception{
_loadstate(_ba);
java.io.FileOutputStream _out = new java.io.FileOutputStream(new java.io.File(BA.applicationContext.getFilesDir(),_filename));
try {
_state.store(_out,null);
} finally {
_out.close();
}
return "";
}
public static String  _process_globals() throws Exception{
_state = null;
_filename = "state.properties";
return "";
}
}
