/*
 * Describes one text label drawn over a skeleton bone, built from a JSON block of optional keys; a
 * default is kept when its key is absent. loadFont takes the font from the cache shared through
 * LabelRegistry.fonts, and creates and caches it on first use. draw combines the bone's world
 * position and scale with the label's offsets, pivots and rotation. Labels flagged onlyNonEnglish
 * are skipped while GameMain.musicEnabled is true, and LocaleManager.setLanguage sets that flag
 * for English only.
 */
package app.text;

import app.game.GameMain;
import app.nativead.Point2D;
import app.nativead.SpriteFont;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.JsonValue;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;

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
    public Color tint;
    public String bitmapPath;
    public float bitmapScale = 1.0f;
    public boolean hidden;
    public boolean useAttachmentPos = false;
    public boolean includeBoneRotation = false;
    /**
     * Cap applied to both axes in draw; the large default leaves the scale uncapped in practice.
     */
    public float limitScale = 100000000;

    public BitmapLabel(JsonValue data) {
        if (data.has("string")) {
            key = data.getString("string");
        }
        if (data.has("limitScaleTo")) {
            limitScale = data.getFloat("limitScaleTo");
        }

        if (data.has("includeBoneRotation")) {
            includeBoneRotation = data.getBoolean("includeBoneRotation");
        }
        if (data.has("useAttachmentPos")) {
            useAttachmentPos = data.getBoolean("useAttachmentPos");
        }
        if (data.has("gameFontPath")) {
            fontPath = data.getString("gameFontPath");
        }
        if (data.has("scale")) {
            scale = Float.parseFloat(data.getString("scale"));
        }
        // A per-language key such as scale_french overrides the plain scale. It is read only at
        // construction, so a later language change doesn't update it.
        if (data.has("scale_" + LocaleManager.currentLanguage().name())) {
            scale = Float.parseFloat(data.getString("scale_" + LocaleManager.currentLanguage().name()));
        }

        // Only the presence of the key matters; its value is ignored.
        if (data.has("ConsiderOnlyForNonEnglish")) {
            onlyNonEnglish = true;
        }

        if (data.has("pivotX")) {
            pivotX = data.getFloat("pivotX");
        }
        if (data.has("rotation")) {
            rotation = data.getFloat("rotation");
        }

        if (data.has("rotationPivotForFont")) {
            rotationPivotX = data.getFloat("rotationPivotForFont");
        }

        if (data.has("rotationPivotForBitmap")) {
            rotationPivotY = data.getFloat("rotationPivotForBitmap");
        }

        if (data.has("bitmap")) {
            bitmapPath = data.getString("bitmap");
            if(bitmapPath.contains("Images/greenBaseButtons.png")) {
                isGreenButton = true;
            }
        }

        offsetX = data.has("offsetX") ? data.getFloat("offsetX") : 0;
        offsetY = data.has("offsetY") ? data.getFloat("offsetY") : 0;

        // tint is a comma-separated list of 0–255 integers: "255,0,0,255" gives Color(1, 0, 0, 1).
        // Fewer than four parts leave the missing channels, alpha included, at 0, and more than
        // four throw ArrayIndexOutOfBoundsException.
        String[] color_str = data.has("tint") ? data.getString("tint").split(",") : null;
        if (color_str != null){
            float[] colorArr = new float[4];
            for (int i = 0; i < color_str.length; i++) {
                colorArr[i] = Integer.parseInt(color_str[i]);
                tint = new Color(colorArr[0]/255f, colorArr[1]/255f, colorArr[2]/255f, colorArr[3]/255f);
            }
        }

        if (data.has("scaleBitmap")) {
            bitmapScale = data.getFloat("scaleBitmap");
        }
        // Presence alone hides the label; the value is not read.
        if (data.has("hideAttachment")) {
            hidden = true;
        }

        if(onlyNonEnglish && GameMain.musicEnabled)
            hidden = false;
    }

    /**
     * A label without fontPath keeps a null font, and draw then returns early. A failed load is
     * printed and also leaves font null.
     */
    public void loadFont() {
        try {
            if(fontPath != null) {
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


    public void draw(PolygonSpriteBatch graphics, Skeleton transform, Bone bone, Attachment anchor, Point2D position, Slot pose) {
        if(onlyNonEnglish && GameMain.musicEnabled)
            return;

        // An explicit tint wins over the slot's colour. pose is used here before the font check,
        // so it must be non-null even when nothing is drawn.
        Color resolvedTint = tint != null ? tint : pose.getColor();

        if(font == null)
            return;

        // The bone's world scale is added as an offset from 1, not multiplied: a scale of 0.8 on a
        // bone scaled 1.5 gives 1.3.
        float localScaleX = scale + (bone.getWorldScaleX() - 1);
        float localScaleY = scale + (bone.getWorldScaleY() - 1);
        // If either axis passes the cap, both axes are set to it, so the aspect ratio is not kept:
        // 1.3 and 0.9 with a cap of 1.2 both become 1.2.
        if(localScaleX > limitScale || localScaleY > limitScale) {
            localScaleX = limitScale;
            localScaleY = limitScale;
        }

        // Skeleton position plus bone world position, made relative to the given point.
        float finalX = transform.getX() + bone.getWorldX() - position.x;
        float finalY = transform.getY() + bone.getWorldY() - position.y;

        // The attachment's y is subtracted, not added. anchor must be a RegionAttachment here, or
        // the cast throws.
        if(useAttachmentPos) {
            finalX += ((RegionAttachment) anchor).getX();
            finalY -= ((RegionAttachment) anchor).getY();
        }

        float finalRotation = includeBoneRotation ? rotation + pose.getBone().getWorldRotationX() : rotation;

        // x moves left by pivotX of the scaled text width and y moves down by half the scaled line
        // height, while the rotation origin uses pivotX and pivotY. The colour is passed as ints
        // from 0 to 255.
        font.drawTextTransformed(key, graphics, finalX - (font.measure(key) * localScaleX) * pivotX + offsetX, finalY - (font.getLineHeight() * localScaleY / 2) + offsetY,
                (int) (resolvedTint.r * 255), (int) (resolvedTint.g * 255), (int) (resolvedTint.b * 255), (int) (resolvedTint.a * 255), localScaleX, localScaleY,
                font.measure(key) * localScaleX * pivotX, font.getLineHeight() * pivotY * localScaleY, finalRotation);
    }
}
