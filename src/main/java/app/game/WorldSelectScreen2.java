/*
 * Runs a two-step picker: first one of four worlds on a strip that slides sideways, then one of
 * five levels inside that world. Locked levels can be bought with fruit through a platform dialog.
 * The field targetScore acts as the mode. 2001 shows the world strip, 2002 shows the level grid,
 * and 2003 means leave on the next update, going to the view held in frameCounter. Input callbacks
 * mostly set shared fields such as flags, scaleFactor, currentPage, pendingItem and the mode.
 * update then acts on them: it shows dialogs, advances slides and changes views. renderFrame draws
 * from the same state every frame.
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
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector3;

/**
 * Also serves as the WebBridge promo listener: onPromoSelected places a web view and registers a
 * tap target that onResize checks before normal tap handling.
 */
public class WorldSelectScreen2 extends LevelSelectScreen implements WebBridge.PromoListener {

    /**
     * These requests are raised by input callbacks or dialog results and only acted on in update,
     * which clears each one before calling GameMain.changeView.
     */
    public boolean menuRequested, backRequested;
    /**
     * The locked level the player asked to buy; onPointerUp reads its variant and type to build
     * the fruit spending tag after the purchase is confirmed.
     */
    public PulsingIcon selectedLevel;
    /**
     * Set by a tap on a locked world; update turns it into one "Coming Soon" dialog, and
     * showComingSoonDialog clears it again.
     */
    public boolean comingSoonPending;
    /**
     * Raised by onLeave when the mode is neither 2001 nor 2002; update then changes to the view
     * held in frameCount.
     */
    public boolean exitRequested = false;
    /**
     * Reused by onPromoSelected as the vector that the world camera projects in place.
     */
    public Vector3 transform = new Vector3();
    /**
     * Replaced in onPromoSelected; onResize compares TargetManager's active target to this exact
     * object, so the check matches only the instance that was registered there.
     */
    public Point2D promoButtonPos = new Point2D(GameManager.screenWidth * .80f, GameManager.screenHeight * .80f);
    /**
     * Per-icon colour chosen in renderFrame just before each level icon is drawn; it carries no
     * state between icons.
     */
    public Color tintState;
    public final Sprite tickIcon;


    /**
     * The set-up order matters. computeUnlockedWorlds sets rowIndex, and createWorldButtons reads
     * it for each world's flag. loadImages must run before initTouchPoints and createWorldButtons,
     * because both size things from the loaded sprites.
     */
    public WorldSelectScreen2() {
        super("viewSelctWorldUniverse3");
        // Upper bound for GameScreen.worldNumber when entering a world directly from the constructor.
        maxUnlockedLevel = 4;
        // frameCount also serves as the view id that update and onLeave pass to
        // GameMain.changeView when the player backs out of this screen.
        frameCount = 614;
        computeUnlockedWorlds();
        loadImages();
        initTouchPoints();
        createWorldButtons();
        initEpisodes();
        initWorldMarkers();
        tickIcon = new Sprite("images/levelSelect/tick.png");
        hintText = new Point2D();
        statusText = new Point2D();
        PlatformService.createStage();
        Assets.loadAll();
        // menuLayout stays null when sound is off, which is why every playSound call on it is
        // null-checked.
        if (GameMain.soundOn) menuLayout = new SoundEffect(100, "/audio/lockedLevel.ogg", 1);
        // The web bridge and promo page are registered only before the intro has played; any
        // exception is printed so the rest of the screen still builds.
        if(!GameMain.introPlayed) {
            try {
                WebBridge.register(this);
                WebBridge.registerPromo(getLayer()+"", "file:///android_asset/PromoVideo.html", this);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Starts the target list afresh with one screen-centre target, sized from the world panel
        // and selected, so the later select calls have something to act on.
        TargetManager.clearTargets();
        TargetManager.clearTargets();
        TargetManager.reset();
        Point2D dummyTouch = new Point2D(GameManager.screenWidth / 2, GameManager.screenHeight / 2);
        dummyTouch.setSizeFrom(panelImage, false);
        TargetManager.addTargetAndSelect(dummyTouch, true);

        // When the player has reached world 2 or later, the strip is set up to open on that world.
        // isPaused marks a slide in progress, itemCount counts its frames from zero, and
        // selectedIndex = -12 is the per-frame x step that update applies.
        if (rowIndex > 1) {
            isPaused = true;
            isUnlocked = false;
            itemCount = 0;
            int worldType = rowIndex;
            // On an exact multiple of five, computeUnlockedWorlds has already advanced rowIndex by
            // one, so the strip targets the previous world. For example, 10 unlocked levels gives
            // rowIndex 3, and the strip targets world 2.
            if (GameMain.unlockedLevels % 5 == 0) {
                worldType = rowIndex - 1;
            }
            // rowIndex can go past the last world, so target the last world on the strip instead.
            if (worldType > leftButton.size()) {
                worldType = leftButton.size();
            }
            for (int i = 0; i < leftButton.size(); i++) {
                UnlockableItem world = leftButton.get(i);
                if (world.typeId == worldType) {
                    TargetManager.select(dummyTouch);
                    selectedItem = world;
                    Log.log("world.type " + world.typeId);
                    selectedIndex = -12;
                }
            }
        } else {
            TargetManager.select(dummyTouch);
        }

        // Rather than animating, the strip is moved straight to the target. For every world before
        // the target in the list, all worlds shift one screen width to the left. For example, with
        // target 3, world 3 starts at 250% of the width and ends at 50% after two shifts, which is
        // centred.
        if (isPaused) {
            for (int i = 0; i < leftButton.size(); i++) {
                UnlockableItem world = leftButton.get(i);
                if (world.typeId == selectedItem.typeId) {
                    currentPage = world.typeId;
                    break;
                } else {
                    for (int j = 0; j < leftButton.size(); j++) {
                        UnlockableItem worldNew = leftButton.get(j);
                        worldNew.position.x -= GameManager.screenWidth;
                    }
                }
            }
            // The slide is finished here, so update's sliding block does not run for this start-up
            // positioning.
            isPaused = false;
        }

        if (GameMain.currentView == 601 || GameMain.currentView == 615) {
            if (GameScreen.worldNumber < 1 || GameScreen.worldNumber > maxUnlockedLevel) {
                GameScreen.worldNumber = 1;
            }
            enterEpisode(GameScreen.worldNumber);
        }
    }

    /**
     * Lays the four worlds out one screen width apart, with centres at 50%, 150%, 250% and 350% of
     * the screen width and tops at 20% of the height. Only world 1 starts on screen, and scrolling
     * moves the strip. The last constructor argument is rowIndex >= n, so world n's flag turns on
     * once rowIndex reaches n.
     */
    public final void createWorldButtons() {
        leftButton = new ItemList<>();
        UnlockableItem worldCandidate1;
        int leftMargin1 = 50;
        worldCandidate1 = new UnlockableItem(
                new Point2D(((GameManager.screenWidth * leftMargin1) / 100) - (panelImage.getWidth() / 2), (GameManager.screenHeight * 20) / 100), 1, panelImage, rowIndex >= 1);
        Log.log("position of world in set up " + worldCandidate1.typeId + "   " + worldCandidate1.position.x);
        leftButton.add(worldCandidate1);

        UnlockableItem worldCandidate2;
        int leftMargin2 = 150;
        worldCandidate2 = new UnlockableItem(
                new Point2D(((GameManager.screenWidth * leftMargin2) / 100) - (panelImage.getWidth() / 2), (GameManager.screenHeight * 20) / 100), 2, bannerImage, rowIndex >= 2);
        leftButton.add(worldCandidate2);

        UnlockableItem worldCandidate3;
        int leftMargin3 = 250;
        worldCandidate3 = new UnlockableItem(
                new Point2D(((GameManager.screenWidth * leftMargin3) / 100) - (panelImage.getWidth() / 2), (GameManager.screenHeight * 20) / 100), 3, cloudImage, rowIndex >= 3);
        leftButton.add(worldCandidate3);

        UnlockableItem worldCandidate4;
        int leftMargin4 = 350;
        worldCandidate4 = new UnlockableItem(
                new Point2D(((GameManager.screenWidth * leftMargin4) / 100) - (panelImage.getWidth() / 2), (GameManager.screenHeight * 20) / 100), 4, hillImage, rowIndex >= 4);
        leftButton.add(worldCandidate4);
    }

    /**
     * Dialog id 112 is the value onPointerUp checks for this dialog's answer.
     */
    public final void showComingSoonDialog() {
        PlatformService.showDialog(112, "Coming Soon!", "New worlds would be added soon, would you like to play old worlds?",
                new String[]{"yes", "no"});
        comingSoonPending = false;
    }

    /**
     * Called each frame in world mode. Every world moves by scaleFactor, which is ±20 per frame as
     * set by nextWorld or previousWorld. Once the centre of the world equal to currentPage crosses
     * the screen centre in the direction of travel, that world is snapped exactly to centre and
     * scaleFactor returns to 0.
     */
    public final void scrollWorldStrip() {
        for (int i = 0; i < leftButton.size(); i++) {
            UnlockableItem world = leftButton.get(i);
            world.position.x += scaleFactor;
            if (currentPage == world.typeId) {
                // Stop once the selected world reaches the screen centre
                if (scaleFactor < 0) {
                    if ((world.position.x + (world.image.getWidth() / 2)) <= GameManager.screenWidth / 2) {
                        world.position.x = (GameManager.screenWidth / 2) - (world.image.getWidth() / 2);
                        scaleFactor = 0;
                        break;
                    }
                } else {
                    if ((world.position.x + (world.image.getWidth() / 2)) >= GameManager.screenWidth / 2) {
                        world.position.x = (GameManager.screenWidth / 2) - (world.image.getWidth() / 2);
                        scaleFactor = 0;
                        break;
                    }
                }
            }
        }

    }

    /**
     * The back and forward anchors are made visible again at the start of every frame, and then
     * may be hidden below depending on mode and page.
     */
    @Override
    public void renderFrame(PolygonSpriteBatch g, float deltaTime) {
        if (backPos != null) backPos.visible = true;
        if (priceText != null) priceText.visible = true;
        drawImageCentered(g, backgroundImage, GameManager.screenWidth / 2, GameManager.screenHeight / 2);
        // World mode: draws the title, the strip and the page markers.
        if (this.targetScore == 2001) {
            if (TargetManager.isPaused()) Sprite.drawSprite(g, starIcon, countText.x, countText.y);
            drawImageCentered(g, overlayImage, this.titleText);

            if (this.bitmapFont == null) {
                loadGameOverFont();
            }

            for (int i = 0; i < leftButton.size(); ++i) {
                UnlockableItem item = leftButton.get(i);
                // Locked worlds get the coming-soon image in place of their own art and no number
                // label.
                if (item.isLocked) {
                    Sprite.drawSpriteRotated(g, lockImage, item.position.x, item.position.y, 0, 0, 0, item.scaleX, item.scaleY);
                }
                else {
                    Sprite.drawSpriteRotated(g, item.image, item.position.x, item.position.y, 0, 0, 0, item.scaleX, item.scaleY);
                    // The world number i+1 is drawn near the card's horizontal centre. It is
                    // raised by fadeAlpha * 3, which is three line heights of the font, since
                    // loadImages sets fadeAlpha from the font line height.
                    this.bitmapFont.drawText(i + 1 + "", g, item.position.x + (item.image.getWidth() / 2) - (this.bitmapFont).measure(i + 1 + "") / 2.7f, item.position.y + (item.image.getHeight()) - (fadeAlpha * 3));

                }
                // A world that is neither unlocked nor locked gets the lock overlay centred on its
                // card.
                if (!item.isUnlocked && !item.isLocked) {
                    Sprite.drawSprite(g, crownIcon, item.position.x + (item.image.getWidth() / 2) - (crownIcon.getWidth() / 2), item.position.y + (item.image.getHeight() / 2) - (crownIcon.getHeight() / 2));
                }
            }

            if (currentPage != 1) backPos.visible = false;
            if (currentPage != 9) priceText.visible = false;
            // Each marker draws a background circle. The marker whose price equals currentPage
            // also draws the filled circle, which shows the current page.
            for (int i = 0; i < confirmButton.size(); i++) {
                PriceTag show = confirmButton.get(i);
                Sprite.drawSprite(g, scrollIcon, show.icon.x, show.icon.y);
                if (currentPage == show.price) {
                    Sprite.drawSprite(g, chestIcon, show.icon.x, show.icon.y);
                }
            }

        } else if (this.targetScore == 2002) {
            drawImageCentered(g, titleImage, this.subtitleText);

            for (int i = 0; i < cancelButton.size(); ++i) {
                PulsingIcon pulsingIcon = cancelButton.get(i);
                // Playable levels without a tick are drawn in white; ticked or locked ones are
                // drawn in dark slate grey.
                if (!pulsingIcon.isHighlighted && pulsingIcon.isLooping) {
                    tintState = Color.WHITE;
                } else {
                    tintState = Color.DARK_SLATE_GRAY;
                }
                // isFlipped is set by restoreLastPlayed on the suggested level, which then pulses
                // every frame.
                if (pulsingIcon.isFlipped) {
                    pulsingIcon.pulse();
                }

                Sprite.drawSpriteAlpha(g, pulsingIcon.image, pulsingIcon.position.x, pulsingIcon.position.y, tintState.red, tintState.green, tintState.blue, tintState.alpha, pulsingIcon.scale, pulsingIcon.scale);

                if(!pulsingIcon.isLooping) {
                    Sprite.drawSprite(g, gemIcon, pulsingIcon.position.x + (magnetIcon.getWidth() / 2) - (gemIcon.getWidth() / 2), pulsingIcon.position.y + (magnetIcon.getHeight() / 2) - (gemIcon.getHeight() / 2));

                    // Locked levels show the unlock arrow and price when (unlockedLevels −
                    // (page−1)·5 + 1) is divisible by the level's type. For example, with 7
                    // unlocked on page 2 the value is 7 − 5 + 1 = 3, so locked level 3 shows the
                    // price coinBonusThresholds[1]. checkLevelTap uses the same test to decide
                    // whether a tap offers a purchase.
                    if (((GameMain.unlockedLevels - (((currentPage - 1)) * 5)) + 1) % pulsingIcon.type == 0) {
                        Sprite.drawSprite(g, arrowIcon, pulsingIcon.position.x + (magnetIcon.getWidth() / 2) - (arrowIcon.getWidth() / 2), pulsingIcon.position.y + (magnetIcon.getHeight() * .75f));
                        GameMain.gameFont.drawText(coinBonusThresholds[currentPage - 1] + "", g, pulsingIcon.position.x + (magnetIcon.getWidth() * .64f), pulsingIcon.position.y + (magnetIcon.getHeight() * .80f));
                    }
                }


                if (pulsingIcon.isHighlighted) {
                    Sprite.drawSprite(g, tickIcon, pulsingIcon.position.x + (magnetIcon.getWidth() / 2) - (tickIcon.getWidth() / 2), pulsingIcon.position.y + (magnetIcon.getHeight() * .6f));

                }

                this.backPos.visible = false;

                // While TargetManager reports paused, the corner icon depends on the user segment:
                // segment 1 gets the key icon, and all others get the back-to-episode icon.
                if (TargetManager.isPaused()) {
                    if (UserSegment.computeSegment() == 1) {
                        Sprite.drawSprite(g, keyIcon, backPos.x, backPos.y);
                    } else {
                        Sprite.drawSprite(g, heartIcon, this.backPos.x, this.backPos.y);
                    }
                }

            }

        }

        // The fruit balance badge is drawn in both modes, at 76% of the width and 10% of the
        // height.
        ShopPurchases.drawFruitBadge(g, ShopScreen.storeFont, ShopScreen.bananaImage, .76f* GameManager.screenWidth, .1f* GameManager.screenHeight, 0.8f, 1.3f);

        // The world number label is drawn centred at the top, only in level mode.
        if (this.targetScore == 2002)
            ShopScreen.storeFont.drawText("World: " + currentPage, g, GameManager.screenWidth / 2 - ShopScreen.storeFont.measure("World: " + currentPage) / 2, GameManager.screenHeight - ShopScreen.storeFont.getLineHeight());

    }

    @Override
    public void onKeyDown(int keyCode) {
        // Keys 117 and 116 step the strip forward and back, but only in world mode; in other modes
        // they are ignored.
        if (keyCode == 117 && this.targetScore == 2001) {

            this.nextWorld();

        }
        if (keyCode == 116 && this.targetScore == 2001) {

            this.previousWorld();

        }
    }

    /**
     * Handles the release of a touch. The release point is stored in statusText and compared with
     * the press point that onScroll saved in hintText.
     */
    @Override
    public void onResize(int touchCount, int x, int y) {
        // When the promo tap target registered in onPromoSelected is active, the release opens the
        // store page and normal tap handling is skipped.
        if (!TargetManager.isPaused() && TargetManager.getActiveTarget() == promoButtonPos) {
            PlatformService.openUrl("market://details?id=com.example.game&referrer=utm_source%3Ddl_link%26utm_campaign%3D");
            return;
        }

        if (isPaused) return;

        try {
            statusText.x = x;
            statusText.y = y;
            // A release too far from the press point is a drag, not a tap
            if (MathUtil.manhattanDistance(hintText, statusText) > 25) {
                return;
            }

            // Taps go to the world strip or the level grid according to the mode; in mode 2003 a
            // release does nothing.
            if (this.targetScore == 2001) {

                checkWorldTap(x, y);
            } else if (this.targetScore == 2002) {
                try {
                    checkLevelTap(x, y);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first world whose card rectangle contains the point, edges included, or null. It
     * is used to pick a stop target while the strip is sliding.
     */
    public final UnlockableItem findWorldAt(int x, int y) {
        for (int i = 0; i < leftButton.size(); i++) {
            UnlockableItem world = leftButton.get(i);
            if (x >= world.position.x && x <= world.position.x + (world.image.getWidth())) {
                if (y >= world.position.y && y <= world.position.y + (world.image.getHeight())) {
                    return world;
                }
            }
        }
        return null;
    }

    /**
     * Four page markers at 15%, 27.5%, 40% and 52.5% of the width, 12.5% apart, and at 90% of the
     * height. Each marker's first argument is the world number that renderFrame compares with
     * currentPage.
     */
    public final void initWorldMarkers() {
        confirmButton = new ItemList<>();
        PriceTag badge1 = new PriceTag(1, new Point2D((GameManager.screenWidth * 15.0f) / 100.0f, (GameManager.screenHeight * 90) / 100));
        confirmButton.add(badge1);

        PriceTag badge2 = new PriceTag(2, new Point2D((GameManager.screenWidth * 27.5f) / 100.0f, (GameManager.screenHeight * 90) / 100));
        confirmButton.add(badge2);

        PriceTag badge3 = new PriceTag(3, new Point2D((GameManager.screenWidth * 40.0f) / 100.0f, (GameManager.screenHeight * 90) / 100));
        confirmButton.add(badge3);

        PriceTag badge4 = new PriceTag(4, new Point2D((GameManager.screenWidth * 52.5f) / 100.0f, (GameManager.screenHeight * 90) / 100));
        confirmButton.add(badge4);
    }

    /**
     * Initialize episode boxes based on progression.
     */
    public final void initEpisodes() {
        // Rebuilds all four level groups from the current progress. This is why onPointerUp calls
        // it after an unlock.
        rightButton = new ItemList<>();
        rightButton.add(this.createEpisode(1));
        rightButton.add(this.createEpisode(2));
        rightButton.add(this.createEpisode(3));
        rightButton.add(this.createEpisode(4));

        // This must come after rightButton is filled, and restoreLastPlayed then reads the result.
        // The list is null if currentPage matches no episode.
        cancelButton = getSelectedLevels();
        restoreLastPlayed();

    }

    /**
     * Must run after loadImages, because the corner anchors are placed using the heart and forward
     * sprite sizes. The back anchor sits bottom-left, the forward anchor bottom-right, and
     * countText at the origin.
     */
    public final void initTouchPoints() {
        titleText = new Point2D(GameManager.screenWidth / 2, (GameManager.screenHeight * 10) / 100);
        subtitleText = new Point2D(GameManager.screenWidth / 2, (GameManager.screenHeight * 10) / 100);

        backPos = new Point2D(0, GameManager.screenHeight - heartIcon.getHeight());
        priceText = new Point2D(GameManager.screenWidth - bombIcon.getWidth(), GameManager.screenHeight - bombIcon.getHeight());
        countText = new Point2D(0, 0);

    }

    /**
     * Records the press point and handles the navigation buttons.
     */
    @Override
    public void onScroll(int touchCount, int x, int y) {
        // While the strip is sliding, a press after more than 93 frames of the slide picks the
        // world under the finger as a new stop target. update then halts the slide when that world
        // reaches the centre. All other press handling is skipped.
        if (isPaused) {
            if (itemCount > 93) {
                isUnlocked = true;
                pendingItem = findWorldAt(x, y);
            }
            return;
        }

        this.hintText.x = x;
        this.hintText.y = y;

        // The back anchor means the previous world in world mode. In level mode it goes to view
        // 613, except for segments 1 and 2, which set backRequested so that update goes to the
        // view in frameCount.
        if (this.isTouchInside(x, y, this.backPos, this.starIcon)) {
            if (this.targetScore == 2001) {
                this.previousWorld();
            } else if(UserSegment.computeSegment() != 1 && UserSegment.computeSegment() != 2) {
                GameMain.changeView(613);
                GameMain.playClickSound();
            } else {
                backRequested = true;
                GameMain.playClickSound();
            }
        } else if (this.isTouchInside(x, y, this.priceText, this.bombIcon)) {
            if (this.targetScore == 2001) {
                this.nextWorld();
            }
        } else if (this.isTouchInside(x, y, this.countText, this.starIcon)) {
            if (this.targetScore == 2001) {
                this.goToNextState();
            }
        }
    }

    /**
     * Finds the level group whose count equals currentPage, or returns null when currentPage is
     * not one of the built episodes.
     */
    public final ItemList<PulsingIcon> getSelectedLevels() {
        for (int i = 0; i < this.rightButton.size(); ++i) {
            CountedIcon b = this.rightButton.get(i);
            if (b.count == currentPage) {
                return b.icon;
            }
        }

        return null;
    }

    /**
     * The hit box uses the small level sprite's width and the large one's height, with edges
     * excluded. Each tap is checked against every level icon.
     */
    public final void checkLevelTap(int x, int y) {
        if (this.cancelButton == null) {
            return;
        }

        for (int i = 0; i < this.cancelButton.size(); ++i) {
            PulsingIcon stars = cancelButton.get(i);
            if (x > stars.position.x && x < stars.position.x + fruitIconSmall.getWidth()) {
                if (y > stars.position.y && y < stars.position.y + fruitIconLarge.getHeight()) {

                    // A playable level stores world and level into GameScreen and switches the
                    // mode to 2003 with view 602, so the next update leaves for it.
                    if (stars.isLooping) {
                        GameScreen.worldNumber = currentPage;
                        GameScreen.levelNumber = stars.type;
                        this.targetScore = 2003;
                        frameCounter = 602;
                        GameMain.playClickSound();
                    } else if (((GameMain.unlockedLevels - (((currentPage - 1)) * 5)) + 1) % stars.type == 0 && !isAnimating) {
                        GameMain.playClickSound();
                        isAnimating = true;
                        selectedLevel = stars;
                        selectionTimer = 1;
                        columnCount = coinBonusThresholds[currentPage - 1];
                    } else {
                        if (this.menuLayout != null) {
                            this.menuLayout.playSound();
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the world currently centred, and only while the strip is still (scaleFactor is 0),
     * reacts to a tap.
     */
    public final void checkWorldTap(int x, int y) {
        for (int i = 0; i < leftButton.size(); i++) {
            UnlockableItem world = leftButton.get(i);
            if (currentPage == world.typeId) {
                if (scaleFactor == 0) {
                    if (x >= world.position.x && x <= world.position.x + (world.image.getWidth())) {
                        if (y >= world.position.y && y <= world.position.y + (world.image.getHeight())) {
                            // Opening a world loads its level group, marks the suggested level,
                            // and registers the level icons as targets, in that order, because
                            // loadLevelButtons reads cancelButton.
                            if (world.isUnlocked && !world.isLocked) {
                                this.targetScore = 2002;
                                this.cancelButton = getSelectedLevels();
                                restoreLastPlayed();
                                this.loadLevelButtons();
                                GameMain.playClickSound();
                            } else {
                                if (this.menuLayout != null) this.menuLayout.playSound();
                                // A locked world plays the locked sound and queues one coming-soon
                                // dialog for the next update.
                                if (world.isLocked && !comingSoonPending) {
                                    comingSoonPending = true;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * bc matches the dialog id given to PlatformService.showDialog: 110 from update's unlock
     * prompt, 112 from showComingSoonDialog. Button 0 is treated as acceptance.
     */
    @Override
    public void onPointerUp(int button, int bc) {
        if (bc == 110) {
            if (button == 0) {
                // An accepted unlock raises the count by one and saves it. It then rebuilds the
                // groups so the new level becomes playable, and spends the price kept in
                // columnCount. The tag reads "unlockLevel_3-" followed by the chosen level's
                // variant and type.
                GameMain.unlockedLevels++;
                GameMain.saveUnlockedLevelsU3();
                initEpisodes();
                PlayerWallet.spendFruits(columnCount, "unlockLevel_" + "3-" + selectedLevel.variant + "-" + selectedLevel.type, "NA");

            }
        } else if (bc == 112) {
            if (button == 0) {
                menuRequested = true;
            }
        }
        // The level targets are re-registered after any dialog answer, because initEpisodes
        // replaced the icon objects they pointed at.
        loadLevelButtons();
    }

    @Override
    public void onPromoTriggered() {
    }

    @Override
    public void onCommand(String cmd) {

    }

    /**
     * In world mode, leaving takes the same path as the countText anchor. In level mode, it
     * switches to mode 2003 with frameCount as the view. Otherwise it raises exitRequested for
     * update.
     */
    @Override
    public void onLeave() {
        if (isPaused) return;
        if (this.targetScore == 2001) {
            this.goToNextState();
        } else if (this.targetScore == 2002) {
            this.targetScore = 2003;
            frameCounter = this.frameCount;
        } else {
            exitRequested = true;
        }
    }

    /**
     * Called once per frame. Pending view changes run first, and menu and back requests return
     * immediately. After that come the dialogs, then any sliding, then mode handling.
     */
    @Override
    public void update() {
        if (menuRequested) {
            menuRequested = false;
            GameMain.changeView(606);
            return;
        }
        if (backRequested) {
            backRequested = false;
            GameMain.changeView(frameCount);
            return;
        }
        if (exitRequested) {
            exitRequested = false;
            GameMain.changeView(frameCount);
            GameMain.playClickSound();
        }

        if (comingSoonPending) {
            showComingSoonDialog();
        }

        // A purchase request becomes the confirm dialog when the wallet covers the price.
        // Otherwise it becomes an alert with the shortfall: for example, a price of 50 with 30
        // fruits says 20 more are needed. The request is cleared either way.
        if (isAnimating) {
            if (PlayerWallet.canAfford(columnCount)) {
                PlatformService.showDialog(110, "Jungle Adventures ", "Would you like to unlock this level?", new String[]{"Yes", "No"});
            }
            else
                PlatformService.showAlert("Sorry", "Sorry you don't have sufficient Fruits need more " + (columnCount - PlayerWallet.getFruitCount()));
            isAnimating = false;
        }

        // Slide the world strip until the target world is centred
        if (isPaused) {
            // itemCount counts the frames of the slide, and onScroll only accepts a new stop
            // target after 93 of them. Every world moves by selectedIndex each frame.
            itemCount++;
            for (int i = 0; i < leftButton.size(); i++) {
                UnlockableItem world = leftButton.get(i);
                world.position.x += selectedIndex;
                // A world picked by a press during the slide stops it as soon as that world's
                // centre reaches the screen centre, and it then becomes the current page.
                if (isUnlocked && pendingItem != null)
                    if (pendingItem.typeId == world.typeId) {
                        if ((world.position.x + (world.image.getWidth() / 2)) <= GameManager.screenWidth / 2) {
                            world.position.x = (GameManager.screenWidth / 2) - (world.image.getWidth() / 2);
                            selectedIndex = 0;
                            isPaused = false;
                            currentPage = world.typeId;
                            isUnlocked = false;
                            itemCount = 0;
                            break;
                        }
                    }
                // Otherwise the slide ends when the world chosen in the constructor reaches the
                // centre. selectedItem must be set whenever isPaused is true.
                if (world.typeId == this.selectedItem.typeId) {
                    if ((selectedItem.position.x + (selectedItem.image.getWidth() / 2)) <= GameManager.screenWidth / 2) {
                        selectedItem.position.x = (GameManager.screenWidth / 2) - (selectedItem.image.getWidth() / 2);
                        selectedIndex = 0;
                        isPaused = false;
                        currentPage = selectedItem.typeId;
                        break;
                    }
                }
            }
        }

        // In world mode the strip keeps moving toward currentPage, and in mode 2003 the screen
        // leaves for the view stored in frameCounter.
        if (this.targetScore == 2001) {
            scrollWorldStrip();
        } else if (this.targetScore == 2003) {
            GameMain.changeView(frameCounter);
        }
    }

    @Override
    public void onPointerDown(int button, int touchCount) {
        if (isPaused) return;
        Log.log(" swipe .... ");
        // Button codes 118 and 119 step the strip forward and back, only in world mode and only
        // when no slide is running.
        if (button == 118) {
            if (this.targetScore == 2001) {
                this.nextWorld();
            }
        } else if (button == 119) {
            if (this.targetScore == 2001) {
                this.previousWorld();
            }
        }
    }

    @Override
    public void onPointerMove(int touchCount, int x, int y) {
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onShow() {

    }

    /**
     * Does not change the view itself. It sets mode 2003 and picks view 615 for segment 1 or 613
     * for the rest, and update makes the switch on the next frame.
     */
    public final void goToNextState() {

        this.targetScore = 2003;
        if (UserSegment.getSegment() == 1) {
            frameCounter = 615;
        } else {
            frameCounter = 613;
        }
        GameMain.playClickSound();



    }

    /**
     * Replaces every registered target with the current level icons, each sized from the small
     * level sprite. Only the first is selected. cancelButton must be non-null.
     */
    public final void loadLevelButtons() {
        TargetManager.reset();

        TargetManager.clearTargets();
        for (int i = 0; i < cancelButton.size(); i++) {
            PulsingIcon stars = cancelButton.get(i);
            stars.position.setSizeFrom(fruitIconSmall, true);
            if (i == 0)
                TargetManager.addTargetAndSelect(stars.position, true);
            else {
                TargetManager.addTargetAndSelect(stars.position, false);
            }
        }

    }

    /**
     * Acts only when the strip is still. On page 1, scaleFactor is still set to 20 but currentPage
     * stays 1. After one frame of moving right, world 1's centre is past the screen centre, so
     * scrollWorldStrip snaps it back and stops.
     */
    public final void previousWorld() {
        if (scaleFactor == 0) {
            scaleFactor = 20;
            if (currentPage == 4) {
                currentPage = 3;
                GameMain.playClickSound();
            } else if (currentPage == 3) {
                currentPage = 2;
                GameMain.playClickSound();
            } else if (currentPage == 2) {
                currentPage = 1;
                GameMain.playClickSound();
            }
        }
    }

    /**
     * Maps the unlocked level count to rowIndex, the furthest world reached. For example, 7 gives
     * 2. An exact multiple of five is moved one step further by the second chain: 10 gives 3
     * rather than 2, 20 gives 5, and 25 gives 6, even though the first chain caps at 4.
     */
    public final void computeUnlockedWorlds() {
        if (GameMain.unlockedLevels <= 5) {
            rowIndex = 1;
        } else if (GameMain.unlockedLevels <= 10) {
            rowIndex = 2;
        } else if (GameMain.unlockedLevels <= 15) {
            rowIndex = 3;
        } else if (GameMain.unlockedLevels <= 20) {
            rowIndex = 4;
        } else if (GameMain.unlockedLevels >= 20) {
            rowIndex = 4;
        }

        if (GameMain.unlockedLevels == 5) {
            rowIndex = 2;
        } else if (GameMain.unlockedLevels == 10) {
            rowIndex = 3;
        } else if (GameMain.unlockedLevels == 15) {
            rowIndex = 4;
        } else if (GameMain.unlockedLevels == 20) {
            rowIndex = 5;
        } else if (GameMain.unlockedLevels == 25) {
            rowIndex = 6;
        } else if (GameMain.unlockedLevels == 30) {
            rowIndex = 7;
        } else if (GameMain.unlockedLevels == 35) {
            rowIndex = 8;
        } else if (GameMain.unlockedLevels == 40) {
            rowIndex = 9;
        }


    }

    /**
     * The mirror of previousWorld. It moves the strip left by 20 per frame, and on page 4 it snaps
     * back after one frame.
     */
    public final void nextWorld() {
        if (scaleFactor == 0) {
            scaleFactor = -20;
            if (currentPage == 1) {
                currentPage = 2;
                GameMain.playClickSound();
            } else if (currentPage == 2) {
                currentPage = 3;
                GameMain.playClickSound();
            } else if (currentPage == 3) {
                currentPage = 4;
                GameMain.playClickSound();
            }
        }
    }

    /**
     * Builds the five levels of an episode. Level n is playable when (dummy − 1) × 5 + n ≤
     * unlockedLevels, where dummy keeps episodes 1 to 4 and turns any other value into 0.
     */
    public LevelSelectScreen.CountedIcon createEpisode(int episode) {
        ItemList<LevelSelectScreen.PulsingIcon> group = new ItemList<LevelSelectScreen.PulsingIcon>();
        int dummy = episode;
        if (dummy == 1) {
            dummy = 1;
        } else if (dummy == 2) {
            dummy = 2;
        } else if (dummy == 3) {
            dummy = 3;
        } else if (dummy == 4) {
            dummy = 4;
        } else {
            dummy = 0;
        }

        // For example, episode 2 with 7 unlocked gives thresholds 6 and 7 for levels 1 and 2, so
        // both are playable. Level 3 needs 8 and is not.
        boolean unlocked = ((dummy - 1) * 5) + 1 <= GameMain.unlockedLevels;
        PulsingIcon item = new PulsingIcon(1, episode, new Point2D((GameManager.screenWidth * 12) / 100, (GameManager.screenHeight * 25) / 100), unlocked);
        group.add(item);
        // A level is ticked when its entry in level3Stars, at index (variant − 1) × 5 + (type −
        // 1), equals its variant.
        if (GameMain.level3Stars[(item.variant - 1) * 5 + (item.type - 1)] == item.variant)
            item.isHighlighted = true;
        else
            item.isHighlighted = false;

         unlocked = ((dummy - 1) * 5) + 2 <= GameMain.unlockedLevels;
        item = new PulsingIcon(2, episode, new Point2D((GameManager.screenWidth * 36) / 100, (GameManager.screenHeight * 24) / 100), unlocked);
        group.add(item);

        if (GameMain.level3Stars[(item.variant - 1) * 5 + (item.type - 1)] == item.variant)
            item.isHighlighted = true;
        else
            item.isHighlighted = false;

        unlocked = ((dummy - 1) * 5) + 3 <= GameMain.unlockedLevels;
        item = new PulsingIcon(3, episode, new Point2D((GameManager.screenWidth * 60) / 100, (GameManager.screenHeight * 25) / 100), unlocked);
        group.add(item);

        if (GameMain.level3Stars[(item.variant - 1) * 5 + (item.type - 1)] == item.variant)
            item.isHighlighted = true;
        else
            item.isHighlighted = false;

        unlocked = ((dummy - 1) * 5) + 4 <= GameMain.unlockedLevels;
        // Levels 4 and 5 form a second row at 58% of the height, below the three at about 25%.
        item = new PulsingIcon(4, episode, new Point2D((GameManager.screenWidth * 23) / 100, (GameManager.screenHeight * 58) / 100), unlocked);

        if (GameMain.level3Stars[(item.variant - 1) * 5 + (item.type - 1)] == item.variant)
            item.isHighlighted = true;
        else
            item.isHighlighted = false;
        group.add(item);

        unlocked = ((dummy - 1) * 5) + 5 <= GameMain.unlockedLevels;
        item = new PulsingIcon(5, episode, new Point2D((GameManager.screenWidth * 50) / 100, (GameManager.screenHeight * 58) / 100), unlocked);

        if (GameMain.level3Stars[(item.variant - 1) * 5 + (item.type - 1)] == item.variant)
            item.isHighlighted = true;
        else
            item.isHighlighted = false;

        group.add(item);

        CountedIcon button = new CountedIcon(episode, group);
        return button;
    }

    /**
     * currentPage is set before initEpisodes so the groups it picks, and the suggested level it
     * marks, belong to the requested world. The targets are then registered for that world's
     * levels.
     */
    public final void enterEpisode(int world) {
        currentPage = world;
        this.targetScore = 2002;
        initEpisodes();
        cancelButton = getSelectedLevels();
        loadLevelButtons();
        GameMain.playClickSound();
    }

    /**
     * Chooses one level to pulse. The stored values are parsed with Integer.parseInt and fall back
     * to "1", so a stored value that is not a number makes this throw NumberFormatException.
     */
    public void restoreLastPlayed() {

        int lastWorld = Integer.parseInt(AppStorage.getStringOr("LAST_PLAYED_EPISODE", "1"));
        int lastLevel = Integer.parseInt(AppStorage.getStringOr("LAST_PLAYED_LEVEL", "1"));
        int worldNumber = Integer.parseInt(AppStorage.getStringOr("LAST_PLAYED_WORLD", "1"));
        PulsingIcon defaultLevel = null;

        // Only when the stored episode is 3 does it look for the exact stored world and level, and
        // only if that level has no tick.
        if (lastWorld == 3)
            for (int i = 0; i < cancelButton.size(); i++) {
                PulsingIcon level = cancelButton.get(i);
                if (!level.isHighlighted && level.variant == worldNumber && level.type == lastLevel) {
                    defaultLevel = level;
                    break;
                }
            }

        // Otherwise pick the first level without a tick, if it is playable
        if (defaultLevel == null)
            for (int i = 0; i < cancelButton.size(); i++) {
                PulsingIcon level = cancelButton.get(i);
                if (!level.isHighlighted) {
                    if (level.isLooping)
                        defaultLevel = level;
                    // Only the first level without a tick is considered. If that level is locked,
                    // nothing is marked.
                    break;
                }
            }
        if (defaultLevel != null)
            defaultLevel.isFlipped = true;
    }


    @Override
    public void onMessage(String p0) {
    }

    public final void loadImages() {
        backgroundImage = new Sprite("images/levelSelect/background.png");
        heartIcon = new Sprite("images/levelSelect/backToEpisodeSelect.png");
        overlayImage = new Sprite("images/levelSelect/selectWorld.png");
        titleImage = new Sprite("images/levelSelect/selectLevel.png");
        arrowIcon = new Sprite("images/levelSelect/unlock.png");
        // Every world card shares one sprite, so the width used in createWorldButtons matches
        // every card.
        gateImage = signImage = bushImage = mushroomImage = flowerImage = rockImage = treeImage = hillImage = cloudImage = bannerImage =  panelImage= new Sprite("images/levelSelect/world.png");
        loadGameOverFont();

        lockImage = new Sprite("images/levelSelect/world_coming_soon.png");
        bombIcon = new Sprite("images/levelSelect/forward.png");
        starIcon = new Sprite("images/levelSelect/back.png");
        crownIcon = new Sprite("images/levelSelect/lock_world.png");
        gemIcon = new Sprite("images/levelSelect/locl_level.png");
        fruitIconSmall = new Sprite("images/levelSelect/level1.png");
        fruitIconLarge = new Sprite("images/levelSelect/level1Alt.png");
        lifeIcon = new Sprite("images/levelSelect/level2.png");
        coinIcon = new Sprite("images/levelSelect/level2Alt.png");
        shieldIcon = new Sprite("images/levelSelect/level3.png");
        speedIcon = new Sprite("images/levelSelect/level4.png");
        magnetIcon = new Sprite("images/levelSelect/level5.png");
        chestIcon = new Sprite("images/levelSelect/circleFg.png");
        scrollIcon = new Sprite("images/levelSelect/circleBg.png");
        // The font must be loaded before this line. fadeAlpha takes its line height and is used to
        // lift the world number labels.
        fadeAlpha = bitmapFont.getLineHeight();
    }

    @Override
    public void renderScreen(final PolygonSpriteBatch g) {

    }

    /**
     * Projects two fixed points with the world camera into screen coordinates. Camera.project in
     * libGDX overwrites the vector it is given. The web view is opened from the first point and
     * scrolled by the gap between the two.
     */
    @Override
    public void onPromoSelected(String str) {
        try {
            Vector3 tmp = new Vector3();
            tmp.x = 255;
            tmp.y = GameManager.screenHeight - 168;

            GameManager.timer.worldCamera.project(tmp, GameManager.timer.worldViewport.getScreenX(),
                    GameManager.timer.worldViewport.getScreenY(), GameManager.timer.worldViewport.getScreenWidth(),
                    GameManager.timer.worldViewport.getScreenHeight());

            float posx = GameManager.screenWidth * 1.00f, posy = GameManager.screenHeight * 0.01f;

            transform.x = posx;
            transform.y = posy;
            transform.z = 0;

            GameManager.timer.worldCamera.project(transform, GameManager.timer.worldViewport.getScreenX(),
                    GameManager.timer.worldViewport.getScreenY(), GameManager.timer.worldViewport.getScreenWidth(),
                    GameManager.timer.worldViewport.getScreenHeight());

            int cx = GameManager.screenWidth -360, cy = GameManager.screenHeight - 224;

            WebBridge.openWebView(cx, cy, tmp.x, tmp.y, 10);

            WebBridge.scrollBy(transform.x - tmp.x, transform.y - tmp.y);

            // A new promo button object is made and registered as a target sized to 27% × 20% of
            // the screen. onResize recognises only this object.
            this.promoButtonPos = new Point2D(GameManager.screenWidth * .84f, GameManager.screenHeight * .80f);

            TargetManager.addTargetAndSelect(promoButtonPos, false);
            promoButtonPos.setSize((int) (GameManager.screenWidth * .27f), (int) (GameManager.screenHeight * 0.2f), false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onKeyUp(int keyCode) {
    }

    /**
     * Hides the web view and clears the stage reference. It then drops every image, anchor, list
     * and touch point reference held by the screen, and releases the locked-level sound clip if
     * one was created.
     */
    @Override
    public void onEnter() {
        try {
            WebBridge.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
        PlatformService.clearStageRef();
        backgroundImage = null;
        titleImage = null;
        overlayImage = null;
        treeImage = null;
        hillImage = null;
        cloudImage = null;
        bannerImage = null;
        panelImage = null;
        lockImage = null;
        bushImage = null;
        mushroomImage = null;
        flowerImage = null;
        rockImage = null;
        magnetIcon = null;
        speedIcon = null;
        shieldIcon = null;
        coinIcon = null;
        lifeIcon = null;
        fruitIconLarge = null;
        fruitIconSmall = null;
        starIcon = null;
        bombIcon = null;
        gemIcon = null;
        crownIcon = null;
        scrollIcon = null;
        chestIcon = null;
        subtitleText = null;
        titleText = null;
        priceText = null;
        backPos = null;
        countText = null;
        leftButton = null;
        rightButton = null;
        confirmButton = null;
        cancelButton = null;
        statusText = null;
        hintText = null;
        if (menuLayout != null) {
            menuLayout.releaseClip();
            menuLayout = null;
        }
    }

    /**
     * Draws the sprite so that its centre, rather than its corner, lands on the given point.
     */
    public final void drawImageCentered(PolygonSpriteBatch g, Sprite image, Point2D pos) {
        Sprite.drawSprite(g, image, pos.x - (image.getWidth() / 2), pos.y - (image.getHeight() / 2));
    }

    public final void drawImageCentered(PolygonSpriteBatch g, Sprite image, int x, int y) {
        Sprite.drawSprite(g, image, x - (image.getWidth() / 2), y - (image.getHeight() / 2));
    }

    /**
     * The area spreads half the image width beyond every edge, with edges excluded. For example, a
     * 40 × 40 sprite anchored at (0,500) accepts x between −20 and 60 and y between 480 and 560.
     */
    public boolean isTouchInside(int x, int y, final Point2D pos, final Sprite image) {
        // Half the image width is used as the touch margin on both axes
        if (x > pos.x - (image.getWidth() / 2) && x < pos.x + image.getWidth() + (image.getWidth() / 2)) {
            if (y > pos.y - (image.getWidth() / 2) && y < pos.y + image.getHeight() + (image.getWidth() / 2)) {
                return true;
            }
        }

        return false;
    }
}
