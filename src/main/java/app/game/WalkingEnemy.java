/*
 * Runs a Spine-animated enemy that walks along platforms, reverses at ledges and walls, and dies
 * into a falling arc when hit or when the boss is defeated. Facing is shown by the sign of the
 * root bone's scaleX, and death by dieAnim plus a flipped scaleY. World position lives in
 * position13. Each updateState adds the knockback displacement, walks, and then derives the screen
 * position from the scroll.
 */
package app.game;

import app.core.SpineAnimation;
import app.nativead.BoundsRect;
import app.nativead.Entity;
import app.nativead.EntityManager;
import app.nativead.GameManager;
import app.nativead.Point2D;
import app.nativead.SkeletonPlayback;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;

public class WalkingEnemy extends Entity {

	public float speed;
	public Point2D knockback;

	public float leftBound;
	public float rightBound;
	public Point2D velocity;
	public Point2D position13;
	public Bone animator;
	public float edgeMargin;

	public void init(int i, float x, float y) {
		typeId = i;

		position = new Point2D();
		lastPosition = new Point2D();

		// createSprites must run before directionToward, which flips the bone it finds, and
		// createBounds must run before placeAt, which reads the bounds height.
		createSprites();
		createBounds();
		placeAt(x, y);
		
		animationState = new Gauge2(this, 2);
		knockback = new Point2D();
		
		speed = directionToward(x);
		velocity = new Point2D();
		GameScreen.entityList.updateHitBox(this);
		markConvertible();
	}


	public final float directionToward(float entityPosX) {
		float playerX = GameScreen.game.position.x 
				+ GameScreen.player.scrollX;
		int direction = 1;
		if (playerX < entityPosX) {
			direction = -1;
			animator.setScaleX(-Math.abs(animator.getScaleX()));
		} else {
			animator.setScaleX(Math.abs(animator.getScaleX()));
		}
		return (1.0f * direction);
	}
	
	@Override
	public boolean collidesWith(Entity other) {
		
		// type 0 is the player
		if (other.typeId == 0
				&& level.columns != GameConstants.dieAnim) {
			
			// The alive check reads the current animation, so once dieAnim plays, player contact
			// is ignored.
			Runner2 player = (Runner2) other;
			if (player.bubbleActive) {
				startHitReaction();
			} else {
				player.onEntityContact(this);
			}
			
		} else if (other.typeId == 2001 
					&& other.level.columns == 0) {
			
			onHitTick();
		}
		
		return false;
	}
	
	@Override
	public void updateState() {
		
		this.animationState.update();
		
		applyKnockback();
		
		position13.x += lastPosition.x;
		position13.y += lastPosition.y;

		if (speed > 0) {

			// The first probe looks half a tile below the leading edge's foot, and a null there
			// means a ledge. Otherwise a second probe at body height looks for a wall. Either case
			// reverses speed and facing. After death speed is 0, so neither branch runs.
			position13.x += speed;
			// turn around at a ledge or a wall
			Object tx = GameScreen.player.findTileAtXY(
					position13.x + bounds.width() / 2.0f, position13.y
					+ bounds.height() / 2.0f + TileMap.tileSize / 2, true);
			if (tx == null) {
				speed = -speed;
				animator.setScaleX(-Math.abs(animator.getScaleX()));
			} else {
				tx = GameScreen.player.findTileAt(
						position13.x + bounds.width() / 2.0f, position13.y, true);

				if (tx != null) {
					speed = -speed;
					animator.setScaleX(-Math.abs(animator.getScaleX()));
				}
			}
		} else if (speed < 0) {

			position13.x += speed;
			Object tx = GameScreen.player.findTileAtXY(
					position13.x - bounds.width() / 2.0f, position13.y
					+ bounds.height() / 2.0f + TileMap.tileSize / 2, true);
			if (tx == null) {
				speed = Math.abs(speed);
				animator.setScaleX(Math.abs(animator.getScaleX()));
			} else {

				tx = GameScreen.player.findTileAt(
						position13.x - bounds.width() / 2.0f, position13.y, true);

				if (tx != null) {
					speed = Math.abs(speed);
					animator.setScaleX(Math.abs(animator.getScaleX()));
				}
			}
		}
		
		position.x = position13.x - GameScreen.player.scrollX;
		position.y = position13.y - GameScreen.player.scrollY;

		if (level.columns == GameConstants.dieAnim ) {
			if (position.y - bounds.height() > GameManager.screenHeight) {
				EntityManager.removeRequested = true;
			}
		}

		if (Boss.defeated) {
			if (level.columns != GameConstants.dieAnim) {
				startHitReaction();
			}
		}

		// level.reset runs with position lowered by edgeMargin, and position is restored before
		// the bounds are rebuilt.
		position.y += edgeMargin;
		level.reset();
		position.y -= edgeMargin;
		
		bounds.init(this, reservedA, reservedB);
	}

	public void onHitTick() {
		
		// count falls once per hit while it is positive. Reaching zero kills the enemy, and
		// earlier hits call pauseSound.
		if (animationState.count > 0) {

			animationState.count--;
			if (animationState.count <= 0) {
				startHitReaction();
			} else {
				SoundManager.pauseSound(GameConstants.itemId512);
			}
		}
	}

	public final void createSprites() {
		SpineAnimation loadedLevel = new SpineAnimation(this, 
				Images.walkerSkeleton, Images.walkerAtlas);
		this.level = new SkeletonPlayback(this, loadedLevel);
		this.level.setCellState(GameConstants.walkAnimPlain,
				false, -1);
		this.level.reset();
		this.level.reset();
		this.level.reset();
		// Scaling the root bone mirrors the whole skeleton, which is how facing is flipped.
		animator = loadedLevel.skeleton.findBone("root");
	}

	public final void createBounds() {
		reservedB = 0;
		reservedA = 40;

		bounds = new BoundsRect(this, reservedA, reservedB);
		// The edge margin is 15% of the bounds height. For example, 40 gives 6.
		edgeMargin = bounds.height() * 15 / 100.0f;
	}

	public final void applyKnockback() {
		// Uses velocity as the knockback per frame, which stays zero before a hit. Caps horizontal
		// displacement at 4 either way and downward displacement at 15.
		if (velocity.x > 0) {
			
			lastPosition.x += velocity.x;
			
			if (lastPosition.x > 4) {
				lastPosition.x = 4f;
			}
		} else {
			
			lastPosition.x += velocity.x;
			
			if (lastPosition.x < -4f) {
				lastPosition.x = -4f;
			}
		}
		lastPosition.y += velocity.y;

		if (lastPosition.y > 15f) {
			lastPosition.y = 15f;
		}
	}

	public final void startHitReaction() {
		// Each call fires the event and restarts dieAnim, so updateState checks dieAnim to keep a
		// defeated boss from repeating it.
		animationState.count = 0;

		// Pushes away from the player: a player left of the enemy gives +0.5. Setting
		// lastPosition.y to -8 starts a hop that the 0.5 per frame added by applyKnockback turns
		// into a fall.
		if (GameScreen.game.position.x < position.x) {
			velocity.x = 0.5f;
		} else {
			velocity.x = -0.5f;
		}

		velocity.y = 0.5f;

		lastPosition.y = -8f;
		animator.setScaleY(-Math.abs(animator.getScaleY()));
		speed = 0f;

		GameScreen.onEventTriggered(this);
		level.setCellState(GameConstants.dieAnim, false, -1);

		SoundManager.pauseSound(GameConstants.itemId522);
	}
	
	@Override
	public void drawContent(PolygonSpriteBatch g) {
		
		bounds.drawDebug(g, this);
		
		SpineAnimation.applyAnimation(g, level.map.skeleton);
	}
	
	
	public final void placeAt(float x, float y) {
		position13 = new Point2D();
		position13.x = x + TileMap.tileSize / 2;
		position13.y = y + TileMap.tileSize - bounds.height() / 2.0f;
		position.x = position13.x - GameScreen.player.scrollX;
		position.y = position13.y - GameScreen.player.scrollY;
		// leftBound and rightBound sit 20% of the screen width on each side, which is 160 for an
		// 800 wide screen.
		leftBound = position13.x 
				- GameManager.screenWidth * 20 / 100;
		rightBound = position13.x 
				+ GameManager.screenWidth * 20 / 100;
	}


	@Override
	public void handleIntEvent(int id) {
		
	}


	@Override
	public void handleEvent(int id, float value, String text) {
		
	}
	
}
