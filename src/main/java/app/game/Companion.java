/*
 * Keeps a 50 by 220 hitbox pinned to the boss's gun bone and turns hits from type-2001 entities
 * into damage on the boss. init must run first: it creates the position, places the box and builds
 * the bounds. Each updateState moves the box from the bone, rewrites the bounds from that fresh
 * position and recomputes facingOffset from the root bone's facing.
 */
package app.game;

import app.core.Log;
import app.nativead.BoundsRect;
import app.nativead.Entity;
import app.nativead.Point2D;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class Companion extends Entity {
    public Boss player;
    public float facingOffset;
    public float width;
    public float height;

    public void init(Boss player2) {
        this.typeId = 1500;
        this.player = player2;
        this.position = new Point2D();
        this.width = 50.0f;
        this.height = 220.0f;
        Log.log("width " + this.width);
        Log.log("height " + this.height);
        updatePosition();
        this.bounds = new BoundsRect(this.reservedA, this.reservedB);
        alignTo(player2);
    }

    /**
     * facingOffset is 90% of the boss level's getRows(), signed by facing, using integer math that
     * truncates toward zero: 15 rows gives 13 when facing right and -13 when flipped.
     */
    public final void alignTo(Boss boss) {
        if (boss.rootBone.getScaleX() < 0) {
            this.facingOffset = (float) ((-boss.level.getRows()) * 90 / 100);
        } else {
            this.facingOffset = (float) (boss.level.getRows() * 90 / 100);
        }
    }

    @Override
    public boolean collidesWith(Entity entity) {
        // Only a type-2001 entity whose level.columns is 0 damages the boss; the method returns
        // false in every case.
        if (entity.typeId == 2001 && entity.level.columns == 0) {
            this.player.takeDamage();
        }
        return false;
    }

    @Override
    public void drawContent(PolygonSpriteBatch g) {
    }

    @Override
    public void updateState() {
        updatePosition();
        // syncHitbox must follow updatePosition, or the bounds would lag one update behind the
        // bone.
        syncHitbox();
        alignTo(this.player);
    }

    public final void syncHitbox() {
        this.bounds.minX = this.position.x;
        this.bounds.maxX = this.position.x + this.width;
        this.bounds.minY = this.position.y;
        this.bounds.maxY = this.position.y + this.height;
    }

    public final void updatePosition() {
        // A negative root scaleX means the boss is flipped, so the x offset from the bone changes
        // from 50 to 20; y is 80 less than the bone in both cases.
        if (this.player.rootBone.getScaleX() < 0) {
            this.position.x = this.player.gunBone.getWorldX() - 20.0f;
            this.position.y = this.player.gunBone.getWorldY() - 80.0f;
        } else {
            this.position.x = this.player.gunBone.getWorldX() - 50.0f;
            this.position.y = this.player.gunBone.getWorldY() - 80.0f;
        }
        // In attack modes 105 and 106, during the four listed charge or roll animations, the box
        // is recentred on the bone: with a height of 220 its y becomes the bone y minus 110.
        if (Boss.attackMode == 105 || Boss.attackMode == 106) {
            int anim = this.player.level.columns;
            if (anim == GameConstants.rheoChargingAnim || anim == GameConstants.rheoChargedRunAnim || anim == GameConstants.leopRollStartAnim || anim == GameConstants.leopRollAnim) {
                this.position.y = this.player.gunBone.getWorldY() - (this.height / 2.0f);
            }
        }
    }

    @Override
    public void handleEvent(int id, float extra, String s) {
    }

    @Override
    public void handleIntEvent(int id) {
    }
}
