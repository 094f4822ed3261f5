/*
 * Scrolling backdrop for the game world. Each style picks a back image, an optional front image
 * and a looping sound, and setOffset moves them with the camera. update also runs the game tick,
 * the player scroll and the entity update each frame. It runs a timed bird cycle only while
 * fadingIn is set. draw stacks backdrop, entities, player and game, and on screen 220 it draws the
 * typeId 270 and 271 entities a second time, last.
 */
package app.game;

import app.core.PlatformService;
import app.core.SoundClip;
import app.nativead.Entity;
import app.nativead.EntityManager;
import app.nativead.GameManager;
import app.nativead.Level;
import app.nativead.ScrollingText;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class BackgroundLayer extends Layer {
	public int style;
	/**
	 * All three depths come to 0.65 of the screen height; style 1 passes 0 instead.
	 */
	public static final float caveFrontDepth =0.65f * GameManager.screenHeight;
	public static final float midDepth = (0.65f * GameManager.screenHeight);
	public static final float desertFrontDepth = 0.65f * GameManager.screenHeight;
	public Level cloudSprite;
	public Level birdSprite;
	public boolean spawned;
	public boolean fadingIn;
	public int timer;
	public int variant;
	public int roll;

	/**
	 * The default setup uses type 705, style 100 and only a back image: desert when worldNumber is
	 * 10, cave otherwise. images[1] stays null, so every null check below skips the front image.
	 */
	public BackgroundLayer() {
	type = 705;
	style = 100;
	images = new ScrollingText[2];
		
	
	if(GameScreen.worldNumber==10) {
	images[0] = new ScrollingText("images/gameworld/backgrounds/desert.png");
		 
	} else {
		 images[0] = new ScrollingText("images/gameworld/backgrounds/cave.png");
	}
	
	loadMusic();
	}

	/**
	 * Styles 0 to 4 each pick a back image, and styles 0, 1 and 4 also get a front image. A sound
	 * clip is made only when sound is on, so audioClip may stay null.
	 */
	public BackgroundLayer(int style) {
		super();
		this.style = style;
		images = new ScrollingText[2];
		
		if(style == 0) {
			images[0] = new ScrollingText("images/gameworld/backgrounds/cave2.png");
			images[1] = new ScrollingText("images/gameworld/backgrounds/cave2Front.png", caveFrontDepth);
			 
			if(GameMain.soundOn)
			audioClip = new SoundClip(80, "audio/background/night.ogg", -1);
		} else if(style == 1){
			images[0] = new ScrollingText("images/gameworld/backgrounds/cave3.png");
			images[1] = new ScrollingText("images/gameworld/backgrounds/cave3Front.png", 0);
			
			if(GameMain.soundOn)
			audioClip = new SoundClip(80, "audio/background/night.ogg", -1);
		} else if(style == 2){
			images[0] = new ScrollingText("images/gameworld/backgrounds/desert.png");
			 
			if(GameMain.soundOn)
			audioClip = new SoundClip(80, "audio/background/jungle.ogg", -1);
		} else if(style == 3){
			images[0] = new ScrollingText("images/gameworld/backgrounds/desert2.png");
			 
			if(GameMain.soundOn)
				audioClip = new SoundClip(80, "audio/background/jungle.ogg", -1);
		} else if(style == 4){
			images[0] = new ScrollingText("images/gameworld/backgrounds/desert3.png");
			images[1] = new ScrollingText("images/gameworld/backgrounds/desert3Front.png", desertFrontDepth);
			if(GameMain.soundOn)
				audioClip = new SoundClip(80, "audio/background/night.ogg", -1);
		}
	}
	
	@Override
	public void setOffset(float scrollX, float scrollY) {
		// Style 0 moves the front image in step with the back one. Other styles move it 5% faster
		// horizontally, so a scrollX of 100 shifts it by 105.
		images[0].scrollBy(scrollX, scrollY);
		if(images[1]!=null)
    		if(style==0) {
    			images[1].scrollBy(scrollX,scrollY);
    		} else {
			   images[1].scrollBy(scrollX*1.05f,scrollY);
    	   }
	}
	
	@Override
	public void update() {
		GameScreen.game.tick();
		GameScreen.player.scroll(GameScreen.stage.getScrollX());
		GameScreen.stage.entityManager.update();
		
		if(fadingIn) {
		updateLayer();
		}
	}
	
	public final void reset() {
		this.spawned=false;
		timer=0;
	}
	
	public final void loadMusic() {
		if(GameMain.soundOn)
			audioClip = new SoundClip(80, "audio/background/night.ogg", -1);
	}

	public void updateLayer() {
		// cloudSprite and birdSprite are never assigned in this class, so they must be set before
		// fadingIn is turned on.
		cloudSprite.reset();
		
		timer++;
		// Once timer passes 312 frames, the bird starts only once, guarded by spawned, and variant
		// and roll are drawn afresh for that pass.
		if(timer>312) {
		  if(!spawned) {
		   spawned=true;	
		   birdSprite.setCellState(0, true,1);
		   variant = PlatformService.randomInt(3);
		   
			if(variant==2)
			  roll = PlatformService.randomIntRange(30, 71);
			else 
			  roll = PlatformService.randomIntRange(1, 101);
		   }
		}
		if(spawned) {
			birdSprite.reset();
		   
		   // When the bird reports zero layers, reset clears spawned and timer, so the next bird
		   // waits another 312 frames.
		   if(birdSprite.layers==0)
			  reset();
		 }
		}
	
	@Override
	public void draw(PolygonSpriteBatch g) {
	if(GameScreen.screenId==220) {
		images[0].draw(g, GameScreen.currentScale);
		if(images[1]!=null)
	     images[1].draw(g, GameScreen.currentScale);
		
		GameScreen.stage.entityManager.renderForeground(g);
		GameScreen.player.draw(g);
        GameScreen.game.draw(g);
		GameScreen.stage.entityManager.render(g);
		
		for (int i = 0; i < EntityManager.entities.size(); i++) {
       	  Entity e = EntityManager.entities.get(i);
       	  if(e.typeId==270||e.typeId==271)
       	       e.draw(g);
       	  }
		
		
	} else {  
		images[0].draw(g, GameScreen.currentScale);
	  if(images[1]!=null)
		images[1].draw(g, GameScreen.currentScale);
	 
	  GameScreen.stage.entityManager.renderForeground(g);
	  GameScreen.player.draw(g);
	  GameScreen.stage.entityManager.renderAll(g);
	  
	 if(GameScreen.screenId!=206) 
      GameScreen.game.draw(g);
      // Despite the indentation, screen 206 skips only game.draw; this render call runs on every
      // screen other than 220.
      GameScreen.stage.entityManager.render(g);
    }
	}

	@Override
	public void drawForeground(PolygonSpriteBatch g) {
		GameScreen.game.animationState.draw(g);
		EntityManager.zones.draw(g);
	}

	

	@Override
	public void dispose() {
		images[0].release();
		if(images[1]!=null)
		images[1].release();
		
		images = null;
		if(audioClip!=null) {
		audioClip.release();
		audioClip=null;
		}
	}
}
