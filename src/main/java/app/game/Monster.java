/*
 * A Spine-animated walker that moves by the fixed step in lastPosition on every update and
 * reverses at obstacles. Each update first updates the 3-unit Gauge2 and then runs checkTurn,
 * which probes the leading edge and reverses the horizontal step and skeleton flip when findPickup
 * finds something. updateGround then snaps the bottom onto any blocking tile below the centre,
 * after which the step is added and the world position is converted to screen space. Player
 * contact is passed to the player's onEntityContact, and a type-2001 entity whose level.columns is
 * 0 lowers the gauge count, with a floor of 0.
 */
package app.game;

import app.core.SpineAnimation;
import app.nativead.BoundsRect;
import app.nativead.Entity;
import app.nativead.Point2D;
import app.nativead.SkeletonPlayback;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;

public class Monster extends Entity {
    public Bone animation;
    public Point2D groundPos;
    public Point2D startPos;
    public Point2D velocity;

    public void init(int id, float x, float y) {
        this.typeId = id;
        this.position = new Point2D();
        SpineAnimation anim = new SpineAnimation(this, Assets.monsterSpineAtlas, Assets.monsterSpineData);
        this.level = new SkeletonPlayback(this, anim);
        this.level.setCellState(GameConstants.boulderDayAnim, false, -1);
        this.level.reset();
        this.level.reset();
        this.level.reset();
        this.bounds = new BoundsRect(this, this.reservedA, this.reservedB);
        this.startPos = new Point2D();
        this.startPos.x = x + (TileMap.tileSize / 2);
        // The monster is placed with its bottom edge on the tile bottom: y + tileSize minus half
        // the bounds height.
        this.startPos.y = (y + TileMap.tileSize) - (this.bounds.height() / 2.0f);
        this.position.x = this.startPos.x - GameScreen.player.scrollX;
        this.position.y = this.startPos.y - GameScreen.player.scrollY;
        this.velocity = new Point2D();
        // lastPosition is the per-update step: 3.5 on x and 5 on y.
        this.lastPosition = new Point2D(3.5f, 5.0f);
        this.groundPos = new Point2D();
        this.animation = anim.skeleton.findBone("root");
        // A negative scaleX pairs with positive x motion, the same pairing checkTurn keeps when it
        // reverses.
        this.animation.setScaleX(-Math.abs(this.animation.getScaleX()));
        this.animationState = new Gauge2(this, 3);
        GameScreen.instance.clearLayers(this);
    }

    @Override
    public void drawContent(PolygonSpriteBatch g) {
        this.bounds.drawDebug(g, this);
        SpineAnimation.applyAnimation(g, this.level.map.skeleton);
    }

    @Override
    public boolean collidesWith(Entity entity) {
        int type = entity.typeId;
        if (type == 0) {
            ((Runner2) entity).onEntityContact(this);
        } else if (type == 2001 && entity.level.columns == 0 && this.animationState.count > 0) {
            SoundManager.pauseSound(GameConstants.itemId512);
            Gauge2 healthBar = this.animationState;
            healthBar.count--;
            // The clamp keeps the count from going below 0.
            if (this.animationState.count <= 0) {
                this.animationState.count = 0;
            }
        }
        return false;
    }

    @Override
    public void updateState() {
        this.animationState.update();
        checkTurn();
        updateGround();
        // The step is added after updateGround snaps y, so the position shown on this update
        // includes the 5-unit y step on top of the snapped value.
        this.startPos.x += this.lastPosition.x;
        this.startPos.y += this.lastPosition.y;
        this.position.x = this.startPos.x - GameScreen.player.scrollX;
        this.position.y = this.startPos.y - GameScreen.player.scrollY;
        this.level.reset();
        this.bounds.init(this, this.reservedA, this.reservedB);
    }

    public final void updateGround() {
        this.groundPos.x = this.startPos.x;
        // The ground probe is at the bottom centre of the monster in world coordinates.
        this.groundPos.y = this.startPos.y + (this.bounds.height() / 2.0f);
        TileHit hit = GameScreen.player.findBlockingTile(this.groundPos, true);
        if (hit != null) {
            // The hit position is in screen space, so the scroll is added back before subtracting
            // half the height, which keeps the bottom on the tile.
            this.startPos.y = (hit.position.y + GameScreen.player.scrollY) - (this.bounds.height() / 2.0f);
        }
    }

    public final void checkTurn() {
        // The probe sits half a width ahead in the direction of travel, at the vertical centre.
        if (this.lastPosition.x > 0.0f) {
            this.groundPos.x = this.startPos.x + (this.bounds.width() / 2.0f);
            this.groundPos.y = this.startPos.y;
        } else {
            this.groundPos.x = this.startPos.x - (this.bounds.width() / 2.0f);
            this.groundPos.y = this.startPos.y;
        }
        // Moving right, the monster turns left and gets a positive scaleX. Moving left, it turns
        // right and gets a negative scaleX.
        if (GameScreen.player.findPickup(this.groundPos, true) != null) {
            if (this.lastPosition.x > 0.0f) {
                this.lastPosition.x = -Math.abs(this.lastPosition.x);
                this.animation.setScaleX(Math.abs(this.animation.getScaleX()));
                return;
            }
            this.lastPosition.x = Math.abs(this.lastPosition.x);
            this.animation.setScaleX(-Math.abs(this.animation.getScaleX()));
        }
    }

    @Override
    public void handleEvent(int id, float extra, String s) {
    }

    @Override
    public void handleIntEvent(int id) {
    }
}
