/*
 * Runs a one-to-one text conversation over the app-wide socket in Livu_mApp, and fetches the
 * room's history over HTTP. onCreate sets up the header, list and send button, and loads history
 * at once when a room id was passed. socketConnection then registers two listeners and emits the
 * join requests. Each chatconnected reply sets roomid, which later sends use, and starts the
 * history load if the id was unknown. Sent and received messages go through addMessage into the
 * MessageList the adapter shows, and onDestroy removes the listeners.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Act;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_Common;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_Constant;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_mApp;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.PreferenceClass;
import com.nordeto.livevideochat.livevideocall.Livu_Modal.Livu_ModalMessage;
import com.nordeto.livevideochat.livevideocall.Livu_Pager.Livu_PagerChatBox;
import com.nordeto.livevideochat.livevideocall.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import io.socket.emitter.Emitter;

/**
 * One conversation. Extras username (own id), friendname (the friend's id), roomid ("nathi" when
 * not known yet), name and profilepic. Joins the room over the app-wide socket as OneVideoCallUi
 * does, loads the room's earlier messages once the room id is known, sends typed text as
 * "chatmessages" and shows this friend's "chatmessagesreceived", all in Livu_PagerChatBox.
 */
public class Livu_ActChatInPerson extends AppCompatActivity {

    public static String TAG = "msg";
    Intent intent;
    /**
     * Starts as the extra and is replaced by the id from every chatconnected reply; a send made
     * before that reply carries the extra's value.
     */
    String roomid;
    RecyclerView messageList;
    EditText messageTextBox;
    /**
     * Oldest first: history is put at the front and new messages at the end, so position size - 1
     * holds the newest message.
     */
    ArrayList<Livu_ModalMessage> MessageList = new ArrayList<>();
    Livu_PagerChatBox chatBoxAdapter;

    /**
     * Kept so onDestroy can take them off the app-wide socket; otherwise a closed screen would
     * still take the room id and messages meant for a reopened one.
     */
    Emitter.Listener onChatConnected, onMessageReceived;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livu_act_chatinperson);
        intent = getIntent();
        roomid = intent.getStringExtra("roomid");

        TextView userName = findViewById(R.id.userName);
        // The "" prefix turns a missing name extra into the text "null" instead of passing null to
        // setText.
        userName.setText("" + intent.getStringExtra("name"));
        ImageView profileImage = findViewById(R.id.profileImage);
        String profilepic = intent.getStringExtra("profilepic");
        // Same rule as the chat list: 20 characters or fewer is a file name on the profileImage
        // base, longer is a full address.
        if (profilepic != null) {
            Glide.with(this)
                    .load(profilepic.length() <= 20 ? Livu_Constant.profileImage + profilepic : profilepic)
                    .placeholder(getResources().getDrawable(R.drawable.ic_male1))
                    .into(profileImage);
        }

        messageList = findViewById(R.id.messageList);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        chatBoxAdapter = new Livu_PagerChatBox(MessageList, this);
        messageList.setAdapter(chatBoxAdapter);
        messageTextBox = findViewById(R.id.messageTextBox);

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button btnSend = findViewById(R.id.btnSend);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is sent and shown as typed, with no trimming or empty check.
                String text = messageTextBox.getText().toString();
                JSONObject message = new JSONObject();
                try {
                    // The friend's id goes as the string extra and the user's own id as the int
                    // from preferences.
                    message.put("chatrecieverprofileid", intent.getStringExtra("friendname"));
                    message.put("chatprofileid", PreferenceClass.getInt(Livu_ActChatInPerson.this, "ProfileId"));
                    message.put("chatmessage", text);
                    message.put("chatroomid", roomid);
                    message.put("type", "msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The message is added to the list right away with the local time, without waiting
                // for any reply from the server.
                Livu_mApp.socket.emit("chatmessages", message);
                addMessage(new Livu_ModalMessage("" + PreferenceClass.getInt(Livu_ActChatInPerson.this, "ProfileId"),
                        intent.getStringExtra("friendname"), roomid, text, "", Livu_Common.getUnixTimeStemp(), "msg"));
                // The box is cleared only after the same text has gone into both the emit and the
                // local copy.
                messageTextBox.setText(null);
            }
        });

        // With a known room the history is requested right away; with "nathi" the request waits
        // until chatconnected supplies the id.
        if (!roomid.equals("nathi")) {
            callApi();
        }
        // Listeners are registered after the adapter exists, because their callbacks reach
        // addMessage.
        socketConnection();
    }

    private void socketConnection() {
        onChatConnected = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                try {
                    // This runs on the socket's thread. The id is read here, but roomid is changed
                    // only on the UI thread, the same thread the send button reads it from.
                    final String id = ((JSONObject) args[0]).getString("chatroomid");
                    Log.e(TAG, "ChatRoom id : " + id);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The history waits for the room id when the opener did not know it.
                            boolean unknown = roomid.equals("nathi");
                            // A later reply simply replaces the id without loading the history
                            // again.
                            roomid = id;
                            if (unknown) {
                                callApi();
                            }
                        }
                    });
                } catch (JSONException e) {
                    // A reply without chatroomid is logged and ignored, leaving roomid as it was.
                    e.printStackTrace();
                }
            }
        };
        onMessageReceived = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                JSONObject responseData = (JSONObject) args[0];
                try {
                    // chatprofileid is the sender, compared as a string with the friendname extra.
                    // If that extra is missing, nothing ever matches and every message is dropped.
                    String chatProfileId = responseData.getString("chatprofileid");
                    // Only this friend's messages belong to this conversation.
                    if (!chatProfileId.equals(intent.getStringExtra("friendname"))) {
                        return;
                    }
                    // The local clock stamps the message on arrival. A missing type falls back to
                    // "msg", while missing text or ids throw, so the message is skipped.
                    final Livu_ModalMessage modalMessage = new Livu_ModalMessage(chatProfileId, responseData.getString("chatrecieverprofileid"),
                            responseData.getString("chatroomid"), responseData.getString("chatmessage"), "",
                            Livu_Common.getUnixTimeStemp(), responseData.optString("type", "msg"));
                    // The list and RecyclerView are touched only on the UI thread, so the append
                    // is posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            addMessage(modalMessage);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // The listeners are added before the join requests below are emitted, so a chatconnected
        // reply to them has a listener waiting.
        Livu_mApp.socket.on("chatconnected", onChatConnected);
        Livu_mApp.socket.on("chatmessagesreceived", onMessageReceived);
        // Emits made while the socket is down are sent once it connects.
        if (!Livu_mApp.socket.connected()) {
            Livu_mApp.socketConnection();
        }
        try {
            JSONObject chatconnection = new JSONObject();
            chatconnection.put("username", PreferenceClass.getInt(this, "ProfileId"));
            // chatroomconnection carries both ids; the room id this screen needs arrives through
            // the chatconnected listener registered above.
            Livu_mApp.socket.emit("chatconnection", chatconnection);
            JSONObject chatroomconnection = new JSONObject();
            chatroomconnection.put("username", PreferenceClass.getInt(this, "ProfileId"));
            chatroomconnection.put("friendname", intent.getStringExtra("friendname"));
            Livu_mApp.socket.emit("chatroomconnection", chatroomconnection);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void addMessage(Livu_ModalMessage modalMessage) {
        // Used for both sent and received messages. notifyItemInserted redraws only the new row,
        // and the scroll keeps the newest message in view.
        MessageList.add(modalMessage);
        chatBoxAdapter.notifyItemInserted(MessageList.size() - 1);
        messageList.scrollToPosition(MessageList.size() - 1);
    }

    /**
     * Loads the room's earlier messages (oldest first) in front of any already on screen; the
     * server marks them read for this user.
     */
    private void callApi() {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        try {
            JSONObject json = new JSONObject();
            // The request names the room and the viewer's ProfileId.
            json.put("chatroomid", roomid);
            json.put("profileid", PreferenceClass.getInt(this, "ProfileId"));
            StringEntity jsonEntity = new StringEntity(json.toString());
            asyncHttpClient.post(this, Livu_Constant.api + "/chat/GetAllChatMessages", jsonEntity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        JSONArray data = new JSONObject(new String(responseBody)).getJSONArray("data");
                        ArrayList<Livu_ModalMessage> earlier = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject m = data.getJSONObject(i);
                            // Unlike live messages, history rows keep the server's chatdatetime
                            // and need every field, including type. One incomplete entry makes
                            // getString throw, and the whole batch is dropped.
                            earlier.add(new Livu_ModalMessage(m.getString("chatprofileid"), m.getString("chatrecieverprofileid"),
                                    m.getString("chatroomid"), m.getString("chatmessage"), "", m.getLong("chatdatetime"), m.getString("type")));
                        }
                        // Inserting at index 0 keeps messages sent or received while the request
                        // ran after the history. notifyDataSetChanged is needed because every
                        // existing row has moved.
                        MessageList.addAll(0, earlier);
                        chatBoxAdapter.notifyDataSetChanged();
                        messageList.scrollToPosition(MessageList.size() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // On failure the conversation shows only this session's messages.
                    Log.e("Error", "" + error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Passing the stored instances to off removes only this screen's listeners, leaving any
        // others on the shared socket in place; the socket itself is not disconnected here.
        Livu_mApp.socket.off("chatconnected", onChatConnected);
        Livu_mApp.socket.off("chatmessagesreceived", onMessageReceived);
        super.onDestroy();
    }
}
