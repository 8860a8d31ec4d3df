/*
 * Opens the detail screen for seed user 2 as user 1 and checks the name, age line, about text,
 * stars and interest chips. The Stars extra is shown as given, while the other fields come from
 * the server. For that reason the test waits until both interest views are added before it
 * asserts.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Act;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordeto.livevideochat.livevideocall.TestServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Livu_ActProfileDetailTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @After
    public void glide() {
        Glide.tearDown();
    }

    @Test
    public void showsThePersonsDetailsAndInterests() {
        TestServer.signIn(RuntimeEnvironment.getApplication(), 1, "alex", "male", 500);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Livu_ActProfileDetail.class)
                .putExtra("ProfileId", 2).putExtra("Status", "1").putExtra("Stars", "9");
        Livu_ActProfileDetail detail = Robolectric.buildActivity(Livu_ActProfileDetail.class, intent).setup().get();
        // One interest view is added per entry, so a count of two marks the load as done.
        TestServer.await(() -> detail.interestsList.getChildCount() == 2, 10000);

        assertEquals("Maria Silva (maria)", detail.personName.getText().toString());
        assertEquals("25 - female,Porto", detail.normalDetail.getText().toString());
        assertEquals("Dancer", detail.personAbout.getText().toString());
        assertEquals("9", detail.personeStar.getText().toString());
        assertEquals("#Dance", ((TextView) detail.interestsList.getChildAt(0)).getText().toString());
        assertEquals("#Music", ((TextView) detail.interestsList.getChildAt(1)).getText().toString());
    }
}
