/*
 * Shows the blocked-user list in a RecyclerView that mixes two row kinds: a null list entry
 * becomes a native-ad slot and any other entry a profile row. onCreateViewHolder picks the layout
 * from getItemViewType. onBindViewHolder either requests an ad through showFBNativeAds, which
 * fills the slot with inflateAd once it loads, or fills in the profile and wires the row's toggle.
 * Moving a toggle to LEFT posts a request for that profile. On a successful reply the entry is
 * dropped, and once the list is empty the hosting Livu_ActBlocklist is told to hide its data.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Pager;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.nordeto.livevideochat.livevideocall.Livu_Act.Livu_ActBlocklist;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_Common;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_Constant;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.PreferenceClass;
import com.nordeto.livevideochat.livevideocall.Livu_Modal.Livu_ModalFriend;
import com.nordeto.livevideochat.livevideocall.Livu_WebResponse.Livu_WRAcceptRequest;
import com.nordeto.livevideochat.livevideocall.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nightonke.jellytogglebutton.JellyToggleButton;
import com.nightonke.jellytogglebutton.State;
import com.rishabhharit.roundedimageview.RoundedImageView;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Livu_PagerBlockList extends RecyclerView.Adapter<Livu_PagerBlockList.MyViewHolder> {

    public UnifiedNativeAd nativeAd;
    /**
     * Holds the caller's list itself, not a copy, so removals after an unblock also change that
     * list. It must not be null, because getItemCount calls size on it. The constructor replaces
     * the initial empty list.
     */
    public ArrayList<Livu_ModalFriend> data = new ArrayList<>();
    Context context;

    public Livu_PagerBlockList(Context context,ArrayList<Livu_ModalFriend> data)
    {
        this.context = context;
        this.data = data;
    }

    /**
     * Field initializers run after super(itemView) stores the view, so the lookups below search
     * whichever layout onCreateViewHolder inflated.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{

        RoundedImageView profile_image = itemView.findViewById(R.id.profile_image);
        TextView name = itemView.findViewById(R.id.name);
        JellyToggleButton switchButton = itemView.findViewById(R.id.switch_button);
        TextView personAge = itemView.findViewById(R.id.personAge);
        ImageView gender = itemView.findViewById(R.id.gender);
        TextView location = itemView.findViewById(R.id.location);
        ImageView onLineFriend = itemView.findViewById(R.id.onLineFriend);
        public NativeAdLayout nativeAdLayout;


        public MyViewHolder(View itemView)
        {
            super(itemView);
            // Only ad rows use this container; loadFBAds passes it to showFBNativeAds.
            nativeAdLayout = (NativeAdLayout) itemView.findViewById(R.id.fb_native_ad_container);
        }



    }

    /**
     * Builds the ad view from native_ad_dialog, makes it the container's only child, fills it from
     * the loaded ad and registers it for clicks. Any exception is printed, and the container keeps
     * whatever was added before the failure.
     */
    public static void inflateAd(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {

        // Detaches the ad from any earlier view so it can be registered with the new one at the
        // end.
        nativeAd.unregisterView();
        try {
            // Add the Ad view into the ad container.
            LayoutInflater inflater = LayoutInflater.from(context);
            LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_dialog, nativeAdLayout, false);
            nativeAdLayout.removeAllViews();
            nativeAdLayout.addView(adView);

            // Add the AdOptionsView
            LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);

            MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
            TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

            // Setting ad data
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
            nativeAdBody.setText(nativeAd.getAdBodyText());
            TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());

            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // when an ad has no call to action.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

            // Register the Title and CTA button to listen for clicks.
            ArrayList<View> clickableViews = new ArrayList<>();
            // Only the title and the call-to-action button are made clickable; body, social
            // context and sponsored label are not.
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            // Register the native ad view and its view with the native ad instance.
            nativeAd.registerViewForInteraction(
                    adView,
                    nativeAdMedia,
                    nativeAdIcon,
                    clickableViews);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {
        return data.size();
    }
    /**
     * A null entry is an ad slot (type 0) and any other entry is a profile row (type 1).
     * onCreateViewHolder and onBindViewHolder switch on these same two values.
     */
    @Override
    public int getItemViewType(int position) {

        if (data.get(position) != null) {
            return 1;
        } else {
            return 0;
        }
    }
    /**
     * One client serves the whole adapter. Starting a new request cancels any still running for
     * this context before a fresh client is made.
     */
    AsyncHttpClient asyncHttpClient;
    /**
     * Type 0 rows only start an ad load. Type 1 rows fill in the profile, choose icons and attach
     * the toggle listener.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        switch (holder.getItemViewType()) {
            case 0:
                loadFBAds(holder,position);
                break;

            case 1:
                holder.name.setText(data.get(position).getName()+"");
                holder.personAge.setText(data.get(position).getAge()+"");
                // Stored in an adapter field rather than a local, so it holds the gender of the
                // row bound last.
                gender = data.get(position).getGender();
                holder.location.setText(data.get(position).getLocation()+"");


                // "female" or "Female" gets the female icon. The placeholder check below accepts
                // "male" or "Male", and any other value falls to the female placeholder.
                if (gender.equals("female") || gender.equals("Female")) {
                    holder.gender.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female_dialog));
                } else {
                    holder.gender.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male_dialog));
                }


                // The picture is chosen three ways. No value gives a gender drawable, a short
                // value is taken as a name under Livu_Constant.profileImage, and a longer one is
                // loaded as given.
                if (data.get(position).getProfilepic() == null) {
                    if (gender.equals("male") || gender.equals("Male")) {
                        holder.profile_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male1));
                    } else {
                        holder.profile_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female1));
                    }

                } else if (data.get(position).getProfilepic().toString().length() <= 20) {

                    // Values of up to 20 characters get the prefix. For example, the 12-character
                    // "ab12cd34.jpg" loads as profileImage + "ab12cd34.jpg", while a 45-character
                    // value is loaded unchanged by the next branch.
                    String userProfilePic = Livu_Constant.profileImage + data.get(position).getProfilepic();
                    Log.e("msg", userProfilePic);
                    Glide.with(context)
                            .load(userProfilePic)
                            .placeholder(context.getResources().getDrawable(R.drawable.ic_male1))
                            .into(holder.profile_image);

                } else {
                    Glide.with(context)
                            .load(data.get(position).getProfilepic())
                            .placeholder(context.getResources().getDrawable(R.drawable.ic_male1))
                            .into(holder.profile_image);
                }


                // Status 1, 2 and 0 pick ic_online, ic_bussy and ic_offline; any other value sets
                // no icon here.
                if (data.get(position).getStatus() == 1) {
                    holder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_online));
                } else if (data.get(position).getStatus() == 2) {
                    holder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bussy));
                } else if (data.get(position).getStatus() == 0) {
                    holder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_offline));
                }


        // A new listener is set on every bind. It captures this bind's position, which the success
        // handler later uses as the index to remove.
        holder.switchButton.setOnStateChangeListener(new JellyToggleButton.OnStateChangeListener() {
            @Override
            public void onStateChange(float value, State state, JellyToggleButton jtb) {
                // Only a move to LEFT sends a request; the RIGHT branch below does nothing.
                if (state.equals(State.LEFT)) {

                // The loader shown here is dismissed in both onSuccess and onFailure.
                Livu_Common.showLoader(context);

                    if (asyncHttpClient != null) {
                        asyncHttpClient.cancelRequests(context, true);
                    }


                    asyncHttpClient = new AsyncHttpClient();



                    JSONObject jsonObject = new JSONObject();
                    try{
                        // The body names the current user as sprofileid (read from preferences
                        // under ProfileId), the row's profile as rprofileid, and status 1.
                        jsonObject.put("sprofileid", PreferenceClass.getInt(context,"ProfileId"));
                        jsonObject.put("rprofileid",data.get(position).getProfileid());
                        jsonObject.put("status",1);
                        try {
                            StringEntity stringEntity = new StringEntity(jsonObject.toString());
                            // Posted as JSON to the follower VerifyFriendRequest endpoint under
                            // Livu_Constant.api.
                            asyncHttpClient.post(context, Livu_Constant.api + "/follower/VerifyFriendRequest", stringEntity, "application/json", new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    String response = new String(responseBody);
                                    try {
                                        Gson gson = new Gson();
                                        Livu_WRAcceptRequest livu_wrAcceptRequest = gson.fromJson(response,Livu_WRAcceptRequest.class);
                                        // The row is dropped only when the parsed reply has
                                        // success true. A parse error is printed and the list is
                                        // left unchanged.
                                        if (livu_wrAcceptRequest.success == true){
                                            data.remove(position);
                                            notifyDataSetChanged();
                                            // When the last row is gone, the context is cast to
                                            // Livu_ActBlocklist and told to hide its data. The
                                            // adapter must therefore be built with that activity
                                            // as its context.
                                            if (data.size() <= 0)
                                            {
                                                ((Livu_ActBlocklist)context).hideData();
                                            }
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    Livu_Common.dismissLoader();
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                    try {

                                        Log.e("Error",new String(responseBody));
                                    }catch (Exception e){}
                                    // Failure leaves the row in place. The error body is logged
                                    // when present, and a null body is swallowed by the empty
                                    // catch.
                                    Livu_Common.dismissLoader();
                                }
                            });
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                if (state.equals(State.RIGHT)) {


                }
            }
        });


                // Keeps this holder out of the recycle pool, so the listener and images bound here
                // stay with this position's view.
                holder.setIsRecyclable(false);


        }

    }

    String gender;

    /**
     * The position is not used; each call asks for a new ad for the holder's container.
     */
    public void loadFBAds(MyViewHolder holder,final int position) {
        showFBNativeAds(context, holder.nativeAdLayout);
    }


    /**
     * getItemViewType only returns 0 or 1, so one of the two cases always sets view.
     */
    @NonNull
    @Override
    public Livu_PagerBlockList.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = null;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ad_view, parent, false);
                break;

            case 1:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.livu_layout_blocklist, parent, false);


                break;
        }

        return new MyViewHolder(view);
    }

    /**
     * Starts an asynchronous ad load for one container, and nothing is shown until onAdLoaded
     * fires. Errors, clicks and impressions are ignored, so a failed load leaves the container as
     * first inflated.
     */
    public void showFBNativeAds(Context context, final NativeAdLayout nativeAdLayout) {
        // The placement id is read from the fb_app_Native string resource.
        final NativeAd nativeAd = new NativeAd(context, context.getString(R.string.fb_app_Native));

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            // The identity check makes sure only the ad object created by this call is inflated
            // into the container.
            @Override
            public void onAdLoaded(Ad ad) {
                // Only show the ad this request was made for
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
        };

        // Request an ad
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());

    }

    /**
     * Swaps in another list, kept by reference like the constructor's, and redraws every row.
     * Later unblocks remove entries from this new list.
     */
    public void filterList(ArrayList<Livu_ModalFriend> filterdNames) {
        this.data = filterdNames;
        notifyDataSetChanged();
    }

}
