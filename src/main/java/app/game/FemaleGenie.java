/*
 * Spine-animated companion entity that, on each update, either eases toward targetPos or parks
 * beside GameScreen.instance.game, mirrored to that entity's facing, and then re-runs its skeleton
 * playback. In both modes strikeNearby scans EntityManager.entities and turns any convertible
 * entity within 450 units of game2.game into a converted Collectible with a conversion effect.
 * drawContent renders the skeleton and, when GameMain.remoteLoaded is set, outlines that same
 * 450-unit radius.
 */
package app.game;

import app.core.ItemList;
import app.core.PlatformService;
import app.core.Sprite;
import app.core.SpineAnimation;
import app.nativead.Entity;
import app.nativead.EntityManager;
import app.nativead.Point2D;
import app.nativead.SkeletonPlayback;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;

public class FemaleGenie extends Entity {
    /**
     * Pool of effect ids; randomEffectId picks one for each collectible made by strikeNearby.
     */
    public int[] effectIds = new int[]{31, 27, 26};
    public Bone rootBone;
    public boolean following;
    public Point2D targetPos;
    public Point2D lastPos;


    public FemaleGenie() {
        SpineAnimation spineAnimation = new SpineAnimation("skeletons/gameworld/femaleGenie", "genie", 0.17f, this);
        this.level = new SkeletonPlayback(this, spineAnimation);
        this.level.setCellState(GameConstants.genieOutroAnim, false, -1);
        this.rootBone = this.level.map.skeleton.findBone("root");
        this.position = new Point2D();
        this.level.reset();
        this.following = false;
        this.lastPos = new Point2D();
        this.targetPos = new Point2D();
    }

    @Override
    public void updateState() {
        GameScreen game2 = GameScreen.instance;
        if (this.following) {
            // Each update moves 0.012 of the remaining gap, so the approach slows as it nears
            // targetPos.
            this.position.x = MathUtil.lerp(this.position.x, this.targetPos.x, 0.012f);
            this.position.y = MathUtil.lerp(this.position.y, this.targetPos.y, 0.012f);
            strikeNearby();
        } else {
            strikeNearby();
            // A negative root scale on the followed entity puts the genie six bounds widths to its
            // +x side and flips the genie's own scale negative; width 20 gives an x offset of 120.
            if (game2.game.rootBone.getScaleX() < 0) {
                this.position.x = game2.game.position.x + (game2.game.bounds.width() * 6.0f);
                this.position.y = game2.game.position.y - ((game2.game.bounds.height() * 60.0f) / 100.0f);
                this.rootBone.setScaleX(-Math.abs(this.rootBone.getScaleX()));
            } else {
                this.position.x = game2.game.position.x - (game2.game.bounds.width() * 6.0f);
                this.position.y = game2.game.position.y - ((game2.game.bounds.height() * 60.0f) / 100.0f);
                this.rootBone.setScaleX(Math.abs(this.rootBone.getScaleX()));
            }
        }
        this.level.reset();
    }

    public final void strikeNearby() {
        GameScreen game2 = GameScreen.instance;
        ItemList<Entity> itemList = EntityManager.entities;
        // The radius is measured from game2.game, not from the genie, so both branches of
        // updateState strike the same area wherever the genie stands.
        for (int i = 0; i < itemList.size(); i++) {
            Entity entity = itemList.get(i);
            // 202500 is the squared 450-unit radius around the player
            if (entity.convertible && MathUtil.squaredDistance(entity.position.x, entity.position.y, game2.game.position.x, game2.game.position.y) < 202500) {
                entity.setDead(true);
                Collectible collectible = new Collectible();
                // The player's scroll is added to the dead entity's screen position before it is
                // passed to init.
                collectible.init(randomEffectId(), entity.position.x + game2.player.scrollX, entity.position.y + game2.player.scrollY);
                collectible.setTilePosition(this.tileX, this.tileY);
                collectible.converted = true;
                // size() is re-read on every pass, so collectibles appended here are also visited
                // later in the same loop.
                itemList.add(collectible);
                CongratsVfx.spawn(CongratsVfx.fruitConversionId, entity.position.x, entity.position.y, false, 1, 0.0f, 2.0f, null, this);
                SoundManager.pauseSound(GameConstants.itemId536);
            }
        }
    }

    public final int randomEffectId() {
        return this.effectIds[PlatformService.randomInt(this.effectIds.length)];
    }

    @Override
    public boolean collidesWith(Entity entity) {
        return false;
    }

    @Override
    public void handleEvent(int i, float f, String str) {
    }

    @Override
    public void handleIntEvent(int i) {
    }

    @Override
    public void drawContent(PolygonSpriteBatch graphics) {
        GameScreen game2 = GameScreen.instance;
        SpineAnimation.applyAnimation(graphics, this.level.map.skeleton);
        if (GameMain.remoteLoaded) {
            Sprite.drawCircle(graphics, new Vector2(game2.game.position.x, game2.game.position.y), 450.0f, 1, 50, 255, 255, 255, 255);
        }
    }
}
