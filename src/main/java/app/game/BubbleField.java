/*
 * Floating bubble particles. 25 bubbles with random positions and speeds move toward lower y,
 * shift with the world's horizontal scroll and wrap around the screen edges. Bubbles 0, 3, 6 and 9
 * respawn at the point that getBubblePos reports rather than at random. Each bubble's speed is
 * also its draw scale.
 */
package app.game;

import app.core.PlatformService;
import app.core.Sprite;
import app.nativead.GameManager;
import app.nativead.Point2D;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class BubbleField {
	public Point2D[] positions;
	public float[] speeds;
	public Sprite bubbleImage;
	public int frameCount;
	public int nextRow;
	
	public BubbleField() {
		initBubbles();
		nextRow = 1;
		bubbleImage = new Sprite("/images/gameworld/bubble.png");
	}
	
	public void draw(PolygonSpriteBatch g) {
		for(int i=0;i<positions.length;i++) {
			if(!isOffscreen(i))
			Sprite.drawSpriteRotated(g, bubbleImage, (int)positions[i].x, (int)positions[i].y, 0, 0, 0, speeds[i], speeds[i]);
		}
	}
	
	public final Point2D pickSpawnPosition() {
		Point2D spawnPoint = new Point2D();
		spawnPoint = GameScreen.game.getBubblePos();
		 
		return spawnPoint;
	}
	
	public final float randomSpeed() {
		// randomIntRange(1, 10) is divided by 10 to give tenths; for example, 3 becomes 0.3.
		return (PlatformService.randomIntRange(1, 10)/10f);
	}
	
	public final float randomX() {
		return (PlatformService.randomIntRange(0, GameManager.screenWidth));
	}
	
	public final float randomY() {
		// Negated, so the starting y lies between -screenHeight and 0.
		return (-(PlatformService.randomIntRange(0, GameManager.screenHeight)));
	}
	
	public final void initBubbles() {
		positions = new Point2D[25];
		speeds = new float[positions.length];
		for(int i=0;i<positions.length;i++) {
			positions[i] = new Point2D();
			positions[i].x = randomX();
			positions[i].y = randomY();
			speeds[i] = randomSpeed();
		}
	}
	
	public void update() {
		for(int i=0;i<positions.length;i++) {
		// Subtracting the last tile scroll keeps bubbles fixed against the world as the camera
		// moves.
		positions[i].x-=TileMap.lastScroll;
		positions[i].x+=0;
		positions[i].y+=(speeds[i])*(-2);
		
		int index = i%3;
		
		 // frameCount grows once for each of the four tied bubbles every frame and is never reset.
		 // Past 120, a tied bubble whose index divides by nextRow gets an extra step, and nextRow
		 // then advances by 3, wrapping to 1 at 12.
		 if(index==0&&i<12) {
		  frameCount++;
		  if(frameCount>120) {
			if(i%nextRow==0) {
			 positions[i].x+=0;
			 positions[i].y+=(speeds[i])*(-2);
			 nextRow=nextRow+3;
			}
			if(nextRow>=12)
				nextRow=1;
		  }
		 } else {
		   positions[i].x+=0;
		   positions[i].y+=(speeds[i])*(-2);
		 }
		
		if(positions[i].y>1.5f*GameManager.screenHeight) {
		    positions[i].x = randomX();
			positions[i].y = -bubbleImage.getHeight();
			speeds[i] = randomSpeed();
			if(index==0&&i<12) {
			positions[i].x = pickSpawnPosition().x;
			speeds[i] = randomSpeed();
			positions[i].y = pickSpawnPosition().y;
			}
		} else if(positions[i].y<-bubbleImage.getHeight()) {
			positions[i].x = randomX();
		    speeds[i] = randomSpeed();
		    positions[i].y = GameManager.screenHeight;
		    if(index==0&&i<12) {
		    positions[i].x = pickSpawnPosition().x;
		    speeds[i] = 0.8f;
			positions[i].y = pickSpawnPosition().y;
		    }
		}
		if(positions[i].x+bubbleImage.getWidth()<0) {
			positions[i].x = GameManager.screenWidth;
		    if(index==0&&i<12) {
		        positions[i].x = pickSpawnPosition().x;
		    }
		} else if(positions[i].x>GameManager.screenWidth) {
			positions[i].x = -bubbleImage.getWidth();
			if(index==0&&i<12){
			positions[i].x = pickSpawnPosition().x;
			}
			}
		
		}
	}
	public void dispose() {
		positions = null;
		speeds = null;
		if(bubbleImage!=null)
		   bubbleImage.dispose();
		bubbleImage = null;
	}
	
	public final boolean isOffscreen(int index) {
		return (positions[index].y+bubbleImage.getHeight()<0||positions[index].x+bubbleImage.getWidth()<0
				||positions[index].x>GameManager.screenWidth);
	}
	
}
