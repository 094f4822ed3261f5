/*
 * An enemy that hangs in place and swings harder as GameScreen.game comes closer horizontally.
 * Within 70 units it falls with growing speed until a tile is found below it, and then it switches
 * state through setCellState. It keeps its world position in targetPos and turns it into a screen
 * position every update by subtracting the player's scroll. In its first state it knocks back a
 * type 0 entity once on contact.
 */
package app.game;

import app.core.Sprite;
import app.nativead.BoundsRect;
import app.nativead.Entity;
import app.nativead.FrameAnimation;
import app.nativead.Point2D;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class ChaserEnemy2 extends Entity {
    public Point2D  targetPos;
    public float    swing     = 0f;
    public float    angle     = 0f;
    public boolean  engaged;
    public boolean  hasTurned;
    
    /**
     * lastPosition acts as the fall velocity: 0 across and 2 down per update at the start.
     * reservedA must be set before createShape, which builds bounds from it. createShape must run
     * before resetPosition, which reads bounds.height().
     */
    public void init(int id, float xPos, float yPos) {
        typeId = id;
        position = new Point2D();
        lastPosition = new Point2D(0f, 2f);
        reservedA = 20;
        level = new FrameAnimation(this);
        level.applyImages(new Sprite[]{Images.chaserHanging}, 500);
        level.applyImages(new Sprite[]{Images.chaserLanded}, 500);
        createShape();
        resetPosition(xPos, yPos);
        GameScreen.world.clearLayers(this);
    }
    
    @Override
    public void drawContent(PolygonSpriteBatch g) {
        // The sprite comes from the animation's current cell. It is shifted back by half of
        // getRows() and half of getColumns() so that position marks its middle.
        Sprite sprite = level.tiles[level.columns][level.rows].texture;
        int drawX = (int)(position.x - level.getRows()/2);
        int drawY = (int)(position.y - level.getColumns()/2);
        float centerX = level.getRows()/2;
        double swingAmount = swing;
        double angleRad = angle;
        // The tilt swings with sin(angle), and swing sets its size; for example, swing 2 at angle
        // π/2 gives a tilt of 2.
        float swingAngle = (float)(swingAmount * Math.sin(angleRad));
        Sprite.drawSpriteRotated(g, sprite, drawX, drawY, centerX, 20f, swingAngle, 1f, 1f);
    }
    
    /**
     * Handles collision between chaser and player
     * @param other Entity to collide with
     */
    @Override
    public boolean collidesWith(Entity other) {
        // Skip if already applied knockback to player
        if(other.typeId == 0 && level.columns == 0 && !hasTurned) {
            // direction is -1 when the chaser is to the right of the player, so a chaser at x 300
            // and a player at x 200 pass -1. hasTurned limits this to one hit for the chaser's
            // whole life.
            Runner2 player = (Runner2)other;
            float direction = position.x > player.position.x ? -1 : 1;
            player.takeDamage(false, 1, direction, 1);
            hasTurned = true;
        } else if(other.typeId == 2001) {
            SoundManager.pauseSound(GameConstants.itemId512);
        }
        // Every branch returns false.
        return false;
    }
    
    @Override
    public void updateState() {
        // Only the horizontal distance counts; height difference is ignored.
        float distance = Math.abs(GameScreen.game.position.x - position.x);
        
        if(level.columns == 0) {
            if(distance < 450f && distance > 70f) {
                // Swing grows in a straight line as the distance shrinks: 450 gives 0, 290 gives
                // 2, and 70 would give 4.75.
                swing = (450f - distance) * 2f/160f;
                angle += 0.2f;
            } else if(distance <= 70f) {
                // engaged is never cleared in this class, so once the player comes within 70 the
                // fall goes on at any distance.
                engaged = true;
            }
            
            if(engaged) {
                // While engaged, targetPos moves by the velocity each update. The tile probe then
                // looks 0.2 of getColumns() below the new point.
                targetPos.x += lastPosition.x;
                targetPos.y += lastPosition.y;
                if(GameScreen.player.findTile(
                    (int)targetPos.x, 
                    (int)(targetPos.y + level.getColumns() * 0.2f), 
                    true
                ) != null) {
                    position.y += (float)level.getColumns();
                    level.setCellState(1, true, -1);
                } else {
                    position.y += lastPosition.y;
                    // The falling speed grows by 0.4 per update, from 2 up to the cap of 8, which
                    // it reaches after 15 updates.
                    lastPosition.y += 0.4f;
                    if(lastPosition.y > 8f) {
                        lastPosition.y = 8f;
                    }
                }
            }
        }
        
        // The screen position is rebuilt from targetPos after the state changes above, and bounds
        // are rebuilt to match it.
        position.x = targetPos.x - GameScreen.player.scrollX;
        position.y = targetPos.y - GameScreen.player.scrollY;
        bounds.init(this, reservedA, reservedB);
        level.reset();
    }
    
    @Override
    public void handleEvent(int param1, float param2, String param3) {}
    
    @Override
    public void handleIntEvent(int event) {}
    
    public final void createShape() {
        reservedB = 13;
        bounds = new BoundsRect(this, reservedA, reservedB);
    }
    
    public final void resetPosition(float x, float y) {
        targetPos = new Point2D();
        // Centres the enemy across the tile at x, and sets its centre half a bounds height above y
        // + tileSize.
        targetPos.x = x + TileMap.tileSize/2;
        targetPos.y = (y + TileMap.tileSize) - bounds.height()/2f;
        position.x = targetPos.x - GameScreen.player.scrollX;
        position.y = targetPos.y - GameScreen.player.scrollY;
    }
}
