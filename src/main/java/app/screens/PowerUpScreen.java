/*
 * Shows the store panel of power-up items as a horizontally scrolling row laid over a Spine
 * skeleton. The constructor loads the skeleton atlas and item images and poses the root skeleton.
 * show() then runs init(), which binds named bones and builds one StoreItemView per power-up at
 * those bones' world positions, and enter(), which registers the buttons and items with
 * TargetManager. Each update refreshes every item's pressed flag from ShopScreen.isSellableItem,
 * advances the animation, applies arrow-button scrolling and springs the row back while no finger
 * is tracked. Touch handling shares static arrow, button and offset state with ShopScreen and uses
 * -999 in pointer to mean no finger is tracked.
 */
package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import app.core.CursorIterator;
import app.core.Log;
import app.core.MessageFilter;
import app.core.SpineAnimation;
import app.game.Assets;
import app.game.Disposer;
import app.game.GameMain;
import app.game.Gauge;
import app.game.TargetManager;
import app.nativead.ActionButton;
import app.nativead.GameManager;
import app.nativead.Sprite;
import app.nativead.Screen;

public class PowerUpScreen extends BaseScreen implements MessageFilter
{
    public app.core.Sprite unlimitedLifeImage;

    public TextureAtlas skeletonAtlas;
    public SkeletonData skeletonData;
    public SpineAnimation layer1;
    public SpineAnimation layer2;
    public SpineAnimation layer3;
    public SpineAnimation layer4;
    public SpineAnimation layer5;
    public SpineAnimation layer6;
    public SpineAnimation layer7;
    public SpineAnimation layer8;
    public SpineAnimation layer9;
    public SpineAnimation layer10;
    public SpineAnimation root;
    public Bone playerHealth;
    public Bone magnetDuration;
    public Bone genieDuration;
    public Bone checkpointHealth;
    public Bone checkpointInvisible;
    public Bone unlimitedStones;
    public Bone unlimitedLife;
    public Bone singleJump;
    public Bone jumpHigher;
    public Bone tripleJump;
    public Bone doubleFruits;
    public app.core.Sprite healthImage;
    public app.core.Sprite magnetImage;
    public app.core.Sprite pendingImage;
    public app.core.Sprite genieImage;
    public app.core.Sprite checkpointHealthImage;
    public app.core.Sprite checkpointInvisibleImage;
    public app.core.Sprite unlimitedStonesImage;
    public app.core.Sprite extraImage;
    public app.core.Sprite doubleFruitImage;
    public app.core.Sprite singleJumpImage;
    public app.core.Sprite jumpHigherImage;
    public app.core.Sprite tripleJumpImage;
    /**
     * Built once by createPowerUps in row order; null before init() and after dispose().
     */
    public StoreItemView[] powerUps;

    public PowerUpScreen(int i, Screen game) {
        super(i, game);
        loadAtlas();
        loadPowerUpImages();
        // Needs skeletonAtlas and skeletonData from loadAtlas, so the two load calls have to run
        // before this line.
        root = new SpineAnimation(this, skeletonAtlas, skeletonData);
        root.skeleton.setPosition(GameManager.screenWidth /2,GameManager.screenHeight/2);
        // the bones' world positions place the tiles before the first frame
        root.skeleton.updateWorldTransform();
    }

    public final void loadPowerUpImages() {
        healthImage = new app.core.Sprite("images/products/powerUp/health.png");
        magnetImage = new app.core.Sprite("images/products/powerUp/magnet.png");
        genieImage = new app.core.Sprite("images/products/powerUp/genie.png");
        checkpointHealthImage= new app.core.Sprite("images/products/powerUp/checkpointHealth.png");
        checkpointInvisibleImage= new app.core.Sprite("images/products/powerUp/checkpointInvisible.png");
        unlimitedStonesImage= new app.core.Sprite("images/products/powerUp/unlimtedStones.png");
        unlimitedLifeImage=new app.core.Sprite("images/products/powerUp/unlimitedLife.png");
        doubleFruitImage=new app.core.Sprite("images/products/powerUp/doubleFruit.png");
        singleJumpImage=new app.core.Sprite("images/products/powerUp/singleJump.png");
        jumpHigherImage=new app.core.Sprite("images/products/powerUp/jumpHigher.png");
        tripleJumpImage=new app.core.Sprite("images/products/powerUp/trippleJump.png");
    }

    public final void loadAtlas()	{
        // Loads only while skeletonAtlas is null; the atlas is read before the JSON because the
        // JSON reader takes its attachments from it.
        if(skeletonAtlas==null) {
            skeletonAtlas=Assets.loadAtlas("images/storeScreen/powerUps/skeleton" + ".atlas") ;

            SkeletonJson skeletonLoader = new SkeletonJson(skeletonAtlas);
            skeletonLoader.setScale(1);
            skeletonData = skeletonLoader.readSkeletonData(Gdx.files.internal("images/storeScreen/powerUps/skeleton" + ".json"));

        }
    }

    @Override
    public void onTouchDown(int touchPointer, int screenX, int screenY) {
        lastTouchX = screenX;
        // Every new touch restarts the drag measurement, even when another finger is already being
        // tracked.
        scrollOffset = 0;
        dragDistance =0;
        // Only a touch that arrives while no finger is tracked becomes the pointer that onDrag and
        // onTouchUp compare against.
        if(pointer==-999) {
            pointer = touchPointer;
            if(TargetManager.isPaused())
                lastTouchX = screenX;
            dragDistance =0;
        }
        // Holding an arrow turns on continuous scrolling in scrollPowerUps and shows frame 1 of
        // that arrow; both are skipped while TargetManager is paused.
        if (ShopScreen.leftArrowButton.contains(screenX, screenY) && !TargetManager.isPaused()) {
            ShopScreen.scrollingLeft = true;
            ShopScreen.leftArrowButton.frameIndex =  1;
        } else if (ShopScreen.rightArrowButton.contains(screenX, screenY) && !TargetManager.isPaused()) {
            ShopScreen.scrollingRight = true;
            ShopScreen.rightArrowButton.frameIndex =  1;
        }
    }

    @Override
    public void onDrag(int touchPointer, int touchX, int touchY) {
        // With no arrow held, or while paused, only the tracked finger scrolls the row. While an
        // arrow scrolls unpaused, every drag call is accepted, and this is what lets
        // scrollPowerUps drive the row with its own pointer and a synthetic X.
        if((!ShopScreen.scrollingLeft && !ShopScreen.scrollingRight) || TargetManager.isPaused()) {
            if (this.pointer == touchPointer)
                scrollItems(touchX, touchY, powerUps);
        }
        else
            scrollItems(touchX, touchY, powerUps);

    }


    @Override
    public void onTouchUp(int touchPointer, int screenX, int screenY) {
        // Lifting the tracked finger clears tracking; if it moved more than 10 pixels in total,
        // the release counts as a swipe and no button or item reacts. A release from any other
        // finger skips this check.
        if(pointer==touchPointer) {
            pointer=-999;
            if (dragDistance > 10)
                return;
        }
        if(ShopScreen.backButton.contains(screenX, screenY))
            collapseItems();
        // Outside debug mode, the remove-ads button plays a click and switches ShopScreen to the
        // fruit packs panel.
        if(ShopScreen.removeAdsButton.contains(screenX, screenY))
            if(!GameMain.debugMode)
            {
                GameMain.playClickSound();
                ShopScreen.setPanel(ShopScreen.fruitPacksPanel);

            }

        // Releasing over an arrow stops its scrolling and restores frame 0. A release anywhere
        // else lets every item test the point, and the value each returns is not used.
        if(ShopScreen.leftArrowButton.contains(screenX, screenY) && !TargetManager.isPaused())
        {
            ShopScreen.scrollingLeft = false;
            ShopScreen.leftArrowButton.frameIndex = 0;
        }
        else if (ShopScreen.rightArrowButton.contains(screenX, screenY) && !TargetManager.isPaused())
        {
            ShopScreen.scrollingRight = false;
            ShopScreen.rightArrowButton.frameIndex = 0;
        }
        else
        {
            for (StoreItemView item : powerUps)
                item.contains(screenX, screenY);
        }
    }

    @Override
    public void draw(PolygonSpriteBatch batch) {
        // The skeleton is drawn first so the items render on top of it.
        SpineAnimation.applyAnimation(batch, root.skeleton);
        for( StoreItemView item : powerUps) {
            item.draw(batch);
        }
    }

    @Override
    public void collapseItems() {
        GameMain.playClickSound();
        // The click plays even when nothing changes. The first item stands for the whole row: if
        // it is already on action 3, the loop is skipped.
        if(powerUps[0].getActionIndex() == 3)
            return;
        for( StoreItemView item : powerUps) {
            item.selectAction(3);
        }
    }

    @Override
    public void resetItems() {

        for( StoreItemView item : powerUps)
            item.updateLabels();
    }

    @Override
    public boolean isPowerUpKeyDown()
    {
        // These are the same eleven ids passed to StoreItemView.create in createPowerUps; the
        // result turns true as soon as any one of them is sellable.
        int[] Ids = {4,6,7,9,10,11,12,34,35,16,36};
        for(int i = 0; i < Ids.length; i++)
        {
            if(ShopScreen.isSellableItem(Ids[i]))
                return true;
        }
        return false;

    }

    @Override
    public boolean accepts(Sprite message) {
        // Any message reaching this filter closes the current shop panel and is still reported as
        // not accepted.
        ShopScreen.setPanel(null);
        return false;
    }

    @Override
    public void onStep(int step) {

    }

    @Override
    public void onEvent(int effect, float volume, String soundFile) {

    }

    @Override
    public boolean rejects(Sprite message) {
        return false;
    }

    @Override
    public void update() {
        // Order per frame: pressed flags come first so items see the current sellable state. Then
        // the skeleton updates, arrows scroll when unpaused and each item gets onPress. Last, a
        // gentle spring-back with lerp factor 0.1 runs only while no finger is tracked.
        updateUnlockState();

        root.update();

        if (!TargetManager.isPaused())
            scrollPowerUps();
        for(int i=0;i<powerUps.length;i++) {
            powerUps[i].onPress();
        }
        if(pointer == -999)
            clampScroll(powerUps, 0.1f);

    }

    public final void updateUnlockState()
    {
        for( ActionButton item : powerUps) {
            // pressed mirrors ShopScreen.isSellableItem for the item's id on every update, so a
            // change in sellable state shows on the next frame.
            if (ShopScreen.isSellableItem(item.getId()))
                item.pressed = true;
            else
                item.pressed = false;
        }
    }

    public final void bindAnimations() {
        // Bones are looked up by these exact names in the root skeleton. createPowerUps reads
        // their world positions, so this must run after the constructor has updated the world
        // transform and before the items are built.
        playerHealth = root.skeleton.findBone("playerHealth");
        magnetDuration= root.skeleton.findBone("magnetDuration");
        genieDuration = root.skeleton.findBone("maleJinnie");
        checkpointHealth= root.skeleton.findBone("checkpointHealth");
        checkpointInvisible= root.skeleton.findBone("checkpointInvisible");
        unlimitedStones= root.skeleton.findBone("unlimitedStones");
        doubleFruits = root.skeleton.findBone("doubleFruits");
        unlimitedLife=root.skeleton.findBone("unlimetedLife");
        singleJump=root.skeleton.findBone("singleJump");
        jumpHigher=root.skeleton.findBone("jumpHigher");
        tripleJump=root.skeleton.findBone("trippleump");
    }

    public final void createLayers() {
        // layer1 guards the whole set, so all ten palette animations are made once. They use
        // ShopScreen's shared palette atlas and skeleton, which must already be loaded.
        if(layer1==null){
            layer1= new SpineAnimation(this,ShopScreen.paletteAtlas,ShopScreen.paletteSkeleton);
            layer2= new SpineAnimation(this,ShopScreen.paletteAtlas,ShopScreen.paletteSkeleton);
            layer3= new SpineAnimation(this,ShopScreen.paletteAtlas,ShopScreen.paletteSkeleton);
            layer4= new SpineAnimation(this,ShopScreen.paletteAtlas,ShopScreen.paletteSkeleton);
            layer5= new SpineAnimation(this,ShopScreen.paletteAtlas,ShopScreen.paletteSkeleton);
            layer6= new SpineAnimation(this,ShopScreen.paletteAtlas,ShopScreen.paletteSkeleton);
            layer7= new SpineAnimation(this,ShopScreen.paletteAtlas,ShopScreen.paletteSkeleton);
            layer8= new SpineAnimation(this,ShopScreen.paletteAtlas,ShopScreen.paletteSkeleton);
            layer9= new SpineAnimation(this,ShopScreen.paletteAtlas,ShopScreen.paletteSkeleton);
            layer10= new SpineAnimation(this,ShopScreen.paletteAtlas,ShopScreen.paletteSkeleton);

        }
    }

    public void init() {
        createLayers();
        bindAnimations();
        createPowerUps();
        // Marks no finger as tracked, so the next touch down becomes the tracked pointer.
        pointer=-999;
    }

    public final void createPowerUps() {
        // already created: only reset their state
        if( powerUps != null)
        {
            // Showing the screen again only sets every existing item back to action 0; positions,
            // layout and action names stay as they were first built.
            for(StoreItemView item : powerUps)
                item.selectAction(0);
            return;
        }

        // Each item gets its store id, the world position of its bone, this screen, its image, its
        // description strings and a title.
        StoreItemView healthItem = StoreItemView.create(4,
                playerHealth.getWorldX(),
                playerHealth.getWorldY(),
                this,healthImage,
                new String[] {"Increases in overall health of Player, makes him stronger."},
                "HEALTH");

        StoreItemView magnetItem = StoreItemView.create(6,
                magnetDuration.getWorldX(),
                magnetDuration.getWorldY(), this,magnetImage,
                new String[] {"increases in magnet duration, so you can gather more fruits."},
                "MAGNET");

        StoreItemView genieItem = StoreItemView.create(7,
                genieDuration.getWorldX(),
                genieDuration.getWorldY(), this,genieImage,
                new String[] {"Increases in duration of jinnie, so he stays with you longer."},
                "Jinnie");

        StoreItemView checkpointHealthItem = StoreItemView.create(9,
                checkpointHealth.getWorldX(),
                checkpointHealth.getWorldY(), this,checkpointHealthImage,
                new String[] {"Receive health every time you touch checkpoint."},
                "CHKPT HEALTH");

        // Invisibility is the only item given five description strings; every other item gets one.
        StoreItemView invisibilityItem = StoreItemView.create(10,
                checkpointInvisible.getWorldX(),
                checkpointInvisible.getWorldY(), this,checkpointInvisibleImage,
                new String[] {"Become invisible for 5 seconds to enemies everytime you touch checkpoint.",
                        "Become invisible for 8 seconds to enemies everytime you touch checkpoint.",
                        "Become invisible for 12 seconds to enemies everytime you touch checkpoint.",
                        "Become invisible for 15 secs to enemies everytime you touch checkpoint.",
                        "Become invisible for 20 seconds to enemies everytime you touch checkpoint.",
                },
                "INVISIBILITY");

        StoreItemView stonesItem = StoreItemView.create(11,
                unlimitedStones.getWorldX(),
                unlimitedStones.getWorldY(), this,unlimitedStonesImage,
                new String[] {"Gives you unlimited stones."},
                "` Stones");


        StoreItemView livesItem = StoreItemView.create(12,
                unlimitedLife.getWorldX(),
                unlimitedLife.getWorldY(), this,unlimitedLifeImage,
                new String[] {"Gives you unlimited lives."},
                "` Lives");


        StoreItemView singleJumpItem = StoreItemView.create(34,
                singleJump.getWorldX(),
                singleJump.getWorldY(), this,singleJumpImage,
                new String[] {"Kill enemies with single jump"},
                "Killer Boots");

        StoreItemView tripleJumpItem = StoreItemView.create(35,
                tripleJump.getWorldX(),
                tripleJump.getWorldY(), this,tripleJumpImage,
                new String[] {"Can Jump three times."},
                "Triple jump");

        StoreItemView doubleFruitsItem = StoreItemView.create(16,
                doubleFruits.getWorldX(),
                doubleFruits.getWorldY(), this,doubleFruitImage,
                new String[] {"Gives you 2 fruits for each fruit collected."},
                "Double fruits");

        StoreItemView jumpHigherItem = StoreItemView.create(36,
                jumpHigher.getWorldX(),
                jumpHigher.getWorldY(), this,jumpHigherImage,
                new String[] {"Jumps higher after jumping over enemy."},
                "Jump Higher");


        // Array order sets the row order, so double fruits sits before the jump items although it
        // was created after them. layoutItems then gives the eleven items progress values 50
        // through 550.
        powerUps= new StoreItemView[] { healthItem, magnetItem, genieItem,checkpointHealthItem,invisibilityItem,stonesItem,livesItem,doubleFruitsItem,singleJumpItem,tripleJumpItem,jumpHigherItem};
        // actionName is set after creation and is not always the bone name used above, as with
        // genie, invisibility and double fruits.
        healthItem.actionName="playerHealth";
        magnetItem.actionName="magnetDuration";
        genieItem.actionName="maleGinei";
        checkpointHealthItem.actionName="checkpointHealth";
        invisibilityItem.actionName="checkptInvisibal";
        stonesItem.actionName="unlimitedStone";
        livesItem.actionName="unlimitedLife";
        singleJumpItem.actionName="singleJump";
        tripleJumpItem.actionName="tripleJump";
        doubleFruitsItem.actionName="FruitDouble";
        jumpHigherItem.actionName="jumpHigher";
        layoutItems(powerUps);
    }

    public void enter() {
        // Targets are rebuilt from scratch: the back and remove-ads buttons go in first with the
        // flag false, then the items from last to first with the flag true. The loop that follows
        // only logs every registered target.
        TargetManager.clearTargets();
        Log.log("powerUpScreen");
        TargetManager.addTargetAndSelect(ShopScreen.backButton, false);
        TargetManager.addTargetAndSelect(ShopScreen.removeAdsButton, false);
        for(int i = powerUps.length - 1; i >= 0; i--)
            TargetManager.addTargetAndSelect(powerUps[i], true);
        CursorIterator<Gauge> targets = TargetManager.targets.iterator();
        while (targets.advance())
        {
            Log.log(((Sprite) targets.current()).toString());
        }
    }

    public void scrollPowerUps() {
        // Each frame an arrow is held, ShopScreen.scrollOffset moves by 10 pixels and is passed to
        // onDrag as a synthetic touch X. scrollItems treats the change from lastTouchX as the drag
        // step: with lastTouchX 0 and offset 10, the raw step is 10, blended into the previous
        // offset, and lastTouchX becomes 10 for the next frame.
        int speed = 10;

        if(ShopScreen.scrollingLeft)
        {
            ShopScreen.scrollOffset+=speed;
            onDrag(pointer,ShopScreen.scrollOffset,0);
        }
        else if(ShopScreen.scrollingRight)
        {
            ShopScreen.scrollOffset-=speed;
            onDrag(pointer,ShopScreen.scrollOffset,0);
        }
    }

    @Override
    public void show() {
        // enter() registers the items that init() builds, so init() has to run first.
        init();
        enter();
    }

    @Override
    public void pause() {
    }

    @Override
    public void dispose() {
        // Each animation is disposed only if present and then nulled, so a second dispose call
        // leaves them alone.
        if(root!=null)
            root.dispose();
        root=null;

        if(layer1!=null)
            layer1.dispose();
        layer1=null;
        if(layer2!=null)
            layer2.dispose();
        layer2=null;
        if(layer3!=null)
            layer3.dispose();
        layer3=null;
        if(layer4!=null)
            layer4.dispose();
        layer4=null;
        if(layer5!=null)
            layer5.dispose();
        layer5=null;
        if(layer6!=null)
            layer6.dispose();
        layer6=null;
        if(layer7!=null)
            layer7.dispose();
        layer7=null;
        if(layer8!=null)
            layer8.dispose();
        layer8=null;
        if(layer9!=null)
            layer9.dispose();
        layer9=null;
        if(layer10!=null)
            layer10.dispose();
        layer10=null;

        // Items release their frames before the array is dropped; with powerUps null, a later
        // init() builds a fresh set.
        if(powerUps != null)
            for(int i = 0; i < powerUps.length; i++)
            {
                if(powerUps[i] != null)
                    powerUps[i].releaseFrames();
            }
        powerUps =null;


        // Images and the skeleton atlas go through the Disposer helpers, while skeletonData and
        // the bones below are only cleared as references.
        Disposer.disposeOne(healthImage);
        Disposer.disposeOne(magnetImage);
        Disposer.disposeOne(pendingImage);
        Disposer.disposeOne(genieImage);
        Disposer.disposeOne(singleJumpImage);
        Disposer.disposeOne(jumpHigherImage);
        Disposer.disposeOne(checkpointHealthImage);
        Disposer.disposeOne(checkpointInvisibleImage);
        Disposer.disposeOne(unlimitedStonesImage);
        Disposer.disposeOne(unlimitedLifeImage);
        Disposer.disposeOne(extraImage);
        Disposer.disposeSafely(skeletonAtlas);
        skeletonData=null;

        playerHealth= null;
        magnetDuration= null;
        genieDuration = null;
        checkpointHealth= null;
        checkpointInvisible= null;
        unlimitedStones= null;
        unlimitedLife=null;
        singleJump=null;
        jumpHigher=null;
        tripleJump=null;
        doubleFruits = null;
    }
}
