/*
 * A prompt entity pinned to a tile. When an entity with typeId 0 touches it while the state is
 * 203, it switches the state to 220 and grows a centered image with a continue caption.
 * triggerExit later shrinks the image away, and the entity then asks for removal and sets the
 * state back to 203.
 */
package app.game;

import app.core.Sprite;
import app.nativead.BoundsRect;
import app.nativead.Entity;
import app.nativead.EntityManager;
import app.nativead.GameManager;
import app.nativead.Point2D;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class ContinuePrompt extends Entity {
 
	public Sprite promptImage;
	public Point2D origin;
	public float maxScale;
	public float promptScale;
	public float targetScale;
	public float barWidth;
	public float barHeight;
	public boolean continuing;
	public int frames;
	public boolean finished4;
	public Point2D promptPosition;
	
	public ContinuePrompt() {
	}

	public void init(int id, float x, float y) {
		this.typeId = id;
		this.position = new Point2D();
		origin = new Point2D();
		promptPosition = new Point2D();
		// origin is the tile centre in world coordinates. position is recomputed from it on every
		// update by subtracting the player's scroll.
		origin.x = x+TileMap.tileSize/2;
		origin.y = y+TileMap.tileSize/2;

		position.x = origin.x-GameScreen.player.scrollX;
		position.y = origin.y-GameScreen.player.scrollY;
		bounds = new BoundsRect(reservedA, reservedB);
		// The hit box is a fifth of the screen width across and a full screen width tall.
		barWidth = 20 * GameManager.screenWidth / 100;
		barHeight = 100 * GameManager.screenWidth / 100;
		
		if(this.typeId==270) {
			promptImage = Assets.promptA;
		} else {
			promptImage = Assets.promptB;
		}
		
		promptScale = 0.1f;
		maxScale=1.0f;
		targetScale = maxScale;
		frames=0;
	}

	@Override
	public void drawContent(PolygonSpriteBatch g) {
	   bounds.drawDebug(g, this);
	   if(continuing||finished4)
		Sprite.drawSpriteRotated(g, promptImage, promptPosition.x, promptPosition.y, 0, 0, 0, promptScale, promptScale);
	   
	   // The caption appears once the scale passes 90% of targetScale, which with the default
	   // target of 1.0 means above 0.9. pendingSave picks the wording.
	   if(promptScale>(90*targetScale/100)) {
		   if(!GameManager.pendingSave) {
		   GameMain.gameFont.drawTextCentered("Press ok to continue..", g, (GameManager.screenWidth/2)-(GameMain.gameFont.measure("Press ok to continue..")/2), (80*GameManager.screenHeight/100)-(GameMain.gameFont.getLineHeight()/2), (byte)0, (byte)0, (byte)0, (byte)-1);
		   } else
			   GameMain.gameFont.drawTextCentered("Tap to continue..", g, (GameManager.screenWidth/2)-(GameMain.gameFont.measure("Tap to continue..")/2), (80*GameManager.screenHeight/100)-(GameMain.gameFont.getLineHeight()/2), (byte)0, (byte)0, (byte)0, (byte)-1);
	   }
	}
	
	@Override
	public void handleEvent(int eventCode, float x, String note) {
	}

	@Override
	public void handleIntEvent(int eventCode) {
	}

	@Override
	public void updateState() {
		position.x = origin.x-GameScreen.player.scrollX;
		position.y = origin.y-GameScreen.player.scrollY;
		updateBounds();
		if(finished4) {
			// Eases the scale toward 0 each frame. Below 0.01 the entity requests removal and the
			// state returns to 203.
			promptScale = MathUtil.lerp(promptScale, 0.0f, 0.1f);
			promptPosition.x = (GameManager.screenWidth / 2) - (promptImage.getWidth()* promptScale / 2);
			promptPosition.y = (GameManager.screenHeight / 2) - (promptImage.getHeight()* promptScale / 2);
			if(promptScale<0.01) {
				EntityManager.removeRequested = true;
				GameScreen.setState(203);
			}
		} else if(continuing) {
			promptScale = MathUtil.lerp(promptScale, targetScale, 0.06f);
			promptPosition.x = (GameManager.screenWidth / 2) - (promptImage.getWidth()* promptScale / 2);
			promptPosition.y = (GameManager.screenHeight / 2) - (promptImage.getHeight()* promptScale / 2);
			if(promptScale>(90*targetScale/100)) {
			   frames++;
			 }
		}
	}

	@Override
	public boolean collidesWith(Entity other) {
		// Always returns false. The continuing flag stops the state switch from firing a second
		// time.
		if(other.typeId==0 && GameScreen.getState()==203 && !continuing) {
			continuing = true;
			GameScreen.setState(220);
		}
		return false;
	}
	
	public final void updateBounds() {
		bounds.minX   = position.x - barWidth / 2;
		bounds.maxX 	  = position.x + barWidth / 2;
		// The box spans barHeight above the anchor and half a tile below it.
		bounds.minY  = position.y - barHeight;
		bounds.maxY = position.y + TileMap.tileSize / 2;
	}

	public void triggerExit() {
		// Calls made before 94 frames have been counted above the 90% mark do nothing, so the exit
		// needs a later call.
		if(frames>93)
		finished4=true;
	}

}
