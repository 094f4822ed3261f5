/*
 * Exercises store purchases from a booted launcher whose stored values set the fruit count and
 * lives. The helpers chain as follows: openStore switches to view 612 and waits until the shop
 * screen reports ready, openUtilities taps the third category tile, and buy taps an item tile,
 * waits for its overlay and taps the overlay's buybox. The tests then check the wallet, the stored
 * strings and the item prices. The @After method resets the static store state, because the static
 * state persists across tests.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.core.AppStorage;
import app.game.GameConstants;
import app.game.GameMain;
import app.game.MenuNavigationTest;
import app.game.PlayerWallet;
import app.game.ShopManager;
import app.nativead.ButtonDialog;
import app.nativead.GameManager;

import com.taltavik.newgameproject.android.GameHost;
import com.taltavik.newgameproject.android.ShadowGLES20Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The store (view 612) from the launcher: a tile opens its pop-up, the pop-up's Buy spends fruits
 * and applies the item, or asks to buy fruits when they fall short.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Host.class)
public class StoreTest {

    @After
    public void leaveTheStore() {
        // The store's panels, the half-price factor and unflushed writes are statics that outlive
        // the test: the store is left as the game leaves it (onEnter disposes the panels).
        if (GameManager.currentScreen instanceof ShopScreen) {
            GameManager.currentScreen.onEnter();
        }
        // A bought half-price item leaves this factor changed; theHalfPriceItemHalvesLaterPrices
        // sees item 18 drop from 1050 to 525.
        ShopManager.StoreItem.priceFactor = 1f;
        // Unflushed writes would otherwise carry this test's fruit counts into the next test.
        AppStorage.cache.clear();
    }

    /**
     * Polls up to 100 times, 5 frames each, for a ready ShopScreen, then runs 30 more frames. If
     * the screen never switches, the final cast throws.
     */
    static ShopScreen openStore(GameHost host) {
        GameMain.switchViewWithAd(612);
        // The store builds its panels on a worker thread.
        for (int i = 0; i < 100 && !(GameManager.currentScreen instanceof ShopScreen && ((ShopScreen) GameManager.currentScreen).ready); i++) {
            host.frames(5);
        }
        host.frames(30);
        return (ShopScreen) GameManager.currentScreen;
    }

    static void tapTile(GameHost host, StoreItemView tile) {
        // The box's on-screen point serves as the tap position; null means the tile is not shown.
        int[] at = MenuNavigationTest.find(tile.box, "boundingbox");
        assertNotNull("tile " + tile.getId() + " on screen", at);
        host.tap(at[0], at[1]);
    }

    static UtilitiesScreen openUtilities(GameHost host, ShopScreen store) {
        // Index 2 is the category whose panel is the UtilitiesScreen, as the next assert checks.
        tapTile(host, (StoreItemView) ShopScreen.categoryButtons[2]);
        host.frames(60);
        assertTrue(ShopScreen.currentPanel instanceof UtilitiesScreen);
        return (UtilitiesScreen) ShopScreen.currentPanel;
    }

    /**
     * A linear search by id that returns null when there is no match. The callers pass the result
     * straight to buy.
     */
    static StoreItemView tile(StoreItemView[] tiles, int id) {
        for (StoreItemView tile : tiles) {
            if (tile.getId() == id) {
                return tile;
            }
        }
        return null;
    }

    /** Taps the tile, waits for its pop-up and taps the pop-up's Buy. */
    static void buy(GameHost host, ShopScreen store, StoreItemView tile) {
        tapTile(host, tile);
        // Waits up to 60 × 2 frames for the tile's pop-up overlay to appear.
        for (int i = 0; i < 60 && store.overlay == null; i++) {
            host.frames(2);
        }
        assertNotNull("pop-up of " + tile.getId(), store.overlay);
        host.frames(30);
        int[] buy = MenuNavigationTest.find(store.overlay.ui, "buybox");
        assertNotNull(buy);
        host.tap(buy[0], buy[1]);
        // Leaves 60 frames for the purchase to apply before the callers check the wallet.
        host.frames(60);
    }

    @Test
    public void buyingAnExtraLifeSpendsItsPriceAndAddsTheLife() {
        GameHost host = MenuNavigationTest.boot("STORE_FRUIT_COUNT", "5000", GameConstants.playerLifeKey, "3");
        ShopScreen store = openStore(host);
        UtilitiesScreen utilities = openUtilities(host, store);
        // 100 fruits, times the store's price scale 6.
        assertEquals(600, ShopManager.getItem(17).getNextPrice());
        // 5000 − 600 = 4400 fruits remain, and lives go from 3 to 4.
        buy(host, store, tile(utilities.items, 17));
        assertEquals(4400, PlayerWallet.getFruitCount());
        assertEquals("4400", AppStorage.getString("STORE_FRUIT_COUNT"));
        assertEquals("4", AppStorage.getString(GameConstants.playerLifeKey));
        // A successful purchase closes the pop-up.
        assertNull(store.overlay);
    }

    @Test
    public void tooFewFruitsAskToBuyFruitsAndSpendNothing() {
        // 100 fruits fall short of the item's 600 price.
        GameHost host = MenuNavigationTest.boot("STORE_FRUIT_COUNT", "100");
        ShopScreen store = openStore(host);
        UtilitiesScreen utilities = openUtilities(host, store);
        buy(host, store, tile(utilities.items, 17));
        ButtonDialog buyFruits = MenuNavigationTest.dialog();
        assertNotNull(buyFruits);
        assertEquals(102, buyFruits.frameCount);
        assertEquals(100, PlayerWallet.getFruitCount());
        // The refused purchase leaves item 17's tier at -1.
        assertEquals(-1, ShopManager.getItem(17).getTier());
        // Yes opens the fruit packs.
        MenuNavigationTest.press(host, buyFruits, 0);
        assertTrue(ShopScreen.currentPanel instanceof FruitPackScreen);
    }

    @Test
    public void theHalfPriceItemHalvesLaterPrices() {
        GameHost host = MenuNavigationTest.boot("STORE_FRUIT_COUNT", "100000");
        ShopScreen store = openStore(host);
        UtilitiesScreen utilities = openUtilities(host, store);
        assertEquals(1050, ShopManager.getItem(18).getNextPrice());
        // Item 25 costs 60,000 here, so 40,000 fruits remain.
        buy(host, store, tile(utilities.items, 25));
        assertEquals(100000 - 60000, PlayerWallet.getFruitCount());
        assertEquals("0", AppStorage.getString("STORE_ITEM_25"));
        // The half-price item halves item 18's later price: 1050 × 0.5 = 525.
        assertEquals(525, ShopManager.getItem(18).getNextPrice());
    }
}
