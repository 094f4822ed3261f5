/*
 * Runs a charge ring with four states. State 0 is idle; press starts charging in state 2; nearing
 * 100 sets ready state 1; and start begins a timed state 3 that returns to 0. When
 * GameMain.loadingBarAds is off, positions are ignored and isReady reports true.
 */
package app.game;

import app.core.Sprite;
import app.nativead.EntityManager;
import app.nativead.MathUtil;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class PowerGauge {
	public Timer timer;
	public float posX, posY, value, target;
	
	public int state = 0;
	public boolean holding = false;
	
	public PowerGauge() {
		resetValues();
		state = 0;
		holding = false;
		timer = new Timer(1f);
	}

	public void setPosition(float x, float y) {
		if (!GameMain.loadingBarAds)
			return;
		
		this.posX = x;
		this.posY = y;
		EntityManager.postEvent(this);
	}
	
	public boolean isReady() {
		if (!GameMain.loadingBarAds)
			return true;
		return state == 1;
	}
	
	public void press() {
		// update clears holding at the end of each call, so press must be repeated every frame to
		// keep charging.
		holding = true;
		if (state == 0) {
			resetValues();
			state = 2;
		}
	}
	
	public final void resetValues() {
		value = 0;
		target = 0;
	}
	
	public void update() {
		if (state == 2) {
			// Holding raises target by 1 per frame and releasing lowers it by 2.5. value eases 10%
			// of the remaining gap toward target, so it trails behind.
			if (holding)
				target += 1.0f;
			else 
				target -= 2.5f;
			
			target = MathUtil.clamp(0, 100f, target);
			value = MathUtil.lerp(value, target, 0.1f);
			if (Math.abs(100f-value) < 3f)
				state = 1;
			
			if (value < 3f && !holding) {
				state = 0;
			}
		}
		
		if (state == 3) {
			if (timer.tick()) {
				timer.stop();
				state = 0;
			}
		}
		
		holding = false;
	}
	
	public void draw(PolygonSpriteBatch g) {
    	if (state != 2) return;
    	
    	Sprite ring = Images.ringSprite;
		Sprite.drawSpriteFull(g, ring, posX-ring.getWidth()/2, posY-ring.getHeight()/2, 
				-1, -1, -1, -1, 255, 255, 255, 255, ring.getWidth()/2, ring.getHeight()/2, 0.0f, 1.5f, 2.0f);

		Sprite fill = Images.fillSprite;
		// The fill is cropped to value percent of its width, so value 50 on a 200 wide sprite
		// shows 100.
		Sprite.drawSpriteFull(g, fill, posX-fill.getWidth()/2, posY-fill.getHeight()/2, 
				0, 0, (int)(fill.getWidth()*(value/100f)), fill.getHeight(), 255, 255, 255, 255, fill.getWidth()/2, fill.getHeight()/2, 0.0f, 1.5f, 2.0f);
	
		Sprite frame = Images.frameSprite;
		Sprite.drawSpriteFull(g, frame, posX-frame.getWidth()/2, posY-frame.getHeight()/2, 
				-1, -1, -1, -1, 255, 255, 255, 255, frame.getWidth()/2, frame.getHeight()/2, 0.0f, 1.5f, 2.0f);
	}

	public void start() {
		resetValues();
		state = 3;
		timer.start();
	}
}
