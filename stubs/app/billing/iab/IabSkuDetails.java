/*
 * Holds six listing fields as passed in. getProductId returns sku, and toString joins sku, title,
 * price and currency.
 */
package app.billing.iab;

// Stand-in for the in-app billing helper's store listing of one product (title, description, price).
public class IabSkuDetails {
    public final String itemType;
    public final String sku;
    public final String title;
    public final String description;
    public final String price;
    public final String currencyCode;

    public IabSkuDetails(String itemType, String sku, String title, String description, String price,
            String currencyCode) {
        this.itemType = itemType;
        this.sku = sku;
        this.title = title;
        this.description = description;
        this.price = price;
        this.currencyCode = currencyCode;
    }

    public String getProductId() {
        return sku;
    }

    public String getType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    @Override
    public String toString() {
        return "IabSkuDetails: " + sku + " " + title + " " + price + " " + currencyCode;
    }
}
