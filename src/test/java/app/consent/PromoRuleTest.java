package app.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.consent.analytics.Analytics;
import app.game.PlayerWallet;
import app.nativead.ButtonDialog;
import app.nativead.GameManager;
import app.nativead.Screen;
import app.nativead.Sprite;

import com.taltavik.newgameproject.android.GameHost;
import com.taltavik.newgameproject.android.ShadowGLES20Host;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Host.class)
/**
 * The boot runs behind the licence watcher, which has ended the app by then (no check passes
 * here); the host keeps drawing frames.
 */
public class PromoRuleTest {

    /** A rule for the main menu (view 601) shows its dialog there once; its button gives the fruits. */
    @Test
    public void promoShowsOnceAndButtonGivesReward() throws Exception {
        PromoRule rule = new PromoRule("Gift", "Fruits for you",
                new JSONArray("[{\"text\":\"Claim\",\"actions\":[{\"type\":\"fruits\",\"value\":50}]}]"), 0, 601);
        // promoRules is static, so the rule is removed in finally; otherwise it would show in
        // later tests of this process.
        Analytics.promoRules.add(rule); // as the promo server sends it
        try {
            GameHost host = new GameHost();
            for (int i = 0; i < 500 && dialog() == null; i++) {
                host.frame();
            }
            ButtonDialog dialog = dialog();
            assertNotNull(dialog);
            assertEquals(999, dialog.frameCount);
            host.frames(20); // fade-in
            int fruits = PlayerWallet.getFruitCount();
            Sprite claim = dialog.buttons[0].hitbox;
            host.tap((int) claim.getX(), (int) claim.getY());
            host.frames(20);
            assertEquals(fruits + 50, PlayerWallet.getFruitCount());
            assertNull(dialog());

            // Leaving the menu and coming back activates it again; a rule already shown must not
            // show a second time.
            host.tap(70, 70); // help, then back: the menu is activated again
            host.frames(30);
            host.back();
            host.frames(60);
            assertEquals("MainMenu", host.screenName());
            assertNull(dialog());
        } finally {
            Analytics.promoRules.remove(rule);
        }
    }

    /** A rule hides outside its level range, once expired, and once dismissed. */
    @Test
    public void ruleHidesOutsideRangeExpiredOrDismissed() {
        PromoRule rule = new PromoRule("k", "m", null, 0, 0);
        rule.minLevel = 3;
        rule.maxLevel = 5;
        AppContextHolder.currentLevel = 4;
        assertFalse(rule.shouldHide());
        AppContextHolder.currentLevel = 6;
        assertTrue(rule.shouldHide());
        AppContextHolder.currentLevel = 4;
        // One millisecond in the past already counts as expired.
        rule.expiresAt = System.currentTimeMillis() - 1;
        assertTrue(rule.shouldHide());
        // Never expires, so only the dismiss below hides it.
        rule.expiresAt = Long.MAX_VALUE;
        rule.dismiss();
        assertTrue(rule.shouldHide());
        // currentLevel is static; it is put back to 0 for later tests.
        AppContextHolder.currentLevel = 0;
    }

    private static ButtonDialog dialog() {
        Screen screen = GameManager.currentScreen;
        // currentScreen can be null between screens, which reads as no dialog.
        for (int i = 0; screen != null && i < screen.children.size(); i++) {
            if (screen.children.get(i) instanceof ButtonDialog) {
                return (ButtonDialog) screen.children.get(i);
            }
        }
        return null;
    }
}
