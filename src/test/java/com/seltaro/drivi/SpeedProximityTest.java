package com.seltaro.drivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Proximity wave and speed while driving: servicemain's screen timer, servicespeed's fixes, the session's seconds and percent over the limit. One app run: the app keeps static state. */
@RunWith(RobolectricTestRunner.class)
public class SpeedProximityTest {
    @Test
    public void coveredSensorStartsActionAndFixesShowSpeedAndTimeOverTheLimit() throws Exception {
        Device d = new Device();
        d.launch();
        for (String e : new String[] {"tap imlogo", "tap Impostazioni", "tap swsensor", "back", "tap imvstart"})
            d.event(e);
        // covered for two ticks of the screen timer
        String o = d.event("proximity 0");
        assertTrue(o, o.contains("service stopped: servicespeechrecogn") && o.contains("PROMPT=Dimmi..."));
        d.event("say annulla");
        d.event("proximity 5");

        d.event("gps 41.9 12.5 80");
        TextView speed = (TextView) main.mostCurrent._lspeedvalue.getObject();
        assertEquals("80 " + Color.WHITE + " 90", speed.getText() + " " + speed.getCurrentTextColor() + " " + ((TextView) main.mostCurrent._lspeedlimitvalue.getObject()).getText());
        d.event("wait 70");
        d.event("gps 41.95 12.55 120");
        assertEquals("120 " + Color.RED, speed.getText() + " " + speed.getCurrentTextColor());
        session s = common._session;
        assertEquals(41.9, s._startlocation.getLatitude(), 1e-9);
        assertEquals(41.95, s._endlocation.getLatitude(), 1e-9);
        int over = s._timelimitexceeded;
        assertTrue("seconds over the limit: " + over, over >= 70 && over <= 74);

        d.event("say ok drivi");
        assertTrue(d.event("say ferma").contains("toast: Sessione registrata"));
        // the session detail's "Oltre il limite per circa l' N% del tempo": ~70 s of a ~75 s session
        int percent = s._gettimelimitpercent();
        assertTrue(percent + "% of " + s._getdurationseconds() + " s", percent > 85 && percent <= 100);
        d.close();
    }
}
