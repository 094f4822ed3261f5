/*
 * Drives a TV entity through three animation phases. It starts in tvStartAnim; a touch from the
 * player or a projectile plays touchBreakTvAnim and knocks it sideways; when that animation's
 * event arrives it switches to tvIdleAnim, where a player touch goes through a PowerGauge to a
 * rewarded ad. updateState moves the TV only while a touch-break animation is current. It uses
 * lastPosition as the per-frame step, velocity as the change in that step, and bounds2 as the
 * landing point that turnAround sets. The static ad flags are shared by every instance, and
 * resetAdState clears them. Drawing, collision and updates all stop once skipIntro or introPlayed
 * is set.
 */
package app.game;

import app.core.SpineAnimation;
import app.nativead.BoundsRect;
import app.nativead.Entity;
import app.nativead.EntityManager;
import app.nativead.Level;
import app.nativead.Point2D;
import app.nativead.SkeletonPlayback;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;

public class RandomTvEntity extends Entity {

    public Point2D spawnPosition;

    public Point2D velocity;
    /**
     * Landing target for the knock-back, filled in by turnAround; movement clamps to it.
     */
    public Point2D bounds2;
    /**
     * Root bone whose x scale both mirrors the skeleton and tells updateState which way the TV is
     * moving.
     */
    public Bone patrol;

    public PowerGauge adHelper;

    public final int moveSpeed = 10;

    /**
     * These flags are static, so they are shared by every TV instance and keep their values until
     * resetAdState runs.
     */
    public static int adStep = 0;
    public static boolean adSkipped = false;
    public static boolean tvAdPlaying = false;

    public static void resetAdState() {
        adStep = 0;
        adSkipped = false;
        tvAdPlaying = false;
    }

    // Lifecycle

    public void initialize(int typeId, float posX, float posY) {
        this.typeId = typeId;
        this.position = new Point2D();
        this.spawnPosition = new Point2D(posX, posY);

        this.initAnimation();

        this.reservedA = 0;
        this.reservedB = 0;
        this.bounds = new BoundsRect(this, this.reservedA, this.reservedB);

        // Shift spawn position to center horizontally on tile and align bottom
        this.spawnPosition.x += TileMap.tileSize / 2;
        // Puts the vertical center half the bounds height above the tile's bottom edge: posY 96,
        // tileSize 32 and height 40 give 108.
        this.spawnPosition.y = this.spawnPosition.y + TileMap.tileSize - this.bounds.height() / 2.0F;

        this.lastPosition = new Point2D();
        // Per-frame change applied to lastPosition while the TV is knocked back: 0.1 horizontally
        // and 0.3 vertically.
        this.velocity = new Point2D(0.1F, 0.3F);
        this.bounds2 = new Point2D();
        this.patrol = this.level.map.skeleton.findBone("root");

        // Each new TV clears the shared skip flag for all instances.
        adSkipped = false;

        this.level.reset();
        this.level.reset();
        this.level.reset();

        this.adHelper = new PowerGauge();
    }

    // Rendering

    @Override
    public void drawContent(PolygonSpriteBatch canvas) {
        if (GameMain.skipIntro || GameMain.introPlayed) return;

        this.bounds.drawDebug(canvas, this);
        SpineAnimation.applyAnimation(canvas, this.level.map.skeleton);

        // Keep the ad helper at the TV's screen position
        this.adHelper.setPosition(this.position.x, this.position.y);
    }

    // Collision
    // Player touch or a projectile (current track 0) can trigger the ad or knock the TV away

    @Override
    public boolean collidesWith(Entity other) {
        if (GameMain.skipIntro || GameMain.introPlayed) return false;

        int otherType = other.typeId;

        if (otherType == 0) {
            // Player collision logic
            Runner2 player = (Runner2)other;
            if (player.isFalling() || player.isSpinning() || player.isFallAnim() || player.isDead())
                return false;

            // Only type 61 reacts to the player
            if (this.typeId != 61) return false;

            Level playerLevel = this.level;
            // level.columns is compared against animation ids to tell which phase the TV is in.
            if (playerLevel.columns == GameConstants.tvIdleAnim) {
                // A ready gauge raises tvAdPlaying and dialogShown, requests the "randomTVAd" ad
                // with no owner, restarts the gauge and returns true; an unready gauge only
                // registers a press.
                if (this.adHelper.isReady()) {
                    tvAdPlaying = true;
                    GameScreen.activeScreen.dialogShown = true;
                    GameMain.showRewardedAd(null, "randomTVAd", "random");
                    this.adHelper.start();
                    return true;
                } else {
                    this.adHelper.press();
                }
            }
            // Still in the start animation: play the break animation and knock the TV away
            else if (playerLevel.columns == GameConstants.tvStartAnim) {
                this.level.setCellState(GameConstants.touchBreakTvAnim, true, 1);
                turnAround();
            }
        } else if (otherType == 2001 && other.level.columns == 0) {
            // Projectile hits TV - only projectiles whose current track is 0
            Level playerLevel = this.level;
            // A projectile has an effect only while the TV is in its start animation. There a type
            // 61 TV breaks and is knocked away, and for a TV of any type the projectile explodes.
            if (playerLevel.columns == GameConstants.tvStartAnim) {
                if (this.typeId == 61) {
                    if (playerLevel.columns == GameConstants.tvIdleAnim) {
                        if (this.adHelper.isReady()) {
                            tvAdPlaying = true;
                            GameScreen.activeScreen.dialogShown = true;
                            GameMain.showRewardedAd(null, "randomTVAd", "Stone");
                            this.adHelper.start();
                            return true;
                        } else {
                            this.adHelper.press();
                            return false;
                        }
                    }
                    // Still in the start animation: play the break animation and knock the TV away
                    else if (playerLevel.columns == GameConstants.tvStartAnim) {
                        this.level.setCellState(GameConstants.touchBreakTvAnim, true, 1);
                        turnAround();
                    }
                }

                // Kill the projectile (explode)
                Projectile projectile = (Projectile)other;
                projectile.explode();
                // Play item collision sound effect
                SoundManager.pauseSound(GameConstants.itemId512);
            }
        }

        return false;
    }

    // State update

    @Override
    public void updateState() {
        if (GameMain.skipIntro || GameMain.introPlayed) return;

        Level currentLevel = this.level;
        if (currentLevel.columns == GameConstants.touchBreakGenieAnim ||
            currentLevel.columns == GameConstants.touchBreakFemaleGenieAnim ||
            currentLevel.columns == GameConstants.touchBreakHealthAnim ||
            currentLevel.columns == GameConstants.touchBreakHealthSmallAnim ||
            currentLevel.columns == GameConstants.touchBreakPetAnim ||
            currentLevel.columns == GameConstants.touchBreakSkateAnim ||
            currentLevel.columns == GameConstants.touchBreakInvisibilityAnim ||
            currentLevel.columns == GameConstants.touchBreakTvAnim) {

            // Apply velocity to last position
            this.lastPosition.x += this.velocity.x;
            // The step grows by velocity each frame: starting from (9, -3), the steps are (9.1,
            // -2.7), (9.2, -2.4) and so on, so the vertical step changes sign after ten frames.
            this.lastPosition.y += this.velocity.y;

            // Patrol bounds check
            if (this.patrol.getScaleX() < 0) {
                // A negative scale means the TV is moving left, so the clamp tests the lower
                // limit. On reaching bounds2.x the TV stops horizontally and velocity.x is zeroed.
                this.spawnPosition.x += this.lastPosition.x;
                if (this.spawnPosition.x < this.bounds2.x) {
                    this.spawnPosition.x = this.bounds2.x;
                    this.velocity.x = 0.0F;
                    this.lastPosition.x = 0.0F;
                }
            } else {
                this.spawnPosition.x += this.lastPosition.x;
                if (this.spawnPosition.x > this.bounds2.x) {
                    this.spawnPosition.x = this.bounds2.x;
                    this.velocity.x = 0.0F;
                    this.lastPosition.x = 0.0F;
                }
            }

            // Gravity / vertical velocity
            this.spawnPosition.y += this.lastPosition.y;
            // The vertical clamp acts only once y passes bounds2.y, which turnAround sets to the
            // starting y, so the TV rises and settles back at the height where it began.
            if (this.spawnPosition.y > this.bounds2.y) {
                this.spawnPosition.y = this.bounds2.y;
                this.velocity.y = 0.0F;
                this.lastPosition.y = 0.0F;
            }
        }

        // Apply scroll offset to position
        this.position.x = this.spawnPosition.x - GameScreen.player.scrollX;
        this.position.y = this.spawnPosition.y - GameScreen.player.scrollY;
        this.level.reset();
        this.adHelper.update();
        // Bounds are rebuilt after the position change, so collisions use the current position.
        this.bounds.init(this, this.reservedA, this.reservedB);
    }

    public final void turnAround() {
        // Knocks the TV away from the player's side. A TV to the right of GameScreen.game gets the
        // step (9, -3), a target three bounds widths further right and a positive root scale;
        // otherwise it gets the mirror image with a negative scale.
        if (this.position.x > GameScreen.game.position.x) {
            this.lastPosition.x = 9.0F;
            this.lastPosition.y = -3.0F;
            this.bounds2.x = this.spawnPosition.x + this.bounds.width() * 3.0F;
            this.bounds2.y = this.spawnPosition.y;
            this.patrol.setScaleX(Math.abs(this.patrol.getScaleX()));
        } else {
            this.lastPosition.x = -9.0F;
            this.lastPosition.y = -3.0F;
            this.bounds2.x = this.spawnPosition.x - this.bounds.width() * 3.0F;
            this.bounds2.y = this.spawnPosition.y;
            this.patrol.setScaleX(-Math.abs(this.patrol.getScaleX()));
        }
    }

    // Animation

    public final void initAnimation() {
        SpineAnimation spineAnimation = new SpineAnimation(this, Assets.skeletonPath, Assets.atlasPath);
        this.level = new SkeletonPlayback(this, spineAnimation);
        // Starts in tvStartAnim, the phase in which touches break the TV rather than show the ad.
        this.level.setCellState(GameConstants.tvStartAnim, false, -1);
        this.level.reset();
        this.level.reset();
        this.level.reset();
    }

    // Event / input handling

    @Override
    public void handleIntEvent(int eventId) {
        // If the break event arrives after the intro has played, the TV sets adSkipped and asks
        // EntityManager for removal instead of going idle; otherwise the idle loop makes it ready
        // for the ad.
        if (eventId == GameConstants.touchBreakTvAnim) {
            // When touch-break animation finishes, go back to idle loop
            if (GameMain.introPlayed) {
                adSkipped = true;
                EntityManager.removeRequested = true;
                return;
            }
            this.level.setCellState(GameConstants.tvIdleAnim, false, -1);
        }
    }

    @Override
    public void handleEvent(int eventId, float value, String name) {
        if (eventId == 1) {
            SoundManager.pauseSound(GameConstants.itemId520);
        }
    }
}
