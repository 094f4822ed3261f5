/*
 * A shop tile button that draws a Spine skeleton with the item name, an icon or looping animation,
 * a stars animation and a level/cost text block, and opens a purchase overlay after a click.
 * create builds the skeleton, finds the header, products and description bones, reads the item's
 * state from ShopManager and sets slot attachments through updateLabels. onPress recomputes the
 * cached draw positions from bone coordinates, and draw renders from those positions. A
 * bounding-box hit in contains selects action 2. onStep then reacts to the step ids in actionIds,
 * and its third id notifies the listener and calls onReset, which logs an analytics event and
 * opens the purchase screen chosen by item id.
 */
package app.screens;

import app.consent.analytics.Analytics;
import app.core.KeyedStore;
import app.core.Log;
import app.core.MessageFilter;
import app.core.PlatformService;
import app.core.Sprite;
import app.core.SpineAnimation;
import app.game.Assets;
import app.game.PlayerWallet;
import app.game.Gauge;
import app.game.GameMain;
import app.game.ShopManager;
import app.nativead.ActionButton;
import app.nativead.MapView;
import app.nativead.Point2D;
import app.nativead.TextBlock;
import app.store.purchase.StorePurchaseScreen;
import app.text.LocaleManager;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;

public class StoreItemView extends ActionButton implements Gauge
{
  /**
   * Passed to resolveActionIds in create; onStep compares incoming steps with actionIds at indices
   * 0 to 3.
   */
  public static final String[] animationNames = new String[] {"entry", "idle", "clicked", "exit"};
  /**
   * Attachment names for the "purchaseSlot" slot, picked by index in updatePurchaseSlots from the
   * ownership and availability states.
   */
  public static final String[] purchaseSlotNames = new String[] {
      "buyGreen", "upgradeGreen", "buyGray", "upgradeGray", "purchasedYellow", "upgradedYellow", "unlockGrey", "unlockYellow"};
  /**
   * Indexed by states[2]; index 0 is null, so a state of 0 clears the "equipSlot" attachment.
   */
  public static final String[] equipSlotNames = new String[] {null, "equippedGreen", "availableYellow"};

  public Point2D namePosition = new Point2D();
  public Sprite icon;
  public Point2D iconPosition = new Point2D();
  public Point2D iconTarget = new Point2D();
  public Point2D headerPosition = new Point2D();

  public Point2D costPosition = new Point2D();
  public Point2D levelPosition = new Point2D();
  public Point2D statsPosition = new Point2D();
  public Bone headerSlot, productsSlot, descriptionSlot;
  /**
   * Static, so each constructor call sets it to 50 for every tile; it lifts the default animation
   * above the products bone.
   */
  public static float labelOffset;
  public Point2D descriptionOffset = new Point2D();
  public Point2D iconOffset = new Point2D();
  public TextBlock levelText, statsText, nameText;
  public String itemName;

  public BaseScreen model;

  /**
   * Filled by statesOf as {ownership, availability, character item state} and refreshed on every
   * updateLabels call.
   */
  public int[] states;
  public boolean unlocked;

  public SpineAnimation starsAnim;

  public SpineAnimation defaultAnim;
  public int defaultAnimIndex;
  /**
   * Translated level names; updateLabels indexes them by purchase count plus one, clamped to the
   * last entry.
   */
  public String[] levels;

  public float textScale;
  public int textWidth;
  /**
   * Set per category button by ShopScreen (10 or 100); the tile itself does not read it.
   */
  public float depth;

  //For Debugging Purpose
  public final SpineAnimation highlight;

  public StoreItemView(int itemId)
  {
    super(itemId);
    labelOffset = 50f;
    textScale = 0.52f;
    textWidth = 130;
    highlight = new SpineAnimation(this, Assets.HIGHLIGHT_ATLAS, Assets.HIGHLIGHT_SKELETON);
    highlight.setLoop(PlatformService.hashAndStore("idle"), true);
  }

  /**
   * The levels array is translated in place, so the caller's array holds translated strings
   * afterwards. updateLabels must run before onPress, because onPress reads statsText. The three
   * onPress calls fill headerPosition and the icon and stats positions before the first draw,
   * unless progress is still positive and uses them up.
   */
  public static StoreItemView create(int id, float x, float y, BaseScreen model, Sprite icon, String[] levels, String name)
  {
    StoreItemView view = new StoreItemView(id);
    String n = LocaleManager.translate(name);
    if (levels != null)
    {
      for (int i = 0; i < levels.length; i++)
      {
        levels[i] = LocaleManager.translate(levels[i]);
      }
    }
    view.resolveActionIds(animationNames);
    // The layer skeleton must exist before the bone lookups, the MapView and setPosition below.
    view.layer = new SpineAnimation(view, ShopScreen.paletteAtlas, ShopScreen.paletteSkeleton);
    view.layer.update();
    view.box = new MapView(view.layer.skeleton);
    view.setPosition((int) x, (int) y);
    if (model != null)
    {
      // The model is cast to MessageFilter, so a model that does not implement it throws
      // ClassCastException here.
      view.listener = (MessageFilter) model;
      view.model = model;
    }
    view.icon = icon;
    view.headerSlot = view.layer.skeleton.findBone("header");
    view.productsSlot = view.layer.skeleton.findBone("products");
    view.selectAction(0);
    view.starsAnim = new SpineAnimation(view, Assets.STARS_ATLAS, Assets.STARS_SKELETON);
    view.starsAnim.playAnimation("stars", true);
    view.unlocked = ShopManager.isAvailable(id);
    view.nameText = new TextBlock(ShopScreen.storeFont, view.textWidth, 100, n, view.textScale);
    view.nameText.setAlignX(3);
    view.nameText.setAlignY(3);
    view.descriptionSlot = view.layer.skeleton.findBone("description");
    view.itemName = n;
    view.levels = levels;
    view.updateLabels();
    view.onPress();
    view.onPress();
    view.onPress();
    return view;
  }

  /**
   * Builds a tile with no icon and places defaultAnim at the products bone, looping the animation
   * at animIndex; defaultAnim must not be null.
   */
  public static StoreItemView createWithAnimation(int id, float x, float y, BaseScreen model, SpineAnimation defaultAnim,
      int animIndex, String[] levels, String name)
  {
    StoreItemView view = create(id, x, y, model, null, levels, name);
    view.defaultAnim = defaultAnim;
    // For the products bone at (20, 40) and the skeleton at (300, 200), this gives 320 for x and
    // -40 + 200 + 50 = 210 for y.
    view.defaultAnim.skeleton.setPosition(view.productsSlot.getX() + view.layer.skeleton.getX(),
        -view.productsSlot.getY() + view.layer.skeleton.getY() + labelOffset);
    view.defaultAnimIndex = animIndex;
    Log.log("defautl animation " + animIndex);
    view.defaultAnim.setLoop(animIndex, true);
    view.updateLabels();
    view.layer.update();
    view.layer.update();
    view.layer.update();
    view.layer.update();
    return view;
  }

  @Override
  public float getHeight()
  {
    return layer.skeleton.getY();
  }

  @Override
  public float getWidth()
  {
    return box.getCameraY();
  }

  @Override
  public boolean isActive()
  {
    return false;
  }

  @Override
  public void setVisible(boolean flag)
  {

  }

  @Override
  public float getAlpha()
  {
    return box.getZoom();
  }

  @Override
  public void setAlpha(float alpha)
  {

  }

  @Override
  public float getScale()
  {
    return layer.skeleton.getX();
  }

  /**
   * Get state of store icon for given id
   * @param id icon id
   * @return array for states required for current Id
   */
  public int[] statesOf(int id)
  {
    // A new array on every call, so storing it in states does not share it with other tiles.
    return new int[] {
        ShopManager.getOwnershipState(id),
        ShopManager.getAvailability(id),
        ShopManager.getCharacterItemState(id) };
  }

  /**
   * Only starsAnim, defaultAnim and icon are disposed; the rest is just dropped. onPress and draw
   * dereference the nulled fields, so the tile must not be pressed or drawn after this.
   */
  @Override
  public void releaseFrames()
  {
    states = null;
    iconPosition = null;
    iconTarget = null;
    headerPosition = null;

    costPosition = null;
    iconOffset = null;

    if (starsAnim != null)
    {
      starsAnim.dispose();
    }
    starsAnim = null;

    namePosition = null;
    headerSlot = null;
    productsSlot = null;
    descriptionSlot = null;

    if (defaultAnim != null)
    {
      defaultAnim.dispose();
    }
    defaultAnim = null;

    if (icon != null)
    {
      icon.dispose();
    }
    icon = null;
    statsText = null;
    levelText = null;
    nameText = null;
    itemName = null;
    levels = null;
  }

  @Override
  public void onStep(int step)
  {
    if (step == actionIds[0])
    {
      // When the item is unlocked and GameMain.returningToMenu is set, the layer loops "select"
      // instead of moving to action 1.
      if (unlocked && GameMain.returningToMenu)
      {
        layer.playAnimation("select", true);
      }
      else
      {
        selectAction(1);
      }
    }
    else if (step == actionIds[1])
    {

    }
    else if (step == actionIds[2])
    {
      // The listener is told of the rejection before the animation change, and onReset runs last,
      // so the overlay opens after both.
      if (listener != null)
      {
        listener.rejects(this);
      }
      if (unlocked && GameMain.returningToMenu)
      {
        layer.playAnimation("select", true);
      }
      else
      {
        selectAction(1);
      }
      onReset();
    }
    else if (step == actionIds[3])
    {
      if (listener != null)
      {
        listener.accepts(this);
      }
    }
  }

  @Override
  public void onReset()
  {
    // For id 201 with the intro already played, only the base reset runs: no analytics event and
    // no overlay.
    super.onReset();
    if (id == 201 && GameMain.introPlayed)
    {
      return;
    }
    if (id != -1 && model != null)
    {
      reportItemClick();
    }
    switch (id)
    {
    // Item 206 goes straight to ShopManager.buyItem, item 209 opens a half-scale purchase overlay,
    // and any other item opens an overlay only when a model is set.
    case 206:
      ShopManager.buyItem(id, StorePurchaseScreen.createWithDialogs(id, model, levelText, statsText.clone(), itemName), "", "");
      break;
    case 209:
      ShopScreen.setOverlay(StorePurchaseScreen.createWithDialogsScaled(id, model, levelText, statsText.clone(), 0.5f, 0.5f, itemName));
      break;
    default:
    {
      if (model != null)
      {
        // Items with level names get the dialog screen with level and stats text; items without
        // them get a plain popup.
        if (levels != null && levels.length > 0)
        {
          ShopScreen.setOverlay(StorePurchaseScreen.createWithDialogs(id, model, levelText, statsText.clone(), itemName));
        }
        else
        {
          ShopScreen.setOverlay(StorePurchaseScreen.createPopup(id, model, itemName));
        }
      }
      break;
    }
    }
  }


  /**
   * Analytics report for item click
   */
  public final void reportItemClick()
  {
    // Any exception is printed and swallowed, so a failed analytics call does not stop onReset
    // from opening the overlay.
    try
    {
      KeyedStore params = new KeyedStore();
      params.put("itemName", itemName);
      params.put("currency", Integer.valueOf(PlayerWallet.getFruitCount()));
      Analytics.logEvent("StoreItemClick", params, false);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void updateLabels()
  {
    // Negative ids clear both slots and get an empty stats block, and states stays unset.
    // updatePurchaseSlots is not reached on this path.
    if (id < 0)
    {
      layer.skeleton.setAttachment("equipSlot", null);
      layer.skeleton.setAttachment("purchaseSlot", null);
      statsText = new TextBlock(ShopScreen.storeFont, 150, 100, "", 0.8f);
      return;
    }
    states = statesOf(id);
    String upgradeStatus = ShopManager.getPriceText(id);
    int upgradeLevel = ShopManager.getPurchaseCount(id);
    // The level shown is the purchase count plus one. With 3 level names, a count of 1 shows
    // levels[2], and a count of 5 is clamped to levels[2].
    upgradeLevel++;
    String currentLevel = "";
    if (levels != null && levels.length > 0)
    {
      currentLevel = "";
      if (upgradeLevel >= levels.length)
      {
        currentLevel += levels[levels.length - 1];
      }
      else
      {
        currentLevel += levels[upgradeLevel];
      }
    }

    levelText = new TextBlock(ShopScreen.storeFont, 300, 140, currentLevel, 0.7f);
    levelText.setAlignX(1);
    String text = "";
    // With ownership state 2 and a purchase count of 1, upgradeLevel is 2, so the text reads
    // "Level:3" when a price is shown and "Level:2" when the price text contains "-1".
    if (states[0] == 2)
    {
      if (!upgradeStatus.contains("-1"))
      {
        text += LocaleManager.translate("Level") + ":" + (upgradeLevel + 1) + "\n";
      }
      else
      {
        text += LocaleManager.translate("Level") + ":" + upgradeLevel + "\n";
      }
    }
    else
    {
      // Keeps a blank first line so the cost stays on the second line for items that are not in
      // ownership state 2.
      text += "" + " \n";
    }
    // A price text containing "-1" adds no cost line. "Free" replaces the whole text, dropping any
    // Level line.
    if (!upgradeStatus.contains("-1"))
    {
      if (upgradeStatus.equalsIgnoreCase("Free"))
      {
        text = "\n" + upgradeStatus;
      }
      else
      {
        text += LocaleManager.translate("Cost") + " :" + upgradeStatus;
      }
    }

    statsText = new TextBlock(ShopScreen.storeFont, 250, 100, text, 0.7f);
    // Text that wraps to more than two lines is rebuilt narrower (130) and smaller (0.6).
    if (statsText.lines.size() > 2)
    {
      statsText = new TextBlock(ShopScreen.storeFont, 130, 100, text, 0.6f);
    }
    statsText.setAlignX(1);
    updatePurchaseSlots();
  }

  /**
   * Based on current status update purchase slots with some corresponding icon
   */
  public final void updatePurchaseSlots()
  {
    switch (states[0])
    {
    case 0:
    case 1:
      switch (states[1])
      {
      case 0:
        if (GameMain.returningToMenu)
        {
          layer.skeleton.setAttachment("purchaseSlot", purchaseSlotNames[7]);
        }
        else
        {
          layer.skeleton.setAttachment("purchaseSlot", purchaseSlotNames[0]);
        }
        break;
      case 1:
        if (GameMain.returningToMenu)
        {
          layer.skeleton.setAttachment("purchaseSlot", purchaseSlotNames[6]);
        }
        else
        {
          layer.skeleton.setAttachment("purchaseSlot", purchaseSlotNames[2]);
        }
        break;
      case 2:
        if (GameMain.returningToMenu)
        {
          layer.skeleton.setAttachment("purchaseSlot", null);
        }
        else
        {
          layer.skeleton.setAttachment("purchaseSlot", purchaseSlotNames[4]);
        }
        break;
      }
      break;
    case 2:
      switch (states[1])
      {
      case 0:
        layer.skeleton.setAttachment("purchaseSlot", purchaseSlotNames[1]);
        break;
      case 1:
        layer.skeleton.setAttachment("purchaseSlot", purchaseSlotNames[3]);
        break;
      case 2:
        layer.skeleton.setAttachment("purchaseSlot", purchaseSlotNames[4]);
        break;
      }
      break;
    }
    switch (states[2])
    {
    case 1:
      // While GameMain.returningToMenu is set, states 1 and 2 clear the equip slot instead of
      // showing their names.
      if (GameMain.returningToMenu)
      {
        layer.skeleton.setAttachment("equipSlot", null);
      }
      else
      {
        layer.skeleton.setAttachment("equipSlot", equipSlotNames[1]);
      }
      break;
    case 0:
      layer.skeleton.setAttachment("equipSlot", equipSlotNames[0]);
      break;
    case 2:
      if (GameMain.returningToMenu)
      {
        layer.skeleton.setAttachment("equipSlot", null);
      }
      else
      {
        layer.skeleton.setAttachment("equipSlot", equipSlotNames[2]);
      }
      break;
    }
    if (id == 206)
    {
      layer.skeleton.setAttachment("purchaseSlot", "watch");
    }
  }

  @Override
  public void onPress()
  {
    // While progress is positive, each call uses up 16.6666 and skips layout. From 40 it goes to
    // 23.33, 6.67 and then -9.99, so the first three calls return early and the fourth lays out
    // the tile.
    if (progress > 0)
    {
      progress -= 16.6666f;
      return;
    }
    if (state != 0)
    {
      if (image != null)
      {
        // Bit 4 copies the image's scale and bit 8 its rotation onto the layer's root bone.
        if ((state & 4) != 0)
        {
          layer.skeleton.getRootBone().setScale(image.getScaleX(), image.getScaleY());
        }
        if ((state & 8) != 0)
        {
          layer.skeleton.getRootBone().setRotation(image.getRotation());
        }
        if ((state & 0x10) != 0)
        {
          layer.skeleton.findBone(image.getData().getName());
        }
      }
    }
    if (icon != null)
    {
      // Centres the icon horizontally on the products bone: bone x + skeleton x - half the icon
      // width + offset.
      iconPosition.x = productsSlot.getX() + layer.skeleton.getX() - icon.getWidth() / 2 + iconOffset.x;
      // The skeleton's y axis points the other way from the draw axis, hence -getY(). The icon is
      // raised by a quarter of its height.
      iconPosition.y = -productsSlot.getY() + layer.skeleton.getY() - icon.getHeight() / 4 + iconOffset.y;
      // The icon is drawn with the products bone's scale, so bone animation resizes it.
      iconTarget.x = productsSlot.getScaleX();
      iconTarget.y = productsSlot.getScaleY();
    }

    if (defaultAnim != null)
    {
      defaultAnim.update();
      // Same placement as in createWithAnimation, repeated here so the animation follows the
      // products bone and takes its scale.
      defaultAnim.skeleton.setPosition(productsSlot.getX() + layer.skeleton.getX(),
          -productsSlot.getY() + layer.skeleton.getY() + labelOffset);
      defaultAnim.skeleton.getRootBone().setScale(productsSlot.getScaleX(), productsSlot.getScaleY());
    }
    if (starsAnim != null)
    {
      starsAnim.skeleton.setPosition(layer.skeleton.getX(), layer.skeleton.getY() - 30);
      starsAnim.update();
    }
    // A selected action of -999 skips the layer update, the hit-map rebuild and the header
    // position update. Exceptions from the update are printed and do not stop the rest of the
    // layout.
    if (selectedAction != -999)
    {
      try
      {
        layer.update();
        this.box.initMap();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      headerPosition.x = headerSlot.getWorldX();
      headerPosition.y = headerSlot.getWorldY();
    }
    if (descriptionSlot != null)
    {
      // Centres the stats block on the description bone; with the bone at x 0, the skeleton at x
      // 300 and a maxWidth of 250, x is 175.
      statsPosition.x = descriptionSlot.getX() + layer.skeleton.getX() - statsText.maxWidth / 2 + descriptionOffset.x;
      statsPosition.y = -descriptionSlot.getY() + layer.skeleton.getY() + 10;
      statsText.fontScale = descriptionSlot.getScaleX();
    }

    if (pressed)
    {
      if (GameMain.debugMode)
      {
        highlight.skeleton.setX(layer.skeleton.getX() - 50);
        highlight.skeleton.setY(layer.skeleton.getY() - 100);
        highlight.update();
      }
    }
  }

  @Override
  public void draw(PolygonSpriteBatch graphics)
  {
    // Nothing is drawn while progress is still being counted down in onPress.
    if (progress > 0)
    {
      return;
    }
    // Later draws cover earlier ones: the layer, then name, stars, icon, hit box, default
    // animation, stats, and finally the highlight.
    SpineAnimation.applyAnimation(graphics, layer.skeleton);
    nameText.drawLines(graphics, headerPosition.x, headerPosition.y);

    if (starsAnim != null)
    {
      SpineAnimation.applyAnimation(graphics, starsAnim.skeleton);
    }

    if (icon != null)
    {
      Sprite.drawSpriteRotated(graphics,
          icon,
          iconPosition.x,
          iconPosition.y,
          icon.getWidth() / 2,
          icon.getHeight() / 2,
          0,
          iconTarget.x,
          iconTarget.y);
    }

    this.box.draw(graphics, Point2D.ORIGIN);
    if (defaultAnim != null)
    {
      SpineAnimation.applyAnimation(graphics, defaultAnim.skeleton);
    }

    if (levelText != null)
    {
      statsText.drawLines(graphics, statsPosition.x, statsPosition.y);
    }

    if (pressed)
    {
      SpineAnimation.applyAnimation(graphics, highlight.skeleton);
    }
  }

  @Override
  public boolean contains(int x, int y)
  {
    // Only a point whose box text is "boundingbox" counts as a hit.
    boolean clicked = false;
    if ("boundingbox".equals(box.textAt(x, y)))
    {
      clicked = true;
    }
    if (clicked)
    {
      // A hit starts action 2, plays the click sound and stores this id in ShopScreen.excludedIds
      // with value 1; later hits overwrite the same key.
      selectAction(2);
      GameMain.playClickSound();
      KeyedStore<Integer, Integer> excludedIds = ShopScreen.excludedIds;
      if (excludedIds != null)
      {
        excludedIds.put(this.getId(), 1);
      }
    }
    return clicked;
  }

}
