/*
 * Creates the dialog-box textures, wraps them in nine-patches and drawables, and loads the dialog
 * font, storing each result in DialogAssets' static fields. DialogAssets.loadAsync posts it with
 * Gdx.app.postRunnable, so it runs on the libGDX render thread.
 */
package app.nativead;

import app.core.Sprite;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import java.io.IOException;

public final class AssetLoader implements Runnable {

    @Override
    public void run() {
        // Order matters: each texture is created before the NinePatch that cuts it, and each patch
        // before the drawable that wraps it. The four numbers are the left, right, top and bottom
        // split sizes in pixels.
        DialogAssets. boxPatchTexture = new Texture("images/dialogBox/boxpatch_9v3.png");
        DialogAssets.boxPatch = new NinePatch(DialogAssets.boxPatchTexture, 182, 203, 90, 105);
        DialogAssets.buttonTexture = new Texture("images/dialogBox/buttonpatch.9.png");
        DialogAssets.buttonPatch = new NinePatch(DialogAssets.buttonTexture, 23, 24, 20, 19);
        DialogAssets. buttonGreenTexture = new Texture("images/dialogBox/buttonpatchGreen.9.png");

        DialogAssets.buttonGreenPatch = new NinePatch(DialogAssets.buttonGreenTexture, 23, 24, 20, 19);
        DialogAssets.closeIcon = new Sprite("images/dialogBox/close.png");
        DialogAssets.infoIcon = new Sprite("images/dialogBox/icon.png");
        DialogAssets.boxPatchDrawable = new NinePatchDrawable(DialogAssets.boxPatch);
        DialogAssets.buttonDrawable = new NinePatchDrawable(DialogAssets.buttonPatch);
        DialogAssets.buttonGreenDrawable = new NinePatchDrawable(DialogAssets.buttonGreenPatch);
        // A font load failure is only printed; dialogFont keeps its previous value, which is null
        // if it was never set.
        try {
            DialogAssets.    dialogFont = new SpriteFont("Font/dialogueBoxFont/font");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
