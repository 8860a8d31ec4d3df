/*
 * Runs a one-to-one WebRTC video call screen with in-call text chat, stickers, gifts, stars,
 * friend requests and user reports. onCreate builds the WebRTC factory, the camera and audio
 * sources and a single PeerConnection, then either asks the server to ring the friend (caller) or
 * starts PersonSignallingClient (receiver). Offers, answers and ICE candidates come in through the
 * signalling callbacks or the "videostream" socket event and are applied to localPeer. When remote
 * media arrives, gotRemoteStream switches to the in-call layout, starts the duration clock and
 * joins a chat room whose id tags every outgoing message. Side actions share one AsyncHttpClient,
 * so starting a request cancels any still pending, and hangup releases capture, sources, peer,
 * signalling and renderers before the screen finishes.
 */
package com.nordeto.livevideochat.livevideocall.OnetoOne;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nordeto.livevideochat.livevideocall.Livu_Act.Livu_ActShop;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_Common;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_Constant;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_mApp;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.PreferenceClass;
import com.nordeto.livevideochat.livevideocall.Livu_Modal.Livu_ModalMessage;
import com.nordeto.livevideochat.livevideocall.Livu_Modal.Livu_ModalSticker;
import com.nordeto.livevideochat.livevideocall.Livu_WebResponse.Livu_WRAcceptRequest;
import com.nordeto.livevideochat.livevideocall.Livu_WebResponse.Livu_WRCoinCategory;
import com.nordeto.livevideochat.livevideocall.Livu_WebResponse.Livu_WRProfile;
import com.nordeto.livevideochat.livevideocall.Livu_WebResponse.Livu_WRResaddcoin;
import com.nordeto.livevideochat.livevideocall.Livu_WebResponse.Livu_WRStar;
import com.nordeto.livevideochat.livevideocall.R;
import com.nordeto.livevideochat.livevideocall.Videocall.CustomPeerConnectionObserver;
import com.nordeto.livevideochat.livevideocall.Videocall.CustomSdpObserver;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import io.socket.emitter.Emitter;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.voiceengine.WebRtcAudioUtils;

/**
 * Implements PersonSignallingClient.SignalingInterface so the signalling client can call
 * onNewPeerJoined, onOfferReceived, onAnswerReceived, onIceCandidateReceived and
 * onPeerDisconnected; the "videostream" socket listener in onCreate calls the same three SDP and
 * ICE handlers directly, so both paths end in the same localPeer calls.
 */
public class OneVideoCallUi extends AppCompatActivity implements PersonSignallingClient.SignalingInterface {
    private static final String TAG = "MainActivity";
    /**
     * beforeCall is the ringing layout, while aftercall and fotter form the in-call layout;
     * gotRemoteStream hides the first and shows the other two once remote media arrives.
     */
    RelativeLayout beforeCall;
    LinearLayout aftercall, fotter;
    TextView ringing, nickName, location, callerreciveName;
    private TextView mCallDuration;
    CircleImageView profileImage, callReciveProfile;
    ImageView endCallBtn, btnSendRequest, btnReportUser, btnSwitchCamera, callbeforcut;
    Dialog dialog;
    AsyncHttpClient asyncHttpClient;
    Intent intent;

    /**
     * The single chat history for this call; every chat adapter built in this class wraps this
     * same list, and messages are only ever appended to it, never removed.
     */
    public List<Livu_ModalMessage> MessageList = new ArrayList<>();
    ImageView sendStickerImage, sendGiftImage, btnSend, sendGifts, sendStar, volumControls, chatModual;
    RecyclerView messageList, stickerAdpater;
    EditText messageTextBox;
    CallIngFragmentChatBox chatBoxAdapter;
    RelativeLayout chat_edit, starlayout;
    LinearLayout sendSticker, sendGift, stickerLayout, menuLayout;
    LottieAnimationView lotty;

    /**
     * Default avatars for a friend with no profile picture; getDetails reads only index 1 of each
     * array, chosen by the friend's gender.
     */
    public int manArray[] = {R.drawable.ic_male1, R.drawable.ic_male2, R.drawable.ic_male3,
            R.drawable.ic_male4, R.drawable.ic_male5};
    public int femalArray[] = {R.drawable.ic_female1, R.drawable.ic_female2, R.drawable.ic_female3,
            R.drawable.ic_female4, R.drawable.ic_female5};

    /**
     * Report reason picked in the report dialog, 1 to 4; 0 means nothing picked and makes Submit
     * do nothing. Being a field, it keeps the last pick when the dialog is opened again.
     */
    int reasonNo = 0;
    boolean manageBackpress = false;

    /**
     * Created in onStart and cancelled in onStop, because a cancelled java.util.Timer can't
     * schedule new tasks.
     */
    private Timer mTimer;

    /**
     * Products shown in the sticker or gift grid; callers clear it before getAllCoinCategory
     * appends to it, and stickerAdpaer keeps a reference to this same list rather than a copy.
     */
    ArrayList<Livu_ModalSticker> boboModalStickers = new ArrayList<>();
    /**
     * Chat room id taken from the "chatconnected" event; null until that event arrives, and sent
     * as "chatroomid" with every outgoing text or gift message.
     */
    String roomid;
    int check = 1;

    /**
     * Assigned in onCreate after startSession and set back to null by hangup; the peer connection
     * observer only reads it when ICE candidates appear, which needs a local description from
     * doCall or doAnswer first.
     */
    private PersonSignallingClient personSignallingClient = null;
    private String userName = "";
    private String friendName = "";
    /**
     * Makes startPreview attach the local preview sink once; hangup resets it to false.
     */
    private boolean cameraAttached = false;

    private SurfaceViewRenderer localVideoView;
    private SurfaceViewRenderer remoteVideoView;

    private MediaStream localMediaStream;

    private VideoSource videoSource;
    private AudioSource audioSource;

    private PeerConnectionFactory peerConnectionFactory;
    private PeerConnection localPeer;

    /**
     * EGL context created in initRTC; the encoder and decoder factories and both renderers are all
     * built on its context.
     */
    private EglBase rootEglBase;
    /**
     * Filled by setIceServers before startSession, because createPeerConnection builds its
     * RTCConfiguration from this list.
     */
    private List<PeerConnection.IceServer> peerIceServers;
    private VideoCapturer videoCapturer;

    /**
     * Wall-clock start of the connected call in ms, set when the remote stream arrives; while it
     * is 0 updateCallDuration leaves the duration label untouched.
     */
    private long mCallStart = 0;
    private AppRTCAudioManager audioManager;
    private UpdateCallDurationTask mDurationTask;
    /**
     * Kept so onDestroy can detach exactly these listeners from the app-wide socket, which lives
     * on after this activity is gone.
     */
    private Emitter.Listener onRejectVideoCall, onVideoFriendOffline, onVideoStream, onEndVideoCall, onChatConnected, onChatMessagesReceived;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the window's content out of screenshots, screen recordings and
        // non-secure displays for the whole call.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.livu_act_single_videocall);
        Livu_mApp.mFirebaseAnalytics.setCurrentScreen(this, "OneToOneVideoCall", null /* class override */);

        // The extras drive the whole screen: "profileid" is this user, "friendid" is the other
        // side, and "type" chooses the caller or receiver path below.
        intent = getIntent();
        // findViews must run before getDetails, because the profile response handler writes into
        // the views it looks up.
        findViews();
        getDetails();

        localVideoView = findViewById(R.id.local_gl_surface_view);
        remoteVideoView = findViewById(R.id.remote_gl_surface_view);
        mCallDuration = findViewById(R.id.callDuration);


        // initRTC must come first: initMediaSource and startSession both use the
        // peerConnectionFactory it creates.
        initRTC();
        // Without a usable camera or microphone the early return skips everything below, so no
        // peer connection is built and no socket listener or button handler is registered.
        if (initMediaSource()) {
            // onCreate already runs on the UI thread, so runOnUiThread executes startPreview
            // immediately, before the rest of onCreate.
            runOnUiThread(this::startPreview);
        } else {
            Toast.makeText(this, "Can't initiate media source (Camera/Mic)", Toast.LENGTH_LONG).show();
            return;
        }


        // The list is created and filled before startSession because createPeerConnection reads it
        // there; getIceServers below hands back this same list.
        peerIceServers = new ArrayList<>();
        setIceServers();
        startSession();

        // Created after startSession; no ICE candidate can reach the observer's emit before a
        // local description is set in doCall or doAnswer, by which time this field holds the
        // client.
        personSignallingClient = new PersonSignallingClient(intent.getStringExtra("profileid"), intent.getStringExtra("friendid"), this);
        // These getters return the fields initRTC set, so the null checks only fail if initRTC
        // did.
        peerConnectionFactory = getConnectionFactory();
        if (peerConnectionFactory == null) {
            Log.d(TAG, "peerConnectionFactory is null");
            return;
        }

        rootEglBase = getEGLBase();
        if (rootEglBase == null) {
            Log.d(TAG, "rootEglBase is null");
            return;
        }

        // Binds both renderers to the shared EGL context so local and remote frames can be drawn
        // into them.
        initVideoViews();
        peerIceServers = getIceServers();

        userName = intent.getStringExtra("profileid");
        friendName = intent.getStringExtra("friendid");
        Log.e("msglog", "Username : " + userName);
        Log.e("msglog", "Friendname : " + friendName);
        // The "type" extra must be present; "caller" asks the server to ring the friend, and any
        // other value starts the signalling client as the receiving side. The offer itself is made
        // later, in onNewPeerJoined.
        if (intent.getStringExtra("type").equals("caller")) {
            JSONObject videoCallRequest = new JSONObject();
            try {
                videoCallRequest.put("callerprofileid", intent.getStringExtra("profileid"));
                videoCallRequest.put("callrecieverprofileid", intent.getStringExtra("friendid"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Livu_mApp.socket.emit("requestforvideocall", videoCallRequest);
        } else {
            personSignallingClient.init(this);
        }


        // The friend declined: a dialog that can't be cancelled appears, so its close button is
        // the only way out and it hangs up and finishes the screen.
        Livu_mApp.socket.on("rejectvideocall", onRejectVideoCall = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Socket.IO listeners run off the main thread, so the dialog is built inside
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Dialog dialog = new Dialog(OneVideoCallUi.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setContentView(R.layout.livu_dialog_callrejected);
                        ImageView btnClose = dialog.findViewById(R.id.btnClose);
                        btnClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hangup();
                                finish();
                            }
                        });
                        // show() can throw when the activity's window is no longer valid; the
                        // error is only logged.
                        try {
                            dialog.show();
                        } catch (Exception d) {
                            d.printStackTrace();
                        }
                    }
                });
            }
        });

        // Same flow as a rejection, using the friend-offline dialog layout.
        Livu_mApp.socket.on("videofriendoffline", onVideoFriendOffline = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Dialog dialog = new Dialog(OneVideoCallUi.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setContentView(R.layout.livu_dialog_useroflline);
                        ImageView btnClose = dialog.findViewById(R.id.btnClose);
                        btnClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hangup();
                                finish();
                            }
                        });
                        try {
                            dialog.show();
                        } catch (Exception d) {
                            d.printStackTrace();
                        }
                    }
                });
            }
        });

        // Relays signalling over the app socket: the payload's "type" routes to the offer, answer
        // or candidate handler, and any other type is ignored. This runs on the socket thread;
        // only onOfferReceived moves its work to the UI thread.
        Livu_mApp.socket.on("videostream", onVideoStream = args -> {
            Log.e("Data", String.valueOf(args));
            JSONObject data = null;
            try {
                data = (JSONObject) args[0];
                Log.d("SignallingClient", "Json Received :: " + data.toString());
                String type = data.getString("type");
                if (type.equalsIgnoreCase("offer")) {
                    onOfferReceived(data);
                } else if (type.equalsIgnoreCase("answer")) {
                    onAnswerReceived(data);
                } else if (type.equalsIgnoreCase("candidate")) {
                    onIceCandidateReceived(data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        btnSendRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendFriendRequest();
            }
        });

        btnReportUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report dialog goes into the dialog field because reportUserApi dismisses it
                // when the server replies.
                dialog = new Dialog(OneVideoCallUi.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.livu_dialog_report);
                ImageView btnClose = dialog.findViewById(R.id.btnClose);
                LinearLayout reason1 = dialog.findViewById(R.id.reason1);
                LinearLayout reason2 = dialog.findViewById(R.id.reason2);
                LinearLayout reason3 = dialog.findViewById(R.id.reason3);
                LinearLayout reason4 = dialog.findViewById(R.id.reason4);
                ImageView reasonSelect1 = dialog.findViewById(R.id.reasonSelect1);
                ImageView reasonSelect2 = dialog.findViewById(R.id.reasonSelect2);
                ImageView reasonSelect3 = dialog.findViewById(R.id.reasonSelect3);
                ImageView reasonSelect4 = dialog.findViewById(R.id.reasonSelect4);
                TextView btnSubmit = dialog.findViewById(R.id.btnSubmit);

                // Maps the picked reason number to the text sent to the server; with reasonNo 0
                // the tap does nothing and the dialog stays open.
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (reasonNo == 1) {
                            reportUserApi("Fake Gender");
                        } else if (reasonNo == 2) {
                            reportUserApi("Pornography");
                        } else if (reasonNo == 3) {
                            reportUserApi("Cheat");
                        } else if (reasonNo == 4) {
                            reportUserApi("Others");
                        }
                    }
                });
                // Each reason row sets reasonNo and shows only its own tick, so exactly one tick
                // is visible after any tap.
                reason1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reasonNo = 1;
                        reasonSelect1.setVisibility(View.VISIBLE);
                        reasonSelect2.setVisibility(View.GONE);
                        reasonSelect3.setVisibility(View.GONE);
                        reasonSelect4.setVisibility(View.GONE);
                    }
                });
                reason2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reasonNo = 2;
                        reasonSelect1.setVisibility(View.GONE);
                        reasonSelect2.setVisibility(View.VISIBLE);
                        reasonSelect3.setVisibility(View.GONE);
                        reasonSelect4.setVisibility(View.GONE);
                    }
                });
                reason3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reasonNo = 3;
                        reasonSelect1.setVisibility(View.GONE);
                        reasonSelect2.setVisibility(View.GONE);
                        reasonSelect3.setVisibility(View.VISIBLE);
                        reasonSelect4.setVisibility(View.GONE);
                    }
                });
                reason4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reasonNo = 4;
                        reasonSelect1.setVisibility(View.GONE);
                        reasonSelect2.setVisibility(View.GONE);
                        reasonSelect3.setVisibility(View.GONE);
                        reasonSelect4.setVisibility(View.VISIBLE);
                    }
                });
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        btnSwitchCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flipCamera();
            }
        });

        // Sends a text message: builds the socket payload, appends a local copy to MessageList so
        // it shows at once, then emits. roomid is null until "chatconnected" arrives, and
        // org.json's put with a null value removes the key, so messages sent before that carry no
        // "chatroomid".
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject message = new JSONObject();
                try {
                    message.put("chatrecieverprofileid", intent.getStringExtra("friendid"));
                    // Own id comes from preferences as an int, while the friend id is the string
                    // from the intent.
                    message.put("chatprofileid", PreferenceClass.getInt(OneVideoCallUi.this, "ProfileId"));
                    message.put("chatmessage", messageTextBox.getText().toString());
                    message.put("chatroomid", roomid);
                    message.put("type", "msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The local copy uses own ProfileId as its sender, which is how
                // CallIngFragmentChatBox decides to draw it on the sender side.
                Livu_ModalMessage modalMessage = new Livu_ModalMessage("" + PreferenceClass.getInt(OneVideoCallUi.this, "ProfileId"),
                        intent.getStringExtra("friendid"), roomid, messageTextBox.getText().toString(), "", Livu_Common.getUnixTimeStemp(), "msg");
                MessageList.add(modalMessage);
                // A fresh adapter over the same MessageList is made on every send; setAdapter
                // below rebinds the whole list and scrolls to the newest row.
                chatBoxAdapter = new CallIngFragmentChatBox(MessageList, OneVideoCallUi.this);
                chatBoxAdapter.notifyDataSetChanged();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        messageList.setAdapter(chatBoxAdapter);
                        messageList.scrollToPosition(MessageList.size() - 1);
                    }
                });
                Livu_mApp.socket.emit("chatmessages", message);
                // After emitting, clears the text box, closes the chat panel back to the menu and
                // hides the keyboard.
                messageTextBox.setText(null);
                chat_edit.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                menuLayout.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(sendGift.getWindowToken(), 0);
            }
        });

        // Both the sticker and gift tabs clear boboModalStickers before reloading, because
        // getAllCoinCategory only appends.
        sendSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boboModalStickers.clear();
                stickerAdpater.setVisibility(View.VISIBLE);
                sendStickerImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_emoji));
                sendGiftImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_videcallgiftunselect));
                getAllCoinCategory("sticker");
            }
        });

        sendStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendStarRequest();
            }
        });

        sendGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boboModalStickers.clear();
                sendStickerImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_videocallemojiunselect));
                sendGiftImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_gift_chat));
                stickerAdpater.setVisibility(View.VISIBLE);
                getAllCoinCategory("gift");
            }
        });

        // Opens the text input panel in place of the menu; onBackPressed or sending a message
        // brings the menu back.
        chatModual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chat_edit.setVisibility(View.VISIBLE);
                menuLayout.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);

            }
        });

        // Toggles the gift panel: when open it closes back to the menu; when closed it clears and
        // reloads the gift list and shows the panel.
        sendGifts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stickerLayout.getVisibility() == View.VISIBLE) {
                    stickerLayout.setVisibility(View.GONE);
                    menuLayout.setVisibility(View.VISIBLE);
                    chat_edit.setVisibility(View.GONE);
                } else {
                    boboModalStickers.clear();
                    getAllCoinCategory("gift");
                    stickerLayout.setVisibility(View.VISIBLE);
                    menuLayout.setVisibility(View.GONE);
                    chat_edit.setVisibility(View.GONE);
                }
            }
        });

        // Ends a connected call: emits "endvideocall" with both profile ids, the same event this
        // screen listens for when the other side ends, then tears down and finishes.
        endCallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject endCall = new JSONObject();
                try {
                    endCall.put("callerprofileid", intent.getStringExtra("profileid"));
                    endCall.put("callrecieverprofileid", intent.getStringExtra("friendid"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Livu_mApp.socket.emit("endvideocall", endCall);
                hangup();
                finish();
            }
        });

        // Cancels while still ringing: emits "rejectvideocall" instead of "endvideocall", then
        // tears down and finishes whether or not the emit succeeded.
        callbeforcut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    JSONObject endCall = new JSONObject();
                    endCall.put("callerprofileid", intent.getStringExtra("profileid"));
                    endCall.put("callrecieverprofileid", intent.getStringExtra("friendid"));
                    Livu_mApp.socket.emit("rejectvideocall", endCall);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hangup();
                finish();
            }
        });

        // One step up then one step down on the music stream leaves the level where it was, but
        // each adjustment shows the system volume panel, where the user can then change it.
        volumControls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            }
        });

        // The other side ended the call; onPeerDisconnected hangs up and finishes. This runs on
        // the socket thread.
        Livu_mApp.socket.on("endvideocall", onEndVideoCall = args -> {
            onPeerDisconnected();
        });
    }

    /**
     * Looks up every view once; must run before any listener or response handler touches these
     * fields.
     */
    private void findViews() {
        beforeCall = findViewById(R.id.beforeCall);
        aftercall = findViewById(R.id.aftercall);
        fotter = findViewById(R.id.fotter);
        ringing = findViewById(R.id.ringing);
        profileImage = findViewById(R.id.profileImage);
        nickName = findViewById(R.id.nickName);
        location = findViewById(R.id.location);
        endCallBtn = findViewById(R.id.end_call);
        btnSendRequest = findViewById(R.id.btnSendRequest);
        btnReportUser = findViewById(R.id.btnReportUser);
        btnSwitchCamera = findViewById(R.id.btnSwitchCamera);
        callbeforcut = findViewById(R.id.callbeforcut);
        sendStickerImage = findViewById(R.id.sendStickerImage);
        sendGiftImage = findViewById(R.id.sendGiftImage);
        btnSend = findViewById(R.id.btnSend);
        messageList = findViewById(R.id.messageList);
        messageTextBox = findViewById(R.id.messageTextBox);
        chat_edit = findViewById(R.id.chat_edit);
        sendSticker = findViewById(R.id.sendSticker);
        sendGift = findViewById(R.id.sendGift);
        stickerAdpater = findViewById(R.id.stickerAdpater);
        sendGifts = findViewById(R.id.sendGifts);
        stickerLayout = findViewById(R.id.stickerLayout);
        sendStar = findViewById(R.id.sendStar);
        starlayout = findViewById(R.id.starlayout);
        lotty = findViewById(R.id.lotty);
        volumControls = findViewById(R.id.volumControls);
        menuLayout = findViewById(R.id.menuLayout);
        chatModual = findViewById(R.id.chatModual);
        callerreciveName = findViewById(R.id.callerreciveName);
        callReciveProfile = findViewById(R.id.callReciveProfile);
        // The chat list scrolls vertically; its adapter is attached later, when the first message
        // is sent or received.
        LinearLayoutManager mLayoutManagerPlaylists = new LinearLayoutManager(OneVideoCallUi.this);
        messageList.setLayoutManager(mLayoutManagerPlaylists);
        messageList.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Picks a camera in two passes: the first front-facing device whose capturer can be created,
     * otherwise the first other device. Returns null when the enumerator lists no devices or every
     * creation fails. Capturer events are not observed, since a null handler is passed.
     */
    public static VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();

        Logging.d("createCameraCapturer", "Looking for front facing cameras.");
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                Logging.d("createCameraCapturer", "Creating front facing camera capturer.");
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }
        Logging.d("createCameraCapturer", "Looking for other cameras.");
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                Logging.d("createCameraCapturer", "Creating other camera capturer.");
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }
        return null;
    }

    /**
     * Makes the offer from this side once the signalling client reports the remote peer joined:
     * asks to receive both audio and video, sets the offer as local description and sends it
     * through the signalling client. The reply is applied in onAnswerReceived.
     */
    private void doCall() {
        try {
            MediaConstraints sdpMediaConstraints = new MediaConstraints();
            sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
            sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
            sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", "true"));
            sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googEchoCancellation", "true"));
            // createOffer is asynchronous, so setting the local description and emitting both
            // happen in its success callback; setting it is also what starts ICE gathering.
            localPeer.createOffer(new CustomSdpObserver("localCreateOffer") {
                @Override
                public void onCreateSuccess(SessionDescription sessionDescription) {
                    super.onCreateSuccess(sessionDescription);
                    localPeer.setLocalDescription(new CustomSdpObserver("localSetLocalDesc"), sessionDescription);
                    Log.d("onCreateSuccess", "SignallingClient emit ");
                    personSignallingClient.emitMessage(sessionDescription);
                }
            }, sdpMediaConstraints);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the camera capturer and its video source, starts capture at 1024x720 and 30 fps,
     * then creates the audio source. Needs peerConnectionFactory from initRTC; a false return
     * makes onCreate stop before any peer connection exists.
     */
    private boolean initMediaSource() {
        videoCapturer = createCameraCapturer(new Camera1Enumerator(false));
        if (videoCapturer == null) {
            Log.d(TAG, "Camera capturer is null");
            return false;
        }
        videoSource = peerConnectionFactory.createVideoSource(videoCapturer);
        videoCapturer.startCapture(1024, 720, 30);

        audioSource = peerConnectionFactory.createAudioSource(new MediaConstraints());
        if (audioSource == null) {
            Log.d(TAG, "Audio capturer is null");
            return false;
        }

        return true;
    }


    /**
     * Adds one STUN and one TURN server to peerIceServers for createPeerConnection; any failure is
     * only logged and leaves fewer servers in the list.
     */
    private void setIceServers() {
        try {
            PeerConnection.IceServer peerIceServer = new PeerConnection.IceServer("stun:203.0.113.10:3478");
            peerIceServers.add(peerIceServer);
            peerIceServer = new PeerConnection.IceServer("turn:203.0.113.10:3478", "TURN_USERNAME", "TURN_PASSWORD");
            peerIceServers.add(peerIceServer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both renderers share the EGL context from initRTC and are mirrored; the local surface is
     * stacked above the remote one so the small preview stays visible over full-screen remote
     * video.
     */
    private void initVideoViews() {
        localVideoView.init(rootEglBase.getEglBaseContext(), null);
        remoteVideoView.init(rootEglBase.getEglBaseContext(), null);
        localVideoView.setMirror(true);
        remoteVideoView.setMirror(true);
        localVideoView.setZOrderMediaOverlay(true);
    }

    /**
     * Builds the local media: starts the audio manager, wraps the video and audio sources in
     * tracks, bundles them into one local stream and creates the peer connection that carries it.
     * Needs the sources from initMediaSource and a filled peerIceServers. The last two calls turn
     * off WebRTC's own software echo cancellation and noise suppression.
     */
    public void startSession() {
        audioManager = AppRTCAudioManager.create(this);
        Log.d("LOG_TAG", "Starting the audio manager...");
        audioManager.start((audioDevice, availableAudioDevices) -> {
            onAudioManagerDevicesChanged(audioDevice, availableAudioDevices);
        });
        VideoTrack videoTrack = peerConnectionFactory.createVideoTrack("100", getVideoSource());
        AudioTrack audioTrack = peerConnectionFactory.createAudioTrack("101", getAudioSource());
        localMediaStream = peerConnectionFactory.createLocalMediaStream("102");
        localMediaStream.addTrack(videoTrack);
        localMediaStream.addTrack(audioTrack);
        createPeerConnection();
        audioManager = AppRTCAudioManager.create(this);
        Log.d("LOG_TAG", "Starting the audio manager...");
        audioManager.start((audioDevice, availableAudioDevices) -> {
            onAudioManagerDevicesChanged(audioDevice, availableAudioDevices);
        });
        WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(false);
        WebRtcAudioUtils.setWebRtcBasedNoiseSuppressor(false);
    }

    /**
     * Only logs the selected and available audio devices; routing is left to AppRTCAudioManager.
     */
    private void onAudioManagerDevicesChanged(final AppRTCAudioManager.AudioDevice device, final Set<AppRTCAudioManager.AudioDevice> availableDevices) {
        Log.d("LOG_TAG", "onAudioManagerDevicesChanged: " + availableDevices + ", " + "selected: " + device);
    }

    /**
     * Builds the single PeerConnection for the call: TCP candidates are off, all media shares one
     * transport with RTCP muxed onto it, gathering keeps running after the first round so new
     * networks still yield candidates, and ECDSA certificates are used for DTLS.
     */
    private void createPeerConnection() {
        PeerConnection.RTCConfiguration rtcConfig =
                new PeerConnection.RTCConfiguration(peerIceServers);
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        rtcConfig.keyType = PeerConnection.KeyType.ECDSA;
        // Each local ICE candidate is sent to the peer through the signalling client as soon as it
        // is found; an incoming remote stream is passed to gotRemoteStream.
        localPeer = peerConnectionFactory.createPeerConnection(rtcConfig, new CustomPeerConnectionObserver("localPeerCreation") {
            @Override
            public void onIceCandidate(IceCandidate iceCandidate) {
                super.onIceCandidate(iceCandidate);
                personSignallingClient.emitIceCandidate(iceCandidate);
            }

            @Override
            public void onAddStream(MediaStream mediaStream) {
                showToast("Received Remote stream");
                super.onAddStream(mediaStream);
                gotRemoteStream(mediaStream);
            }
        });
        // The local stream must be on the peer before an offer or answer is created, or the
        // session description would not include local audio and video.
        addStreamToLocalPeer();
    }


    private void addStreamToLocalPeer() {
        localPeer.addStream(localMediaStream);
    }

    /**
     * Takes the first video track of the remote stream; a stream with no video throws here and is
     * only logged, leaving the ringing layout on screen. On the UI thread it switches to the
     * in-call layout, sets mCallStart so the clock starts showing, joins the chat room and routes
     * remote frames into remoteVideoView.
     */
    private void gotRemoteStream(MediaStream stream) {
        try {
            final VideoTrack videoTrack = stream.videoTracks.get(0);
            runOnUiThread(() -> {
                try {
                    aftercall.setVisibility(View.VISIBLE);
                    fotter.setVisibility(View.VISIBLE);
                    beforeCall.setVisibility(View.GONE);
                    mCallStart = System.currentTimeMillis();
                    endCallBtn.setVisibility(View.VISIBLE);
                    socketConnection();
                    videoTrack.addSink(remoteVideoView);
                    updateVideoViews(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Resizes the local preview: with remote video it becomes a small tile pinned to the top-left,
     * otherwise it fills the parent and the remote view is hidden. The work is always posted to
     * the UI thread.
     */
    private void updateVideoViews(final boolean remoteVisible) {
        try {
            runOnUiThread(() -> {
                FrameLayout.LayoutParams localVideoParams = null;
                try {
                    localVideoParams = (FrameLayout.LayoutParams) localVideoView.getLayoutParams();
                    if (remoteVisible) {
                        // Example at density 2.0: width 100dp is 200px, height (int)(200 *
                        // 1.4222…) is 284px, top margin 500px and left margin 40px.
                        localVideoParams.width = dpToPx(100);
                        localVideoParams.height = (int) (localVideoParams.width * 1.4222222222222223);
                        localVideoParams.gravity = Gravity.TOP | Gravity.LEFT;
                        localVideoParams.topMargin = dpToPx(250);
                        localVideoParams.leftMargin = dpToPx(20);
                        remoteVideoView.setVisibility(View.VISIBLE);
                    } else {
                        localVideoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        remoteVideoView.setVisibility(View.GONE);
                    }
                    localVideoView.setLayoutParams(localVideoParams);
                    localVideoView.requestLayout();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Converts dp to pixels with rounding: 100dp at density 2.75 gives 275px, and 15dp at density
     * 1.5 gives 22.5, which rounds to 23.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = Math.round(dp * displayMetrics.density);
        return px;
    }

    /**
     * Must run before any other WebRTC call: initialize loads the native library, then the factory
     * is built with encoder and decoder factories on one EGL context. The two true flags on the
     * encoder factory turn on the Intel VP8 encoder and H.264 High profile.
     */
    private void initRTC() {
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(this)
                .setEnableVideoHwAcceleration(true)
                .createInitializationOptions());
        rootEglBase = EglBase.create();
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        DefaultVideoEncoderFactory defaultVideoEncoderFactory = new DefaultVideoEncoderFactory(rootEglBase.getEglBaseContext(), true, true);
        DefaultVideoDecoderFactory defaultVideoDecoderFactory = new DefaultVideoDecoderFactory(rootEglBase.getEglBaseContext());
        peerConnectionFactory = new PeerConnectionFactory(options, defaultVideoEncoderFactory, defaultVideoDecoderFactory);
    }

    /**
     * Shows the camera in localVideoView before the call connects by adding a second track on the
     * same video source; once cameraAttached is true, later calls do nothing.
     */
    private void startPreview() {
        if (cameraAttached) return;
        // initMediaSource has made the factory and the capturer and started it; the preview shows its source.
        VideoTrack videoTrack = peerConnectionFactory.createVideoTrack("100", videoSource);
        videoTrack.addSink(localVideoView);
        cameraAttached = true;
    }

    /**
     * These getters return the fields set by initRTC, setIceServers and initMediaSource; onCreate
     * and startSession read through them after setup.
     */
    public PeerConnectionFactory getConnectionFactory() {
        return peerConnectionFactory;
    }

    public EglBase getEGLBase() {
        return rootEglBase;
    }

    public List<PeerConnection.IceServer> getIceServers() {
        return peerIceServers;
    }

    public VideoSource getVideoSource() {
        return videoSource;
    }

    public AudioSource getAudioSource() {
        return audioSource;
    }

    /**
     * Switches between front and back cameras on the running capturer; the cast holds because
     * createCameraCapturer only returns CameraVideoCapturer instances.
     */
    public void flipCamera() {
        CameraVideoCapturer cameraVideoCapturer = (CameraVideoCapturer) videoCapturer;
        cameraVideoCapturer.switchCamera(null);
    }

    /**
     * Receiving side: moves to the UI thread, applies the remote offer and then builds the answer.
     * A payload without "sdp" is only logged and no answer is sent.
     */
    @Override
    public void onOfferReceived(final JSONObject data) {
        try {
            showToast("Received Offer");
            runOnUiThread(() -> {
                try {
                    localPeer.setRemoteDescription(
                            new CustomSdpObserver("localSetRemote"),
                            new SessionDescription(SessionDescription.Type.OFFER,
                                    data.getString("sdp"))
                    );
                    doAnswer();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the SDP answer, sets it as the local description in the success callback and sends
     * it to the caller through the signalling client; empty constraints are enough because the
     * applied offer already fixes the media.
     */
    private void doAnswer() {
        try {
            localPeer.createAnswer(new CustomSdpObserver("localCreateAns") {
                @Override
                public void onCreateSuccess(SessionDescription sessionDescription) {
                    super.onCreateSuccess(sessionDescription);
                    localPeer.setLocalDescription(new CustomSdpObserver("localSetLocal"), sessionDescription);
                    personSignallingClient.emitMessage(sessionDescription);
                }
            }, new MediaConstraints());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caller side: applies the remote answer. The type is read from the payload and lowercased, so
     * "ANSWER" and "answer" both map to SessionDescription.Type.ANSWER; an unknown type throws and
     * is only logged.
     */
    @Override
    public void onAnswerReceived(JSONObject data) {
        try {
            showToast("Received Answer");
            try {
                localPeer.setRemoteDescription(new CustomSdpObserver("localSetRemote"), new SessionDescription(SessionDescription.Type.fromCanonicalForm(data.getString("type").toLowerCase()), data.getString("sdp")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has an empty body, so the progress messages passed to it elsewhere in this class are never
     * shown.
     */
    public void showToast(String s) {
    }

    /**
     * Adds a remote ICE candidate built from the payload's "id" (media section id), "label" (its
     * index) and "candidate" line; a missing field is logged and that candidate is dropped.
     */
    @Override
    public void onIceCandidateReceived(JSONObject data) {
        try {
            localPeer.addIceCandidate(new IceCandidate(data.getString("id"), data.getInt("label"), data.getString("candidate")));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The signalling client reports the remote side is ready; this side then makes the offer.
     */
    @Override
    public void onNewPeerJoined() {
        try {
            showToast("Remote Peer Joined");
            doCall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached from the signalling client's disconnect callback and from the "endvideocall" socket
     * event; tears down and closes the screen.
     */
    @Override
    public void onPeerDisconnected() {
        try {
            hangup();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Releases in dependency order: stop capture before disposing the capturer and sources, close
     * the peer connection and the signalling client, then release both renderers. Fields are
     * nulled so a second call skips what is gone; one try covers the whole sequence, so an
     * exception stops the remaining steps and is only logged.
     */
    private void hangup() {
        try {
            cameraAttached = false;
            if (audioManager != null) audioManager.stop();
            if (videoCapturer != null) {
                videoCapturer.stopCapture();
                videoCapturer.dispose();
            }
            if (videoSource != null) videoSource.dispose();
            if (audioSource != null) audioSource.dispose();
            videoSource = null;
            audioSource = null;
            videoCapturer = null;
            localMediaStream = null;
            updateVideoViews(false);
            if (localPeer != null) {
                localPeer.close();
            }
            if (personSignallingClient != null) {
                personSignallingClient.close();
                personSignallingClient = null;
            }
            if (remoteVideoView != null) {
                remoteVideoView.release();
                remoteVideoView = null;
            }
            if (localVideoView != null) {
                localVideoView.release();
                localVideoView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back never leaves this screen because super isn't called; it only collapses the chat or
     * sticker panel back to the menu. Leaving goes through the end-call or cut buttons.
     */
    @Override
    public void onBackPressed() {
        if (chat_edit.getVisibility() == View.VISIBLE || stickerLayout.getVisibility() == View.VISIBLE) {
            chat_edit.setVisibility(View.GONE);
            stickerLayout.setVisibility(View.GONE);
            menuLayout.setVisibility(View.VISIBLE);
        }
        if (manageBackpress) {
            chat_edit.setVisibility(View.GONE);
            stickerLayout.setVisibility(View.GONE);
            menuLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null: this screen keeps no record of an earlier peer.
     */
    @Override
    public String getLastConnectedUser() {
        return null;
    }

    @Override
    public void setRemoteUser(String remoteUser) {
        // The remote user is the friend this screen was opened for ("friendid"), so nothing changes.
    }

    /**
     * Get Profile details
     */

    private void getDetails() {
        // Loads the friend's profile for the ringing and in-call headers: shows the loader,
        // cancels anything still pending on the shared client and posts "friendid" to
        // GetProfileDetail. The loader is dismissed on every success path, including parse
        // failures, and on failure.
        Livu_Common.showLoader(OneVideoCallUi.this);
        if (asyncHttpClient != null)
            asyncHttpClient.cancelRequests(OneVideoCallUi.this, true);
        asyncHttpClient = new AsyncHttpClient();
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("profileid", intent.getStringExtra("friendid"));
            StringEntity entity = null;
            try {
                entity = new StringEntity(jsonBody.toString());
                asyncHttpClient.post(OneVideoCallUi.this, Livu_Constant.api + "/user/GetProfileDetail", entity, "application/json", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        String res = new String(response);
                        try {
                            Livu_WRProfile wpResponse = new Gson().fromJson(res, Livu_WRProfile.class);
                            try {
                                // A picture value of 20 characters or fewer is treated as a file
                                // name and appended to liveProfileImage; a longer value is loaded
                                // as given. With no pictures at all, a default avatar chosen by
                                // gender is shown instead.
                                if (wpResponse.data.profilepics.size() > 0) {
                                    if (wpResponse.data.profilepics.get(0).profilepic.length() <= 20) {
                                        String url = Livu_Constant.liveProfileImage + wpResponse.data.profilepics.get(0).profilepic;
                                        Glide.with(OneVideoCallUi.this).load(url).into(profileImage);
                                        Glide.with(OneVideoCallUi.this).load(url).into(callReciveProfile);
                                    } else {
                                        Glide.with(OneVideoCallUi.this).load(wpResponse.data.profilepics.get(0).profilepic).into(profileImage);
                                        Glide.with(OneVideoCallUi.this).load(wpResponse.data.profilepics.get(0).profilepic).into(callReciveProfile);
                                    }
                                } else {
                                    Random random = new Random();
                                    // Only "male" and "Male" count as male; any other gender value
                                    // gets the female default.
                                    if (wpResponse.data.gender.equals("male") || wpResponse.data.gender.equals("Male")) {
                                        profileImage.setImageDrawable(getResources().getDrawable(manArray[1]));
                                        callReciveProfile.setImageDrawable(getResources().getDrawable(manArray[1]));
                                    } else {
                                        profileImage.setImageDrawable(getResources().getDrawable(femalArray[1]));
                                        callReciveProfile.setImageDrawable(getResources().getDrawable(femalArray[1]));
                                    }
                                }

                            } catch (Exception r) {
                                r.printStackTrace();
                            }
                            // Capitalizes the first letter and lowercases the rest, so "aNNA"
                            // becomes "Anna"; a one-letter nickname works too, since substring(1)
                            // is then empty.
                            if (wpResponse.data.nickname != null && wpResponse.data.nickname.toString().length() != 0) {
                                nickName.setText(wpResponse.data.nickname.substring(0, 1).toUpperCase() + wpResponse.data.nickname.substring(1).toLowerCase());
                                callerreciveName.setText(wpResponse.data.nickname.substring(0, 1).toUpperCase() + wpResponse.data.nickname.substring(1).toLowerCase());
                            } else {
                                nickName.setText("");
                                callerreciveName.setText("");
                            }
                            if (wpResponse.data.location != null && wpResponse.data.location.toString().length() != 0) {
                                // Example: age 24, gender "female", location "Oslo" shows "24
                                // female, Oslo"; the line is blank when location is null or empty.
                                location.setText(wpResponse.data.age + " " + wpResponse.data.gender + ", " + wpResponse.data.location);
                            } else {
                                location.setText("");
                            }
                            Livu_Common.dismissLoader();
                        } catch (NullPointerException e) {
                            Livu_Common.dismissLoader();
                        } catch (JsonSyntaxException ignore) {
                            ignore.printStackTrace();
                            Livu_Common.dismissLoader();
                        } catch (Exception e) {
                            Livu_Common.dismissLoader();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] err, Throwable e) {
                        try {
                            Livu_Common.dismissLoader();
                            // new String(err) throws when no body came back; the catch swallows
                            // that after the loader is already dismissed.
                            Log.e("Error", new String(err));
                        } catch (Exception r) {

                        }
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Send Friend request to Someone
     */

    private void sendFriendRequest() {
        // Posts a friend request from own ProfileId to "friendid" with status 0 and toasts the
        // server's message whether or not it succeeded.
        Livu_Common.showLoader(OneVideoCallUi.this);
        if (asyncHttpClient != null)
            asyncHttpClient.cancelRequests(OneVideoCallUi.this, true);
        asyncHttpClient = new AsyncHttpClient();
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("sprofileid", PreferenceClass.getInt(OneVideoCallUi.this, "ProfileId"));
            jsonBody.put("rprofileid", intent.getStringExtra("friendid"));
            jsonBody.put("status", 0);
            StringEntity entity = null;
            try {
                entity = new StringEntity(jsonBody.toString());
                asyncHttpClient.post(OneVideoCallUi.this, Livu_Constant.api + "/follower/SendFriendRequest", entity, "application/json", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        String res = new String(response);
                        try {
                            Livu_WRAcceptRequest wpResponse = new Gson().fromJson(res, Livu_WRAcceptRequest.class);
                            if (wpResponse.success) {
                                Toast.makeText(OneVideoCallUi.this, "" + wpResponse.message, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(OneVideoCallUi.this, "" + wpResponse.message, Toast.LENGTH_SHORT).show();
                            }
                            Livu_Common.dismissLoader();
                        } catch (NullPointerException e) {
                            Livu_Common.dismissLoader();
                        } catch (JsonSyntaxException ignore) {
                            ignore.printStackTrace();
                            Livu_Common.dismissLoader();
                        } catch (Exception e) {
                            Livu_Common.dismissLoader();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] err, Throwable e) {
                        try {
                            Log.e("Error", new String(err));
                            Livu_Common.dismissLoader();
                        } catch (Exception r) {
                            Livu_Common.dismissLoader();
                        }
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the chosen reason with today's date formatted yyyy-MM-dd in the device locale, and
     * dismisses the report dialog on every outcome: success, refusal, parse error or network
     * failure. Unlike the other calls it shows no loader.
     */
    private void reportUserApi(String reason) {
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        if (asyncHttpClient != null)
            asyncHttpClient.cancelRequests(OneVideoCallUi.this, true);
        asyncHttpClient = new AsyncHttpClient();
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("whoreporter", PreferenceClass.getInt(OneVideoCallUi.this, "ProfileId"));
            jsonBody.put("towhomreporter", intent.getStringExtra("friendid"));
            jsonBody.put("reason", reason);
            jsonBody.put("reasondate", date);
            StringEntity entity = null;
            try {
                entity = new StringEntity(jsonBody.toString());
                asyncHttpClient.post(OneVideoCallUi.this, Livu_Constant.api + "/user/SendReport", entity, "application/json", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        String res = new String(response);
                        try {
                            Livu_WRAcceptRequest wpResponse = new Gson().fromJson(res, Livu_WRAcceptRequest.class);
                            if (wpResponse.success) {
                                Toast.makeText(OneVideoCallUi.this, "" + wpResponse.message, Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            } else {
                                Toast.makeText(OneVideoCallUi.this, "" + wpResponse.message, Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        } catch (NullPointerException e) {
                            dialog.dismiss();
                        } catch (JsonSyntaxException ignore) {
                            ignore.printStackTrace();
                            dialog.dismiss();
                        } catch (Exception e) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] err, Throwable e) {
                        try {
                            Log.e("Error", new String(err));
                            dialog.dismiss();
                        } catch (Exception r) {
                            dialog.dismiss();
                        }
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once remote media arrives. After 3 s it announces this user on the app socket and
     * asks for a chat room with the friend; if the socket is not connected by then, it only logs,
     * and roomid stays null. It also registers the room-id and incoming-message listeners.
     */
    private void socketConnection() {
        try {
            //Making Socket Connection
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Livu_mApp.socket.connected()) {
                        Log.e(TAG, "Socket Connected");
                        JSONObject chatconnection = new JSONObject();
                        try {
                            chatconnection.put("username", PreferenceClass.getInt(OneVideoCallUi.this, "ProfileId"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Livu_mApp.socket.emit("chatconnection", chatconnection);
                        Log.e(TAG, PreferenceClass.getInt(OneVideoCallUi.this, "ProfileId") + " Your Socket Id is : " + Livu_mApp.socket.id());
                        Log.e(TAG, PreferenceClass.getInt(OneVideoCallUi.this, "ProfileId") + " Starting chat with : " + intent.getStringExtra("friendid"));
                        JSONObject userId = new JSONObject();
                        try {
                            userId.put("username", PreferenceClass.getInt(OneVideoCallUi.this, "ProfileId"));
                            userId.put("friendname", intent.getStringExtra("friendid"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Sends own id and the friend id; the "chatconnected" listener below is
                        // what sets roomid.
                        Livu_mApp.socket.emit("chatroomconnection", userId);
                    } else {
                        Log.e(TAG, "Socket Not Connected");
                    }
                }
            }, 3000);

            //Making Chat Room
            Livu_mApp.socket.on("chatconnected", onChatConnected = new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    roomid = args[0].toString();
                    // Drops the first 14 characters and the last one of the payload's text, so the
                    // text must be at least 15 characters long; a 20-character text keeps its
                    // characters 14 to 18.
                    roomid = roomid.substring(14);
                    roomid = roomid.substring(0, roomid.length() - 1);
                    Log.e(TAG, "ChatRoom id : " + roomid);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        //Receiving Message
        Livu_mApp.socket.on("chatmessagesreceived", onChatMessagesReceived = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                //Getting data from server
                JSONObject responseData = (JSONObject) args[0];
                try {
                    String chatProfileId = responseData.getString("chatprofileid");
                    String chatReceiverProfileId = responseData.getString("chatrecieverprofileid");
                    String chatRoomId = responseData.getString("chatroomid");
                    String chatMessage = responseData.getString("chatmessage");
                    Livu_ModalMessage modalMessage = new Livu_ModalMessage(chatProfileId, chatReceiverProfileId, chatRoomId, chatMessage, "", Livu_Common.getUnixTimeStemp(), responseData.optString("type", "msg"));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MessageList.add(modalMessage);
                            chatBoxAdapter = new CallIngFragmentChatBox(MessageList, OneVideoCallUi.this);
                            chatBoxAdapter.notifyDataSetChanged();
                            messageList.setAdapter(chatBoxAdapter);
                            messageList.scrollToPosition(MessageList.size() - 1);
                        }
                    });
                    Log.e(TAG, "" + chatProfileId + " / " + chatReceiverProfileId + " / " + chatRoomId + " / " + chatMessage);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Chat list adapter: each row shows either its sender side or its receiver side, chosen by
     * comparing the message's username with own ProfileId as text.
     */
    public class CallIngFragmentChatBox extends RecyclerView.Adapter<CallIngFragmentChatBox.MyViewHolder> {

        private List<Livu_ModalMessage> MessageList;
        Context context;
        String usernmae;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView message, message1, reciverMsgDate, senderMsgDate;
            LinearLayout messageReciver, messageSender;
            ImageView stickerImagereciver, stickerImageSender;

            public MyViewHolder(View view) {
                super(view);
                message = (TextView) view.findViewById(R.id.message);
                message1 = (TextView) view.findViewById(R.id.message1);
                messageReciver = view.findViewById(R.id.messageReciver);
                messageSender = view.findViewById(R.id.messageSender);
                reciverMsgDate = view.findViewById(R.id.reciverMsgDate);
                senderMsgDate = view.findViewById(R.id.senderMsgDate);
                stickerImagereciver = view.findViewById(R.id.stickerImagereciver);
                stickerImageSender = view.findViewById(R.id.stickerImageSender);

            }
        }


        /**
         * Keeps a reference to the caller's list, so appending to MessageList and rebinding is
         * enough to show new rows.
         */
        public CallIngFragmentChatBox(List<Livu_ModalMessage> MessageList, Context context) {
            this.MessageList = MessageList;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return MessageList.size();
        }

        @Override
        public CallIngFragmentChatBox.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent but without attaching, so the row gets the RecyclerView's
            // layout params.
            View itemView = LayoutInflater.from(OneVideoCallUi.this)
                    .inflate(R.layout.livu_layout_message_transparant, parent, false);

            return new CallIngFragmentChatBox.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(CallIngFragmentChatBox.MyViewHolder holder, int position) {
            Livu_ModalMessage modalMessage = MessageList.get(position);
            try {
                // The id is read from preferences on every bind; it is an int, so "" + it gives
                // the decimal text compared below.
                usernmae = "" + PreferenceClass.getInt(context, "ProfileId");
                Log.e("msg", "" + usernmae + " / " + modalMessage.getUsername());
                if (usernmae.equals(modalMessage.getUsername())) {
                    holder.messageReciver.setVisibility(View.GONE);
                    holder.messageSender.setVisibility(View.VISIBLE);
                    holder.senderMsgDate.setText(Livu_Common.getDateFromUnixTimeStemp(modalMessage.getDateTime()));
                    if (modalMessage.getType().equals("msg")) {
                        holder.stickerImageSender.setVisibility(View.GONE);
                        holder.message.setVisibility(View.VISIBLE);
                        holder.message.setText(modalMessage.getMsg());
                    } else if (modalMessage.getType().equals("gs")) {
                        holder.stickerImageSender.setVisibility(View.VISIBLE);
                        holder.message.setVisibility(View.GONE);
                        // Own sticker rows show the ic_male1 drawable while the image loads;
                        // received sticker rows have no placeholder.
                        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(Livu_Constant.testStickerImage + modalMessage.getMsg()).placeholder(context.getResources().getDrawable(R.drawable.ic_male1));
                        requestBuilder.into(holder.stickerImageSender);
                    }
                } else {
                    holder.messageReciver.setVisibility(View.VISIBLE);
                    holder.messageSender.setVisibility(View.GONE);
                    holder.reciverMsgDate.setText(Livu_Common.getDateFromUnixTimeStemp(modalMessage.getDateTime()));
                    if (modalMessage.getType().equals("msg")) {
                        holder.stickerImagereciver.setVisibility(View.GONE);
                        holder.message1.setVisibility(View.VISIBLE);
                        holder.message1.setText(modalMessage.getMsg());
                    } else if (modalMessage.getType().equals("gs")) {
                        holder.stickerImagereciver.setVisibility(View.VISIBLE);
                        holder.message1.setVisibility(View.GONE);
                        Glide.with(context).load(Livu_Constant.testStickerImage + modalMessage.getMsg()).into(holder.stickerImagereciver);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches all coin categories and appends the products of the category whose name equals the
     * argument ("sticker" or "gift") to boboModalStickers, then shows them in a 5-column grid. The
     * list is not cleared here, so callers clear it first; a failed request toasts "Fail".
     */
    private void getAllCoinCategory(String name) {
        if (asyncHttpClient != null)
            asyncHttpClient.cancelRequests(OneVideoCallUi.this, true);
        asyncHttpClient = new AsyncHttpClient();
        // Posts with no body; the server returns every category and the filtering by name happens
        // here on the client.
        asyncHttpClient.post(OneVideoCallUi.this, Livu_Constant.api + "/coins/GetAllCoinCategory", null, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String res = new String(response);
                try {
                    Livu_WRCoinCategory wpResponse = new Gson().fromJson(res, Livu_WRCoinCategory.class);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(OneVideoCallUi.this, 5);
                    stickerAdpater.setLayoutManager(gridLayoutManager);
                    for (int i = 0; i < wpResponse.data.size(); i++) {
                        if (name.equals("sticker") && wpResponse.data.get(i).coincategoryname.equals("sticker")) {
                            for (int j = 0; j < wpResponse.data.get(i).coinproducts.size(); j++) {
                                // Every product field is turned into text with + "", so ids and
                                // amounts are stored as strings and parsed back to ints when a
                                // product is tapped.
                                boboModalStickers.add(new Livu_ModalSticker(wpResponse.data.get(i).coinproducts.get(j).coincategoryid + "",
                                        wpResponse.data.get(i).coinproducts.get(j).coinproductid + "", wpResponse.data.get(i).coinproducts.get(j).productname + "",
                                        wpResponse.data.get(i).coinproducts.get(j).productcoinamount + "", wpResponse.data.get(i).coinproducts.get(j).productimage + ""));

                            }
                        }

                        if (name.equals("gift") && wpResponse.data.get(i).coincategoryname.equals("gift")) {
                            for (int j = 0; j < wpResponse.data.get(i).coinproducts.size(); j++) {
                                boboModalStickers.add(new Livu_ModalSticker(wpResponse.data.get(i).coinproducts.get(j).coincategoryid + "",
                                        wpResponse.data.get(i).coinproducts.get(j).coinproductid + "", wpResponse.data.get(i).coinproducts.get(j).productname + "",
                                        wpResponse.data.get(i).coinproducts.get(j).productcoinamount + "", wpResponse.data.get(i).coinproducts.get(j).productimage + ""));

                            }
                        }
                    }
                    // A new adapter over the same list replaces the previous one on each load.
                    stickerAdpaer adpaer = new stickerAdpaer(OneVideoCallUi.this, boboModalStickers);
                    stickerAdpater.setAdapter(adpaer);
                    stickerAdpater.setFocusable(false);
                } catch (NullPointerException e) {
                    Log.e("Error", "" + e.getMessage());
                } catch (JsonSyntaxException ignore) {
                    Log.e("Error", "" + ignore.getMessage());
                } catch (Exception e) {
                    Log.e("Error", "" + e.getMessage());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] err, Throwable e) {
                try {
                    Toast.makeText(OneVideoCallUi.this, "Fail", Toast.LENGTH_SHORT).show();
                    Log.e("Error", new String(err));
                } catch (Exception r) {

                }
            }
        });
    }

    /**
     * Grid adapter for sticker and gift products; tapping one either buys and sends it or opens
     * the low-balance dialog.
     */
    public class stickerAdpaer extends RecyclerView.Adapter<stickerAdpaer.Myview> {

        Context context;
        List<Livu_ModalSticker> Stickerdata;

        public stickerAdpaer(Context context, List<Livu_ModalSticker> modalStickers) {
            this.context = context;
            this.Stickerdata = modalStickers;
        }

        @Override
        public Myview onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.livu_layout_sticker, null);
            return new Myview(v);
        }

        @Override
        public void onBindViewHolder(Myview holder, int position) {
            // Loads the product image from testStickerImage plus its file name and shows its coin
            // price under it.
            String url = Livu_Constant.testStickerImage + Stickerdata.get(position).getProductimage();
            Glide.with(context).load(url).into(holder.stickerImage);
            holder.priceForSticker.setText("" + Stickerdata.get(position).getProductcoinamount());
            holder.stickerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Needs strictly more coins than the price: with 50 cached coins, a 50-coin
                    // item opens the low-balance dialog while a 49-coin item is sent. personCoins
                    // is the locally cached balance, refreshed after each successful send.
                    if (Integer.parseInt(Stickerdata.get(position).getProductcoinamount()) < PreferenceClass.getInt(OneVideoCallUi.this, "personCoins")) {
                        try {
                            if (asyncHttpClient != null)
                                asyncHttpClient.cancelRequests(OneVideoCallUi.this, true);
                            asyncHttpClient = new AsyncHttpClient();
                            JSONObject jsonBody = new JSONObject();
                            jsonBody.put("sprofileid", PreferenceClass.getInt(OneVideoCallUi.this, "ProfileId"));
                            jsonBody.put("rprofileid", intent.getStringExtra("friendid"));
                            jsonBody.put("coinproductid", Integer.parseInt(Stickerdata.get(position).getCoinproductid()));
                            StringEntity entity = null;
                            try {
                                entity = new StringEntity(jsonBody.toString());
                                // Three steps in a chain: SendGiftSticker charges for the product;
                                // only on success, own profile is reloaded to cache the new coin
                                // balance; only after that reply, the gift is posted to chat as a
                                // "gs" message carrying the image file name. A failed step ends
                                // the chain.
                                asyncHttpClient.post(OneVideoCallUi.this,
                                        Livu_Constant.api + "/coins/SendGiftSticker",
                                        entity, "application/json", new AsyncHttpResponseHandler() {
                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                                String res = new String(response);
                                                try {
                                                    Livu_WRResaddcoin wpResponse = new Gson().fromJson(res, Livu_WRResaddcoin.class);
                                                    if (wpResponse.success) {
                                                        if (asyncHttpClient != null)
                                                            asyncHttpClient.cancelRequests(OneVideoCallUi.this, true);
                                                        asyncHttpClient = new AsyncHttpClient();
                                                        JSONObject jsonBody = new JSONObject();
                                                        try {
                                                            jsonBody.put("profileid", PreferenceClass.getInt(OneVideoCallUi.this, "ProfileId"));
                                                            StringEntity entity = null;
                                                            try {
                                                                entity = new StringEntity(jsonBody.toString());
                                                                asyncHttpClient.post(OneVideoCallUi.this, Livu_Constant.api + "/user/GetProfileDetail", entity, "application/json", new AsyncHttpResponseHandler() {
                                                                    @Override
                                                                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                                                        String res = new String(response);
                                                                        try {
                                                                            Livu_WRProfile wpResponse = new Gson().fromJson(res, Livu_WRProfile.class);
                                                                            // The cached balance must be refreshed before the
                                                                            // next tap, since the affordability check above
                                                                            // reads it.
                                                                            PreferenceClass.putInt(OneVideoCallUi.this, "personCoins", wpResponse.data.coins);
                                                                            JSONObject message = new JSONObject();
                                                                            try {
                                                                                message.put("chatrecieverprofileid", intent.getStringExtra("friendid"));
                                                                                message.put("chatprofileid", PreferenceClass.getInt(OneVideoCallUi.this, "ProfileId"));
                                                                                message.put("chatmessage", Stickerdata.get(position).getProductimage());
                                                                                message.put("chatroomid", roomid);
                                                                                message.put("type", "gs");
                                                                                // Unlike text messages, the gift payload also
                                                                                // carries the price and product id; the local copy
                                                                                // keeps only the image name.
                                                                                message.put("productcoinamount", Stickerdata.get(position).getProductcoinamount());
                                                                                message.put("coinproductid", Stickerdata.get(position).getCoinproductid());
                                                                            } catch (JSONException e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                            Livu_ModalMessage modalMessage = new Livu_ModalMessage("" + PreferenceClass.getInt(OneVideoCallUi.this, "ProfileId"),
                                                                                    intent.getStringExtra("friendid"), roomid, Stickerdata.get(position).getProductimage(), "", Livu_Common.getUnixTimeStemp(), "gs");
                                                                            MessageList.add(modalMessage);
                                                                            chatBoxAdapter = new CallIngFragmentChatBox(MessageList, OneVideoCallUi.this);
                                                                            chatBoxAdapter.notifyDataSetChanged();
                                                                            runOnUiThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    messageList.setAdapter(chatBoxAdapter);
                                                                                    messageList.scrollToPosition(MessageList.size() - 1);
                                                                                }
                                                                            });
                                                                            Livu_mApp.socket.emit("chatmessages", message);
                                                                            messageTextBox.setText(null);
                                                                        } catch (NullPointerException e) {
                                                                            Livu_Common.dismissLoader();
                                                                        } catch (JsonSyntaxException ignore) {
                                                                            ignore.printStackTrace();
                                                                            Livu_Common.dismissLoader();
                                                                        } catch (Exception e) {
                                                                            Livu_Common.dismissLoader();
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onFailure(int statusCode, Header[] headers, byte[] err, Throwable e) {
                                                                        try {
                                                                            Livu_Common.dismissLoader();
                                                                            Log.e("Error", new String(err));
                                                                        } catch (Exception r) {

                                                                        }
                                                                    }
                                                                });
                                                            } catch (UnsupportedEncodingException e) {
                                                                e.printStackTrace();
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    // Runs as soon as the profile request is queued, not
                                                    // after it completes.
                                                    Livu_Common.dismissLoader();
                                                } catch (NullPointerException e) {
                                                    Livu_Common.dismissLoader();
                                                } catch (JsonSyntaxException ignore) {
                                                    ignore.printStackTrace();
                                                } catch (Exception e) {
                                                    Livu_Common.dismissLoader();
                                                }
                                            }

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers, byte[] err, Throwable e) {
                                                try {
                                                    Log.e("Error", new String(err));
                                                } catch (Exception r) {

                                                }
                                            }
                                        });
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Low balance: a dialog that can't be cancelled shows the price and the
                        // cached balance; Recharge opens Livu_ActShop with page "Videocall"
                        // without finishing this call screen.
                        Dialog dialog = new Dialog(OneVideoCallUi.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setContentView(R.layout.livu_dialog_low_balance);
                        TextView myCoins = dialog.findViewById(R.id.myCoins);
                        LinearLayout btnRecharge = dialog.findViewById(R.id.btnRecharge);
                        ImageView btnClose = dialog.findViewById(R.id.btnClose);
                        TextView textCoins = dialog.findViewById(R.id.textCoins);
                        textCoins.setText("You have to need minimum " + Stickerdata.get(position).getProductcoinamount() + " coins.");
                        btnClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        myCoins.setText("" + PreferenceClass.getInt(OneVideoCallUi.this, "personCoins"));
                        btnRecharge.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                Intent intent = new Intent(OneVideoCallUi.this, Livu_ActShop.class);
                                intent.putExtra("page", "Videocall");
                                startActivity(intent);
                            }
                        });
                        dialog.show();
                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            return Stickerdata.size();
        }

        class Myview extends RecyclerView.ViewHolder {
            ImageView stickerImage;
            TextView priceForSticker;

            public Myview(View itemView) {
                super(itemView);
                stickerImage = itemView.findViewById(R.id.stickerImage);
                priceForSticker = itemView.findViewById(R.id.priceForSticker);
            }
        }


    }


    /**
     * Sends a star to the friend; on success it plays the "star" Lottie animation read from assets
     * and hides its overlay after 2.5 s. Failures are only logged.
     */
    private void sendStarRequest() {
        if (asyncHttpClient != null)
            asyncHttpClient.cancelRequests(OneVideoCallUi.this, true);
        asyncHttpClient = new AsyncHttpClient();
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("senderprofileid", PreferenceClass.getInt(OneVideoCallUi.this, "ProfileId"));
            jsonBody.put("recieverprofileid", intent.getStringExtra("friendid"));
            StringEntity entity = null;
            try {
                entity = new StringEntity(jsonBody.toString());
                asyncHttpClient.post(OneVideoCallUi.this, Livu_Constant.api + "/coins/SendStar", entity, "application/json", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        String res = new String(response);
                        try {
                            Livu_WRStar wpResponse = new Gson().fromJson(res, Livu_WRStar.class);
                            if (wpResponse.success) {
                                // The overlay is shown as playback starts and hidden 2500 ms
                                // later, whatever the animation's own length.
                                lotty.setAnimationFromJson(Livu_Common.readJSONFromAsset(OneVideoCallUi.this, "star"));
                                lotty.playAnimation();
                                starlayout.setVisibility(View.VISIBLE);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        starlayout.setVisibility(View.GONE);
                                    }
                                }, 2500);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] err, Throwable e) {
                        try {
                            Log.e("Error", new String(err));
                        } catch (Exception r) {
                            r.printStackTrace();
                        }
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called every 500 ms by the timer; before remote media arrives mCallStart is 0 and the label
     * keeps its current text.
     */
    private void updateCallDuration() {
        if (mCallStart > 0) {
            long callDuration = System.currentTimeMillis() - mCallStart;
            mCallDuration.setText(formatTimespan(callDuration));
        }
    }

    /**
     * Formats elapsed ms as mm:ss without wrapping minutes into hours: 125400 ms is 125 s, shown
     * as "02:05", and 3725000 ms shows "62:05". Sub-second remainders are dropped.
     */
    private String formatTimespan(long timespan) {
        StringBuilder timeString = new StringBuilder();
        long totalSeconds = timespan / 1000;
        long seconds = totalSeconds % 60;
        long minutes = totalSeconds / 60;

        timeString.delete(0, timeString.length());
        timeString.append(String.format(Locale.US, "%02d", minutes)).append(":").append(String.format(Locale.US, "%02d", seconds));

        return timeString.toString();
    }

    /**
     * The timer thread can't touch views, so each tick posts the label update to the UI thread.
     */
    private class UpdateCallDurationTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateCallDuration();

                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mTimer = new Timer();
        mDurationTask = new UpdateCallDurationTask();
        // Starts at once and ticks every 500 ms, so the label is never more than half a second
        // behind the real elapsed time.
        mTimer.schedule(mDurationTask, 0, 500);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops ticking while the screen is hidden; onStart makes a fresh Timer next time.
        mTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only this screen's listeners come off; those it never registered are null, which off() can't take.
        if (onRejectVideoCall != null) {
            // All four call listeners are assigned in onCreate after the same early returns, so
            // checking one covers all four.
            Livu_mApp.socket.off("rejectvideocall", onRejectVideoCall);
            Livu_mApp.socket.off("videofriendoffline", onVideoFriendOffline);
            Livu_mApp.socket.off("videostream", onVideoStream);
            Livu_mApp.socket.off("endvideocall", onEndVideoCall);
        }
        if (onChatConnected != null) {
            // Both chat listeners are set in socketConnection, which only runs once remote media
            // has arrived.
            Livu_mApp.socket.off("chatconnected", onChatConnected);
            Livu_mApp.socket.off("chatmessagesreceived", onChatMessagesReceived);
        }
    }

}
