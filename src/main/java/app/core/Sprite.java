/*
 * Wraps libGDX drawable regions for the game: a Sprite takes its image from a region in the loaded
 * atlas packages or from a standalone PNG, and stores it y-flipped. Most static draw helpers
 * funnel into drawSpriteFull, which applies tint, origin, rotation and scale and then draws any
 * attached text effects. Textures, atlases and disposal are handled on the main thread; calls from
 * other threads post a task to Gdx.app and spin until a flag turns true (a pageCache entry keyed
 * by thread id, or the sprite's loaded or disposed field). init() must run before drawing, since
 * it creates tint, renderer, pixel and pageCache. Lines, rectangles, polygons and circles are
 * drawn by stretching and rotating the pixel sprite.
 */
package app.core;

import app.game.GameMain;
import app.game.MathUtil;
import app.nativead.Color;
import app.nativead.LoadState;
import app.nativead.SpriteFont;
import app.text.LabelRegistry;
import app.text.TextLabel;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.io.IOException;

public class Sprite {
    /**
     * Normalised relative path ending in ".png", without a leading slash or "Content/" prefix;
     * subSprite copies it from its source.
     */
    public String path;

    /**
     * Shared by every partial-region draw in drawSpriteFull, so its origin, rotation and scale
     * carry over from the previous call unless that call sets them.
     */
    public static com.badlogic.gdx.graphics.g2d.Sprite renderer;
    /**
     * One reused colour object, overwritten at the start of each drawSpriteFull call.
     */
    public static com.badlogic.gdx.graphics.Color tint;

    /**
     * Maps normalised ".atlas" keys to TextureAtlas objects; it stays null until the first
     * loadPackage, and lookups answer null or false meanwhile.
     */
    public static KeyedStore atlasPackages;
    /**
     * Serialises findRegion calls: a caller spins while it is true and clears it on every return
     * path.
     */
    public static boolean atlasLoading;
    /**
     * The y-flipped libGDX sprite; whole-region draws write this sprite's own colour, position and
     * transform.
     */
    public com.badlogic.gdx.graphics.g2d.Sprite region;
    public Texture texture;
    public static Sprite pixel;
    public static SpriteFont font;

    public static GameApp gameApp;
    /**
     * Set to false just before a deferred load and polled until it turns true; the other
     * constructor paths leave it untouched.
     */
    public boolean loaded = false;
    public boolean disposed;
    /**
     * Text labels from LabelRegistry, keyed by the path without extension; they are drawn after
     * the sprite in array order.
     */
    public TextLabel[] effects;
    public static Sprite selectionCorner;

    /**
     * Per-thread-id completion flags for atlas and package loads posted to the main thread.
     */
    public static ConcurrentStore<Long, Boolean> pageCache;

    /**
     * When true, drawSpriteFull logs the path of every sprite it draws.
     */
    public static boolean debugEnabled = false;

    public static void setClearColor(Color color) {
        // Channels are 0–255 and divided by 255, so a red of 128 becomes about 0.502.
        Gdx.gl.glClearColor(color.red / 255f, color.green / 255f, color.blue / 255f, color.alpha / 255f);
    }

    public static void clearScreen(){
        // 16384 is the colour buffer bit
        Gdx.gl.glClear(16384);
    }

    /**
     * Normalises the key exactly as loadPackage does: "/ui/menu.png" becomes "/ui/menu", then
     * "/ui/menu.atlas", then "ui/menu.atlas".
     */
    public static void disposePackage(String key) {
        if (key.endsWith(".png"))
            key = key.replace(".png", "");

        if (!key.endsWith(".atlas"))
            key += ".atlas";

        if (key.startsWith("/"))
            key = key.substring(1);

        if (!atlasPackages.containsKey(key)) {
            Log.logLevel("Package not found: " + key, Log.LOG_LEVEL_WARNING);
            return;
        }
        // The atlas is removed from the store before it is disposed, so later lookups can no
        // longer reach the disposed atlas.
        TextureAtlas tex = (TextureAtlas) atlasPackages.remove(key);

        tex.dispose();
    }

    public Sprite() {
    }

    public int getHeight() {
        return (int) region.getHeight();
    }

    public int getWidth() {
        return (int) region.getWidth();
    }

    public void setLinearFilter() {
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    /**
     * Returns the value just assigned.
     */
    public static boolean setDisposed(Sprite sprite, boolean b) {
        return sprite.disposed = b;
    }

    public static int fontHeight() {
        return font.getLineHeight();
    }

    public static int measureWidth(String src) {
        return font.measure(src);
    }

    /**
     * If any resource load throws IOException, the remaining assignments inside the try are
     * skipped, but atlasLoading and pageCache are still set afterwards.
     */
    public static void init() {
        tint = new com.badlogic.gdx.graphics.Color(com.badlogic.gdx.graphics.Color.WHITE);
        try {
            pixel = new Sprite("donotdelete/pixel");
            font = new SpriteFont("/donotdelete/font");
            selectionCorner = new Sprite("selectionCorner.png");
            gameApp = GameApp.instance;
            renderer = new com.badlogic.gdx.graphics.g2d.Sprite();
        } catch (IOException e) {
            Log.logException("Bitmap->static initializer", e);
            PlatformService.logErrorAsync("Bitmap->static initializer", e);
        }
        atlasLoading = false;

        pageCache = new ConcurrentStore<>();
    }

    /**
     * Stored keys are already normalised, so disposePackage leaves each one unchanged. The loop
     * walks the key array taken before any removal.
     */
    public static void disposePackages() {
        if (atlasPackages == null)
            return;
        Object keys[] = atlasPackages.keys();
        for (int i = 0; i < keys.length; i++)
            disposePackage((String) keys[i]);
    }

    public static boolean hasAtlas(String frame) {
        if (atlasPackages == null)
            return false;

        frame = frame.replace('\\', '/');
        frame = frame.replace(".png", "");
        Object keys[] = atlasPackages.keys();
        for (int i = 0; i < keys.length; i++) {
            TextureAtlas atlas = (TextureAtlas) atlasPackages.get(keys[i]);
            // Strips the package key's directory prefix, up to its last '/', from the frame name:
            // with key "ui/menu.atlas", "ui\button.png" becomes "ui/button" and then "button". A
            // key without '/' yields an empty prefix, which leaves the frame unchanged.
            String frameName = frame.replace(((String) keys[i]).substring(0, ((String) keys[i]).lastIndexOf("/") + 1), "");

            if (atlas.findRegion(frameName) != null)
                return true;
        }
        return false;
    }

    /**
     * Returns the atlas loaded from an internal file and registers it with LoadState, whichever
     * thread calls.
     */
    public static TextureAtlas loadAtlasFile(String path) {

        // A one-element array acts as the holder the posted task writes its result into.
        final TextureAtlas[] atlas = new TextureAtlas[]{null};

        final long k = Thread.currentThread().getId();

        // Off the main thread, the load is posted and this thread spins in 2 ms sleeps until its
        // pageCache entry turns true; the entry is then removed.
        if (Thread.currentThread().getId() != GameApp.mainThreadId) {
            // let the main thread load the atlas and wait for it
            pageCache.put(k, false);
            Gdx.app.postRunnable(new ArrayFillTask(atlas, path, k));
            while (!pageCache.get(k))
                PlatformService.sleepMillis(2);
            pageCache.remove(k);
        } else {
            atlas[0] = new TextureAtlas(Gdx.files.internal(path));
        }
        LoadState.registerTask(atlas[0]);

        return atlas[0];
    }

    /**
     * Searches the packages in keys() order and returns the first region that matches, using the
     * same name mapping as hasAtlas. It returns null when no package store exists or no package
     * holds the frame.
     */
    public static TextureAtlas.AtlasRegion findRegion(String frame) {

        while (atlasLoading)
            PlatformService.sleepMillis(2);

        atlasLoading = true;
        if (atlasPackages == null) {
            atlasLoading = false;
            return null;
        }

        frame = frame.replace('\\', '/');
        frame = frame.replace(".png", "");
        Object keys[] = atlasPackages.keys();
        for (int i = 0; i < keys.length; i++) {
            TextureAtlas atlas = (TextureAtlas) atlasPackages.get(keys[i]);

            String frameName = frame.replace(((String) keys[i]).substring(0, ((String) keys[i]).lastIndexOf("/") + 1), "");

            if (atlas.findRegion(frameName) != null) {
                Log.logLevel("***Found in package: Bitmap: " + frame + ", Package:" + keys[i], Log.LOG_LEVEL_INFO);

                atlasLoading = false;
                return atlas.findRegion(frameName);
            }
        }
        atlasLoading = false;

        return null;
    }

    public static Sprite subSprite(Sprite src, int x, int y, int width, int height) {
        Sprite result = new Sprite();
        result.path = src.path;
        result.texture = src.texture;
        // The y offset is measured from the top of the source region: it starts at region.getRegionY()
        // minus the sprite height, then adds y.
        result.region = new com.badlogic.gdx.graphics.g2d.Sprite(result.texture, x + src.region.getRegionX(), y + (src.region.getRegionY() - src.getHeight()), width, height);
        // Shares the source texture rather than loading a new one. Example: a source with regionX
        // 10, regionY 100 and height 64, cut at x 4, y 8, gives a region starting at (14, 8 + 100
        // − 64 = 44).
        result.region.flip(false, true);
        return result;
    }

    public static void drawSpriteCentered(PolygonSpriteBatch g, float x, float y, float scaleX, float scaleY, Sprite src) {
        // Shifts the position by half the size and uses the centre as origin, so scaling pivots on
        // (x, y); the halves use integer division, so a width of 33 gives 16.
        drawSpriteRotated(g, src, x - src.getWidth() / 2, y - src.getHeight() / 2, src.getWidth() / 2, src.getHeight() / 2, 0, scaleX, scaleY);
    }

    /**
     * The "row" argument divides the width and "column" divides the height. Tiles fill r-major
     * order: a 64×32 sprite with row 4 and column 2 gives eight 16×16 tiles, and index 5 is r 1, c
     * 1 at (16, 16) plus the offsets.
     */
    public static Sprite[] splitGrid(Sprite sprite, int xOffset, int yOffset, int row, int column) {
        Sprite[] result = new Sprite[row * column];
        int i = 0;

        int tileWidth = sprite.getWidth() / row;
        int tileHeight = sprite.getHeight() / column;

        for (int r = 0; r < column; r++)
            for (int c = 0; c < row; c++) {
                result[i] = subSprite(sprite, tileWidth * c + xOffset, tileHeight * r + yOffset, tileWidth, tileHeight);
                i++;
            }

        return result;
    }

    /**
     * Normalises the path, loads any text effects, then takes the image from an atlas region, a
     * main-thread deferred load, or a direct texture load. Example: "/Content/ui/button" becomes
     * "ui/button.png".
     */
    public Sprite(String path) {
        Log.logLevel("Loading..." + path, Log.LOG_LEVEL_INFO);
        LoadState.registerListener(this);
        if (!path.endsWith(".png"))
            path += ".png";
        if (path.startsWith("/"))
            path = path.substring(1);
        if (path.startsWith("Content/"))
            path = path.replace("Content/", "");

        this.path = path;
        this.path.replace('/', '\\');

        // The effects key drops the extension: "ui/button.png" looks up "ui/button", and each
        // label's font is loaded immediately.
        if (LabelRegistry.bitmapStrings.containsKey(path.substring(0, path.lastIndexOf(".")))) {
            effects = LabelRegistry.bitmapStrings.get(path.substring(0, path.lastIndexOf(".")));
            for (int i = 0; i < effects.length; i++) {
                effects[i].loadFont();
            }
        }

        TextureAtlas.AtlasRegion ar = Sprite.findRegion(path);
        if (ar != null) {
            region = new com.badlogic.gdx.graphics.g2d.Sprite(ar);
            texture = region.getTexture();
        } else if (Thread.currentThread().getId() != GameApp.mainThreadId) {
            loaded = false;
            Gdx.app.postRunnable(new DeferredCall(this, path));
            while (!loaded)
                PlatformService.sleepMillis(1);
        } else
            loadTexture(path);

        // Runs on every path, so both atlas-backed and PNG-backed sprites end up y-flipped.
        region.flip(false, true);
    }

    /**
     * Uses the whole texture as the region and applies linear filtering; it creates a GL texture,
     * which is why other threads defer this call.
     */
    public void loadTexture(String path) {
        texture = new Texture(Gdx.files.internal(path));
        region = new com.badlogic.gdx.graphics.g2d.Sprite(texture, 0, 0, texture.getWidth(), texture.getHeight());
        setLinearFilter();
    }

    public static void drawSprite(PolygonSpriteBatch g, Sprite sprite, float x, float y) {
        drawSpriteAt(g, sprite, (int) x, (int) y);
    }

    public static void drawSpriteAt(PolygonSpriteBatch g, Sprite sprite, int x, int y) {
        // Passing -1 for all four source values selects the whole-region path, and four 0xFF
        // channels draw opaque and untinted.
        drawSpriteFull(g, sprite, x, y, -1, -1, -1, -1, 0xFF, 0xFF, 0xFF, 0xFF, 0, 0, 0, 1f, 1f);
    }

    public static void drawSpriteScaled(PolygonSpriteBatch g, Sprite sprite, float x, float y, float scale) {
        drawSpriteFull(g, sprite, x, y, -1, -1, -1, -1, 0xFF, 0xFF, 0xFF, 0xFF, 0, 0, 0, scale, scale);
    }

    public static void drawSpriteAlpha(PolygonSpriteBatch g, Sprite sprite, float x, float y, float ox, float oy, float angle, float scaleX, float scaleY, float alpha) {
        // Alpha is taken on the 0–255 scale and truncated to int, as is the position.
        drawSpriteFull(g, sprite, (int) x, (int) y, -1, -1, -1, -1, (int) 0xFF, (int) 0xFF, (int) 0xFF, (int) alpha, ox, oy, angle, scaleX, scaleY);
    }

    public static void drawSpriteTinted(PolygonSpriteBatch g, Sprite sprite, float x, float y, int r, int gr, int b, int a) {
        drawSpriteFull(g, sprite, x, y, -1, -1, -1, -1, r, gr, b, a, 0, 0, 0, 1f, 1f);
    }

    public static void drawSpriteTintedScaled(PolygonSpriteBatch g, Sprite sprite, float x, float y, int r, int gr, int b, int a, float sX, float sY) {
        // The origin is the sprite's centre, so the scale pivots there instead of at the top-left
        // corner.
        drawSpriteFull(g, sprite, x, y, -1, -1, -1, -1, r, gr, b, a, sprite.getWidth() / 2, sprite.getHeight() / 2, 0, sX, sY);
    }

    public static void drawSpriteRotated(PolygonSpriteBatch g, Sprite sprite, float x, float y, float ox, float oy, float angle, float scaleX, float scaleY) {
        drawSpriteFull(g, sprite, (int) x, (int) y, -1, -1, -1, -1, (int) 0xFF, (int) 0xFF, (int) 0xFF, (int) 0xFF, ox, oy, angle, scaleX, scaleY);
    }

    public static void drawSpriteTransformed(PolygonSpriteBatch g, Sprite sprite, int x, int y, float ox, float oy, float angle, float scaleX, float scaleY) {
        drawSpriteFull(g, sprite, x, y, -1, -1, -1, -1, (int) 0xFF, (int) 0xFF, (int) 0xFF, (int) 0xFF, ox, oy, angle, scaleX, scaleY);
    }

    public static void drawSpriteTintedUniform(PolygonSpriteBatch g, Sprite sprite, int x, int y, int red, int green, int blue, int alpha, float scale) {
        drawSpriteFull(g, sprite, x, y, -1, -1, -1, -1, red, green, blue, alpha, 0, 0, 0, scale, scale);
    }

    // fills a width x height rectangle by scaling the pixel sprite
    public static void drawSpriteDefault(PolygonSpriteBatch g, float x, float y, float width, float height, int red, int gr, int b, int a) {
        // The scale factors are the rectangle's size, so a 1×1 pixel sprite would cover exactly
        // width × height.
        drawSpriteFull(g, pixel, x, y, -1, -1, -1, -1, red, gr, b, a, 0, 0, 0, width, height);
    }

    public static void drawLine(PolygonSpriteBatch g, float startX, float startY, float endX, float endY, int thickness, int red, int gr, int b, int a) {
        // The angle is negated here and again in drawSpriteFull, so the net rotation is the atan2
        // angle. From (0,0) to (10,10): atan2 gives 45°, deg is −45, and the applied rotation is
        // 45.
        float deg = -(float) (Math.atan2((endY - startY), (endX - startX)) * 180.0 / Math.PI);

        // The length becomes the x scale and the thickness the y scale; with origin (0,0), the
        // stretched pixel rotates about the start point. For (0,0)→(10,10) the length is about
        // 14.14.
        float len = (float) Math.sqrt(Math.pow(startX - endX, 2) + Math.pow(startY - endY, 2));

        // the pixel sprite is stretched to the line length and rotated
        drawSpriteFull(g, pixel, (int) startX, (int) startY, -1, -1, -1, -1, red, gr, b, a, 0, 0,
                deg, len, (float) thickness);
    }

    /**
     * pos holds interleaved x,y pairs and must have at least 2 × edgeCount values. With edgeCount
     * 4 the loop draws three segments (i = 0, 2, 4) and the last call closes the shape; edgeCount
     * 0 or less draws nothing.
     */
    public static void drawPolygonFloats(PolygonSpriteBatch g, float[] pos, int thickness, int edgeCount, int r, int gr, int b, int a, float offsetX,
                                         float offsetY) {
        if (edgeCount > 0) {
            for (int i = 0; i < edgeCount * 2 - 2; i += 2) {
                drawLine(g, pos[i] + offsetX, pos[i + 1] + offsetY, pos[i + 2] + offsetX, pos[i + 3] + offsetY, thickness, r, gr, b, a);
            }
            drawLine(g, pos[edgeCount * 2 - 2] + offsetX, pos[edgeCount * 2 - 1] + offsetY, pos[0] + offsetX, pos[1] + offsetY, thickness, r, gr, b, a);
        }

    }

    public static void drawRegion(PolygonSpriteBatch g, int x, int y, int width, int height, int r, int gr, int b, int a, int thickness) {
        // The corners run (x,y), (x+w,y), (x+w,y+h), (x,y+h), so the closing edge joins the
        // bottom-left corner back to the start.
        float[] pos = new float[] { x, y, x + width, y, x + width, y + height, x, y + height };

        drawPolygonFloats(g, pos, thickness, 4, r, gr, b, a, 0, 0);
    }

    /**
     * Same closing rule as drawPolygonFloats, but with Vector2 points; at least edgeCount entries
     * are required.
     */
    public static void drawPolygon(PolygonSpriteBatch g, Vector2[] polygon, int thickness, int edgeCount, int r, int gr, int b, int a) {
        if (edgeCount > 0) {

            for (int i = 0; i < edgeCount - 1; i++) {
                drawLine(g, polygon[i].x, polygon[i].y, polygon[i + 1].x, polygon[i + 1].y, thickness, r, gr, b, a);
            }
            drawLine(g, polygon[edgeCount - 1].x, polygon[edgeCount - 1].y, polygon[0].x, polygon[0].y, thickness, r, gr, b, a);
        }

    }

    public static void drawText(PolygonSpriteBatch g, String text, float x, float y, float interval) {
    }

    public static void drawTextAt(PolygonSpriteBatch g, String text, float x, float y, int red, int green, int blue, int alpha) {
    }

    public static void drawSpriteFull(PolygonSpriteBatch g, Sprite sprt, float screenX, float screenY, int srcX, int srcY, int srcWidth, int srcHeight,
                                      int r, int gr, int b, int a, float ox, float oy, float angle, float scaleX, float scaleY) {
        if (debugEnabled)
            Log.log(sprt.path);

        // Skips the sprite entirely when GameMain.musicEnabled is false and its first effect label
        // has hideForNonEnglish set.
        if (!GameMain.musicEnabled && sprt.effects != null && sprt.effects[0].hideForNonEnglish)
            return;

        if (sprt != null) {
            // The caller's angle is negated before it reaches the libGDX sprite.
            angle = -angle;

            // Example: a of 128 gives an alpha of about 0.502.
            tint.r = r / 255f;
            tint.g = gr / 255f;
            tint.b = b / 255f;
            tint.a = a / 255f;

            // Any one source value other than -1 selects the partial path; the other values are
            // then used as given.
            if (srcX != -1 || srcY != -1 || srcWidth != -1 || srcHeight != -1) {
                // draw only a part of the sprite through the shared renderer
                boolean isFlippedX = sprt.region.isFlipX();
                boolean isFlippedY = sprt.region.isFlipY();
                // Flip is cleared so getRegionX and getRegionY report unflipped coordinates for
                // the offset below, and it is restored right after.
                sprt.region.setFlip(false, false);

                renderer.setTexture(sprt.texture);
                renderer.setRegion(srcX + sprt.region.getRegionX(), srcY + sprt.region.getRegionY(), srcWidth, srcHeight);
                // A negative source width or height selects a mirrored region, while the drawn
                // size stays positive.
                renderer.setSize(Math.abs(srcWidth), Math.abs(srcHeight));

                // The partial region is y-flipped to match the orientation every Sprite region is
                // stored in.
                renderer.flip(false, true);
                sprt.region.setFlip(isFlippedX, isFlippedY);

                renderer.setColor(tint);
                renderer.setPosition(screenX, screenY);

                // Setters run only when a value differs, so unchanged transforms do not make
                // libGDX recompute vertices.
                if (renderer.getOriginX() != ox || renderer.getOriginY() != oy)
                    renderer.setOrigin(ox, oy);

                if (renderer.getRotation() != angle)
                    renderer.setRotation(angle);

                if (renderer.getScaleX() != scaleX || renderer.getScaleY() != scaleY)
                    renderer.setScale(scaleX, scaleY);

                renderer.draw(g);

                if (sprt.effects != null) {
                    for (int i = 0; i < sprt.effects.length; i++) {
                        sprt.effects[i].draw(g, sprt, screenX, screenY, scaleX, scaleY);
                    }
                }
                // This path draws its effects itself and returns early, so the trailing effects
                // loop runs only for whole-region draws.
                return;

            } else {
                // The whole-region path writes the sprite's own region, so colour, position and
                // transform persist on this Sprite until the next draw.
                sprt.region.setColor(tint);
                sprt.region.setPosition(screenX, screenY);

                if (sprt.region.getOriginX() != ox || sprt.region.getOriginY() != oy)
                    sprt.region.setOrigin(ox, oy);

                if (sprt.region.getRotation() != angle)
                    sprt.region.setRotation(angle);

                if (sprt.region.getScaleX() != scaleX || sprt.region.getScaleY() != scaleY)
                    sprt.region.setScale(scaleX, scaleY);

                sprt.region.draw(g);
            }
        }

        // Effects are drawn after the sprite, so they appear on top of it, in array order.
        if (sprt.effects != null) {
            for (int i = 0; i < sprt.effects.length; i++) {
                sprt.effects[i].draw(g, sprt, screenX, screenY, scaleX, scaleY);
            }
        }
    }

    /**
     * Calling it again does nothing once disposed is true. The texture may be shared with
     * subSprites or be an atlas page, since both reuse the same Texture object.
     */
    public void dispose() {

        if (disposed)
            return;

        // Off the main thread, the disposal is posted and this thread spins until disposed turns
        // true.
        if (Thread.currentThread().getId() != GameApp.mainThreadId) {
            Gdx.app.postRunnable(new DisposeTask2(this));

            while (!disposed)
                PlatformService.sleepMillis(1);
        } else {
            // An exception from texture disposal is only printed; disposed is still set
            // afterwards.
            try {
                texture.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }

            disposed = true;
        }
    }

    /**
     * part.texture is a Sprite; the frame's offsets shift it without any rotation.
     */
    public static void drawPart(PolygonSpriteBatch g, SpriteFrame part, float x, float y) {
        drawSprite(g, part.texture, x + part.offsetX, y + part.offsetY);
    }

    public static void drawPartRotated(PolygonSpriteBatch g, SpriteFrame part, float x, float y, float ox, float oy, float scaleX, float scaleY, float angle) {
        // Rotates the frame offset by the angle before adding it: when cos is 0 and sin is 1, an
        // offset of (10, 0) moves the draw to (x, y − 10).
        drawSpriteFull(g, part.texture, (int) (x + part.offsetX * MathUtil.cos(angle) + part.offsetY * MathUtil.sin(angle)),
                (int) (y - part.offsetX * MathUtil.sin(angle) + part.offsetY * MathUtil.cos(angle)), -1, -1, -1, -1, (int) 0xFF, (int) 0xFF,
                (int) 0xFF, (int) 0xFF, ox, oy, angle, scaleX, scaleY);
    }

    public static void drawPartScaled(PolygonSpriteBatch g, SpriteFrame part, float x, float y, float ox, float oy, float angle, float scaleX, float scaleY) {
        // The offset is added unrotated; only the sprite itself turns about the origin.
        drawSpriteFull(g, part.texture, (int) (x + part.offsetX), (int) (y + part.offsetY), -1, -1, -1, -1, (int) 0xFF, (int) 0xFF, (int) 0xFF,
                (int) 0xFF, ox, oy, angle, scaleX, scaleY);
    }

    /**
     * (x, y) is the box centre and x2, y2 its width and height. One corner image is centred on
     * each corner and mirrored by ±1 scales.
     */
    public static void drawSelectionCorners(PolygonSpriteBatch g, float x, float y, float x2, float y2) {
        if (selectionCorner == null)
            return;

        // Example: x 100, x2 40 and a 16-wide corner give left 100 − 20 − 8 = 72 and right 100 +
        // 20 − 8 = 112.
        float left = x - x2 / 2 - selectionCorner.getWidth() / 2;
        float right = x + x2 / 2 - selectionCorner.getWidth() / 2;
        float top = y - y2 / 2 - selectionCorner.getHeight() / 2;
        float bottom = y + y2 / 2 - selectionCorner.getHeight() / 2;

        drawSpriteFull(g, selectionCorner, (int) left, (int) top, -1, -1, -1, -1, 0xFF, 0xFF, 0xFF, 0xFF, selectionCorner.getWidth() / 2,
                selectionCorner.getHeight() / 2, 0, 1, 1);
        // A y scale of −1 around the centre origin mirrors the corner vertically for the bottom
        // edge; x scales of −1 below do the same for the right edge.
        drawSpriteFull(g, selectionCorner, (int) left, (int) bottom, -1, -1, -1, -1, 0xFF, 0xFF, 0xFF, 0xFF, selectionCorner.getWidth() / 2,
                selectionCorner.getHeight() / 2, 0, 1, -1);
        drawSpriteFull(g, selectionCorner, (int) right, (int) top, -1, -1, -1, -1, 0xFF, 0xFF, 0xFF, 0xFF, selectionCorner.getWidth() / 2,
                selectionCorner.getHeight() / 2, 0, -1, 1);
        drawSpriteFull(g, selectionCorner, (int) right, (int) bottom, -1, -1, -1, -1, 0xFF, 0xFF, 0xFF, 0xFF, selectionCorner.getWidth() / 2,
                selectionCorner.getHeight() / 2, 0, -1, -1);
    }

    /**
     * Loads an atlas and, when a loaded package holds a region named after it, rebases each of its
     * regions onto that package texture. Otherwise the regions keep their own pages.
     */
    public static TextureAtlas loadAtlasWithOffsets(String path) {
        TextureAtlas atlas = loadAtlasFile(path);
        if (hasAtlas(path.replace(".atlas", ""))) {
            TextureRegion ar = Sprite.findRegion(path.replace(".atlas", ""));
            Array indexArray = atlas.getRegions();

            // move every region of this atlas into the packaged region that holds it
            for (int i = 0; i < indexArray.size; i++) {

                TextureRegion subRegion = (TextureAtlas.AtlasRegion) indexArray.get(i);

                // Package offsets are added: a package region at (256, 128) moves a sub-region at
                // (10, 20) to (266, 148).
                int x = subRegion.getRegionX() + ar.getRegionX();
                int y = subRegion.getRegionY() + ar.getRegionY();
                int width = subRegion.getRegionWidth();
                int height = subRegion.getRegionHeight();

                subRegion.setTexture(ar.getTexture());
                subRegion.setRegion(x, y, width, height);
            }

        }
        return atlas;
    }

    /**
     * Creates the package store on first use and normalises the key as disposePackage does, so
     * both refer to the same entry.
     */
    public static void loadPackage(String key) {
        if (atlasPackages == null)
            atlasPackages = new KeyedStore<>();

        if (key.endsWith(".png"))
            key = key.replace(".png", "");

        if (!key.endsWith(".atlas"))
            key += ".atlas";

        if (key.startsWith("/"))
            key = key.substring(1);

        Log.logLevel("***Loading Package..." + key, Log.LOG_LEVEL_INFO);
        final String pkg = key;

        final long k = Thread.currentThread().getId();

        // Off the main thread, the load is posted and this thread waits on its pageCache entry in
        // 1 ms sleeps, then removes it.
        if (Thread.currentThread().getId() != GameApp.mainThreadId) {
            pageCache.put(k, false);
            Gdx.app.postRunnable(new StoreTask(pkg, k));
            while (!pageCache.get(k))
                PlatformService.sleepMillis(1);
            pageCache.remove(k);
        } else {
            // TextureAtlas(String) resolves the key as an internal file path, so the normalised
            // key doubles as the file name.
            atlasPackages.put(pkg, new TextureAtlas(pkg));
        }
    }

    public static void drawCircle(PolygonSpriteBatch g, Vector2 pos, float radius,int lineSize, int steps, int r, int gr, int b, int a) {
        Vector2 results[] = new Vector2[steps];

        // The points are evenly spaced from angle 0. With 4 steps and radius 10 around (0,0), they
        // fall at about (10,0), (0,10), (−10,0) and (0,−10).
        double step = 2.0 * Math.PI / (double) steps,theta = 0.0d;

        for (int i = 0; i < results.length; i++) {
            results[i] = new Vector2((float) Math.cos(theta) * radius + pos.x, (float) Math.sin(theta) * radius + pos.y);
            theta += step;
        }

        // The points form a closed polygon; with 0 steps the array is empty and nothing is drawn.
        Sprite.drawPolygon(g,results, lineSize, results.length, r, gr, b, a);

    }
}
