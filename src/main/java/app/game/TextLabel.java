/*
 * Draws one upper-cased line of text centred across the screen, with a font and spacing shared by
 * all labels through static fields that setFont must fill before layout or draw run.
 */
package app.game;

import app.nativead.GameManager;
import app.nativead.SpriteFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class TextLabel extends MenuElement {
   public String text;
   public static SpriteFont font;
   public static int lineSpacing;

   public static void reset() {
      font = null;
      lineSpacing = 0;
   }

   public TextLabel(String label) {
      this.text = label.toUpperCase();
   }

   @Override
   public void layout(float start) {
      this.startPos = start;
      SpriteFont labelFont = this.getFont();
      // The label takes one font line plus the shared spacing: a 40-pixel line with spacing 8
      // placed at 100 ends at 148.
      int height = labelFont.getLineHeight() + lineSpacing;
      this.endPos = this.startPos + (float)height;
   }

   public SpriteFont getFont() {
      return font;
   }

   @Override
   public void draw(PolygonSpriteBatch g) {
      SpriteFont labelFont = font;
      String label = this.text;
      int x = GameManager.screenWidth / 2 - labelFont.measure(this.text) / 2;
      labelFont.drawText(label, g, x, (int)this.getStartPos());
   }

   public static void setFont(SpriteFont newFont, int spacing) {
      font = newFont;
      lineSpacing = spacing;
   }

   public static void clearFont() {
      // Leaves lineSpacing as it was; reset clears both.
      font = null;
   }
}
