package centertable.advancedscalendar.data.service.billing;

import android.app.Activity;

import centertable.advancedscalendar.data.model.billing.entity.PurchaseModel;
import centertable.advancedscalendar.data.model.billing.entity.SkuDetailsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * App side of the billing service. Response codes given to the listeners are the app's own codes
 * (see BillingMapper.mapResponseCode), 0 meaning OK.
 */
public interface BillingClientWrapper {

    void consumeProduct(PurchaseModel purchase, ConsumeListener listener);

    void endConnection();

    void getProductList(ProductDetailsListener listener, ArrayList<String> productList);

    List<PurchaseModel> getPurchases();

    int launchBillingFlow(Activity activity, String skuId);

    void startConnection(Activity activity, BillingStateListener stateListener,
                         PurchaseUpdateListener purchaseUpdateListener);

    interface BillingStateListener {
        void onBillingServiceDisconnected();

        void onBillingSetupFinished(int responseCode);
    }

    interface PurchaseUpdateListener {
        void onPurchasesUpdated(int responseCode, List<PurchaseModel> purchases);
    }

    interface ProductDetailsListener {
        void onProductDetailsResponse(int responseCode, List<SkuDetailsModel> skuDetailsList);
    }

    interface ConsumeListener {
        void onConsumeResponse(int responseCode, String purchaseToken);
    }
}
