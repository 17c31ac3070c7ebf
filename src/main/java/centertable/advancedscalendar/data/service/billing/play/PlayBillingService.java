/*
 * Adapts the Google Play Billing Library to the app's BillingClientWrapper. Play response codes
 * are translated through BillingMapper, and Play purchase and SKU objects become the app's models.
 * startConnection creates the BillingClient field and must run first, because the other methods
 * use that field. Purchase updates and connection state arrive on listeners registered there,
 * while consumption and product queries report through listeners passed with each call.
 */
package centertable.advancedscalendar.data.service.billing.play;

import android.app.Activity;
import android.util.Log;

import centertable.advancedscalendar.billing.mapper.BillingMapper;
import centertable.advancedscalendar.data.model.billing.entity.PurchaseModel;
import centertable.advancedscalendar.data.service.billing.BillingClientWrapper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class PlayBillingService implements BillingClientWrapper {
    /**
     * Null until startConnection builds it; replaced each time startConnection is called.
     */
    private BillingClient billingClient;

    @Override
    public void consumeProduct(final PurchaseModel purchase, final ConsumeListener listener) {
        ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String purchaseToken) {
                int mappedResponseCode = BillingMapper.mapResponseCode(responseCode);
                listener.onConsumeResponse(mappedResponseCode, purchaseToken);
            }
        };

        // A null purchase is ignored, so the listener is never called for it.
        if(purchase != null) {
            billingClient.consumeAsync(purchase.getPurchaseToken(), consumeResponseListener);
        }
    }

    @Override
    public void endConnection() {
        billingClient.endConnection();
    }

    @Override
    public void getProductList(final ProductDetailsListener listener, ArrayList<String> productList) {
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            // Only in-app products are queried, and the Play response code is passed to the
            // listener as received, without mapping.
            params.setSkusList(productList).setType("inapp");
            billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                    listener.onProductDetailsResponse(responseCode,
                            BillingMapper.toSkuDetailsModels(skuDetailsList));
                }
            });
    }

    @Override
    public List<PurchaseModel> getPurchases() {
        List<PurchaseModel> purchases = new ArrayList<>();
        // Queries the in-app purchases synchronously; the empty list made above is replaced by the
        // mapper's result.
        List<com.android.billingclient.api.Purchase> playPurchases = billingClient.queryPurchases("inapp").getPurchasesList();

        purchases = BillingMapper.toPurchaseModels(playPurchases);

        return purchases;
    }

    @Override
    public int launchBillingFlow(Activity activity, String skuId) {
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSku(skuId)
                .setType("inapp")
                .build();
        // Returns the mapped code of the launch attempt; the purchase outcome itself arrives later
        // through the PurchasesUpdatedListener set in startConnection.
        int responseCode = billingClient.launchBillingFlow(activity, billingFlowParams);

        return BillingMapper.mapResponseCode(responseCode);
    }

    @Override
    public void startConnection(final Activity activity,
                                final BillingStateListener stateListener,
                                final PurchaseUpdateListener purchaseUpdateListener) {
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, List<com.android.billingclient.api.Purchase> purchases) {
                int mappedResponseCode = BillingMapper.mapResponseCode(responseCode);

                // 0 is the mapped "OK" response code
                if(mappedResponseCode == 0) {
                    // Updates are forwarded only when the mapped code is 0 and the list is
                    // non-null; every other result is dropped without calling
                    // purchaseUpdateListener.
                    if (purchases != null) {
                        List<PurchaseModel> purchaseList = BillingMapper.toPurchaseModels(purchases);

                        purchaseUpdateListener.onPurchasesUpdated(responseCode, purchaseList);
                    }
                }
            }
        };

        // The builder takes the activity as context and the listener above, so later purchase
        // results from launchBillingFlow reach purchaseUpdateListener.
        billingClient = BillingClient.newBuilder(activity).setListener(purchasesUpdatedListener).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                stateListener.onBillingServiceDisconnected();
            }

            @Override
            public void onBillingSetupFinished(int responseCode) {
                Log.d(getClass().getName(), "Start connection response code: " + String.valueOf(responseCode));
                // The raw setup code is logged, but stateListener gets the mapped code;
                // disconnects are forwarded unchanged and nothing here reconnects.
                int mappedResponseCode = BillingMapper.mapResponseCode(responseCode);

                stateListener.onBillingSetupFinished(mappedResponseCode);
            }
        });
    }
}
