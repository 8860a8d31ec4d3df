/*
 * Shows a full-screen interstitial ad from one of three ad networks, then opens the next screen.
 * Each public method shows a cancellable spinner in the shared hud field and checks the ad objects
 * held as static fields on Livu_ActSplash in a fixed order. It attaches a listener to the first
 * ready ad and shows it. That listener reports progress through OnIntertistialAdsListner and hides
 * the spinner. When the ad ends it starts a fresh load for that network and opens the next screen.
 * Two methods take a target activity class and two take a prepared Intent; the WithoutElse methods
 * consult only the Facebook ad.
 */
package com.nordeto.livevideochat.livevideocall.Advertisement;

import android.app.Activity;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.nordeto.livevideochat.livevideocall.Livu_Act.Livu_ActSplash;
import com.nordeto.livevideochat.livevideocall.R;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class FBPreLoadAds {

    /**
     * One spinner is shared by all four methods, and each call replaces it with a new one. Every
     * callback reads this field when it fires, not when it was created, so it always acts on
     * whichever spinner the latest call stored.
     */
    private KProgressHUD hud;


    // Tries the Facebook interstitial first, then AdMob, then Unity; opens SecondClass when none is ready.
    public void ShowIntertistialAds(Activity activity, Class SecondClass, OnIntertistialAdsListner onAdsListner) {
        // The spinner is shown before any readiness check, so "Loading AD" is visible while the
        // chosen network opens its ad. setCancellable(true) lets the user close the spinner by
        // pressing back, but nothing here listens for that, so the ad flow carries on.
        hud = KProgressHUD.create(activity).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("Loading AD").setCancellable(true).setAnimationSpeed(2).setDimAmount(0.5f).show();
        // Any exception in the chain is caught below. For example, a null
        // Livu_ActSplash.FBinterstitialAd makes isAdLoaded throw a NullPointerException. That path
        // reports onAllEmpty and hides the spinner, but it opens no activity.
        try {
            // First choice is the Facebook interstitial, taken only when its earlier load has
            // already completed.
            if (Livu_ActSplash.FBinterstitialAd.isAdLoaded()) {

                Livu_ActSplash.FBinterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // The branch is entered only when isAdLoaded was true, so here the moment
                        // of display is what the caller receives as onAdsLoaded.
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        // After the Facebook ad closes, the caller is told first, then the spinner
                        // goes, then the used ad object is replaced.
                        onAdsListner.onAdsDismissed();

                        if (hud != null) {
                            hud.dismiss();
                        }
                        // The old Facebook object is released with destroy before the static field
                        // points at a new one. The new one is built from the fb_app_Interstitial
                        // string, and loadAd starts fetching at once, so a later call can find
                        // isAdLoaded true.
                        if (Livu_ActSplash.FBinterstitialAd != null) {
                            Livu_ActSplash.FBinterstitialAd.destroy();
                        }
                        String app_Interstitial = activity.getString(R.string.fb_app_Interstitial);
                        Livu_ActSplash.FBinterstitialAd = new InterstitialAd(activity, app_Interstitial);
                        Livu_ActSplash.FBinterstitialAd.loadAd();


                        // Navigation comes after the reload has started, so the next screen opens
                        // while a fresh Facebook ad is already being fetched.
                        Intent intent = new Intent(activity, SecondClass);
                        activity.startActivity(intent);

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                        // On a Facebook error the error code goes to the caller first. Then the
                        // AdMob interstitial is tried as the second choice, but only if it is
                        // already loaded.
                        onAdsListner.onAdsFailedToLoad(adError.getErrorCode());

                        if (Livu_ActSplash.ADMOBInterstitialAd.isLoaded()) {
                            // Setting this listener replaces whatever listener the shared AdMob ad
                            // held, so only the callbacks below react to this showing.
                            Livu_ActSplash.ADMOBInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    // An AdMob load failure is passed on as its int code, the
                                    // spinner is hidden, and the Unity placement becomes the third
                                    // choice.
                                    onAdsListner.onAdsFailedToLoad(errorCode);
                                    if (hud != null) {
                                        hud.dismiss();
                                    }
                                    // The Unity placement id comes from the intersitialAd string
                                    // resource. Unity is used only when the SDK reports that
                                    // placement ready.
                                    if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                        UnityAds.addListener(new IUnityAdsListener() {
                                            @Override
                                            public void onUnityAdsReady(String placementId) {
                                            }

                                            @Override
                                            public void onUnityAdsStart(String placementId) {
                                                // The spinner is hidden as soon as Unity starts
                                                // playing its ad, rather than when the ad finishes.
                                                if (hud != null) {
                                                    hud.dismiss();
                                                }
                                            }

                                            @Override
                                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                                // When the Unity ad finishes, the placement is asked
                                                // to load again for the next call. The next screen
                                                // then opens whatever the finish state, whether the
                                                // ad was completed, skipped or ended in error.
                                                UnityAds.load(activity.getString(R.string.intersitialAd));
                                                Intent intent = new Intent(activity, SecondClass);
                                                activity.startActivity(intent);
                                            }

                                            @Override
                                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {

                                                // A Unity error also hides the spinner and opens the
                                                // next screen, so a failing ad does not hold the
                                                // user on the current screen.
                                                if (hud != null) {
                                                    hud.dismiss();
                                                }
                                                Intent intent = new Intent(activity, SecondClass);
                                                activity.startActivity(intent);
                                            }
                                        });
                                        // Readiness is checked again right before show, after the
                                        // listener is added, so show runs only for a placement
                                        // that is still ready.
                                        if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                            UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                                        }
                                    }
                                }

                                @Override
                                public void onAdOpened() {
                                    // AdMob opening its ad is reported as onAdsLoaded, matching
                                    // the Facebook display callback above.
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdClicked() {
                                    // Clicks are relayed unchanged; leaving the application is
                                    // ignored.
                                    onAdsListner.onAdClicked();
                                }

                                @Override
                                public void onAdLeftApplication() {
                                }

                                @Override
                                public void onAdClosed() {
                                    // When the AdMob ad closes, the spinner is hidden and the
                                    // caller is told before the listener is swapped out and the ad
                                    // is reloaded.
                                    if (hud != null) {
                                        hud.dismiss();
                                    }

                                    onAdsListner.onAdsDismissed();
                                    // An AdMob interstitial is shown once, so a new request with
                                    // an empty AdRequest starts before navigating.
                                    // This call's listener comes off first, so a failed reload does not navigate again.
                                    Livu_ActSplash.ADMOBInterstitialAd.setAdListener(new AdListener() {});
                                    Livu_ActSplash.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                                    Intent intent = new Intent(activity, SecondClass);
                                    activity.startActivity(intent);
                                }

                                @Override
                                public void onAdImpression() {
                                    // The AdMob impression is forwarded as onLoggingImpression,
                                    // the same callback the Facebook impression uses.
                                    super.onAdImpression();
                                    onAdsListner.onLoggingImpression();
                                }
                            });
                            // show is called only after setAdListener, so the callbacks above are
                            // in place for this showing.
                            Livu_ActSplash.ADMOBInterstitialAd.show();
                        } else {
                            // With AdMob not loaded after a Facebook error, this callback only
                            // hides the spinner.
                            if (hud != null) {
                                hud.dismiss();
                            }
                        }

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Facebook load, click and impression events are relayed one to one to the
                        // caller.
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
                // The Facebook show call sits inside the isAdLoaded branch, so it is reached only
                // for an ad whose load completed.
                Livu_ActSplash.FBinterstitialAd.show();
            } else if (Livu_ActSplash.ADMOBInterstitialAd.isLoaded()) {
                Livu_ActSplash.ADMOBInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // The AdMob error code is reported and the spinner is hidden before
                        // falling back to Unity.
                        onAdsListner.onAdsFailedToLoad(errorCode);

                        if (hud != null) {
                            hud.dismiss();
                        }
                        // Unity is the third choice inside the AdMob failure callback, using the
                        // same placement string as the other Unity steps.
                        if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                            UnityAds.addListener(new IUnityAdsListener() {
                                @Override
                                public void onUnityAdsReady(String placementId) {
                                }

                                @Override
                                public void onUnityAdsStart(String placementId) {
                                    if (hud != null) {
                                        hud.dismiss();
                                    }
                                }

                                @Override
                                public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                    // The finished Unity placement is loaded again before
                                    // navigating, mirroring the reload the other networks do on
                                    // close.
                                    UnityAds.load(activity.getString(R.string.intersitialAd));
                                    Intent intent = new Intent(activity, SecondClass);
                                    activity.startActivity(intent);
                                }

                                @Override
                                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                                    if (hud != null) {
                                        hud.dismiss();
                                    }
                                    Intent intent = new Intent(activity, SecondClass);
                                    activity.startActivity(intent);
                                }
                            });
                            if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                            }
                        }

                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClicked() {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdClosed() {
                        // On AdMob close the order is: hide the spinner, tell the caller, swap the
                        // listener, reload, then open SecondClass.
                        if (hud != null) {
                            hud.dismiss();
                        }
                        onAdsListner.onAdsDismissed();

                        // This call's listener comes off first, so a failed reload does not navigate again.
                        Livu_ActSplash.ADMOBInterstitialAd.setAdListener(new AdListener() {});
                        // An AdMob interstitial object can be shown only once per load, so an
                        // empty AdRequest starts the next load here, before the screen changes.
                        Livu_ActSplash.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                        Intent intent = new Intent(activity, SecondClass);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        onAdsListner.onLoggingImpression();
                    }
                });
                // show is called only after the listener above has been set.
                Livu_ActSplash.ADMOBInterstitialAd.show();
            } else if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                UnityAds.addListener(new IUnityAdsListener() {
                    @Override
                    public void onUnityAdsReady(String placementId) {
                    }

                    @Override
                    public void onUnityAdsStart(String placementId) {
                        if (hud != null) {
                            hud.dismiss();
                        }
                    }

                    @Override
                    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                        // After a Unity finish, the placement is requested again so a later call
                        // may find it ready, and then SecondClass opens.
                        UnityAds.load(activity.getString(R.string.intersitialAd));
                        Intent intent = new Intent(activity, SecondClass);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                        if (hud != null) {
                            hud.dismiss();
                        }
                        Intent intent = new Intent(activity, SecondClass);
                        activity.startActivity(intent);
                    }
                });
                if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                    UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                }
            } else {

                // Nothing is ready, so the caller gets onAllEmpty, the spinner goes and
                // SecondClass opens at once. Only the Facebook ad is then destroyed, recreated and
                // loaded. AdMob and Unity are not asked to load on this path.
                onAdsListner.onAllEmpty();

                if (hud != null) {
                    hud.dismiss();
                }
                Intent intent = new Intent(activity, SecondClass);
                activity.startActivity(intent);

                // The null check lets this step run even when the static field was never set, as
                // long as the isAdLoaded check above did not throw first.
                if (Livu_ActSplash.FBinterstitialAd != null) {
                    Livu_ActSplash.FBinterstitialAd.destroy();
                }
                Livu_ActSplash.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                Livu_ActSplash.FBinterstitialAd.loadAd();
            }

        } catch (Exception e) {
            // The exception is swallowed after onAllEmpty and the spinner is hidden, so the caller
            // decides what happens next.
            onAdsListner.onAllEmpty();
            if (hud != null) {
                hud.dismiss();
            }

        }
    }


    // Shows only the Facebook interstitial; when it is not loaded, no activity is opened.
    public void ShowIntertistialAdsWithoutElse(Activity activity, Class SecondClass, OnIntertistialAdsListner onAdsListner) {

        // A new spinner replaces the shared field, exactly as in ShowIntertistialAds.
        hud = KProgressHUD.create(activity).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("Loading AD").setCancellable(true).setAnimationSpeed(2).setDimAmount(0.5f).show();

        try {
            // Only the Facebook ad is consulted; the AdMob and Unity ads are never checked in this
            // method.
            if (Livu_ActSplash.FBinterstitialAd.isAdLoaded()) {
                Livu_ActSplash.FBinterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        // Dismissal follows the same sequence as ShowIntertistialAds: report, hide
                        // the spinner, destroy and recreate the Facebook ad, start loading, then
                        // open SecondClass.
                        onAdsListner.onAdsDismissed();

                        if (hud != null) {
                            hud.dismiss();
                        }
                        if (Livu_ActSplash.FBinterstitialAd != null) {
                            Livu_ActSplash.FBinterstitialAd.destroy();
                        }
                        String app_Interstitial = activity.getString(R.string.fb_app_Interstitial);
                        Livu_ActSplash.FBinterstitialAd = new InterstitialAd(activity, app_Interstitial);
                        Livu_ActSplash.FBinterstitialAd.loadAd();
                        Intent intent = new Intent(activity, SecondClass);
                        activity.startActivity(intent);

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                        // A Facebook error here tries no other network. The code is reported, the
                        // spinner is hidden and SecondClass opens directly.
                        onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                        if (hud != null) {
                            hud.dismiss();
                        }

                        Intent intent = new Intent(activity, SecondClass);
                        activity.startActivity(intent);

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
                // show runs only inside the isAdLoaded branch, after the listener setup.
                Livu_ActSplash.FBinterstitialAd.show();
            } else {

                // When the Facebook ad is not ready, onAllEmpty is reported and the spinner is
                // hidden. The destroy-and-recreate step then restarts the Facebook load so a later
                // call can find it ready.
                onAdsListner.onAllEmpty();
                if (hud != null) {
                    hud.dismiss();
                }
                if (Livu_ActSplash.FBinterstitialAd != null) {
                    Livu_ActSplash.FBinterstitialAd.destroy();
                }
                Livu_ActSplash.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                Livu_ActSplash.FBinterstitialAd.loadAd();
            }
        } catch (Exception e) {
            // As in the other methods, an exception ends in onAllEmpty plus a hidden spinner.
            onAdsListner.onAllEmpty();
            if (hud != null) {
                hud.dismiss();
            }
        }
    }

    /**
     * Follows the same Facebook, AdMob, Unity order as ShowIntertistialAds, but every navigation
     * starts the Intent the caller built, so extras and flags set on it reach the next screen. The
     * same Intent object is passed to whichever callback ends up navigating.
     */
    public void ShowIntertistialWithIntentAds(Activity activity, Intent intent, OnIntertistialAdsListner onAdsListner) {
        hud = KProgressHUD.create(activity).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("Loading AD").setCancellable(true).setAnimationSpeed(2).setDimAmount(0.5f).show();
        try {

            // Readiness of the shared Facebook ad decides the first branch; a null field throws
            // here and lands in the catch block.
            if (Livu_ActSplash.FBinterstitialAd.isAdLoaded()) {

                Livu_ActSplash.FBinterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        // Here the spinner is hidden before onAdsDismissed is called, the reverse
                        // of ShowIntertistialAds. A caller that touches the UI in onAdsDismissed
                        // sees the spinner already gone.
                        if (hud != null) {
                            hud.dismiss();
                        }
                        onAdsListner.onAdsDismissed();

                        // The used Facebook ad is destroyed and replaced by a new loading one
                        // before the caller's Intent is started.
                        if (Livu_ActSplash.FBinterstitialAd != null) {
                            Livu_ActSplash.FBinterstitialAd.destroy();
                        }
                        String app_Interstitial = activity.getString(R.string.fb_app_Interstitial);
                        Livu_ActSplash.FBinterstitialAd = new InterstitialAd(activity, app_Interstitial);
                        Livu_ActSplash.FBinterstitialAd.loadAd();

                        activity.startActivity(intent);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                        // The spinner is hidden as soon as the Facebook error arrives, before
                        // AdMob is tried. In ShowIntertistialAds it stays up until the AdMob ad
                        // closes or fails.
                        onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                        if (hud != null) {
                            hud.dismiss();
                        }
                        // When AdMob is not loaded, this callback ends after reporting the error
                        // and hiding the spinner.
                        if (Livu_ActSplash.ADMOBInterstitialAd.isLoaded()) {
                            Livu_ActSplash.ADMOBInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    onAdsListner.onAdsFailedToLoad(errorCode);

                                    if (hud != null) {
                                        hud.dismiss();
                                    }
                                    // After an AdMob failure the Unity placement is tried, with
                                    // the caller's Intent as the destination.
                                    if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                        UnityAds.addListener(new IUnityAdsListener() {
                                            @Override
                                            public void onUnityAdsReady(String placementId) {
                                            }

                                            @Override
                                            public void onUnityAdsStart(String placementId) {
                                                if (hud != null) {
                                                    hud.dismiss();
                                                }
                                            }

                                            @Override
                                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                                // Unity is asked to load its placement again, then
                                                // the caller's Intent opens.
                                                UnityAds.load(activity.getString(R.string.intersitialAd));
                                                activity.startActivity(intent);
                                            }

                                            @Override
                                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {

                                                if (hud != null) {
                                                    hud.dismiss();
                                                }
                                                activity.startActivity(intent);
                                            }
                                        });
                                        if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                            UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                                        }
                                    }
                                }

                                @Override
                                public void onAdOpened() {
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdClicked() {
                                    onAdsListner.onAdClicked();
                                }

                                @Override
                                public void onAdLeftApplication() {
                                }

                                @Override
                                public void onAdClosed() {
                                    if (hud != null) {
                                        hud.dismiss();
                                    }
                                    onAdsListner.onAdsDismissed();

                                    // This call's listener comes off first, so a failed reload does not navigate again.
                                    Livu_ActSplash.ADMOBInterstitialAd.setAdListener(new AdListener() {});
                                    // The AdMob ad is reloaded with an empty request before the
                                    // Intent starts, so the next call may find it loaded.
                                    Livu_ActSplash.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());

                                    activity.startActivity(intent);
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                    onAdsListner.onLoggingImpression();
                                }
                            });
                            // show is called on the shared AdMob ad once this call's listener is
                            // attached.
                            Livu_ActSplash.ADMOBInterstitialAd.show();
                        }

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
            } else if (Livu_ActSplash.ADMOBInterstitialAd.isLoaded()) {
                Livu_ActSplash.ADMOBInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        onAdsListner.onAdsFailedToLoad(errorCode);

                        if (hud != null) {
                            hud.dismiss();
                        }
                        // Unity is the third choice here, tried only after AdMob reports a load
                        // failure and only if the placement is ready.
                        if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                            UnityAds.addListener(new IUnityAdsListener() {
                                @Override
                                public void onUnityAdsReady(String placementId) {
                                }

                                @Override
                                public void onUnityAdsStart(String placementId) {
                                    if (hud != null) {
                                        hud.dismiss();
                                    }
                                }

                                @Override
                                public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                    UnityAds.load(activity.getString(R.string.intersitialAd));
                                    activity.startActivity(intent);
                                }

                                @Override
                                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {

                                    if (hud != null) {
                                        hud.dismiss();
                                    }
                                    activity.startActivity(intent);
                                }
                            });
                            if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                            }
                        }

                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClicked() {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdClosed() {
                        // Closing the AdMob ad hides the spinner, tells the caller, reloads AdMob
                        // and then starts the caller's Intent.
                        if (hud != null) {
                            hud.dismiss();
                        }
                        onAdsListner.onAdsDismissed();

                        // This call's listener comes off first, so a failed reload does not navigate again.
                        Livu_ActSplash.ADMOBInterstitialAd.setAdListener(new AdListener() {});
                        Livu_ActSplash.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        onAdsListner.onLoggingImpression();
                    }
                });
                Livu_ActSplash.ADMOBInterstitialAd.show();
            } else if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                UnityAds.addListener(new IUnityAdsListener() {
                    @Override
                    public void onUnityAdsReady(String placementId) {
                    }

                    @Override
                    public void onUnityAdsStart(String placementId) {
                        if (hud != null) {
                            hud.dismiss();
                        }
                    }

                    @Override
                    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                        // The placement is reloaded for later calls before the caller's Intent is
                        // started.
                        UnityAds.load(activity.getString(R.string.intersitialAd));
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                        if (hud != null) {
                            hud.dismiss();
                        }
                        activity.startActivity(intent);
                    }
                });
                if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                    UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                }
            } else {

                // Nothing is ready: the caller gets onAllEmpty, the spinner goes and the Intent
                // starts at once. Only then is the Facebook ad recreated and loaded.
                onAdsListner.onAllEmpty();

                if (hud != null) {
                    hud.dismiss();
                }
                activity.startActivity(intent);
                if (Livu_ActSplash.FBinterstitialAd != null) {
                    Livu_ActSplash.FBinterstitialAd.destroy();
                }
                Livu_ActSplash.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                Livu_ActSplash.FBinterstitialAd.loadAd();
            }
        } catch (Exception e) {
            // This catch hides the spinner before reporting onAllEmpty, the reverse order of the
            // catch blocks in the first two methods.
            if (hud != null) {
                hud.dismiss();
            }
            onAdsListner.onAllEmpty();
        }
    }

    /**
     * Facebook-only method that takes a prepared Intent. When the Facebook ad is loaded, its
     * dismissal or error opens the Intent. When it is not loaded, the Intent opens right away and
     * a new Facebook ad starts loading, unlike ShowIntertistialAdsWithoutElse, which opens nothing
     * on that path.
     */
    public void ShowIntertistialWithIntentAdsWithoutElse(Activity activity, Intent intent, OnIntertistialAdsListner onAdsListner) {
        hud = KProgressHUD.create(activity).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("Loading AD").setCancellable(true).setAnimationSpeed(2).setDimAmount(0.5f).show();
        try {
            if (Livu_ActSplash.FBinterstitialAd.isAdLoaded()) {

                Livu_ActSplash.FBinterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        // Same ordering as ShowIntertistialWithIntentAds: hide the spinner,
                        // report, replace the Facebook ad, then start the Intent.
                        if (hud != null) {
                            hud.dismiss();
                        }
                        onAdsListner.onAdsDismissed();

                        if (Livu_ActSplash.FBinterstitialAd != null) {
                            Livu_ActSplash.FBinterstitialAd.destroy();
                        }
                        String app_Interstitial = activity.getString(R.string.fb_app_Interstitial);
                        Livu_ActSplash.FBinterstitialAd = new InterstitialAd(activity, app_Interstitial);
                        Livu_ActSplash.FBinterstitialAd.loadAd();
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                        // A Facebook error reports its code, hides the spinner and starts the
                        // Intent; no other network is tried.
                        onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                        if (hud != null) {
                            hud.dismiss();
                        }
                        activity.startActivity(intent);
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
            } else {

                // Facebook not loaded: onAllEmpty is reported and the spinner is hidden. The
                // Intent starts before the Facebook ad is destroyed and recreated.
                onAdsListner.onAllEmpty();

                if (hud != null) {
                    hud.dismiss();
                }
                activity.startActivity(intent);
                if (Livu_ActSplash.FBinterstitialAd != null) {
                    Livu_ActSplash.FBinterstitialAd.destroy();
                }
                Livu_ActSplash.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                Livu_ActSplash.FBinterstitialAd.loadAd();
            }
        } catch (Exception e) {
            // An exception hides the spinner and reports onAllEmpty without starting the Intent.
            if (hud != null) {
                hud.dismiss();
            }
            onAdsListner.onAllEmpty();
        }
    }

    /**
     * Callbacks a caller implements to follow the ad flow. They carry only the kind of event and,
     * for failures, an int code; which network produced the event is not passed on.
     */
    public interface OnIntertistialAdsListner {
        /**
         * Called when a Facebook ad is displayed or loaded, and when an AdMob ad opens or loads
         * (except for AdMob's opening at the second-choice level, where onAdOpened is empty).
         */
        void onAdsLoaded();

        /**
         * Receives AdError.getErrorCode() from Facebook or the errorCode int from AdMob. Unity
         * errors never reach this callback.
         */
        void onAdsFailedToLoad(int errorCode);

        /**
         * Relayed from both the Facebook and AdMob click callbacks.
         */
        void onAdClicked();

        /**
         * Fired by the Facebook onLoggingImpression callback and by AdMob's onAdImpression.
         */
        void onLoggingImpression();

        /**
         * Fired when a Facebook ad is dismissed or an AdMob ad closes. A Unity finish does not
         * call it.
         */
        void onAdsDismissed();

        /**
         * Fired when none of the networks a method checks has a ready ad, and from every catch
         * block.
         */
        void onAllEmpty();
    }
}
