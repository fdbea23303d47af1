package com.seltaro.drivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An SMS read aloud and its answers, the queue while a call is active, SMS sent outside Drivi or failed. One app run: the app keeps static state. */
@RunWith(RobolectricTestRunner.class)
public class IncomingSmsTest {
    private Device d;

    private String ev(String event, String... expected) {
        String o = d.event(event);
        for (String e : expected)
            assertTrue(o, o.contains(e));
        return o;
    }

    @Test
    public void smsIsReadAnsweredAndQueuedDuringACall() throws Exception {
        d = new Device();
        d.event("contact Mario Rossi mobile +39333111111");
        d.launch();
        d.event("tap imvstart");
        ev("sms +39333111111 dove sei", "speak: Messaggio da Mario Rossi. dove sei", "speak: Vuoi rispondere?");
        ev("say rileggi", "speak: Messaggio da Mario Rossi. dove sei");
        ev("say forse", "speak: Spiacente, non ho capito");
        ev("say si", "speak: Dimmi il testo");
        ev("say arrivo", "Confermi?");
        ev("say si", "sms sent: +39333111111: arrivo", "speak: Messaggio inviato");
        assertEquals(1, common._session._smsreply);
        assertEquals(0, common._session._smssentdrivi);
        ev("sms +39333123456 ciao", "speak: Messaggio da sconosciuto. ciao");
        ev("say chiama", "intent: android.intent.action.CALL tel:+39333123456");
        d.event("call idle");
        ev("sms +39333123456 ancora", "Vuoi rispondere?");
        ev("say no", "listening");
        assertEquals(3, common._session._smsreceived);

        // during a call the messages wait in the app's own smstoread.ini, not on shared storage, and are read one by one after it
        d.event("call ringing +39333999999");
        assertFalse(d.event("sms +39333111111 primo").contains("speak:"));
        assertFalse(d.event("sms +39333123456 secondo").contains("speak:"));
        String queued = new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), "drivi/smstoread.ini").toPath()), "UTF-8");
        assertTrue(queued, queued.contains("+39333111111|primo") && queued.contains("+39333123456|secondo"));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "drivi/smstoread.ini").exists());
        ev("call idle", "speak: Hai ricevuto messaggi. Vuoi leggerli?");
        ev("say si", "speak: Da Mario Rossi. primo", "Vuoi rispondere?");
        ev("say no", "speak: Da sconosciuto. secondo");
        ev("say annulla", "listening");
        // a later batch declined, then the next one: only the new message is read, and once
        d.event("call ringing +39333999999");
        d.event("sms +39333111111 terzo");
        ev("call idle", "Vuoi leggerli?");
        ev("say no", "listening");
        d.event("call ringing +39333999999");
        d.event("sms +39333111111 quarto");
        ev("call idle", "Vuoi leggerli?");
        ev("say si", "speak: Da Mario Rossi. quarto");
        assertFalse(ev("say no", "listening").contains("Vuoi leggerli?"));
        assertEquals(0, servicesmsevents._pendingsms.getSize());

        // an SMS sent outside Drivi is counted and not announced
        assertFalse(ev("sent 1").contains("speak:"));
        assertEquals(1, common._session._smssentnodrivi);
        // a message that failed to go is announced
        ev("sent 0", "speak: Non è stato possibile inviare il messaggio");
        d.close();
    }
}
