/*
 * A Spine-animated walking enemy. It keeps a world position in position14 and derives its screen
 * position by subtracting the player's scroll. Type 192 stands and turns to face the game. Type
 * 198 runs at 70% speed with a faster animation and half scale. Other types run at full speed.
 * Each update advances the animation, adds the velocity in lastPosition, and moves by velocityX.
 * It turns back at ledges and walls, found by tile lookups at its leading edge. Once dying, it is
 * removed after it falls below the screen. The static activeCount counts live runners: it goes up
 * for each running type at spawn and down when a 198 or 191 is removed.
 */
package app.game;

import app.core.SpineAnimation;
import app.nativead.BoundsRect;
import app.nativead.Entity;
import app.nativead.EntityManager;
import app.nativead.GameManager;
import app.nativead.Point2D;
import app.nativead.SkeletonPlayback;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;

public class Walker extends Entity 
{
	public float leftBound;
	public float rightBound;
	public float velocityX;
	public float threshold = GameManager.screenWidth*10/100;
	public Point2D acceleration;
	public Point2D position14;
	public Point2D offsetPos;
	public static int activeCount;
	public Bone animator;
	
	public Walker()
	{
		pulseScaleX = 1.6f;
		pulseScaleY = 1.0f;
	}
	
	public static void resetStatics()
	{
		activeCount = 0;
	}
	
	/**
	 * The order matters: buildAnimation creates animator, which pickDirection needs; initCollider
	 * creates bounds, which setPosition reads for its height.
	 */
	public void spawn(int type, float tx, float ty)
	{
		typeId = type;
		position = new Point2D();
		lastPosition = new Point2D();
		buildAnimation(tx);
		initCollider();
		setPosition(tx,ty);
		
		if(typeId == 192){
			animationState = new Gauge2(this, 2);
		} else if (typeId == 198){
			animationState = new Gauge2(this, 1);
			// Type 198 is lowered by 30% of getColumns() after setPosition, so its screen y must
			// be derived again here.
			position14.y += level.getColumns() * .3f;
			position.y = position14.y - GameScreen.player.scrollY;
		} else {
			animationState = new Gauge2(this, 2);
		}
		
		offsetPos = new Point2D();
		acceleration = new Point2D();
		GameScreen.controller.clearLayers(this);
		markConvertible();
	}
	
	//create animation
	public final void buildAnimation(float tx)
	{
		SpineAnimation spine = new SpineAnimation(this,Assets.walkerAtlas, Assets.walkerSkeleton);
		level = new SkeletonPlayback(this,spine);
		animator = spine.skeleton.findBone("root");
		if(typeId == 192){
			level.setCellState(GameConstants.standAnimGeneric, false, -1);
			// set velocity 0
			velocityX = 0;
		} else if(typeId == 198){
			activeCount++;
			level.setCellState(GameConstants.runAnim, false, -1);
			//velocity x = 0.7* velocityx
			velocityX = pickDirection(tx)*0.7f;
			spine.timeScale = 1.7f;
			// set timeRate = 1.7
		} else {
			activeCount++;
			level.setCellState(GameConstants.runAnim, false, -1);
			velocityX = pickDirection(tx);
		}
		// do level.update two times
		level.reset();
		// Two resets in a row, as the comment above asks.
		level.reset();
	}
	
	
	// pick direction based on target pos
	public final float pickDirection(float tx)
	{
		// Compares world x values. With the target at 300 and tx 500, the result is -5 and scaleX
		// is made positive; type 198 then moves at -3.5.
		float targetX = GameScreen.game.position.x + GameScreen.player.scrollX;
		int dir = 1;
		if (targetX < tx) {
			dir = -1;
			animator.setScaleX(Math.abs(animator.getScaleX()));
		} else {
			animator.setScaleX(-Math.abs(animator.getScaleX()));
		}
		return dir*5;
	}
	
	
	@Override
	public void updateState()
	{
		//  animation update
		 animationState.update();
		 // apply gravity
		 applyAcceleration();
		  // lastPosition works as a velocity built up by applyAcceleration, not as a past
		  // position.
		  position14.x += lastPosition.x;
		  position14.y += lastPosition.y;
		// handle collision after applying gravity, as it changes veloctiyx sign
		 if(velocityX > 0f)
		 {
			position14.x+= velocityX;
			
			// Looks for ground below the leading edge, half a width ahead and half a height plus
			// half a tile down. If none is found, the walker turns back so it does not walk off a
			// ledge.
			TileHit tile1 = GameScreen.player.findTileAtXY(position14.x + bounds.width()/2.0f, position14.y + bounds.height()/2.0f+TileMap.tileSize/2, true);
			if(tile1 == null)
			{
				velocityX = -velocityX;
				animator.setScaleX(Math.abs(animator.getScaleX()));
			}
			else 
			{
				// A tile at the leading edge at centre height counts as a wall and also turns the
				// walker.
				TileHit tile = GameScreen.player.findTileAt(position14.x + bounds.width()/2.0f, position14.y , true);
			
				if(tile != null)
				{
					velocityX = -velocityX;
					animator.setScaleX(Math.abs(animator.getScaleX()));
				}
				
			}
		 } 
		 else if(velocityX < 0f)
		 {
			 
			 position14.x+= velocityX;
			
			 TileHit tile = GameScreen.player.findTileAtXY(position14.x - bounds.width()/2.0f, position14.y+bounds.height()/2.0f+TileMap.tileSize/2, true);
			 if(tile == null)
				{
					velocityX = Math.abs(velocityX);
					animator.setScaleX(-Math.abs(animator.getScaleX()));
				}
			 else
			 {
				 TileHit tile1 = GameScreen.player.findTileAt(position14.x - bounds.width()/2.0f, position14.y, true);
				if(tile1 != null)
				{
					velocityX = Math.abs(velocityX);
					animator.setScaleX(-Math.abs(animator.getScaleX()));
				}
			 }
		 }
		 // position is position14 reduced by scroll values
		  position.x = position14.x - GameScreen.player.scrollX;
		  position.y = position14.y - GameScreen.player.scrollY;
		// For type 191 on screen 203, while not dying and while on screen, calls pauseSound for
		// itemId525 when that sound is not playing. The type 198 check below does the same only
		// when activeCount is 1.
		if(!SoundManager.isPlaying(GameConstants.itemId525) && typeId == 191  && level.columns != GameConstants.dieAnim && GameScreen.screenId == 203 )
		{
			if(position.x > 0 && position.x < GameManager.screenWidth  )
				SoundManager.pauseSound(GameConstants.itemId525);
		}
		
		if(!SoundManager.isPlaying(GameConstants.itemId525) && typeId == 198&& level.columns != GameConstants.dieAnim && GameScreen.screenId == 203 && activeCount == 1 )
		{
			if(position.x > 0 && position.x < GameManager.screenWidth  )	
				SoundManager.pauseSound(GameConstants.itemId525);
		}
		
		if( position.x <=0 || position.x >= GameManager.screenWidth  )
			SoundManager.stopSound(GameConstants.itemId525);
		
		
			if(level.columns ==  GameConstants.dieAnim)
			{
				// Removal only happens when dying and once the top of the box is below the screen.
				// The count is lowered only for types 198 and 191, the types still running at that
				// point.
				if(position.y - bounds.height()>GameManager.screenHeight)
				{
					if(typeId == 198 || typeId == 191)
						activeCount--;
					EntityManager.removeRequested = true;
				}
			}
		
		if(typeId == 192)
		{
			reverseAtEdge();
		}
		 
		// While Boss.defeated is set, every walker that is not already dying dies on its next
		// update.
		if( Boss.defeated && level.columns != GameConstants.dieAnim ) 
		{
			die();
		}
		
		if(typeId == 198)
			animator.setScale(Math.copySign(0.5f, animator.getScaleX()), Math.copySign(0.5f, animator.getScaleY()));
		 level.reset(); 
		 bounds.init(this,reservedA , reservedB);
		 
	}
	
	// face toward the target once it leaves the dead zone around the walker
	public final void reverseAtEdge()
	{
		// threshold is 10% of screen width: on a screen 1000 wide, the walker only turns when the
		// game is more than 100 pixels away.
		if(position.x - threshold > GameScreen.game.position.x)
			animator.setScaleX(Math.abs(animator.getScaleX()));
		else if(position.x + threshold < GameScreen.game.position.x)
			animator.setScaleX(-Math.abs(animator.getScaleX()));
	
	}
	
	
	public final void startFalling()
	{
		level.setCellState(GameConstants.runAnim, false, -1);
		velocityX = pickDirection(position14.x);
		// Turns a standing 192 into a running 191, which later updates treat as a normal runner.
		typeId = 191;
		if(!SoundManager.isPlaying(GameConstants.itemId525))
			SoundManager.pauseSound( GameConstants.itemId525);
	}

	
	public final void initCollider() 
	{
		 reservedB = 0;
		reservedA = 30;
		// Bounds box and bullet hit box
		bounds = new BoundsRect(this,reservedA , reservedB);
		hitBox = new BoundsRect(this,0 , 0);
	}
	
	
	public final void applyAcceleration() 
	{
		if(acceleration.x > 0)
		{
			// Horizontal velocity is clamped to ±4 and vertical velocity is capped at 15 downward.
			// After die sets it to -8 with acceleration 0.5, it takes 46 updates to reach 15.
			lastPosition.x +=acceleration.x;
			
			if(lastPosition.x > 4)
				lastPosition.x = 4;
		}
		
		else
		{
			lastPosition.x +=acceleration.x;
			
			if(lastPosition.x < -4)
				lastPosition.x = -4;
			
		}
		
		lastPosition.y +=acceleration.y;
		if(lastPosition.y > 15)
		{
			lastPosition.y = 15;
		}
		
	}
	
	
	@Override
	public float getHitScaleX() {
	    // Fixed horizontal hit scale for this enemy.
	    return  0.74f;
	}
	
	
	
	
	public final void die()
	{
		SoundManager.stopSound(GameConstants.itemId525);
		// count is set to zero
		animationState.count = 0;
		
		// Drifts away from the game: if the game is to the left, acceleration.x is +0.5.
		if(GameScreen.game.position.x < position.x)
			acceleration.x = 0.5f;
		else 
			acceleration.x = -0.5f;
		
		acceleration.y = 0.5f;
		lastPosition.y = -8;
		
		// vertical flip 
		animator.setScaleY(-Math.abs(animator.getScaleY()));
		
		velocityX = 0f;
		
		GameScreen.onEntityDefeated(this);
		level.setCellState(GameConstants.dieAnim,false,-1);
		SoundManager.pauseSound(GameConstants.itemId522);
	}
	
	@Override
	public void drawContent(PolygonSpriteBatch graphics)
	{
		// drawHitboxOverlay
		bounds.drawDebug(graphics, this);
		SpineAnimation.applyAnimation(graphics, level.map.skeleton);
		
	}

	
	
	public void countdownTick(Object id)
	{
		if (typeId == 192){
			if(level.columns == GameConstants.dieAnim)
				return;
			// A standing walker dies if Runner2 is shielded; otherwise it starts running instead
			// of dying.
			if(Runner2.shielded) {
				die();
			} else {
				startFalling();
				SoundManager.pauseSound(GameConstants.itemId522);
			}
		} else {
			// Other types lose one count per tick, die when it reaches 0, and otherwise call
			// pauseSound with the given id.
			if(animationState.count > 0) {
				animationState.count--;
				if(animationState.count <= 0){
					die();
				} else {
					SoundManager.pauseSound(id);
				}
			}
		}
		
	}
	
	
	@Override
	public boolean collidesWith(Entity other)
	{
		if (other.typeId == 0 && level.columns != GameConstants.dieAnim)
		{
			// Player
			Runner2 collidable = (Runner2) other;
			
			// A player with bubbleActive kills the walker; otherwise the player handles the
			// contact.
			if (collidable.bubbleActive){
				die();
			} else {
				
				collidable.onEntityContact(this);
			}
		 }
		else if(other.typeId == 2001      && other.level.columns == 0)
        {
			countdownTick(GameConstants.itemId512);
			return false;
		}
		return false;
		
	}
	
	
	
	public final void setPosition(float startX, float startY)
	{
		position14 = new Point2D();
		position14.x =  startX + TileMap.tileSize/2;
		// Uses bounds.height(), so initCollider must run first. The patrol limits are 30% of
		// screen width on each side of the start.
		position14.y =  startY+TileMap.tileSize - bounds.height()/2.0f;
		// Position is world bounds reduced by the player world position value
		position.x = position14.x - GameScreen.player.scrollX;
		position.y = position14.y - GameScreen.player.scrollY;
		leftBound = position14.x - GameManager.screenWidth*30/100 ;
		rightBound = position14.x + GameManager.screenWidth*30/100 ;
	}
	
	
	@Override
	public void handleIntEvent(int event) {}
	@Override
	public void handleEvent(int event, float x, String s) {}

}
