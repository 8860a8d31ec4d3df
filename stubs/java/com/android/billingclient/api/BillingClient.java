// Stand-in for the app store's billing service (there is none here): every purchase answers unpaid; only a test's own call may set it.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class BillingClient {
    public interface PurchaseListener {
        void onPurchaseResult(String productId, boolean paid);
    }

    private static volatile boolean paidForTest;

    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    // Answers on the main looper: unpaid unless a test set it.
    public static void purchase(Activity activity, String productId, PurchaseListener listener) {
        boolean paid = paidForTest;
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchaseResult(productId, paid));
    }
}
