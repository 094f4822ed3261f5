/*
 * Abstract base for a game screen: subclasses supply the lifecycle, input, resize and drawing
 * callbacks, and a screen can hold child screens in a list. Building a screen with a non-empty
 * name sends a GameView analytics event with the player's fruit count. trackHomePressed sends a
 * HomePressed event tagged with the screen name.
 */
package app.nativead;

import app.consent.analytics.Analytics;
import app.core.KeyedStore;
import app.core.ItemList;
import app.game.PlayerWallet;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public abstract class Screen {
    public ItemList<Screen> children;
    public boolean active = false;
    public String screenName;
    public int frameCount;
    /**
     * name must not be null, since equals is called on it; an empty name skips the event.
     */
    public Screen(String name) {
        children = new ItemList();
        screenName = name;
        if (!name.equals("")) {
            trackEvent(name, "NA", PlayerWallet.getFruitCount());
        }
    }

    /**
     * Any exception while building or sending the event is printed and swallowed, so a failed send
     * does not reach the caller. The currency is sent as text, so 12 becomes "12.0".
     */
    public void trackEvent(String viewName, String screenName, float currency) {
        try {
            KeyedStore params = new KeyedStore();
            params.put("ViewName", viewName);
            params.put("ScreenName", screenName);
            params.put("currency", "" + currency);
            Analytics.logEvent("GameView", params, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeChild(Screen screen) {
        children.remove(screen);
    }
    public ItemList<Screen> getChildren() {
        return children;
    }

    /**
     * -1 is the default layer and priority when a subclass gives none.
     */
    public int getLayer() {
        return -1;
    }

    public int getPriority() {
        return -1;
    }

    public abstract void onCommand(String cmd);

    public abstract void onEnter();

    public abstract void onHide();

    public abstract void onKeyDown(int keyCode);

    public abstract void onKeyUp(int keyCode);

    public abstract void onLeave();

    public abstract void onMessage(String id);

    public void onResume() {
    }

    public abstract void onShow();

    public abstract void onPointerDown(int x, int y);

    public abstract void onPointerMove(int x, int y, int id);

    public abstract void onPointerUp(int x, int y);

    public abstract void onScroll(int found, int unused2, int direction);

    public abstract void onResize(int width, int height, int level);

    public abstract void renderScreen(PolygonSpriteBatch g);

    public abstract void renderFrame(PolygonSpriteBatch g2, float alpha);

    public abstract void update();

    /**
     * Sends place as this screen's name and ScreenName as NA, the reverse of the constructor's
     * event. Errors are swallowed as in trackEvent.
     */
    public void trackHomePressed(){
        try {
            KeyedStore params = new KeyedStore();
            params.put("place", screenName);
            params.put("ScreenName", "NA");
            params.put("currency", "" + PlayerWallet.getFruitCount());
            Analytics.logEvent("HomePressed", params, false);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addChild(Screen screen) {
        children.add(screen);
    }

    /** Called after the full game is bought; screens that show the offer refresh here. */
    public void reload() {
    }
}
