/*
 * A magnet pickup that parks at its spawn tile until the player touches it, then follows the
 * player for a fixed duration. The static magnetOn is shared by all magnets: while it is true, no
 * other magnet reacts to contact. startMagnet unparks the magnet, starts the duration, sets
 * magnetOn, marks the tile discovered and switches the skeleton to the magnet animation. When the
 * magnet is active, contact instead goes through the ad gauge, and a finished ad calls startMagnet
 * through cancel. After 75% of the duration the sprite starts blinking. When the duration ends,
 * the booster is deactivated, music resumes, magnetOn clears and removal is requested.
 */
package app.game;

import app.boosters.BoosterManager;
import app.core.Log;
import app.core.Sprite;
import app.core.SpineAnimation;
import app.nativead.BoundsRect;
import app.nativead.Entity;
import app.nativead.EntityManager;
import app.nativead.FrameAnimation;
import app.nativead.Level;
import app.nativead.Point2D;
import app.nativead.SkeletonPlayback;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class Magnet extends Entity {
    /**
     * Shared by every magnet. It is set by startMagnet and cleared on expiry or by deactivate, and
     * it blocks all magnet contact while it is true.
     */
    public static boolean magnetOn;
    public boolean attracting;
    public Timer attractTimer;
    public Timer durationTimer;
    public float facing;
    public boolean flip;
    public int hitHeight;
    public int hitWidth;
    public SkeletonPlayback animator;
    public PowerGauge effectTimer;
    public boolean parked;
    public boolean pendingSound;
    public Timer refillTimer = new Timer(2.0f);
    public int side = 1;
    public Point2D spawnPos;
    public boolean used;

    public static void deactivate() {
        magnetOn = false;
    }

    public void activate() {
        this.active = true;
        // Under loadingBarAds the horizontal hit extent doubles, because updateHitbox uses
        // hitWidth / 4 on each side.
        if (GameMain.loadingBarAds) {
            this.hitWidth = ((Level) this.level).getRows() * 2;
        }
    }

    public void init(int id, float x, float y) {
        this.typeId = id;
        this.position = new Point2D();
        this.spawnPos = new Point2D(x, y);
        Log.log("Magnet Created....................................................................");
        this.level = new FrameAnimation(this);
        this.level.applyImages(Assets.magnetFrames, 300);
        Point2D point2D = this.spawnPos;
        // spawnPos moves to the tile centre on x, and on y to the tile bottom minus half the frame
        // height: with a tileSize of 64 and a frame height of 40, that is y + 44.
        point2D.x += (float) (TileMap.tileSize / 2);
        Point2D point2D2 = this.spawnPos;
        point2D2.y += (float) (TileMap.tileSize - (((Level) this.level).getColumns() / 2));
        this.position.x = this.spawnPos.x - GameScreen.player.scrollX;
        this.position.y = this.spawnPos.y - GameScreen.player.scrollY;
        this.attracting = false;
        this.attractTimer = new Timer(0.1f);
        this.flip = false;
        this.facing = 0.0f;
        // side is 1 when GameScreen.game is to the right of the magnet, and -1 otherwise.
        this.side = GameScreen.game.position.x > this.position.x ? 1 : -1;
        // The magnet's run time comes from GameConstants.maxHealthUnits.
        this.durationTimer = new Timer(GameConstants.maxHealthUnits);
        this.hitWidth = ((Level) this.level).getRows();
        this.hitHeight = ((Level) this.level).getColumns();
        this.bounds = new BoundsRect(this, this.reservedA, this.reservedB);
        // A parked magnet stays at its spawn and is not removed by the magnetOn check in
        // updateState.
        this.parked = true;
        this.facing = 1.0f;
        this.animator = new SkeletonPlayback(this, new SpineAnimation(this, Assets.powerUpSpineAtlas, Assets.powerUpSpineData));
        this.animator.setCellState(CongratsVfx.powerUpId, true, -1);
        this.effectTimer = new PowerGauge();
    }

    @Override
    public void drawContent(PolygonSpriteBatch g) {
        app.core.SpineAnimation.applyAnimation(g, this.animator.map.skeleton);
        if (this.attracting) {
            // blinks while the magnet is about to run out
            if (this.attractTimer.tick()) {
                this.flip = !this.flip;
            }

            if(this.flip) {
                Sprite[] sprArray = Assets.magnetFrames;

                // The sprite is scaled by 1.2 and centred by subtracting half of its scaled width
                // and height.
                Sprite.drawSpriteRotated(g, sprArray[0],
                        this.position.x - (sprArray[0].getWidth() * 1.2f) / 2.0f,
                        this.position.y - (Assets.magnetFrames[0].getHeight() * 1.2f) / 2.0f,
                        0.0f, 0.0f, 0.0f, 1.2f, 1.2f);
            }
        }
        else {
            Sprite[] sprArray = Assets.magnetFrames;
            Sprite.drawSpriteRotated(g,  sprArray[0],
                    this.position.x - (sprArray[0].getWidth() * 1.2f) / 2.0f,
                    this.position.y - (Assets.magnetFrames[0].getHeight() * 1.2f) / 2.0f,
                    0.0f, 0.0f, 0.0f, 1.2f, 1.2f);
        }
        if (!this.used && this.active) {
            Sprite.drawSprite(g, Assets.adIcon, this.position.x + (this.bounds.width() * 0.5f),  (this.position.y - (Assets.adIcon.getHeight() / 2)));
            this.effectTimer.setPosition(this.position.x, this.position.y + (this.bounds.height() * 0.9f));
        }
    }

    @Override
    public boolean collidesWith(Entity entity) {
        // The magnet ignores anything but the player, ignores contact while its own animation is
        // the die animation, and ignores contact while any magnet is already on.
        if (entity.typeId != 0 || this.level.columns == GameConstants.dieAnim || magnetOn) {
            return false;
        }
        if (this.active) {
            if (this.effectTimer.isReady()) {
                tryRefill();
                this.effectTimer.start();
            } else {
                this.effectTimer.press();
            }
        } else {
            startMagnet();
        }
        return false;
    }

    @Override
    public void updateState() {
        if (this.finished) {
            // A finished ad runs startMagnet through cancel. startMagnet's running-duration check
            // keeps a second call from restarting the magnet.
            cancel();
            this.finished = false;
            GameMain.pendingScreen = null;
        }
        // pendingSound is set only through setDead, and while it is true every update requests
        // removal.
        if (this.pendingSound) {
            EntityManager.removeRequested = true;
        }
        if (this.refillTimer.tick()) {
            this.refillTimer.stop();
        }
        this.position.x = this.spawnPos.x - GameScreen.player.scrollX;
        this.position.y = this.spawnPos.y - GameScreen.player.scrollY;
        // Expiry undoes everything startMagnet set up: the booster, the sound, the music, the
        // blinking and magnetOn.
        if (this.durationTimer.tick()) {
            this.durationTimer.stop();
            BoosterManager.deactivateBooster("magnet");
            SoundManager.stopSound(GameConstants.itemId528);
            GameScreen.instance.playMusicIfIdle();
            EntityManager.removeRequested = true;
            this.attractTimer.stop();
            this.flip = false;
            magnetOn = false;
            this.attracting = false;
        } else if (!this.parked) {
            followPlayer();
        }
        // For example, with a duration of 10 and 7.6 ticks elapsed, 7.6 > 7.5 starts blinking. The
        // attracting check makes sure the blink timer starts only once.
        if (((double) this.durationTimer.getTicks()) > ((double) this.durationTimer.getDuration()) * 0.75d && !this.attracting) {
            this.attracting = true;
            this.attractTimer.start();
        }
        // If magnetOn was cleared elsewhere while this magnet is unparked, it removes itself.
        if (!magnetOn && !this.parked) {
            EntityManager.removeRequested = true;
        }
        updateHitbox();
        this.animator.reset();
        this.effectTimer.update();
    }

    public final void tryRefill() {
        if (!this.refillTimer.isRunning()) {
            GameScreen.instance.resetSpawnIndices();
            GameMain.showRewardedAd(this, "powerUpAds", "Magnetf");
            this.refillTimer.start();
        }
    }

    public final void updateHitbox() {
        // The x extent is a quarter of the width each side; the y extent runs from
        // 35% above to 70% below.
        this.bounds.minX = this.position.x - this.hitWidth / 4;
        // Integer division applies, so a hitWidth of 50 gives 12 on each side, and a hitHeight of
        // 40 gives 14 above and 28 below.
        this.bounds.maxX = this.position.x + this.hitWidth / 4;
        this.bounds.minY = this.position.y - this.hitHeight * 35 / 100;
        this.bounds.maxY = this.position.y + this.hitHeight * 70 / 100;
    }

    public void cancel() {
        startMagnet();
    }

    public void startMagnet() {
        // The running duration acts as the guard that makes the start happen only once.
        if (this.durationTimer.isRunning()) {
            return;
        }
        this.parked = false;
        this.durationTimer.start();
        CongratsVfx.spawnCongratulation();
        GameScreen.instance.stopMusic();
        magnetOn = true;
        consume();
        this.animator.setCellState(CongratsVfx.magnetId, true, -1);
        SoundManager.pauseSound(GameConstants.itemId528);
    }

    public final void followPlayer() {
        float f;
        // side2 is 1 when the player's root bone is flipped (negative scaleX), and -1 otherwise.
        int side2 = GameScreen.game.rootBone.getScaleX() < 0 ? 1 : -1;
        // hover behind the player, on the side opposite to where it faces
        float targetX = (GameScreen.game.position.x + GameScreen.player.scrollX) - ((float) (side2 * 70));
        // The target is 70 units on x, on the side given by side2, and 40 less on y, both in world
        // space because the scroll is added back.
        float targetY = (GameScreen.game.position.y + GameScreen.player.scrollY) - 40.0f;
        // Each update moves spawnPos a tenth of the remaining gap, so going from 0 toward 100
        // gives 10, then 19, then 27.1.
        this.spawnPos.x = MathUtil.lerp(this.spawnPos.x, targetX, 0.1f);
        this.spawnPos.y = MathUtil.lerp(this.spawnPos.y, targetY, 0.1f);
        if (GameScreen.game.position.x > this.position.x) {
            f = 1.0f;
        } else {
            f = -1.0f;
        }
        this.side = (int) f;
        // facing follows side2, so a side2 of -1 gives -1 and anything else gives 1.
        if (side2 == -1) {
            this.facing = -1.0f;
        } else {
            this.facing = 1.0f;
        }
    }

    public final void consume() {
        this.used = true;
        TileMap.discovered[GameScreen.player.currentLayer][this.tileY][this.tileX] = true;
        notifyListener();
    }

    public final void notifyListener() {
        ContactListener contactListener = this.removeListener;
        if (contactListener != null) {
            contactListener.onContactBegin(this);
        }
    }

    @Override
    public void setDead(boolean dead) {
        // setDead(true) is ignored while the duration runs, so a running magnet is not removed
        // this way, while setDead(false) always clears the flag.
        if (!dead || !this.durationTimer.isRunning()) {
            this.pendingSound = dead;
        }
    }

    @Override
    public void handleEvent(int id, float extra, String s) {
    }

    @Override
    public void handleIntEvent(int id) {
    }
}
