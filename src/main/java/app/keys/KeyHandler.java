/*
 * Base for key handlers taking raw key codes; type defaults to -1.
 */
package app.keys;

public abstract class KeyHandler {

    public abstract void onKeyDown(int keyCode);
    public abstract void onKeyUp(int keyCode);
    public String name;
    public boolean enabled;
    public int type = -1;
}
