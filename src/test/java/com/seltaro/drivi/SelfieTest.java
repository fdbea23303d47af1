/*
 * Runs a bought voice selfie end to end on a phone with a front camera. The shutter sound and the
 * purchase are set up first. One Device then launches, connects Facebook and takes the picture
 * screen through a retake and a share, a cancel, and a back press during the countdown. The
 * Device's horizon bounds how far each event runs, and a watcher on the countdown label records
 * every number it shows.
 */
package com.seltaro.drivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import anywheresoftware.b4a.inappbilling3.BillingManager3;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Voice selfie with the function bought (the test's own purchase): countdown, photo, retry, share, close. One app run: the app keeps static state. */
@RunWith(RobolectricTestRunner.class)
public class SelfieTest {
    @Test
    public void boughtSelfieCountsDownSavesRetriesSharesAndCloses() throws Exception {
        // the phone: a front camera and its shutter sound
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        // Registers the shutter sound file with ShadowMediaPlayer as a 300 ms clip with no
        // preparation delay, so playing it does not fail.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/system/media/audio/ui/camera_click.ogg"), new ShadowMediaPlayer.MediaInfo(300, 0));
        // Sets enumeration's statics, so the selfie function constant holds its value before it is
        // marked as bought.
        enumeration._process_globals();
        BillingManager3.markPurchased(enumeration._function_selfie);

        Device d = new Device();
        d.launch();
        // Connects Facebook through the settings switch, so the accepted photo has a network to go
        // to, then starts listening and wakes the assistant.
        for (String e : new String[] {"tap imlogo", "tap Impostazioni", "tap swfacebook", "back", "tap imvstart", "say ok drivi"})
            d.event(e);
        d.horizon = 1000; // stop before the first tick, to watch the countdown
        assertTrue(d.event("say scatta selfie").contains("activity started: activitypicture"));
        List<String> shown = new ArrayList<>();
        // The label belongs to the picture screen, so the watcher is attached on the main looper;
        // every later text of the label is recorded.
        new Handler(Looper.getMainLooper()).post(() -> ((TextView) activitypicture.mostCurrent._lcountdown.getObject()).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            public void onTextChanged(CharSequence s, int a, int b, int c) {}
            public void afterTextChanged(Editable s) { shown.add(s.toString()); }
        }));
        d.horizon = 3000;
        assertTrue(d.event("wait 8").contains("speak: Accetti la foto?"));
        // Five numbers, counting down, each recorded once.
        assertEquals(Arrays.asList("5", "4", "3", "2", "1"), shown);
        File dir = new File(anywheresoftware.b4a.objects.streams.File.getDirRootExternal(), "Drivi - Drive Safely");
        String[] first = dir.list();
        // Exactly one photo is saved in the app's folder under the external root after the first
        // countdown.
        assertEquals(1, first.length);

        // No: the photo is deleted and taken again
        d.event("say no");
        assertTrue(d.event("wait 8").contains("speak: Accetti la foto?"));
        assertEquals(1, dir.list().length);
        // The retake replaced the first file: there is still one file, with another name.
        assertFalse(dir.list()[0].equals(first[0]));
        assertTrue(d.event("say si").contains("speak: Vuoi condividerla sui social connessi?"));
        String o = d.event("say si");
        // The second Si answers the share question: the photo is posted to Facebook and the
        // picture screen closes.
        assertTrue(o, o.contains("post: /facebook/photo") && o.contains("speak: Post condiviso su Facebook") && o.contains("activity finished: activitypicture"));

        // Annulla closes the picture screen and listening comes back
        d.event("say ok drivi");
        d.event("say scatta selfie");
        d.event("wait 8");
        o = d.event("say annulla");
        assertTrue(o, o.contains("activity finished: activitypicture") && o.contains("listening"));

        // back during the countdown closes the screen: the camera is released and no picture is taken
        d.event("say ok drivi");
        d.horizon = 1000;
        d.event("say scatta selfie");
        // The camera is read while the screen is still open, so its shadow can be checked after
        // back.
        Camera camera = activitypicture.mostCurrent._camera._camera;
        assertTrue(d.event("back").contains("activity finished: activitypicture"));
        assertTrue(shadowOf(camera).isReleased());
        // Waiting past the whole countdown asks nothing, so no photo was taken.
        assertFalse(d.event("wait 8").contains("Accetti la foto?"));
        d.close();
    }
}
