package com.seltaro.drivi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Voice call and navigation: common's contact matching, the call answers (actioncall), the speakerphone. One app run: the app keeps static state. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallTest {
    private Device d;

    private String say(String phrase, String... expected) {
        String o = d.event("say " + phrase);
        for (String e : expected)
            assertTrue(o, o.contains(e));
        return o;
    }

    @Test
    public void callGoesToTheConfirmedCandidateAndNavigationToTheSpokenPlace() {
        d = new Device();
        d.event("contact Mario Rossi mobile +39333111111");
        d.event("contact Mario Rossi home +39066666666");
        d.event("contact Luca Verdi mobile +39333444444");
        d.launch();
        d.event("tap imvstart");
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        say("ok drivi");
        // every number of the matching contacts, one by one
        say("chiama mario", "speak: Vuoi chiamare Mario Rossi cellulare?");
        say("forse", "speak: Spiacente, non ho capito", "PROMPT=Vuoi chiamare Mario Rossi +39333111111?");
        say("no", "speak: Vuoi chiamare Mario Rossi casa?");
        say("si", "intent: android.intent.action.CALL tel:+39066666666");
        assertTrue(audio.isSpeakerphoneOn());
        d.event("call idle");

        // the type word picks the number; one left is called at once
        say("ok drivi");
        say("chiama mario cellulare", "intent: android.intent.action.CALL tel:+39333111111");
        d.event("call idle");
        // no contact "luca verdi rossi": retried without the last word
        say("ok drivi");
        say("chiama luca verdi rossi", "tel:+39333444444");
        d.event("call idle");
        // only the last word goes, not its copies in the others
        say("ok drivi");
        say("chiama luca luca", "tel:+39333444444");
        d.event("call idle");

        // declining the last candidate, or cancelling, goes back to listening with no call
        say("ok drivi");
        say("chiama mario", "cellulare?");
        say("no", "casa?");
        assertFalse(say("no", "listening").contains("CALL"));
        say("ok drivi");
        say("chiama mario", "cellulare?");
        assertFalse(say("annulla", "listening").contains("CALL"));

        // the name checks
        say("ok drivi");
        say("chiama", "speak: Devi dirmi il contatto. Ripeti");
        say("chiama x", "speak: Nome contatto troppo corto. Ripeti");
        say("chiama giovanni", "speak: Non ho trovato il contatto. Ripeti");

        // with a bluetooth headset the speakerphone stays off
        audio.setSpeakerphoneOn(false);
        d.event("bt connected");
        say("chiama luca", "tel:+39333444444");
        assertFalse(audio.isSpeakerphoneOn());
        d.event("call idle");

        // navigation to the spoken place
        say("ok drivi");
        say("naviga verso roma", "intent: android.intent.action.VIEW google.navigation:q=roma");
        d.close();
    }
}
