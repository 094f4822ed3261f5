package app.game;

import app.core.Sprite;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class WeaponHud extends PopupItem {
    
    // -------------- Statics -------------------------

    // The current instance
    public static WeaponHud instance;


    // ------------- Instance vars -------------------

    // Weapon properties
    public Sprite icon;
    public int count;
    public String countText;

    public float iconX;   // icon x coord
    public float iconY;   // icon y coord
    public float textX;   // text x coord
    public float textY;   // text y coord
    
    
    // ------------- Methods -------------------------
    
    /**
     * Sets the weapon count and pops in or shakes the WeaponHud
     */
    public static void setCount(int count) {
        instance.count = count;       
        
        // if hidden, pop em in
        if (instance.isHidden()) {
            instance.popIn();
        }
        // if already popping, let old values settle before jogging
        else if (instance.isPopping()) {
            return;
        }
        // shake em if already present
        else if (instance.isShown() || instance.isShaking()) {
            instance.shake();
        }
    }
    
    /**
     * Frees hud resources (for now, the singleton)
     */
    public static void release() {
        instance = null;
    }
    
    /**
     * Creates and allocates the weaponHud singleton
     */
    public static void create() {
        instance = new WeaponHud();        
    }
    
    
    // ------------- Nonstatic Methods ---------------
    

    public WeaponHud() {
        super("HUDContainerWeapons", 1);
 
    	image = Assets.hudBackground;
        icon = Assets.weaponIcons[0];

        width = Assets.hudPanel.getWidth() * 0.96f;

        instance = this;
        
        iconX = 15;
        iconY = 5;
        textX = 40;
        textY = 5;
    }
    
    @Override
    public void autoHide() {
        // don't auto-hide if there are weapons to count
        if(count > 0)
            return;
        
        // this widget retracts itself after a set duration
        instance.retract();
    }

    @Override
    public void updateContent() {
        // update the drawn value
        countText = count + "";
    }

    public void popIn() {
        if (PlayerWallet.flagSet) {
            return;
        }
        // pop it into dsiplay and add self to the entity manager
        instance.pop();
        EntityManager.addEntity(instance);
    }

    @Override
    public void drawContent(PolygonSpriteBatch g) {
        if(icon == null)
            return;
                
        if(isPopping() || isRetracting()) {            
            Sprite.drawSpriteAlpha(g, icon, posX+iconX, posY+iconY, -20, icon.getHeight()*0.5f, angle, 1f, 1f, alpha);
            GameMain.gameFont.drawTextRotated(countText, g, (int)(posX+textX), (int)(posY+textY), 255, 255, 255, alpha, 0.7f, -textX, GameMain.gameFont.lineHeight*0.5f, angle);
        }
        else {
            if(isShaking()) {
                Sprite.drawSpriteTinted(g, icon,(int)(posX+shakeOffset+iconX), (int)(posY+iconY), 255, 255, 255, alpha);
                GameMain.gameFont.drawTextRotated(countText, g, (int)(posX+shakeOffset+textX), (int)(posY+textY), 255, 255, 255, alpha, 0.7f, 0f, 0f, 0);
            }
            else {
                Sprite.drawSpriteTinted(g, icon,(int)(posX+iconX), (int)(posY+iconY), 255, 255, 255, alpha);
                GameMain.gameFont.drawTextRotated(countText, g, (int)(posX+textX), (int)(posY+textY), 255, 255, 255, alpha, 0.7f, 0f, 0f, 0);
            }
        }        
    }        
    
}
