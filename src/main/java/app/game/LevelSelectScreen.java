/*
 * Abstract base for level select screens. It keeps the sprites, text anchors and selection state
 * that subclasses fill and read, plus static coin threshold tables that can be rebuilt or divided
 * by five. The inner classes are non-static: at construction they read the enclosing screen's
 * sprites and maxUnlockedLevel, so those fields must be set before any instance is built.
 * GameMain.unlockAll overrides the looping and unlocked flags passed to those inner classes.
 * Attaching or detaching a child screen pauses or resumes the web overlay.
 */
package app.game;

import app.consent.ads.spots.WebBridge;
import app.core.Log;
import app.core.ItemList;
import app.core.SoundEffect;
import app.core.Sprite;
import app.core.ValueListener;
import app.nativead.MathUtil;
import app.nativead.Point2D;
import app.nativead.Screen;
import app.nativead.SpriteFont;
import java.io.IOException;

/**
 * Level select base screen. It holds sprites, text positions and selection state, and pauses and
 * resumes the web promo overlay (WebBridge) as child screens come and go.
 */
public abstract class LevelSelectScreen extends Screen implements ValueListener {
   public int currentPage = 1;
   /**
    * Static and shared by every screen, so divideCostsByFive changes these values everywhere until
    * resetCosts or restoreCosts rebuilds them.
    */
   public static int[] coinThresholds = new int[]{50, 100, 200, 350, 500, 650, 800, 1000, 1250, 1500, 2500};
   public static int[] coinBonusThresholds = new int[]{50, 100, 200, 400, 650};
   public int targetScore = 2001;
   public int rowIndex = 0;
   public SoundEffect menuLayout;
   public ItemList<UnlockableItem> leftButton;
   public ItemList<CountedIcon> rightButton;
   public ItemList<PriceTag> confirmButton;
   public ItemList<PulsingIcon> cancelButton;
   public Sprite shieldIcon;
   public Sprite speedIcon;
   public Sprite magnetIcon;
   public Sprite bombIcon;
   public Sprite starIcon;
   public Sprite keyIcon;
   public Sprite heartIcon;
   public Sprite crownIcon;
   public Sprite gemIcon;
   public Sprite chestIcon;
   public Sprite scrollIcon;
   public Sprite fruitIconSmall;
   public Sprite fruitIconLarge;
   public Sprite lifeIcon;
   public Sprite coinIcon;
   public Sprite arrowIcon;
   public boolean isPaused;
   public float scaleFactor;
   public float fadeAlpha;
   public Sprite overlayImage;
   public Sprite backgroundImage;
   public Point2D titleText;
   public Point2D subtitleText;
   public Point2D headerText;
   public Point2D priceText;
   public SpriteFont bitmapFont;
   public Point2D hintText;
   public Point2D statusText;
   public Point2D countText;
   /**
    * Bottom-left back button: previous world on the strip, leave the level grid otherwise. Each
    * screen places it from its back icon and drops it on unload.
    */
   public Point2D backPos;
   /**
    * An UnlockableItem whose typeId is above this value is shown with lockImage and marked
    * isLocked.
    */
   public int maxUnlockedLevel;
   public Sprite panelImage;
   public Sprite bannerImage;
   public Sprite cloudImage;
   public Sprite hillImage;
   public Sprite treeImage;
   public Sprite rockImage;
   public Sprite flowerImage;
   public Sprite mushroomImage;
   public Sprite bushImage;
   public Sprite signImage;
   public Sprite gateImage;
   public Sprite lockImage;
   public boolean isAnimating;
   public int selectedIndex;
   public UnlockableItem selectedItem;
   public int itemCount;
   public boolean isUnlocked;
   public UnlockableItem pendingItem;
   public int frameCounter;
   public int selectionTimer;
   public int columnCount;
   public Sprite titleImage;

   public LevelSelectScreen(String name) {
      super(name);
   }

   /**
    * Assigns new arrays, which undoes any earlier division. Code still holding a reference to an
    * old array keeps the divided values.
    */
   public static void resetCosts() {
      coinThresholds = new int[]{50, 100, 200, 350, 500, 650, 800, 1000, 1250, 1500, 2500};
      coinBonusThresholds = new int[]{50, 100, 200, 400, 650};
   }

   public static void restoreCosts() {
      coinThresholds = new int[]{50, 100, 200, 350, 500, 650, 800, 1000, 1250, 1500, 2500};
      coinBonusThresholds = new int[]{50, 100, 200, 400, 650};
   }

   /**
    * Divides in place with integer truncation, so calls compound: 50 becomes 10 after one call, 2
    * after two calls and 0 after three. Only a reset restores the original values.
    */
   public static void divideCostsByFive() {
      for(int i = 0; i < coinThresholds.length; ++i) {
         coinThresholds[i] /= 5;
      }

      for(int i = 0; i < coinBonusThresholds.length; ++i) {
         coinBonusThresholds[i] /= 5;
      }
   }

   /**
    * The child is attached before the overlay is paused. Any throwable from the overlay is printed
    * and swallowed, so it never blocks screen changes.
    */
   @Override
   public void addChild(Screen screen) {
      super.addChild(screen);

      try {
         WebBridge.pause();
      } catch (Throwable throwable) {
         throwable.printStackTrace();
      }
   }

   /**
    * Mirrors addChild: the child is detached first, then the overlay resumes, with failures
    * swallowed.
    */
   @Override
   public void removeChild(Screen screen) {
      super.removeChild(screen);

      try {
         WebBridge.resume();
      } catch (Throwable throwable) {
         throwable.printStackTrace();
      }
   }

   @Override
   public void onStep(int value) {
   }

   @Override
   public void onEvent(int id, float value, String text) {
   }

   /**
    * On IOException the stack trace is printed and bitmapFont keeps its previous value, which is
    * null if it was never set.
    */
   public void loadGameOverFont() {
      try {
         this.bitmapFont = new SpriteFont("images/gui/gameOver/fonts");
      } catch (IOException exception) {
         exception.printStackTrace();
      }
   }

   /**
    * The sprite is copied from the screen field at construction, so later changes to that field do
    * not reach an existing icon. A type outside 1–5 leaves image null, and type 1 uses the large
    * fruit sprite only for variant 3.
    */
   class PulsingIcon {
      public int type;
      public boolean isLooping;
      public float angle;
      public int variant;
      public Sprite image;
      public Point2D position;
      public float scale = 1.0F;
      public boolean isFlipped;
      public boolean isHighlighted;

      public PulsingIcon(int type, int variant, Point2D position, boolean looping) {
         if (GameMain.unlockAll) {
            looping = true;
         }

         this.type = type;
         this.position = position;
         this.isLooping = looping;
         this.variant = variant;
         switch(type) {
         case 1:
            if (variant == 3) {
               this.image = LevelSelectScreen.this.fruitIconLarge;
            } else {
               this.image = LevelSelectScreen.this.fruitIconSmall;
            }
            break;
         case 2:
            this.image = LevelSelectScreen.this.lifeIcon;
            break;
         case 3:
            this.image = LevelSelectScreen.this.shieldIcon;
            break;
         case 4:
            this.image = LevelSelectScreen.this.speedIcon;
            break;
         case 5:
            this.image = LevelSelectScreen.this.magnetIcon;
         }

      }

      /**
       * Advances 10 degrees per call and wraps to 1 once the angle passes 360. Starting from 0 the
       * angle goes 10, 20, … 360, then 370 wraps to 1, giving a cycle of about 36 calls.
       */
      public void pulse() {
         this.angle += 10.0F;
         if (this.angle > 360.0F) {
            this.angle = 1.0F;
         }

         // Scale oscillates by 5% around 1.0.
         this.scale = MathUtil.sinOfDegrees(this.angle);
         this.scale = 1.0F + 0.05F * this.scale;
      }
   }

   class PriceTag {
      public int price;
      public Point2D icon;

      public PriceTag(int price, Point2D icon) {
         this.price = price;
         this.icon = icon;
      }
   }

   class CountedIcon {
      public int count;
      public ItemList icon;

      public CountedIcon(int count, ItemList icon) {
         this.count = count;
         this.icon = icon;
      }
   }

   class UnlockableItem {
      public int typeId;
      public Sprite image;
      public Point2D position;
      public float scaleX;
      public float scaleY;
      public boolean isUnlocked;
      public boolean isLocked;

      /**
       * unlockAll only forces isUnlocked. isLocked depends solely on typeId against
       * maxUnlockedLevel, so an item can have both flags true.
       */
      public UnlockableItem(Point2D position, int typeId, Sprite image, boolean unlocked) {
         if (GameMain.unlockAll) {
            unlocked = true;
         }

         this.position = position;
         this.typeId = typeId;
         this.image = image;
         this.isUnlocked = unlocked;
         Log.logLevel("type: " + typeId + ", unlock: " + unlocked, (short)1);
         if (typeId > LevelSelectScreen.this.maxUnlockedLevel) {
            this.image = LevelSelectScreen.this.lockImage;
            this.isLocked = true;
         }

         this.scaleX = 1.0F;
         this.scaleY = 1.0F;
      }
   }
}
