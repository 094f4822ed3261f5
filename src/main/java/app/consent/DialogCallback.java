/*
 * Callback pair for a dialog being accepted or dismissed.
 */
package app.consent;

public interface DialogCallback {
    public void onAccept();

    public void onDismiss();
}
