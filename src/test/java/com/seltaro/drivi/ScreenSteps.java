package com.seltaro.drivi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;

/**
 * Steps of the screen tests. Each test class makes one app run: the app keeps static state, as a process does
 * (a second launch in the same JVM finds it and no longer works as on a phone).
 */
abstract class ScreenSteps {
    Device d;

    /** Runs the event and checks that it printed every expected text and no crash. */
    String ev(String event, String... expected) {
        String o = d.event(event);
        for (String e : expected)
            assertTrue(o, o.contains(e));
        assertFalse(o, o.contains("crash:"));
        return o;
    }

    void launch() {
        d = new Device();
        d.launch();
    }

    /** Opens main's drawer when it is closed and taps the item. */
    void open(String drawerItem, String activity) {
        if (!d.event("show").contains("Analizza le sessioni"))
            ev("tap imlogo");
        ev("item " + drawerItem, "activity started: " + activity);
    }

    /** Stores a session of the app's user with SessionRulesTest.store's figures. */
    static void store(String id, long ms, double sms, double call, int overLimitSeconds) {
        SessionRulesTest.store(id, ms, sms, call, overLimitSeconds, common._account._phonenumber);
    }

    static int stored() {
        return Integer.parseInt(common._database.ExecQuerySingleResult2("SELECT count(*) FROM sessions WHERE userId = ?", new String[] {common._account._phonenumber}));
    }

    @After
    public void close() {
        if (d != null)
            d.close();
    }
}
