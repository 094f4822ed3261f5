package app.text;

import app.core.GameApp;
import app.core.Sprite;
import app.nativead.SpriteFont;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * Test plumbing: the game's batch, noting the glyphs and the named images it draws. A sprite is
 * known by its vertex array, which libGDX hands to the batch as it is. The text drawn is the glyphs
 * in draw order (spaces are not drawn), each with the corner it was drawn at.
 */
public class GlyphBatch extends PolygonSpriteBatch {
    /**
     * Lookups are by the very array passed to draw, so two glyphs with equal vertices stay apart.
     */
    private final IdentityHashMap<float[], String> glyphs = new IdentityHashMap<float[], String>();
    private final IdentityHashMap<float[], String> images = new IdentityHashMap<float[], String>();
    public final StringBuilder text = new StringBuilder();
    public final List<float[]> corners = new ArrayList<float[]>();
    /** The last place each named image was drawn at, and how many times it was drawn. */
    public final HashMap<String, Rectangle> drawnImages = new HashMap<String, Rectangle>();
    public final HashMap<String, Integer> drawCounts = new HashMap<String, Integer>();

    /** Puts a recording batch in the game's place, knowing the glyphs of the given fonts. */
    public static GlyphBatch install(SpriteFont... fonts) {
        GlyphBatch batch = new GlyphBatch();
        for (SpriteFont font : fonts) {
            // keys() yields plain Objects, so each name is cast back to String.
            for (Object name : font.glyphs.keys()) {
                batch.glyphs.put(font.glyphs.get((String) name).background.region.getVertices(), (String) name);
            }
        }
        // From here on the game draws through this batch, so only frames drawn after install are
        // recorded.
        GameApp.instance.batch = batch;
        return batch;
    }

    public void knowImage(Sprite image, String name) {
        images.put(image.region.getVertices(), name);
    }

    @Override
    public void draw(Texture texture, float[] vertices, int offset, int count) {
        String glyph = glyphs.get(vertices);
        if (glyph != null) {
            text.append(glyph);
            // vertices[0] and vertices[1] are the x and y of the sprite's first vertex.
            corners.add(new float[] {vertices[0], vertices[1]});
        }
        String image = images.get(vertices);
        if (image != null) {
            // With 5 floats per vertex (x, y, colour, u, v), indices 0/1 and 10/11 are the first
            // and third vertex, which are opposite corners. min and abs keep the rectangle right
            // for flipped sprites.
            float x0 = Math.min(vertices[0], vertices[10]), y0 = Math.min(vertices[1], vertices[11]);
            drawnImages.put(image, new Rectangle(x0, y0, Math.abs(vertices[10] - vertices[0]), Math.abs(vertices[11] - vertices[1])));
            // Counts every draw of the image, while drawnImages keeps only the last place it was
            // drawn.
            drawCounts.merge(image, 1, Integer::sum);
        }
        // Always passes the call on, so the frame still renders.
        super.draw(texture, vertices, offset, count);
    }
}
