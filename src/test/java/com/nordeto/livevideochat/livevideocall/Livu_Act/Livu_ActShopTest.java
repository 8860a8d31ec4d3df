/*
 * Checks the coin shop against the server that TestServer starts. A signed-in user with 40 stored
 * coins opens the shop, and the test waits for the offer list to load asynchronously. Tapping an
 * offer without a completed payment must show a toast. It must also leave both the stored balance
 * and the server's balance unchanged. The server balance is read with a direct API post, so it is
 * checked apart from anything the screen shows.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.PreferenceClass;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Livu_ActShopTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @After
    public void glide() {
        // Glide keeps a process-wide instance, so it is torn down after each test so that one
        // test's image loads cannot carry over into the next.
        Glide.tearDown();
    }

    private static int serverCoins() throws Exception {
        // Reads data.coins from profile 1's details, and profile 1 is the id that signIn stores in
        // the test below.
        return new JSONObject(TestServer.post("/user/GetProfileDetail", "{\"profileid\":1}")).getJSONObject("data").getInt("coins");
    }

    @Test
    public void listsTheOffersAndAnUnpaidPurchaseAddsNoCoins() throws Exception {
        TestServer.signIn(RuntimeEnvironment.getApplication(), 1, "alex", "male", 40);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Livu_ActShop.class).putExtra("page", "Videocall");
        Livu_ActShop shop = Robolectric.buildActivity(Livu_ActShop.class, intent).setup().get();
        RecyclerView list = shop.findViewById(R.id.shop_list);
        // The adapter is set only once the offers arrive, so the looper is idled until it is set.
        TestServer.await(() -> list.getAdapter() != null, 10000);
        // Giving the list a size makes it bind its rows. Without this, getChildAt(1) would have no
        // row to read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);

        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Big pack", ((TextView) list.getChildAt(1).findViewById(R.id.offerName)).getText().toString());
        assertEquals("600 coins", ((TextView) list.getChildAt(1).findViewById(R.id.offerCoins)).getText().toString());

        // Read before the click, so the last assert shows that the server balance did not move.
        int before = serverCoins();
        list.getChildAt(1).performClick();
        // Runs the queued click work, so the toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Payment not completed, no coins added", ShadowToast.getTextOfLatestToast());
        assertEquals(40, PreferenceClass.getInt(shop, "personCoins"));
        assertEquals(before, serverCoins());
    }
}
