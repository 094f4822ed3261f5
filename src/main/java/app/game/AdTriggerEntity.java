/*
 * Places a Spine skeleton entity at the center of a map tile and keeps its screen position in step
 * with the player's scroll on every update. initialize must run first: it creates position before
 * setSpawnPosition writes into it. initSprite builds the SkeletonPlayback in level, which
 * drawContent, updateState and playIdleAnim all use. The entity never collides, and on event 1 it
 * calls SoundManager.pauseSound only while its position is on screen.
 */
package app.game;

import app.core.SpineAnimation;
import app.nativead.Entity;
import app.nativead.GameManager;
import app.nativead.Point2D;
import app.nativead.SkeletonPlayback;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;

public class AdTriggerEntity extends Entity {

    /**
     * World coordinates of the tile center; position is derived from it by subtracting the
     * player's scroll.
     */
    public Point2D spawnPosition;

    public Bone rootRef;

    // Lifecycle

    public void initialize(int typeId, float posX, float posY) {
        this.typeId = typeId;
        // Must exist before setSpawnPosition runs, because that method writes into position's
        // fields rather than replacing it.
        this.position = new Point2D();

        this.initSprite();
        this.setSpawnPosition(posX, posY);
    }

    // Rendering

    @Override
    public void drawContent(PolygonSpriteBatch canvas) {
        SpineAnimation.applyAnimation(canvas, this.level.map.skeleton);
    }

    // Collision (not used)

    @Override
    public boolean collidesWith(Entity other) {
        return false;
    }

    // State update

    @Override
    public void updateState() {
        // Recomputed each frame so the entity stays fixed in the world while the view scrolls:
        // spawn x 120 with scrollX 50 gives screen x 70.
        this.position.x = this.spawnPosition.x - GameScreen.player.scrollX;
        this.position.y = this.spawnPosition.y - GameScreen.player.scrollY;
        this.level.reset();
    }

    // Animation

    public final void initSprite() {
        SpineAnimation spineAnimation = new SpineAnimation(this, Assets.altSkeletonPath, Assets.altAtlasPath);
        this.level = new SkeletonPlayback(this, spineAnimation);
        this.playIdleAnim();
        this.rootRef = spineAnimation.skeleton.findBone("root");
    }

    public boolean isOnScreen2() {
        // The comparisons are strict, so a position exactly on 0 or on the screen width or height
        // counts as off screen.
        return this.position.x > 0.0F && this.position.x < GameManager.screenWidth
                && this.position.y > 0.0F && this.position.y < GameManager.screenHeight;
    }

    public final void playIdleAnim() {
        // Each of the four type ids picks one direction animation with the same arguments; any
        // other type id sets no animation here.
        if (this.typeId == 88) {
            this.level.setCellState(GameConstants.leftAnim, false, -1);
        } else if (this.typeId == 80) {
            this.level.setCellState(GameConstants.rightAnim, false, -1);
        } else if (this.typeId == 96) {
            this.level.setCellState(GameConstants.upAnim, false, -1);
        } else if (this.typeId == 104) {
            this.level.setCellState(GameConstants.downAnim, false, -1);
        }
    }

    // Event handling

    @Override
    public void handleIntEvent(int eventId) {
    }

    @Override
    public void handleEvent(int eventId, float value, String name) {
        if (eventId == 1 && isOnScreen2()) {
            SoundManager.pauseSound(GameConstants.soundDirection);
        }
    }

    // Internal

    public final void setSpawnPosition(float posX, float posY) {
        this.spawnPosition = new Point2D();
        // Adds half a tile to reach the tile center: posX 64 with tileSize 32 gives 80.
        this.spawnPosition.x = posX + TileMap.tileSize / 2;
        this.spawnPosition.y = posY + TileMap.tileSize / 2;
        this.position.x = this.spawnPosition.x - GameScreen.player.scrollX;
        this.position.y = this.spawnPosition.y - GameScreen.player.scrollY;
    }
}
