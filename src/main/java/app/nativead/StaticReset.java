/*
 * Returns the game's static state to initial values in one fixed sequence of calls. It
 * reinitializes locale, storage, sprites and sound slots, sets cached fonts, atlases, skeleton
 * data and load-state lists to null, and asks each game class in turn to clear its counters,
 * assets and flags. resetExtra runs partway through the sequence and has an empty body.
 */
package app.nativead;

/**
 * Resets static state across the game.
 */
@SuppressWarnings("ALL")
public class StaticReset {

    public static void resetAll() {
        app.text.LocaleManager.initialize();
        app.screens.ShopScreen.storeFont = null;
        app.store.purchase.BaseScreen.currentBox = null;
        // LoadState is disabled before its listener, disposable and audio-task lists are set to
        // null.
        LoadState.enabled = false;
        LoadState.listeners = null;
        LoadState.disposables = null;
        LoadState.audioTasks = null;
        DialogAssets.dispose();
        app.game.MathUtil.clear();
        app.store.purchase.StorePurchaseScreen.skeletonAtlas = null;
        app.store.purchase.StorePurchaseScreen.skeletonData = null;
        app.core.GameApp.resetFlags();
        app.core.AppStorage.initialize();
        app.core.Sprite.init();
        app.core.SoundClip.resetCount();
        app.core.SoundEffect.initSlots();
        app.core.Log.resetLevels();
        GameManager.reset();
        AdSession.reset();
        resetExtra();
        app.game.GameMain.resetCounters();
        app.game.Collectible.resetInvisible();
        app.game.GameScreen.resetScale();
        app.game.Assets.clearAllAssets();
        app.game.Runner2.resetStatics();
        app.game.Walker.resetStatics();
        app.game.Pet.waiting = false;
        app.game.Boss.resetStatics();
        app.game.Pickup.resetHelpShown();
        app.game.MenuList.reset();
        app.game.TextLabel.reset();
        app.game.Disposer.clearFlag();
        app.game.GameMain.resetState();
        app.game.FruitHud.release();
        app.game.WeaponHud.release();
        app.game.EntityManager.reset();
        app.game.Magnet.deactivate();
        app.game.PlayerWallet.reset();
        app.game.ShopPurchases.resetCounters();
        app.game.RandomTvEntity.resetAdState();
        app.game.Collectible.resetStats();
        app.game.SoundManager.resetSounds();
        app.game.ShopManager.reset();
        app.game.TileMap.reset();
        app.game.EpisodeSelectScreen.clearSharedImage();
        app.game.GameScreen.resetStatics();
        app.game.LevelSelectView.resetCosts();
        app.game.LevelSelectScreen.resetCosts();
        app.game.WorldSelectScreen.resetCosts();
    }

    /**
     * Empty body, so the call inside resetAll changes nothing.
     */
    public static void resetExtra() {}
}
