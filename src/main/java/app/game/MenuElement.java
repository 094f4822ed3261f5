package app.game;

import c.c.a.e.a.c_2;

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
	
	public abstract void draw(c_2 g);
}
