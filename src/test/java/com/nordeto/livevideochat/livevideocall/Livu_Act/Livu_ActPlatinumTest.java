/*
 * Builds the subscription screen for seed user 1 and checks that its benefit slider has six pages
 * and can move to the last one. Pressing subscribe with no completed purchase must show a toast,
 * leave the subscribed flag false in preferences and keep the screen open.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.nordeto.livevideochat.livevideocall.Livu_Constnt.PreferenceClass;
import com.nordeto.livevideochat.livevideocall.R;
import com.nordeto.livevideochat.livevideocall.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Livu_ActPlatinumTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void pagesThroughSixBenefitsAndAnUnpaidSubscribeLeavesTheUserUnsubscribed() {
        TestServer.signIn(RuntimeEnvironment.getApplication(), 1, "alex", "male", 500);
        Livu_ActPlatinum vip = Robolectric.buildActivity(Livu_ActPlatinum.class).setup().get();
        ViewPager slider = vip.findViewById(R.id.vip_slider);

        assertEquals(6, slider.getAdapter().getCount());
        // Index 5 is the sixth and last page.
        slider.setCurrentItem(5);
        assertEquals(5, slider.getCurrentItem());

        vip.findViewById(R.id.btnSubscribe).performClick();
        // Runs queued main-thread work so the toast posted by the click exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Subscription not completed", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceClass.getBoolean(vip, "userSubscribed"));
        assertFalse(vip.isFinishing());
    }
}
