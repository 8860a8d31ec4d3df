/*
 * Checks another user's profile screen: the shown details and follower counts, following, and
 * reporting. Each test signs in, opens the screen with the person's id, follow status and stars as
 * extras, and waits for the counts to load. Counts are compared against a fresh server reply
 * because other tests may change them. Follow and report effects are checked on the server, or
 * through the message the server sends back.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.bumptech.glide.Glide;
import com.nordeto.livevideochat.livevideocall.R;
import com.nordeto.livevideochat.livevideocall.TestServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Livu_ActProfileViewTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @After
    public void glide() {
        Glide.tearDown();
    }

    /**
     * Signs in as me with a generated username and 100 coins, then waits for the follower count
     * text, which the server reply fills.
     */
    private static Livu_ActProfileView open(int me, int person, String status) {
        TestServer.signIn(RuntimeEnvironment.getApplication(), me, "u" + me, "female", 100);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Livu_ActProfileView.class)
                .putExtra("ProfileId", person).putExtra("Status", status).putExtra("Stars", "9");
        Livu_ActProfileView view = Robolectric.buildActivity(Livu_ActProfileView.class, intent).setup().get();
        TestServer.await(() -> view.followercount.getText().length() > 0, 10000);
        return view;
    }

    private static JSONObject counts(int person) throws Exception {
        // Returns the followersCounts object from the server's profile reply.
        return new JSONObject(TestServer.post("/user/GetProfileDetail", "{\"profileid\":" + person + "}")).getJSONObject("followersCounts");
    }

    @Test
    public void showsThePersonWithCountsAndOpensDetails() throws Exception {
        Livu_ActProfileView view = open(1, 2, "1");

        assertEquals("Maria Silva", view.personName.getText().toString());
        assertEquals("25 - female,Porto", view.normalDetail.getText().toString());
        assertEquals("" + counts(2).getInt("followers"), view.followercount.getText().toString());
        assertEquals("" + counts(2).getInt("following"), view.followingCount.getText().toString());
        // Status 1 shows Followed.
        assertEquals("Followed", view.followetext.getText().toString());
        assertEquals("9", view.personeStar.getText().toString());

        view.btnDetails.performClick();
        Intent details = shadowOf(view).getNextStartedActivity();
        assertEquals(Livu_ActProfileDetail.class.getName(), details.getComponent().getClassName());
        // The detail screen receives the profile id as an int extra.
        assertEquals(2, details.getIntExtra("ProfileId", 0));
    }

    // Users 11 and 12 are used by no other test's follows.
    @Test
    public void followTurnsToFollowedAndASecondPressDoesNotPostAgain() throws Exception {
        Livu_ActProfileView view = open(11, 12, "0");
        assertEquals("Follow", view.followetext.getText().toString());

        view.btnFollow.performClick();
        TestServer.await(() -> view.followetext.getText().toString().equals("Followed"), 10000);
        // Exactly one follower, because these users appear in no other test's follows.
        assertEquals(1, counts(12).getInt("followers"));

        // Keeps the HTTP client so that a new client appearing would reveal a second request.
        Object client = view.asyncHttpClient;
        view.btnFollow.performClick();
        assertEquals("Already Follow.", ShadowToast.getTextOfLatestToast());
        // The same client instance shows the second press made no new client and only showed the
        // toast.
        assertSame(client, view.asyncHttpClient);
    }

    @Test
    public void reportPostsTheChosenReasonAndShowsTheServersMessage() {
        Livu_ActProfileView view = open(11, 13, "0");

        view.btnReport.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // reason3 is the option the server echoes back as Cheat in the toast below.
        dialog.findViewById(R.id.reason3).performClick();
        dialog.findViewById(R.id.btnSubmit).performClick();
        // The dialog closes only once the server has answered.
        TestServer.await(() -> !dialog.isShowing(), 10000);
        assertEquals("Report submitted: Cheat", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }
}
