/*
 * Drives a Spine-animated creature whose behaviour depends on typeId: kind 208 moves sideways at a
 * fixed speed toward where the player was at spawn, and every other kind stays undrawn until the
 * player comes near, then travels from an offscreen point to a target set from the player's y,
 * turns, and leaves offscreen again. The current animation, read from level.columns, is the state
 * machine: updateState advances it every frame, handleIntEvent and handleEvent react to animation
 * events, and collidesWith and onHit move it into the death state. World coordinates live in
 * anchorPoint, and position is anchorPoint minus the player's scroll.
 */
package app.game;

import app.core.Log;
import app.core.SpineAnimation;
import app.nativead.BoundsRect;
import app.nativead.Entity;
import app.nativead.EntityManager;
import app.nativead.GameManager;
import app.nativead.Point2D;
import app.nativead.SkeletonPlayback;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;

public class PlayerCharacter extends Entity {
    public Point2D velocity;
    public Point2D anchorPoint;

    public float targetY;
    public float secondaryTargetY;
    public float anchorBaseY;

    public float triggerDistance;
    public float hoverOffset;

    public Bone rootBone;

    public float hopSpeed;

    public int frameCounter;
    public int riseState;

    /**
     * The order matters: setAnchor reads bounds.height(), so initBounds must come first, and
     * computeJumpSpeed uses the rootBone found in initStates.
     */
    public void setup(int id, float x, float y){
        super.typeId = id;
        position = new Point2D();
        lastPosition = new Point2D(0,0);
        initStates();
        initBounds();
        setAnchor(x,y);

        if(super.typeId == 208) {
            hopSpeed = computeJumpSpeed(x);
            animationState = new Gauge2(this, 2);
        }
        else
            animationState = new Gauge2(this, 3);

        frameCounter = 0;
        velocity = new Point2D();

        Log.log("position          "+position);

        GameScreen.instance.clearLayers(this);
        markConvertible();
    }

    /**
     * Direction is chosen once, by comparing the player's world x (screen x plus scrollX) with the
     * spawn x: a player to the left gives -2.5 per frame and a mirrored root bone, otherwise +2.5
     * with a positive scaleX.
     */
    public final float computeJumpSpeed(float baseX){
        int dir = 1;
        if (GameScreen.game.position.x + GameScreen.player.scrollX < baseX){
            dir = -1;
            rootBone.setScaleX(-Math.abs(rootBone.getScaleX()));
        } else
            rootBone.setScaleX(Math.abs(rootBone.getScaleX()));
        return  dir * 2.5f;
    }

    @Override
    public boolean collidesWith(Entity other) {
        // Player contact is ignored while idle. If the player's bubble is active, the creature
        // dies unless it is already dying; otherwise the player handles the contact. The method
        // always returns false.
        if(other.typeId == 0 && super.level.columns != GameConstants.defaultIdleAnim){
            Runner2 player = (Runner2) other;

            if(player.bubbleActive && super.level.columns != GameConstants.dieAnim ) { onHit(); }
            else player.onEntityContact(this);
            return false;
        }

        // Contact with typeId 2001 in its state 0 counts animationState.count down; the hit that
        // brings it to zero calls onHit, earlier hits call SoundManager.pauseSound, and once the
        // count is zero further hits do nothing.
        if(other.typeId == 2001 && other.level.columns == 0 && super.level.columns != GameConstants.defaultIdleAnim) {
            if (animationState.count > 0) {
                animationState.count--;
                if(animationState.count <= 0) onHit();
                else SoundManager.pauseSound(GameConstants.itemId512);
            }
        }
        return false;
    }

    public final void initStates() {
        if (super.typeId == 208) {
            SpineAnimation spine = new SpineAnimation(this,Assets.creatureAtlas, Assets.hoppingCreatureData);
            super.level = new SkeletonPlayback(this,spine);
            rootBone = spine.skeleton.findBone("root");
            super.level.setCellState(GameConstants.swimAnimAlt, false, -1);

        } else {
            SpineAnimation spine =new  SpineAnimation(this, Assets.creatureAtlas, Assets.risingCreatureData);
            super.level = new SkeletonPlayback(this, spine);
            rootBone = spine.skeleton.findBone("root");
            super.level.setCellState(GameConstants.defaultIdleAnim, false, 1);
        }
    }

    /**
     * hoverOffset is 10% of the bounds height; bounds 60 px tall give 6.
     */
    public final void initBounds(){
        reservedB = 0;
        reservedA = 40;
        bounds = new BoundsRect(this, reservedA,reservedB);
        hitBox = new BoundsRect(this, 0,0);

        //applying hovering
        hoverOffset = bounds.height() * 10.0f /100.0f;
    }

    /**
     * During death, lastPosition serves as the per-frame displacement and velocity as its
     * acceleration; x is held within ±4 and y is capped at 15 on the positive side only.
     */
    public final void applyVelocity(){
        if (velocity.x > 0.0f) {
            lastPosition.x += velocity.x;
            if (lastPosition.x > 4.0f) lastPosition.x = 4.0f;
        } else  {
            lastPosition.x += velocity.x;
            if (lastPosition.x < -4.0f) lastPosition.x = -4.0f;
        }

        lastPosition.y += velocity.y;

        if (lastPosition.y > 15.0f) lastPosition.y = 15.0f;
    }

    /**
     * Zeroing count stops further 2001 hits. The y kick starts at -8 and gains 0.5 per frame, so
     * it reaches 0 after 16 frames and the cap of 15 after 46; x drifts away from the player at up
     * to 4 per frame.
     */
    public final void onHit(){
        animationState.count = 0;
        // jump left or right
        if (GameScreen.game.position.x < position.x) velocity.x = 0.50f;
        else velocity.x = -0.50f;

        velocity.y = 0.50f;
        lastPosition.y = -8.0f;
        GameScreen.onEventTriggered(this);
        super.level.setCellState(GameConstants.dieAnim, false, -1);
        SoundManager.pauseSound(GameConstants.itemId522);
    }

    @Override
    public void updateState(){

        // The death state skips the animation gauge and the state machine; it only moves the body,
        // and it requests removal once position.y minus the bounds height exceeds the screen
        // height.
        if (super.level.columns == GameConstants.dieAnim) {
            applyVelocity();

            anchorPoint.x += lastPosition.x;
            anchorPoint.y += lastPosition.y;
            position.x = anchorPoint.x - GameScreen.player.scrollX;
            position.y = anchorPoint.y - GameScreen.player.scrollY;
            if (super.level.columns == GameConstants.dieAnim && (position.y - bounds.height()) > GameManager.screenHeight)
                EntityManager.removeRequested = true;

            super.level.reset();
            bounds.init(this, reservedA, reservedB);
            return;
        }

        super.animationState.update();

        // Rising
        if (super.level.columns == GameConstants.defaultIdleAnim) {
            // frameCounter counts frames spent within triggerDistance and is not reset when the
            // player moves away, so the rise starts on the 32nd such frame in total.
            if (Math.abs(position.x - GameScreen.game.position.x) < this.triggerDistance) {
                frameCounter++;
                if (frameCounter > 31) {
                    super.level.setCellState(GameConstants.goingUpAnim, true, -1);
                    frameCounter = 0;

                    // targetY is fixed in world coordinates when the rise starts: the player's
                    // screen y minus 4.5 tiles, plus scrollY.
                    targetY = GameScreen.game.position.y - 4.5f * TileMap.tileSize + GameScreen.player.scrollY;

                    // offscreen point to start smooth descend
                    anchorPoint.y = GameScreen.player.scrollY + GameManager.screenHeight * 110 / 100;
                    SoundManager.pauseSound(GameConstants.itemId523);
                }
            }
        }
        else if (super.level.columns == GameConstants.goingUpAnim) {
            // Each frame closes 5.5% of the remaining gap, so a 1000 px gap becomes 945; the
            // turning state starts once the gap is under 80.
            anchorPoint.y = MathUtil.lerp(anchorPoint.y, targetY, 0.055f);

            if (MathUtil.absDiff(anchorPoint.y, targetY) < 80)
                super.level.setCellState(GameConstants.turningAnim, false, 1);
        }
        else if (super.level.columns == GameConstants.turningAnim) {
            // riseState is set by the track-1 event in handleEvent; before that, the creature
            // keeps easing toward targetY, and after it, the speed eases toward 5 and is added
            // every frame.
            if (riseState == 1) {
                lastPosition.y = MathUtil.lerp(lastPosition.y, 5.0f, 0.085f);
                anchorPoint.y += lastPosition.y;
            } else
                anchorPoint.y = MathUtil.lerp(anchorPoint.y, targetY, 0.09f);
        }
        else if (super.level.columns == GameConstants.descendAnim) {
            // The exit point is recomputed from the current scroll every frame, so it follows the
            // camera; speed eases toward 10, and within 10 px of the exit point the state returns
            // to idle, ready to trigger again.
            secondaryTargetY = GameScreen.player.scrollY + GameManager.screenHeight * 130 / 100;

            lastPosition.y = MathUtil.lerp(lastPosition.y, 10.0f, 0.08f);
            anchorPoint.y += lastPosition.y;

            if (MathUtil.absDiff(anchorPoint.y, secondaryTargetY) < 10) {
                super.level.setCellState(GameConstants.defaultIdleAnim, false, 1);
                riseState = 0;
            }
        }
        else if (super.level.columns == GameConstants.swimAnimAlt) anchorPoint.x += hopSpeed;

        position.x = anchorPoint.x - GameScreen.player.scrollX;
        position.y = anchorPoint.y - GameScreen.player.scrollY;

        // applying hovering
        position.y += hoverOffset;

        // The hover offset is applied only around super.level.reset(), so bounds.init below works
        // from the unshifted position.
        super.level.reset();

        //removing hovering
        position.y -= hoverOffset;
        bounds.init(this, reservedA, reservedB);
    }

    @Override
    public void drawContent(PolygonSpriteBatch g){
        // Draws only outside the idle state, so a waiting creature stays invisible until it starts
        // to move.
        if (super.level.columns != GameConstants.defaultIdleAnim || super.level.columns == GameConstants.swimAnimAlt) {
            bounds.drawDebug(g, this);

            SpineAnimation.applyAnimation(g, super.level.map.skeleton);
        }
    }

    @Override
    public void handleIntEvent(int eventid) {
        // The turning animation's int event starts the descent and sets the exit point at 110% of
        // screen height; updateState then replaces it with 130% every frame.
        if(eventid == GameConstants.turningAnim) {
            secondaryTargetY = GameScreen.player.scrollY + GameManager.screenHeight * 110 / 100;
            super.level.setCellState(GameConstants.descendAnim, false, -1);
        }
    }

    @Override
    public void handleEvent(int trackIndex, float time, String eventName){
            // Only events on track 1 matter; they switch the turning state into its moving phase
            // with a starting speed of 1.
            if (trackIndex == 1) {
                riseState = 1;
                lastPosition.y = 1;
            }
    }

    public final void setAnchor(float x, float y){
        anchorPoint = new Point2D();
        // Centres the anchor on the tile horizontally and sets its y to the tile y plus tileSize
        // minus half the bounds height; with tileSize 64, bounds height 40 and y 100 that gives
        // 144.
        anchorPoint.x = x + TileMap.tileSize / 2;
        anchorPoint.y = y + TileMap.tileSize - bounds.height() / 2.0f ;
        anchorBaseY = anchorPoint.y;
        position.x = anchorPoint.x - GameScreen.player.scrollX;
        position.y = anchorBaseY - GameScreen.player.scrollY;

        // The trigger distance equals one screen width.
        triggerDistance = 100*GameManager.screenWidth/100;
    }
}
