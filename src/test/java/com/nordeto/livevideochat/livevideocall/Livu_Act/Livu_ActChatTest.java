/*
 * Signs in seed user 1, builds the chat activity against the shared test server and waits for the
 * room list to fill. It then checks two rows and that clicking one starts the conversation screen
 * with the room's ids as string extras. The server is started once per class. Glide is torn down
 * after each test so image loads from one test do not carry into the next.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nordeto.livevideochat.livevideocall.R;
import com.nordeto.livevideochat.livevideocall.TestServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Livu_ActChatTest {

    /**
     * Starts the test server once, before any test in the class, because every test builds an
     * activity that talks to it.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @After
    public void glide() {
        Glide.tearDown();
    }

    /** Finds the row showing this name, laying the list out first. */
    static View row(RecyclerView list, String name) {
        // A RecyclerView only creates child rows once it is measured and laid out; rows that fall
        // outside the fixed 1080 by 4000 pixel box are not created and so are not found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView userName = list.getChildAt(i).findViewById(R.id.userName);
            // Returns the whole row rather than the name view, so callers can read sibling views
            // and click it; null means the row is not bound yet or is off screen.
            if (userName != null && userName.getText().toString().equals(name)) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void showsTheUsersRoomsAndARowOpensThatConversation() {
        TestServer.signIn(RuntimeEnvironment.getApplication(), 1, "alex", "male", 500);
        Livu_ActChat chat = Robolectric.buildActivity(Livu_ActChat.class).setup().get();
        RecyclerView list = chat.findViewById(R.id.chat_list);
        // Both parts are needed: the adapter is set only once the server answers, and the row
        // appears only once its data is bound.
        TestServer.await(() -> list.getAdapter() != null && row(list, "Lucas Garcia") != null, 10000);

        View lucas = row(list, "Lucas Garcia");
        assertEquals(View.VISIBLE, row(list, "Maria Silva").getVisibility());
        assertEquals("Again tomorrow?", ((TextView) lucas.findViewById(R.id.lastMsg)).getText().toString());
        lucas.performClick();
        // Robolectric records started activities instead of launching them, so the intent can be
        // read directly; every id is passed as a string.
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(Livu_ActChatInPerson.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("username"));
        assertEquals("8", open.getStringExtra("friendname"));
        assertEquals("2", open.getStringExtra("roomid"));
        assertEquals("lucas", open.getStringExtra("name"));
    }
}
