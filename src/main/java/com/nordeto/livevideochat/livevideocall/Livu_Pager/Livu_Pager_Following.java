/*
 * Fills a RecyclerView from a list of Livu_WRFollowing.Following entries, where every null entry
 * becomes a Facebook native ad row and every non-null entry becomes a profile card.
 * getItemViewType maps each entry to type 0 (ad) or 1 (profile), and onCreateViewHolder inflates
 * the matching layout. onBindViewHolder then either fills the card and wires its chat, profile and
 * video-call buttons, or passes the ad container to showFBNativeAds, which loads an ad and hands
 * it to inflateAd. The video-call button on every row shares one AsyncHttpClient field and reads
 * and writes the coin balance stored through PreferenceClass.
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
import com.nordeto.livevideochat.livevideocall.Livu_WebResponse.Livu_WRFollowing;
import com.nordeto.livevideochat.livevideocall.Livu_WebResponse.Livu_WRResaddcoin;
import com.nordeto.livevideochat.livevideocall.OnetoOne.OneVideoCallUi;
import com.nordeto.livevideochat.livevideocall.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

public class Livu_Pager_Following extends RecyclerView.Adapter<Livu_Pager_Following.MyViewHolder> {

    /**
     * One holder class serves both row layouts; ids missing from the inflated layout leave their
     * fields null, so the bind code only touches the fields that belong to the row's type.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView profileImage, gender;
        TextView name, location, personAge, personAbout;
        LinearLayout btnChat, btn_Videocall;
        RelativeLayout personDetails;
        ImageView onLineFriend;
        public NativeAdLayout nativeAdLayout;

        public MyViewHolder(View view) {
            super(view);
            profileImage = view.findViewById(R.id.profileImage);
            name = view.findViewById(R.id.name);
            location = view.findViewById(R.id.location);
            this.personAge = (TextView) view.findViewById(R.id.personAge);
            this.gender = (ImageView) view.findViewById(R.id.gender);
            personAbout = view.findViewById(R.id.personAbout);
            btnChat = view.findViewById(R.id.btnChat);
            btn_Videocall = view.findViewById(R.id.btn_Videocall);
            personDetails = view.findViewById(R.id.personDetails);
            onLineFriend = view.findViewById(R.id.onLineFriend);
            nativeAdLayout = view.findViewById(R.id.fb_native_ad_container);
        }
    }

    /**
     * The constructor stores the caller's list itself, so the null slots the caller places in it
     * decide where the ad rows appear.
     */
    public ArrayList<Livu_WRFollowing.Following> data = new ArrayList<>();
    Activity context;
    /**
     * Overwritten on every bind and only read within that same bind, so it carries no state
     * between rows.
     */
    String gender;
    /**
     * One client for the whole adapter, replaced on each video-call tap so that only the newest
     * charge request stays pending.
     */
    AsyncHttpClient asyncHttpClient;

    public Livu_Pager_Following(Activity context, ArrayList<Livu_WRFollowing.Following> data) {
        this.context = context;
        this.data = data;

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null slot gives type 0 (ad row) and anything else type 1 (profile row);
        // onCreateViewHolder and onBindViewHolder both switch on these two values.
        return data.get(position) != null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(final com.nordeto.livevideochat.livevideocall.Livu_Pager.Livu_Pager_Following.MyViewHolder holder, final int position) {
        // Reads the type fixed when the holder was created, which matches getItemViewType for this
        // position.
        int viewType = holder.getItemViewType();

        if (viewType == 1) {
            final Livu_WRFollowing.Following livuWRFollowing = data.get(position);

            // Concatenating with "" shows a null field as the text "null"; only about is checked
            // for null below, so it shows empty instead.
            holder.name.setText("" + livuWRFollowing.name);
            holder.location.setText("" + livuWRFollowing.location);

            holder.personAge.setText("" + livuWRFollowing.age);
            if (livuWRFollowing.about == null) {
                holder.personAbout.setText("");
            } else {
                holder.personAbout.setText("" + livuWRFollowing.about);
            }
            // Status 1, 2 and 0 each pick an icon; any other value leaves the icon as the layout
            // set it.
            if (livuWRFollowing.status == 1) {
                holder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_online));
            } else if (livuWRFollowing.status == 2) {
                holder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bussy));
            } else if (livuWRFollowing.status == 0) {
                holder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_offline));
            }


            gender = livuWRFollowing.gender;
            // Only these two exact spellings count as female, so a value like "FEMALE" gets the
            // male icon; gender must be non-null because equals is called on it.
            if (gender.equals("female") || gender.equals("Female")) {
                holder.gender.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female_dialog));
            } else {
                holder.gender.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male_dialog));
            }
            holder.btnChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time, and the list entry is read again when
                    // the click happens.
                    Log.e("Username", PreferenceClass.getInt(context, "ProfileId") + "");
                    Log.e("Friendname", data.get(position).profileid + "");
                    Intent i = new Intent(context, Livu_ActChatInPerson.class);
                    i.putExtra("username", PreferenceClass.getInt(context, "ProfileId") + "");
                    i.putExtra("friendname", data.get(position).profileid + "");
                    i.putExtra("roomid", "nathi");
                    i.putExtra("name", data.get(position).nickname + "");
                    // The intent goes to FBPreLoadAds instead of being started here; every
                    // listener callback is empty, so this adapter does nothing with the ad
                    // outcome.
                    new FBPreLoadAds().ShowIntertistialWithIntentAds(context, i, new FBPreLoadAds.OnIntertistialAdsListner() {
                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onAdsDismissed() {

                        }

                        @Override
                        public void onAdsFailedToLoad(int err) {

                        }

                        @Override
                        public void onLoggingImpression() {

                        }

                        @Override
                        public void onAdsLoaded() {

                        }

                        @Override
                        public void onAllEmpty() {

                        }

                    });



                }


            });

            holder.personDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ProfileId is passed in the type the field has, while Status is turned into a
                    // String and Stars is always "0".
                    Intent i = new Intent(context, Livu_ActProfileView.class);
                    i.putExtra("ProfileId", data.get(position).profileid);
                    i.putExtra("Status", livuWRFollowing.status + "");
                    i.putExtra("Stars", "0");
                    context.startActivity(i);
                }
            });

            holder.btn_Videocall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // Requires a stored balance of at least 85 coins: with 100 the charge
                        // request is sent, with 84 the low-balance dialog opens instead.
                        if (85 <= PreferenceClass.getInt(context, "personCoins")) {


                            try {

                                // Dropping the old client's requests first means a charge still in
                                // flight from an earlier tap, on any row, gets no callback and so
                                // starts no call.
                                if (asyncHttpClient != null) {
                                    asyncHttpClient.cancelRequests(context, true);
                                }

                                asyncHttpClient = new AsyncHttpClient();
                                // The body asks the server to record an 85-coin expense against
                                // the signed-in profile.
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("profileid", PreferenceClass.getInt(context, "ProfileId"));
                                jsonObject.put("coins", 85);
                                jsonObject.put("transactionreason", "one to one nordeto");
                                jsonObject.put("expencetype", "Exit");
                                StringEntity stringEntity = new StringEntity(jsonObject.toString());
                                String url = Livu_Constant.api + "/coins/AddCoinsHistoryToProfile";
                                asyncHttpClient.post(context, url, stringEntity, "application/json", new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        String responseText = new String(responseBody);

                                        try {
                                            Gson gson = new Gson();
                                            // A parse failure or a null result throws into the
                                            // catch below, so no coins are deducted and no call
                                            // starts.
                                            Livu_WRResaddcoin response = gson.fromJson(responseText, Livu_WRResaddcoin.class);

                                            // Coins are deducted locally only after the server
                                            // reports success, and the balance is read again at
                                            // that moment; for example, 100 stored becomes 15, and
                                            // then the call screen opens as caller.
                                            if (response.success) {
                                                PreferenceClass.putInt(context, "personCoins", PreferenceClass.getInt(context, "personCoins") - 85);
                                                Intent i = new Intent(context, OneVideoCallUi.class);
                                                i.putExtra("profileid", PreferenceClass.getInt(context, "ProfileId") + "");
                                                // Uses the position captured when this row was
                                                // bound, so the callee is the profile shown on the
                                                // tapped card.
                                                i.putExtra("friendid", Livu_Pager_Following.this.data.get(position).profileid + "");
                                                i.putExtra("type", "caller");
                                                context.startActivity(i);
                                            }


                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                        try {
                                            // responseBody can be null when no response arrived;
                                            // the catch then swallows the failure and only the log
                                            // line is lost.
                                            Log.e("Error", new String(responseBody));
                                        } catch (Exception e) {

                                        }

                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            final Dialog lowBalence = new Dialog(context);
                            lowBalence.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            // Not cancelable, so only the close button or the recharge button can
                            // dismiss the dialog.
                            lowBalence.setCancelable(false);
                            lowBalence.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            lowBalence.setContentView(R.layout.livu_dialog_low_balance);

                            final TextView textCoins, myCoins;
                            LinearLayout btnRecharge;
                            ImageView btnClose;

                            myCoins = (TextView) lowBalence.findViewById(R.id.myCoins);
                            btnRecharge = (LinearLayout) lowBalence.findViewById(R.id.btnRecharge);
                            btnClose = (ImageView) lowBalence.findViewById(R.id.btnClose);
                            textCoins = (TextView) lowBalence.findViewById(R.id.textCoins);

                            textCoins.setText("You have to need minimum 85 coins.");

                            btnClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    lowBalence.dismiss();
                                }
                            });
                            // Shows the balance as it was at the moment of the tap, which is below
                            // 85 on this branch.
                            myCoins.setText("" + PreferenceClass.getInt(context, "personCoins"));
                            btnRecharge.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The dialog is dismissed before the shop opens so that it is
                                    // not left showing behind the new screen.
                                    lowBalence.dismiss();
                                    Intent i = new Intent(context, Livu_ActShop.class);
                                    i.putExtra("page", "Chat");
                                    context.startActivity(i);

                                }
                            });

                            lowBalence.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Only the first picture is used: a value of 20 characters or fewer is treated as a
            // file name and prefixed with Livu_Constant.liveProfileImage (for example "a1.jpg"
            // becomes that base plus "a1.jpg"), and a longer value is loaded as it stands.
            if (data.get(position).profilepics.size() > 0) {
                if (data.get(position).profilepics.get(0).profilepic.length() <= 20) {
                    String url = Livu_Constant.liveProfileImage + data.get(position).profilepics.get(0).profilepic;
                    Glide.with(context).load(url).into(holder.profileImage);
                } else {
                    Glide.with(context).load(data.get(position).profilepics.get(0).profilepic).into(holder.profileImage);
                }

            } else {
                Random random = new Random();
                // With no pictures the placeholder follows gender, but here only "male"/"Male" get
                // the male icon, so any other value falls back to the female icon.
                if (data.get(position).gender.equals("male") || data.get(position).gender.equals("Male")) {
                    holder.profileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male1));
                } else {
                    holder.profileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female1));
                }

            }
            // Keeps RecyclerView from reusing this holder for another position, so the click
            // listeners bound to this position stay with this card.
            holder.setIsRecyclable(false);
        } else if (viewType == 0) {
            // Ad rows start a fresh ad load on every bind.
            loadFBAds(holder, position);
        }
    }

    public void loadFBAds(final MyViewHolder holder, final int postion) {
        // The position argument is not passed on; each call requests a new ad for this holder's
        // container.
        showFBNativeAds(context, holder.nativeAdLayout);

    }

    @Override
    public com.nordeto.livevideochat.livevideocall.Livu_Pager.Livu_Pager_Following.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // getItemViewType only yields 0 or 1; any other value would leave view null, and the
        // ViewHolder constructor rejects a null item view.
        switch (viewType) {
            case 0:
                //Fb ad view
                view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.ad_view, parent, false);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.livu_layout_following, parent, false);
                break;
        }

        return new com.nordeto.livevideochat.livevideocall.Livu_Pager.Livu_Pager_Following.MyViewHolder(view);
    }

    public UnifiedNativeAd nativeAd;

    public void showFBNativeAds(final Context context, final NativeAdLayout nativeAdLayout) {
        // Creates a new ad object on every call, using the placement id stored in the
        // fb_app_Native string resource.
        final NativeAd nativeAd = new NativeAd(context, context.getString(R.string.fb_app_Native));
        // Request an ad
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Only fills the container when the loaded ad is the one this call requested, so
                // an ad from another request never lands here.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                inflateAd(context, nativeAd, nativeAdLayout);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());
    }

    public static void inflateAd(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        // Unregistering first releases any views the ad was bound to earlier, before it is
        // registered again below.
        nativeAd.unregisterView();
        try {
            // Add the Ad view into the ad container.
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflate the Ad view.
            LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_dialog, nativeAdLayout, false);
            // Clearing the container makes repeated loads replace the ad view instead of stacking
            // a new one under the old.
            nativeAdLayout.removeAllViews();
            nativeAdLayout.addView(adView);

            // Add the AdOptionsView
            LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
            // The AdOptionsView goes at index 0 of its own container, which is cleared first for
            // the same reason.
            AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);

            // Create native UI using the ad metadata.
            MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
            TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

            // Set the Text.
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            // INVISIBLE, unlike GONE, keeps the button's space, so the layout does not shift when
            // an ad has no call to action.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
            // Register the Title and CTA button to listen for clicks.
            ArrayList<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
