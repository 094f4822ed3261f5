/*
 * Provides a water background layer with one or two scrolling images and an ambient sound clip,
 * and drives the game world each frame just as NightLevel does. Each update ticks the game,
 * scrolls the player to the world's target and updates the viewport. When active, it runs a
 * counter that starts a random scene after 313 updates. Unlike NightLevel, the front image scrolls
 * at the full offset. The variant constructor offers three backgrounds, and only variant 1 has a
 * front layer.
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

public class WaterLevel extends Layer
{
	public Level sceneAnimation;
	public Level sceneTimer;

	public boolean started;
	public boolean active;

	public int sceneDuration;
	public int elapsed;
	public int sceneChoice;
	/**
	 * Evaluated once at class load: a 720-pixel height gives 396.
	 */
	public static final float frontWidth = GameManager.screenHeight * 0.55f;

	public WaterLevel()
	{
		type = 705;
		// Slot 1 is left null here, and each method checks it before use.
		images = new ScrollingText[2];

		ScrollingText layer1 = new ScrollingText("images/gameworld/backgrounds/water.png");
		images[0] = layer1;

		initAudio();
	}

	@Override
	public void setOffset(float offsetX, float offsetY) {
		ScrollingText layer1 = this.images[0];
		layer1.scrollBy(offsetX, offsetY);
		ScrollingText[] imgs = this.images;
		if (imgs[1] != null)
		{
			ScrollingText layer2 = imgs[1];
			// No parallax here: the front and back layers move by the same offset.
			layer2.scrollBy(offsetX, offsetY);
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
		// Starts on the 313th update after a reset; choice 2 draws its duration from
		// randomIntRange(30, 71), the other choices from (1, 101).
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
			// An animation with no layers left ends the scene and restarts the count from zero.
			if (sceneAnimation.layers == 0)
			{
				resetTimer();
			}
		}
	}

	@Override
	public void draw(PolygonSpriteBatch g)
	{
		// Screen 220 skips the middle pass and redraws entities of type 270 or 271 last; other
		// screens run the middle pass and skip the game draw on screen 206.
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

	/**
	 * type is not set here; variants 0 and 2 have no front layer, and any other value leaves
	 * images[0] null, which setOffset, draw and dispose dereference.
	 */
	public WaterLevel(int variant)
	{
		images = new ScrollingText[2];

		ScrollingText layer1;
		if (variant == 0)
		{
			layer1 = new ScrollingText("images/gameworld/backgrounds/water2.png");
			images[0] = layer1;

			if (GameMain.soundOn)
			{
				audioClip = new SoundClip(80, "audio/background/water.ogg", -1);
			}
		}
		else if (variant == 1)
		{
			layer1 = new ScrollingText("images/gameworld/backgrounds/water3.png");
			images[0] = layer1;

			ScrollingText layer2 = new ScrollingText("images/gameworld/backgrounds/water3Front.png", frontWidth);
			images[1] = layer2;

			if (GameMain.soundOn)
			{
				audioClip = new SoundClip(80, "audio/background/water.ogg", -1);
			}
		}
		else if (variant == 2)
		{
			layer1 = new ScrollingText("images/gameworld/backgrounds/water4.png");
			images[0] = layer1;

			if (GameMain.soundOn)
			{
				audioClip = new SoundClip(80, "audio/background/jungle.ogg", -1);
			}
		}
	}

	@Override
	public void drawForeground(PolygonSpriteBatch g)
	{
		// Entities in game.level2 render before the shared zones.
		EntityManager  em = GameScreen.game.level2;
		em.render(g);

		EntityManager.zones.draw(g);
	}

	@Override
	public void dispose()
	{
		// images[0] must exist; afterwards images is null, so this layer cannot be drawn again.
		ScrollingText layer1 = this.images[0];
		layer1.release();

		ScrollingText[] imgs = this.images;
		if (imgs[1] != null)
		{
			ScrollingText layer2 = imgs[1];
			layer2.release();
		}

		this.images = null;
		SoundClip audio = audioClip;
		if (audio != null)
		{
			audio.release();
			audioClip = null;
		}
	}
}
