/*
 * Holds one product's id, description and price as plain values. The price and its currency code
 * are kept as separate strings that can be read back; the description is only stored.
 */
package centertable.advancedscalendar.data.model.billing.entity;

/**
 * Details of one product offered by the billing service.
 */
public class SkuDetailsModel {

    private String description;
    /**
     * Kept as text, so no numeric parsing or rounding is done here.
     */
    private String price;
    private String priceCurrencyCode;
    private String productId;

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
