package app.bridge.ui;

import app.bridge.ui.widget.ProgressDialog;

/**
 * The "please wait" dialog kept over the game while the store's purchase screen is open;
 * BillingManager closes it when the game resumes.
 */
public class PurchaseFlow extends ProgressDialog {

    /**
     * The id is kept by ProgressDialog; this class adds no behaviour of its own.
     */
    public PurchaseFlow(int id) {
        super(id);
    }
}
