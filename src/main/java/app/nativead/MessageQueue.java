/*
 * Keeps a list of timed floating text messages that move each frame and are drawn with the game
 * font. update moves each message by its velocity and removes it once its time runs out; draw
 * renders what remains. addMessage defaults to white at scale 1, and addColoredMessage takes its
 * colors in blue, green, red order.
 */
package app.nativead;

import app.core.ItemList;
import app.core.Log;
import app.game.GameMain;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class MessageQueue {
   public SpriteFont font;
   public ItemList<MessageItem> messages = new ItemList();

   public MessageQueue() {
      // The font is taken from GameMain.gameFont at construction, so it stays null if that font
      // was not set yet.
      this.font = GameMain.gameFont;
   }

   public void addColoredMessage(String text, int duration, Point2D position, Point2D velocity, int blue, int green, int red, float scale) {
      this.messages.add(new MessageItem(text, duration, position, velocity, blue, green, red, scale));
   }

   public void addMessage(String text, int duration, Point2D position, Point2D velocity) {
      this.messages.add(new MessageItem(text, duration, position, velocity, 255, 255, 255, 1.0F));
   }

   public void draw(PolygonSpriteBatch target) {
      int i = 0;

      while(i < this.messages.size()) {
         MessageItem item = this.messages.get(i);
         SpriteFont font = this.font;
         if (font == null) {
            // If the font is missing, a warning is logged and nothing is drawn this frame.
            Log.logLevel("Warning!!! MessageFont is not set in MessageQueue.cs", (short) 2);
            return;
         }

         // Centering example: a message 40 pixels wide at x 100 starts at x 80.
         float width = font.measure(item.text);
         SpriteFont drawFont = this.font;
         String text = item.text;
         Point2D position = item.position;
         // text is drawn centred horizontally on its position
         drawFont.drawTextScaled(text, target, (int)(position.x - width / 2.0F), (int)position.y, item.blue, item.green, item.red, 255, item.scale);
         ++i;
      }

   }

   public void update() {
      for(int i = 0; i < this.messages.size(); ++i) {
         MessageItem item = this.messages.get(i);
         Point2D position = item.position;
         float x = position.x;
         Point2D velocity = item.velocity;
         position.x = x + velocity.x;
         position.y += velocity.y;
         // one frame at 60 fps, in milliseconds
         item.duration = (int)((float)item.duration - 16.666666F);
         if (item.duration <= 0) {
            // Decrementing i makes the next message, which moves into this index, get checked in
            // the same pass.
            this.messages.removeAt(i--);
            if (this.messages.size() > 0) {
               this.messages.get(0);
            }
         }
      }

   }
}
