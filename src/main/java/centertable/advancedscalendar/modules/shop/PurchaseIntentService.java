/*
 * Applies completed in-app purchases on the service's worker thread. startPurchaseService packs
 * the purchase list and the discount data into an intent, and onHandleIntent unpacks them and
 * passes them to applyPurchases. Each purchase is acknowledged through the data manager's in-app
 * purchase object, and then a purchase detail record is saved for it with the product ID that the
 * discount data maps it to. The static toPurchaseDetail builds the same kind of record without
 * discount data, by cutting off the common discount suffix.
 */
package centertable.advancedscalendar.modules.shop;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import app.AppComponent;

import centertable.advancedscalendar.data.remote.billing.InAppPurchase;
import centertable.advancedscalendar.data.remote.config.DiscountData;
import centertable.advancedscalendar.data.remote.database.RemoteData;

import java.util.ArrayList;

public class PurchaseIntentService extends IntentService {

    private static final String ACTION_APPLY_PURCHASE = "action_apply_purchase";

    /**
     * Cuts the product ID at the first occurrence of the common discount suffix, so a discounted
     * purchase is recorded under the part before it. An ID without the suffix is kept unchanged.
     * The record is always marked with true.
     */
    public static RemoteData.ProductPurchaseDetail toPurchaseDetail(InAppPurchase.Purchase purchase) {
        String actualProductIdForDetail = purchase.getProductId();

        if (actualProductIdForDetail.contains(DiscountData.DiscountType.COMMON.getSuffix()))
            actualProductIdForDetail = purchase.getProductId().substring(0, purchase.getProductId().indexOf(DiscountData.DiscountType.COMMON.getSuffix()));

        return new RemoteData.ProductPurchaseDetail(purchase.getOrderId(), purchase.getPurchaseToken(), actualProductIdForDetail, true);
    }

    private void acknowledgePurchases(ArrayList<InAppPurchase.Purchase> purchaseList) {
        InAppPurchase inAppPurchase = AppComponent.getInstance().getDataManager().getInAppPurchase();

        for (InAppPurchase.Purchase purchase : purchaseList) {
            inAppPurchase.acknowledgePurchase(purchase);
        }
    }

    private void savePurchaseDetails(ArrayList<InAppPurchase.Purchase> purchaseList, DiscountData discountData) {
        for (InAppPurchase.Purchase purchase : purchaseList) {

            RemoteData.ProductPurchaseDetail purchaseDetail = new RemoteData.ProductPurchaseDetail(purchase.getOrderId(),
                    purchase.getPurchaseToken(), discountData.getProductIdFromDiscountProductId(purchase.getProductId()), true);

            AppComponent.getInstance().getDataManager().saveProductPurchaseDetail(purchaseDetail);
        }
    }

    /**
     * Every purchase in the list is acknowledged before any detail is saved. Both loops walk the
     * list in the same order.
     */
    private void applyPurchases(ArrayList<InAppPurchase.Purchase> purchaseList, DiscountData discountData) {

        acknowledgePurchases(purchaseList);

        savePurchaseDetails(purchaseList, discountData);
    }

    public PurchaseIntentService() {
        super("purchase_intent_service");
    }

    public static void startPurchaseService(Context context, ArrayList<InAppPurchase.Purchase> purchaseList, DiscountData discountData) {
        Intent intent = new Intent(context, PurchaseIntentService.class);
        intent.setAction(ACTION_APPLY_PURCHASE);
        intent.putParcelableArrayListExtra(InAppPurchase.Purchase.TAG, purchaseList);
        intent.putExtra("DiscountData", discountData);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();

            // Null intents and intents with any other action are ignored, so nothing is
            // acknowledged or saved for them.
            if (ACTION_APPLY_PURCHASE.equals(action)) {
                final ArrayList<InAppPurchase.Purchase> purchases = intent.getParcelableArrayListExtra(InAppPurchase.Purchase.TAG);
                final DiscountData discountData = intent.getParcelableExtra("DiscountData");

                applyPurchases(purchases, discountData);

            }
        }
    }
}
