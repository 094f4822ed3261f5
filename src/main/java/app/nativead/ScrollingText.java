package app.nativead;

import app.game.GameScreen;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/** 
 * Holds an image that scrolls vertically with the screen and is drawn
 * repeated horizontally.
 */
public class ScrollingText {
	public app.core.Sprite image;
	public int width;
	public int height;
	public float offset;
	public float startOffset;

	// The x position to draw the image
	public int x;
	
	/**	
	 * Creates a new ScrollingText object, loading the given image and
	 * storing the width / height of it for drawing with offsets.
	 * 
	 * @param imageName The name of the image to load
	 */
	public ScrollingText(String imageName) {
		image = new app.core.Sprite(imageName);
		width = image.getWidth();
		height = image.getHeight();
		x = 0;
		startOffset = 0;
	}
	
	/**	
	 * Creates a new ScrollingText object, loading the given image and
	 * storing the width / height of it for drawing with offsets.
	 * 
	 * @param imageName The name of the image to load
	 * @param offset The starting vertical offset
	 */
	public ScrollingText(String imageName, float offset) {
		image = new app.core.Sprite(imageName);
		width = image.getWidth();
		height = image.getHeight();
		x = 0;
		this.offset = offset;
		this.startOffset = offset;
	}

	/**
	 * Scrolls this text image by the given number of pixels in the x and 
	 * y direction.
	 *
	 * @param xOffset The number of pixels in the x direction the image
	 * 			   	  should scroll
	 * @param yOffset The number of pixels in the y direction the image
	 * 			   	  should scroll
	 */
	public void scrollBy(float xOffset, float yOffset) {
		// Move by the required x
		x -= xOffset;
		
		// Move by the required y
		scroll(yOffset);
	}
	
	/**
	 * Scrolls this text image by the given number of pixels in the y 
	 * direction.
	 *
	 * @param yOffset The number of pixels in the y direction the image
	 * 			   	  should scroll
	 */
	public void scroll(float yOffset) {

		// Set the offset to reflect the new scroll
		offset += (-yOffset) * ((float)height / GameScreen.player.scrollLength);
		
		// Keep the offset between the screen bottom and the start offset
		if (yOffset > 0 && offset + height < GameManager.screenHeight) {
			offset = GameManager.screenHeight - height;
		}
		else if (yOffset < 0 && offset > startOffset) {
			offset = startOffset;
		}
	}
	
	/**
	 * Draws the image, plus a neighbouring copy when it does not cover the
	 * screen width.
	 * 
	 * @param g The graphics buffer to draw to
	 * @param zoom The zoom level to draw at
	 */
	public void draw(PolygonSpriteBatch g, float zoom) {
		float invZoom = 1.0f / zoom;

		// Draw the image
		app.core.Sprite.drawSpriteRotated(g, image,
				x - (int) ((width * invZoom) - width) / 2, offset,
				0, image.getHeight() / 2, 0, invZoom, 1.1f * invZoom);
		
		// A second copy fills the gap to the right. x wraps back to 0 once the image has fully
		// left on the left.
		if (x + width < GameManager.screenWidth) {
			app.core.Sprite.drawSpriteRotated(g, image,
							x - (int) ((width * invZoom) - width) / 2 + (int) (width * invZoom), offset,
							0, image.getHeight() / 2, 0, invZoom, 1.1f * invZoom);
			
			if (x + width * invZoom <= 0) {
				x = 0;
			}
		}
		else if (x > 0) {
			app.core.Sprite.drawSpriteRotated(g, image,
					x - (int) ((width * invZoom) - width) / 2 - (int) (width * invZoom), offset,
					0, image.getHeight() / 2, 0, invZoom, 1.1f * invZoom);
			
			if (x >= width * invZoom) {
				x = 0;
			}
		}
	}
	
	/**
	 * Drops the reference to the image.
	 */
	public void release() {
		image = null;
	}
}
