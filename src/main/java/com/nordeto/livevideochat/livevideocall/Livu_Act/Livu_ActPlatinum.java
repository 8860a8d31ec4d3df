/*
 * Sells the VIP subscription: a pager shows the benefit pages, and the button starts a billing
 * purchase of product "vip_subscription". A paid result stores "userSubscribed" as true and closes
 * the screen; Livu_ActMyprofile reads that flag to stop inserting ad slots into the inventory
 * list.
 */
package com.nordeto.livevideochat.livevideocall.Livu_Act;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.PreferenceClass;
import com.nordeto.livevideochat.livevideocall.Livu_Pager.Livu_PagerDialogSlider;
import com.nordeto.livevideochat.livevideocall.R;

/**
 * VIP: the benefit pages and a subscribe button; only a paid purchase marks the user subscribed.
 */
public class Livu_ActPlatinum extends AppCompatActivity {
    ViewPager vip_slider;
    Button btnSubscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livu_act_platinum);
        vip_slider = findViewById(R.id.vip_slider);
        btnSubscribe = findViewById(R.id.btnSubscribe);
        // The pages come from Livu_PagerDialogSlider; this screen only hosts them.
        vip_slider.setAdapter(new Livu_PagerDialogSlider(Livu_ActPlatinum.this));
        btnSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillingClient.purchase(Livu_ActPlatinum.this, "vip_subscription", new BillingClient.PurchaseListener() {
                    @Override
                    public void onPurchaseResult(String productId, boolean paid) {
                        if (paid) {
                            PreferenceClass.putBoolean(Livu_ActPlatinum.this, "userSubscribed", true);
                            // The screen closes only after a paid result, so after a cancelled or
                            // failed payment the user stays here and can tap again.
                            finish();
                        } else {
                            // An unpaid result leaves the stored flag unchanged.
                            Toast.makeText(Livu_ActPlatinum.this, "Subscription not completed", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}
