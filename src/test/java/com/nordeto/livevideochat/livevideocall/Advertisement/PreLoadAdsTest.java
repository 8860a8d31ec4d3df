/*
 * Exercises both ad helpers when no ad is available. A splash launch runs first. Then FBPreLoadAds
 * opens the target screen at once, and the two NoActivityPreLoadAds calls differ only in whether
 * the host activity finishes. One events list is shared by both listeners, so the last assertion
 * also proves that each of the three calls reported onAllEmpty exactly once and nothing else.
 */
package com.nordeto.livevideochat.livevideocall.Advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.nordeto.livevideochat.livevideocall.Livu_Act.Livu_ActPlatinum;
import com.nordeto.livevideochat.livevideocall.Livu_Act.Livu_ActShop;
import com.nordeto.livevideochat.livevideocall.Livu_Act.Livu_ActSplash;
import com.nordeto.livevideochat.livevideocall.TestServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** With ad services that never fill, each helper goes straight to its "no ad" branch. */
@RunWith(RobolectricTestRunner.class)
public class PreLoadAdsTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void withNoAdFbOpensTheNextScreenAndNoActivityFinishesOnlyInItsFirstForm() {
        TestServer.signIn(RuntimeEnvironment.getApplication(), 1, "alex", "male", 500);
        Activity splash = Robolectric.buildActivity(Livu_ActSplash.class).setup().get();
        // Robolectric keeps started intents in one queue for the application, so the splash's
        // intent is removed here; otherwise the later check on screen would read it instead of the
        // shop intent.
        shadowOf(splash).getNextStartedActivity();
        // Runs whatever the splash posted to the main looper before any ad helper is called.
        shadowOf(Looper.getMainLooper()).idle();
        Activity screen = Robolectric.buildActivity(Livu_ActPlatinum.class).setup().get();
        List<String> events = new ArrayList<>();

        new FBPreLoadAds().ShowIntertistialAds(screen, Livu_ActShop.class, new FBPreLoadAds.OnIntertistialAdsListner() {
            public void onAdsLoaded() { events.add("loaded"); }
            public void onAdsFailedToLoad(int errorCode) { events.add("failed"); }
            public void onAdClicked() { events.add("clicked"); }
            public void onLoggingImpression() { events.add("impression"); }
            public void onAdsDismissed() { events.add("dismissed"); }
            public void onAllEmpty() { events.add("allEmpty"); }
        });
        // The newest dialog is the one the helper put up: it was shown and already dismissed by
        // the time the call returned.
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(ShadowDialog.getShownDialogs().contains(hud));
        assertFalse(hud.isShowing());
        // The shop screen is started during the call itself, with no ad before it.
        assertEquals(Livu_ActShop.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        NoActivityPreLoadAds.OnIntertistialAdsListner none = new NoActivityPreLoadAds.OnIntertistialAdsListner() {
            public void onAdsLoaded() { events.add("loaded"); }
            public void onAdsFailedToLoad(int errorCode) { events.add("failed"); }
            public void onAdClicked() { events.add("clicked"); }
            public void onLoggingImpression() { events.add("impression"); }
            public void onAdsDismissed() { events.add("dismissed"); }
            public void onAllEmpty() { events.add("allEmpty"); }
        };
        new NoActivityPreLoadAds().FBFBShowIntertistialAds1(screen, none);
        // The looper is idled before each check so work the helper posts has run.
        shadowOf(Looper.getMainLooper()).idle();
        // The "1" form leaves the host open; the other form finishes it, and neither starts
        // another screen.
        assertFalse(screen.isFinishing());
        new NoActivityPreLoadAds().FBFBShowIntertistialAds(screen, none);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(Arrays.asList("allEmpty", "allEmpty", "allEmpty"), events);
    }
}
