package app.billing;

/**
 * A purchase the store has confirmed, as BillingManager hands it to the game. purchaseId is the
 * purchase token that consuming gives back to the store; purchase is the store's own record.
 */
public class PurchaseInfo {

	/**
	 * Every field is stored as given, with no checks, so any of the object fields may be null.
	 */
	public PurchaseInfo(String orderId, String productId, long purchaseTime,
			int purchaseState, String developerPayload, String purchaseId,
			String signature, Object purchase, String itemType,
			boolean isTestPurchase) {

		this.orderId = orderId;
		this.productId = productId;
		this.purchaseTime = purchaseTime;
		this.purchaseState = purchaseState;
		this.developerPayload = developerPayload;
		this.purchaseId = purchaseId;
		this.signature = signature;
		this.purchase = purchase;
		this.itemType = itemType;
		this.isTestPurchase = isTestPurchase;
	}

	public String orderId;
	public String productId;
	public long purchaseTime;
	public int purchaseState;
	public String developerPayload;
	public String purchaseId;
	public String signature;
	public Object purchase;
	public String itemType;
	public boolean isTestPurchase;

	@Override
	public String toString() {
		// Only order, product and item type are printed, so the token, signature and payload stay
		// out of any log built from it.
		return "PurchaseInfo [orderId=" + orderId + ", productId=" + productId
				+ ", itemType=" + itemType + "]";
	}
}
