/*
 * Runs the level-select screen in three stages, which targetScore holds. 2001 shows a horizontally
 * scrolling row of eleven world cards, 2002 shows the five level buttons of the chosen world, and
 * 2003 makes the next update switch to the view id stored in frameCounter. Touch, key and dialog
 * callbacks mostly set flags and counters, and update() acts on them each frame, so a tap that
 * asks for a dialog shows it one frame later and its answer comes back through onPointerUp. Lock
 * state is derived from GameMain's unlock counters by computeUnlockedWorlds, createWorldButtons
 * and rebuildWorlds, and the buttons copy it when built, so those must be re-run after a counter
 * changes. onEnter nulls the sprites and lists, after which the screen must not be drawn or
 * updated again.
 */
package app.game;

import static app.core.Log.log;
import static app.nativead.GameManager.screenHeight;
import static app.nativead.GameManager.screenWidth;

import app.consent.ads.spots.WebBridge;
import app.core.AppStorage;
import app.core.ItemList;
import app.core.PlatformService;
import app.core.SoundEffect;
import app.core.Sprite;
import app.nativead.Color;
import app.nativead.GameManager;
import app.nativead.Point2D;
import app.screens.ShopScreen;
import app.store.purchase.StorePurchaseScreen;
import app.text.LocaleManager;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector3;

/** Level-select screen. Builds the world grid and the per-world level picker. */
public class LevelSelectView extends LevelSelectScreen implements WebBridge.PromoListener// this class shows select world on the screen and also
{                                                                                    // handles any pointer event
    /**
     * Static, so it outlives any one screen instance; resetCosts clears it.
     */
    public static boolean pendingRedraw = false;
    /**
     * Tint chosen for each level button inside renderScreen's loop and reused for that button's
     * lock overlay, so it only holds a meaningful value while drawing.
     */
    public Color currentTint;
    /**
     * Set by the bottom-left button in onScroll for user segments 1 and 2; update clears it and
     * switches to the view id held in frameCount.
     */
    public boolean exitRequested;
    /**
     * When true, update switches to view 613 and returns before doing anything else.
     */
    public boolean returnToMenu;
    /**
     * Raised by handleWorldTap when world 2 is tapped without the full-game purchase; update
     * consumes it once to show dialog 4, but only while GameMain.skipToGame is set.
     */
    public boolean showFullGamePrompt;
    /**
     * Dialog bookkeeping: handleLevelTap stores 1 and handleWorldTap stores 4; onPointerUp acts
     * only on 4 and then overwrites it with -999, so a second callback does nothing.
     */
    public int pendingAction;
    /**
     * Level button whose unlock was requested; onPointerUp reads its variant and type to build the
     * spend tag once the dialog is accepted.
     */
    public PulsingIcon selectedLevel;
    /**
     * Focus target for the promo buy button; onResize compares the active target with this exact
     * object, so onPromoSelected replaces it and registers the new instance.
     */
    public Point2D buyButtonPos = new Point2D(screenWidth * 0.8f, screenHeight * 0.8f);
    /**
     * Back request raised by onLeave outside both picker stages; update acts on it only while
     * GameMain.skipToGame is true and otherwise leaves it set.
     */
    public boolean pendingBack = false;
    /**
     * Reused by onPromoSelected to hold the second unprojected point, the right screen edge at 1%
     * of the height.
     */
    public Vector3 viewport = new Vector3();
    /**
     * Tick drawn on completed level buttons; it is loaded in the constructor rather than in
     * loadImages, and onEnter does not null it.
     */
    public Sprite tickImage;
    /**
     * Clears the shared redraw flag; because it is static it can be called without a screen
     * instance.
     */
    static public void resetCosts() {
        pendingRedraw = false;
    }

    /**
     * Builds the world grid and centres the furthest reachable world. The order matters:
     * computeUnlockedWorlds sets rowIndex before createWorldButtons uses it for the lock flags,
     * loadImages must come before initButtonPositions and createWorldButtons because both read
     * sprite sizes, and rebuildWorlds needs currentPage for findCurrentWorldList.
     */
    public LevelSelectView()
    {
        super("viewSelectWorld");
        // frameCount is the view id that back and exit navigation switch to (see onLeave and
        // update).
        this.frameCount = 606;
        this.maxUnlockedLevel = 11;
        log("ViewSelectWorld const.");
        computeUnlockedWorlds();
        loadImages();
        initButtonPositions();
        createWorldButtons();
        rebuildWorlds();
        createWorldMarkers();
        statusText = new Point2D();
        hintText = new Point2D();
        PlatformService.createStage();
        MainMenu.playMenuMusic();
        tickImage = new Sprite("images/levelSelect/tick.png");
        // The locked-level sound is only created when sound is on; every place that plays it
        // checks menuLayout for null first.
        if (GameMain.soundOn)
            menuLayout = new SoundEffect(100, "/audio/lockedLevel.ogg", 1);
        // The promo web view is registered only before the intro has played; failures are printed
        // and ignored, so the screen still opens.
        if(!GameMain.introPlayed)
            try
            {
                WebBridge.register(this);
                // getLayer() returns -1 or 1, which is turned into the string key the promo is
                // registered under.
                WebBridge.registerPromo(""+getLayer(),"file:///android_asset/PromoVideo.html",this);

            }
            catch (Exception ei)
            {
                ei.printStackTrace();
            }


        // Focus navigation starts from a single target at screen centre, sized like a world card.
        TargetManager.clearTargets();
        TargetManager.reset();
        Point2D world = new Point2D(screenWidth / 2, screenHeight / 2 );
        world.setSizeFrom(panelImage, false);
        TargetManager.addTargetAndSelect(world, true);
        // Players past the first world start on their furthest world instead of world 1.
        if (rowIndex > 1)
        {
            isPaused = true;
            isUnlocked = false;
            itemCount = 0;
            // A count that is an exact multiple of five keeps the previous world selected. For
            // example, 10 unlocked levels give rowIndex 3 but value 2.
            int value = GameMain.unlockedLevels % 5 == 0 ? rowIndex-1 : rowIndex;
            // rowIndex 8 comes only from exactly 35 unlocked levels, and it is kept as is so that
            // the world 8 card is chosen.
            value = rowIndex == 8 ? rowIndex : value;
            int count = leftButton.size();
            for (int i = 0 ; i < count; i++)
            {
                UnlockableItem unlock = (UnlockableItem) leftButton.get(i);
                if (unlock.typeId == value)
                {
                    TargetManager.select(world);
                    selectedItem = unlock;
                    log("world.type " + unlock.typeId);
                    // Records the per-frame slide step that update adds to every card while
                    // isPaused; the block below places the cards directly instead.
                    selectedIndex = -12;
                }
            }
        }
        else
        {

            UnlockableItem unlock = (UnlockableItem) leftButton.get(0);

            // World 1 is already centred by createWorldButtons, so only the focus needs selecting.
            TargetManager.select(world);

        }


        // Jumps without animation: each card before the selected one shifts all cards left by one
        // screen width. For example, with world 3 selected, worlds 1 and 2 each trigger a shift,
        // moving world 3 from 250% to 50% of the width so that it is centred; currentPage is then
        // set to the matching type.
        if (isPaused)
        {
            int count = leftButton.size();
            for (int i = 0 ; i < count; i++)
            {
                UnlockableItem unlock = (UnlockableItem) leftButton.get(i);
                int type = unlock.typeId;
                if (type == selectedItem.typeId)
                {
                    currentPage = type;
                    break;
                }
                for (int j = 0; j < leftButton.size(); j++)
                {
                    UnlockableItem unLock = (UnlockableItem) leftButton.get(j);
                    unLock.position.x = unLock.position.x - (float) screenWidth;
                }

            }
            // Clearing isPaused here means update's slide animation does not run for this
            // selection and input is accepted at once.
            isPaused = false;
        }
        // For these two view ids the grid is skipped and the level picker opens for the world last
        // stored in GameScreen.worldNumber.
        if(GameMain.currentView == 601 || GameMain.currentView == 615)
        {
            enterWorld(GameScreen.worldNumber);
        }
        log("viewSelectWorld cont end ");
    }

    /**
     * Creates the eleven world cards one screen width apart at 20% of the height, with world 1
     * centred and the others off-screen to the right; scrollWorlds and the constructor move them
     * from there. Each card is unlocked once rowIndex reaches its number, except world 8, which
     * opens with any seasonal level or exactly 35 regular levels. The offsets use panelImage's
     * width, which matches the other card sprites because loadImages gives every slot the same
     * sprite.
     */
    public final void createWorldButtons() // assigns textures to all world items
    {
        leftButton = new ItemList();
        log("UNLOCK WORLDS " + rowIndex);


        UnlockableItem item1 = new UnlockableItem(new Point2D(screenWidth *50/100 - panelImage.getWidth() / 2,(screenHeight * 20)/100), 1, panelImage, rowIndex >= 1);
        leftButton.add(item1);
        UnlockableItem item2 = new UnlockableItem(new Point2D(screenWidth *150/100 - panelImage.getWidth() / 2,(screenHeight * 20)/100), 2, bannerImage, rowIndex >= 2);
        leftButton.add(item2);
        UnlockableItem item3 = new UnlockableItem(new Point2D(screenWidth *250/100 - panelImage.getWidth() / 2,(screenHeight * 20)/100), 3, cloudImage, rowIndex >= 3);
        leftButton.add(item3);
        UnlockableItem item4 = new UnlockableItem(new Point2D(screenWidth *350/100 - panelImage.getWidth() / 2,(screenHeight * 20)/100), 4, hillImage, rowIndex >= 4);
        leftButton.add(item4);
        UnlockableItem item5 = new UnlockableItem(new Point2D(screenWidth *450/100 - panelImage.getWidth() / 2,(screenHeight * 20)/100), 5, treeImage, rowIndex >= 5);
        leftButton.add(item5);
        UnlockableItem item6 = new UnlockableItem(new Point2D(screenWidth *550/100 - panelImage.getWidth() / 2,(screenHeight * 20)/100), 6, rockImage, rowIndex >= 6);
        leftButton.add(item6);
        UnlockableItem item7 = new UnlockableItem(new Point2D(screenWidth *650/100 - panelImage.getWidth() / 2,(screenHeight * 20)/100), 7, flowerImage, rowIndex >= 7);
        leftButton.add(item7);
        UnlockableItem item8 = new UnlockableItem(new Point2D(screenWidth *750/100 - panelImage.getWidth() / 2,(screenHeight * 20)/100), 8, mushroomImage, (GameMain.unlockedXmasLevels >= 1 || GameMain.unlockedLevels == 35));
        leftButton.add(item8);
        UnlockableItem item9 = new UnlockableItem(new Point2D(screenWidth *850/100 - panelImage.getWidth() / 2,(screenHeight * 20)/100), 9, bushImage, rowIndex >= 9);
        leftButton.add(item9);
        UnlockableItem item10 = new UnlockableItem(new Point2D(screenWidth *950/100 - panelImage.getWidth() / 2,(screenHeight * 20)/100), 10, bushImage, rowIndex >= 10);
        leftButton.add(item10);
        UnlockableItem item11 = new UnlockableItem(new Point2D(screenWidth *1050/100 - panelImage.getWidth() / 2,(screenHeight * 20)/100), 11, bushImage, rowIndex >= 11);
        leftButton.add(item11);
    }

    /**
     * Called on each update in grid state: moves every card by scaleFactor pixels, which is ±20
     * when set by moveWorldForward or moveWorldBack and 0 when idle. Once the centre of the
     * currentPage card reaches or passes screen centre in the direction of travel, that card snaps
     * to centre and scaleFactor goes back to 0, which ends the scroll and lets world taps through
     * again; the loop stops there for that frame.
     */
    public final void scrollWorlds() //moves world according to swipe event
    {
        int count = leftButton.size();
        for (int i = 0; i < count; i++)
        {
            UnlockableItem unLock = (UnlockableItem) leftButton.get(i);
            unLock.position.x = unLock.position.x + scaleFactor;
            if (currentPage == unLock.typeId)
            {
                // A negative speed moves cards left, so the target card approaches centre from the
                // right.
                if (scaleFactor < 0)
                {
                    if (unLock.image.getWidth() / 2 + unLock.position.x <= screenWidth / 2)
                    {
                        unLock.position.x = screenWidth / 2 - unLock.image.getWidth() / 2;
                        scaleFactor = 0; //speed
                        break;
                    }
                }
                else
                {
                    if (unLock.image.getWidth() / 2 + unLock.position.x >= screenWidth / 2)
                    {
                        unLock.position.x = screenWidth / 2 - unLock.image.getWidth() / 2;
                        scaleFactor = 0;
                        break;
                    }
                }
            }
        }
    }

    // this method handles the user actions by key
    @Override
    public void onKeyUp(int keyCode)
    {
        // Key codes only act in grid state; 117 pages to higher-numbered worlds and 116 to lower
        // ones.
        if (keyCode == 117 && targetScore == 2001)
        {
            moveWorldBack();
        }
        if (keyCode == 116 && targetScore == 2001)
        {
            moveWorldForward();
        }
    }

    /**
     * Offsets by half the image size so that (x, y) is the image centre; renderScreen uses this
     * for the background.
     */
    public final void drawImageCentered(PolygonSpriteBatch m_g, Sprite image, int x, int y) // x and y give the centre of the image
    {
        Sprite.drawSpriteAt(m_g, image, x - image.getWidth() / 2, y - image.getHeight() / 2);
    }

    /**
     * Press handler: stores the press point in hintText, which onResize later compares with the
     * release point to tell taps from drags. While cards slide (isPaused), a press can only choose
     * the card to stop on, and only after more than 93 update frames; otherwise input is ignored.
     * The corner buttons are hit-tested with isTouchOnImage's enlarged boxes.
     */
    @Override
    public void onScroll(int i, int x, int y) {
        if (isPaused)
        {


            // itemCount counts the updates spent sliding. Past 93, a press picks the card under
            // the finger and update stops the slide when that card reaches centre; a press on
            // empty space leaves pendingItem null, so the slide continues as before.
            if (itemCount > 93)
            {
                isUnlocked = true;
                pendingItem = findWorldAt(x, y);
            }
            return;
        }

        hintText.x = x;
        hintText.y = y;

        // Bottom-left button (backPos), tested against starIcon's size.
        if (isTouchOnImage(x, y, backPos, starIcon))
        {
            if (targetScore == 2001)
            {
                moveWorldForward();
            }
            else
            {
                // Exit is offered only when computeSegment returns 1 or 2; for other segments this
                // button does nothing outside grid state.
                if(UserSegment.computeSegment() == 1 || UserSegment.computeSegment() == 2)
                {
                    exitRequested = true;
                    GameMain.playClickSound();
                }

            }
        }
        else if (isTouchOnImage(x, y, priceText, bombIcon))
        {
            if (targetScore == 2001)
            {
                moveWorldBack();
            }
        }
        else if (isTouchOnImage(x, y, countText, starIcon))
        {
            if (targetScore == 2001)
            {
                openNextScreen();
            }

        }

    }

    /**
     * Back handling by stage: the grid goes on to the next screen, the level picker returns on the
     * next update to the view id in frameCount, and any other stage raises pendingBack. It is
     * ignored while cards slide.
     */
    @Override
    public void onLeave()
    {
        if (isPaused)
            return;
        if (targetScore == 2001)
        {
            openNextScreen();
        }
        else if (targetScore == 2002)
        {
            targetScore = 2003;
            frameCounter = frameCount;
        }
        else
        {
            pendingBack = true;
        }
    }

    /**
     * Returns -1 while child views exist or in grid state, and 1 otherwise; the constructor uses
     * this as the promo registration key.
     */
    @Override
    public int getLayer()

    {
        if(children != null && children.size() >=1)
            return -1;
        if (this.targetScore == 2001) {
            return -1;
        } else {
            return 1;
        }
    }

    /**
     * Dialog answer callback: id is the dialog id passed to PlatformService.showDialog, and
     * buttonIdx 0 is the first option, "Yes". For dialog 101 (unlock a level) it raises the
     * seasonal counter on world 8 and the regular counter elsewhere, saves it, rebuilds the level
     * lists so the new button is playable, and spends the price held in columnCount.
     */
    @Override
    public void onPointerUp(int buttonIdx, int id)
    {
        if (id == 101 && buttonIdx == 0)
        {

            if (currentPage == 8)
            {
                GameMain.unlockedXmasLevels++;
                GameMain.saveUnlockedLevelsXmas();
            }
            else
            {
                GameMain.unlockedLevels++;
                log("Game.unLockedLevelXXXX" + GameMain.unlockedLevels);
                GameMain.saveUnlockedLevels();
            }
            // The rebuild reads the new counter and also re-picks the current world's list and its
            // suggested level.
            rebuildWorlds();

            // The tag combines the button's variant and type; for example, variant 2 and type 3
            // give "unlockLevel_1-2-3".
            PlayerWallet.spendFruits(columnCount, "unlockLevel_1-" + selectedLevel.variant + "-" + selectedLevel.type, "NA");

        }
        // Answers to the full-game dialog are handled through pendingAction rather than id; it is
        // cleared first so a repeated callback is ignored, and only "Yes" grants store item 40.
        if(pendingAction == 4) {
            pendingAction = -999;
            if (buttonIdx == 0) {
                ShopManager.grantItem(40, StorePurchaseScreen.createPopup(40, null, "UnlockGame"));
            }
        }
    }

    /**
     * Returns the first card in world order whose bounds contain (x, y), edges included, or null
     * if none does.
     */
    public final UnlockableItem findWorldAt(int x, int y)
    {
        int length = leftButton.size();
        for (int i =0; i < length; i++)
        {
            UnlockableItem unlock = (UnlockableItem) leftButton.get(i);
            if (x >= unlock.position.x && x <= (unlock.position.x + unlock.image.getWidth()))
            {
                if (y >= unlock.position.y && y <= (unlock.position.y + unlock.image.getHeight()))
                {
                    return unlock;
                }
            }
        }
        return null;
    }

    /**
     * Opens the level picker for the given world directly. rebuildWorlds runs first so lock and
     * completion flags are current before the list is picked and the focus targets are rebuilt;
     * world must be 1–11, or findCurrentWorldList finds no list.
     */
    public final void enterWorld(int world)
    {
        currentPage = world;
        targetScore = 2002;
        rebuildWorlds();
        cancelButton = findCurrentWorldList();
        restoreLastPlayed();
        rebuildLevelButtons();
    }

    /**
     * Lowers currentPage by one (from 11 down to 1, stopping at 1) and sets scaleFactor to +20 so
     * the cards slide right. It is ignored while a scroll is running. At page 1 the speed is still
     * set but the page does not change and no sound plays, so scrollWorlds snaps world 1 back on
     * its next call.
     */
    public final void moveWorldForward()
    {
        if (scaleFactor == 0)
        {
            scaleFactor = 20;
            if (currentPage == 11)
            {
                currentPage = 10;
                GameMain.playClickSound();
            }
            else if (currentPage == 10)
            {
                currentPage = 9;
                GameMain.playClickSound();
            }
            else if (currentPage == 9)
            {
                currentPage = 8;
                GameMain.playClickSound();
            }
            else   if (currentPage == 8)
            {
                currentPage = 7;
                GameMain.playClickSound();
            }
            else if (currentPage == 7)
            {
                currentPage = 6;
                GameMain.playClickSound();
            }
            else if (currentPage == 6)
            {
                currentPage = 5;
                GameMain.playClickSound();
            }
            else if (currentPage == 5)
            {
                currentPage = 4;
                GameMain.playClickSound();
            }
            else if (currentPage == 4)
            {
                currentPage = 3;
                GameMain.playClickSound();
            }
            else if (currentPage == 3)
            {
                currentPage = 2;
                GameMain.playClickSound();
            }
            else if (currentPage == 2)
            {
                currentPage = 1;
                GameMain.playClickSound();
            }
        }
    }

    /**
     * Maps GameMain.unlockedLevels to rowIndex, the highest world whose card is unlocked. Each
     * world covers five levels; counts 36–50 map to 9–11, skipping 8, which createWorldButtons
     * unlocks from other counters, and anything above 50 is clamped to 50. The second chain
     * handles exact multiples of five, where finishing a world opens the next one. For example, 12
     * gives 3, 10 gives 2 and then 3, and 40 gives 9 and then 10.
     */
    public final void computeUnlockedWorlds()
    {
        log("unlocked Levels" + GameMain.unlockedLevels);
        rowIndex = 0;
        if (GameMain.unlockedLevels <= 5)
        {
            rowIndex = 1;
        }
        else if (GameMain.unlockedLevels  <= 10)
        {
            rowIndex = 2;
        }
        else if (GameMain.unlockedLevels  <= 15)
        {
            rowIndex = 3;
        }
        else if (GameMain.unlockedLevels  <= 20)
        {
            rowIndex = 4;
        }
        else if (GameMain.unlockedLevels  <= 25)
        {
            rowIndex = 5;
        }
        else if (GameMain.unlockedLevels  <= 30)
        {
            rowIndex = 6;
        }
        else if (GameMain.unlockedLevels  <= 35)
        {
            rowIndex = 7;
        }
        else if (GameMain.unlockedLevels  <= 40)
        {
            rowIndex = 9;
        }
        else if (GameMain.unlockedLevels  <= 45)
        {
            rowIndex = 10;
        }
        else if (GameMain.unlockedLevels  <=50)
        {
            rowIndex = 11;
        }
        else if (rowIndex == 0)
        {
            GameMain.unlockedLevels = 50;
            rowIndex = 11;
        }
        // Exact multiple of five: the following world opens. 35 yields 8, the number of the
        // seasonal world.
        if (GameMain.unlockedLevels == 5)
        {
            rowIndex = 2;
        }
        else if (GameMain.unlockedLevels == 10)
        {
            rowIndex = 3;
        }
        else if (GameMain.unlockedLevels == 15)
        {
            rowIndex = 4;
        }
        else if (GameMain.unlockedLevels == 20)
        {
            log("World 5");
            rowIndex = 5;
        }
        else if (GameMain.unlockedLevels == 25)
        {
            log("World 6");
            rowIndex = 6;
        }
        else if (GameMain.unlockedLevels == 30)
        {
            log("World 7");
            rowIndex = 7;
        }
        else if (GameMain.unlockedLevels == 35)
        {
            rowIndex = 8;
        }

        else if (GameMain.unlockedLevels == 40)
        {
            rowIndex = 10;
        }
        else if (GameMain.unlockedLevels == 45)
        {
            rowIndex = 11;
        }
        // Finishing all five seasonal levels opens at least world 9, whatever the regular count.
        if (GameMain.unlockedXmasLevels == 5)
        {

            if (rowIndex < 9)
            {
                //if unlocked all xmas levels
                rowIndex = 9;
            }
        }

    }

    /**
     * Per-frame driver. The order matters: navigation flags return early, then dialogs requested
     * by taps are shown, then the slide animation and scrolling run, and last a 2003 stage
     * performs the view switch.
     */
    @Override
    public void update() {
        if(returnToMenu)
        {
            GameMain.switchViewWithAd(613);
            return;
        }
        if(exitRequested){
            exitRequested = false;
            GameMain.switchViewWithAd(frameCount);
            return;
        }
        // The full-game prompt and back request are handled only in this mode; otherwise they stay
        // set.
        if(GameMain.skipToGame)
        {
            if(showFullGamePrompt){
                showFullGamePrompt = false;
                PlatformService.showDialog(4, "Buy Full Game", "Please purchase full game to continue playing. Would you like to buy now? ", new String[]{"Yes", "No"});
            }
            if(pendingBack){
                pendingBack = false;
                GameMain.switchViewWithAd(frameCount);
            }
        }
        // handleLevelTap sets isAnimating for a buyable level, and it is handled once here: dialog
        // 101 if the wallet covers columnCount, otherwise an alert with the shortfall. For
        // example, a price of 30 with 12 fruits reports 18.
        if (isAnimating)
        {

            if(PlayerWallet.canAfford(columnCount))
                PlatformService.showDialog(101, "Jungle Adventures ", "Would you like to unlock this level?", new String[]{"Yes", "No"});
            else
            {
                String message = "Sorry you don't have sufficient Fruits need more " + (columnCount-PlayerWallet.getFruitCount());
                GameMain.playInsufficientSound();
                PlatformService.showAlert("Sorry", message);
            }
            isAnimating = false;
        }
        // Slide animation: each frame adds selectedIndex to every card's x. It stops when either
        // the card the player picked (pendingItem) or selectedItem crosses screen centre; that
        // card is snapped there, the speed is zeroed and input is accepted again.
        if (isPaused)
        {
            itemCount++;
            for (int i =0; i <leftButton.size(); i++)
            {
                UnlockableItem unLock = (UnlockableItem) leftButton.get(i);
                unLock.position.x = unLock.position.x + selectedIndex;
                if (isUnlocked && pendingItem != null && pendingItem.typeId == unLock.typeId)
                {
                    if ( unLock.image.getWidth() / 2 + unLock.position.x <= screenWidth / 2)
                    {
                        unLock.position.x = screenWidth / 2 - unLock.image.getWidth() / 2;
                        selectedIndex = 0; //speed
                        isPaused  = false;//pauses the user input
                        currentPage = unLock.typeId;
                        isUnlocked = false;
                        itemCount = 0;
                        break;
                    }
                }
                if (unLock.typeId == selectedItem.typeId)
                {
                    if ( selectedItem.image.getWidth() / 2 + selectedItem.position.x <= screenWidth / 2)
                    {
                        selectedItem.position.x = screenWidth / 2 - selectedItem.image.getWidth() / 2;
                        selectedIndex = 0; //speed
                        isPaused = false; //pauses the user input
                        currentPage = selectedItem.typeId;
                        break;
                    }
                }
            }

        }
        if (targetScore == 2001)
            scrollWorlds();
        else if (targetScore == 2003)
        {
            log("changing to view " + frameCounter);



            // frameCounter holds the destination view id set by openNextScreen, onLeave or
            // handleLevelTap.
            GameMain.switchViewWithAd(frameCounter);
        }
    }

    /**
     * Queues a switch for the next update: view 615 for segment 1, otherwise 613.
     */
    public final void openNextScreen()// sets the next view to open on the following update
    {
        targetScore = 2003;
        if(UserSegment.getSegment() == 1)
        {
            frameCounter = 615;
            GameMain.playClickSound();
        }
        else
            frameCounter = 613;
        GameMain.playClickSound();
    }

    /**
     * Finds the level list whose CountedIcon count equals currentPage; rebuildWorlds builds one
     * for each world 1–11, so other page values give null.
     */
    public final ItemList findCurrentWorldList()
    {
        int length = rightButton.size();
        for (int i = 0 ; i <length; i++) {
            CountedIcon list = (CountedIcon) rightButton.get(i);
            if (list != null && list.count == currentPage)
                return list.icon;

        }
        return null;
    }


    /**
     * Loads the screen's sprites. All eleven world-card fields share one sprite, so their sizes
     * are interchangeable in layout and hit tests. The font's line height is cached in fadeAlpha
     * and used to place the card numbers.
     */
    public final void loadImages()
    {
        this.backgroundImage = new Sprite("images/levelSelect/background.png");
        this.overlayImage = new Sprite("images/levelSelect/selectWorld.png");
        titleImage = new Sprite("images/levelSelect/selectLevel.png");
        arrowIcon = new Sprite("images/levelSelect/unlock.png");

        Sprite world = new Sprite("images/levelSelect/world.png");
        cloudImage = treeImage = hillImage = bannerImage = panelImage = gateImage = signImage = bushImage = mushroomImage = flowerImage = rockImage = world;
        loadGameOverFont();
        fadeAlpha = bitmapFont.getLineHeight();

        this.bombIcon = new Sprite("images/levelSelect/forward.png");
        this.starIcon = new Sprite("images/levelSelect/back.png");
        this.keyIcon = new Sprite("images/levelSelect/backToLevelSelect.png");
        this.heartIcon = new Sprite("images/levelSelect/backToEpisodeSelect.png");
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
    }

    /**
     * Rebuilds the five-button list of every world from the current unlock counters and completion
     * records, then re-selects the list for currentPage and marks the suggested level. It must run
     * after any counter change, because the buttons copy their lock state when built.
     */
    public final void rebuildWorlds() {
        rightButton = new ItemList();
        CountedIcon world1 = createWorldEntries(1);
        rightButton.add(world1);// world 1-1,2,3,4,5
        CountedIcon world2 = createWorldEntries(2);//world 2-1,2,3,4,5
        rightButton.add(world2);
        CountedIcon world3 = createWorldEntries(3); // world 3-1,2,3,4,5
        rightButton.add(world3);
        CountedIcon world4 = createWorldEntries(4);
        rightButton.add(world4);        //world 4-1,2,3,4,5
        CountedIcon world5 = createWorldEntries(5); // world 5-1,2,3,4,5
        rightButton.add(world5);
        CountedIcon world6 = createWorldEntries(6);
        rightButton.add(world6);        //world 6-1,2,3,4,5
        CountedIcon world7 = createWorldEntries(7); // world 7-1,2,3,4,5
        rightButton.add(world7);
        CountedIcon world8 = createWorldEntries(8);
        rightButton.add(world8);        //world 8-1,2,3,4,5
        CountedIcon world9 = createWorldEntries(9);
        rightButton.add(world9);
        CountedIcon world10 = createWorldEntries(10);
        rightButton.add(world10);
        CountedIcon world11 = createWorldEntries(11);
        rightButton.add(world11);
        cancelButton = findCurrentWorldList();
        restoreLastPlayed();
    }

    /**
     * Places the titles and corner buttons. It reads heartIcon and bombIcon sizes, so loadImages
     * must run first: back sits bottom-left, the paging arrow bottom-right, and countText at the
     * top-left origin.
     */
    public final void initButtonPositions() {
        titleText = new Point2D(screenWidth / 2, screenHeight * 10 / 100);
        subtitleText = new Point2D(screenWidth / 2, screenHeight * 10 / 100);
        backPos = new Point2D(0.0f, screenHeight - heartIcon.getHeight());
        priceText = new Point2D(screenWidth - bombIcon.getWidth(), screenHeight - bombIcon.getHeight());
        countText = new Point2D(0.0f, 0.0f);

    }

    /**
     * Centres the sprite on a Point2D and skips a null sprite, which matters once onEnter has
     * nulled the image fields.
     */
    public final void drawImageAt(PolygonSpriteBatch g, Sprite img, Point2D layer)
    {
        if (img == null)
        {
            return;
        }
        Sprite.drawSprite(g, img, layer.x - img.getWidth() / 2, layer.y - img.getHeight() / 2);
    }
    /**
     * Swipe callback, going by its log line: codes 118 and 119 page the grid like the corner
     * buttons, only in grid state and never while a slide animation runs.
     */
    @Override
    public void onPointerDown(int i, int i1) {
        if(isPaused)
            return;
        log(" swipe .... ");
        if (i == 118)
        {
            if (targetScore == 2001)
            {
                moveWorldBack();
            }
        }
        else if (i == 119)
        {
            if (targetScore == 2001)
            {
                moveWorldForward();
            }
        }
    }

    /**
     * Release handler paired with onScroll. When TargetManager is not paused and the focus rests
     * on the promo buy target, it opens the store listing and stops. Otherwise a release more than
     * 25 pixels (Manhattan distance) from the press point counts as a drag and is ignored, and a
     * tap is routed by stage. Exceptions are printed rather than passed on.
     */
    @Override
    public void onResize(int i, int x, int y) {
        if(!TargetManager.isPaused() && TargetManager.getActiveTarget() == buyButtonPos){
            PlatformService.openUrl("market://details?id=com.example.app&referrer=utm_source%3Ddl_link%26utm_campaign%3D");
            return;
        }


        if(isPaused) {
            return;
        }
        try
        {
            statusText.x = x;
            statusText.y = y;

            if (MathUtil.manhattanDistance(hintText, statusText) > 25) {
                return;
            }

            if  (this.targetScore == 2001) {
                handleWorldTap(x, y);

            } else if (this.targetScore == 2002)
            {
                handleLevelTap(x, y);
            }

        }         catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    /**
     * Hit-tests the current world's level buttons with strict bounds sized by fruitIconSmall's
     * width and fruitIconLarge's height. A playable button queues view 602 after setting
     * GameScreen.worldNumber and levelNumber. A locked button is offered for purchase only when
     * the levels done in its world plus one divide evenly by its type; otherwise the locked-level
     * sound plays.
     */
    public final void handleLevelTap(int x, int y)
    {
        int length = cancelButton.size();
        for (int i = 0 ; i < length; i++)
        {
            PulsingIcon btn = (PulsingIcon) cancelButton.get(i);
            if (x > btn.position.x && x < (btn.position.x + fruitIconSmall.getWidth()))
            {
                if (y > btn.position.y && y < (btn.position.y + fruitIconLarge.getHeight()))
                {
                    if (btn.isLooping)
                    {
                        GameScreen.worldNumber = currentPage;
                        GameScreen.levelNumber = btn.type;
                        targetScore = 2003;
                        frameCounter = 602;
                        GameMain.playLevelStartSound();

                    }
                    else if ((((GameMain.unlockedLevels - ((currentPage - 2) * 5 )) + 1) % (btn.type) == 0 && currentPage > 8) && !isAnimating)
                    {
                        GameMain.playClickSound();
                        isAnimating = true;
                        pendingAction = 1;
                        selectedLevel = btn;
                        // The price is read from coinThresholds by world, at index page-1; update
                        // reads it from columnCount when it shows the dialog.
                        columnCount = coinThresholds[currentPage - 1];
                    }
                    else if ((GameMain.unlockedXmasLevels + 1) % (btn.type) == 0 && currentPage == 8 && !isAnimating)
                    {
                        selectedLevel = btn;
                        GameMain.playClickSound();
                        isAnimating = true;
                        pendingAction = 1;
                        columnCount = coinThresholds[currentPage - 1];
                    }
                    else if ((((GameMain.unlockedLevels - ((currentPage - 1) * 5 )) + 1) % (btn.type) == 0 && currentPage < 8) && !isAnimating)
                    {
                        selectedLevel = btn;
                        GameMain.playClickSound();
                        isAnimating = true;
                        pendingAction = 1;
                        columnCount = coinThresholds[currentPage - 1];
                    }
                    else
                    {
                        if (menuLayout != null)
                        {
                            menuLayout.playSound();
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the centred card (currentPage) reacts, and only while no scroll runs. An unlocked card
     * opens the level picker by switching stage, picking its list, marking the suggested level and
     * rebuilding the focus targets; a locked card plays the locked sound.
     */
    public final void handleWorldTap(int x, int y)
    {
        int length = leftButton.size();
        for (int i =0 ; i<length; i++)
        {
            UnlockableItem unlock = (UnlockableItem) leftButton.get(i);
            if (currentPage == unlock.typeId && scaleFactor == 0)
            {
                if (x >= unlock.position.x && x <= (unlock.position.x + unlock.image.getWidth()))
                {
                    if (y >= unlock.position.y && y <= (unlock.position.y + unlock.image.getHeight()))
                    {
                        if (unlock.isUnlocked)
                        {
                            if(GameMain.skipToGame){
                                // In skipToGame mode, world 2 is held back when
                                // ShopManager.getPurchaseCount(40) returns -1; the flag is also
                                // saved, and update raises the dialog.
                                if(unlock.typeId == 2 && ShopManager.getPurchaseCount(40) == -1){
                                    AppStorage.saveString("fullGamePurchaseShouldShown", "true");
                                    showFullGamePrompt = true;
                                    pendingAction = 4;
                                    break;
                                }else{
                                    targetScore = 2002;
                                    cancelButton = findCurrentWorldList();
                                    restoreLastPlayed();
                                    rebuildLevelButtons();
                                    GameMain.playClickSound();
                                }
                            }else if(!GameMain.skipToGame){
                                targetScore = 2002;
                                cancelButton = findCurrentWorldList();
                                restoreLastPlayed();
                                rebuildLevelButtons();
                                GameMain.playClickSound();
                            }
                        }
                        else
                        {
                            if (menuLayout != null)
                                menuLayout.playSound();
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the focus targets with the five level buttons, sized from fruitIconSmall, and
     * selects the first, so key navigation moves between levels rather than the world card.
     */
    public final void rebuildLevelButtons()
    {
        TargetManager.clearTargets();
        int length = cancelButton.size();
        for (int i =0; i < length; i++)
        {
            PulsingIcon v = (PulsingIcon) cancelButton.get(i);
            v.position.setSizeFrom(fruitIconSmall, true);
            if (i == 0)
            {
                TargetManager.addTargetAndSelect(v.position, true);
            }
            else
            {
                TargetManager.addTargetAndSelect(v.position, false);
            }
        }

    }
    /**
     * Lenient hit test: the box starts at c and spans the image, grown by half the image width on
     * every side, with the vertical padding also based on width. For example, c.x = 0 and width 80
     * accept x strictly between -40 and 120.
     */
    public boolean isTouchOnImage(int x, int y, Point2D c, Sprite img)
    {
        int imgWidth = img.getWidth();
        if (x > c.x - (imgWidth / 2) && x < c.x + img.getWidth() + (imgWidth / 2))
        {
            if (y > c.y - (imgWidth / 2) && y < c.y + img.getHeight() + (imgWidth / 2))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Mirror of moveWorldForward: raises currentPage by one, up to 11, and slides the cards left
     * at 20 pixels per frame.
     */
    public final void moveWorldBack()
    {

        if (scaleFactor == 0)
        {
            scaleFactor = -20; //speed

            if (currentPage == 1)
            {
                currentPage = 2;
                GameMain.playClickSound();
            }
            else if (currentPage == 2)
            {
                currentPage = 3;
                GameMain.playClickSound();
            }
            else if (currentPage == 3)
            {
                currentPage = 4;
                GameMain.playClickSound();
            }
            else if (currentPage == 4)
            {
                currentPage = 5;
                GameMain.playClickSound();
            }
            else if (currentPage ==5)
            {
                currentPage = 6;
                GameMain.playClickSound();
            }
            else if (currentPage == 6)
            {
                currentPage = 7;
                GameMain.playClickSound();
            }
            else if (currentPage == 7)
            {
                currentPage = 8;
                GameMain.playClickSound();
            }
            else if (currentPage == 8)
            {
                currentPage = 9;
                GameMain.playClickSound();
            }
            else if (currentPage == 9)
            {
                currentPage = 10;
                GameMain.playClickSound();
            }
            else if (currentPage == 10)
            {
                currentPage = 11;
                GameMain.playClickSound();
            }

        }
    }

    /**
     * Builds one world's five level buttons, three on an upper row and two below. The switch
     * passes 1–11 through unchanged and gives 0 for any other value. Numbers 9–11 drop by one so
     * that they follow world 7 in the regular count, giving base levels 35, 40 and 45, while world
     * 8 uses the seasonal counter. A button is enabled when its overall level number is within the
     * counter; for example, world 9 level 2 needs 37.
     */
    public CountedIcon createWorldEntries(int world)
    {
        int index = 0;
        switch (world)
        {
            case 1:
                index = 1;
                break;
            case 2:
                index = 2;
                break;
            case 3:
                index = 3;
                break;
            case 4:
                index = 4;
                break;
            case 5:
                index = 5;
                break;
            case 6:
                index = 6;
                break;
            case 7:
                index = 7;
                break;
            case 8:
                index = 8;
                break;
            case 9:
                index = 9;
                break;
            case 10:
                index = 10;
                break;
            case 11:
                index = 11;
                break;
        }

        ItemList itemsList = new ItemList();
        index = index >= 9 ? index -1 : index;
        int levels = (index -1)* 5;
        boolean enabled = levels + 1 <= GameMain.unlockedLevels;
        enabled = (world == 8)? 1 <= GameMain.unlockedXmasLevels : enabled;
        PulsingIcon lv1 = new PulsingIcon(1, world, new Point2D(screenWidth *12/100, (screenHeight * 25)/100), enabled);
        itemsList.add(lv1);
        // Completion lookup uses slot (variant-1)*5 + type-1 of level1Stars; for example, variant
        // 3 and type 2 read slot 11. The button is highlighted when the stored value equals
        // variant.
        lv1.isHighlighted = GameMain.level1Stars[(lv1.variant -1)* 5 + lv1.type -1] == lv1.variant;
        enabled = levels + 2 <= GameMain.unlockedLevels;
        enabled  = (world == 8)? 2 <= GameMain.unlockedXmasLevels : enabled;

        PulsingIcon lv2 = new PulsingIcon(2, world, new Point2D(screenWidth *36/100, (screenHeight * 24)/100), enabled);
        itemsList.add(lv2);
        lv2.isHighlighted = GameMain.level1Stars[(lv2.variant -1)* 5 + lv2.type -1] == lv2.variant;
        enabled = levels + 3 <= GameMain.unlockedLevels;
        enabled =  (world == 8)? 3 <= GameMain.unlockedXmasLevels : enabled;

        PulsingIcon lv3 = new PulsingIcon(3, world, new Point2D(screenWidth *60/100, (screenHeight * 25)/100), enabled);
        itemsList.add(lv3);
        lv3.isHighlighted = GameMain.level1Stars[(lv3.variant -1)* 5 + lv3.type -1] == lv3.variant;

        enabled = levels + 4 <= GameMain.unlockedLevels;
        enabled =  (world == 8)? 4 <= GameMain.unlockedXmasLevels : enabled;

        PulsingIcon lv4 = new PulsingIcon(4, world, new Point2D(screenWidth *23/100, (screenHeight * 58)/100), enabled);
        itemsList.add(lv4);
        lv4.isHighlighted = GameMain.level1Stars[(lv4.variant -1)* 5 + lv4.type -1] == lv4.variant;

        enabled = levels + 5 <= GameMain.unlockedLevels;
        enabled =  (world == 8)? 5 <= GameMain.unlockedXmasLevels : enabled;

        PulsingIcon lv5 = new PulsingIcon(5, world, new Point2D(screenWidth *50/100, (screenHeight * 58)/100), enabled);
        itemsList.add(lv5);
        lv5.isHighlighted = GameMain.level1Stars[(lv5.variant -1)* 5 + lv5.type -1] == lv5.variant;

        CountedIcon list = new CountedIcon(world, itemsList);

        return list;

    }


    /**
     * Page-indicator dots, one per world, along 90% of the height from 12.5% to 62.5% of the width
     * in 5% steps; renderScreen fills the dot whose price equals currentPage. Reusing the tag
     * variables is harmless because each instance is added before the variable is reassigned.
     */
    public final void createWorldMarkers()
    {
        confirmButton= new ItemList();
        PriceTag tag1 = new PriceTag(1, new Point2D(screenWidth * 12.5f /100, (screenHeight *90)/100));
        confirmButton.add(tag1);
        PriceTag tag2 = new PriceTag(2, new Point2D(screenWidth * 17.5f /100, (screenHeight *90)/100));

        confirmButton.add(tag2);
        PriceTag tag3 = new PriceTag(3, new Point2D(screenWidth * 22.5f /100, (screenHeight *90)/100));


        confirmButton.add(tag3);
        PriceTag tag4 = new PriceTag(4, new Point2D(screenWidth * 27.5f  /100, (screenHeight *90)/100));

        confirmButton.add(tag4);

        PriceTag tag5 = new PriceTag(5, new Point2D(screenWidth * 32.5f /100, (screenHeight *90)/100));

        confirmButton.add(tag5);

        tag2 = new PriceTag(6, new Point2D(screenWidth * 37.5f /100, (screenHeight *90)/100));
        confirmButton.add(tag2);
        tag3 = new PriceTag(7, new Point2D(screenWidth * 42.5f /100, (screenHeight *90)/100));
        confirmButton.add(tag3);
        tag4 = new PriceTag(8, new Point2D(screenWidth * 47.5f  /100, (screenHeight *90)/100));
        confirmButton.add(tag4);
        tag5 = new PriceTag(9, new Point2D(screenWidth * 52.5f /100, (screenHeight *90)/100));
        confirmButton.add(tag5);
        tag5 = new PriceTag(10, new Point2D(screenWidth * 57.5f /100, (screenHeight *90)/100));
        confirmButton.add(tag5);
        tag5 = new PriceTag(11, new Point2D(screenWidth * 62.5f /100, (screenHeight *90)/100));
        confirmButton.add(tag5);
    }

    /**
     * Picks one button in the current list to pulse: the stored last-played level if the stored
     * episode is 1 and that level is not completed, otherwise the first uncompleted button if it
     * is playable. Missing keys default to "1", and a non-numeric stored value makes
     * Integer.parseInt throw. cancelButton must already be set.
     */
    public void restoreLastPlayed(){

        int lastPlayedEpisode = Integer.parseInt(AppStorage.getStringOr("LAST_PLAYED_EPISODE", "1"));
        int lastPlayedLevel = Integer.parseInt(AppStorage.getStringOr("LAST_PLAYED_LEVEL", "1"));
        int lastPlayedWorld = Integer.parseInt(AppStorage.getStringOr("LAST_PLAYED_WORLD", "1"));

        PulsingIcon icon = null;
        if(lastPlayedEpisode == 1){
            int count = cancelButton.size();
            for (int i = 0; i < count; i++) {
                PulsingIcon icon1 = (PulsingIcon) cancelButton.get(i);
                if(!icon1.isHighlighted && icon1.variant == lastPlayedWorld && icon1.type == lastPlayedLevel){
                    icon = icon1;
                    break;
                }
            }
        }

        if(icon == null){
            int count = cancelButton.size();
            for (int i = 0; i < count; i++) {
                PulsingIcon icon1 = (PulsingIcon) cancelButton.get(i);
                if(!icon1.isHighlighted){
                    if(icon1.isLooping){
                        icon = icon1;
                    }
                    // The search stops at the first uncompleted button even when it is locked, so
                    // in that case no button pulses.
                    break;
                }
            }
        }

        if(icon != null){
            icon.isFlipped = true;
        }
    }

    /**
     * Releases the screen: hides the web view, drops the stage reference, nulls sprites, positions
     * and lists, and frees the locked-level sound. After this, renderScreen, update and the touch
     * handlers would dereference null fields, so they must not run on this instance again.
     */
    @Override
    public void onEnter()
    {

        try
        {
            WebBridge.hide();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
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
            signImage = null;
            bushImage = null;
            mushroomImage = null;
            flowerImage = null;
            rockImage = null;
            gateImage = null;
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
            if(menuLayout != null)
            {
                menuLayout.releaseClip();
                menuLayout = null;
            }
    }

    /**
     * Required by the listener and screen interfaces; this screen ignores these events.
     */
    @Override
    public void onCommand(String command) {

    }

    @Override
    public void onPromoTriggered() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onKeyDown(int keyCode) {

    }

    @Override
    public void onMessage(String s) {
    }

    /**
     * Positions the promo web view. Two screen points, (255, height-168) and (right edge, 1% of
     * height), are unprojected through the world camera and viewport into world coordinates. The
     * view opens at the first point with size width-360 by height-224 and then scrolls by the
     * difference between the two points. A new buy-button focus target of 27% by 20% of the screen
     * is then added for onResize to check, and failures are printed.
     */
    @Override
    public void onPromoSelected(String s) {
        try
        {
            Vector3 v = new Vector3();
            v.x = 255.0f;
            v.y = screenHeight - 168.0f;
            GameManager.timer.worldCamera.unproject(v, GameManager.timer.worldViewport.getScreenX(), GameManager.timer.worldViewport.getScreenY(), GameManager.timer.worldViewport.getScreenWidth(), GameManager.timer.worldViewport.getScreenHeight());
            float a = (float) (screenWidth );
            float b = screenHeight * 0.01f;
            viewport.x = a;
            viewport.y = b;
            viewport.z = 0;
            GameManager.timer.worldCamera.unproject(viewport, GameManager.timer.worldViewport.getScreenX(), GameManager.timer.worldViewport.getScreenY(), GameManager.timer.worldViewport.getScreenWidth(), GameManager.timer.worldViewport.getScreenHeight());
            viewport = viewport;
            WebBridge.openWebView(screenWidth - 360, screenHeight - 224, v.x, v.y, 10f);
            WebBridge.scrollBy(viewport.x - v.x, viewport.y - v.y);
            buyButtonPos = new Point2D(screenWidth * 0.84f, screenHeight * 0.8f);
            TargetManager.addTargetAndSelect(buyButtonPos, false);
            buyButtonPos.setSize((int) (screenWidth * 0.27f), (int) (screenHeight * 0.2f), false);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPointerMove(int i, int i1, int i2) {

    }

    /**
     * Nothing is drawn here; all drawing happens in renderScreen.
     */
    @Override
    public void renderFrame(PolygonSpriteBatch g, float deltaTime) {

    }

    /**
     * Draws the current stage over the background, then the fruit badge, and in the picker stage
     * the world label.
     */
    @Override
    public void renderScreen(PolygonSpriteBatch g)
    {
        if(this.backPos != null)
            this.backPos.visible = true;
        if(this.priceText != null)
            this.priceText.visible = true;
        drawImageCentered(g, this.backgroundImage, screenWidth / 2, screenHeight / 2);
        if (this.targetScore == 2001)
        {
            // The back button is drawn only while TargetManager reports paused.
            if (TargetManager.isPaused())
            {
                Sprite.drawSprite(g, this.starIcon, this.countText.x, this.countText.y);
            }
            drawImageAt(g, overlayImage, titleText);
            if (bitmapFont == null)
            {
                loadGameOverFont();
            }
            int size = leftButton.size();
            for (int i = 0; i < size; i++)
            {
                UnlockableItem unlock = (UnlockableItem) leftButton.get(i);
                Sprite.drawSpriteRotated(g, unlock.image, unlock.position.x, unlock.position.y, 0, 0, 0, unlock.scaleX, unlock.scaleY);

                int st = i + 1;
                // Centres the world number: one-digit labels (worlds 1–9) divide the measured
                // width by 2.7, and two-digit labels by 1.9.
                float f =  bitmapFont.measure("" + st) / 2.7f;
                if (i > 8)
                {
                    f = bitmapFont.measure(""+st) / 1.9f;
                }
                bitmapFont.drawText("" + st, g, (unlock.position.x + (unlock.image.getWidth() / 2) - f), (unlock.position.y + unlock.image.getHeight() - fadeAlpha * 3));
                if (!unlock.isUnlocked)
                {
                    Sprite.drawSprite(g, crownIcon, unlock.position.x + (unlock.image.getWidth() / 2) - crownIcon.getWidth() / 2, unlock.position.y + unlock.image.getHeight() / 2 - crownIcon.getHeight() / 2);
                }
            }
            for (int i = 0; i < confirmButton.size(); i++)
            {
                PriceTag tag = (PriceTag) confirmButton.get(i);
                Sprite.drawSprite(g, scrollIcon, tag.icon.x, tag.icon.y);
                if (currentPage == tag.price)
                {
                    Sprite.drawSprite(g, chestIcon, tag.icon.x, tag.icon.y);
                }

            }

        }
        else if (this.targetScore == 2002)
        {

            drawImageAt(g, titleImage, subtitleText);
            for (int i = 0; i < cancelButton.size(); i++)
            {

                PulsingIcon c = (PulsingIcon) cancelButton.get(i);
                // Playable, uncompleted buttons draw white; completed or locked ones draw dark
                // slate gray.
                if (!c.isHighlighted && c.isLooping){
                    currentTint = Color.WHITE;
                }
                else{

                    currentTint = Color.DARK_SLATE_GRAY;
                }
                // The suggested level chosen by restoreLastPlayed pulses every frame.
                if(c.isFlipped){
                    c.pulse();
                }

                Sprite.drawSpriteTintedScaled(g, c.image, c.position.x, c.position.y, currentTint.red, currentTint.green, currentTint.blue, currentTint.alpha, c.scale, c.scale);

                if (c.isHighlighted)
                {
                    Sprite.drawSprite(g, tickImage, c.position.x + (magnetIcon.getWidth() / 2) - tickImage.getWidth() / 2, c.position.y + magnetIcon.getHeight() * 0.6f);

                }
                if (!c.isLooping)
                {
                    Sprite.drawSpriteTinted(g, gemIcon, c.position.x + (magnetIcon.getWidth() / 2) - gemIcon.getWidth() / 2, c.position.y + (magnetIcon.getHeight() / 2) - gemIcon.getHeight() / 2,currentTint.red, currentTint.green, currentTint.blue, currentTint.alpha);

                    // These are the same next-level tests as in handleLevelTap, so the unlock
                    // arrow and price appear exactly on the button a tap would offer to buy.
                    if ((((GameMain.unlockedLevels - ((currentPage - 2) * 5 )) + 1) % (c.type) == 0) && currentPage > 8)
                    {
                        Sprite.drawSprite(g, arrowIcon, c.position.x + (magnetIcon.getWidth() / 2) - arrowIcon.getWidth() / 2, c.position.y + magnetIcon.getHeight() * 0.75f);
                        GameMain.gameFont.drawText("" + coinThresholds[currentPage - 1], g, c.position.x + magnetIcon.getWidth() * 0.61f, c.position.y + magnetIcon.getHeight() *0.79f);
                    }
                    else if (((GameMain.unlockedXmasLevels + 1) % c.type) == 0 && currentPage == 8)
                    {
                        Sprite.drawSprite(g, arrowIcon, c.position.x + (magnetIcon.getWidth() / 2) - arrowIcon.getWidth() / 2, c.position.y + magnetIcon.getHeight() * 0.75f);
                        GameMain.gameFont.drawText("" + coinThresholds[currentPage - 1], g, c.position.x + magnetIcon.getWidth() * 0.61f, c.position.y + magnetIcon.getHeight() * 0.79f);
                    }
                    else if ((((GameMain.unlockedLevels - ((currentPage - 1) * 5 )) + 1) % (c.type) == 0) && currentPage < 8)
                    {
                        Sprite.drawSprite(g, arrowIcon, c.position.x + (magnetIcon.getWidth() / 2) - arrowIcon.getWidth() / 2, c.position.y + magnetIcon.getHeight() * 0.75f);
                        GameMain.gameFont.drawText("" + coinThresholds[currentPage - 1], g, c.position.x + magnetIcon.getWidth() * 0.64f, c.position.y + magnetIcon.getHeight() * 0.8f);
                    }
                }

                // In the picker, backPos is marked hidden and the back icon is drawn only while
                // paused: keyIcon for segment 1, heartIcon otherwise.
                this.backPos.visible = false;
                if (TargetManager.isPaused())
                {
                    if(UserSegment.computeSegment() == 1)
                        Sprite.drawSprite(g, keyIcon, this.backPos.x, this.backPos.y);
                    else
                        Sprite.drawSprite(g, heartIcon, this.backPos.x, this.backPos.y);
                }
            }
        }

        // Fruit balance badge at 76% by 10% of the screen, drawn in every stage.
        ShopPurchases.drawFruitBadge(g, ShopScreen.storeFont, ShopScreen.bananaImage, 0.76f * GameManager.screenWidth, 0.1f * GameManager.screenHeight, 0.8f, 1.3f);

        if(this.targetScore == 2002){

            // Centres the translated "World: n" label horizontally by subtracting half its
            // measured width, one line height below screenHeight.
            ShopScreen.storeFont.drawText(LocaleManager.translate("World") + ": " + currentPage,g , (GameManager.screenWidth/2 - ShopScreen.storeFont.measure(LocaleManager.translate("World") + ": " + currentPage)/2), GameManager.screenHeight - ShopScreen.storeFont.getLineHeight());
        }
    }

}
