package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.GameMain;
import app.game.MainMenu;
import app.nativead.DialogAssets;
import app.nativead.GameManager;
import app.screens.ShopScreen;

import com.badlogic.gdx.math.Rectangle;
import com.esotericsoftware.spine.Bone;
import com.taltavik.newgameproject.android.GameHost;
import com.taltavik.newgameproject.android.ShadowGLES20Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Text from the launcher: the language's CSV and the labels registered over images. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Host.class)
public class TextTest {

    /** On a Spanish device, the menu's exit dialog is drawn from locale/Spanish.csv. */
    @Test
    @Config(qualifiers = "+es")
    public void spanishDialogDrawnFromCsv() {
        // Language and music are statics. The finally resets them for later tests.
        try {
            GameHost host = new GameHost();
            host.frames(300);
            host.back();
            host.frames(30);
            // Installed after the dialog is open, so the one frame below records only the dialog
            // as drawn.
            GlyphBatch batch = GlyphBatch.install(DialogAssets.dialogFont);
            host.frame();
            // Spaces are not drawn, so the words run together.
            assertEquals("¿Quieressalir?SalirSíNo", batch.text.toString());
        } finally {
            GameMain.language = "en";
            GameMain.musicEnabled = true; // the English flag Spanish cleared; a new process starts with it
        }
    }

    /** A label of json/stringsOnBitmap.json is drawn over its image: the shop's Characters card. */
    @Test
    public void bitmapLabelDrawnOverItsImage() {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.gamestudio.New_Game_Project", 0).edit()
                .putString("unLockedLevels", "6").commit(); // a returning player sees the shop button
        GameHost host = new GameHost();
        host.frames(300);
        host.tap(550, 89); // Shop
        host.frames(100);
        ShopScreen shop = (ShopScreen) GameManager.currentScreen;
        // Installed once the shop is showing, with the font its labels use.
        GlyphBatch batch = GlyphBatch.install(LabelRegistry.fonts.get("fonts/gameplay/fonts"));
        batch.knowImage(shop.charactersCategoryImage, "Characters");
        host.frame();
        int at = batch.text.indexOf("Characters");
        assertTrue(batch.text.toString(), at >= 0);
        Rectangle image = batch.drawnImages.get("Characters");
        // "Characters" has 10 glyphs, at through at+9. middle is the centre x between the first
        // and the last glyph's corners.
        float middle = (batch.corners.get(at)[0] + batch.corners.get(at + 9)[0]) / 2;
        for (int i = at; i < at + 10; i++) {
            assertTrue(image + " " + batch.corners.get(i)[1], image.contains(middle, batch.corners.get(i)[1]));
        }
    }

    /** A label of json/stringsOnSkeleton.json is drawn over its bone: the main menu's play button. */
    @Test
    public void skeletonLabelDrawnOverItsBone() {
        GameHost host = new GameHost();
        host.frames(300);
        Bone play = ((MainMenu) GameManager.currentScreen).backgroundSkeleton.skeleton.findBone("tapToPlay");
        GlyphBatch batch = GlyphBatch.install(LabelRegistry.skeletonLabels.get("skeletons/menu/background").labels.get("tapToPlay").font);
        host.frame();
        // "Tap to play" without spaces has 9 glyphs, so at+8 is the last one.
        int at = batch.text.indexOf("Taptoplay");
        assertTrue(batch.text.toString(), at >= 0);
        float[] first = batch.corners.get(at), last = batch.corners.get(at + 8);
        assertTrue(first[0] + " " + last[0] + " " + play.getWorldX(), first[0] < play.getWorldX() && play.getWorldX() < last[0]);
        // The first glyph's corner y must be within 30 of the bone's world y.
        assertEquals(play.getWorldY(), first[1], 30);
    }
}
