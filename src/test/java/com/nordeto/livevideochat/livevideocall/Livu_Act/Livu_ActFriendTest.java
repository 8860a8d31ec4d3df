/*
 * Drives the friends screen as seed user 4 against the test server. It covers the default list of
 * requests and friends, accepting and rejecting a received request, failures answered by the
 * server, and the following and followers tabs. Rows are found by their shown name after forcing a
 * layout. Each assertion that depends on a network reply first waits on a condition. Accept and
 * reject change server state, which the tests confirm by posting to the server directly rather
 * than by trusting the UI alone.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordeto.livevideochat.livevideocall.Livu_Modal.Livu_ModalFriend;
import com.nordeto.livevideochat.livevideocall.Livu_Pager.Livu_PagerFriend;
import com.nordeto.livevideochat.livevideocall.Livu_Pager.Livu_PagerFollower;
import com.nordeto.livevideochat.livevideocall.Livu_Pager.Livu_Pager_Following;
import com.nordeto.livevideochat.livevideocall.R;
import com.nordeto.livevideochat.livevideocall.TestServer;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Friends of seed user 4 (Liam): Noah's and Mia's requests to him, his own to Lucas; he follows Ethan, Noah follows him. */
@RunWith(RobolectricTestRunner.class)
public class Livu_ActFriendTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void signIn() {
        // Signs in before every test because each one builds a fresh activity that reads the
        // signed-in user.
        TestServer.signIn(RuntimeEnvironment.getApplication(), 4, "liam", "male", 50);
    }

    @After
    public void glide() {
        Glide.tearDown();
    }

    /** The row showing this name, once the list has laid it out (null when it is not in the list). */
    static View row(RecyclerView list, String name) {
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView n = list.getChildAt(i).findViewById(R.id.name);
            // contentEquals compares against the CharSequence itself, so the match works whether
            // the text is a String or a spanned type.
            if (n != null && name.contentEquals(n.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Measures and lays out at a fixed 1080 by 4000 pixel size so the list creates its child
     * views; it returns the same list so a call can be chained, as the profile test does.
     */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    static View rowOnceShown(RecyclerView list, String name) {
        // Waits until the row exists, then looks it up again, because the view found inside the
        // condition is not kept.
        TestServer.await(() -> row(list, name) != null, 10000);
        return row(list, name);
    }

    static boolean shown(View row, int id) {
        // Throws NullPointerException if the row lacks that id or the row itself is null, so
        // callers pass only rows they expect to find.
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A row for Zoe's request to Liam, which the server does not have (e.g. one withdrawn since the list loaded). */
    static ArrayList<Livu_ModalFriend> requestTheServerLacks() {
        // Gson builds the row from literal JSON so it matches the adapter's model type: a request
        // with sender 11 and receiver 4.
        return new Gson().fromJson("[{\"sprofileid\":11,\"rprofileid\":4,\"profileid\":11,\"name\":\"Zoe Laurent\",\"gender\":\"female\",\"about\":\"\",\"profilepic\":\"\"}]",
                new TypeToken<ArrayList<Livu_ModalFriend>>() {
                }.getType());
    }

    @Test
    public void acceptingAReceivedRequestMakesTheRowAFriend() {
        RecyclerView list = Robolectric.buildActivity(Livu_ActFriend.class).setup().get().findViewById(R.id.friend_list);
        View noah = rowOnceShown(list, "Noah Smith");
        assertTrue(shown(noah, R.id.nonFriendButton));
        assertFalse(shown(noah, R.id.friendButton));
        assertTrue(shown(row(list, "Lucas Garcia"), R.id.requestedText));

        noah.findViewById(R.id.aceeptRequest).performClick();
        // Fetches the row again inside the wait because the adapter may rebind or replace the view
        // after the server answers.
        TestServer.await(() -> shown(row(list, "Noah Smith"), R.id.friendButton), 10000);
        assertFalse(shown(row(list, "Noah Smith"), R.id.nonFriendButton));
        // Checks that the server's record of the request from 6 to 4 now has friendstatus 1, so
        // the change was stored and not only drawn.
        assertTrue(TestServer.post("/follower/GetAllFriends", "{\"profileid\":4}").matches(".*\"sprofileid\":6,\"rprofileid\":4,\"friendstatus\":1.*"));
    }

    @Test
    public void rejectRemovesTheRowOnlyAfterConfirmAndBlocksTheSender() {
        RecyclerView list = Robolectric.buildActivity(Livu_ActFriend.class).setup().get().findViewById(R.id.friend_list);
        rowOnceShown(list, "Mia Novak").findViewById(R.id.rejectRequest).performClick();
        // The first reject click only opens a confirm dialog; cancelling it must close the dialog
        // and leave the row in place.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.btnCancel).performClick();
        assertFalse(confirm.isShowing());
        assertNotNull(row(list, "Mia Novak"));

        row(list, "Mia Novak").findViewById(R.id.rejectRequest).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        // Only the confirm button removes the row, and only after the server replies.
        TestServer.await(() -> row(list, "Mia Novak") == null, 10000);
        // Reads the block list back from the server to show that rejecting also blocks the sender.
        assertTrue(TestServer.post("/follower/GetBlockList", "{\"profileid\":4}").contains("Mia Novak"));
    }

    @Test
    public void acceptOrRejectThatTheServerAnswersWithFailureClosesTheLoaderAndTheConfirm() {
        Livu_ActFriend activity = Robolectric.buildActivity(Livu_ActFriend.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.friend_list);
        rowOnceShown(list, "Noah Smith");
        // Swaps in an adapter over a request the server has no record of, so both accept and
        // reject get a failure answer.
        list.setAdapter(new Livu_PagerFriend(activity, requestTheServerLacks()));

        rowOnceShown(list, "Zoe Laurent").findViewById(R.id.aceeptRequest).performClick();
        // getLatestDialog, called right after the click, returns the loader shown while the
        // request runs.
        Dialog acceptLoader = ShadowDialog.getLatestDialog();
        TestServer.await(() -> !acceptLoader.isShowing(), 10000);

        row(list, "Zoe Laurent").findViewById(R.id.rejectRequest).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnConfirm).performClick();
        // The confirm dialog stays open while the loader shows. The wait then needs both to close,
        // and the row must stay because nothing changed.
        Dialog rejectLoader = ShadowDialog.getLatestDialog();
        assertTrue(rejectLoader.isShowing());
        TestServer.await(() -> !rejectLoader.isShowing() && !confirm.isShowing(), 10000);
        assertNotNull(row(list, "Zoe Laurent"));
    }

    @Test
    public void tabsShowTheFollowingAndTheFollowers() {
        Livu_ActFriend activity = Robolectric.buildActivity(Livu_ActFriend.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.friend_list);
        rowOnceShown(list, "Noah Smith");

        activity.findViewById(R.id.tabFollowing).performClick();
        View ethan = rowOnceShown(list, "Ethan Clark");
        // Each tab swaps in its own adapter class; the count of one item in each tab comes from
        // the seed.
        assertTrue(list.getAdapter() instanceof Livu_Pager_Following);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(shown(ethan, R.id.friendButton));

        activity.findViewById(R.id.tabFollowers).performClick();
        rowOnceShown(list, "Noah Smith");
        assertTrue(list.getAdapter() instanceof Livu_PagerFollower);
        assertEquals(1, list.getAdapter().getItemCount());
        // The following row must be gone, which shows the followers tab replaced the list instead
        // of adding to it.
        assertNull(row(list, "Ethan Clark"));
    }
}
