/*
 * Drives an animated HUD panel through hidden, popping, shown, shaking and retracting states. pop,
 * shake and retract start a motion; update, called once per frame, advances the angle, settles a
 * bounce into shown and counts shown frames until the subclass's autoHide runs. draw paints the
 * background by state, then the subclass's content, which reads angle, shakeOffset and alpha to
 * follow the same motion.
 */
package app.game;

import app.core.Sprite;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public abstract class PopupItem {
	   private static enum State {
	        hidden, popping, shown, shaking, retracting;
	    }

	    public State state;
	    public float angle;
	    public float angleVelocity;
	    public int duration;
	    /**
	     * Frames spent in the shown state; update zeroes it while popping or shaking, so the count
	     * restarts after each animation.
	     */
	    public int shownFrames;
	    public float shakeOffset = 0f;
	    /**
	     * Has the same sign as angleVelocity, so it marks the far side of the current swing.
	     */
	    public float bounceLimit;

	    public String name;
	    public int kind;
	    public Sprite image;
	    public int slotIndex;
	    public int alpha;

	    public float posX;
	    public float posY;
	    public float width;

	    public boolean dirty;


	    public PopupItem(String name, int kind) {
	        this.name = name;
	        this.kind = kind;
	        state = State.hidden;
	        dirty = false;
	        alpha = 255;
	        duration = 3000;
	    }

	    public abstract void autoHide();

	    public abstract void updateContent();

	    public abstract void drawContent(PolygonSpriteBatch g);

	    /**
	     * Kind 2 items get no background; popping and retracting draw it rotated by angle, shaking
	     * shifts it by shakeOffset, hidden draws nothing, and drawContent runs in every state.
	     */
	    public void draw(PolygonSpriteBatch g) {
	        // background
	        if (kind != 2) {
	            switch (state) {
	                case hidden:
	                    break;
	                case popping:
	                    Sprite.drawSpriteAlpha(g, image, posX, posY, 0, image.getHeight() / 2, angle, 1f, 1f, alpha);
	                    break;
	                case shown:
	                    Sprite.drawSpriteTinted(g, image, (int) (posX), (int) (posY), 255, 255, 255, alpha);
	                    break;
	                case shaking:
	                    Sprite.drawSpriteTinted(g, image, (int) (posX + shakeOffset), (int) (posY), 255, 255, 255, alpha);
	                    break;
	                case retracting:
	                    Sprite.drawSpriteAlpha(g, image, posX, posY, 0, image.getHeight() / 2, angle, 1f, 1f, alpha);
	                    break;
	                default:
	                    break;
	            }
	        }
	        // content
	        drawContent(g);
	    }

	    public boolean isHidden() {
	        return state == State.hidden;
	    }

	    public boolean isPopping() {
	        return state == State.popping;
	    }

	    public boolean isRetracting() {
	        return state == State.retracting;
	    }

	    public boolean isShaking() {
	        return state == State.shaking;
	    }

	    public boolean isShown() {
	        return state == State.shown;
	    }

	    /**
	     * Starts at 90 with limit -45 and velocity -10; each reversal in update flips the limit's
	     * sign and quarters it (45, 11.25, 2.8125, ...), so the seventh reversal drops it below
	     * 0.01 and ends in shown.
	     */
	    public void pop() {
	        angleVelocity = -10;
	        angle = 90;
	        bounceLimit = -angle / 2;
	        state = State.popping;
	        alpha = 255;
	        duration = 3000;
	    }

	    /**
	     * Same motion as pop; only the shaking state also turns the angle into shakeOffset.
	     */
	    public void shake() {
	        angleVelocity = -10;
	        angle = 90;
	        bounceLimit = -angle / 2;
	        state = State.shaking;
	        alpha = 255;
	        duration = 3000;
	    }

	    public void update() {
	        // animate
	        if (this.state == State.popping) {
	            angle += angleVelocity; // rotation

	            // A positive quotient means the angle has crossed zero onto the limit's side; the
	            // swing reverses at half speed only once it also passes the limit's magnitude.
	            if ((angle / bounceLimit) > 0) // angle exceeds bounce
	            {
	                if (Math.abs(angle) > Math.abs(bounceLimit)) {
	                    // reverse direction
	                    angleVelocity = -angleVelocity / 2;

	                    // cut down angle
	                    bounceLimit = -bounceLimit / 4;

	                    // When bounceLimit falls below a threshold of 0.01, terminate
	                    if (Math.abs(bounceLimit) < 0.01f) {
	                        angle = 0;
	                        state = State.shown;
	                    }
	                }
	            }
	        } else if (state == State.retracting) {
	            angle += angleVelocity; // rotation

	            // From 0 at +10 per frame the angle reaches 190 on the nineteenth update, is
	            // clamped to 180 and the item becomes hidden.
	            if (angle > 180) {
	                angle = 180;
	                state = State.hidden;
	            }
	        } else if (state == State.shaking) {
	            angle += angleVelocity; // oscillation

	            if ((angle / bounceLimit) > 0) // angle exceeds bounce
	            {
	                if (Math.abs(angle) > Math.abs(bounceLimit)) {
	                    // reverse direction
	                    angleVelocity = -angleVelocity / 2;

	                    // cut down angle
	                    bounceLimit = -bounceLimit / 4;

	                    // When bounceLimit falls below a threshold of 0.01, terminate
	                    if (Math.abs(bounceLimit) < 0.01f) {
	                        angle = 0;
	                        state = State.shown;
	                    }
	                }
	            }

	            shakeOffset = MathUtil.sin(angle) * 15;
	        } else {
	            angle = 0;
	        }

	        updateContent();

	        // For the shown state only - checks if hud has been in the display
	        // long
	        // enough that it can be hidden.
	        if (this.isShown()) {
	            shownFrames++;
	            // autoHide runs at 180 shown frames and again every later frame while still shown,
	            // so a subclass that declines to retract is asked again.
	            if (shownFrames >= 180) {
	                autoHide();
	            }
	        } else if (this.isPopping() || this.isShaking()) {
	            shownFrames = 0;
	        }
	    }

	    public String toString() {
	        return name;
	    }

	    public void retract() {
	        angleVelocity = 10;
	        angle = 0;
	        bounceLimit = 90;
	        state = State.retracting;
	    }
}
