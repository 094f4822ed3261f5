package app.game;

import c.c.a.AppContext;
import c.c.a.e.a.TextureAtlas;

public final class AssetLoadTask implements Runnable {
    public final String assetName;

    public AssetLoadTask(String str) {
        this.assetName = str;
    }

    @Override
    public void run() {
        // Runs off the calling thread; atlasReady is set only after the atlas exists, so readers
        // should check the flag first.
        Assets.atlas = new TextureAtlas(AppContext.files.resolve(assetName));
        Assets.atlasReady = true;
    }
}
