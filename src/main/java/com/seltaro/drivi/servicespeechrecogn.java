/*
 * Runs a speech recognizer in an Android service that listens continuously for a spoken wake
 * phrase and, once it hears one, hands control to the main activity. Each start builds a
 * hands-free voice-search intent from the stored language and begins listening. Recognizer
 * callbacks, bound through the "SpeechRecognition" event prefix, push status text and sound levels
 * to the main activity only while it is not paused. Listening restarts on its own after results
 * that lack the wake phrase and after some errors. The static processBA, speechRecognizer and
 * recognizerIntent are shared by every handler, and the two wrappers must already exist from
 * _process_globals before service_create and service_start use them.
 */
package com.seltaro.drivi;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.speech.SpeechRecognizer;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

import b4a.example.dateutils;

import com.inforpires.speechtotext.speechtotext;

public class servicespeechrecogn extends Service {

    /**
     * Turns any broadcast it receives into a start of this service, nesting the received intent
     * under the "b4a_internal_intent" extra so handleStart can unwrap it.
     */
    public static class servicespeechrecogn_BR extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Intent in = new Intent(context, servicespeechrecogn.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            context.startService(in);
        }

    }
    /**
     * Set in onCreate and cleared in onDestroy; the static handlers reach every module field
     * through it, so it must be non-null while they run.
     */
    static servicespeechrecogn mostCurrent;
    /**
     * Created only on the first onCreate of the process and never cleared, so it outlives
     * onDestroy and is reused by later service instances.
     */
    public static BA processBA;
    public static speechtotext speechRecognizer = null;
    public static anywheresoftware.b4a.objects.IntentWrapper recognizerIntent = null;
    private anywheresoftware.b4a.objects.ServiceHelper _service;
    public Common commonKeywords = null;
    public dateutils dateUtils = null;
    public httputils2service httpUtilsService = null;
    public main mainActivity = null;
    public servicemain servicemain = null;
    public common commonModule = null;
    public statemanager stateManager = null;
    public activitypreference activityPreference = null;
    public servicebluetooth serviceBluetooth = null;
    public servicecallevents serviceCallEvents = null;
    public activityhelp activityHelp = null;
    public servicechecksettings serviceCheckSettings = null;
    public activityfunctions activityFunctions = null;
    public servicevoicecommand serviceVoiceCommand = null;
    public slidingpanels slidingPanels = null;
    public enumeration enumeration = null;
    public servicesmsevents serviceSmsEvents = null;
    public activitysessions activitySessions = null;
    public activityprofile activityProfile = null;
    public activitysession activitySession = null;
    public servicespeed serviceSpeed = null;
    public activitysplash activitySplash = null;
    public activitypicture activityPicture = null;
    public social socialModule = null;
    public servicelocationmanager serviceLocationManager = null;
    public servicelocationmanagerintenthandler serviceLocationManagerIntentHandler = null;

    public static Class<?> getObject() {
        return servicespeechrecogn.class;
    }

    @Override
    public void onCreate() {
        mostCurrent = this;
        // One-time process setup. The main class's initializeProcessGlobals is called by
        // reflection, and any failure is rethrown unchecked, which aborts service creation.
        if (processBA == null) {
            processBA = new BA(this, null, null, "com.seltaro.drivi", "com.seltaro.drivi.servicespeechrecogn");
            try {
                Class<?> c = Class.forName(BA.applicationContext.getPackageName() + ".main");
                c.getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            // Registers this class's subs by name so that raiseEvent and the htSubs lookup in
            // handleStart can find service_create, service_start and service_destroy.
            processBA.loadHtSubs(this.getClass());
            anywheresoftware.b4a.objects.ServiceHelper.init();
        }
        _service = new anywheresoftware.b4a.objects.ServiceHelper(this);
        processBA.service = this;
        processBA.setActivityPaused(false);

        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "com.seltaro.drivi.servicespeechrecogn", processBA, _service);
        }
        BA.LogInfo("** Service (servicespeechrecogn) Create **");
        processBA.raiseEvent(null, "service_create");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        handleStart(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleStart(intent);
        // With START_NOT_STICKY, the system does not recreate the service after its process is
        // killed unless something starts it again.
        return android.app.Service.START_NOT_STICKY;
    }

    /**
     * Shared by both start entry points. It raises service_start only if that sub is registered.
     * If the sub takes a parameter, it passes the inner intent from a receiver-forwarded start,
     * otherwise the start intent itself; a null intent leaves the wrapper uninitialized.
     */
    private void handleStart(Intent intent) {
        BA.LogInfo("** Service (servicespeechrecogn) Start **");
        java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
            if (startEvent.getParameterTypes().length > 0) {
                anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
                if (intent != null) {
                    if (intent.hasExtra("b4a_internal_intent"))
                        iw.setObject((Intent) intent.getParcelableExtra("b4a_internal_intent"));
                    else
                        iw.setObject(intent);
                }
                processBA.raiseEvent(null, "service_start", iw);
            } else {
                processBA.raiseEvent(null, "service_start");
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through start requests.
        return null;
    }

    @Override
    public void onDestroy() {
        BA.LogInfo("** Service (servicespeechrecogn) Destroy **");
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
        mostCurrent = null;
        // processBA and the static recognizer stay in place, so a later onCreate skips the
        // one-time setup.
        processBA.setActivityPaused(true);
    }

    public static String _process_globals() throws Exception {
        speechRecognizer = new speechtotext();
        recognizerIntent = new anywheresoftware.b4a.objects.IntentWrapper();
        return "";
    }

    public static String _service_create() throws Exception {
        // The prefix "SpeechRecognition" must match the _speechrecognition_* handler names below,
        // or the callbacks are not delivered to them.
        speechRecognizer.initialize(processBA,"SpeechRecognition");
        _showstatus("In preparazione...");
        mostCurrent.commonModule._setmusicvolume(processBA,(int) (0));
        // The audio path is switched only when the stored "btstate" value equals the string "2";
        // the same check later chooses in-call mode over maximum music volume.
        if ((mostCurrent.stateManager._getvalue(processBA,"btstate")).equals("2")) { 
            mostCurrent.commonModule._startbluetoothscoifneeded(processBA);
            mostCurrent.commonModule._setaudiomodenormal(processBA);
        };
        return "";
    }

    public static String _service_destroy() throws Exception {
        // Cancel, stop and destroy run in that order, ending any recognition in progress before
        // the recognizer is released.
        speechRecognizer.cancel();
        speechRecognizer.stopListening();
        speechRecognizer.destroy();
        return "";
    }

    public static String _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception {
        String _language = "";
        // Clears any pending voice action on every start, so a new listening session begins from a
        // reset state.
        mostCurrent.commonModule._voiceaction._reset();
        _language = mostCurrent.stateManager._getvalue(processBA,"language");
        // The same intent is reused for every restart below. It asks for up to 5 candidates and
        // treats 1000 ms of silence as possibly complete and 2000 ms as complete, and the stored
        // language is sent as both the language and the language preference.
        recognizerIntent.Initialize("android.speech.action.VOICE_SEARCH_HANDS_FREE","");
        recognizerIntent.PutExtra("android.speech.extra.LANGUAGE_MODEL","free_form");
        recognizerIntent.PutExtra("calling_package",(Object)("com.seltaro.drivi"));
        recognizerIntent.PutExtra("android.speech.extra.MAX_RESULTS",(Object)(5));
        recognizerIntent.PutExtra("android.speech.extras.SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS",(Object)(1000));
        recognizerIntent.PutExtra("android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS",(Object)(2000));
        recognizerIntent.PutExtra("android.speech.extra.LANGUAGE_PREFERENCE",(Object)(_language));
        recognizerIntent.PutExtra("android.speech.extra.LANGUAGE",(Object)(_language));
        // A recognizer is created on each start before listening begins; outcomes arrive later
        // through the onresults or onerror handlers.
        speechRecognizer.createSpeechRecognizer();
        speechRecognizer.startListening((Intent)(recognizerIntent.getObject()));
        return "";
    }

    public static String _speechrecognition_onbeginningofspeech() throws Exception {
        _showstatus("In riconoscimento...");
        return "";
    }

    public static String _speechrecognition_onendofspeech() throws Exception {
        _showstatus("Fine riconoscimento");
        return "";
    }

    public static String _speechrecognition_onerror(int _value) throws Exception {
        // Cancels first and then branches on the error code. Network timeout, network, speech
        // timeout, no match and recognizer-busy errors restart listening, and speech timeout does
        // so without any status text. Audio, server, client, permission and unknown errors only
        // show a status and leave the recognizer stopped until the service is started again.
        speechRecognizer.cancel();
        // Error codes follow android.speech.SpeechRecognizer; transient errors restart listening
        switch (_value) {
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                _showstatus("Timeout delle operazioni di rete");
                speechRecognizer.startListening((Intent)(recognizerIntent.getObject()));
                break;
            case SpeechRecognizer.ERROR_NETWORK:
                _showstatus("Errore di rete");
                speechRecognizer.startListening((Intent)(recognizerIntent.getObject()));
                break;
            case SpeechRecognizer.ERROR_AUDIO:
                _showstatus("Errore audio");
                break;
            case SpeechRecognizer.ERROR_SERVER:
                _showstatus("Errore server");
                break;
            case SpeechRecognizer.ERROR_CLIENT:
                _showstatus("Errore client");
                break;
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                speechRecognizer.startListening((Intent)(recognizerIntent.getObject()));
                break;
            case SpeechRecognizer.ERROR_NO_MATCH:
                _showstatus("Nessuna corrispondenza trovata");
                speechRecognizer.startListening((Intent)(recognizerIntent.getObject()));
                break;
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                _showstatus("Servizio riconoscimento occupato");
                speechRecognizer.startListening((Intent)(recognizerIntent.getObject()));
                break;
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                _showstatus("Permessi insufficienti");
                break;
            default:
                _showstatus("Errore sconosciuto");
                break;
        }
        return "";
    }

    /**
     * Recognizer events of any type are ignored.
     */
    public static String _speechrecognition_onevent(int _eventtype) throws Exception {
        return "";
    }

    public static String _speechrecognition_onpartialresults() throws Exception {
        _showstatus("Riconoscimento parziale");
        return "";
    }

    public static String _speechrecognition_onreadyforspeech() throws Exception {
        _showstatus("In ascolto...");
        return "";
    }

    /**
     * Checks every candidate transcription for the wake phrase. Only candidates that split into
     * exactly two parts on a space fill their slot; all others keep "". For example, candidates
     * "ok drivi", "okay driving" and "ok" give commands ["ok","okay",""] and modifiers
     * ["drivi","driving",""].
     */
    public static String _speechrecognition_onresults(Object _results) throws Exception {
        anywheresoftware.b4a.objects.collections.List _resultlist = null;
        String[] _commands = null;
        String[] _modifiers = null;
        String[] _parameters = null;
        int _i = 0;
        String _phrase = "";
        String[] _word = null;
        _resultlist = new anywheresoftware.b4a.objects.collections.List();
        _resultlist.Initialize2((anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_results))));
        // Both arrays match the candidate count and start filled with "", so index i always refers
        // to candidate i.
        _commands = new String[_resultlist.getSize()];
        java.util.Arrays.fill(_commands,"");
        _modifiers = new String[_resultlist.getSize()];
        java.util.Arrays.fill(_modifiers,"");
        _parameters = new String[0];
        java.util.Arrays.fill(_parameters,"");
        // Split each two-word result into its first word and its second word
        {
            final int step = 1;
            final int limit = (int) (_resultlist.getSize()-1);
            _i = (int) (0) ;
            for (;_i <= limit ;_i = _i + step ) {
                _phrase = "";
                _phrase = BA.ObjectToString(_resultlist.Get(_i));
                _word = anywheresoftware.b4a.keywords.Common.Regex.Split(" ",_phrase);
                if (_word.length==2) { 
                    _commands[_i] = _word[(int) (0)];
                    _modifiers[_i] = _word[(int) (1)];
                };
            }
        };
        // Wake phrase: "ok"/"okay" followed by a word close enough to "drivi"
        if (mostCurrent.commonModule._isfuzzymatch(processBA,anywheresoftware.b4a.keywords.Common.ArrayToList(_commands),"ok") || mostCurrent.commonModule._isfuzzymatch(processBA,anywheresoftware.b4a.keywords.Common.ArrayToList(_commands),"okay")) { 
            // The second words are compared with "drivi" by the common module's fuzzy match at a
            // threshold of 0.3, and this branch is taken only after a first word has matched "ok"
            // or "okay".
            if (mostCurrent.commonModule._isfuzzymatchabove(processBA,_modifiers,"drivi",(float) (0.3))) { 
                _showstatus("In colloquio...");
                anywheresoftware.b4a.keywords.Common.StopService(processBA,(Object)(""));
                anywheresoftware.b4a.keywords.Common.CancelScheduledService(processBA,(Object)(""));
                // Sends audio to in-call mode when btstate is "2", otherwise raises music volume
                // to the maximum, undoing the zero volume set in service_create.
                if ((mostCurrent.stateManager._getvalue(processBA,"btstate")).equals("2")) { 
                    mostCurrent.commonModule._setaudiomodeincall(processBA);
                }else {
                    mostCurrent.commonModule._setmusicvolumemax(processBA);
                };
                // With the screen off, the keep-alive is released and then requested again before
                // the activity is shown.
                if (mostCurrent.commonModule._isscreenon(processBA)==anywheresoftware.b4a.keywords.Common.False) { 
                    mostCurrent.commonModule._wakestate.ReleaseKeepAlive();
                    mostCurrent.commonModule._wakestate.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
                };
                // A paused main activity is started and StartAction is queued with CallSubDelayed
                // to run once the activity can receive it; an active one gets StartAction at once
                // through CallSubNew.
                if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent.mainActivity.getObject())) { 
                    anywheresoftware.b4a.keywords.Common.StartActivity(processBA,mostCurrent.mainActivity.getObject());
                    anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,mostCurrent.mainActivity.getObject(),"StartAction");
                }else {
                    anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent.mainActivity.getObject(),"StartAction");
                };
            }else {
                // No wake word: the current session is cancelled and listening restarts with the
                // same intent.
                speechRecognizer.cancel();
                speechRecognizer.startListening((Intent)(recognizerIntent.getObject()));
                _showstatus("In ascolto...");
            };
        }else {
            // No first word matched "ok" or "okay", so listening restarts in the same way.
            speechRecognizer.cancel();
            speechRecognizer.startListening((Intent)(recognizerIntent.getObject()));
            _showstatus("In ascolto...");
        };
        return "";
    }

    /**
     * Forwards each sound-level change to the main activity's SetLabelRms only while that activity
     * is not paused; values arriving while it is paused are dropped.
     */
    public static String _speechrecognition_onrmschanged(float _rmsdb) throws Exception {
        if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent.mainActivity.getObject()))) { 
            anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,mostCurrent.mainActivity.getObject(),"SetLabelRms",(Object)(_rmsdb));};
        return "";
    }

    /**
     * Every status message goes through this guard, so text sent while the main activity is paused
     * is dropped rather than queued.
     */
    public static String _showstatus(String _text) throws Exception {
        if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent.mainActivity.getObject()))) { 
            anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,mostCurrent.mainActivity.getObject(),"SetLabelStatus",(Object)(_text));};
        return "";
    }
}
