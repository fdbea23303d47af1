package com.seltaro.drivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Voice SMS: the contact answers (actionsms), the candidates in turn, the text and its confirmation. One app run: the app keeps static state. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSmsTest {
    private Device d;

    private String say(String phrase, String... expected) {
        String o = d.event("say " + phrase);
        for (String e : expected)
            assertTrue(o, o.contains(e));
        return o;
    }

    @Test
    public void smsGoesToTheConfirmedCandidateWithTheConfirmedText() {
        d = new Device();
        d.event("contact Mario Rossi mobile +39333111111");
        d.event("contact Mario Bianchi home +39066666666");
        d.event("contact Mario Bianchi mobile +39333222222");
        d.event("contact Luca Verdi mobile +39333444444");
        d.event("contact Anna Neri home +39067777777");
        d.launch();
        d.event("tap imvstart");
        say("ok drivi");
        // several matches: their mobile numbers only (the home number is no candidate), one by one
        say("invia sms a mario", "speak: Vuoi inviare a Mario Rossi cellulare?");
        say("forse", "speak: Spiacente, non ho capito", "PROMPT=Vuoi inviare a Mario Rossi +39333111111?");
        say("no", "speak: Vuoi inviare a Mario Bianchi cellulare?");
        say("si", "speak: Dimmi il testo");
        say("arrivo tra dieci minuti", "speak: Stai inviando il seguente messaggio: arrivo tra dieci minuti. Confermi?");
        // "No" to the text keeps the recipient and asks the text again
        say("no", "speak: Dimmi il testo");
        say("arrivo tra cinque minuti", "Confermi?");
        say("si", "sms sent: +39333222222: arrivo tra cinque minuti", "speak: Messaggio inviato", "listening");
        assertEquals(1, common._session._smssentdrivi);
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse("content://sms/sent"), new String[] {"address", "body"}, null, null, null)) {
            assertTrue(c.moveToLast());
            assertEquals("+39333222222", c.getString(0));
            assertEquals("arrivo tra cinque minuti", c.getString(1));
        }

        // one match: straight to the text; "Annulla" at the confirmation sends nothing
        say("ok drivi");
        say("invia sms a luca", "speak: Dimmi il testo");
        say("ci vediamo", "Confermi?");
        assertFalse(say("annulla", "listening").contains("sms sent"));

        // declining the last candidate goes back to listening
        say("ok drivi");
        say("invia sms a mario", "Mario Rossi cellulare?");
        say("no", "Mario Bianchi cellulare?");
        say("no", "listening");

        // a reply after that goes to the sender, not to the candidate at the declined position
        d.event("sms +39333444444 a che ora?");
        say("si", "speak: Dimmi il testo");
        say("alle otto", "Confermi?");
        say("si", "sms sent: +39333444444: alle otto");

        // a contact with no mobile number
        say("ok drivi");
        say("invia sms a anna", "speak: Non ho trovato il contatto. Ripeti");
        assertEquals(1, common._session._smssentdrivi);
        d.close();
    }
}
