/*
 * Wraps its text into a block whose width comes from the required width key, and draws it at the
 * bitmap offset without the parent's scaling or pivot math.
 */
package app.text;

import app.nativead.TextBlock;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.JsonValue;
import app.core.Sprite;

public class WrappedTextLabel extends TextLabel {

    public TextBlock wrappedFont;
    public int width = 80;
    public int height = 80;

    public WrappedTextLabel(JsonValue data) {
        super(data);
        this.width = data.getInt("width");
    }

    @Override
    public void loadFont() {
        super.loadFont();

        // Built once the font is loaded, using the scale read at construction, so later changes to
        // scale don't reach the block.
        wrappedFont = new TextBlock(this.font, width, 1000, this.text, scale);
        wrappedFont.setAlignX(3);
        wrappedFont.setAlignY(3);
    }

    @Override
    public void draw(PolygonSpriteBatch g, Sprite bitmap, float x, float y, float scaleX, float scaleY) {
        wrappedFont.drawLines(g, x + (bitmap.getWidth() * scaleX * offsetX), y + (bitmap.getHeight() * scaleY * offsetY));
    }

}
