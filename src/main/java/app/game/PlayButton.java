/*
 * An entity with no update, drawing, collision or event behaviour. Its only work is in finish:
 * once the base finish has run and finished is set, it clears that flag and the pending screen,
 * loads the owner's HUD with the reward icon, a count of three times the coin total and the
 * game-over font, shows the HUD and marks the reward as shown.
 */
package app.game;

import app.nativead.Entity;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class PlayButton extends Entity {
    public final GameScreen owner;

    public PlayButton(GameScreen owner) {
        this.owner = owner;
    }

    @Override
    public void updateState() {
    }

    @Override
    public void drawContent(PolygonSpriteBatch g) {
    }

    @Override
    public boolean collidesWith(Entity entity) {
        return false;
    }

    @Override
    public void handleEvent(int id, float extra, String s) {
    }

    @Override
    public void handleIntEvent(int id) {
    }

    @Override
    public void finish() {
        super.finish();
        // finished is read after super.finish() has run.
        if (finished) {
            finished = false;
            GameMain.pendingScreen = null;
            GameScreen.getHud(owner).icon = Assets.rewardIcon;
            // The reward count is three times the coins, so 40 coins gives 120.
            GameScreen.getHud(owner).count = GameScreen.getCoinCount(owner) * 3;
            GameScreen.getHud(owner).font = owner.gameOverFont;
            GameScreen.getHud(owner).rewardType = 1;
            GameScreen.getHud(owner).iconScale = 1.0f;
            GameScreen.getHud(owner).show();
            GameScreen.setRewardShown(owner, true);
        }
    }
}
