/*
 * Simulates 200 falling leaves, kept in parallel arrays indexed by particle and drawn as animated
 * sprites. setEnabled(true) creates one shared instance, which renderStatic and updateStatic drive
 * and which they skip while it is null. Each update moves every leaf down by its own speed and
 * sways the slower ones sideways on a sine wave. A leaf that passes the bottom of the screen
 * respawns at a new random x, start row and scale. destroyStatic clears the arrays before it drops
 * the instance.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import app.core.PlatformService;
import app.core.Sprite;
import app.nativead.Entity;
import app.nativead.FrameAnimation;
import app.nativead.GameManager;
import app.nativead.Point2D;

public class LeafParticles
{
	public Point2D[] particlePos;
	public float[] particleSpeed;   //how fast particles move down the screen
	public float[] particleScale;   //draw scale of each particle
	public float[] particleAngle;   //for sine wave movement
	public FrameAnimation[] particleSprites;  //sprites to draw

	public Entity  owner;
	public boolean enabled;

	public static LeafParticles instance;

	/**
	 * Enabling always builds a fresh instance, so every leaf is re-randomised; disabling drops the
	 * instance without calling release.
	 */
	public static void setEnabled(boolean enabled)
	{
		if (enabled)
		{
			instance = new LeafParticles();
		}
		else
		{
			instance = null;
		}
		if (instance == null)
		{
			return;
		}
		instance.enabled = enabled;
	}

	public static void renderStatic(PolygonSpriteBatch g)
	{
		if (instance == null)
		{
			return;
		}

		instance.draw(g);
	}

	public static void updateStatic()
	{
		if (instance == null)
		{
			return;
		}
		instance.update();
	}

	/**
	 * Unlike setEnabled(false), this clears the instance's arrays first.
	 */
	public static void destroyStatic()
	{
		if (instance != null)
		{
			instance.release();
		}
		instance = null;
	}

	public LeafParticles()
	{
		init();
	}

	private static final int MAX_PARTICLES = 200;

	public final float randomScale() {
		return PlatformService.randomFloatRange(0.5f, 1.0f);
	}

	public final float randomSpeed() {
		return PlatformService.randomFloatRange(3f, 6f);
	}

	public final float randomStartY()
	{
		// A multiple of -100 (a roll of 3 gives -300), so leaves start at staggered heights above
		// the top edge.
		return PlatformService.randomInt(5) * -100;
	}

	public final int randomX(int index) {
		return PlatformService.randomIntRange(0, GameManager.screenWidth);
	}

	public final void init()
	{
		particlePos = new Point2D[MAX_PARTICLES];
		particleScale = new float[MAX_PARTICLES];
		particleSpeed = new float[MAX_PARTICLES];
		particleAngle = new float[MAX_PARTICLES];
		particleSprites = new FrameAnimation[MAX_PARTICLES];

		for (int i = 0; i < MAX_PARTICLES; i++)
		{
			particlePos[i] = new Point2D();
			particlePos[i].x = randomX(i);
			particlePos[i].y = randomStartY();

			particleSpeed[i] = randomSpeed();
			// Start phase for the sway, which Math.sin reads as radians.
			particleAngle[i] = PlatformService.randomFloat(90f);
			particleScale[i] = randomScale();

			// owner has not been assigned when init runs, so each animation is built with null.
			particleSprites[i] = new FrameAnimation(owner);
			assignSprite(i);
		}
	}

	public final void update()
	{
		if (!enabled)
		{
			return;
		}

		for (int i = 0; i < MAX_PARTICLES; i++)
		{
			float waveX = 0.0f;
			// Only leaves slower than 4 sway; at speed 3.5 and angle pi/2 the step is 1 * 3.5 / 2
			// = 1.75 pixels right.
			if (particleSpeed[i] < 4.0) 
			{
				double angleRad = particleAngle[i];
				double sinValue = Math.sin(angleRad);
				double speedFactor = particleSpeed[i];

				waveX = (float)(sinValue * speedFactor / 2.0);
			}
			particlePos[i].x += waveX;
			particlePos[i].y += particleSpeed[i]; 

			// Speed and animation are kept on respawn; only position and scale are re-rolled.
			if (particlePos[i].y > GameManager.screenHeight)
			{
				particlePos[i].x = randomX(i);
				particlePos[i].y = randomStartY();
				particleScale[i] = randomScale();
			}
			// The phase advances in proportion to speed, e.g. 0.035 radians per frame at speed
			// 3.5.
			particleAngle[i] += (particleSpeed[i] * 0.01f);
			particleSprites[i].reset();
		}
	}

	//randomly picks the animation for one particle
	public final void assignSprite(int index) 
	{
		// Cases 6 and 7 share leafFrames9, so that set takes two of the ten outcomes.
		switch (PlatformService.randomInt(10)) {
			case 0:
				particleSprites[index].applyImages(Assets.leafFrames2, 600);
				return;

			case 1:
				particleSprites[index].applyImages(Assets.leafFrames3, 600);
				return;

			case 2:
				particleSprites[index].applyImages(Assets.leafFrames5, 1200);
				return;

			case 3:
				particleSprites[index].applyImages(Assets.leafFrames6, 600);
				return;

			case 4:
				particleSprites[index].applyImages(Assets.leafFrames7, 1200);
				return;

			case 5:
				particleSprites[index].applyImages(Assets.leafFrames1, 600);
				return;

			case 6:
			case 7:
				particleSprites[index].applyImages(Assets.leafFrames9, 300);
				return;

			case 8:
				particleSprites[index].applyImages(Assets.leafFrames8, 800);
				return;

			case 9:
				particleSprites[index].applyImages(Assets.leafFrames4, 500);
		}
	}

	public final void draw(PolygonSpriteBatch g)
	{
		if (!enabled)
		{
			return;
		}

		for (int i = 0; i < MAX_PARTICLES; i++)
		{
			// The offset centres the leaf: with getRows() 40 and scale 0.5 the x shift is 40 * 0.8
			// / 2 * 0.5 = 8; y uses getColumns() the same way.
			float drawX = ((particlePos[i].x - ((particleSprites[i].getRows() * 0.8f) / 2) * particleScale[i]));
			float drawY = ((particlePos[i].y - ((particleSprites[i].getColumns() * 0.8f) / 2) * particleScale[i]));

			// The tile is picked by the animation's columns and rows fields; the origin is half of
			// getRows() and getColumns(), and the draw scale is a fixed 0.8 on both axes.
			Sprite.drawPartScaled(g, this.particleSprites[i].tiles[this.particleSprites[i].columns][this.particleSprites[i].rows], drawX, drawY, this.particleSprites[i].getRows() / 2, this.particleSprites[i].getColumns() / 2, 0.0f, 0.8f, 0.8f);
		}
	}

	/**
	 * Drops every reference and clears enabled, so update and draw return at once; reuse would
	 * need init and enabled set again.
	 */
	public void release()
	{
		if (particlePos != null)
		{
			for (int i = 0; i < particlePos.length; i++)
			{
				particlePos[i] = null;
			}
		}
		particlePos = null;

		if (particleSpeed != null)
		{
			particleSpeed = null;
		}

		if (particleScale != null)
		{
			particleScale = null;
		}

		if (particleAngle != null)
		{
			particleAngle = null;
		}

		if (particleSprites != null)
		{
			for (int i = 0; i < particleSprites.length; i++)
			{
				particleSprites[i] = null;
			}
		}
		particleSprites = null;

		if (owner != null)
		{
			owner = null;
		}

		enabled = false;
	}
}
