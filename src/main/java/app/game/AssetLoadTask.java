/*
 * Loads a TextureAtlas from the internal file path given at construction, stores it in
 * Assets.atlas, then sets Assets.atlasReady, so the flag is raised only after the atlas is
 * assigned.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class AssetLoadTask implements Runnable {
    public final String assetName;

    public AssetLoadTask(String str) {
        this.assetName = str;
    }

    @Override
    public void run() {
        Assets.atlas = new TextureAtlas(Gdx.files.internal(assetName));
        Assets.atlasReady = true;
    }
}
