/*
 * Shows three lists in one two-column grid, switched by tabs: friends from GetAllFriends, and
 * either the people the user follows or the user's followers from one GetFollowerFollowing answer.
 * Each tab click colors the tabs through selectTab and calls its loader. The loader goes through
 * post, which cancels the previous request, shows the loader and sends the stored ProfileId. On
 * success the handler passes the parsed list through withAdSlots, which also sets the empty text,
 * and puts a new adapter of the matching type on friend_list. The loader is dismissed on every
 * path.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Act;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_Common;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_Constant;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.PreferenceClass;
import com.nordeto.livevideochat.livevideocall.Livu_Modal.Livu_ModalFriend;
import com.nordeto.livevideochat.livevideocall.Livu_Pager.Livu_PagerFollower;
import com.nordeto.livevideochat.livevideocall.Livu_Pager.Livu_PagerFriend;
import com.nordeto.livevideochat.livevideocall.Livu_Pager.Livu_Pager_Following;
import com.nordeto.livevideochat.livevideocall.Livu_WebResponse.Livu_WRFollowing;
import com.nordeto.livevideochat.livevideocall.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Friends screen: the user's friends and friend requests (Livu_PagerFriend), and through the tabs
 * the people the user follows (Livu_Pager_Following) and the user's followers (Livu_PagerFollower).
 */
public class Livu_ActFriend extends AppCompatActivity {

    ImageView btnBack;
    TextView tabFriends, tabFollowing, tabFollowers, noData;
    RecyclerView friend_list;
    AsyncHttpClient asyncHttpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livu_act_friend);

        btnBack = findViewById(R.id.btnBack);
        tabFriends = findViewById(R.id.tabFriends);
        tabFollowing = findViewById(R.id.tabFollowing);
        tabFollowers = findViewById(R.id.tabFollowers);
        noData = findViewById(R.id.noData);
        friend_list = findViewById(R.id.friend_list);
        // Two columns apply to every tab, since the three adapters share this one RecyclerView.
        friend_list.setLayoutManager(new GridLayoutManager(this, 2));

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectTab runs before the request, so the tab is marked as chosen even if the
                // load fails.
                selectTab(tabFriends);
                callFriendsApi();
            }
        });
        tabFollowing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(tabFollowing);
                callFollowApi(true);
            }
        });
        tabFollowers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(tabFollowers);
                callFollowApi(false);
            }
        });

        // The friends list loads first, but selectTab is not called here, so the tabs keep their
        // layout colors until one is clicked.
        callFriendsApi();
    }

    private void selectTab(TextView tab) {
        // Tabs are compared by reference: the chosen one gets text_dark and the other two
        // text_grey.
        tabFriends.setTextColor(getResources().getColor(tab == tabFriends ? R.color.text_dark : R.color.text_grey));
        tabFollowing.setTextColor(getResources().getColor(tab == tabFollowing ? R.color.text_dark : R.color.text_grey));
        tabFollowers.setTextColor(getResources().getColor(tab == tabFollowers ? R.color.text_dark : R.color.text_grey));
    }

    /**
     * For unsubscribed users a null ad slot goes before items 5, 10, ... as in the history list.
     */
    private <T> ArrayList<T> withAdSlots(List<T> items) {
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            // userSubscribed is read for every item. With 6 items and no subscription the result
            // is 7 entries, with a null at index 5.
            if (!PreferenceClass.getBoolean(this, "userSubscribed") && i % 5 == 0 && i != 0) {
                list.add(null);
            }
            list.add(items.get(i));
        }
        // Setting the empty text here ties it to the final list, so an empty server list shows it
        // and any item hides it.
        noData.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
        return list;
    }

    private void callFriendsApi() {
        post("/follower/GetAllFriends", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    ArrayList<Livu_ModalFriend> friends = new Gson().fromJson(object.getJSONArray("data").toString(),
                            new TypeToken<ArrayList<Livu_ModalFriend>>() {
                            }.getType());
                    // The new adapter replaces the previous tab's adapter outright.
                    friend_list.setAdapter(new Livu_PagerFriend(Livu_ActFriend.this, withAdSlots(friends)));
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure shows the empty text but leaves the previous tab's adapter
                    // on screen.
                    noData.setVisibility(View.VISIBLE);
                }
                Livu_Common.dismissLoader();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Livu_Common.dismissLoader();
            }
        });
    }

    /**
     * One answer holds both lists: following true shows the people the user follows, false the
     * user's followers.
     */
    private void callFollowApi(final boolean following) {
        post("/follower/GetFollowerFollowing", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // Gson fills Livu_WRFollowing from the whole body. If the needed list is
                    // absent, withAdSlots throws on it, and the catch shows the empty text.
                    Livu_WRFollowing response = new Gson().fromJson(new String(responseBody), Livu_WRFollowing.class);
                    if (following) {
                        friend_list.setAdapter(new Livu_Pager_Following(Livu_ActFriend.this, withAdSlots(response.following)));
                    } else {
                        friend_list.setAdapter(new Livu_PagerFollower(Livu_ActFriend.this, withAdSlots(response.follower)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    noData.setVisibility(View.VISIBLE);
                }
                Livu_Common.dismissLoader();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Livu_Common.dismissLoader();
            }
        });
    }

    /**
     * Posts {profileid} of the signed-in user; a new tab cancels the list request still in flight.
     */
    private void post(String path, AsyncHttpResponseHandler handler) {
        // The loader is shown before the request, and each handler dismisses it when the answer
        // arrives.
        Livu_Common.showLoader(this);
        if (asyncHttpClient != null) {
            // Switching tabs quickly would otherwise let an older list's answer replace the newer
            // tab's adapter. Passing true also interrupts a request that is already running.
            asyncHttpClient.cancelRequests(this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        try {
            JSONObject json = new JSONObject();
            json.put("profileid", PreferenceClass.getInt(this, "ProfileId"));
            asyncHttpClient.post(this, Livu_Constant.api + path, new StringEntity(json.toString()), "application/json", handler);
        } catch (Exception e) {
            // When the body cannot be built, no request is sent and no handler will run, so the
            // loader is closed here.
            Log.e("Error", "" + e);
            Livu_Common.dismissLoader();
        }
    }
}
