/*
 * Shows whichever interstitial is already loaded, trying the Facebook ad, then the AdMob ad, then
 * the Unity placement. The ads are held in static fields of Livu_ActSplash or in the UnityAds
 * singleton, so every screen shares one preloaded ad per network. Each branch attaches its
 * callbacks before calling show and forwards events to the caller's OnIntertistialAdsListner; once
 * the ad closes, it starts loading that network's next ad. The finish flag from the two public
 * entry points decides whether the calling activity closes when the ad ends or fails, or when no
 * ad is available.
 */
package com.nordeto.livevideochat.livevideocall.Advertisement;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.nordeto.livevideochat.livevideocall.Livu_Act.Livu_ActSplash;
import com.nordeto.livevideochat.livevideocall.R;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * Shows the Facebook, then AdMob, then Unity interstitial of Livu_ActSplash without opening a
 * next screen. FBFBShowIntertistialAds finishes the activity once the ad ends or when none is
 * ready; FBFBShowIntertistialAds1 leaves it open.
 */
public class NoActivityPreLoadAds {

    public void FBFBShowIntertistialAds(Activity activity, OnIntertistialAdsListner onAdsListner) {
        showAds(activity, onAdsListner, true);
    }

    public void FBFBShowIntertistialAds1(Activity activity, OnIntertistialAdsListner onAdsListner) {
        showAds(activity, onAdsListner, false);
    }

    /**
     * Exactly one network is tried per call. The first with a loaded ad wins, and a later branch
     * is reached only when every earlier one has nothing ready.
     */
    private void showAds(Activity activity, OnIntertistialAdsListner onAdsListner, boolean finish) {
        if (Livu_ActSplash.FBinterstitialAd != null && Livu_ActSplash.FBinterstitialAd.isAdLoaded()) {
            Livu_ActSplash.FBinterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    onAdsListner.onAdsLoaded();
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    onAdsListner.onAdsDismissed();
                    // A shown Facebook ad is used up, so it is destroyed and replaced in the
                    // shared Livu_ActSplash field by a new instance that starts loading at once.
                    // The next call sees the new ad through isAdLoaded once it arrives.
                    Livu_ActSplash.FBinterstitialAd.destroy();
                    Livu_ActSplash.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                    Livu_ActSplash.FBinterstitialAd.loadAd();
                    // With finish true, the screen closes only after the ad is dismissed, not when
                    // it is displayed.
                    if (finish) activity.finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // An error passes its numeric code to the caller and still closes the screen
                    // when finish is set.
                    onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                    if (finish) activity.finish();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    onAdsListner.onAdsLoaded();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    onAdsListner.onAdClicked();
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    onAdsListner.onLoggingImpression();
                }
            });
            Livu_ActSplash.FBinterstitialAd.show();
        } else if (Livu_ActSplash.ADMOBInterstitialAd != null && Livu_ActSplash.ADMOBInterstitialAd.isLoaded()) {
            // setAdListener replaces any listener set by an earlier call, so only the latest
            // caller receives the AdMob events.
            Livu_ActSplash.ADMOBInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    onAdsListner.onAdsFailedToLoad(errorCode);
                    if (finish) activity.finish();
                }

                @Override
                public void onAdOpened() {
                    // Opening the AdMob ad is reported as onAdsLoaded, the same callback the
                    // Facebook branch uses on display.
                    onAdsListner.onAdsLoaded();
                }

                @Override
                public void onAdClosed() {
                    onAdsListner.onAdsDismissed();
                    // The same AdMob object is loaded again with a plain request rather than
                    // recreated, so it is ready for the next call.
                    Livu_ActSplash.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                    if (finish) activity.finish();
                }
            });
            Livu_ActSplash.ADMOBInterstitialAd.show();
        } else if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
            // The Unity branch affects only the activity. None of onAdsListner's callbacks is
            // called here, whether the ad finishes or errors.
            UnityAds.addListener(new IUnityAdsListener() {
                @Override
                public void onUnityAdsReady(String placementId) {
                }

                @Override
                public void onUnityAdsStart(String placementId) {
                }

                @Override
                public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                    // Whatever the finish state (completed, skipped or error), the placement is
                    // loaded again for the next call.
                    UnityAds.load(activity.getString(R.string.intersitialAd));
                    if (finish) activity.finish();
                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                    if (finish) activity.finish();
                }
            });
            UnityAds.show(activity, activity.getString(R.string.intersitialAd));
        } else {
            // The caller hears onAllEmpty before the reload starts, so it need not wait for any ad
            // to arrive.
            onAdsListner.onAllEmpty();
            // As FBPreLoadAds does when nothing is ready: a fresh Facebook load for the next call.
            if (Livu_ActSplash.FBinterstitialAd != null) {
                Livu_ActSplash.FBinterstitialAd.destroy();
            }
            Livu_ActSplash.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
            Livu_ActSplash.FBinterstitialAd.loadAd();
            if (finish) activity.finish();
        }
    }

    public interface OnIntertistialAdsListner {
        void onAdsLoaded();

        void onAdsFailedToLoad(int errorCode);

        void onAdClicked();

        void onLoggingImpression();

        void onAdsDismissed();

        void onAllEmpty();
    }
}
