/*
 * Lays out wrapped text for TextBlock's first two constructors. Each line from SpriteFont.wrapText
 * becomes one TextLine with offsets from the block's draw point, picked by alignX and alignY. A
 * line may also get one colored span, for the first place a given span text appears in it.
 */
package app.nativead;

import com.badlogic.gdx.graphics.Color;

public class TextLine {
    public String text;
    public int offsetX;
    public int offsetY;
    public int[] colorRanges;

    public static TextLine[] layoutLines(String text, SpriteFont font, int maxWidth, int height, int alignX, int alignY, int lineSpacing, float scale, String[] spanTexts, Color[] spanStyles) {
        String[] wrapped = SpriteFont.wrapText(text, maxWidth, font, ' ', scale);
        TextLine[] lines = new TextLine[wrapped.length];

        for (int i = 0; i < wrapped.length; ++i) {
            lines[i] = new TextLine();
            lines[i].text = wrapped[i];
            // spanStyles needs an entry at each index of spanTexts, and when several span texts
            // match, the later one overwrites colorRanges.
            if (spanTexts != null) {
                for (int j = 0; j < spanTexts.length; ++j) {
                    if (lines[i].text.contains(spanTexts[j])) {
                        // Slots are start and end index, then red, green, blue and alpha as 0–255;
                        // in "Get 50 coins" the span "50" gives start 4 and end 6.
                        int[] colorRanges = new int[6];
                        colorRanges[0] = lines[i].text.indexOf(spanTexts[j]);
                        colorRanges[1] = colorRanges[0] + spanTexts[j].length();
                        colorRanges[2] = (int) (spanStyles[j].r * 255.0F);
                        colorRanges[3] = (int) (spanStyles[j].g * 255.0F);
                        colorRanges[4] = (int) (spanStyles[j].b * 255.0F);
                        colorRanges[5] = (int) (spanStyles[j].a * 255.0F);
                        lines[i].colorRanges = colorRanges;
                    }
                }
            }

            // Horizontal offset; other alignment values leave it at 0.
            switch (alignX) {
                case 0:
                    // The line's right edge ends maxWidth / 2 right of the draw point; maxWidth
                    // 200 and width 80 gives 20.
                    lines[i].offsetX = maxWidth / 2 - (int) (font.measure(lines[i].text) * scale);
                    break;
                case 1:
                    // Centers the line on the draw point; a width of 80 gives -40.
                    lines[i].offsetX = (int) (-font.measure(lines[i].text) / 2 * scale);
                    break;
                case 2:
                    // The left edge sits half of maxWidth left of the draw point.
                    lines[i].offsetX = -maxWidth / 2;
                    break;
            }

            // Vertical offset; other alignment values leave it at 0.
            switch (alignY) {
                case 0:
                    // Row 0 starts at -height / 2, and each row steps by the scaled font line
                    // height plus lineSpacing; TextBlock passes height 0, so row 0 starts at 0.
                    lines[i].offsetY = -height / 2 + ((int) (font.getLineHeight() * scale) + lineSpacing) * i;
                    break;
                case 1:
                    // Centers the block on the draw point; 3 rows with a step of 25 sit at -37,
                    // -12 and 13.
                    lines[i].offsetY = -wrapped.length * ((int) (font.getLineHeight() * scale) + lineSpacing) / 2 + ((int) (font.getLineHeight() * scale) + lineSpacing) * i;
                    break;
                case 2:
                    // The last row ends at height / 2.
                    lines[i].offsetY = height / 2 - (wrapped.length - i) * ((int) (font.getLineHeight() * scale) + lineSpacing);
                    break;
            }
        }

        return lines;
    }
}
