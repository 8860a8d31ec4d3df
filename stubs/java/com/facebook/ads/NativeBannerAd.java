// Stand-in for Facebook Audience Network's NativeBannerAd: no ad service here, so nothing ever fills.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * Does nothing here, so no clicks or impressions are tracked.
     */
    public void registerViewForInteraction(View adView, MediaView iconView, List<View> clickableViews) {
    }
}
