/*
 * Drives one Device per test through text events (phone accounts, launches, taps, menu items,
 * spoken phrases, waits, detected activities, launch actions) and checks the text each event
 * returns for started activities, dialogs, services, toasts, notifications and spoken prompts.
 * Beside that output, the tests read the app's static state directly: the stored user id, the
 * account's phone number and the session table. Each test assigns the device field before anything
 * else, since the shared close after it releases that device.
 */
package com.seltaro.drivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Launch, drawer and menu, start and stop driving, the wake phrase, auto-start, the assist intent.
 * The app keeps its state in static fields, as in one process: each test names its own instrumented package
 * (none exists) so Robolectric gives it a sandbox of its own, that is a new process.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchAndDriveTest {
    /**
     * Set at the start of each test and closed after it.
     */
    private Device d;

    @After
    public void close() {
        d.close();
    }

    /** The event's output, checked to contain each part. */
    private String on(String event, String... parts) {
        // The device's output for this single event.
        String o = d.event(event);
        for (String p : parts)
            assertTrue(o, o.contains(p));
        // Returned so a caller can also check what the output must not contain.
        return o;
    }

    /**
     * The five services that driving starts, in this order; matched as one block, so both the set
     * and the order are checked.
     */
    private static final String DRIVING = "service started: servicemain\nservice started: servicespeechrecogn\nservice started: servicecallevents\n"
            + "service started: servicesmsevents\nservice started: servicespeed\n";

    @Test
    @Config(instrumentedPackages = "process.launch")
    public void firstLaunchAsksWhichAccountThenShowsMain() throws Exception {
        d = new Device();
        d.event("account mario@example.com");
        d.event("account luca@example.com");
        String o = d.launch();
        // Two accounts on the phone make the splash ask which one to use, listing both.
        assertTrue(o, o.contains("activity started: activitysplash\ndialog: Scegli l'account da usare | (mario@example.com) | (luca@example.com)"));
        on("show", "show: activitysplash", "Drivi - Drive Safely");
        // no choice: told to choose, then asked again
        on("back", "dialog: Drivi | Selezionare un account | [OK]");
        on("answer OK", "dialog: Scegli l'account da usare");
        on("answer luca@example.com", "activity finished: activitysplash");
        on("show", "show: main", "lstatus: Clicca play per iniziare");
        // No speed label is shown before driving starts.
        assertFalse(d.output().contains("lspeed"));
        on("tap imlogo");
        on("show", "luca@example.com");
        // The chosen account is stored as the user id.
        assertEquals("luca@example.com", statemanager._getvalue(main.processBA, "userid"));
        // Launching alone records no session.
        assertEquals("0", common._database.ExecQuerySingleResult2("SELECT count(*) FROM sessions", null));
    }

    /** Taps a drawer item, opening the drawer first when it is closed. */
    private String drawer(String item) {
        // That drawer entry only shows while the drawer is open, so its absence means a tap on the
        // logo is needed to open it.
        if (!d.event("show").contains("Analizza le sessioni"))
            d.event("tap imlogo");
        return d.event("tap " + item);
    }

    @Test
    @Config(instrumentedPackages = "process.drawer")
    public void drawerAndMenuOpenTheScreensAndEsciAsks() {
        d = new Device();
        d.event("account mario@example.com");
        d.launch();
        assertFalse(d.output().contains("dialog:")); // one account: taken without asking
        assertTrue(drawer("mario@example.com").contains("activity started: activityprofile"));
        on("back", "activity finished: activityprofile");
        assertTrue(drawer("Sessioni").contains("activity started: activitysessions"));
        d.event("back");
        assertTrue(drawer("Funzionalità").contains("activity started: activityfunctions"));
        d.event("back");
        assertTrue(drawer("Impostazioni").contains("activity started: activitypreference"));
        d.event("back");
        on("menu Guida", "activity started: activityhelp");
        d.event("back");
        on("menu Esci", "dialog: Drivi | Vuoi chiudere l' applicazione? | [Si] | [No]");
        assertFalse(on("answer No").contains("finished"));
        on("show", "show: main");
        d.event("menu Esci");
        on("answer Si", "activity finished: main");
    }

    @Test
    @Config(instrumentedPackages = "process.drive")
    public void startThenStopSavesOnlyASessionOfAMinute() {
        d = new Device();
        d.launch();
        assertEquals("Ospite", common._account._phonenumber); // no account on the phone
        // Starting also begins listening for the wake phrase.
        on("tap imvstart", DRIVING, "notification: Drivi: Drivi è in ascolto...", "listening");
        on("show", "ltitle: Stop", "lstatus: In ascolto...", "lspeedvalue: 0");
        on("say ok drivi", "PROMPT=Dimmi...");
        // This stop comes within a minute of starting, so nothing is saved.
        on("say ferma", "service stopped: servicemain", "service stopped: servicespeed",
                "toast: Sessione troppo breve per elaborare le statistiche. Salvataggio non effettuato");
        on("show", "imvstart", "lstatus: Clicca play per iniziare");
        d.event("tap imvstart");
        // Passing 61 seconds puts the session over the one-minute limit, so the next stop saves it
        // under the guest id.
        d.event("wait 61");
        d.event("say ok drivi");
        on("say stop", "service stopped: servicemain", "toast: Sessione registrata");
        assertEquals("1", common._database.ExecQuerySingleResult2("SELECT count(*) FROM sessions WHERE userId = ?", new String[] {"Ospite"}));
    }

    @Test
    @Config(instrumentedPackages = "process.wake")
    public void wakePhraseTakesACommandOrSaysItDidNotUnderstand() {
        d = new Device();
        d.launch();
        d.event("tap imvstart");
        // While the voice prompt listens, the background recognition service is stopped.
        on("say ok drivi", "intent: android.speech.action.RECOGNIZE_SPEECH", "PROMPT=Dimmi...", "service stopped: servicespeechrecogn");
        on("say blabla", "speak: Spiacente, non ho capito il comando", "PROMPT=Dimmi...");
        // Cancelling restarts background recognition, which listens again.
        on("say annulla", "service started: servicespeechrecogn\nlistening");
        d.event("say ok drivi");
        String o = on("say chiudi", "service stopped: servicemain", "service stopped: servicespeed", "activity finished: main");
        // The voice command closes the app without the exit dialog that the Esci menu shows.
        assertFalse(o, o.contains("dialog:"));
    }

    @Test
    @Config(instrumentedPackages = "process.autostart")
    public void idleInBackgroundWithAutostartStartsDrivingInAVehicle() {
        d = new Device();
        d.launch();
        // autostart off: the check starts nothing
        String o = on("menu Guida", "service started: servicechecksettings");
        assertFalse(o, o.contains("servicelocationmanager"));
        d.event("back");
        // the drawer's own pause starts no check; a later one does
        assertFalse(drawer("Impostazioni").contains("servicechecksettings"));
        on("tap swautostart");
        d.event("back");
        // With auto-start on, the same check also starts location tracking.
        on("menu Guida", "service started: servicechecksettings", "service started: servicelocationmanager");
        // A vehicle detected with confidence 80 is not enough to start driving, while 90 is.
        assertFalse(on("activity in_vehicle 80").contains("servicemain"));
        on("activity in_vehicle 90", DRIVING, "service stopped: servicelocationmanager", "notification: Drivi: Drivi è in ascolto...");
    }

    @Test
    @Config(instrumentedPackages = "process.assist")
    public void assistOrVoiceCommandStartsTheVoiceAction() {
        d = new Device();
        d.launch();
        // Launching with the assist action opens the voice prompt at once.
        assertTrue(d.launch("assist").contains("PROMPT=Dimmi..."));
        on("say naviga verso roma", "intent: android.intent.action.VIEW google.navigation:q=roma");
        // a bluetooth headset: the voice command through its service, the assist through SCO
        d.event("bt 2");
        assertTrue(d.launch("voice_command").contains("service started: servicevoicecommand"));
        on("say naviga verso milano", "google.navigation:q=milano");
        assertTrue(d.launch("assist").contains("PROMPT=Dimmi..."));
    }
}
