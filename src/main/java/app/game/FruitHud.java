package app.game;

import app.core.Sprite;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class FruitHud extends PopupItem {
    // -------------- Statics -------------------------

 // The current instance
    public static FruitHud instance;

    // icon image
    public static Sprite icon;

    // ------------- Instance vars -------------------

 // Fruit properties
    public int fruitCount;

    public float iconX;   // icon x coord
    public float iconY;   // icon y coord
    public float textX;   // text x coord
    public float textY;   // text y coord

    // ------------- Methods -------------------------

 /**
     * Sets the fruit count and pops in or shakes the fruitHud
     */
    public static void setFruitCount(int count) {
        // if no display, don't process the call
        if(instance == null)
            return;

        instance.fruitCount = count;   // numeric text to be rendered

        // if hidden, pop em in
        if (instance.isHidden() || instance.isRetracting()) {
            instance.popIn();
        }
        // shake em if already present
        else if (instance.isShown() || instance.isShaking()) {
            instance.shake();
        }

        instance.shownFrames = 0;
    }

    /**
     * Frees hud resources (for now, the singleton)
     */
    public static void release() {
        instance = null;
        icon = null;
    }

    /**
     * Pops in the hud unless it is already popping, shaking or shown
     */
    public static void showIfHidden() {
        if (!instance.isPopping() && !instance.isShaking() && !instance.isShown()) {
            instance.popIn();
        }
    }

    /**
     * Creates and allocates the fruitHud singleton
     */
    public static void create() {
        instance = new FruitHud();
    }

    // ------------- Nonstatic Methods ---------------

    public FruitHud() {
        super("HUDContainerFruits", 0);

        image = Assets.hudBackground;
        width = Assets.hudPanel.getWidth() * 0.96f;

        instance = this;

        icon = new Sprite("images/powerups/fruit/banana.png");

        iconX = 12;
        iconY = 2;
        textX = 45;
        textY = 5;
    }

    @Override
    public void autoHide() {
        // this widget retracts itself after a set duration
        instance.retract();
    }

    @Override
    public void updateContent() {
        shownFrames = 0;
    }

    public void popIn() {
        // pop it into dsiplay and add self to the entity manager
        instance.pop();
        EntityManager.addEntity(instance);
    }

    @Override
    public void drawContent(PolygonSpriteBatch g) {
        String text = fruitCount + "";

        if (isPopping() || isRetracting()) {
            Sprite.drawSpriteRotated(g, icon, (int) (posX + iconX), (int) (posY + iconY), -20, icon.getHeight() * 0.5f, angle, 1f, 1f);
            GameMain.gameFont.drawTextRotated(text, g, (int) (posX + textX), (int) (posY + textY), 255, 255, 255, 255, 0.7f, -textX, GameMain.gameFont.lineHeight * 0.5f, angle);
        } else {
            if (isShaking()) {
                Sprite.drawSprite(g, icon, posX + shakeOffset + iconX, posY + iconY);
                GameMain.gameFont.drawTextRotated(text, g, (int) (posX + shakeOffset + textX), (int) (posY + textY), 255, 255, 255, 255, 0.7f, 0f, 0f, 0);
            } else {
                Sprite.drawSprite(g, icon, posX + iconX, posY + iconY);
                GameMain.gameFont.drawTextRotated(text, g, (int) (posX + textX ), (int) (posY + textY), 255, 255, 255, 255, 0.7f, 0f, 0f, 0);
            }
        }
    }

}
