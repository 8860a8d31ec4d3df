/*
 * Shows a RecyclerView list of followers in which null entries stand for ad slots. getItemViewType
 * maps each position to an ad row (0) or a follower row (1), and onCreateViewHolder and
 * onBindViewHolder follow that type. Follower rows show profile data and open the profile, chat or
 * a paid one-to-one video call. Ad rows load a Facebook native ad into the holder's container via
 * showFBNativeAds and inflateAd. The adapter reads the signed-in user's id, coin balance and
 * subscription flag from PreferenceClass, and the video-call button both reads and lowers that
 * balance.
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

import androidx.annotation.NonNull;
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
import com.nordeto.livevideochat.livevideocall.Livu_WebResponse.Livu_WRFollowing;
import com.nordeto.livevideochat.livevideocall.Livu_WebResponse.Livu_WRResaddcoin;
import com.nordeto.livevideochat.livevideocall.OnetoOne.OneVideoCallUi;
import com.nordeto.livevideochat.livevideocall.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class Livu_PagerFollower extends RecyclerView.Adapter<Livu_PagerFollower.MyViewHolder> {

    /**
     * Kept as an Activity because the click handlers start activities and build a Dialog from it,
     * and a Dialog needs an activity window to show.
     */
    Activity context;
    List<Livu_WRFollowing.Follower> data = new ArrayList<>();
    /**
     * Shared by every row's video-call button, so a new tap cancels the request still pending from
     * an earlier tap before sending its own.
     */
    AsyncHttpClient asyncHttpClient;

    /**
     * The list is kept by reference, not copied. Each null element becomes an ad row, so ads take
     * up positions in the same index space as followers.
     */
    public Livu_PagerFollower(Activity context, List<Livu_WRFollowing.Follower> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = null;
        // getItemViewType only returns 0 or 1, so the default branch is never reached.
        switch (viewType) {
            case 0:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_view, parent, false);
                return new MyViewHolder(itemView);
            case 1:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.livu_layout_following, parent, false);
                return new MyViewHolder(itemView);
            default:
                return new MyViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Type 0 rows get a native ad. Type 1 rows are filled from data.get(position), which is
        // known to be non-null for that type.
        int viewType = holder.getItemViewType();
        if (viewType == 0) {
            loadFBAds(holder, position);
        } else if (viewType != 0 && viewType == 1) {
            holder.name.setText("" + data.get(position).name);
            holder.location.setText("" + data.get(position).location);
            holder.personAge.setText("" + data.get(position).age);

            // A null about shows an empty field; without this check, string concatenation would
            // show the text "null".
            if (data.get(position).about == null) {
                holder.personAbout.setText("");
            } else {
                holder.personAbout.setText("" + data.get(position).about);
            }

            // Status 1 shows online, 2 busy and 0 offline. Any other value leaves whatever
            // drawable the layout already had.
            if (data.get(position).status == 1) {
                holder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_online));
            } else if (data.get(position).status == 2) {
                holder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bussy));
            } else if (data.get(position).status == 0) {
                holder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_offline));
            }

            // Stored in the adapter-wide gender field and overwritten on every bind. Only "female"
            // or "Female" selects the female icon; any other value gets the male icon.
            gender = data.get(position).gender;
            if (gender.equals("female") || gender.equals("Female")) {
                holder.gender.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female_dialog));
            } else {
                holder.gender.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male_dialog));
            }
            try {

                // A picture name of 20 characters or fewer is treated as a file name and appended
                // to Livu_Constant.liveProfileImage. A longer value is loaded as-is, as a full
                // URL. For example, "p12.jpg" (7 characters) is prefixed, while a 40-character
                // http address is passed to Glide unchanged.
                if (data.get(position).profilepics.size() > 0) {
                    if (data.get(position).profilepics.get(0).profilepic.length() <= 20) {
                        String imageUrl = Livu_Constant.liveProfileImage + data.get(position).profilepics.get(0).profilepic;
                        Glide.with(context).load(imageUrl).into(holder.profileImage);
                    } else {
                        Glide.with(context).load(data.get(position).profilepics.get(0).profilepic).into(holder.profileImage);
                    }
                } else {
                    Random random = new Random();
                    // With no pictures, the placeholder follows a separate test: only "male" or
                    // "Male" gets the male drawable, and everything else gets the female one.
                    if (data.get(position).gender.equals("male") || data.get(position).gender.equals("Male")) {
                        holder.profileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male1));
                    } else {
                        holder.profileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female1));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Person details
            holder.personDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent profile = new Intent(context, Livu_ActProfileView.class);
                    // The profile screen gets the id, the status as a string, and a fixed star
                    // count of "0".
                    profile.putExtra("ProfileId", data.get(position).profileid);
                    profile.putExtra("Status", "" + data.get(position).status);
                    profile.putExtra("Stars", "0");
                    context.startActivity(profile);
                }
            });

            //Person Chat
            holder.btnChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("Username", "" + PreferenceClass.getInt(context, "ProfileId"));
                    Log.e("Friendname", "" + data.get(position).profileid);
                    Intent intent = new Intent(context, Livu_ActChatInPerson.class);
                    // Both ids are sent as strings. username is the signed-in user's stored
                    // ProfileId and friendname is this follower's profileid. roomid is always the
                    // literal "nathi".
                    intent.putExtra("username", "" + PreferenceClass.getInt(context, "ProfileId"));
                    intent.putExtra("friendname", "" + data.get(position).profileid);
                    intent.putExtra("roomid", "nathi");
                    intent.putExtra("name", "" + data.get(position).nickname);

                    // Users without the stored userSubscribed flag have the intent passed to
                    // FBPreLoadAds.ShowIntertistialWithIntentAds instead of started here. Every
                    // listener callback below is empty, so nothing in this adapter reacts to the
                    // ad's result. Subscribed users open the chat at once.
                    if (!PreferenceClass.getBoolean(context, "userSubscribed")) {
                        (new FBPreLoadAds()).ShowIntertistialWithIntentAds(context, intent, new FBPreLoadAds.OnIntertistialAdsListner() {
                            @Override
                            public void onAdsFailedToLoad(int errorCode) {

                            }

                            @Override
                            public void onAdsLoaded() {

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
                    } else {
                        context.startActivity(intent);
                    }
                }
            });

            //VideoCall One To One
            holder.btn_Videocall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // A call costs 85 coins, checked against the locally stored balance. For
                        // example, a balance of 85 or more goes on to the server charge, while 84
                        // opens the low-balance dialog.
                        if (85 <= PreferenceClass.getInt(context, "personCoins")) {
                            try {
                                if (asyncHttpClient != null) {
                                    // Cancelling the earlier request keeps repeated taps from
                                    // leaving several charge requests in flight at once. The flag
                                    // true lets a running request be interrupted.
                                    asyncHttpClient.cancelRequests(context, true);
                                }
                                asyncHttpClient = new AsyncHttpClient();
                                JSONObject jsonObject = new JSONObject();
                                // The server records a spend ("expencetype" "Exit") of 85 coins
                                // against the signed-in profile. The local balance is only lowered
                                // after the server confirms.
                                jsonObject.put("profileid", PreferenceClass.getInt(context, "ProfileId"));
                                jsonObject.put("coins", 85);
                                jsonObject.put("transactionreason", "one to one livevideocall");
                                jsonObject.put("expencetype", "Exit");
                                StringEntity httpEntity = new StringEntity(jsonObject.toString());
                                asyncHttpClient.post(context, Livu_Constant.api + "/coins/AddCoinsHistoryToProfile", httpEntity, "application/json", new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        String res = new String(responseBody);
                                        try {
                                            Livu_WRResaddcoin resAdcoin = new Gson().fromJson(res, Livu_WRResaddcoin.class);
                                            // The call starts only when the response parses and
                                            // reports success. For example, a stored balance of
                                            // 100 becomes 15, and then OneVideoCallUi opens with
                                            // this user as "caller" and the follower as
                                            // "friendid". A response that fails to parse, or
                                            // reports false, starts nothing and leaves the balance
                                            // as it was.
                                            if (resAdcoin.success == true) {
                                                PreferenceClass.putInt(context, "personCoins", PreferenceClass.getInt(context, "personCoins") - 85);
                                                Intent callIntent = new Intent(context, OneVideoCallUi.class);
                                                callIntent.putExtra("profileid", "" + PreferenceClass.getInt(context, "ProfileId"));
                                                callIntent.putExtra("friendid", "" + data.get(position).profileid);
                                                callIntent.putExtra("type", "caller");
                                                context.startActivity(callIntent);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                        // Only logs the error body. Any exception while turning it
                                        // into a String is swallowed, so a failed charge just
                                        // leaves the user on the list.
                                        try {
                                            String res = new String(responseBody);
                                            Log.e("Error", res);
                                        } catch (Exception ignored) {
                                        }
                                    }
                                });
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            final Dialog dialog_low_balance = new Dialog(context);
                            dialog_low_balance.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            // The dialog can't be dismissed by back or an outside tap; only the
                            // close button or the recharge button dismisses it.
                            dialog_low_balance.setCancelable(false);
                            dialog_low_balance.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog_low_balance.setContentView(R.layout.livu_dialog_low_balance);
                            final TextView myCoins = (TextView) dialog_low_balance.findViewById(R.id.myCoins);
                            final LinearLayout btnRecharge = (LinearLayout) dialog_low_balance.findViewById(R.id.btnRecharge);
                            final ImageView btnClose = (ImageView) dialog_low_balance.findViewById(R.id.btnClose);
                            final TextView textCoins = (TextView) dialog_low_balance.findViewById(R.id.textCoins);
                            textCoins.setText("You have to need minimum 85 coins.");
                            btnClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog_low_balance.dismiss();
                                }
                            });
                            // Shows the same stored balance that failed the 85-coin check.
                            myCoins.setText("" + PreferenceClass.getInt(context, "personCoins"));
                            btnRecharge.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog_low_balance.dismiss();
                                    Intent intent = new Intent(context, Livu_ActShop.class);
                                    // Opens the shop with page "Chat" after the dialog is
                                    // dismissed.
                                    intent.putExtra("page", "Chat");
                                    context.startActivity(intent);
                                }
                            });
                            dialog_low_balance.show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            // Stops RecyclerView from reusing this follower holder, so the listeners set above,
            // which capture this position, stay attached to this row's view.
            holder.setIsRecyclable(false);
        }
    }

    /**
     * The position is not used; every ad row asks for a new native ad.
     */
    public void loadFBAds(MyViewHolder holder, int position) {
        showFBNativeAds(context, holder.nativeAdLayout);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A non-null entry is a follower (type 1) and a null entry is an ad slot (type 0). For
        // example, [f1, null, f2] shows follower, ad, follower.
        if (data.get(position) != null) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Builds a new NativeAd from the fb_app_Native string resource on each call. Errors are
     * ignored, so the container keeps whatever it showed before.
     */
    public void showFBNativeAds(final Context context, final NativeAdLayout nativeAdLayout) {
        final NativeAd nativeAd = new NativeAd(context, context.getString(R.string.fb_app_Native));
        nativeAd.loadAd(nativeAd.buildLoadAdConfig()
                .withAdListener(new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Fills the container only when the callback is for the ad created in this
                        // call.
                        if (nativeAd != null && nativeAd == ad) {
                            inflateAd(context, nativeAd, nativeAdLayout);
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

    /**
     * Renders a loaded native ad into the given container, replacing anything already there.
     */
    public static void inflateAd(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        // Clears any earlier interaction registration on this ad before it is registered again at
        // the end.
        nativeAd.unregisterView();

        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_dialog, nativeAdLayout, false);
            // Emptying the container first means reloading an ad into the same row replaces the
            // old ad view instead of stacking a second one.
            nativeAdLayout.removeAllViews();
            nativeAdLayout.addView(adView);

            LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
            // The ad choices control is placed first in its container, after any earlier one is
            // removed.
            AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);

            MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
            TextView nativeAdSponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            TextView nativeAdBody =adView.findViewById(R.id.native_ad_body);
            nativeAdBody.setText(nativeAd.getAdBodyText());
            TextView nativeAdSocialContext =adView.findViewById(R.id.native_ad_social_context);
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            // INVISIBLE, not GONE, so the button still takes up its space when the ad has no call
            // to action.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            nativeAdSponsoredLabel.setText(nativeAd.getSponsoredTranslation());

            // Only the title and the call-to-action button respond to clicks. The media and icon
            // views are passed separately to registerViewForInteraction.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One holder type serves both layouts. Each view lookup runs in a field initializer, after
     * super(itemView) has set itemView, so it searches whichever layout the row inflated.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView profileImage = (ImageView) itemView.findViewById(R.id.profileImage);
        TextView name = (TextView) itemView.findViewById(R.id.name);

        TextView location = (TextView) itemView.findViewById(R.id.location);
        TextView personAge = (TextView) itemView.findViewById(R.id.personAge);
        ImageView gender = (ImageView) itemView.findViewById(R.id.gender);
        TextView personAbout = (TextView) itemView.findViewById(R.id.personAbout);

        RelativeLayout personDetails = (RelativeLayout) itemView.findViewById(R.id.personDetails);
        LinearLayout btnChat = (LinearLayout) itemView.findViewById(R.id.btnChat);
        LinearLayout btn_Videocall = (LinearLayout) itemView.findViewById(R.id.btn_Videocall);

        LinearLayout aceeptRequest;
        LinearLayout rejectRequest;

        ImageView onLineFriend = (ImageView) itemView.findViewById(R.id.onLineFriend);
        public NativeAdLayout nativeAdLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up for every row, but only the ad rows bound through loadFBAds use it.
            nativeAdLayout = itemView.findViewById(R.id.fb_native_ad_container);
        }
    }

    public UnifiedNativeAd nativeAd;
    String gender;

}
