package com.seltaro.drivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.inappbilling3.BillingManager3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The functions with their purchase states, the help panels, the preferences and what their switches change in the services. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest extends ScreenSteps {
    @Test
    public void functionsHelpAndPreferences() throws Exception {
        launch();
        // nothing bought; buying asks billing, which answers unpaid
        open("Funzionalità", "activityfunctions");
        ev("show", "Nessuna pubblicità\n  Non acquistata\n", "Condivisione su Facebook\n  Non acquistata\n", "Selfie vocale\n  Non acquistata\n");
        ev("item Condivisione su Facebook");
        ev("show", "Condivisione su Facebook\n  Non acquistata\n");
        ev("back", "activity finished: activityfunctions");
        // a purchase billing reports is shown as bought
        BillingManager3.markPurchased(enumeration._function_postgplus);
        open("Funzionalità", "activityfunctions");
        ev("show", "Condivisione su Google+\n  Acquistata\n", "Condivisione su Facebook\n  Non acquistata\n");
        ev("back", "activity finished: activityfunctions");

        // next and previous slide the panels round
        ev("menu Guida", "activity started: activityhelp");
        ev("show", "Ok Drivi", "bnext: Avanti", "bprev: Indietro");
        ev("tap bnext");
        String o = ev("show", "Inviare un SMS");
        assertFalse(o, o.contains("Ok Drivi"));
        ev("tap bprev");
        ev("tap bprev");
        o = ev("show", "Rispondere");
        assertFalse(o, o.contains("Ok Drivi"));
        ev("tap bnext");
        ev("show", "Ok Drivi");
        ev("back", "activity finished: activityhelp");

        // off, covering the proximity sensor does nothing; leaving the app starts no activity recognition
        ev("tap imvstart", "listening");
        assertFalse(ev("proximity 0").contains("Dimmi"));
        ev("proximity 5");
        ev("say ok drivi");
        ev("say ferma", "service stopped: servicemain");
        assertFalse(ev("launch android.settings.SETTINGS", "service started: servicechecksettings").contains("servicelocationmanager"));
        ev("back");

        open("Impostazioni", "activitypreference");
        ev("show", "swsensor.view: off", "swautostart.view: off", "swscreenon.view: off", "swfacebook.view: off", "Limite di velocità: 90 km/h");
        ev("tap swsensor");
        ev("tap swautostart");
        ev("tap swscreenon");
        ev("tap swfacebook");
        ev("tap lspeedlimit", "dialog: Limite di velocità (km/h) | (50) | (70) | (90) | (110) | (130)");
        ev("answer 110");
        ev("back", "activity finished: activitypreference");
        statemanager._process_globals(); // as after a restart: read back from the file
        assertEquals("1 1 1 110", statemanager._getvalue(null, "sensor_enable") + " " + statemanager._getvalue(null, "autostart") + " "
                + statemanager._getvalue(null, "keepscreenon") + " " + statemanager._getvalue(null, "speed_limit"));
        assertTrue(social._facebookprovider.getConnected());
        open("Impostazioni", "activitypreference");
        ev("show", "swsensor.view: on", "swautostart.view: on", "swscreenon.view: on", "swfacebook.view: on", "Limite di velocità: 110 km/h");
        ev("back");

        // on: the sensor covered while driving asks for a command; leaving the app watches for driving, which starts the services
        ev("tap imvstart", "listening");
        ev("proximity 0", "PROMPT=Dimmi...");
        ev("proximity 5");
        ev("say ferma", "service stopped: servicemain");
        ev("launch android.settings.SETTINGS", "service started: servicelocationmanager");
        ev("activity IN_VEHICLE 90", "service started: servicemain", "service stopped: servicelocationmanager");
        ev("back");
        ev("say ok drivi");
        ev("say ferma", "service stopped: servicemain");
    }
}
