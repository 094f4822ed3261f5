package app.nativead;

import app.core.SpineAnimation;

import com.esotericsoftware.spine.Bone;

/**
 * this class is used to handle game animation
 */


@SuppressWarnings("SpellCheckingInspection")
public class SkeletonPlayback extends Level {

    public Bone rootBone;

    public SkeletonPlayback(Entity button, SpineAnimation animationData) {
        this.focusEntity = button;
        this.map = animationData;
        this.rootBone = this.map.skeleton.getRootBone();
    }

    /**
     * switches to the given animation id when it changes or play is set; loops unless behaviour is 1
     */
    @Override
    public void setCellState(int id, boolean play, int behaviour) {
        // Re-applies the animation when the id changes, or when the same id is requested again
        // with play set.
        if (columns == id && play || columns != id) {
            map.setLoop(id, behaviour != 1);
            layers = behaviour;
        }
        columns = id;
    }

    /**
     * @return get height
     */
    @Override
    public int getRows() {
        return (int) map.playback.getHeight();
    }

    /**
     * follows the focused entity, updates the animation and reports the current id when it completes
     */
    @Override
    public void reset() {

        if (focusEntity == null) {
            map.update();
            return;
        }

        map.skeleton.setX(focusEntity.position.x);
        map.skeleton.setY(focusEntity.position.y);

        rootBone.setRotation(focusEntity.offsetX);

        if (map.update()) {
            // A behaviour of -1 or less completes silently, without reporting the id to the
            // entity.
            if (layers <= -1)
                return;
            focusEntity.handleIntEvent(columns);
        }
    }

    /**
     * @return get width
     */
    @Override
    public int getColumns() {
        return (int) map.playback.getWidth();
    }
}
