/*
 * Loads the signed-in user's block list once, when the screen opens, and shows it in
 * Livu_PagerBlockList. callApi posts the stored ProfileId and turns the answer's data array into
 * Livu_ModalFriend rows with Gson. It then inserts null ad slots for unsubscribed users and hands
 * the list to a new adapter. hideData switches to the empty text, both from here and from the
 * adapter. The loader shown by callApi is dismissed on the success, failure and exception paths
 * alike.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Act;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_Common;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_Constant;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.PreferenceClass;
import com.nordeto.livevideochat.livevideocall.Livu_Modal.Livu_ModalFriend;
import com.nordeto.livevideochat.livevideocall.Livu_Pager.Livu_PagerBlockList;
import com.nordeto.livevideochat.livevideocall.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Block list: the user's rejected friend requests (status -1) in Livu_PagerBlockList, whose toggle
 * unblocks a row.
 */
public class Livu_ActBlocklist extends AppCompatActivity {

    ImageView btnBack;
    TextView noData;
    RecyclerView block_list;
    AsyncHttpClient asyncHttpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livu_act_blocklist);

        btnBack = findViewById(R.id.btnBack);
        noData = findViewById(R.id.noData);
        block_list = findViewById(R.id.block_list);
        block_list.setLayoutManager(new LinearLayoutManager(this));
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list is fetched only here and not on resume, so changes made on other screens appear
        // only after this screen is opened again.
        callApi();
    }

    private void callApi() {
        Livu_Common.showLoader(this);
        asyncHttpClient = new AsyncHttpClient();
        try {
            JSONObject json = new JSONObject();
            // The server finds the list by the ProfileId saved in preferences, sent as a one-field
            // JSON body.
            json.put("profileid", PreferenceClass.getInt(this, "ProfileId"));
            asyncHttpClient.post(this, Livu_Constant.api + "/follower/GetBlockList", new StringEntity(json.toString()), "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        JSONObject object = new JSONObject(new String(responseBody));
                        // A missing data key throws a JSONException, which lands in the catch and
                        // shows the empty state.
                        ArrayList<Livu_ModalFriend> blocked = new Gson().fromJson(object.getJSONArray("data").toString(),
                                new TypeToken<ArrayList<Livu_ModalFriend>>() {
                                }.getType());
                        // Ad slots for unsubscribed users before items 5, 10, ... as in the other lists.
                        ArrayList<Livu_ModalFriend> datalist = new ArrayList<>();
                        // With 11 blocked users and no subscription, nulls go before indexes 5 and
                        // 10, giving 13 rows. Subscribed users get the 11 rows unchanged.
                        for (int i = 0; i < blocked.size(); i++) {
                            if (!PreferenceClass.getBoolean(Livu_ActBlocklist.this, "userSubscribed") && i % 5 == 0 && i != 0) {
                                datalist.add(null);
                            }
                            datalist.add(blocked.get(i));
                        }
                        block_list.setAdapter(new Livu_PagerBlockList(Livu_ActBlocklist.this, datalist));
                        // Only an empty server list can leave datalist empty, since an ad slot is
                        // added only in front of a real item.
                        if (datalist.size() <= 0) {
                            hideData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideData();
                    }
                    Livu_Common.dismissLoader();
                }

                // On an HTTP failure no adapter is set and the empty text stays hidden, so the
                // screen shows a blank list.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    Livu_Common.dismissLoader();
                }
            });
        } catch (Exception e) {
            Log.e("Error", "" + e);
            Livu_Common.dismissLoader();
        }
    }

    /**
     * Shows the empty state; Livu_PagerBlockList calls it when the last row is unblocked.
     */
    public void hideData() {
        // Nothing switches back to the list, so once the empty state is shown it stays for the
        // life of the screen.
        block_list.setVisibility(View.GONE);
        noData.setVisibility(View.VISIBLE);
    }
}
