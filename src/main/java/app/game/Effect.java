/*
 * Plays a short pooled frame animation pinned to a world point while the player's view scrolls.
 * obtain takes an instance from a shared pool that initPool fills with 10, and start sets it up.
 * Each updateState recomputes the screen position from origin and the player's scroll, and a
 * handled int event requests removal, after which notifyRemoved recycles the instance.
 */
package app.game;

import app.core.Log;
import app.core.PlatformService;
import app.core.Sprite;
import app.nativead.Entity;
import app.nativead.EntityManager;
import app.nativead.FrameAnimation;
import app.nativead.ObjectPool;
import app.nativead.Point2D;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class Effect extends Entity {
    public static ObjectPool pool;
    public Point2D origin;
    public static Effect obtain() {
        // Returns null, after logging, when the pool was never created or has nothing to give.
        if (pool == null) {
            Log.log("VFX pool null");
            return null;
        }
        Effect obj = (Effect) pool.obtain(Effect.class);
        if(obj == null){
            Log.log("VFX Pool Empty");
            return null;
        }
        return obj;
    }

    public static void initPool() {
        try {
            if (pool == null) pool = new ObjectPool();
            pool.preload(Effect.class, 10);
        } catch (Exception e) {
            Log.logLevel("Error creating " + Effect.class.getSimpleName() + " Pool", (short) 4);
            e.printStackTrace();
        }
    }

    public static void disposePool() {
        try {
            if (pool == null) {
                return;
            }
            pool.clear();
            // After this, obtain returns null until initPool runs again.
            pool = null;
        } catch (Exception e) {
            Log.logLevel("Error creating " + CongratsVfx.class.getSimpleName() + " Pool", (short) 4);
            e.printStackTrace();
        }
    }


    /**
     * Picks one of two frame sets at random; the screen position is the world origin minus the
     * player's scroll, with y reduced by three times the animation's column count.
     */
    public void start(float x, float y) {
        typeId   = 104;
        origin   = new Point2D(x, y);
        position = new Point2D();
        position.x = origin.x -GameScreen.player.scrollX;
        position.y = origin.y -GameScreen.player.scrollY;
        level = new FrameAnimation(this);
        if(PlatformService.randomBoolean()) level.loadRow(Assets.effectFramesA,200);
        else level.loadRow(Assets.effectFramesB,200);
        level.setCellState(0,true, 1);
        position.y -= level.getColumns() * 3;
    }

    @Override
    public void drawContent(PolygonSpriteBatch g) {
        Sprite.drawPart(g,level.tiles[level.columns][level.rows],
                          position.x-level.getRows()/2,
                          position.y-level.getColumns()/2);
    }

    @Override
    public void notifyRemoved() {
        super.notifyRemoved();
        pool.recycle(this);
    }

    @Override
    public boolean collidesWith(Entity e) { return false; }

    @Override
    public void handleEvent(int eventIndex, float time, String eventName) { }

    @Override
    public void updateState() {
        // Recomputed every update so the effect stays on its world point as the view scrolls.
        position.x = origin.x -GameScreen.player.scrollX;
        position.y = origin.y -GameScreen.player.scrollY;
        level.reset();
    }

    @Override
    public void handleIntEvent(int eventIndex) {
        EntityManager.removeRequested = true;
    }
}
