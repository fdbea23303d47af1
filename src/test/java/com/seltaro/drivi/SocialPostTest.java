/*
 * Walks voice sharing through one Device. The unbought selfie is refused, and a post with no
 * network enabled is refused. Twitter is then switched on in settings and a post goes through.
 * Last, a post to an unreachable endpoint offers a retry.
 */
package com.seltaro.drivi;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Voice social post (none connected, posted, failed and retried), and the selfie's purchase gate: unbought, the selfie is refused. One app run: the app keeps static state. */
@RunWith(RobolectricTestRunner.class)
public class SocialPostTest {
    private Device d;

    /**
     * Says the phrase and checks that every expected text is in the output; unlike ScreenSteps.ev,
     * it does not check for a crash.
     */
    private void says(String phrase, String... expected) {
        String o = d.event("say " + phrase);
        for (String e : expected)
            assertTrue(o, o.contains(e));
    }

    @Test
    public void postGoesToTheConnectedNetworksAndUnboughtSelfieIsRefused() throws Exception {
        d = new Device();
        d.launch();
        d.event("tap imvstart");
        says("ok drivi");
        says("scatta selfie", "speak: Funzione non abilitata. Controlla le impostazioni", "listening");
        // The picture screen never appears in the Device's output.
        assertTrue(!d.output().contains("activitypicture"));

        says("ok drivi");
        says("condividi stato", "PROMPT=Pronuncia il post");
        says("bella giornata", "speak: Nessun social network abilitato. Controlla le impostazioni", "listening");

        for (String e : new String[] {"tap imlogo", "tap Impostazioni", "tap swtwitter", "back"})
            d.event(e);
        says("ok drivi");
        says("condividi", "PROMPT=Pronuncia il post");
        says("bella giornata", "post: /twitter/tweet status=bella giornata", "speak: Post condiviso su Twitter", "listening");

        // the network is down: retry offered; Si asks for the post again
        String endpoint = System.getProperty("social.endpoint");
        // Port 0 picks a free port; the socket closes when the try ends, leaving nothing listening
        // there, so the post fails.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty("social.endpoint", "http://127.0.0.1:" + closed.getLocalPort());
        }
        says("ok drivi");
        says("condividi stato");
        says("piove", "speak: Problemi in condivisione. Vuoi riprovare?", "PROMPT=Vuoi riprovare?");
        // The endpoint is put back before Si, so the retried post reaches it.
        System.setProperty("social.endpoint", endpoint);
        says("si", "PROMPT=Pronuncia il post");
        says("ancora", "post: /twitter/tweet status=ancora", "speak: Post condiviso su Twitter");
        d.close();
    }
}
