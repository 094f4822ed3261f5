/*
 * Spine-animated companion entity with FemaleGenie's movement but no conversion. On each update it
 * either eases toward targetPos by 0.012 of the gap or sits six bounds widths beside
 * GameScreen.instance.game, 60% of that entity's bounds height lower in y, mirrored to its facing.
 * It never reports collisions and ignores events.
 */
package app.game;

import app.core.SpineAnimation;
import app.nativead.Entity;
import app.nativead.Point2D;
import app.nativead.SkeletonPlayback;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;

public class Genie extends Entity {
    public Bone rootBone;
    public boolean following;
    public Point2D targetPos;
    public Point2D lastPos;
    @Override
    public void drawContent(PolygonSpriteBatch graphics) {
        SpineAnimation.applyAnimation(graphics, this.level.map.skeleton);
    }

    public Genie() {
        SpineAnimation spineAnimation = new SpineAnimation("skeletons/gameworld/genie", "genie", 0.17f, this);
        this.level = new SkeletonPlayback(this, spineAnimation);
        // Unlike FemaleGenie, the constructor does not call level.reset, so the first reset
        // happens in updateState.
        this.level.setCellState(GameConstants.genieOutroAnim, false, -1);
        this.rootBone = this.level.map.skeleton.findBone("root");
        this.position = new Point2D();
        this.following = false;
        this.lastPos = new Point2D();
        this.targetPos = new Point2D();
    }

    @Override
    public void updateState() {
        GameScreen game2 = GameScreen.instance;
        if (this.following) {
            this.position.x = MathUtil.lerp(this.position.x, this.targetPos.x, 0.012f);
            this.position.y = MathUtil.lerp(this.position.y, this.targetPos.y, 0.012f);
        } else if (game2.game.rootBone.getScaleX() < 0) {
            this.position.x = game2.game.position.x + (game2.game.bounds.width() * 6.0f);
            this.position.y = game2.game.position.y - ((game2.game.bounds.height() * 60.0f) / 100.0f);
            this.rootBone.setScaleX(-Math.abs(this.rootBone.getScaleX()));
        } else {
            this.position.x = game2.game.position.x - (game2.game.bounds.width() * 6.0f);
            this.position.y = game2.game.position.y - ((game2.game.bounds.height() * 60.0f) / 100.0f);
            this.rootBone.setScaleX(Math.abs(this.rootBone.getScaleX()));
        }
        this.level.reset();
    }

    @Override
    public void handleEvent(int i, float f, String str) {
    }

    @Override
    public boolean collidesWith(Entity entity) {
        return false;
    }

    @Override
    public void handleIntEvent(int i) {
    }
}
