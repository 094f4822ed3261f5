/*
 * Gives a Spine skeleton a position on screen and lets it play one of four named actions.
 * setPosition moves the skeleton to the new center, then recomputes the integer bounds from the
 * values of box. resolveActionIds turns up to four action names into ids, and selectAction maps an
 * index from 0 to 3 onto one of those ids. applyAction then either resets the skeleton or loops
 * the chosen animation.
 */
package app.nativead;

import app.core.PlatformService;
import app.core.SpineAnimation;
import app.core.ValueListener;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;

public class ActionButton extends Sprite implements ValueListener {
    public short state = 0;
    public float progress = 0.0f;

    public ActionButton(int id) {
        super(id);
    }


    public Bone image;
    public SpineAnimation layer;
    public boolean pressed;
    public MapView box;

    public String actionName;



    @Override
    public void setPosition(float centerX, float centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
        // layer must already be set; without it this call throws before any bounds are updated.
        layer.skeleton.setPosition(this.centerX, this.centerY);


        // Unlike Sprite.setPosition, the bounds here come from box after initMap, not from
        // baseWidth and baseHeight, so box must be non-null.
        box.initMap();
        left   = (int) box.getMapWidth();
        right  = (int) box.getMapHeight();
        top    = (int) box.getCameraX();
        bottom = (int) box.getRotation();
    }

    public void moveBy(float dx, float dy) {
        // Going through setPosition keeps the skeleton and the bounds moving together.
        setPosition(centerX + dx, centerY + dy);
    }

    public int[] actionIds;
    public int selectedAction;

    public int[] resolveActionIds(String[] actionNames){
        // actionNames needs at least four entries, and only the first four are read. A null name
        // becomes -999, so {"a", null, "b", "c"} gives {hash(a), -999, hash(b), hash(c)}.
        actionIds = new int[]{
                (actionNames[0] != null)?PlatformService.hashAndStore(actionNames[0]): -999,
                (actionNames[1] != null)?PlatformService.hashAndStore(actionNames[1]): -999,
                (actionNames[2] != null)?PlatformService.hashAndStore(actionNames[2]): -999,
                (actionNames[3] != null)?PlatformService.hashAndStore(actionNames[3]): -999};

        return actionIds;
    }

    public void applyAction(int actionId, boolean flipX){
        // -999 marks a missing action name
        if (actionId == -999)
            layer.skeleton.setBonesToSetupPose();
        else
            layer.setLoop(actionId, flipX);

        // The id is recorded even when it is -999 and the skeleton was only reset.
        selectedAction = actionId;
    }

    public void selectAction(int action){
        // Indexes outside 0 to 3 are still stored but play nothing. resolveActionIds must run
        // first, or actionIds is null and any case from 0 to 3 throws.
        actionIndex = action;
        switch (actionIndex){
            case 0:
                applyAction(actionIds[0], false);
                break;
            case 1:
                // Index 1 is the only one played with flipX set.
                applyAction(actionIds[1], true);
                break;
            case 2:
                applyAction(actionIds[2], false);
                break;
            case 3:
                applyAction(actionIds[3], false);
                break;
            default:
                break;
        }
    }

    public int actionIndex;
    public int getActionIndex(){return  actionIndex;}
    public void onPress() {
        throw null;
    }
    @Override
    public boolean contains(int x, int y){
        throw null;
    }
    public void onReset(){

    }
    @Override
    public void onEvent(int type, float value, String arg) {
    }
    @Override
    public void onStep(int step) {
    }
    @Override
    public void draw(PolygonSpriteBatch g){
        throw null;
    }
    @Override
    public float getX() {
        return centerX;
    }
    @Override
    public float getY(){
        return centerY;
    }
    @Override
    public int getId(){
        return id;
    }
}
