/*
 * Runs the character-selection panel of the shop. A Spine skeleton supplies bone positions, and
 * five StoreItemView skin buttons are placed at them, drawn, scrolled and marked against the
 * outfit saved in PlayerWallet. The constructor loads the atlas and skeleton and computes world
 * transforms. show then calls buildSkins, which reads the bones and creates or resets the buttons,
 * and showUi, which registers them with TargetManager. Touch handlers share arrow-scroll state
 * with ShopScreen, and a requested screen change waits in pendingScreen until the next update.
 * dispose releases the animations, atlas and buttons and clears the targets.
 */
package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

import app.core.Log;
import app.core.MessageFilter;
import app.core.SpineAnimation;

import app.game.Assets;
import app.game.Disposer;
import app.game.PlayerWallet;
import app.game.GameConstants;
import app.game.GameMain;
import app.game.Runner2.Outfit;
import app.game.TargetManager;

import app.nativead.ActionButton;
import app.nativead.GameManager;
import app.nativead.Screen;
import app.nativead.Sprite;

import app.text.LocaleManager;

public class CharacterScreen extends BaseScreen implements MessageFilter {
    /**
     * Checked in onTouchUp: while GameMain.returningToMenu is set, any of these being true makes a
     * touch release do nothing.
     */
    public static boolean scrollingLeft;
    public static boolean scrollingRight;
    public static boolean leftArrowPressed;
    public static boolean rightArrowPressed;
    public static boolean buyPressed;
    public SpineAnimation effectFive;
    public SpineAnimation effectFour;
    public SpineAnimation effectOne;
    public SpineAnimation effectThree;
    public SpineAnimation effectTwo;
    public TextureAtlas atlas;
    public SkeletonData skeletonData;
    /**
     * Looked up by name in loadSprites; their world coordinates are used as button positions in
     * buildSkins.
     */
    public Bone girlSprite;
    public Bone bladeSprite;
    public Bone roboSprite;

    public Bone santaSprite;

    public Bone mattySprite;
    public app.store.purchase.BaseScreen activeSkinHandler;
    /**
     * Holds five buttons once buildSkins has run, and is null before that and after dispose; draw,
     * update, resetItems and onTouchUp iterate it directly, so show must run first.
     */
    public StoreItemView skins[];
    public SpineAnimation skeletonActor;

    public boolean touchActive;

    /**
     * -999 means no screen switch is pending; update consumes any other value once.
     */
    public int pendingScreen = -999;
    public CharacterScreen(int controller, Screen entity) {
        super(controller, entity);
        loadAtlas();
        this.skeletonActor = new SpineAnimation(this, this.atlas, this.skeletonData);
        // Centres the skeleton so the bone world positions read in buildSkins fall on screen.
        this.skeletonActor.skeleton.setPosition(GameManager.screenWidth / 2, GameManager.screenHeight / 2);
        // the bones' world positions place the tiles before the first frame
        this.skeletonActor.skeleton.updateWorldTransform();

        TargetManager.lock();
        createEffects();
    }

    public final void loadSprites() {
        this.bladeSprite = this.skeletonActor.skeleton.findBone("blade");
        this.girlSprite = this.skeletonActor.skeleton.findBone("girl");
        this.mattySprite = this.skeletonActor.skeleton.findBone("matty");
        this.roboSprite = this.skeletonActor.skeleton.findBone("robo");
        this.santaSprite = this.skeletonActor.skeleton.findBone("santa");
    }

    @Override
    public void onDrag(int controller, int gridX, int gridY) {
        // Arrow scrolling calls here from scrollSkins with ShopScreen.scrollOffset as gridX;
        // otherwise only the pointer that began the touch may drag the buttons.
        if ((ShopScreen.scrollingLeft || ShopScreen.scrollingRight) && !TargetManager.isPaused()) {
            scrollItems(gridX, gridY, this.skins);
        } else if (this.pointer == controller) {
            scrollItems(gridX, gridY, this.skins);
        }
    }

    @Override
    public void draw(PolygonSpriteBatch renderer) {
        SpineAnimation.applyAnimation(renderer, this.skeletonActor.skeleton);

        for (StoreItemView button : this.skins) {
            button.draw(renderer);
        }
    }

    @Override
    public boolean accepts(Sprite entity) {
        // Clears the shop's open panel as a side effect, then declines the sprite.
        ShopScreen.setPanel((BaseScreen) null);
        return false;
    }

    @Override
    public boolean rejects(Sprite entity) {
        return false;
    }

    @Override
    public void onTouchDown(int pointer, int gridX, int gridY) {
        this.touchActive = true;
        this.lastTouchX = gridX;
        this.scrollOffset = 0.0f;
        // Resetting dragDistance lets onTouchUp tell a tap from a drag.
        this.dragDistance = 0;
        if (ShopScreen.leftArrowButton.contains(gridX, gridY) && !TargetManager.isPaused()) {
            ShopScreen.scrollingLeft = true;
            ShopScreen.leftArrowButton.frameIndex = 1;
        } else if (ShopScreen.rightArrowButton.contains(gridX, gridY) && !TargetManager.isPaused()) {
            ShopScreen.scrollingRight = true;
            ShopScreen.rightArrowButton.frameIndex = 1;
        }
        if (this.activeSkinHandler != null) {
            this.activeSkinHandler.handlePointerUp(pointer, gridX, gridY);
        }
        // Only the first pointer down is tracked; a second finger does not replace it until the
        // first is released.
        if (this.pointer == -999) {
            this.pointer = pointer;
            if (TargetManager.isPaused()) {
                this.lastTouchX = gridX;
                this.scrollOffset = 0.0f;
            }
        }
    }

    @Override
    public void onTouchUp(int pointer, int gridX, int gridY) {
        // A release with no earlier press on this screen is ignored.
        if (!this.touchActive) {
            return;
        }
        if (GameMain.returningToMenu && (buyPressed || leftArrowPressed || scrollingLeft || scrollingRight || rightArrowPressed)) {
            return;
        }
        if (this.pointer == pointer) {
            this.pointer = -999;
            // Releasing the tracked pointer after moving more than 10 units counts as a drag, so
            // no button reacts to it.
            if (this.dragDistance > 10) {
                return;
            }
        }
        // When returning to menu, collapseItems below sets the same 601, so the switch still
        // happens only once, on the next update.
        if (ShopScreen.backButton.contains(gridX, gridY) && GameMain.returningToMenu) {
            this.pendingScreen = 601;
        }
        if (ShopScreen.backButton.contains(gridX, gridY)) {
            collapseItems();
        }
        if (ShopScreen.removeAdsButton.contains(gridX, gridY) && !GameMain.returningToMenu && !GameMain.debugMode) {
            GameMain.playClickSound();
            ShopScreen.setPanel(ShopScreen.fruitPacksPanel);
        }
        // Releasing over an arrow stops that arrow's scrolling and resets its frame; only a
        // release elsewhere is offered to the skin buttons.
        if (ShopScreen.leftArrowButton.contains(gridX, gridY) && !TargetManager.isPaused()) {
            ShopScreen.scrollingLeft = false;
            ShopScreen.leftArrowButton.frameIndex = 0;
        } else if (ShopScreen.rightArrowButton.contains(gridX, gridY) && !TargetManager.isPaused()) {
            ShopScreen.scrollingRight = false;
            ShopScreen.rightArrowButton.frameIndex = 0;
        } else {
            for (StoreItemView buttonBase : this.skins) {
                buttonBase.contains(gridX, gridY);
            }
        }
    }

    @Override
    public void collapseItems() {
        GameMain.playClickSound();
        if (GameMain.returningToMenu) {
            this.pendingScreen = 601;
        } else if (this.skins != null && this.skins[0].getActionIndex() != 3) {
            for (StoreItemView buttonBase : this.skins) {
                buttonBase.selectAction(3);
            }
        }
    }

    @Override
    public void resetItems() {
        for (StoreItemView buttonBase : this.skins) {
            buttonBase.updateLabels();
        }
    }

    @Override
    public boolean isPowerUpKeyDown() {
        // ids of the selectable skins
        int[] keys = {0, 2, 3, 1, 33};
        // Returns true at the first sellable id and false only when none of the five is sellable.
        for (int i = 0; i < keys.length; i++) {
            if (ShopScreen.isSellableItem(keys[i])) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void update() {
        // A pending switch takes the whole frame: animation, scrolling and button updates are
        // skipped, and the marker resets so the switch fires once.
        if (this.pendingScreen != -999) {
            GameMain.switchViewWithAd(this.pendingScreen);

            this.pendingScreen = -999;
        } else {
            this.skeletonActor.update();

            if (!TargetManager.isPaused()) {
                scrollSkins();
            }

            for (StoreItemView button : this.skins) {
                button.onPress();
            }
            updateSkinAvailability();
            // Clamping runs only while no pointer is held, so it does not pull against an active
            // drag.
            if (this.pointer == -999) {
                clampScroll(this.skins, 0.1f);
            }
        }
    }

    public final void updateSkinAvailability() {

        for (ActionButton base : this.skins) {
            // Each button's pressed flag mirrors isSellableItem for its own id on every update.
            if (ShopScreen.isSellableItem(base.getId())) {
                base.pressed = true;
            } else {
                base.pressed = false;
            }
        }
    }

    public final void createEffects() {
        // All five animations share ShopScreen's palette atlas and skeleton and are released in
        // dispose.
        this.effectOne = new SpineAnimation(this, ShopScreen.paletteAtlas, ShopScreen.paletteSkeleton);
        this.effectTwo = new SpineAnimation(this, ShopScreen.paletteAtlas, ShopScreen.paletteSkeleton);
        this.effectThree = new SpineAnimation(this, ShopScreen.paletteAtlas, ShopScreen.paletteSkeleton);
        this.effectFour = new SpineAnimation(this, ShopScreen.paletteAtlas, ShopScreen.paletteSkeleton);
        this.effectFive = new SpineAnimation(this, ShopScreen.paletteAtlas, ShopScreen.paletteSkeleton);
    }

    public void buildSkins() {
        loadSprites();

        // The first call builds the buttons; later calls keep the same objects and set each back
        // to action 0.
        if (this.skins == null) {

            this.skins = new StoreItemView[5];
            // In this branch the button holding id 33 comes first; buttons are told apart
            // elsewhere by getId, and by index only in the labels and updateSkinVisibility.
            if(GameMain.showXmasEdition) {
                this.skins[0] = StoreItemView.createWithAnimation(33, this.mattySprite.getWorldX(), this.mattySprite.getWorldY(), this, ShopScreen.santaSprite, GameConstants.runPlainAnim, new String[]{LocaleManager.translate(LocaleManager.translate("Play as") + " ") + " Santa."},"Santa");
                this.skins[1] = StoreItemView.createWithAnimation(0, this.bladeSprite.getWorldX(), this.bladeSprite.getWorldY(), this, ShopScreen.classicSprite, GameConstants.runPlainAnim, new String[]{"Addu"},"Addu");
                this.skins[2] = StoreItemView.createWithAnimation(2, this.roboSprite.getWorldX(), this.roboSprite.getWorldY(), this, ShopScreen.roboSprite, GameConstants.runPlainAnim, new String[]{LocaleManager.translate("Play as") + " Robo addu."},"Robo");
                this.skins[3] = StoreItemView.createWithAnimation(1, this.girlSprite.getWorldX(), this.girlSprite.getWorldY(), this, ShopScreen.girlSprite, GameConstants.runPlainAnim, new String[]{LocaleManager.translate("Play as") + " hazel."},"hazel");
                this.skins[4] = StoreItemView.createWithAnimation(3, this.santaSprite.getWorldX(), this.santaSprite.getWorldY(), this, ShopScreen.bladeSprite, GameConstants.runPlainAnim, new String[]{LocaleManager.translate("Play as") + " bladee."},"bladee");
            }else{
                // Ids in default order: 0, 2, 3, 1, 33.
                this.skins[0] = StoreItemView.createWithAnimation(0, this.mattySprite.getWorldX(), this.mattySprite.getWorldY(), this, ShopScreen.classicSprite, GameConstants.runPlainAnim, new String[]{"Addu"},"Addu");
                this.skins[1] = StoreItemView.createWithAnimation(2, this.roboSprite.getWorldX(), this.roboSprite.getWorldY(), this, ShopScreen.roboSprite, GameConstants.runPlainAnim, new String[]{LocaleManager.translate("Play as") + " Robo addu."},"Robo");
                this.skins[2] = StoreItemView.createWithAnimation(3, this.bladeSprite.getWorldX(), this.bladeSprite.getWorldY(), this, ShopScreen.bladeSprite, GameConstants.runPlainAnim, new String[]{LocaleManager.translate("Play as") + " bladee."},"bladee");
                this.skins[3] = StoreItemView.createWithAnimation(1, this.girlSprite.getWorldX(), this.girlSprite.getWorldY(), this, ShopScreen.girlSprite, GameConstants.runPlainAnim, new String[]{LocaleManager.translate("Play as") + " hazel."},"hazel");
                this.skins[4] = StoreItemView.createWithAnimation(33, this.santaSprite.getWorldX(), this.santaSprite.getWorldY(), this, ShopScreen.santaSprite, GameConstants.runPlainAnim, new String[]{LocaleManager.translate("Play as") + " Santa."},"Santa");
            }
        } else {
            for (StoreItemView buttonBase : this.skins) {
                buttonBase.selectAction(0);
            }
        }

        // These labels are set by array index and are the same in both branches, so they follow
        // the default skin order only.
        this.skins[0].label = "CLASSIC SKIN";
        this.skins[1].label = "ROBO SKIN";
        this.skins[2].label = "BLADE SKIN";
        this.skins[3].label = "GIRL SKIN";
        this.skins[4].label = "SANTA SKIN";
        // Runs after the array exists in both paths; it sets unlocked by index, so its order per
        // branch must match the one used above.
        updateSkinVisibility();
        BaseScreen.layoutItems(this.skins);
        // Clears the tracked pointer so a touch held across the screen change is not treated as a
        // drag here.
        this.pointer = -999;
    }

    public void loadAtlas() {
        // The null check makes the atlas and skeleton data load once per instance, until dispose
        // clears them.
        if (this.atlas == null) {
            this.atlas = Assets.loadAtlas("images/storeScreen/characters/skeleton" + ".atlas");
            SkeletonJson json = new SkeletonJson(this.atlas);
            json.setScale(1.0f);
            this.skeletonData = json.readSkeletonData(Gdx.files.internal("images/storeScreen/characters/skeleton" + ".json"));
        }
    }

    public final void updateSkinVisibility() {
        Outfit currentSkin = PlayerWallet.loadSkin();
        if(GameMain.showXmasEdition) {
            // Exactly one button is unlocked: the one whose position matches the saved outfit.
            this.skins[0].unlocked = currentSkin == Outfit.SANTA;
            this.skins[1].unlocked = currentSkin == Outfit.CLASSIC;
            this.skins[2].unlocked = currentSkin == Outfit.ROBO;
            this.skins[3].unlocked = currentSkin == Outfit.GIRL;
            this.skins[4].unlocked = currentSkin == Outfit.BLADE;
        } else {
            this.skins[0].unlocked = currentSkin == Outfit.CLASSIC;
            this.skins[1].unlocked = currentSkin == Outfit.ROBO;
            this.skins[2].unlocked = currentSkin == Outfit.BLADE;
            this.skins[3].unlocked = currentSkin == Outfit.GIRL;
            this.skins[4].unlocked = currentSkin == Outfit.SANTA;
        }
    }

    public void showUi() {
        TargetManager.clearTargets();
        Log.log("characterScreen");
        TargetManager.addTargetAndSelect(ShopScreen.backButton, false);
        if (!GameMain.returningToMenu) {
            TargetManager.addTargetAndSelect(ShopScreen.removeAdsButton, false);
        }
        // Buttons are added from last to first, so index 0, the only one passed true, is added
        // last.
        for (int i = this.skins.length - 1; i >= 0; i--) {
            if (i == 0) {
                TargetManager.addTargetAndSelect(this.skins[i], true);
            } else {
                TargetManager.addTargetAndSelect(this.skins[i], false);
            }
        }
    }

    public void scrollSkins() {
        // Left is checked first, so if both arrows are held only the left one scrolls. Each update
        // while an arrow is held moves the shared offset by 10 and passes it to onDrag as gridX,
        // up for left and down for right.
        if (ShopScreen.scrollingLeft) {
            ShopScreen.scrollOffset += 10;
            onDrag(this.pointer, ShopScreen.scrollOffset, 0);
            return;
        } else {
            if (ShopScreen.scrollingRight) {
                ShopScreen.scrollOffset -= 10;
                onDrag(this.pointer, ShopScreen.scrollOffset, 0);
            }
        }
    }

    @Override
    public void onStep(int stepNumber) {
    }

    @Override
    public void onEvent(int rewardType, float value, String rewardName) {}

    @Override
    public void show() {
        buildSkins();
        showUi();
    }

    @Override
    public void dispose() {
        // Each effect is disposed and then nulled, so a second dispose call skips it.
        if (this.effectOne != null) {
            this.effectOne.dispose();
        }
        this.effectOne = null;
        if (this.effectTwo != null) {
            this.effectTwo.dispose();
        }
        this.effectTwo = null;
        if (this.effectThree != null) {
            this.effectThree.dispose();
        }
        this.effectThree = null;
        if (this.effectFour != null) {
            this.effectFour.dispose();
        }
        this.effectFour = null;
        if (this.effectFive != null) {
            this.effectFive.dispose();
        }
        this.effectFive = null;
        if (this.skeletonActor != null) {
            this.skeletonActor.dispose();
        }
        this.skeletonActor = null;
        Disposer.disposeSafely(this.atlas);
        this.atlas = null;
        this.skeletonData = null;
        this.santaSprite = null;
        this.bladeSprite = null;
        this.girlSprite = null;
        this.mattySprite = null;
        this.roboSprite = null;
        // skins is null if show never ran, and slots may be null if building stopped partway.
        if (this.skins != null) {
            for (int i = 0; i < this.skins.length; i++) {
                if (this.skins[i] != null) {
                    this.skins[i].releaseFrames();
                }
            }
        }
        this.skins = null;
        // Clearing targets last drops the buttons registered in showUi.
        TargetManager.clearTargets();
    }

    @Override
    public void pause() {
    }

}
