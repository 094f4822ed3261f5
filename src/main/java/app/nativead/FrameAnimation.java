/*
 * Plays rows of SpriteFrames by wall-clock time. applyImages and loadRow each store a row in the
 * last slot of tiles, with that row's total duration split evenly into frameDurations.
 * setCellState picks the row through columns and restarts it with a repeat count in layers. reset
 * moves rows forward once the current frame's time has passed. When the count reaches zero, it
 * holds the last frame and calls focusEntity.handleIntEvent with the row index. getRows and
 * getColumns return the current frame's width and height.
 */
package app.nativead;

import app.core.SpriteFrame;
import app.game.MathUtil;

public class FrameAnimation extends Level{
    //Tiles per frame
    public int[][] frameDurations;
    public long lastFrameTime;

    public FrameAnimation(Entity entity) {
        tiles = new SpriteFrame[1][];
        frameDurations = new int[1][];
        lastFrameTime = System.currentTimeMillis();
        // Starts at -1, so each wrap only lowers it further; it never hits 0 and the row loops
        // forever.
        layers = -1;
        focusEntity = entity;
    }

    @Override
    public void applyImages(app.core.Sprite[] frames, int duration){
        // The first row fills the empty slot. After that, both arrays are resized together so
        // their indices stay aligned.
        if (tiles[tiles.length -1] != null){
            tiles = MathUtil.resize(tiles, 1);
            frameDurations = MathUtil.resize(frameDurations,1);
        }

        tiles[tiles.length -1] = createFrameData(frames);
        int [] durations = new int[frames.length];

        for (int i = 0; i < frames.length; ++i)
            durations[i] = duration == -1 ? -1 : duration/frames.length;

        frameDurations[frameDurations.length -1] = durations;
    }

    @Override
    public int getRows() {
        return tiles[columns][rows].originalWidth;
    }

    @Override
    public void reset(){
        long frameTime = System.currentTimeMillis();
        // Example: with a 333 ms frame, a call 400 ms after lastFrameTime moves to the next frame
        // and resets the timer.
        if (frameDurations[columns][rows] != -1 && frameTime - lastFrameTime > frameDurations[columns][rows]){
            rows += 1;
            lastFrameTime = frameTime;
            if (rows >= tiles[columns].length){
                // A positive count n means n passes. 0 or a negative count never equals 0 after
                // the decrement, so it keeps looping.
                layers -= 1;
                if (layers == 0 && layers > -1){
                    int last = columns;
                    layers = 1;
                    rows = tiles[columns].length - 1;
                    // The row index is saved first, and rows stays on the final frame instead of
                    // wrapping.
                    focusEntity.handleIntEvent(last);
                    return;
                }
                rows = 0;
            }
        }
    }

    public final SpriteFrame[] createFrameData(app.core.Sprite[] frames){
        SpriteFrame[] data = new SpriteFrame[frames.length];
        for (int i  = 0; i < frames.length; ++i){
            data[i] = new SpriteFrame();
            data[i].texture = frames[i];
            data[i].offsetX = 0;
            data[i].offsetY = 0;
            data[i].originalWidth = frames[i].getWidth();
            data[i].originalHeight = frames[i].getHeight();

        }
        return data;
    }

    @Override
    public void loadRow(SpriteFrame[] frames, int duration){
        if (tiles[tiles.length -1] != null){
            tiles = MathUtil.resize(tiles, 1);
            frameDurations = MathUtil.resize(frameDurations,1);
        }

        tiles[tiles.length -1] = frames;
        int [] durations = new int[frames.length];

        for (int i = 0; i < frames.length; ++i)
            durations[i] = duration == -1 ? -1 : duration/frames.length;

        frameDurations[frameDurations.length -1] = durations;
    }

    @Override
    public void setCellState(int column, boolean focus, int blloon){
        // The row restarts when it changes, or when the same row is requested with focus;
        // otherwise only the index is written.
        if ((column == columns && focus) || (columns != column)){
            rows = 0;
            layers = blloon;
            lastFrameTime = System.currentTimeMillis();
        }

        columns = column;
    }

    @Override
    public int getColumns() {
        return tiles[columns][rows].originalHeight;
    }
}
