/*
 * Callback for events carrying a code, number and text, and for integer steps.
 */
package app.core;

public interface ValueListener {
    void onEvent(int i, float f2, String str);

    void onStep(int i);
}
