/*
 * Holds one floating text message: its text, remaining time, position, velocity, color channels
 * and scale.
 */
package app.nativead;

public class MessageItem {
   public int blue;
   public int duration;
   public int green;
   public Point2D position;
   public int red;
   public float scale;
   public String text;
   public Point2D velocity;

   public MessageItem(String text, int duration, Point2D position, Point2D velocity, int blue, int green, int red, float scale) {
      this.text = text;
      this.duration = duration;
      // Copies the points so that update can move this message without changing the caller's
      // Point2D objects.
      this.position = new Point2D(position.x, position.y);
      this.velocity = new Point2D(velocity.x, velocity.y);
      this.red = red;
      this.green = green;
      this.blue = blue;
      this.scale = scale;
   }
}
