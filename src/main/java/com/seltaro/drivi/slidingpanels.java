/*
 * Slides a set of full-screen panels horizontally, one visible at a time, with all state kept in a
 * _slidingdata record owned by the caller. The caller fills Panels and then calls _initialize,
 * which builds two left-moving and two right-moving translate animations and parks every panel one
 * screen width to the right. _navigatepanel then slides the current panel out and the next or
 * previous one in, wrapping around at the ends, while _positionpanels snaps panels into place
 * without animation. Indices wrap with the Panels length, so Panels must not be empty when
 * navigating.
 */
package com.seltaro.drivi;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.AnimationWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

import b4a.example.dateutils;

public class slidingpanels {
	private static slidingpanels mostCurrent = new slidingpanels();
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
	public enumeration _enumeration = null;
	public servicesmsevents _servicesmsevents = null;
	public activitysessions _activitysessions = null;
	public activityprofile _activityprofile = null;
	public activitysession _activitysession = null;
	public servicespeed _servicespeed = null;
	public activitysplash _activitysplash = null;
	public activitypicture _activitypicture = null;
	public social _social = null;
	public servicelocationmanager _servicelocationmanager = null;
	public servicelocationmanagerintenthandler _servicelocationmanagerintenthandler = null;
	/**
	 * Static-only module: there is no instance object to return, so this always throws.
	 */
	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}
	
	/**
	 * Index 0 of each animation pair moves the outgoing panel and index 1 the incoming one.
	 */
	public static class _slidingdata{
		public boolean IsInitialized;
		public AnimationWrapper[] LeftAnimations;
		public int currentPanel;
		public boolean firstTime;
		public AnimationWrapper[] RightAnimations;
		public int targetPanel;
		public PanelWrapper[] Panels;
		public void Initialize() {
			IsInitialized = true;
			firstTime = false;
			currentPanel = (int) (0);
			// Starts with empty arrays, so the fill loops below do nothing; real panels and
			// animations are assigned later.
			Panels = new PanelWrapper[(int) (0)];
			{
				int d0 = Panels.length;
				for (int i0 = 0;i0 < d0;i0++) {
					Panels[i0] = new PanelWrapper();
				}
			}
			LeftAnimations = new AnimationWrapper[(int) (0)];
			{
				int d0 = LeftAnimations.length;
				for (int i0 = 0;i0 < d0;i0++) {
					LeftAnimations[i0] = new AnimationWrapper();
				}
			}
			RightAnimations = new AnimationWrapper[(int) (0)];
			{
				int d0 = RightAnimations.length;
				for (int i0 = 0;i0 < d0;i0++) {
					RightAnimations[i0] = new AnimationWrapper();
				}
			}
			targetPanel = (int) (0);
		}
        @Override
		public String toString() {
			 return BA.TypeToString(this, false);
		}}
public static String _initialize(anywheresoftware.b4a.BA _ba,slidingpanels._slidingdata _sd,int _animationduration) throws Exception{
int _i = 0;
// The timer raises tmrAnimation events every 2 ms and is tied to the process BA when there is one,
// else to the given BA.
activityhelp._animationtimer.Initialize(((anywheresoftware.b4a.BA)(_ba.processBA!= null? _ba.processBA : _ba)),"tmrAnimation",(long) (2));
_sd.LeftAnimations = new anywheresoftware.b4a.objects.AnimationWrapper[]{ new anywheresoftware.b4a.objects.AnimationWrapper(), new anywheresoftware.b4a.objects.AnimationWrapper()};
_sd.RightAnimations = new anywheresoftware.b4a.objects.AnimationWrapper[]{ new anywheresoftware.b4a.objects.AnimationWrapper(), new anywheresoftware.b4a.objects.AnimationWrapper()};
{
final int step7 = 1;
final int limit7 = (int) (1);
_i = (int) (0) ;
for (;_i <= limit7 ;_i = _i + step7 ) {
// PerXToCurrent(100) is the full screen width in pixels; a left animation moves a view from its
// place by minus that width, a right one by plus it, with no vertical move.
_sd.LeftAnimations[_i].InitializeTranslate(_ba,"animation"+BA.NumberToString(_i),(float) (0),(float) (0),(float) (-Common.PerXToCurrent((float) (100),_ba)),(float) (0));
_sd.LeftAnimations[_i].setDuration((long) (_animationduration));
_sd.RightAnimations[_i].InitializeTranslate(_ba,"animation"+BA.NumberToString(_i),(float) (0),(float) (0),(float) (Common.PerXToCurrent((float) (100),_ba)),(float) (0));
_sd.RightAnimations[_i].setDuration((long) (_animationduration));
 }
};
{
final int step14 = 1;
final int limit14 = (int) (_sd.Panels.length-1);
_i = (int) (0) ;
for (;_i <= limit14 ;_i = _i + step14 ) {
// Every panel starts one width to the right, off screen, so the first forward move slides one in
// from the right.
_sd.Panels[_i].setLeft((int) (Common.PerXToCurrent((float) (100),_ba)));
 }
};
// firstTime tells _navigatepanel that no panel is showing yet.
_sd.firstTime = Common.True;
return "";
}
public static String  _navigatepanel(BA _ba,slidingpanels._slidingdata _sd,boolean _forward) throws Exception{
if (_forward) {
// The first forward move has no visible panel to slide out
if (!_sd.firstTime) {
_sd.LeftAnimations[0].Start(_sd.Panels[_sd.currentPanel].getObject());
} else {
_sd.firstTime = false;
}
// The next index wraps: with 3 panels and currentPanel 2 the incoming panel is 0. After
// _initialize currentPanel is 0, so with more than one panel the first one slid in is index 1.
_sd.LeftAnimations[1].Start(_sd.Panels[(_sd.currentPanel + 1) % _sd.Panels.length].getObject());
_sd.currentPanel = (_sd.currentPanel + 1) % _sd.Panels.length;
} else {
// Adding the length before the modulo keeps the index non-negative: with 3 panels and currentPanel
// 0 this gives 2.
int _previous = (_sd.currentPanel + _sd.Panels.length - 1) % _sd.Panels.length;
// The incoming panel is placed one width to the left first, so its right animation brings it to x
// 0 while the current one moves off to the right.
_sd.Panels[_previous].setLeft(-Common.PerXToCurrent((float) (100),_ba));
_sd.RightAnimations[0].Start(_sd.Panels[_sd.currentPanel].getObject());
_sd.RightAnimations[1].Start(_sd.Panels[_previous].getObject());
_sd.currentPanel = _previous;
}
return "";
}
public static String  _positionpanels(BA _ba,slidingpanels._slidingdata _sd) throws Exception{
// Lays panels out without animation: the current one at x 0 and every other one a full width to
// the right.
_sd.Panels[_sd.currentPanel].setLeft(0);
final int limit = _sd.Panels.length - 1;
for (int _i = 0;_i <= limit ;_i++ ) {
if (_i != _sd.currentPanel) {
_sd.Panels[_i].setLeft(Common.PerXToCurrent((float) (100),_ba));
}
}
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
}
