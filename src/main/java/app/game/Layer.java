/*
 * Base for scrolling world layers: subclasses own the image array, the optional sound clip and the
 * type code, and implement scrolling, the per-frame update, both draw passes and release.
 */
package app.game;

import app.core.SoundClip;
import app.nativead.ScrollingText;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public abstract class Layer {
	public ScrollingText[] images;
	public SoundClip audioClip;
	public int type;
       public abstract void setOffset(float scrollX, float scrollY);
	   
	   public abstract void update();
       public abstract void draw(PolygonSpriteBatch g);
       public abstract void drawForeground(PolygonSpriteBatch g);
       public abstract void dispose();
}
