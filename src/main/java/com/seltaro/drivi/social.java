/*
 * Creates the app's social sharing providers as static fields when the process globals are set up,
 * and collects them in one array that code elsewhere can walk. Only the Twitter provider is given
 * Initialize here.
 */
package com.seltaro.drivi;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

import b4a.example.dateutils;

import com.fenrorel.b4a.socialapi.BaseProvider;
import com.fenrorel.b4a.socialapi.FacebookProvider;
import com.fenrorel.b4a.socialapi.TwitterProvider;

public class social {
	private static social mostCurrent = new social();
	/**
	 * Static-only module, so asking for its instance object always throws.
	 */
	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}
	public static FacebookProvider _facebookprovider = null;
public static TwitterProvider _twitterprovider = null;
/**
 * Fixed order, filled in _process_globals: the Facebook provider at index 0, the Twitter provider
 * at index 1.
 */
public static BaseProvider[] _providers = null;
public Common __c = null;
public dateutils _dateutils = null;
public httputils2service _httputils2service = null;
public main _main = null;
public servicemain _servicemain = null;
public common _common = null;
public statemanager _statemanager = null;
public servicespeechrecogn _servicespeechrecogn = null;
public activitypreference _activitypreference = null;
public servicebluetooth _servicebluetooth = null;
public servicecallevents _servicecallevents = null;
public activityhelp _activityhelp = null;
public servicechecksettings _servicechecksettings = null;
public activityfunctions _activityfunctions = null;
public servicevoicecommand _servicevoicecommand = null;
public slidingpanels _slidingpanels = null;
public enumeration _enumeration = null;
public servicesmsevents _servicesmsevents = null;
public activitysessions _activitysessions = null;
public activityprofile _activityprofile = null;
public activitysession _activitysession = null;
public servicespeed _servicespeed = null;
public activitysplash _activitysplash = null;
public activitypicture _activitypicture = null;
public servicelocationmanager _servicelocationmanager = null;
public servicelocationmanagerintenthandler _servicelocationmanagerintenthandler = null;
public static String  _process_globals() throws Exception{
_facebookprovider = new FacebookProvider();
_twitterprovider = new TwitterProvider();
// Initialize receives two strings built by BA.__b; the Facebook provider is created but gets no
// Initialize call in this method.
_twitterprovider.Initialize(BA.__b(new byte[]{}, 144852),
        BA.__b(new byte[]{}, 333141));
_providers = new BaseProvider[]{_facebookprovider, _twitterprovider};
return "";
}
}
