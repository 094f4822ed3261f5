/*
 * Drives a two-level picker: a horizontal strip of nine worlds set one screen width apart, and
 * inside a world a grid of five level buttons that can be played or bought with fruit. The
 * constructor must keep its order, since layout reads sprite sizes from loadImages and unlock
 * flags from computeUnlockedWorlds, and it then moves the strip to the newest reachable world. Tap
 * handlers mostly record requests in fields (scaleFactor, showComingSoon, isAnimating,
 * exitPending, goBackPending, targetScore). update acts on them on the next frame by showing
 * dialogs, stepping the scroll or switching view. renderFrame draws whichever mode targetScore
 * selects, and onEnter releases the sprites, lists and sound.
 */
package app.game;

import app.consent.ads.spots.WebBridge;
import app.core.AppStorage;
import app.core.ItemList;
import app.core.Log;
import app.core.PlatformService;
import app.core.SoundEffect;
import app.core.Sprite;
import app.nativead.Color;
import app.nativead.GameManager;
import app.nativead.Point2D;
import app.screens.ShopScreen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector3;

/**
 * targetScore works as the mode: 2001 shows the world strip, 2002 shows the levels of currentPage,
 * and 2003 makes update switch to the view id in frameCounter. currentPage is the 1-based world
 * number. leftButton holds the world items, rightButton the per-world level sets, confirmButton
 * the page dots and cancelButton the level icons on show.
 */
public class WorldSelectScreen extends LevelSelectScreen implements WebBridge.PromoListener {
    /**
     * Set by onLeave or a back tap. update clears it and switches to view 613 with a click sound
     * before anything else that frame.
     */
    public boolean exitPending;
    /**
     * Set by a back tap for user segments 1 and 2. update clears it and switches to the view held
     * in frameCount.
     */
    public boolean goBackPending;
    /**
     * In this class only resetCosts writes it, and always to false.
     */
    public static boolean dirty;
    /**
     * Scratch tint picked per level icon in renderFrame: white for isLooping icons that are not
     * highlighted, dark slate gray otherwise.
     */
    public Color levelTint;
    /**
     * The level icon whose purchase is on offer. onPointerUp builds the fruit spend label from its
     * variant and type.
     */
    public PulsingIcon selectedLevel;
    /**
     * Raised by a tap on an isLocked world. update turns it into the coming-soon dialog, which
     * clears it again, so one tap shows the dialog once.
     */
    public boolean showComingSoon;
    /**
     * Reused by onPromoSelected as the point projected through the world camera. The projected
     * result sets how far the web view is scrolled.
     */
    public Vector3 viewport;
    /**
     * Tap target for the promo overlay. onResize opens the store link when this exact object is
     * the active focus target, and onPromoSelected replaces it with a new, sized point.
     */
    public Point2D overlayPos;
    public final Sprite tickImage;
    
    /**
     * Setup order matters: computeUnlockedWorlds sets rowIndex, which createWorldButtons reads,
     * and loadImages loads the sprites and font whose sizes initPositions and createWorldButtons
     * use. frameCount is set here and later serves as the view id for going back.
     */
    public WorldSelectScreen() {
        super("viewSelectWorldNew");
        exitPending = false;
        viewport = new Vector3();
        overlayPos = new Point2D(GameManager.screenWidth * 0.8F, GameManager.screenHeight * 0.8F);
        maxUnlockedLevel = 5;
        frameCount = 609;
        computeUnlockedWorlds();
        loadImages();
        initPositions();
        createWorldButtons();
        createWorldSets();
        createWorldMarkers();
        tickImage = new Sprite("images/levelSelect/tick.png");
        hintText = new Point2D();
        statusText = new Point2D();
        PlatformService.createStage();
        MainMenu.playMenuMusic();
        // The locked-level sound is only created with sound on, so each later use of menuLayout is
        // guarded by a null check.
        if (GameMain.soundOn) {
            menuLayout = new SoundEffect(100, "/audio/lockedLevel.ogg", 1);
        }
        // The promo web bridge is registered only while the intro has not played. Failures are
        // printed and the screen carries on without it.
        if (!GameMain.introPlayed) {
            try {
                WebBridge.register(this);
                WebBridge.registerPromo("" + this.getLayer(), "file:///android_asset/PromoVideo.html", this);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Restarts focus navigation with a single target, sized like the world sprite, at the
        // screen center.
        TargetManager.clearTargets();
        TargetManager.reset();
        Point2D pt = new Point2D(GameManager.screenWidth / 2, GameManager.screenHeight / 2);
        pt.setSizeFrom(this.panelImage, false);
        TargetManager.addTargetAndSelect(pt, true);
        // Past the first world, the strip is moved to the newest world. isPaused blocks input
        // while positions change, selectedIndex holds a per-frame step of -12 for the scroll in
        // update, and itemCount counts frames of that scroll.
        if (rowIndex > 1) {
            isPaused = true;
            isUnlocked = false;
            itemCount = 0;
            int world = rowIndex;
            // rowIndex is one past the newest world when unlockedLevels is an exact multiple of
            // five, so it is pulled back. Example: 10 unlocked gives rowIndex 3 and world 2, while
            // 12 unlocked gives rowIndex 3 and world 3.
            if (GameMain.unlockedLevels % 5 == 0) {
                --world;
            }
            for (int i = 0; i < this.leftButton.size(); ++i) {
                UnlockableItem worldItem = (UnlockableItem)this.leftButton.get(i);
                if (worldItem.typeId == world) {
                    TargetManager.select(pt);
                    this.selectedItem = worldItem;
                    Log.log("world.type " + this.selectedItem.typeId);
                    this.selectedIndex = -12;
                }
            }
        }
        else {
            UnlockableItem worldItem = (UnlockableItem)this.leftButton.get(0);
            TargetManager.select(pt);
        }
        if (isPaused) {
            // Shift every world left, one screen per world, until the target world is in view.
            for (int i = 0; i < this.leftButton.size(); ++i) {
                int typeId = ((UnlockableItem)this.leftButton.get(i)).typeId;
                // Items are stored in world order, so reaching world 3 takes two shifts of the
                // whole strip. That moves world 3's center from 2.5 screen widths to the middle,
                // and currentPage is set before the loop breaks.
                if (typeId == this.selectedItem.typeId) {
                    this.currentPage = typeId;
                    break;
                }
                for (int j = 0; j < this.leftButton.size(); ++j) {
                    final UnlockableItem item = (UnlockableItem)this.leftButton.get(j);
                    final Point2D position = item.position;
                    position.x -= (float)GameManager.screenWidth;
                }
            }
            // Clearing isPaused here means the strip is already in place when the constructor
            // returns, and input is accepted at once.
            isPaused = false;
        }
        // Coming back from view 601 or 615 reopens the level grid of GameScreen.worldNumber
        // instead of the strip.
        final int currentView = GameMain.currentView;
        if (currentView == 601 || currentView == 615) {
            this.selectWorld(GameScreen.worldNumber);
        }
    }
    
    public static void resetCosts() {
        dirty = false;
    }
    
    /**
     * World k is centered at (k - 0.5) screen widths, so world 1 sits in the middle and each later
     * world is one page further right. Example: on a 1280 wide screen with a 400 wide sprite,
     * world 2 starts at 1920 - 200 = 1720. The last argument is rowIndex >= k, except world 8,
     * which depends on unlockedXmasLevels. All world sprites are one image, so centering on
     * panelImage width fits every world.
     */
    public final void createWorldButtons() {
        this.leftButton = new ItemList();
        UnlockableItem worldItem = new UnlockableItem(new Point2D(GameManager.screenWidth * 50 / 100 - this.panelImage.getWidth() / 2, GameManager.screenHeight * 20 / 100), 1, this.panelImage, this.rowIndex >= 1);
        Log.log("position of world in set up " + worldItem.typeId + "   " + worldItem.position.x);
        this.leftButton.add(worldItem);
        worldItem = new UnlockableItem(new Point2D(GameManager.screenWidth * 150 / 100 - this.panelImage.getWidth() / 2, GameManager.screenHeight * 20 / 100), 2, this.bannerImage, this.rowIndex >= 2);
        this.leftButton.add(worldItem);
        worldItem = new UnlockableItem(new Point2D(GameManager.screenWidth * 250 / 100 - this.panelImage.getWidth() / 2, GameManager.screenHeight * 20 / 100), 3, this.cloudImage, this.rowIndex >= 3);
        this.leftButton.add(worldItem);
        worldItem = new UnlockableItem(new Point2D(GameManager.screenWidth * 350 / 100 - this.panelImage.getWidth() / 2, GameManager.screenHeight * 20 / 100), 4, this.hillImage, this.rowIndex >= 4);
        this.leftButton.add(worldItem);
        worldItem = new UnlockableItem(new Point2D(GameManager.screenWidth * 450 / 100 - this.panelImage.getWidth() / 2, GameManager.screenHeight * 20 / 100), 5, this.treeImage, this.rowIndex >= 5);
        this.leftButton.add(worldItem);
        worldItem = new UnlockableItem(new Point2D(GameManager.screenWidth * 550 / 100 - this.panelImage.getWidth() / 2, GameManager.screenHeight * 20 / 100), 6, this.rockImage, this.rowIndex >= 6);
        this.leftButton.add(worldItem);
        worldItem = new UnlockableItem(new Point2D(GameManager.screenWidth * 650 / 100 - this.panelImage.getWidth() / 2, GameManager.screenHeight * 20 / 100), 7, this.flowerImage, this.rowIndex >= 7);
        this.leftButton.add(worldItem);
        worldItem = new UnlockableItem(new Point2D(GameManager.screenWidth * 750 / 100 - this.panelImage.getWidth() / 2, GameManager.screenHeight * 20 / 100), 8, this.mushroomImage, GameMain.unlockedXmasLevels >= 1);
        this.leftButton.add(worldItem);
        worldItem = new UnlockableItem(new Point2D(GameManager.screenWidth * 850 / 100 - this.panelImage.getWidth() / 2, GameManager.screenHeight * 20 / 100), 9, this.bushImage, this.rowIndex >= 9);
        this.leftButton.add(worldItem);
    }
    
    /**
     * Raised from update, not from the tap handler. Dialog id 111 is the same value onPointerUp
     * checks in py before setting frameCounter to 606.
     */
    public final void showComingSoonDialog() {
        PlatformService.showDialog(111, "Coming Soon!", "New worlds would be added soon, would you like to play old worlds?", new String[] { "yes", "no" });
        this.showComingSoon = false;
    }
    
    /**
     * Runs every world-mode frame. After nextWorld or previousWorld sets scaleFactor to -20 or
     * +20, every item moves by that step. Once the target world's center crosses the screen
     * center, it is snapped exactly to center and scaleFactor returns to 0, which lets the arrows
     * work again. With scaleFactor 0 nothing moves.
     */
    public final void snapScroll() {
        for (int i = 0; i < this.leftButton.size(); ++i) {
            final UnlockableItem worldItem = (UnlockableItem)this.leftButton.get(i);
            final Point2D position = worldItem.position;
            position.x += (float)this.scaleFactor;
            if (this.currentPage == worldItem.typeId) {
                // Stop once the selected world's center reaches the screen center.
                if (this.scaleFactor < 0) {
                    if (worldItem.position.x + worldItem.image.getWidth() / 2 <= GameManager.screenWidth / 2) {
                        worldItem.position.x = GameManager.screenWidth / 2 - worldItem.image.getWidth() / 2;
                        this.scaleFactor = 0;
                        return;
                    }
                }
                else if (worldItem.position.x + worldItem.image.getWidth() / 2 >= GameManager.screenWidth / 2) {
                    worldItem.position.x = GameManager.screenWidth / 2 - worldItem.image.getWidth() / 2;
                    this.scaleFactor = 0;
                    return;
                }
            }
        }
    }
    
    @Override
    public void renderFrame(final PolygonSpriteBatch g, final float dt) {
        if (this.backPos != null) {
            this.backPos.visible = true;
        }
        if (this.priceText != null) {
            this.priceText.visible = true;
        }
        this.drawCentered(g, this.backgroundImage, GameManager.screenWidth / 2, GameManager.screenHeight / 2);
        if (this.targetScore == 2001) {
            if (TargetManager.isPaused()) {
                Sprite.drawSprite(g, this.starIcon, this.countText.x, this.countText.y);
            }
            this.drawCenteredAt(g, this.overlayImage, this.titleText);
            // The font is loaded again on demand, because the world numbers below need it.
            if (this.bitmapFont == null) {
                this.loadGameOverFont();
            }
            for (int i = 0; i < this.leftButton.size(); ++i) {
                final UnlockableItem worldItem = (UnlockableItem)this.leftButton.get(i);
                // isLocked worlds show the coming-soon sprite and get no number. Other worlds get
                // their 1-based index, placed at the top edge of the image minus three font line
                // heights (fadeAlpha).
                if (worldItem.isLocked) {
                    Sprite.drawSpriteRotated(g, this.lockImage, worldItem.position.x, worldItem.position.y, 0.0f, 0.0f, 0.0f, worldItem.scaleX, worldItem.scaleY);
                }
                else {
                    Sprite.drawSpriteRotated(g, worldItem.image, worldItem.position.x, worldItem.position.y, 0.0f, 0.0f, 0.0f, worldItem.scaleX, worldItem.scaleY);
                    this.bitmapFont.drawText("" + (i + 1), g, worldItem.position.x + worldItem.image.getWidth() / 2 - this.bitmapFont.measure("" + (i + 1)) / 2.7f, worldItem.position.y + worldItem.image.getHeight() - 3.0f * this.fadeAlpha);
                }
                // A world that is neither unlocked nor locked gets the crownIcon overlay centered
                // on it.
                if (!worldItem.isUnlocked && !worldItem.isLocked) {
                    Sprite.drawSprite(g, this.crownIcon, worldItem.position.x + worldItem.image.getWidth() / 2 - this.crownIcon.getWidth() / 2, worldItem.position.y + worldItem.image.getHeight() / 2 - this.crownIcon.getHeight() / 2);
                }
            }
            // The back arrow only appears past world 1 and the forward arrow only before world 9.
            // Both are drawn only while TargetManager.isPaused() is true.
            if (this.currentPage != 1) {
                this.backPos.visible = false;
                if (TargetManager.isPaused()) {
                    Sprite.drawSprite(g, this.starIcon, this.backPos.x, this.backPos.y);
                }
            }
            if (this.currentPage != 9) {
                if (TargetManager.isPaused()) {
                    Sprite.drawSprite(g, this.bombIcon, this.priceText.x, this.priceText.y);
                }
                this.priceText.visible = false;
            }
            // One dot per world. The dot whose price equals currentPage also gets the foreground
            // circle, marking the page in view.
            for (int i = 0; i < this.confirmButton.size(); ++i) {
                final PriceTag marker = (PriceTag)this.confirmButton.get(i);
                Sprite.drawSprite(g, this.scrollIcon, marker.icon.x, marker.icon.y);
                if (this.currentPage == marker.price) {
                    Sprite.drawSprite(g, this.chestIcon, marker.icon.x, marker.icon.y);
                }
            }
        }
        else if (this.targetScore == 2002) {
            this.drawCenteredAt(g, this.titleImage, this.subtitleText);
            // For each icon: the tinted sprite, the gemIcon overlay for icons that are not
            // isLooping, and the unlock arrow with its fruit price from coinBonusThresholds. The
            // arrow appears when (unlockedLevels - (currentPage - 1) * 5 + 1) divides evenly by
            // the icon's type. Example: 7 unlocked on world 2 gives 3, so types 1 and 3 qualify.
            for (int i = 0; i < this.cancelButton.size(); ++i) {
                final PulsingIcon icon = (PulsingIcon)this.cancelButton.get(i);
                if (!icon.isHighlighted && icon.isLooping) {
                    levelTint = Color.WHITE;
                }
                else {
                    levelTint = Color.DARK_SLATE_GRAY;
                }
                // isFlipped is set by selectLastPlayedLevel, so only the suggested level pulses.
                if (icon.isFlipped) {
                    icon.pulse();
                }
                Sprite.drawSpriteTintedScaled(g, icon.image, icon.position.x, icon.position.y, levelTint.red, levelTint.green, levelTint.blue, levelTint.alpha, icon.scale, icon.scale);
                if (!icon.isLooping) {
                    Sprite.drawSprite(g, this.gemIcon, icon.position.x + this.magnetIcon.getWidth() / 2 - this.gemIcon.getWidth() / 2, icon.position.y + this.magnetIcon.getHeight() / 2 - this.gemIcon.getHeight() / 2);
                    if ((GameMain.unlockedLevels - (this.currentPage - 1) * 5 + 1) % icon.type == 0) {
                        Sprite.drawSprite(g, this.arrowIcon, icon.position.x + this.magnetIcon.getWidth() / 2 - this.arrowIcon.getWidth() / 2, icon.position.y + this.magnetIcon.getHeight() * 0.75f);
                        GameMain.gameFont.drawText("" + app.game.LevelSelectScreen.coinBonusThresholds[this.currentPage - 1], g, icon.position.x + this.magnetIcon.getWidth() * 0.64f, icon.position.y + this.magnetIcon.getHeight() * 0.8f);
                    }
                }
                if (icon.isHighlighted) {
                    Sprite.drawSprite(g, this.tickImage, icon.position.x + this.magnetIcon.getWidth() / 2 - this.tickImage.getWidth() / 2, icon.position.y + this.magnetIcon.getHeight() * 0.6f);
                }
                // The back image depends on user segment: keyIcon for segment 1, heartIcon
                // otherwise.
                this.backPos.visible = false;
                if (TargetManager.isPaused()) {
                    if (UserSegment.computeSegment() == 1) {
                        Sprite.drawSprite(g, this.keyIcon, this.backPos.x, this.backPos.y);
                    }
                    else {
                        Sprite.drawSprite(g, this.heartIcon, this.backPos.x, this.backPos.y);
                    }
                }
            }
        }
        // Drawn after the mode content so it stays on top in both modes.
        ShopPurchases.drawFruitBadge(g, ShopScreen.storeFont, ShopScreen.bananaImage, 0.76f * GameManager.screenWidth, 0.1f * GameManager.screenHeight, 0.8f, 1.3f);
        // In level mode the world number is centered horizontally at screenHeight minus one line
        // height.
        if (this.targetScore == 2002) {
            ShopScreen.storeFont.drawText("World: " + this.currentPage, g, GameManager.screenWidth / 2 - ShopScreen.storeFont.measure("World: " + this.currentPage) / 2, GameManager.screenHeight - ShopScreen.storeFont.getLineHeight());
        }
    }
    
    @Override
    public void onKeyDown(final int keyPressed) {
        if (keyPressed == 117 && this.targetScore == 2001) {
            this.nextWorld();
        }
        if (keyPressed == 116 && this.targetScore == 2001) {
            this.previousWorld();
        }
    }
    
    @Override
    public void onResize(final int pointerId, final int x, final int y) {
        if (!TargetManager.isPaused() && TargetManager.getActiveTarget() == overlayPos) {
            PlatformService.openUrl("market://details?id=com.example.promogame&referrer=utm_source%3Ddl_link%26utm_campaign%3D");
            return;
        }
        // During the intro scroll taps are ignored. Because this test follows the promo check, the
        // overlay link still works then.
        if (this.isPaused) {
            return;
        }
        try {
            this.statusText.x = x;
            this.statusText.y = y;
            // Ignore releases that moved too far from where the touch started.
            if (MathUtil.manhattanDistance(this.hintText, this.statusText) > 25) {
                return;
            }
            if (this.targetScore == 2001) {
                this.selectWorldAt(x, y);
            }
            else if (this.targetScore == 2002) {
                this.selectLevelAt(x, y);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Builds the five level icons of one world and wraps them in a CountedIcon whose count is the
     * world number; findCurrentWorldSet matches that count against currentPage. The switch maps 1
     * to 9 onto themselves and any other value to 0.
     */
    public CountedIcon createWorldSet(final int index) {
        int world;
        switch (index) {
            case 1: {
                world = 1;
                break;
            }
            case 2: {
                world = 2;
                break;
            }
            case 3: {
                world = 3;
                break;
            }
            case 4: {
                world = 4;
                break;
            }
            case 5: {
                world = 5;
                break;
            }
            case 6: {
                world = 6;
                break;
            }
            case 7: {
                world = 7;
                break;
            }
            case 8: {
                world = 8;
                break;
            }
            case 9: {
                world = 9;
                break;
            }
            default: {
                world = 0;
                break;
            }
        }
        final ItemList icons = new ItemList();
        // Only the first five worlds have a level set.
        if (world > 5) {
            return null;
        }
        // firstLevel is the number of levels before this world, and level k is unlocked when
        // firstLevel + k is at most unlockedLevels. Example: world 3 with 12 unlocked has
        // firstLevel 10, so levels 1 (11) and 2 (12) are unlocked and 3 to 5 are not.
        final int firstLevel = ((world == 9 ? 8 : world) - 1) * 5;
        boolean unlocked = firstLevel + 1 <= GameMain.unlockedLevels;
        if (world == 8) {
            unlocked = (1 <= GameMain.unlockedXmasLevels);
        }
        // Three icons sit on an upper row at 12, 36 and 60 percent of the width, and two on a
        // lower row at 23 and 50 percent.
        PulsingIcon icon = new PulsingIcon(1, index, new Point2D(GameManager.screenWidth * 12 / 100, GameManager.screenHeight * 25 / 100), unlocked);
        icons.add(icon);
        // Highlight compares the level2Stars entry at (variant - 1) * 5 + (type - 1) with variant.
        // For variant 2 and type 3 that is index 7, highlighted when it holds 2.
        icon.isHighlighted = (GameMain.level2Stars[(icon.variant - 1) * 5 + (icon.type - 1)] == icon.variant);
        unlocked = firstLevel + 2 <= GameMain.unlockedLevels;
        if (world == 8) {
            unlocked = (2 <= GameMain.unlockedXmasLevels);
        }
        icon = new PulsingIcon(2, index, new Point2D(GameManager.screenWidth * 36 / 100, GameManager.screenHeight * 24 / 100), unlocked);
        icons.add(icon);
        icon.isHighlighted = (GameMain.level2Stars[(icon.variant - 1) * 5 + (icon.type - 1)] == icon.variant);
        unlocked = firstLevel + 3 <= GameMain.unlockedLevels;
        if (world == 8) {
            unlocked = (3 <= GameMain.unlockedXmasLevels);
        }
        icon = new PulsingIcon(3, index, new Point2D(GameManager.screenWidth * 60 / 100, GameManager.screenHeight * 25 / 100), unlocked);
        icons.add(icon);
        icon.isHighlighted = (GameMain.level2Stars[(icon.variant - 1) * 5 + (icon.type - 1)] == icon.variant);
        unlocked = firstLevel + 4 <= GameMain.unlockedLevels;
        if (world == 8) {
            unlocked = (4 <= GameMain.unlockedXmasLevels);
        }
        icon = new PulsingIcon(4, index, new Point2D(GameManager.screenWidth * 23 / 100, GameManager.screenHeight * 58 / 100), unlocked);
        icons.add(icon);
        icon.isHighlighted = (GameMain.level2Stars[(icon.variant - 1) * 5 + (icon.type - 1)] == icon.variant);
        unlocked = firstLevel + 5 <= GameMain.unlockedLevels;
        if (world == 8) {
            unlocked = (5 <= GameMain.unlockedXmasLevels);
        }
        icon = new PulsingIcon(5, index, new Point2D(GameManager.screenWidth * 50 / 100, GameManager.screenHeight * 58 / 100), unlocked);
        icons.add(icon);
        icon.isHighlighted = (GameMain.level2Stars[(icon.variant - 1) * 5 + (icon.type - 1)] == icon.variant);
        return new CountedIcon(index, icons);
    }
    
    /**
     * Opens the level grid of a given world directly, as the constructor does when returning from
     * some views. currentPage must be set first, because createWorldSets picks cancelButton from
     * it. updateLevelButtons then rebuilds the focus targets.
     */
    public final void selectWorld(final int number) {
        this.currentPage = number;
        this.targetScore = 2002;
        this.createWorldSets();
        this.cancelButton = this.findCurrentWorldSet();
        this.selectLastPlayedLevel();
        this.updateLevelButtons();
        GameMain.playClickSound();
    }
    
    @Override
    public void onLeave() {
        if (this.isPaused) {
            return;
        }
        if (this.targetScore == 2001) {
            this.goToNextScreen();
        }
        else if (this.targetScore == 2002) {
            this.targetScore = 2003;
            this.frameCounter = frameCount;
        }
        else {
            this.exitPending = true;
        }
    }
    
    @Override
    public void update() {
        if (this.exitPending) {
            this.exitPending = false;
            GameMain.switchViewWithAd(613);
            GameMain.playClickSound();
            return;
        }
        if (this.goBackPending) {
            this.goBackPending = false;
            GameMain.switchViewWithAd(frameCount);
            return;
        }
        if (this.showComingSoon) {
            this.showComingSoonDialog();
        }
        if (this.isAnimating) {
            // columnCount holds the fruit price recorded by selectLevelAt, and the alert names the
            // shortfall: a price of 30 with 12 fruits reads 18. Dialog id 109 is the same value
            // onPointerUp checks in py before spending the fruit.
            if (PlayerWallet.canAfford(this.columnCount)) {
                PlatformService.showDialog(109, "Jungle Adventures ", "Would you like to unlock this level?", new String[] { "Yes", "No" });
            }
            else {
                PlatformService.showAlert("Sorry", "Sorry you don't have sufficient Fruits need more " + (this.columnCount - PlayerWallet.getFruitCount()));
            }
            // Cleared after one frame, so the prompt is raised once per tap.
            this.isAnimating = false;
        }
        // Intro scroll: each frame all worlds move by selectedIndex. It ends when either the world
        // tapped late in the scroll (pendingItem) or selectedItem has its center at or left of the
        // screen center. That world is snapped to center and becomes currentPage, and input is
        // accepted again.
        if (this.isPaused) {
            ++this.itemCount;
            final int direction = this.selectedIndex;
            for (int i = 0; i < this.leftButton.size(); ++i) {
                final UnlockableItem worldItem = (UnlockableItem)this.leftButton.get(i);
                final Point2D position = worldItem.position;
                position.x += direction;
                if (this.isUnlocked && this.pendingItem != null && this.pendingItem.typeId == worldItem.typeId && worldItem.position.x + worldItem.image.getWidth() / 2 <= GameManager.screenWidth / 2) {
                    worldItem.position.x = GameManager.screenWidth / 2 - worldItem.image.getWidth() / 2;
                    this.selectedIndex = 0;
                    this.isPaused = false;
                    this.currentPage = worldItem.typeId;
                    this.isUnlocked = false;
                    this.itemCount = 0;
                    break;
                }
                if (worldItem.typeId == this.selectedItem.typeId && this.selectedItem.position.x + this.selectedItem.image.getWidth() / 2 <= GameManager.screenWidth / 2) {
                    this.selectedItem.position.x = GameManager.screenWidth / 2 - this.selectedItem.image.getWidth() / 2;
                    this.selectedIndex = 0;
                    this.isPaused = false;
                    this.currentPage = this.selectedItem.typeId;
                    break;
                }
            }
        }
        if (this.targetScore == 2001) {
            this.snapScroll();
        }
        else if (this.targetScore == 2003) {
            GameMain.switchViewWithAd(this.frameCounter);
        }
    }
    
    /**
     * Does not switch at once. It records the target view (615 for segment 1, 613 otherwise) and
     * state 2003, and update performs the switch.
     */
    public final void goToNextScreen() {
        this.targetScore = 2003;
        if (UserSegment.getSegment() == 1) {
            this.frameCounter = 615;
        }
        else {
            this.frameCounter = 613;
        }
        GameMain.playClickSound();
    }
    
    /**
     * Replaces all focus targets with the level icons, sized to fruitIconSmall, and selects the
     * first. cancelButton must be non-null, since its size is read without a check.
     */
    public final void updateLevelButtons() {
        TargetManager.clearTargets();
        for (int i = 0; i < this.cancelButton.size(); ++i) {
            final PulsingIcon icon = (PulsingIcon)this.cancelButton.get(i);
            icon.position.setSizeFrom(this.fruitIconSmall, true);
            if (i == 0) {
                TargetManager.addTargetAndSelect(icon.position, true);
            }
            else {
                TargetManager.addTargetAndSelect(icon.position, false);
            }
        }
    }
    
    /**
     * Ignored while a scroll is running. It always starts a +20 step but lowers currentPage only
     * above 1. At world 1, snapScroll stops the step on the first frame, so the strip stays put.
     */
    public final void previousWorld() {
        if (this.scaleFactor == 0) {
            this.scaleFactor = 20;
            if (this.currentPage == 9) {
                this.currentPage = 8;
                GameMain.playClickSound();
            }
            else if (this.currentPage == 8) {
                this.currentPage = 7;
                GameMain.playClickSound();
            }
            else if (this.currentPage == 7) {
                this.currentPage = 6;
                GameMain.playClickSound();
            }
            else if (this.currentPage == 6) {
                this.currentPage = 5;
                GameMain.playClickSound();
            }
            else if (this.currentPage == 5) {
                this.currentPage = 4;
                GameMain.playClickSound();
            }
            else if (this.currentPage == 4) {
                this.currentPage = 3;
                GameMain.playClickSound();
            }
            else if (this.currentPage == 3) {
                this.currentPage = 2;
                GameMain.playClickSound();
            }
            else if (this.currentPage == 2) {
                this.currentPage = 1;
                GameMain.playClickSound();
            }
        }
    }
    
    /**
     * Maps unlockedLevels to rowIndex, which createWorldButtons compares with each world number,
     * in two passes: ranges of five first, then exact multiples of five moved to the next world.
     * Examples: 12 gives 3; 10 gives 2, then 3; 36 to 39 give 9; 35 gives 7, then 8. Above 40
     * neither pass matches, and rowIndex keeps its previous value.
     */
    public final void computeUnlockedWorlds() {
        if (GameMain.unlockedLevels <= 5) {
            this.rowIndex = 1;
        }
        else if (GameMain.unlockedLevels <= 10) {
            this.rowIndex = 2;
        }
        else if (GameMain.unlockedLevels <= 15) {
            this.rowIndex = 3;
        }
        else if (GameMain.unlockedLevels <= 20) {
            this.rowIndex = 4;
        }
        else if (GameMain.unlockedLevels <= 25) {
            this.rowIndex = 5;
        }
        else if (GameMain.unlockedLevels <= 30) {
            this.rowIndex = 6;
        }
        else if (GameMain.unlockedLevels <= 35) {
            this.rowIndex = 7;
        }
        else if (GameMain.unlockedLevels <= 40) {
            this.rowIndex = 9;
        }
        if (GameMain.unlockedLevels == 5) {
            this.rowIndex = 2;
        }
        else if (GameMain.unlockedLevels == 10) {
            this.rowIndex = 3;
        }
        else if (GameMain.unlockedLevels == 15) {
            this.rowIndex = 4;
        }
        else if (GameMain.unlockedLevels == 20) {
            this.rowIndex = 5;
        }
        else if (GameMain.unlockedLevels == 25) {
            this.rowIndex = 6;
        }
        else if (GameMain.unlockedLevels == 30) {
            this.rowIndex = 7;
        }
        else if (GameMain.unlockedLevels == 35) {
            this.rowIndex = 8;
        }
        else if (GameMain.unlockedLevels == 40) {
            this.rowIndex = 9;
        }
    }
    
    /**
     * Mirrors previousWorld: it starts a -20 step and raises currentPage below 9. At world 9 the
     * step snaps back in snapScroll, and presses during a running scroll are dropped.
     */
    public final void nextWorld() {
        if (this.scaleFactor == 0) {
            this.scaleFactor = -20;
            if (this.currentPage == 1) {
                this.currentPage = 2;
                GameMain.playClickSound();
            }
            else if (this.currentPage == 2) {
                this.currentPage = 3;
                GameMain.playClickSound();
            }
            else if (this.currentPage == 3) {
                this.currentPage = 4;
                GameMain.playClickSound();
            }
            else if (this.currentPage == 4) {
                this.currentPage = 5;
                GameMain.playClickSound();
            }
            else if (this.currentPage == 5) {
                this.currentPage = 6;
                GameMain.playClickSound();
            }
            else if (this.currentPage == 6) {
                this.currentPage = 7;
                GameMain.playClickSound();
            }
            else if (this.currentPage == 7) {
                this.currentPage = 8;
                GameMain.playClickSound();
            }
            else if (this.currentPage == 8) {
                this.currentPage = 9;
                GameMain.playClickSound();
            }
        }
    }
    
    /**
     * Returns the level list whose CountedIcon count equals currentPage, skipping the null slots
     * that createWorldSet leaves for worlds above five. It returns null when nothing matches,
     * which selectLastPlayedLevel checks for.
     */
    public final ItemList findCurrentWorldSet() {
        for (int i = 0; i < this.rightButton.size(); ++i) {
            final CountedIcon countedIcon = (CountedIcon)this.rightButton.get(i);
            if (countedIcon != null && countedIcon.count == this.currentPage) {
                return countedIcon.icon;
            }
        }
        return null;
    }
    
    /**
     * All eleven world sprite fields share one image. loadGameOverFont must run before the last
     * line, which takes fadeAlpha from the font's line height.
     */
    public final void loadImages() {
        this.backgroundImage = new Sprite("images/levelSelect/background.png");
        this.overlayImage = new Sprite("images/levelSelect/selectWorld.png");
        this.titleImage = new Sprite("images/levelSelect/selectLevel.png");
        this.heartIcon = new Sprite("images/levelSelect/backToEpisodeSelect.png");
        this.arrowIcon = new Sprite("images/levelSelect/unlock.png");
        final Sprite image = new Sprite("images/levelSelect/world.png");
        this.gateImage = image;
        this.signImage = image;
        this.bushImage = image;
        this.mushroomImage = image;
        this.flowerImage = image;
        this.rockImage = image;
        this.treeImage = image;
        this.hillImage = image;
        this.cloudImage = image;
        this.bannerImage = image;
        this.panelImage = image;
        this.loadGameOverFont();
        this.lockImage = new Sprite("images/levelSelect/world_coming_soon.png");
        this.bombIcon = new Sprite("images/levelSelect/forward.png");
        this.starIcon = new Sprite("images/levelSelect/back.png");
        this.crownIcon = new Sprite("images/levelSelect/lock_world.png");
        this.gemIcon = new Sprite("images/levelSelect/locl_level.png");
        this.fruitIconSmall = new Sprite("images/levelSelect/level1.png");
        this.fruitIconLarge = new Sprite("images/levelSelect/level1Alt.png");
        this.lifeIcon = new Sprite("images/levelSelect/level2.png");
        this.coinIcon = new Sprite("images/levelSelect/level2Alt.png");
        this.shieldIcon = new Sprite("images/levelSelect/level3.png");
        this.speedIcon = new Sprite("images/levelSelect/level4.png");
        this.magnetIcon = new Sprite("images/levelSelect/level5.png");
        this.chestIcon = new Sprite("images/levelSelect/circleFg.png");
        this.scrollIcon = new Sprite("images/levelSelect/circleBg.png");
        this.fadeAlpha = this.bitmapFont.getLineHeight();
    }
    
    /**
     * Marks one level icon to pulse. The stored values default to 1, and a stored value that is
     * not a number makes Integer.parseInt throw NumberFormatException. The last played level is
     * preferred only when the stored episode is 2 and that level is not highlighted.
     */
    public void selectLastPlayedLevel() {
        if (this.cancelButton == null) {
            return;
        }
        PulsingIcon selectedItem = null;
        final int episodeNum = Integer.parseInt(AppStorage.getStringOr("LAST_PLAYED_EPISODE", "1"));
        final int levelNum = Integer.parseInt(AppStorage.getStringOr("LAST_PLAYED_LEVEL", "1"));
        final int worldNum = Integer.parseInt(AppStorage.getStringOr("LAST_PLAYED_WORLD", "1"));
        if (episodeNum == 2) {
            for (int i = 0; i < this.cancelButton.size(); ++i) {
                final PulsingIcon levelItem = (PulsingIcon)this.cancelButton.get(i);
                if (!levelItem.isHighlighted && levelItem.variant == worldNum && levelItem.type == levelNum) {
                    selectedItem = levelItem;
                    break;
                }
            }
        }
        if (selectedItem == null) {
            // Fall back to the first uncompleted level, if it is unlocked.
            for (int i = 0; i < this.cancelButton.size(); ++i) {
                final PulsingIcon levelItem = (PulsingIcon)this.cancelButton.get(i);
                if (!levelItem.isHighlighted) {
                    // Only the first icon that is not highlighted is considered. If it is not
                    // isLooping, the loop stops with nothing marked.
                    if (levelItem.isLooping) {
                        selectedItem = levelItem;
                        break;
                    }
                    break;
                }
            }
        }
        if (selectedItem != null) {
            selectedItem.isFlipped = true;
        }
    }
    
    /**
     * Nine page dots at 90 percent height, spaced 5.83 percent of the width apart starting at 12.5
     * percent, so dot 9 sits at about 59.17 percent. renderFrame compares each PriceTag's number
     * with currentPage.
     */
    public final void createWorldMarkers() {
        this.confirmButton = new ItemList();
        PriceTag priceTag = new PriceTag(1, new Point2D(GameManager.screenWidth * 12.5f / 100.0f, GameManager.screenHeight * 90 / 100));
        this.confirmButton.add(priceTag);
        priceTag = new PriceTag(2, new Point2D(GameManager.screenWidth * 18.333334f / 100.0f, GameManager.screenHeight * 90 / 100));
        this.confirmButton.add(priceTag);
        priceTag = new PriceTag(3, new Point2D(GameManager.screenWidth * 24.166668f / 100.0f, GameManager.screenHeight * 90 / 100));
        this.confirmButton.add(priceTag);
        priceTag = new PriceTag(4, new Point2D(GameManager.screenWidth * 30.000002f / 100.0f, GameManager.screenHeight * 90 / 100));
        this.confirmButton.add(priceTag);
        priceTag = new PriceTag(5, new Point2D(GameManager.screenWidth * 35.833336f / 100.0f, GameManager.screenHeight * 90 / 100));
        this.confirmButton.add(priceTag);
        priceTag = new PriceTag(6, new Point2D(GameManager.screenWidth * 41.666668f / 100.0f, GameManager.screenHeight * 90 / 100));
        this.confirmButton.add(priceTag);
        priceTag = new PriceTag(7, new Point2D(GameManager.screenWidth * 47.5f / 100.0f, GameManager.screenHeight * 90 / 100));
        this.confirmButton.add(priceTag);
        priceTag = new PriceTag(8, new Point2D(GameManager.screenWidth * 53.333332f / 100.0f, GameManager.screenHeight * 90 / 100));
        this.confirmButton.add(priceTag);
        priceTag = new PriceTag(9, new Point2D(GameManager.screenWidth * 59.166664f / 100.0f, GameManager.screenHeight * 90 / 100));
        this.confirmButton.add(priceTag);
    }
    
    /**
     * Rebuilds all nine world slots from the current unlock and star data, which is why
     * onPointerUp calls it again after a purchase. Slots 6 to 9 hold null.
     */
    public final void createWorldSets() {
        this.rightButton = new ItemList();
        this.rightButton.add(this.createWorldSet(1));
        this.rightButton.add(this.createWorldSet(2));
        this.rightButton.add(this.createWorldSet(3));
        this.rightButton.add(this.createWorldSet(4));
        this.rightButton.add(this.createWorldSet(5));
        this.rightButton.add(this.createWorldSet(6));
        this.rightButton.add(this.createWorldSet(7));
        this.rightButton.add(this.createWorldSet(8));
        this.rightButton.add(this.createWorldSet(9));
        this.cancelButton = this.findCurrentWorldSet();
        this.selectLastPlayedLevel();
    }
    
    /**
     * Needs loadImages first, since the back and forward positions are inset by the heartIcon and
     * bombIcon sizes. Title and subtitle share one spot, priceText is where the forward arrow is
     * drawn and hit-tested, and countText sits at the origin.
     */
    public final void initPositions() {
        this.titleText = new Point2D(GameManager.screenWidth / 2, GameManager.screenHeight * 10 / 100);
        this.subtitleText = new Point2D(GameManager.screenWidth / 2, GameManager.screenHeight * 10 / 100);
        this.backPos = new Point2D(0.0f, GameManager.screenHeight - this.heartIcon.getHeight());
        this.priceText = new Point2D(GameManager.screenWidth - this.bombIcon.getWidth(), GameManager.screenHeight - this.bombIcon.getHeight());
        this.countText = new Point2D(0.0f, 0.0f);
    }
    
    @Override
    public void onScroll(final int pointerId, final int x, final int y) {
        final int thisWorld = this.targetScore;
        if (this.isPaused) {
            // A tap late in the intro scroll picks the world to stop on.
            if (this.itemCount > 93) {
                this.isUnlocked = true;
                this.pendingItem = this.selectWorldAt2(x, y);
            }
            return;
        }
        this.hintText.x = x;
        this.hintText.y = y;
        // In world mode the back area pages left. In level mode, segments 1 and 2 go back through
        // goBackPending with a click sound, and other segments exit through exitPending.
        if (this.hitTest(x, y, this.backPos, this.starIcon)) {
            if (this.targetScore == 2001) {
                this.previousWorld();
            }
            else if (UserSegment.computeSegment() == 1 || UserSegment.computeSegment() == 2) {
                this.goBackPending = true;
                GameMain.playClickSound();
            }
            else {
                this.exitPending = true;
            }
        }
        else if (this.hitTest(x, y, this.priceText, this.bombIcon)) {
            if (this.targetScore == 2001) {
                this.nextWorld();
            }
        }
        else if (this.hitTest(x, y, this.countText, this.starIcon)) {
            this.goToNextScreen();
        }
    }
    
    @Override
    public void onPointerUp(final int px, final int py) {
        // py 109 with px 0 matches the unlock dialog id in update: it unlocks one more level,
        // saves it and rebuilds the world sets from the new count, then spends the price in
        // columnCount under a label built from selectedLevel. py 111 matches the coming-soon
        // dialog and only sets frameCounter. The level focus targets are rebuilt in every case.
        if (py == 109 && px == 0) {
            ++GameMain.unlockedLevels;
            GameMain.saveUnlockedLevelsNew();
            this.createWorldSets();
            PlayerWallet.spendFruits(this.columnCount, "unlockLevel_1-" + this.selectedLevel.variant + "-" + this.selectedLevel.type, "NA");
        }
        else if (py == 111 && px == 0) {
            this.frameCounter = 606;
        }
        this.updateLevelButtons();
    }
    
    /**
     * Only the centered world (currentPage) reacts, and only when no scroll is running; bounds are
     * inclusive. An unlocked world opens its level grid. Otherwise the locked sound plays, and an
     * isLocked world also queues the coming-soon dialog.
     */
    public final void selectWorldAt(final int px, final int py) {
        for (int i = 0; i < this.leftButton.size(); ++i) {
            final UnlockableItem worldItem = (UnlockableItem)this.leftButton.get(i);
            if (this.currentPage == worldItem.typeId && this.scaleFactor == 0 && px >= worldItem.position.x && px <= worldItem.position.x + worldItem.image.getWidth() && py >= worldItem.position.y && py <= worldItem.position.y + worldItem.image.getHeight()) {
                if (worldItem.isUnlocked && !worldItem.isLocked) {
                    this.targetScore = 2002;
                    this.cancelButton = this.findCurrentWorldSet();
                    this.selectLastPlayedLevel();
                    this.updateLevelButtons();
                    GameMain.playClickSound();
                }
                else {
                    if (this.menuLayout != null) {
                        this.menuLayout.playSound();
                    }
                    if (worldItem.isLocked && !this.showComingSoon) {
                        this.showComingSoon = true;
                    }
                }
            }
        }
    }
    
    /**
     * Bounds are exclusive, with width from fruitIconSmall and height from fruitIconLarge. An
     * isLooping icon stores world and level in GameScreen and moves to state 2003 toward view 602.
     * Another icon that passes the arrow's divisibility test starts the purchase prompt, one at a
     * time. Any other icon plays the locked sound.
     */
    public final void selectLevelAt(final int px, final int py) {
        for (int i = 0; i < this.cancelButton.size(); ++i) {
            final PulsingIcon icon = (PulsingIcon)this.cancelButton.get(i);
            if (px > icon.position.x && px < icon.position.x + this.fruitIconSmall.getWidth() && py > icon.position.y && py < icon.position.y + this.fruitIconLarge.getHeight()) {
                if (icon.isLooping) {
                    GameScreen.worldNumber = this.currentPage;
                    GameScreen.levelNumber = icon.type;
                    this.targetScore = 2003;
                    this.frameCounter = 602;
                    GameMain.playClickSound();
                }
                else if ((GameMain.unlockedLevels - (this.currentPage - 1) * 5 + 1) % icon.type == 0 && !this.isAnimating) {
                    GameMain.playClickSound();
                    this.isAnimating = true;
                    this.selectedLevel = icon;
                    selectionTimer = 1;
                    this.columnCount = app.game.LevelSelectScreen.coinBonusThresholds[this.currentPage - 1];
                }
                else if (this.menuLayout != null) {
                    this.menuLayout.playSound();
                }
            }
        }
    }
    
    @Override
    public void onPointerMove(final int sx, final int sy, final int cx) {
    }
    
    /**
     * Unlike selectWorldAt, it tests every world regardless of page or lock state and returns the
     * first hit, or null. update only acts on a non-null result.
     */
    public final UnlockableItem selectWorldAt2(final int px, final int py) {
        for (int i = 0; i < this.leftButton.size(); ++i) {
            final UnlockableItem worldItem = (UnlockableItem)this.leftButton.get(i);
            if (px >= worldItem.position.x && px <= worldItem.position.x + worldItem.image.getWidth() && py >= worldItem.position.y && py <= worldItem.position.y + worldItem.image.getHeight()) {
                return worldItem;
            }
        }
        return null;
    }
    
    @Override
    public void onPointerDown(final int px, final int py) {
        if (this.isPaused) {
            return;
        }
        Log.log(" swipe .... ");
        if (px == 118) {
            if (this.targetScore == 2001) {
                this.nextWorld();
            }
        }
        else if (px == 119 && this.targetScore == 2001) {
            this.previousWorld();
        }
    }
    
    /**
     * Bounds are exclusive, and the vertical padding also uses half the width. Example: a 64 by 64
     * image at (0, 500) accepts x strictly between -32 and 96 and y strictly between 468 and 596.
     */
    public boolean hitTest(final int px, final int py, final Point2D position, final Sprite image) {
        // The hit area is padded by half the image width on every side.
        final int width = image.getWidth() / 2;
        return px > position.x - width && px < position.x + image.getWidth() + width && py > position.y - width && py < position.y + image.getHeight() + width;
    }
    
    /**
     * Both centering helpers subtract half the sprite size using integer division, so a 65 wide
     * sprite shifts by 32.
     */
    public final void drawCenteredAt(final PolygonSpriteBatch g, final Sprite image, final Point2D p) {
        Sprite.drawSprite(g, image, p.x - image.getWidth() / 2, p.y - image.getHeight() / 2);
    }
    
    public final void drawCentered(final PolygonSpriteBatch g, final Sprite image, final int x, final int y) {
        Sprite.drawSprite(g, image, x - image.getWidth() / 2, y - image.getHeight() / 2);
    }
    
    @Override
    public void onPromoSelected(final String query) {
        try {
            final Vector3 src = new Vector3();
            src.x = 255.0f;
            src.y = GameManager.screenHeight - 168.0f;
            GameManager.timer.worldCamera.project(src, GameManager.timer.worldViewport.getScreenX(), GameManager.timer.worldViewport.getScreenY(), GameManager.timer.worldViewport.getScreenWidth(), GameManager.timer.worldViewport.getScreenHeight());
            final float newX = (float)GameManager.screenWidth;
            final float newY = GameManager.screenHeight * 0.01F;
            viewport.x = newX;
            viewport.y = newY;
            viewport.z = 0.0f;
            final Camera ms = GameManager.timer.worldCamera;
            final Vector3 target = viewport;
            ms.project(target, GameManager.timer.worldViewport.getScreenX(), GameManager.timer.worldViewport.getScreenY(), GameManager.timer.worldViewport.getScreenWidth(), GameManager.timer.worldViewport.getScreenHeight());
            viewport = target;
            WebBridge.openWebView(GameManager.screenWidth - 360, GameManager.screenHeight - 224, src.x, src.y, 10.0f);
            WebBridge.scrollBy(viewport.x - src.x, viewport.y - src.y);
            overlayPos = new Point2D(GameManager.screenWidth * 0.84F, GameManager.screenHeight * 0.8F);
            TargetManager.addTargetAndSelect(overlayPos, false);
            overlayPos.setSize((int)(GameManager.screenWidth * 0.27F), (int)(GameManager.screenHeight * 0.2F), false);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    @Override
    public void onEnter() {
        try {
            WebBridge.hide();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        PlatformService.clearStageRef();
        this.backgroundImage = null;
        this.titleImage = null;
        this.overlayImage = null;
        this.treeImage = null;
        this.hillImage = null;
        this.cloudImage = null;
        this.bannerImage = null;
        this.panelImage = null;
        this.lockImage = null;
        this.bushImage = null;
        this.mushroomImage = null;
        this.flowerImage = null;
        this.rockImage = null;
        this.magnetIcon = null;
        this.speedIcon = null;
        this.shieldIcon = null;
        this.coinIcon = null;
        this.lifeIcon = null;
        this.fruitIconLarge = null;
        this.fruitIconSmall = null;
        this.starIcon = null;
        this.bombIcon = null;
        this.gemIcon = null;
        this.crownIcon = null;
        this.scrollIcon = null;
        this.chestIcon = null;
        this.subtitleText = null;
        this.titleText = null;
        this.priceText = null;
        this.backPos = null;
        this.countText = null;
        this.leftButton = null;
        this.rightButton = null;
        this.confirmButton = null;
        this.cancelButton = null;
        this.statusText = null;
        this.hintText = null;
        if (this.menuLayout != null) {
            this.menuLayout.releaseClip();
            this.menuLayout = null;
        }
    }
    
    @Override
    public void onPromoTriggered() {
    }
    
    @Override
    public void renderScreen(final PolygonSpriteBatch g) {
    }
    
    @Override
    public void onMessage(final String msg) {
    }
    
    @Override
    public void onKeyUp(final int keyReleased) {
    }
    
    @Override
    public void onCommand(final String cmd) {
    }
    
    @Override
    public void onHide() {
    }
    
    @Override
    public void onShow() {
    }
}
