/*
 * Builds and runs the episode-selection menu: a horizontally scrollable row of four episode
 * buttons, with a lock icon and cost over each locked episode, left and right arrow buttons and a
 * back button. Presses arrive in onScroll, and the matching release in onResize decides whether
 * the gesture was a tap. A tap on an unlocked episode stores selectedEpisode and starts the
 * transition timer, and update switches view once it ticks. Buying or unlocking goes through
 * platform dialogs whose answer comes back in onPointerUp, with unlockIndex, pendingAction and
 * canUnlock carrying the state between the tap and that answer.
 */
package app.game;

import app.consent.ads.AdSettings;
import app.core.AppStorage;
import app.core.GameApp;
import app.core.ItemList;
import app.core.PlatformService;
import app.core.SoundEffect;
import app.nativead.GameManager;
import app.nativead.Screen;
import app.nativead.Sprite;
import app.nativead.SpriteFont;
import app.screens.ShopScreen;
import app.store.purchase.StorePurchaseScreen;
import app.text.LocaleManager;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import java.io.IOException;

public class EpisodeSelectScreen extends Screen
{

	/**
	 * Cost in fruits of each episode, by index; an Episode built with cost 0 starts unlocked
	 * without reading storage.
	 */
	public static final int[] unlockCosts		= new int[] { 0, 0, 0, 0 };
	public static final String[] episodeNames = new String[] { "Story", "Mystery", "Lost Jungle", "Coming Soon" };
	/**
	 * Static so that it stays set after this screen is left; it is written just before the
	 * transition starts.
	 */
	public static int selectedEpisode = 1;

	public app.core.Sprite episode1Image;
	public app.core.Sprite episode2Image;
	public app.core.Sprite episode3Image;
	public app.core.Sprite episode4Image;
	public app.core.Sprite backgroundImage;
	public app.core.Sprite fruitImage;
	public app.core.Sprite lockImage;
	public  Sprite currentItem;
	public boolean pressed;
	public SpriteFont font;
	public Timer transition;
	public Sprite backButton;

	/**
	 * Parallel by index to episodes, so the button at position i is checked against episodes[i]
	 * for lock state and cost.
	 */
	public ItemList<Sprite> episodeButtons;

	public Episode[] episodes;

	public static app.core.Sprite sharedImage;

	public int nextScreenId;
	public boolean transitioning;
	/**
	 * Holds -999 while no pointer owns the scroll; only the pointer that pressed first drives
	 * dragging until its release.
	 */
	public int activePointer;
	public float scrollOffset;
	public int lastTouchX;
	/**
	 * Sum of the absolute scroll steps since the press; a total above 10 makes the release count
	 * as a drag rather than a tap.
	 */
	public int dragDistance;
	/**
	 * Index of the episode waiting on a dialog answer, or -1 when none is pending.
	 */
	public int unlockIndex = -1;
	public int pendingAction;
	/**
	 * Cleared while an unlock dialog is open, so repeated taps cannot stack dialogs; onPointerUp
	 * sets it again.
	 */
	public boolean canUnlock = true;
	/**
	 * Set by a tap and consumed by the next update, which shows the buy dialog once.
	 */
	public boolean needsPurchase;

	/**
	 * Loads the images, creates the buttons and Episode records, preloads the "start" ad and
	 * registers every button as a target. The sound and the arrow buttons are stored in static
	 * ShopScreen fields, which this screen then reads.
	 */
	public EpisodeSelectScreen()
	{
		super("ViewEpisodeSelect");


		frameCount = 613;

		SoundEffect lifeSound;
		lifeSound = new SoundEffect(100, "/audio/1up.ogg", 1);
		// The sound played in onPointerUp after a successful unlock.
		ShopScreen.textRenderer = lifeSound;


		episodeButtons = new ItemList<Sprite>();

		episode1Image = new app.core.Sprite("images/episodeSelect/e1.png");
		episode2Image = new app.core.Sprite("images/episodeSelect/e2.png");
		episode3Image = new app.core.Sprite("images/episodeSelect/e3.png");
		episode4Image = new app.core.Sprite("images/episodeSelect/e4.png");
		lockImage = new app.core.Sprite("images/episodeSelect/lockImage.png");
		backgroundImage = new app.core.Sprite("images/episodeSelect/BG.png");
		// If loading throws IOException, the font and the fruit image stay null and the stack
		// trace is printed.
		try
		{
			font = new SpriteFont("images/storeScreen/font/storeFont1");
			fruitImage = new app.core.Sprite("images/powerups/fruit/banana.png");
		} catch (IOException ex)
		{

			ex.printStackTrace();
		}
		app.core.Sprite backSprite = new app.core.Sprite("images/back.png");

		backButton = Sprite.createAt(
				0,
				backSprite.getWidth() / 2, backSprite.getHeight() / 2, backSprite,
				backSprite.getWidth() * 2, backSprite.getHeight() * 2);

		// Button x positions are fractions of the screen width; at 800 pixels they are 160, 400,
		// 640 and 880, so the fourth starts past the right edge and is reached by scrolling.
		episodeButtons.add(Sprite.createFromFloats(1, GameManager.screenWidth * 0.2f, GameManager.screenHeight * 0.56f, episode1Image));
		episodeButtons.add(Sprite.createFromFloats(2, GameManager.screenWidth * 0.5f, GameManager.screenHeight * 0.56f, episode2Image));
		episodeButtons.add(Sprite.createFromFloats(3, GameManager.screenWidth * 0.8f, GameManager.screenHeight * 0.56f, episode3Image));
		episodeButtons.add(Sprite.createFromFloats(4, GameManager.screenWidth * 1.1f, GameManager.screenHeight * 0.56f, episode4Image));


		episodes = new Episode[4];

		for (int i = 0; i < 4; i++)
			episodes[i] = new Episode(i, unlockCosts[i], episodeNames[i]);

		 this.transition = new Timer(1f);
		// Preloads unless the ad is both ready and loading.
		if (AdSettings.isReady("start") == false ||
				AdSettings.isLoading("start") == false)
		{
			AdSettings.preload("start");
		}
		 ShopScreen.leftArrowButton = Sprite.createFromFrameArray(
				0, (int) (GameManager.screenWidth * .12f / 2), (int) (GameManager.screenHeight * 0.9f), new app.core.Sprite[]
						{
								new app.core.Sprite("images/levelSelect/back.png"),
								new app.core.Sprite("images/levelSelect/back.png"),
						});
		 ShopScreen.rightArrowButton = Sprite.createFromFrameArray(
				0, (int) (GameManager.screenWidth * .93f), (int) (GameManager.screenHeight * 0.9f), new app.core.Sprite[]
						{
								new app.core.Sprite("images/levelSelect/forward.png"),
								new app.core.Sprite("images/levelSelect/forward.png"),
						});

		 this.activePointer = -999;

		// Only the first button is added as the selected target.
		for (int i = 0; i < episodeButtons.size(); i++)
		{
			if (i == 0)
				TargetManager.addTargetAndSelect(episodeButtons.get(i), true);
			else
				TargetManager.addTargetAndSelect(episodeButtons.get(i), false);
		}

	}

	public static void clearSharedImage()
	{
		sharedImage = null;
	}

	@Override
	public void renderScreen(PolygonSpriteBatch g)
	{

		app.core.Sprite.drawSpriteAt(g, backgroundImage, 0, 0);

		// While the transition runs, only the background and "Please Wait" are drawn, and targets
		// are cleared and released on every frame.
		if (!transitioning)
		{

		}
		else // it's in transition
		{
			font.drawText("Please Wait", g,
					GameManager.screenWidth / 2 - font.measure("Please Wait") / 2,
					GameManager.screenHeight / 2 -font.getLineHeight()/ 2); 
			TargetManager.clearTargets();
			TargetManager.release();
			return;
		}

		for (int x = 0; x < episodeButtons.size(); x++)
		{
			this.currentItem = episodeButtons.get(x);
			episodeButtons.get(x).draw(g);
			// The bounds check keeps a button without a matching Episode from indexing past the
			// array.
			if (x < episodes.length && !episodes[x].unlocked)
			{
				app.core.Sprite.drawSpriteRotated(g, lockImage,
						currentItem.getX()
								- lockImage.getWidth() / 2,
						currentItem.getY()
								- lockImage.getHeight() / 2,
						lockImage.getWidth() / 2,
						lockImage.getHeight() / 2, 0, .5f, .5f);
				episodes[x].drawCost(g, fruitImage, font, currentItem.getX()-40, currentItem.getY());
			}

		} 
		// The back button is drawn only while GameManager.pendingSave is set, but its hit test in
		// onResize does not check that flag.
		if (GameManager.pendingSave)
		{
			backButton.draw(g);

		}
		PlayerWallet.renderHud(g);
		ShopPurchases.drawCountBadge(g, font, fruitImage, 0.8f);


		if (TargetManager.isPaused())
		{

		}

	}

	@Override
	public void renderFrame(PolygonSpriteBatch g, float dt)
	{

	} 

	@Override
	public void onPointerDown(int x, int y)
	{

	} 

	/**
	 * Treats the event as a press: it arms pressed for onResize, and holding an arrow starts
	 * continuous scrolling in scrollWithKeys.
	 */
	@Override
	public void onScroll(int id, int x, int y)
	{
		pressed = true;
		if (ShopScreen.leftArrowButton.contains(x, y)
				&& !TargetManager.isPaused())
		{
			ShopScreen.scrollingLeft = true;
			ShopScreen.leftArrowButton.frameIndex = 1;
		} else if (ShopScreen.rightArrowButton.contains(x, y)
				&& !TargetManager.isPaused())
		{
			ShopScreen.scrollingRight = true;
			ShopScreen.rightArrowButton.frameIndex = 1;
		}

		// This return happens before the pointer is claimed, so in that state a press sets no
		// activePointer.
		if ((episodeButtons.get(0).getX() < -60
				|| episodeButtons.get(2).getX() > 200)
				&& (GameApp.instance.platform.isConnected() || GameApp.instance.platform.isMuted()))
		{
			return;
		}
		// A second finger is ignored while one already owns the scroll.
		if (this.activePointer != -999)
			return;
		this.activePointer = id;
		if (TargetManager.isPaused())
		{
			this.lastTouchX = x;

		}
		this.dragDistance = 0;

	}

	/**
	 * Treats the event as the release that matches the press in onScroll; without an earlier press
	 * it does nothing.
	 */
	@Override
	public void onResize(int id, int x, int y)
	{

		if(!pressed) return;
		pressed = false;
		if (activePointer == id)
		{
			if (TargetManager.isPaused())
			{
				this.activePointer = -999;
				// When targets are paused, a release after more than 10 pixels of drag is consumed
				// as a scroll and not as a tap.
				if (this.dragDistance > 10)
				{
					return;
				}
			}
		}


		if (ShopScreen.leftArrowButton.contains(x, y)
				&& !TargetManager.isPaused())
		{
			ShopScreen.scrollingLeft = false;
			ShopScreen.leftArrowButton.frameIndex = 0;
		} else if (ShopScreen.rightArrowButton.contains(x, y)
				&& !TargetManager.isPaused())
		{
			ShopScreen.scrollingRight = false;
			ShopScreen.rightArrowButton.frameIndex = 0;
		} else
		{
			// Buttons are matched by their id (1 to 4), while their list position i indexes
			// episodes.
			for (int i = 0; i < this.episodeButtons.size(); i++)
			{


				if (episodeButtons.get(i).contains(x, y))
				{

					switch (episodeButtons.get(i).getId())
					{
						case 1:
							if (episodes[i].unlocked)
							{
								this.selectedEpisode = 1;
								this.nextScreenId = 606;
								transitioning = true;
								this.transition.start();

							}
							break;
						case 2:
						{
							// With skipToGame set and a purchase count of -1 for item 40, the tap
							// only queues the buy dialog, and the episode's lock state is not
							// checked.
							if (GameMain.skipToGame)
							{
								if (ShopManager.getPurchaseCount(40) != -1)
								{
								} else
								{
									// show dialog to buy now
									this.needsPurchase = true;
									pendingAction = 4;
									unlockIndex = i;
									return;
								}
							}
							if (episodes[i].unlocked)
							{
								this.selectedEpisode = 2;
								this.nextScreenId = 609;
								transitioning = true;
								this.transition.start();

							} else
							{
								// The fruit check happens here, but the fruits are spent only
								// after the dialog is accepted in onPointerUp.
								if (canUnlock)
								{
									canUnlock = false;
									if (PlayerWallet.canAfford(episodes[i].unlockCost))
									{
										unlockIndex = i;
										PlatformService
												.showDialog(
														116,
														"Unlock Episode",
														" Unlock Episode "
																+ episodes[i].title
																+ " for "
																+ episodes[i].unlockCost
																+ " Fruits",
														new String[] { "Yes", "No" });
									} else
									{
										PlatformService
												.showAlert(
														"Sorry",
														"You Don't Have Enough Fruits");
										canUnlock = true;
									} 

								}

							}

						}

						break;
						case 3:
						{
							if (GameMain.skipToGame)
							{
								if (ShopManager.getPurchaseCount(40) != -1)
								{
								} else
								{
									// show dialog to buy now
									this.needsPurchase = true;
									pendingAction = 4;
									unlockIndex = i;
									return;
								}
							}
							if (episodes[i].unlocked)
							{
								this.selectedEpisode = 3;
								this.nextScreenId = 614;
								transitioning = true;
								this.transition.start();

							} else
							{
								if (canUnlock)
								{
									canUnlock = false;
									if (PlayerWallet.canAfford(episodes[i].unlockCost))
									{
										unlockIndex = i;
										PlatformService
												.showDialog(
														116,
														"unlock Episode ",
														" Unlock Episode "
																+ episodes[i].title
																+ " for "
																+ episodes[i].unlockCost
																+ " Fruits",
														new String[] { "Yes", "No" });
									} else
									{
										PlatformService
												.showAlert(
														"Sorry",
														"You Don't Have Enough Fruits");
										canUnlock = true;
									} 

								}

							}

						}

						break;
						default:
							// any other button (the upcoming episode) ends touch handling
							return;
					}
				}

			}
		}
		// Back button
		if (backButton.contains(x, y))
		{
			// Checked after the episode loop, so a tap that returned early inside the switch never
			// reaches it.
			this.nextScreenId = 615;
			transitioning = true;
			this.transition.start();

		}
	} 

	@Override
	public void onKeyDown(int key)
	{

	}

	@Override
	public void onKeyUp(int key)
	{

	}

	@Override
	public void onCommand(String command)
	{

	}

	@Override
	public void onMessage(String from)
	{

	}

	@Override
	public void onHide()
	{

	}

	@Override
	public void onShow()
	{
	}

	/**
	 * Leaves through the same timed transition as the back button.
	 */
	@Override
	public void onLeave()
	{
		this.nextScreenId = 615;
		transitioning = true;
		this.transition.start();

	} 

	/**
	 * Drops the image references, releases the button frames and nulls the button list; update,
	 * renderScreen and clampScroll read episodeButtons without a null check.
	 */
	@Override
	public void onEnter()
	{
		TargetManager.clearTargets();
		EpisodeSelectScreen.sharedImage = null;
		backgroundImage = null;
		lockImage = null;
		episode4Image = null;
		episode1Image = null;
		episode2Image = null;
		episode3Image = null;
		if (episodeButtons != null)
		{
			for (int x = 0; x < episodeButtons.size(); x++)
			{
				if (episodeButtons.get(x) != null)
				{
					episodeButtons.get(x).releaseFrames();
				}

			}
		}
		episodeButtons = null;

	} 

	/**
	 * Runs once per frame: the queued buy dialog, arrow scrolling, the view switch when the timer
	 * ticks, then easing the row back when no pointer is held.
	 */
	@Override
	public void update()
	{

		if (GameMain.skipToGame && needsPurchase)
		{
			needsPurchase = false;
			PlatformService.showDialog(4, "Buy Full Game",
					"Please purchase full game to continue playing. Would you like to buy now? ", new String[] { "Yes",
							"No" });
		}
		if (!TargetManager.isPaused())
		{
			scrollWithKeys();
		}

		// The return skips the repositioning below on the frame that switches view.
		if (transitioning && transition.tick())
		{
			GameMain.switchViewWithAd(nextScreenId);
			return;
		}
		for (int x = 0; x < episodeButtons.size(); x++)
		{
			currentItem = episodeButtons.get(x);
			currentItem.setPosition(currentItem.getX(), currentItem.getY());
		}
		// Easing runs only while no pointer is held, so it does not fight an active drag.
		if (this.activePointer == -999)
			clampScroll(this.episodeButtons, 0.1f);

	} 

	/**
	 * Moves ShopScreen.scrollOffset by 10 on each update while an arrow is held, and passes it to
	 * onPointerMove as an x position, so dragScroll reacts as if a finger had moved.
	 */
	public void scrollWithKeys()
	{
		{
			if (ShopScreen.scrollingLeft)
			{
				ShopScreen.scrollOffset +=10;
				onPointerMove(this.activePointer, ShopScreen.scrollOffset, 0);
			} else if (ShopScreen.scrollingRight)
			{
				ShopScreen.scrollOffset -=10;
				onPointerMove(this.activePointer, ShopScreen.scrollOffset, 0);

			}

		}
	}



	/**
	 * Handles a dialog answer; it acts only while an unlock is pending, and a button value of 0
	 * takes the accepting branch.
	 */
	@Override
	public void onPointerUp(int button, int pointer)
	{


		if(unlockIndex!=-1)
		{
			// A pending purchase uses pendingAction 4; that branch resets it and returns, leaving
			// unlockIndex and canUnlock as they are.
			if (pendingAction == 4)
			{
				pendingAction = -999;

				if (button == 0)
				{
					ShopManager.grantItem(40, StorePurchaseScreen.createPopup(
							40, null, "UnlockGame"));

				}

				return;
			}


			// The fruits are spent, the unlock is saved, and then the alert and the sound follow;
			// unlockIndex is reset only on this branch.
			if (button == 0)
			{

				PlayerWallet.spendFruits(episodes[unlockIndex].unlockCost,
						"unlockEpisode_" + unlockIndex, "NA");

				episodes[unlockIndex].unlock();

				PlatformService.showAlert("Jungle Adventures ", episodes[unlockIndex].title + " "+LocaleManager.translate("Unlocked"));
				unlockIndex = -1;

				if (GameMain.soundOn)
				{
					ShopScreen.textRenderer.playSound();
				}

			}
			canUnlock = true;

		}

	}

	/**
	 * When an arrow is held, targets are not paused and the id matches, dragScroll runs twice for
	 * one move, once in each check.
	 */
	@Override
	public void onPointerMove(int id, int x, int y)
	{

		boolean scrp = (this.activePointer == id && (ShopScreen.scrollingLeft || ShopScreen.scrollingRight));
		if (scrp)
		{
			if (TargetManager.isPaused() == false)
			{
				dragScroll(x, y, episodeButtons);
			}
		}

		if (this.activePointer == id)
			dragScroll(x, y, episodeButtons);
	} 

	// eases the list back so it stays within 30 pixels of the screen edges
	public void clampScroll(ItemList<Sprite> items, float size)
	{
		// For example, a first item whose left edge is at 50 with no offset exceeds 30, so the
		// target becomes -50 + 30 = -20, eased from 0 with factor 0.1 and truncated to int.
		if (items.get(0).getLeft() + scrollOffset > 30)
			scrollOffset = (int) app.nativead.MathUtil.lerp(0, -items.get(0).getLeft() + 30,
					size);
		else if (items.get(items.size() - 1).getRight() + scrollOffset < GameManager.screenWidth - 30)
			scrollOffset =
					(int) app.nativead.MathUtil.lerp(
							0,
							(GameManager.screenWidth - items
									.get(items.size() - 1).getRight()) - 30,
							size);
		else
			scrollOffset = app.nativead.MathUtil.lerp(scrollOffset, 0, 0.01f);

		// The offset is applied to every item on each call, so positions build up over successive
		// frames.
		for (int x = 0; x < items.size(); x++)
		{
			Sprite item = items.get(x);
			item.setPosition(item.getX() + scrollOffset, item.getY()
					+ 0);

		}
	}

	/**
	 * Eases scrollOffset halfway toward the finger's movement since the last event, then shifts
	 * every item by it.
	 */
	public void dragScroll(int x, int y, ItemList<Sprite> items)
	{
		scrollOffset = MathUtil
				.lerp(scrollOffset, (x - lastTouchX), 0.5f);
		lastTouchX = x;
		// Above 100 the step is dropped: no item moves and dragDistance is unchanged, although
		// lastTouchX was already updated.
		if (scrollOffset > 100)
			return;
		dragDistance += Math.abs(scrollOffset);
		for (int i = 0; i < items.size(); i++)
		{
			Sprite item = items.get(i);
			item.setPosition(item.getX() + scrollOffset, item.getY() + 0);

		}
	}

	/**
	 * One episode's title, cost and lock state; the unlock state is kept in AppStorage under
	 * "Episode_" followed by the episode number.
	 */
	public class Episode
	{
		public String title;
		public boolean unlocked;
		public int unlockCost;
		public int number;

		public Episode(int number, int unlockCost, String title)
		{
			// Numbers start at 1, so index 0 is stored under the key Episode_1.
			this.number = number + 1;
			this.unlockCost = unlockCost;
			this.title = title;

			if (unlockCost == 0)
			{
				unlocked = true;
			} else
			{
				// Boolean.parseBoolean gives true only for "true" in any letter case, so a missing
				// key falls back to locked.
				this.unlocked = Boolean.parseBoolean(AppStorage.getStringOr("Episode_" + this.number, "false"));

			}

		}

		public void unlock()
		{
			AppStorage.saveString("Episode_" + this.number, "true");
			unlocked = true;
		}

		/**
		 * Draws the fruit icon just left of x and the cost text at x, both 0.16 of the screen
		 * height below y.
		 */
		public void drawCost(PolygonSpriteBatch g, app.core.Sprite icon, SpriteFont font, float x, float y)
		{
			app.core.Sprite.drawSprite(g, icon,
					x- icon.getWidth() ,
					GameManager.screenHeight*0.16f + y - icon.getHeight()/ 2);

			font.drawText(" " + this.unlockCost, g, x, GameManager.screenHeight*0.16f + y - font.getLineHeight() / 2);
		}

	}
}
