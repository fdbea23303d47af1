// The library calls in the tree: the location wrappers, WebRequest, switchview and slidingpanels, called as the app's modules call them.
package com.seltaro.drivi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.Switch;

import androidx.test.platform.app.InstrumentationRegistry;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.gps.LocationWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;

import com.fenrorel.b4a.socialapi.WebRequest;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.jalmevik.b4a.android.app.PendingIntent;
import uk.co.jalmevik.b4a.android.gms.location.ActivityRecognitionClient;
import uk.co.jalmevik.b4a.android.gms.location.ActivityRecognitionResult;
import uk.co.jalmevik.b4a.android.gms.location.DetectedActivity;
import uk.co.jalmevik.b4a.android.gms.location.Geofence;
import uk.co.jalmevik.b4a.android.gms.location.GeofenceBuilder;
import uk.co.jalmevik.b4a.android.gms.location.LocationClient;
import uk.co.jalmevik.b4a.android.gms.location.LocationListener;
import uk.co.jalmevik.b4a.android.gms.location.LocationRequest;
import uk.co.jalmevik.b4a.android.gms.location.OnAddGeofencesResultListener;
import uk.co.jalmevik.b4a.android.gms.location.OnRemoveGeofencesResultListener;

/**
 * Runs under Robolectric, whose shadows supply the LocationManager and the main thread used below.
 */
@RunWith(RobolectricTestRunner.class)
public class LibrariesTest {
    /** A B4A module using the location wrappers: its subs record the events raised on it. */
    public static class Module {
        /**
         * Subs run on the main thread through onMain, while the test thread reads the list, so the
         * list is synchronized.
         */
        final List<String> events = Collections.synchronizedList(new ArrayList<>());
        final LocationClient lc = new LocationClient();
        final LocationRequest lr = new LocationRequest();
        final LocationListener ll = new LocationListener();

        /**
         * Requests updates only once connected, so fixes reach the Gps sub only after the Loc
         * client has raised connected.
         */
        public void _loc_connected() {
            events.add("connected");
            lc.RequestLocationUpdates(lr.getObject(), ll.getObject());
        }

        public void _gps_locationchanged(LocationWrapper l) {
            // The fix's speed is in m/s; multiplying by 3.6 and rounding gives km/h again, for
            // example 50 / 3.6 ≈ 13.89 m/s back to 50.
            events.add("fix " + Math.round(l.getSpeed() * 3.6));
        }

        /**
         * Records the status code and the request ids exactly as the listener passes them.
         */
        public void _geo_addgeofencesresult(int status, String[] ids) {
            events.add("added " + status + " " + String.join(",", ids));
        }

        public void _geo_removegeofencesbyrequestidsresult(int status, String[] ids) {
            events.add("removed " + status + " " + String.join(",", ids));
        }

        public void _ar_connected() {
            events.add("ar connected");
        }

        /**
         * Builds a BA whose event subs are this class's underscore methods and whose target is
         * this instance; it is marked as not paused, so raised events reach it.
         */
        BA ba() {
            BA ba = new BA(RuntimeEnvironment.getApplication(), null, null, "com.seltaro.drivi", "test.module");
            ba.loadHtSubs(Module.class);
            ba.eventsTarget = this;
            ba.setActivityPaused(false);
            return ba;
        }
    }

    /**
     * Runs the code on the main thread, then waits until the main thread is idle, so callbacks it
     * posted have run before the test goes on.
     */
    private static void onMain(Runnable r) {
        InstrumentationRegistry.getInstrumentation().runOnMainSync(r);
        InstrumentationRegistry.getInstrumentation().waitForIdleSync();
    }

    /**
     * Builds a GPS fix at the given km/h, converted to m/s, stamped with the current wall and
     * elapsed time, and feeds it to the shadow LocationManager.
     */
    private static void fix(float kmh) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setSpeed(kmh / 3.6f);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        onMain(() -> shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l));
    }

    /** LocationClient, LocationRequest, LocationListener as servicespeed joins them: connected, then each fix until the updates are removed. */
    @Test
    public void locationClientRaisesConnectedAndFixes() {
        Module m = new Module();
        BA ba = m.ba();
        // Named Nothing, for which the module has no sub.
        LocationListener none = new LocationListener();
        onMain(() -> {
            LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
            // Location and the GPS provider are switched on first so that the requested updates
            // are delivered.
            shadowOf(lm).setLocationEnabled(true);
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            m.lc.Initialize(ba, "Loc");
            m.lr.Initialize();
            m.lr.SetInterval(1000).SetPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            m.ll.Initialize(ba, "Gps");
            none.Initialize(ba, "Nothing");
            m.lc.Connect();
        });
        // Only this fix is recorded; the 70 km/h fix comes after the updates are removed and
        // raises nothing.
        fix(50);
        onMain(() -> m.lc.RemoveLocationUpdates(m.ll.getObject()));
        fix(70);
        assertEquals(List.of("connected", "fix 50"), m.events);
        // no sub for the event: no listener is made
        assertFalse(none.IsInitialized());
    }

    /** Geofences built and added, removed by request id; the status codes reach the sub as they come, removal by PendingIntent is not raised. */
    @Test
    public void geofenceResultsReachTheirSubs() {
        Module m = new Module();
        BA ba = m.ba();
        onMain(() -> {
            GeofenceBuilder b = new GeofenceBuilder();
            b.Initialize();
            // A 100 m circle around the given latitude and longitude, raised on entry and on exit,
            // with no expiry.
            Geofence g = b.SetRequestId("home").SetCircularRegion(41.9, 12.5, 100).SetTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT).SetExpirationDuration(Geofence.NEVER_EXPIRE).Build();
            anywheresoftware.b4a.objects.collections.List fences = new anywheresoftware.b4a.objects.collections.List();
            fences.Initialize();
            fences.Add(g.getObject());
            PendingIntent pi = new PendingIntent();
            pi.InitializeBroadcast(ba, 0, new Intent("geofence"), PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_MUTABLE);
            OnAddGeofencesResultListener added = new OnAddGeofencesResultListener();
            added.Initialize(ba, "Geo");
            OnRemoveGeofencesResultListener removed = new OnRemoveGeofencesResultListener();
            // Both listeners share the Geo prefix; the event name picks the sub, add or remove by
            // request ids.
            removed.Initialize(ba, "Geo");
            m.lc.Initialize(ba, "Loc");
            m.lc.AddGeofences(ba, fences, pi.getObject(), added.getObject());
            anywheresoftware.b4a.objects.collections.List ids = new anywheresoftware.b4a.objects.collections.List();
            ids.Initialize();
            ids.Add("home");
            m.lc.RemoveGeofences(ids, removed.getObject());
            // as Play services answers when geofencing is off (GEOFENCE_NOT_AVAILABLE)
            added.getObject().onAddGeofencesResult(1000, new String[] {"work"});
            removed.getObject().onRemoveGeofencesByPendingIntentResult(0, pi.getObject());
        });
        // No entry comes from the removal by PendingIntent.
        assertEquals(List.of("added 1000 work", "added 0 home", "removed 0 home"), m.events);
    }

    /**
     * Wraps an intent that carries a recognition result of one activity type at the given
     * confidence.
     */
    private static IntentWrapper recognized(int type, int confidence) {
        IntentWrapper in = new IntentWrapper();
        in.setObject(com.google.android.gms.location.ActivityRecognitionResult.putResult(new Intent(), type, confidence));
        return in;
    }

    /** ActivityRecognitionClient connects; the intent handler reads each result through ActivityRecognitionResult/DetectedActivity and counts the type. */
    @Test
    public void activityRecognitionTypesReachTheHandler() throws Exception {
        Module m = new Module();
        BA ba = m.ba();
        ActivityRecognitionClient arc = new ActivityRecognitionClient();
        onMain(() -> {
            arc.Initialize(ba, "AR");
            arc.Connect();
        });
        assertEquals(List.of("ar connected"), m.events);
        // An intent without a recognition result does not initialize.
        assertFalse(new ActivityRecognitionResult().Initialize(new Intent()));
        // the handler's switch takes the types by their numbers: bicycle 1, foot 2, still 3; tilting and unknown are not counted
        int bicycle = servicelocationmanagerintenthandler._bicyclecount, foot = servicelocationmanagerintenthandler._footcount, still = servicelocationmanagerintenthandler._stillcount;
        IntentWrapper none = new IntentWrapper();
        none.setObject(new Intent());
        // Seven intents: STILL is counted at confidence 40 as well as at 90, giving 2; TILTING,
        // UNKNOWN and the intent with no result change no count.
        for (IntentWrapper in : new IntentWrapper[] {recognized(DetectedActivity.ON_BICYCLE, 70), recognized(DetectedActivity.ON_FOOT, 60), recognized(DetectedActivity.STILL, 90), recognized(DetectedActivity.STILL, 40), recognized(DetectedActivity.TILTING, 90), recognized(DetectedActivity.UNKNOWN, 90), none})
            servicelocationmanagerintenthandler._service_start(in);
        assertEquals(1, servicelocationmanagerintenthandler._bicyclecount - bicycle);
        assertEquals(1, servicelocationmanagerintenthandler._footcount - foot);
        assertEquals(2, servicelocationmanagerintenthandler._stillcount - still);
    }

    // ---- WebRequest against a local endpoint

    private static class Request extends WebRequest {
        /**
         * Exposes close() so another thread can end a request while it is running.
         */
        void abort() {
            close();
        }
    }

    /**
     * Written by the server's handler thread and read by the test thread.
     */
    private volatile String seen;

    /**
     * Binds a loopback port chosen by the system; the handler records the method, URI,
     * Content-Type and body, signals arrival, then waits up to 10 s for release before it answers:
     * 404 and "no such post" for /missing, 200 and "done" otherwise.
     */
    private HttpServer server(CountDownLatch arrived, CountDownLatch release) throws Exception {
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            seen = ex.getRequestMethod() + " " + ex.getRequestURI() + " " + ex.getRequestHeaders().getFirst("Content-Type") + "\n" + body;
            arrived.countDown();
            try {
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
            byte[] r = (ex.getRequestURI().getPath().equals("/missing") ? "no such post" : "done").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/missing") ? 404 : 200, r.length);
            ex.getResponseBody().write(r);
            ex.close();
        });
        s.start();
        return s;
    }

    /** GET appends the query, POST sends it as the body, attachments force a multipart POST, one part each; a 404 gives its status and text; close() ends a request with -1. */
    @Test
    public void webRequestMethodsStatusesAndAbort() throws Exception {
        CountDownLatch arrived = new CountDownLatch(1), release = new CountDownLatch(1);
        // Released in advance, so each request is answered at once.
        release.countDown();
        HttpServer s = server(arrived, release);
        String url = "http://127.0.0.1:" + s.getAddress().getPort();
        try {
            WebRequest.WebResponse r = new WebRequest().execute(url + "/feed", "message=ciao", "GET");
            // For GET the parameters go into the query and no Content-Type is sent, hence null.
            assertEquals("GET /feed?message=ciao null\n", seen);
            assertEquals(200, (int) r.getStatusCode());
            assertEquals("done", r.getText());

            new WebRequest().execute(url + "/feed", "message=ciao", "POST");
            assertEquals("POST /feed application/x-www-form-urlencoded\nmessage=ciao", seen);

            byte[] photo = {(byte) 0xff, (byte) 0xd8, 1, 2, 3};
            ByteArrayInputStream data = new ByteArrayInputStream(photo);
            // Though the method is GET, attachments turn it into a multipart POST with the
            // parameters kept in the query; each part's name is its file name without the
            // extension, and the part given no content type gets no Content-Type line.
            r = new WebRequest().execute(url + "/photos", "caption=mare", new WebRequest.Attachment[] {WebRequest.Attachment.with("selfie.jpg", data, photo.length, "image/jpeg"),
                    WebRequest.Attachment.with("note.txt", new ByteArrayInputStream(new byte[] {'o', 'k'}), 2)}, "GET", null);
            assertEquals(200, (int) r.getStatusCode());
            // The boundary is a fixed string, so the whole body can be matched exactly.
            String b = "-------(^_^)-------unique-boundary-string-1821-";
            assertEquals("POST /photos?caption=mare multipart/form-data;boundary=" + b + "\n--" + b + "\r\nContent-Disposition: form-data; name=\"selfie\"; filename=\"selfie.jpg\"\r\nContent-Type: image/jpeg\r\n\r\n"
                    + new String(photo, StandardCharsets.ISO_8859_1) + "\r\n--" + b + "\r\nContent-Disposition: form-data; name=\"note\"; filename=\"note.txt\"\r\n\r\nok\r\n--" + b + "--\r\n", seen);

            r = new WebRequest().execute(url + "/missing", "id=1", "GET");
            assertEquals(404, (int) r.getStatusCode());
            assertEquals("no such post", r.getText());
        } finally {
            s.stop(0);
        }

        // This server holds its answer until the finally block, so the request is still in flight
        // when another thread, after the request arrives, calls abort.
        CountDownLatch held = new CountDownLatch(1);
        s = server(arrived = new CountDownLatch(1), held);
        try {
            Request req = new Request();
            CountDownLatch a = arrived;
            new Thread(() -> {
                try {
                    a.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                }
                req.abort();
            }).start();
            WebRequest.WebResponse r = req.execute("http://127.0.0.1:" + s.getAddress().getPort() + "/feed", "message=ciao", "POST");
            // The aborted request gives status -1 and no text.
            assertEquals(-1, (int) r.getStatusCode());
            assertNull(r.getText());
        } finally {
            // Releasing the handler before stopping lets its thread finish.
            held.countDown();
            s.stop(0);
        }
    }

    // ---- switchview and slidingpanels in the app's screens

    /** The preference screen's switches come from its layout: each native Switch takes its placeholder's place, and setting it raises <name>_CheckedChange in activitypreference. */
    @Test
    public void switchviewFromLayoutActsOnTheNativeSwitch() throws Exception {
        // Opens the preference screen through the drawer.
        Device d = new Device();
        d.launch();
        d.event("tap imlogo");
        d.event("tap Impostazioni");
        activitypreference p = activitypreference.mostCurrent;
        switchview sw = p._swsensor;
        Switch s = (Switch) sw._view.getObject();
        // The native Switch sits in the same parent as the label and to its right, with a real
        // width, so the layout has placed it.
        assertSame(p._lsensor.getObject().getParent(), s.getParent());
        assertTrue(s.getWidth() > 0 && s.getLeft() > p._lsensor.getObject().getLeft());
        assertFalse(sw._getchecked());
        // Setting the switch touches the view, so it runs on the main thread; its checked
        // exception is rethrown unchecked.
        onMain(() -> {
            try {
                sw._setchecked(true);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertTrue(s.isChecked());
        // The CheckedChange handler stores the state as "1" or "0"; tapping the switch turns it
        // off again.
        assertEquals("1", statemanager._getvalue(p.activityBA, "sensor_enable"));
        d.event("tap swsensor");
        assertFalse(sw._getchecked());
        assertEquals("0", statemanager._getvalue(p.activityBA, "sensor_enable"));
    }

    /**
     * The left edge of each panel, in panel order.
     */
    private static int[] lefts(slidingpanels._slidingdata sd) {
        int[] l = new int[sd.Panels.length];
        for (int i = 0; i < l.length; i++)
            l[i] = sd.Panels[i].getLeft();
        return l;
    }

    /** The help panels: the current one at 0, the others waiting off screen on the right; next and previous move one panel and go round at the ends. */
    @Test
    public void slidingpanelsMoveAndGoRoundAtTheEnds() {
        Device d = new Device();
        d.launch();
        d.event("menu Guida");
        slidingpanels._slidingdata sd = activityhelp.mostCurrent._sd;
        // Panel 1 starts off screen, so its left gives the position where every waiting panel
        // sits.
        int w = sd.Panels[1].getLeft(), n = sd.Panels.length;
        // off screen on the right
        assertTrue(w >= sd.Panels[0].getWidth());
        int[] expected = new int[n];
        java.util.Arrays.fill(expected, w);
        expected[0] = 0;
        assertArrayEquals(expected, lefts(sd));
        // Next moves panel 1 to 0 and sends panel 0 to the waiting position.
        d.event("tap Avanti");
        expected[0] = w;
        expected[1] = 0;
        assertArrayEquals(expected, lefts(sd));
        // From panel 1, back goes to panel 0, then goes round to the last panel, n - 1.
        d.event("tap Indietro");
        d.event("tap Indietro");
        assertEquals(n - 1, sd.currentPanel);
        expected[1] = w;
        expected[n - 1] = 0;
        assertArrayEquals(expected, lefts(sd));
        // The last panel is the one showing this text.
        assertTrue(d.event("show").contains("Rispondere"));
        d.event("tap Avanti");
        // Next from the last panel goes round to panel 0.
        assertEquals(0, sd.currentPanel);
    }
}
