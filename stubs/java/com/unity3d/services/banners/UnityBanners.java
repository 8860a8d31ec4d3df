// Stand-in for Unity Ads' UnityBanners: no ad service here, so a banner never loads.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityBanners {
    private static IUnityBannerListener listener;

    public static void setBannerListener(IUnityBannerListener bannerListener) {
        listener = bannerListener;
    }

    // Reports no fill, on the main looper, to the listener set by then.
    public static void loadBanner(Activity activity, String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onUnityBannerError("No fill for placement " + placementId);
        });
    }

    // No banner is ever shown, so there is nothing to remove.
    public static void destroy() {
    }
}
