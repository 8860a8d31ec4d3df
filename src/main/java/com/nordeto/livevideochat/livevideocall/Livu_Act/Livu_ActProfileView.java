/*
 * Shows another user's profile, fetched from the server by the ProfileId extra, and lets the
 * viewer follow, report, chat with, open details of, or pay coins to video call that user.
 * onCreate must wire the views and read the launching intent in findControls before clickMethod
 * and callApi, since both depend on that intent. The profile, follow, coin and report requests
 * share one AsyncHttpClient field, and each new request cancels whatever the previous one still
 * had in flight. Two listeners on the app-wide socket turn an incoming call request into an
 * accept/reject panel and a rejection into a dialog, and onDestroy removes exactly those
 * listeners. Users who are not subscribed get a banner that falls back from a Facebook native
 * banner to AdMob to Unity, and an interstitial on back press.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Act;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nordeto.livevideochat.livevideocall.Advertisement.AdmobPreLoadAds;
import com.nordeto.livevideochat.livevideocall.Advertisement.FBPreLoadAds;
import com.nordeto.livevideochat.livevideocall.Advertisement.NoActivityPreLoadAds;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_Common;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_Constant;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_mApp;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.PreferenceClass;
import com.nordeto.livevideochat.livevideocall.Livu_WebResponse.Livu_WRProfile;
import com.nordeto.livevideochat.livevideocall.Livu_WebResponse.Livu_WRResaddcoin;
import com.nordeto.livevideochat.livevideocall.Livu_WebResponse.Livu_WRSendReport;
import com.nordeto.livevideochat.livevideocall.Livu_WebResponse.Livu_WRSendRequest;
import com.nordeto.livevideochat.livevideocall.OnetoOne.OneVideoCallUi;
import com.nordeto.livevideochat.livevideocall.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.rishabhharit.roundedimageview.RoundedImageView;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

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

import org.json.JSONException;
import org.json.JSONObject;

public class Livu_ActProfileView extends AppCompatActivity {

    ImageView onLineFriend, btnBack, btnAcceptCall, btnRejectCall;
    LinearLayout btnReport, btnFollow, btnDetails, btnChat, btn_Videocall;
    TextView personName, personName1, normalDetail, personeStar, followetext, followercount, followingCount, incomeingProfileName;
    /**
     * The launching intent, assigned in findControls. The ProfileId, Status and Stars extras are
     * read from it throughout, so nothing that reads data may run before findControls.
     */
    Intent data;
    /**
     * Incoming-call panel. Accept, reject and closing the call-rejected dialog hide it, and
     * getCallerDetails shows it once its profile request has answered.
     */
    RelativeLayout callLayout;
    CircleImageView incomeingcallprofile;
    RoundedImageView profileImage;
    private AdmobPreLoadAds preLoadAds;
    /**
     * Nickname of the viewed profile, set when callApi succeeds and passed to the chat screen. If
     * chat is opened before that, the extra is null.
     */
    String name;
    /**
     * The "ads_data" preferences, read only for the AdMob banner unit id.
     */
    SharedPreferences sharedPreferences;
    /**
     * Shared by callApi, the follow and video-call buttons and reportUserApi. Each of them cancels
     * this client's requests for this activity and then replaces it, so starting one request drops
     * another that is still pending.
     */
    AsyncHttpClient asyncHttpClient;
    /**
     * The report dialog is held in a field so that reportUserApi's success handler can dismiss it.
     */
    Dialog dialog;
    /**
     * Assigned only when the user is not subscribed, and read only by the ad code that runs in
     * that case.
     */
    RelativeLayout banner_250, banner, native_ADmobAds_Layout;
    private LinearLayout adView;
    UnifiedNativeAd AdmobNativeAd;
    private NativeBannerAd nativeBannerAd;
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    /**
     * Created only after the Facebook native banner reports an error.
     */
    public AdView admob_banner250;
    public static String TAG = "msg";
    /**
     * Only index 1 of each array is used here, as the fixed fallback avatar on the incoming-call
     * panel.
     */
    public int[] femalArray = {R.drawable.ic_female1, R.drawable.ic_female2, R.drawable.ic_female3, R.drawable.ic_female4, R.drawable.ic_female5};
    public int[] manArray = {R.drawable.ic_male1, R.drawable.ic_male2, R.drawable.ic_male3, R.drawable.ic_male4, R.drawable.ic_male5};
    /**
     * Report reason chosen in the dialog, 1 to 4. A value of 0 means no choice, and submit then
     * sends nothing. Because this is a field, the last choice carries over when the dialog is
     * opened again.
     */
    int reasonNo = 0;
    // Kept so onDestroy can take them off the app-wide socket, which other screens listen on too.
    private Emitter.Listener onRequestForVideoCall, onRejectVideoCall;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livu_act_profileview);
        // Logs this activity to Firebase Analytics under the screen name "ScreenProfileView".
        Livu_mApp.mFirebaseAnalytics.setCurrentScreen(this,"ScreenProfileView",null );
        sharedPreferences = getSharedPreferences("ads_data", Context.MODE_PRIVATE);

        // Subscribed users skip all banner loading, so banner_250 and banner stay null for them.
        if (!PreferenceClass.getBoolean(Livu_ActProfileView.this, "userSubscribed")) {
            banner_250 = findViewById(R.id.banner_250);
            banner = findViewById(R.id.banner);
            NativeAdLayout native_banner_ad_container = findViewById(R.id.native_banner_ad_container);
            Load250NativeBanner(banner_250, native_banner_ad_container);
        }

        // findControls assigns the views and data, and must run first: clickMethod attaches
        // listeners to those views, and callApi reads data right away.
        findControls();
        clickMethod();
        callApi();

        // The socket delivers events on its own thread, so the handler moves to the UI thread
        // before touching views. args[0] is taken to be a JSONObject, and a missing key throws
        // inside the try and is only printed.
        Livu_mApp.socket.on("requestforvideocall", onRequestForVideoCall = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                final JSONObject dataobject = (JSONObject) args[0];
                Livu_ActProfileView.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {


                            // The profileid parameter receives the event's callrecieverprofileid,
                            // and friendid receives its callerprofileid.
                            getCallerDetails(dataobject.getString("callrecieverprofileid"), dataobject.getString("callerprofileid"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // When a rejectvideocall event arrives, a non-cancellable dialog reports it. Its close
        // button is the only way out, and it also hides the call panel.
        Livu_mApp.socket.on("rejectvideocall", onRejectVideoCall = new Emitter.Listener() {
            @Override
            public void call(Object... args) {

                Livu_ActProfileView.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A local dialog, so the report dialog held in the field is left alone.
                        final Dialog dialog = new Dialog(Livu_ActProfileView.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                        dialog.setContentView(R.layout.livu_dialog_callrejected);
                        ImageView btnClose = dialog.findViewById(R.id.btnClose);
                        btnClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callLayout.setVisibility(View.GONE);
                                dialog.dismiss();
                            }
                        });
                        // show() can throw once the activity has lost its window, for example
                        // while it is finishing, so the exception is caught and printed.
                        try {
                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

            }
        });
    }

    /**
     * Loads the viewed profile by the ProfileId extra and fills the picture, status icon, name,
     * details and follower counts. The loader shown here is dismissed on failure and on each
     * handled success branch.
     */
    private void callApi() {
        Livu_Common.showLoader(Livu_ActProfileView.this);
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(Livu_ActProfileView.this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        JSONObject params = new JSONObject();
        try {
            // With no ProfileId extra, getIntExtra returns 0, and 0 is posted as the profile id.
            params.put("profileid", data.getIntExtra("ProfileId", 0));
            StringEntity se = null;
            try {
                se = new StringEntity(params.toString());
                asyncHttpClient.post(Livu_ActProfileView.this, Livu_Constant.api + "/user/GetProfileDetail", se, "application/json", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                        // The body is decoded with the platform default charset before Gson parses
                        // it into Livu_WRProfile.
                        String response = new String(bytes);
                        try {
                            Livu_WRProfile profile = new Gson().fromJson(response, Livu_WRProfile.class);
                            if (profile.success) {
                                try {
                                    if (profile.data.profilepics.size() > 0) {
                                        // A first picture value of 20 characters or fewer is
                                        // prefixed with Livu_Constant.liveProfileImage. A longer
                                        // value is loaded as given. For example, a 7-character
                                        // value loads from base + value, while a 40-character
                                        // value loads as is.
                                        if (profile.data.profilepics.get(0).profilepic.length() <= 20) {
                                            String image = Livu_Constant.liveProfileImage + profile.data.profilepics.get(0).profilepic;
                                            Glide.with(Livu_ActProfileView.this).load(image).into(profileImage);

                                        } else {
                                            Glide.with(Livu_ActProfileView.this).load(profile.data.profilepics.get(0).profilepic).into(profileImage);

                                        }

                                    } else {
                                        // With no pictures, only "male" or "Male" gets the boy
                                        // placeholder; any other gender string, such as "MALE",
                                        // gets the girl one. A null gender throws and is caught
                                        // below, leaving the image unset.
                                        Random rand = new Random();
                                        if (profile.data.gender.equals("male") || profile.data.gender.equals("Male")) {
                                            profileImage.setImageDrawable(getResources().getDrawable((R.drawable.demo_boy_profile)));

                                        } else {
                                            profileImage.setImageDrawable(getResources().getDrawable((R.drawable.demo_girl)));

                                        }

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // This is a separate try, so a failure while setting the picture
                                // does not stop the text from being filled.
                                try {
                                    // Status 1 shows online, 2 busy and 0 offline. Any other value
                                    // leaves the icon as it is in the layout.
                                    if (profile.data.status == 1) {
                                        onLineFriend.setImageDrawable(getResources().getDrawable((R.drawable.ic_online)));
                                    } else if (profile.data.status == 2) {
                                        onLineFriend.setImageDrawable(getResources().getDrawable((R.drawable.ic_bussy)));
                                    } else if (profile.data.status == 0) {
                                        onLineFriend.setImageDrawable(getResources().getDrawable((R.drawable.ic_offline)));
                                    }


                                    // If name is null, trim() throws. The catch then only
                                    // dismisses the loader, so the fields after this line stay
                                    // empty.
                                    personName.setText("" + profile.data.name.trim());
                                    personName1.setText("" + profile.data.name.trim());
                                    // Joined as age, " - ", gender, ",", location. For example,
                                    // 24, female and Pune give "24 - female,Pune".
                                    normalDetail.setText(profile.data.age + " - " + profile.data.gender + "," + profile.data.location);

                                    // Appending "" turns a null nickname into the text "null", and
                                    // that is what the chat screen then receives.
                                    name = profile.data.nickname + "";
                                    followingCount.setText("" + profile.followersCounts.following);
                                    followercount.setText("" + profile.followersCounts.followers);
                                    Livu_Common.dismissLoader();
                                } catch (NullPointerException e) {
                                    Livu_Common.dismissLoader();
                                } catch (Exception e) {
                                    Livu_Common.dismissLoader();
                                }

                            } else {
                                // The server's message is shown; if the message is null, the toast
                                // reads "null".
                                Toast.makeText(Livu_ActProfileView.this, "" + profile.message, Toast.LENGTH_SHORT).show();
                                Livu_Common.dismissLoader();
                            }
                        } catch (NullPointerException e) {
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                        // bytes can be null on failure. new String(null) then throws, and the
                        // empty catch swallows it.
                        Livu_Common.dismissLoader();
                        try {
                            Log.e("Error", new String(bytes));
                        } catch (Exception ignored) {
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
     * Attaches all button handlers. They read data and the views, so this runs after findControls.
     */
    private void clickMethod() {
        // Passes the ProfileId, Status and Stars extras on unchanged to the details screen.
        btnDetails.setOnClickListener(v -> {
            try {
                Intent intent = new Intent(Livu_ActProfileView.this, Livu_ActProfileDetail.class);
                intent.putExtra("ProfileId", data.getIntExtra("ProfileId", 0));
                intent.putExtra("Status", data.getStringExtra("Status"));
                intent.putExtra("Stars", data.getStringExtra("Stars"));
                startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }

        });
        // Opens the one-to-one chat with the viewer's own id as username and the viewed id as
        // friendname.
        btnChat.setOnClickListener(v -> {
            Intent intent = new Intent(Livu_ActProfileView.this, Livu_ActChatInPerson.class);
            intent.putExtra("username", "" + PreferenceClass.getInt(Livu_ActProfileView.this, "ProfileId"));
            intent.putExtra("friendname", "" + data.getIntExtra("ProfileId", 0));
            // roomid is always this fixed string.
            intent.putExtra("roomid", "nathi");
            intent.putExtra("name", name);
            // The chat intent is handed to FBPreLoadAds together with the interstitial. All
            // callbacks here are empty, so this screen takes no action on any ad outcome.
            new FBPreLoadAds().ShowIntertistialWithIntentAds(Livu_ActProfileView.this, intent, new FBPreLoadAds.OnIntertistialAdsListner() {
                @Override
                public void onAdsLoaded() {

                }

                @Override
                public void onAdsFailedToLoad(int errorCode) {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onLoggingImpression() {

                }

                @Override
                public void onAdsDismissed() {

                }

                @Override
                public void onAllEmpty() {

                }
            });
        });
        // A video call costs 85 coins. The server must record the charge before the local balance
        // changes and the call screen opens.
        btn_Videocall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Compares against the locally stored balance. For example, 85 or more goes on
                    // to charge, while 84 shows the low-balance dialog.
                    if (85 <= PreferenceClass.getInt(Livu_ActProfileView.this, "personCoins")) {
                        try {
                            if (asyncHttpClient != null) {
                                asyncHttpClient.cancelRequests(Livu_ActProfileView.this, true);
                            }
                            asyncHttpClient = new AsyncHttpClient();
                            JSONObject params = new JSONObject();
                            // Charges the viewer's own profile 85 coins, with fixed transaction
                            // reason and expense type strings.
                            params.put("profileid", PreferenceClass.getInt(Livu_ActProfileView.this, "ProfileId"));
                            params.put("coins", 85);
                            params.put("transactionreason", "one to one livevideocall");
                            params.put("expencetype", "Exit");
                            StringEntity se = new StringEntity(params.toString());
                            asyncHttpClient.post(Livu_ActProfileView.this, Livu_Constant.api + "/coins/AddCoinsHistoryToProfile", se, "application/json", new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                                    String response = new String(bytes);
                                    try {
                                        Livu_WRResaddcoin resaddcoin = new Gson().fromJson(response, Livu_WRResaddcoin.class);
                                        // Only a success response deducts and starts the call. A
                                        // false success, a parse error or an HTTP failure leaves
                                        // the balance unchanged and shows nothing.
                                        if (resaddcoin.success){
                                            // The local balance is reduced by the same 85. For
                                            // example, a stored 100 becomes 15.
                                            PreferenceClass.putInt(Livu_ActProfileView.this, "personCoins", (PreferenceClass.getInt(Livu_ActProfileView.this, "personCoins") - 85));
                                            Intent intent = new Intent(Livu_ActProfileView.this, OneVideoCallUi.class);
                                            intent.putExtra("profileid", "" + PreferenceClass.getInt(Livu_ActProfileView.this, "ProfileId"));
                                            intent.putExtra("friendid", "" + data.getIntExtra("ProfileId", 0));
                                            // "caller" marks this side as the one that dialled.
                                            // The incoming path in getCallerDetails uses "recive".
                                            intent.putExtra("type", "caller");
                                            startActivity(intent);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                                    try {
                                        Log.e("Error", new String(bytes));
                                    } catch (Exception ignored) {
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Shows the low-balance dialog. It cannot be cancelled, and it offers only
                        // close or recharge.
                        final Dialog dialog = new Dialog(Livu_ActProfileView.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                        dialog.setContentView(R.layout.livu_dialog_low_balance);
                        TextView myCoins = dialog.findViewById(R.id.myCoins);
                        LinearLayout btnRecharge = dialog.findViewById(R.id.btnRecharge);
                        ImageView btnClose = dialog.findViewById(R.id.btnClose);
                        TextView tvCoins = dialog.findViewById(R.id.textCoins);
                        tvCoins.setText("You have to need minimum 85 coins.");
                        btnClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        // Shows the balance that failed the check.
                        myCoins.setText("" + PreferenceClass.getInt(Livu_ActProfileView.this, "personCoins"));
                        btnRecharge.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                Intent intent = new Intent(Livu_ActProfileView.this, Livu_ActShop.class);
                                // Tells the shop screen that it was opened from here with page
                                // "Chat".
                                intent.putExtra("page", "Chat");
                                startActivity(intent);
                            }
                        });
                        dialog.show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
        btnFollow.setOnClickListener(v -> {
            // The label text doubles as the follow state. It is set to "Followed" by findControls
            // when the Status extra is "1", or after a successful follow request.
            if (followetext.getText().toString().equals("Followed")){
                Toast.makeText(Livu_ActProfileView.this, "Already Follow.", Toast.LENGTH_SHORT).show();
            }else {
                Livu_Common.showLoader(Livu_ActProfileView.this);
                if (asyncHttpClient != null) {
                    asyncHttpClient.cancelRequests(Livu_ActProfileView.this, true);
                }
                asyncHttpClient = new AsyncHttpClient();
                JSONObject params = new JSONObject();
                try {
                    // whofollow is the viewer's own ProfileId and whomfollow is the viewed
                    // profile.
                    params.put("whofollow", PreferenceClass.getInt(Livu_ActProfileView.this, "ProfileId"));
                    params.put("whomfollow", data.getIntExtra("ProfileId", 0));
                    StringEntity se = null;
                    try {
                        se = new StringEntity(params.toString());
                        asyncHttpClient.post(Livu_ActProfileView.this, Livu_Constant.api + "/follower/SendFollowRequest", se, "application/json", new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                                String response = new String(bytes);
                                try {
                                    Livu_WRSendRequest fRequest = new Gson().fromJson(response, Livu_WRSendRequest.class);
                                    if (fRequest.success) {
                                        // After this, further taps only show the already-followed
                                        // toast and send no request.
                                        followetext.setText("Followed");
                                    } else {
                                        Toast.makeText(Livu_ActProfileView.this, "" + fRequest.message, Toast.LENGTH_SHORT).show();
                                    }
                                    Livu_Common.dismissLoader();
                                } catch (NullPointerException e) {

                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                                Livu_Common.dismissLoader();
                                try {
                                    Log.e("Error", new String(bytes));
                                } catch (Exception ignored) {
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

        });

        btnReport.setOnClickListener(v -> {
            // Kept in the field, so reportUserApi can dismiss this dialog after a successful
            // report.
            dialog = new Dialog(Livu_ActProfileView.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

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
            // The four reason rows act like radio buttons: each one records its number and shows
            // only its own marker.
            reason1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reasonNo = 1;
                    reasonSelect1.setVisibility(View.VISIBLE);
                    reasonSelect2.setVisibility(View.GONE);
                    reasonSelect3.setVisibility(View.GONE);
                    reasonSelect4.setVisibility(View.GONE);
                }
            });
            reason2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reasonNo = 2;
                    reasonSelect1.setVisibility(View.GONE);
                    reasonSelect2.setVisibility(View.VISIBLE);
                    reasonSelect3.setVisibility(View.GONE);
                    reasonSelect4.setVisibility(View.GONE);
                }
            });
            reason3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reasonNo = 3;
                    reasonSelect1.setVisibility(View.GONE);
                    reasonSelect2.setVisibility(View.GONE);
                    reasonSelect3.setVisibility(View.VISIBLE);
                    reasonSelect4.setVisibility(View.GONE);
                }
            });
            reason4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reasonNo = 4;
                    reasonSelect1.setVisibility(View.GONE);
                    reasonSelect2.setVisibility(View.GONE);
                    reasonSelect3.setVisibility(View.GONE);
                    reasonSelect4.setVisibility(View.VISIBLE);
                }
            });
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Maps 1 to 4 onto fixed reason strings. With reasonNo still 0, nothing is
                    // sent and the dialog stays open.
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

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing does not reset reasonNo, so the next report dialog starts with the
                    // old choice recorded but no marker shown.
                    dialog.dismiss();
                }
            });
            dialog.show();

        });
        btnBack.setOnClickListener(v -> onBackPressed());
    }

    /**
     * Posts a report from the viewer against the viewed profile with the given reason and today's
     * date. On success it dismisses the report dialog held in the dialog field.
     */
    private void reportUserApi(String reason) {
        // The date is formatted as four-digit year, month and day, separated by hyphens, using the
        // device's default locale.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(Livu_ActProfileView.this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        JSONObject params = new JSONObject();
        try {
            params.put("whoreporter", PreferenceClass.getInt(Livu_ActProfileView.this, "ProfileId"));
            params.put("towhomreporter", data.getIntExtra("ProfileId", 0));
            params.put("reason", reason);
            params.put("reasondate", currentDate);
            StringEntity se = null;
            try {
                se = new StringEntity(params.toString());
                asyncHttpClient.post(Livu_ActProfileView.this, Livu_Constant.api + "/user/SendReport", se, "application/json", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                        String response = new String(bytes);
                        try {
                            Livu_WRSendReport report = new Gson().fromJson(response, Livu_WRSendReport.class);
                            // Both branches show the server message. Only success closes the
                            // dialog, so after a refusal the user can pick again and resubmit.
                            if (report.success) {
                                Toast.makeText(Livu_ActProfileView.this, "" + report.message, Toast.LENGTH_SHORT).show();
                                dialog.dismiss();

                            } else {
                                Toast.makeText(Livu_ActProfileView.this, "" + report.message, Toast.LENGTH_SHORT).show();
                            }


                        } catch (NullPointerException e) {

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                        // On failure the error is only logged, and the dialog stays open.
                        try {
                            Log.e("Error", new String(bytes));
                        } catch (Exception ignored) {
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
     * Looks up the screen's views and reads the launching intent into data. Both must happen
     * before clickMethod and callApi.
     */
    private void findControls() {
        btnReport = findViewById(R.id.btnReport);
        callLayout = findViewById(R.id.callLayout);
        btnFollow = findViewById(R.id.btnFollow);
        personName = findViewById(R.id.personName);
        personName1 = findViewById(R.id.personName1);
        normalDetail = findViewById(R.id.normalDetail);
        btnDetails = findViewById(R.id.btnDetails);
        personeStar = findViewById(R.id.personeStar);
        profileImage = findViewById(R.id.profileImage);
        btnChat = findViewById(R.id.btnChat);
        btn_Videocall = findViewById(R.id.btn_Videocall);
        followetext = findViewById(R.id.followetext);
        onLineFriend = findViewById(R.id.onLineFriend);
        btnBack = findViewById(R.id.btnBack);
        followercount = findViewById(R.id.followercount);
        followingCount = findViewById(R.id.followingCount);
        data = getIntent();
        Log.e(TAG, "" + data.getStringExtra("Status"));
        // The intent must carry a Status extra. Without it, equals is called on null and onCreate
        // throws.
        if (data.getStringExtra("Status").equals("1")) {
            followetext.setText("Followed");
        }
        // A missing Stars extra is displayed as "null".
        personeStar.setText("" + data.getStringExtra("Stars"));
    }

    @Override
    public void onBackPressed() {
        // Only the subscribed path calls finish here. The other path hands off to
        // NoActivityPreLoadAds, and every callback passed to it is empty.
        if (PreferenceClass.getBoolean(Livu_ActProfileView.this, "userSubscribed")) {
            finish();
        } else {
            new NoActivityPreLoadAds().FBFBShowIntertistialAds(Livu_ActProfileView.this, new NoActivityPreLoadAds.OnIntertistialAdsListner() {
                @Override
                public void onAdsLoaded() {

                }

                @Override
                public void onAdsFailedToLoad(int errorCode) {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onLoggingImpression() {

                }

                @Override
                public void onAdsDismissed() {

                }

                @Override
                public void onAllEmpty() {

                }
            });

        }

    }

    /**
     * Fills and shows the incoming-call panel for the caller. The view lookups and the accept and
     * reject handlers are reassigned on every request, so they always carry the ids from the
     * latest event.
     */
    private void getCallerDetails(String profileid, String friendid) {
        incomeingcallprofile = findViewById(R.id.incomeingcallprofile);
        incomeingProfileName = findViewById(R.id.incomeingProfileName);
        callLayout = findViewById(R.id.callLayout);
        btnAcceptCall = findViewById(R.id.btnAcceptCall);
        btnRejectCall = findViewById(R.id.btnRejectCall);
        // An empty click listener makes the panel clickable, so taps on it are consumed rather
        // than reaching the views underneath.
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btnRejectCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the panel and sends both ids back on the socket's rejectvideocall event. A
                // JSON error means nothing is sent.
                callLayout.setVisibility(View.GONE);
                JSONObject obj = new JSONObject();
                try {
                    obj.put("callerprofileid", profileid);
                    obj.put("callrecieverprofileid", friendid);
                    Livu_mApp.socket.emit("rejectvideocall", obj);
                } catch (Exception ignored) {
                }
            }
        });
        btnAcceptCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting hides the panel and opens the call screen with type "recive" and the
                // same two ids.
                callLayout.setVisibility(View.GONE);
                Intent intent = new Intent(Livu_ActProfileView.this, OneVideoCallUi.class);
                intent.putExtra("profileid", profileid);
                intent.putExtra("friendid", friendid);
                intent.putExtra("type", "recive");
                startActivity(intent);
            }
        });
        // A client of its own, so the screen's own request still in flight is not cancelled.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        JSONObject params = new JSONObject();
        try {
            // Requests friendid's profile. This is the id that arrived as callerprofileid, and
            // selfprofileid and role are sent alongside it.
            params.put("selfprofileid", PreferenceClass.getInt(Livu_ActProfileView.this, "ProfileId"));
            params.put("role", "user");
            params.put("profileid", friendid);
            StringEntity se = null;
            try {
                se = new StringEntity(params.toString());
                asyncHttpClient.post(Livu_ActProfileView.this, Livu_Constant.api + "/user/GetProfileDetail", se, "application/json", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                        String response = new String(bytes);
                        try {
                            Livu_WRProfile profile = new Gson().fromJson(response, Livu_WRProfile.class);
                            try {
                                if (profile.data.profilepics.size() > 0) {
                                    // The same 20-character rule as in callApi decides whether a
                                    // base is prefixed to the picture value.
                                    if (profile.data.profilepics.get(0).profilepic.length() <= 20) {
                                        String image = Livu_Constant.liveProfileImage + profile.data.profilepics.get(0).profilepic;
                                        Glide.with(Livu_ActProfileView.this).load(image).into(incomeingcallprofile);

                                    } else {
                                        Glide.with(Livu_ActProfileView.this).load(profile.data.profilepics.get(0).profilepic).into(incomeingcallprofile);

                                    }
                                } else {
                                    // Without pictures, the avatar is always index 1 of the male
                                    // or female array, chosen the same way as in callApi.
                                    Random rand = new Random();
                                    if (profile.data.gender.equals("male") || profile.data.gender.equals("Male")) {
                                        incomeingcallprofile.setImageDrawable(getResources().getDrawable((manArray[1])));
                                    } else {
                                        incomeingcallprofile.setImageDrawable(getResources().getDrawable((femalArray[1])));

                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A null or empty nickname leaves the caller's name blank instead of
                            // showing "null".
                            if (profile.data.nickname == null || profile.data.nickname.toString().length() == 0) {
                                incomeingProfileName.setText("");
                            } else {
                                incomeingProfileName.setText("" + profile.data.nickname);
                            }
                            // The panel becomes visible only after this response. An exception in
                            // parsing skips this line, so the panel stays hidden.
                            callLayout.setVisibility(View.VISIBLE);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                        // On HTTP failure the panel is still shown, with a blank name and whatever
                        // image the view already had, so the call can still be answered.
                        incomeingProfileName.setText("");
                        callLayout.setVisibility(View.VISIBLE);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reconnects only when the app-wide socket is down. The "connected" announcement then
        // carries the viewer's own ProfileId as username.
        if (!Livu_mApp.socket.connected()) {
            Livu_mApp.socketConnection();
            // The emit runs 2000 ms later on the main thread's handler, after socketConnection has
            // had time to connect. It is sent whether or not the socket connected in that time.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("username", "" + PreferenceClass.getInt(Livu_ActProfileView.this, "ProfileId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Livu_mApp.socket.emit("connected", obj);
                }
            }, 2000);
        }
    }

    /**
     * Fills the banner area in three steps. It tries a Facebook native banner first, an AdMob
     * banner when that errors, and a Unity banner when AdMob also fails. The first two make the
     * banner container visible when they load.
     */
    private void Load250NativeBanner(RelativeLayout banner_250, NativeAdLayout native_banner_ad_container) {
        // The AdMob unit id comes from the "ads_data" preferences, not from resources.
        String AM_BANNER = sharedPreferences.getString("AM_BANNER_ID", "");
        try {
            // The Facebook placement id comes from a string resource. Any exception while building
            // or loading is printed, and no fallback runs in that case.
            NativeBannerAd nativeBannerAd = new NativeBannerAd(Livu_ActProfileView.this, getString(R.string.fb_app_Native_Banner));
            nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.w("msg", "Fb 250 Failed To Load " + adError.getErrorMessage());

                    // Builds the AdMob view only now, and adds it to banner_250 only after it has
                    // loaded.
                    admob_banner250 = new AdView(Livu_ActProfileView.this);
                    admob_banner250.setAdSize(AdSize.BANNER);
                    admob_banner250.setAdUnitId(AM_BANNER);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    admob_banner250.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            try {
                                banner.setVisibility(View.VISIBLE);
                                // Clears banner_250 before adding, so only one AdMob view sits in
                                // it.
                                banner_250.removeAllViews();
                                banner_250.addView(admob_banner250);
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            // Destroys any earlier Unity banner before loading a new one for the
                            // placement in R.string.banner.
                            UnityBanners.destroy();
                            UnityBanners.loadBanner(Livu_ActProfileView.this, getString(R.string.banner));
                            UnityBanners.setBannerListener(new IUnityBannerListener() {
                                @Override
                                public void onUnityBannerLoaded(String placementId, View view) {

                                    // The loaded Unity view replaces the contents of banner_250.
                                    // The banner container's visibility is not changed on this
                                    // path.
                                    banner_250.removeAllViews();
                                    banner_250.addView(view);
                                }

                                @Override
                                public void onUnityBannerUnloaded(String placementId) {

                                }

                                @Override
                                public void onUnityBannerShow(String placementId) {

                                }

                                @Override
                                public void onUnityBannerClick(String placementId) {

                                }

                                @Override
                                public void onUnityBannerHide(String placementId) {

                                }

                                @Override
                                public void onUnityBannerError(String message) {

                                }
                            });
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                        }
                    });
                    admob_banner250.loadAd(adRequest);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ignore callbacks for an ad other than the one requested here
                    if (nativeBannerAd == null || nativeBannerAd != ad) {
                        return;
                    }
                    banner.setVisibility(View.VISIBLE);
                    // Inflate Native Banner Ad into Container
                    Livu_ActProfileView.this.nativeBannerAd = nativeBannerAd;
                    inflateNativeBannerAd(nativeBannerAd, native_banner_ad_container);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onMediaDownloaded(Ad ad) {

                }
            }).build());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Renders the native banner ad into nativeAdLayout from native_banner_ad_layout and registers
     * it with the ad for tracking. The inflated row is added to the container without clearing it
     * first.
     */
    private void inflateNativeBannerAd(NativeBannerAd nativeBannerAd, NativeAdLayout nativeAdLayout) {
        // Unregister last ad
        nativeBannerAd.unregisterView();
        // The layout is inflated with attachToRoot false and then added explicitly, so that adView
        // refers to the row's LinearLayout rather than to the container.
        nativeAdLayout.addView(adView = (LinearLayout) LayoutInflater.from(Livu_ActProfileView.this).inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false));

        // Add the AdChoices view into its container.
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // AdOptionsView is the ad-choices control that the Facebook SDK supplies for this ad. Any
        // earlier view is cleared before it goes into its container.
        AdOptionsView adOptionsView = new AdOptionsView(Livu_ActProfileView.this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);

        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space when the ad has no call to action,
        // so the row layout does not shift.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The icon view is passed as the ad's icon. Only the title and the call-to-action button
        // are made clickable.
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

    @Override
    protected void onDestroy() {
        // off is given the same listener instances that onCreate registered, so listeners other
        // screens hold on these events keep working.
        Livu_mApp.socket.off("requestforvideocall", onRequestForVideoCall);
        Livu_mApp.socket.off("rejectvideocall", onRejectVideoCall);
        super.onDestroy();
    }
}
