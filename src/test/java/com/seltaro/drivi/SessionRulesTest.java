/*
 * Checks the arithmetic of session and sessions, and statemanager's file, without any screen.
 * Sessions are built in memory from a fixed start instant. The totals test inserts rows into a
 * fresh database under a made-up user. Each test first gets a new BA, which session and sessions
 * are initialized with.
 */
package com.seltaro.drivi;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.sql.SQL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the session screens and the profile rest on: session's score, durations, distance and speed; sessions' totals; statemanager's file. */
@RunWith(RobolectricTestRunner.class)
public class SessionRulesTest {
    /**
     * T0 is a fixed start instant in milliseconds, so only the offsets added to it matter.
     */
    private static final long T0 = 1772438100000L, MIN = 60000L;
    private BA ba;

    @Before
    public void process() {
        ba = new BA(RuntimeEnvironment.getApplication(), null, null, "com.seltaro.drivi", "com.seltaro.drivi.main");
    }

    /**
     * Builds a session lasting ms milliseconds with the given SMS and call points and seconds over
     * the limit; no locations are set here.
     */
    private session session(long ms, double sms, double call, int overLimitSeconds) throws Exception {
        session s = new session();
        s._initialize(ba);
        s._startedat = T0;
        s._endedat = T0 + ms;
        s._partialscoresms = sms;
        s._partialscorecall = call;
        s._timelimitexceeded = overLimitSeconds;
        return s;
    }

    @Test
    public void scoreIsPointsPerMinuteClampedThenCutByTheTimeOverTheLimit() throws Exception {
        // under a minute: no score and no over-limit share (-1), whatever happened
        assertEquals(-1, session(59000, 5, 5, 30)._getscorepercent());
        assertEquals(-1, session(59000, 5, 5, 30)._gettimelimitpercent());
        // 10 minutes, SMS -3, call +1: 8 points, 80 per cent; 300 s over the limit is 50% of the time: 80 - 80/1000*50 = 76
        session s = session(10 * MIN, -3, 1, 300);
        assertEquals(8.0, s._gettotalscore(), 0);
        assertEquals(50, s._gettimelimitpercent());
        assertEquals(76, s._getscorepercent());
        // clamped to 0..100 before the cut
        assertEquals(0, session(10 * MIN, -20, 0, 0)._getscorepercent());
        // 10 plus 20 is 30 points, or 300 per cent, clamped to 100; 600 s over is all of the time,
        // so 100 - 100/1000*100 = 90.
        assertEquals(90, session(10 * MIN, 20, 0, 600)._getscorepercent());
    }

    @Test
    public void durationsCountWholeMinutesAndSeconds() throws Exception {
        // 65 minutes 40 seconds gives 65 whole minutes and 65*60+40 = 3940 seconds; the total is
        // those 65 minutes plus 0.5 and -1.
        session s = session(65 * MIN + 40000, 0.5, -1, 0);
        assertEquals(65, s._getdurationminutes());
        assertEquals(3940, s._getdurationseconds());
        assertEquals(64.5, s._gettotalscore(), 0);
    }

    @Test
    public void distanceAndAverageSpeedComeFromTheFirstAndLastFix() throws Exception {
        session s = session(10 * MIN, 0, 0, 0);
        // The two fixes are 0.09 degrees of latitude apart, about 10 km, covered in 600 s: the 60
        // km/h asserted below.
        s._startlocation.Initialize2("45.0", "9.0");
        s._endlocation.Initialize2("45.09", "9.0");
        float[] m = new float[1];
        Location.distanceBetween(45.0, 9.0, 45.09, 9.0, m);
        assertEquals(m[0] / 1000.0, s._getdistance(), 1e-9);
        assertEquals(m[0] / 600.0 * 3.6, s._getspeedavg(), 1e-6);
        assertEquals(60.0, s._getspeedavg(), 0.1);
    }

    /** The user's sessions from the database: count, total minutes, and the average attention of those of a minute or more. */
    @Test
    public void sessionsTotalsLeaveShortSessionsOutOfTheAverage() throws Exception {
        SQL saved = common._database;
        account savedAccount = common._account;
        try {
            // common's database and account are static, so they are swapped for a throwaway
            // database and user, and put back in finally even when an assertion fails.
            common._database = new SQL();
            common._database.Initialize(RuntimeEnvironment.getApplication().getCacheDir().getPath(), "rules.db", true);
            common._createtables(ba);
            common._account = new account();
            common._account._phonenumber = "rules";
            // 4 points in 10 minutes is 40%, and 120 s of 600 is 20% over the limit, so 40 -
            // 40/1000*20 = 39.2, which is shown as 39.
            store("a", 10 * MIN, -4, -2, 120, "rules"); // 39%
            store("b", 30000, 0, 0, 0, "rules"); // under a minute: -1
            store("c", 5 * MIN + 30000, 0, 0, 0, "rules"); // 100%
            // The same figures under another user, so this session is left out of the totals.
            store("d", 5 * MIN, 0, 0, 0, "someone else");
            sessions all = new sessions();
            all._initialize(ba);
            assertEquals(3, all._getsessioncount());
            // Whole minutes only: 10 + 0 + 5 = 15, since the 30 s session adds nothing.
            assertEquals(15.0, all._gettotalduration(), 0);
            // The average of 39 and 100; the session under a minute is not counted.
            assertEquals("69.5", all._getaveragescorepercent());
            common._database.ExecNonQuery2("DELETE FROM sessions WHERE sessionId <> ?", Common.ArrayToList(new Object[] {"b"}));
            all = new sessions();
            all._initialize(ba);
            assertEquals(1, all._getsessioncount());
            // With only a session under a minute left, the average is a dash.
            assertEquals("-", all._getaveragescorepercent());
        } finally {
            common._database = saved;
            common._account = savedAccount;
        }
    }

    static void store(String id, long ms, double sms, double call, int overLimit, String user) {
        // Values go in column order: id, user, start, end, SMS and call points, start and end
        // latitude and longitude, seconds over the limit, then nine counters that the session
        // screen shows.
        common._database.ExecNonQuery2("INSERT INTO sessions VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", Common.ArrayToList(new Object[] {
                id, user, T0, T0 + ms, sms, call, 45.0, 9.0, 45.09, 9.0, overLimit, 3, 2, 1, 4, 6, 5, 7, 8, 9}));
    }

    @Test
    public void aSavedValueSurvivesARestartAndAnUnsavedOneDoesNot() throws Exception {
        statemanager._setvalue(ba, "rules_saved", "1");
        statemanager._savestate(ba);
        statemanager._setvalue(ba, "rules_unsaved", "1");
        // Resets statemanager's statics and reads the saved file back, as a restart would.
        statemanager._process_globals();
        assertEquals("1", statemanager._getvalue(ba, "rules_saved"));
        assertEquals("", statemanager._getvalue(ba, "rules_unsaved"));
    }
}
