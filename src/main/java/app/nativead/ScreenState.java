/*
 * Holds one shared instance with a background image and x and y offsets.
 */
package app.nativead;

public class ScreenState {
    public static ScreenState instance = new ScreenState();
    public app.core.Sprite background;
    public float offsetX;
    public float offsetY;
}
