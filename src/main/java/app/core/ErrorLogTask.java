/*
 * Runnable that holds a message and a throwable and passes both to the platform bridge's logError
 * when it runs.
 */
package app.core;

public final class ErrorLogTask implements Runnable {

    public final String message;
    public final Throwable error;

    public ErrorLogTask(String message, Throwable error) {
        this.message = message;
        this.error = error;
    }

    public void run() {
        GameApp.instance.platform.logError(message, error);
    }
}
