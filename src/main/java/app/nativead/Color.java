/*
 * An RGBA color with four short components and a set of named constants whose components run from
 * 0 to 255.
 */
package app.nativead;

public class Color {
   public short red;
   public short green;
   public short blue;
   public short alpha;
   public static final Color WHITE = new Color(0xff, 0xff, 0xff, 0xff);
   public static final Color RED = new Color(0xff, 0, 0, 0xff);
   public static final Color BLUE = new Color(0, 0, 0xff, 0xff);
   public static final Color YELLOW = new Color(0xff, 0xff, 0, 0xff);
   public static final Color DARK_SLATE_GRAY = new Color(0x2f, 0x4f, 0x4f, 0xff);
   public static final Color MAROON = new Color(0x80, 0, 0, 0xff);
   public static final Color GREEN = new Color(0, 0xff, 0, 0xff);
   public static final Color BLACK = new Color(0, 0, 0, 0xff);

   /**
    * Each int is cast straight to short, with no clamping to 0–255.
    */
   public Color(int r, int g, int b, int a) {
      this.red = (short)r;
      this.green = (short)g;
      this.blue = (short)b;
      this.alpha = (short)a;
   }
}
