/*
 * Starts two interstitial ads loading and keeps them in static fields for other screens to show.
 * It then opens Livu_ActMatching with the stored username and gender and finishes itself.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Act;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.PreferenceClass;
import com.nordeto.livevideochat.livevideocall.R;
import com.nordeto.livevideochat.livevideocall.Videocall.Livu_ActMatching;

/**
 * Launcher: loads the interstitials every screen shares, then opens the matching screen.
 */
public class Livu_ActSplash extends AppCompatActivity {
    /**
     * Static so later screens reach the same loaded instances; the fields are set only once this
     * screen has run.
     */
    public static com.google.android.gms.ads.InterstitialAd ADMOBInterstitialAd;
    public static InterstitialAd FBinterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livu_act_splash);

        FBinterstitialAd = new InterstitialAd(this, getString(R.string.fb_app_Interstitial));
        FBinterstitialAd.loadAd();
        ADMOBInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());

        Intent intent = new Intent(this, Livu_ActMatching.class);
        intent.putExtra("userName", PreferenceClass.getString(this, "username"));
        // The key is spelled "userGnder", and the receiving screen must read it under that name.
        // PreferenceClass returns "" for either value when it is unset.
        intent.putExtra("userGnder", PreferenceClass.getString(this, "gender"));
        startActivity(intent);
        // Finished so that back navigation does not return here.
        finish();
    }
}
