/*
 * Runs a booster picker on a Spine stage with one slot per booster, where each slot is bought with
 * fruits, taken free, or earned through a rewarded ad. The constructor's loadBooster builds the
 * per-slot arrays, skeletons, bones and labels in a fixed order, and onStart resets state and
 * starts a 0.5-second delay before the in animation. Each frame, updateScreen advances timers, the
 * stage and the title slides, and drawScreen renders them. A touch down resolves a hit-map id into
 * a slot type and 1-based index, and touch up acts on it. onStep chains the in, idle and out
 * animations, and close() applies the collected boosters.
 */
package app.game;

import app.boosters.BoosterManager;
import app.core.AppStorage;
import app.core.MessageListener;
import app.core.PlatformService;
import app.core.SpineAnimation;
import app.core.Sprite;
import app.core.ValueListener;
import app.nativead.Bounds;
import app.nativead.Entity;
import app.nativead.GameManager;
import app.nativead.MapView;
import app.nativead.MathUtil;
import app.nativead.Point2D;
import app.nativead.Screen;
import app.nativead.TextBlock;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;

public class BoosterScreen extends Entity implements ValueListener, MessageListener {
    /**
     * Hit map built from the stage skeleton; getItemAt reads slot ids such as "goldenFruitBox2"
     * from it, and initMap refreshes it after each stage update and before the selection frame is
     * computed.
     */
    public MapView slotLayout;
    /**
     * Bones looked up by 1-based names (booster1, title1, goldFruitBone1 and so on), so index i
     * holds slot i+1.
     */
    public Bone[] boosterSprites, titleSprites, goldBoneSprites;
    public Sprite messageBox, panelImage;
    public String[] boosterIds, collectedNames;
    public TextBlock[] nameLabels, priceLabels;
    /**
     * itemPositions are offsets from the stage skeleton, so every draw and hit test adds the
     * skeleton's X and Y; titlePositions are absolute and animated by updateCollected;
     * collectedPositions start at an item's absolute position.
     */
    public Point2D[] itemPositions, titlePositions, collectedPositions;
    /**
     * Per-slot 5-second timers that drive the title slide in updateCollected.
     */
    public Timer[] itemTimers;
    /**
     * True while a slot's item is pressed; drawScreen then draws it 1.15 times larger, and
     * onTouchUp clears every flag.
     */
    public boolean[] itemCollected;
    /**
     * Per entry, the index of the title being animated, or -1 for none; tryCollect sets slot i to
     * i.
     */
    public int[] itemTargets;
    public Bounds selectionFrame;
    /**
     * Prefix of the hit-map id under the last touch down, paired with its 1-based number in
     * selectedIndex; "---" and -1 mean no selection.
     */
    public String selectedType;
    public Timer introTimer, boosterTimer;
    public Sprite[] itemImages, collectedImages;
    public SpineAnimation stage, boosterStage;
    /**
     * specialBooster is set only for level key "1_1_2" and forces slots to be taken in order;
     * freeMode starts equal to it but stays set after specialBooster is turned off.
     */
    public boolean specialBooster, freeMode;
    /**
     * collectedCount counts slots taken in special mode and picks the gold fruit bone the booster
     * stage follows; inAnim, idleAnim and outAnim hold the animation ids chosen by
     * selectAnimations.
     */
    public int selectedIndex, collectedCount, inAnim, idleAnim, outAnim;
    public final String SHOWN_KEY = "BOOSTER_SHOWN";
    public final String panelPrefix = "panel";
    public final String goldenFruitPrefix = "goldenFruit";
    public final String watchAdPrefix = "watchAd";
    public float[] collectedScales;
    public Bone boneSprite;
    public float itemScale = 0.7f;
    /**
     * Unscaled item size; with itemScale 0.7 the half extents used for the selection frame are
     * 66.465 by 125.685.
     */
    public float itemWidth = 189.9f;
    public float itemHeight = 359.09998f;
    public app.nativead.Sprite skipButton, closeButton;
    /**
     * Set by finish() from GameMain.currentLevelNumber and consumed by updateScreen, which resets
     * it to -1.
     */
    public static int pendingIndex = -1;
    /**
     * Filled by loadBooster with goldFruitBone1 to goldFruitBone4; drawScreen places each slot's
     * cost text at these bones by slot index.
     */
    public static Bone[] goldFruitBones = new Bone[4];
    /**
     * Hashed animation names; onStep compares finished ids against the values selectAnimations
     * picks from these.
     */
    public static final int IN_TWO = PlatformService.hashAndStore("in2");
    public static final int IDLE_TWO = PlatformService.hashAndStore("idle2");
    public static final int OUT_TWO = PlatformService.hashAndStore("out2");
    public static final int IN_FOUR = PlatformService.hashAndStore("in4");
    public static final int IDLE_FOUR = PlatformService.hashAndStore("idle4");
    public static final int OUT_FOUR = PlatformService.hashAndStore("out4");
    public static final int LEGENDARY_SIX = PlatformService.hashAndStore("_legendary6");

    /**
     * Needs boosterIds and freeMode, so loadBooster calls it only after both are set. In free
     * mode, each slot's watchAd attachment is removed and its panel attachment is shown.
     */
    public final void initStages() {//Set the stage animation and booster animations.
        boosterStage = new SpineAnimation(this, Assets.boosterLoader.atlas, Assets.boosterLoader.skeletonData);
        stage = new SpineAnimation(this, Assets.stageLoader.atlas, Assets.stageLoader.skeletonData);
        // The skeleton is updated once at the origin before the hit map is built from it.
        stage.skeleton.setPosition(0.0f, 0.0f);
        stage.update();
        slotLayout = new MapView(stage.skeleton);
        selectAnimations();
        if(freeMode){
            for (int i = 0; i < boosterIds.length; i++) {
                stage.skeleton.setAttachment(watchAdPrefix+(i+1),null);
                stage.skeleton.setAttachment(panelPrefix+(i+1),"panel");
            }
        }
    }

    /**
     * Runs after initSprites because it reads the slot bones; each slot gets its image, price and
     * upper-case name labels, a 5-second timer and no title target.
     */
    public final void initItems() {//initialize booster items.
        stage.skeleton.setPosition(GameManager.screenWidth / 2, GameManager.screenHeight / 2);
        messageBox = new Sprite("BoosterAnimation/messageBox.png");
        int titleWidth = GameManager.screenWidth / 2;
        for (int i = 0; i < boosterIds.length; i++) {
            String name = boosterIds[i];
            itemImages[i] = new Sprite("BoosterAnimation/boosterItemImages/" + name);
            // Stored here without subtracting the skeleton position; updateItemPositions later
            // replaces these values with offsets from the skeleton.
            itemPositions[i] = new Point2D(boosterSprites[i].getWorldX(), boosterSprites[i].getWorldY());
            nameLabels[i] = new TextBlock(Assets.titleFont, 120, BoosterManager.getDisplayName(name).toUpperCase(), 1, 1, 0.6f, 0);
            // Price text comes from BoosterManager.getValue, while the cost text in drawScreen
            // comes from getLevel.
            priceLabels[i] = new TextBlock(Assets.font, messageBox.getWidth(), BoosterManager.getValue(name), 1, 1, itemScale * 1f, 5);
            titlePositions[i] = new Point2D(titleSprites[i].getWorldX(), titleSprites[i].getWorldY());
            itemTimers[i] = new Timer(5f);
            itemTargets[i] = -1;
        }
        skipButton = createSkipButton();
        closeButton = createCloseButton();
    }

    public final void initSprites() {//Load the booster animation's bones.
        boosterSprites = new Bone[boosterIds.length];
        titleSprites = new Bone[boosterIds.length];
        goldBoneSprites = new Bone[boosterIds.length];

        for (int i = 0; i < boosterIds.length; i++) {
            boosterSprites[i] = stage.skeleton.findBone("booster" + (i + 1));
            titleSprites[i] = stage.skeleton.findBone("title" + (i + 1));
            goldBoneSprites[i] = stage.skeleton.findBone("goldFruitBone" + (i + 1));
        }
    }

    /**
     * A list of exactly two boosters uses the in2/idle2/out2 set; any other length uses the
     * four-slot set.
     */
    public final void selectAnimations() {
        if (boosterIds.length != 2) {
            inAnim = IN_FOUR;
            idleAnim = IDLE_FOUR;
            outAnim = OUT_FOUR;
        } else {
            inAnim = IN_TWO;
            idleAnim = IDLE_TWO;
            outAnim = OUT_TWO;
        }
        collectedCount = 0;
    }

    /**
     * Called from updateScreen when the 0.5-second delay ends; onStep switches to the idle
     * animation once this one finishes.
     */
    public final void startInAnimation() {
        stage.playFrames(inAnim, 1);
        updateStage();
        updateStage();
    }

    /**
     * Builds a frame spanning the first item's top-left to the last item's bottom-right. Example:
     * skeleton x 540 with item offsets -200 and 200 gives left 540-200-66.465 = 273.535, right
     * 806.465, and width 532.93.
     */
    public final void updateSelectionFrame() {
        slotLayout.initMap();
        float left = stage.skeleton.getX() + itemPositions[0].x - itemWidth / 2 * itemScale;
        float top = stage.skeleton.getY() + itemPositions[0].y - itemHeight / 2 * itemScale;
        float right = stage.skeleton.getX() + itemPositions[boosterIds.length - 1].x + itemWidth / 2 * itemScale;
        // right and bottom are turned into the frame's width and height as distances from left and
        // top.
        right = Math.abs(right - left);
        float bottom = stage.skeleton.getY() + itemPositions[boosterIds.length - 1].y + itemHeight / 2 * itemScale;
        bottom = Math.abs(bottom - top);
        selectionFrame.set(left, top, right, bottom);
    }

    public final void initCollected() {//Initialize collected items' containers.
        collectedImages = new Sprite[boosterIds.length];
        collectedNames = new String[boosterIds.length];
        for (int i = 0; i < collectedNames.length; i++) {
            collectedNames[i] = "---";
        }
    }

    /**
     * Runs every frame after the delay: it recentres the stage and, in special mode, moves the
     * booster stage onto the gold fruit bone of the next slot to take before refreshing the hit
     * map.
     */
    public final void updateStage() {
        stage.skeleton.setPosition(GameManager.screenWidth / 2, GameManager.screenHeight / 2);
        if (specialBooster) {
            boosterStage.skeleton.setPosition(goldBoneSprites[collectedCount].getWorldX(), goldBoneSprites[collectedCount].getWorldY());
            boosterStage.update();
        }
        stage.update();
        slotLayout.initMap();
    }

    /**
     * For each entry with a target, the title first waits while its timer's tick() reports done,
     * then rises by 6 per frame while the timer runs. After the timer stops, it moves back by 3
     * per frame until it reaches 40% of screen height, and then the target is cleared.
     */
    public final void updateCollected() {
        for (int i = 0; i < itemTargets.length; i++) {
            if (itemTargets[i] != -1) {
                Point2D pos = titlePositions[itemTargets[i]];
                if (itemTimers[itemTargets[i]].tick()) {
                    itemTimers[itemTargets[i]].stop();
                } else if (itemTimers[itemTargets[i]].isRunning()) {
                    // With a screen height of 1920, the title stops at 345.6 while rising and is
                    // released at 768 on the way back.
                    if (pos.y > GameManager.screenHeight * 0.18f) {
                        pos.y = pos.y - 6.0f;
                    }
                } else if (pos.y < GameManager.screenHeight * 0.4f) {
                    pos.y = pos.y + 3f;
                } else {
                    itemTargets[i] = -1;
                }
            } else {
                // An entry with no target keeps its title pinned to its bone.
                titlePositions[i].setPosition(titleSprites[i].getWorldX(), titleSprites[i].getWorldY());
            }
        }
    }

    public final void updateItemPositions() {
        for (int i = 0; i < boosterIds.length; i++) {
            // Converts bone world positions into offsets from the skeleton, with y lowered by 20.
            itemPositions[i].setPosition(boosterSprites[i].getWorldX() - stage.skeleton.getX(), boosterSprites[i].getWorldY() - stage.skeleton.getY() - 20.0f);
        }
    }

    public void updateScreen() {
        if (introTimer.tick()) {
            introTimer.stop();
        }
        boneSprite.setScale(0.5f);
        // A rewarded ad was watched: collect its booster.
        if (pendingIndex != -1) {
            // The ad's booster is collected only while a selection is still set, because
            // collectBooster clears attachments by selectedType and selectedIndex; until then, the
            // stage and items are not advanced.
            if (selectedIndex != -1) {
                String name = boosterIds[pendingIndex];
                addCollectedItem(pendingIndex);
                collectBooster(name);
                pendingIndex = -1;
            }
        } else {
            // Start the in animation when the delay timer ends.
            if (boosterTimer.tick()) {
                boosterTimer.stop();
                startInAnimation();
            }
            // The HUD (lives ring and pop-ups) and the stage are not advanced during the short
            // 0.5-second opening delay.
            if (!boosterTimer.isRunning()) {
                EntityManager.update();
                updateStage();
            }
            // Update item positions and handle the collected items.
            updateItemPositions();
            updateCollected();
        }
        // Update the booster selection frame.
        selectionFrame.updateBounds();
    }

    @Override
    public void onMessage(String message) {//Pays for the named booster with fruits, or opens the shop.
        int i = 0;
        for (; i < boosterIds.length; i++) {
            if (boosterIds[i].equals(message)) break;
        }
        // A message that matches no booster id is ignored.
        if (i == boosterIds.length) return;
        // The cost string is parsed as a float and truncated, so "150.0" gives 150.
        int coins = (int) Float.parseFloat(BoosterManager.getLevel(boosterIds[i]));
        boolean canAfford = PlayerWallet.canAfford(coins);
        if (canAfford) {
            PlayerWallet.spendFruits(coins, boosterIds[i] + "_booster", GameMain.getVersionString());
            addCollectedItem(i);
            // collectBooster removes the attachments of the current selectedIndex, not of i.
            collectBooster(boosterIds[i]);
        } else {
            ShopManager.setCallback(boosterIds[i], this);
            if (GameMain.debugMode) {
            }
        }
    }

    /**
     * Hit-tests each unused booster's image at its absolute position with itemScale. On a hit, it
     * starts that slot's title slide, plays a click and marks the item pressed.
     */
    public final void tryCollect(int x, int y) {
        for (int i = 0; i < itemImages.length; i++) {
            if (!BoosterManager.isUsed(boosterIds[i])) {
                Sprite spr = itemImages[i];
                Point2D pos = itemPositions[i];
                if (MathUtil.hitTest(spr, new Point2D(pos.x + stage.skeleton.getX(), pos.y + stage.skeleton.getY()), x, y, itemScale)) {
                    itemTargets[i] = i;
                    itemTimers[i].start();
                    GameMain.playClickSound();
                    itemCollected[i] = true;
                }
            }
        }
    }

    /**
     * The close button is checked first. A touch on no slot clears the selection and tries an item
     * hit; a touch on a slot stores its type and number for onTouchUp.
     */
    public void onTouchDown(int pointerId, int x, int y) {
        if (closeButton.contains(x, y)) {
            finishBooster();
            return;
        }
        String itemId = getItemAt(x, y);
        if (itemId.equals("")) {
            resetSelection();
            tryCollect(x, y);
        } else {
            if (!itemId.equals("")) {
                // Splits at the last "x": "watchAdBox3" gives b = 10, type "watchAdBox" and index
                // 3.
                int b = itemId.lastIndexOf("x") + 1;
                selectedType = itemId.substring(0, b);
                selectedIndex = Integer.parseInt(itemId.substring(b));
                // In special mode, only the next slot in order (collectedCount + 1) is shown as
                // pressed, although the selection is still stored.
                if (specialBooster && selectedIndex != collectedCount + 1) {
                    return;
                }
                if ("goldenFruitBox".equals(selectedType)) {
                    stage.skeleton.setAttachment(goldenFruitPrefix + selectedIndex, "goldenFruit_pressed");
                } else if ("watchAdBox".equals(selectedType)) {
                    if(!specialBooster) {
                        stage.skeleton.setAttachment(watchAdPrefix + selectedIndex, "watchAd_pressed");
                    }
                }
            }
        }
    }

    /**
     * Acts only while the idle animation is current, so calls during the in or out animation do
     * nothing; onStep closes the screen when out ends.
     */
    public void finishBooster() {
        if (stage.startFrame == idleAnim) {
            stage.playFrames(outAnim, 1);
            GameMain.playClickSound();
            clearCollected();
        }
    }

    /**
     * Removes every attachment of the selected 1-based slot and activates the booster. It ends the
     * screen once 3 boosters are active or every slot is taken, so two slots finish after 2 picks
     * and four slots after 3.
     */
    public final void collectBooster(String boosterId) {
        stage.skeleton.setAttachment(goldenFruitPrefix + selectedIndex, null);
        stage.skeleton.setAttachment(selectedType + selectedIndex, null);
        stage.skeleton.setAttachment("watchAdBox" + selectedIndex, null);
        stage.skeleton.setAttachment(watchAdPrefix + selectedIndex, null);
        stage.skeleton.setAttachment(panelPrefix + selectedIndex, null);
        BoosterManager.activateBooster(boosterId);
        if (BoosterManager.activatedCount >= 3 || BoosterManager.activatedCount == itemImages.length) {
            finishBooster();
        }
    }

    public final void addCollectedItem(int index){
        // activatedCount is the next free collected slot. Callers must run this before
        // collectBooster raises the count.
        collectedNames[BoosterManager.activatedCount] = boosterIds[index];
        collectedImages[BoosterManager.activatedCount] = itemImages[index];
        // Starts at the item's absolute screen position, from which drawCollectedImages slides it
        // to the collected column.
        collectedPositions[BoosterManager.activatedCount] = new Point2D(stage.skeleton.getX() + itemPositions[index].x, stage.skeleton.getY() + itemPositions[index].y);
        collectedScales[BoosterManager.activatedCount] = itemScale * 1.0f;
        itemTargets[BoosterManager.activatedCount] = -1;
    }

    /**
     * The "---" type matches none of the branches in onTouchUp, and updateScreen holds a pending
     * ad booster while selectedIndex is -1.
     */
    public final void resetSelection() {
        selectedType = "---";
        selectedIndex = -1;
    }

    /**
     * onTouchDown treats an empty string as no slot under the point.
     */
    public final String getItemAt(int x, int y) {
        return slotLayout.textAt(x, y);
    }

    public final void clearCollected() {
        for (int i = 0; i < itemTargets.length; i++) {
            itemTargets[i] = -1;
        }
    }

    /**
     * Acts on the selection made at touch down and ignores releases over the close button, which
     * touch down already handled. Purchases and ads proceed only with fewer than 3 active boosters
     * and an unused slot.
     */
    public void onTouchUp(int pointerId, int x, int y) {
        if (closeButton.contains(x, y)) {
            return;
        }
        if ("goldenFruitBox".equals(selectedType)) {
            // selectedIndex is 1-based as in skeleton names, while index is 0-based for
            // boosterIds.
            int index = selectedIndex - 1;
            if (BoosterManager.activatedCount < 3 && !BoosterManager.isUsed(boosterIds[index])) {
                if (specialBooster) {
                    if (selectedIndex != collectedCount + 1) {
                        return;
                    }
                    // In special mode, the count advances before payment and the booster stage
                    // replays its in animation; after two picks, special mode ends, but freeMode
                    // stays set, so later picks stay free.
                    collectedCount++;
                    boosterStage.playFrames(GameConstants.InputKeys.inKey, 1);
                    if (collectedCount >= 2) {
                        specialBooster = false;
                    }
                }
                int coins = (int) Float.parseFloat(BoosterManager.getLevel(boosterIds[index]));
                if(freeMode){
                    addCollectedItem(index);
                    collectBooster(boosterIds[index]);
                }else if (PlayerWallet.canAfford(coins)) {
                    PlayerWallet.spendFruits(coins, boosterIds[index] + "_booster", GameMain.getVersionString());
                    addCollectedItem(index);
                    collectBooster(boosterIds[index]);
                } else {
                    // When fruits are short, the shop gets this screen as callback (handled in
                    // onMessage) and a purchase dialog is shown.
                    ShopManager.setCallback(boosterIds[index], this);
                    PlatformService.showDialog(102, "Buy Fruits", "Do you want to buy some Fruits?", new String[]{"Yes", "No"});
                }
            }
        }else if("watchAdBox".equals(selectedType) && !specialBooster){
            int index = selectedIndex-1;
            if(BoosterManager.activatedCount < 3 && !BoosterManager.isUsed(boosterIds[index])) {
                // Restores the unpressed attachment and stores the 0-based index where finish()
                // reads it after the ad; the selection stays set for updateScreen.
                stage.skeleton.setAttachment(watchAdPrefix+selectedIndex,"watchAd");
                GameMain.currentLevelNumber = index;
                GameMain.showRewardedAd(this,"BoosterScreen_"+boosterIds[index],boosterIds[index]);
            }
        }
        // Clears the pressed highlight set by tryCollect.
        for (int i = 0; i < itemCollected.length; i++) {
            if (itemCollected[i]) {
                itemCollected[i] = false;
            }
        }
    }

    /**
     * Draws a price box for each unused booster at its animated title position, scaled by 0.8
     * times its bone, with the price centred on the box.
     */
    public final void drawItems(PolygonSpriteBatch g) {
        for (int i = 0; i < boosterIds.length; i++) {
            if (!BoosterManager.isUsed(boosterIds[i])) {
                Point2D pos = titlePositions[i];
                TextBlock price = priceLabels[i];
                Bone bone = boosterSprites[i];
                Sprite.drawSpriteRotated(g, messageBox,
                        (int) pos.x - messageBox.getWidth() / 2 * 0.8f,
                        (int) pos.y, 0f, 0f, 0f,
                        bone.getScaleX() * 0.8f,
                        bone.getScaleY() * 0.8f);
                price.drawTinted(g, pos.x, (pos.y + messageBox.getHeight() / 2 * 0.8f), bone.getScaleX(), 255, 255, 255, 255);
            }
        }
    }

    /**
     * Draws nothing during the opening delay. Otherwise, price boxes go under the stage skeleton,
     * and each unused booster gets its name, image, cost or "FREE", and an "x" value label unless
     * the value is "---".
     */
    public void drawScreen(PolygonSpriteBatch g) {
        if (boosterTimer.isRunning()) return;
        drawItems(g);
        SpineAnimation.applyAnimation(g, stage.skeleton);
        for (int i = 0; i < boosterIds.length; i++) {
            Point2D pos = itemPositions[i];
            Sprite spr = itemImages[i];
            if (!BoosterManager.isUsed(boosterIds[i])) {
                Bone goldBone = goldBoneSprites[i];
                Bone bone = boosterSprites[i];
                Bone title = titleSprites[i];
                TextBlock desc = nameLabels[i];
                String value = BoosterManager.getPlaceholder(boosterIds[i]);
                String cost = BoosterManager.getLevel(boosterIds[i]) + "";
                if(freeMode){
                    cost = "FREE";
                }
                float x1 = stage.skeleton.getX();
                desc.drawTinted(g, title.getWorldX(), title.getWorldY(), bone.getScaleX(), 255, 255, 255, 255);
                if (itemCollected[i]) {
                    Sprite.drawSpriteCentered(g, pos.x + stage.skeleton.getX(),
                            (pos.y + stage.skeleton.getY()),
                            itemScale * (bone.getScaleX() * 1.15f),
                            bone.getScaleY() * itemScale * 1.15f, spr);
                } else {
                    Sprite.drawSpriteCentered(g, pos.x + stage.skeleton.getX(),
                            (pos.y + stage.skeleton.getY()),
                            bone.getScaleX() * itemScale,
                            bone.getScaleY() * itemScale, spr);
                }
                // Cost text sits at the static gold fruit bone for slot i, 10 px left and half a
                // scaled line down.
                Assets.smallFont.drawTextDefault(g, cost,
                        goldFruitBones[i].getWorldX() - 10.0f,
                        goldFruitBones[i].getWorldY() - Assets.smallFont.lineHeight / 2 * itemScale, goldBone.getScaleX() * itemScale);

                // The booster stage is drawn in special mode once the in animation is no longer
                // the current one.
                if (specialBooster && stage.startFrame != inAnim) {
                    SpineAnimation.applyAnimation(g, boosterStage.skeleton);
                }
                // Draw the booster item value, if the value is not the default value.
                if (!value.equals("---")) {
                    Assets.titleFont.drawTextDefault(g, "x" + value, pos.x + stage.skeleton.getX(), (pos.y + stage.skeleton.getY()) + spr.getHeight() * 0.15f, bone.getScaleX());
                }
            }
        }
        closeButton.draw(g);
        drawCollectedImages(g);
    }

    /**
     * Receives the id of a finished animation. In leads to the idle animation with count -1,
     * starts the booster stage and sizes the selection frame; the booster stage alternates between
     * its in and press ids; any other id, such as outAnim, closes the screen.
     */
    @Override
    public void onStep(int id) {
        if (id == inAnim) {
            // After the booster panel opens, play the idle animation.
            stage.playFrames(idleAnim, -1);
            boosterStage.update();
            boosterStage.playFrames(GameConstants.InputKeys.inKey, 1);
            updateSelectionFrame();
        } else if (id == PlatformService.hashAndStore("in")) {
            boosterStage.playFrames(GameConstants.InputKeys.pressKey, -1);
        } else if (id == PlatformService.hashAndStore("press")) {
            boosterStage.playFrames(GameConstants.InputKeys.inKey, 1);
        } else {
            close();
        }
    }

    @Override
    public void onEvent(int eventIndex, float time, String message) {
        // Only event index 33 is handled.
        if (eventIndex == 33) {
            skipButton.visible = false;
        }
    }

    /**
     * Each used collected booster eases its scale toward 0.45 and its position toward a column at
     * 5% of screen width, with factor 0.1 per frame. On a 1080 by 1920 screen, the first target is
     * (54, 1344), the next (54, 1264), stepping 80 per entry.
     */
    public void drawCollectedImages(PolygonSpriteBatch g) {
        try {
            float startX = GameManager.screenWidth * 0.05f, startY = (int) (GameManager.screenHeight * 0.7f);
            for (int i = 0; i <= BoosterManager.activatedCount; i++) {
                if (BoosterManager.isUsed(collectedNames[i])) {
                    collectedScales[i] = MathUtil.lerp(collectedScales[i], 0.45f, 0.1f);
                    Point2D pos = collectedPositions[i];
                    pos.x = MathUtil.lerp(pos.x, startX, 0.1f);
                    pos.y = MathUtil.lerp(pos.y, startY, 0.1f);
                    Sprite image = collectedImages[i];
                    Sprite.drawSpriteCentered(g, pos.x, pos.y,
                            collectedScales[i], collectedScales[i], image);
                    startY -= 80.0f;
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void finish() {//Rewarded ad callback
        // Reads back the 0-based slot index onTouchUp stored before showing the ad; updateScreen
        // collects that booster on a later frame.
        pendingIndex = GameMain.currentLevelNumber;
    }

    public final app.nativead.Sprite createCloseButton() {
        // Both buttons use two skip.png frames at 50% of screen width and 90% of screen height;
        // onTouchDown tests closeButton, and onEvent hides skipButton.
        return app.nativead.Sprite.createFromFrameArray(1, (int) (GameManager.screenWidth * 0.5f), (int) (GameManager.screenHeight * 0.9f), new Sprite[]{new Sprite("BoosterAnimation/skip.png"), new Sprite("BoosterAnimation/skip.png")});
    }

    public final app.nativead.Sprite createSkipButton() {
        Sprite[] sprites = new Sprite[]{new Sprite("BoosterAnimation/skip.png"), new Sprite("BoosterAnimation/skip.png")};
        return app.nativead.Sprite.createFromFrameArray(1, (int) (GameManager.screenWidth * 0.5f), (int) (GameManager.screenHeight * 0.9f), sprites);
    }

    public BoosterScreen(int id, Screen screen) {
        introTimer = new Timer(2f);
        // onStart must run before updateScreen, which scales the bone that onStart looks up.
        loadBooster();
        panelImage = new Sprite("BoosterAnimation/" + panelPrefix + ".png");
    }

    /**
     * Stops the game and deactivates all boosters before the 2-second intro and the 0.5-second
     * opening delay start.
     */
    public void onStart() {
        introTimer.start();
        GameScreen.game.stopAll();
        BoosterManager.deactivateAll();
        boosterTimer.start();
        resetSelection();
        boneSprite = stage.skeleton.findBone("bone");
        if (GameScreen.game.level.columns == GameConstants.slipAnim) GameScreen.game.level.setCellState(GameConstants.stand1Anim, false, -1);
    }

    /**
     * Order matters: boosterIds must exist before the per-slot arrays, initStages needs freeMode,
     * initSprites needs the stage, and initItems needs the bones. Only level key "1_1_2" turns on
     * special and free mode and records SHOWN_KEY.
     */
    public void loadBooster() {//load booster animations and values.
        Assets.loadBoosterAnimations();
        specialBooster = GameScreen.levelKey().equals("1_1_2");
        freeMode = specialBooster;
        if(freeMode){
            AppStorage.saveString(SHOWN_KEY,"true");
        }
        BoosterManager.prepareBoosterList(GameScreen.levelKey());
        boosterIds = BoosterManager.getBoosterList(GameScreen.levelKey());
        collectedPositions = new Point2D[boosterIds.length];
        collectedScales = new float[boosterIds.length];
        itemPositions = new Point2D[boosterIds.length];
        itemImages = new Sprite[boosterIds.length];
        titlePositions = new Point2D[boosterIds.length];
        nameLabels = new TextBlock[boosterIds.length];
        priceLabels = new TextBlock[boosterIds.length];
        itemTimers = new Timer[boosterIds.length];
        itemTargets = new int[boosterIds.length];
        itemCollected = new boolean[boosterIds.length];
        initStages();
        initSprites();
        initItems();
        selectionFrame = new Bounds(0, 0, 0, 0);
        boosterTimer = new Timer(0.5f);
        initCollected();
        for (int i = 1; i <= 4; i++) {
            goldFruitBones[i - 1] = stage.skeleton.findBone("goldFruitBone" + i);
        }
    }

    /**
     * Passes every entry of collectedNames to applyBoosterEffect, including "---" for slots left
     * empty.
     */
    public void releaseSprites() {
        if (collectedNames == null) return;
        for (String booster : collectedNames) {
            BoosterManager.applyBoosterEffect(booster);
        }
    }

    public void close() {
        // Collected boosters are applied before the game state is switched.
        releaseSprites();
        GameScreen.setState(202);
    }

    @Override
    public void handleIntEvent(int eventIndex) {}

    @Override
    public void handleEvent(int eventIndex, float time, String eventName) {}

    @Override
    public void drawContent(PolygonSpriteBatch g) {}

    @Override
    public boolean collidesWith(Entity e) {
        return false;
    }

    @Override
    public void updateState() {}
}
