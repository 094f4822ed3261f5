/*
 * Cuts sprite frames out of one sheet described by a text file. parseSprites reads <path>.sprites,
 * counts its "<spr" tags, and loads <path>.png once. For each tag it reads x, y, w and h as the
 * source rectangle, and fx, fy, fw and fh as the stored offset and original size. cloneSprites
 * builds mirrored copies that share the same texture.
 */
package app.core;

import java.io.IOException;

public class SpriteFrame {
    public Sprite texture;
    public int offsetX, offsetY;
    public int originalWidth, originalHeight;

    public static SpriteFrame[] parseSprites(String path) throws IOException {
        String data = ResourceReader.readText(path + ".sprites");

        // The first pass only counts tags so the array can be sized; index++ steps past each
        // match, so the next search finds the following tag.
        int count = 0;
        int index = -1;
        while (true) {
            index++;
            index = data.indexOf("<spr", index);
            if (index == -1) {
                break;
            }
            count++;
        }

        SpriteFrame[] frames = new SpriteFrame[count];
        Sprite sheet = new Sprite(path + ".png");

        int marker = 0;
        for (int i = 0; i < count; i++) {
            frames[i] = new SpriteFrame();
            marker = data.indexOf("<spr", marker);
            // Each attribute is searched forward from the end of the previous value, so a tag must
            // list x, y, w, h, fx, fy, fw and fh in that order.
            int keyPos = data.indexOf("x=\"", marker) + 3;
            int end = data.indexOf("\"", keyPos);
            int x = Integer.parseInt(data.substring(keyPos, end));

            keyPos = data.indexOf("y=\"", end) + 3;
            end = data.indexOf("\"", keyPos);
            int y = Integer.parseInt(data.substring(keyPos, end));

            keyPos = data.indexOf("w=\"", end) + 3;
            end = data.indexOf("\"", keyPos);
            int width = Integer.parseInt(data.substring(keyPos, end));

            keyPos = data.indexOf("h=\"", end) + 3;
            end = data.indexOf("\"", keyPos);
            int height = Integer.parseInt(data.substring(keyPos, end));

            keyPos = data.indexOf("fx=\"", end) + 4;
            end = data.indexOf("\"", keyPos);
            frames[i].offsetX = Integer.parseInt(data.substring(keyPos, end));

            keyPos = data.indexOf("fy=\"", end) + 4;
            end = data.indexOf("\"", keyPos);
            frames[i].offsetY = Integer.parseInt(data.substring(keyPos, end));

            keyPos = data.indexOf("fw=\"", end) + 4;
            end = data.indexOf("\"", keyPos);
            frames[i].originalWidth = Integer.parseInt(data.substring(keyPos, end));

            keyPos = data.indexOf("fh=\"", end) + 4;
            end = data.indexOf("\"", keyPos);
            frames[i].originalHeight = Integer.parseInt(data.substring(keyPos, end));

            frames[i].texture = Sprite.subSprite(sheet, x, y, width, height);
            // Moves the marker past this tag's values, so the next iteration finds the following
            // tag.
            marker = data.indexOf("<spr", end);
        }
        return frames;
    }

    public static SpriteFrame[] cloneSprites(SpriteFrame[] base) {
        SpriteFrame[] copy = new SpriteFrame[base.length];
        for (int i = 0; i < base.length; i++) {
            copy[i] = new SpriteFrame();
            copy[i].texture = new Sprite();
            // The texture and path are shared with the base frame; only the region is a new libGDX
            // Sprite.
            copy[i].texture.texture = base[i].texture.texture;
            copy[i].texture.path = base[i].texture.path;
            copy[i].texture.region = new com.badlogic.gdx.graphics.g2d.Sprite(base[i].texture.region);
            // flip toggles each axis whose argument is true, so an axis that was not flipped
            // becomes flipped and one already flipped stays that way.
            copy[i].texture.region.flip(!base[i].texture.region.isFlipX(), !base[i].texture.region.isFlipY());
            // Mirrors the horizontal offset inside the original width; for example, originalWidth
            // 100, offsetX 10 and width 30 give 100 - 40 = 60.
            copy[i].offsetX = base[i].originalWidth - (base[i].offsetX + base[i].texture.getWidth());
            copy[i].offsetY = base[i].offsetY;
            copy[i].originalWidth = base[i].originalWidth;
            copy[i].originalHeight = base[i].originalHeight;
        }
        return copy;
    }
}
