/*
 * Checks the signed-in user's own profile screen against what the server reports. The test first
 * sends a gift so the user has one inventory item. It then reads the server's profile for the
 * expected coins and follower counts, since other tests against the same server may change them.
 * Next it builds the activity, waits for the coins and the inventory adapter, and compares each
 * shown value and the stored preference. Last, it checks that the shop and block list buttons
 * start their screens.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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

/** My profile of seed user 4 (Liam), after he sent a Heart (20 coins) to user 10. */
@RunWith(RobolectricTestRunner.class)
public class Livu_ActMyprofileTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @After
    public void glide() {
        Glide.tearDown();
    }

    /**
     * Casts to TextView, so the id must name a TextView under parent.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void showsCoinsCountsAndInventoryAndOpensShopAndBlockList() throws Exception {
        // Signs in with 0 local coins so the shown value can only come from the server reply.
        TestServer.signIn(RuntimeEnvironment.getApplication(), 4, "liam", "male", 0);
        TestServer.post("/coins/SendGiftSticker", "{\"sprofileid\":4,\"rprofileid\":10,\"coinproductid\":2}");
        JSONObject server = new JSONObject(TestServer.post("/user/GetProfileDetail", "{\"profileid\":4}"));
        // Read after the gift is sent, so the expected value matches the server's current balance.
        int coins = server.getJSONObject("data").getInt("coins");

        Livu_ActMyprofile activity = Robolectric.buildActivity(Livu_ActMyprofile.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        RecyclerView inventory = activity.findViewById(R.id.inventory_list);
        // Waits on both because the profile text and the inventory list can fill at different
        // times.
        TestServer.await(() -> text(screen, R.id.myCoins).length() > 0 && inventory.getAdapter() != null, 10000);
        assertEquals("Liam Brown", text(screen, R.id.personName));
        assertEquals("" + coins, text(screen, R.id.myCoins));
        // The screen also stores the server's coin count in preferences, replacing the 0 given at
        // sign-in.
        assertEquals(coins, PreferenceClass.getInt(activity, "personCoins"));
        assertEquals("" + server.getJSONObject("followersCounts").getInt("followers"), text(screen, R.id.followercount));
        assertEquals("" + server.getJSONObject("followersCounts").getInt("following"), text(screen, R.id.followingCount));

        assertEquals(1, inventory.getAdapter().getItemCount());
        // Reuses the friend test's layout helper so the inventory list creates its first row.
        View heart = Livu_ActFriendTest.laidOut(inventory).getChildAt(0);
        assertEquals("Heart", text(heart, R.id.inventoryName));
        assertEquals("20", text(heart, R.id.productPrice));
        assertEquals("1", text(heart, R.id.totalSent));

        activity.findViewById(R.id.btnShop).performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(Livu_ActShop.class.getName(), shop.getComponent().getClassName());
        // The shop opens with page set to Chat, the same extra the profile call test expects.
        assertEquals("Chat", shop.getStringExtra("page"));
        activity.findViewById(R.id.btnBlocklist).performClick();
        // The block list screen is checked by the ending of its class name.
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith("Livu_ActBlocklist"));
    }
}
