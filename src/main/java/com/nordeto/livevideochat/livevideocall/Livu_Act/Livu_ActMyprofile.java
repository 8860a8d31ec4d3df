/*
 * Shows the signed-in user's own profile and gift inventory by sending the stored ProfileId to two
 * server endpoints from onCreate. The profile response fills the name, coin and follower views,
 * caches the coin count under "personCoins" for other screens, and picks either a picture URL or a
 * gender placeholder. The inventory response becomes a list with null ad slots, which is handed to
 * Livu_PagerInventory. Only the profile request drives the shared loader from Livu_Common, so the
 * inventory list may appear before or after that loader closes.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Act;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_Common;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_Constant;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.PreferenceClass;
import com.nordeto.livevideochat.livevideocall.Livu_Pager.Livu_PagerInventory;
import com.nordeto.livevideochat.livevideocall.Livu_WebResponse.Livu_WRInventory;
import com.nordeto.livevideochat.livevideocall.Livu_WebResponse.Livu_WRProfile;
import com.nordeto.livevideochat.livevideocall.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The user's own profile (name, picture, coins, follower counts) and the inventory of gifts and
 * stickers the user sent, with buttons to the shop and the block list.
 */
public class Livu_ActMyprofile extends AppCompatActivity {

    /**
     * View references are found once in onCreate and read later by the HTTP callbacks, so they
     * must be assigned before either request starts.
     */
    ImageView btnBack, profileImage;
    TextView personName, myCoins, followercount, followingCount;
    Button btnShop, btnBlocklist;
    RecyclerView inventory_list;
    /**
     * Each of the two concurrent requests has its own client, and each client is replaced on every
     * call.
     */
    AsyncHttpClient asyncHttpClient, inventoryClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livu_act_myprofile);

        btnBack = findViewById(R.id.btnBack);
        profileImage = findViewById(R.id.profileImage);
        personName = findViewById(R.id.personName);
        myCoins = findViewById(R.id.myCoins);
        followercount = findViewById(R.id.followercount);
        followingCount = findViewById(R.id.followingCount);
        btnShop = findViewById(R.id.btnShop);
        btnBlocklist = findViewById(R.id.btnBlocklist);
        inventory_list = findViewById(R.id.inventory_list);
        // The layout manager is set before any adapter arrives, so the inventory callback can
        // attach its adapter straight away.
        inventory_list.setLayoutManager(new LinearLayoutManager(this));

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Livu_ActMyprofile.this, Livu_ActShop.class);
                // The shop receives the name of the screen it was opened from under the "page"
                // extra.
                intent.putExtra("page", "Chat");
                startActivity(intent);
            }
        });
        btnBlocklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Livu_ActMyprofile.this, Livu_ActBlocklist.class));
            }
        });

        // Both requests start together and neither waits for the other, so their callbacks may
        // arrive in either order.
        callProfileApi();
        callInventoryApi();
    }

    /**
     * Posts {"profileid": stored id} to GetProfileDetail. With no stored id, PreferenceClass
     * yields 0, so id 0 is sent.
     */
    private void callProfileApi() {
        // showLoader first closes any loader still open, so only one is ever shown.
        Livu_Common.showLoader(this);
        asyncHttpClient = new AsyncHttpClient();
        try {
            JSONObject json = new JSONObject();
            json.put("profileid", PreferenceClass.getInt(this, "ProfileId"));
            asyncHttpClient.post(this, Livu_Constant.api + "/user/GetProfileDetail", new StringEntity(json.toString()), "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // Any parse or field error falls into the catch below and leaves the views
                        // as they were.
                        Livu_WRProfile profile = new Gson().fromJson(new String(responseBody), Livu_WRProfile.class);
                        if (profile.success) {
                            personName.setText("" + profile.data.name);
                            myCoins.setText("" + profile.data.coins);
                            // The balance is cached so other screens can read it; Livu_ActShop
                            // adds to this same key after a paid purchase.
                            PreferenceClass.putInt(Livu_ActMyprofile.this, "personCoins", profile.data.coins);
                            followercount.setText("" + profile.followersCounts.followers);
                            followingCount.setText("" + profile.followersCounts.following);
                            // Short values are file names on the image server, longer ones full URLs.
                            if (profile.data.profilepics.size() > 0) {
                                String pic = profile.data.profilepics.get(0).profilepic;
                                // Only the first picture is used. For example, a stored "p1.jpg"
                                // (6 characters) loads from liveProfileImage plus "p1.jpg", while
                                // a 40-character value loads as given.
                                Glide.with(Livu_ActMyprofile.this).load(pic.length() <= 20 ? Livu_Constant.liveProfileImage + pic : pic).into(profileImage);
                            } else if (profile.data.gender.equals("male") || profile.data.gender.equals("Male")) {
                                // With no pictures, "male" or "Male" picks the male placeholder,
                                // and any other gender value gets the female one.
                                profileImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_male1));
                            } else {
                                profileImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_female1));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This sits after the try, so the loader closes whether parsing succeeded,
                    // threw, or profile.success was false.
                    Livu_Common.dismissLoader();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A failed request only closes the loader, and the views keep their layout
                    // defaults.
                    Livu_Common.dismissLoader();
                }
            });
        } catch (Exception e) {
            // Reached when building the JSON body or the entity throws; no callback will run, so
            // the loader is closed here.
            Log.e("Error", "" + e);
            Livu_Common.dismissLoader();
        }
    }

    /**
     * Sends the same body as the profile call to GetInventory, but shows no loader and does
     * nothing on failure.
     */
    private void callInventoryApi() {
        inventoryClient = new AsyncHttpClient();
        try {
            JSONObject json = new JSONObject();
            json.put("profileid", PreferenceClass.getInt(this, "ProfileId"));
            inventoryClient.post(this, Livu_Constant.api + "/coins/GetInventory", new StringEntity(json.toString()), "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        Livu_WRInventory response = new Gson().fromJson(new String(responseBody), Livu_WRInventory.class);
                        // Ad slots for unsubscribed users before items 5, 10, ... as in the other lists.
                        ArrayList<Livu_WRInventory.Datum> datalist = new ArrayList<>();
                        for (int i = 0; i < response.data.size(); i++) {
                            // Example: with 12 items and no subscription, nulls go in before items
                            // 5 and 10, giving 14 rows; a subscribed user gets exactly 12. The
                            // flag is set by Livu_ActPlatinum after a paid purchase.
                            if (!PreferenceClass.getBoolean(Livu_ActMyprofile.this, "userSubscribed") && i % 5 == 0 && i != 0) {
                                datalist.add(null);
                            }
                            datalist.add(response.data.get(i));
                        }
                        // The adapter receives the null entries together with the items.
                        inventory_list.setAdapter(new Livu_PagerInventory(Livu_ActMyprofile.this, datalist));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        } catch (Exception e) {
            Log.e("Error", "" + e);
        }
    }
}
