/*
 * Builds a two-image scrolling backdrop with a looping ambient clip for one of two variants, and
 * each frame drives the shared game and overlay state plus an optional lightning cycle. The
 * constructor picks the assets, setOffset moves the two images at slightly different rates, update
 * advances GameScreen state and the lightning timer, and draw and drawForeground paint the layers
 * in a fixed order. dispose frees the images and the clip and leaves the image array null, so no
 * draw or offset call may follow it.
 */
package app.game;

import app.core.PlatformService;
import app.core.SoundClip;
import app.nativead.GameManager;
import app.nativead.Level;
import app.nativead.ScrollingText;
import app.nativead.EntityManager;
import app.nativead.Entity;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class Background extends Layer {
    /**
     * Result of the last random roll taken when a flash starts; it decides which range boltX is
     * drawn from.
     */
    public int roll;
    public Level skyAnim;
    public int variant;
    public Level lightningAnim;
    public int boltX;
    public static final float farScale;
    public boolean flashing;
    /**
     * Frames counted since the last flash ended; a new flash starts once it passes 312.
     */
    public int timer;
    public static final float nearScale;
    public boolean timerRunning;

    public Background(int variant) {
        this.variant = variant;
        this.images = new ScrollingText[2];
        // Any variant other than 0 or 1 leaves both image slots null and creates no clip.
        if (variant == 0) {
            this.images[0] = new ScrollingText("images/gameworld/backgrounds/mountains.png");
            this.images[1] = new ScrollingText("images/gameworld/backgrounds/mountainsFront.png", farScale);
            // The clip is created only while sound is on, which is why dispose checks it for null.
            if (GameMain.soundOn) {
                this.audioClip = new SoundClip(80, "audio/background/jungle.ogg", -1);
            }
        } else if (variant == 1) {
            this.images[0] = new ScrollingText("images/gameworld/backgrounds/evening.png");
            this.images[1] = new ScrollingText("images/gameworld/backgrounds/eveningFront.png", nearScale);
            if (GameMain.soundOn) {
                this.audioClip = new SoundClip(80, "audio/background/night.ogg", -1);
            }
        }
    }

    static {
        // Runs once at class load, so GameManager.screenHeight must already be set when Background
        // is first used; a height of 1000 fixes farScale at 300 and nearScale at 600 for the rest
        // of the run.
        int screenHeight = GameManager.screenHeight;
        farScale = screenHeight * 0.3f;
        nearScale = screenHeight * 0.6f;
    }

    @Override
    public void setOffset(float deltaX, float deltaY) {
        this.images[0].scrollBy(deltaX, deltaY);
        if (this.images[1] != null) {
            // The front image moves 1.05 times as far horizontally, so deltaX 20 moves it 21; in
            // variant 1 it also ignores vertical movement.
            if (this.variant == 1) {
                this.images[1].scrollBy(deltaX * 1.05f, 0.0f);
            } else {
                this.images[1].scrollBy(deltaX * 1.05f, deltaY);
            }
        }
    }

    @Override
    public void update() {
        GameScreen.game.tick();
        GameScreen.player.setVolume(GameScreen.overlay.getProgress());
        GameScreen.overlay.overlayLayer.tick();
        // Lightning advances only while timerRunning is set; otherwise the timer stays where it
        // is.
        if (this.timerRunning) {
            updateLightning();
        }
    }

    public final void resetLightning() {
        this.flashing = false;
        this.timer = 0;
    }

    public void updateLightning() {
        this.skyAnim.reset();
        this.timer++;
        // The flash starts on the 313th call after a reset, and only when none is running, so two
        // flashes never overlap.
        if (this.timer > 312 && !this.flashing) {
            this.flashing = true;
            this.lightningAnim.setCellState(0, true, 1);
            this.roll = PlatformService.randomInt(3);
            // A roll of 2 draws the bolt position from the narrower 30 and 71 arguments; any other
            // roll uses 1 and 101.
            if (this.roll == 2) {
                this.boltX = PlatformService.randomIntRange(30, 71);
            } else {
                this.boltX = PlatformService.randomIntRange(1, 101);
            }
        }
        if (this.flashing) {
            this.lightningAnim.reset();
            // Once the lightning animation's layers count reaches zero the flash ends and the
            // timer restarts from 0.
            if (this.lightningAnim.layers == 0) {
                resetLightning();
            }
        }
    }

    @Override
    public void draw(PolygonSpriteBatch g) {
        int i;
        // Later calls on the batch paint over earlier ones, so on screen 220 the player, game and
        // overlay sit above the two images and only entities of type 270 or 271 are drawn last.
        if (GameScreen.screenId == 220) {
            this.images[0].draw(g, GameScreen.currentScale);
            if (this.images[1] != null) {
                this.images[1].draw(g, GameScreen.currentScale);
            }
            GameScreen.player.draw(g);
            GameScreen.game.draw(g);
            GameScreen.overlay.overlayLayer.draw(g);
            for (i = 0; i < EntityManager.entities.size(); i++) {
                Entity entity = EntityManager.entities.get(i);
                if (entity.typeId == 270 || entity.typeId == 271) {
                    entity.draw(g);
                }
            }
            return;
        }
        this.images[0].draw(g, GameScreen.currentScale);
        if (this.images[1] != null) {
            this.images[1].draw(g, GameScreen.currentScale);
        }
        GameScreen.overlay.overlayLayer.drawForeground(g);
        GameScreen.player.draw(g);
        GameScreen.overlay.overlayLayer.drawBackdrop(g);
        // Screen 206 skips the game layer but still draws the overlay on top.
        if (GameScreen.screenId != 206) {
            GameScreen.game.draw(g);
        }
        GameScreen.overlay.overlayLayer.draw(g);
    }

    @Override
    public void drawForeground(PolygonSpriteBatch g) {
        GameScreen.game.animationState.draw(g);
        EntityManager.zones.draw(g);
    }

    @Override
    public void dispose() {
        this.images[0].release();
        if (this.images[1] != null) {
            this.images[1].release();
        }
        this.images = null;
        if (this.audioClip != null) {
            this.audioClip.release();
            this.audioClip = null;
        }
    }
}
