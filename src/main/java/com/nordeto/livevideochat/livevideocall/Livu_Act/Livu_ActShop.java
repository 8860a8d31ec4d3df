/*
 * Lists coin offers and runs their purchase. callApi posts to GetAllCoinOffers with no body,
 * builds one Livu_ModalShop per entry of the response's "data" array, and hands the list to
 * Livu_PagerShop. A tapped row calls buyOffer, which asks the billing client for the offer id as
 * the product. A paid result leads to addCoins, which records the coins on the server and, on
 * reported success, adds them to the cached "personCoins".
 */
package com.nordeto.livevideochat.livevideocall.Livu_Act;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_Common;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.Livu_Constant;
import com.nordeto.livevideochat.livevideocall.Livu_Constnt.PreferenceClass;
import com.nordeto.livevideochat.livevideocall.Livu_Modal.Livu_ModalShop;
import com.nordeto.livevideochat.livevideocall.Livu_Pager.Livu_PagerShop;
import com.nordeto.livevideochat.livevideocall.Livu_WebResponse.Livu_WRResaddcoin;
import com.nordeto.livevideochat.livevideocall.R;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Coin shop (extra "page": the screen it was opened from). Lists the server's coin offers; buying
 * one goes through the billing client, and only a paid purchase adds the offer's coins.
 */
public class Livu_ActShop extends AppCompatActivity {
    /**
     * Gets its layout manager in onCreate, before callApi's callback attaches the adapter.
     */
    RecyclerView shop_list;
    /**
     * This field is reused: addCoins replaces it with a fresh client.
     */
    AsyncHttpClient asyncHttpClient;
    /**
     * Filled by callApi and shared with the adapter by reference.
     */
    ArrayList<Livu_ModalShop> offers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livu_act_shop);
        shop_list = findViewById(R.id.shop_list);
        shop_list.setLayoutManager(new LinearLayoutManager(this));
        callApi();
    }

    private void callApi() {
        Livu_Common.showLoader(Livu_ActShop.this);
        asyncHttpClient = new AsyncHttpClient();
        // A null entity means the request is posted with no body.
        asyncHttpClient.post(Livu_ActShop.this, Livu_Constant.api + "/coins/GetAllCoinOffers", null, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The loader is closed before parsing, so a bad response cannot leave it up.
                Livu_Common.dismissLoader();
                try {
                    // Expects an object holding a "data" array. optString yields "" for any
                    // missing key, so absent fields become empty strings rather than errors.
                    JSONArray data = new JSONObject(new String(responseBody)).getJSONArray("data");
                    for (int j = 0; j < data.length(); j++) {
                        JSONObject o = data.getJSONObject(j);
                        // The arguments follow the Livu_ModalShop constructor's order and must
                        // stay in step with it.
                        offers.add(new Livu_ModalShop(o.optString("offerid"), o.optString("offername"), o.optString("offeramount"),
                                o.optString("offeramountcoin"), o.optString("cointypeid"), o.optString("offerpercentage"),
                                o.optString("offerstartdate"), o.optString("offerenddate"), o.optString("offerhour"),
                                o.optString("offerstatus"), o.optString("offermainimage"), o.optString("offerspecialimage"),
                                o.optString("offertype")));
                    }
                    shop_list.setAdapter(new Livu_PagerShop(Livu_ActShop.this, offers));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                Livu_Common.dismissLoader();
                Log.e("Error", "" + throwable);
            }
        });
    }

    /**
     * Public because Livu_PagerShop calls it on a row tap; the offer id doubles as the billing
     * product id.
     */
    public void buyOffer(final Livu_ModalShop offer) {
        BillingClient.purchase(Livu_ActShop.this, offer.getOfferid(), new BillingClient.PurchaseListener() {
            @Override
            public void onPurchaseResult(String productId, boolean paid) {
                if (paid) {
                    // offeramountcoin must be a plain integer string; for example "500" gives 500
                    // coins. The offer name goes into the transaction reason.
                    addCoins(Integer.parseInt(offer.getOfferamountcoin()), offer.getOffername());
                } else {
                    Toast.makeText(Livu_ActShop.this, "Payment not completed, no coins added", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts the profile id, the coin count, a reason such as "purchase Gold Pack" and expencetype
     * "Entry" to AddCoinsHistoryToProfile.
     */
    private void addCoins(final int coins, String offername) {
        try {
            JSONObject params = new JSONObject();
            params.put("profileid", PreferenceClass.getInt(Livu_ActShop.this, "ProfileId"));
            params.put("coins", coins);
            params.put("transactionreason", "purchase " + offername);
            params.put("expencetype", "Entry");
            asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.post(Livu_ActShop.this, Livu_Constant.api + "/coins/AddCoinsHistoryToProfile", new StringEntity(params.toString()), "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    Livu_WRResaddcoin resaddcoin = new Gson().fromJson(new String(responseBody), Livu_WRResaddcoin.class);
                    if (resaddcoin.success) {
                        // Example: a cached 100 plus a 500-coin offer stores 600. The cache
                        // changes only when the server reports success.
                        PreferenceClass.putInt(Livu_ActShop.this, "personCoins", PreferenceClass.getInt(Livu_ActShop.this, "personCoins") + coins);
                    }
                    // The server's message is shown whether or not the call succeeded.
                    Toast.makeText(Livu_ActShop.this, "" + resaddcoin.message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                    // A network failure is only logged: nothing is shown and the cached balance is
                    // untouched.
                    Log.e("Error", "" + throwable);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
