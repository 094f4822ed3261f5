/*
 * Loads a bitmap font from a ".sprites" text index and a matching ".png" sheet, storing each glyph
 * as a ScreenState with a sub-sprite, a horizontal advance (offsetX) and a vertical offset
 * (offsetY). Drawing walks the string glyph by glyph with a cursor. Characters without a glyph
 * advance by spaceWidth, and tabs jump to multiples of tabWidth. measure, drawTextTransformed and
 * drawTextSpaced, with the wrappers built on it, translate the text through LocaleManager first;
 * the colour-range, rotated and centred draws do not. wrapText splits text on newlines, then
 * breaks each line at a delimiter using measure.
 */
package app.nativead;

import app.core.ItemList;
import app.core.KeyedStore;
import app.core.ResourceReader;
import app.core.Sprite;
import app.text.LocaleManager;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import java.io.IOException;

public class SpriteFont {
    /**
     * In unscaled pixels; tab stops are counted from the draw x, not from the previous glyph.
     */
    public final int tabWidth = 50;

    /**
     * Keyed by one-character strings; a character with no entry measures and draws as a blank
     * spaceWidth wide.
     */
    public KeyedStore<String, ScreenState> glyphs = new KeyedStore<>();
    /**
     * Taken from the "B" glyph, or from "3" when reading "B" fails, together with lineHeight and
     * baseOffset.
     */
    public int spaceWidth;
    public float baseOffset;
    public Sprite sheet;
    public int lineHeight;

    /**
     * With delimiter ' ', "ab cd ef" where "ab cd" fits but more does not: the break grows to
     * index 5, the next candidate is too wide, so "ab cd " (trailing delimiter included) is
     * emitted and "ef" follows.
     */
    public static String[] wrapText(String text, int maxWidth, SpriteFont font, char delimiter, float scale) {
        if (text == null) return null;
        ItemList lines = new ItemList();
        String[] segments = text.split("\n");
        for (int i = 0; i < segments.length; i++) {
            String line = segments[i];
            boolean cont = true;
            int start = 0;
            int end = -1;
            while (cont) {
                int next;
                while (true) {
                    // Reaching the last character ends this line's loop once its remainder is
                    // emitted.
                    if (end == line.length() - 1) {
                        cont = false;
                        next = end;
                        break;
                    }
                    next = line.indexOf(delimiter, end + 1);
                    // With no delimiter left, the candidate break is the end of the line.
                    if (next == -1) next = line.length() - 1;
                    int w = (int) (font.measure(line.substring(start, next)) * scale);
                    if (w > maxWidth) break;
                    end = next;
                }
                // end moves one past the break, so the delimiter stays on the emitted line.
                end++;
                lines.add(line.substring(start, end));
                start = end;
                end = next;
            }
        }
        return (String[]) lines.toArray();
    }

    public SpriteFont(String path) throws IOException {
        String xml = ResourceReader.readText(path + ".sprites");

        // The first pass only counts tags so that the second pass knows how many entries to parse.
        int pos = 0;
        int count = 0;
        while (true) {
            pos = xml.indexOf("<spr", pos + 1);
            if (pos == -1) break;
            count++;
        }

        this.sheet = new Sprite(path + ".png");

        int search = 0;
        for (int i = 0; i < count; i++) {
            // The name runs from just after `name="` to the last quote before the next "x=".
            int start = xml.indexOf("<spr name=\"", search) + 11;
            int end = start;
            end = xml.indexOf("x=", end);
            end = xml.lastIndexOf('"', end);
            search = end;
            String name = xml.substring(start, end);
            // An empty name is stored as the double-quote glyph; a whitespace-only name is
            // skipped, so a space always falls back to spaceWidth.
            if (name.equals("")) {
                name = "\"";
            } else if (name.trim().equals("")) {
                continue;
            }

            // Attributes are searched in a fixed order (x, y, w, h, fx, fy), each after the
            // previous value; a non-integer value throws NumberFormatException out of the
            // constructor.
            int valStart = xml.indexOf("x=\"", start) + 3;
            int valEnd = xml.indexOf("\"", valStart);
            int x = Integer.parseInt(xml.substring(valStart, valEnd));

            valStart = xml.indexOf("y=\"", valEnd) + 3;
            valEnd = xml.indexOf("\"", valStart);
            int y = Integer.parseInt(xml.substring(valStart, valEnd));

            valStart = xml.indexOf("w=\"", valEnd) + 3;
            valEnd = xml.indexOf("\"", valStart);
            int w = Integer.parseInt(xml.substring(valStart, valEnd));

            valStart = xml.indexOf("h=\"", valEnd) + 3;
            valEnd = xml.indexOf("\"", valStart);
            int h = Integer.parseInt(xml.substring(valStart, valEnd));

            valStart = xml.indexOf("fx=\"", valEnd) + 4;
            valEnd = xml.indexOf("\"", valStart);
            int fx = Integer.parseInt(xml.substring(valStart, valEnd));

            valStart = xml.indexOf("fy=\"", valEnd) + 4;
            valEnd = xml.indexOf("\"", valStart);
            int fy = Integer.parseInt(xml.substring(valStart, valEnd));

            // Entries with zero width or height are not stored, so they measure and draw as
            // spaceWidth.
            if (w != 0 && h != 0) {
                ScreenState glyph = new ScreenState();
                glyph.background = Sprite.subSprite(sheet, x, y, w, h);
                // Appends the glyph name to the sub-sprite's path, labelling it after the sheet.
                glyph.background.path += " > " + name;
                glyph.offsetX = fx;
                glyph.offsetY = fy;
                glyphs.put(name, glyph);
            }

            search = valEnd;
        }

        try {
            // If "3" also fails, the exception leaves the constructor.
            spaceWidth = glyphs.get("B").background.getWidth();
            lineHeight = glyphs.get("B").background.getHeight();
            baseOffset = glyphs.get("B").offsetY;
        } catch (Exception e) {
            spaceWidth = glyphs.get("3").background.getWidth();
            lineHeight = glyphs.get("3").background.getHeight();
            baseOffset = glyphs.get("3").offsetY;
        }
    }

    /**
     * Sums each glyph's offsetX, using spaceWidth when no glyph exists: with "A" = 10, "B" = 12
     * and spaceWidth 14, "AB" gives 22 and "A?" gives 24.
     */
    public int measure(String text) {
        String translated = LocaleManager.translate(text);
        int width = 0;
        for (int i = 0; i < translated.length(); i++) {
            ScreenState glyph = glyphs.get(String.valueOf(translated.charAt(i)));
            if (glyph == null) {
                width += spaceWidth;
            } else {
                width = (int) (width + glyph.offsetX);
            }
        }
        return width;
    }

    public ScreenState[] glyphsOf(String text) {
        ScreenState[] arr = new ScreenState[text.length()];
        for (int i = 0; i < text.length(); i++) {
            arr[i] = glyphs.get(String.valueOf(text.charAt(i)));
            // A tab becomes the shared ScreenState.instance, which the draw methods recognise by
            // reference.
            if (text.charAt(i) == '\t') arr[i] = ScreenState.instance;
        }
        return arr;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public void drawText(String text, PolygonSpriteBatch g, float x, float y) {
        drawTextColored(text, g, (int) x, (int) y, 255, 255, 255, 255);
    }

    public void drawTextTransformed(String text, PolygonSpriteBatch g, float x, float y, int r, int gCol, int b, int a,
                                     float scaleX, float scaleY, float cx, float cy, float rotation) {
        text = LocaleManager.translate(text);
        // The offset is rotated by the negated angle and the sprite is drawn with it negated
        // again; where cos is 0 and sin is −1, a glyph 10 right of the pivot (offX 10, offY 0)
        // lands at px 0, py −10.
        rotation = -rotation;
        cx += x;
        cy += y;
        ScreenState[] glyphArr = glyphsOf(text);
        float cursorX = 0.0f;
        int tabCount = 0;
        for (int i = 0; i < glyphArr.length; i++) {
            if (glyphArr[i] == null) {
                cursorX += spaceWidth * scaleX;
            } else if (glyphArr[i] == ScreenState.instance) {
                tabCount++;
                // A tab moves cursorX to a fixed column measured from x, and tabWidth is not
                // scaled.
                cursorX = tabCount * tabWidth;
            } else {
                float offX = x + cursorX - cx;
                float offY = y + glyphArr[i].offsetY * scaleY - baseOffset * scaleY - cy;
                float px = MathUtil.cosDegrees(rotation) * offX - MathUtil.sinDegrees(rotation) * offY;
                float py = offX * MathUtil.sinDegrees(rotation) + offY * MathUtil.cosDegrees(rotation);
                Sprite.drawSpriteFull(g, glyphArr[i].background, px + cx, py + cy, -1, -1, -1, -1,
                        r, gCol, b, a, 0.0f, 0.0f, -rotation, scaleX, scaleY);
                cursorX += glyphArr[i].offsetX * scaleX;
            }
        }
    }

    public void drawTextColored(String text, PolygonSpriteBatch g, float x, float y, int r, int gCol, int b, int a) {
        drawTextSpaced(text, g, x, y, r, gCol, b, a, 1.0f, 1.0f);
    }

    public void drawTextScaled(String text, PolygonSpriteBatch g, float x, float y, int r, int gCol, int b, int a, float scale) {
        drawTextSpaced(text, g, x, y, r, gCol, b, a, scale, scale);
    }

    public void drawTextDefault(PolygonSpriteBatch g, String text, float x, float y, float scale) {
        drawTextScaled(text, g, x, y, 255, 255, 255, 255, scale);
    }

    /**
     * Glyphs sit at y + (offsetY − baseOffset) × scaleY: with baseOffset 4, offsetY 7 and scale 2,
     * that is y + 6; in "a\tb", b starts 50 from x whatever "a" measured.
     */
    public void drawTextSpaced(String text, PolygonSpriteBatch g, float x, float y, int r, int gCol, int b, int a,
                                float scaleX, float scaleY) {
        text = LocaleManager.translate(text);
        ScreenState[] glyphArr = glyphsOf(text);
        float cursorX = 0.0f;
        int tabCount = 0;
        for (int i = 0; i < glyphArr.length; i++) {
            if (glyphArr[i] == null) {
                cursorX += spaceWidth * scaleX;
            } else if (glyphArr[i] == ScreenState.instance) {
                tabCount++;
                cursorX = tabCount * tabWidth;
            } else {
                Sprite.drawSpriteFull(g, glyphArr[i].background, x + cursorX,
                        y + glyphArr[i].offsetY * scaleY - baseOffset * scaleY,
                        -1, -1, -1, -1, r, gCol, b, a, 0.0f, 0.0f, 0.0f, scaleX, scaleY);
                cursorX += glyphArr[i].offsetX * scaleX;
            }
        }
    }

    // ranges holds groups of six values: first index, last index, r, g, b, a
    public void drawTextColorRanges(String text, PolygonSpriteBatch g, float x, float y,
                                     int[] ranges, float scaleX, float scaleY) {
        ScreenState[] glyphArr = glyphsOf(text);
        float cursorX = 0.0f;
        int r = 255, gCol = 255, b = 255, a = 255;
        int rangeIdx = 0;
        int tabCount = 0;
        // For ranges {0,2,255,0,0,255, 5,6,0,255,0,255}, indices 0–2 draw red, then the pointer
        // moves to the second group; 3–4 draw white and 5–6 green.
        for (int i = 0; i < glyphArr.length; i++) {
            if (glyphArr[i] == null) {
                cursorX += spaceWidth * scaleX;
                // The group pointer advances only when i equals a group's last index exactly and
                // another group follows, so groups must be ascending and must not overlap.
                if (i == ranges[rangeIdx + 1] && ranges.length > rangeIdx + 6) {
                    rangeIdx += 6;
                }
            } else {
                if (i >= ranges[rangeIdx] && i <= ranges[rangeIdx + 1]) {
                    r = ranges[rangeIdx + 2];
                    gCol = ranges[rangeIdx + 3];
                    b = ranges[rangeIdx + 4];
                    a = ranges[rangeIdx + 5];
                    if (i == ranges[rangeIdx + 1] && ranges.length > rangeIdx + 6) {
                        rangeIdx += 6;
                    }
                } else {
                    // Characters outside the current group are drawn opaque white.
                    r = gCol = b = a = 255;
                }
                if (glyphArr[i] == ScreenState.instance) {
                    tabCount++;
                    cursorX = tabCount * tabWidth;
                } else {
                    Sprite.drawSpriteFull(g, glyphArr[i].background, (int) (x + cursorX),
                            (int) (y + glyphArr[i].offsetY * scaleY - baseOffset * scaleY),
                            -1, -1, -1, -1, r, gCol, b, a, 0.0f, 0.0f, 0.0f, scaleX, scaleY);
                    cursorX += glyphArr[i].offsetX * scaleX;
                }
            }
        }
    }

    /**
     * Unlike drawTextTransformed, this skips translation, returns on null text, rounds positions
     * to int and turns each glyph about its own centre.
     */
    public void drawTextRotated(String text, PolygonSpriteBatch g, float x, float y, int r, int gCol, int b, int a,
                                float scale, float cx, float cy, float rotation) {
        if (text == null) return;
        rotation = -rotation;
        cx += x;
        cy += y;
        ScreenState[] glyphArr = glyphsOf(text);
        float cursorX = 0.0f;
        int tabCount = 0;
        for (int i = 0; i < glyphArr.length; i++) {
            if (glyphArr[i] == null) {
                cursorX += spaceWidth * scale;
            } else if (glyphArr[i] == ScreenState.instance) {
                tabCount++;
                cursorX = tabCount * tabWidth;
            } else {
                float offX = x + cursorX - cx;
                float offY = y + glyphArr[i].offsetY * scale - baseOffset * scale - cy;
                float px = MathUtil.cosDegrees(rotation) * offX - MathUtil.sinDegrees(rotation) * offY;
                float py = offX * MathUtil.sinDegrees(rotation) + offY * MathUtil.cosDegrees(rotation);
                Sprite.drawSpriteFull(g, glyphArr[i].background, (int) (px + cx), (int) (py + cy),
                        -1, -1, -1, -1, r, gCol, b, a,
                        glyphArr[i].background.getWidth() / 2, glyphArr[i].background.getHeight() / 2,
                        -rotation, scale, scale);
                cursorX += glyphArr[i].offsetX * scale;
            }
        }
    }

    /**
     * With text width 100 and spaceWidth 10, the box is 120 wide at x − 10; with lineHeight 20 it
     * is 40 tall at y − 10, giving a 10 px margin around the text.
     */
    public void drawTextCentered(String text, PolygonSpriteBatch g, float x, float y, byte r, byte gCol, byte b, byte a) {
        float textW = measure(text + "  ");
        int xOff = measure(text);
        int h = getLineHeight() * 2;
        Sprite.drawSpriteDefault(g, x + xOff / 2 - textW / 2.0f, y + getLineHeight() / 2 - h / 2.0f,
                (int) textW, (int) h, r, gCol, b, a);
        ScreenState[] glyphArr = glyphsOf(text);
        int cursorX = 0;
        // Glyphs here are unscaled and get no tab stops, unlike the other draw methods.
        for (int i = 0; i < glyphArr.length; i++) {
            if (glyphArr[i] == null) {
                cursorX += spaceWidth;
            } else {
                Sprite.drawSprite(g, glyphArr[i].background, x + cursorX, y + glyphArr[i].offsetY - baseOffset);
                cursorX = (int) (cursorX + glyphArr[i].offsetX);
            }
        }
    }
}
