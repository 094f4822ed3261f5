/*
 * Runs one store panel of utility items, each a StoreItemView placed at the position of a named
 * bone in a Spine skeleton that the constructor loads. show builds the effect animations, looks up
 * the bones, builds or resets the items and registers them as focus targets. Each update then
 * steps arrow scrolling, item presses, scroll clamping and each item's pressed state. Touch and
 * arrow scrolling share static state on ShopScreen (scrollingLeft, scrollingRight, scrollOffset
 * and the arrow buttons), and pointer holds the one tracked touch, with -999 meaning none. The
 * item set depends on debugMode and adLoading: eight items without the remove-ads entry, nine with
 * it.
 */
package app.screens;

import app.core.CursorIterator;
import app.core.ItemList;
import app.core.Log;
import app.core.MessageFilter;
import app.core.PlatformService;
import app.core.SpineAnimation;
import app.core.Sprite;
import app.game.Assets;
import app.game.Disposer;
import app.game.Gauge;
import app.game.GameMain;
import app.game.ShopManager;
import app.game.TargetManager;
import app.nativead.ActionButton;
import app.nativead.GameManager;
import app.nativead.Screen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

public class UtilitiesScreen extends BaseScreen implements MessageFilter {
	public Bone stoneButton;
	public Bone removeAdsButton;
	public Bone checkpoint1Button;
	public Bone checkpoint3Button;
	public Bone checkpoint5Button;
	public Bone reduceCostButton;
	/**
	 * Built once by buildItems. In the nine-item layout index 7 is the remove-ads item, which
	 * onTouchUp and update single out by that index.
	 */
	public StoreItemView[] items;
	public Sprite oneUpImage;
	public Sprite twoUpImage;
	public Sprite fiveUpImage;
	public Sprite healthImage;
	public Sprite stoneImage;
	public Sprite spareImage;
	public Sprite paletteImage2;
	public Sprite removeAdsImage;
	public Sprite checkpoint1Image;
	public Sprite checkpoint3Image;
	public Sprite checkpoint5Image;
	public Sprite halfPriceImage;
	public TextureAtlas atlas;
	public SkeletonData skeletonAnimation;
	public SpineAnimation fadeInFx;
	public SpineAnimation fadeOutFx;
	public SpineAnimation bounceFx;
	public SpineAnimation pulseFx;
	public SpineAnimation shakeFx;
	public SpineAnimation spinFx;
	public SpineAnimation glowFx;
	public SpineAnimation flashFx;
	public SpineAnimation sparkFx;
	public SpineAnimation wobbleFx;
	public Bone oneUpButton;
	public Bone twoUpButton;
	public Bone fiveUpButton;
	public Bone healthButton;
	public SpineAnimation skeletonActor;
	/**
	 * A reused list that isPowerUpKeyDown refills on every call.
	 */
	public ItemList<Integer> productIds;

	public UtilitiesScreen(int id, Screen parent) {
		super(id, parent);
		this.loadSkeleton();
		this.loadImages();
		// Created after loadSkeleton and loadImages because it needs the atlas and skeleton data
		// they set.
		this.skeletonActor = new SpineAnimation(this, this.atlas, this.skeletonAnimation);
		this.skeletonActor.skeleton.setPosition(GameManager.screenWidth / 2, GameManager.screenHeight / 2);
		this.productIds = new ItemList<Integer>();
	}

	@Override
	public void onDrag(int pointerId, int x, int y) {
		if(!ShopScreen.scrollingLeft && !ShopScreen.scrollingRight || TargetManager.isPaused()) {
			this.scrollItems(x, y, this.items);
		}
		else {
			this.scrollItems(x, y, this.items);
		}
	}

	@Override
	public void draw(PolygonSpriteBatch batch) {
		for(StoreItemView item : this.items) {
			item.draw(batch);
		}
	}

	@Override
	public void onTouchUp(int pointerId, int x, int y) {
		// A release of the tracked pointer after more than 10 units of drag counts as a scroll and
		// ends here. Releases of other pointers fall through to the tap checks.
		if(pointerId == this.pointer) {
			this.pointer = -999;
			if(this.dragDistance > 10) {
				return;
			}
		}

		// The back button collapses the items, and the tap still goes on to the checks below.
		if(ShopScreen.backButton.contains(x, y)) {
			this.collapseItems();
		}

		// Outside debug mode the remove-ads button opens the fruit packs panel.
		if((ShopScreen.removeAdsButton.contains(x, y)) && !GameMain.debugMode) {
			GameMain.playClickSound();
			ShopScreen.setPanel(ShopScreen.fruitPacksPanel);
		}

		// Releasing on an arrow stops the continuous scroll that onTouchDown started and shows the
		// arrow's normal frame 0.
		if((ShopScreen.leftArrowButton.contains(x, y)) && !TargetManager.isPaused()) {
			ShopScreen.scrollingLeft = false;
			ShopScreen.leftArrowButton.frameIndex = 0;
		}
		else if((ShopScreen.rightArrowButton.contains(x, y)) && !TargetManager.isPaused()) {
			ShopScreen.scrollingRight = false;
			ShopScreen.rightArrowButton.frameIndex = 0;
		}
		else {
			for(StoreItemView item : this.items) {
				// Slot 7 holds the remove-ads item; once bought, tapping it only shows a notice
				if(item == this.items[7] && GameMain.introPlayed && item.contains(x, y) && !GameMain.skipIntro) {
					PlatformService.showAlert("Already Purchased", "You have Already Purchased Remove Ads");
				}
				else {
					item.contains(x, y);
				}
			}
		}
	}

	/**
	 * Plays the click sound first, even when nothing changes. If the first item is already on
	 * action 3, the items are taken as collapsed and none is reselected.
	 */
	@Override
	public void collapseItems() {
		GameMain.playClickSound();
		if(this.items[0].getActionIndex() == 3) {
			return;
		}

		for(StoreItemView item : this.items) {
			item.selectAction(3);
		}
	}

	@Override
	public void resetItems() {
		for(StoreItemView item : this.items) {
			item.updateLabels();
		}
	}

	/**
	 * Refills productIds with the ids the current item layout uses and returns true as soon as one
	 * of them is sellable. 201 is added only when neither debugMode nor adLoading is set and the
	 * intro has not played. In debug mode the list is 17, 18, 19, 20, 25, 37, 38, 39.
	 */
	@Override
	public boolean isPowerUpKeyDown() {
		this.productIds.clear();
		this.productIds.add(Integer.valueOf(17));
		this.productIds.add(Integer.valueOf(18));
		this.productIds.add(Integer.valueOf(19));
		this.productIds.add(Integer.valueOf(20));
		if(!GameMain.debugMode && !GameMain.adLoading) {
			if(!GameMain.introPlayed) {
				this.productIds.add(Integer.valueOf(201));
			}

			this.productIds.add(Integer.valueOf(25));
		}
		else {
			this.productIds.add(Integer.valueOf(25));
		}

		this.productIds.add(Integer.valueOf(37));
		this.productIds.add(Integer.valueOf(38));
		this.productIds.add(Integer.valueOf(39));
		for(int i = 0; i < this.productIds.size(); i++) {
			if(ShopScreen.isSellableItem(this.productIds.get(i).intValue())) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void update() {
		// Arrow scrolling is frozen while TargetManager is paused.
		if(!TargetManager.isPaused()) {
			this.scrollStep();
		}

		for(StoreItemView item : this.items) {
			item.onPress();
		}

		// Clamping runs only while no touch is tracked, so a held drag is not clamped.
		if(this.pointer == -999) {
			this.clampScroll(this.items, 0.1f);
		}

		this.refreshAffordability();
		// Reapplies the purchased attachment on slot 7 every frame once the intro has played.
		if(GameMain.introPlayed && !GameMain.debugMode) {
			this.items[7].layer.skeleton.setAttachment("purchaseSlot", "purchasedYellow");
		}
	}

	/**
	 * Copies ShopScreen.isSellableItem into each item's pressed flag; update redoes this every
	 * frame.
	 */
	public final void refreshAffordability() {
		for(ActionButton button : this.items) {
			if(ShopScreen.isSellableItem(button.getId())) {
				button.pressed = true;
			}
			else {
				button.pressed = false;
			}
		}
	}

	/**
	 * All ten animations are created together, so fadeInFx alone tells whether they exist, and
	 * later calls do nothing.
	 */
	public final void createAnimations() {
		if(this.fadeInFx == null) {
			this.fadeInFx = new SpineAnimation(this, ShopScreen.paletteAtlas, ShopScreen.paletteSkeleton);
			this.fadeOutFx = new SpineAnimation(this, ShopScreen.paletteAtlas, ShopScreen.paletteSkeleton);
			this.bounceFx = new SpineAnimation(this, ShopScreen.paletteAtlas, ShopScreen.paletteSkeleton);
			this.pulseFx = new SpineAnimation(this, ShopScreen.paletteAtlas, ShopScreen.paletteSkeleton);
			this.shakeFx = new SpineAnimation(this, ShopScreen.paletteAtlas, ShopScreen.paletteSkeleton);
			this.flashFx = new SpineAnimation(this, ShopScreen.paletteAtlas, ShopScreen.paletteSkeleton);
			this.sparkFx = new SpineAnimation(this, ShopScreen.paletteAtlas, ShopScreen.paletteSkeleton);
			this.spinFx = new SpineAnimation(this, ShopScreen.paletteAtlas, ShopScreen.paletteSkeleton);
			this.wobbleFx = new SpineAnimation(this, ShopScreen.paletteAtlas, ShopScreen.paletteSkeleton);
			this.glowFx = new SpineAnimation(this, ShopScreen.paletteAtlas, ShopScreen.paletteSkeleton);
		}
	}

	/**
	 * Bone names must match the skeleton's JSON. buildItems reads these bones' positions, so this
	 * has to run before it.
	 */
	public final void loadButtons() {
		this.oneUpButton = this.skeletonActor.skeleton.findBone("1Up");
		this.twoUpButton = this.skeletonActor.skeleton.findBone("2Up");
		this.fiveUpButton = this.skeletonActor.skeleton.findBone("5Up");
		this.healthButton = this.skeletonActor.skeleton.findBone("health");
		this.stoneButton = this.skeletonActor.skeleton.findBone("stone");
		this.removeAdsButton = this.skeletonActor.skeleton.findBone("removeAds");
		this.reduceCostButton = this.skeletonActor.skeleton.findBone("reduceCost");
		this.checkpoint1Button = this.skeletonActor.skeleton.findBone("1checkpoint");
		this.checkpoint3Button = this.skeletonActor.skeleton.findBone("3checkPoint");
		this.checkpoint5Button = this.skeletonActor.skeleton.findBone("5checkPoint");
	}

	/**
	 * Order matters: buildItems reads the bones that loadButtons sets. Resetting pointer to -999
	 * drops any touch left over from a previous showing.
	 */
	public void initScreen() {
		this.createAnimations();
		this.loadButtons();
		this.buildItems();
		this.pointer = -999;
	}

	public final void loadImages() {
		this.oneUpImage = new Sprite("images/products/Utilities/OneUp.png");
		this.twoUpImage = new Sprite("images/products/Utilities/TwoUp.png");
		this.fiveUpImage = new Sprite("images/products/Utilities/FiveUp.png");
		this.healthImage = new Sprite("images/products/Utilities/health.png");
		this.stoneImage = new Sprite("images/products/Utilities/stone.png");
		this.removeAdsImage = new Sprite("images/products/Utilities/RemoveAds.png");
		this.checkpoint1Image = new Sprite("images/products/Utilities/1chkpont.png");
		this.checkpoint3Image = new Sprite("images/products/Utilities/3chkpont.png");
		this.checkpoint5Image = new Sprite("images/products/Utilities/5chkpont.png");
		this.halfPriceImage = new Sprite("images/products/Utilities/HalfPriceOff.png");
	}

	/**
	 * Loads the atlas and the skeleton JSON at scale 1 only while atlas is null, so the data is
	 * read once until dispose clears it.
	 */
	public final void loadSkeleton() {
		if(this.atlas == null) {
			this.atlas = Assets.loadAtlas("images/storeScreen/utilities/skeleton" + ".atlas");
			SkeletonJson json = new SkeletonJson(this.atlas);
			json.setScale(1f);
			this.skeletonAnimation = json.readSkeletonData(Gdx.files.internal("images/storeScreen/utilities/skeleton" + ".json"));
		}
	}

	/**
	 * On later calls the existing items are reset to action 0 and kept, so bones and texts are not
	 * read again. Each item sits at bone x plus skeleton x, and at skeleton y minus bone y. With
	 * the skeleton at (640, 360) and a bone at (-200, 50), the item lands at (440, 310).
	 */
	public final void buildItems() {
		if(this.items != null) {
			for(StoreItemView item : this.items) {
				item.selectAction(0);
			}

			return;
		}

		String[] oneUpText = new String[]{"Gives you 1 additional Life, for next play."};
		String[] twoUpText = new String[]{"Gives you 2 additional Lives, for next play."};
		String[] fiveUpText = new String[]{"Gives you 5 additional Lives, for next play."};
		String[] stoneText = new String[]{"Gives you 10 additional stones."};
		String[] checkpoint1Text = new String[]{"Gives you 1 extra checkpoint to place."};
		String[] checkpoint3Text = new String[]{"Gives you 3 extra checkpoints to place."};
		String[] checkpoint5Text = new String[]{"Gives you 5 extra checkpoints to place."};
		String[] halfPriceText = new String[]{"Reduces cost of all store products by half."};
		StoreItemView oneUpItem = StoreItemView.create(17, this.oneUpButton.getX() + this.skeletonActor.skeleton.getX(), -this.oneUpButton.getY() + this.skeletonActor.skeleton.getY(), this, this.oneUpImage, oneUpText, "1up");
		StoreItemView twoUpItem = StoreItemView.create(18, this.twoUpButton.getX() + this.skeletonActor.skeleton.getX(), -this.twoUpButton.getY() + this.skeletonActor.skeleton.getY(), this, this.twoUpImage, twoUpText, "2up");
		StoreItemView fiveUpItem = StoreItemView.create(19, this.fiveUpButton.getX() + this.skeletonActor.skeleton.getX(), -this.fiveUpButton.getY() + this.skeletonActor.skeleton.getY(), this, this.fiveUpImage, fiveUpText, "5Up");
		StoreItemView stoneItem = StoreItemView.create(20, this.stoneButton.getX() + this.skeletonActor.skeleton.getX(), -this.stoneButton.getY() + this.skeletonActor.skeleton.getY(), this, this.stoneImage, stoneText, "Stones");
		StoreItemView removeAdItem;
		StoreItemView halfPriceItem;
		// The remove-ads item exists only when neither debugMode nor adLoading is set. It shows as
		// purchased once the intro has played.
		if(!GameMain.debugMode && !GameMain.adLoading) {
			String[] removeAdText = new String[]{ShopManager.getDescription(201)};
			removeAdItem = StoreItemView.create(201, this.removeAdsButton.getX() + this.skeletonActor.skeleton.getX(), -this.removeAdsButton.getY() + this.skeletonActor.skeleton.getY(), this, this.removeAdsImage, removeAdText, "Remove Ad");
			if(GameMain.introPlayed) {
				removeAdItem.layer.skeleton.setAttachment("purchaseSlot", "purchasedYellow");
			}

			halfPriceItem = StoreItemView.create(25, this.reduceCostButton.getX() + this.skeletonActor.skeleton.getX(), -this.reduceCostButton.getY() + this.skeletonActor.skeleton.getY(), this, this.halfPriceImage, halfPriceText, "50% off");
		}
		else {
			// Without the remove-ads item, the half-price item takes its place
			halfPriceItem = StoreItemView.create(25, this.removeAdsButton.getX() + this.skeletonActor.skeleton.getX(), -this.removeAdsButton.getY() + this.skeletonActor.skeleton.getY(), this, this.halfPriceImage, halfPriceText, "50% off");
			removeAdItem = null;
		}

		StoreItemView checkpoint1Item = StoreItemView.create(37, this.checkpoint1Button.getX() + this.skeletonActor.skeleton.getX(), -this.checkpoint1Button.getY() + this.skeletonActor.skeleton.getY(), this, this.checkpoint1Image, checkpoint1Text, "Checkpoint 1");
		StoreItemView checkpoint3Item = StoreItemView.create(38, this.checkpoint3Button.getX() + this.skeletonActor.skeleton.getX(), -this.checkpoint3Button.getY() + this.skeletonActor.skeleton.getY(), this, this.checkpoint3Image, checkpoint3Text, "Checkpoint 3");
		StoreItemView checkpoint5Item = StoreItemView.create(39, this.checkpoint5Button.getX() + this.skeletonActor.skeleton.getX(), -this.checkpoint5Button.getY() + this.skeletonActor.skeleton.getY(), this, this.checkpoint5Image, checkpoint5Text, "Checkpoint 5");
		// Eight items in this layout and nine below. isPowerUpKeyDown tests the same debugMode and
		// adLoading flags when it lists ids.
		if(GameMain.debugMode || GameMain.adLoading) {
			this.items = new StoreItemView[] {
					oneUpItem,
					twoUpItem,
					fiveUpItem,
					stoneItem,
					checkpoint1Item,
					checkpoint3Item,
					checkpoint5Item,
					halfPriceItem
			};
			oneUpItem.actionName = "oneUp";
			twoUpItem.actionName = "twoUp";
			fiveUpItem.actionName = "fiveUp";
			stoneItem.actionName = "stone";
			halfPriceItem.actionName = "halfcostStoreitem";
			BaseScreen.layoutItems(this.items);
		}
		else {
			this.items = new StoreItemView[] {
					oneUpItem,
					twoUpItem,
					fiveUpItem,
					stoneItem,
					checkpoint1Item,
					checkpoint3Item,
					checkpoint5Item,
					removeAdItem,
					halfPriceItem
			};
			oneUpItem.actionName = "oneUp";
			twoUpItem.actionName = "twoUp";
			fiveUpItem.actionName = "fiveUp";
			stoneItem.actionName = "stone";
			removeAdItem.actionName = "removeAd";
			halfPriceItem.actionName = "halfcostStoreitem";
			BaseScreen.layoutItems(this.items);
		}
	}

	@Override
	public void onTouchDown(int pointerId, int x, int y) {
		// Every touch resets the drag tracking before the arrow and pointer checks.
		this.lastTouchX = x;
		this.scrollOffset = 0f;
		this.dragDistance = 0;
		// A press on an arrow starts continuous scrolling in scrollStep and shows the arrow's
		// pressed frame 1.
		if((ShopScreen.leftArrowButton.contains(x, y)) && !TargetManager.isPaused()) {
			ShopScreen.scrollingLeft = true;
			ShopScreen.leftArrowButton.frameIndex = 1;
		}
		else if((ShopScreen.rightArrowButton.contains(x, y)) && !TargetManager.isPaused()) {
			ShopScreen.scrollingRight = true;
			ShopScreen.rightArrowButton.frameIndex = 1;
		}

		// Only a touch that arrives while none is tracked becomes the tracked pointer. Later
		// fingers are ignored here until it is released.
		if(this.pointer == -999) {
			this.pointer = pointerId;
			if(TargetManager.isPaused()) {
				this.lastTouchX = x;
			}

			this.dragDistance = 0;
		}
	}

	/**
	 * Replaces all focus targets with the back and remove-ads buttons, then adds the items from
	 * last to first, and logs each registered target.
	 */
	public void show2() {
		TargetManager.clearTargets();
		Log.log("utilitiesScreen");
		TargetManager.addTargetAndSelect(ShopScreen.backButton, false);
		TargetManager.addTargetAndSelect(ShopScreen.removeAdsButton, false);
		for(int i = this.items.length - 1; i >= 0; --i) {
			TargetManager.addTargetAndSelect(this.items[i], true);
		}

		CursorIterator<Gauge> targetIterator = TargetManager.targets.iterator();
		while(targetIterator.advance()) {
			app.nativead.Sprite target = (app.nativead.Sprite)targetIterator.current();
			Log.log(target.toString());
		}
	}

	/**
	 * Turns a held arrow into a simulated drag: scrollOffset changes by 10 per update and is
	 * passed to onDrag as x. Three frames on the left arrow raise it by 30.
	 */
	public void scrollStep() {
		if(ShopScreen.scrollingLeft) {
			ShopScreen.scrollOffset += 10;
			this.onDrag(this.pointer, ShopScreen.scrollOffset, 0);
		}
		else if(ShopScreen.scrollingRight) {
			ShopScreen.scrollOffset -= 10;
			this.onDrag(this.pointer, ShopScreen.scrollOffset, 0);
		}
	}

	/**
	 * Builds everything first, because show2 reads items to register them as targets.
	 */
	@Override
	public void show() {
		this.initScreen();
		this.show2();
	}

	@Override
	public void pause() {

	}

	/**
	 * Each animation is disposed only if it was created, and is then nulled. Items release their
	 * frames, and images go through Disposer. The atlas is freed and the skeleton data and bones
	 * taken from it are nulled, so a later loadSkeleton call would load them again.
	 */
	@Override
	public void dispose() {
		if(this.skeletonActor != null) {
			this.skeletonActor.dispose();
		}

		this.skeletonActor = null;
		if(this.fadeInFx != null) {
			this.fadeInFx.dispose();
		}

		this.fadeInFx = null;
		if(this.fadeOutFx != null) {
			this.fadeOutFx.dispose();
		}

		this.fadeOutFx = null;
		if(this.bounceFx != null) {
			this.bounceFx.dispose();
		}

		this.bounceFx = null;
		if(this.pulseFx != null) {
			this.pulseFx.dispose();
		}

		this.pulseFx = null;
		if(this.shakeFx != null) {
			this.shakeFx.dispose();
		}

		this.shakeFx = null;
		if(this.spinFx != null) {
			this.spinFx.dispose();
		}

		this.spinFx = null;
		if(this.glowFx != null) {
			this.glowFx.dispose();
		}

		this.glowFx = null;
		if(this.flashFx != null) {
			this.flashFx.dispose();
		}

		this.flashFx = null;
		if(this.sparkFx != null) {
			this.sparkFx.dispose();
		}

		this.sparkFx = null;
		if(this.wobbleFx != null) {
			this.wobbleFx.dispose();
		}

		this.wobbleFx = null;
		if(this.items != null) {
			// Items are checked one by one, since the remove-ads slot can hold null.
			for(int i = 0; i < this.items.length; ++i) {
				if(this.items[i] != null) {
					this.items[i].releaseFrames();
				}
			}
		}

		this.items = null;
		Disposer.disposeOne(this.oneUpImage);
		Disposer.disposeOne(this.twoUpImage);
		Disposer.disposeOne(this.fiveUpImage);
		Disposer.disposeOne(this.healthImage);
		Disposer.disposeOne(this.stoneImage);
		Disposer.disposeOne(this.spareImage);
		Disposer.disposeOne(this.paletteImage2);
		Disposer.disposeOne(this.removeAdsImage);
		Disposer.disposeOne(this.checkpoint1Image);
		Disposer.disposeOne(this.halfPriceImage);
		Disposer.disposeOne(this.checkpoint3Image);
		Disposer.disposeOne(this.checkpoint5Image);
		Disposer.disposeSafely(this.atlas);
		this.atlas = null;
		this.skeletonAnimation = null;
		this.oneUpButton = null;
		this.twoUpButton = null;
		this.fiveUpButton = null;
		this.healthButton = null;
		this.stoneButton = null;
		this.removeAdsButton = null;
		this.checkpoint1Button = null;
		this.checkpoint3Button = null;
		this.checkpoint5Button = null;
		this.reduceCostButton = null;
	}

	@Override
	public void onStep(int key) {

	}

	@Override
	public void onEvent(int id, float value, String name) {

	}

	@Override
	public boolean rejects(app.nativead.Sprite target) {
		return false;
	}

	/**
	 * Always returns false; its only effect is passing null to ShopScreen.setPanel.
	 */
	@Override
	public boolean accepts(app.nativead.Sprite target) {
		ShopScreen.setPanel((BaseScreen)null);
		return false;
	}
}
