/*
 * Runnable that calls AppContextHolder.runChecks when run.
 */
package app.consent;

public final class CheckTask implements Runnable {
    @Override
    public void run() {

        AppContextHolder.runChecks();
    }
}
