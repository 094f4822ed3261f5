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
	public Contact contact;
	public Entity owner;

	public Tile()
	{
		position = new Point2D(0f, 0f);
		contact = new Contact();
	}

	@Override
	public String toString()
	{
		return "TileID :" + tileId + ", Position:" + position.x + "," + position.y;
	}

	/**
	 * Which of the runner's head, middle and foot probes touched this tile from the side.
	 */
	public static class Contact
	{
		public boolean top;
		public boolean middle;
		public boolean bottom;
	}
}
