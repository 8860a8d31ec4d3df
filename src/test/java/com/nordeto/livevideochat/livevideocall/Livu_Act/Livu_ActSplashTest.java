/*
 * Signs in a stored user and starts the splash screen. It then checks that both static
 * interstitial fields are filled and that the next activity is the matching screen, with the
 * stored name and gender as extras.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.nordeto.livevideochat.livevideocall.TestServer;
import com.nordeto.livevideochat.livevideocall.Videocall.Livu_ActMatching;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Livu_ActSplashTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void loadsBothInterstitialsAndOpensMatchingAsTheStoredUser() {
        TestServer.signIn(RuntimeEnvironment.getApplication(), 1, "alex", "male", 500);
        // setup() runs create, start and resume before the asserts below read the results.
        Livu_ActSplash splash = Robolectric.buildActivity(Livu_ActSplash.class).setup().get();

        assertNotNull(Livu_ActSplash.FBinterstitialAd);
        assertNotNull(Livu_ActSplash.ADMOBInterstitialAd);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Livu_ActMatching.class.getName(), next.getComponent().getClassName());
        assertEquals("alex", next.getStringExtra("userName"));
        // The extra key is spelled userGnder, which is the same key the matching screen's test
        // sends.
        assertEquals("male", next.getStringExtra("userGnder"));
    }
}
