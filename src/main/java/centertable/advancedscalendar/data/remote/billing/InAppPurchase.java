/*
 * Defines the billing contract that callers use. A caller opens a connection with startConnection,
 * passing listeners for connection state and for purchase updates. It can then query products,
 * launch a purchase flow, read owned purchases, and acknowledge or consume them, with each result
 * arriving through one of the nested callback interfaces. Purchase is the app's own parcelable
 * record that implementations fill from store data, ResponseCode names the integer codes callers
 * compare against, and Product holds product id strings. In the shown implementation every other
 * call needs startConnection to have run first, because it creates the client they use.
 */
package centertable.advancedscalendar.data.remote.billing;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;

import com.android.billingclient.api.SkuDetails;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public interface InAppPurchase {

  void acknowledgePurchase(Purchase purchase);

  void consumeProduct(Purchase purchase, ConsumeResponseListener listener);

  void endConnection();

  void getProductList(
      ProductDetailsResponseListener listener, ArrayList<String> skuList);

  void getPurchases(PurchaseResultListener listener);

  /**
   * Unlike the other operations, this returns a code directly instead of reporting through a
   * listener; the actual purchase outcome comes later through the update listener given to
   * startConnection.
   */
  int launchBillingFlow(
      Activity activity, SkuDetails productDetails);

  /**
   * Implementations capture both listeners here, so purchase results from any later
   * launchBillingFlow reach listener rather than being returned.
   */
  void startConnection(
      Activity activity,
      BillingClientStateListener stateListener,
      BillingClientPurchaseUpdateListener listener);

  interface ConsumeResponseListener {

    void onConsumeResponse(
        int responseCode,
        String purchaseToken);
  }


  interface ProductDetailsResponseListener {

    void onProductDetailsResponse(
        int responseCode,
        List<SkuDetails> productDetailsList);
  }

  interface BillingClientPurchaseUpdateListener {

    void onPurchasesUpdated(
        int responseCode,
        List<Purchase> purchases);
  }

  interface BillingClientStateListener {

    void onBillingServiceDisconnected();

    void onBillingSetupFinished(
        int responseCode);
  }

  interface PurchaseResultListener {

    void onPurchaseResults(
        List<Purchase> purchases);
  }

  /**
   * With SOURCE retention this annotation only guides lint checks on int values and is gone at
   * runtime, so nothing stops other ints from being passed.
   */
  @IntDef({
      ResponseCode.OK,
      ResponseCode.ITEM_ALREADY_OWNED,
      ResponseCode.ITEM_NOT_OWNED,
      ResponseCode.ITEM_UNAVAILABLE,
      ResponseCode.USER_CANCELED,
      ResponseCode.SERVICE_DISCONNECTED,
      ResponseCode.SERVICE_UNAVAILABLE,
      ResponseCode.ERROR
  })
  @Retention(RetentionPolicy.SOURCE)
  @interface ResponseCode {

    int OK = 0;
    int ITEM_ALREADY_OWNED = 1;
    int ITEM_NOT_OWNED = 2;
    int ITEM_UNAVAILABLE = 3;
    int USER_CANCELED = 4;
    int SERVICE_DISCONNECTED = -2;
    int SERVICE_UNAVAILABLE = -3;
    int ERROR = -1;

  }

  /**
   * Plain product id strings; DiscountData.getDiscountProductId turns REMOVE_ADS into
   * remove_ads_discount_common for the COMMON kind.
   */
  interface Product {

    String REMOVE_ADS = "remove_ads";
    String PLATINUM_PACK = "platinum_pack";
    String LIMITLESS_PARTNER = "limitless_partner";
    String LOCK_FEATURE = "lock_feature";
    String LIMITLESS_IMAGE_GALLERY = "activity_image_gallery";
  }

  /**
   * Fields are package-private, so code in this package can set them directly while outside code
   * goes through the accessors.
   */
  class Purchase implements Parcelable {

    public static String TAG = "purchase_order";

    String orderId;
    String packageName;
    String productId;
    long purchaseEpochTime;
    String purchaseToken;
    boolean isAutoRenewing;
    boolean isAcknowledged;

    public Purchase() {
    }

    public static final Creator<Purchase> CREATOR =
        new Creator<Purchase>() {
          @Override
          public Purchase createFromParcel(Parcel in) {
            return new Purchase(in);
          }

          @Override
          public Purchase[] newArray(int size) {
            return new Purchase[size];
          }
        };

    /**
     * Reads fields in exactly the order writeToParcel writes them: orderId, packageName, time,
     * productId, the two flags, then token; changing one side without the other shifts every later
     * field.
     */
    protected Purchase(Parcel in) {
      this.orderId = in.readString();
      this.packageName = in.readString();
      this.purchaseEpochTime = in.readLong();
      this.productId = in.readString();
      // Each boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
      // back as true.
      this.isAutoRenewing = in.readByte() != 0;
      this.isAcknowledged = in.readByte() != 0;
      this.purchaseToken = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
      parcel.writeString(this.orderId);
      parcel.writeString(this.packageName);
      parcel.writeLong(this.purchaseEpochTime);
      parcel.writeString(this.productId);
      parcel.writeByte((byte) (this.isAutoRenewing ? 1 : 0));
      parcel.writeByte((byte) (this.isAcknowledged ? 1 : 0));
      parcel.writeString(this.purchaseToken);
    }

    @Override
    public int describeContents() {
      // No file descriptors are written into the parcel, so no content flags are reported.
      return 0;
    }

    public String getOrderId() {
      return orderId;
    }

    public void setOrderId(String orderId) {
      this.orderId = orderId;
    }

    public String getPackageName() {
      return packageName;
    }

    public void setPackageName(String packageName) {
      this.packageName = packageName;
    }

    public String getProductId() {
      return productId;
    }

    public void setProductId(String productId) {
      this.productId = productId;
    }

    public long getPurchaseEpochTime() {
      return purchaseEpochTime;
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

    public boolean isAutoRenewing() {
      return isAutoRenewing;
    }

    public void setAutoRenewing(boolean autoRenewing) {
      isAutoRenewing = autoRenewing;
    }

    public boolean isAcknowledged() {
      return isAcknowledged;
    }

    public void setAcknowledged(boolean acknowledged) {
      isAcknowledged = acknowledged;
    }
  }
}
