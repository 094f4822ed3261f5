/*
 * Holds the display details, type and owned purchase (or null) of one store product, as built by
 * BillingManager.getProductInfo.
 */
package app.billing;

public class IapProduct {

	public IapProduct(String name, String productId, String description,
			String price, String currencyCode, PurchaseInfo purchases,
			String key) {

		this.name = name;
		this.productId = productId;
		this.description = description;
		this.price = price;
		this.currencyCode = currencyCode;
		this.purchases = purchases;
		type = key;
	}

	public String name;
	public String productId;
	public String description;
	public String price;
	public String currencyCode;
	public PurchaseInfo purchases;
	
	public String type;
	
	public String toKey() {
		return name + "@" + productId + "@" + description + "@" + price
				+ "@" + currencyCode;
	}

	@Override
	public String toString() {
		return "IAPProduct [name=" + name + ", productId=" + productId
				+ ", description=" + description + ", price=" + price
				+ ", currencyCode=" + currencyCode + ", purchases="
				+ purchases + "]";
	}
}
