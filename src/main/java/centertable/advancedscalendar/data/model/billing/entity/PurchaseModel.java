/*
 * Holds the fields of one purchase as plain values set one at a time. Product id, order id and
 * purchase token can be read back; auto-renewal, package name and purchase time are only stored.
 */
package centertable.advancedscalendar.data.model.billing.entity;

/**
 * One purchase as the billing service reports it.
 */
public class PurchaseModel {

    private String productId;
    private boolean autoRenewing;
    private String orderId;
    private String packageName;
    private long purchaseEpochTime;
    /**
     * Like the other string fields, this stays null until its setter is called.
     */
    private String purchaseToken;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setAutoRenewing(boolean autoRenewing) {
        this.autoRenewing = autoRenewing;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPurchaseEpochTime(long purchaseEpochTime) {
        this.purchaseEpochTime = purchaseEpochTime;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
