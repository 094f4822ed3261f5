/*
 * Abstract grid level holding tile frames with column, layer and row counts, plus the Spine map
 * whose skeleton and cue events entities read. loadRow and applyImages are empty hooks.
 */
package app.nativead;

import app.core.Sprite;
import app.core.SpriteFrame;
import app.core.SpineAnimation;

public abstract class Level {
    public SpriteFrame[][] tiles;
    public int columns;
    public int layers;
    public int rows;
    public SpineAnimation map;
    public Entity focusEntity;

    public abstract int getColumns();

    public abstract int getRows();

    public abstract void reset();

    public abstract void setCellState(int i, boolean removing, int cellSize);

    public void loadRow(SpriteFrame[] items, int column) {
    }

    public void applyImages(Sprite[] a, int layer) {
    }

}
