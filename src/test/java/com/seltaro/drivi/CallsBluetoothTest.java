package com.seltaro.drivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

/** Calls and the bluetooth headset while driving: servicecallevents' states, the ringer saved by main and restored, the session's call counters, SCO. One app run: the app keeps static state. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallsBluetoothTest.Sco.class)
public class CallsBluetoothTest {
    /** The phone's bluetooth SCO link, up between start and stop. */
    @Implements(AudioManager.class)
    public static class Sco extends ShadowAudioManager {
        @Implementation
        protected void startBluetoothSco() {
            setBluetoothScoOn(true);
        }

        @Implementation
        protected void stopBluetoothSco() {
            setBluetoothScoOn(false);
        }
    }

    private Device d;

    private String event(String e, String... expected) {
        String o = d.event(e);
        for (String x : expected)
            assertTrue(o, o.contains(x));
        return o;
    }

    @Test
    public void callsSilenceAndRestoreTheRingerCountAndUseSpeakerOrHeadset() {
        AudioManager am = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 3, 0);
        d = new Device();
        d.event("contact Mario Rossi mobile 3331112222");
        d.launch(); // main saves the ringer mode (normal) and level (3)
        event("tap imvstart");

        // ringing -> answered -> idle
        int music = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        event("call ringing 3334445555", "service stopped: servicespeechrecogn");
        assertEquals(AudioManager.RINGER_MODE_SILENT, am.getRingerMode());
        assertTrue(am.getStreamVolume(AudioManager.STREAM_MUSIC) > music);
        event("call offhook");
        assertTrue(am.isSpeakerphoneOn());
        assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), am.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
        event("call idle", "service started: servicespeechrecogn", "listening");
        assertEquals(AudioManager.RINGER_MODE_NORMAL, am.getRingerMode());
        assertEquals(3, am.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
        // an outgoing call right after it, placed outside Drivi
        event("call offhook", "service stopped: servicespeechrecogn");
        event("call idle", "service started: servicespeechrecogn");
        // ringing -> idle: missed
        event("call ringing 3334445555");
        event("call idle", "service started: servicespeechrecogn");
        assertEquals(AudioManager.RINGER_MODE_NORMAL, am.getRingerMode());
        // an outgoing call placed by Drivi
        event("say ok drivi");
        event("say chiama mario", "intent: android.intent.action.CALL tel:3331112222");
        event("call idle", "listening");
        session s = common._session;
        assertEquals("incoming, answered, outgoing without / with Drivi", "2 1 1 1", s._callincoming + " " + s._callreply + " " + s._calloutgoingnodrivi + " " + s._calloutgoingdrivi);

        // headset connected: SCO up, and an answered call stays off the speaker
        event("bt 2", "service stopped: servicebluetooth");
        assertTrue(am.isBluetoothScoOn());
        am.setSpeakerphoneOn(false);
        event("call ringing 3334445555");
        event("call offhook");
        assertFalse(am.isSpeakerphoneOn());
        event("call idle");
        event("bt 0", "service stopped: servicebluetooth");
        assertFalse(am.isBluetoothScoOn());
        d.close();
    }
}
