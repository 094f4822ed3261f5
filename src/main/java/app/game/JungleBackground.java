/*
 * A background layer that draws a backdrop image chosen by world and level, plus an optional front
 * image that scrolls at its own rate, and plays looping jungle music when sound is on. Each update
 * advances the game, the player's scroll and the overlay. While active, it also runs a timer that
 * starts a tail animation after a wait and picks a random choice and direction. draw sets the
 * layering order of backdrop, overlay, player and game for the current screen id, and dispose
 * releases the images and the sound clip.
 */
package app.game;

import app.core.Log;
import app.core.PlatformService;
import app.core.SoundClip;
import app.nativead.Entity;
import app.nativead.EntityManager;
import app.nativead.GameManager;
import app.nativead.Level;
import app.nativead.ScrollingText;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class JungleBackground extends Layer {
    // Animation controllers
    public Level tailAnim;
    public Level idleAnim;
    /**
     * tick uses both idleAnim and tailAnim, and this class never assigns them, so active must only
     * be set after both are in place.
     */
    public boolean active;
    public boolean triggered;
    /**
     * Counts tick calls; reset sets it back to zero.
     */
    public int timer;
    
    // Picked at random when the tail animation starts
    public int choice;
    public int direction;
    
    // Offsets of the front images, relative to the screen height
    public static final float frontOffset;
    public static final float backOffset;
    static {
        // Both values are computed once, when the class is first loaded, from the screen height at
        // that moment, so the screen size must be known before first use. A height of 1000 gives
        // 650 and 600.
        frontOffset = GameManager.screenHeight * 0.65F;
        backOffset = GameManager.screenHeight * 0.6F;
    }
    
    public JungleBackground() {
        type = 703;
        // Both slots start null. This constructor fills only images[0], chosen by world 1 to 11
        // and level 1 or 2, so there is never a front image.
        images = new ScrollingText[2];
        if(GameScreen.worldNumber == 1) {
            if(GameScreen.levelNumber == 1) {
                images[0] = new ScrollingText("images/gameworld/backgrounds/jungle1.png");
            } else if(GameScreen.levelNumber == 2) {
                images[0] = new ScrollingText("images/gameworld/backgrounds/jungle3.png");
            }
        } else if(GameScreen.worldNumber == 2) {
            if(GameScreen.levelNumber == 1) {
                images[0] = new ScrollingText("images/gameworld/backgrounds/jungle1.png");
            } else if(GameScreen.levelNumber == 2) {
                images[0] = new ScrollingText("images/gameworld/backgrounds/jungle2.png");
            }
        } else if(GameScreen.worldNumber == 3) {
            if(GameScreen.levelNumber == 1) {
                images[0] = new ScrollingText("images/gameworld/backgrounds/jungle2.png");
            } else if(GameScreen.levelNumber == 2) {
                images[0] = new ScrollingText("images/gameworld/backgrounds/jungle3.png");
            }
        } else if(GameScreen.worldNumber == 4) {
            if(GameScreen.levelNumber == 1) {
                images[0] = new ScrollingText("images/gameworld/backgrounds/jungle1.png");
            } else if(GameScreen.levelNumber == 2) {
                images[0] = new ScrollingText("images/gameworld/backgrounds/jungle2.png");
            }
        } else if(GameScreen.worldNumber == 5) {
            if(GameScreen.levelNumber == 1) {
                images[0] = new ScrollingText("images/gameworld/backgrounds/jungle3.png");
            } else if(GameScreen.levelNumber == 2) {
                images[0] = new ScrollingText("images/gameworld/backgrounds/jungle2.png");
            }
        } else if(GameScreen.worldNumber == 6) {
            if(GameScreen.levelNumber == 1) {
                images[0] = new ScrollingText("images/gameworld/backgrounds/jungle1.png");
            } else if(GameScreen.levelNumber == 2) {
                images[0] = new ScrollingText("images/gameworld/backgrounds/jungle2.png");
            }
        } else if(GameScreen.worldNumber == 7) {
            if(GameScreen.levelNumber == 1) {
                images[0] = new ScrollingText("images/gameworld/backgrounds/jungle3.png");
            } else if(GameScreen.levelNumber == 2) {
                images[0] = new ScrollingText("images/gameworld/backgrounds/jungle1.png");
            }
        }else if(GameScreen.worldNumber == 8) {
            if(GameScreen.levelNumber == 1) {
                images[0] = new ScrollingText("images/gameworld/backgrounds/xmas-night1.png");
            } else if(GameScreen.levelNumber == 2) {
                images[0] = new ScrollingText("images/gameworld/backgrounds/xmas-day.png");
            }
        } else if(GameScreen.worldNumber == 9) {
            if(GameScreen.levelNumber == 1) {
                images[0] = new ScrollingText("images/gameworld/backgrounds/jungle2.png");
            } else if(GameScreen.levelNumber == 2) {
                images[0] = new ScrollingText("images/gameworld/backgrounds/jungle2.png");
            }
        } else if(GameScreen.worldNumber == 10) {
            if(GameScreen.levelNumber == 1) {
                images[0] = new ScrollingText("images/gameworld/backgrounds/jungle1.png");
            } else if(GameScreen.levelNumber == 2) {
                images[0] = new ScrollingText("images/gameworld/backgrounds/jungle2.png");
            }
        }else if(GameScreen.worldNumber == 11) {
            if(GameScreen.levelNumber == 1) {
                images[0] = new ScrollingText("images/gameworld/backgrounds/jungle1.png");
            } else if(GameScreen.levelNumber == 2) {
                images[0] = new ScrollingText("images/gameworld/backgrounds/jungle2.png");
            }
        }
        
        // Any other world and level pair leaves images[0] null, and that is only logged;
        // setOffset, draw and dispose all use images[0] without a check.
        if(images[0] == null){
            Log.log("hmmm, some problem................");
        }
        // Music is loaded after the images, whichever image was chosen.
        loadMusic();
    }
    
    public final void reset() {
        // Restarts the wait in tick, so the tail animation fires again once timer passes 312.
        triggered = false;
        timer = 0;
    }
    
    public final void loadMusic() {
        // With sound off, audioClip stays null; dispose checks for that.
        if(GameMain.soundOn) {
            audioClip = new SoundClip(80, "audio/background/jungle.ogg", -1);
        }
    }
    
    @Override
    public void setOffset(float scrollX, float scrollY) {
        images[0].scrollBy(scrollX, scrollY);
        // The front image moves 1.05 times the given offset, so a scroll of 100 moves it 105.
        // World 2 level 2 is the exception: both images move by the same amount there.
        if(images[1] != null) {
            if(GameScreen.worldNumber == 2 && GameScreen.levelNumber == 2){
                images[1].scrollBy(scrollX, scrollY);
            }else{
                images[1].scrollBy(scrollX * 1.05F, scrollY);    
            }
        }
    }
    
    @Override
    public void update() {
        // The order is: game first, then the player scroll driven by the world's progress, then
        // the overlay, and only after these the tail timer.
        GameScreen.game.tick();
        GameScreen.player.scroll(GameScreen.world.getProgress());
        GameScreen.world.overlayLayer.update();
        if(active) {
            tick();
        }
    }
    
    public void tick() {
        // idleAnim.reset() runs on every tick, whatever the timer state.
        idleAnim.reset();
        timer++;
        // This fires once timer reaches 313. triggered keeps it from firing again until reset,
        // even though timer keeps counting.
        if(timer > 312 && !triggered) {
            triggered = true;
            tailAnim.setCellState(0, true, 1);
            choice = PlatformService.randomInt(3);
            // A choice of 2 draws direction from randomIntRange(30, 71); any other choice draws it
            // from randomIntRange(1, 101).
            if(choice == 2) {
                direction = PlatformService.randomIntRange(30, 71);
            } else {
                direction = PlatformService.randomIntRange(1, 101);
            }
        }
        if(triggered) {
            tailAnim.reset();
            // When tailAnim.layers drops to 0, the tail run is over and the wait starts again from
            // zero.
            if(tailAnim.layers == 0) {
                reset();
            }
        }
    }
    
    @Override
    public void draw(PolygonSpriteBatch g) {
        // Items are drawn in call order, so later ones cover earlier ones. On screen 220, entities
        // of type 270 or 271 are drawn last, on top of everything, and the HUD is not drawn.
        if(GameScreen.screenId == 220) {
            images[0].draw(g, GameScreen.currentScale);
            if(images[1] != null) {
                images[1].draw(g, GameScreen.currentScale);
            }
            GameScreen.world.overlayLayer.drawForeground(g);
            GameScreen.player.draw(g);
            GameScreen.game.draw(g);
            GameScreen.world.overlayLayer.draw(g);
            for(int i = 0; i < EntityManager.entities.size(); i++) {
                final Entity e = EntityManager.entities.get(i);
                final int typeId = e.typeId;
                if(typeId == 270 || typeId == 271) {
                    e.draw(g);
                }
            }
        } else {
            // On other screens the HUD is drawn above the player, and screen 206 leaves out the
            // game drawing.
            images[0].draw(g, GameScreen.currentScale);
            if(images[1] != null) {
                images[1].draw(g, GameScreen.currentScale);
            }
            GameScreen.world.overlayLayer.drawForeground(g);
            GameScreen.player.draw(g);
            GameScreen.world.overlayLayer.drawHud(g);
            if(GameScreen.screenId != 206) {
                GameScreen.game.draw(g);
            }
            GameScreen.world.overlayLayer.draw(g);
        }
    }
    
    @Override
    public void drawForeground(PolygonSpriteBatch g) {
        // The game's animation state is drawn under the entity zones.
        GameScreen.game.animationState.draw(g);
        EntityManager.zones.draw(g);
    }
    
    @Override
    public void dispose() {
        // images is set to null, so the layer must not be drawn or scrolled after dispose.
        images[0].release();
        if(images[1] != null) {
            images[1].release();
        }
        images = null;
        if(audioClip != null) {
            audioClip.release();
            audioClip = null;
        }
    }

    /**
     * Builds a fixed backdrop and front image pair for variants 0, 1 and 2, with the front placed
     * at 0, frontOffset or backOffset. Any other variant leaves both images null. Music is loaded
     * inline, the same way loadMusic does it.
     */
    public JungleBackground(int variant) {
        this.type = 703;
        this.images = new ScrollingText[2];
        if(variant == 0) {
            this.images[0] = new ScrollingText("images/gameworld/backgrounds/jungle4.png");
            this.images[1] = new ScrollingText("images/gameworld/backgrounds/jungle4Front.png", 0.0f);
            if(GameMain.soundOn) {
                this.audioClip = new SoundClip(80, "audio/background/jungle.ogg", -1);
            }
        } else if(variant == 1) {
            this.images[0] = new ScrollingText("images/gameworld/backgrounds/jungle5.png");
            this.images[1] = new ScrollingText("images/gameworld/backgrounds/jungle5Front.png", JungleBackground.frontOffset);
            if(GameMain.soundOn) {
                this.audioClip = new SoundClip(80, "audio/background/jungle.ogg", -1);
            }
        }
        // This is a separate if, but the variant values rule each other out, so at most one branch
        // runs.
        if(variant == 2) {
            this.images[0] = new ScrollingText("images/gameworld/backgrounds/jungle6.png");
            this.images[1] = new ScrollingText("images/gameworld/backgrounds/jungle6Front.png", JungleBackground.backOffset);
            if(GameMain.soundOn) {
                this.audioClip = new SoundClip(80, "audio/background/jungle.ogg", -1);
            }
        }
    }
}
