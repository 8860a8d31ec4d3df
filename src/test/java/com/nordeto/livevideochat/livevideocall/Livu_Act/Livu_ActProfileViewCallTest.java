/*
 * Covers calling from the profile screen. The locally stored coin count gates the call at 85, and
 * a call rejected over the socket shows a dialog on each open screen. The coin test shows that
 * below 85 only a recharge dialog appears and nothing reaches the server. At 85 the call starts
 * and both the local and server coins drop by 85. The rejection tests use a second socket acting
 * as user 9, and find each screen's dialog by the context it was built with.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.PreferenceClass;
import com.nordeto.livevideochat.livevideocall.OnetoOne.OneVideoCallUi;
import com.nordeto.livevideochat.livevideocall.R;
import com.nordeto.livevideochat.livevideocall.TestServer;

import io.socket.client.Socket;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A one-to-one call from the profile screen (user 10 calls 9): the 85-coin gate and the friend's rejection. */
@RunWith(RobolectricTestRunner.class)
public class Livu_ActProfileViewCallTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private static int serverCoins(int profileId) throws Exception {
        // Reads the coins from the server's profile reply, not from local preferences.
        return new JSONObject(TestServer.post("/user/GetProfileDetail", "{\"profileid\":" + profileId + "}")).getJSONObject("data").getInt("coins");
    }

    @Test
    public void callNeeds85StoredCoinsThenSpends85AndOpensTheCallAsCaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 84 is one below the gate, so the first click must be refused.
        TestServer.signIn(app, 10, "ethan", "male", 84);
        // Reads the server balance first so the spend can be checked as a difference, since other
        // tests may change it.
        int before = serverCoins(10);
        Intent open = new Intent(app, Livu_ActProfileView.class).putExtra("ProfileId", 9).putExtra("Status", "0").putExtra("Stars", "0");
        Livu_ActProfileView profile = Robolectric.buildActivity(Livu_ActProfileView.class, open).setup().get();

        profile.findViewById(R.id.btn_Videocall).performClick();
        Dialog low = ShadowDialog.getLatestDialog();
        // The dialog shows the local 84, which shows the gate reads the stored value.
        assertEquals("84", ((TextView) low.findViewById(R.id.myCoins)).getText().toString());
        low.findViewById(R.id.btnRecharge).performClick();
        Intent shop = shadowOf(profile).getNextStartedActivity();
        assertEquals(Livu_ActShop.class.getName(), shop.getComponent().getClassName());
        assertEquals("Chat", shop.getStringExtra("page"));

        // Raises only the local preference and leaves the server balance untouched, so the gate is
        // shown to check the stored count.
        PreferenceClass.putInt(profile, "personCoins", 85);
        profile.findViewById(R.id.btn_Videocall).performClick();
        // Waits because the call screen starts only after the server reply; peek leaves the intent
        // in place for the next line to take.
        TestServer.await(() -> shadowOf(profile).peekNextStartedActivity() != null, 10000);
        Intent call = shadowOf(profile).getNextStartedActivity();
        assertEquals(OneVideoCallUi.class.getName(), call.getComponent().getClassName());
        assertEquals("10", call.getStringExtra("profileid"));
        assertEquals("9", call.getStringExtra("friendid"));
        assertEquals("caller", call.getStringExtra("type"));
        // 85 minus the 85 spent leaves 0 locally.
        assertEquals(0, PreferenceClass.getInt(profile, "personCoins"));
        assertEquals(before - 85, serverCoins(10));  // one spend only: the click below 85 sent nothing
    }

    @Test
    public void friendsRejectionDialogClosesOnTheProfileAndHistoryScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.signIn(app, 10, "ethan", "male", 500);
        // Opens a socket as user 9 from which to send the rejection.
        Socket friend = TestServer.peer("9");
        Intent open = new Intent(app, Livu_ActProfileView.class).putExtra("ProfileId", 9).putExtra("Status", "0").putExtra("Stars", "0");
        // Both screens stay open at the same time, so one rejection must reach each of them.
        List<Activity> screens = Arrays.asList(Robolectric.buildActivity(Livu_ActProfileView.class, open).setup().get(),
                Robolectric.buildActivity(Livu_ActHistory.class).setup().get());
        // Sends the rejection for the call from 10 to 9, using the event's field names as written.
        friend.emit("rejectvideocall", new JSONObject().put("callerprofileid", "10").put("callrecieverprofileid", "9"));
        for (Activity screen : screens) {
            // Finds each screen's dialog separately, since both screens show one.
            TestServer.await(() -> dialogOf(screen) != null, 10000);
            Dialog rejected = dialogOf(screen);
            rejected.findViewById(R.id.btnClose).performClick();
            assertFalse(rejected.isShowing());
        }
        // Closes the extra socket so it does not stay connected for later tests.
        friend.close();
    }

    // Closed screens are off the app-wide socket: the rejection shows on the open history screen only.
    @Test
    public void closedProfileAndHistoryScreensShowNoRejection() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.signIn(app, 10, "ethan", "male", 500);
        Socket friend = TestServer.peer("9");
        Intent open = new Intent(app, Livu_ActProfileView.class).putExtra("ProfileId", 9).putExtra("Status", "0").putExtra("Stars", "0");
        // Each screen is destroyed right after setup, and is kept only to check that no dialog
        // attaches to it.
        List<Activity> closed = Arrays.asList(Robolectric.buildActivity(Livu_ActProfileView.class, open).setup().destroy().get(),
                Robolectric.buildActivity(Livu_ActHistory.class).setup().destroy().get());
        // The open history screen shows that the event was delivered, so the null checks below are
        // not just waiting on a late reply.
        Activity history = Robolectric.buildActivity(Livu_ActHistory.class).setup().get();
        friend.emit("rejectvideocall", new JSONObject().put("callerprofileid", "10").put("callrecieverprofileid", "9"));
        TestServer.await(() -> dialogOf(history) != null, 10000);
        for (Activity screen : closed) assertNull(dialogOf(screen));
        friend.close();
    }

    private static Dialog dialogOf(Activity screen) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == screen) return d;
        return null;
    }
}
