/*
 * Base for the store screens: holds the touch state that subclasses feed from their touch
 * callbacks, and gives them shared horizontal scrolling for a row of ActionButton items.
 * scrollItems smooths each drag step into scrollOffset, adds its size to dragDistance and shifts
 * the items. clampScroll then pulls the row back so its ends stay within margin of the screen
 * edges. A popup atlas and skeleton sit in static fields and are loaded at most once for all
 * screens.
 */
package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import app.core.ValueListener;
import app.game.Assets;
import app.game.MathUtil;
import app.game.TargetManager;
import app.nativead.ActionButton;
import app.nativead.GameManager;
import app.nativead.Screen;

public abstract class BaseScreen implements ValueListener
{
	// > Members;

	public static TextureAtlas popUpAtlas;
	public static SkeletonData popUpSkeleton;
	
	
	public int screenId;
	public int lastTouchX;
	/**
	 * Grows by the absolute smoothed offset of every drag step that passes the early return in
	 * scrollItems; subclasses reset it on touch down and compare it to tell a swipe from a tap.
	 */
	public int dragDistance;
	public final Screen game;// reference back to game
	public int pointer = 1;
	public float scrollOffset = 0;


	public int margin = 30;
	
	
	// > Properties
	
	public void setMargin(int m)
	{
		this.margin = m;
	}

	// > Methods;

	public BaseScreen(int screenID, final Screen game)
	{
		this.screenId = screenID;
		this.game = game;
		TargetManager.lock();
	}

	public static void loadPopUps() {
        loadPopUpAssets();
    }

    public static void loadPopUpAssets() {
        // The null check makes repeated calls do nothing; the atlas must exist before the JSON is
        // read because SkeletonJson takes its attachments from it.
        if (popUpAtlas == null) {

            popUpAtlas = Assets.loadAtlas("images/storeScreen/popUps/skeleton" + ".atlas");
            SkeletonJson skeletonLoader = new SkeletonJson(popUpAtlas);
            skeletonLoader.setScale(1);
            popUpSkeleton = skeletonLoader.readSkeletonData(Gdx.files.internal("images/storeScreen/popUps/skeleton" + ".json"));

        }
    }

	public abstract void show();
	public abstract void onTouchDown(int touchPointer, int screenX, int screenY);
	public abstract void onDrag(int touchPointer, int screenX, int screenY);
	public abstract void onTouchUp(int touchPointer, int screenX, int screenY);
	public abstract void draw(PolygonSpriteBatch batch );
	public void render(PolygonSpriteBatch batch )
	{
		draw(batch);
	}
	public abstract void update();
	public abstract void dispose();
	public abstract void resetItems();
	public abstract void collapseItems();
	public abstract boolean isPowerUpKeyDown();
	public abstract void pause();

	public static void layoutItems(ActionButton[] Items)
	{
		
		// Each item gets a progress 50 higher than the one before, in array order: three items get
		// 50, 100 and 150.
		int offset = 50;
		for(int i = 0; i < Items.length; i++)
		{
			Items[i].progress = offset ;
			offset += 50;
		}
	}

	public void scrollItems(int screenX, int screenY, ActionButton[] items)
	{
		// Blends the new finger movement into the previous offset so a sudden jump in touch X is
		// softened; lastTouchX is updated right after, so the next call measures only new
		// movement.
		scrollOffset = app.nativead.MathUtil.lerp(scrollOffset, screenX - lastTouchX, 0.5f);

		lastTouchX = screenX;
		
		// A step above 100 pixels neither moves the items nor counts toward dragDistance, though
		// lastTouchX has already moved on.
		if(scrollOffset > 100)
			return;
		
		dragDistance += (int) Math.abs(scrollOffset);

		// While TargetManager is paused the items move by the raw offset with no bounds; otherwise
		// clampScroll moves them with lerp factor 1, so the edge correction takes effect at once.
		if(TargetManager.isPaused())
			for(ActionButton item : items)
				item.moveBy(scrollOffset, 0);
		
		if(!TargetManager.isPaused())
			clampScroll(items, 1);
	}

	public void clampScroll(final ActionButton[] items, float lerpFactor)
	{
		if (items == null)
			return;


		// Needs at least one item. If the first item would start past margin, the offset becomes
		// the distance to bring its left edge to margin, scaled by lerpFactor; if the last item
		// would end short of screenWidth minus margin, it aligns the right edge there instead.
		// Otherwise the offset decays slowly toward zero.
		if (items[0].getLeft() + scrollOffset > margin) {
				scrollOffset = (int) app.nativead.MathUtil.lerp(0, -items[0].getLeft() + margin, lerpFactor);
		} else if (items[items.length - 1].getRight() + scrollOffset < GameManager.screenWidth - margin) {
				scrollOffset = (int) app.nativead.MathUtil.lerp(0, GameManager.screenWidth-(items[items.length - 1].getRight())-margin, lerpFactor);
		} else {
			scrollOffset = app.nativead.MathUtil.lerp(scrollOffset, 0, 0.01f);
		}



		for (ActionButton item : items)
			item.moveBy(scrollOffset, 0);
	}
	
	// same as clampScroll, but ignores the current scroll offset
	public static void clampScrollOffset(int margin, ActionButton[] items, float lerpFactor)
	{		
		int offset = 0;
		
		if(items[0].getLeft() + offset > margin)
			offset = (int)MathUtil.lerp(0, -items[0].getLeft() + margin, lerpFactor);
		
		else if(items[items.length - 1].getRight() + offset < GameManager.screenWidth - margin)
			offset = (int)MathUtil.lerp(0, GameManager.screenWidth-(items[items.length - 1].getRight())-margin, lerpFactor);
		
		for(ActionButton item : items)
			item.moveBy(offset, 0);
		
	}

	@Override
	public String toString()
	{
		return "Screen: " + this.screenId;
	}
}
