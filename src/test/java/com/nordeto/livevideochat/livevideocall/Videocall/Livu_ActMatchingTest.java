/*
 * Exercises the swipe-paged matching screen, where each pager page holds one call, against the
 * shared server. Extra phones from TestServer.peer ask for partners with createvideocallchannel.
 * open signs in and builds the activity, page and next reach pages and turn them, and peer returns
 * a live list of the events a phone hears. Each event is stored as text like "videocallstart
 * {...}", which has searches. Tests wait on socket events and on each page's callStatus text, and
 * every test uses its own user names and peer ids.
 */
package com.nordeto.livevideochat.livevideocall.Videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nordeto.livevideochat.livevideocall.Livu_Act.Livu_ActHistory;
import com.nordeto.livevideochat.livevideocall.Livu_Act.Livu_ActSplash;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_mApp;
import com.nordeto.livevideochat.livevideocall.R;
import com.nordeto.livevideochat.livevideocall.TestServer;

import io.socket.client.Socket;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app's matching screen against stubs/server; the other phones are TestServer peers. */
@RunWith(RobolectricTestRunner.class)
public class Livu_ActMatchingTest {
    /**
     * SDP text the peers send as an answer, and in one test as an offer.
     */
    private static final String ANSWER = "v=0\r\nm=video 9 UDP/TLS/RTP/SAVPF 96\r\na=msid:peer peervideo\r\n";
    /**
     * Kept so that leave can disconnect every phone after the test.
     */
    private final List<Socket> peers = new ArrayList<>();
    private ActivityController<Livu_ActMatching> controller;

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @After
    public void leave() {
        // controller is null when a test has already destroyed its activity.
        if (controller != null) controller.pause().stop().destroy();
        for (Socket s : peers) s.disconnect();
    }

    @Test
    public void pairsWithAStrangerAndShowsTheirStream() throws Exception {
        AtomicBoolean appWaits = new AtomicBoolean();
        // once removes the listener after the first nouser, which tells the app it is waiting for
        // a partner.
        Livu_mApp.socket.once("nouser", a -> appWaits.set(true));
        View page = open("vm1-alex", 0);
        TestServer.await(appWaits::get, 10000);

        // An empty last means there is no earlier partner to avoid.
        List<String> bob = peer("9401", "vm1-bob", "");
        TestServer.await(() -> has(bob, "videomessage", "\"offer\"") && has(bob, "videomessage", "candidate"), 10000);
        // The peer is told it is not the creator, so the app is the side that sends the offer.
        assertTrue(has(bob, "videocallstart", "\"iscreator\":false"));
        // The app's offer must contain this msid line.
        assertTrue(has(bob, "videomessage", "a=msid:102 100"));
        assertEquals(View.GONE, remote(page).getVisibility()); // shown by the stream, not by the pairing
        // Answering as the peer is what must make the remote view appear.
        peers.get(0).emit("videomessage", new JSONObject().put("type", "answer").put("sdp", ANSWER));

        TestServer.await(() -> remote(page).getVisibility() == View.VISIBLE, 10000);
        assertEquals("vm1-bob", status(page));
        assertEquals("vm1-bob", controller.get().getLastRemoteUser());
    }

    @Test
    public void onlyTheCreatorOffersAndTheOtherSideAnswers() throws Exception {
        // Here the peer waits first, and when the app joins, the peer is the creator.
        List<String> bob = peer("9402", "vm2-bob", "");
        TestServer.await(() -> has(bob, "nouser", ""), 10000);
        View page = open("vm2-alex", 0);
        TestServer.await(() -> has(bob, "videocallstart", "\"iscreator\":true"), 10000);

        // The peer offers, reusing ANSWER's text as its sdp. The app must reply with an answer and
        // never send an offer of its own.
        peers.get(0).emit("videomessage", new JSONObject().put("type", "offer").put("sdp", ANSWER));
        TestServer.await(() -> has(bob, "videomessage", "\"answer\"") && remote(page).getVisibility() == View.VISIBLE, 10000);
        assertFalse(has(bob, "videomessage", "\"offer\""));
    }

    @Test
    public void findNextEndsThePairForThePartner() throws Exception {
        List<String> bob = peer("9403", "vm3-bob", "");
        TestServer.await(() -> has(bob, "nouser", ""), 10000);
        View page = open("vm3-alex", 0);
        TestServer.await(() -> "vm3-bob".equals(status(page)), 10000);

        // Turning to page 1 must end the pair held on page 0 for its partner.
        next(1);
        TestServer.await(() -> has(bob, "videocallend", ""), 10000);
        List<String> carol = peer("9404", "vm3-carol", "");
        View page1 = page(1);
        TestServer.await(() -> "vm3-carol".equals(status(page1)), 10000);
        // When the partner sends findnext, page 1 must show partner_left.
        peers.get(1).emit("findnext", new JSONObject().put("username", "vm3-carol"));
        String left = page1.getContext().getString(R.string.partner_left);
        TestServer.await(() -> left.equals(status(page1)), 10000);
        assertEquals("vm3-bob", status(page)); // the released page ignores later events
    }

    @Test
    public void theNextPageIsNotPairedAgainWithTheLastPartner() throws Exception {
        List<String> bob = peer("9405", "vm4-bob", "");
        TestServer.await(() -> has(bob, "nouser", ""), 10000);
        View page = open("vm4-alex", 0);
        TestServer.await(() -> "vm4-bob".equals(status(page)), 10000);
        AtomicBoolean appWaits = new AtomicBoolean();
        Livu_mApp.socket.once("nouser", a -> appWaits.set(true));
        // appWaits shows that the app asked for a partner again after leaving the last one.
        next(1);
        TestServer.await(() -> has(bob, "videocallend", "") && appWaits.get(), 10000);

        // Cleared so that only events after the new request count.
        bob.clear();
        // The old partner asks again and must be left waiting rather than paired with the app.
        ask(peers.get(0), "vm4-bob", "");
        TestServer.await(() -> has(bob, "nouser", ""), 10000);
        List<String> carol = peer("9406", "vm4-carol", "");
        // A new phone gets the app instead, and the old partner never gets a videocallstart.
        TestServer.await(() -> has(carol, "videocallstart", "vm4-alex"), 10000);
        assertFalse(has(bob, "videocallstart", ""));
    }

    @Test
    public void historyFinishesTheMatchingScreenSoItsHomeLeavesOnlyOne() throws Exception {
        // The matching screen is built from the intent the splash screen starts, the same path the
        // app takes.
        TestServer.signIn(RuntimeEnvironment.getApplication(), 1, "vm5-alex", "male", 500);
        Livu_ActSplash splash = Robolectric.buildActivity(Livu_ActSplash.class).setup().get();
        controller = Robolectric.buildActivity(Livu_ActMatching.class, shadowOf(splash).getNextStartedActivity()).setup();
        page(0).findViewById(R.id.btnHistory).performClick();
        // Opening history must finish the matching screen.
        assertTrue(controller.get().isFinishing());
        Intent history = shadowOf(controller.get()).getNextStartedActivity();
        controller.pause().stop().destroy();  // as the system does with a finishing activity
        controller = null;
        Livu_ActHistory h = Robolectric.buildActivity(Livu_ActHistory.class, history).setup().get();
        h.findViewById(R.id.home).performClick();
        // Waits until the history screen has started its next activity.
        TestServer.await(() -> shadowOf(h).peekNextStartedActivity() != null, 10000);
        controller = Robolectric.buildActivity(Livu_ActMatching.class, shadowOf(h).getNextStartedActivity()).setup();

        List<String> bob = peer("9407", "vm5-bob", "");
        TestServer.await(() -> has(bob, "videomessage", "candidate"), 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Exactly one offer is expected, since a second would mean an earlier matching screen
        // still made calls.
        assertEquals(1, bob.stream().filter(g -> g.startsWith("videomessage ") && g.contains("\"offer\"")).count());
    }

    @Test
    public void aBackwardDragLeavesThePagerOnItsCall() throws Exception {
        View page = open("vm6-alex", 0);
        SwipePageCalling pager = controller.get().findViewById(R.id.match_preview_viewpager);
        TestServer.await(() -> pager.getWidth() > 0, 10000);
        // Drags from 90% to 10% of the width, a forward swipe that moves from page 0 to page 1.
        drag(pager, 0.9f, 0.1f);
        assertEquals(1, pager.getCurrentItem());
        List<String> bob = peer("9408", "vm6-bob", "");
        View page1 = page(1);
        TestServer.await(() -> "vm6-bob".equals(status(page1)), 10000);

        // A backward drag must leave the pager on page 1, and that page keeps its partner.
        drag(pager, 0.1f, 0.9f);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("vm6-bob", status(page1));
    }

    @Test
    public void aTurnedPhoneGoesOnMatchingOnTheCurrentPage() throws Exception {
        open("vm7-alex", 0);
        next(1);
        // Copies the current configuration and changes only the orientation.
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape).visible();  // the recreated window is shown, which lays out the restored pages

        List<String> bob = peer("9409", "vm7-bob", "");
        View page1 = page(1);
        TestServer.await(() -> has(bob, "videomessage", "\"offer\"") && "vm7-bob".equals(status(page1)), 10000);
        next(2);  // the restored page leaves its partner as the next one starts
        TestServer.await(() -> has(bob, "videocallend", ""), 10000);
    }

    @Test
    public void aBackwardPageChangeLeavesThePartnerAndMatchesAgain() throws Exception {
        View page = open("vm8-alex", 0);
        next(1);
        List<String> bob = peer("9410", "vm8-bob", "");
        View page1 = page(1);
        TestServer.await(() -> "vm8-bob".equals(status(page1)), 10000);

        next(0);  // as the pager's arrow keys do
        TestServer.await(() -> has(bob, "videocallend", ""), 10000);
        peer("9411", "vm8-carol", "");
        TestServer.await(() -> "vm8-carol".equals(status(page)), 10000);
        assertEquals("vm8-bob", status(page1));  // the page left ignores later events
        assertEquals(1, Livu_mApp.socket.listeners("videomessage").size());  // the earlier clients' are gone
    }

    /** A touch drag across the pager from one fraction of its width to another. */
    private static void drag(View pager, float from, float to) {
        // Every event shares t as its down time, and each step is 20 ms later.
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from * pager.getWidth(), y, 0));
        for (int i = 1; i <= 5; i++) {
            // Five equal steps. On a 480 px pager, going from 0.9 to 0.1 starts at 432 and moves
            // to 355.2, 278.4, 201.6, 124.8 and 48.
            float x = (from + (to - from) * i / 5) * pager.getWidth();
            // The fifth step is UP, which ends the gesture.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, i < 5 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View open(String userName, int position) {
        // The stored profile is 1 whatever userName is. The screen reads userName and userGnder
        // from the intent.
        TestServer.signIn(RuntimeEnvironment.getApplication(), 1, "alex", "male", 500);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Livu_ActMatching.class)
                .putExtra("userName", userName).putExtra("userGnder", "male");
        controller = Robolectric.buildActivity(Livu_ActMatching.class, intent).setup();
        return page(position);
    }

    private View page(int position) {
        SwipePageCalling pager = controller.get().findViewById(R.id.match_preview_viewpager);
        // Returns the view of the fragment the adapter registered at that position.
        return ((Livu_ActMatching.CallingPagerAdapter) pager.getAdapter()).getRegisteredFragment(position).getView();
    }

    private void next(int position) {
        SwipePageCalling pager = controller.get().findViewById(R.id.match_preview_viewpager);
        // A programmatic page change rather than a touch drag.
        pager.setCurrentItem(position);
    }

    /** A second phone asking for a partner; returns the events it receives. */
    private List<String> peer(String id, String userName, String last) throws Exception {
        Socket s = TestServer.peer(id);
        peers.add(s);
        List<String> got = new CopyOnWriteArrayList<>();
        for (String ev : new String[]{"nouser", "videocallstart", "videomessage", "videocallend"}) {
            // Stored as the event name, a space and the first argument as a string, which has
            // matches by prefix and by substring.
            s.on(ev, a -> got.add(ev + " " + a[0]));
        }
        ask(s, userName, last);
        return got;
    }

    private static void ask(Socket s, String userName, String last) throws Exception {
        // Peers always ask as female. lastConnectedUser names a partner that the last-partner test
        // shows is not paired again.
        s.emit("createvideocallchannel", new JSONObject().put("username", userName).put("gender", "female").put("lastConnectedUser", last));
    }

    private static boolean has(List<String> got, String event, String part) {
        // The space after the name keeps one event name from matching a longer one that starts
        // with it.
        for (String g : got) if (g.startsWith(event + " ") && g.contains(part)) return true;
        return false;
    }

    private static String status(View page) {
        return ((TextView) page.findViewById(R.id.callStatus)).getText().toString();
    }

    private static View remote(View page) {
        return page.findViewById(R.id.remote_video_view);
    }
}
