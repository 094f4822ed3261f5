/*
 * Receives the billing setup result, logs it and marks setup finished so waiting billing calls can
 * proceed.
 */
package app.billing;

import app.billing.iab.IabHelper;
import app.billing.iab.IabResult;
import app.core.Log;

public final class BillingSetupListener implements IabHelper.IabSetupFinishedListener {
	public BillingSetupListener() {
	}

	@Override
	public void onIabSetupFinished(IabResult result) {
		if (result == null || result.isSuccess()) {
			Log.log("In-app Billing is set up OK");
		} else {
			Log.log("In-app Billing setup FAILED!!!!");
		}
		// Set even when setup failed, so waitForInit returns after a failed setup too.
		BillingManager.initialized = true;
		if (BillingManager.getHelper() != null) {
			BillingManager.getHelper().setSetupDone(true);
		}
	}
}
