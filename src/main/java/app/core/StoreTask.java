/*
 * Runnable that builds a TextureAtlas from the key path and stores it in Sprite.atlasPackages
 * under that key. Only after that does it flag requestId in Sprite.pageCache, so a waiter that
 * sees the flag can find the atlas.
 */
package app.core;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class StoreTask implements Runnable {
    public final String key;
    public final long requestId;

    public StoreTask(String str, long j) {
        this.key = str;
        this.requestId = j;
    }

    @Override
    public void run() {
        Sprite.atlasPackages.put(this.key, new TextureAtlas(this.key));
        Sprite.pageCache.put(Long.valueOf(this.requestId), true);
    }
}
