/*
 * Holds one tile lookup result: the tile id and the cell's corner minus the scroll offsets.
 */
package app.game;

import app.nativead.Point2D;

public class TileHit {
    public int tileId;
    public Point2D position;
    public Tile.Contact contact;

    public TileHit() {
    	position = new Point2D();
        contact = new Tile.Contact();
    }
}
