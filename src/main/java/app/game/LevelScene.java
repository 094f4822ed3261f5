/*
 * A scene entity, type 73, that, once setTilePosition runs, loads the FruitType setup for its
 * tile, plays its animation and spawns one entity per named bone, pinned to that bone. Spawned
 * entities name this scene as removeListener and are tracked by instance id. onContactBegin drops
 * them one by one and, when none remain, ends the scene or brings in the goal item via spawnNext.
 * notifyRemoved kills whatever is still tracked.
 */
package app.game;

import app.core.CursorIterator;
import app.core.ItemList;
import app.core.KeyedStore;
import app.core.SpineAnimation;
import app.nativead.Entity;
import app.nativead.EntityManager;
import app.nativead.Point2D;
import app.nativead.SkeletonPlayback;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;

public class LevelScene extends Entity implements ContactListener {
    public ItemList<Bone> loadedSprites;
    public Point2D worldPosition;
    /**
     * Pieces still alive, keyed by instanceId; created in setTilePosition, which must run before
     * notifyRemoved or onContactBegin.
     */
    public KeyedStore<Integer, Entity> spawnedById;
    /**
     * Entity id of the goal item; 0 or less means clearing the pieces just ends the scene.
     */
    public int goalIndex;
    public Bone goalSprite;
    public Entity spawnedSprite;

    public LevelScene() {
        this.typeId = 73;
    }

    public void initScene(int id, float x, float y) {
        this.position = new Point2D();
        this.worldPosition = new Point2D();
        this.worldPosition.x = x + (TileMap.tileSize / 2);
        this.worldPosition.y = y + (TileMap.tileSize / 2);
        this.level = new SkeletonPlayback(this, new SpineAnimation(this, Assets.sceneAtlas, Assets.sceneSkeleton));
    }

    @Override
    public void handleEvent(int id, float intValue, String stringValue) {
        // Event id 19 spawns the goal item.
        if (id == 19) {
            spawnNext();
        }
    }

    @Override
    public void handleIntEvent(int intValue) {

    }

    @Override
    public void drawContent(PolygonSpriteBatch g) {

    }

    @Override
    public boolean collidesWith(Entity thatbody) {
        return false;
    }


    @Override
    public void notifyRemoved() {
        // Kills every tracked piece and the goal item so none outlive the scene.
        super.notifyRemoved();
        CursorIterator<Integer> iterator = spawnedById.keyIterator();
        while (iterator.advance()) {
            Integer summonId = iterator.current();
            Entity summon = spawnedById.get(summonId);
            summon.setDead(true);
        }
        if (spawnedSprite != null) {
            spawnedSprite.setDead(true);
        }
    }

    @Override
    public void updateState() {
        this.position.x = this.worldPosition.x - GameScreen.player.scrollX;
        this.position.y = this.worldPosition.y - GameScreen.player.scrollY;
        // scale holds the setup weight and is applied to the root bone each update, before the
        // animation advances.
        this.level.map.skeleton.getRootBone().setScale(this.scale);
        this.level.reset();
    }

    public final void spawnNext() {
        ObjectSpawner.spawn(goalIndex, tileY, tileX, 0);
        // The spawner appends the new entity at the end of the list
        Entity e = EntityManager.entities.get(EntityManager.entities.size() - 1);
        e.occupiesTile = true;
        e.removeListener = this;
        spawnedSprite = e;
        if (spawnedSprite instanceof Collectible) {
            ((Collectible) spawnedSprite).showMessage();
        }
    }

    @Override
    public void setTilePosition(int x, int y) {
        super.setTilePosition(x, y);
        FruitType tmp = null;
        // The loop stops at the first setup whose spawnCount and spawnIndex equal the tile x and
        // y.
        CursorIterator<FruitType> iterator = GameScreen.player.animations.iterator();
        while (iterator.advance()) {
            tmp = iterator.current();
            if (tmp.spawnCount == x && tmp.spawnIndex == y) {
                break;
            }
        }
        loadedSprites = new ItemList<>();
        spawnedById = new KeyedStore<>();
        if (tmp != null) {
            loadLevel(tmp);
        }

    }

    /**
     * fruitNames and fruitIds are parallel: name i picks the anchor bone and id i the entity type.
     * A name with no matching bone spawns nothing, so 3 names with 2 bones found leave 2 pieces to
     * clear.
     */
    public final void loadLevel(FruitType setup) {
        level.setCellState(setup.rank, true, -1);
        level.reset();
        ItemList<String> names = setup.fruitNames;
        for (int i = 0; i < names.size(); i++) {
            String slotName = names.get(i);
            int entityId = setup.fruitIds[i];
            Bone anchor = level.map.skeleton.findBone(slotName);
            if (anchor != null) {
                ObjectSpawner.spawn(entityId, tileY, tileX, 0);
                Entity e = EntityManager.entities.get(EntityManager.entities.size() - 1);
                e.occupiesTile = true;
                e.setBone(anchor);
                e.removeListener = this;
                loadedSprites.add(anchor);
                spawnedById.put(e.instanceId, e);
            }
        }
        scale = setup.weight;
        // Without a fruitName the goal keeps its old value, 0 on a fresh scene.
        if (setup.fruitName != null) {
            goalSprite = level.map.skeleton.findBone(setup.fruitName);
            goalIndex = setup.fruitId;
        }
    }


    @Override
    public void onContactBegin(Entity actor) {
        // Once every spawned piece is gone, finish or spawn the goal item
        if (spawnedById.containsKey(actor.instanceId)) {
            spawnedById.remove(actor.instanceId);
            // E.g. with 2 pieces the second removal empties the map; then goalIndex 0 kills the
            // scene, otherwise CongratsVfx.spawn starts and spawnNext runs here only if it
            // returned null.
            if (spawnedById.size() <= 0) {
                if (goalIndex <= 0) {
                    setDead(true);
                } else {
                    Object s = CongratsVfx.spawn(CongratsVfx.rewardId, this.position.x, this.position.y, false, 1, 0, 1, null, this);
                    if (s == null) {
                        spawnNext();
                    }
                }
            }
        }
        // Removal of the goal item itself ends the scene.
        if (spawnedSprite != null) {
            if (spawnedSprite.instanceId == actor.instanceId) {
                setDead(true);
            }
        }

    }

    @Override
    public void onContactEnd(Entity actor) {

    }
}
