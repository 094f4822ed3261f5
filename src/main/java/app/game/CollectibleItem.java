/*
 * Places a collectible sprite at a tile-based world anchor and turns that anchor into a screen
 * position by subtracting the camera scroll read from GameScreen.player. setUp must run before
 * updateState or drawContent, because it builds anchorPos, the animation and the image that the
 * other methods read. A fixed set of type ids is pinned to a fraction of the screen height and
 * follows only horizontal scroll, while every other id follows both axes. Each update first tests
 * the item's center against wide screen bounds and raises the shared EntityManager.removeRequested
 * flag once it drifts far off.
 */
package app.game;

import app.core.Log;
import app.core.Sprite;
import app.nativead.Entity;
import app.nativead.EntityManager;
import app.nativead.FrameAnimation;
import app.nativead.GameManager;
import app.nativead.Point2D;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class CollectibleItem extends Entity {
   public Sprite image;
   public int height;
   public int width;
   /**
    * World-space anchor set by setUp; position holds the screen-space result of anchor minus
    * camera scroll.
    */
   public Point2D anchorPos;

   /**
    * Only gives position a value before setUp runs; setUp replaces it with a new point.
    */
   public CollectibleItem() {
      this.position = new Point2D();
   }

   public void setUp(int typeId, float x, float y) {
      this.typeId = typeId;
      this.position = new Point2D();
      this.anchorPos = new Point2D(x, y);
      this.level = new FrameAnimation(this);
      // Must run before the offsets below, which read the image size. An id with no case leaves
      // image as it was, which is null on a fresh item, so setUp needs a listed id.
      this.selectImage(typeId);
      TileMap camera = GameScreen.player;
      Point2D anchor = this.anchorPos;
      Point2D pos = this.position;
      // Centers the item on its tile and rests its bottom on the tile's bottom edge, using integer
      // halves. With tileSize 64 and a 20×30 image the anchor moves by (+32 - 10, +64 - 15 - 15) =
      // (+22, +34).
      anchor.x += (float)(TileMap.tileSize / 2);
      anchor.y += (float)(TileMap.tileSize - this.image.getHeight() / 2);
      anchor.x -= (float)(this.image.getWidth() / 2);
      anchor.y -= (float)(this.image.getHeight() / 2);
      // Converts the world anchor to screen coordinates; updateState repeats this every step.
      pos.x = anchor.x - camera.scrollX;
      pos.y = anchor.y - camera.scrollY;
      this.width = this.image.getWidth();
      this.height = this.image.getHeight();
      // Some items are pinned to a fixed height on screen instead of following the vertical scroll.
      switch(this.typeId) {
      case 343:
      case 375:
      case 376:
         // Here anchor.y becomes a screen coordinate, not a world one, so position.y no longer
         // subtracts scrollY.
         anchor.y = GameManager.screenHeight * 0.5F;
         pos.x = anchor.x - camera.scrollX;
         pos.y = anchor.y;
         Log.log("position x" + this.position.x);
         Log.log("position y" + this.position.y);
         break;
      case 446:
      case 447:
      case 448:
      case 454:
         // The anchor y is pinned in screen space at 80% of the screen height, so updateState
         // keeps this height.
         anchor.y = GameManager.screenHeight * 0.8F;
         pos.y = anchor.y;
         break;
      case 582:
         anchor.y = GameManager.screenHeight * 0.5F;
         pos.x = anchor.x - camera.scrollX;
         pos.y = anchor.y;
         break;
      default:
         break;
      }

      // Type 383 is not pinned, so its extra drop keeps tracking vertical scroll. With tileSize 64
      // and height 30 the anchor moves down by 384 - 15 = 369.
      if (this.typeId == 383) {
         anchor.y += TileMap.tileSize * 6.0F - this.image.getHeight() / 2;
         pos.y = anchor.y - camera.scrollY;
      }

   }

   @Override
   public void drawContent(PolygonSpriteBatch batch) {
      // Type 383 is drawn at 60% scale with no rotation, and every other type is drawn at native
      // size.
      if (this.typeId == 383) {
         Sprite.drawSpriteRotated(batch, this.image, this.position.x, this.position.y, -1.0F, -1.0F, 0.0F, 0.6F, 0.6F);
      } else {
         Sprite.drawSprite(batch, this.image, this.position.x, this.position.y);
      }

   }

   /**
    * Maps a type id to a preloaded sprite from Images; an id with no case leaves image unchanged.
    */
   public final void selectImage(int typeId) {
      switch(typeId) {
      case 334:
         this.image = Images.item334;
         break;
      case 342:
         this.image = Images.item342;
         break;
      case 343:
         this.image = Images.item343;
         break;
      case 344:
         this.image = Images.item344;
         break;
      case 350:
         this.image = Images.item350;
         break;
      case 352:
         this.image = Images.item352;
         break;
      case 358:
         this.image = Images.item358;
         break;
      case 359:
         this.image = Images.item359;
         break;
      case 360:
         this.image = Images.item360;
         break;
      case 366:
         this.image = Images.item366;
         break;
      case 367:
         this.image = Images.item367;
         break;
      case 368:
         this.image = Images.item368;
         break;
      case 374:
         this.image = Images.item374;
         break;
      case 375:
         this.image = Images.item375;
         break;
      case 376:
         this.image = Images.item376;
         break;
      case 382:
         this.image = Images.item382;
         break;
      case 383:
         this.image = Images.item383;
         break;
      case 384:
         this.image = Images.item384;
         break;
      case 414:
         this.image = Images.item414;
         break;
      case 415:
         this.image = Images.item415;
         break;
      case 422:
         this.image = Images.item422;
         break;
      case 423:
         this.image = Images.item423;
         break;
      case 424:
         this.image = Images.item424;
         break;
      case 446:
         this.image = Images.item446;
         break;
      case 447:
         this.image = Images.item447;
         break;
      case 448:
         this.image = Images.item448;
         break;
      case 454:
         this.image = Images.item454;
         break;
      case 478:
         this.image = Images.item478;
         break;
      case 479:
         this.image = Images.item479;
         break;
      case 511:
         this.image = Images.item511;
         break;
      case 534:
         this.image = Images.item534;
         break;
      case 574:
         this.image = Images.item574;
         break;
      case 575:
         this.image = Images.item575;
         break;
      case 576:
         this.image = Images.item576;
         break;
      case 582:
         this.image = Images.item582;
         break;
      case 542000:
         this.image = Images.item542000;
      }

   }

   @Override
   public void updateState() {
      // Runs before the position update, so the bounds test uses the position computed on the
      // previous step.
      this.flagIfOnScreen();
      switch(this.typeId) {
      case 343:
      case 375:
      case 376:
      case 446:
      case 447:
      case 448:
      case 454:
      case 582:
         Point2D pinnedPos = this.position;
         Point2D pinnedAnchor = this.anchorPos;
         TileMap pinnedCamera = GameScreen.player;
         pinnedPos.x = pinnedAnchor.x - pinnedCamera.scrollX;
         // Pinned ids keep their screen-space y and move only with horizontal scroll.
         pinnedPos.y = pinnedAnchor.y;
         break;
      default:
         Point2D pos = this.position;
         Point2D anchor = this.anchorPos;
         TileMap camera = GameScreen.player;
         pos.y = anchor.y - camera.scrollY;
         pos.x = anchor.x - camera.scrollX;
      }

   }

   /**
    * Tests the image center (position plus half the size) when an image exists; for type 50 or a
    * null image it tests the top-left position instead.
    */
   public final void flagIfOnScreen() {
      float centerX = this.position.x;
      float centerY = this.position.y;
      if (this.typeId != 50 && this.image != null) {
         centerX += (float)(this.image.getWidth() / 2);
         centerY += (float)(this.image.getHeight() / 2);
      }

      if (this.isOutOfBounds(centerX, centerY)) {
         // Only raises a shared static flag; the removal itself and resetting the flag happen
         // elsewhere.
         EntityManager.removeRequested = true;
      }

   }

   /**
    * The allowed range is x in [-1.5W, 2.5W] and y in [-0.4H, 1.4H]. With an 800×480 screen an x
    * of -1201 or 2001 counts as out, as does a y below -192 or above 672. Type 582 falls to the
    * default branch and gets both checks.
    */
   public final boolean isOutOfBounds(float x, float y) {
      switch(this.typeId) {
      case 343:
      case 375:
      case 376:
      case 446:
      case 447:
      case 448:
      case 454:
         // Pinned items are only checked horizontally.
         if (x < (float)(-GameManager.screenWidth) * 1.5F || x > (float)GameManager.screenWidth * 2.5F) {
            return true;
         }
         break;
      default:
         if (x < (float)(-GameManager.screenWidth) * 1.5F || x > (float)GameManager.screenWidth * 2.5F || y < (float)(-GameManager.screenHeight) * 0.4F || y > (float)GameManager.screenHeight * 1.4F) {
            return true;
         }
      }

      return false;
   }

   @Override
   public void handleEvent(int id, float value, String text) {
   }

   @Override
   public void handleIntEvent(int value) {
   }

   @Override
   public boolean collidesWith(Entity other) {
      return false;
   }
}
