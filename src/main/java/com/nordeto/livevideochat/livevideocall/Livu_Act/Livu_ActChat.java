/*
 * Fetches the user's chat rooms each time the screen comes to the front and rebuilds
 * Livu_PagerChat from them. onResume calls callApi, which cancels any request this activity still
 * has running and posts the stored ProfileId. On success it refills the shared datalist, with ad
 * slots, and sets a new adapter; the empty text follows the list size. A failure only dismisses
 * the loader and logs, leaving whatever the previous load showed.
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
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_Common;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_Constant;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.PreferenceClass;
import com.nordeto.livevideochat.livevideocall.Livu_Modal.Livu_ModalChat;
import com.nordeto.livevideochat.livevideocall.Livu_Pager.Livu_PagerChat;
import com.nordeto.livevideochat.livevideocall.R;

import org.json.JSONObject;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

/**
 * Chat list: the user's chat rooms from the server in Livu_PagerChat, with ad slots (null entries)
 * for unsubscribed users. Reloaded on every resume, so the last message and unread count follow
 * what was read and sent in a conversation.
 */
public class Livu_ActChat extends AppCompatActivity {

    RecyclerView chat_list;
    TextView noData;
    Livu_PagerChat adp;
    AsyncHttpClient asyncHttpClient;
    /**
     * Reused across loads: it is cleared and refilled on each successful answer, then given to a
     * fresh adapter.
     */
    ArrayList<Livu_ModalChat> datalist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livu_act_chat);
        chat_list = findViewById(R.id.chat_list);
        noData = findViewById(R.id.noData);
        chat_list.setLayoutManager(new LinearLayoutManager(this));
        ImageView btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate also covers the first display, since onResume
        // always follows onCreate.
        callApi();
    }

    private void callApi() {
        Livu_Common.showLoader(this);
        // Two quick resumes would otherwise let an older answer arrive after a newer one and
        // overwrite the list. cancelRequests first drops every request bound to this activity.
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        try {
            JSONObject json = new JSONObject();
            json.put("profileid", PreferenceClass.getInt(this, "ProfileId"));
            StringEntity jsonEntity = new StringEntity(json.toString());
            asyncHttpClient.post(this, Livu_Constant.api + "/chat/GetAllChatRoom", jsonEntity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The loader is dismissed before parsing, so it goes away even when the parse
                    // throws.
                    Livu_Common.dismissLoader();
                    try {
                        String data = new JSONObject(new String(responseBody)).getJSONArray("data").toString();
                        ArrayList<Livu_ModalChat> rooms = new Gson().fromJson(data, new TypeToken<ArrayList<Livu_ModalChat>>() {}.getType());
                        // Clearing comes after Gson has parsed the answer, so a malformed answer
                        // leaves datalist untouched and the catch only shows the empty text.
                        datalist.clear();
                        // As in the history list: for unsubscribed users a null slot goes before
                        // rooms 5, 10, ...
                        for (int i = 0; i < rooms.size(); i++) {
                            // Seven rooms with no subscription give one null before index 5, eight
                            // rows in all.
                            if (!PreferenceClass.getBoolean(Livu_ActChat.this, "userSubscribed") && i % 5 == 0 && i != 0) {
                                datalist.add(null);
                            }
                            datalist.add(rooms.get(i));
                        }
                        adp = new Livu_PagerChat(Livu_ActChat.this, datalist);
                        chat_list.setAdapter(adp);
                        // The empty text is shown or hidden on every successful load, so a later
                        // non-empty answer hides it again.
                        noData.setVisibility(datalist.size() > 0 ? View.GONE : View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        noData.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    Livu_Common.dismissLoader();
                    // There is no retry; the next resume sends the request again.
                    Log.e("Error", "" + error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
