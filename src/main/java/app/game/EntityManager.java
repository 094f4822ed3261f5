/*
 * Keeps the top-left lives panel and a list of popup items that stack below it. init picks the
 * panel sprites, per-skin icon offsets and a full-opacity fade timer, then creates the fruit and
 * weapon HUDs; reset clears the same static state. Each update eases a shared angle toward the
 * animation progress, restores full opacity when the angle moves, and updates the popups, dropping
 * hidden ones. drawAll renders the popups first and then the panel, label and icon over them, all
 * tinted by the shared opacity.
 */
package app.game;

import app.core.ItemList;
import app.core.Log;
import app.core.Sprite;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/**
 * Manages popup entities and the top-left lives HUD.
 */
public class EntityManager {

    /**
     * Degrees kept between 0 and 359.999 by update; lastAngle holds the previous update's value so
     * movement can be detected.
     */
    public static float angle;
    public static float lastAngle;

    /**
     * Counts down by 16 per update from 3000 while opacity is 255, and is clamped so it never goes
     * below 0.
     */
    public static int fadeTimer;
    public static int opacity;              // 0-255

    public static int red;
    public static int green;
    public static int blue;
    public static int alpha;

    public static float marginX;
    public static float marginY;

    public static int iconX;
    public static int iconY;

    public static ItemList<PopupItem> entities;

    public static Sprite badge;
    public static Sprite shadow;
    public static Sprite icon;
    public static Sprite background;
    public static Sprite cursor;

    public static SpriteRenderData panel;

    public static void reset() {
        icon = null;
        background = shadow = badge = null; panel = null;
        angle = lastAngle = marginX = marginY = 0.0F;
        red = green = blue = alpha = 0;
        entities = new ItemList<PopupItem>();
        fadeTimer = opacity = 0;
        cursor = null;
    }

    /**
     * Draws the panel at the screen origin, then the lives text, then sets the colour state, then
     * the icon at the per-skin offset plus 12,7; every part uses opacity, so they fade together.
     */
    public static void draw(PolygonSpriteBatch g) {
        Sprite.drawSpriteTinted(g, background, 0.0F, 0.0F, 255, 255, 255, opacity);
        drawLabel(g);
        drawWithAngle(g, angle);
        Sprite.drawSpriteTinted(g, icon, iconX + 12, iconY + 7, 255, 255, 255, opacity);
    }

    /**
     * While Runner2.invincible is set, a fixed string replaces the count; otherwise 3 lives shows
     * as "x3".
     */
    public static void drawLabel(PolygonSpriteBatch g) {
        if (Runner2.invincible) {
            GameMain.gameFont.drawTextColored("x`", g, 75, 55, 255, 255, 255, opacity);
        } else {
            String text = "x" + GameScreen.instance.lives;
            GameMain.gameFont.drawTextColored(text, g, 75, 55, 255, 255, 255, opacity);
        }
    }

    public static void init() {
        icon = Assets.livesIcon;
        background = Assets.livesPanel;
        // These offsets are added to the fixed 12,7 in draw; CLASSIC and any unlisted skin get no
        // extra offset.
        switch (PlayerWallet.getSkin()) {
            case BLADE:
                iconX = 10;
                iconY = 10;
                break;
            case GIRL:
                iconX = 6;
                iconY = 7;
                break;
            case ROBO:
                iconX = 10;
                iconY = 10;
                break;
            case SANTA:
                iconX = 7;
                iconY = 7;
                break;
            case CLASSIC:
                iconX = 0;
                iconY = 0;
                break;
            default:
                iconX = 0;
                iconY = 0;
                break;
        }

        entities = new ItemList<PopupItem>();
        marginX = 7.0F;
        marginY = 5.0F;
        panel = new SpriteRenderData(icon);
        fadeTimer = 3000;
        opacity = 255;
        initSystems();
    }

    /**
     * Walks from newest to oldest, so the item added first is drawn last and sits on top.
     */
    public static void render(PolygonSpriteBatch g) {
        for (int i = entities.size() - 1; i >= 0; i--) {
            PopupItem row = entities.get(i);
            row.draw(g);
        }
    }

    /**
     * Draws nothing with g; it only sets red, green and blue from value, then replaces the alpha
     * set there with the current opacity.
     */
    public static void drawWithAngle(PolygonSpriteBatch g, float value) {
        setColorFromAngle(value);
        alpha = opacity;
    }

    public static void drawAll(PolygonSpriteBatch g) {
        render(g);
        draw(g);
    }

    public static void update() {
        if (opacity == 255) {
            fadeTimer -= 16;
        }
        fadeTimer = fadeTimer < 0 ? 0 : fadeTimer;
        // The goal is progress count/level scaled to almost 360 degrees, and lerp by 0.1 closes a
        // tenth of the gap per update, e.g. count 1, level 2 from angle 0 gives about 18, then
        // 34.2.
        angle = MathUtil.lerp(angle, (float) GameScreen.game.animationState.count / GameScreen.game.animationState.level * 359.9999F, 0.1F);
        angle = angle < 0.0F ? 0.0F : angle;
        angle = angle > 359.999F ? 359.999F : angle;

        // A change of more than one degree since the last update restores full opacity and
        // restarts the 3000 countdown, so the panel stays visible while progress changes.
        if (Math.abs(angle - lastAngle) > 1.0F) {
            opacity = 255;
            fadeTimer = 3000;
        }

        removeDead();
        lastAngle = angle;
    }

    /**
     * Each item is updated before isHidden is checked; clearing dirty on removal lets addEntity
     * accept that item again later.
     */
    public static void removeDead() {
        for (int i = 0; i < entities.size(); i++) {
            PopupItem row = entities.get(i);
            row.update();
            if (row.isHidden()) {
                Log.log("Removing " + row);
                entities.removeAt(i);
                row.dirty = false;
            }
        }
    }

    /**
     * The circle is split at 180 degrees, each half with its own remap range per channel; the
     * alpha set here is overwritten by drawWithAngle.
     */
    public static void setColorFromAngle(float angle) {
        if (angle >= 180.0F) {
            red = (int) MathUtil.remap(360.0F, 0.0F, angle, 180.0F, 255.0F);
            green = (int) MathUtil.remap(360.0F, 255.0F, angle, 180.0F, 255.0F);
            blue = (int) MathUtil.remap(360.0F, 0.0F, angle, 180.0F, 0.0F);
        } else {
            red = (int) MathUtil.remap(180.0F, 255.0F, angle, 0.0F, 255.0F);
            green = (int) MathUtil.remap(180.0F, 255.0F, angle, 0.0F, 0.0F);
            blue = (int) MathUtil.remap(180.0F, 0.0F, angle, 0.0F, 0.0F);
        }
        alpha = 255;
    }

    /**
     * Returns the lowest slot from 0 to 4 not used by any item, e.g. slots 0 and 2 taken gives 1;
     * when all five are taken it returns 5, which several items can then share.
     */
    public static int findFreeSlot() {
        for (int i = 0; i < 5; i++) {
            boolean free = true;
            for (int j = 0; j < entities.size(); j++) {
                PopupItem row = entities.get(j);
                if (row.slotIndex == i) {
                    free = false;
                    break;
                }
            }
            if (free) {
                return i;
            }
        }
        return 5;
    }

    /**
     * dirty marks an item already in the list, so a second add is ignored. posY stacks it below
     * the panel: slot 2 with a 40-high image and a 60-high background gives 140.
     */
    public static void addEntity(PopupItem item) {
        if (item.dirty) {
            return;
        }
        item.slotIndex = findFreeSlot();
        item.posY = item.slotIndex * item.image.getHeight() + background.getHeight();
        entities.add(item);
        item.dirty = true;
    }

    public static void initSystems() {
        FruitHud.create();
        WeaponHud.create();
    }
}
