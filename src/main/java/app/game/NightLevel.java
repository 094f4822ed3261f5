/*
 * Provides a night background layer with one or two scrolling images and an ambient sound clip,
 * and also drives the game world each frame. Each update ticks the game, scrolls the player to the
 * world's scroll target and updates the viewport. When active, it also runs a counter that starts
 * a random scene after 313 updates and restarts once the scene animation reports no layers. draw
 * paints the images, then the viewport's passes around the player and game, in an order chosen by
 * GameScreen.screenId. dispose releases the images and the clip.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import app.core.PlatformService;
import app.core.SoundClip;
import app.nativead.Entity;
import app.nativead.EntityManager;
import app.nativead.GameManager;
import app.nativead.Level;
import app.nativead.ScrollingText;

public class NightLevel extends Layer
{
	public Level sceneTimer;
	public Level sceneAnimation;

	public boolean started;
	public boolean active;

	public int elapsed;
	public int sceneChoice;
	public int sceneDuration;

	public NightLevel()
	{
		type = 703;
		// Only slot 0 is filled; slot 1 stays null, and every method checks it before use.
		images = new ScrollingText[2];

		ScrollingText layer1 = new ScrollingText("images/gameworld/backgrounds/night.png");
		images[0] = layer1;

		initAudio();
	}

	/**
	 * Evaluated once when the class loads, from the screen height at that moment: 720 gives 468.
	 */
	public static final float frontWidth = GameManager.screenHeight * 0.65f;
	public static final float frontWidthAlt = GameManager.screenHeight * 0.65f;

	/**
	 * This constructor leaves type unset, and a variant other than 0 or 1 leaves images[0] null,
	 * which setOffset, draw and dispose dereference.
	 */
	public NightLevel(int variant)
	{
		images = new ScrollingText[2];
		ScrollingText layer1;
		if (variant == 0)
		{
			layer1 = new ScrollingText("images/gameworld/backgrounds/night2.png");
			images[0] = layer1;

			ScrollingText layer2 = new ScrollingText("images/gameworld/backgrounds/night2Front.png", frontWidth);
			images[1] = layer2;

			if (GameMain.soundOn)
			{
				audioClip = new SoundClip(80, "audio/background/night.ogg", -1);
			}
		}
		else if (variant == 1)
		{
			layer1 = new ScrollingText("images/gameworld/backgrounds/night3.png");
			images[0] = layer1;

			ScrollingText layer2 = new ScrollingText("images/gameworld/backgrounds/night3Front.png", frontWidthAlt);
			images[1] = layer2;

			if (GameMain.soundOn)
			{
				audioClip = new SoundClip(80, "audio/background/water.ogg", -1);
			}
		}
	}

	@Override
	public void setOffset(float offsetX, float offsetY) {
		ScrollingText layer1 = this.images[0];
		layer1.scrollBy(offsetX, offsetY);

		ScrollingText[] imgs = this.images;
		if (imgs[1] != null)
		{
			ScrollingText layer2 = imgs[1];
			// The front layer moves 90% as far horizontally for parallax, so an offset of 10
			// scrolls it 9; the vertical offset is shared.
			float parallaxX = offsetX * 0.9f;
			layer2.scrollBy(parallaxX, offsetY);
		}
	}

	@Override
	public void update() {
		GameScreen.game.tick();
		GameScreen.player.scroll(GameScreen.world.getScrollTarget());
		GameScreen.world.viewPort.update();
		// active must only be set once sceneTimer and sceneAnimation are assigned, since
		// updateScene uses both.
		if (active) {
			updateScene();
		}
	}

	public final void resetTimer() {
		started = false;
		elapsed = 0;
	}

	public final void initAudio() {
		if (GameMain.soundOn) {
			audioClip = new SoundClip(80, "audio/background/water.ogg", -1);
		}
	}

	public void updateScene() {
		sceneTimer.reset();
		elapsed++;
		// The scene starts on the 313th update after a reset (313 > 312); choice 2 draws its
		// duration from randomIntRange(30, 71), the other choices from (1, 101).
		if(elapsed > 312 && !started)
		{
			started = true;
			sceneAnimation.setCellState(0, true, 1);

			// randomize scene.
			sceneChoice = PlatformService.randomInt(3);
			if(sceneChoice == 2)
			{
				sceneDuration = PlatformService.randomIntRange(30, 71);
			}
			else
			{
				sceneDuration = PlatformService.randomIntRange(1, 101);
			}
		}
		if (started)
		{
			sceneAnimation.reset();
			// When the scene animation has no layers left, the counter restarts, so the next scene
			// waits another 313 updates.
			if (sceneAnimation.layers == 0)
			{
				resetTimer();
			}
		}
	}
	@Override
	public void draw(PolygonSpriteBatch g)
	{
		// On screen 220 the middle pass is skipped and entities of type 270 or 271 are drawn again
		// last; on other screens the middle pass runs and the game is drawn unless the screen is
		// 206.
		if (GameScreen.screenId == 220)
		{
			this.images[0].draw(g, GameScreen.currentScale);
			ScrollingText secondLayer = this.images[1];
			if (secondLayer != null)
			{
				this.images[1].draw(g, GameScreen.currentScale);
			}
			ViewPort view = GameScreen.world.viewPort;
			view.drawBehind(g);
			GameScreen.player.draw(g);
			GameScreen.game.draw(g);

			view = GameScreen.world.viewPort;
			view.drawFront(g);
		
			for (int i = 0; i < EntityManager.entities.size(); i++)
			{
				Entity entity = EntityManager.entities.get(i);
				if (entity.typeId == 270 || entity.typeId == 271)
				{
					entity.draw(g);
				}
			}
		}
		else 
		{
			this.images[0].draw(g, GameScreen.currentScale);
			
			ScrollingText secondLayer = this.images[1];
			if (secondLayer != null)
			{
				this.images[1].draw(g, GameScreen.currentScale);
			}
			ViewPort view = GameScreen.world.viewPort;
			view.drawBehind(g);
			GameScreen.player.draw(g);
			view = GameScreen.world.viewPort;
			view.drawMiddle(g);
			
			if (GameScreen.screenId != 206)
			{
				GameScreen.game.draw(g);
			}
			view = GameScreen.world.viewPort;
			view.drawFront(g);
		}
	}

	@Override
	public void drawForeground(PolygonSpriteBatch g)
	{
		// Entities in game.level2 render before the shared zones.
		EntityManager em = GameScreen.game.level2;
		em.render(g);

		EntityManager.zones.draw(g);
	}

	@Override
	public void dispose()
	{
		// images[0] must exist here; afterwards images is null, so the layer cannot be drawn
		// again.
		ScrollingText layer1 = images[0];
		layer1.release();

		if (images[1] != null)
		{
			images[1].release();
		}
		images = null;
		SoundClip audio = audioClip;

		if (audio != null)
		{
			audio.release();
			audioClip = null;
		}
	}
}
