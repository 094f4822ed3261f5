/*
 * Static holder for dialog-box assets; its fields stay null until the runnable queued by loadAsync
 * has run on the render thread.
 */
package app.nativead;

import app.core.Sprite;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

public class DialogAssets{
    public static Texture boxPatchTexture;
    public static Texture buttonTexture;
    public static Texture buttonGreenTexture;

    public static NinePatch boxPatch, buttonPatch, buttonGreenPatch;
    public static NinePatchDrawable boxPatchDrawable;
    public static NinePatchDrawable buttonDrawable;
    public static NinePatchDrawable buttonGreenDrawable;

    public static SpriteFont dialogFont;

    public static Sprite closeIcon, infoIcon;

    /**
     * Only drops references and frees nothing. The green button's patch and drawable and both
     * icons are not cleared here.
     */
    public static void dispose() {
        boxPatchTexture = null;
        buttonTexture = null;
        buttonGreenTexture = null;
        boxPatch = null;
        buttonPatch = null;
        boxPatchDrawable = null;
        buttonDrawable = null;
        dialogFont = null;
    }

    public static void loadAsync(){
        Gdx.app.postRunnable(new AssetLoader());
    }
}
