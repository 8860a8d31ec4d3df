// Stand-in for Facebook Audience Network's NativeAdBase (what NativeAd and NativeBannerAd share): nothing ever fills.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class NativeAdBase implements Ad {
    private NativeAdListener listener;

    NativeAdBase(Context context, String placementId) {
    }

    public LoadConfig buildLoadAdConfig() {
        return new LoadConfig();
    }

    // Reports no fill, on the main looper, to the listener the ad has by then.
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onError(this, AdError.NO_FILL);
        });
    }

    public void unregisterView() {
    }

    // An ad that never loads has no content.
    public String getAdvertiserName() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public class LoadConfig {
        public LoadConfig withAdListener(NativeAdListener adListener) {
            listener = adListener;
            return this;
        }
    }
}
