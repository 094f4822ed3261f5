package app.nativead;

import app.core.Sprite;
import c.c.a.e.m;
import c.c.a.e.a.b_2;
import c.c.a.h.a.a.c_2;
import java.io.IOException;

/**
 * Loads dialog textures, nine-patches and the font into the static DialogAssets fields. It runs
 * through DialogAssets.loadAsync.
 */
public final class AssetLoader implements Runnable {

    @Override
    public void run() {
        DialogAssets. boxPatchTexture = new m("images/dialogBox/boxpatch_9v3.png");
        // The four ints are the nine-patch split sizes for the texture.
        DialogAssets.boxPatch = new b_2(DialogAssets.boxPatchTexture, 182, 203, 90, 105);
        DialogAssets.buttonTexture = new m("images/dialogBox/buttonpatch.9.png");
        DialogAssets.buttonPatch = new b_2(DialogAssets.buttonTexture, 23, 24, 20, 19);
        DialogAssets. buttonGreenTexture = new m("images/dialogBox/buttonpatchGreen.9.png");

        DialogAssets.buttonGreenPatch = new b_2(DialogAssets.buttonGreenTexture, 23, 24, 20, 19);
        DialogAssets.closeIcon = new Sprite("images/dialogBox/close.png");
        DialogAssets.infoIcon = new Sprite("images/dialogBox/icon.png");
        DialogAssets.boxPatchDrawable = new c_2(DialogAssets.boxPatch);
        DialogAssets.buttonDrawable = new c_2(DialogAssets.buttonPatch);
        DialogAssets.buttonGreenDrawable = new c_2(DialogAssets.buttonGreenPatch);
        // If the font fails to load, dialogFont stays unset and the other assets remain loaded.
        try {
            DialogAssets.    dialogFont = new SpriteFont("Font/dialogueBoxFont/font");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
