/*
 * Prepares drawing data for one whole texture as a single quad, with unit scale, no rotation and
 * full opaque white tint.
 */
package app.game;

import app.core.Sprite;
import com.badlogic.gdx.graphics.Color;

public class SpriteRenderData {
    public MeshData[] quads;
    public Sprite texture;
    public float scaleX;
    public float scaleY;
    public float rotation;
    public int red;
    public int green;
    public int blue;
    public int alpha;


    public SpriteRenderData(Sprite texture) {
        this.texture = texture;
        quads = new MeshData[1];
        // Each vertex holds x, y, a packed colour, u and v: (0,0) uv (0,0), (0,h) uv (0,1), (w,h)
        // uv (1,1) and (w,0) uv (1,0); the indices form triangles 0-1-2 and 0-2-3.
        quads[0] = new MeshData(new float[]{0.0f, 0.0f, Color.toFloatBits(255, 255, 255, 255), 0.0f, 0.0f, 0.0f, texture.getHeight(), Color.toFloatBits(255, 255, 255, 255), 0.0f, 1.0f, texture.getWidth(), texture.getHeight(), Color.toFloatBits(255, 255, 255, 255), 1.0f, 1.0f, texture.getWidth(), 0.0f, Color.toFloatBits(255, 255, 255, 255), 1.0f, 0.0f}, new short[]{0, 1, 2, 0, 2, 3});
        scaleX = 1.0f;
        scaleY = 1.0f;
        rotation = 0.0f;
        red = 255;
        green = 255;
        blue = 255;
        alpha = 255;
    }
}
