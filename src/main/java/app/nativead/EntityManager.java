/*
 * Keeps the game's live objects in shared static lists and drives their per-frame update, culling,
 * collision and drawing. Constructing an instance assigns those lists, so it must happen before
 * any static method runs, and each new instance replaces the previous lists. update clears the
 * gauges posted by postEvent, ticks every list and drops removed or culled entries, ticks
 * particles, resolves player and projectile collisions, then updates the zone queue. Drawing is
 * split across renderAll, renderForeground and render, and the pick methods answer point queries
 * with Tile records.
 */
package app.nativead;

import app.core.ItemList;
import app.core.PlatformService;
import app.game.CongratsVfx;
import app.game.GameMain;
import app.game.GameScreen;
import app.game.MathUtil;
import app.game.PowerGauge;
import app.game.Runner2;
import app.game.Tile;
import app.game.TileMap;
import app.game.Walker;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class EntityManager {
    public static float offscreenMarginX;
    public static float offscreenMarginY;
    public static ItemList<Entity> entities;
    public static ItemList<Entity> projectiles;
    public static ItemList<Entity> foreground;
    /**
     * Latches after the first failure while freeing a culled entity's cell, so only one error
     * report is sent; this class never resets it.
     */
    public static boolean crashReported;
    public static ItemList<CongratsVfx> particles;
    /**
     * Reset to false before each tick. If it is true afterwards, the object just ticked is removed
     * along with dead ones.
     */
    public static boolean removeRequested;
    /**
     * Gauges posted during a frame. render draws them, and they are cleared at the start of the
     * next update.
     */
    public static ItemList<PowerGauge> pendingEvents;
    public static ItemList<Entity> overlays;

    static {
        offscreenMarginX = -(GameManager.screenWidth * 20) / 100;
        offscreenMarginY = -(GameManager.screenWidth * 5) / 100;
    }

    /**
     * Scratch list reused by pickAt, which clears it at the start of each call.
     */
    public final ItemList<Tile> hitResults;

    public static void postEvent(PowerGauge layer) {
        pendingEvents.add(layer);
    }

    /**
     * Updated last in update. clear and dispose empty its messages, and dispose sets it to null.
     */
    public static MessageQueue zones;

    public EntityManager() {
        entities = new ItemList();
        projectiles = new ItemList();
        foreground = new ItemList();
        overlays = new ItemList();
        zones = new MessageQueue();
        particles = new ItemList<>();
        hitResults = new ItemList<>();
        pendingEvents = new ItemList<>();
    }

    /**
     * Only runs when both bounds and hitBox exist; otherwise the hit box keeps its last values.
     * Example: bounds x 0..10 and y 0..4 at scale 1 give centre (5, 2), half-width 15 and
     * half-height 2, so the box spans x -10..20 and y 0..4.
     */
    public static void updateHitBox(Entity entity) {
        if (entity.bounds != null) {
            if (entity.hitBox != null) {
                float x = entity.bounds.minX;
                float x2 = entity.bounds.maxX;

                float y = entity.bounds.minY;
                float y2 = entity.bounds.maxY;

                float width = x2 - x;
                float height = y2 - y;

                float onTickX = x + width / 2;
                float onTickY = y + height / 2;

                // the hit box is centred on the bounds: three times their width and once their height, each scaled by the entity
                float onTickWidth = width * ((entity.getHitScaleX() * 3) / 2);
                float onTickHeight = height * ((entity.getHitScaleY() * 1) / 2);

                entity.hitBox.minX = onTickX - onTickWidth;
                entity.hitBox.maxX = onTickX + onTickWidth;
                entity.hitBox.minY = onTickY - onTickHeight;
                entity.hitBox.maxY = onTickY + onTickHeight;
            }
        }
    }

    /**
     * Projectiles are drawn after entities, so they land on top. A null list stops drawing at that
     * point, and null entries are skipped.
     */
    public static void renderEntities(PolygonSpriteBatch g2) {
        Entity entity;
        {
            if (entities == null) {
                return;
            }
            int i = 0;
            while (i < entities.size()) {
                entity = entities.get(i);
                if (null != entity) {
                    entity.draw(g2);

                    drawHitBox(g2, entity);
                }
                i++;
            }

            if (projectiles == null) {
                return;
            }
            i = 0;
            while (i < projectiles.size()) {
                entity = projectiles.get(i);

                if (null != entity) {
                    entity.draw(g2);

                    drawHitBox(g2, entity);
                }
                i++;
            }
        }
    }

    /**
     * Ticks the foreground, entity, projectile and overlay lists in that order. After a removal
     * the index steps back by one, so the same position is visited again on the next pass.
     */
    public static void updateEntities() {
        Entity entity;
        {
            int i = 0;
            while (i < foreground.size()) {
                entity = foreground.get(i);
                removeRequested = false;
                entity.tick();
                if (removeRequested || entity.getDead()) {
                    // Frees the cell using the entity's own layer.
                    if (!entity.occupiesTile) {
                        TileMap.discovered[entity.layer][entity.tileY][entity.tileX] = false;
                    }
                    entity.notifyRemoved();
                    foreground.remove(entity);
                    i--;
                }
                i++;
            }

        }
        {
            int i = 0;
            Entity entity2;
            while (i < entities.size()) {
                entity2 = entities.get(i);
                removeRequested = false;
                entity2.tick();
                // The hit box follows the bounds as they stand after this tick, before collisions
                // are checked.
                updateHitBox(entity2);
                if (removeRequested || entity2.getDead()) {
                    entity2.notifyRemoved();
                    entities.remove(entity2);
                    i--;
                } else if (isOutsideView(entity2) && !entity2.occupiesTile && entity2.typeId != 150 && entity2.typeId != 1500 && entity2.typeId != 3000 && entity2.typeId != 35) {
                    if (entity2.typeId == 198 || entity2.typeId == 191) {
                        Walker.activeCount--;
                    }
                    try {
                        // Uses the player's layer rather than the entity's. Any exception here is
                        // caught and reported once with episode, world and level, and the entity
                        // is removed anyway.
                        TileMap.discovered[GameScreen.player.layer][entity2.tileY][entity2.tileX] = false;
                    } catch (Exception e) {
                        if (!crashReported) {
                            crashReported = true;
                            String err = "DrawCrash_Episode" + GameMain.pendingBonus + "_World_ID_" + GameScreen.worldNumber + "_currentLevel" + GameScreen.levelNumber;
                            PlatformService.logErrorAsync(err, e);
                        }
                        e.printStackTrace();
                    }
                    entity2.notifyRemoved();
                    entities.remove(entity2);
                    i--;
                }

                i++;
            }

        }
        {
            int i = 0;
            Entity entity3;
            while (i < projectiles.size()) {
                entity3 = projectiles.get(i);
                removeRequested = false;
                entity3.tick();
                if (removeRequested || entity3.getDead()) {
                    entity3.notifyRemoved();
                    projectiles.remove(entity3);
                    i--;
                }
                i++;
            }
        }
        {
            int i = 0;
            Entity entity4;
            while (i < overlays.size()) {
                entity4 = overlays.get(i);
                removeRequested = false;
                entity4.tick();
                if (removeRequested || entity4.getDead()) {
                    entity4.notifyRemoved();
                    overlays.remove(entity4);
                    // Overlays free their cell after being notified and removed, using their own
                    // layer.
                    if (!entity4.occupiesTile) {
                        TileMap.discovered[entity4.layer][entity4.tileY][entity4.tileX] = false;
                    }
                    i--;
                }
                i++;
            }
        }
    }

    /**
     * Collisions run after all ticks, so they see this frame's positions and hit boxes. Pending
     * gauges are cleared first, so any posted during this update remain for render.
     */
    public void update() {
        pendingEvents.clear();
        updateEntities();
        updateParticles();
        resolveCollisions();
        zones.update();
    }

    /**
     * Null entries are skipped and stay in the list; a particle is removed only after its own
     * tick.
     */
    public final void updateParticles() {
        {
            int i = 0;
            CongratsVfx entity;
            while (i < particles.size()) {
                entity = particles.get(i);
                removeRequested = false;
                if (entity != null) {
                    entity.tick();
                    if ((removeRequested || entity.getDead())) {
                        entity.notifyRemoved();
                        particles.remove(entity);
                        i--;
                    }
                }
                i++;
            }
        }
    }

    /**
     * The view rectangle comes from GameManager.timer.bounds. An entity is outside once it is more
     * than three quarters of the view size beyond any edge; with x 0 and width 800, positions from
     * -600 to 1400 stay inside.
     */
    public static boolean isOutsideView(Entity entity) {
        if (entity.position.x < GameManager.timer.bounds.x - GameManager.timer.bounds.width * 0.75f || entity.position.x > GameManager.timer.bounds.x + GameManager.timer.bounds.width * 1.75f || entity.position.y < GameManager.timer.bounds.y - GameManager.timer.bounds.height * 0.75f || entity.position.y > GameManager.timer.bounds.y + GameManager.timer.bounds.height * 1.75f) {
            return true;
        }
        return false;
    }

    /**
     * Draws debug outlines only while GameMain.starsSynced is set: the hit box in green, and the
     * bounds in the default outline colour.
     */
    public static void drawHitBox(PolygonSpriteBatch g, Entity entity) {
        if (!GameMain.starsSynced) {
            return;
        }
        if (entity.hitBox != null) {
            entity.hitBox.outlineColored(g, 0, 255, 0);
        }
        if (entity.bounds != null) {
            entity.bounds.outline(g);
        }
    }

    /**
     * Draws foreground entities in list order. Entries must be non-null here, because nothing is
     * checked.
     */
    public void renderForeground(PolygonSpriteBatch f) {
        int i = 0;
        while (i < foreground.size()) {
            foreground.get(i).draw(f);
            i++;
        }
    }

    /**
     * Overlays are drawn first, then gauges posted since the last update, so the gauges land on
     * top.
     */
    public void render(PolygonSpriteBatch g2) {
        {

            int i = 0;
            while (i < overlays.size()) {
                overlays.get(i).draw(g2);
                i++;
            }

            i = 0;
            while (i < pendingEvents.size()) {
                pendingEvents.get(i).draw(g2);
                i++;
            }
        }
    }

    public final void renderParticles(PolygonSpriteBatch g2) {
        CongratsVfx entity;
        {
            int i = 0;
            while (i < particles.size()) {
                entity = particles.get(i);
                if (null != entity) {
                    entity.draw(g2);
                }
                i++;
            }
        }
    }

    /**
     * Empties particles, entities and zone messages; projectiles, foreground, overlays and pending
     * gauges are left as they are. Entities are taken from the front one by one, so the cell of
     * each non-tile entity at the player's layer is freed first. notifyRemoved is not called.
     */
    public void clear() {
        particles.clear();
        while (entities.size() > 0) {
            Entity entity = entities.get(0);
            if (!entity.occupiesTile) {
                TileMap.discovered[GameScreen.player.layer][entity.tileY][entity.tileX] = false;
            }
            entities.removeAt(0);
        }
        entities.clear();
        zones.messages.clear();
    }

    /**
     * Afterwards zones is null, so a new EntityManager must be built before update, clear or
     * dispose is called again.
     */
    public void dispose() {
        pendingEvents.clear();
        particles.clear();
        entities.clear();
        zones.messages.clear();
        zones.font = null;
        zones = null;
    }

    /**
     * Draws entities and projectiles first, then particles on top.
     */
    public void renderAll(PolygonSpriteBatch g) {
        renderEntities(g);
        renderParticles(g);
    }

    /**
     * The first pass tests the player, GameScreen.game, against entities by strict bounds overlap,
     * so touching edges do not count. A pair is skipped when either side has no bounds or the
     * entity is the player itself.
     */
    public void resolveCollisions() {
        Entity entity;
        {
            Runner2 game = GameScreen.game;

            int i = 0;
            while (i < entities.size()) {
                Entity other = entities.get(i);
                if (!(game == other || game.bounds == null || other.bounds == null)) {
                    if (game.bounds.maxX > other.bounds.minX && game.bounds.maxY > other.bounds.minY && other.bounds.maxX > game.bounds.minX && other.bounds.maxY > game.bounds.minY) {
                        // A true return from the entity removes it from the list, and the player's
                        // collidesWith still runs for it.
                        if (other.collidesWith(game)) {
                            entities.remove(other);
                        }
                        game.collidesWith(other);
                    }
                }
                i++;
            }
        }
        {
            int i = 0;
            Entity entity2;
            while (i < projectiles.size()) {
                entity2 = projectiles.get(i);
                int j = 0;
                while (j < entities.size()) {
                    entity = entities.get(j);
                    // Projectiles only test entities that have bounds and whose type is in the
                    // player's solid, breakable or hazard ids, or is 1500. The target reacts
                    // first, then the projectile's return value decides whether it is used up.
                    if (entity.bounds != null && (MathUtil.contains(GameScreen.player.solidIds, entity.typeId) || MathUtil.contains(GameScreen.player.breakableIds, entity.typeId) || MathUtil.contains(GameScreen.player.hazardIds, entity.typeId) || entity.typeId == 1500)) {
                        if (entity2.bounds.maxX > entity.bounds.minX && entity2.bounds.maxY > entity.bounds.minY && entity.bounds.maxX > entity2.bounds.minX && entity.bounds.maxY > entity2.bounds.minY) {
                            entity.collidesWith(entity2);
                            if (entity2.collidesWith(entity)) {
                                // After this removal the inner loop stops for the removed
                                // projectile.
                                projectiles.remove(entity2);
                                i--;
                                break;
                            }
                        }
                    }
                    j++;
                }
                i++;
            }
        }
    }

    /**
     * Returns the entity under a point as a new Tile positioned at its bounds' minimum corner.
     * Types 268, 3, 1500, 150 and 25 and the player's hazard and ignored ids are skipped. The hit
     * box is tested when present, otherwise the bounds, with strict comparisons. Without a
     * priority type, the first hit in list order wins; with no hit the result is null.
     */
    public Tile pickAt(int i, int i2) {
        hitResults.clear();
        {
            int i6 = 0;
            Entity entity2;
            while (i6 < entities.size()) {
                entity2 = entities.get(i6);
                if (entity2.bounds != null) {
                    if (!(entity2.typeId == 268 || MathUtil.contains(GameScreen.player.hazardIds, entity2.typeId) || MathUtil.contains(GameScreen.player.ignoredIds, entity2.typeId))) {
                        int typeId = entity2.typeId;
                        if (!(typeId == 3 || typeId == 1500 || typeId == 150 || typeId == 25)) {
                            BoundsRect bounds2 = entity2.bounds;
                            if (entity2.hitBox != null) {
                                bounds2 = entity2.hitBox;
                            }
                            if (bounds2.minX < i && bounds2.maxX > i && bounds2.minY < i2 && bounds2.maxY > i2) {
                                Tile tile = new Tile();
                                tile.tileId = entity2.typeId;
                                tile.position.x = entity2.bounds.minX;
                                tile.position.y = entity2.bounds.minY;
                                tile.owner = entity2;
                                // these types win over anything else under the point
                                int ownerType = tile.owner.typeId;
                                if (ownerType == 190 || ownerType == 174 || ownerType == 182) {
                                    return tile;
                                }
                                hitResults.add(tile);
                            }
                        }
                    }
                }
                i6++;
            }

            if (hitResults.size() > 0) {
                return hitResults.get(0);
            }

            return null;
        }
    }

    /**
     * Like pickAt, but it also skips the player's solid ids, tests only the bounds even when a hit
     * box exists, and returns the first hit with no priority types. items2 is x and i is y.
     */
    public Tile pickFirstAt(int items2, int i) {
        Entity entity;
        {
            int l = 0;
            while (l < entities.size()) {
                entity = entities.get(l);
                if (entity.bounds != null) {
                    int i11 = entity.typeId;
                    if (!(i11 == 268 || MathUtil.contains(GameScreen.player.hazardIds, i11) || MathUtil.contains(GameScreen.player.solidIds, entity.typeId) || MathUtil.contains(GameScreen.player.ignoredIds, entity.typeId) || entity.typeId == 3 || entity.typeId == 1500 || entity.typeId == 150 || entity.typeId == 25)) {
                        if (entity.bounds.minX < items2 && entity.bounds.maxX > items2 && entity.bounds.minY < i && entity.bounds.maxY > i) {
                            Tile tile = new Tile();
                            tile.tileId = entity.typeId;
                            tile.position.x = entity.bounds.minX;
                            tile.position.y = entity.bounds.minY;
                            tile.owner = entity;
                            return tile;
                        }
                    }
                }
                l++;
            }
            return null;
        }
    }

    /**
     * Tries the points in order and returns the first hit. Coordinates are truncated toward zero,
     * so (3.9, -0.5) is tested as (3, 0); an empty array gives null.
     */
    public Tile pickAtPoints(Point2D[] points) {
        int i = 0;
        while (i < points.length) {
            Tile tile = pickAt((int) points[i].x, (int) points[i].y);
            if (tile != null) {
                return tile;
            }
            i++;
        }
        return null;
    }

    /**
     * Same walk as pickAtPoints, but using pickFirstAt.
     */
    public Tile pickFirstAtPoints(Point2D[] points) {
        int i = 0;
        while (i < points.length) {
            Tile tile = pickFirstAt((int) points[i].x, (int) points[i].y);
            if (tile != null) {
                return tile;
            }
            i++;
        }
        return null;
    }
}
