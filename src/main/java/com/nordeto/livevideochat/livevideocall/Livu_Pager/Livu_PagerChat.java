/*
 * Feeds a RecyclerView list of chat rooms in which null entries in the data list become Facebook
 * native ad slots and every other entry becomes a conversation row. The type chosen in
 * getItemViewType decides both the layout inflated in onCreateViewHolder and the branch taken in
 * onBindViewHolder. Binding an ad slot starts a new ad request whose listener later fills the
 * slot's NativeAdLayout through inflateAd. Binding a chat row fills name, presence, last message,
 * time, unread count and picture, and wires a tap that opens the one-to-one chat screen.
 * filterList swaps the backing list and redraws every row.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Pager;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.nordeto.livevideochat.livevideocall.Livu_Act.Livu_ActChatInPerson;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_Common;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_Constant;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.PreferenceClass;
import com.nordeto.livevideochat.livevideocall.Livu_Modal.Livu_ModalChat;
import com.nordeto.livevideochat.livevideocall.R;
import com.rishabhharit.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class Livu_PagerChat extends RecyclerView.Adapter<Livu_PagerChat.MyViewHolder> {

    public UnifiedNativeAd nativeAd;
    /**
     * The constructor replaces this initial list with the caller's own reference, so the list is
     * shared with the caller; null elements are ad placeholders, not missing data.
     */
    public ArrayList<Livu_ModalChat> data = new ArrayList<>();
    Context context;

    public Livu_PagerChat(Context context, ArrayList<Livu_ModalChat> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Renders a loaded native ad into the given container. Any earlier view registration is
     * dropped, the ad layout is inflated and attached, the AdChoices view is placed first in its
     * container, and the text fields are filled from the ad. Only the title and the call-to-action
     * button are passed as clickable views, alongside the media and icon views. Any exception, for
     * example a view id missing from the layout, is printed and leaves the container as far as it
     * got.
     */
    public static void inflateAd(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        nativeAd.unregisterView();
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_dialog, nativeAdLayout, false);
            // The layout is cleared first, so a rebound row holds only this ad view.
            nativeAdLayout.removeAllViews();
            nativeAdLayout.addView(adView);

            LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);

            MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            // Without a call to action the button becomes INVISIBLE rather than GONE, so it still
            // takes its space in the layout.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

            ArrayList<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);

        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Type 0 rows come from null data entries (see getItemViewType), so the ad branch never
        // reads data.get(position).
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case 0:
                loadFBAds(holder, position);
                break;
            case 1:
                // A name that is empty after trimming, such as "  ", falls back to the nickname.
                if (data.get(position).getName().trim().equals("") || data.get(position).getName().isEmpty()) {
                    holder.userName.setText("" + data.get(position).getNickname());
                } else {
                    holder.userName.setText("" + data.get(position).getName());
                }
                // Status 1 shows the online icon, 2 busy and 0 offline; any other value sets no
                // icon.
                if (data.get(position).getStatus() == 1) {
                    holder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_online));
                } else if (data.get(position).getStatus() == 2) {
                    holder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bussy));
                } else if (data.get(position).getStatus() == 0) {
                    holder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_offline));
                }
                // Image and video messages show only the type word as the preview. A "gs" message
                // shows a sticker loaded from testStickerImage plus the message text, and every
                // other type shows the message text itself.
                if (data.get(position).getType().equals("image")) {
                    holder.lastImage.setVisibility(View.GONE);
                    holder.lastMsg.setVisibility(View.VISIBLE);
                    holder.lastMsg.setText("image");
                } else if (data.get(position).getType().equals("video")) {
                    holder.lastImage.setVisibility(View.GONE);
                    holder.lastMsg.setVisibility(View.VISIBLE);
                    holder.lastMsg.setText("video");
                } else if (data.get(position).getType().equals("gs")) {
                    holder.lastImage.setVisibility(View.VISIBLE);
                    holder.lastMsg.setVisibility(View.GONE);

                    Glide.with(context)
                            .load(Livu_Constant.testStickerImage + data.get(position).getChatmessage())
                            .placeholder(context.getResources().getDrawable(R.drawable.ic_male1))
                            .into(holder.lastImage);

                } else {
                    holder.lastImage.setVisibility(View.GONE);
                    holder.lastMsg.setVisibility(View.VISIBLE);
                    holder.lastMsg.setText("" + data.get(position).getChatmessage());
                }
                // chatdatetime is a numeric string; if it does not parse, the exception is printed
                // and the time text is left unchanged.
                try {
                    holder.msgDateTime.setText(Livu_Common.getDateFromUnixTimeStemp(Long.parseLong(data.get(position).getChatdatetime())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An unread count of "0" leaves the badge text untouched rather than clearing it.
                if (!data.get(position).getUnread().equals("0")) {
                    holder.remainMsg.setText("" + data.get(position).getUnread());
                }
                if (data.get(position).getProfilepic() == null) {
                    holder.profileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male1));
                } else if (data.get(position).getProfilepic().toString().length() <= 20) {
                    String profilepic = Livu_Constant.profileImage + data.get(position).getProfilepic();
                    Log.e("msg", profilepic);
                    Glide.with(context)
                            .load(profilepic)
                            .placeholder(context.getResources().getDrawable(R.drawable.ic_male1))
                            .into(holder.profileImage);
                } else {
                    Glide.with(context)
                            .load(data.get(position).getProfilepic())
                            .placeholder(context.getResources().getDrawable(R.drawable.ic_male1))
                            .into(holder.profileImage);
                }
                // The listener captures the bind-time position, so it reads whatever entry sits at
                // that index in data when tapped.
                holder.mainContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String friendName;
                        // Works out the other participant: if the stored ProfileId matches the
                        // room creator, the friend is the joiner, otherwise the creator. The
                        // creator id must be an integer string or parseInt throws inside the
                        // click.
                        if (Integer.parseInt(data.get(position).getRoomcreatorprofileid()) == PreferenceClass.getInt(context, "ProfileId")) {
                            friendName = "" + data.get(position).getRoomjoinprofileid();
                        } else {
                            friendName = "" + data.get(position).getRoomcreatorprofileid();
                        }
                        Intent intent = new Intent(context, Livu_ActChatInPerson.class);
                        intent.putExtra("username", "" + PreferenceClass.getInt(context, "ProfileId"));
                        intent.putExtra("friendname", friendName);
                        intent.putExtra("roomid", "" + data.get(position).getChatroomid());
                        intent.putExtra("name", "" + data.get(position).getNickname());
                        intent.putExtra("profilepic", "" + data.get(position).getProfilepic());
                        context.startActivity(intent);
                    }
                });
                // Marking the holder non-recyclable keeps RecyclerView from returning this chat
                // row's holder to its pool for reuse.
                holder.setIsRecyclable(false);
                break;
        }
    }

    /**
     * position is not used; each bound ad slot gets its own new ad.
     */
    public void loadFBAds(MyViewHolder holder, int position) {
        showFBNativeAds(context, holder.nativeAdLayout);
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries map to type 0 (ad) and others to type 1 (chat row), so a null at an index
        // yields an ad slot there.
        if (data.get(position) != null) {
            return 1;
        }
        return 0;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Any type other than 0 or 1 would leave view null for the ViewHolder constructor;
        // getItemViewType only returns these two.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_view, parent, false);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.livu_layout_chatlist, parent, false);
                break;
        }
        return new MyViewHolder(view);
    }

    /**
     * Starts an asynchronous load using the placement id from the fb_app_Native string resource.
     * Nothing is done on error, so a failed slot keeps whatever the inflated ad_view layout shows.
     * Each call creates a new NativeAd, and nothing here keeps or reuses earlier ones.
     */
    public void showFBNativeAds(Context activity, NativeAdLayout nativeAdLayout) {
        NativeAd nativeAd = new NativeAd(activity, activity.getString(R.string.fb_app_Native));
        // Request an ad
        nativeAd.loadAd(nativeAd
                .buildLoadAdConfig()
                .withAdListener(
                        new NativeAdListener() {
                            @Override
                            public void onMediaDownloaded(Ad ad) {
                                // Native ad finished downloading all assets
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Native ad failed to load
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Only show the ad this request was made for
                                if (nativeAd == null || nativeAd != ad) {
                                    return;
                                }
                                // Inflate Native Ad into Container
                                inflateAd(activity, nativeAd, nativeAdLayout);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                // Native ad clicked
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // Native ad impression
                            }
                        }).build());
    }

    /**
     * Replaces the list reference rather than copying into it, so later edits the caller makes to
     * filterlist show up on the next bind. notifyDataSetChanged then rebinds every row, which also
     * starts new ad loads for null entries.
     */
    public void filterList(ArrayList<Livu_ModalChat> filterlist) {
        data = filterlist;
        notifyDataSetChanged();
    }

    /**
     * Holds lookups for both row layouts. findViewById returns null for ids absent from the
     * inflated layout, so the chat fields are null in ad rows and only the chat branch may use
     * them.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView profileImage;
        TextView userName, lastMsg, remainMsg, msgDateTime;
        ImageView lastImage, onLineFriend;
        LinearLayout mainContainer;
        public NativeAdLayout nativeAdLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.profileImage);
            userName = itemView.findViewById(R.id.userName);
            lastMsg = itemView.findViewById(R.id.lastMsg);
            remainMsg = itemView.findViewById(R.id.remainMsg);
            mainContainer = itemView.findViewById(R.id.mainContainer);
            msgDateTime = itemView.findViewById(R.id.msgDateTime);
            lastImage = itemView.findViewById(R.id.lastImage);
            onLineFriend = itemView.findViewById(R.id.onLineFriend);
            nativeAdLayout = itemView.findViewById(R.id.fb_native_ad_container);
        }
    }

}
