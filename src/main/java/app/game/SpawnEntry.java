/*
 * Holds one spawn record: an integer id, a Point2D position and a Collectible, all public and
 * mutable.
 */
package app.game;

import app.nativead.Point2D;

public class SpawnEntry {
    public int id;
    public Point2D position;
    public Collectible animation;

    public SpawnEntry(int id, Point2D position, Collectible animation) {
        this.id = id;
        this.position = position;
        this.animation = animation;
    }
}
