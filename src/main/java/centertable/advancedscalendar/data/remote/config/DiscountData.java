/*
 * Holds one discount offer made of an optional start and end date, a discount kind and a rate, and
 * carries it between Android components as a Parcelable. Each kind owns a product-id suffix:
 * getDiscountProductId appends it to a base id and getProductIdFromDiscountProductId strips it off
 * again. Both isDiscountActive and the remaining-time getter rely on DateUtils.remainingMillis. A
 * null kind is read as NO_DISCOUNT and is stored that way on first access.
 */
package centertable.advancedscalendar.data.remote.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.DateUtils;

import java.util.Date;

public class DiscountData implements Parcelable {

  public static final String TAG = "DiscountData";
  public static final String DISCOUNT_TYPE_KEY = "discount_type";
  public static final String DISCOUNT_DATE_START_KEY = "discount_start_date";
  public static final String DISCOUNT_DATE_END_KEY = "discount_end_date";
  public static final String DISCOUNT_DATA_KEY = "discount_info";
  public static final String DISCOUNT_RATE_KEY = "discount_rate";
  private static final String DISCOUNT_SUFFIX_COMMON = "_discount_common";
  private static final String DISCOUNT_SUFFIX_FIRST_LOGIN = "_discount_first_login";
  private static final String DISCOUNT_SUFFIX_PERSONALIZED = "_discount_personalized";
  public static final Creator<DiscountData> CREATOR =
      new Creator<DiscountData>() {
        @Override
        public DiscountData createFromParcel(Parcel in) {
          return new DiscountData(in);
        }

        @Override
        public DiscountData[] newArray(int size) {
          return new DiscountData[size];
        }
      };

  private Date startDate = null;
  private Date endDate = null;
  @Nullable
  public DiscountType type = null;
  private double discountRate = 0;

  public DiscountData(
      @Nullable Date startDate,
      @Nullable Date endDate,
      @Nullable DiscountType type,
      double discountRate) {

    this.startDate = startDate;
    this.endDate = endDate;
    this.type = type;
    this.discountRate = discountRate;
  }

  /**
   * Reverses writeToParcel field by field, with -1 marking a null date or kind.
   */
  protected DiscountData(Parcel in) {
    long tmpStartDate = in.readLong();
    this.startDate = tmpStartDate == -1 ? null : new Date(tmpStartDate);

    long tmpEndDate = in.readLong();
    this.endDate = tmpEndDate == -1 ? null : new Date(tmpEndDate);

    int tmpType = in.readInt();
    // The kind travels as its ordinal, so reordering or inserting DiscountType constants changes
    // which kind existing parcels decode to.
    this.type = tmpType == -1 ? null : DiscountType.values()[tmpType];

    this.discountRate = in.readDouble();
  }

  @NonNull
  public DiscountType getDiscountType() {
    // Replaces a null kind with NO_DISCOUNT and keeps it, so later reads of the public field see
    // the default too.
    if (this.type == null) {
      this.type = DiscountType.NO_DISCOUNT;
    }
    return this.type;
  }

  public String getProductIdFromDiscountProductId(String productId) {
    // NO_DISCOUNT's suffix is empty, and every id contains it at index 0, so without this guard
    // every id would be cut to an empty string.
    if (this.type != DiscountType.NO_DISCOUNT) {
      if (productId.contains(this.type.getSuffix())) {
        // Cuts at the first occurrence: for COMMON, remove_ads_discount_common has the suffix at
        // index 10, leaving remove_ads. Ids without the suffix come back unchanged.
        final int discountSuffixIndex = productId.indexOf(this.type.getSuffix());
        return productId.substring(0, discountSuffixIndex);
      }
    }

    return productId;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.startDate != null ? this.startDate.getTime() : -1);
    dest.writeLong(this.endDate != null ? this.endDate.getTime() : -1);
    dest.writeInt(this.type == null ? -1 : type.ordinal());
    dest.writeDouble(this.discountRate);
  }

  public String getDiscountProductId(String productId) {
    // With NO_DISCOUNT or a null kind the empty suffix leaves the id unchanged; with FIRST_LOGIN,
    // platinum_pack becomes platinum_pack_discount_first_login.
    return productId + getDiscountType().getSuffix();
  }

  public double getDiscountRate() {
    return this.discountRate;
  }

  @Nullable
  public Date getEndDate() {
    return this.endDate;
  }

  public long getRemainingDiscountTimeInMillisecond() {
    return DateUtils.remainingMillis(this);
  }

  @Nullable
  public Date getStartDate() {
    return this.startDate;
  }

  public boolean isDiscountActive() {
    // A discount is active only while the remaining time is strictly positive, so exactly zero
    // counts as over.
    return DateUtils.remainingMillis(this) > 0;
  }

  public enum DiscountType {
    NO_DISCOUNT(""),
    COMMON(DISCOUNT_SUFFIX_COMMON),
    FIRST_LOGIN(DISCOUNT_SUFFIX_FIRST_LOGIN),
    PERSONALIZED(DISCOUNT_SUFFIX_PERSONALIZED);

    private String suffix;

    DiscountType(
        String suffix) {
      this.suffix = suffix;
    }

    /**
     * Returns the first kind whose suffix equals the argument: the empty string gives NO_DISCOUNT,
     * and an unknown or null suffix gives null.
     */
    @Nullable
    public static DiscountType fromSuffix(String suffix) {
      for (DiscountType discountType :
          DiscountType.values()) {
        if (discountType.getSuffix().equals(suffix)) {
          return discountType;
        }
      }
      return null;
    }

    public String getSuffix() {
      return this.suffix;
    }
  }
}
