/*
 * Lays out a titled list of menu elements one after another down the screen and draws the title
 * centred above them. The font and spacing are static and shared by every list, so configure must
 * run before layout or draw, which fail after reset or clearFont.
 */
package app.game;

import app.core.ItemList;
import app.nativead.GameManager;
import app.nativead.SpriteFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class MenuList extends MenuElement
{
    public static SpriteFont font;
    public static int spacing;

    public String title;

    public ItemList items = new ItemList();

    public MenuList(String title)
    {
        // The title is stored in upper case, so measuring and drawing use that form.
        this.title = title.toUpperCase();
    }

    @Override
    public void addChild(MenuElement element)
    {
        this.items.add(element);
    }

    public static void reset()
    {
        font = null;
        spacing = 0;
    }

    public static void clearFont()
    {
        font = null;
    }

    public SpriteFont getFont()
    {
        return font;
    }

    public MenuElement getItem(int index)
    {
        return (MenuElement) items.get(index);
    }

    public static void configure(SpriteFont font, int spacing)
    {
        MenuList.font = font;
        MenuList.spacing = spacing;
    }

    @Override
    public void layout(float startPos)
    {
        // Example: start 0, line height 30, spacing 10: the first item starts at 40, each next
        // item starts at the previous endPos, and spacing is added once after the last. An empty
        // list ends at 40.
        this.startPos = startPos;
        // Add space for the title of the list
        float position = this.startPos + getFont().getLineHeight() + spacing;
        for (int i = 0; i < this.items.size(); ++i)
        {
            MenuElement item = getItem(i);
            item.layout(position);
            position = item.getEndPos();
            if (i == this.items.size() - 1)
            position += spacing;
        }
        this.endPos = position;
    }

    @Override
    public void draw(PolygonSpriteBatch g)
    {
        // Centres the title horizontally: with screenWidth 800 and a title width of 200, x is 300.
        int titleX = GameManager.screenWidth / 2 - font.measure(title) / 2;
        font.drawText(title, g, titleX, (int)getStartPos());
        for (int i = 0; i < items.size(); ++i)
        {
            MenuElement item = getItem(i);
            item.draw(g);
        }
    }

}
