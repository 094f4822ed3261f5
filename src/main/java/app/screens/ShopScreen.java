/*
 * Runs the in-game store: a category menu of four buttons (three in debug mode) opens per-category
 * panels, and an overlay can sit above either. The constructor starts loading on
 * GameMain.threadPool, and until ready is true the update and input methods return early while
 * renderScreen shows a waiting message with animated dots. Once ready, every pointer event goes to
 * the overlay first, then to the open panel (currentPanel), then to the menu's drag-scrolling
 * swipePanel. Panels, buttons and sprites are static fields shared with the panel classes;
 * setPanel switches between them and rebuilds focus targets, and onEnter disposes and nulls them.
 * While GameMain.returningToMenu is set, update slides the chosen character sprite off screen and
 * then calls goHome.
 */
package app.screens;

import app.core.KeyedStore;
import app.core.Log;
import app.core.MessageFilter;
import app.core.PlatformService;
import app.core.SoundEffect;
import app.core.SpineAnimation;
import app.core.ValueListener;
import app.game.Assets;
import app.game.Disposer;
import app.game.GameConstants;
import app.game.GameMain;
import app.game.PlayerWallet;
import app.game.Runner2;
import app.game.ShopManager;
import app.game.TargetManager;
import app.game.Timer;
import app.nativead.ActionButton;
import app.nativead.DialogAssets;
import app.nativead.GameManager;
import app.nativead.LoadState;
import app.nativead.Screen;
import app.nativead.Sprite;
import app.nativead.SpriteFont;
import app.store.purchase.StorePurchaseScreen;
import app.text.LocaleManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

import java.io.IOException;

public class ShopScreen extends Screen implements ValueListener, MessageFilter
{
    /**
     * A CharacterScreen with id -1 that only tracks the finger dragging the category row; its
     * pointer is -999 while no finger holds it, and every input method checks that value.
     */
    public static BaseScreen          swipePanel;
    /**
     * Holds three buttons in debug mode and four otherwise. Index order matters: syncToggles reads
     * indexes 0 to 2, and applyPanelLayout focuses index 0.
     */
    public static ActionButton[]      categoryButtons;
    public static Sprite              backButton;
    public static Sprite              removeAdsButton;
    /**
     * Set by the constructor and cleared in onEnter; setPanel and setOverlay do nothing with it
     * while it is null.
     */
    public static ShopScreen          instance;

    public int lastSelectedId;
    public int frameCounter;
    public int dragTicks;
    /**
     * Ticks every 0.2 seconds and drives waitingDots on the waiting screen; the constructor starts
     * it so the dots move while loading.
     */
    public Timer   frameTimer;
    /**
     * Root-bone x given to the sliding character sprite in update; it grows by 3 to 5 per update
     * and onEnter resets it to 0.
     */
    public int dragDistance;

    public static SpineAnimation classicSprite;
    public static SpineAnimation girlSprite;
    public static SpineAnimation roboSprite;
    public static SpineAnimation bladeSprite;
    public static SpineAnimation santaSprite;
    public static SpriteFont     storeFont;
    public static SoundEffect    textRenderer;
    public static app.core.Sprite       bananaImage;
    public static app.core.Sprite       fruitPlusImage;
    public static app.core.Sprite       fruitPlusBarImage;
    /**
     * Ids listed as keys here are never sellable, whatever their availability (see
     * isSellableItem).
     */
    public static KeyedStore<Integer, Integer>    excludedIds;
    public static app.core.Sprite       backgroundImage;
    public static app.core.Sprite       waitingImage;
    public static Sprite      leftArrowButton;
    public static Sprite      rightArrowButton;
    /**
     * Set while a scroll arrow is held (onScroll) and cleared on release (onResize); update then
     * moves scrollOffset by 10 per update.
     */
    public static boolean     scrollingLeft;
    public static boolean     scrollingRight;
    public static int         scrollOffset;
    public SpineAnimation    spriteSlot1;
    public SpineAnimation    spriteSlot2;
    public SpineAnimation    spriteSlot3;
    public SpineAnimation    spriteSlot4;
    public SpineAnimation    spriteSlot5;
    public SpineAnimation    spriteSlot6;
    public SpineAnimation    shopSprite;
    public app.core.Sprite            backImage;
    public app.core.Sprite            charactersCategoryImage;
    public app.core.Sprite            powerUpsCategoryImage;
    public app.core.Sprite            utilitiesCategoryImage;
    public app.core.Sprite            fruitPacksCategoryImage;
    public static TextureAtlas shopAtlas;
    public static SkeletonData shopSkeleton;
    public static TextureAtlas paletteAtlas;
    public static SkeletonData paletteSkeleton;
    /**
     * Null while the category menu is shown; otherwise the panel that takes input and rendering.
     */
    public static BaseScreen          currentPanel;
    public static BaseScreen          charactersPanel;
    public static BaseScreen          powerUpsPanel;
    public static BaseScreen          secondaryPanelA;
    public static BaseScreen          secondaryPanelB;
    public static BaseScreen          utilitiesPanel;
    public static BaseScreen          fruitPacksPanel;
    /**
     * When non-null, it takes pointer input before the panel or the menu, and it is drawn above
     * both.
     */
    public app.store.purchase.BaseScreen              overlay;
    public final static int       comingStateId;
    public final static int       defaultStateId;
    public final static int       defaultAltStateId;
    public final static int       goingStateId;
    /**
     * Holds three names plus a trailing null; "default2" is hashed in the static block but is not
     * in this array.
     */
    public final static String[]  stateNames;
    public Bone              charactersBone;
    public Bone              powerUpsBone;
    public Bone              utilitiesBone;
    public Bone              fruitPacksBone;
    /**
     * Gate for update, input and rendering: while false, those methods return early and
     * renderScreen draws only the waiting screen.
     */
    public boolean           ready;
    /**
     * Counts from 0 to 3 and then wraps to 0; it sets how many " ." pairs follow the waiting text.
     */
    public int               waitingDots;
    /**
     * Set by the back button or onLeave and read on the next update, which clears it and leaves
     * the store. This keeps the view switch out of the input callbacks.
     */
    public boolean           exitRequested;

    public ShopScreen() {
        super("ViewStore");
        this.lastSelectedId = -999;
        this.frameCounter = 0;
        this.dragTicks = 0;
        this.frameTimer = new Timer(0.2f);
        this.dragDistance = 0;
        this.frameTimer.start();
        // Only the reference is dropped here; onEnter is where that atlas is actually disposed.
        StorePurchaseScreen.skeletonAtlas = null;
        
        frameCount = 612;
        GameConstants.b();
        this.exitRequested = false;
        // Loaded on this thread before the loader is submitted, because the waiting screen draws
        // it while ready is still false.
        ShopScreen.backgroundImage = new app.core.Sprite("images/storeScreen/background.png");
        ShopScreen.instance = this;
        // The rest of the setup runs on the thread pool with this screen as its argument. instance
        // is assigned first, so static helpers can reach the screen during loading.
        GameMain.threadPool.submit(new LevelSelectLoader(this));
    }

    // Static entry points to the setup steps of a given screen.
    public static void initPanelsOf(final ShopScreen screen) {
        screen.initPanels();
    }

    public static void loadCategoryImagesOf(final ShopScreen screen) {
        screen.loadCategoryImages();
    }

    public static app.core.Sprite backImageOf(final ShopScreen screen) {
        return screen.backImage;
    }

    public static void createSpritesOf(final ShopScreen screen) {
        screen.createSprites();
    }

    public static void loadBonesOf(final ShopScreen screen) {
        screen.loadBones();
    }

    public static void buildCategoryButtonsOf(final ShopScreen screen) {
        screen.buildCategoryButtons();
    }

    public static void initCharacterSpritesOf(final ShopScreen screen) {
        screen.initCharacterSprites();
    }

    /**
     * Store assets are loaded before any panel is built. The panel ids 1, 2, 5 and 6 pair with the
     * button ids -1, -2, -5 and -6 that rejects maps back to these same fields.
     */
    public final void initPanels() {
        Assets.loadStoreAssets();
        ShopScreen.charactersPanel = new CharacterScreen(1, this);
        ShopScreen.swipePanel = new CharacterScreen(-1, this);
        // -999 marks that no finger holds the swipe row, so the first touch on the menu can claim
        // it in onScroll.
        ShopScreen.swipePanel.pointer = -999;
        ShopScreen.powerUpsPanel = new PowerUpScreen(2, this);
        ShopScreen.utilitiesPanel = new UtilitiesScreen(5, this);
        // The fruit packs panel is left null in debug mode, matching the three-button layout that
        // omits its button.
        if (!GameMain.debugMode) {
            ShopScreen.fruitPacksPanel = new FruitPackScreen(6, this);
        }
    }

    public final void loadCategoryImages() {
        this.backImage = new app.core.Sprite("images/back.png");
        this.charactersCategoryImage = new app.core.Sprite("images/products/category/Characters.png");
        this.powerUpsCategoryImage = new app.core.Sprite("images/products/category/powerUps.png");
        this.utilitiesCategoryImage = new app.core.Sprite("images/products/category/Utilities.png");
        this.fruitPacksCategoryImage = new app.core.Sprite("images/products/category/FruitsPacks.png");
    }

    public static void loadAllAtlases() {
        loadStoreAtlases();
    }

    public static void loadPaletteSkeleton() {
        // Reloaded on every call, unlike the shop skeleton, and scaled to 1.15 of the exported
        // size.
        ShopScreen.paletteAtlas = Assets.loadAtlas("images/storeScreen/palette/skeleton" + ".atlas");
        final SkeletonJson skeletonJson = new SkeletonJson(ShopScreen.paletteAtlas);
        skeletonJson.setScale(1.15f);
        ShopScreen.paletteSkeleton = skeletonJson.readSkeletonData(Gdx.files.internal("images/storeScreen/palette/skeleton" + ".json"));
    }

    /**
     * The null check on shopAtlas makes this a one-time load until onEnter nulls the field again.
     */
    public static void loadShopSkeleton() {
        if (ShopScreen.shopAtlas == null) {
            ShopScreen.shopAtlas = Assets.loadAtlas("images/storeScreen/shop/skeleton" + ".atlas");
            // The skeleton is read through paletteAtlas, so loadPaletteSkeleton has to run first,
            // as it does in loadStoreAtlases.
            final SkeletonJson skeletonJson = new SkeletonJson(ShopScreen.paletteAtlas);
            skeletonJson.setScale(1.0f);
            ShopScreen.shopSkeleton = skeletonJson.readSkeletonData(Gdx.files.internal("images/storeScreen/shop/skeleton" + ".json"));
        }
    }

    public static void loadStoreAtlases() {
        loadPaletteSkeleton();
        loadShopSkeleton();
    }

    /**
     * shopSprite must already exist; each bone marks where one category button sits inside the
     * shop skeleton.
     */
    public final void loadBones() {
        this.charactersBone = this.shopSprite.skeleton.findBone("characters");
        this.powerUpsBone = this.shopSprite.skeleton.findBone("powerUps");
        this.utilitiesBone = this.shopSprite.skeleton.findBone("utilities");
        this.fruitPacksBone = this.shopSprite.skeleton.findBone("fruitPacks");
    }

    /**
     * Each button sits at bone x plus skeleton x, and at skeleton y minus bone y, which flips the
     * bone's y axis. For example, a bone at (120, 40) in a skeleton at (300, 500) puts the button
     * at (420, 460).
     */
    public final void buildCategoryButtons() {
        // The negative ids are the cases rejects uses to choose which panel to open.
        final StoreItemView charactersButton = StoreItemView.create(-1, this.charactersBone.getX() + this.shopSprite.skeleton.getX(), -this.charactersBone.getY() + this.shopSprite.skeleton.getY(), null, this.charactersCategoryImage, null, "Characters");
        final StoreItemView powerUpsButton = StoreItemView.create(-2, this.powerUpsBone.getX() + this.shopSprite.skeleton.getX(), -this.powerUpsBone.getY() + this.shopSprite.skeleton.getY(), null, this.powerUpsCategoryImage, null, "Power Ups");
        final StoreItemView utilitiesButton = StoreItemView.create(-5, this.utilitiesBone.getX() + this.shopSprite.skeleton.getX(), -this.utilitiesBone.getY() + this.shopSprite.skeleton.getY(), null, this.utilitiesCategoryImage, null, "Utilities");
        final StoreItemView fruitPacksButton = StoreItemView.create(-6, this.fruitPacksBone.getX() + this.shopSprite.skeleton.getX(), -this.fruitPacksBone.getY() + this.shopSprite.skeleton.getY(), null, this.fruitPacksCategoryImage, null, "Fruit Packs");
        charactersButton.setListener(this);
        powerUpsButton.setListener(this);
        utilitiesButton.setListener(this);
        fruitPacksButton.setListener(this);
        charactersButton.iconOffset.y = 50.0f;
        powerUpsButton.iconOffset.y = 40.0f;
        utilitiesButton.iconOffset.y = 40.0f;
        fruitPacksButton.iconOffset.y = 40.0f;
        // Characters and fruit packs get depth 10, while power ups and utilities get 100.
        charactersButton.depth = 10.0f;
        powerUpsButton.depth = 100.0f;
        utilitiesButton.depth = 100.0f;
        fruitPacksButton.depth = 10.0f;
        charactersButton.actionName = "character";
        powerUpsButton.actionName = "power";
        utilitiesButton.actionName = "utilities";
        fruitPacksButton.actionName = "fruitPacks";
        if (GameMain.debugMode) {
            ShopScreen.categoryButtons = new ActionButton[] { charactersButton, powerUpsButton, utilitiesButton };
        }
        else {
            ShopScreen.categoryButtons = new ActionButton[] { charactersButton, powerUpsButton, utilitiesButton, fruitPacksButton };
        }
        // Positions are settled only after the array is final, so layoutItems sees three or four
        // buttons depending on debug mode.
        BaseScreen.layoutItems(ShopScreen.categoryButtons);
    }

    /**
     * All six slots share the palette atlas and skeleton, so loadPaletteSkeleton must have run
     * before this.
     */
    public final void createSprites() {
        this.spriteSlot1 = new SpineAnimation(this, ShopScreen.paletteAtlas, ShopScreen.paletteSkeleton);
        this.spriteSlot2 = new SpineAnimation(this, ShopScreen.paletteAtlas, ShopScreen.paletteSkeleton);
        this.spriteSlot3 = new SpineAnimation(this, ShopScreen.paletteAtlas, ShopScreen.paletteSkeleton);
        this.spriteSlot6 = new SpineAnimation(this, ShopScreen.paletteAtlas, ShopScreen.paletteSkeleton);
        this.spriteSlot4 = new SpineAnimation(this, ShopScreen.paletteAtlas, ShopScreen.paletteSkeleton);
        this.spriteSlot5 = new SpineAnimation(this, ShopScreen.paletteAtlas, ShopScreen.paletteSkeleton);
    }

    /**
     * Copies each panel's key state into the pressed flag of the matching button. Only indexes 0
     * to 2 are touched, since those exist in both layouts; the fruit packs button at index 3 is
     * not synced.
     */
    public final void syncToggles() {
        if (ShopScreen.charactersPanel.isPowerUpKeyDown()) {
            ShopScreen.categoryButtons[0].pressed = true;
        }
        else {
            ShopScreen.categoryButtons[0].pressed = false;
        }
        if (ShopScreen.powerUpsPanel.isPowerUpKeyDown()) {
            ShopScreen.categoryButtons[1].pressed = true;
        }
        else {
            ShopScreen.categoryButtons[1].pressed = false;
        }
        if (ShopScreen.utilitiesPanel.isPowerUpKeyDown()) {
            ShopScreen.categoryButtons[2].pressed = true;
        }
        else {
            ShopScreen.categoryButtons[2].pressed = false;
        }
    }

    /**
     * Leaves the store with GameMain.pendingBonus as the target view. update calls this once the
     * sliding character has passed the right edge.
     */
    public final void goHome() {
        GameMain.switchViewWithAd(GameMain.pendingBonus);
    }

    static {
        comingStateId = PlatformService.hashAndStore("coming");
        defaultStateId = PlatformService.hashAndStore("default");
        defaultAltStateId = PlatformService.hashAndStore("default2");
        goingStateId = PlatformService.hashAndStore("going");
        stateNames = new String[] { "coming", "default", "going", null };
    }

    /**
     * Runs once per frame. A pending exit is handled before anything else, and the button toggles
     * are synced before the overlay and the panel act, so they see the current pressed state.
     */
    @Override
    public void update() {
        if (!this.ready) {
            return;
        }
        if (this.exitRequested) {
            this.exitRequested = false;
            GameMain.switchViewWithAd(601);
            return;
        }
        this.syncToggles();
        if (this.overlay != null) {
            this.overlay.act();
        }
        if (ShopScreen.currentPanel != null) {
            ShopScreen.currentPanel.update();
            if (GameMain.returningToMenu) {
                // Slide the chosen character off screen, then leave the store.
                if (CharacterScreen.buyPressed) {
                    ShopScreen.bladeSprite.skeleton.getRootBone().setX(this.dragDistance);
                    this.dragDistance += 4;
                    if (ShopScreen.bladeSprite.skeleton.getRootBone().getX() > GameManager.screenWidth) {
                        this.goHome();
                    }
                }
                else if (CharacterScreen.leftArrowPressed) {
                    ShopScreen.girlSprite.skeleton.getRootBone().setX(this.dragDistance);
                    this.dragDistance += 4;
                    if (ShopScreen.girlSprite.skeleton.getRootBone().getX() > GameManager.screenWidth) {
                        this.goHome();
                    }
                }
                else if (CharacterScreen.scrollingLeft) {
                    ShopScreen.roboSprite.skeleton.getRootBone().setX(this.dragDistance);
                    this.dragDistance += 4;
                    if (ShopScreen.roboSprite.skeleton.getRootBone().getX() > GameManager.screenWidth) {
                        this.goHome();
                    }
                }
                else if (CharacterScreen.rightArrowPressed) {
                    ShopScreen.classicSprite.skeleton.getRootBone().setX(this.dragDistance);
                    this.dragDistance += 5;
                    if (ShopScreen.classicSprite.skeleton.getRootBone().getX() > GameManager.screenWidth) {
                        this.goHome();
                    }
                }
                else if (CharacterScreen.scrollingRight) {
                    ShopScreen.santaSprite.skeleton.getRootBone().setX(this.dragDistance);
                    this.dragDistance += 3;
                    if (ShopScreen.santaSprite.skeleton.getRootBone().getX() > GameManager.screenWidth) {
                        this.goHome();
                    }
                }
            }
        }
        else {
            // Menu mode. While an arrow is held and input is not paused, scrollOffset moves 10 per
            // update and is fed to onPointerMove as if the swipe pointer had dragged there.
            this.shopSprite.update();
            if (ShopScreen.scrollingLeft && !TargetManager.isPaused()) {
                ShopScreen.scrollOffset += 10;
                this.onPointerMove(ShopScreen.swipePanel.pointer, ShopScreen.scrollOffset, 0);
            }
            else if (ShopScreen.scrollingRight && !TargetManager.isPaused()) {
                ShopScreen.scrollOffset -= 10;
                this.onPointerMove(ShopScreen.swipePanel.pointer, ShopScreen.scrollOffset, 0);
            }
            // onPress runs on every button each update while the menu is shown.
            for (final ActionButton button : ShopScreen.categoryButtons) {
                button.onPress();
            }
        }
        // When no finger holds the row (pointer -999), clampScroll eases the buttons back into
        // range by a factor of 0.1 per update.
        if (!TargetManager.isPaused()) {
            if (ShopScreen.swipePanel != null && ShopScreen.swipePanel.pointer == -999) {
                ShopScreen.swipePanel.clampScroll(ShopScreen.categoryButtons, 0.1f);
            }
        }
        else {
            // While paused in debug mode with no finger down, the static clampScrollOffset with
            // 100 is used instead. Any exception from either clamp is swallowed here.
            try {
                if (ShopScreen.swipePanel != null) {
                    if (ShopScreen.swipePanel.pointer == -999 && GameMain.debugMode) {
                        BaseScreen.clampScrollOffset(100, ShopScreen.categoryButtons, 0.1f);
                    }
                    else {
                        ShopScreen.swipePanel.clampScroll(ShopScreen.categoryButtons, 0.1f);
                    }
                }
            }
            catch (Exception ex) {}
        }
    }

    /**
     * Resets each button to action 0 and presses it. The panel layout is rebuilt inside the loop,
     * once per button, so the final layout is the one made after the last button.
     */
    public void refreshWidgets() {
        for (final ActionButton button : ShopScreen.categoryButtons) {
            button.selectAction(0);
            button.onPress();
            this.applyCurrentPanel();
        }
    }

    public void applyCurrentPanel() {
        applyPanelLayout(ShopScreen.currentPanel);
    }

    /**
     * Rebuilds the focus targets from scratch: first the back button at half width and the
     * remove-ads button (both passed false), then the category buttons from last to first (passed
     * true), and finally focus is centered on button 0. categoryButtons must be non-empty.
     */
    public static void applyPanelLayout(final BaseScreen panel) {
        TargetManager.clearTargets();
        ShopScreen.backButton.setScaleX(0.5f);
        TargetManager.addTargetAndSelect(ShopScreen.backButton, false);
        TargetManager.addTargetAndSelect(ShopScreen.removeAdsButton, false);
        for (int i = ShopScreen.categoryButtons.length - 1; i >= 0; --i) {
            TargetManager.addTargetAndSelect(ShopScreen.categoryButtons[i], true);
        }
        TargetManager.selectAndCenter(ShopScreen.categoryButtons[0]);
    }

    /**
     * LoadState.enabled stays false if loading throws. Assets load only once, while storeFont is
     * null.
     */
    public static void loadFontsAndImages() {
        try {
            LoadState.enabled = false;
            if (ShopScreen.storeFont == null) {
                ShopScreen.storeFont = new SpriteFont("images/storeScreen/font/storeFont1");
                ShopScreen.bananaImage = new app.core.Sprite("images/powerups/fruit/banana.png");
                ShopScreen.fruitPlusImage = new app.core.Sprite("images/products/fruitplus");
                ShopScreen.fruitPlusBarImage = new app.core.Sprite("images/products/fruitplus_bar");
            }
            LoadState.enabled = true;
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Six fixed ids count as special. For any other id, the item's purchase flag decides, and
     * ShopManager.getItem is only called when the id is not one of those six.
     */
    public static boolean isSpecialItem(final int id) {
        return id == 201 || id == 207 || id == 208 || id == 209 || id == 202 || id == 206 || ShopManager.getItem(id).hasPurchaseFlag();
    }

    /**
     * An item is sellable only if its availability is 0, its id is not a key in excludedIds, and
     * it is not special. For example, id 201 with availability 0 and no exclusion still returns
     * false, because it is special.
     */
    public static boolean isSellableItem(final int id) {
        return ShopManager.getAvailability(id) == 0 && !ShopScreen.excludedIds.containsKey(id) && !isSpecialItem(id);
    }

    public final void initCharacterSprites() {
        ShopScreen.classicSprite = this.createCharacterSprite(Runner2.Outfit.CLASSIC);
        ShopScreen.bladeSprite = this.createCharacterSprite(Runner2.Outfit.BLADE);
        ShopScreen.roboSprite = this.createCharacterSprite(Runner2.Outfit.ROBO);
        ShopScreen.santaSprite = this.createCharacterSprite(Runner2.Outfit.SANTA);
        ShopScreen.girlSprite = this.createCharacterSprite(Runner2.Outfit.GIRL);
    }

    /**
     * The atlas and json share one path stem from Assets, and the skeleton is scaled to 0.08. Each
     * call loads a new atlas.
     */
    public final SpineAnimation createCharacterSprite(final Runner2.Outfit outfit) {
        final String path = Assets.playerSkeletonPath(outfit);
        final TextureAtlas atlas = Assets.loadAtlas(path + ".atlas");
        final SkeletonJson skeletonJson = new SkeletonJson(atlas);
        skeletonJson.setScale(0.08f);
        final SkeletonData skeleton = skeletonJson.readSkeletonData(Gdx.files.internal(path + ".json"));
        return new SpineAnimation(this, atlas, skeleton);
    }

    /**
     * The label is always the player's fruit count, whatever image is passed. The icon is drawn at
     * x + 0.2w and y - 1.5h, and the text is centered at x + 4.8w, y - 1.3h, where w and h are the
     * image size. For example, a 20x20 image at (512, 72) puts the icon at (516, 42) and the text
     * center at (612, 46).
     */
    public static void drawImageWithLabel(final PolygonSpriteBatch g, final SpriteFont font, final app.core.Sprite image, final float x, final float y, final float fontScale, final float iconScale) {
        final String text = "" + PlayerWallet.getFruitCount();
        app.core.Sprite.drawSpriteRotated(g, image, x + image.getWidth() * 0.2f, y - image.getHeight() * 1.5f, 0.0f, 0.0f, 0.0f, iconScale, iconScale);
        font.drawTextScaled(text, g, x + image.getWidth() * 4.8f - font.measure(text) / 2, y - image.getHeight() * 1.3f, 255, 255, 255, 255, fontScale);
    }

    /**
     * The focus layout is rebuilt first, then the old panel is paused and the new one shown.
     * Passing null returns to the menu and refreshes the buttons instead. currentPanel changes
     * last, and choosing the current panel again pauses it and then shows it.
     */
    public static void setPanel(final BaseScreen panel) {
        applyPanelLayout(panel);
        if (ShopScreen.currentPanel != null) {
            ShopScreen.currentPanel.pause();
        }
        if (panel != null) {
            panel.show();
        }
        else if (ShopScreen.instance != null) {
            ShopScreen.instance.refreshWidgets();
        }
        ShopScreen.currentPanel = panel;
    }

    /**
     * Passing null removes the overlay, so input and rendering fall back to the panel or the menu.
     */
    public static void setOverlay(final app.store.purchase.BaseScreen overlay) {
        if (ShopScreen.instance != null) {
            ShopScreen.instance.overlay = overlay;
        }
    }

    /**
     * Both branches of the condition route the same way: overlay first, then the open panel, then
     * the swipe row, but only if this pointer is the one the row captured.
     */
    @Override
    public void onPointerMove(final int pointer, final int x, final int y) {
        if (!this.ready) {
            return;
        }
        if (!ShopScreen.scrollingLeft && !ShopScreen.scrollingRight || TargetManager.isPaused()) {
            if (this.overlay != null) {
                this.overlay.handleRangeEvent(pointer, x, y);
            }
            else if (ShopScreen.currentPanel != null) {
                ShopScreen.currentPanel.onDrag(pointer, x, y);
            }
            else if (ShopScreen.swipePanel.pointer == pointer) {
                ShopScreen.swipePanel.scrollItems(x, y, ShopScreen.categoryButtons);
            }
        }
        else if (this.overlay != null) {
            this.overlay.handleRangeEvent(pointer, x, y);
        }
        else if (ShopScreen.currentPanel != null) {
            ShopScreen.currentPanel.onDrag(pointer, x, y);
        }
        else if (ShopScreen.swipePanel.pointer == pointer) {
            ShopScreen.swipePanel.scrollItems(x, y, ShopScreen.categoryButtons);
        }
    }

    /**
     * Works as the touch-down handler. A touch on an arrow starts continuous scrolling and shows
     * the arrow's pressed frame (frame 1). During a character slide-off, all further handling is
     * skipped.
     */
    @Override
    public void onScroll(final int pointer, final int x, final int y) {
        if (!this.ready) {
            return;
        }
        if (ShopScreen.leftArrowButton.contains(x, y) && !TargetManager.isPaused()) {
            ShopScreen.scrollingLeft = true;
            ShopScreen.leftArrowButton.frameIndex = 1;
        }
        else if (ShopScreen.rightArrowButton.contains(x, y) && !TargetManager.isPaused()) {
            ShopScreen.scrollingRight = true;
            ShopScreen.rightArrowButton.frameIndex = 1;
        }
        if (GameMain.returningToMenu) {
            if (CharacterScreen.buyPressed || CharacterScreen.leftArrowPressed || CharacterScreen.scrollingLeft || CharacterScreen.scrollingRight || CharacterScreen.rightArrowPressed) {
                return;
            }
        }
        if (this.overlay != null) {
            this.overlay.handlePointerUp(pointer, x, y);
        }
        else if (ShopScreen.currentPanel != null) {
            ShopScreen.currentPanel.onTouchDown(pointer, x, y);
        }
        else if (ShopScreen.swipePanel.pointer == -999) {
            ShopScreen.swipePanel.pointer = pointer;
            ShopScreen.swipePanel.lastTouchX = x;
            ShopScreen.swipePanel.dragDistance = 0;
        }
    }

    /**
     * A dialog result with id 102 and button 0 ends the character-selection mode and opens the
     * fruit packs panel.
     */
    @Override
    public void onPointerUp(final int button, final int dialogId) {
        if (!this.ready) {
            return;
        }
        if (dialogId == 102 && button == 0) {
            GameMain.returningToMenu = false;
            setPanel(ShopScreen.fruitPacksPanel);
        }
    }

    /**
     * Opens the panel that matches a category button id; unknown ids change nothing. It always
     * returns true.
     */
    @Override
    public boolean rejects(final Sprite target) {
        Log.log("Clicked " + target.toString());
        switch (target.getId()) {
            case -1: {
                setPanel(ShopScreen.charactersPanel);
                break;
            }
            case -2: {
                setPanel(ShopScreen.powerUpsPanel);
                break;
            }
            case -3: {
                setPanel(ShopScreen.secondaryPanelA);
                break;
            }
            case -4: {
                setPanel(ShopScreen.secondaryPanelB);
                break;
            }
            case -5: {
                setPanel(ShopScreen.utilitiesPanel);
                break;
            }
            case -6: {
                setPanel(ShopScreen.fruitPacksPanel);
                break;
            }
        }
        return true;
    }

    @Override
    public boolean accepts(final Sprite target) {
        return false;
    }

    @Override
    public void onEvent(final int eventType, final float amount, final String label) {
    }

    @Override
    public void onPointerDown(final int pointer, final int x) {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onMessage(final String message) {
    }

    @Override
    public void onKeyDown(final int keycode) {
    }

    @Override
    public void onKeyUp(final int keycode) {
    }

    @Override
    public void onCommand(final String msg) {
    }

    /**
     * Works as the touch-up handler. It is ignored during a character slide-off. Releasing ends
     * arrow scrolling unless input is paused, and it frees the swipe row if this pointer owned it.
     */
    @Override
    public void onResize(final int pointer, final int x, final int y) {
        if (!this.ready) {
            return;
        }
        if (GameMain.returningToMenu) {
            if (CharacterScreen.buyPressed || CharacterScreen.leftArrowPressed || CharacterScreen.scrollingLeft || CharacterScreen.scrollingRight || CharacterScreen.rightArrowPressed) {
                return;
            }
        }
        if (ShopScreen.scrollingLeft || ShopScreen.scrollingRight) {
            if (!TargetManager.isPaused()) {
                ShopScreen.scrollingLeft = false;
                ShopScreen.leftArrowButton.frameIndex = 0;
                ShopScreen.scrollingRight = false;
                ShopScreen.rightArrowButton.frameIndex = 0;
            }
        }
        if (ShopScreen.swipePanel.pointer == pointer) {
            ShopScreen.swipePanel.pointer = -999;
            // A drag longer than 10 is a swipe, not a tap.
            if (ShopScreen.swipePanel.dragDistance > 10) {
                return;
            }
        }
        if (this.overlay != null) {
            this.overlay.handleHitBox(pointer, x, y);
        }
        else if (ShopScreen.currentPanel != null) {
            ShopScreen.currentPanel.onTouchUp(pointer, x, y);
        }
        else {
            // Fruits are saved before the exit flag is set; the view itself changes on the next
            // update.
            if (ShopScreen.backButton != null && ShopScreen.backButton.contains(x, y)) {
                PlayerWallet.saveFruits();
                GameMain.playClickSound();
                this.exitRequested = true;
                return;
            }
            // The remove-ads button opens the fruit packs panel, except in debug mode, where that
            // panel does not exist.
            if (ShopScreen.removeAdsButton != null && ShopScreen.removeAdsButton.contains(x, y) && !GameMain.debugMode) {
                GameMain.playClickSound();
                setPanel(ShopScreen.fruitPacksPanel);
            }
            for (final ActionButton actionButton : ShopScreen.categoryButtons) {
                actionButton.contains(x, y);
            }
        }
    }

    @Override
    public void renderFrame(final PolygonSpriteBatch g, final float animationTime) {
    }

    /**
     * Tears down everything the store loaded: shared atlases, skeleton data, all panels, the
     * character sprites and the background. Nulling the fields lets loadShopSkeleton's null check
     * reload them later. storeFont is kept, so loadFontsAndImages skips its load next time.
     */
    @Override
    public void onEnter() {
        Disposer.disposeSafely(ShopScreen.shopAtlas);
        ShopScreen.shopAtlas = null;
        ShopScreen.shopSkeleton = null;
        Disposer.disposeSafely(ShopScreen.paletteAtlas);
        ShopScreen.paletteAtlas = null;
        ShopScreen.paletteSkeleton = null;
        Disposer.disposeSafely(StorePurchaseScreen.skeletonAtlas);
        StorePurchaseScreen.skeletonAtlas = null;
        StorePurchaseScreen.skeletonData = null;
        Disposer.disposeSafely(BaseScreen.popUpAtlas);
        BaseScreen.popUpAtlas = null;
        BaseScreen.popUpSkeleton = null;
        Disposer.disposeSafely(Assets.storeAtlas);
        Assets.storeAtlas = null;
        Assets.storeSkeleton = null;
        Disposer.disposeOne(ShopScreen.backgroundImage);
        ShopScreen.backgroundImage = null;
        if (ShopScreen.currentPanel != null) {
            ShopScreen.currentPanel.dispose();
        }
        if (ShopScreen.charactersPanel != null) {
            ShopScreen.charactersPanel.dispose();
        }
        if (ShopScreen.powerUpsPanel != null) {
            ShopScreen.powerUpsPanel.dispose();
        }
        if (ShopScreen.secondaryPanelA != null) {
            ShopScreen.secondaryPanelA.dispose();
        }
        if (ShopScreen.secondaryPanelB != null) {
            ShopScreen.secondaryPanelB.dispose();
        }
        if (ShopScreen.utilitiesPanel != null) {
            ShopScreen.utilitiesPanel.dispose();
        }
        if (ShopScreen.fruitPacksPanel != null) {
            ShopScreen.fruitPacksPanel.dispose();
        }
        if (ShopScreen.swipePanel != null) {
            ShopScreen.swipePanel.dispose();
        }
        ShopScreen.swipePanel = null;
        ShopScreen.fruitPacksPanel = null;
        ShopScreen.utilitiesPanel = null;
        ShopScreen.secondaryPanelB = null;
        ShopScreen.secondaryPanelA = null;
        ShopScreen.powerUpsPanel = null;
        ShopScreen.charactersPanel = null;
        ShopScreen.currentPanel = null;
        // With instance null, setPanel and setOverlay stop reaching this screen.
        ShopScreen.instance = null;
        if (ShopScreen.classicSprite != null) {
            ShopScreen.classicSprite.dispose();
        }
        if (ShopScreen.bladeSprite != null) {
            ShopScreen.bladeSprite.dispose();
        }
        if (ShopScreen.girlSprite != null) {
            ShopScreen.girlSprite.dispose();
        }
        if (ShopScreen.roboSprite != null) {
            ShopScreen.roboSprite.dispose();
        }
        if (ShopScreen.santaSprite != null) {
            ShopScreen.santaSprite.dispose();
        }
        ShopScreen.santaSprite = null;
        ShopScreen.roboSprite = null;
        ShopScreen.girlSprite = null;
        ShopScreen.bladeSprite = null;
        ShopScreen.classicSprite = null;
        if (ShopScreen.textRenderer != null) {
            ShopScreen.textRenderer.releaseClip();
        }
        ShopScreen.textRenderer = null;
        // Clearing these flags means the slide-off branches in update and the input guards start
        // from a clean state next time.
        CharacterScreen.scrollingLeft = false;
        CharacterScreen.leftArrowPressed = false;
        CharacterScreen.buyPressed = false;
        CharacterScreen.scrollingRight = false;
        CharacterScreen.rightArrowPressed = false;
        this.dragDistance = 0;
        if (ShopScreen.backButton != null) {
            ShopScreen.backButton.releaseFrames();
        }
    }

    /**
     * With a panel open and no overlay, back collapses that panel's items. On the menu, or with an
     * overlay showing, it requests exit instead, which update handles on its next call.
     */
    @Override
    public void onLeave() {
        if (!this.ready) {
            return;
        }
        if (this.overlay == null && ShopScreen.currentPanel != null) {
            ShopScreen.currentPanel.collapseItems();
        }
        else {
            this.exitRequested = true;
        }
    }

    @Override
    public void renderScreen(final PolygonSpriteBatch g) {
        // The waiting screen. The dots advance one step per timer tick and wrap after three.
        if (!this.ready) {
            app.core.Sprite.drawSpriteAt(g, ShopScreen.backgroundImage, 0, 0);
            if (this.frameTimer.tick()) {
                ++this.waitingDots;
                if (this.waitingDots > 3) {
                    this.waitingDots = 0;
                }
            }
            String baseText;
            String animatedText;
            if (GameMain.returningToMenu) {
                baseText = LocaleManager.translate("Please wait");
                animatedText = LocaleManager.translate("Please wait");
            }
            else {
                baseText = LocaleManager.translate("Opening shop");
                animatedText = LocaleManager.translate("Opening shop");
            }
            for (int i = 0; i < this.waitingDots; ++i) {
                animatedText += " .";
            }
            // The text is centered on the width of the text without dots, so adding dots does not
            // shift its start. For example, a width of 200 on an 800-wide screen starts it at x
            // 300.
            DialogAssets.dialogFont.drawText(animatedText, g, GameManager.screenWidth / 2 - DialogAssets.dialogFont.measure(baseText) * 1.0f / 2.0f, GameManager.screenHeight / 2);
            return;
        }
        if (GameMain.returningToMenu) {
            app.core.Sprite.drawSpriteAt(g, ShopScreen.waitingImage, 0, 0);
        }
        else if (ShopScreen.backgroundImage != null) {
            app.core.Sprite.drawSpriteAt(g, ShopScreen.backgroundImage, 0, 0);
        }
        ShopScreen.backButton.draw(g);
        if (ShopScreen.currentPanel != null) {
            ShopScreen.currentPanel.render(g);
            // Later draws land on top, so the Christmas order puts the Santa sprite in front,
            // while the other order puts the classic sprite in front.
            if (GameMain.returningToMenu) {
                if (GameMain.showXmasEdition) {
                    SpineAnimation.applyAnimation(g, ShopScreen.bladeSprite.skeleton);
                    SpineAnimation.applyAnimation(g, ShopScreen.roboSprite.skeleton);
                    SpineAnimation.applyAnimation(g, ShopScreen.girlSprite.skeleton);
                    SpineAnimation.applyAnimation(g, ShopScreen.classicSprite.skeleton);
                    SpineAnimation.applyAnimation(g, ShopScreen.santaSprite.skeleton);
                }
                else {
                    SpineAnimation.applyAnimation(g, ShopScreen.santaSprite.skeleton);
                    SpineAnimation.applyAnimation(g, ShopScreen.roboSprite.skeleton);
                    SpineAnimation.applyAnimation(g, ShopScreen.girlSprite.skeleton);
                    SpineAnimation.applyAnimation(g, ShopScreen.bladeSprite.skeleton);
                    SpineAnimation.applyAnimation(g, ShopScreen.classicSprite.skeleton);
                }
            }
        }
        else {
            SpineAnimation.applyAnimation(g, this.shopSprite.skeleton);
            for (final ActionButton button : ShopScreen.categoryButtons) {
                button.draw(g);
            }
        }
        // Drawn after the panel or the menu, so the overlay covers them.
        if (this.overlay != null) {
            this.overlay.draw(g);
        }
        // The fruit counter is hidden in character-selection mode, where the title is drawn
        // instead.
        if (!GameMain.returningToMenu) {
            app.core.Sprite.drawSprite(g, ShopScreen.fruitPlusBarImage, GameManager.screenWidth * 0.67f - ShopScreen.bananaImage.getWidth(), ShopScreen.bananaImage.getHeight() * 0.2f);
            drawImageWithLabel(g, ShopScreen.storeFont, ShopScreen.bananaImage, GameManager.screenWidth * 0.64f, GameManager.screenHeight * 0.12f, 0.8f, 1.3f);
        }
        if (GameMain.returningToMenu) {
            ShopScreen.storeFont.drawTextScaled("CHARACTER SELECTION", g, GameManager.screenWidth / 2 - ShopScreen.storeFont.measure("CHARACTER SELECTION") / 2, ShopScreen.storeFont.getLineHeight() * 0.5f, 255, 255, 255, 255, 1.0f);
        }
        // On the fruit packs panel, the remove-ads button is replaced by a tip line, unless
        // GameMain.skipIntro is set.
        if (!GameMain.returningToMenu && !GameMain.debugMode) {
            if (ShopScreen.currentPanel != ShopScreen.fruitPacksPanel) {
                ShopScreen.removeAdsButton.draw(g);
            }
            else if (!GameMain.skipIntro) {
                ShopScreen.storeFont.drawTextScaled("Tip : Any purchase will remove ads", g, (int)(GameManager.screenWidth * 0.16f), (int)(GameManager.screenHeight * 0.87f), 255, 255, 255, 255, 0.6f);
            }
        }
        TargetManager.isPaused();
    }

    @Override
    public void onStep(final int frequency) {
    }
}
