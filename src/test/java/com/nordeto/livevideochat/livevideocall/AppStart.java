/*
 * Drives one real launch path and prints where it ends. After sign-in the splash is built, the
 * intent it starts is read back, and the activity it names is built from that same intent. The run
 * then waits for the app-wide socket to connect, allows one more second, prints the reached
 * screen's visible views, and copies the server's log lines to the output.
 */
package com.nordeto.livevideochat.livevideocall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordeto.livevideochat.livevideocall.Livu_Act.Livu_ActSplash;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_mApp;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start (not part of the test suite): starts stubs/server, signs in as user 1 the way
 * sign-in leaves the preferences, launches Livu_ActSplash and prints the screen it reaches and what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void start() throws Exception {
        TestServer.signIn(RuntimeEnvironment.getApplication(), 1, "alex", "male", 500);
        Activity splash = Robolectric.buildActivity(Livu_ActSplash.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The splash must have started an activity, or next is null here; the named class must
        // also be an Activity, or asSubclass throws.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity reached = Robolectric.buildActivity(screen, next).setup().get();
        // Waits up to 10000 for the connection, then prints the state either way.
        TestServer.await(() -> Livu_mApp.socket.connected(), 10000);
        Thread.sleep(1000);
        TestServer.await(() -> true, 0);
        System.out.println("Reached " + screen.getSimpleName() + " (socket connected: " + Livu_mApp.socket.connected() + ")");
        print(reached.getWindow().getDecorView(), "  ");
        // The path is relative, so the run must start from the directory that holds
        // target/server.log.
        for (String line : Files.readAllLines(Paths.get("target/server.log"))) System.out.println("server: " + line);
    }

    private static void print(View view, String indent) {
        // INVISIBLE and GONE views return before the child loop, so nothing inside them prints.
        if (view.getVisibility() != View.VISIBLE) return;
        // The TextView check comes first, so a text view prints its text even when it has an id.
        if (view instanceof TextView) System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        else if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) System.out.println(indent + view.getResources().getResourceEntryName(view.getId()) + " (" + view.getClass().getSimpleName() + ")");
        // Children get the same indent as their parent, so the printout is a flat list.
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
    }
}
