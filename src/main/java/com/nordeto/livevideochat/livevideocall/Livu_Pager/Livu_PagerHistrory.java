/*
 * Shows a video-call history list in a RecyclerView, where each non-null entry becomes a profile
 * row and each null entry becomes a slot filled with a newly loaded Facebook native ad.
 * getItemViewType picks the row kind and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder then either fills the profile fields and wires the chat, profile and paid
 * video-call buttons, or hands the holder's ad container to showFBNativeAds, which calls inflateAd
 * once the ad arrives. The paid-call path reads and updates the "personCoins" preference. It
 * shares one AsyncHttpClient across all rows, so a newer call click cancels an older pending
 * request.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Pager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.gson.Gson;
import com.nordeto.livevideochat.livevideocall.Advertisement.FBPreLoadAds;
import com.nordeto.livevideochat.livevideocall.Livu_Act.Livu_ActChatInPerson;
import com.nordeto.livevideochat.livevideocall.Livu_Act.Livu_ActProfileView;
import com.nordeto.livevideochat.livevideocall.Livu_Act.Livu_ActShop;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_Constant;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.PreferenceClass;
import com.nordeto.livevideochat.livevideocall.Livu_WebResponse.Livu_WRResaddcoin;
import com.nordeto.livevideochat.livevideocall.Livu_WebResponse.Livu_WRVideoCallHistory;
import com.nordeto.livevideochat.livevideocall.OnetoOne.OneVideoCallUi;
import com.nordeto.livevideochat.livevideocall.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Livu_PagerHistrory extends RecyclerView.Adapter<Livu_PagerHistrory.MyViewHolder> {
    /**
     * The list passed to the constructor replaces this initial one and is kept by reference, so
     * the caller's later changes show up on the next bind. Null entries are allowed and mark ad
     * slots.
     */
    public ArrayList<Livu_WRVideoCallHistory.Datum> data = new ArrayList<>();

    /**
     * Used to start activities, show the low-balance dialog, read and write preferences, and load
     * images with Glide.
     */
    Activity context;

    /**
     * Shared by every row's video-call button and null until the first call click. It holds the
     * most recent coin-deduction request so the next click can cancel it.
     */
    AsyncHttpClient asyncHttpClient;

    public Livu_PagerHistrory(Activity context, ArrayList<Livu_WRVideoCallHistory.Datum> data) {
        this.context = context;
        this.data = data;

    }

    /**
     * Field initializers run after super(itemView) returns, so itemView is already set when these
     * findViewById lookups run. Ids missing from the inflated layout yield null, and each view
     * type only touches the fields of its own layout.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView profileImage = (ImageView) itemView.findViewById(R.id.profileImage);
        TextView name = (TextView) itemView.findViewById(R.id.name);
        TextView location = (TextView) itemView.findViewById(R.id.location);
        TextView personAge = (TextView) itemView.findViewById(R.id.personAge);
        ImageView gender = (ImageView) itemView.findViewById(R.id.gender);
        TextView personAbout = (TextView) itemView.findViewById(R.id.personAbout);
        LinearLayout btnChat = (LinearLayout) itemView.findViewById(R.id.btnChat);
        LinearLayout btn_Videocall = (LinearLayout) itemView.findViewById(R.id.btn_Videocall);
        LinearLayout aceeptRequest, rejectRequest;
        RelativeLayout personDetails = (RelativeLayout) itemView.findViewById(R.id.personDetails);
        ImageView onLineFriend = (ImageView) itemView.findViewById(R.id.onLineFriend);
        public NativeAdLayout nativeAdLayout;


        public MyViewHolder(View itemView) {
            super(itemView);
            nativeAdLayout = (NativeAdLayout) itemView.findViewById(R.id.fb_native_ad_container);

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries map to 0 (ad slot) and others to 1. For data [A, null, B] the types are 1,
        // 0, 1, so only position 1 shows an ad.
        int viewType = 0;
        if (data.get(position) != null) {
            viewType = 1;
        }
        return viewType;
    }

    public UnifiedNativeAd nativeAd;
    /**
     * Overwritten on every profile bind and read only within that same bind, so it carries nothing
     * from one row to the next.
     */
    String gender;

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The holder's type matches getItemViewType for this position, because onCreateViewHolder
        // inflated the holder for that type.
        int viewType = holder.getItemViewType();
        if (viewType == 0) {
            loadFBAds(holder, position);
        } else if (viewType != 0) {
            if (viewType == 1) {
                holder.name.setText("" + data.get(position).name);
                holder.location.setText("" + data.get(position).location);
                holder.personAge.setText("" + data.get(position).age);
                // A null about is shown as empty text, since concatenating "" + null would display
                // the word "null".
                if (data.get(position).about == null) {
                    holder.personAbout.setText("");
                } else {
                    holder.personAbout.setText("" + data.get(position).about);
                }
                // Visibility is only forced on for status "1"; for other statuses it is not
                // changed here.
                if (data.get(position).status.equals("1")) {
                    holder.onLineFriend.setVisibility(View.VISIBLE);
                }
                // Status codes map to icons: "1" online, "2" busy, "0" offline. Any other value
                // leaves the icon as it was.
                if (data.get(position).status.equals("1")) {

                    holder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_online));
                } else if (data.get(position).status.equals("2")) {
                    holder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bussy));
                } else if (data.get(position).status.equals("0")) {
                    holder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_offline));
                }
                gender = data.get(position).gender;
                // Only "female" and "Female" get the female icon; every other value, such as
                // "FEMALE", falls through to the male icon.
                if (gender.equals("female") || gender.equals("Female")) {
                    holder.gender.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female_dialog));
                } else {
                    holder.gender.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male_dialog));
                }

                // Click handlers read data.get(position) only when clicked, using the position
                // captured at bind time.
                holder.btnChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Log.e("Username", "" + PreferenceClass.getInt(context, "ProfileId"));
                        Log.e("Friendname", "" + data.get(position).profileid);

                        Intent intent = new Intent(context, Livu_ActChatInPerson.class);
                        // The current user's id comes from the "ProfileId" int preference and the
                        // friend's id from the row; both are sent as strings.
                        intent.putExtra("username", "" + PreferenceClass.getInt(context, "ProfileId"));
                        intent.putExtra("friendname", "" + data.get(position).profileid);
                        intent.putExtra("roomid", "nathi");
                        intent.putExtra("name", "" + data.get(position).nickname);
                        // For non-subscribers the chat intent is handed to FBPreLoadAds instead of
                        // being started here, and every listener callback is empty, so this
                        // adapter does not react to the ad outcome. Subscribers start the chat
                        // directly.
                        if (!PreferenceClass.getBoolean(context, "userSubscribed")) {
                            new FBPreLoadAds().ShowIntertistialWithIntentAds(context, intent, new FBPreLoadAds.OnIntertistialAdsListner() {
                                @Override
                                public void onLoggingImpression() {

                                }

                                @Override
                                public void onAdsLoaded() {

                                }

                                @Override
                                public void onAdsFailedToLoad(int errorStatus) {

                                }

                                @Override
                                public void onAdsDismissed() {

                                }

                                @Override
                                public void onAdClicked() {

                                }

                                @Override
                                public void onAllEmpty() {

                                }
                            });

                        } else {
                            context.startActivity(intent);
                        }

                    }
                });
                holder.personDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, Livu_ActProfileView.class);
                        // ProfileId is passed in the type of the datum's profileid field, Status
                        // is converted to a string, and Stars is always "0".
                        intent.putExtra("ProfileId", data.get(position).profileid);
                        intent.putExtra("Status", "" + data.get(position).status);
                        intent.putExtra("Stars", "" + 0);
                        context.startActivity(intent);
                    }
                });

                holder.btn_Videocall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {


                            // A call needs at least 85 stored coins. With 100 the deduction
                            // request goes out; with 60 the low-balance dialog opens instead. This
                            // is only a local check, and the server reply decides whether the call
                            // starts.
                            if (85 <= PreferenceClass.getInt(context, "personCoins")) {
                                try {
                                    // Cancels any still-pending deduction request for this
                                    // context, with interruption allowed, before replacing the
                                    // client, so rapid clicks leave only the latest request alive.
                                    if (asyncHttpClient != null) {
                                        asyncHttpClient.cancelRequests(context, true);
                                    }
                                    asyncHttpClient = new AsyncHttpClient();

                                    // The body asks the server to record an 85-coin expense
                                    // against the current profile; the reason and type strings are
                                    // sent exactly as written.
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("profileid", PreferenceClass.getInt(context, "ProfileId"));
                                    jsonObject.put("coins", 85);
                                    jsonObject.put("transactionreason", "one to one livevideocall");
                                    jsonObject.put("expencetype", "Exit");


                                    cz.msebera.android.httpclient.entity.StringEntity entity = new cz.msebera.android.httpclient.entity.StringEntity(jsonObject.toString());

                                    // Posted as JSON to Livu_Constant.api plus the coins path. The
                                    // callbacks arrive later, after this click handler has
                                    // returned.
                                    asyncHttpClient.post(context, Livu_Constant.api + "/coins/AddCoinsHistoryToProfile", entity, "application/json", new AsyncHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                                            String response = new String(responseBody);
                                            try {
                                                Livu_WRResaddcoin addcoin = new Gson().fromJson(response, Livu_WRResaddcoin.class);
                                                // Only a parsed success flag lowers the local
                                                // balance and starts the call, so 100 coins becomes
                                                // 15 and OneVideoCallUi opens as "caller". A false
                                                // flag or a parse error leaves the balance unchanged
                                                // and starts nothing.
                                                if (addcoin.success) {
                                                    PreferenceClass.putInt(context, "personCoins", (PreferenceClass.getInt(context, "personCoins") - 85));
                                                    Intent intent = new Intent(context, OneVideoCallUi.class);
                                                    intent.putExtra("profileid", "" + PreferenceClass.getInt(context, "ProfileId"));
                                                    intent.putExtra("friendid", "" + data.get(position).profileid);
                                                    intent.putExtra("type", "caller");
                                                    context.startActivity(intent);
                                                }


                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }

                                        @Override
                                        public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
                                            try {
                                                // responseBody can be null on a network failure;
                                                // building the String then throws, and the catch
                                                // drops the log silently.
                                                Log.e("Error", "" + new String(responseBody));
                                            } catch (Exception ignored) {

                                            }
                                        }
                                    });

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Built fresh on each short-balance click and not cancelable, so
                                // back presses and outside touches do not close it. Only the close
                                // and recharge buttons do.
                                final Dialog lowBalanceDialog = new Dialog(context);
                                lowBalanceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                lowBalanceDialog.setCancelable(false);
                                lowBalanceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                lowBalanceDialog.setContentView(R.layout.livu_dialog_low_balance);

                                TextView myCoins = (TextView) lowBalanceDialog.findViewById(R.id.myCoins);
                                LinearLayout btnReacharg = (LinearLayout) lowBalanceDialog.findViewById(R.id.btnRecharge);
                                ImageView btnClose = (ImageView) lowBalanceDialog.findViewById(R.id.btnClose);
                                TextView textCoins = (TextView) lowBalanceDialog.findViewById(R.id.textCoins);
                                textCoins.setText("You have to need minimum 85 coins.");

                                btnClose.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        lowBalanceDialog.dismiss();
                                    }
                                });

                                // Shows the stored balance that failed the check, e.g. 60.
                                myCoins.setText("" + PreferenceClass.getInt(context, "personCoins"));

                                btnReacharg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Dismissed before opening the shop, so the dialog is not
                                        // left showing over this screen.
                                        lowBalanceDialog.dismiss();
                                        Intent shop = new Intent(context, Livu_ActShop.class);
                                        shop.putExtra("page", "Chat");
                                        context.startActivity(shop);
                                    }
                                });

                                lowBalanceDialog.show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // With at least one picture, the first one decides. A null value falls back to the
                // male placeholder, a value of 20 characters or fewer (e.g. "abc.jpg") is prefixed
                // with Livu_Constant.profileImage, and anything longer is loaded as given. Without
                // pictures the placeholder follows gender, and only "Male" or "male" get the male
                // image.
                if (data.get(position).profilepics.size() > 0) {
                    if (data.get(position).profilepics.get(0).profilepic == null) {
                        holder.profileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male1));
                    } else if (data.get(position).profilepics.get(0).profilepic.toString().length() <= 20) {
                        String PIC_URL = Livu_Constant.profileImage + data.get(position).profilepics.get(0).profilepic;
                        Glide.with(context).load(PIC_URL).into(holder.profileImage);
                    } else {
                        Glide.with(context).load(data.get(position).profilepics.get(0).profilepic).into(holder.profileImage);
                    }
                } else {
                    if (data.get(position).gender.equals("Male") || data.get(position).gender.equals("male")) {
                        holder.profileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male1));
                    } else {
                        holder.profileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female1));
                    }
                }
                // Marks the holder non-recyclable, so RecyclerView does not return it to its pool
                // for reuse at another position.
                holder.setIsRecyclable(false);
            }
        }
    }

    /**
     * Each bind of an ad slot starts a new ad request aimed at this holder's container.
     */
    public void loadFBAds(MyViewHolder holder, int position) {
        showFBNativeAds(context, holder.nativeAdLayout);

    }

    public static void inflateAd(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        // Detaches the ad from any views it was registered with before, so the registration at the
        // end ties it only to the new layout.
        nativeAd.unregisterView();
        try {
            // Add the Ad view into the ad container.
            LayoutInflater inflater = LayoutInflater.from(context);

            // Inflate the Ad view.
            LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_dialog, nativeAdLayout, false);
            // Clears earlier content so that a repeated load replaces the ad instead of stacking a
            // second one.
            nativeAdLayout.removeAllViews();
            nativeAdLayout.addView(adView);

            // Add the AdOptionsView
            LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);

            // Create native UI using the ad metadata.
            MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

            // Set the Text.
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

            // Create a list of clickable views
            List<View> clickableViews = new ArrayList<>();
            // Only the title and the call-to-action button take clicks; the media and icon views
            // are passed to the registration separately.
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            // Register the Title and CTA button to listen for clicks.
            nativeAd.registerViewForInteraction(
                    adView,
                    nativeAdMedia,
                    nativeAdIcon,
                    clickableViews);
        } catch (Exception e) {
            // Any failure while building, such as a view missing from native_ad_dialog, is printed
            // and can leave the container partly filled.
            e.printStackTrace();
        }
    }


    @Override
    public Livu_PagerHistrory.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type other than 0 or 1 would leave this null, but getItemViewType only returns
        // those two.
        View viewLayout = null;

        if (viewType == 0) {
            viewLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_view, parent, false);
        } else if (viewType == 1) {
            viewLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.livu_layout_following, parent, false);
        }
        return new Livu_PagerHistrory.MyViewHolder(viewLayout);
    }

    public void showFBNativeAds(Context context, NativeAdLayout nativeAdLayout) {
        // Creates a new NativeAd on each call, using the placement id from the fb_app_Native
        // string resource.
        NativeAd nativeAd = new NativeAd(context, context.getString(R.string.fb_app_Native));

        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Loading is asynchronous; the ad is inflated only when the loaded instance is
                // this request's own ad, into the container captured when the request was made.
                // Errors are ignored, so a failed load leaves the container as it was.
                if (nativeAd != null) {
                    if (nativeAd == ad) {
                        inflateAd(context, nativeAd, nativeAdLayout);
                    }
                }

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        }).build());
    }
}
