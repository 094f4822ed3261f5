/*
 * Keeps four spawn slots at fixed tile offsets from a base point. Driven by repeated tick calls,
 * it periodically adds a Collectible to EntityManager.entities at the first slot that has no item
 * or whose item is done. Each slot remembers the item it spawned, so a slot is not reused while
 * that item is still live.
 */
package app.game;

import app.core.ItemList;
import app.nativead.EntityManager;
import app.nativead.Point2D;

public class ItemSpawner {

    public ItemList spawnPoints;
    public final long lifetime = 6000L;
    public int tickCount;

    public ItemSpawner(float posX, float posY) {
        tickCount = 0;
        this.spawnPoints = new ItemList<>();
        this.addSpawnPoints(posX, posY);
    }

    public final void addSpawnPoints(float baseX, float baseY) {
        SpawnEntry point1 = new SpawnEntry(1, new Point2D(baseX, baseY), null);
        spawnPoints.add(point1);
        // Offsets are in tiles: with tileSize 32 and base (100, 200), the slots are (100, 200),
        // (4, 168), (-28, 104) and (164, 136).
        SpawnEntry point2 = new SpawnEntry(2, new Point2D(baseX - TileMap.tileSize * 3, baseY - TileMap.tileSize), null);
        spawnPoints.add(point2);
        SpawnEntry point3 = new SpawnEntry(3, new Point2D(baseX - TileMap.tileSize * 4, baseY - TileMap.tileSize * 3), null);
        spawnPoints.add(point3);
        SpawnEntry point4 = new SpawnEntry(4, new Point2D(baseX + TileMap.tileSize * 2, baseY - TileMap.tileSize * 2), null);
        spawnPoints.add(point4);
    }

    public void spawnItem() {
        SpawnEntry slot = this.findIdleSlot();
        if (slot != null) {
            Collectible newItem = new Collectible();
            newItem.init(3000, slot.position.x, slot.position.y);
            EntityManager.entities.add(newItem);
            // Recording the item makes findIdleSlot treat this slot as busy until the item reports
            // done.
            slot.animation = newItem;
        }
    }

    public void tick() {
        tickCount++;
        // A spawn is attempted on the 376th call. The counter resets even when no slot is free, so
        // the next try waits another 376 ticks.
        if (tickCount > 375L) {
            this.spawnItem();
            tickCount = 0;
        }
    }

    // Helpers

    public final SpawnEntry findIdleSlot() {
        // Scans in insertion order, so slot 1 wins when several are free; returns null when every
        // slot holds an item that is not yet done.
        for (int i = 0; i < this.spawnPoints.size(); i++) {
            SpawnEntry candidate = (SpawnEntry)this.spawnPoints.get(i);
            Collectible item = candidate.animation;
            if (item == null) {
                return candidate;
            }
            if (item.done) {
                return candidate;
            }
        }
        return null;
    }
}
