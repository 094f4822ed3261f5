/*
 * Defines a collectible entity placed in world coordinates and drawn from a Spine skeleton. spawn
 * stores the world start point, builds the animation, bounds and screen position, and registers
 * the entity with the world. updateState recomputes the screen position from the player's scroll
 * each frame. The first touch while idle records the pickup as the saved position, plays the
 * collect animation and applies any health or immunity bonus. When that animation's event arrives,
 * handleIntEvent switches to the collected loop.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import app.core.SpineAnimation;
import app.nativead.BoundsRect;
import app.nativead.Entity;
import app.nativead.Level;
import app.nativead.Point2D;
import app.nativead.SkeletonPlayback;

public class Pickup extends Entity
{
	public static boolean helpShown;
	public boolean retainState;
	public Point2D startPos;

	public Pickup(boolean retainState)
	{
		this.retainState = retainState;
	}

	public void spawn(int typeId, float spawnX, float spawnY)
	{
		this.typeId = typeId;

		// save it
		startPos = new Point2D(spawnX, spawnY);
		position = new Point2D();

		SpineAnimation img = new SpineAnimation(this, Assets.pickupAtlas, Assets.pickupSkeleton);
		SkeletonPlayback g = new SkeletonPlayback(this, img);
		this.level = g;

		g.setCellState(GameConstants.pickupIdleAnim, false, -1);
		g.reset();
		g.reset();
		g.reset();

		// Kept in reservedA and reservedB so updateState can rebuild the bounds with the same
		// sizes.
		int bw = -50;
		int bh = 10;

		reservedA = bw;
		reservedB = bh;
		bounds = new BoundsRect(this, bw, bh);

		// shift down by one tile and up by half the bounds height
		startPos.y += TileMap.tileSize * 100 / 100;
		startPos.y -= bounds.height() * 50.0f / 100.0f;

		position.x = startPos.x - GameScreen.player.scrollX;
		position.y = startPos.y - GameScreen.player.scrollY;

		g.reset();
		g.reset();
		g.reset();

		bounds.init(this, bw, bh);

		// add to manager
		GameScreen.world.addEntity(this);

		// close to the saved position: go straight to the collected animation
		Point2D camPos = GameScreen.world.savedPosition;

		// A pickup within 2500 of the saved position starts in the collected animation, which
		// collidesWith ignores.
		if (camPos != null && MathUtil.distance(camPos, startPos) < 2500.0f)
		{
			g.setCellState(GameConstants.pickupCollectedAnim, false, -1);
		}
	}

	@Override
	public void drawContent(PolygonSpriteBatch g)
	{
		bounds.drawDebug(g, this);
		SpineAnimation.applyAnimation(g, level.map.skeleton);
	}

	@Override
	public boolean collidesWith(Entity other)
	{
		Level seq = this.level;
		// Only the idle animation reacts, so a pickup triggers once; the method always returns
		// false.
		if (seq.columns == GameConstants.pickupIdleAnim)
		{
			// Writes into the existing savedPosition, which must already be non-null, converting
			// screen position back to world coordinates.
			Point2D camPos = GameScreen.world.savedPosition;
			camPos.x = (position.x + GameScreen.player.scrollX);
			GameScreen.world.savedPosition.y = (position.y + GameScreen.player.scrollY);

			seq.setCellState(GameConstants.pickupCollectAnim, false, 1);
			SoundManager.pauseSound(GameConstants.soundCheckpoint);

			// retainState decides whether the world's saved state survives the pickup.
			if (!retainState)
			{
				GameScreen.world.savedState = null;
			}

			if (Runner2.healthPurchasedOnCheckpoint)
			{
				CongratsVfx.spawn(CongratsVfx.healthTakenId, position.x, position.y, false, 1, 0.0f, 1.0f, null, this);
				GameScreen.game.updateRunning();
			}

			if (Runner2.immuneTimeAfterCheckpoint > 0.0f)
			{
				helpShown = true;

				GameScreen.game.recoverTimer = new Timer(Runner2.immuneTimeAfterCheckpoint);
				GameScreen.game.recoverTimer.start();
			}
		}
		return false;
	}

	@Override
	public void updateState()
	{
		// The screen position is the world start minus the player's scroll, recomputed on every
		// frame.
		Point2D p = this.position;
		p.x = startPos.x - GameScreen.player.scrollX;
		p.y = startPos.y - GameScreen.player.scrollY;

		level.reset();
		bounds.init(this, reservedA, reservedB);
	}

	@Override
	public void handleEvent(int type, float time, String name) { }

	@Override
	public void handleIntEvent(int type)
	{
		if (type == GameConstants.pickupCollectAnim)
		{
			level.setCellState(GameConstants.pickupCollectedAnim, false, -1);
		}
	}

	public static void resetHelpShown() { helpShown = false; }
	public static void clearStatic() { }
}
