package app.nativead;

import app.core.Sprite;
import c.c.a.e.m;
import c.c.a.e.a.b_2;
import c.c.a.h.a.a.c_2;

public class DialogAssets{
    public static m boxPatchTexture;
    public static m buttonTexture;
    public static m buttonGreenTexture;

    public static b_2 boxPatch, buttonPatch, buttonGreenPatch;
    public static c_2 boxPatchDrawable;
    public static c_2 buttonDrawable;
    public static c_2 buttonGreenDrawable;

    public static SpriteFont dialogFont;

    public static Sprite closeIcon, infoIcon;

    /**
     * This clears the references only and does not dispose any textures. The green button fields
     * and the icons are left set.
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
        // The loader is handed to this call instead of running on the caller's stack.
        c.c.a.g_2.a.a(new AssetLoader());
    }
}
