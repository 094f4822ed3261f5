/*
 * Runnable that loads a texture atlas from an internal file into slot 0 of a caller-supplied
 * array, then flags its timestamp in Sprite.pageCache so a waiter can see the load has finished.
 */
package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class ArrayFillTask implements Runnable {
    public final TextureAtlas[] results;
    public final String filename;
    public final long timeStamp;

    public ArrayFillTask(TextureAtlas[] textureAtlasArr, String str, long j) {
        this.results = textureAtlasArr;
        this.filename = str;
        this.timeStamp = j;
    }

    @Override
    public void run() {
        this.results[0] = new TextureAtlas(Gdx.files.internal(this.filename));
        Sprite.pageCache.put(Long.valueOf(this.timeStamp), true);
    }
}
