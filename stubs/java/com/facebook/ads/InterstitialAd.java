// Stand-in for Facebook Audience Network's InterstitialAd: no ad service here, so nothing ever fills.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean destroyed;

    /**
     * The context and the placement id are ignored.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public LoadConfig buildLoadAdConfig() {
        return new LoadConfig();
    }

    // Reports no fill, on the main looper, to the listener the ad has by then.
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && listener != null) listener.onError(this, AdError.NO_FILL);
        });
    }

    /**
     * Always false here, unlike Audience Network, where it turns true once a load succeeds.
     */
    public boolean isAdLoaded() {
        return false;
    }

    // Nothing is ever loaded, so there is nothing to show.
    public void show() {
    }

    public void destroy() {
        destroyed = true;
    }

    public class LoadConfig {
        public LoadConfig withAdListener(InterstitialAdListener adListener) {
            listener = adListener;
            return this;
        }
    }
}
