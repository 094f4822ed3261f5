/*
 * Animated bar whose fill eases toward count times unitHeight. The entity constructor builds a
 * visible vertical gauge for an owner with unitHeight 10. The coordinate constructor builds a bar
 * whose visible flag equals its horizontal argument, so the two draw branches serve the two kinds.
 * update should run before draw, because draw divides by maxValue, the largest target seen so far.
 * Lowering count, directly or through setLevel, shrinks the fill over the following updates.
 */
package app.game;

import app.core.Sprite;
import app.nativead.Entity;
import app.nativead.Point2D;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/** Small animated status gauge. */
public class Gauge2 {

    public Entity owner;

    public Point2D position;
    public float maxValue;
    public float currentHeight;
    public float targetHeight;
    public float unitHeight;
    public float offsetX;
    public float totalLength;
    public float limit;
    public float ratio;
    public int count;
    public int level;
    public boolean visible;
    public boolean vertical;

    public Sprite iconFull;
    public Sprite iconEmpty;

    /**
     * The fill starts full: level 2 gives count 2 and a currentHeight of 20.
     */
    public Gauge2(Entity actor, int level) {
        owner = actor;
        position = new Point2D();
        position.x = owner.position.x + owner.bounds.width() / 2.0F + offsetX / 2;
        position.y = owner.position.y - owner.bounds.height() / 2.0F - unitHeight;

        this.count = level;
        offsetX = 12.0F;
        unitHeight = 10.0F;
        targetHeight = count * unitHeight;
        this.level = level;
        vertical = true;
        iconFull = Assets.gaugeFrame;
        iconEmpty = Assets.gaugeFill;
        visible = true;
        currentHeight = targetHeight;
    }

    /**
     * The current height closes 5% of the gap per call, e.g. a target drop from 20 to 10 first
     * takes it from 20 to 19.5; maxValue only ever rises.
     */
    public void update() {
        targetHeight = count * unitHeight;
        currentHeight = MathUtil.lerp(currentHeight, targetHeight, 0.05F);
        if (targetHeight > maxValue) {
            maxValue = targetHeight;
        }
    }

    /**
     * The fill sprite is clipped to percent of its height and rotated 180 degrees about its
     * centre, and the marker sits above it; nothing is drawn while the current height exceeds the
     * max.
     */
    public void draw(PolygonSpriteBatch g) {
        if (visible) {
            Sprite image = iconFull;
            float px = position.x;
            float py = position.y;
            float percent = currentHeight / maxValue;
            if (percent > 1.0F) {
                return;
            }
            Sprite.drawSpriteFull(g, image, px - image.getWidth() / 2, py - image.getHeight() / 2, -1, -1, -1, -1, 255, 255, 255, 255, image.getWidth() / 2, image.getHeight() / 2, 0.0F, 1.0F, 1.0F);
            Sprite iconEmpty2 = iconEmpty;
            Sprite.drawSpriteFull(g, iconEmpty2, px - iconEmpty2.getWidth() / 2, py - iconEmpty2.getHeight() / 2, 0, 0, iconEmpty2.getWidth(), (int)(iconEmpty2.getHeight() * percent), 255, 255, 255, 255, iconEmpty2.getWidth() / 2, iconEmpty2.getHeight() / 2, 180.0F, 1.0F, 1.0F);
            Sprite marker = Assets.gaugeMarker;
            Sprite.drawSprite(g, marker, px - marker.getWidth() / 2, py - iconEmpty2.getHeight() / 2  - Assets.gaugeMarker.getHeight() * 0.7F);
        } else {
            float currentRatio = currentHeight / iconEmpty.getWidth();
            float currentScale = totalLength / iconEmpty.getHeight();
            if (currentHeight / iconEmpty.getWidth() > 0.05F) {
                Sprite.drawSprite(g, iconFull, position.x, position.y);
                Sprite.drawSpriteRotated(g, iconEmpty, position.x + iconFull.getWidth() * 7 / 100, position.y + iconFull.getHeight() * 50 / 100 - iconEmpty.getHeight() * currentScale * 50.0F / 100.0F, 0.0F, 0.0F, 0.0F, currentRatio, currentScale);
            }
        }
    }

    public Gauge2(float x, float y, float offset, float length, int count, Sprite fullImage, Sprite emptyImage, boolean horizontal) {
        position = new Point2D();
        position.x = x;
        position.y = y;
        offsetX = offset;
        totalLength = length;
        this.count = count;
        // Horizontal bars split totalLength into count units; others split the offset, e.g. offset
        // 60 with count 4 gives a unitHeight of 15.
        if (horizontal) {
            targetHeight = totalLength;
            unitHeight = totalLength / count;
        } else {
            targetHeight = offsetX;
            unitHeight = offsetX / count;
        }
        this.level = count;
        vertical = false;
        iconFull = fullImage;
        iconEmpty = emptyImage;
        visible = horizontal;
        currentHeight = targetHeight;
    }

    /**
     * Keeps level and count equal; the target follows on the next update.
     */
    public void setLevel(int level) {
        this.level = level;
        this.count = level;
    }
}
