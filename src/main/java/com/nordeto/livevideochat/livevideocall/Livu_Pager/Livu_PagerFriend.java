/*
 * Binds a list of friend records to a RecyclerView. Null entries become native ad rows and
 * non-null entries become friend cards. onCreateViewHolder picks the layout from getItemViewType,
 * and onBindViewHolder either starts a native ad load into the row's ad container or fills the
 * card and wires its buttons. The card buttons post JSON to the server's coin and friend-request
 * endpoints through one shared AsyncHttpClient field. When the response reports success, the
 * handler updates the list, the stored coin count, or opens another activity. filterList swaps the
 * whole backing list and redraws it.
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
import com.google.gson.JsonSyntaxException;
import com.nordeto.livevideochat.livevideocall.Advertisement.FBPreLoadAds;
import com.nordeto.livevideochat.livevideocall.Livu_Act.Livu_ActChatInPerson;
import com.nordeto.livevideochat.livevideocall.Livu_Act.Livu_ActProfileView;
import com.nordeto.livevideochat.livevideocall.Livu_Act.Livu_ActShop;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_Common;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_Constant;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.PreferenceClass;
import com.nordeto.livevideochat.livevideocall.Livu_Modal.Livu_ModalFriend;
import com.nordeto.livevideochat.livevideocall.Livu_WebResponse.Livu_WRAcceptRequest;
import com.nordeto.livevideochat.livevideocall.Livu_WebResponse.Livu_WRResaddcoin;
import com.nordeto.livevideochat.livevideocall.OnetoOne.OneVideoCallUi;
import com.nordeto.livevideochat.livevideocall.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Livu_PagerFriend extends RecyclerView.Adapter<Livu_PagerFriend.MyViewHolder> {

    /**
     * Backing list. It is replaced by the constructor and by filterList, and the reject handler
     * removes entries from it after the server confirms.
     */
    public ArrayList<Livu_ModalFriend> data = new ArrayList<>();
    /**
     * Activity used to inflate dialogs, read drawables and preferences, and start the call, chat,
     * profile and shop screens.
     */
    Activity context;
    /**
     * Shared by the video call, accept and reject handlers. Each one cancels this activity's
     * requests on the previous client before replacing it, so starting one of these actions
     * cancels any of them still in flight.
     */
    AsyncHttpClient asyncHttpClient;
    /**
     * Holds the gender of the row being bound. It is read twice in the same bind: once for the
     * gender icon and once for the fallback profile picture.
     */
    String gender;

    /**
     * Keeps the caller's list reference itself, so removals made here by the reject handler are
     * seen by the caller too.
     */
    public Livu_PagerFriend(Activity context, ArrayList<Livu_ModalFriend> data) {
        this.context = context;
        this.data = data;
    }

    public UnifiedNativeAd nativeAd;


    /**
     * Builds the native ad view inside adContainer. It first unregisters any views the ad was tied
     * to, then inflates native_ad_dialog, swaps it into the container and adds the ad options
     * view. It then fills the text fields from the ad metadata and registers the title and
     * call-to-action as click targets. Any exception, such as a missing view id, is printed, and
     * the container keeps whatever was added before it.
     */
    public static void inflateAd(Context mContext, NativeAd nativeAd, NativeAdLayout adContainer) {
        nativeAd.unregisterView();

        try {

            // Add the Ad view into the ad container.
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Inflate the Ad view.
            LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_dialog, adContainer, false);
            // Clearing first means a rebind of the same ad row does not stack a second ad view
            // inside the container.
            adContainer.removeAllViews();
            adContainer.addView(adView);

            //Add the AdOptionsView
            LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
            // The options view is inserted at index 0 of its container, after that container's old
            // children are cleared.
            AdOptionsView adOptionsView = new AdOptionsView(mContext, nativeAd, adContainer);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);

            // Create native UI using the ad metadata.
            MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
            TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

            // Set the Text.
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
            nativeAdBody.setText(nativeAd.getAdBodyText());
            TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
            // call to action; its text is still set below.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

            // Register the Title and CTA button to listen for clicks.
            ArrayList<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            // Media and icon views are passed separately from clickableViews, so only the title
            // and the call-to-action button are registered as click targets.
            nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // The count includes the null ad slots, so ads take real positions in the list.
        return data.size();
    }

    // Null entries in the list are ad slots.
    @Override
    public int getItemViewType(int position) {
        Livu_ModalFriend model = data.get(position);
        // Maps a non-null record to type 1 (friend card) and null to type 0 (ad row). These values
        // must match the cases in onCreateViewHolder and onBindViewHolder.
        switch (model != null ? 1 : 0) {
            case 1:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Uses the type the holder was created with rather than rereading data, so the layout and
        // the bind branch always agree.
        int itemType = holder.getItemViewType();

        if (itemType == 0) {

            // Every bind of an ad row starts a fresh ad request; nothing is cached per position.
            loadFBAds(holder, position);

        } else if (itemType == 1) {
            // friendstatus 1 shows the friend buttons. Status 0 is a pending request: if the
            // logged-in ProfileId sent it, only the requested text shows; otherwise the
            // nonFriendButton group shows. Any other value leaves the layout's default visibility.
            if (data.get(position).getFriendstatus() == 1) {
                holder.friendButton.setVisibility(View.VISIBLE);
                holder.nonFriendButton.setVisibility(View.GONE);
            } else if (data.get(position).getFriendstatus() == 0) {

                // The sender id is compared with the ProfileId stored in preferences to tell an
                // outgoing request from an incoming one.
                if (data.get(position).getSprofileid() == PreferenceClass.getInt(context, "ProfileId")) {
                    holder.friendButton.setVisibility(View.GONE);
                    holder.nonFriendButton.setVisibility(View.GONE);
                    holder.requestedText.setVisibility(View.VISIBLE);
                } else {
                    holder.friendButton.setVisibility(View.GONE);
                    holder.nonFriendButton.setVisibility(View.VISIBLE);
                }

            }

            // Status 1 draws the online icon, 2 the busy icon and 0 the offline icon. Any other
            // value leaves whatever image the view already had.
            if (data.get(position).getStatus() == 1) {
                holder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_online));
            } else if (data.get(position).getStatus() == 2) {
                holder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bussy));
            } else if (data.get(position).getStatus() == 0) {
                holder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_offline));
            }

            // Concatenating with "" turns numbers into text; a null field would show as the text
            // null.
            holder.personeStar.setText("" + data.get(position).getTotalstar());
            holder.name.setText("" + data.get(position).getName());
            holder.location.setText("" + data.get(position).getLocation());
            holder.personAge.setText("" + data.get(position).getAge());
            // A server value of the literal text null is shown as empty, rather than printed.
            if (data.get(position).getAbout().equals("null")) {
                holder.personAbout.setText("");
            } else {
                holder.personAbout.setText("" + data.get(position).getAbout());
            }
            gender = data.get(position).getGender();
            // Any value other than "female" or "Female" gets the male icon.
            if (gender.equals("female") || gender.equals("Female")) {
                holder.gender.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female_dialog));
            } else {
                holder.gender.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male_dialog));
            }

            // An empty picture string skips Glide and falls through to a gender-based placeholder
            // drawable.
            if (data.get(position).getProfilepic().length() > 0) {
                // Short values are file names on the image server, longer ones are full URLs.
                if (data.get(position).getProfilepic().length() <= 20) {
                    // For example, a 10-character value "abc123.jpg" is appended to
                    // Livu_Constant.profileImage. A 40-character http address, being over 20
                    // characters, is loaded as it is.
                    String userProfilePic = Livu_Constant.profileImage + data.get(position).getProfilepic();


                    // The male placeholder shows while Glide loads, whatever the row's gender.
                    Glide.with(context)
                            .load(userProfilePic)
                            .placeholder(context.getResources().getDrawable(R.drawable.ic_male1))
                            .into(holder.profileImage);

                } else {

                    Glide.with(context)
                            .load(data.get(position).getProfilepic())
                            .placeholder(context.getResources().getDrawable(R.drawable.ic_male1))
                            .into(holder.profileImage);
                }
            } else {
                // Uses the same female test as the gender icon, so both images agree for each
                // gender value.
                if (gender.equals("female") || gender.equals("Female")) {
                    holder.profileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female1));
                } else {
                    holder.profileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male1));
                }
            }
            // Video call: charges 85 coins on the server first, and only opens the call screen
            // after that charge succeeds.
            holder.btn_Videocall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The stored personCoins balance must be at least 85. For example, 100
                        // goes on to the server request, while 84 opens the low-balance dialog
                        // instead.
                        if (85 <= PreferenceClass.getInt(context, "personCoins")) {
                            try {
                                if (asyncHttpClient != null) {
                                    asyncHttpClient.cancelRequests(context, true);
                                }
                                asyncHttpClient = new AsyncHttpClient();

                                // The body records an 85-coin expense against the logged-in
                                // ProfileId with a fixed reason and expense type.
                                JSONObject object = new JSONObject();

                                object.put("profileid", PreferenceClass.getInt(context, "ProfileId"));
                                object.put("coins", 85);
                                object.put("transactionreason", "one to one livevideocall");
                                object.put("expencetype", "Exit");


                                // StringEntity can throw UnsupportedEncodingException; the
                                // surrounding catch prints it and no request is sent.
                                StringEntity entity = new StringEntity(object.toString());

                                asyncHttpClient.post(context, Livu_Constant.api + "/coins/AddCoinsHistoryToProfile",
                                        entity, "application/json", new AsyncHttpResponseHandler() {
                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                                String response = new String(responseBody);
                                                Gson gson = new Gson();
                                                try {
                                                    Livu_WRResaddcoin modal = gson.fromJson(response, Livu_WRResaddcoin.class);
                                                    // Only on success is the local balance cut by 85
                                                    // (for example 100 becomes 15) and the call screen
                                                    // started as caller. If success is false, nothing
                                                    // visible happens.
                                                    if (modal.success) {

                                                        PreferenceClass.putInt(context, "personCoins", PreferenceClass.getInt(context, "personCoins") - 85);
                                                        Intent callIntent = new Intent(context, OneVideoCallUi.class);
                                                        callIntent.putExtra("profileid", "" + PreferenceClass.getInt(context, "ProfileId"));
                                                        // position is the one captured when this row was
                                                        // bound, so the callee id comes from that list
                                                        // entry.
                                                        callIntent.putExtra("friendid", "" + data.get(position).getProfileid());
                                                        callIntent.putExtra("type", "caller");
                                                        context.startActivity(callIntent);
                                                    }

                                                } catch (Exception e) {

                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                                try {
                                                    // When no body arrived, new String throws on the
                                                    // null array; the catch absorbs that, so nothing is
                                                    // logged.
                                                    Log.e("Error", new String(responseBody));
                                                } catch (Exception ignored) {

                                                }
                                            }
                                        });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // The low-balance dialog is not cancelable, so only its close or
                            // recharge button dismisses it.
                            final Dialog dialog = new Dialog(context);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setCancelable(false);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setContentView(R.layout.livu_dialog_low_balance);
                            TextView myCoins = dialog.findViewById(R.id.myCoins);
                            LinearLayout btnBuy = dialog.findViewById(R.id.btnRecharge);
                            ImageView btnClose = dialog.findViewById(R.id.btnClose);
                            TextView textMessage = dialog.findViewById(R.id.textCoins);

                            // The message and the balance shown both come from the same 85
                            // threshold and the stored coin count.
                            textMessage.setText("You have to need minimum " + 85 + " coins.");
                            btnClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            myCoins.setText("" + PreferenceClass.getInt(context, "personCoins"));

                            // Recharge closes the dialog before opening the shop, passing page
                            // "Chat".
                            btnBuy.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(context, Livu_ActShop.class);
                                    intent.putExtra("page", "Chat");
                                    context.startActivity(intent);
                                }
                            });

                            dialog.show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Opens the profile screen. The id is passed in its own type, while status and stars
            // are passed as strings.
            holder.personDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Livu_ActProfileView.class);
                    intent.putExtra("ProfileId", data.get(position).getProfileid());
                    intent.putExtra("Status", "" + data.get(position).getFriendstatus());
                    intent.putExtra("Stars", "" + data.get(position).getTotalstar());
                    context.startActivity(intent);
                }
            });
            // Opens a one-to-one chat. Both profile ids are passed as strings, along with a fixed
            // roomid and the friend's nickname.
            holder.btnChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("Username", "" + PreferenceClass.getInt(context, "ProfileId"));
                    Log.e("Friendname", "" + data.get(position).getProfileid());

                    Intent intent = new Intent(context, Livu_ActChatInPerson.class);
                    intent.putExtra("username", "" + PreferenceClass.getInt(context, "ProfileId"));
                    intent.putExtra("friendname", "" + data.get(position).getProfileid());
                    intent.putExtra("roomid", "nathi");
                    intent.putExtra("name", "" + data.get(position).getNickname());
                    // Users without a subscription go through ShowIntertistialWithIntentAds, which
                    // is handed the chat intent. All listener callbacks here are empty, and this
                    // branch never starts the activity itself.
                    if (!PreferenceClass.getBoolean(context, "userSubscribed")) {
                        FBPreLoadAds fbPreLoadAds = new FBPreLoadAds();
                        fbPreLoadAds.ShowIntertistialWithIntentAds(context, intent, new FBPreLoadAds.OnIntertistialAdsListner() {
                            @Override
                            public void onAdClicked() {

                            }

                            @Override
                            public void onAdsFailedToLoad(int error) {

                            }

                            @Override
                            public void onLoggingImpression() {

                            }

                            @Override
                            public void onAdsDismissed() {

                            }

                            @Override
                            public void onAdsLoaded() {

                            }

                            @Override
                            public void onAllEmpty() {

                            }
                        });
                    } else {
                        // Subscribed users skip the interstitial and open the chat immediately.
                        context.startActivity(intent);

                    }
                }
            });
            // Accept: sends status 1 for this sender/receiver pair to VerifyFriendRequest.
            holder.aceeptRequest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The loader is shown before the request; both the success and failure
                    // callbacks dismiss it.
                    Livu_Common.showLoader(context);
                    if (asyncHttpClient != null) {
                        asyncHttpClient.cancelRequests(context, true);
                    }
                    asyncHttpClient = new AsyncHttpClient();

                    JSONObject object = new JSONObject();
                    try {
                        object.put("sprofileid", data.get(position).getSprofileid());
                        object.put("rprofileid", data.get(position).getRprofileid());
                        // Status 1 accepts; the reject handler below sends -1 to the same
                        // endpoint.
                        object.put("status", 1);

                        try {

                            StringEntity entity = new StringEntity(object.toString());

                            asyncHttpClient.post(context, Livu_Constant.api + "/follower/VerifyFriendRequest",
                                    entity, "application/json", new AsyncHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                            String response = new String(responseBody);
                                            Gson gson = new Gson();
                                            try {
                                                Livu_WRAcceptRequest modal = gson.fromJson(response, Livu_WRAcceptRequest.class);
                                                // On success, the holder is switched to friend
                                                // buttons at once, and friendstatus is set to 1 in
                                                // the list so later binds draw the same state.
                                                if (modal.success) {
                                                    holder.friendButton.setVisibility(View.VISIBLE);
                                                    holder.nonFriendButton.setVisibility(View.GONE);
                                                    data.get(position).setFriendstatus(1);
                                                    notifyDataSetChanged();
                                                }

                                            } catch (NullPointerException e) {

                                            } catch (JsonSyntaxException e) {
                                                e.printStackTrace();
                                            } catch (Exception e) {

                                            }
                                            // Runs after parsing whatever the outcome, so the
                                            // loader closes even on a malformed or unsuccessful
                                            // reply.
                                            Livu_Common.dismissLoader();
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                            try {
                                                Log.e("Error", new String(responseBody));
                                            } catch (Exception ignored) {

                                            }
                                            Livu_Common.dismissLoader();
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
            // Reject: asks for confirmation in a non-cancelable dialog before any request is sent.
            holder.rejectRequest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(false);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.livu_dialog_delete);
                    LinearLayout btnCancel = dialog.findViewById(R.id.btnCancel);
                    LinearLayout btnConfirm = dialog.findViewById(R.id.btnConfirm);

                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    btnConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Livu_Common.showLoader(context);
                            if (asyncHttpClient != null) {
                                asyncHttpClient.cancelRequests(context, true);
                            }
                            asyncHttpClient = new AsyncHttpClient();

                            JSONObject object = new JSONObject();
                            try {
                                object.put("sprofileid", data.get(position).getSprofileid());
                                object.put("rprofileid", data.get(position).getRprofileid());
                                // Status -1 tells the endpoint to decline the request.
                                object.put("status", -1);

                                try {

                                    StringEntity entity = new StringEntity(object.toString());

                                    asyncHttpClient.post(context, Livu_Constant.api + "/follower/VerifyFriendRequest",
                                            entity, "application/json", new AsyncHttpResponseHandler() {
                                                @Override
                                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                                    String response = new String(responseBody);
                                                    Gson gson = new Gson();
                                                    try {
                                                        Livu_WRAcceptRequest modal = gson.fromJson(response, Livu_WRAcceptRequest.class);
                                                        if (modal.success) {
                                                            // On success, the entry at the bound position is
                                                            // dropped and every row redraws, shifting later rows
                                                            // up by one.
                                                            data.remove(position);
                                                            notifyDataSetChanged();
                                                        }

                                                    } catch (NullPointerException e) {

                                                    } catch (JsonSyntaxException e) {
                                                        e.printStackTrace();
                                                    } catch (Exception e) {

                                                    }
                                                    // The dialog and loader both close after any parsed
                                                    // reply, and again in the failure branch.
                                                    dialog.dismiss();
                                                    Livu_Common.dismissLoader();
                                                }

                                                @Override
                                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                                    try {
                                                        Log.e("Error", new String(responseBody));
                                                    } catch (Exception ignored) {

                                                    }
                                                    dialog.dismiss();
                                                    Livu_Common.dismissLoader();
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

                    dialog.show();

                }
            });
            // Friend-card holders are kept out of the RecyclerView reuse pool, so a holder and its
            // listeners stay with the row it was bound to.
            holder.setIsRecyclable(false);
        }
    }

    /**
     * Loads a new ad into this holder's ad container.
     */
    public void loadFBAds(MyViewHolder holder, int position) {
        showFBNativeAds(context, holder.nativeAdLayout);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null for any type other than 0 or 1, but getItemViewType only returns those two.
        View itemView = null;
        switch (viewType) {
            case 0:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ad_view, parent, false);

                break;
            case 1:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.livu_layout_following, parent, false);
                break;

        }
        return new MyViewHolder(itemView);
    }


    /**
     * One holder class serves both layouts. The field initializers run after super has set
     * itemView, so each lookup returns null when its id is absent from the inflated layout (for
     * example, the card fields in an ad row).
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        NativeAdLayout nativeAdLayout;
        ImageView profileImage = itemView.findViewById(R.id.profileImage);
        TextView name = itemView.findViewById(R.id.name);
        TextView location = itemView.findViewById(R.id.location);
        TextView personAge = itemView.findViewById(R.id.personAge);
        ImageView gender = itemView.findViewById(R.id.gender);
        RelativeLayout personDetails = itemView.findViewById(R.id.personDetails);
        LinearLayout friendButton = itemView.findViewById(R.id.friendButton);
        LinearLayout nonFriendButton = itemView.findViewById(R.id.nonFriendButton);
        LinearLayout aceeptRequest = itemView.findViewById(R.id.aceeptRequest);
        LinearLayout rejectRequest = itemView.findViewById(R.id.rejectRequest);
        TextView personeStar = itemView.findViewById(R.id.personeStar);
        TextView personAbout = itemView.findViewById(R.id.personAbout);
        LinearLayout btnChat = itemView.findViewById(R.id.btnChat);
        LinearLayout btn_Videocall = itemView.findViewById(R.id.btn_Videocall);
        TextView requestedText = itemView.findViewById(R.id.requestedText);
        ImageView onLineFriend = itemView.findViewById(R.id.onLineFriend);

        public MyViewHolder(View itemView) {
            super(itemView);
            // This is null for friend-card rows, whose layout has no ad container.
            nativeAdLayout = itemView.findViewById(R.id.fb_native_ad_container);
        }
    }

    /**
     * Creates a new native ad with the placement id from the fb_app_Native string resource and
     * loads it. On load it calls inflateAd into the given layout. Errors are ignored, so a failed
     * load leaves the layout as it was.
     */
    public void showFBNativeAds(final Context context, final NativeAdLayout nativeAdLayout) {
        NativeAd nativeAd = new NativeAd(context, context.getString(R.string.fb_app_Native));
        // Initiate a request to load an ad.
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
                        // Checks that the callback is for the ad this call created before
                        // inflating it.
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
     * Replaces the list reference with the filtered one and redraws all rows; positions captured
     * by earlier binds refer to the old list.
     */
    public void filterList(ArrayList<Livu_ModalFriend> filteredList) {
        data = filteredList;
        notifyDataSetChanged();
    }
}
