/*
 * Runnable that loads the Sprite's texture for a key and sets loaded only after loadTexture
 * returns.
 */
package app.core;

public class DeferredCall implements Runnable {
    public final Sprite owner;
    public final String key;

    public DeferredCall(Sprite sprite, String str) {
        this.owner = sprite;
        this.key = str;
    }

    @Override
    public void run() {
        this.owner.loadTexture(this.key);
        this.owner.loaded = true;
    }
}
