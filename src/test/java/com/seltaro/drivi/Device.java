// The start's device: boots the app in Robolectric as a phone does, takes device events (one a line) and prints what the app did.
package com.seltaro.drivi;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone the app runs on. {@code ./start} runs {@link #start()}: the events on standard input, one a line (accounts
 * and contacts given first are on the phone before the app starts), after launching the app as the launcher does.
 * Tests drive it the same way: {@code Device d = new Device(); d.launch(); String out = d.event("say ok drivi");}
 * in a RobolectricTestRunner test of this package (package-info sets the looper mode). Each call returns the lines it
 * printed; {@link #output()} has them all. After each event the phone runs until the app rests, the clock moving on
 * through the app's delayed work for up to {@link #horizon} ms.
 * <p>Events: {@code tap <view name or shown text>}, {@code item <list item text>}, {@code menu <overflow item>},
 * {@code back}, {@code answer <button or list item>}, {@code say <phrase>}, {@code nomatch}, {@code sms <from> <text>},
 * {@code sent <count>}, {@code call ringing <number>|offhook|idle}, {@code bt <state>}, {@code proximity <value>},
 * {@code gps <lat> <lng> <km/h>}, {@code activity <type> <confidence>}, {@code contact <name> <mobile|home> <number>},
 * {@code account <email>}, {@code launch <action>} (e.g. assist), {@code wait <seconds>}, {@code show},
 * {@code screen <file.png>}.
 * <p>Printed: {@code > event}, {@code activity started|finished: X}, {@code service started|stopped: X},
 * {@code speak: text}, {@code toast: text}, {@code dialog: title | message | (item) | [button]}, {@code listening},
 * {@code intent: action data extras} (another app's activity), {@code sms sent: to: text},
 * {@code notification: title: text}, {@code post: path body}, {@code show: X} and its texts, {@code crash: ...}.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@DoNotInstrument
public class Device {
    /** How far the clock moves on by itself after an event while the app has delayed tasks, in ms. */
    public long horizon = 3000;

    /**
     * Everything printed so far, in order. mark() and since() slice it so each event or launch
     * returns only its own lines. The print methods are synchronized because both the host thread
     * and the main looper write here.
     */
    private final StringBuilder out = new StringBuilder();
    /**
     * Set only by start(), where it copies each printed line to the real standard output. Tests
     * leave it null and read the returned strings instead.
     */
    private PrintStream echo;
    /**
     * Counts printed lines and other moves made by components() and observe(). settle repeats its
     * rounds until a round leaves it unchanged. It is volatile because the host thread reads it
     * while the main looper bumps it.
     */
    private volatile int progress;
    /**
     * Every step that touches the app is posted through this handler, so it runs on the main
     * looper thread as on a phone.
     */
    private final Handler main;
    private final Application app;
    private final String pkg;
    /**
     * Activity launches, service starts and service stops the app asked for, each as {kind,
     * record, entry on top at the time}. components() drains them in order. The queue is
     * concurrent because nextDue reads it on the host thread while the main looper fills it.
     */
    private final ConcurrentLinkedQueue<Object[]> ops = new ConcurrentLinkedQueue<>();
    /**
     * The task's activities, bottom first, so the last one is on top. Entries standing for other
     * apps' screens sit here too, and while one is on top front() returns null.
     */
    private final ArrayList<Entry> stack = new ArrayList<>();
    /**
     * Running services keyed by class name, in start order. A second start of the same class
     * reuses its controller and only advances startId.
     */
    private final LinkedHashMap<String, Svc> services = new LinkedHashMap<>();
    /**
     * pumping stops components() from starting a second run while one is under way. menuPending
     * records that the overflow button was clicked, so the item still has to be picked from the
     * list it opens.
     */
    private boolean pumping, menuPending;
    /**
     * Uptime until which the latest activity launch counts as in progress, 100 ms after each
     * start. The next queued activity op waits for it.
     */
    private long launching;
    /**
     * For each text-to-speech instance seen, how many of its spoken texts have already been
     * printed. It is keyed by identity, so each engine object is tracked on its own.
     */
    private final Map<TextToSpeech, Integer> spoken = new IdentityHashMap<>();
    /**
     * SMS parameters, notifications and sensor listeners already handled, so each is printed or
     * fed exactly once.
     */
    private final Map<Object, Boolean> seen = new IdentityHashMap<>();
    /**
     * How many toasts, dialogs and server posts have been printed; observe prints only the entries
     * beyond these counts.
     */
    private int toasts, dialogs, postsShown;
    /**
     * Requests received by the local HTTP server. They are added on the server's own thread, hence
     * the synchronized list.
     */
    private final List<String> posts = Collections.synchronizedList(new ArrayList<>());
    /**
     * The recognizer intent seen last. When a different one appears, the app has started listening
     * again and "listening" is printed once.
     */
    private Intent listening;
    /**
     * The last Bluetooth state sent, reported as the previous state in the next bt broadcast. It
     * starts at 0.
     */
    private int btState;
    /**
     * The current proximity reading. observe gives it to each new listener, and 5 equals the
     * sensor's maximum range set in boot.
     */
    private float proximity = 5; // far
    /**
     * Non-null once boot() has run, and boot uses it as its done flag. close() sets it back to
     * null, so the next event boots again.
     */
    private HttpServer server;

    /** An activity on the stack: the app's (controller) or another app's (foreign intent). */
    private static class Entry {
        /**
         * c and a are set only for the app's own activities. For another app's screen both stay
         * null and the intent is kept in foreign.
         */
        ActivityController<? extends Activity> c;
        Activity a;
        Intent foreign;
        /**
         * The entry that launched this one. finish sends the result to it, but only while it is
         * still on the stack.
         */
        Entry requester;
        /**
         * Stays -1 unless the launch carried a request code. finish dispatches a result only when
         * this is 0 or more.
         */
        int requestCode = -1;
        int state; // 0 created or stopped, 1 started, 2 resumed

        /**
         * The simple class name for the app's activities, or the intent action for other apps'
         * screens.
         */
        String name() {
            return a != null ? a.getClass().getSimpleName() : foreign.getAction();
        }
    }

    /**
     * startId counts the starts delivered to one running instance: 1, 2, and so on.
     */
    private static class Svc {
        ServiceController<? extends Service> c;
        int startId;
    }

    /**
     * Robolectric's instrumentation-test looper mode runs the main looper on its own thread, apart
     * from the caller. onMain, sync and idle depend on that split, so any other mode is refused.
     */
    public Device() {
        if (ShadowLooper.looperMode() != LooperMode.Mode.INSTRUMENTATION_TEST)
            throw new IllegalStateException("the device needs @LooperMode(INSTRUMENTATION_TEST)");
        main = new Handler(Looper.getMainLooper());
        app = RuntimeEnvironment.getApplication();
        pkg = app.getPackageName();
    }

    /** The start: launch, then the events on standard input; with none, show the main screen. */
    @Test
    public void start() throws Exception {
        // The transcript goes to the real standard output. System.out is then pointed at stderr,
        // so the app's own prints and logs stay out of the transcript.
        echo = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        System.setOut(System.err);
        if (System.getenv("START_LOG") != null)
            org.robolectric.shadows.ShadowLog.stream = System.err;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        boolean launched = false, any = false;
        for (String line; (line = in.readLine()) != null; ) {
            // the phone's accounts and contacts given first are there before the app starts
            if (!launched && !line.trim().matches("(?i)(account|contact)\\s.*|#.*|")) {
                launch();
                launched = true;
            }
            // any becomes true only for a real event after the launch. If the input has none, the
            // run ends by showing the main screen.
            any |= launched && !line.trim().isEmpty() && !line.trim().startsWith("#");
            event(line);
        }
        if (!launched)
            launch();
        if (!any)
            event("show");
        close();
    }

    public static void main(String[] args) {
        // Running start through JUnit lets the Robolectric runner build the Android environment
        // first. The process exits with 1 when the run fails.
        Result r = new JUnitCore().run(Request.method(Device.class, "start"));
        for (Failure f : r.getFailures())
            System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** All lines printed so far. */
    public synchronized String output() {
        return out.toString();
    }

    /** Launches the app as the launcher does (booting the phone first if no event did); returns what it printed. */
    public String launch() {
        return launch(null);
    }

    /** Starts what handles the action (e.g. "assist", "voice_command": the system's assist gesture), or launches the app for null. */
    public String launch(String action) {
        // The mark is taken before boot, so any lines printed while the phone comes up are
        // returned too.
        int mark = mark();
        boot();
        onMain(() -> {
            // With no action, the package manager's launcher intent is used. An action containing
            // a dot is used as given; otherwise "assist" becomes android.intent.action.ASSIST.
            Intent in = action == null ? app.getPackageManager().getLaunchIntentForPackage(pkg) : new Intent(action.contains(".") ? action : "android.intent.action." + action.toUpperCase(Locale.ROOT));
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            app.startActivity(in);
        });
        // The start only reaches ops through the hooked instrumentation. settle then builds the
        // activity in components() and runs the app until it rests.
        settle(horizon, false);
        return since(mark);
    }

    /** The phone's parts: clock, social endpoint, contacts and SMS stores, TTS voices, sensors, GPS, the record of started components. */
    private void boot() {
        if (server != null)
            return;
        // Moves the paused uptime clock up to the host's current epoch milliseconds, so uptime and
        // wall time read the same, as now() assumes. Math.max keeps the step from going negative.
        ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(0, Instant.now().toEpochMilli() - SystemClock.uptimeMillis())));
        try {
            // Binding port 0 on loopback lets the system pick a free port.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        // Records each request as its path, decoded query and decoded body, with multipart bodies
        // given only by size. Every request is answered with status 200 and the same small JSON
        // body.
        server.createContext("/", ex -> {
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String q = ex.getRequestURI().getRawQuery();
            posts.add(ex.getRequestURI().getPath() + (q == null ? "" : " " + URLDecoder.decode(q, StandardCharsets.UTF_8)) + " "
                    + (type.startsWith("multipart") ? "(" + body.length + " bytes, multipart)" : URLDecoder.decode(new String(body, StandardCharsets.UTF_8), StandardCharsets.UTF_8)));
            byte[] r = "{\"id\":\"1\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, r.length);
            ex.getResponseBody().write(r);
            ex.close();
        });
        server.start();
        // The server's address is published in the social.endpoint system property.
        System.setProperty("social.endpoint", "http://127.0.0.1:" + server.getAddress().getPort());
        // Marks these locales as available in the text-to-speech shadow, so setting any of them on
        // an engine succeeds.
        for (Locale l : new Locale[] {Locale.getDefault(), Locale.ITALY, Locale.ITALIAN, Locale.US, Locale.ENGLISH, Locale.UK})
            ShadowTextToSpeech.addLanguageAvailability(l);
        // Runs on the main looper and waits, so the providers, sensor, location and hooks all
        // exist before any launch is posted.
        sync(() -> {
            Robolectric.setupContentProvider(device.ContactsProvider.class, ContactsContract.AUTHORITY);
            Robolectric.setupContentProvider(Sms.class, "sms");
            Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
            // A maximum range of 5 matches the default reading in the proximity field, so the
            // phone starts out reporting far.
            shadowOf(proximity).setMaximumRange(5);
            shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(proximity);
            LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(lm).setLocationEnabled(true);
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            // The shadow instrumentation keeps lists of the activities and services started and
            // stopped. hook swaps each list, so new records also land in ops.
            Object instrumentation = Shadow.extract(((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
            hook(instrumentation, "startedActivitiesForResults", "activity");
            hook(instrumentation, "startedServices", "start");
            hook(instrumentation, "stoppedServices", "stop");
        });
    }

    /** Stops the social endpoint. */
    public void close() {
        if (server != null)
            server.stop(0);
        server = null;
    }

    /** Runs one device event (see the README's list) and lets the phone run; returns the lines it printed. */
    public String event(String line) {
        int mark = mark();
        line = line.trim();
        // Blank lines and # comments return at once, without booting or printing.
        if (line.isEmpty() || line.startsWith("#"))
            return "";
        boot();
        print("> " + line);
        // Splits the verb from the rest. a keeps the rest as one string for texts with spaces, and
        // args holds its separate words.
        String[] w = line.split("\\s+", 2);
        String a = w.length > 1 ? w[1].trim() : "";
        String[] args = a.isEmpty() ? new String[0] : a.split("\\s+");
        try {
            switch (w[0].toLowerCase(Locale.ROOT)) {
                case "tap": onMain(() -> tap(a)); break;
                case "item": onMain(() -> item(a)); break;
                case "menu":
                    // the options menu, or the overflow button (⋮) and then the item in the list it opens
                    onMain(() -> menu(a));
                    idle();
                    onMain(this::observe);
                    idle();
                    onMain(() -> {
                        if (menuPending)
                            answer(a);
                        menuPending = false;
                    });
                    break;
                case "back": onMain(this::back); break;
                case "answer": onMain(() -> answer(a)); break;
                case "say": onMain(() -> recognize(a)); break;
                case "nomatch": onMain(() -> recognize(null)); break;
                case "sms": {
                    // The text is whatever follows the first word, spaces included. For example,
                    // "sms +123 hi there" gives from "+123" and text "hi there".
                    String from = args[0], text = a.substring(from.length()).trim();
                    if (!from.matches("\\+?\\d+"))
                        throw new IllegalArgumentException();
                    onMain(() -> sms(from, text));
                    break;
                }
                case "sent": {
                    int n = Integer.parseInt(args[0]);
                    onMain(() -> sent(n));
                    break;
                }
                case "call": {
                    String state = args[0].toLowerCase(Locale.ROOT), number = args.length > 1 ? args[1] : null;
                    // A number must come with ringing and only with ringing. "call ringing" alone
                    // or "call idle 5" is rejected as a bad event.
                    if (!state.matches("ringing|offhook|idle") || state.equals("ringing") != (number != null))
                        throw new IllegalArgumentException();
                    onMain(() -> call(state, number));
                    break;
                }
                case "bt": {
                    // A number is taken as a BluetoothProfile state, as in "bt 2". "connected"
                    // maps to STATE_CONNECTED and any other word to STATE_DISCONNECTED.
                    int st = args[0].matches("\\d+") ? Integer.parseInt(args[0]) : args[0].equalsIgnoreCase("connected") ? BluetoothProfile.STATE_CONNECTED : BluetoothProfile.STATE_DISCONNECTED;
                    onMain(() -> bt(st));
                    break;
                }
                case "proximity": {
                    float v = Float.parseFloat(args[0]);
                    onMain(() -> proximity(v));
                    break;
                }
                case "gps": {
                    double lat = Double.parseDouble(args[0]), lng = Double.parseDouble(args[1]);
                    float kmh = Float.parseFloat(args[2]);
                    onMain(() -> gps(lat, lng, kmh));
                    break;
                }
                case "activity": {
                    // A word is looked up as a static field of DetectedActivity after
                    // upper-casing, so "in_vehicle" reads IN_VEHICLE.
                    int type = args[0].matches("\\d+") ? Integer.parseInt(args[0]) : ReflectionHelpers.getStaticField(com.google.android.gms.location.DetectedActivity.class, args[0].toUpperCase(Locale.ROOT));
                    int confidence = Integer.parseInt(args[1]);
                    onMain(() -> activity(type, confidence));
                    break;
                }
                case "contact": {
                    // The last two words are the kind and the number, and everything before them
                    // is the name. For example, "contact A B home 12" gives name "A B", kind home
                    // and number 12.
                    String name = String.join(" ", Arrays.copyOf(args, args.length - 2)), kind = args[args.length - 2], number = args[args.length - 1];
                    if (name.isEmpty() || !kind.matches("(?i)mobile|home"))
                        throw new IllegalArgumentException();
                    onMain(() -> contact(name, kind.equalsIgnoreCase("home") ? ContactsContract.CommonDataKinds.Phone.TYPE_HOME : ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, number));
                    break;
                }
                case "account":
                    if (a.isEmpty())
                        throw new IllegalArgumentException();
                    // The account is added with type com.google.
                    onMain(() -> shadowOf(AccountManager.get(app)).addAccount(new Account(a, "com.google")));
                    break;
                case "wait":
                    // Moves the clock by exactly the given time, even past the last due task, so
                    // "wait 0.5" advances it by 500 ms. It returns without the usual settle over
                    // the horizon.
                    settle((long) (Double.parseDouble(a) * 1000), true);
                    return since(mark);
                case "launch":
                    if (a.isEmpty())
                        throw new IllegalArgumentException();
                    launch(a);
                    // launch settles by itself, so the usual settle is skipped.
                    return since(mark);
                case "show": onMain(this::show); break;
                case "screen":
                    if (a.isEmpty())
                        throw new IllegalArgumentException();
                    onMain(() -> screen(a));
                    break;
                default: print("unknown event: " + line);
            }
        } catch (RuntimeException e) {
            // Missing words or unparsable numbers end up here as RuntimeExceptions and print a
            // bad-event line instead of stopping the run. Errors thrown on the main looper are
            // reported as crashes by onMain instead.
            print("bad event: " + line);
        }
        // After every event the phone runs until it rests, and delayed work due within horizon ms
        // runs too.
        settle(horizon, false);
        return since(mark);
    }

    // ---- the host's loop

    private synchronized String since(int mark) {
        return out.substring(mark);
    }

    private synchronized int mark() {
        return out.length();
    }

    private synchronized void print(String s) {
        out.append(s).append('\n');
        // Each printed line counts as progress, so settle goes another round after anything is
        // reported.
        progress++;
        if (echo != null)
            echo.println(s);
    }

    /**
     * Records a step that printed nothing, such as an activity finished or a listener fed, so
     * settle still takes another round.
     */
    private void moved() {
        progress++;
    }

    /** Posts r to the main looper; what it throws is reported as a crash of the app. */
    private void onMain(Runnable r) {
        main.post(() -> {
            try {
                r.run();
            } catch (Throwable t) {
                crash(t);
            }
        });
    }

    private void crash(Throwable t) {
        // Unwraps wrappers whose message only repeats their cause, such as a RuntimeException
        // around an InvocationTargetException, so the exception printed is the one the app threw.
        Throwable c = t;
        while (c.getCause() != null && (c instanceof RuntimeException || c instanceof java.lang.reflect.InvocationTargetException) && c.getMessage() != null && c.getCause().toString().contains(c.getMessage()))
            c = c.getCause();
        String at = "";
        // The first frame outside the JDK, Android and Robolectric is taken as the place in the
        // app where it failed.
        for (StackTraceElement e : c.getStackTrace())
            if (!e.getClassName().startsWith("java") && !e.getClassName().startsWith("android") && !e.getClassName().startsWith("org.robolectric") && !e.getClassName().startsWith("com.android") && !e.getClassName().startsWith("jdk")) {
                at = " at " + e;
                break;
            }
        print("crash: " + c + at);
        // The full trace goes to stderr; the transcript keeps only the one-line summary.
        t.printStackTrace();
    }

    /** Runs r on the main looper and waits for it (for steps that open no dialog). */
    private void sync(Runnable r) {
        CountDownLatch done = new CountDownLatch(1);
        onMain(() -> {
            try {
                r.run();
            } finally {
                done.countDown();
            }
        });
        try {
            // If the wait times out after 60 seconds, the host carries on; await's result is not
            // checked.
            done.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the phone until the app rests: components brought up and down, what it did printed, delayed work due within h ms run. */
    private void settle(long h, boolean exact) {
        // end is h ms ahead on the paused clock. Each outer round brings the phone to rest and
        // then advances the clock to the next due time, as long as that time is not past end.
        long end = SystemClock.uptimeMillis() + h;
        for (int guard = 0; guard < 100000; guard++) {
            int p;
            int rounds = 0;
            do {
                p = progress;
                idle();
                onMain(this::components);
                idle();
                onMain(this::observe);
                idle();
            } while (progress != p && ++rounds < 1000);
            long next = nextDue();
            long now = SystemClock.uptimeMillis();
            if (next > end)
                break;
            // For example, with end 3000 ms ahead and the next task due in 200 ms, the clock moves
            // 200 ms and the loop runs again, while a task due in 5000 ms ends the loop. The step
            // is at least 1 ms so a task due now cannot make it spin.
            ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(1, next - now)));
        }
        long now = SystemClock.uptimeMillis();
        // For wait only, the clock then moves the rest of the way to end, and whatever becomes due
        // there is settled with no further horizon.
        if (exact && end > now) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(end - now));
            settle(0, false);
        }
    }

    /** The time (uptime ms) of the next delayed task or alarm. */
    private long nextDue() {
        long t = Long.MAX_VALUE;
        Duration d = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
        // A zero duration means the main looper has no scheduled task.
        if (!d.isZero())
            t = d.toMillis();
        for (ShadowAlarmManager.ScheduledAlarm al : alarms().getScheduledAlarms())
            t = Math.min(t, alarmTime(al));
        // Queued ops are treated as due when the current launch ends, so the clock moves far
        // enough for a held-back activity launch to go ahead.
        if (!ops.isEmpty())
            t = Math.min(t, launching);
        return t;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The phone's wall clock: the paused clock keeps wall time, uptime and elapsed time equal (the app's reads of System.currentTimeMillis are instrumented to it). */
    private static long now() {
        return SystemClock.uptimeMillis();
    }

    /**
     * Alarm trigger times are compared directly with uptime, which holds because boot made the
     * paused clock's uptime equal wall time.
     */
    private static long alarmTime(ShadowAlarmManager.ScheduledAlarm al) {
        return al.getTriggerAtMs();
    }

    /** Waits until the main thread rests (queue empty up to now, thread waiting for messages). A busy wait on the clock moves the clock on. */
    private void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        Thread mainThread = Looper.getMainLooper().getThread();
        // start bounds the whole wait. busy marks when the thread last looked idle or the clock
        // last moved.
        long start = System.nanoTime(), busy = start;
        int stable = 0;
        while (true) {
            if (looper.isIdle()) {
                // Only three idle checks in a row count as rest, about a millisecond apart, so a
                // message posted just after one check is still caught.
                if (++stable >= 3)
                    return;
                busy = System.nanoTime();
            } else {
                stable = 0;
                StackTraceElement[] st = mainThread.getStackTrace();
                String trace = Arrays.toString(st);
                // A main thread stopped in Robolectric's crash path has hit an uncaught exception.
                // The exception is read from the looper queue's shadow, printed as a crash and
                // rethrown to end the event.
                if (trace.contains("LooperControlService.crashed")) {
                    Throwable t = ((java.util.concurrent.atomic.AtomicReference<Throwable>) ReflectionHelpers.getField(Shadow.extract(Looper.getMainLooper().getQueue()), "uncaughtExceptionRef")).get();
                    crash(t);
                    throw new IllegalStateException("the app crashed", t);
                }
                // A thread busy for over 10 ms of host time while inside a clock wait or read is
                // taken to be waiting for time the paused clock will not give. Each time, 100 ms
                // is added.
                if (System.nanoTime() - busy > 10_000_000L && waitsOnClock(st)) {
                    ShadowSystemClock.advanceBy(Duration.ofMillis(100));
                    busy = System.nanoTime();
                }
                // After 120 seconds of host time, it reports that the thread is still busy and
                // stops waiting.
                if (System.nanoTime() - start > 120_000_000_000L) {
                    print("host: the main thread is still busy after 120 s");
                    return;
                }
            }
            try {
                Thread.sleep(stable > 0 ? 1 : 2);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Any frame named waitMillis counts, and so does a SystemClock frame or a currentTimeMillis
     * call among the top 8 frames. Method names are compared in lower case.
     */
    private static boolean waitsOnClock(StackTraceElement[] st) {
        for (int i = 0; i < st.length; i++) {
            String m = st[i].getMethodName().toLowerCase(Locale.ROOT);
            if (m.contains("waitmillis") || (i < 8 && (st[i].getClassName().contains("SystemClock") || m.equals("currenttimemillis"))))
                return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private void hook(Object instrumentation, String field, String kind) {
        // Each add also queues {kind, record, entry on top at that moment}. That top entry later
        // becomes the requester that receives the activity's result.
        List<Object> l = Collections.synchronizedList(new ArrayList<Object>() {
            @Override
            public boolean add(Object o) {
                ops.add(new Object[] {kind, o, top()});
                return super.add(o);
            }
        });
        // Keeps the records made before the hook. ArrayList.addAll does not go through the
        // overridden add, so those earlier records are not queued.
        l.addAll((List<Object>) ReflectionHelpers.getField(instrumentation, field));
        ReflectionHelpers.setField(instrumentation, field, l);
    }

    // ---- components, as the system brings them up and down

    private Entry top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private void components() {
        // Prevents a second run from starting while one is under way.
        if (pumping)
            return;
        pumping = true;
        try {
            // Each pass drains ops, finishes activities that are finishing, handles self-stopped
            // services and fires due alarms. It repeats while a pass did anything, up to 1000
            // passes.
            for (int guard = 0; guard < 1000; guard++) {
                boolean did = false;
                // an activity launch takes the system a while: the one before it gets to lay out and run
                for (Object[] op; (op = ops.peek()) != null && !(op[0].equals("activity") && now() < launching); did = true) {
                    ops.poll();
                    if (op[0].equals("activity")) {
                        ShadowActivity.IntentForResult r = (ShadowActivity.IntentForResult) op[1];
                        startActivity(r.intent, r.requestCode, (Entry) op[2]);
                    } else if (op[0].equals("start"))
                        startService(((Intent.FilterComparison) op[1]).getIntent());
                    else
                        stopService(((Intent.FilterComparison) op[1]).getIntent(), false);
                }
                // a finishing activity waits for a launch it asked for, so the one below is not resumed in between
                boolean pending = false;
                // While an activity launch is still queued, the finishing activity stays, so the
                // one below it is not resumed in between.
                for (Object[] op : ops)
                    pending |= op[0].equals("activity");
                for (Entry e : new ArrayList<>(stack))
                    if (!pending && e.a != null && e.a.isFinishing() && stack.contains(e)) {
                        finish(e, 0, null);
                        did = true;
                    }
                for (Svc s : new ArrayList<>(services.values())) {
                    org.robolectric.shadows.ShadowService sh = shadowOf(s.c.get());
                    if (sh.isStoppedBySelf()) {
                        // An id of 0 or the latest startId stops the service. Any other id only
                        // clears the shadow's self-stopped flag, so a stop aimed at an older start
                        // leaves the service running and is not seen again.
                        if (sh.getStopSelfId() == 0 || sh.getStopSelfId() == s.startId)
                            stopService(s.c.getIntent(), true);
                        else
                            ReflectionHelpers.setField(sh, "selfStopped", false);
                        did = true;
                    }
                }
                // Alarms due on the paused clock fire here; nextDue is what moves the clock up to
                // them.
                for (ShadowAlarmManager.ScheduledAlarm al : alarms().getScheduledAlarms())
                    if (alarmTime(al) <= SystemClock.uptimeMillis()) {
                        alarms().fireAlarm(al);
                        did = true;
                    }
                if (!did)
                    break;
                moved();
            }
        } finally {
            pumping = false;
        }
    }

    /**
     * Uses the explicit component, or else the package manager's match. It returns null for
     * another package or a class that cannot be loaded, and callers print such intents as
     * belonging to another app.
     */
    private Class<?> resolve(Intent in, boolean service) {
        ComponentName cn = in.getComponent();
        if (cn == null) {
            ResolveInfo ri = service ? app.getPackageManager().resolveService(in, 0) : app.getPackageManager().resolveActivity(in, 0);
            if (ri != null)
                cn = service ? new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name) : new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        if (cn == null || !cn.getPackageName().equals(pkg))
            return null;
        try {
            return Class.forName(cn.getClassName(), true, getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static String describe(Intent in) {
        // Prints the action, the data, then each extra by the last part of its key, with nested
        // intents in brackets. For example, a call intent to tel:12 prints
        // "android.intent.action.CALL tel:12".
        StringBuilder s = new StringBuilder(String.valueOf(in.getAction()));
        if (in.getData() != null)
            s.append(' ').append(in.getData());
        Bundle b = in.getExtras();
        if (b != null)
            for (String k : b.keySet()) {
                Object v = b.get(k);
                s.append(' ').append(k.substring(k.lastIndexOf('.') + 1)).append('=').append(v instanceof Intent ? "[" + describe((Intent) v) + "]" : v);
            }
        return s.toString();
    }

    private void startActivity(Intent in, int requestCode, Entry requester) {
        Class<?> cls = resolve(in, false);
        Entry top = top();
        // Another app's activity becomes a foreign entry above the top one, which is paused. It
        // stays until back, a recognition, or a call going idle finishes it.
        if (cls == null) {
            print("intent: " + describe(in));
            Entry e = new Entry();
            e.foreign = in;
            e.requestCode = requestCode;
            e.requester = requester;
            pause(top);
            stack.add(e);
            if (Intent.ACTION_CALL.equals(in.getAction()))
                call("offhook", null); // the phone places the call
            return;
        }
        // Falls back to the standard launch mode when the activity info cannot be read.
        int mode = ActivityInfo.LAUNCH_MULTIPLE;
        try {
            mode = app.getPackageManager().getActivityInfo(new ComponentName(pkg, cls.getName()), 0).launchMode;
        } catch (Exception ignored) {
        }
        // Any launch mode other than standard, or the SINGLE_TOP flag, lets an instance of the
        // same class that is already on top take the intent.
        boolean singleTop = mode != ActivityInfo.LAUNCH_MULTIPLE || (in.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        Entry same = null;
        // Ends with the topmost instance of this class on the stack, if there is one.
        for (Entry e : stack)
            if (e.a != null && e.a.getClass() == cls)
                same = e;
        // singleTask, singleInstance or CLEAR_TOP finish everything above the existing instance as
        // cancelled. Unless singleTop applies, the instance itself is finished too and a new one
        // is built.
        if (same != null && (mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE || (in.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
            while (top() != same)
                finish(top(), Activity.RESULT_CANCELED, null);
            if (!singleTop)
                finish(same, Activity.RESULT_CANCELED, null);
            top = top();
        }
        // Reusing the top instance means pausing it, delivering the intent to onNewIntent, and
        // resuming it only if it was resumed before.
        if (singleTop && top != null && top.a != null && top.a.getClass() == cls) {
            boolean resumed = top.state == 2;
            pause(top);
            top.c.newIntent(in);
            if (resumed)
                resume(top);
            return;
        }
        pause(top);
        Entry e = new Entry();
        e.c = Robolectric.buildActivity(cls.asSubclass(Activity.class), in);
        e.a = e.c.get();
        e.requestCode = requestCode;
        e.requester = requester;
        stack.add(e);
        // Holds the next queued activity launch back 100 ms, so this one can create and lay out
        // first.
        launching = now() + 100;
        print("activity started: " + e.name());
        e.c.create();
        // If the activity finished or started another during onCreate, its lifecycle stops at
        // created. components() then finishes it or leaves it covered.
        if (e.a.isFinishing() || top() != e)
            return;
        e.c.start();
        e.state = 1;
        e.c.postCreate(null);
        resume(e);
        e.c.visible();
        // Once the new activity is visible, activities below it that are started but not resumed
        // are stopped, as happens when a new screen covers them.
        for (Entry o : stack)
            if (o != e && o.a != null && o.state == 1) {
                o.c.stop();
                o.state = 0;
            }
    }

    private void pause(Entry e) {
        if (e != null && e.a != null && e.state == 2) {
            e.state = 1;
            e.c.pause();
        }
    }

    private void resume(Entry e) {
        // Does nothing for foreign entries, already-resumed ones or finishing ones. A stopped
        // activity is restarted first, so restart comes before resume as on Android.
        if (e == null || e.a == null || e.state == 2 || e.a.isFinishing())
            return;
        if (e.state == 0)
            e.c.restart();
        e.state = 2;
        e.c.resume();
        e.c.topActivityResumed(true);
    }

    /** Takes e off the stack as Android does when it finishes: paused, result to its caller, the one below resumed, then stopped and destroyed. */
    private void finish(Entry e, int resultCode, Intent data) {
        boolean wasTop = e == top();
        // The entry is removed first, so top() in the later steps already returns the one below.
        stack.remove(e);
        pause(e);
        if (e.a != null) {
            ShadowActivity sa = shadowOf(e.a);
            // For the app's activities, the result is whatever they set with setResult, and it
            // overrides the code passed in. The passed code and data are used only for other apps'
            // screens, such as a recognizer's result.
            resultCode = sa.getResultCode();
            data = sa.getResultIntent();
        }
        // The result goes back only when a request code was given and the requester is still on
        // the stack.
        if (e.requestCode >= 0 && e.requester != null && e.requester.a != null && stack.contains(e.requester))
            shadowOf(e.requester.a).internalCallDispatchActivityResult(null, e.requestCode, resultCode, data);
        // Only an entry that was on top hands the front to the one below it.
        if (wasTop)
            resume(top());
        // A foreign entry has no lifecycle to run, so removing it is enough.
        if (e.a == null)
            return;
        // Only a started activity needs stopping; an entry in state 0 is already stopped.
        if (e.state == 1)
            e.c.stop();
        e.c.destroy();
        print("activity finished: " + e.name());
    }

    private void startService(Intent in) {
        Class<?> cls = resolve(in, true);
        if (cls == null) {
            print("intent: service " + describe(in));
            return;
        }
        Svc s = services.get(cls.getName());
        // Each class is created once. Every start then delivers onStartCommand with the next
        // startId: 1, then 2, and so on.
        if (s == null) {
            s = new Svc();
            s.c = Robolectric.buildService(cls.asSubclass(Service.class), in);
            services.put(cls.getName(), s);
            print("service started: " + cls.getSimpleName());
            s.c.create();
        }
        s.c.withIntent(in).startCommand(0, ++s.startId);
    }

    private void stopService(Intent in, boolean self) {
        // A self-stop knows its class from the service's own intent, while a stop requested by the
        // app is resolved like a start. Stopping a service that is not running does nothing.
        Class<?> cls = self ? null : resolve(in, true);
        String name = self ? in.getComponent().getClassName() : cls == null ? null : cls.getName();
        Svc s = name == null ? null : services.remove(name);
        if (s == null)
            return;
        s.c.destroy();
        print("service stopped: " + s.c.get().getClass().getSimpleName());
    }

    // ---- what the app did

    private void observe() {
        // Reports what the app did since the last call and answers for the system's side. It
        // initialises new TTS engines, signals when queued speech is done, sends SMS results,
        // gives new listeners a proximity reading and marks the recognizer ready.
        while (postsShown < posts.size())
            print("post: " + posts.get(postsShown++));
        TextToSpeech last = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // A new engine gets SUCCESS in its init listener. The call is posted, so it runs only
        // after the code that built the engine has returned.
        if (last != null && !spoken.containsKey(last)) {
            spoken.put(last, 0);
            TextToSpeech.OnInitListener l = shadowOf(last).getOnInitListener();
            if (l != null)
                onMain(() -> l.onInit(TextToSpeech.SUCCESS));
            moved();
        }
        boolean spoke = false;
        for (Map.Entry<TextToSpeech, Integer> t : spoken.entrySet()) {
            List<String> l = shadowOf(t.getKey()).getSpokenTextList();
            // Prints only the texts after the count already shown; for example, with 2 shown and 3
            // in the list, only the third is printed.
            for (int i = t.getValue(); i < l.size(); i++) {
                print("speak: " + l.get(i));
                spoke = true;
            }
            t.setValue(l.size());
        }
        // After new speech, the queue-processing-completed broadcast tells the app the engine has
        // finished speaking.
        if (spoke)
            app.sendBroadcast(new Intent(TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED));
        List<Toast> ts = shadowOf(app).getShownToasts();
        while (toasts < ts.size())
            print("toast: " + ReflectionHelpers.getField(Shadow.extract(ts.get(toasts++)), "text"));
        List<Dialog> ds = ShadowDialog.getShownDialogs();
        while (dialogs < ds.size())
            print("dialog: " + describe(ds.get(dialogs++)));
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        ShadowSmsManager.TextSmsParams p = sms.getLastSentTextMessageParams();
        // Only the last sent message can be seen. seen makes sure it is printed once and that its
        // sent and delivery intents fire once, with RESULT_OK.
        if (p != null && seen.put(p, true) == null) {
            print("sms sent: " + p.getDestinationAddress() + ": " + p.getText());
            try {
                if (p.getSentIntent() != null)
                    p.getSentIntent().send(app, Activity.RESULT_OK, null);
                if (p.getDeliveryIntent() != null)
                    p.getDeliveryIntent().send(app, Activity.RESULT_OK, null);
            } catch (PendingIntent.CanceledException ignored) {
            }
        }
        ShadowSmsManager.TextMultipartParams mp = sms.getLastSentMultipartTextMessageParams();
        if (mp != null && seen.put(mp, true) == null)
            print("sms sent: " + mp.getDestinationAddress() + ": " + String.join("", mp.getParts()));
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
            if (seen.put(n, true) == null)
                print("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        // a proximity sensor reports its reading at once to a new listener
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor prox = sm.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // Each listener registered for the proximity sensor gets the current reading once, the
        // first time observe sees it.
        for (SensorEventListener l : shadowOf(sm).getListeners())
            if (shadowOf(sm).hasListener(l, prox) && seen.put(l, true) == null) {
                SensorEvent ev = SensorEventBuilder.newBuilder().setSensor(prox).setValues(new float[] {proximity}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build();
                onMain(() -> l.onSensorChanged(ev));
                moved();
            }
        SpeechRecognizer sr = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        Intent ri = sr == null ? null : shadowOf(sr).getLastRecognizerIntent();
        // A recognizer intent different from the last one means the app called startListening
        // again. "listening" is printed and the recognizer reports that it is ready for speech.
        if (ri != null && ri != listening && !shadowOf(sr).isDestroyed()) {
            print("listening");
            ShadowSpeechRecognizer s = shadowOf(sr);
            onMain(() -> s.triggerOnReadyForSpeech(new Bundle()));
        }
        // Stored even when it is null, so the next startListening is seen as new.
        listening = ri;
    }

    /**
     * Alert dialogs read as title, message, (items) and [visible buttons], followed by the texts
     * of any custom view. Other dialogs list the texts of their window.
     */
    private String describe(Dialog d) {
        List<String> parts = new ArrayList<>();
        if (d instanceof AlertDialog) {
            ShadowAlertDialog s = shadowOf((AlertDialog) d);
            for (CharSequence c : new CharSequence[] {s.getTitle(), s.getMessage()})
                if (c != null && c.length() > 0)
                    parts.add(c.toString());
            for (CharSequence c : items((AlertDialog) d))
                parts.add("(" + c + ")");
            for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE}) {
                Button b = ((AlertDialog) d).getButton(which);
                if (b != null && b.getVisibility() == View.VISIBLE && b.getText().length() > 0)
                    parts.add("[" + b.getText() + "]");
            }
            if (s.getView() != null)
                texts(s.getView(), null, parts, "");
        } else
            texts(d.getWindow().getDecorView(), null, parts, "");
        return String.join(" | ", parts);
    }

    private static CharSequence[] items(AlertDialog d) {
        ListView l = d.getListView();
        CharSequence[] r = new CharSequence[l == null || l.getAdapter() == null ? 0 : l.getAdapter().getCount()];
        for (int i = 0; i < r.length; i++)
            r[i] = String.valueOf(l.getAdapter().getItem(i));
        return r;
    }

    private Dialog openDialog() {
        List<Dialog> ds = ShadowDialog.getShownDialogs();
        // Searches from the end, because dismissed dialogs stay in the shadow's list; the latest
        // one still showing wins.
        for (int i = ds.size() - 1; i >= 0; i--)
            if (ds.get(i).isShowing())
                return ds.get(i);
        return null;
    }

    /** The app's activity the user sees in front, or null when another app's is on top. */
    private Activity front() {
        Entry t = top();
        return t == null ? null : t.a;
    }

    /**
     * The highest of the app's activities, even when another app's screen is above it. show and
     * screen use it.
     */
    private Activity topActivity() {
        for (int i = stack.size() - 1; i >= 0; i--)
            if (stack.get(i).a != null)
                return stack.get(i).a;
        return null;
    }

    /**
     * The app's view fields of a module instance, by name without the leading "_"; the views of the app's objects
     * it holds (custom views, the drawer) as "object.view".
     */
    private Map<View, String> names(Object module) {
        Map<View, String> m = new IdentityHashMap<>();
        if (module != null)
            names(module, m, "");
        return m;
    }

    private void names(Object o, Map<View, String> m, String prefix) {
        for (Field f : o.getClass().getDeclaredFields()) {
            // Only fields whose names start with a single "_" are considered; fields starting with
            // "__", the _activity field and primitives are skipped.
            if (!f.getName().startsWith("_") || f.getName().startsWith("__") || f.getName().equals("_activity") || f.getType().isPrimitive())
                continue;
            try {
                f.setAccessible(true);
                // Static fields are read with a null receiver.
                Object v = f.get(Modifier.isStatic(f.getModifiers()) ? null : o);
                View view = asView(v);
                if (view != null)
                    m.putIfAbsent(view, prefix + f.getName().substring(1));
                else if (v != null && prefix.isEmpty() && v.getClass().getName().startsWith(pkg) && !(v instanceof Activity) && !(v instanceof Service) && !(v instanceof Class))
                    names(v, m, f.getName().substring(1) + ".");
            } catch (Throwable ignored) {
            }
        }
    }

    /** A name matches the whole name, or one side of "object.view". */
    private static boolean named(String name, String what) {
        // Matching ignores case. For example, "drawer.menu" matches "drawer.menu", "menu" and
        // "drawer".
        return name.equalsIgnoreCase(what) || name.toLowerCase(Locale.ROOT).endsWith("." + what.toLowerCase(Locale.ROOT)) || name.toLowerCase(Locale.ROOT).startsWith(what.toLowerCase(Locale.ROOT) + ".");
    }

    private static View asView(Object v) {
        if (v instanceof View)
            return (View) v;
        if (v == null || v instanceof String || v instanceof Number)
            return null;
        try {
            // A wrapper is reached through a public getObject(); any failure there means the value
            // is not a view.
            Object o = v.getClass().getMethod("getObject").invoke(v);
            return o instanceof View ? (View) o : null;
        } catch (Throwable e) {
            return null;
        }
    }

    private static boolean shown(View v) {
        // A view must be shown, have a nonzero size and have some part inside the window. Views
        // that fail this are neither printed nor tapped.
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(new Rect());
    }

    /** The visible texts under v, one a line, with the view's name where the app has one. */
    private void texts(View v, Map<View, String> names, List<String> lines, String indent) {
        if (!shown(v))
            return;
        String name = names == null ? null : names.get(v);
        String text = v instanceof TextView ? ((TextView) v).getText().toString().trim() : "";
        // Checkboxes and switches get "on" or "off" added to their text, as in "Speaker on".
        if (v instanceof CompoundButton)
            text = (text + " " + (((CompoundButton) v).isChecked() ? "on" : "off")).trim();
        // Text wins, then the content description with its class, and otherwise just the name. The
        // name alone is printed for named views with no children, and for adapter views.
        if (text.isEmpty() && v.getContentDescription() != null && v.getContentDescription().length() > 0)
            lines.add(indent + (name != null ? name + ": " : "") + v.getContentDescription() + " [" + v.getClass().getSimpleName() + "]");
        else if (!text.isEmpty())
            lines.add(indent + (name != null ? name + ": " : "") + text.replace('\n', ' '));
        else if (name != null && !(v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0 && !(v instanceof AdapterView)))
            lines.add(indent + name + " [" + v.getClass().getSimpleName() + "]");
        // Children are printed at the same indent, so the result is a flat list in drawing order.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                texts(((ViewGroup) v).getChildAt(i), names, lines, indent);
    }

    /** The app's screen: its top activity's texts (under another app's, if one is on top), and the open dialog. */
    private void show() {
        Entry t = top();
        Activity a = topActivity();
        if (a == null) {
            print("show: nothing of the app is open" + (t == null ? "" : " (" + t.name() + " on top)"));
            return;
        }
        // When another app's screen is on top, the app's screen below it is printed with "(under
        // X)" after its name.
        print("show: " + a.getClass().getSimpleName() + (t.a == null ? " (under " + t.name() + ")" : ""));
        List<String> lines = new ArrayList<>();
        texts(a.getWindow().getDecorView(), names(a), lines, "  ");
        for (String l : lines)
            print(l);
        Dialog d = openDialog();
        if (d != null)
            print("  dialog: " + describe(d));
    }

    /**
     * Android clears an ended animation that doesn't fill after from its view at the last frame it draws;
     * Robolectric ends it without drawing and leaves it set, so a drawing would start it again.
     */
    private static void clearEndedAnimations(View v) {
        Animation an = v.getAnimation();
        if (an != null && an.hasEnded() && !an.getFillAfter())
            v.clearAnimation();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                clearEndedAnimations(((ViewGroup) v).getChildAt(i));
    }

    private void screen(String file) {
        Activity a = topActivity();
        if (a == null) {
            print("screen: nothing open");
            return;
        }
        View root = a.getWindow().getDecorView();
        clearEndedAnimations(root);
        // At least 1×1, because a window that has not been laid out has zero size.
        Bitmap bm = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        root.draw(c);
        Dialog d = openDialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            clearEndedAnimations(dv);
            // An open dialog is drawn centred over a dimmed copy of the screen.
            c.drawColor(0x99000000);
            c.save();
            c.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
            dv.draw(c);
            c.restore();
        }
        File f = new File(file);
        if (!f.isAbsolute())
            f = new File(System.getProperty("start.cwd", System.getProperty("user.dir")), file);
        try (FileOutputStream fo = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, fo);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        print("screen: " + f);
    }

    // ---- the user's hands

    private List<View> roots() {
        // The open dialog comes first and then the front activity, so a tap reaches the dialog's
        // views before those under it. There are no roots while another app's screen is in front
        // and no dialog is open.
        List<View> r = new ArrayList<>();
        Dialog d = openDialog();
        if (d != null)
            r.add(d.getWindow().getDecorView());
        Activity a = front();
        if (a != null)
            r.add(a.getWindow().getDecorView());
        return r;
    }

    private View byText(View v, String text) {
        if (!shown(v))
            return null;
        // Depth first, it returns the first shown view whose text or content description equals
        // text, ignoring case.
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equalsIgnoreCase(text) || text.equalsIgnoreCase(String.valueOf(v.getContentDescription())))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = byText(((ViewGroup) v).getChildAt(i), text);
                if (f != null)
                    return f;
            }
        return null;
    }

    private void tap(String what) {
        Dialog d = openDialog();
        View v = null;
        // Names are tried first, but only on the front activity and only when no dialog is open.
        // After that, the shown text in the dialog or the front activity is searched.
        for (Map.Entry<View, String> e : names(d == null ? front() : null).entrySet())
            if (v == null && named(e.getValue(), what))
                v = e.getKey();
        // A named view that exists but is not shown is reported as such, instead of falling back
        // to a text match.
        if (v != null && !shown(v)) {
            print("tap: " + what + " is not shown");
            return;
        }
        for (View r : roots())
            if (v == null)
                v = byText(r, what);
        if (v == null) {
            // When another app's screen is in front, the message names it.
            print("tap: nothing shows " + what + (d == null && front() == null && top() != null ? " (" + top().name() + " is in front)" : ""));
            return;
        }
        click(v);
    }

    private static void click(View v) {
        // Climbs to the nearest clickable parent, as a touch would. A view sitting directly in a
        // list is clicked as that list's item, at its position.
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView))
            v = (View) v.getParent();
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else
            v.performClick();
    }

    private void item(String text) {
        List<ListView> lists = new ArrayList<>();
        for (View r : roots())
            lists(r, lists);
        for (ListView l : lists) {
            ListAdapter ad = l.getAdapter();
            // Every adapter row is searched, including rows not laid out, by building the row's
            // view and matching any of its texts.
            for (int i = 0; ad != null && i < ad.getCount(); i++) {
                View v = ad.getView(i, null, l);
                List<String> t = new ArrayList<>();
                all(v, t);
                for (String s : t)
                    if (s.equalsIgnoreCase(text)) {
                        l.performItemClick(v, i, ad.getItemId(i));
                        return;
                    }
            }
        }
        print("item: no list shows " + text);
    }

    private static void lists(View v, List<ListView> out) {
        if (!v.isShown())
            return;
        if (v instanceof ListView)
            out.add((ListView) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                lists(((ViewGroup) v).getChildAt(i), out);
    }

    private static void all(View v, List<String> out) {
        if (v instanceof TextView)
            out.add(((TextView) v).getText().toString().trim());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                all(((ViewGroup) v).getChildAt(i), out);
    }

    private void menu(String title) {
        Activity a = front();
        if (a != null) {
            RoboMenu m = new RoboMenu(a);
            // The menu is built fresh from the activity's own callbacks. If the matching item is
            // disabled, the search ends there and the overflow button is tried next.
            if (a.onCreateOptionsMenu(m) && a.onPrepareOptionsMenu(m))
                for (int i = 0; i < m.size(); i++)
                    if (String.valueOf(m.getItem(i).getTitle()).trim().equalsIgnoreCase(title)) {
                        MenuItem mi = m.getItem(i);
                        if (!mi.isEnabled())
                            break;
                        // The item's own click listener goes first. The activity's
                        // onMenuItemSelected runs when there is no listener or the listener
                        // returns false.
                        MenuItem.OnMenuItemClickListener l = ReflectionHelpers.getField(mi, "menuItemClickListener");
                        if (l == null || !l.onMenuItemClick(mi))
                            a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, mi);
                        return;
                    }
        }
        // Otherwise the app's own overflow button, a view showing ⋮, is clicked. menuPending then
        // lets event pick the item in the list that opens.
        View overflow = null;
        for (View r : roots())
            if (overflow == null)
                overflow = byText(r, "\u22ee");
        if (overflow == null) {
            print("menu: no item " + title);
            return;
        }
        menuPending = true;
        click(overflow);
    }

    private void back() {
        // An open dialog takes back first. Another app's screen is closed as cancelled, and the
        // app's activity gets a key-down and key-up pair.
        Dialog d = openDialog();
        if (d != null) {
            d.onBackPressed();
            return;
        }
        Entry t = top();
        if (t == null)
            print("back: nothing open");
        else if (t.a == null)
            finish(t, Activity.RESULT_CANCELED, null);
        else {
            t.a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            t.a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    private void answer(String text) {
        Dialog d = openDialog();
        if (d == null) {
            print("answer: no dialog is open");
            return;
        }
        if (d instanceof AlertDialog) {
            // Buttons are matched by text first, then list items, and then any shown view in the
            // dialog.
            for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE}) {
                Button b = ((AlertDialog) d).getButton(which);
                if (b != null && b.getVisibility() == View.VISIBLE && b.getText().toString().trim().equalsIgnoreCase(text)) {
                    b.performClick();
                    return;
                }
            }
            CharSequence[] items = items((AlertDialog) d);
            for (int i = 0; i < items.length; i++)
                if (items[i].toString().trim().equalsIgnoreCase(text)) {
                    ListView l = ((AlertDialog) d).getListView();
                    l.performItemClick(l.getAdapter().getView(i, null, l), i, l.getAdapter().getItemId(i));
                    return;
                }
        }
        View v = byText(d.getWindow().getDecorView(), text);
        if (v == null)
            print("answer: the dialog has no " + text);
        else
            click(v);
    }

    // ---- the phone's parts

    private void recognize(String phrase) {
        // A null phrase stands for no match; the list is only used when a phrase is given.
        ArrayList<String> heard = new ArrayList<>(Collections.singletonList(phrase));
        // Another app's recognizer screen on the stack answers first. Finishing it delivers the
        // phrase with confidence 0.9, or RESULT_NO_MATCH, to the app's onActivityResult.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            if (e.a == null && RecognizerIntent.ACTION_RECOGNIZE_SPEECH.equals(e.foreign.getAction())) {
                Intent data = phrase == null ? null : new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard).putExtra(RecognizerIntent.EXTRA_CONFIDENCE_SCORES, new float[] {0.9f});
                finish(e, phrase == null ? RecognizerIntent.RESULT_NO_MATCH : Activity.RESULT_OK, data);
                return;
            }
        }
        // Otherwise the app's SpeechRecognizer answers if it is listening. Its intent is cleared
        // so observe treats the next startListening as new; then end of speech is signalled,
        // followed by results or ERROR_NO_MATCH.
        SpeechRecognizer sr = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        if (sr != null && shadowOf(sr).getLastRecognizerIntent() != null && !shadowOf(sr).isDestroyed()) {
            ShadowSpeechRecognizer s = shadowOf(sr);
            Object state = ReflectionHelpers.callInstanceMethod(s, "getState");
            ReflectionHelpers.setField(state, "recognizerIntent", null);
            listening = null;
            if (phrase == null) {
                s.triggerOnEndOfSpeech();
                s.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
            } else {
                Bundle b = new Bundle();
                b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, heard);
                b.putFloatArray(SpeechRecognizer.CONFIDENCE_SCORES, new float[] {0.9f});
                s.triggerOnEndOfSpeech();
                s.triggerOnResults(b);
            }
            return;
        }
        print("say: nothing is listening");
    }

    /** An incoming SMS as the radio delivers it: SMS-DELIVER PDUs (UCS-2), ordered broadcast. */
    private void sms(String from, String text) {
        List<byte[]> pdus = new ArrayList<>();
        // The text is split into 67-character parts, so 150 characters give three PDUs, starting
        // at 0, 67 and 134. An empty text still gives one PDU.
        for (int i = 0; i == 0 || i < text.length(); i += 67)
            pdus.add(pdu(from, text.substring(i, Math.min(text.length(), i + 67))));
        Intent in = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("pdus", pdus.toArray()).putExtra("format", "3gpp");
        app.sendOrderedBroadcast(in, null);
    }

    private static byte[] pdu(String from, String text) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        String digits = from.replaceAll("[^0-9]", "");
        b.write(0);
        b.write(0x04);
        b.write(digits.length());
        b.write(from.startsWith("+") ? 0x91 : 0x81);
        for (int i = 0; i < digits.length(); i += 2)
            b.write((i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF) << 4 | (digits.charAt(i) - '0'));
        b.write(0);
        b.write(0x08);
        Calendar c = Calendar.getInstance();
        for (int v : new int[] {c.get(Calendar.YEAR) % 100, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND), 0})
            b.write((v % 10) << 4 | v / 10);
        byte[] ud = text.getBytes(StandardCharsets.UTF_16BE);
        // The length byte counts octets; a 67-character part gives 134 bytes, which still fits in
        // one byte.
        b.write(ud.length);
        b.write(ud, 0, ud.length);
        return b.toByteArray();
    }

    /** Messages reach the sent box; 0: a message failed to go (the failed box changes). */
    private void sent(int count) {
        // A count of 0 still inserts one row, into the failed box. "sent 2" adds two sent rows,
        // and each insert notifies observers.
        for (int i = 0; i < Math.max(count, 1); i++) {
            ContentValues v = new ContentValues();
            v.put("address", "");
            v.put("body", "");
            app.getContentResolver().insert(Uri.parse(count == 0 ? "content://sms/failed" : "content://sms/sent"), v);
        }
    }

    /** The phone's call state; the number goes with the ringing only. Idle closes the in-call screen of a call the app placed. */
    private void call(String state, String number) {
        int st = state.equals("ringing") ? TelephonyManager.CALL_STATE_RINGING : state.equals("offhook") ? TelephonyManager.CALL_STATE_OFFHOOK : TelephonyManager.CALL_STATE_IDLE;
        // The shadow's call state and the audio mode are set before the broadcast, so a receiver
        // that reads them sees the new state.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(st, number);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setMode(st == TelephonyManager.CALL_STATE_RINGING ? AudioManager.MODE_RINGTONE : st == TelephonyManager.CALL_STATE_OFFHOOK ? AudioManager.MODE_IN_CALL : AudioManager.MODE_NORMAL);
        Intent in = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, st == TelephonyManager.CALL_STATE_RINGING ? TelephonyManager.EXTRA_STATE_RINGING : st == TelephonyManager.CALL_STATE_OFFHOOK ? TelephonyManager.EXTRA_STATE_OFFHOOK : TelephonyManager.EXTRA_STATE_IDLE);
        if (number != null)
            in.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        app.sendBroadcast(in);
        if (st == TelephonyManager.CALL_STATE_IDLE)
            for (Entry e : new ArrayList<>(stack))
                if (e.a == null && Intent.ACTION_CALL.equals(e.foreign.getAction()))
                    finish(e, Activity.RESULT_OK, null);
    }

    private void bt(int s) {
        // The previous state sent is the last one sent, which starts at 0. A device is attached
        // only when the adapter can supply one.
        Intent in = new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothProfile.EXTRA_STATE, s).putExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, btState);
        try {
            BluetoothDevice dev = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
            in.putExtra(BluetoothDevice.EXTRA_DEVICE, dev);
        } catch (Exception ignored) {
        }
        btState = s;
        app.sendBroadcast(in);
    }

    private void proximity(float value) {
        // Stored for listeners that register later, and sent now to those already registered.
        proximity = value;
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor s = sm.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(s).setValues(new float[] {value}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build(), s);
    }

    private void gps(double lat, double lng, float kmh) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Speed is stored in metres per second, so 36 km/h gives 10 m/s. The fix's time comes from
        // the paused clock.
        l.setSpeed(kmh / 3.6f);
        l.setAccuracy(5);
        l.setTime(now());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    private void activity(int t, int confidence) {
        // The result goes through the PendingIntent the app registered for activity updates, with
        // the result placed in the intent that is sent.
        PendingIntent pi = com.google.android.gms.location.ActivityRecognitionClient.getRequestedPendingIntent();
        if (pi == null) {
            print("activity: nothing asked for activity updates");
            return;
        }
        try {
            pi.send(app, 0, com.google.android.gms.location.ActivityRecognitionResult.putResult(new Intent(), t, confidence));
        } catch (PendingIntent.CanceledException e) {
            print("activity: the app's request was cancelled");
        }
    }

    private void contact(String name, int type, String number) {
        ContentValues v = new ContentValues();
        v.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, name);
        v.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        v.put(ContactsContract.CommonDataKinds.Phone.TYPE, type);
        // Each event inserts one phone row with its name, number and type.
        app.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, v);
    }

    /** The phone's SMS store (content://sms: inbox, sent, failed), telling observers of every change. */
    public static class Sms extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // An in-memory database, so its rows last only as long as this provider.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, address TEXT, body TEXT, date INTEGER, read INTEGER DEFAULT 0)");
            return true;
        }

        private static String box(Uri uri, String selection) {
            String b = uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0);
            String t = "inbox".equals(b) ? "type = " + Telephony.Sms.MESSAGE_TYPE_INBOX : "sent".equals(b) ? "type = " + Telephony.Sms.MESSAGE_TYPE_SENT : "failed".equals(b) ? "type = " + Telephony.Sms.MESSAGE_TYPE_FAILED : null;
            return t == null ? selection : selection == null ? t : t + " AND (" + selection + ")";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("sms", projection, box(uri, selection), args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues v = new ContentValues(values);
            // The message type comes from the path, and any path other than /sent or /failed
            // counts as inbox. The date is filled in from the paused clock when it is missing.
            v.put("type", uri.getPath().startsWith("/sent") ? Telephony.Sms.MESSAGE_TYPE_SENT : uri.getPath().startsWith("/failed") ? Telephony.Sms.MESSAGE_TYPE_FAILED : Telephony.Sms.MESSAGE_TYPE_INBOX);
            if (!v.containsKey("date"))
                v.put("date", now());
            long id = db.insert("sms", null, v);
            getContext().getContentResolver().notifyChange(uri, null);
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            int n = db.update("sms", values, box(uri, selection), args);
            getContext().getContentResolver().notifyChange(uri, null);
            return n;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            int n = db.delete("sms", box(uri, selection), args);
            getContext().getContentResolver().notifyChange(uri, null);
            return n;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
