/*
 * Mutable row and column pair; both fields are 0 after construction.
 */
package app.game;

public class TilePosition {
   public int row;
   public int column;

   public TilePosition() {
   }
}
