/*
 * Runs on the thread that requestPurchase starts: it calls BillingService.purchase, stores the
 * returned info and response code on the owning pack, and passes both to handlePurchaseCode.
 */
package app.iap;

import app.consent.billing.BillingService;
import app.core.Log;

public class PurchaseRequestTask implements Runnable {

    public final IapPack owner;
    public final String payload;
    public final String packId;

    public PurchaseRequestTask(IapPack owner, String packId, String payload) {
        this.owner = owner;
        this.packId = packId;
        this.payload = payload;
    }

    @Override
    public void run() {
        IapPack.setPurchaseInfo( owner, BillingService.purchase( packId, payload ) );
        if (IapPack.getPurchaseInfo( owner ) == null) {
            Log.log( "iapPurchase null " );
        }
        // Read after purchase returns, so the code belongs to that call; a null result is logged
        // but still dispatched with its code.
        IapPack.setResponseCode( owner, BillingService.getResponseCode() );

        Log.log( " IAPResponse = " + IapPack.getResponseCode( owner ) );
        IapPack.dispatchResult( owner,                  // dispatch the response code of the purchase request
                IapPack.getPurchaseInfo( owner ),
                IapPack.getResponseCode( owner ) );
    }
}
