package app.game;

import app.consent.net.stats.events.Analytics;
import app.consent.web.bridge.WebBridge;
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

public class WorldSelectScreen extends LevelSelectScreen implements WebBridge.PromoListener {
    public boolean exitPending;
    public boolean goBackPending;
    public static boolean dirty;
    public Color levelTint;
    public PulsingIcon selectedLevel;
    public boolean showComingSoon;
    public Vector3 viewport;
    public Point2D overlayPos;
    public final Sprite tickImage;
    
    public WorldSelectScreen() {
        super("viewSelectWorldNew");
        exitPending = false;
        viewport = new Vector3();
        // Created before onShow runs so that onResize can compare it with the canvas focus; onShow
        // replaces it with the position actually added to the canvas.
        overlayPos = new Point2D(GameManager.screenWidth * 0.8F, GameManager.screenHeight * 0.8F);
        maxUnlockedLevel = 5;
        homeView = 609;
        // The order matters here. createWorldButtons reads unlockedWorlds, and createWorldButtons
        // and initPositions size things from the sprites that loadImages creates.
        computeUnlockedWorlds();
        loadImages();
        initPositions();
        createWorldButtons();
        createWorldSets();
        createWorldMarkers();
        tickImage = new Sprite("images/levelSelect/tick.png");
        touchPos = new Point2D();
        lastTouch = new Point2D();
        PlatformService.createStage();
        MainMenu.playMenuMusic();
        if (GameMain.soundOn) {
            lockedSound = new SoundEffect(100, "/audio/lockedLevel.ogg", 1);
        }
        if (!GameMain.introPlayed) {
            try {
                WebBridge.setListener(this);
                // Only loaded while the intro has not played. A failure is printed and the screen
                // carries on without the page.
                WebBridge.loadPage("" + this.getLayer(), "file:///android_asset/PromoVideo.html", this);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The canvas is reset to hold a single centred point the size of a world image, and focus
        // goes to it.
        canvas.clear();
        canvas.reset();
        Point2D pt = new Point2D(GameManager.screenWidth / 2, GameManager.screenHeight / 2);
        pt.setSizeFrom(WorldSelectScreen.worldImage1, false);
        canvas.addPoint(pt, true);
        // With more than one unlocked world, the screen starts by scrolling the strip toward the
        // newest world, stepping -12 per update tick.
        if (unlockedWorlds > 1) {
            scrolling = true;
            centerPending = false;
            scrollTicks = 0;
            int world = unlockedWorlds;
            // On an exact multiple of 5, computeUnlockedWorlds has already counted the next world,
            // so step back to the world that holds the last unlocked level. For example, 10
            // unlocked levels gives unlockedWorlds 3, but the target is world 2.
            if (GameMain.unlockedLevels % 5 == 0) {
                --world;
            }
            for (int i = 0; i < WorldSelectScreen.worlds.size(); ++i) {
                UnlockableItem worldItem = (UnlockableItem)WorldSelectScreen.worlds.get(i);
                // centerWorld is set only when some world's typeId matches. update reads
                // centerWorld.typeId on every scrolling tick, so a target outside 1..9 leaves it
                // null.
                if (worldItem.typeId == world) {
                    canvas.focus(pt);
                    this.centerWorld = worldItem;
                    Log.log("world.type " + this.centerWorld.typeId);
                    WorldSelectScreen.scrollStep = -12;
                }
            }
        }
        else {
            UnlockableItem worldItem = (UnlockableItem)WorldSelectScreen.worlds.get(0);
            canvas.focus(pt);
        }
        if (scrolling) {
            // Shift every world left, one screen per world, until the target world is in view.
            for (int i = 0; i < WorldSelectScreen.worlds.size(); ++i) {
                // Worlds before the target each add one more screen-width shift. Targeting world 3
                // moves the whole strip left by 2 × screenWidth, which brings world 3 to the
                // centre.
                int typeId = ((UnlockableItem)WorldSelectScreen.worlds.get(i)).typeId;
                if (typeId == this.centerWorld.typeId) {
                    WorldSelectScreen.selectedWorld = typeId;
                    break;
                }
                for (int j = 0; j < WorldSelectScreen.worlds.size(); ++j) {
                    final UnlockableItem item = (UnlockableItem)WorldSelectScreen.worlds.get(j);
                    final Point2D position = item.position;
                    position.x -= (float)GameManager.screenWidth;
                }
            }
            // The scroll is jumped straight to the target. This clears the scrolling flag the
            // intro animation in update would otherwise run under.
            scrolling = false;
        }
        final int currentView = GameMain.currentView;
        // Coming back from these views goes straight to the level grid of the world last played.
        if (currentView == 601 || currentView == 615) {
            this.selectWorld(GameScreen.worldNumber);
        }
    }
    
    public static void resetCosts() {
        dirty = false;
    }
    
    /**
     * Worlds sit one screen width apart, and world n is centred at (n − 0.5) screen widths. With a
     * screen 800 wide and an image 200 wide, world 1 is at x 300 and world 2 at x 1100. All
     * offsets use worldImage1's width, and every world image is the same sprite.
     */
    public final void createWorldButtons() {
        WorldSelectScreen.worlds = new ItemList();
        UnlockableItem worldItem = new UnlockableItem(new Point2D(GameManager.screenWidth * 50 / 100 - WorldSelectScreen.worldImage1.getWidth() / 2, GameManager.screenHeight * 20 / 100), 1, WorldSelectScreen.worldImage1, WorldSelectScreen.unlockedWorlds >= 1);
        Log.log("position of world in set up " + worldItem.typeId + "   " + worldItem.position.x);
        WorldSelectScreen.worlds.add(worldItem);
        worldItem = new UnlockableItem(new Point2D(GameManager.screenWidth * 150 / 100 - WorldSelectScreen.worldImage1.getWidth() / 2, GameManager.screenHeight * 20 / 100), 2, WorldSelectScreen.worldImage2, WorldSelectScreen.unlockedWorlds >= 2);
        WorldSelectScreen.worlds.add(worldItem);
        worldItem = new UnlockableItem(new Point2D(GameManager.screenWidth * 250 / 100 - WorldSelectScreen.worldImage1.getWidth() / 2, GameManager.screenHeight * 20 / 100), 3, WorldSelectScreen.worldImage3, WorldSelectScreen.unlockedWorlds >= 3);
        WorldSelectScreen.worlds.add(worldItem);
        worldItem = new UnlockableItem(new Point2D(GameManager.screenWidth * 350 / 100 - WorldSelectScreen.worldImage1.getWidth() / 2, GameManager.screenHeight * 20 / 100), 4, WorldSelectScreen.worldImage4, WorldSelectScreen.unlockedWorlds >= 4);
        WorldSelectScreen.worlds.add(worldItem);
        worldItem = new UnlockableItem(new Point2D(GameManager.screenWidth * 450 / 100 - WorldSelectScreen.worldImage1.getWidth() / 2, GameManager.screenHeight * 20 / 100), 5, WorldSelectScreen.worldImage5, WorldSelectScreen.unlockedWorlds >= 5);
        WorldSelectScreen.worlds.add(worldItem);
        worldItem = new UnlockableItem(new Point2D(GameManager.screenWidth * 550 / 100 - WorldSelectScreen.worldImage1.getWidth() / 2, GameManager.screenHeight * 20 / 100), 6, WorldSelectScreen.worldImage6, WorldSelectScreen.unlockedWorlds >= 6);
        WorldSelectScreen.worlds.add(worldItem);
        worldItem = new UnlockableItem(new Point2D(GameManager.screenWidth * 650 / 100 - WorldSelectScreen.worldImage1.getWidth() / 2, GameManager.screenHeight * 20 / 100), 7, WorldSelectScreen.worldImage7, WorldSelectScreen.unlockedWorlds >= 7);
        WorldSelectScreen.worlds.add(worldItem);
        // World 8's unlock state comes from unlockedXmasLevels rather than from unlockedWorlds.
        worldItem = new UnlockableItem(new Point2D(GameManager.screenWidth * 750 / 100 - WorldSelectScreen.worldImage1.getWidth() / 2, GameManager.screenHeight * 20 / 100), 8, WorldSelectScreen.worldImage8, GameMain.unlockedXmasLevels >= 1);
        WorldSelectScreen.worlds.add(worldItem);
        worldItem = new UnlockableItem(new Point2D(GameManager.screenWidth * 850 / 100 - WorldSelectScreen.worldImage1.getWidth() / 2, GameManager.screenHeight * 20 / 100), 9, WorldSelectScreen.worldImage9, WorldSelectScreen.unlockedWorlds >= 9);
        WorldSelectScreen.worlds.add(worldItem);
    }
    
    public final void showComingSoonDialog() {
        PlatformService.showDialog(111, "Coming Soon!", "New worlds would be added soon, would you like to play old worlds?", new String[] { "yes", "no" });
        this.showComingSoon = false;
    }
    
    /**
     * Runs every update in the world view. It moves every world by scrollVelocity and stops when
     * the selected world's centre reaches or passes the screen centre, then snaps it there
     * exactly. scrollVelocity is −20 for next and +20 for previous, so the sign picks which side
     * of the centre test applies.
     */
    public final void snapScroll() {
        for (int i = 0; i < WorldSelectScreen.worlds.size(); ++i) {
            final UnlockableItem worldItem = (UnlockableItem)WorldSelectScreen.worlds.get(i);
            final Point2D position = worldItem.position;
            position.x += (float)WorldSelectScreen.scrollVelocity;
            if (WorldSelectScreen.selectedWorld == worldItem.typeId) {
                // Stop once the selected world's center reaches the screen center.
                if (WorldSelectScreen.scrollVelocity < 0) {
                    if (worldItem.position.x + worldItem.image.getWidth() / 2 <= GameManager.screenWidth / 2) {
                        worldItem.position.x = GameManager.screenWidth / 2 - worldItem.image.getWidth() / 2;
                        WorldSelectScreen.scrollVelocity = 0;
                        return;
                    }
                }
                else if (worldItem.position.x + worldItem.image.getWidth() / 2 >= GameManager.screenWidth / 2) {
                    worldItem.position.x = GameManager.screenWidth / 2 - worldItem.image.getWidth() / 2;
                    WorldSelectScreen.scrollVelocity = 0;
                    return;
                }
            }
        }
    }
    
    @Override
    public void renderFrame(final PolygonSpriteBatch g, final float dt) {
        // The visibility flags are set true at the start of each frame, and the branches below
        // clear them for the arrows that are drawn.
        if (WorldSelectScreen.backPos != null) {
            WorldSelectScreen.backPos.visible = true;
        }
        if (WorldSelectScreen.forwardPos != null) {
            WorldSelectScreen.forwardPos.visible = true;
        }
        this.drawCentered(g, WorldSelectScreen.backgroundImage, GameManager.screenWidth / 2, GameManager.screenHeight / 2);
        if (this.currentView == 2001) {
            if (canvas.isEnabled()) {
                Sprite.drawSprite(g, WorldSelectScreen.backImage, WorldSelectScreen.originPos.x, WorldSelectScreen.originPos.y);
            }
            this.drawCenteredAt(g, WorldSelectScreen.selectWorldImage, WorldSelectScreen.titlePos);
            if (this.bitmapFont == null) {
                this.loadGameOverFont();
            }
            for (int i = 0; i < WorldSelectScreen.worlds.size(); ++i) {
                final UnlockableItem worldItem = (UnlockableItem)WorldSelectScreen.worlds.get(i);
                if (worldItem.isLocked) {
                    Sprite.drawSpriteRotated(g, this.comingSoonImage, worldItem.position.x, worldItem.position.y, 0.0f, 0.0f, 0.0f, worldItem.scaleX, worldItem.scaleY);
                }
                else {
                    Sprite.drawSpriteRotated(g, worldItem.image, worldItem.position.x, worldItem.position.y, 0.0f, 0.0f, 0.0f, worldItem.scaleX, worldItem.scaleY);
                    // The label is the list index plus one, which matches typeId only while the
                    // worlds stay in the order createWorldButtons adds them.
                    this.bitmapFont.drawText("" + (i + 1), g, worldItem.position.x + worldItem.image.getWidth() / 2 - this.bitmapFont.measure("" + (i + 1)) / 2.7f, worldItem.position.y + worldItem.image.getHeight() - 3.0f * this.fontHeight);
                }
                // A padlock is drawn only on worlds that are not yet unlocked and not marked
                // coming soon.
                if (!worldItem.isUnlocked && !worldItem.isLocked) {
                    Sprite.drawSprite(g, WorldSelectScreen.lockWorldImage, worldItem.position.x + worldItem.image.getWidth() / 2 - WorldSelectScreen.lockWorldImage.getWidth() / 2, worldItem.position.y + worldItem.image.getHeight() / 2 - WorldSelectScreen.lockWorldImage.getHeight() / 2);
                }
            }
            // No back arrow on the first world and no forward arrow on the ninth, the ends of the
            // strip.
            if (WorldSelectScreen.selectedWorld != 1) {
                WorldSelectScreen.backPos.visible = false;
                if (canvas.isEnabled()) {
                    Sprite.drawSprite(g, WorldSelectScreen.backImage, WorldSelectScreen.backPos.x, WorldSelectScreen.backPos.y);
                }
            }
            if (WorldSelectScreen.selectedWorld != 9) {
                if (canvas.isEnabled()) {
                    Sprite.drawSprite(g, WorldSelectScreen.forwardImage, WorldSelectScreen.forwardPos.x, WorldSelectScreen.forwardPos.y);
                }
                WorldSelectScreen.forwardPos.visible = false;
            }
            for (int i = 0; i < WorldSelectScreen.worldMarkers.size(); ++i) {
                final PriceTag marker = (PriceTag)WorldSelectScreen.worldMarkers.get(i);
                Sprite.drawSprite(g, WorldSelectScreen.circleBgImage, marker.position.x, marker.position.y);
                if (WorldSelectScreen.selectedWorld == marker.worldNumber) {
                    Sprite.drawSprite(g, this.circleFgImage, marker.position.x, marker.position.y);
                }
            }
        }
        else if (this.currentView == 2002) {
            this.drawCenteredAt(g, WorldSelectScreen.selectLevelImage, WorldSelectScreen.subtitlePos);
            for (int i = 0; i < WorldSelectScreen.levelButtons.size(); ++i) {
                final PulsingIcon icon = (PulsingIcon)WorldSelectScreen.levelButtons.get(i);
                // Only levels that are unlocked and not yet completed are drawn at full white.
                // Locked or completed levels are dimmed.
                if (!icon.completed && icon.unlocked) {
                    levelTint = Color.WHITE;
                }
                else {
                    levelTint = Color.DARK_SLATE_GRAY;
                }
                if (icon.selected) {
                    icon.pulse();
                }
                Sprite.drawSpriteTintedScaled(g, icon.image, icon.position.x, icon.position.y, levelTint.red, levelTint.green, levelTint.blue, levelTint.alpha, icon.scale, icon.scale);
                if (!icon.unlocked) {
                    Sprite.drawSprite(g, WorldSelectScreen.lockLevelImage, icon.position.x + WorldSelectScreen.level5Image.getWidth() / 2 - WorldSelectScreen.lockLevelImage.getWidth() / 2, icon.position.y + WorldSelectScreen.level5Image.getHeight() / 2 - WorldSelectScreen.lockLevelImage.getHeight() / 2);
                    // The unlock price shows on a locked level whose number divides
                    // (unlockedLevels − (world−1)×5 + 1). For world 2 with 7 unlocked levels this
                    // gives 3, so levels 1 and 3 qualify and the locked one, level 3, shows the
                    // price. selectLevelAt uses the same test to allow buying.
                    if ((GameMain.unlockedLevels - (WorldSelectScreen.selectedWorld - 1) * 5 + 1) % icon.levelNumber == 0) {
                        Sprite.drawSprite(g, WorldSelectScreen.unlockIcon, icon.position.x + WorldSelectScreen.level5Image.getWidth() / 2 - WorldSelectScreen.unlockIcon.getWidth() / 2, icon.position.y + WorldSelectScreen.level5Image.getHeight() * 0.75f);
                        // The price is indexed by world, so coinBonusThresholds needs an entry for
                        // each world 1..9.
                        GameMain.gameFont.drawText("" + app.game.LevelSelectScreen.coinBonusThresholds[WorldSelectScreen.selectedWorld - 1], g, icon.position.x + WorldSelectScreen.level5Image.getWidth() * 0.64f, icon.position.y + WorldSelectScreen.level5Image.getHeight() * 0.8f);
                    }
                }
                if (icon.completed) {
                    Sprite.drawSprite(g, this.tickImage, icon.position.x + WorldSelectScreen.level5Image.getWidth() / 2 - this.tickImage.getWidth() / 2, icon.position.y + WorldSelectScreen.level5Image.getHeight() * 0.6f);
                }
                WorldSelectScreen.backPos.visible = false;
                if (canvas.isEnabled()) {
                    if (UserSegment.computeSegment() == 1) {
                        Sprite.drawSprite(g, WorldSelectScreen.accessFullImage, WorldSelectScreen.backPos.x, WorldSelectScreen.backPos.y);
                    }
                    else {
                        Sprite.drawSprite(g, WorldSelectScreen.backButtonImage, WorldSelectScreen.backPos.x, WorldSelectScreen.backPos.y);
                    }
                }
            }
        }
        // The fruit badge is drawn in every view, after the view-specific content.
        ShopPurchases.drawFruitBadge(g, ShopScreen.storeFont, ShopScreen.bananaImage, 0.76f * GameManager.screenWidth, 0.1f * GameManager.screenHeight, 0.8f, 1.3f);
        if (this.currentView == 2002) {
            ShopScreen.storeFont.drawText("World: " + LevelSelectScreen.selectedWorld, g, GameManager.screenWidth / 2 - ShopScreen.storeFont.measure("World: " + LevelSelectScreen.selectedWorld) / 2, GameManager.screenHeight - ShopScreen.storeFont.getLineHeight());
        }
    }
    
    @Override
    public void onKeyDown(final int keyPressed) {
        // Key codes 117 and 116 step the world strip forward and back, but only in the world view.
        if (keyPressed == 117 && this.currentView == 2001) {
            this.nextWorld();
        }
        if (keyPressed == 116 && this.currentView == 2001) {
            this.previousWorld();
        }
    }
    
    @Override
    public void onResize(final int pointerId, final int x, final int y) {
        // A tap on the promo overlay (see onShow) while the canvas is not enabled opens the store
        // link and is not handled as a screen tap.
        if (!canvas.isEnabled() && canvas.getFocus() == overlayPos) {
            PlatformService.openUrl("market://details?id=com.example.promogame&referrer=utm_source%3Ddl_link%26utm_campaign%3D");
            return;
        }
        if (WorldSelectScreen.scrolling) {
            return;
        }
        try {
            // touchPos is recorded in onScroll when the press starts, and the release point is
            // compared against it.
            WorldSelectScreen.lastTouch.x = x;
            WorldSelectScreen.lastTouch.y = y;
            // Ignore releases that moved too far from where the touch started.
            if (MathUtil.manhattanDistance(WorldSelectScreen.touchPos, WorldSelectScreen.lastTouch) > 25) {
                return;
            }
            if (this.currentView == 2001) {
                this.selectWorldAt(x, y);
            }
            else if (this.currentView == 2002) {
                this.selectLevelAt(x, y);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Builds the five level buttons for one world, placed in two rows. Only indices 1..5 get a
     * set. Any other index returns null, and those nulls are stored in worldSets as they are.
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
        // firstLevel is the global number before this world's first level. World 3 gives 10, so
        // its levels 1..5 unlock once unlockedLevels reaches 11..15.
        final int firstLevel = ((world == 9 ? 8 : world) - 1) * 5;
        boolean unlocked = firstLevel + 1 <= GameMain.unlockedLevels;
        if (world == 8) {
            unlocked = (1 <= GameMain.unlockedXmasLevels);
        }
        PulsingIcon icon = new PulsingIcon(1, index, new Point2D(GameManager.screenWidth * 12 / 100, GameManager.screenHeight * 25 / 100), unlocked);
        icons.add(icon);
        // levelStars is laid out five entries per world, so world 2 level 3 reads index 7. The
        // level counts as completed when that entry equals the world number.
        icon.completed = (GameMain.levelStars[(icon.worldNumber - 1) * 5 + (icon.levelNumber - 1)] == icon.worldNumber);
        unlocked = firstLevel + 2 <= GameMain.unlockedLevels;
        if (world == 8) {
            unlocked = (2 <= GameMain.unlockedXmasLevels);
        }
        icon = new PulsingIcon(2, index, new Point2D(GameManager.screenWidth * 36 / 100, GameManager.screenHeight * 24 / 100), unlocked);
        icons.add(icon);
        icon.completed = (GameMain.levelStars[(icon.worldNumber - 1) * 5 + (icon.levelNumber - 1)] == icon.worldNumber);
        unlocked = firstLevel + 3 <= GameMain.unlockedLevels;
        if (world == 8) {
            unlocked = (3 <= GameMain.unlockedXmasLevels);
        }
        icon = new PulsingIcon(3, index, new Point2D(GameManager.screenWidth * 60 / 100, GameManager.screenHeight * 25 / 100), unlocked);
        icons.add(icon);
        icon.completed = (GameMain.levelStars[(icon.worldNumber - 1) * 5 + (icon.levelNumber - 1)] == icon.worldNumber);
        unlocked = firstLevel + 4 <= GameMain.unlockedLevels;
        if (world == 8) {
            unlocked = (4 <= GameMain.unlockedXmasLevels);
        }
        icon = new PulsingIcon(4, index, new Point2D(GameManager.screenWidth * 23 / 100, GameManager.screenHeight * 58 / 100), unlocked);
        icons.add(icon);
        icon.completed = (GameMain.levelStars[(icon.worldNumber - 1) * 5 + (icon.levelNumber - 1)] == icon.worldNumber);
        unlocked = firstLevel + 5 <= GameMain.unlockedLevels;
        if (world == 8) {
            unlocked = (5 <= GameMain.unlockedXmasLevels);
        }
        icon = new PulsingIcon(5, index, new Point2D(GameManager.screenWidth * 50 / 100, GameManager.screenHeight * 58 / 100), unlocked);
        icons.add(icon);
        icon.completed = (GameMain.levelStars[(icon.worldNumber - 1) * 5 + (icon.levelNumber - 1)] == icon.worldNumber);
        return new CountedIcon(index, icons);
    }
    
    /**
     * Opens the level grid for the given world. worldSets is rebuilt first so the unlock and
     * completed flags reflect the current progress.
     */
    public final void selectWorld(final int number) {
        WorldSelectScreen.selectedWorld = number;
        this.currentView = 2002;
        this.createWorldSets();
        WorldSelectScreen.levelButtons = this.findCurrentWorldSet();
        this.selectLastPlayedLevel();
        this.updateLevelButtons();
        GameMain.playClickSound();
    }
    
    @Override
    public void onLeave() {
        if (WorldSelectScreen.scrolling) {
            return;
        }
        // Leaving from the world view moves on to the next screen. From the level grid it returns
        // to homeView through the 2003 transition. In any other view it sets exitPending, which
        // update acts on.
        if (this.currentView == 2001) {
            this.goToNextScreen();
        }
        else if (this.currentView == 2002) {
            this.currentView = 2003;
            WorldSelectScreen.pendingScreen = homeView;
        }
        else {
            this.exitPending = true;
        }
    }
    
    @Override
    public void update() {
        // The pending flags are acted on here, in update, rather than in the input handlers. Each
        // one is cleared before the view switch so it fires only once.
        if (this.exitPending) {
            this.exitPending = false;
            GameMain.switchViewWithAd(613);
            GameMain.playClickSound();
            return;
        }
        if (this.goBackPending) {
            this.goBackPending = false;
            GameMain.switchViewWithAd(homeView);
            return;
        }
        if (this.showComingSoon) {
            this.showComingSoonDialog();
        }
        // Shows the confirm dialog (id 109) only when the player can afford it, and otherwise an
        // alert with the shortfall: a cost of 50 with 30 fruits reads "need more 20". The flag is
        // cleared either way, so each tap asks once.
        if (WorldSelectScreen.unlockPending) {
            if (PlayerWallet.canAfford(LevelSelectScreen.levelCost)) {
                PlatformService.showDialog(109, "Jungle Adventures ", "Would you like to unlock this level?", new String[] { "Yes", "No" });
            }
            else {
                PlatformService.showAlert("Sorry", "Sorry you don't have sufficient Fruits need more " + (LevelSelectScreen.levelCost - PlayerWallet.getFruitCount()));
            }
            WorldSelectScreen.unlockPending = false;
        }
        if (WorldSelectScreen.scrolling) {
            ++WorldSelectScreen.scrollTicks;
            final int direction = WorldSelectScreen.scrollStep;
            for (int i = 0; i < WorldSelectScreen.worlds.size(); ++i) {
                final UnlockableItem worldItem = (UnlockableItem)WorldSelectScreen.worlds.get(i);
                final Point2D position = worldItem.position;
                position.x += direction;
                // A world tapped late in the intro scroll takes priority. It stops the scroll once
                // its centre reaches the screen centre.
                if (WorldSelectScreen.centerPending && this.pendingWorld != null && this.pendingWorld.typeId == worldItem.typeId && worldItem.position.x + worldItem.image.getWidth() / 2 <= GameManager.screenWidth / 2) {
                    worldItem.position.x = GameManager.screenWidth / 2 - worldItem.image.getWidth() / 2;
                    WorldSelectScreen.scrollStep = 0;
                    WorldSelectScreen.scrolling = false;
                    WorldSelectScreen.selectedWorld = worldItem.typeId;
                    WorldSelectScreen.centerPending = false;
                    WorldSelectScreen.scrollTicks = 0;
                    break;
                }
                // Otherwise the scroll stops when the target chosen in the constructor reaches the
                // centre.
                if (worldItem.typeId == this.centerWorld.typeId && this.centerWorld.position.x + this.centerWorld.image.getWidth() / 2 <= GameManager.screenWidth / 2) {
                    this.centerWorld.position.x = GameManager.screenWidth / 2 - this.centerWorld.image.getWidth() / 2;
                    WorldSelectScreen.scrollStep = 0;
                    WorldSelectScreen.scrolling = false;
                    WorldSelectScreen.selectedWorld = this.centerWorld.typeId;
                    break;
                }
            }
        }
        // The 2003 view is a one-tick hand-off that switches to whatever pendingScreen holds.
        if (this.currentView == 2001) {
            this.snapScroll();
        }
        else if (this.currentView == 2003) {
            GameMain.switchViewWithAd(WorldSelectScreen.pendingScreen);
        }
    }
    
    /**
     * The next screen depends on the user segment. The switch itself happens on the next update.
     */
    public final void goToNextScreen() {
        this.currentView = 2003;
        if (UserSegment.getSegment() == 1) {
            WorldSelectScreen.pendingScreen = 615;
        }
        else {
            WorldSelectScreen.pendingScreen = 613;
        }
        GameMain.playClickSound();
    }
    
    /**
     * The canvas is cleared so that it holds only the level buttons. The first button is added
     * with true and the rest with false.
     */
    public final void updateLevelButtons() {
        canvas.clear();
        for (int i = 0; i < WorldSelectScreen.levelButtons.size(); ++i) {
            final PulsingIcon icon = (PulsingIcon)WorldSelectScreen.levelButtons.get(i);
            icon.position.setSizeFrom(WorldSelectScreen.level1Image, true);
            if (i == 0) {
                canvas.addPoint(icon.position, true);
            }
            else {
                canvas.addPoint(icon.position, false);
            }
        }
    }
    
    public final void previousWorld() {
        // Ignored while a snap is still moving, so repeated presses cannot skip past a world. At
        // world 1 the velocity is still set, but snapScroll stops it on the next frame because
        // that world is already centred.
        if (WorldSelectScreen.scrollVelocity == 0) {
            WorldSelectScreen.scrollVelocity = 20;
            if (WorldSelectScreen.selectedWorld == 9) {
                WorldSelectScreen.selectedWorld = 8;
                GameMain.playClickSound();
            }
            else if (WorldSelectScreen.selectedWorld == 8) {
                WorldSelectScreen.selectedWorld = 7;
                GameMain.playClickSound();
            }
            else if (WorldSelectScreen.selectedWorld == 7) {
                WorldSelectScreen.selectedWorld = 6;
                GameMain.playClickSound();
            }
            else if (WorldSelectScreen.selectedWorld == 6) {
                WorldSelectScreen.selectedWorld = 5;
                GameMain.playClickSound();
            }
            else if (WorldSelectScreen.selectedWorld == 5) {
                WorldSelectScreen.selectedWorld = 4;
                GameMain.playClickSound();
            }
            else if (WorldSelectScreen.selectedWorld == 4) {
                WorldSelectScreen.selectedWorld = 3;
                GameMain.playClickSound();
            }
            else if (WorldSelectScreen.selectedWorld == 3) {
                WorldSelectScreen.selectedWorld = 2;
                GameMain.playClickSound();
            }
            else if (WorldSelectScreen.selectedWorld == 2) {
                WorldSelectScreen.selectedWorld = 1;
                GameMain.playClickSound();
            }
        }
    }
    
    /**
     * Five levels per world. The second chain moves exact multiples of 5 on to the next world, so
     * 5 unlocked levels gives 2 worlds and 35 gives 8. Values 36..40 give 9. Above 40 the field
     * keeps whatever value it already had.
     */
    public final void computeUnlockedWorlds() {
        if (GameMain.unlockedLevels <= 5) {
            WorldSelectScreen.unlockedWorlds = 1;
        }
        else if (GameMain.unlockedLevels <= 10) {
            WorldSelectScreen.unlockedWorlds = 2;
        }
        else if (GameMain.unlockedLevels <= 15) {
            WorldSelectScreen.unlockedWorlds = 3;
        }
        else if (GameMain.unlockedLevels <= 20) {
            WorldSelectScreen.unlockedWorlds = 4;
        }
        else if (GameMain.unlockedLevels <= 25) {
            WorldSelectScreen.unlockedWorlds = 5;
        }
        else if (GameMain.unlockedLevels <= 30) {
            WorldSelectScreen.unlockedWorlds = 6;
        }
        else if (GameMain.unlockedLevels <= 35) {
            WorldSelectScreen.unlockedWorlds = 7;
        }
        else if (GameMain.unlockedLevels <= 40) {
            WorldSelectScreen.unlockedWorlds = 9;
        }
        if (GameMain.unlockedLevels == 5) {
            WorldSelectScreen.unlockedWorlds = 2;
        }
        else if (GameMain.unlockedLevels == 10) {
            WorldSelectScreen.unlockedWorlds = 3;
        }
        else if (GameMain.unlockedLevels == 15) {
            WorldSelectScreen.unlockedWorlds = 4;
        }
        else if (GameMain.unlockedLevels == 20) {
            WorldSelectScreen.unlockedWorlds = 5;
        }
        else if (GameMain.unlockedLevels == 25) {
            WorldSelectScreen.unlockedWorlds = 6;
        }
        else if (GameMain.unlockedLevels == 30) {
            WorldSelectScreen.unlockedWorlds = 7;
        }
        else if (GameMain.unlockedLevels == 35) {
            WorldSelectScreen.unlockedWorlds = 8;
        }
        else if (GameMain.unlockedLevels == 40) {
            WorldSelectScreen.unlockedWorlds = 9;
        }
    }
    
    public final void nextWorld() {
        // Mirrors previousWorld. Input is taken only while stationary, and at world 9 it snaps
        // back in place.
        if (WorldSelectScreen.scrollVelocity == 0) {
            WorldSelectScreen.scrollVelocity = -20;
            if (WorldSelectScreen.selectedWorld == 1) {
                WorldSelectScreen.selectedWorld = 2;
                GameMain.playClickSound();
            }
            else if (WorldSelectScreen.selectedWorld == 2) {
                WorldSelectScreen.selectedWorld = 3;
                GameMain.playClickSound();
            }
            else if (WorldSelectScreen.selectedWorld == 3) {
                WorldSelectScreen.selectedWorld = 4;
                GameMain.playClickSound();
            }
            else if (WorldSelectScreen.selectedWorld == 4) {
                WorldSelectScreen.selectedWorld = 5;
                GameMain.playClickSound();
            }
            else if (WorldSelectScreen.selectedWorld == 5) {
                WorldSelectScreen.selectedWorld = 6;
                GameMain.playClickSound();
            }
            else if (WorldSelectScreen.selectedWorld == 6) {
                WorldSelectScreen.selectedWorld = 7;
                GameMain.playClickSound();
            }
            else if (WorldSelectScreen.selectedWorld == 7) {
                WorldSelectScreen.selectedWorld = 8;
                GameMain.playClickSound();
            }
            else if (WorldSelectScreen.selectedWorld == 8) {
                WorldSelectScreen.selectedWorld = 9;
                GameMain.playClickSound();
            }
        }
    }
    
    /**
     * Returns null when the selected world has no level set. This covers the null entries for
     * worlds above 5, and callers must accept it.
     */
    public final ItemList findCurrentWorldSet() {
        for (int i = 0; i < WorldSelectScreen.worldSets.size(); ++i) {
            final CountedIcon countedIcon = (CountedIcon)WorldSelectScreen.worldSets.get(i);
            if (countedIcon != null && countedIcon.worldNumber == WorldSelectScreen.selectedWorld) {
                return countedIcon.levels;
            }
        }
        return null;
    }
    
    public final void loadImages() {
        WorldSelectScreen.backgroundImage = new Sprite("images/levelSelect/background.png");
        WorldSelectScreen.selectWorldImage = new Sprite("images/levelSelect/selectWorld.png");
        WorldSelectScreen.selectLevelImage = new Sprite("images/levelSelect/selectLevel.png");
        WorldSelectScreen.backButtonImage = new Sprite("images/levelSelect/backToEpisodeSelect.png");
        WorldSelectScreen.unlockIcon = new Sprite("images/levelSelect/unlock.png");
        // One sprite is shared by every world slot. onEnter clears them individually.
        final Sprite image = new Sprite("images/levelSelect/world.png");
        WorldSelectScreen.worldImageExtra2 = image;
        WorldSelectScreen.worldImageExtra1 = image;
        WorldSelectScreen.worldImage9 = image;
        WorldSelectScreen.worldImage8 = image;
        WorldSelectScreen.worldImage7 = image;
        WorldSelectScreen.worldImage6 = image;
        WorldSelectScreen.worldImage5 = image;
        WorldSelectScreen.worldImage4 = image;
        WorldSelectScreen.worldImage3 = image;
        WorldSelectScreen.worldImage2 = image;
        WorldSelectScreen.worldImage1 = image;
        this.loadGameOverFont();
        this.comingSoonImage = new Sprite("images/levelSelect/world_coming_soon.png");
        WorldSelectScreen.forwardImage = new Sprite("images/levelSelect/forward.png");
        WorldSelectScreen.backImage = new Sprite("images/levelSelect/back.png");
        WorldSelectScreen.lockWorldImage = new Sprite("images/levelSelect/lock_world.png");
        WorldSelectScreen.lockLevelImage = new Sprite("images/levelSelect/locl_level.png");
        WorldSelectScreen.level1Image = new Sprite("images/levelSelect/level1.png");
        WorldSelectScreen.level1AltImage = new Sprite("images/levelSelect/level1Alt.png");
        WorldSelectScreen.level2Image = new Sprite("images/levelSelect/level2.png");
        WorldSelectScreen.level2AltImage = new Sprite("images/levelSelect/level2Alt.png");
        WorldSelectScreen.level3Image = new Sprite("images/levelSelect/level3.png");
        WorldSelectScreen.level4Image = new Sprite("images/levelSelect/level4.png");
        WorldSelectScreen.level5Image = new Sprite("images/levelSelect/level5.png");
        this.circleFgImage = new Sprite("images/levelSelect/circleFg.png");
        WorldSelectScreen.circleBgImage = new Sprite("images/levelSelect/circleBg.png");
        // This relies on loadGameOverFont, called above, having set bitmapFont.
        this.fontHeight = this.bitmapFont.getLineHeight();
    }
    
    /**
     * Marks one level button to pulse. The stored values are parsed with Integer.parseInt, so a
     * non-numeric stored string throws NumberFormatException.
     */
    public void selectLastPlayedLevel() {
        if (WorldSelectScreen.levelButtons == null) {
            return;
        }
        PulsingIcon selectedItem = null;
        final int episodeNum = Integer.parseInt(AppStorage.getString("LAST_PLAYED_EPISODE", "1"));
        final int levelNum = Integer.parseInt(AppStorage.getString("LAST_PLAYED_LEVEL", "1"));
        final int worldNum = Integer.parseInt(AppStorage.getString("LAST_PLAYED_WORLD", "1"));
        // The stored world and level are only used when the stored episode is 2.
        if (episodeNum == 2) {
            for (int i = 0; i < WorldSelectScreen.levelButtons.size(); ++i) {
                final PulsingIcon levelItem = (PulsingIcon)WorldSelectScreen.levelButtons.get(i);
                if (!levelItem.completed && levelItem.worldNumber == worldNum && levelItem.levelNumber == levelNum) {
                    selectedItem = levelItem;
                    break;
                }
            }
        }
        if (selectedItem == null) {
            // Fall back to the first uncompleted level, if it is unlocked.
            for (int i = 0; i < WorldSelectScreen.levelButtons.size(); ++i) {
                final PulsingIcon levelItem = (PulsingIcon)WorldSelectScreen.levelButtons.get(i);
                if (!levelItem.completed) {
                    if (levelItem.unlocked) {
                        selectedItem = levelItem;
                        break;
                    }
                    // The search stops at the first uncompleted level even when it is locked, so
                    // then nothing pulses.
                    break;
                }
            }
        }
        if (selectedItem != null) {
            selectedItem.selected = true;
        }
    }
    
    public final void createWorldMarkers() {
        WorldSelectScreen.worldMarkers = new ItemList();
        // The markers step 5.8333% of the screen width apart, starting at 12.5%, along a row 90%
        // of the way down.
        PriceTag priceTag = new PriceTag(1, new Point2D(GameManager.screenWidth * 12.5f / 100.0f, GameManager.screenHeight * 90 / 100));
        WorldSelectScreen.worldMarkers.add(priceTag);
        priceTag = new PriceTag(2, new Point2D(GameManager.screenWidth * 18.333334f / 100.0f, GameManager.screenHeight * 90 / 100));
        WorldSelectScreen.worldMarkers.add(priceTag);
        priceTag = new PriceTag(3, new Point2D(GameManager.screenWidth * 24.166668f / 100.0f, GameManager.screenHeight * 90 / 100));
        WorldSelectScreen.worldMarkers.add(priceTag);
        priceTag = new PriceTag(4, new Point2D(GameManager.screenWidth * 30.000002f / 100.0f, GameManager.screenHeight * 90 / 100));
        WorldSelectScreen.worldMarkers.add(priceTag);
        priceTag = new PriceTag(5, new Point2D(GameManager.screenWidth * 35.833336f / 100.0f, GameManager.screenHeight * 90 / 100));
        WorldSelectScreen.worldMarkers.add(priceTag);
        priceTag = new PriceTag(6, new Point2D(GameManager.screenWidth * 41.666668f / 100.0f, GameManager.screenHeight * 90 / 100));
        WorldSelectScreen.worldMarkers.add(priceTag);
        priceTag = new PriceTag(7, new Point2D(GameManager.screenWidth * 47.5f / 100.0f, GameManager.screenHeight * 90 / 100));
        WorldSelectScreen.worldMarkers.add(priceTag);
        priceTag = new PriceTag(8, new Point2D(GameManager.screenWidth * 53.333332f / 100.0f, GameManager.screenHeight * 90 / 100));
        WorldSelectScreen.worldMarkers.add(priceTag);
        priceTag = new PriceTag(9, new Point2D(GameManager.screenWidth * 59.166664f / 100.0f, GameManager.screenHeight * 90 / 100));
        WorldSelectScreen.worldMarkers.add(priceTag);
    }
    
    public final void createWorldSets() {
        WorldSelectScreen.worldSets = new ItemList();
        WorldSelectScreen.worldSets.add(this.createWorldSet(1));
        WorldSelectScreen.worldSets.add(this.createWorldSet(2));
        WorldSelectScreen.worldSets.add(this.createWorldSet(3));
        WorldSelectScreen.worldSets.add(this.createWorldSet(4));
        WorldSelectScreen.worldSets.add(this.createWorldSet(5));
        WorldSelectScreen.worldSets.add(this.createWorldSet(6));
        WorldSelectScreen.worldSets.add(this.createWorldSet(7));
        WorldSelectScreen.worldSets.add(this.createWorldSet(8));
        WorldSelectScreen.worldSets.add(this.createWorldSet(9));
        // The sets are rebuilt with current progress, so levelButtons must be fetched again
        // afterwards.
        WorldSelectScreen.levelButtons = this.findCurrentWorldSet();
        this.selectLastPlayedLevel();
    }
    
    public final void initPositions() {
        WorldSelectScreen.titlePos = new Point2D(GameManager.screenWidth / 2, GameManager.screenHeight * 10 / 100);
        WorldSelectScreen.subtitlePos = new Point2D(GameManager.screenWidth / 2, GameManager.screenHeight * 10 / 100);
        WorldSelectScreen.backPos = new Point2D(0.0f, GameManager.screenHeight - WorldSelectScreen.backButtonImage.getHeight());
        WorldSelectScreen.forwardPos = new Point2D(GameManager.screenWidth - WorldSelectScreen.forwardImage.getWidth(), GameManager.screenHeight - WorldSelectScreen.forwardImage.getHeight());
        WorldSelectScreen.originPos = new Point2D(0.0f, 0.0f);
    }
    
    @Override
    public void onScroll(final int pointerId, final int x, final int y) {
        final int thisWorld = this.currentView;
        if (WorldSelectScreen.scrolling) {
            // A tap late in the intro scroll picks the world to stop on.
            if (WorldSelectScreen.scrollTicks > 93) {
                WorldSelectScreen.centerPending = true;
                this.pendingWorld = this.selectWorldAt2(x, y);
            }
            return;
        }
        WorldSelectScreen.touchPos.x = x;
        WorldSelectScreen.touchPos.y = y;
        // On the level grid, the back button goes home for segments 1 and 2 and exits otherwise.
        if (this.hitTest(x, y, WorldSelectScreen.backPos, WorldSelectScreen.backImage)) {
            if (this.currentView == 2001) {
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
        else if (this.hitTest(x, y, WorldSelectScreen.forwardPos, WorldSelectScreen.forwardImage)) {
            if (this.currentView == 2001) {
                this.nextWorld();
            }
        }
        else if (this.hitTest(x, y, WorldSelectScreen.originPos, WorldSelectScreen.backImage)) {
            this.goToNextScreen();
        }
    }
    
    @Override
    public void onPointerUp(final int px, final int py) {
        // These are dialog result callbacks. 109 is the unlock confirm and 111 is the coming-soon
        // prompt, and px 0 is the first button, "Yes"/"yes". The order is: count the unlock,
        // persist it, rebuild the sets from the new count, then charge the fruits.
        if (py == 109 && px == 0) {
            ++GameMain.unlockedLevels;
            GameMain.saveUnlockedLevelsNew();
            this.createWorldSets();
            PlayerWallet.spendFruits(LevelSelectScreen.levelCost, "unlockLevel_1-" + this.selectedLevel.worldNumber + "-" + this.selectedLevel.levelNumber, "NA");
        }
        else if (py == 111 && px == 0) {
            WorldSelectScreen.pendingScreen = 606;
        }
        this.updateLevelButtons();
    }
    
    public final void selectWorldAt(final int px, final int py) {
        for (int i = 0; i < WorldSelectScreen.worlds.size(); ++i) {
            final UnlockableItem worldItem = (UnlockableItem)WorldSelectScreen.worlds.get(i);
            // Only the centred, selected world reacts, and only when no snap is moving.
            if (WorldSelectScreen.selectedWorld == worldItem.typeId && WorldSelectScreen.scrollVelocity == 0 && px >= worldItem.position.x && px <= worldItem.position.x + worldItem.image.getWidth() && py >= worldItem.position.y && py <= worldItem.position.y + worldItem.image.getHeight()) {
                if (worldItem.isUnlocked && !worldItem.isLocked) {
                    this.currentView = 2002;
                    WorldSelectScreen.levelButtons = this.findCurrentWorldSet();
                    this.selectLastPlayedLevel();
                    this.updateLevelButtons();
                    GameMain.playClickSound();
                }
                else {
                    if (this.lockedSound != null) {
                        this.lockedSound.playSound();
                    }
                    // showComingSoon is turned into a dialog on the next update, which then clears
                    // it.
                    if (worldItem.isLocked && !this.showComingSoon) {
                        this.showComingSoon = true;
                    }
                }
            }
        }
    }
    
    public final void selectLevelAt(final int px, final int py) {
        for (int i = 0; i < WorldSelectScreen.levelButtons.size(); ++i) {
            final PulsingIcon icon = (PulsingIcon)WorldSelectScreen.levelButtons.get(i);
            // Strict bounds. The width comes from level1Image and the height from level1AltImage.
            if (px > icon.position.x && px < icon.position.x + WorldSelectScreen.level1Image.getWidth() && py > icon.position.y && py < icon.position.y + WorldSelectScreen.level1AltImage.getHeight()) {
                if (icon.unlocked) {
                    GameScreen.worldNumber = WorldSelectScreen.selectedWorld;
                    GameScreen.levelNumber = icon.levelNumber;
                    this.currentView = 2003;
                    WorldSelectScreen.pendingScreen = 602;
                    GameMain.playClickSound();
                }
                else if ((GameMain.unlockedLevels - (WorldSelectScreen.selectedWorld - 1) * 5 + 1) % icon.levelNumber == 0 && !WorldSelectScreen.unlockPending) {
                    GameMain.playClickSound();
                    WorldSelectScreen.unlockPending = true;
                    this.selectedLevel = icon;
                    // The cost is set per world from coinBonusThresholds, and update raises the
                    // dialog.
                    unlockCount = 1;
                    app.game.LevelSelectScreen.levelCost = app.game.LevelSelectScreen.coinBonusThresholds[WorldSelectScreen.selectedWorld - 1];
                }
                else if (this.lockedSound != null) {
                    this.lockedSound.playSound();
                }
            }
        }
    }
    
    @Override
    public void onPointerMove(final int sx, final int sy, final int cx) {
    }
    
    /**
     * Like selectWorldAt, but it ignores selection and scroll state, and returns the world under
     * the point or null.
     */
    public final UnlockableItem selectWorldAt2(final int px, final int py) {
        for (int i = 0; i < WorldSelectScreen.worlds.size(); ++i) {
            final UnlockableItem worldItem = (UnlockableItem)WorldSelectScreen.worlds.get(i);
            if (px >= worldItem.position.x && px <= worldItem.position.x + worldItem.image.getWidth() && py >= worldItem.position.y && py <= worldItem.position.y + worldItem.image.getHeight()) {
                return worldItem;
            }
        }
        return null;
    }
    
    @Override
    public void onPointerDown(final int px, final int py) {
        if (WorldSelectScreen.scrolling) {
            return;
        }
        Log.log(" swipe .... ");
        // px 118 and 119 are swipe codes for next and previous. They only apply in the world view
        // and not during the intro scroll.
        if (px == 118) {
            if (this.currentView == 2001) {
                this.nextWorld();
            }
        }
        else if (px == 119 && this.currentView == 2001) {
            this.previousWorld();
        }
    }
    
    /**
     * Padding uses half the width on every side, including vertically. An image 40 wide at x 100
     * accepts taps in the open range 80..160.
     */
    public boolean hitTest(final int px, final int py, final Point2D position, final Sprite image) {
        // The hit area is padded by half the image width on every side.
        final int width = image.getWidth() / 2;
        return px > position.x - width && px < position.x + image.getWidth() + width && py > position.y - width && py < position.y + image.getHeight() + width;
    }
    
    public final void drawCenteredAt(final PolygonSpriteBatch g, final Sprite image, final Point2D p) {
        Sprite.drawSprite(g, image, p.x - image.getWidth() / 2, p.y - image.getHeight() / 2);
    }
    
    public final void drawCentered(final PolygonSpriteBatch g, final Sprite image, final int x, final int y) {
        Sprite.drawSprite(g, image, x - image.getWidth() / 2, y - image.getHeight() / 2);
    }
    
    @Override
    public void onShow(final String query) {
        try {
            final Vector3 src = new Vector3();
            src.x = 255.0f;
            src.y = GameManager.screenHeight - 168.0f;
            // Both points are passed through the renderer's matrix stack before the web frame is
            // placed. The scroll offset is the difference between the two projected points.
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
            WebBridge.setFrame(GameManager.screenWidth - 360, GameManager.screenHeight - 224, src.x, src.y, 10.0f);
            WebBridge.scrollBy(viewport.x - src.x, viewport.y - src.y);
            overlayPos = new Point2D(GameManager.screenWidth * 0.84F, GameManager.screenHeight * 0.8F);
            // This is the overlay point onResize compares with the focus. Its hit size is about
            // 27% × 20% of the screen.
            canvas.addPoint(overlayPos, false);
            overlayPos.setSize((int)(GameManager.screenWidth * 0.27F), (int)(GameManager.screenHeight * 0.2F), false);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    @Override
    public void onEnter() {
        try {
            // A failed flush is printed and does not stop the cleanup below.
            Analytics.instance.flush();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        PlatformService.clearStageRef();
        // The static sprites, positions and lists are nulled here. renderFrame and the input
        // handlers dereference them, so the screen has to be constructed again before it is used.
        WorldSelectScreen.backgroundImage = null;
        WorldSelectScreen.selectLevelImage = null;
        WorldSelectScreen.selectWorldImage = null;
        WorldSelectScreen.worldImage5 = null;
        WorldSelectScreen.worldImage4 = null;
        WorldSelectScreen.worldImage3 = null;
        WorldSelectScreen.worldImage2 = null;
        WorldSelectScreen.worldImage1 = null;
        this.comingSoonImage = null;
        WorldSelectScreen.worldImage9 = null;
        WorldSelectScreen.worldImage8 = null;
        WorldSelectScreen.worldImage7 = null;
        WorldSelectScreen.worldImage6 = null;
        WorldSelectScreen.level5Image = null;
        WorldSelectScreen.level4Image = null;
        WorldSelectScreen.level3Image = null;
        WorldSelectScreen.level2AltImage = null;
        WorldSelectScreen.level2Image = null;
        WorldSelectScreen.level1AltImage = null;
        WorldSelectScreen.level1Image = null;
        WorldSelectScreen.backImage = null;
        WorldSelectScreen.forwardImage = null;
        WorldSelectScreen.lockLevelImage = null;
        WorldSelectScreen.lockWorldImage = null;
        WorldSelectScreen.circleBgImage = null;
        this.circleFgImage = null;
        WorldSelectScreen.subtitlePos = null;
        WorldSelectScreen.titlePos = null;
        WorldSelectScreen.forwardPos = null;
        WorldSelectScreen.backPos = null;
        WorldSelectScreen.originPos = null;
        WorldSelectScreen.worlds = null;
        WorldSelectScreen.worldSets = null;
        WorldSelectScreen.worldMarkers = null;
        WorldSelectScreen.levelButtons = null;
        WorldSelectScreen.lastTouch = null;
        WorldSelectScreen.touchPos = null;
        if (this.lockedSound != null) {
            // The clip is released before the reference is dropped, so that the sound resource is
            // freed.
            this.lockedSound.releaseClip();
            this.lockedSound = null;
        }
    }
    
    @Override
    public void onPause() {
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
