/*
 * Shows a three-page help screen of full-screen images that slide sideways, with previous and next
 * arrows, a page counter and a close button. Pages are laid out one screen width apart. nextPage
 * and prevPage load the incoming page, snapshot positions and raise a slide flag, and update turns
 * that flag into one slide step per frame until the last page arrives. When the slide stops, every
 * page but the current one is disposed. Taps, pointer codes and onLeave all go through nextPage,
 * prevPage or the exitRequested flag, and update acts on that flag by switching views.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import app.core.PlatformService;
import app.core.Sprite;
import app.nativead.GameManager;
import app.nativead.Point2D;
import app.nativead.Screen;

public class HelpView extends Screen
{
	/**
	 * Set by updateButtons while a page has both arrows; the next time page 1 or the last page is
	 * reached, focus jumps once to the close button and the flag clears.
	 */
	public boolean arrowsDirty;

	public int currentPage;
	public Sprite[] helpPages;
	public Point2D[] helpPositions;
	public Point2D[] startPositions;
	public boolean slidingBack, slidingForward;
	public Point2D nextArrowPos, closeArrowPos;
	public static app.nativead.Sprite nextButton;
	public static app.nativead.Sprite prevButton;
	public app.nativead.Sprite closeButton;
	public boolean exitRequested;

	/**
	 * Sizes helpPages, so currentPage runs from 1 to 3 and the counter's denominator is always 3.
	 */
	public final int pageLimit = 3;
	/**
	 * Pixels moved per update during a slide; on an 800-pixel-wide screen a page change takes 800
	 * / 32 = 25 frames.
	 */
	public final int slideSpeed = 32;
	public int frameCount2;

	public Sprite backImage;
	public Sprite extraImage;

	public HelpView()
	{
		super("viewHelp");

		this.arrowsDirty = true;
		this.currentPage = 1;
		this.frameCount = 604;
		
		initPages();
		initPositions();
		PlatformService.createStage();

		// The previous arrow sits at 6% of the width (half of 12%), centred vertically; next sits
		// at 93%, and close near the bottom-left at 5% / 95%.
		float prevWidth = GameManager.screenWidth * 0.12f;
		int prevX = (int)(prevWidth / 2.0f);
		int prevY = GameManager.screenHeight / 2;

		prevButton = app.nativead.Sprite.createFromFrameArray(0, prevX, prevY, new Sprite[] {
				new Sprite("images/levelSelect/back.png"),
				new Sprite("images/levelSelect/back.png")
		});

		float nextX = (GameManager.screenWidth * 0.93f);
		int nextY = GameManager.screenHeight / 2;

		nextButton = app.nativead.Sprite.createFromFrameArray(0, (int)nextX, nextY, new Sprite[] {
				new Sprite("images/levelSelect/forward.png"),
				new Sprite("images/levelSelect/forward.png")
		});
		this.backImage = new Sprite("images/back.png");

		closeButton = app.nativead.Sprite.createSingleFrame(0, (int) (GameManager.screenWidth * 0.05f), (int)(GameManager.screenHeight * 0.95f), this.backImage);
		// On page 1 updateButtons leaves the close button focused, so focus is then moved to the
		// next arrow.
		updateButtons();
		TargetManager.selectAndCenter(nextButton);
	}

	@Override
	public void renderScreen(PolygonSpriteBatch g)
	{
		// Pages that are not loaded are null and skipped; positions come from the slide state.
		int i = 0;
		while (i < this.helpPages.length) {
			if (this.helpPages[i] != null) {
				Sprite.drawSprite(g, this.helpPages[i], this.helpPositions[i].x, this.helpPositions[i].y);
			}
			i++;
		}

		Sprite.drawSpriteDefault(g, (int) (percentX(90) - 10), (int) (percentY(5) - 10),
				50, GameMain.gameFont.getLineHeight() + 20,
				0, 0, 0, 200);
		// The denominator is the array length, not the number of loaded pages, so this reads e.g.
		// "2/3".
		GameMain.gameFont.drawText(this.currentPage + "/" + this.helpPages.length,
		g, (int)percentX(90), (int)percentY(5));
		// While a save is pending, the arrows are neither drawn nor clickable (see onScroll), and
		// the focus list is not rebuilt.
		if (!GameManager.pendingSave)
		{
			updateButtons();
			if (this.currentPage > 1)
			{
				prevButton.draw(g);
			}
			if (this.currentPage < this.helpPages.length)
			{
				nextButton.draw(g);
			}
		}
		closeButton.draw(g);
	}

	@Override
	public void onScroll(int param1, int x, int y)
	{
		if (closeButton.contains(x, y))
		{
			this.exitRequested = true;
		}
		// Close only raises a flag that update handles; prev and next are exclusive, so one tap
		// cannot move two pages.
		if (prevButton.contains(x, y) && !GameManager.pendingSave)
		{
			prevPage();
		}
		else if (nextButton.contains(x, y) && !GameManager.pendingSave)
		{
			nextPage();
		}
	}

	public final float percentY(int param1)
	{
		// Integer arithmetic truncates before the float return: a height of 725 at 5% gives 3625 /
		// 100 = 36.
		return (GameManager.screenHeight * param1 / 100);
	}

	public final float percentX(int param1)
	{
		return (GameManager.screenWidth * param1 / 100);
	}

	@Override
	public void onLeave()
	{
		// On page 1 this requests exit instead of sliding.
		prevPage();
	}

	public final void slide(int direction)
	{
		int i = 0;
		while (i < this.helpPositions.length) {
			// Targets are one screen width from the snapshot in startPositions; direction -1 moves
			// all pages left for the next page, +1 moves them right for the previous one.
			float targetX = this.startPositions[i].x + (float) (GameManager.screenWidth * direction);
			this.helpPositions[i].x = MathUtil.moveTowards(this.helpPositions[i].x, targetX, (float) this.slideSpeed);
			// The stop test is exact equality on the last page, so the slide ends only when
			// moveTowards lands that page exactly on its target; other pages are then disposed and
			// the new positions become the snapshot.
			if (this.helpPositions[this.helpPositions.length - 1].x == startPositions[startPositions.length - 1].x + (float) (GameManager.screenWidth * direction)) {
				this.slidingBack = false;
				this.slidingForward = false;
				unloadOtherPages();
				syncStartPositions();
			}
			i++;
		}
	}

	@Override
	public void update()
	{
		this.frameCount2++;
		// An exit request is handled before any slide step in the same frame.
		if (this.exitRequested)
		{
			this.exitRequested = false;
			GameMain.switchViewWithAd(601);
			GameMain.playClickSound();
		}
		else if (this.slidingBack)
		{
			slide(-1);
		}
		else if (this.slidingForward)
		{
			slide(1);
		}
	}

	public final void initPages()
	{
		// Only page 1 is loaded up front; the others load on demand and are disposed after each
		// slide.
		this.helpPages = new Sprite[this.pageLimit];
		loadPage(this.currentPage);
		this.backImage = new Sprite("images/back.png");
	}

	public final void initPositions()
	{
		this.helpPositions = new Point2D[this.helpPages.length];
		this.startPositions = new Point2D[this.helpPages.length];
		int i = 0;
		while (i < this.helpPositions.length) {
			// Page i starts i screen widths to the right, so page 1 is on screen and each
			// next-page slide shifts every page one width left.
			this.helpPositions[i] = new Point2D((float) (GameManager.screenWidth * i), 0.0f);
			this.startPositions[i] = new Point2D((float) (GameManager.screenWidth * i), 0.0f);
			i++;
		}
		this.nextArrowPos = new Point2D((float) (GameManager.screenWidth - this.backImage.getWidth()),
				GameManager.screenHeight / 2 - this.backImage.getHeight() / 2);
		this.closeArrowPos = new Point2D((float) (GameManager.screenWidth - this.backImage.getWidth()),
				GameManager.screenHeight / 2 - this.backImage.getHeight());
	}

	/**
	 * Must run before a slide starts and after it ends, because slide measures its targets from
	 * these values.
	 */
	public final void syncStartPositions()
	{
		int i = 0;
		while (i < this.startPositions.length) {
			this.startPositions[i].x = this.helpPositions[i].x;
			i++;
		}
	}

	public final void nextPage()
	{
		// Ignored while any slide is running and on the last page.
		if (!this.slidingBack && !this.slidingForward && this.currentPage < this.helpPages.length) {
			this.currentPage++;
			// Loaded before the slide so the incoming page is drawn as it moves in; the old page
			// is disposed by unloadOtherPages when the slide stops.
			loadPage(this.currentPage);
			GameMain.playClickSound();
			syncStartPositions();
			this.slidingBack = true;
		}
	}

	public final void prevPage()
	{
		if (!this.slidingBack && !this.slidingForward)
		{
			// The click sound plays whether the call goes back a page or requests exit.
			GameMain.playClickSound();
			if (this.currentPage > 1)
			{
				this.currentPage--;
				loadPage(this.currentPage);
				syncStartPositions();
				this.slidingForward = true;
			}
			else
			{
				this.exitRequested = true;
			}
		}
	}

	public void updateButtons()
	{
		// The target list is rebuilt from scratch on every call, and renderScreen calls this every
		// frame.
		TargetManager.clearTargets();
		TargetManager.addTargetAndSelect(closeButton, false);

		if (this.currentPage > 1)
		{
			TargetManager.addTargetAndSelect(prevButton, false);
		}
		else if (this.arrowsDirty)
		{
			TargetManager.selectAndCenter(closeButton);
			this.arrowsDirty = false;
		}
		if (this.currentPage < this.helpPages.length)
		{
			TargetManager.addTargetAndSelect(nextButton, false);
		}
		else if (this.arrowsDirty)
		{
			TargetManager.selectAndCenter(closeButton);
			this.arrowsDirty = false;
		}
		// Only a page with both arrows re-arms the one-time focus jump to close.
		if (this.currentPage > 1 && this.currentPage < this.helpPages.length)
		{
			this.arrowsDirty = true;
		}
	}

	public final void unloadOtherPages()
	{
		// currentPage is 1-based while the array is 0-based.
		int liveIndex = this.currentPage - 1;
		int i = 0;
		while (i < this.helpPages.length) {
			if (i != liveIndex)
			{
				Disposer.disposeOne(this.helpPages[i]);
				this.helpPages[i] = null;
			}
			i++;
		}
	}

	public final void loadPage(int page)
	{
		// page is 1-based and must not exceed helpPages.length, which nextPage's bound ensures;
		// page 2 loads images/help/2.png into slot 1.
		int i = page - 1;

		if (i < 0) {
			return;
		}

		String name = "images/help/" + page + ".png";
		this.helpPages[i] = new Sprite(name);
	}

	@Override
	public void onEnter()
	{
		// Tears down what the constructor built: pages and images go to Disposer and the arrays
		// become null, so this instance cannot render or slide again until they are rebuilt.
		PlatformService.clearStageRef();
		Disposer.disposeAll(this.helpPages);
		Disposer.disposeOne(this.backImage);
		Disposer.disposeOne(this.extraImage);
		this.helpPages = null;
		this.helpPositions = null;
		this.startPositions = null;
		this.backImage = null;
		this.nextArrowPos = null;
		this.extraImage = null;
		this.closeArrowPos = null;
		TargetManager.clearTargets();
	}

	@Override
	public void onMessage(String param1)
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

	@Override
	public void onResize(int param1, int param2, int param3)
	{
	}

	@Override
	public void onCommand(String param1)
	{
	}

	@Override
	public void renderFrame(PolygonSpriteBatch param1, float param2)
	{
	}

	@Override
	public void onPointerUp(int param1, int param2)
	{
	}

	@Override
	public void onPointerMove(int param1, int param2, int param3)
	{
	}

	@Override
	public void onPointerDown(int param1, int param2)
	{
		// Codes 118 and 119 go to the same page methods as the on-screen arrows.
		if (param1 == 118)
		{
			nextPage();
		}
		else if (param1 == 119)
		{
			prevPage();
		}
	}

	@Override
	public void onKeyDown(int param1)
	{
	}

	@Override
	public void onKeyUp(int param1)
	{
	}
}
