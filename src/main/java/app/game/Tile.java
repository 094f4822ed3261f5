package app.game;

import app.nativead.Entity;
import app.nativead.Point2D;

/**
 * Grid cell with its id, position, flags and optional owning entity.
 */
public class Tile
{
	public int tileId;
	public Point2D position;
	public TileFlags flags;
	public Entity owner;

	public Tile()
	{
		position = new Point2D(0f, 0f);
		flags = new TileFlags();
	}

	@Override
	public String toString()
	{
		return "TileID :" + tileId + ", Position:" + position.x + "," + position.y;
	}

	/**
	 * Inner class, so each instance is tied to its enclosing Tile.
	 */
	public class TileFlags
	{
		public boolean active;
		public boolean solid;
		public boolean visible;
	}
}
