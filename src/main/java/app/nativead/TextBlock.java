/*
 * Holds wrapped text drawn with a SpriteFont in two separate modes. The first two constructors
 * translate the text and lay it out once into TextLine entries with fixed offsets, which
 * drawTinted draws. The third keeps the translated text, wraps it with wrapText into lines, and
 * drawLines places them by alignX, alignY, scale and fontScale. Each draw method reads only the
 * fields its own constructor fills: glyphs for drawTinted, and lines, lineCount and text for
 * drawLines.
 */
package app.nativead;

import app.core.ItemList;
import app.text.LocaleManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class TextBlock {
    public int alignX;
    public int alignY;
    public int lineCount;
    public int maxWidth;
    public final int paddingX;
    public final int paddingY;
    public final int lineSpacing;
    public String text;
    public float fontScale;
    public float lineHeight;
    public ItemList<String> lines;
    public TextLine[] glyphs;
    public int height;
    public SpriteFont font;
    public float scale;
    public Point2D position;
    public Color[] spanStyles;
    public String[] spanTexts;

    public TextBlock() {
        this.paddingX = 0;
        this.paddingY = 0;
        this.lineSpacing = 0;
    }

    public TextBlock(SpriteFont font, int maxWidth, String text, int paddingX, int paddingY, float lineHeight, int lineSpacing, String[] spanTexts, Color[] spanStyles) {
        text = LocaleManager.translate(text);
        this.font = font;
        this.maxWidth = maxWidth;
        this.lineHeight = lineHeight;
        this.spanTexts = spanTexts;
        this.spanStyles = spanStyles;
        // height is still 0 when passed to layoutLines; paddingX and paddingY go in as its alignX
        // and alignY, so they pick the alignment cases there.
        this.glyphs = TextLine.layoutLines(text, font, maxWidth, this.height, paddingX, paddingY, lineSpacing, lineHeight, spanTexts, spanStyles);
        // Rows times (font line height plus spacing), scaled by lineHeight; 3 rows with font line
        // height 20, spacing 5 and lineHeight 0.55 gives 41.
        this.height = (int) ((float) (this.glyphs.length * (font.getLineHeight() + lineSpacing)) * lineHeight);
        this.paddingX = paddingX;
        this.paddingY = paddingY;
        this.lineSpacing = lineSpacing;
    }

    public TextBlock(SpriteFont font, int maxWidth, String text, int paddingX, int paddingY, float lineHeight, int lineSpacing) {
        text = LocaleManager.translate(text);
        this.font = font;
        this.maxWidth = maxWidth;
        this.lineHeight = lineHeight;
        // spanTexts and spanStyles are still null here, so no line gets color ranges.
        this.glyphs = TextLine.layoutLines(text, font, maxWidth, this.height, paddingX, paddingY, lineSpacing, lineHeight, this.spanTexts, this.spanStyles);
        this.height = (int) ((float) (this.glyphs.length * (font.getLineHeight() + lineSpacing)) * lineHeight);
        this.paddingX = paddingX;
        this.paddingY = paddingY;
        this.lineSpacing = lineSpacing;
    }

    public TextBlock(SpriteFont font, int maxWidth, int height, String text, float scale) {
        this.text = LocaleManager.translate(text);
        this.font = font;
        this.maxWidth = maxWidth;
        this.height = height;
        this.scale = scale;
        this.fontScale = 1.0F;
        this.position = new Point2D();
        this.setAlignX(0);
        this.setAlignY(0);
        // Runs after text, font, maxWidth, height, scale and fontScale are set, since wrapText
        // reads all of them.
        this.wrapText();
        this.paddingX = 0;
        this.paddingY = 0;
        this.lineSpacing = 0;
    }

    /**
     * The lineHeight field acts as an extra scale factor; lines with color ranges are drawn
     * through drawTextColorRanges, which gets no tint values.
     */
    public void drawTinted(PolygonSpriteBatch batch, float x, float y, float scale, int red, int green, int blue, int alpha) {
        int count = this.glyphs.length;

        for (int i = 0; i < count; ++i) {
            if (this.glyphs[i].colorRanges == null) {
                this.font.drawTextScaled(this.glyphs[i].text, batch, x + (float) this.glyphs[i].offsetX, y + (float) this.glyphs[i].offsetY, red, green, blue, alpha, scale * this.lineHeight);
            } else {
                this.font.drawTextColorRanges(this.glyphs[i].text, batch, x + (float) this.glyphs[i].offsetX, y + (float) this.glyphs[i].offsetY, this.glyphs[i].colorRanges, scale * this.lineHeight, scale * this.lineHeight);
            }
        }

    }

    public void drawLines(PolygonSpriteBatch batch, float x, float y) {
        // Row step for alignY 0 to 2 is the font line height plus 3, times scale.
        float lineHeight = (this.font.lineHeight + 3) * this.scale;
        float var5 = (float) this.lines.size() * this.font.getLineHeight() * 1.5F * this.scale * this.fontScale;
        // alignY 3 first moves y up by half of lines.size() times 1.5 font lines, scaled.
        if (this.alignY == 3) {
            y -= var5 / 2.0F;
        }

        // Only the first lineCount lines are drawn, the count of rows that fit in height.
        for (int i = 0; i < this.lineCount; ++i) {
            String line = this.lines.get(i);
            float lineX;
            switch (this.alignX) {
                case 0:
                    lineX = x;
                    break;
                case 1:
                    // Centers the line in maxWidth; maxWidth 200 and a line measuring 80 at scale
                    // 1 starts at x + 60.
                    lineX = x + (float) (this.maxWidth / 2) - this.font.measure(line) * this.fontScale * this.scale * 0.5F;
                    break;
                case 2:
                    lineX = x + (float) this.maxWidth - this.font.measure(line) * this.fontScale * this.scale;
                    break;
                case 3:
                    // Centers the line on x itself instead of in maxWidth.
                    lineX = x - this.font.measure(line) * this.fontScale * this.scale * 0.5F;
                    break;
                default:
                    lineX = x;
                    break;
            }

            float lineY;
            switch (this.alignY) {
                case 0:
                    lineY = y + (float) i * lineHeight;
                    break;
                case 1:
                    // Centers lineCount rows on y + height / 2; with 2 rows, step 20 and height
                    // 100, rows start at y + 30 and y + 50.
                    float top = (float) i * lineHeight + y - (float) this.lineCount * lineHeight * 0.5F;
                    lineY = top + (float) (this.height / 2);
                    break;
                case 2:
                    // Row 0 sits one scaled font line short of y + height, and later rows step on
                    // by lineHeight from there.
                    lineY = (float) i * lineHeight + y + (float) this.height - this.font.getLineHeight() * this.fontScale * this.scale;
                    break;
                case 3:
                    // Rows step by the plain scaled font line height, without the extra 3.
                    lineY = y + (float) i * this.font.getLineHeight() * 1.0F * this.scale * this.fontScale;
                    break;
                default:
                    lineY = y;
            }

            this.font.drawTextScaled(line, batch, lineX, lineY, 255, 255, 255, 255, this.fontScale * this.scale);
        }

    }

    @Override
    public TextBlock clone() {
        // The lines list and the position object are the same references as in this block, not
        // copies; glyphs and paddings are not carried over.
        TextBlock clone = new TextBlock();
        clone.text = this.text;
        clone.font = this.font;
        clone.lines = this.lines;
        clone.fontScale = this.fontScale;
        clone.scale = this.scale;
        clone.maxWidth = this.maxWidth;
        clone.height = this.height;
        clone.lineCount = this.lineCount;
        clone.alignX = this.alignX;
        clone.alignY = this.alignY;
        clone.position = this.position;
        return clone;
    }

    public void setAlignX(int align) {
        this.alignX = align;
    }

    public void setAlignY(int align) {
        this.alignY = align;
    }

    public void wrapText() {
        // Splits on single spaces, then fills each line greedily while the scaled width stays
        // within maxWidth.
        String[] words = this.text.split(" ");
        this.lines = new ItemList<>();
        String current = "";

        for (String currentLine : words) {
            // current starts empty, so the first candidate measured is " word", leading space
            // included.
            if (this.font.measure(current + " " + currentLine) * this.scale <= (float) this.maxWidth) {
                current = current + " " + currentLine;
            } else {
                // Newlines inside the gathered text become separate lines only here; they are
                // still counted in the width measured above.
                for (String part : current.split("\n")) {
                    this.lines.add(part.trim());
                }
                current = currentLine;
            }
        }

        String[] remaining = current.split("\n");

        for (String part : remaining) {
            this.lines.add(part.trim());
        }

        // A first word too wide to fit flushes the empty starting line; it is dropped unless the
        // text itself starts with a newline.
        if (this.lines.get(0).equals("") && !this.text.startsWith("\n")) {
            this.lines.removeAt(0);
        }

        // Rows that fit in height. Example: height 100, font line height 17, fontScale and scale 1
        // gives 100 / 20 = 5.
        this.lineCount = (int) ((float) this.height / ((float) (this.font.lineHeight + 3) * this.fontScale * this.scale));
        // Caps the count at the number of wrapped lines.
        this.lineCount = this.lineCount > this.lines.size() ? this.lines.size() : this.lineCount;
    }
}
