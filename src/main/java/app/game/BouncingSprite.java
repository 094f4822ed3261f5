/*
 * Moves an animated sprite back and forth along one axis inside a window around its spawn point,
 * reversing at each edge. init fixes the spawn point, the travel limits and a speed of 3 units per
 * update, so it must run before updateState or drawContent. worldPosition holds the logical place,
 * and position is the screen place derived from it by subtracting the player's scroll. updateState
 * recomputes position every frame, so the sprite stays put in the world while the view scrolls.
 */
package app.game;

import app.core.Sprite;
import app.nativead.BoundsRect;
import app.nativead.Entity;
import app.nativead.FrameAnimation;
import app.nativead.GameManager;
import app.nativead.Point2D;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class BouncingSprite extends Entity
{

	/**
	 * Travel limits, fixed once in init: 20% of the screen width on each side of the spawn x and
	 * 30% of the screen height on each side of the spawn y.
	 */
	public float minX, maxX, minY, maxY;
	
	public Point2D worldPosition;
	public Point2D velocity;

	public void init(int typeId, float x, float y)
	{
		this.typeId = typeId;
		this.position = new Point2D();
        this.worldPosition = new Point2D();
        this.worldPosition.x = x;
        this.worldPosition.y = y;
		this.level = new FrameAnimation(this);
		this.level.applyImages(Assets.bouncingFrames, 100);
        // The spawn x is moved to the middle of a tile, and the spawn y is moved by half of the
        // animation's column count.
        this.worldPosition.x = x + TileMap.tileSize/2;
        this.worldPosition.y = y + this.level.getColumns()/2;
		this.bounds = new BoundsRect(this, this.reservedA, this.reservedB);

		velocity = new Point2D(3.0f, 3.0f);

		// Example: with screenWidth 800, (20 * 800) / 100 = 160, so a sprite spawned at x 400
		// travels between 240 and 560.
		minX = worldPosition.x - (20 * GameManager.screenWidth)/100;
		maxX = worldPosition.x + (20 * GameManager.screenWidth)/100;

		minY = worldPosition.y - (30 * GameManager.screenHeight)/100;
		maxY = worldPosition.y + (30 * GameManager.screenHeight)/100;

        // Screen position is world position minus the player's scroll; updateState repeats this
        // every frame so the sprite follows the camera.
        this.position.x = worldPosition.x  - GameScreen.player.scrollX;
        this.position.y = worldPosition.y - GameScreen.player.scrollY;
	}

	@Override
	public boolean collidesWith(Entity behavior)
	{
		return false;
	}

	@Override
	public void handleIntEvent(int param)
	{
	}

	@Override
	public void handleEvent(int param, float arg, String text)
	{
	}

	@Override
	public void drawContent(PolygonSpriteBatch g)
	{
		Sprite.drawPart(g, level.tiles[level.columns][level.rows], this.position.x - level.getRows()/2, this.position.y - level.getColumns()/2);
	}

	@Override
	public void updateState()
	{
		// Type 174 moves only along x and type 182 only along y; any other type stays where it is
		// but is still re-projected below.
		if(this.typeId == 174)
		{
			worldPosition.x += velocity.x;
			// An overshoot is clamped to the edge and the speed is forced negative with -abs.
			// Example: maxX 560 and x reaching 562 gives x 560 and velocity -3.
			if(worldPosition.x > maxX)
			{
				velocity.x = -Math.abs(velocity.x);
				worldPosition.x = maxX;
			}
			else if(worldPosition.x < minX)
			{
				velocity.x = Math.abs(velocity.x);
				worldPosition.x = minX;
			}
		}
		else if(this.typeId == 182)
		{
			worldPosition.y += velocity.y;
			if(worldPosition.y > maxY)
			{
				worldPosition.y = maxY;
				velocity.y = -Math.abs(velocity.y);
			}
			else if(worldPosition.y < minY)
			{
				worldPosition.y = minY;
				velocity.y = Math.abs(velocity.y);
			}
		}
		 this.position.x = worldPosition.x  - GameScreen.player.scrollX;
        this.position.y = worldPosition.y - GameScreen.player.scrollY;
		level.reset();
		bounds.init(this, this.reservedB, this.reservedB);
	}
	
}
