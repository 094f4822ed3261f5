/*
 * Flying bonus entity, drawn with a Spine skeleton, that follows the player near the top of the
 * screen and leaves after a fixed time. setup places it, builds its skeleton playback, starts a
 * 15-second timer and switches the audio. Each updateState eases its world target toward the
 * player, checks the timer, mirrors the skeleton and turns the world target back into a screen
 * position by subtracting the scroll. Once the timer fires it heads for a point above the timer
 * bounds, and on arrival it marks itself dead and clears waiting. Event 9 drops feather
 * collectibles.
 */
package app.game;

import app.core.PlatformService;
import app.core.Sprite;
import app.core.SpineAnimation;
import app.nativead.Entity;
import app.nativead.EntityManager;
import app.nativead.GameManager;
import app.nativead.Point2D;
import app.nativead.SkeletonPlayback;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/** Bonus pet that soars over the level. */
public class Pet extends Entity {

    /**
     * Type id returned by PlatformService.hashAndStore for "pet", passed to setCellState when the
     * sprite is built.
     */
    public static final int PET_TYPE = PlatformService.hashAndStore("pet");
    /**
     * Shared by all pets; it is cleared only when a returning pet reaches its exit point.
     */
    public static boolean waiting = true;

    /**
     * Starting vertical speed given to each feather; the negative value sends it upward at launch.
     */
    public static float launchSpeed = -8.0F;

    public Timer flyTimer;
    public Point2D target;

    public boolean returning;

    public Pet() {
        returning = false;
    }

    /**
     * placeAt must follow the creation of position, because it writes position from the new
     * target.
     */
    public void setup(int type, float x, float y) {
        typeId = type;
        position = new Point2D();
        lastPosition = new Point2D();
        createSprite();
        placeAt(x, y);
        GameScreen.instance.clearLayers(this);
        flyTimer = new Timer(15.0F);
        flyTimer.start();
        // Audio switches to the loop unless both named sounds are already playing.
        if (!SoundManager.isPlaying(GameConstants.soundBossClose) || !SoundManager.isPlaying(GameConstants.soundGenie)) {
            if (GameScreen.instance != null) {
                GameScreen.instance.stopMusic();
                GameScreen.instance.playLoopAudio();
            }
        }
    }

    public void onStart() {
    }

    @Override
    public boolean collidesWith(Entity other) {
        return false;
    }

    @Override
    public void handleIntEvent(int eventId) {
    }

    @Override
    public void handleEvent(int eventId, float value, String extra) {
        // Event 9 pauses the angel sound and spawns one more than randomInt(3) feathers.
        if (eventId == 9) {
            SoundManager.pauseSound(GameConstants.soundCloudAngel);
            int features = PlatformService.randomInt(3) + 1;
            for (int i = 0; i < features; i++) {
                spawnFeather();
            }
        }
    }

    @Override
    public void updateState() {
        moveTowardTarget();
        checkFlyTimer();
        // Forces the root bone's X scale negative on every update, so the skeleton stays mirrored
        // whatever sign it had before.
        level.map.skeleton.getRootBone().setScaleX(-Math.abs(level.map.skeleton.getRootBone().getScaleX()));
        position.x = target.x - GameScreen.player.scrollX;
        position.y = target.y - GameScreen.player.scrollY;
        level.reset();
    }

    /**
     * The feather starts at the pet's world position and tile, is thrown sideways by up to 3
     * either way and upward by launchSpeed, then falls at no more than 3.7; it goes into the
     * shared nativead entity list.
     */
    public final void spawnFeather() {
        Collectible proto = new Collectible();
        proto.init(705, position.x + GameScreen.player.scrollX, position.y + GameScreen.player.scrollY);
        proto.setTilePosition(tileX, tileY);
        proto.occupiesTile = true;
        proto.showMessage();
        proto.falling = true;
        proto.maxFallSpeed = 3.7F;
        proto.lastPosition.x = PlatformService.randomFloatRange(-3.0F, 3.0F);
        proto.mover.x = 0.05F;
        proto.mover.y = 0.3F;
        proto.lastPosition.y = launchSpeed;
        proto.level.map.skeleton.setAttachment("wingR", "wing");
        proto.level.map.skeleton.setAttachment("wingL", "wing");
        EntityManager.entities.add(proto);
    }

    public final void createSprite() {
        SpineAnimation anim = new SpineAnimation(this, Assets.petSkeleton, Assets.petAtlas);
        level = new SkeletonPlayback(this, anim);
        level.setCellState(PET_TYPE, false, -1);
    }

    @Override
    public void drawContent(PolygonSpriteBatch g) {
        SpineAnimation.applyAnimation(g, level.map.skeleton);
        // A white one-pixel line from pet to player is drawn only while GameMain.remoteLoaded is
        // set.
        if (GameMain.remoteLoaded) {
            Sprite.drawLine(g, position.x, position.y, GameScreen.game.position.x, GameScreen.game.position.y, 1, 255, 255, 255, 255);
        }
    }

    /**
     * The target is rebuilt from the screen position plus scroll, then lerped a tenth of the way
     * toward a point above the player's x and 20% down the timer bounds; bonus levels shift that
     * point 500 to the right. E.g. target y 100 with goal 200 gives 110.
     */
    public final void moveTowardTarget() {
        target.x = position.x + GameScreen.player.scrollX;
        target.y = position.y + GameScreen.player.scrollY;
        float targetX = GameScreen.game.position.x + GameScreen.player.scrollX + 0.0F;
        float targetY = GameManager.timer.bounds.y + GameManager.timer.bounds.height * 0.2F + GameScreen.player.scrollY;
        if (GameScreen.instance.bonusLevel) {
            targetX += 500.0F;
        }
        if (returning) {
            // While returning, the goal rises to half of getColumns above the top of the timer
            // bounds.
            targetY = GameManager.timer.bounds.y - level.getColumns() / 2 + GameScreen.player.scrollY;
        }
        target.x = MathUtil.lerp(target.x, targetX, 0.1F);
        target.y = MathUtil.lerp(target.y, targetY, 0.1F);
        if (returning) {
            // Arriving within one unit ends the flight; music resumes only when neither the slide
            // timer nor the bounce timer is running.
            if (Math.abs(target.y - targetY) <= 1.0F) {
                if (!GameScreen.game.slideTimer.isRunning() && !GameScreen.game.bounceTimer.isRunning()) {
                    if (GameScreen.instance != null) {
                        GameScreen.instance.stopVideo();
                        GameScreen.instance.playMusicIfIdle();
                    }
                }
                waiting = false;
                setDead(true);
            }
        }
    }

    /**
     * The world target is the centre of the tile; the screen position subtracts the player's
     * scroll.
     */
    public final void placeAt(float xHom, float yHom) {
        target = new Point2D();
        target.x = xHom + TileMap.tileSize / 2;
        target.y = yHom + TileMap.tileSize / 2;
        position.x = target.x - GameScreen.player.scrollX;
        position.y = target.y - GameScreen.player.scrollY;
    }

    /**
     * When the timer fires the pet switches to returning and the timer stops, so it fires only
     * once.
     */
    public final void checkFlyTimer() {
        if (flyTimer.tick()) {
            returning = true;
            flyTimer.stop();
        }
    }
}
