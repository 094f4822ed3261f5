/*
 * Turns the callback-based IabHelper into blocking purchase, query and consume calls. init builds
 * the helper from the configured public key and starts setup, and BillingSetupListener sets
 * initialized when setup ends, which releases waitForInit. purchase launches a flow and polls
 * until onIabPurchaseFinished fills the static purchase, responseCode and purchaseDone fields. It
 * then checks the purchase with a server request, settles the helper's pending analytics event and
 * shows a result dialog. Activity results reach the helper through onActivityResult, and because
 * all state is static, overlapping purchase calls read and overwrite the same result fields.
 */
package app.billing;

import android.app.Activity;
import android.content.Intent;

import app.consent.ActivityListener;
import app.consent.AppContextHolder;
import app.billing.iab.IabHelper;
import app.billing.iab.IabInventory;
import app.billing.iab.IabPurchase;
import app.billing.iab.IabResult;
import app.billing.iab.IabSkuDetails;
import app.bridge.ui.DialogHelper;
import app.bridge.ui.PurchaseFlow;
import app.bridge.ui.widget.ProgressDialog;
import app.consent.analytics.Analytics;
import app.core.KeyedStore;
import app.core.Log;
import app.consent.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BillingManager implements ActivityListener,
		IabHelper.IabPurchaseFinishedListener {
	public static IabHelper helper;

	public static BillingManager instance;
	public static Activity activity;
	public static PurchaseFlow purchaseFlow;
	

	/**
	 * Result slots shared between the thread waiting in purchase and onIabPurchaseFinished;
	 * purchase clears them before each flow.
	 */
	public static IabPurchase purchase;
	public static int responseCode;
	public static boolean initialized;
	public static boolean purchaseDone;
	public static boolean purchaseLogged;
	public static boolean resumed;
	/**
	 * Lets one onResume pass without dismissing purchaseFlow; every onResume clears it again.
	 */
	public static boolean skipNextResume;

	public static IabHelper getHelper() {
		return helper;
	}

	/**
	 * Blocks the caller, checking once a second, until BillingSetupListener sets initialized,
	 * whether setup succeeded or not; there is no timeout.
	 */
	public static void waitForInit() {
		if (!initialized)
			Log.log("IAP not initialized, waiting...");
		while (!initialized)
			PreferenceStore.sleep(1000);
		resumed = false;

	}

	public static BillingManager getInstance() {
		if (instance == null) {
			instance = new BillingManager();
		}
		return instance;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	/**
	 * Logs the raw code from the last callback and returns it mapped, so a raw 1 is reported as
	 * 102.
	 */
	public static int getResponseCode() {
		Log.log("IAP getReponseCode, ActualResponse = "
				+ responseCode);

		return mapResponseCode(responseCode);

	}

	public static void init() {
		Log.log("IAP init");
		// Cleared first so that waitForInit blocks until the helper created below reports back.
		initialized = false;

		skipNextResume = false;
		resumed = false;
		AppContextHolder.listeners.add(new BillingManager());
		try {
			// The key is required: without it no helper is built and initialized stays false, so
			// any later call that waits for setup keeps waiting.
			if (AppContextHolder.config.get("iap_publickey") == null) {
				Log.log("iap_publickey NOT FOUND !!!");
				return;
			}
			Log.log("init IAP");
			activity = (Activity) AppContextHolder.activity;
			String base64EncodedPublicKey = (String) AppContextHolder.config
					.get("iap_publickey");
			helper = new IabHelper(activity, base64EncodedPublicKey);
			helper.startSetup(new BillingSetupListener());
			AppContextHolder.listeners.add(getInstance());
		} catch (Exception e) {
			e.printStackTrace();
			PreferenceStore.reportException("IAP->init", e);
		}
	}

	@Override
	public void onDestroy(Object data) {
		try {
			if (helper != null)
				helper.dispose();
			helper = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Waits for setup, logs the start event (which re-arms the one-shot finished event), then runs
	 * a blocking one-time "inapp" purchase; an analytics failure does not stop it.
	 */
	public static PurchaseInfo purchaseProduct(String productId,
			String developerPayload) {
		Log.log("IAP purchaseProduct");
		waitForInit();
		try {

			trackPurchaseStart(productId);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return purchase(productId, developerPayload, "inapp");
	}

	public static void trackPurchaseStart(String productId) {
		// Lets the next onIabPurchaseFinished log exactly one finished event.
		purchaseLogged = false;
		KeyedStore eventParams = new KeyedStore();
		eventParams.put("productID", productId);

		Analytics.logEvent("ri_iap_purchase", eventParams, false);

	}

	/**
	 * Returns a PurchaseInfo for a purchase the server confirmed, or null after a dialog
	 * explaining the failure; any exception also gives null.
	 */
	public static PurchaseInfo purchase(String productId,
			String developerPayload, String itemType) {
		// Becomes 1 when the purchase came from the inventory of an already-owned item instead of
		// a new flow.
		int onFetch = 0;
		try {
			// Reset before launching so a result left by an earlier flow cannot end the wait
			// below.
			purchaseDone = false;
			responseCode = -1;
			purchase = null;
			// Request code 100 comes back through onActivityResult, which hands it to the helper.
			if (itemType.equals("inapp"))
				helper.launchPurchaseFlow(activity, productId, "inapp", 100, getInstance(),
						developerPayload);
			else if (itemType.equals("subs"))
				helper.launchSubscriptionPurchaseFlow(activity, productId, 100, getInstance(),
						developerPayload);
			// Ends only when onIabPurchaseFinished sets purchaseDone, so this method has to run on
			// a thread other than the one delivering that callback.
			while (!purchaseDone) {
				PreferenceStore.sleep(1000);
			}
			
			if (purchase == null && getResponseCode() == 103) // item already purchased
			{
				// Raw code 7 maps to 103; the owned purchase is then read from the inventory entry
				// for this single ID at index 0.
				IapProduct[] iapProducts = getProductInfo(new String[] { productId });
				if (iapProducts != null) {
					purchase = (IabPurchase) iapProducts[0].purchases.purchase;
					onFetch = 1;
				}
			}
			if (purchase == null) {
				// Raw code 1 maps to 102 and gets the cancellation message; every other failure
				// gets the generic one.
				if (getResponseCode() == 102) {
					DialogHelper.showDialog(9999, "Failed", "Purchase cancelled.",
							new String[] { "Ok" }, null, null);
				} else {
					DialogHelper
							.showDialog(9999,
									"Failed",
									"Purchase Failed, if this is an error, please contact us at support@gamestudio.example",
									new String[] { "Ok" }, null, null);
				}
				return null;
			}
			if (verifyPurchase()) {
				if (onFetch>0) {
					// The owned item's pending event is dropped without being logged.
					finishPurchase(false);
					DialogHelper.showDialog(9999, "Success",
							"You have already purchased this item.",
							new String[] { "Ok" }, null, null);
				} else {
					// isTestPurchase comes from the server reply in verifyPurchase; test purchases
					// skip finishPurchase, leaving any pending event for their order ID queued.
					if (!purchase.isTestPurchase)
						finishPurchase(true);
					DialogHelper.showDialog(9999, "Success",
							"Purchase Successful, Thank you!",
							new String[] { "Ok" }, null, null);
				}
				return new PurchaseInfo(purchase.getOrderId(), purchase.getProductId(),
						purchase.getPurchaseTime(), purchase.getPurchaseState(), purchase.getDeveloperPayload(),
						purchase.getPurchaseId(), purchase.getSignature(), purchase, purchase.getItemType(),
						purchase.isTestPurchase);
			}
			DialogHelper
					.showDialog(9999,
							"Failed",
							"Purchase Failed, if this is an error, please contact us at support@gamestudio.example",
							new String[] { "Ok" }, null, null);

			// -1 falls to the default case of mapResponseCode, so getResponseCode now reports 105.
			responseCode = -1;
			return null;

		} catch (Exception e) {

			e.printStackTrace();

			PreferenceStore.reportException("IAP->purchaseProduct", e);

			return null;
		}

	}

	/**
	 * Settles the event the helper queued under the current purchase's order ID: with startLoading
	 * it is logged first, and it is removed either way. It reads the static purchase, so that
	 * field must already be set.
	 */
	public static void finishPurchase(boolean startLoading) {
		if (helper != null && helper.pendingEvents != null) {
			if (helper.pendingEvents.containsKey(purchase.getOrderId())) {
				if (startLoading) {
					// Each entry holds an Integer, an Intent and a KeyedStore at indexes 0, 1 and
					// 2, passed in that order to logPendingEvent.
					ArrayList<Object> value = (ArrayList<Object>) helper.pendingEvents
							.get(purchase.getOrderId());
					if (value != null) {
						Analytics.logPendingEvent(
								(Integer) value.get(0),
								(Intent) value.get(1),
								(KeyedStore) value.get(2));
					}
				}
				helper.pendingEvents.remove(purchase.getOrderId());

			}
		}
	}

	public static int consumePurchase(PurchaseInfo purchase) {
		Log.log("IAP consume " + purchase.productId);

		waitForInit();
		// Stays 105 for the whole call, which getResponseCode also reports as 105.
		responseCode = 105;
		try {

			String[] purchaseSKUs = { purchase.purchaseId };
			// Calls the billing service directly with the app's package name and the stored
			// purchaseId; a return of 0 maps to 101.
			int ret = helper.service.consumePurchase(3, activity
					.getApplicationContext().getPackageName(), purchaseSKUs[0]);
			if (ret == 0) {
				Log.log("Successfully consumed purchase: " + purchase);
			} else {
				Log.log("Error consuming consuming purchase "
						+ purchase);
			}
			return mapResponseCode(ret);

		} catch (Exception e) {

			e.printStackTrace();

			PreferenceStore.reportException("IAP->consume", e);

			// Raw 6 is not a listed case, so any exception reports 105.
			return mapResponseCode(6);
		}
	}

	@Override
	public void onIabPurchaseFinished(IabResult result, IabPurchase info) {
		try {
			// Both values are stored before purchaseDone so the polling loop in purchase sees them
			// once it is released.
			responseCode = result.getResponse();
			purchase = info;

			purchaseDone = true;
			Log.log("<<IAP Debug>> onIapPurchaseFinished ResponseCode = "
					+ responseCode + " Purchase = " + purchase);
			
			// One finished event per trackPurchaseStart; a null info uses up the flag without
			// logging anything.
			if (!purchaseLogged) {
				purchaseLogged = true;

				KeyedStore eventParams = new KeyedStore();
				if (info != null) {
					eventParams.put("productID", info.getProductId());
					eventParams.put("purchaseStatus", info.getPurchaseState());

					Analytics.logEvent("ri_iap_purchase_finished", eventParams,
							false);
				}
			}
		} catch (Exception e) {
			Log.log("IAP_DEBUG: onIabPurchaseFinished " + e);
			e.printStackTrace();
		}
	}

	/**
	 * Checks the static purchase with the validation server through a blocking request on the
	 * calling thread, showing a progress dialog meanwhile.
	 */
	public static boolean verifyPurchase() {
		ProgressDialog progressDialog = new ProgressDialog(0);
		progressDialog.setMessage("Please wait...");
		progressDialog.setVisible(true);
		// Without a network the user sees this error, and purchase then adds its generic failure
		// dialog.
		if (!PreferenceStore.isNetworkAvailable()) {
			DialogHelper.showDialog(-1, "Error", "Please check your internet connection",
					new String[] { "OK" }, null, null);
			progressDialog.setVisible(false);
			progressDialog.dismiss();
			return false;
		}
		Log.log("Utility.java >>> Verifying purchase");
		String dPayload = purchase.getDeveloperPayload();
		// An empty or missing payload is replaced by the default one before sending.
		if (dPayload == null || dPayload.equals(""))
			dPayload = PreferenceStore.getDefaultPayload();
		String res = PreferenceStore
				.sendRequest(
						"http://iap.gamestudio.example/iap/validate_iap/validate.php",
						PreferenceStore.encodeParams(PreferenceStore.createParams(false))
								+ "&app_id=" + purchase.getAppId() + "&product_id="
								+ purchase.getProductId() + "&purchase_id="
								+ purchase.getPurchaseId() + "&developer_payload="
								+ dPayload + "&item_type=" +purchase.getItemType()+
								"&appVersion=" + PreferenceStore.getAppVersion(), "POST");
		progressDialog.setVisible(false);
		progressDialog.dismiss();
		if (res == null) {
			return true;
		}
		try {
			JSONObject jData = new JSONObject(res);
			// Only a value equal to the string "1" counts as valid.
			if (jData.get("is_valid_purchase").equals("1")) {
				try {
					if (jData.has("is_test_purchase")) {
						// This flag decides in purchase whether the pending event gets settled.
						purchase.isTestPurchase = jData.getBoolean("is_test_purchase");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.log("Verifying purchase successful");
				if (jData.has("log_data"))
					try {
						// Server-supplied log data is forwarded to analytics; a failure here does
						// not change the result.
						Analytics.logServerData(jData.getJSONObject("log_data"));

					} catch (Exception e) {
						e.printStackTrace();
					}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
		Log.log("Verifying purchase failed");
		return false;
	}

	// Maps raw billing response codes to the 101-105 result codes
	public static int mapResponseCode(int res) {
		// For example 8 returns 104, while 3 or -1 fall to the default and return 105.
		switch (res) {
		case 0:
			return 101;
		case 1:
			return 102;
		case 7:
			return 103;
		case 8:
			return 104;
		default:
			return 105;
		}
	}

	/**
	 * Returns one IapProduct per ID in the same order, each carrying the owned purchase as
	 * PurchaseInfo with the test flag false, or null when not owned; any failure returns null for
	 * the whole call.
	 */
	public static IapProduct[] getProductInfo(String[] productIDs) {

		Log.log("IAP getProductInfoById");
		waitForInit();

		try {
			List<String> skuList = new ArrayList<String>();

			for (int i = 0; i < productIDs.length; i++)
				skuList.add(productIDs[i]);
			IabInventory iabInventory = helper.queryInventory(true, skuList);

			IapProduct[] iapProductDetails = new IapProduct[productIDs.length];

			for (int i = 0; i < productIDs.length; i++) {
				// An ID without details yields a null info, and the resulting exception makes the
				// whole call return null.
				IabSkuDetails info = iabInventory.getSkuDetails(productIDs[i]);
				System.out.println("IAP CACHING>>>   product iad: " + info);

				String productId = info.getProductId();

				String description = info.getDescription();

				String price = info.getPrice();

				String currencyCode = info.getCurrencyCode();

				String name = info.getTitle();
				PurchaseInfo purchaseInfo = null;
				IabPurchase ip = iabInventory.getPurchase(productIDs[i]);
				if (ip != null) {

					purchaseInfo = new PurchaseInfo(ip.getOrderId(), ip.getProductId(), ip.getPurchaseTime(),
							ip.getPurchaseState(), ip.getDeveloperPayload(), ip.getPurchaseId(), ip.getSignature(),
							ip, ip.getItemType(), false);

				}

				System.out.println("IAP CACHING>>> making array : " + productId);
				iapProductDetails[i] = new IapProduct(name, productId,
						description, price, currencyCode, purchaseInfo,
						info.getType());
				System.out.println("IAP CACHING>>> DONE : " + productId);

			}

			return iapProductDetails;
		} catch (Throwable e) {
			e.printStackTrace();
			PreferenceStore.reportException("IAP->getProductInfoById", e);
			return null;
		}
	}

	@Override
	public void onRestart(Object data) {
	}

	@Override
	public void onResume(Object data) {
		// Returning to the activity closes any open purchaseFlow unless this resume was set to be
		// skipped.
		if (!skipNextResume && purchaseFlow != null) {
			purchaseFlow.setVisible(false);
			purchaseFlow.dismiss();
			resumed = true;
		}
		skipNextResume = false;
	}

	@Override
	public void onPause(Object data) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Object data) {
		try {
			Log.log("IAP onActivityResult " + requestCode);
			// Every request code is forwarded, not only the 100 used for purchases.
			helper.handleActivityResult(requestCode, resultCode, (Intent) data);

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
