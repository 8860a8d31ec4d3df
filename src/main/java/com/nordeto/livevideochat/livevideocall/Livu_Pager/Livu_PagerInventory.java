/*
 * Lists inventory items in a RecyclerView, drawing each non-null entry as a product row with
 * image, name, coin price and sent count, and each null entry as a Facebook native ad slot.
 * getItemViewType chooses the kind and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder then either fills the row or calls showFBNativeAds, which loads an ad and
 * passes it to inflateAd once it arrives.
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
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_Constant;
import com.nordeto.livevideochat.livevideocall.Livu_WebResponse.Livu_WRInventory;
import com.nordeto.livevideochat.livevideocall.R;

import java.util.ArrayList;
import java.util.List;

public class Livu_PagerInventory extends RecyclerView.Adapter<Livu_PagerInventory.MyViewHolder> {
    /**
     * Replaced by the constructor's list, which is kept by reference; null entries mark ad slots.
     */
    public ArrayList<Livu_WRInventory.Datum> data = new ArrayList<>();
    Context context;

    public Livu_PagerInventory(Context context, ArrayList<Livu_WRInventory.Datum> data) {
        this.context = context;
        this.data = data;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * These initializers run after super(itemView) returns, so itemView is set. Ids missing
         * from the inflated layout yield null, and each view type only uses its own fields.
         */
        ImageView inventoryImage = (ImageView) itemView.findViewById(R.id.inventoryImage);
        TextView inventoryName = (TextView) itemView.findViewById(R.id.inventoryName);
        TextView productPrice = (TextView) itemView.findViewById(R.id.productPrice);
        TextView totalSent = (TextView) itemView.findViewById(R.id.totalSent);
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

    public UnifiedNativeAd nativeAd;

    @Override
    public int getItemViewType(int position) {
        // For data [A, B, null] the types are 1, 1, 0, so only the last position shows an ad.
        int viewType = 0;
        if (data.get(position) != null) {
            viewType = 1;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        int viewType = holder.getItemViewType();
        if (viewType == 0) {
            loadFBAds(holder, position);
        } else if (viewType != 0) {
            if (viewType == 1) {
                Log.e("GalleryImagePath", "" + data.get(position));
                // The product image value is appended directly to Livu_Constant.testStickerImage
                // with no separator added, so "x.png" is loaded from that prefix followed
                // immediately by "x.png".
                String PIC_URL = Livu_Constant.testStickerImage + data.get(position).productimage;
                Glide.with(context).load(PIC_URL).into(holder.inventoryImage);
                holder.inventoryName.setText("" + data.get(position).productname);
                // Concatenating with "" turns numbers into text, and a null field shows as the
                // word "null".
                holder.productPrice.setText("" + data.get(position).productcoinamount);
                holder.totalSent.setText("" + data.get(position).totalsent);

            }
        }
    }

    /**
     * Every bind of an ad slot starts a new ad request for this holder's container.
     */
    public void loadFBAds(MyViewHolder holder, int position) {
        showFBNativeAds(context, holder.nativeAdLayout);

    }

    public static void inflateAd(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        // Drops any earlier view registration so the ad is tied only to the layout built below.
        nativeAd.unregisterView();
        try {
            // Add the Ad view into the ad container.
            LayoutInflater inflater = LayoutInflater.from(context);

            // Inflate the Ad view.
            LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_dialog, nativeAdLayout, false);
            // Replaces any previous content so repeated loads do not stack ads.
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
            // INVISIBLE keeps the button's space when there is no call to action.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

            // Create a list of clickable views
            List<View> clickableViews = new ArrayList<>();
            // Only the title and call-to-action button respond to clicks.
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            // Register the Title and CTA button to listen for clicks.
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
    public Livu_PagerInventory.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 0 or 1, which getItemViewType never returns.
        View viewLayout = null;

        if (viewType == 0) {
            viewLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_view, parent, false);
        } else if (viewType == 1) {
            viewLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.livu_layout_inventoryitem, parent, false);
        }
        return new Livu_PagerInventory.MyViewHolder(viewLayout);
    }

    public void showFBNativeAds(Context context, NativeAdLayout nativeAdLayout) {
        // Creates a new NativeAd on each call, using the fb_app_Native placement id.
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
                // The ad is inflated only when the loaded instance is this request's own ad; load
                // errors are ignored, so a failed slot keeps its current content.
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
