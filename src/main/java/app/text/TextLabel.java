/*
 * Describes text drawn over a bitmap, built from JSON with a required string key and optional
 * layout keys. loadFont shares fonts through LabelRegistry.fonts. draw scales the text with the
 * bitmap and may cap it or shrink it to fit. It then places the text by offsets given as fractions
 * of the scaled bitmap size and pivots given as fractions of the text size.
 */
package app.text;

import app.core.Sprite;
import app.nativead.SpriteFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.JsonValue;

import java.io.IOException;

public class TextLabel {

    public String text;
    public float scale;
    public String fontPath;
    public SpriteFont font;
    public float extraScale = 0;
    public float offsetX = 0.5f;
    public float offsetY = 0.5f;
    /**
     * -999 means no cap.
     */
    public float restrictScale = -999;
    public float pivotX = 0.5f;
    public float pivotY = 0.5f;
    public boolean ignoreScaleBelowOne;
    public boolean scaleDownWithBitmap = false;
    public boolean hideForNonEnglish = false;

    public TextLabel( JsonValue data) {
        // The string key is required; getString throws if it is missing.
        this.text = data.getString("string");

        if (data.has("offsetX")) {
            offsetX = data.getFloat("offsetX");
        }
        if (data.has("offsetY")) {
            offsetY = data.getFloat("offsetY");
        }
        if (data.has("gameFontPath")) {
            this.fontPath = data.getString("gameFontPath");
        }
        if (data.has("scale")) {
            this.scale = data.getFloat("scale");
        }
        if (data.has("scale_" + LocaleManager.currentLanguage().name())) {
            this.scale = data.getFloat("scale_" + LocaleManager.currentLanguage().name());
        }

        if (data.has("restrictScaleTo")) {
            this.restrictScale = data.getFloat("restrictScaleTo");
        }

        if (data.has("pivotX")) {
            this.pivotX = data.getFloat("pivotX");
        }
        if (data.has("pivotY")) {
            this.pivotY = data.getFloat("pivotY");
        }
        if (data.has("ignoreScaleBelowOne")) {
            this.ignoreScaleBelowOne = true;
        }
        if (data.has("scaleDownAccordingToBitmap")) {
            this.scaleDownWithBitmap = true;
        }

        if (data.has("hideForNonEnglish")) {
            this.hideForNonEnglish = true;
        }

        if (data.has("extraScaleForBitmap_" + LocaleManager.currentLanguage().name())) {
            this.extraScale = data.getFloat("extraScaleForBitmap_" + LocaleManager.currentLanguage().name());
        }
    }

    /**
     * On a cache miss the font is built and stored, so every label with the same path shares it.
     */
    public void loadFont() {
        try {
            this.font = LabelRegistry.fonts.get(fontPath);
            if(this.font == null) {
                this.font = new SpriteFont(this.fontPath);
                LabelRegistry.fonts.put(fontPath, this.font);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void draw(PolygonSpriteBatch graphics, Sprite bitmap, float x, float y, float scaleX, float scaleY) {

        // The bitmap scale adds as an offset: scale 0.6 with scaleX 1.4 gives 1.0. With
        // ignoreScaleBelowOne, any scaleX of 1 or less keeps 0.6.
        float localScale = this.scale + (scaleX - 1);
        if(ignoreScaleBelowOne && scaleX <= 1) {
            localScale = this.scale;
        }

        if(restrictScale != -999 && localScale > restrictScale)  {
            localScale = restrictScale;
        }

        // Steps down by 0.01 until the text plus four spaces fits the scaled bitmap width. For
        // example, a width of 100 at scaleX 1 and padded text measuring 120 at scale 1.0 stop near
        // 0.83.
        if(scaleDownWithBitmap) {
            float textScale = 0.01f;
            while (font.measure(text + "    ") * localScale > bitmap.getWidth()  * scaleX) {
                localScale -= textScale;
            }
        }

        // For a width of 100 and scaleX 1.2, 10 is subtracted first; then offsetX of the scaled
        // width is added and pivotX of the scaled text width is taken away.
        float finalX = x
                - ((bitmap.getWidth() * (scaleX - 1)) / 2)  + (offsetX * bitmap.getWidth() * scaleX) - ((font.measure(text) * localScale) * pivotX);
        float finalY = y
                - ((bitmap.getHeight() * (scaleY - 1)) / 2) +  + (offsetY * bitmap.getHeight() * scaleY) - ((font.getLineHeight() * localScale) * pivotY);

        // Always drawn in opaque white.
        font.drawTextSpaced(text, graphics, finalX, finalY, 255, 255, 255, 255, localScale, localScale);

    }
}
