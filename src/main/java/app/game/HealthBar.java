/*
 * Draws a horizontal health bar. The main fill eases toward the current count and is capped at
 * maxHealth, while the extra fill shows only the amount above maxHealth. draw reads the
 * currentHeight and limit widths that update eases, so update must run first each frame.
 */
package app.game;

import app.core.Sprite;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class HealthBar extends Gauge2 {

	public float maxHealth = 0;

	public Sprite extraFillImage;
 
	public HealthBar(float x, float y, float w, float h, int value, Sprite iconFull, Sprite icon, boolean vertical, int maxHealth) {
		super(x, y, w, h, value, iconFull, icon, vertical);
		this.maxHealth = maxHealth;
		extraFillImage = new Sprite("images/gameworld/healthBar/extraFill.png");
	}
	
	@Override
	public void update() {
		// The extra fill spreads offsetX over level minus maxHealth, and any count at or below
		// maxHealth gives a ratio of 0.
		unitHeight = offsetX / (level - maxHealth);
		ratio = Math.max(0, (count - maxHealth) * unitHeight);
		
		limit = MathUtil.lerp(limit, ratio, 0.05f);
		
		unitHeight = offsetX / maxHealth;
		
		targetHeight = count * unitHeight;
		// Counts above maxHealth cap the main fill at offsetX. For example, offsetX 200 and
		// maxHealth 100 give 2 per point, so count 150 gives 300, which is cut to 200.
		if (targetHeight > maxHealth * unitHeight) {
			maxValue = maxHealth;
			targetHeight = maxHealth * unitHeight;
		}
		
		currentHeight = MathUtil.lerp(currentHeight, targetHeight, 0.05f);
		
	}

	@Override
	public void draw(PolygonSpriteBatch g) {
		float scaleX = currentHeight / iconEmpty.getWidth();
		float scaleY = totalLength / iconEmpty.getHeight();

		// The main bar is skipped while its width is under 5% of the empty sprite's width, but the
		// extra fill below is always drawn.
		if (currentHeight / iconEmpty.getWidth() > 0.05f) { 
			Sprite.drawSprite(g, iconFull, position.x, position.y);
			Sprite.drawSpriteRotated(g, iconEmpty, position.x + iconFull.getWidth() * 7 / 100, 
					position.y + iconFull.getHeight() * 50 / 100 - iconEmpty.getHeight() * scaleY * 50 / 100, 0.0f,
					0, 0, scaleX, scaleY);
		}

		scaleX = limit / iconEmpty.getWidth();
		scaleY = totalLength / iconEmpty.getHeight();
		
		Sprite.drawSpriteRotated(g, extraFillImage, position.x + iconFull.getWidth() * 7 / 100, 
				position.y + iconFull.getHeight() * 50 / 100 - iconEmpty.getHeight() * scaleY * 50 / 100, 0.0f,
				0, 0, scaleX, scaleY);

		
	}
	
}
