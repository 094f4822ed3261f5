/*
 * Runs AppContextHolder.prepare and then initialize, in that order.
 */
package app.consent;

public final class InitTask implements Runnable {
    @Override
    public void run() {
        AppContextHolder.prepare();
        AppContextHolder.initialize();
    }
}
