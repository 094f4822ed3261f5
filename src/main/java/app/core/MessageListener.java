/*
 * Callback that receives a single string message.
 */
package app.core;

public interface MessageListener {
    public void onMessage(String message);
}
