/*
 * Drives a camera shake from a Spine skeleton whose bone named "bone" is animated, and each update
 * turns, moves and zooms the camera by how that bone changes. Skeleton events named "big",
 * "medium" and "small" give each shake id a priority level, and start() only replaces a running
 * shake with one of the same or higher level. Each onStep call counts one play of the animation
 * and replays it until totalTicks is reached, then clears the static shaking flag. ViewportManager
 * reads that flag, so while it is set, zoom changes go through setStrength instead of straight to
 * the camera.
 */
package app.nativead;

import app.core.KeyedStore;
import app.core.PlatformService;
import app.core.SpineAnimation;
import app.core.ValueListener;
import app.game.GameScreen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.EventData;

public class CameraShakeEffect implements ValueListener {
    /**
     * Static, so every instance and ViewportManager see the same value; the constructor resets it
     * to false.
     */
    public static boolean shaking = false;
    public int priority;
    /**
     * Number of onStep calls the current shake lasts; tick counts them from 0.
     */
    public int totalTicks;
    public float strength;
    /**
     * Last bone rotation applied to the camera, so update rotates only by the change since then.
     */
    public float savedRotation;
    public int tick;
    public Bone bone;
    public SpineAnimation skeleton;
    public KeyedStore<Integer, Integer> sizeLevels;
    /**
     * Last bone position applied, used the same way as savedRotation for translation.
     */
    public float lastX;
    public float lastY;

    public CameraShakeEffect() {
        shaking = false;
        // Passing this as the listener lets the animation report back through onStep and onEvent.
        this.skeleton = new SpineAnimation("images/cameraShake", "skeleton", 0.1F, this);
        this.bone = this.skeleton.skeleton.findBone("bone");
        this.skeleton.skeleton.setX(GameManager.screenWidth / 2);
        this.skeleton.skeleton.setY(GameManager.screenHeight / 2);
        this.skeleton.skeleton.update(1.0F);
        this.sizeLevels = new KeyedStore<>();
        this.mapSizeTags(this.sizeLevels);
    }

    // Maps each comma-separated id of a "big", "medium" or "small" skeleton event to that shake level.
    public final void mapSizeTags(KeyedStore<Integer, Integer> levels) {
        // Builds the shake-id-to-level table once, from the skeleton data's event definitions.
        for (EventData event : this.skeleton.skeleton.getData().getEvents()) {
            int level = this.sizeToLevel(event.getName());
            if (level != -1) {
                String[] tags = MathUtil.splitString(event.getString(), ",");

                for (int i = 0; i < tags.length; ++i) {
                    // Tags are hashed to ints so they match the shakeId values later passed to
                    // start.
                    levels.put(PlatformService.hashAndStore(tags[i]), level);
                }
            }
        }

    }

    /**
     * Exact, case-sensitive match; any other name gives -1, which mapSizeTags skips.
     */
    public final int sizeToLevel(String size) {
        if (size.equals("big")) {
            return 3;
        } else if (size.equals("medium")) {
            return 2;
        } else {
            return size.equals("small") ? 1 : -1;
        }
    }

    public void start(int shakeId, int ticks, OrthographicCamera camera, float scale, String source) {
        // Zero ticks starts nothing; with tick set to totalTicks, the next onStep pushes tick past
        // it and ends any running shake.
        if (ticks == 0) {
            this.tick = this.totalTicks;
        } else {
            // Ids with no size event default to level 1, the lowest.
            int level = this.sizeLevels.getOrDefault(shakeId, 1);
            // A running shake is only replaced by one of the same or a higher level.
            if (!shaking || this.priority <= level) {
                shaking = true;
                // Reseeding from the bone's current pose makes the first update apply only motion
                // from here on, with no jump.
                this.lastX = this.bone.getWorldX();
                this.lastY = this.bone.getWorldY();
                this.savedRotation = this.bone.getWorldRotationX();
                this.skeleton.setLoop(shakeId, false);
                this.priority = level;
                this.totalTicks = ticks;
                this.tick = 0;
                // The given scale becomes the base zoom that update multiplies by the bone's
                // scale.
                this.setStrength(scale);
                GameScreen.popupTimer.start();
                GameScreen.lastLevelName = PlatformService.getHashedString(shakeId);
                // fadeAlpha holds the ticks left; onStep lowers it as the shake runs.
                GameScreen.fadeAlpha = this.totalTicks;
                GameScreen.lastStateName = source;
            }
        }
    }

    /**
     * Does nothing unless a shake is running.
     */
    public void update(OrthographicCamera camera) {
        if (shaking) {
            this.skeleton.update();
            float angle = this.bone.getWorldRotationX();
            // Rotating by the difference keeps the camera's total turn in step with the bone;
            // saved 10 and bone 14 rotates by -4.
            camera.rotate(this.savedRotation - angle);
            this.savedRotation = angle;
            GameManager.timer.setCameraZoom(this.strength * this.bone.getWorldScaleX());
            float posX = this.bone.getWorldX();
            float posY = this.bone.getWorldY();
            // Last minus current moves the camera opposite to the bone's motion.
            float deltaX = this.lastX - posX;
            float deltaY = this.lastY - posY;
            // A step over 20 on either axis is dropped, not applied, but the position is still
            // recorded below; last x 400 and new x 430 gives -30, so the camera stays put.
            if (!(Math.abs(deltaX) > 20.0F) && !(Math.abs(deltaY) > 20.0F)) {
                camera.translate(deltaX, deltaY);
            }

            this.lastX = posX;
            this.lastY = posY;
        }
    }

    @Override
    public void onEvent(int id, float value, String name) {
    }

    @Override
    public void onStep(int id) {
        // With totalTicks 3, steps 1 and 2 replay the animation and step 3 stops the shake;
        // showMessage's single tick stops after one play.
        ++this.tick;
        if (this.tick >= this.totalTicks) {
            // The camera keeps whatever offset it has at this point; update just stops changing
            // it.
            shaking = false;
        } else {
            GameScreen.fadeAlpha = this.totalTicks - this.tick;
            this.skeleton.setLoop(id, false);
        }

    }

    /**
     * ViewportManager calls this during a shake so the next update zooms from the new base.
     */
    public void setStrength(float strength) {
        this.strength = strength;
    }
}
