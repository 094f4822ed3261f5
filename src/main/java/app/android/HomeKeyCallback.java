/*
 * Receives HomeKeyWatcher's notifications for home and recent-apps key presses.
 */
package app.android;

public interface HomeKeyCallback {
    public void onHomePressed();
    public void onRecentAppsPressed();
}
