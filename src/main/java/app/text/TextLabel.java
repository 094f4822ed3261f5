package app.text;

import app.core.Sprite;
import app.nativead.SpriteFont;
import c.c.a.e.a.c_2;
import c.c.a.i.n;

import java.io.IOException;

public class TextLabel {

    public String text;
    public float scale;
    public String fontPath;
    public SpriteFont font;
    public float extraScale = 0;
    public float offsetX = 0.5f;
    public float offsetY = 0.5f;
    public float restrictScale = -999;
    public float pivotX = 0.5f;
    public float pivotY = 0.5f;
    public boolean ignoreScaleBelowOne;
    public boolean scaleDownWithBitmap = false;
    public boolean hideForNonEnglish = false;

    /**
     * A label needs a "string" entry; the other settings keep their defaults when absent.
     */
    public TextLabel( n data) {
        this.text = data.f("string");

        if (data.g("offsetX")) {
            offsetX = data.d("offsetX");
        }
        if (data.g("offsetY")) {
            offsetY = data.d("offsetY");
        }
        if (data.g("gameFontPath")) {
            this.fontPath = data.f("gameFontPath");
        }
        if (data.g("scale")) {
            this.scale = data.d("scale");
        }
        // A language-specific scale replaces the general scale, so it must be read after it.
        if (data.g("scale_" + LocaleManager.currentLanguage().name())) {
            this.scale = data.d("scale_" + LocaleManager.currentLanguage().name());
        }

        if (data.g("restrictScaleTo")) {
            this.restrictScale = data.d("restrictScaleTo");
        }

        if (data.g("pivotX")) {
            this.pivotX = data.d("pivotX");
        }
        if (data.g("pivotY")) {
            this.pivotY = data.d("pivotY");
        }
        if (data.g("ignoreScaleBelowOne")) {
            this.ignoreScaleBelowOne = true;
        }
        if (data.g("scaleDownAccordingToBitmap")) {
            this.scaleDownWithBitmap = true;
        }

        if (data.g("hideForNonEnglish")) {
            this.hideForNonEnglish = true;
        }

        if (data.g("extraScaleForBitmap_" + LocaleManager.currentLanguage().name())) {
            this.extraScale = data.d("extraScaleForBitmap_" + LocaleManager.currentLanguage().name());
        }
    }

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

    public void draw(c_2 graphics, Sprite bitmap, float x, float y, float scaleX, float scaleY) {

        float localScale = this.scale + (scaleX - 1);
        // When ignoreScaleBelowOne is set, shrinking the bitmap does not shrink the text, but
        // enlarging it still does.
        if(ignoreScaleBelowOne && scaleX <= 1) {
            localScale = this.scale;
        }

        // -999 means there is no cap on the scale.
        if(restrictScale != -999 && localScale > restrictScale)  {
            localScale = restrictScale;
        }

        // The scale shrinks in steps of 0.01 until the text, plus four spaces of margin, fits the
        // scaled bitmap width.
        if(scaleDownWithBitmap) {
            float textScale = 0.01f;
            while (font.measure(text + "    ") * localScale > bitmap.getWidth()  * scaleX) {
                localScale -= textScale;
            }
        }

        // Offsets are fractions of the scaled bitmap size. The part subtracted in each line
        // recenters the bitmap as it grows around its middle.
        float finalX = x
                - ((bitmap.getWidth() * (scaleX - 1)) / 2)  + (offsetX * bitmap.getWidth() * scaleX) - ((font.measure(text) * localScale) * pivotX);
        float finalY = y
                - ((bitmap.getHeight() * (scaleY - 1)) / 2) +  + (offsetY * bitmap.getHeight() * scaleY) - ((font.getLineHeight() * localScale) * pivotY);

        font.drawTextSpaced(text, graphics, finalX, finalY, 255, 255, 255, 255, localScale, localScale);

    }
}
