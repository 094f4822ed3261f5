package app.game;

import app.nativead.EntityManager;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/**
 * The level's entity manager as the background layers see it: they draw its lists between their
 * own layers (foreground list; entities and particles; overlays and popups) under these names.
 */
public class ViewPort extends EntityManager {

    /** The foreground list, drawn behind the map. */
    public void drawBehind(PolygonSpriteBatch g) {
        renderForeground(g);
    }

    /** The entities and their particles, between the map and the runner. */
    public void drawMiddle(PolygonSpriteBatch g) {
        renderAll(g);
    }

    /** The overlay list and the pending popups, in front of everything. */
    public void drawFront(PolygonSpriteBatch g) {
        render(g);
    }

    /**
     * Same as drawBehind: the foreground list.
     */
    public void drawForeground(PolygonSpriteBatch g) {
        renderForeground(g);
    }

    /**
     * Same as drawMiddle: the entities and their particles.
     */
    public void drawHud(PolygonSpriteBatch g) {
        renderAll(g);
    }

    /**
     * Also the same as drawMiddle.
     */
    public void drawBackdrop(PolygonSpriteBatch g) {
        renderAll(g);
    }

    /**
     * Same as drawFront: the overlays and popups.
     */
    public void draw(PolygonSpriteBatch g) {
        render(g);
    }

    public void tick() {
        update();
    }
}
