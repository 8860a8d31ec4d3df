/*
 * Shows the signed-in user's video call history as a two-column grid, fetching it from the server
 * ten records per request. callApi loads the first page in onCreate, and the scroll listener from
 * LoadMore calls newcallApi for each later page; both append to datalist and rebuild the adapter.
 * Users without the "userSubscribed" preference get a native banner that falls back from Facebook
 * to AdMob to Unity, null ad slots in the list, and an interstitial before each navigation. While
 * the screen exists, socket events for incoming and rejected calls raise an overlay or a dialog,
 * and getCallerDetails fetches the caller's profile. onResume reconnects the app-wide socket and
 * announces the user's profile id, and onDestroy removes this screen's socket listeners.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Act;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.nordeto.livevideochat.livevideocall.Advertisement.AdmobPreLoadAds;
import com.nordeto.livevideochat.livevideocall.Advertisement.FBPreLoadAds;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_Common;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_Constant;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_mApp;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.PreferenceClass;
import com.nordeto.livevideochat.livevideocall.Livu_Pager.Livu_PagerHistrory;
import com.nordeto.livevideochat.livevideocall.Livu_WebResponse.Livu_WRProfile;
import com.nordeto.livevideochat.livevideocall.Livu_WebResponse.Livu_WRVideoCallHistory;
import com.nordeto.livevideochat.livevideocall.OnetoOne.OneVideoCallUi;
import com.nordeto.livevideochat.livevideocall.R;
import com.nordeto.livevideochat.livevideocall.Videocall.Livu_ActMatching;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import io.socket.emitter.Emitter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as a View.OnClickListener only for the back button, which findControls registers; the tab
 * buttons and the VIP badge get their own anonymous listeners in onCreate.
 */
public class Livu_ActHistory extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Tag for the ad fallback warning logged in Load250NativeBanner.
     */
    public static String TAG = "msg";
    ImageView btnBack;

    RecyclerView history_list;
    Livu_PagerHistrory adp;
    /**
     * Client for the history page requests; callApi and newcallApi each cancel this activity's
     * pending requests and then replace it with a new instance.
     */
    AsyncHttpClient asyncHttpClient;
    /**
     * The most recently parsed page; each page response overwrites it, while the records
     * accumulate in datalist.
     */
    Livu_WRVideoCallHistory response;
    RelativeLayout noData;
    ImageView vipBagde;
    private AdmobPreLoadAds preLoadAds;
    private LinearLayout adView;
    /**
     * Holds the Facebook native banner once it has loaded; it is set only from the onAdLoaded
     * callback in Load250NativeBanner.
     */
    private NativeBannerAd nativeBannerAd;
    /**
     * AdMob fallback banner, created only when the Facebook native banner reports an error.
     */
    public AdView admob_banner250;
    /**
     * banner_250 is the layout that the AdMob and Unity fallbacks fill, and banner is the wrapper
     * made visible when the Facebook or AdMob ad loads; subscribers never bind either of them.
     */
    RelativeLayout banner_250,banner;

    UnifiedNativeAd AdmobNativeAd;


    /**
     * Incoming-call overlay; bound in findControls and again in getCallerDetails, and hidden by
     * the accept, reject and rejected-dialog buttons.
     */
    RelativeLayout callLayout;
    ImageView btnAcceptCall;
    ImageView btnRejectCall;
    CircleImageView incomeingcallprofile;
    TextView incomeingProfileName;
    SharedPreferences sharedPreferences;

    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;

    /**
     * Placeholder avatars for a caller without profile pictures; getCallerDetails uses only index
     * 1 of each.
     */
    public int[] manArray = { R.drawable.ic_male1, R.drawable.ic_male2, R.drawable.ic_male3, R.drawable.ic_male4, R.drawable.ic_male5 };
    public int[] femalArray = {R.drawable.ic_female1, R.drawable.ic_female2, R.drawable.ic_female3, R.drawable.ic_female4, R.drawable.ic_female5 };

    RelativeLayout native_ADmobAds_Layout;


    /**
     * Every record fetched so far, in order, with null entries mixed in for non-subscribers. It is
     * never cleared, so each page response appends to it and a new adapter is built over the whole
     * list.
     */
    ArrayList<Livu_WRVideoCallHistory.Datum> datalist = new ArrayList<>();
    /**
     * Counts the page requests sent after the first: 0 for the page loaded in onCreate, then 1, 2
     * and so on as loadNewData pre-increments it. The value goes to the server as "offset", next
     * to a limit of 10.
     */
    int offset = 0;
    /**
     * True while a later page is pending, or after a page came back empty; this stops the scroll
     * listener from requesting more. newcallApi resets it from the page it receives.
     */
    boolean isLoading = false;
    /**
     * Kept so onDestroy can take them off the app-wide socket, which other screens listen on too.
     */
    private Emitter.Listener onRequestForVideoCall, onRejectVideoCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livu_act_history);

        Livu_mApp.mFirebaseAnalytics.setCurrentScreen(this, "ScreenHistory",null /* class override */);
        // The ad preferences must be loaded into this field before Load250NativeBanner runs,
        // because its first line reads the AdMob unit id from them.
        sharedPreferences=getSharedPreferences("ads_data", Context.MODE_PRIVATE);
        // Subscribers skip the native banner entirely, so banner_250, banner and the native
        // container stay unbound for them.
        if (!PreferenceClass.getBoolean(Livu_ActHistory.this,"userSubscribed")){
            banner_250 = findViewById(R.id.banner_250);
            banner = findViewById(R.id.banner);
            NativeAdLayout native_banner_ad_container = findViewById(R.id.native_banner_ad_container);
            Load250NativeBanner(banner_250,native_banner_ad_container);
        }
        // findControls must run before callApi and LoadMore, which use history_list and noData.
        // offset is still 0 here, so the first request asks for the opening page.
        findControls();
        callApi(offset);
        LoadMore();
        // The listener is attached to the app-wide socket until onDestroy and is called off the UI
        // thread, so the work is posted with runOnUiThread.
        Livu_mApp.socket.on("requestforvideocall", onRequestForVideoCall = new Emitter.Listener()
        {
            @Override
            public void call(Object... args) {
                // The payload is cast to a JSONObject. The receiver id becomes getCallerDetails'
                // profileid and the caller id becomes its friendid.
                final JSONObject dataobject = (JSONObject) args[0];
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try
                        {
                            getCallerDetails(dataobject.getString("callrecieverprofileid"), dataobject.getString("callerprofileid"));
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        Livu_mApp.socket.on("rejectvideocall", onRejectVideoCall = new Emitter.Listener()
        {
            @Override
            public void call(Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each rejectvideocall event builds a new, non-cancelable dialog, so only
                        // its close button dismisses it; that button also hides the incoming-call
                        // overlay.
                        final Dialog dialog = new Dialog(Livu_ActHistory.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setContentView(R.layout.livu_dialog_callrejected);
                        ImageView btnClose = (ImageView) dialog.findViewById(R.id.btnClose);
                        btnClose.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v) {
                                callLayout.setVisibility(View.GONE);
                                dialog.dismiss();
                            }
                        });
                        try
                        {
                            // Showing is guarded so that an exception, for example when the
                            // activity's window is already gone, is only printed.
                            dialog.show();
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // The VIP badge opens the platinum screen directly for subscribers. For everyone else, the
        // target class is passed to FBPreLoadAds.ShowIntertistialAds with a listener whose
        // callbacks are all empty, so this screen does nothing on any ad event.
        vipBagde.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(PreferenceClass.getBoolean(Livu_ActHistory.this,"userSubscribed")){
                    Intent i = new Intent(Livu_ActHistory.this, Livu_ActPlatinum.class);
                    startActivity(i);
                }
                else {
                    new FBPreLoadAds().ShowIntertistialAds(Livu_ActHistory.this, Livu_ActPlatinum.class, new FBPreLoadAds.OnIntertistialAdsListner() {
                        @Override
                        public void onAdsLoaded() {}

                        @Override
                        public void onAdsFailedToLoad(int error) {}

                        @Override
                        public void onAdClicked() {}

                        @Override
                        public void onAdsDismissed() {}

                        @Override
                        public void onLoggingImpression() {}

                        @Override
                        public void onAllEmpty() {}
                    });
                }
            }
        });

        // The home tab does the same as onBackPressed: it opens the matching screen in a new task,
        // with the stored username and gender as the "userName" and "userGnder" extras, behind an
        // interstitial for non-subscribers.
        findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Livu_ActMatching.class);
                intent.putExtra("userName",  PreferenceClass.getString(Livu_ActHistory.this,"username"));
                intent.putExtra("userGnder",  PreferenceClass.getString(Livu_ActHistory.this,"gender"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if(PreferenceClass.getBoolean(Livu_ActHistory.this,"userSubscribed")){
                    startActivity(intent);
                }
                else {
                    try
                    {
                        FBPreLoadAds fbPreLoadAds = new FBPreLoadAds();
                        fbPreLoadAds.ShowIntertistialWithIntentAds(Livu_ActHistory.this, intent, new FBPreLoadAds.OnIntertistialAdsListner() {
                            @Override
                            public void onAdsLoaded() {
                            }

                            @Override
                            public void onAdsFailedToLoad(int error) {
                            }

                            @Override
                            public void onAdClicked() {

                            }

                            @Override
                            public void onAdsDismissed() {
                            }

                            @Override
                            public void onLoggingImpression() {
                            }

                            @Override
                            public void onAllEmpty() {

                            }
                        });
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The chat, friends and profile tabs follow the same pattern as the VIP badge and differ
        // only in the activity class they open.
        findViewById(R.id.chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(PreferenceClass.getBoolean(Livu_ActHistory.this,"userSubscribed")){
                    Intent i = new Intent(Livu_ActHistory.this, Livu_ActChat.class);
                    startActivity(i);
                }
                else {
                    new FBPreLoadAds().ShowIntertistialAds(Livu_ActHistory.this, Livu_ActChat.class, new FBPreLoadAds.OnIntertistialAdsListner() {
                        @Override
                        public void onAdsLoaded() {}

                        @Override
                        public void onAdsFailedToLoad(int error) {}

                        @Override
                        public void onAdClicked() {}

                        @Override
                        public void onAdsDismissed() {}

                        @Override
                        public void onLoggingImpression() {}

                        @Override
                        public void onAllEmpty() {}
                    });
                }
            }
        });
        findViewById(R.id.friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(PreferenceClass.getBoolean(Livu_ActHistory.this,"userSubscribed")){
                    Intent i = new Intent(Livu_ActHistory.this, Livu_ActFriend.class);
                    startActivity(i);
                }
                else {
                    new FBPreLoadAds().ShowIntertistialAds(Livu_ActHistory.this, Livu_ActFriend.class, new FBPreLoadAds.OnIntertistialAdsListner() {
                        @Override
                        public void onAdsLoaded() {}

                        @Override
                        public void onAdsFailedToLoad(int error) {}

                        @Override
                        public void onAdClicked() {}

                        @Override
                        public void onAdsDismissed() {}

                        @Override
                        public void onLoggingImpression() {}

                        @Override
                        public void onAllEmpty() {}
                    });
                }
            }
        });
        findViewById(R.id.profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(PreferenceClass.getBoolean(Livu_ActHistory.this,"userSubscribed")){
                    Intent i = new Intent(Livu_ActHistory.this, Livu_ActMyprofile.class);
                    startActivity(i);
                }
                else {
                    new FBPreLoadAds().ShowIntertistialAds(Livu_ActHistory.this, Livu_ActMyprofile.class, new FBPreLoadAds.OnIntertistialAdsListner() {
                        @Override
                        public void onAdsLoaded() {}

                        @Override
                        public void onAdsFailedToLoad(int error) {}

                        @Override
                        public void onAdClicked() {}

                        @Override
                        public void onAdsDismissed() {}

                        @Override
                        public void onLoggingImpression() {}

                        @Override
                        public void onAllEmpty() {}
                    });
                }
            }
        });


    }
    /**
     * Attaches the scroll listener that drives paging. It acts only while isLoading is false, so
     * each arrival at the bottom sends a single request.
     */
    private void LoadMore()
    {
        history_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The cast holds because the grid manager set after each response extends
                // LinearLayoutManager; the null check covers a list that has no manager yet.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (!isLoading)
                {
                    // The bottom is reached when the last fully visible position equals the last
                    // index of datalist, null slots included; with 11 entries that is position 10.
                    // With an empty list the target is -1, which is also the value returned when
                    // no item is fully visible.
                    if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == datalist.size() - 1)
                    {
                        //bottom of list!
                        loadNewData();
                        // newcallApi's response arrives asynchronously after this line and resets
                        // the flag. If the request fails, the flag stays true and scrolling
                        // requests no further pages.
                        isLoading = true;
                    }
                }
            }
        });
    }

    /**
     * Advances offset before requesting, so the first scroll-triggered request sends 1, the next
     * sends 2, and so on.
     */
    private void loadNewData()
    {
         newcallApi(++offset);
    }
    /**
     * The parameter shadows the offset field; onCreate is the only caller and passes 0.
     */
    private void callApi(int offset)
    {
        // The response handlers below dismiss this loader on success, on a parse error and on
        // failure.
        Livu_Common.showLoader(this);
        // The client is shared with newcallApi (getCallerDetails has its own), and cancelRequests
        // is keyed by this activity, so starting either cancels whichever page request is pending.
        if (asyncHttpClient != null)
        {
            asyncHttpClient.cancelRequests(this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        JSONObject json = new JSONObject();
        {
            try
            {
                // The body is {"profileid": own id, "limit": 10, "offset": n}, posted as JSON to
                // the call-history endpoint.
                json.put("profileid",  PreferenceClass.getInt(Livu_ActHistory.this,"ProfileId"));
                json.put("limit", 10);
                json.put("offset", offset);
                try
                {
                    StringEntity jsonEntity = new StringEntity(json.toString());
                    asyncHttpClient.post(this, Livu_Constant.api + "/call/GetAllVideoCallHistory", jsonEntity, "application/json", new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            String strResponse = new String(responseBody);
                            try
                            {
                                // Gson maps the response onto Livu_WRVideoCallHistory. If the data
                                // list is missing, the loop throws into the catch below, which
                                // shows the empty-state view.
                                response = new Gson().fromJson(strResponse, Livu_WRVideoCallHistory.class);
                                // A two-column grid manager replaces whatever manager the list had
                                // before the first page is added.
                                GridLayoutManager layoutManager = new GridLayoutManager(Livu_ActHistory.this, 2);
                                history_list.setLayoutManager(layoutManager);
                                // For non-subscribers, a null is added before each record whose
                                // index in this page is a nonzero multiple of 5. With ten records
                                // only index 5 qualifies, so a page of 10 becomes 11 entries, with
                                // the null at position 5.
                                for (int i = 0; i < response.data.size(); i++)
                                {
                                    if (!PreferenceClass.getBoolean(Livu_ActHistory.this,"userSubscribed"))
                                    {
                                        if (i % 5 == 0 && i!=0)
                                        {
                                            datalist.add(null);
                                        }
                                    }
                                    datalist.add(response.data.get(i));
                                }
                                // A new adapter is built over the whole datalist instead of
                                // notifying an existing one.
                                adp = new Livu_PagerHistrory(Livu_ActHistory.this, datalist);
                                history_list.setAdapter(adp);
                                history_list.setFocusable(false);
                                Livu_Common.dismissLoader();
                                // noData is revealed only when the list is still empty after a
                                // successful parse; the branch for a non-empty list does nothing.
                                if (datalist.size() > 0)
                                {
                                } else
                                {
                                    noData.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                                noData.setVisibility(View.VISIBLE);
                                Livu_Common.dismissLoader();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            try
                            {
                                // The loader is dismissed first because responseBody may be
                                // null, and building the string then throws into the empty catch.
                                Livu_Common.dismissLoader();
                                String strError = new String(responseBody);
                                Log.e("Error", strError);
                            } catch (Exception e)
                            {
                            }
                        }
                    });
                } catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }
    /**
     * Fetches one later page with the same request body as callApi. It differs in that it keeps
     * the scroll position, updates isLoading and leaves noData alone. The parameter shadows the
     * offset field.
     */
    private void newcallApi(int offset)
    {
        Livu_Common.showLoader(this);
        if (asyncHttpClient != null)
        {
            asyncHttpClient.cancelRequests(this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        JSONObject json = new JSONObject();
        {
            try
            {
                json.put("profileid",  PreferenceClass.getInt(Livu_ActHistory.this,"ProfileId"));
                json.put("limit", 10);
                json.put("offset", offset);
                try
                {
                    StringEntity jsonEntity = new StringEntity(json.toString());
                    asyncHttpClient.post(this, Livu_Constant.api + "/call/GetAllVideoCallHistory", jsonEntity, "application/json", new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            String strResponse = new String(responseBody);
                            try
                            {
                                response = new Gson().fromJson(strResponse, Livu_WRVideoCallHistory.class);
                                // The scroll position is carried over to the new grid manager below.
                                Parcelable scrolled = history_list.getLayoutManager().onSaveInstanceState();
                                GridLayoutManager layoutManager = new GridLayoutManager(Livu_ActHistory.this, 2);
                                history_list.setLayoutManager(layoutManager);
                                // Null slots follow the same rule as in callApi, with the count
                                // restarting at 0 for each page, so every page of 10 adds one null
                                // before its sixth record.
                                for (int i = 0; i < response.data.size(); i++)
                                {
                                    if (!PreferenceClass.getBoolean(Livu_ActHistory.this,"userSubscribed"))
                                    {
                                        if (i % 5 == 0 && i!=0)
                                        {
                                            datalist.add(null);
                                        }
                                    }
                                    datalist.add(response.data.get(i));
                                }
                                // An empty page leaves isLoading true, so reaching the end of the
                                // history stops further requests; a page with records lets the
                                // next scroll to the bottom load another.
                                isLoading = response.data.isEmpty();
                                adp = new Livu_PagerHistrory(Livu_ActHistory.this, datalist);
                                history_list.setAdapter(adp);
                                layoutManager.onRestoreInstanceState(scrolled);
                                history_list.setFocusable(false);
                                Livu_Common.dismissLoader();
                            } catch (Exception e)
                            {
                                // A parse failure dismisses the loader but skips the isLoading
                                // update, so the flag stays true and no further pages are
                                // requested.
                                e.printStackTrace();
                                Livu_Common.dismissLoader();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            try
                            {
                                Livu_Common.dismissLoader();
                                String strError = new String(responseBody);
                                Log.e("Error", strError);
                            } catch (Exception e)
                            {
                            }
                        }
                    });
                } catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the back button is routed here (findControls registers it); it runs the overridden
     * onBackPressed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
        }
    }


    /**
     * Binds the views used by paging and the overlay. onCreate calls it after the ad setup and
     * before the first request.
     */
    private void findControls() {

        btnBack = findViewById(R.id.btnBack);
        noData = findViewById(R.id.noData);
        history_list = findViewById(R.id.history_list);
        vipBagde = findViewById(R.id.vipBagde);
        callLayout = findViewById(R.id.callLayout);

        btnBack.setOnClickListener(this);
    }

    /**
     * The superclass method is not called, so back does not finish this activity. Instead it opens
     * the matching screen the same way the home tab does, and the outer catch prints any exception
     * from building or starting the intent.
     */
    @Override
    public void onBackPressed() {

        try {
            Intent intent = new Intent(getApplicationContext(), Livu_ActMatching.class);
            intent.putExtra("userName",  PreferenceClass.getString(this,"username"));
            intent.putExtra("userGnder",  PreferenceClass.getString(this,"gender"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if(PreferenceClass.getBoolean(this,"userSubscribed")){
                startActivity(intent);
            }
            else {
                try
                {
                    FBPreLoadAds fbPreLoadAds = new FBPreLoadAds();
                    fbPreLoadAds.ShowIntertistialWithIntentAds(this, intent, new FBPreLoadAds.OnIntertistialAdsListner() {
                        @Override
                        public void onAdsLoaded() {
                        }

                        @Override
                        public void onAdsFailedToLoad(int error) {
                        }

                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onAdsDismissed() {
                        }

                        @Override
                        public void onLoggingImpression() {
                        }

                        @Override
                        public void onAllEmpty() {

                        }
                    });
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Tries three ad networks in turn: a Facebook native banner first, an AdMob banner only if
     * that reports an error, and a Unity banner only if AdMob also fails. The Facebook ad goes
     * into native_banner_ad_container, the AdMob ad into bannerLayout, and the Unity view into the
     * banner_250 field, which is the same layout in the one call from onCreate.
     */
    private void Load250NativeBanner(RelativeLayout bannerLayout,NativeAdLayout native_banner_ad_container) {
        // The AdMob unit id comes from the "ads_data" preferences and is empty when the key is
        // absent.
        String AM_BANNER = sharedPreferences.getString("AM_BANNER_ID","");

        try {
            // This local shadows the field and is copied into it only once its own load succeeds.
            NativeBannerAd nativeBannerAd = new NativeBannerAd(this, getString(R.string.fb_app_Native_Banner));
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.w(TAG, "Fb 250 Failed To Load " + adError.getErrorMessage());
                    // The AdMob banner is created inside the Facebook error callback, so no AdMob
                    // request is made while the Facebook ad loads normally.
                    admob_banner250 = new AdView(Livu_ActHistory.this);
                    admob_banner250.setAdSize(AdSize.BANNER);
                    admob_banner250.setAdUnitId(AM_BANNER);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    admob_banner250.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            try {
                                banner.setVisibility(View.VISIBLE);
                                // Clearing the layout first keeps a single ad in it if the
                                // callback fires again.
                                bannerLayout.removeAllViews();
                                bannerLayout.addView(admob_banner250);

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

                            // Any existing Unity banner is destroyed before a new one is loaded
                            // for the R.string.banner placement. The delivered view replaces the
                            // contents of banner_250, but banner is not made visible on this path.
                            UnityBanners.destroy();
                            UnityBanners.loadBanner(Livu_ActHistory.this, getString(R.string.banner));
                            UnityBanners.setBannerListener(new IUnityBannerListener() {
                                @Override
                                public void onUnityBannerLoaded(String placementId, View view) {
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
                    // The identity check ignores callbacks for any ad other than the one this call
                    // created.
                    if (nativeBannerAd == null || nativeBannerAd != ad) {
                        return;
                    }
                    banner.setVisibility(View.VISIBLE);
                    Livu_ActHistory.this.nativeBannerAd = nativeBannerAd;
                    inflateNativeBannerAd(nativeBannerAd, native_banner_ad_container);
                }


                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };
            // The listener is attached through the load config builder; an exception thrown while
            // creating or loading the ad is only printed.
            nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the Facebook native banner layout. It drops any previous view registration, inflates
     * the layout without attaching it and then adds it to the container, and copies the ad's
     * fields into its views before registering them.
     */
    private void inflateNativeBannerAd(final NativeBannerAd nativeBannerAd, NativeAdLayout nativeAdLayout) {
        nativeBannerAd.unregisterView();
        adView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The container is cleared and the ad-options view is placed at index 0.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);

        MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);

        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE, rather than GONE, keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Only the title and the call-to-action button respond to clicks; the icon is passed
        // separately as the ad's MediaView.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeBannerAd.registerViewForInteraction(
                adView, nativeAdIconView, clickableViews);
    }

    /**
     * Prepares the incoming-call overlay: binds its views, wires accept and reject to the given
     * ids, then fetches the caller's profile and shows the overlay when that request completes.
     * profileid carries the receiver id from the socket event, and friendid carries the caller id.
     */
    private void getCallerDetails(final String profileid, final String friendid)
    {
        incomeingcallprofile = findViewById(R.id.incomeingcallprofile);
        incomeingProfileName = findViewById(R.id.incomeingProfileName);
        callLayout = findViewById(R.id.callLayout);
        btnAcceptCall = findViewById(R.id.btnAcceptCall);
        btnRejectCall = findViewById(R.id.btnRejectCall);

        // The empty listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching the history grid beneath.
        callLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

            }
        });
        btnRejectCall.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                callLayout.setVisibility(View.GONE);
                JSONObject sendObject = new JSONObject();
                try {
                    // The reject message reverses the roles of the incoming event: this method's
                    // profileid is sent as callerprofileid, and friendid as callrecieverprofileid.
                    sendObject.put("callerprofileid", profileid);
                    sendObject.put("callrecieverprofileid", friendid);
                    Livu_mApp.socket.emit("rejectvideocall", sendObject);
                } catch (Exception e)
                {
                }
            }
        });
        btnAcceptCall.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                callLayout.setVisibility(View.GONE);
                // Accepting hides the overlay, then opens the call screen with both ids and type
                // "recive".
                Intent in = new Intent(Livu_ActHistory.this, OneVideoCallUi.class);
                in.putExtra("profileid", profileid);
                in.putExtra("friendid", friendid);
                in.putExtra("type", "recive");
                startActivity(in);
            }
        });
        // A client of its own, so a history page request still in flight is not cancelled.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        JSONObject json = new JSONObject();
        {
            try
            {
                // The lookup asks for the caller's profile (friendid) on behalf of the stored own
                // profile id, with role "user".
                json.put("selfprofileid", PreferenceClass.getInt(this,"ProfileId"));
                json.put("role", "user");
                json.put("profileid", friendid);
                try
                {
                    StringEntity jsonEntity = new StringEntity(json.toString());
                    asyncHttpClient.post(this, Livu_Constant.api + "/user/GetProfileDetail", jsonEntity, "application/json", new AsyncHttpResponseHandler()
                    {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            String strResponse = new String(responseBody);
                            try
                            {
                                Livu_WRProfile respons = new Gson().fromJson(strResponse, Livu_WRProfile.class);
                                // This inner try keeps an image failure from stopping the name and
                                // overlay updates below.
                                try
                                {
                                    if (respons.data.profilepics.size() > 0)
                                    {
                                        // A first picture value of 20 characters or fewer is
                                        // treated as relative and prefixed with
                                        // Livu_Constant.liveProfileImage, while a longer value is
                                        // loaded as is. For example, a 12-character value gets the
                                        // prefix and a 60-character value does not.
                                        if (respons.data.profilepics.get(0).profilepic.length() <= 20) {
                                            String imagesUrl = Livu_Constant.liveProfileImage + respons.data.profilepics.get(0).profilepic;
                                            Glide.with(Livu_ActHistory.this)
                                                    .load(imagesUrl)
                                                    .into(incomeingcallprofile);
                                        }
                                        else
                                        {
                                            Glide.with(Livu_ActHistory.this)
                                                    .load(respons.data.profilepics.get(0).profilepic)
                                                    .into(incomeingcallprofile);
                                        }

                                    }
                                    else {

                                        Random r = new Random();
                                        // Without pictures, a gender of "male" or "Male" picks
                                        // manArray[1], and any other value, including other
                                        // capitalisations, picks femalArray[1]. A null gender
                                        // throws into the inner catch and leaves the image
                                        // unchanged.
                                        if (respons.data.gender.equals("male") || respons.data.gender.equals("Male"))
                                        {
                                            incomeingcallprofile.setImageDrawable(getResources().getDrawable(manArray[1]));
                                        } else
                                        {
                                            incomeingcallprofile.setImageDrawable(getResources().getDrawable(femalArray[1]));
                                        }
                                    }
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                // An absent or empty nickname clears the name view, so a previous
                                // caller's name is not left showing.
                                if (respons.data.nickname != null && respons.data.nickname.toString().length() != 0) {
                                    incomeingProfileName.setText("" + respons.data.nickname);
                                } else {
                                    incomeingProfileName.setText("");
                                }
                                // The overlay appears once the profile loads, or without the
                                // caller's details when the lookup fails.
                                callLayout.setVisibility(View.VISIBLE);
                            } catch (Exception e)
                            {
                                // If parsing throws or data is missing, the overlay is never
                                // shown, unlike on the onFailure path.
                                e.printStackTrace();
                            }
                        }

                        // A failed request still shows the overlay, with an empty name and
                        // whatever image the view already holds.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            incomeingProfileName.setText("");
                            callLayout.setVisibility(View.VISIBLE);
                        }
                    });
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reconnects only when the shared socket reports itself disconnected. The "connected"
        // event carries the own profile id as a string under "username" and is emitted 2000 ms
        // later on the main thread, whether or not the connection has completed by then.
        if(!Livu_mApp.socket.connected())
        {
            Livu_mApp.socketConnection();
            Handler mHandler=new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    JSONObject sendObject = new JSONObject();
                    try {
                        sendObject.put("username", "" +  PreferenceClass.getInt(Livu_ActHistory.this,"ProfileId"));
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    Livu_mApp.socket.emit("connected", sendObject);
                }
            },2000);
        }
    }

    @Override
    protected void onDestroy() {
        // Removing these exact listener instances leaves any other handlers for the same event
        // names registered.
        Livu_mApp.socket.off("requestforvideocall", onRequestForVideoCall);
        Livu_mApp.socket.off("rejectvideocall", onRejectVideoCall);
        super.onDestroy();
    }
}
