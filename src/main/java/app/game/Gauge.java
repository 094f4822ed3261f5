/*
 * Declares size, activity, alpha, scale and visibility accessors for implementing types.
 */
package app.game;

public interface Gauge {
  float getWidth();
  float getHeight();
  boolean isActive();
  void setAlpha( float alpha );
  float getAlpha();
  float getScale();
  void setVisible ( boolean visible );
}
