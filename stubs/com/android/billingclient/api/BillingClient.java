// Stand-in for Play Billing 1.x's BillingClient (not served). There is no store behind it, so it
// answers as for a user who has paid nothing: setup finishes OK, product details are read from the
// app's raw resource billing_products (a JSON list of products), no purchase is owned, and a
// purchase flow never completes (it answers ERROR and never calls onPurchasesUpdated).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import org.json.JSONArray;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class BillingClient {

    private static final int OK = 0;
    private static final int ERROR = 6;
    private static final int ITEM_NOT_OWNED = 8;

    private final Context context;
    private final PurchasesUpdatedListener listener;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(OK);
    }

    public void endConnection() {
    }

    /**
     * Nothing is ever owned here, so there is nothing to consume.
     */
    public void consumeAsync(String purchaseToken, ConsumeResponseListener consumeListener) {
        consumeListener.onConsumeResponse(ITEM_NOT_OWNED, purchaseToken);
    }

    /**
     * Answers the products of the settings file whose id and type were asked for, in file order.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> result = new ArrayList<>();
        try {
            Resources res = context.getResources();
            InputStream in = res.openRawResource(res.getIdentifier("billing_products", "raw", context.getPackageName()));
            JSONArray products = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            in.close();
            for (int i = 0; i < products.length(); i++) {
                SkuDetails details = new SkuDetails(products.getJSONObject(i).toString());
                if (params.getSkusList().contains(details.getSku()) && params.getSkuType().equals(details.getType())) {
                    result.add(details);
                }
            }
        } catch (Exception e) {
            detailsListener.onSkuDetailsResponse(ERROR, null);
            return;
        }
        detailsListener.onSkuDetailsResponse(OK, result);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<Purchase>());
    }

    /**
     * No store can take the payment: the flow answers ERROR and no purchase is delivered.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        return ERROR;
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
