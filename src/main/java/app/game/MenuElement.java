/*
 * Base for vertically stacked menu items: layout(start) must set startPos and endPos so a parent
 * can place the next item at this item's end.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public abstract class MenuElement
{
	public float startPos, endPos;

	public float getEndPos()
	{
		return endPos;
	}

	public float getStartPos()
	{
		return startPos;
	}
	
	public void addChild(MenuElement element)
	{
	}
	
	public abstract void layout(float start);
	
	public abstract void draw(PolygonSpriteBatch g);
}
