/*
 * Runs the one-to-one chat screen between seed user 5, signed in as the app, and a second socket
 * that TestServer.peer opens as user 8. bubbles reads what the list shows, and open builds the
 * screen from the extras a caller passes. The test covers history, sending, receiving and
 * reopening by room id. The peer's first message is stored on the server before the screen opens,
 * so it has to come back as history.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Act;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nordeto.livevideochat.livevideocall.R;
import com.nordeto.livevideochat.livevideocall.TestServer;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.Arrays;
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

/** The app signed in as user 5 (emma), TestServer.peer("8") as lucas's phone; the pair has no room in the seed. */
@RunWith(RobolectricTestRunner.class)
public class Livu_ActChatInPersonTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @After
    public void glide() {
        Glide.tearDown();
    }

    /** Each shown message as "S:" (sender bubble) or "R:" (receiver bubble) plus its text. */
    static List<String> bubbles(Livu_ActChatInPerson screen) {
        RecyclerView list = screen.findViewById(R.id.messageList);
        // The explicit measure and layout at 1080 by 4000 make the RecyclerView bind rows to the
        // adapter's current data. Rows below 4000 would not be created, so they would not be
        // counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row counts as sent when messageSender is visible, and its text is read from
            // message; otherwise the text comes from message1. A received "Hola" becomes "R:Hola".
            boolean sent = row.findViewById(R.id.messageSender).getVisibility() == View.VISIBLE;
            shown.add((sent ? "S:" : "R:") + ((TextView) row.findViewById(sent ? R.id.message : R.id.message1)).getText());
        }
        return shown;
    }

    static ActivityController<Livu_ActChatInPerson> open(String roomid) {
        // username "5" is the app's user, friendname "8" the peer, roomid whatever the caller
        // passes, and name the title text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Livu_ActChatInPerson.class)
                .putExtra("username", "5").putExtra("friendname", "8").putExtra("roomid", roomid).putExtra("name", "lucas");
        return Robolectric.buildActivity(Livu_ActChatInPerson.class, intent).setup();
    }

    @Test
    public void showsHistorySendsToTheFriendAndShowsWhatTheFriendSends() throws Exception {
        TestServer.signIn(RuntimeEnvironment.getApplication(), 5, "emma", "female", 800);
        Socket lucas = TestServer.peer("8");
        // The socket listener adds from the socket's thread while the test thread reads in await,
        // so a thread-safe list is used.
        List<String> toLucas = new CopyOnWriteArrayList<>();
        lucas.on("chatmessagesreceived", args -> toLucas.add(((JSONObject) args[0]).optString("chatmessage")));
        lucas.emit("chatmessages", new JSONObject().put("chatprofileid", 8).put("chatrecieverprofileid", "5").put("chatmessage", "Hola Emma").put("type", "msg"));
        // Polls user 5's room list on the server until the message is there, so history exists
        // before the screen opens.
        TestServer.await(() -> TestServer.post("/chat/GetAllChatRoom", "{\"profileid\":5}").contains("Hola Emma"), 10000);

        // Opened from a profile: the room id comes over the socket, then the history.
        ActivityController<Livu_ActChatInPerson> first = open("nathi");
        Livu_ActChatInPerson screen = first.get();
        // The name extra is shown as the screen's title.
        assertEquals("lucas", ((TextView) screen.findViewById(R.id.userName)).getText().toString());
        TestServer.await(() -> bubbles(screen).contains("R:Hola Emma"), 10000);

        ((EditText) screen.findViewById(R.id.messageTextBox)).setText("Hi Lucas");
        screen.findViewById(R.id.btnSend).performClick();
        // Checked without waiting: the sent bubble is added as soon as Send is clicked, before any
        // server reply.
        assertEquals(Arrays.asList("R:Hola Emma", "S:Hi Lucas"), bubbles(screen));
        TestServer.await(() -> toLucas.contains("Hi Lucas"), 10000);

        // The room id is read from the screen after the first exchange; the peer's next message
        // carries it as chatroomid, and the reopen uses it.
        String room = screen.roomid;
        lucas.emit("chatmessages", new JSONObject().put("chatprofileid", 8).put("chatrecieverprofileid", "5").put("chatroomid", room).put("chatmessage", "See you").put("type", "msg"));
        TestServer.await(() -> bubbles(screen).size() == 3, 10000);
        assertEquals("R:See you", bubbles(screen).get(2));
        // The first screen is destroyed and the peer socket closed before reopening, so the second
        // screen starts with nothing left over from the first.
        first.pause().stop().destroy();
        lucas.close();

        // Reopened from the list with the room id: the whole conversation is there.
        ActivityController<Livu_ActChatInPerson> second = open(room);
        Livu_ActChatInPerson again = second.get();
        TestServer.await(() -> bubbles(again).size() == 3, 10000);
        // All three messages come back in the order they were exchanged.
        assertEquals(Arrays.asList("R:Hola Emma", "S:Hi Lucas", "R:See you"), bubbles(again));
        second.pause().stop().destroy();
    }
}
