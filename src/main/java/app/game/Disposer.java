/*
 * Static helpers that dispose sprites, frame textures and texture atlases; null arrays, elements,
 * frames and textures are skipped. Atlas disposal is routed through disposeSafely, which uses the
 * static flag shared with DisposeTask as a completion signal. A caller on the main thread
 * (GameApp.mainThreadId) disposes directly, while any other thread blocks, polling once per
 * millisecond, until the posted task reports completion.
 */
package app.game;

import app.core.GameApp;
import app.core.PlatformService;
import app.core.Sprite;
import app.core.SpriteFrame;
import app.nativead.Point2D;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;

public class Disposer {

    /**
     * Completion signal for the last atlas disposal. DisposeTask sets it when it finishes, and
     * disposeSafely polls it.
     */
    public static boolean flag = false;

    public static boolean setFlag(boolean flag2) {
        flag = flag2;
        return flag2;
    }

    public static void disposeAll(Sprite[] sprites) {
        if (sprites != null) {
            for (int i = 0; i < sprites.length; i++) {
                disposeOne(sprites[i]);
            }
        }
    }

    public static void clearFlag() {
        flag = false;
    }

    public static void disposeOne(Sprite sprite) {
        if (sprite != null) {
            sprite.dispose();
        }
    }

    public static void disposeAllNodes(SpriteFrame[] frames) {
        if (frames != null) {
            for (int i = 0; i < frames.length; i++) {
                disposeNode(frames[i]);
            }
        }
    }

    /**
     * Disposes the frame's texture sprite.
     */
    public static void disposeNode(SpriteFrame node) {
        if (node != null) {
            Sprite sprite = node.texture;
            if (sprite != null) {
                disposeOne(sprite);
            }
        }
    }

    // Off the main thread the dispose is posted to it and this thread waits until it has run.
    public static void disposeSafely(TextureAtlas resource) {
        if (resource != null) {
            if (Thread.currentThread().getId() != GameApp.mainThreadId) {
                // Cleared before posting so a true left over from an earlier disposal cannot end
                // this wait early.
                flag = false;
                Gdx.app.postRunnable(new DisposeTask(resource));
                while (!flag) {
                    PlatformService.sleepMillis(1);
                }
                return;
            }
            try {
                resource.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set on the main-thread path too, so the flag reads true after any finished disposal.
            flag = true;
        }
    }

    public static void noopPaint(SkeletonData data) {
    }

    public static void noopPoint(Point2D point) {
    }
}
