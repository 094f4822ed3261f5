/*
 * Runs a pickup that grants one of several effects, chosen by typeId, when the player touches it.
 * A touch from an entity of typeId 0 that is not falling, spinning, in its fall animation or dead
 * goes to startWatchAd. That method either sets finished at once (skipIntro) or works through a
 * PowerGauge: touches press the gauge until it is ready, and then a rewarded ad is requested with
 * this entity as owner. Once finished is true, the next updateState applies the effect, clears
 * GameMain.pendingScreen and marks the entity dead. A cooldown timer blocks retriggering while it
 * runs.
 */
package app.game;

import app.core.PlatformService;
import app.core.SpineAnimation;
import app.nativead.BoundsRect;
import app.nativead.Entity;
import app.nativead.Point2D;
import app.nativead.SkeletonPlayback;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.Attachment;

public class PowerUpEntity extends Entity {

    public Point2D spawnPosition;

    /**
     * The "watchAd" slot and its attachment; createAdButton shows the button by attaching
     * watchAdListener and hides it by attaching null.
     */
    public Slot watchAdButton;
    public Attachment watchAdListener;

    public Timer cooldown;

    public PowerGauge powerGauge;

    // Skeleton animation IDs for each power-up type
    public static int femaleGenieIdleAnim = PlatformService.hashAndStore("femaleGenieIdle");
    public static int genieIdleAnim = PlatformService.hashAndStore("genieIdle");
    public static int healthIdleAnim = PlatformService.hashAndStore("healthIdle");
    public static int smallHealthIdleAnim = PlatformService.hashAndStore("smallHealthIdle");
    public static int invisibilityIdleAnim = PlatformService.hashAndStore("invisibilityIdle");
    public static int petIdleAnim = PlatformService.hashAndStore("petIdle");

    public void initialize(int typeId, float posX, float posY) {
        this.typeId = typeId;
        this.position = new Point2D();
        this.spawnPosition = new Point2D(posX, posY);

        // Must come first: it creates level, which the later level.reset() needs, and sets the
        // idle animation from typeId.
        this.createAdButton();

        this.reservedA = 0;
        this.reservedB = 0;
        this.bounds = new BoundsRect(this, this.reservedA, this.reservedB);
        this.spawnPosition.x += TileMap.tileSize / 2;
        // Puts the vertical center half the bounds height above the tile's bottom edge: posY 96,
        // tileSize 32 and height 40 give 108. The bounds are built before this line because their
        // height is needed here.
        this.spawnPosition.y = this.spawnPosition.y + TileMap.tileSize - this.bounds.height() / 2.0F;
        this.lastPosition = new Point2D();
        this.cooldown = new Timer(2.0F);
        this.level.reset();
        this.powerGauge = new PowerGauge();
    }

    @Override
    public void drawContent(PolygonSpriteBatch canvas) {
        SpineAnimation.applyAnimation(canvas, this.level.map.skeleton);
        // Keeps the gauge above the entity at 0.9 of its height: y 108 with height 40 puts it at
        // 144.
        this.powerGauge.setPosition(this.position.x, this.position.y + this.bounds.height() * 0.9F);
    }

    @Override
    public boolean collidesWith(Entity other) {
        // Returns false on every path, so the caller never sees a collision, even when the ad flow
        // starts.
        if (this.finished || this.cooldown.isRunning() || other.typeId != 0)
            return false;
        // Relies on entities of typeId 0 being Runner2 instances; any other class would throw
        // ClassCastException here.
        Runner2 toddAnimation = (Runner2)other;
        if (toddAnimation.isFalling() || toddAnimation.isSpinning() || toddAnimation.isFallAnim() || toddAnimation.isDead())
            return false;
        startWatchAd();
        return false;
    }

    @Override
    public void updateState() {
        if (this.finished) {
            applyPowerUp();
            GameScreen.activeScreen.resetSpawnIndices();
            // Clearing finished and marking the entity dead in the same pass makes the effect
            // apply once.
            this.finished = false;
            GameMain.pendingScreen = null;
            setDead(true);
        }
        if (this.cooldown.tick())
            this.cooldown.stop();
        this.position.setPosition(this.spawnPosition.x - GameScreen.player.scrollX, this.spawnPosition.y - GameScreen.player.scrollY);
        this.level.reset();
        this.powerGauge.update();
        // Bounds are rebuilt after the position update, so collision tests use the current screen
        // position.
        this.bounds.init(this, this.reservedA, this.reservedB);
    }

    @Override
    public void handleIntEvent(int eventId) {}

    @Override
    public void handleEvent(int eventId, float value, String name) {}

    public final void startWatchAd() {
        if (GameMain.skipIntro) {
            this.finished = true;
            this.cooldown.start();
        } else {
            // An unready gauge only registers a press. A ready one starts the cooldown, requests
            // the "watchAdPowerUp" ad named by getAdName and restarts the gauge.
            if (this.powerGauge.isReady()) {
                this.cooldown.start();
                String adName = getAdName();
                GameMain.showRewardedAd(this, "watchAdPowerUp", adName);
                this.powerGauge.start();
            } else {
                this.powerGauge.press();
            }
        }
    }

    public final int getIdleAnimId() {
        // Type 702 has no idle case and falls to -1, which createAdButton passes straight to
        // setCellState, as it does for any unlisted type.
        switch (this.typeId) {
            case 699: return femaleGenieIdleAnim;
            case 700: return healthIdleAnim;
            case 701: return smallHealthIdleAnim;
            case 698: return petIdleAnim;
            case 697: return invisibilityIdleAnim;
            default: return -1;
        }
    }

    public final String getAdName() {
        switch (this.typeId) {
            case 699: return "AdFemaleGenie";
            case 700: return "AdHealthBig";
            case 701: return "AdHealthSmall";
            case 702: return "AdHealthDropper";
            case 697: return "AdInvisibility";
            default: return "";
        }
    }

    /**
     * 699 calls Collectible.finishBonus, 700 copies animationState.level into count, 701 adds
     * health, 702 spawns an effect at spawnPosition and 697 activates invisibility; other ids do
     * nothing.
     */
    public void applyPowerUp() {
        switch (this.typeId) {
            case 699:
                Collectible.finishBonus();
                return;
            case 700:
                GameScreen.game.animationState.count = GameScreen.game.animationState.level;
                return;
            case 701:
                GameScreen.game.addHealth();
                return;
            case 702:
                Collectible.spawnEffect(this.spawnPosition);
                return;
            case 697:
                Collectible.activateInvisibility();
                return;
            default:
                return;
        }
    }

    public final void createAdButton() {
        SpineAnimation spineAnimation = new SpineAnimation(this, Assets.skeletonPath, Assets.atlasPath);
        this.level = new SkeletonPlayback(this, spineAnimation);
        this.level.setCellState(getIdleAnimId(), false, -1);
        this.watchAdButton = spineAnimation.skeleton.findSlot("watchAd");
        this.watchAdListener = spineAnimation.skeleton.getAttachment("watchAd", "watchAd");
        // In debug, skip-intro or paused mode the button is hidden and active is false; otherwise
        // the button is shown and active is true.
        if (GameMain.debugMode || GameMain.skipIntro || GameMain.paused) {
            this.watchAdButton.setAttachment(null);
            this.active = false;
        } else {
            this.watchAdButton.setAttachment(watchAdListener);
            this.active = true;
        }
    }
}
