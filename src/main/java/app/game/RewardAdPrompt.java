/*
 * A watch-ad entity that plays a looping Spine animation. When an int event arrives while the
 * reward animation is set, it spawns one random reward item at its spot and asks for removal. The
 * three-argument constructor instead follows a world anchor and draws through a SkeletonPlayback
 * held in level.
 */
package app.game;

import app.core.PlatformService;
import app.core.SpineAnimation;
import app.nativead.Entity;
import app.nativead.EntityManager;
import app.nativead.Point2D;
import app.nativead.SkeletonPlayback;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class RewardAdPrompt extends Entity {
       public boolean rewarded;
       public SpineAnimation watchAdSkeleton;
       public boolean showingReward;
	   public Point2D anchor;
	
	public RewardAdPrompt(float x, float y) {
		typeId = 11111; 
		position = new Point2D(x,y);
		watchAdSkeleton = new SpineAnimation("skeletons/watchAd", "skeleton", 0.27f, this);
		watchAdSkeleton.skeleton.setPosition(position.x, position.y);
		// A loop count of -1 keeps the tv animation running; setAnimation uses 1 to play once.
		watchAdSkeleton.playAnimationLoops(GameConstants.tvName, -1);
	}
	
	public void setPosition(float x, float y) {
	  position.x=x;
	  position.y=y;
	  watchAdSkeleton.skeleton.setPosition(position.x, position.y);
	}

	@Override
	public void drawContent(PolygonSpriteBatch g) {
		
		if(showingReward) {
			SpineAnimation.applyAnimation(g, level.map.skeleton);
		} else
           SpineAnimation.applyAnimation(g, watchAdSkeleton.skeleton);
	}
	
	public void setAnimation(String name) {
		watchAdSkeleton.playAnimationLoops(name, 1);
	}

	@Override
	public boolean collidesWith(Entity other) {
		return false;
	}
    
	@Override
	public void handleEvent(int eventCode, float x, String note) {
	}

	@Override
	public void handleIntEvent(int eventCode) {
		// == compares String references, so this matches only when animName holds the same
		// instance as the "reward" literal.
		if(watchAdSkeleton.animName=="reward") {
			giveReward();
		}
	}

	@Override
	public void updateState() {
		if(showingReward) {
			// anchor is in world coordinates, so subtracting the player's scroll keeps the prompt
			// fixed to the world.
			position.x = anchor.x - GameScreen.player.scrollX;
			position.y = anchor.y - GameScreen.player.scrollY;
			level.reset();
		} else
			watchAdSkeleton.update();
	}

	public void giveReward() {
		// one random roll picks which reward item is spawned
		int roll = PlatformService.randomInt(5);
		if(roll==0) {
			SoundManager.pauseSound(GameConstants.itemId501);
			// Screen position plus scroll gives world coordinates. Items spawn 50 units higher, or
			// 10 for ids 32 and 702.
			LifeItem life = new LifeItem();
			life.init(25, position.x+GameScreen.player.scrollX, position.y+GameScreen.player.scrollY-50);
			life.setTilePosition(tileX, tileY);
			EntityManager.entities.add(life);
		} else 	if(roll==1) {
			Collectible rb502 = new Collectible();
			// leaving is set before init, and for ids 32 and 702 it is set again after init.
			rb502.leaving = true;
			rb502.init(28, position.x+GameScreen.player.scrollX, position.y+GameScreen.player.scrollY-50);
			rb502.setTilePosition(tileX, tileY);
			EntityManager.entities.add(rb502);
		} else 	if(roll==2) {
			Collectible rb502 = new Collectible();
			rb502.leaving = true;
			rb502.init(32, position.x+GameScreen.player.scrollX, position.y+GameScreen.player.scrollY-10);
			rb502.setTilePosition(tileX, tileY);
			rb502.leaving = true;
			EntityManager.entities.add(rb502);
		} else if(roll==3){
			Collectible rb501 = new Collectible();
			rb501.leaving = true;
			rb501.init(703, position.x + GameScreen.player.scrollX, position.y +GameScreen.player.scrollY - 50);
			rb501.setTilePosition(tileX, tileY);
			EntityManager.entities.add(rb501);
		} else if(roll==4){
			Collectible diamond = new Collectible();
			diamond.leaving = true;
			diamond.init(702, position.x + GameScreen.player.scrollX, position.y +GameScreen.player.scrollY - 10);
			diamond.setTilePosition(tileX, tileY);
			diamond.leaving = true;
			EntityManager.entities.add(diamond);
		}
			// Removal is requested for every roll, so the prompt goes away after one reward.
			EntityManager.removeRequested = true;
		}
	
	public RewardAdPrompt(float x, float y, boolean showing) {
	typeId = 11111; 
	showingReward=showing;
	position = new Point2D();
	// The world anchor is the screen x and y plus the current player scroll; position is filled in
	// on each update.
	anchor = new Point2D(x+GameScreen.player.scrollX,y+GameScreen.player.scrollY);
	// No owner is passed here. level wraps this skeleton, and both it and level.map start the tv
	// loop.
	watchAdSkeleton = new SpineAnimation("skeletons/watchAd", "skeleton", 0.27f, null);
	level = new SkeletonPlayback(this, watchAdSkeleton);
    watchAdSkeleton.playAnimationLoops(GameConstants.tvName, -1);
	level.map.playAnimationLoops(GameConstants.tvName, -1);
	}
	

	/**
	 * Loops forever, unlike setAnimation, which plays once.
	 */
	public void playAnimation(String animName) {
		watchAdSkeleton.playAnimationLoops(animName, -1);
	}

}
