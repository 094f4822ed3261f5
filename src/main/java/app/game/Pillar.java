/*
 * Places a pillar at a tile position and draws it with its cap sprites. It keeps a world position
 * in position15 and turns it into a screen position by subtracting the player's scroll on spawn
 * and on each update. The pillar art and the cap side follow GameScreen.controller.isReviveOffered
 * at spawn time. Contact with the player never blocks movement; on screen 203 it offers a revive.
 * On screen 206 each update checks how far the bonus position is from the game's world x, and past
 * a limit it ends the level. The static isActive flag is shared by every pillar.
 */
package app.game;

import app.core.Log;
import app.core.Sprite;
import app.nativead.BoundsRect;
import app.nativead.Entity;
import app.nativead.FrameAnimation;
import app.nativead.GameManager;
import app.nativead.Point2D;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class Pillar extends Entity
{
	public float offsetX2,width,height;
	public static boolean isActive = true;
	public Point2D position15;
	
	
	public void spawn(int type, float wx, float wy) 
	{
		Log.log("isLeftSideEndForCavePlacement : "+GameScreen.controller.isReviveOffered);
		typeId = type;
		this.position = new Point2D();
		position15 = new Point2D();
		position15.x =  wx + TileMap.tileSize/2;
		position15.y =  wy + TileMap.tileSize/2;
		level = new FrameAnimation(this);
		if(GameScreen.controller.isReviveOffered)
			level.loadRow(Assets.pillarLeft,100);
		else
			level.loadRow(Assets.pillarRight,100);
		position15.x =  wx + TileMap.tileSize/2;
		// The pillar sits above the tile's bottom edge by 45% of getColumns(): with tileSize 64
		// and 200 columns, y = wy + 64 - 90 = wy - 26.
		position15.y =  wy + TileMap.tileSize - (level.getColumns()*45/100) ;
		position.x = position15.x - GameScreen.player.scrollX;
		position.y = position15.y - GameScreen.player.scrollY;
		bounds = new BoundsRect(this,reservedA , reservedB);
		// The caps go on the side that matches the art: with getRows() 100 and a cap width of 40,
		// offsetX2 is -50 - 48 = -98 on the revive side and 50 + 10 = 60 otherwise.
		if(GameScreen.controller.isReviveOffered)
			offsetX2 = -level.getRows()/2 - ((Assets.capTop.getWidth()*120)/100); 
		else
			offsetX2 = level.getRows()/2 + ((Assets.capTop.getWidth()*25)/100);
		width = level.getRows();
		height = level.getColumns();
		
	}


	@Override
	public void drawContent(PolygonSpriteBatch graphics) 
	{
		
		/* To render the pillar cap above the pillar image*/
		if(GameScreen.screenId == 206)
		{
			Sprite.drawSprite(graphics, Assets.capTop, position.x + offsetX2, 
					position.y + level.getColumns()/2 - ((Assets.capTop.getHeight()*99.5f)/100.0f));
			// On screen 206 the game is drawn between the two caps, so the top cap is behind it
			// and the bottom cap is over it.
			GameScreen.game.draw(graphics);
			Sprite.drawSprite(graphics, Assets.capBottom, position.x + offsetX2, 
					position.y + level.getColumns()/2 - ((Assets.capBottom.getHeight()*99.5f)/100.0f));
		}
		else
		{
			Sprite.drawSprite(graphics, Assets.capTop, position.x + offsetX2, 
					position.y + level.getColumns()/2 - ((Assets.capTop.getHeight()*99.5f)/100.0f));
			Sprite.drawSprite(graphics, Assets.capBottom, position.x + offsetX2, 
					position.y + level.getColumns()/2 - ((Assets.capBottom.getHeight()*99.5f)/100.0f));
		}
			
		bounds.drawDebug(graphics, this);
		Sprite.drawPart(graphics, level.tiles[level.columns][level.rows],
				position.x -  level.getRows()/2,
				position.y - level.getColumns()/2);
	
	}
	
	@Override
	public boolean collidesWith(Entity other)
	{
		
		if(other.typeId == 0 && GameScreen.screenId == 203 )
		{
			GameScreen.controller.showRevive();
		}
		
		// Always returns false, so a collision here never stops the other entity.
		return false;
		
	}
	
	@Override
	public void notifyRemoved()
	{
		isActive = false;
		super.notifyRemoved();
	}
	
	
		
	@Override
	public void updateState() 
	{
		if(isOnScreen())
			isActive = true;
		else
			isActive = false;
		
		position.x = position15.x - GameScreen.player.scrollX;
		position.y = position15.y - GameScreen.player.scrollY;
		level.reset();
		updateHitbox();
		if(GameScreen.screenId == 206 )
		{
			// The limit is 55% of screen width: with a screen 1000 wide, a gap of more than 550
			// between bonusPos.x and the game's world x ends the level, reports the death and
			// shows the video ad.
			if(MathUtil.absDiff(GameScreen.controller.bonusPos.x,  GameScreen.game.position.x + GameScreen.player.scrollX) > (GameManager.screenWidth*55)/100 )
			{
				GameMain.markLevelComplete(GameScreen.worldNumber, GameScreen.levelNumber, EpisodeSelectScreen.selectedEpisode);
				GameScreen.controller.onPlayerDied();
				Boss.defeated = false;
				Pet.waiting = false; 
				GameScreen.controller.showVideoAd();
			}
		}
		
	}
	
	public final void updateHitbox()
	{
		bounds.minX = position.x-width/2.0f;
		bounds.maxX= position.x+width/2.0f;
		// The box reaches six heights toward minY but only half a height toward maxY: with y 300
		// and height 100 it spans -300 to 350.
		bounds.minY= position.y - height*6;
		bounds.maxY =  position.y+height/2.0f;
	}
	
	
	@Override
	public void handleIntEvent(int event) {}
	@Override
	public void handleEvent(int event, float x, String s) {}

}
