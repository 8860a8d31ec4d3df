// Stand-in for Unity Ads: no ad service here, so no placement is ever ready.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { INTERNAL_ERROR, SHOW_ERROR }

    private static final List<IUnityAdsListener> listeners = new ArrayList<>();

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    // Reports no fill to the listeners added so far, on the main looper.
    public static void load(String placementId) {
        report(UnityAdsError.INTERNAL_ERROR, "No fill for placement " + placementId);
    }

    // Nothing is ready, so showing reports an error instead.
    public static void show(Activity activity, String placementId) {
        report(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
    }

    private static void report(UnityAdsError error, String message) {
        // The list is copied here, so a listener added after this call is not told about this
        // report.
        List<IUnityAdsListener> current = new ArrayList<>(listeners);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (IUnityAdsListener listener : current) listener.onUnityAdsError(error, message);
        });
    }
}
