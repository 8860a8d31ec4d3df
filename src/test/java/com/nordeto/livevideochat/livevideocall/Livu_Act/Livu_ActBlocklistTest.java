/*
 * Drives the block list against TestServer as seed user 5, using row helpers shared with
 * Livu_ActFriendTest. The first test unblocks the only row and checks three places: the list
 * empties to its noData view, the friend screen shows that person with friendButton visible, and a
 * newly built block list also loads empty, so the server kept the change. The second swaps in an
 * adapter over requestTheServerLacks so the click meets a failure reply, then checks that the
 * loader still closes and the row stays.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Act;

import static com.nordeto.livevideochat.livevideocall.Livu_Act.Livu_ActFriendTest.requestTheServerLacks;
import static com.nordeto.livevideochat.livevideocall.Livu_Act.Livu_ActFriendTest.row;
import static com.nordeto.livevideochat.livevideocall.Livu_Act.Livu_ActFriendTest.rowOnceShown;
import static com.nordeto.livevideochat.livevideocall.Livu_Act.Livu_ActFriendTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nordeto.livevideochat.livevideocall.Livu_Pager.Livu_PagerBlockList;
import com.nordeto.livevideochat.livevideocall.R;
import com.nordeto.livevideochat.livevideocall.TestServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Block list of seed user 5 (Emma): her rejected request from Ethan. */
@RunWith(RobolectricTestRunner.class)
public class Livu_ActBlocklistTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @After
    public void glide() {
        Glide.tearDown();
    }

    @Test
    public void unblockingTheLastRowShowsTheEmptyStateAndMakesThemFriends() {
        TestServer.signIn(RuntimeEnvironment.getApplication(), 5, "emma", "female", 800);
        Livu_ActBlocklist activity = Robolectric.buildActivity(Livu_ActBlocklist.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.block_list);
        View noData = activity.findViewById(R.id.noData);
        View ethan = rowOnceShown(list, "Ethan Clark");
        // Before the click, exactly one row is listed and the empty view is hidden.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, noData.getVisibility());

        ethan.findViewById(R.id.switch_button).performClick();
        // The unblock answer comes back asynchronously, so this polls for up to 10000; the adapter
        // count is checked only afterwards.
        TestServer.await(() -> noData.getVisibility() == View.VISIBLE, 10000);
        assertEquals(0, list.getAdapter().getItemCount());

        // A new friend screen loads its own list from the server, so this checks the server's
        // state, not the block list's.
        RecyclerView friends = Robolectric.buildActivity(Livu_ActFriend.class).setup().get().findViewById(R.id.friend_list);
        assertTrue(shown(rowOnceShown(friends, "Ethan Clark"), R.id.friendButton));

        Livu_ActBlocklist again = Robolectric.buildActivity(Livu_ActBlocklist.class).setup().get();
        TestServer.await(() -> again.findViewById(R.id.noData).getVisibility() == View.VISIBLE, 10000);
        assertNull(row(again.findViewById(R.id.block_list), "Ethan Clark"));
    }

    @Test
    public void unblockThatTheServerAnswersWithFailureClosesTheLoader() {
        TestServer.signIn(RuntimeEnvironment.getApplication(), 5, "emma", "female", 800);
        Livu_ActBlocklist activity = Robolectric.buildActivity(Livu_ActBlocklist.class).setup().get();
        // Right after setup the newest dialog is the list's own loader; waiting for it to close
        // ends the first load before the adapter is replaced.
        Dialog listLoader = ShadowDialog.getLatestDialog();
        TestServer.await(() -> !listLoader.isShowing(), 10000);
        RecyclerView list = activity.findViewById(R.id.block_list);
        // The replacement adapter lists a request the server does not have, so unblocking it gets
        // a failure reply.
        list.setAdapter(new Livu_PagerBlockList(activity, requestTheServerLacks()));

        rowOnceShown(list, "Zoe Laurent").findViewById(R.id.switch_button).performClick();
        Dialog loader = ShadowDialog.getLatestDialog();
        // The click puts up a second loader at once.
        assertTrue(loader.isShowing());
        TestServer.await(() -> !loader.isShowing(), 10000);
        // After the failure reply the row is still listed.
        assertNotNull(row(list, "Zoe Laurent"));
    }
}
