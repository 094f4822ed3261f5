package app.consent;

/**
 * Told when the Play Games sign-in connects or is lost.
 */
public interface GpgsConnectionListener {
    /**
     * Sign-in reached its connected state; onDisconnected reports the loss. Neither call carries
     * the account.
     */
    public void onConnected();

    public void onDisconnected();
}
