/*
 * Shows one full-screen interstitial ad before moving the user to another screen, picking the
 * first ready network in the order AdMob, Facebook Audience Network, Unity Ads. The ad objects are
 * static fields on Livu_ActSplash shared with the rest of the app, so the close and finish
 * callbacks here reload the ad they used, leaving the shared object usable for the next caller.
 * Each entry point first shows a spinner HUD, then shows an ad and leaves navigation to that ad's
 * callbacks, or starts the target screen at once when no network has an ad ready. Progress is
 * reported to the caller through OnIntertistialAdsListner, and one HUD field is shared by every
 * callback an instance creates.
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

/**
 * Holds no ad state of its own besides the HUD; the show methods read and replace the static ad
 * objects on Livu_ActSplash, so an ad shown from here is used up for every other screen until its
 * reload completes.
 */
public class AdmobPreLoadAds {

    /**
     * Spinner for the current call, replaced at the start of each show method. Callbacks read this
     * field when they fire, not when they were created, so if a second call on the same instance
     * begins before the first ad closes, the older call's callbacks dismiss the newer HUD. The
     * field is never set back to null in this class, so the null checks around dismiss always pass
     * once a show method has run.
     */
    private KProgressHUD hud;

    /**
     * Tries AdMob, then Facebook, then Unity, and sends the user to nextActvity, a class that is
     * wrapped in a fresh Intent at each navigation point. The parameters are final because the
     * anonymous listeners below capture them. When the AdMob ad is ready, Facebook and Unity are
     * only reached through onAdFailedToLoad, which answers a later AdMob load rather than this
     * show. When nothing is ready, the next screen starts at once and onAllEmpty is sent.
     */
    public void ShowIntertistialAds(final Activity activity, final Class nextActvity, final OnIntertistialAdsListner onAdsListner) {
        // The spinner appears before any readiness check so the user sees progress while an ad
        // opens; setCancellable(true) lets the user close it with back, which does not stop the ad
        // flow or the later screen change.
        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading AD")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();


        // Any exception from the checks or show calls below, including a NullPointerException if a
        // shared ad field has not been set, lands in the catch, which reports onAllEmpty and
        // dismisses the HUD without starting nextActvity.
        try {
            if (Livu_ActSplash.ADMOBInterstitialAd.isLoaded()) {
                // setAdListener replaces whatever listener an earlier call left on the shared
                // AdMob ad, so only this call's callbacks react to its later events.
                Livu_ActSplash.ADMOBInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // The ad was already loaded when this listener was attached, so this fires
                        // for a later load of the shared ad, such as the reload started in
                        // onAdClosed below.
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // The AdMob error code is passed on unchanged before falling back to
                        // Facebook; no AdMob retry is made in this callback.
                        onAdsListner.onAdsFailedToLoad(errorCode);

                        if (hud != null) {
                            hud.dismiss();
                        }

                        // The fallback runs only when the shared Facebook ad has finished loading;
                        // otherwise this callback ends with just the HUD dismissed.
                        if (Livu_ActSplash.FBinterstitialAd.isAdLoaded()) {
                            // The listener is handed to the ad's load-config builder, and the
                            // Facebook ad already in memory is shown right after.
                            Livu_ActSplash.FBinterstitialAd
                                    .buildLoadAdConfig()
                                    .withAdListener(new InterstitialAdListener() {
                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {
                                            // A displayed Facebook ad is reported through
                                            // onAdsLoaded, as the caller's interface has no
                                            // separate shown callback.
                                            onAdsListner.onAdsLoaded();
                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            // Order on close: notify the caller, drop the spinner,
                                            // rebuild and reload the Facebook ad, then open the
                                            // next screen.
                                            onAdsListner.onAdsDismissed();
                                            if (hud != null) {
                                                hud.dismiss();
                                            }

                                            // The shown ad is destroyed and replaced by a new
                                            // object for the same resource id, whose loadAd lets a
                                            // later isAdLoaded check pass once it completes.
                                            if (Livu_ActSplash.FBinterstitialAd != null) {
                                                Livu_ActSplash.FBinterstitialAd.destroy();
                                            }
                                            Livu_ActSplash.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                                            Livu_ActSplash.FBinterstitialAd.loadAd();

                                            // The next screen opens after the reload has been
                                            // requested, so the new activity starts with a
                                            // Facebook load already in flight.
                                            Intent nextScreen = new Intent(activity, nextActvity);
                                            activity.startActivity(nextScreen);
                                        }

                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            // Facebook's error code is forwarded, then Unity is
                                            // tried as the last network; if Unity is not ready
                                            // either, this callback does nothing more.
                                            onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                                            if (hud != null) {
                                                hud.dismiss();
                                            }

                                            if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                                // The Unity listener is registered before show so
                                                // the start, finish and error events of this display
                                                // reach it.
                                                UnityAds.addListener(new IUnityAdsListener() {
                                                    @Override
                                                    public void onUnityAdsReady(String placementId) {

                                                    }

                                                    @Override
                                                    public void onUnityAdsStart(String placementId) {
                                                        // For Unity the spinner goes away on start, once the
                                                        // ad covers the screen.
                                                        if (hud != null) {
                                                            hud.dismiss();
                                                        }
                                                    }

                                                    @Override
                                                    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                                                        // Finish is handled the same for every FinishState
                                                        // (completed, skipped or error): the placement is
                                                        // reloaded and nextActvity started.
                                                        UnityAds.load(activity.getString(R.string.intersitialAd));
                                                        Intent nextScreen = new Intent(activity, nextActvity);
                                                        activity.startActivity(nextScreen);

                                                    }

                                                    @Override
                                                    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                                        // On a Unity error the placement is not reloaded;
                                                        // the HUD is dismissed and the user still moves on.
                                                        if (hud != null) {
                                                            hud.dismiss();
                                                        }
                                                        Intent nextScreen = new Intent(activity, nextActvity);
                                                        activity.startActivity(nextScreen);
                                                    }
                                                });
                                                // Readiness is checked again right before show,
                                                // since registering the listener came after the
                                                // first check.
                                                if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                                    UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                                                }
                                            }
                                        }

                                        @Override
                                        public void onAdLoaded(Ad ad) {
                                            // Reports a Facebook load that completes while this
                                            // listener is on the ad.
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
                            // Shown straight away, as isAdLoaded has already passed.
                            Livu_ActSplash.FBinterstitialAd.show();
                        }
                    }

                    // Nothing happens on open; the spinner stays until onAdClosed.
                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClicked() {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onAdImpression() {
                        // The base hook runs first, then the AdMob impression is forwarded under
                        // the name Facebook's listener uses, so the caller handles both networks
                        // alike.
                        super.onAdImpression();
                        onAdsListner.onLoggingImpression();
                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdClosed() {

                        // Close dismisses the spinner and notifies the caller before the reload.
                        if (hud != null) {
                            hud.dismiss();
                        }

                        onAdsListner.onAdsDismissed();
                        // Here the listener stays on the shared ad through the reload, so that
                        // reload's success reaches onAdLoaded and its failure reaches
                        // onAdFailedToLoad above, which may then show the Facebook ad.
                        Livu_ActSplash.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                });

                // show() opens the AdMob ad; everything after this in the AdMob path happens in
                // the listener above.
                Livu_ActSplash.ADMOBInterstitialAd.show();
            } else {
                // With no AdMob ad loaded, Facebook is tried next, using the same listener shape
                // as the AdMob failure path above.
                if (Livu_ActSplash.FBinterstitialAd.isAdLoaded()) {
                    Livu_ActSplash.FBinterstitialAd
                            .buildLoadAdConfig()
                            .withAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    // The caller is notified before the spinner is dismissed and
                                    // the used Facebook ad is swapped for a fresh one.
                                    onAdsListner.onAdsDismissed();


                                    if (hud != null) {
                                        hud.dismiss();
                                    }

                                    if (Livu_ActSplash.FBinterstitialAd != null) {
                                        Livu_ActSplash.FBinterstitialAd.destroy();
                                    }
                                    // The resource id is read again so the new ad targets the same
                                    // placement as the one just shown.
                                    String fb_app_intersid = activity.getString(R.string.fb_app_Interstitial);
                                    Livu_ActSplash.FBinterstitialAd = new InterstitialAd(activity, fb_app_intersid);
                                    Livu_ActSplash.FBinterstitialAd.loadAd();
                                    // The next screen opens only after the Facebook reload has
                                    // been requested.
                                    Intent nextScreen = new Intent(activity, nextActvity);
                                    activity.startActivity(nextScreen);
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // The Facebook error is forwarded, then Unity is tried;
                                    // without a ready Unity placement the callback ends here.
                                    onAdsListner.onAdsFailedToLoad(adError.getErrorCode());

                                    if (hud != null) {
                                        hud.dismiss();
                                    }

                                    if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                        UnityAds.addListener(new IUnityAdsListener() {
                                            @Override
                                            public void onUnityAdsReady(String placementId) {

                                            }

                                            @Override
                                            public void onUnityAdsStart(String placementId) {
                                                // The spinner is dropped once the Unity ad starts.
                                                if (hud != null) {
                                                    hud.dismiss();
                                                }
                                            }

                                            @Override
                                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                                                // Any finish state reloads the placement and moves
                                                // on to nextActvity.
                                                UnityAds.load(activity.getString(R.string.intersitialAd));
                                                Intent nextScreen = new Intent(activity, nextActvity);
                                                activity.startActivity(nextScreen);
                                            }

                                            @Override
                                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                                // A Unity error skips the reload but still dismisses
                                                // the spinner and opens the next screen.
                                                if (hud != null) {
                                                    hud.dismiss();
                                                }

                                                Intent nextScreen = new Intent(activity, nextActvity);
                                                activity.startActivity(nextScreen);
                                            }
                                        });
                                        // Second readiness check just before show, after the
                                        // listener was added.
                                        if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                            UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                                        }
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
                    // Shows the Facebook ad that isAdLoaded just confirmed.
                    Livu_ActSplash.FBinterstitialAd.show();
                } else {
                    // Unity is the third choice, reached only when neither AdMob nor Facebook has
                    // a loaded ad.
                    if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                        UnityAds.addListener(new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {


                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {
                                // The spinner is dismissed when the Unity ad starts showing.
                                if (hud != null) {
                                    hud.dismiss();
                                }
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                                // Reloads the placement for the next caller before opening
                                // nextActvity, whatever the finish state.
                                UnityAds.load(activity.getString(R.string.intersitialAd));
                                Intent nextScreen = new Intent(activity, nextActvity);
                                activity.startActivity(nextScreen);
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                // On error the placement is not reloaded, but the user still moves
                                // on.
                                if (hud != null) {
                                    hud.dismiss();
                                }

                                Intent nextScreen = new Intent(activity, nextActvity);
                                activity.startActivity(nextScreen);

                            }
                        });
                        // Readiness is rechecked after adding the listener and before show.
                        if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                            UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                        }
                    } else {
                        // No network has an ad: the caller gets onAllEmpty and the next screen
                        // opens at once, before the spinner is dismissed.
                        onAdsListner.onAllEmpty();
                        activity.startActivity(new Intent(activity, nextActvity));

                        if (hud != null)
                            hud.dismiss();


                        // The Facebook ad is rebuilt and loaded even though it was not shown,
                        // giving it a new load before the next call; the AdMob and Unity ads are
                        // not reloaded here.
                        if (Livu_ActSplash.FBinterstitialAd != null) {
                            Livu_ActSplash.FBinterstitialAd.destroy();
                        }
                        String fb_app_intersid = activity.getString(R.string.fb_app_Interstitial);
                        Livu_ActSplash.FBinterstitialAd = new InterstitialAd(activity, fb_app_intersid);
                        Livu_ActSplash.FBinterstitialAd.loadAd();

                    }
                }

            }
        } catch (Exception e) {
            // Reached on any exception above; onAllEmpty is the caller's only signal, as no screen
            // is started here.
            onAdsListner.onAllEmpty();
            if (hud != null)
                hud.dismiss();
        }


    }

    /**
     * Uses only the AdMob ad; Facebook and Unity ads are never shown by this method. Its
     * parameters are not final, which Java 8 allows because they are never reassigned and so count
     * as effectively final for the anonymous listener. nextActvity opens from onAdClosed, from
     * onAdFailedToLoad, or at once when AdMob is not loaded.
     */
    public void ShowIntertistialAdsWithoutElse(Activity activity, Class nextActvity, OnIntertistialAdsListner onAdsListner) {
        // Same spinner as the other show methods, overwriting the shared HUD field.
        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading AD")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

        try {
            // Only the shared AdMob ad is checked; its listener is set before show so this
            // display's close reaches onAdClosed below.
            if (Livu_ActSplash.ADMOBInterstitialAd.isLoaded()) {
                Livu_ActSplash.ADMOBInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Fires only for a load that finishes while this listener is still on the
                        // shared ad.
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // This fires only when a later load of the shared ad fails. onAdClosed
                        // takes this listener off before its reload, so the failure of that reload
                        // does not open the next screen a second time.
                        onAdsListner.onAdsFailedToLoad(errorCode);

                        if (hud != null) {
                            hud.dismiss();
                        }

                        // A failed later load still moves the user on, so a caller waiting on this
                        // listener is not left on the current screen.
                        Intent nextScreen = new Intent(activity, nextActvity);
                        activity.startActivity(nextScreen);
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClicked() {
                        // Clicks are forwarded unchanged.
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        // The base hook runs, then the impression is reported as
                        // onLoggingImpression.
                        onAdsListner.onLoggingImpression();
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
                        // The AdMob ad is reloaded before moving on, so the shared object can be
                        // loaded again by the time another screen calls this class. This call's
                        // listener is taken off first, as the next screen opens here.
                        Livu_ActSplash.ADMOBInterstitialAd.setAdListener(new AdListener() {});
                        Livu_ActSplash.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                        // The next screen opens right after the reload is requested, so the user
                        // does not wait for the new ad.
                        Intent nextScreen = new Intent(activity, nextActvity);
                        activity.startActivity(nextScreen);
                    }
                });

                // Opens the AdMob ad; the close or a later load failure drives navigation from the
                // listener.
                Livu_ActSplash.ADMOBInterstitialAd.show();
            } else {
                // No AdMob ad: onAllEmpty is sent and the spinner dismissed before nextActvity
                // opens.
                onAdsListner.onAllEmpty();

                if (hud != null)
                    hud.dismiss();

                activity.startActivity(new Intent(activity, nextActvity));
                // The Facebook ad is rebuilt and loaded even though this method never shows
                // Facebook ads, so other show methods may find it ready later.
                if (Livu_ActSplash.FBinterstitialAd != null) {
                    Livu_ActSplash.FBinterstitialAd.destroy();
                }
                String fb_app_intersid = activity.getString(R.string.fb_app_Interstitial);
                Livu_ActSplash.FBinterstitialAd = new InterstitialAd(activity, fb_app_intersid);
                Livu_ActSplash.FBinterstitialAd.loadAd();

            }
        } catch (Exception e) {
            // An exception leaves the user on the current screen with the spinner dismissed and
            // onAllEmpty sent.
            onAdsListner.onAllEmpty();
            if (hud != null)
                hud.dismiss();
        }


    }

    /**
     * Same network order as ShowIntertistialAds, but navigation uses the caller's Intent, so
     * extras and flags the caller set reach the next screen. The same Intent object is passed to
     * every startActivity call here. Unlike ShowIntertistialAds, the AdMob close starts the
     * intent, swapping the listener out before the reload as ShowIntertistialAdsWithoutElse does.
     */
    public void ShowIntertistialWithIntentAds(Activity activity, Intent intent, OnIntertistialAdsListner onAdsListner) {
        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading AD")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();


        try {
            // Checks the shared AdMob ad and attaches this call's listener before showing it.
            if (Livu_ActSplash.ADMOBInterstitialAd.isLoaded()) {
                Livu_ActSplash.ADMOBInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Reports an AdMob load that completes while this listener is attached.
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Fires only for a load started while this listener is still on the shared
                        // ad, as onAdClosed swaps it out before its own reload; the error is
                        // forwarded and Facebook is tried.
                        onAdsListner.onAdsFailedToLoad(errorCode);

                        if (hud != null) {
                            hud.dismiss();
                        }

                        // Facebook is shown only if it has already finished loading; otherwise
                        // this callback stops after dismissing the spinner.
                        if (Livu_ActSplash.FBinterstitialAd.isAdLoaded()) {
                            Livu_ActSplash.FBinterstitialAd
                                    .buildLoadAdConfig()
                                    .withAdListener(new InterstitialAdListener() {
                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {
                                            onAdsListner.onAdsLoaded();
                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            // Spinner first, then the caller, then the Facebook
                                            // rebuild and reload before the intent starts.
                                            if (hud != null) {
                                                hud.dismiss();
                                            }
                                            onAdsListner.onAdsDismissed();

                                            // Destroys the shown Facebook ad and loads a new one
                                            // for the same id so a later call can find it ready.
                                            if (Livu_ActSplash.FBinterstitialAd != null) {
                                                Livu_ActSplash.FBinterstitialAd.destroy();
                                            }
                                            Livu_ActSplash.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                                            Livu_ActSplash.FBinterstitialAd.loadAd();

                                            activity.startActivity(intent);
                                        }

                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            // Forwards Facebook's error code, then falls back to
                                            // Unity if its placement is ready.
                                            onAdsListner.onAdsFailedToLoad(adError.getErrorCode());

                                            if (hud != null) {
                                                hud.dismiss();
                                            }
                                            if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                                // Registers this call's Unity callbacks before the
                                                // display starts.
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
                                                    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                                                        // Reloads the placement for any finish state, then
                                                        // starts the caller's intent.
                                                        UnityAds.load(activity.getString(R.string.intersitialAd));
                                                        activity.startActivity(intent);
                                                    }

                                                    @Override
                                                    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                                        if (hud != null) {
                                                            hud.dismiss();
                                                        }
                                                        // A Unity error still sends the user on with the
                                                        // caller's intent, without a reload.
                                                        activity.startActivity(intent);
                                                    }
                                                });
                                                // Readiness is rechecked after the listener is added
                                                // and before show.
                                                if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                                    UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                                                }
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
                            // Shows the Facebook ad confirmed as loaded above.
                            Livu_ActSplash.FBinterstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClicked() {
                        // Forwards the AdMob click to the caller.
                        onAdsListner.onAdClicked();

                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        // The base hook runs first, then the impression is forwarded.
                        onAdsListner.onLoggingImpression();
                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdClosed() {

                        if (hud != null) {
                            // Spinner dismissed and caller notified before the shared ad is
                            // reloaded.
                            hud.dismiss();
                        }

                        onAdsListner.onAdsDismissed();
                        // This call's listener is taken off before the reload, as the intent starts here.
                        Livu_ActSplash.ADMOBInterstitialAd.setAdListener(new AdListener() {});
                        Livu_ActSplash.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                        // The intent starts right after the reload is requested.
                        activity.startActivity(intent);
                    }
                });

                // Opens the AdMob ad; the listener above handles the rest of this path.
                Livu_ActSplash.ADMOBInterstitialAd.show();
            } else {
                // No AdMob ad loaded, so Facebook is checked next.
                if (Livu_ActSplash.FBinterstitialAd.isAdLoaded()) {
                    Livu_ActSplash.FBinterstitialAd
                            .buildLoadAdConfig()
                            .withAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    // On dismiss the spinner goes first, then the caller is told,
                                    // then the ad is swapped before the intent starts.
                                    if (hud != null) {
                                        hud.dismiss();
                                    }
                                    onAdsListner.onAdsDismissed();

                                    if (Livu_ActSplash.FBinterstitialAd != null) {
                                        Livu_ActSplash.FBinterstitialAd.destroy();
                                    }
                                    // Same resource id as the shown ad, so the rebuilt ad loads
                                    // the same placement.
                                    String fb_app_intersid = activity.getString(R.string.fb_app_Interstitial);
                                    Livu_ActSplash.FBinterstitialAd = new InterstitialAd(activity, fb_app_intersid);
                                    Livu_ActSplash.FBinterstitialAd.loadAd();
                                    activity.startActivity(intent);
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // Forwards Facebook's error, then tries Unity; without a ready
                                    // placement the callback ends here.
                                    onAdsListner.onAdsFailedToLoad(adError.getErrorCode());

                                    if (hud != null) {
                                        hud.dismiss();
                                    }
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
                                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                                                // Any finish state reloads the placement and starts
                                                // the intent.
                                                UnityAds.load(activity.getString(R.string.intersitialAd));
                                                activity.startActivity(intent);
                                            }

                                            @Override
                                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                                if (hud != null) {
                                                    hud.dismiss();
                                                }
                                                // On a Unity error the intent still starts, without
                                                // a reload.
                                                activity.startActivity(intent);
                                            }
                                        });
                                        // Second readiness check between adding the listener and
                                        // showing.
                                        if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                            UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                                        }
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
                    // Shows the Facebook ad that isAdLoaded just confirmed.
                    Livu_ActSplash.FBinterstitialAd.show();
                } else {
                    // Unity is reached only when neither AdMob nor Facebook has a loaded ad.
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
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                                UnityAds.load(activity.getString(R.string.intersitialAd));
                                // Reloads the placement before starting the caller's intent.
                                activity.startActivity(intent);
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                if (hud != null) {
                                    hud.dismiss();
                                }
                                // The intent starts even when Unity reports an error.
                                activity.startActivity(intent);

                            }
                        });
                        if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                            UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                        }
                    } else {
                        // No network has an ad: onAllEmpty is sent, the spinner dismissed, and the
                        // intent started straight away.
                        onAdsListner.onAllEmpty();

                        if (hud != null)
                            hud.dismiss();

                        activity.startActivity(intent);
                        // The Facebook ad is rebuilt and loaded after the intent starts, so the
                        // user does not wait on it.
                        if (Livu_ActSplash.FBinterstitialAd != null) {
                            Livu_ActSplash.FBinterstitialAd.destroy();
                        }
                        String fb_app_intersid = activity.getString(R.string.fb_app_Interstitial);
                        Livu_ActSplash.FBinterstitialAd = new InterstitialAd(activity, fb_app_intersid);
                        Livu_ActSplash.FBinterstitialAd.loadAd();

                    }
                }

            }
        } catch (Exception e) {

            // An exception leaves the intent unstarted; the spinner is dismissed and onAllEmpty is
            // the caller's only signal.
            if (hud != null) {
                hud.dismiss();
            }
            onAdsListner.onAllEmpty();
        }


    }


    //interface
    public interface OnIntertistialAdsListner {
        /**
         * Sent when an AdMob load completes while a listener is attached, on Facebook onAdLoaded,
         * and when a Facebook ad is displayed; Unity events never send it.
         */
        void onAdsLoaded();

        /**
         * Carries AdMob's int error code or Facebook's AdError.getErrorCode(); a fallback to the
         * next network may follow it.
         */
        void onAdsFailedToLoad(int errorCode);

        /**
         * Sent when an AdMob or Facebook ad closes, before its reload; a Unity finish does not
         * send it.
         */
        void onAdsDismissed();

        /**
         * Sent on AdMob onAdImpression and Facebook onLoggingImpression.
         */
        void onLoggingImpression();

        /**
         * Sent on clicks from AdMob and Facebook ads only.
         */
        void onAdClicked();

        /**
         * Sent when no network had an ad ready at the moment of the call, and also when an
         * exception ended the show attempt; in the first case the next screen is started in the
         * same call, in the second it is not.
         */
        void onAllEmpty();
    }

}
