package app.game;

import app.nativead.Point2D;

public class TileHit {
    public int tileId;
    public Point2D position;
    public ItemFlags hitData;

    public TileHit() {
    	position = new Point2D();
        hitData = new ItemFlags();
    }
}
