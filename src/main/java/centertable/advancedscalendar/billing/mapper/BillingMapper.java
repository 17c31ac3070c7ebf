/*
 * Converts Google Play billing library objects into the app's own SkuDetailsModel and
 * PurchaseModel entities, and maps library response codes to app result codes. The single-item
 * converters copy fields onto fresh models. The list converters call them once per element and
 * keep the input order.
 */
package centertable.advancedscalendar.billing.mapper;

import centertable.advancedscalendar.data.model.billing.entity.PurchaseModel;
import centertable.advancedscalendar.data.model.billing.entity.SkuDetailsModel;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public class BillingMapper {
    // Translates a billing library response code into the app's own result code
    public static int mapResponseCode(int responseCode) {
        // Each listed code maps to a fixed app code, for example 7 returns 1 and 1 returns 4; any
        // code not listed, such as 2 or 5, falls through to -1.
        switch(responseCode) {
            case -1:
                return -2;
            case 0:
                return 0;
            case 1:
                return 4;
            case 3:
                return -3;
            case 4:
                return 3;
            case 7:
                return 1;
            case 8:
                return 2;
            default:
                return -1;
        }
    }
    public static SkuDetailsModel toSkuDetailsModel(SkuDetails skuDetails) {
        SkuDetailsModel model = new SkuDetailsModel();
        model.setDescription(skuDetails.getDescription());
        model.setPrice(skuDetails.getPrice());
        model.setPriceCurrencyCode(skuDetails.getPriceCurrencyCode());
        // Stored as productId, the same field toPurchaseModel fills from Purchase.getSku.
        model.setProductId(skuDetails.getSku());
        return model;
    }

    public static PurchaseModel toPurchaseModel(Purchase purchase) {
        PurchaseModel model = new PurchaseModel();

        model.setProductId(purchase.getSku());
        model.setAutoRenewing(purchase.isAutoRenewing());
        model.setOrderId(purchase.getOrderId());
        model.setPackageName(purchase.getPackageName());
        // getPurchaseTime is milliseconds since the epoch, stored unchanged.
        model.setPurchaseEpochTime(purchase.getPurchaseTime());
        model.setPurchaseToken(purchase.getPurchaseToken());

        return model;
    }

    /**
     * There is no null check here, so the input list must be non-null; an empty list gives an
     * empty result.
     */
    public static List<SkuDetailsModel> toSkuDetailsModels(List<SkuDetails> skuDetailsList) {
        List<SkuDetailsModel> skuDetailsModels = new ArrayList<>();

        for (SkuDetails skuDetails : skuDetailsList) {
            skuDetailsModels.add(toSkuDetailsModel(skuDetails));
        }

        return skuDetailsModels;
    }


    public static List<PurchaseModel> toPurchaseModels(List<Purchase> purchaseList) {
        List<PurchaseModel> mappedList = new ArrayList<>();

        // A null purchase list yields an empty list rather than null.
        if (purchaseList != null) {
            for (Purchase purchase : purchaseList) {
                mappedList.add(toPurchaseModel(purchase));
            }
        }

        return mappedList;
    }
}
