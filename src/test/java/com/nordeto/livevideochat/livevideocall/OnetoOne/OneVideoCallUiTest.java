/*
 * Drives the one-to-one call screen as caller user 9, while a second socket from TestServer.peer
 * plays user 10. That peer accepts or rejects the call request and answers any SDP offer. It also
 * records every videostream, chat and end-call event it hears in heard. Each test builds the
 * screen through call or connected, then clicks views and waits with TestServer.await for an
 * effect on the peer or the screen. call sets peer and controller for every test, and tearDown
 * closes peer, so each test must go through call.
 */
package com.nordeto.livevideochat.livevideocall.OnetoOne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nordeto.livevideochat.livevideocall.Livu_Act.Livu_ActShop;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_mApp;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.PreferenceClass;
import com.nordeto.livevideochat.livevideocall.R;
import com.nordeto.livevideochat.livevideocall.TestServer;

import io.socket.client.Socket;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The app calls as user 9; a second socket answers as user 10's phone. */
@RunWith(RobolectricTestRunner.class)
public class OneVideoCallUiTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Socket callbacks add to this list off the test thread while await reads it, hence the
     * copy-on-write list. It belongs to the test instance, so each test starts with it empty.
     */
    private final List<JSONObject> heard = new CopyOnWriteArrayList<>();
    private Socket peer;
    private ActivityController<OneVideoCallUi> controller;

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @After
    public void tearDown() {
        peer.close();
        Glide.tearDown();
    }

    /**
     * Builds an object from alternating key and value arguments, so json("type", "answer") gives
     * {"type":"answer"}. The checked exception from put becomes unchecked, so the method can be
     * used inside socket lambdas.
     */
    private static JSONObject json(Object... kv) {
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
            return o;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** User 9 calls 10; the peer accepts (or rejects) the request and answers the offer. */
    private OneVideoCallUi call(boolean accept) {
        TestServer.signIn(app, 9, "mia", "female", 60);
        // peer() blocks until the server has routed profile 10 to this socket, so the screen's
        // request can reach it.
        peer = TestServer.peer("10");
        // This recording handler and the answering one below both run on videostream, so an offer
        // is both recorded and answered.
        for (String ev : new String[]{"videostream", "chatmessagesreceived", "endvideocall"})
            peer.on(ev, a -> heard.add(json("event", ev, "data", a[0])));
        // Accepting names 9 as caller and 10 as receiver, while rejecting sends the two ids the
        // other way round.
        peer.on("requestforvideocall", a -> peer.emit(accept ? "acceptvideocall" : "rejectvideocall",
                accept ? json("callerprofileid", "9", "callrecieverprofileid", "10") : json("callerprofileid", "10", "callrecieverprofileid", "9")));
        peer.on("videostream", a -> {
            // Only an offer gets an answer. Candidates are only recorded.
            if (((JSONObject) a[0]).optString("type").equals("offer"))
                peer.emit("videostream", json("type", "answer", "sdp", "v=0\r\nm=video 9 UDP/TLS/RTP/SAVPF 96\r\na=msid:s10 v10\r\n", "profileid", "10", "friendid", "9"));
        });
        Intent intent = new Intent(app, OneVideoCallUi.class).putExtra("profileid", "9").putExtra("friendid", "10").putExtra("type", "caller");
        // The controller is kept so a test can later pause, stop and destroy this same activity.
        controller = Robolectric.buildActivity(OneVideoCallUi.class, intent).setup();
        return controller.get();
    }

    private OneVideoCallUi connected() {
        OneVideoCallUi call = call(true);
        // Waits up to 10 s for the remote surface to be shown, which these tests take as the call
        // being connected.
        TestServer.await(() -> call.findViewById(R.id.remote_gl_surface_view).getVisibility() == View.VISIBLE, 10000);
        return call;
    }

    /** The shown dialog built on this activity (earlier tests' call screens still hear the socket). */
    private static Dialog dialogOf(OneVideoCallUi call) {
        // A dialog's context wraps the activity, so the match is made on its base context. Returns
        // null when no showing dialog belongs to this screen, and await treats that as not yet.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == call) return d;
        return null;
    }

    private boolean peerHeard(String event, String key, String value) {
        // Expects each recorded payload to be a JSON object, and a missing key never matches a
        // non-empty value.
        return heard.stream().anyMatch(h -> h.optString("event").equals(event) && h.optJSONObject("data").optString(key).equals(value));
    }

    @Test
    public void requestAcceptedShowsRemoteStreamAndEndHangsUpBothSides() {
        OneVideoCallUi call = connected();
        assertEquals(View.VISIBLE, call.findViewById(R.id.aftercall).getVisibility());
        assertEquals(View.GONE, call.findViewById(R.id.beforeCall).getVisibility());
        TestServer.await(() -> ((TextView) call.findViewById(R.id.nickName)).getText().toString().equals("Ethan"), 10000);
        // Waiting for a candidate makes sure the connection has begun before the hang-up is
        // tested.
        TestServer.await(() -> peerHeard("videostream", "type", "candidate"), 10000);
        call.findViewById(R.id.end_call).performClick();
        assertTrue(call.isFinishing());
        // The hang-up must reach the peer with user 9 named as caller.
        TestServer.await(() -> peerHeard("endvideocall", "callerprofileid", "9"), 10000);
    }

    @Test
    public void anEndedCallLetsGoOfCameraAudioTimerAndSocketListeners() throws Exception {
        // Counted before the call, so the last assert shows the screen removes exactly the
        // listeners it added.
        int listening = Livu_mApp.socket.listeners("endvideocall").size();
        OneVideoCallUi call = connected();
        // The capturer is read by reflection before ending, so the same object can be inspected
        // after the end button.
        Object camera = ReflectionHelpers.getField(call, "videoCapturer");
        call.findViewById(R.id.end_call).performClick();
        // capturing is a private field of the capturer, and false shows the camera was stopped.
        assertFalse(ReflectionHelpers.<Boolean>getField(camera, "capturing"));
        // Shows the audio mode is back to normal after the hang-up.
        assertEquals(AudioManager.MODE_NORMAL, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getMode());

        // performClick only finishes the activity, so pause and stop are driven by hand here.
        controller.pause().stop();
        TextView duration = call.findViewById(R.id.callDuration);
        String shown = duration.getText().toString();
        // Sleeps just over a second of real time, so a per-second tick, if still scheduled, would
        // run on the following idle.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, duration.getText().toString());  // a stopped screen's timer no longer ticks
        controller.destroy();
        // After destroy, the endvideocall listener count must be back to the one read at the
        // start.
        assertEquals(listening, Livu_mApp.socket.listeners("endvideocall").size());
    }

    @Test
    public void chatMessagesGoBothWaysInTheCallsRoom() {
        OneVideoCallUi call = connected();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));  // the screen joins the chat room 3 s after connecting
        // The screen's roomid is reused as chatroomid, so the peer's messages target the same
        // room.
        TestServer.await(() -> call.roomid != null, 10000);
        String room = call.roomid;
        // Type msg carries text, while type gs below carries an image name that is shown as a
        // sticker.
        peer.emit("chatmessages", json("chatprofileid", "10", "chatrecieverprofileid", "9", "chatmessage", "hi mia", "chatroomid", room, "type", "msg"));
        TestServer.await(() -> call.MessageList.size() == 1, 10000);
        assertEquals("hi mia", call.MessageList.get(0).getMsg());
        peer.emit("chatmessages", json("chatprofileid", "10", "chatrecieverprofileid", "9", "chatmessage", "rose.png", "chatroomid", room, "type", "gs"));
        // Counting rendered rows makes sure the second row's view exists for the sticker check.
        TestServer.await(() -> call.messageList.getChildCount() == 2, 10000);
        assertEquals(View.VISIBLE, call.messageList.getChildAt(1).findViewById(R.id.stickerImagereciver).getVisibility());

        // Opens the chat input before the message box and send button are used.
        call.findViewById(R.id.chatModual).performClick();
        ((TextView) call.findViewById(R.id.messageTextBox)).setText("hello ethan");
        call.findViewById(R.id.btnSend).performClick();
        TestServer.await(() -> peerHeard("chatmessagesreceived", "chatmessage", "hello ethan"), 10000);
        assertTrue(peerHeard("chatmessagesreceived", "chatroomid", room));
        // Three entries: the two received messages plus the one just sent, so sending also adds a
        // local entry.
        assertEquals(3, call.MessageList.size());
    }

    @Test
    public void rejectedRequestShowsItsDialogWhoseCloseLeavesNoSignallingForTheRedial() {
        // The first screen is rejected. Closing its dialog must finish it without leaving handlers
        // that act on the second call.
        OneVideoCallUi rejected = call(false);
        TestServer.await(() -> dialogOf(rejected) != null, 10000);
        dialogOf(rejected).findViewById(R.id.btnClose).performClick();
        assertTrue(rejected.isFinishing());

        // The rejecting peer also writes to heard and would reject again, so it is closed before
        // call() makes a new peer.
        peer.close();
        OneVideoCallUi call = connected();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));  // the screen joins the chat room 3 s after connecting
        TestServer.await(() -> call.roomid != null, 10000);
        peer.emit("chatmessages", json("chatprofileid", "10", "chatrecieverprofileid", "9", "chatmessage", "again", "chatroomid", call.roomid, "type", "msg"));
        TestServer.await(() -> !call.MessageList.isEmpty(), 10000);
        call.findViewById(R.id.end_call).performClick();
        TestServer.await(() -> peerHeard("endvideocall", "callerprofileid", "9"), 10000);
        // Gives any handlers left by the first screen time to act before the counts are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // One message, one offer and one end event are expected; a second of any would mean the
        // rejected screen still reacted.
        assertEquals(1, call.MessageList.size());
        assertEquals(1, heard.stream().filter(h -> h.optString("event").equals("videostream") && h.optJSONObject("data").optString("type").equals("offer")).count());
        assertEquals(1, heard.stream().filter(h -> h.optString("event").equals("endvideocall")).count());
    }

    @Test
    public void giftNotPricedBelowStoredCoinsOpensLowBalanceElseSendsAndStoresOwnCoins() {
        OneVideoCallUi call = connected();
        // The stored balance is set to 50, equal to the first gift's price, which must still open
        // the low-balance dialog.
        PreferenceClass.putInt(call, "personCoins", 50);
        call.findViewById(R.id.sendGifts).performClick();
        RecyclerView gifts = call.findViewById(R.id.stickerAdpater);
        // Waits until both gifts are loaded into the panel's adapter.
        TestServer.await(() -> gifts.getAdapter() != null && gifts.getAdapter().getItemCount() == 2, 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));  // lays out the panel
        gifts.getChildAt(0).findViewById(R.id.stickerImage).performClick();  // Rose, 50 coins
        Dialog low = dialogOf(call);
        // The dialog shows the stored balance.
        assertEquals("50", ((TextView) low.findViewById(R.id.myCoins)).getText().toString());
        low.findViewById(R.id.btnRecharge).performClick();
        // Recharge opens the shop with page Videocall, the same extra the shop test uses.
        Intent shop = shadowOf(call).getNextStartedActivity();
        assertEquals(Livu_ActShop.class.getName(), shop.getComponent().getClassName());
        assertEquals("Videocall", shop.getStringExtra("page"));

        // With 60 stored coins, the 50-coin gift is priced below the balance, so this time it is
        // sent.
        PreferenceClass.putInt(call, "personCoins", 60);  // user 9's balance on the server
        gifts.getChildAt(0).findViewById(R.id.stickerImage).performClick();
        TestServer.await(() -> peerHeard("chatmessagesreceived", "type", "gs"), 10000);
        // 60 minus the gift's 50 leaves 10 as the new stored balance.
        assertEquals(10, PreferenceClass.getInt(call, "personCoins"));
    }
}
