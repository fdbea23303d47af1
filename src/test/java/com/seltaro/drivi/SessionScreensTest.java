/*
 * Drives the session screens through one Device. A real drive of just over a minute is recorded
 * first. Sessions stored straight into the database with ScreenSteps.store then add known figures.
 * The list, the detail with its tabs and deletion, and the profile must all show those figures.
 */
package com.seltaro.drivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sessions list, a session's detail with its deletion, the profile. */
@RunWith(RobolectricTestRunner.class)
public class SessionScreensTest extends ScreenSteps {
    @Test
    public void storedSessionsListDetailAndProfile() throws Exception {
        launch();
        // The profile's drawer item is labelled with this display name.
        String name = common._account._getdisplayname();
        // a drive of a minute is stored and listed with its attention
        ev("tap imvstart", "service started: servicemain");
        // Waiting 70 s makes the drive last over a minute, so it is scored and not left at -1.
        ev("wait 70");
        ev("say ok drivi");
        ev("say ferma", "toast: Sessione registrata");
        open("Sessioni", "activitysessions");
        ev("show", "lsummary: Sessioni: 1 - Durata totale: 1 minuti", "100% di attenzione");
        ev("back", "activity finished: activitysessions");

        // 10 minutes, SMS -4, calls -2, 120 s over the limit, 10 km; counters 3,2,1,4,6 (SMS) and 5,7,8,9 (calls)
        store("detail", 10 * 60000, -4, -2, 120);
        open("Sessioni", "activitysessions");
        ev("item 39% di attenzione", "activity started: activitysession");
        // 4 points in 10 minutes with 120 of 600 s over the limit gives 39%; the 20% is that 120
        // of 600.
        String o = ev("show", " alle ", "lscoreperc: 39", "Durata 10 minuti", "Hai totalizzato 4 punti di attenzione", "Hai percorso 10 kilometri",
                "Alla velocità media di 60 km/h", "Oltre il limite per circa l' 20% del tempo",
                "lmessaggireceived: 3", "lmessaggiread: 2", "lmessaggireplied: 1", "lmessaggisent: 4", "lmessaggisentnodrivi: 6");
        // The call counters stay hidden until the Chiamate tab is tapped.
        assertFalse(o, o.contains("lcallsreceived"));
        View score = (View) activitysession.mostCurrent._pnlscoreperc.getObject();
        assertEquals(Color.rgb(255, 198, 68), ((ColorDrawable) score.getBackground()).getColor());
        ev("tap Chiamate");
        ev("show", "lcallsreceived: 5", "lcallsstarted: 7", "lcallsstartednodrivi: 8", "lcallsanswered: 9");
        ev("tap Delete", "dialog: Confermi? | Tutti i dati verranno eliminati | [Si] | [No]");
        ev("answer No");
        // No keeps both the drive and the stored session.
        assertEquals(2, stored());
        ev("tap Delete");
        ev("answer Si", "toast: Sessione eliminata", "activity started: activitysessions");
        o = ev("show", "show: activitysessions", "Sessioni: 1", "100% di attenzione");
        assertFalse(o, o.contains("39% di attenzione"));
        ev("back", "activity finished: activitysessions");

        // the drive (1 minute, 100%) and one of 10 minutes at 39%
        store("p1", 10 * 60000, -4, -2, 120);
        // Two sessions: 1 + 10 = 11 minutes, and (100 + 39) / 2 = 69.5%.
        open(name, "activityprofile");
        ev("show", "lname: " + name, "lsessions: Sessioni registrate: 2", "lduration: Durata totale: 11 minuti", "lattention: Attenzione media: 69.5%");
        assertNotNull(((ImageView) activityprofile.mostCurrent._improfile.getObject()).getDrawable());
        ev("back", "activity finished: activityprofile");
    }
}
