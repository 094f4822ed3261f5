/*
 * A shop panel that lists fruit packs and combo packs as scrollable store items laid out over a
 * Spine skeleton. The constructor loads the skeleton and the pack images and centers a skeleton
 * actor on screen. show() then looks up named bones, builds the palette animations and creates
 * each StoreItemView at the skeleton origin plus one bone's offset, before registering the items
 * as navigation targets. Scroll state and the back and arrow buttons are static members of
 * ShopScreen that this panel reads and writes. The pointer field holds -999 when no touch is
 * tracked, and update clamps the scroll only in that state.
 */
package app.screens;

import app.core.CursorIterator;
import app.core.Log;
import app.core.MessageFilter;
import app.core.SpineAnimation;
import app.game.Assets;
import app.game.Disposer;
import app.game.Gauge;
import app.game.GameMain;
import app.game.ShopManager;
import app.game.TargetManager;
import app.nativead.GameManager;
import app.nativead.Screen;
import app.nativead.Sprite;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

public class FruitPackScreen extends BaseScreen implements MessageFilter
{
	/**
	 * Artwork handed to StoreItemView.create: the combo images go to the Novice, Adventurer and
	 * Master items, and watchAdImage goes to the free item.
	 */
	public app.core.Sprite comboPack1Image;
	public app.core.Sprite comboPack2Image;
	public app.core.Sprite comboPack3Image;
	public app.core.Sprite watchAdImage;
	
	/**
	 * fruitPackNImage becomes the artwork of the item built from bone N+1 (ids 202 to 205 and 210
	 * to 213), so image and bone numbers are offset by one.
	 */
	public app.core.Sprite fruitPack1Image;
	public app.core.Sprite fruitPack2Image;
	public app.core.Sprite fruitPack3Image;
	public app.core.Sprite fruitPack4Image;
	public app.core.Sprite fruitPack5Image;
	public app.core.Sprite fruitPack6Image;
	public app.core.Sprite fruitPack7Image;
	public app.core.Sprite fruitPack8Image;
	
	/**
	 * Found by name in initBones. Bone 1 places the free item, bones 2 to 9 place the eight fruit
	 * packs and bones 10 to 12 place the three combo packs.
	 */
	public Bone fruitPack1Bone;
	public Bone fruitPack2Bone;
	public Bone fruitPack3Bone;
	public Bone fruitPack4Bone;
	public Bone fruitPack5Bone;
	public Bone fruitPack6Bone;
	public Bone fruitPack7Bone;
	public Bone fruitPack8Bone;
	public Bone fruitPack9Bone;
	public Bone fruitPack10Bone;
	public Bone fruitPack11Bone;
	public Bone fruitPack12Bone;
	
	
	/**
	 * Loaded once by loadSkeleton; skeletonData is read through this atlas, and skeletonActor is
	 * built from both.
	 */
	public TextureAtlas skeletonAtlas;
	public SkeletonData skeletonData;
	/**
	 * All twelve are created together in initAnimations, which tests only fruitPackAnim1 to decide
	 * whether any need building.
	 */
	public SpineAnimation fruitPackAnim1;
	public SpineAnimation fruitPackAnim2;
	public SpineAnimation fruitPackAnim3;
	public SpineAnimation fruitPackAnim4;
	public SpineAnimation fruitPackAnim5;
	public SpineAnimation fruitPackAnim6;
	public SpineAnimation fruitPackAnim7;
	public SpineAnimation fruitPackAnim8;
	public SpineAnimation fruitPackAnim9;
	public SpineAnimation fruitPackAnim10;
	public SpineAnimation fruitPackAnim11;
	public SpineAnimation fruitPackAnim12;
		
	public SpineAnimation skeletonActor;
	/**
	 * Holds 11 or 12 items depending on the skip flags in createItems. It is null until the first
	 * show() and again after dispose, and update, draw and the touch handlers index it without a
	 * null check.
	 */
	public StoreItemView[] packItems;

	public FruitPackScreen(int id, Screen parent)
	{
		super(id, parent);
		// The skeleton must be loaded before the actor is built from skeletonData, and the images
		// must be loaded before createItems passes them to the items.
		loadSkeleton();
		loadImages();
		skeletonActor = new SpineAnimation(this, skeletonAtlas, skeletonData); 
		// Centering the skeleton fixes the origin that createItems adds bone offsets to, so every
		// item is placed relative to the screen center.
		skeletonActor.skeleton.setPosition(GameManager.screenWidth / 2, GameManager.screenHeight / 2);
		
	}
	
	@Override
	public void onDrag(int pointer, int x, int y) 
	{
		// While an arrow is held every drag scrolls; otherwise only the tracked pointer does
		if(!ShopScreen.scrollingLeft && !ShopScreen.scrollingRight || TargetManager.isPaused())
		{
			// The pause check sends paused input through this branch as well, so while paused only
			// the tracked finger scrolls even if an arrow flag is set.
			if(this.pointer == pointer)
				scrollItems(x, y, packItems);
		}
		else
		{
			scrollItems(x, y, packItems);
		}		

	}

	@Override
	public void draw(PolygonSpriteBatch g)
	{
		// The skeleton is drawn first so the items render on top of it.
		SpineAnimation.applyAnimation(g, skeletonActor.skeleton);	
		for(StoreItemView item : packItems)
			item.draw(g);
	}


	@Override
	public void onTouchUp(int pointer, int x, int y)
	{
		// Releasing the tracked finger frees the pointer slot. If it moved more than 10 units
		// since touch-down, the release counts as a drag and nothing is hit-tested.
		if(this.pointer == pointer)
		{
			this.pointer = -999;
			if(dragDistance > 10)
				return;
		}
		// There is no return after collapsing, so the same release still reaches the arrow and
		// item checks below.
		if(ShopScreen.backButton.contains(x, y))
		{
			collapseItems();
		}
		// Releasing over an arrow stops continuous scrolling and restores the unpressed frame.
		// This is skipped while TargetManager is paused.
		if(ShopScreen.leftArrowButton.contains(x, y) && !TargetManager.isPaused())
		{
			ShopScreen.scrollingLeft = false;
			ShopScreen.leftArrowButton.frameIndex = 0;
			return;
		}
		if(ShopScreen.rightArrowButton.contains(x, y) && !TargetManager.isPaused())
		{
			ShopScreen.scrollingRight = false;
			ShopScreen.rightArrowButton.frameIndex = 0;
			return;
		}
		for(StoreItemView item : packItems)
		{
			// Every item is tested with no early exit, and the boolean result is not used here.
			item.contains(x, y);
		}
	}

	@Override
	public void dispose() 
	{
		// Each animation is null-checked, so dispose also works if show() never ran. Nulling them
		// lets initAnimations build a fresh set on its next call.
		if(fruitPackAnim1 != null)
		fruitPackAnim1.dispose();
		fruitPackAnim1 = null;
		if(fruitPackAnim2 != null)
		fruitPackAnim2.dispose();
		fruitPackAnim2 = null;

		if(fruitPackAnim3 != null)
		this.fruitPackAnim3.dispose();
		this.fruitPackAnim3 = null;
		if(fruitPackAnim4 != null)
		fruitPackAnim4.dispose();
		fruitPackAnim4 = null;
		if(fruitPackAnim5 != null)
		fruitPackAnim5.dispose();
		fruitPackAnim5 = null;
		if(fruitPackAnim6 != null)
		this.fruitPackAnim6.dispose();
		this.fruitPackAnim6 = null;
		if(fruitPackAnim7 != null)
		fruitPackAnim7.dispose();
		fruitPackAnim7 = null;
		if(fruitPackAnim8 != null)
		this.fruitPackAnim8.dispose();
		this.fruitPackAnim8 = null;
		if(fruitPackAnim9 != null)
		this.fruitPackAnim9.dispose();
		this.fruitPackAnim9 = null;
		if(fruitPackAnim10 != null)
		this.fruitPackAnim10.dispose();
		this.fruitPackAnim10 = null;
		if(fruitPackAnim11 != null)
		fruitPackAnim11.dispose();
		fruitPackAnim11 = null;
		if(fruitPackAnim12 != null)
		this.fruitPackAnim12.dispose();
		this.fruitPackAnim12 = null;
	
		if(skeletonActor != null)
		skeletonActor.dispose();
		skeletonActor = null;
			
		// Items only release their frames here; the images they were built with are disposed
		// separately below.
		if(packItems != null)
		{
			for(int j = 0; j < packItems.length; j++)
			{
				if(packItems[j] != null)
					packItems[j].releaseFrames();
			}
		}
		packItems = null;
	
		Disposer.disposeOne(watchAdImage);
		Disposer.disposeOne(fruitPack1Image);
		Disposer.disposeOne(fruitPack2Image);
		Disposer.disposeOne(fruitPack3Image);
		Disposer.disposeOne(fruitPack4Image);
		Disposer.disposeOne(fruitPack5Image);
		Disposer.disposeOne(fruitPack6Image);
		Disposer.disposeOne(fruitPack7Image);
		Disposer.disposeOne(fruitPack8Image);
		Disposer.disposeOne(comboPack1Image);
		Disposer.disposeOne(comboPack2Image);
		Disposer.disposeOne(comboPack3Image);
		// Nulling the atlas reopens loadSkeleton's guard, so a later call would reload it.
		Disposer.disposeSafely(skeletonAtlas);
		skeletonAtlas = null;
		skeletonData = null;
		// The bones belong to the skeleton's own data and are only dropped. Clearing
		// fruitPack1Bone reopens the initBones guard.
		fruitPack1Bone = null;
		fruitPack2Bone = null;
		fruitPack3Bone = null;
		fruitPack4Bone = null;
		fruitPack5Bone = null;
		fruitPack6Bone = null;
		fruitPack7Bone = null;
		fruitPack8Bone = null;
		fruitPack9Bone = null;
		fruitPack10Bone = null;
		fruitPack11Bone = null;
		fruitPack12Bone = null;

	}

	@Override
	public void collapseItems() 
	{
		GameMain.playClickSound();
		// Only item 0 is checked: if it is already on action 3, the loop is skipped. The click
		// sound plays either way.
		if(packItems[0].getActionIndex() == 3)
			return;
		for(StoreItemView item : packItems)
		{
			item.selectAction(3);
		}	
	}

	@Override
	public void resetItems() 
	{
		// packItems is null until createItems has run, so this may be called before the first
		// show.
		if(packItems == null)
			return;
		for(StoreItemView item : packItems)
		{
			item.updateLabels();
		}	
	}

	@Override
	public void update()
	{
		skeletonActor.update();
		// Arrow scrolling advances only while input is not paused.
		if(!TargetManager.isPaused())
			scrollItems();
		for(StoreItemView item : packItems)
		{
			if(item == null)
				continue;
			// onPress runs every frame for each non-null item.
			item.onPress();
		}
		// Easing back into range at factor 0.1 runs only when no finger is tracked, so the clamp
		// does not fight an active drag.
		if(pointer == -999)
			clampScroll(packItems, 0.1f);
	}
	
	public final void initBones() 
	{
		// The guard means bones are looked up once per load. Spine's findBone returns null for an
		// unknown name, and createItems would then fail when it reads that bone's position.
		if(fruitPack1Bone != null)
			return;
		fruitPack1Bone = skeletonActor.skeleton.findBone("fruitPack1");
		fruitPack2Bone = skeletonActor.skeleton.findBone("fruitPack2");	
		fruitPack3Bone = skeletonActor.skeleton.findBone("fruitPack3");
		fruitPack4Bone = skeletonActor.skeleton.findBone("fruitPack4");
		fruitPack5Bone = skeletonActor.skeleton.findBone("fruitPack5");
		fruitPack6Bone = skeletonActor.skeleton.findBone("fruitPack6");
		fruitPack7Bone = skeletonActor.skeleton.findBone("fruitPack7");
		fruitPack8Bone = skeletonActor.skeleton.findBone("fruitPack8");
		fruitPack9Bone = skeletonActor.skeleton.findBone("fruitPack9");
		fruitPack10Bone =skeletonActor.skeleton.findBone("fruitPack10");
		fruitPack11Bone =skeletonActor.skeleton.findBone("fruitPack11");
		fruitPack12Bone =skeletonActor.skeleton.findBone("fruitPack12");
		
	}
	
	public final void initAnimations()
	{
		if(fruitPackAnim1 != null)
			return;
		// All twelve share ShopScreen's palette atlas and skeleton data, which must already be
		// loaded when this panel is shown.
		fruitPackAnim1 = new SpineAnimation(this, ShopScreen.paletteAtlas, ShopScreen.paletteSkeleton); 
		fruitPackAnim2 = new SpineAnimation(this, ShopScreen.paletteAtlas, ShopScreen.paletteSkeleton); 		
		fruitPackAnim3 = new SpineAnimation(this, ShopScreen.paletteAtlas, ShopScreen.paletteSkeleton); 
		fruitPackAnim4 = new SpineAnimation(this, ShopScreen.paletteAtlas, ShopScreen.paletteSkeleton); 		
		fruitPackAnim5 = new SpineAnimation(this, ShopScreen.paletteAtlas, ShopScreen.paletteSkeleton); 
		fruitPackAnim6 = new SpineAnimation(this, ShopScreen.paletteAtlas, ShopScreen.paletteSkeleton); 		
		fruitPackAnim7 = new SpineAnimation(this, ShopScreen.paletteAtlas, ShopScreen.paletteSkeleton); 
		fruitPackAnim8 = new SpineAnimation(this, ShopScreen.paletteAtlas, ShopScreen.paletteSkeleton); 
		fruitPackAnim9 = new SpineAnimation(this, ShopScreen.paletteAtlas, ShopScreen.paletteSkeleton); 
		fruitPackAnim10= new SpineAnimation(this, ShopScreen.paletteAtlas, ShopScreen.paletteSkeleton); 		
		fruitPackAnim11= new SpineAnimation(this, ShopScreen.paletteAtlas, ShopScreen.paletteSkeleton); 		
		fruitPackAnim12= new SpineAnimation(this, ShopScreen.paletteAtlas, ShopScreen.paletteSkeleton); 
			
	}

	public void initScreen()
	{
		 // Bones must exist before createItems reads them. Resetting pointer to -999 keeps a touch
		 // left tracked from an earlier visit from blocking scrolling.
		 initBones();
		 initAnimations();
		 createItems();
		 pointer = -999;
		
	}

	@Override
	public boolean accepts(Sprite m1)
	{
		// Any sprite offered here clears ShopScreen's current panel and is refused.
		ShopScreen.setPanel((BaseScreen) null);
		return false;
	}

	public final void loadImages() 
	{
		watchAdImage = new app.core.Sprite("images/products/fruitPacks/watchAd.png");		
		fruitPack1Image = new app.core.Sprite("images/products/fruitPacks/fruitPack1.png");
		fruitPack2Image = new app.core.Sprite("images/products/fruitPacks/fruitpack2.png");
		fruitPack3Image = new app.core.Sprite("images/products/fruitPacks/fruitpack3.png");
		fruitPack4Image = new app.core.Sprite("images/products/fruitPacks/fruitpack4.png");
		fruitPack5Image = new app.core.Sprite("images/products/fruitPacks/fruitpack5.png");
		fruitPack6Image = new app.core.Sprite("images/products/fruitPacks/fruitPack6.png");
		fruitPack7Image = new app.core.Sprite("images/products/fruitPacks/fruitPack7.png");
		fruitPack8Image = new app.core.Sprite("images/products/fruitPacks/fruitPack8.png");
		comboPack1Image = new app.core.Sprite("images/products/fruitPacks/comboPack1.png");
		comboPack2Image = new app.core.Sprite("images/products/fruitPacks/comboPack2.png");
		comboPack3Image = new app.core.Sprite("images/products/fruitPacks/comboPack3.png");
	}
	
	public final void loadSkeleton()
	{
		if(skeletonAtlas != null)
			return;
		// A second call is a no-op while the atlas is held.
		skeletonAtlas = Assets.loadAtlas("images/storeScreen/fruitPacks/skeleton" + ".atlas");
		SkeletonJson json = new SkeletonJson(skeletonAtlas);
		// Scale 1 keeps bone offsets as authored, and createItems adds them directly to screen
		// positions.
		json.setScale(1.0F);
		skeletonData = json.readSkeletonData(Gdx.files.internal("images/storeScreen/fruitPacks/skeleton" + ".json"));		
	}
	
	public final void createItems()
	{
		// On later shows the existing items are reset to action 0 instead of being rebuilt.
		if(packItems != null)
		{
			for(StoreItemView item : packItems)
				item.selectAction(0);
			return;
		}		
		// Position is skeleton x plus bone x, and skeleton y minus bone y, which flips the bone's
		// y. For example, a skeleton at (400, 240) and a bone at (-150, 60) place the item at
		// (250, 180). The free item has no description array.
		StoreItemView item1 = StoreItemView.create(206, skeletonActor.skeleton.getX() + fruitPack1Bone.getX() , skeletonActor.skeleton.getY() + (-fruitPack1Bone.getY()), this, watchAdImage, null,	"Free Fruits");	
		StoreItemView item2= StoreItemView.create(207, skeletonActor.skeleton.getX() + fruitPack10Bone.getX() , skeletonActor.skeleton.getY() + (-fruitPack10Bone.getY()), this, comboPack1Image, new String[]{ShopManager.getDescription(207)},	"Novice");	
		StoreItemView item3= StoreItemView.create(208, skeletonActor.skeleton.getX() + fruitPack11Bone.getX() , skeletonActor.skeleton.getY() + (-fruitPack11Bone.getY()), this, comboPack2Image, new String[]{ShopManager.getDescription(208)},	"Adventurer");
		StoreItemView item4= StoreItemView.create(209, skeletonActor.skeleton.getX() + fruitPack12Bone.getX() , skeletonActor.skeleton.getY() + (-fruitPack12Bone.getY()), this, comboPack3Image, new String[]{ShopManager.getDescription(209)},	"Master");
		StoreItemView item5= StoreItemView.create(202, skeletonActor.skeleton.getX() + fruitPack2Bone.getX() , skeletonActor.skeleton.getY() + (-fruitPack2Bone.getY()), this, fruitPack1Image, new String[]{ShopManager.getDescription(202)},	"Handful of Fruits");	
		StoreItemView item6= StoreItemView.create(203, skeletonActor.skeleton.getX() + fruitPack3Bone.getX() , skeletonActor.skeleton.getY() + (-fruitPack3Bone.getY()), this, fruitPack2Image, new String[]{ShopManager.getDescription(203)},	"Bowl of Fruits");	
		StoreItemView item7= StoreItemView.create(204, skeletonActor.skeleton.getX() + fruitPack4Bone.getX() , skeletonActor.skeleton.getY() + (-fruitPack4Bone.getY()), this, fruitPack3Image, new String[]{ShopManager.getDescription(204)},	"Basket of Fruits");	
		StoreItemView item8= StoreItemView.create(205, skeletonActor.skeleton.getX() + fruitPack5Bone.getX() , skeletonActor.skeleton.getY() + (-fruitPack5Bone.getY()), this, fruitPack4Image, new String[]{ShopManager.getDescription(205)},	"Pile of Fruits");	
		StoreItemView item9= StoreItemView.create(210, skeletonActor.skeleton.getX() + fruitPack6Bone.getX() , skeletonActor.skeleton.getY() + (-fruitPack6Bone.getY()), this, fruitPack5Image, new String[]{ShopManager.getDescription(210)},	"Crate of Fruits");	
		StoreItemView item10= StoreItemView.create(211, skeletonActor.skeleton.getX() + fruitPack7Bone.getX() , skeletonActor.skeleton.getY() + (-fruitPack7Bone.getY()), this, fruitPack6Image, new String[]{ShopManager.getDescription(211)},	"Cart of Fruits");	
		StoreItemView item11= StoreItemView.create(212, skeletonActor.skeleton.getX() + fruitPack8Bone.getX() , skeletonActor.skeleton.getY() + (-fruitPack8Bone.getY()), this, fruitPack7Image, new String[]{ShopManager.getDescription(212)},	"Garden of Fruits");	
		StoreItemView item12= StoreItemView.create(213, skeletonActor.skeleton.getX() + fruitPack9Bone.getX() , skeletonActor.skeleton.getY() + (-fruitPack9Bone.getY()), this, fruitPack8Image, new String[]{ShopManager.getDescription(213)},	"Farm of Fruits");	

		// With either skip flag the free watch-ad item is left out of the list, leaving 11 items.
		// item1 is still created and has its text wrapped below.
		if(GameMain.skipToGame || GameMain.skipIntro)
		{
			packItems = new StoreItemView[]{
				item2,
				item3,
				item4,
				item5,
				item6,
				item7,
				item8,
				item9,
				item10,
				item11,
				item12
			};
		}
		else
		{
			packItems = new StoreItemView[]{
					item1,
					item2,
					item3,
					item4,
					item5,
					item6,
					item7,
					item8,
					item9,
					item10,
					item11,
					item12
			};
		}
		
		// These statsText objects are wrapped again right after creation, since create()'s onPress
		// passes set their fontScale from the description slot. Items 2 to 4 keep theirs as built,
		// with a ShopManager description.
		item1.statsText.wrapText();
		item5.statsText.wrapText();
		item6.statsText.wrapText();
		item7.statsText.wrapText();
		item8.statsText.wrapText();
		item9.statsText.wrapText();
		item10.statsText.wrapText();
		item11.statsText.wrapText();
		item12.statsText.wrapText();
	
		// Only the free item and the eight fruit packs get action names here; the combo items keep
		// whatever create gave them.
		item1.actionName = "watchad";
		item5.actionName = "fp1";
		item6.actionName = "fp2";
		item7.actionName = "fp3";
		item8.actionName = "fp4";
		item9.actionName = "fp5";
		item10.actionName = "fp6";
		item11.actionName = "fp7";
		item12.actionName = "fp8";

		
	
		// Layout runs on the final array, so it sees 11 or 12 items.
		BaseScreen.layoutItems(packItems);

	}

	public void onShow() 
	{
		// Targets are rebuilt from scratch on each show: the back button is added first, then the
		// items from last to first.
		TargetManager.clearTargets();
		Log.log("fruitPackScreen");
		TargetManager.addTargetAndSelect(ShopScreen.backButton, false);
		
		for(int j = packItems.length - 1; j >= 0; j--)
		{
			TargetManager.addTargetAndSelect(packItems[j], true);
		}
		// Each target is logged, and the cast assumes every target in the list is a Sprite.
		CursorIterator<Gauge> iter = TargetManager.targets.iterator();
		while(iter.advance())
		{
			Log.log(((Sprite) iter.current()).toString());
		}
	}

	/**
	 * This panel ignores the animation step and event callbacks.
	 */
	@Override
	public void onStep(int y)
	{
		
	}

	@Override
	public void onEvent(int y, float time, String type) 
	{
		
	}

	/**
	 * No sprite is rejected.
	 */
	@Override
	public boolean rejects(Sprite m1) 
	{
		return false;
	}

	public void scrollItems() 
	{
		if(ShopScreen.scrollingLeft)
		{
			// Holding the left arrow raises the shared offset by 10 per update, and the right
			// arrow lowers it by 10. For example, three updates holding left take 0 to 30. The new
			// offset goes to onDrag as x, which scrolls for any pointer while an arrow is held.
			ShopScreen.scrollOffset = ShopScreen.scrollOffset + (10);
			onDrag(pointer, ShopScreen.scrollOffset, 0);
		}
		else if(ShopScreen.scrollingRight)
		{
			ShopScreen.scrollOffset = ShopScreen.scrollOffset - (10);
			onDrag(pointer, ShopScreen.scrollOffset, 0);
		}
	}
	
	@Override
	public void show() 
	{
		// initScreen must run first because onShow iterates packItems.
		initScreen();
		onShow();
		
	}

	@Override
	public void onTouchDown(int pointer, int x, int y) 
	{
		lastTouchX = x;
		// Each touch restarts the drag measurement. Only the first finger claims the pointer slot
		// while it is free.
		scrollOffset = 0;
		dragDistance = 0;
		if(this.pointer == -999)
		{
			this.pointer = pointer;
			if(TargetManager.isPaused())
			{
				lastTouchX = x;
			}
			dragDistance = 0;
		}
		// Pressing an arrow starts continuous scrolling and shows frame 1. Scrolling stops only
		// when a touch is released over that same arrow in onTouchUp.
		if(ShopScreen.leftArrowButton.contains(x, y) && !TargetManager.isPaused())
		{
			ShopScreen.scrollingLeft = true;
			ShopScreen.leftArrowButton.frameIndex = 1;
			return;
		}
		if(ShopScreen.rightArrowButton.contains(x, y) && !TargetManager.isPaused())
		{
			ShopScreen.scrollingRight = true;
			ShopScreen.rightArrowButton.frameIndex = 1;
		
			return;
		}
		
	}

	/**
	 * Pausing this panel does nothing of its own.
	 */
	@Override
	public void pause()
	{	
	}

	/**
	 * This panel never reports the power-up key as held.
	 */
	@Override
	public boolean isPowerUpKeyDown() 
	{
		return false;
	}

}
