/*
 * Loads a Spine atlas and skeleton from a folder of internal assets whose files are all named
 * skeleton, with the .atlas, .json or .skel extension. The constructor calls loadSkeletonFiles at
 * once, so atlas and skeletonData are set when construction returns.
 */
package app.nativead;

import app.core.Sprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

public class SkeletonLoader {

    public SkeletonData skeletonData;
    public TextureAtlas atlas;

    public SkeletonLoader(String imagePath, float skeletonScale, boolean jsonSkeleton) {
        loadSkeletonFiles(imagePath, skeletonScale, jsonSkeleton);
    }

    /**
     * loads the atlas and skeleton data from the given folder
     */
    public final void loadSkeletonFiles(String imagePath, float skeletonScale, boolean jsonSkeleton) {
        // Backslashes become slashes and a trailing slash is added, so ads\a and ads/a/ both lead
        // to ads/a/skeleton.
        imagePath = imagePath.replace("\\", "/");

        if (!imagePath.endsWith("/")) {
            imagePath += "/";
        }

        String path = imagePath + "skeleton";

        atlas = Sprite.loadAtlasWithOffsets(path + ".atlas");

        if (jsonSkeleton) {
            SkeletonJson loader = new SkeletonJson(atlas);
            loader.setScale(skeletonScale);
            skeletonData = loader.readSkeletonData(Gdx.files.internal(path + ".json"));
        } else {
            SkeletonBinary loader = new SkeletonBinary(atlas);
            loader.setScale(skeletonScale);
            skeletonData = loader.readSkeletonData(Gdx.files.internal(path + ".skel"));
        }
    }


}
