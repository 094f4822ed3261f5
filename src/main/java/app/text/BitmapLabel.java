package app.text;

import app.game.GameMain;
import app.nativead.Point2D;
import app.nativead.SpriteFont;
import c.c.a.e.a.c_2;
import c.c.a.i.n;
import c.e.a.e_2;
import c.e.a.k;
import c.e.a.v;

import java.io.IOException;

public class BitmapLabel {
    public String fontPath;
    public SpriteFont font;
    public float scale = 1;
    public boolean onlyNonEnglish = false;
    public String key;
    public float pivotX = 0.5f;
    public float pivotY = 0.5f;
    public float rotation;
    public boolean isGreenButton;
    public float rotationPivotX = 0, rotationPivotY = 0;

    public float offsetX;
    public float offsetY;
    public c.c.a.e.b_2 tint;
    public String bitmapPath;
    public float bitmapScale = 1.0f;
    public boolean hidden;
    public boolean useAttachmentPos = false;
    public boolean includeBoneRotation = false;
    public float limitScale = 100000000;

    public BitmapLabel(n data) {
        if (data.g("string")) {
            key = data.f("string");
        }
        if (data.g("limitScaleTo")) {
            limitScale = data.d("limitScaleTo");
        }

        if (data.g("includeBoneRotation")) {
            includeBoneRotation = data.b("includeBoneRotation");
        }
        if (data.g("useAttachmentPos")) {
            useAttachmentPos = data.b("useAttachmentPos");
        }
        if (data.g("gameFontPath")) {
            fontPath = data.f("gameFontPath");
        }
        if (data.g("scale")) {
            scale = Float.parseFloat(data.f("scale"));
        }
        // A language-specific scale such as "scale_french" replaces the general scale, so it must
        // be read after it.
        if (data.g("scale_" + LocaleManager.currentLanguage().name())) {
            scale = Float.parseFloat(data.f("scale_" + LocaleManager.currentLanguage().name()));
        }

        // The key only needs to be present; its value is ignored.
        if (data.g("ConsiderOnlyForNonEnglish")) {
            onlyNonEnglish = true;
        }

        if (data.g("pivotX")) {
            pivotX = data.d("pivotX");
        }
        if (data.g("rotation")) {
            rotation = data.d("rotation");
        }

        // The font pivot sets only X and the bitmap pivot sets only Y.
        if (data.g("rotationPivotForFont")) {
            rotationPivotX = data.d("rotationPivotForFont");
        }

        if (data.g("rotationPivotForBitmap")) {
            rotationPivotY = data.d("rotationPivotForBitmap");
        }

        if (data.g("bitmap")) {
            bitmapPath = data.f("bitmap");
            if(bitmapPath.contains("Images/greenBaseButtons.png")) {
                isGreenButton = true;
            }
        }

        offsetX = data.g("offsetX") ? data.d("offsetX") : 0;
        offsetY = data.g("offsetY") ? data.d("offsetY") : 0;

        // Tint is "r,g,b,a" in 0 to 255. For example "255,128,0,255" gives roughly 1, 0.5, 0, 1. A
        // color with more than four parts throws an index error.
        String[] color_str = data.g("tint") ? data.f("tint").split(",") : null;
        if (color_str != null){
            float[] colorArr = new float[4];
            for (int i = 0; i < color_str.length; i++) {
                colorArr[i] = Integer.parseInt(color_str[i]);
                tint = new c.c.a.e.b_2(colorArr[0]/255f, colorArr[1]/255f, colorArr[2]/255f, colorArr[3]/255f);
            }
        }

        if (data.g("scaleBitmap")) {
            bitmapScale = data.d("scaleBitmap");
        }
        if (data.g("hideAttachment")) {
            hidden = true;
        }

        // When musicEnabled is on, which setLanguage ties to English, labels meant only for other
        // languages are never hidden by the attachment flag.
        if(onlyNonEnglish && GameMain.musicEnabled)
            hidden = false;
    }

    public void loadFont() {
        try {
            if(fontPath != null) {
                // Fonts are shared by path in LabelRegistry, so each file is loaded once for all
                // labels.
                this.font = LabelRegistry.fonts.get(fontPath);
                if (this.font == null) {
                    this.font = new SpriteFont(fontPath);
                    LabelRegistry.fonts.put(fontPath, font);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void draw(c_2 graphics, k transform, e_2 bone, c.e.a.a.b_2 anchor, Point2D position, v pose) {
        if(onlyNonEnglish && GameMain.musicEnabled)
            return;

        // Without its own tint, the label takes its color from the pose.
        c.c.a.e.b_2 resolvedTint = tint != null ? tint : pose.d();

        if(font == null)
            return;

        // The bone's scale is added as a change from 1. Bone scale 1.2 with label scale 0.8 gives
        // 1.0.
        float localScaleX = scale + (bone.k() - 1);
        float localScaleY = scale + (bone.l() - 1);
        // If either axis goes over the limit, both axes are clamped, so the text keeps its
        // proportions.
        if(localScaleX > limitScale || localScaleY > limitScale) {
            localScaleX = limitScale;
            localScaleY = limitScale;
        }

        float finalX = transform.h() + bone.m() - position.x;
        float finalY = transform.i() + bone.n() - position.y;

        if(useAttachmentPos) {
            finalX += anchor.b();
            // The anchor's Y is subtracted, not added, because it runs in the opposite direction
            // to the final Y.
            finalY -= anchor.c();
        }

        float finalRotation = includeBoneRotation ? rotation + pose.c().j() : rotation;

        // X is moved left by pivotX of the scaled text width, and Y is centered on the line
        // height. The rotation origin uses the same pivots.
        font.drawTextTransformed(key, graphics, finalX - (font.measure(key) * localScaleX) * pivotX + offsetX, finalY - (font.getLineHeight() * localScaleY / 2) + offsetY,
                (int) (resolvedTint.I * 255), (int) (resolvedTint.J * 255), (int) (resolvedTint.K * 255), (int) (resolvedTint.L * 255), localScaleX, localScaleY,
                font.measure(key) * localScaleX * pivotX, font.getLineHeight() * pivotY * localScaleY, finalRotation);
    }
}
