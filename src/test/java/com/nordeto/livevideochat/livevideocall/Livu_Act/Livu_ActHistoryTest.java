/*
 * Checks the call-history screen's paging and its empty state against the test server. The test
 * reads the activity's own fields directly: the data list, the adapter, the offset and the empty
 * view. It waits on them because the data arrives asynchronously. Rows are found through the
 * layout manager after scrolling, since only positions near the visible window have views.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordeto.livevideochat.livevideocall.Livu_WebResponse.Livu_WRVideoCallHistory;
import com.nordeto.livevideochat.livevideocall.R;
import com.nordeto.livevideochat.livevideocall.TestServer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Livu_ActHistoryTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @After
    public void glide() {
        Glide.tearDown();
    }

    /**
     * Scrolls first so the layout manager creates a view for that position, then waits, because
     * findViewByPosition returns null for positions that are not laid out.
     */
    private static View row(Livu_ActHistory history, int position) {
        history.history_list.scrollToPosition(position);
        TestServer.await(() -> history.history_list.getLayoutManager().findViewByPosition(position) != null, 5000);
        return history.history_list.getLayoutManager().findViewByPosition(position);
    }

    // User 1 has 11 partners in the seed (others' tests may add more): page 0 is 10 people with an ad
    // slot before the 6th; scrolling to the end asks for offset 1 and appends the rest, then for offset 2.
    @Test
    public void firstPageHasItsAdSlotAndScrollingToTheEndAppendsTheNextPage() {
        TestServer.signIn(RuntimeEnvironment.getApplication(), 1, "alex", "male", 500);
        Livu_ActHistory history = Robolectric.buildActivity(Livu_ActHistory.class).setup().get();
        // adp is set once the first page has arrived, so it marks the first load as done.
        TestServer.await(() -> history.adp != null, 10000);

        // Ten people plus one null entry for the ad slot make 11 items.
        assertEquals(11, history.datalist.size());
        // Index 5 is the 6th item, the ad slot, which is stored as null in the list.
        assertNull(history.datalist.get(5));
        Livu_WRVideoCallHistory.Datum first = history.datalist.get(0);
        assertEquals(first.name, ((TextView) row(history, 0).findViewById(R.id.name)).getText().toString());
        assertEquals(first.location, ((TextView) row(history, 0).findViewById(R.id.location)).getText().toString());
        // The null entry is bound to an ad container view instead of a person row.
        assertNotNull(row(history, 5).findViewById(R.id.fb_native_ad_container));

        // Scrolling to the last item, index 10, starts loading the next page.
        history.history_list.scrollToPosition(10);
        TestServer.await(() -> history.datalist.size() > 11, 10000);
        Set<Integer> ids = new HashSet<>();
        // Null ad entries are skipped. A set is used and only containment is checked, since other
        // tests may add partners.
        for (Livu_WRVideoCallHistory.Datum d : history.datalist) if (d != null) ids.add(d.profileid);
        assertTrue(ids.containsAll(Arrays.asList(2, 3, 8, 4, 11, 12, 13, 14, 15, 16, 17)));
        assertEquals(17, history.datalist.get(history.datalist.size() - 1).profileid);
        history.history_list.scrollToPosition(history.datalist.size() - 1);
        // Scrolling to the new end asks for one more page, which moves offset to 2.
        TestServer.await(() -> history.offset == 2, 10000);
    }

    // User 7 has no calls in the seed and is in no other test's calls.
    @Test
    public void emptyHistoryShowsNoData() {
        TestServer.signIn(RuntimeEnvironment.getApplication(), 7, "olivia", "female", 200);
        Livu_ActHistory history = Robolectric.buildActivity(Livu_ActHistory.class).setup().get();
        TestServer.await(() -> history.noData.getVisibility() == View.VISIBLE, 10000);
        // The list stays empty, so no ad slot is added when there are no results.
        assertTrue(history.datalist.isEmpty());
    }
}
