/*
 * Runs an enemy that bounces within three tiles of its spawn point, horizontally or vertically
 * depending on its type, and is knocked into a falling arc when hit. Its world position lives in
 * position12. Each updateState adds the frame's displacement from lastPosition, applies the patrol
 * step, and converts to screen position by subtracting the player's scroll. Once dead2 is set, it
 * stops patrolling and is flagged for removal after falling below the screen.
 */
package app.game;

import app.core.Sprite;
import app.core.SpriteFrame;
import app.nativead.BoundsRect;
import app.nativead.Entity;
import app.nativead.EntityManager;
import app.nativead.FrameAnimation;
import app.nativead.GameManager;
import app.nativead.Level;
import app.nativead.Point2D;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class PatrollingEnemy extends Entity {
	
	public float minX;
	public float maxX;
	public float minY;
	public float maxY;
	public boolean dead2;
	public float turnMargin = GameManager.screenWidth * 10 / 100;
	public Point2D knockback;
	public Point2D velocity;
	public Level rightFrames;
	public Point2D position12;
	public boolean facingRight;

	public void init(int i, float x, float y) {
		typeId = i;

		position = new Point2D();
		lastPosition = new Point2D();
		
		// The patrol range is centred on these shifted coordinates, and placeAt shifts x a further
		// half tile. With tileSize 32 and x 100, x becomes 116 and the range runs from 20 to 212.
		x += TileMap.tileSize/2;
		y += TileMap.tileSize/2;

		// createBounds must run before placeAt, which reads the bounds height.
		createSprites();
		createBounds();
		placeAt(x, y);
		
		animationState = new Gauge2(this, 1);
		velocity = new Point2D();
		// type 54 patrols horizontally, the others vertically
		if (typeId == 54) {
			velocity.x = directionToward(x);
		} else {
			velocity.y = 1.5f;
		}
		
		knockback = new Point2D();
		
		minX = x - TileMap.tileSize * 3;
		maxX = x + TileMap.tileSize * 3;
		minY = y - TileMap.tileSize * 3;
		maxY = y + TileMap.tileSize * 3;
		dead2 = false;

		markConvertible();
	}

	public final float directionToward(float entityPosX) {
		// Adding the scroll turns the player's screen x into a world x that can be compared with
		// the spawn x.
		float playerX = GameScreen.game.position.x 
				+ GameScreen.player.scrollX;
		int direction = 1;
		if (playerX < entityPosX) {
			direction = -1;
			facingRight = false;
		} else {
			facingRight = true;
		}
		return (1.5f * direction);
	}
	
	@Override
	public boolean collidesWith(Entity other) {
		
		// type 0 is the player
		if (other.typeId == 0 && !dead2) {
			
			// A player with bubbleActive knocks this enemy out; otherwise the player takes the
			// contact. Collisions always return false, leaving the outcome to these calls.
			Runner2 player = (Runner2) other;
			if (player.bubbleActive) {
				startHitReaction();
			} else {
				player.onEntityContact(this);
			}
			
		} else if (other.typeId == 2001 
					&& other.level.columns == 0) {
			
			onHitTick(GameConstants.itemId512);
		}
		
		return false;
	}
	
	@Override
	public void updateScale() {
		// Eases scale 40% toward scaleX. Once scaleX is the pulse value and scale is within 0.1 of
		// it, scaleX returns to 1 so the pulse eases back.
		this.scale = MathUtil.lerp(this.scale, this.scaleX, 0.4f);
		if (this.scaleX == this.pulseScaleX && Math.abs(this.scaleX - this.scale) < 0.1f) {
			this.scaleX = 1.0f;
		}
	}
	
	@Override
	public void updateState() {
		
		this.animationState.update();
		
		applyKnockback();
		
		// Here lastPosition is the per-frame knockback displacement, which stays zero until a hit.
		position12.x += lastPosition.x;
		position12.y += lastPosition.y;

		if (typeId == 54) {
			patrolHorizontal();
		} else {
			patrolVertical();
			turnAtEdge();
		}
		
		position.x = position12.x - GameScreen.player.scrollX;
		position.y = position12.y - GameScreen.player.scrollY;

		if (!dead2) {
           
			if (facingRight) {
				rightFrames.reset();
			} else {
				level.reset();
			}
			
			if (Boss.defeated)
				startHitReaction();
			
		} else if (position.y - bounds.height() > GameManager.screenHeight) {
			EntityManager.removeRequested = true;
		}

		bounds.init(this, reservedA, reservedB);
	}

	public final void turnAtEdge() {
		// Compares screen coordinates, and keeps the current facing while the player is within
		// turnMargin (10% of screen width) on either side.
		float playerX = GameScreen.game.position.x;

		if (position.x - turnMargin > playerX) {
			facingRight = false;
		} else if (position.x + turnMargin < playerX) {
			facingRight = true;
		}
	}

	public final void createSprites() {
		// when facing left.
		this.level = new FrameAnimation(this);
		this.level.loadRow(Images.patrolFrames, 325);

		// when facing right.
		rightFrames = new FrameAnimation(this);
		// copies left facing frames into right facing.
		rightFrames.loadRow(SpriteFrame.cloneSprites(Images.patrolFrames), 325);
	}

	public final void createBounds() {
		reservedA = 75;
		reservedB = 75;
		bounds = new BoundsRect(this, reservedA, reservedB);
		this.hitBox = new BoundsRect(this, reservedA, reservedB);

	}

	public final void applyKnockback() {
		// Caps horizontal displacement at 4 either way and downward displacement at 15. After a
		// hit, y starts at -8 and grows by 0.5 per frame, so the enemy rises for 16 frames before
		// falling.
		if (knockback.x > 0) {
			
			lastPosition.x += knockback.x;
			
			if (lastPosition.x > 4f) {
				lastPosition.x = 4f;
			}
		} else {
			
			lastPosition.x += knockback.x;
			
			if (lastPosition.x < -4f) {
				lastPosition.x = -4f;
			}
		}
		
		lastPosition.y += knockback.y;
		
		if (lastPosition.y > 15f) {
			lastPosition.y = 15f;
		}
	}

	public final void patrolHorizontal() {

		if (velocity.x > 0) {
			position12.x += velocity.x;
			// The step that crosses maxX is kept, so the enemy can sit up to one step past the
			// range when it turns.
			if (position12.x > maxX) {
				velocity.x = -velocity.x;
				facingRight = false;
			}
		} else {
			position12.x += velocity.x;
			if (position12.x < minX) {
				velocity.x = Math.abs(velocity.x);
				facingRight = true;
			}
		}
	}

	public final void patrolVertical() {

		if (velocity.y > 0) {
			position12.y += velocity.y;
			if (position12.y > maxY) {
				velocity.y = -velocity.y;
			}
		} else {
			position12.y += velocity.y;
			if (position12.y < minY) {
				velocity.y = Math.abs(velocity.y);
			}
		}
	}

	public final void startHitReaction() {

		// Zeroing count makes any later onHitTick call do nothing, even though collisions keep
		// arriving.
		animationState.count = 0;

		if (GameScreen.game.position.x < position.x) {
			knockback.x = 0.5f;
		} else {
			knockback.x = -0.5f;
		}

		knockback.y = 0.5f;

		lastPosition.y = -8f;
		velocity.x = 0f;
		velocity.y = 0f;

		dead2 = true;
		SoundManager.pauseSound(GameConstants.itemId522);
	}

	public void onHitTick(Object o) {
		
		// Hits count down only while count is positive. The last hit fires onEventTriggered before
		// the knockout, and earlier hits call pauseSound with the given id.
		if (animationState.count > 0) {

			animationState.count--;
			if (animationState.count <= 0) {
				GameScreen.onEventTriggered(this);
				startHitReaction();
			} else {
				SoundManager.pauseSound(o);
			}
		}
	}
	
	@Override
	public void handleEvent(int id, float value, String text) {
	}

	@Override
	public void handleIntEvent(int id) {
	}
	
	@Override
	public void drawContent(PolygonSpriteBatch g) {
		
		bounds.drawDebug(g, this);
		
		if (facingRight) {
			SpriteFrame image = rightFrames.tiles[rightFrames.columns][rightFrames.rows];
			Sprite.drawPartRotated(g, image, 
					position.x - rightFrames.getRows() / 2, 
					position.y - rightFrames.getColumns() / 2, 
					rightFrames.getRows() / 2, rightFrames.getColumns() / 2, 
					scale, scale, 0);
		} else {
			SpriteFrame image = level.tiles[level.columns][level.rows];
			Sprite.drawPartRotated(g, image, 
					position.x - level.getRows() / 2, 
					position.y - level.getColumns() / 2, 
					level.getRows() / 2, level.getColumns() / 2, 
					scale, scale, 0);
		}
	}

	
	public final void placeAt(float x, float y) {
		position12 = new Point2D();
		position12.x = x + TileMap.tileSize / 2;
		// Centres the bounds vertically so their bottom edge meets the tile's bottom.
		position12.y = y + TileMap.tileSize - bounds.height() / 2.0f;
		position.x = position12.x - GameScreen.player.scrollX;
		position.y = position12.y - GameScreen.player.scrollY;
	}

	
}
