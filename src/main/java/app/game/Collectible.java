/*
 * Drives one pickup entity: the fruit types (26, 27, 31, 39), the stone types (19, 30, 3000) and
 * the box types (28, 29, 32, 62, 702, 703, 705). init builds its Spine playback and places it in
 * world coordinates (position2). Each updateState moves it: following a bone, chasing the player,
 * being pulled by the magnet, sliding after a knock, popping up or falling. It then derives the
 * screen position by subtracting the map scroll. collidesWith applies player contact: an idle box
 * is knocked and opens, and a touch on an open box grants its reward. A projectile of type 2001
 * pops an idle box, and the static fields hold run-wide counters that resetStats restores.
 */
package app.game;

import app.core.AppStorage;
import app.core.SpineAnimation;
import app.core.Sprite;
import app.nativead.BoundsRect;
import app.nativead.Entity;
import app.nativead.EntityManager;
import app.nativead.Level;
import app.nativead.MathUtil;
import app.nativead.Point2D;
import app.nativead.SkeletonPlayback;
import app.services.GameServices;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import app.text.LocaleManager;

public class Collectible extends Entity {

    /**
     * World coordinates of the item; updateState recomputes the screen-space position from it
     * after every movement step.
     */
    public Point2D position2;
    public boolean warpStarted;
    public boolean done;
    /**
     * Per-frame acceleration, (0.1, 0.3) from init, added to the velocity kept in lastPosition.
     * While falling, its x is also the step by which horizontal velocity decays toward zero.
     */
    public Point2D mover;
    /**
     * End point of the knocked slide, set by resetInvisibleState. updateState clamps position2 to
     * it on each axis.
     */
    public Point2D targetPosition;
    /**
     * Its y is the velocity threshold that ends the pop-up phase (10 when leaving at init).
     * Otherwise it keeps the raw spawn coordinates from before init centers the item.
     */
    public Point2D fallLimit;
    /**
     * Pop-up phase: velocity starts at -10 and gains 0.3 per frame, so it first exceeds 10 on
     * frame 67 (-10 + 0.3 × 67 = 10.1). The box then switches to its pop animation. collidesWith
     * ignores the player while this is set.
     */
    public boolean leaving;
    public final int frameDelay = 10;
    /**
     * While set, updateState applies capped gravity and calls snapToGround each frame.
     * snapToGround clears it once a tile is found below.
     */
    public boolean falling;
    /**
     * Set by player contact with types 26, 27 and 31. Cleared by onAnimationEnd, which runs once
     * the item comes within 50 pixels of the player.
     */
    public boolean chasing;
    public float maxFallSpeed = 15.0f;
    /**
     * Interpolation factor toward the player. It grows by chaseSpeed per frame and is capped at 1
     * while chasing, or at 0.3 under the magnet pull.
     */
    public float chaseProgress;
    public float chaseSpeed;
    /**
     * Two-second timer; while it runs, contact with an active item is ignored. updateState stops
     * it as soon as tick reports completion.
     */
    public Timer cooldown = new Timer(2.0f);
    public boolean ready;
    /**
     * Root bone of this item's skeleton. Its scaleX sign decides which way a knocked slide is
     * clamped. updateState's super.bone refers to Entity's own field, not this one.
     */
    public Bone bone;
    /**
     * Once set, every later updateState raises EntityManager.removeRequested.
     */
    public boolean finished2;
    public Timer jumpTimer;
    /**
     * Gauge drawn above an active item. Player contact either starts it, when isReady reports
     * true, or presses it.
     */
    public PowerGauge bubble;
    public String label = "";
    /** Set on the items the female genie made out of enemies; nothing reads it. */
    public boolean converted;
    /**
     * Amount added to score and to the wallet by each addFruitScore call.
     */
    public static int fruitPoints;
    /**
     * Set when a type 62 box grants its effect. While set, further contact with an open type 62
     * box falls through to the branch that returns false.
     */
    public static boolean invisible;
    public static int score;
    public static int bonus;
    public static int combo;
    /**
     * Magnet radius in pixels; inChaseRange compares against its square.
     */
    public static int chaseRange = 350;
    /**
     * Duration given to each new item's jumpTimer.
     */
    public static float speed = 3.0f;
    public static int totalCollected;

    public static void resetInvisible() {
        invisible = false;
    }

    /**
     * Restores every run-wide static counter and setting to its starting value, for example
     * chaseRange back to 350 and speed to 3.
     */
    public static void resetStats() {
        score = 0;
        bonus = 0;
        combo = 0;
        chaseRange = 350;
        speed = 3.0f;
        totalCollected = 0;
        invisible = false;
        fruitPoints = 0;
    }

    /**
     * Reward of an open type 28 box. It starts the player's slide timer, sets genieActive, zeroes
     * airTicks and stops the music. Sound 519 is paused unless both 521 and 519 are playing.
     */
    public static void finishStage() {
        CongratsVfx.spawnCongratulation();
        GameScreen.game.slideTimer.start();
        Runner2 game = GameScreen.game;
        game.genieActive = true;
        game.airTicks = 0;
        GameScreen.instance.stopMusic();
        if (!SoundManager.isPlaying(GameConstants.itemId521) || !SoundManager.isPlaying(GameConstants.itemId519)) {
            SoundManager.pauseSound(GameConstants.itemId519);
        }
    }

    /**
     * Reward of an open type 703 box. It starts the bounce timer and bubble state and stops the
     * music. Unless both 521 and 519 are playing, it restarts the loop audio when a GameScreen
     * instance exists.
     */
    public static void finishBonus() {
        CongratsVfx.spawnCongratulation();
        GameScreen.game.bounceTimer.start();
        GameScreen.game.bubbleActive = true;
        GameScreen.instance.stopMusic();
        if (!SoundManager.isPlaying(GameConstants.itemId521) || !SoundManager.isPlaying(GameConstants.itemId519)) {
            GameScreen game2 = GameScreen.instance;
            if (game2 != null) {
                game2.stopMusic();
                GameScreen.instance.playLoopAudio();
            }
        }
    }

    /**
     * Reward of an open type 62 box. It applies the power-up, sets the static invisible flag and
     * shows a translated message placed half the player's height above its center.
     */
    public static void activateInvisibility() {
        GameScreen.game.applyPowerUp();
        invisible = true;
        CongratsVfx.spawnCongratulation();
        Runner2 game = GameScreen.game;
        EntityManager.zones.addColoredMessage(LocaleManager.translate("Invisibility"), 1500, new Point2D(game.position.x, game.position.y - (game.bounds.height() / 2.0f)), new Point2D(0.0f, -1.0f), 0, 255, 0, 1.7f);
        SoundManager.pauseSound(GameConstants.itemId528);
        GameScreen.instance.stopMusic();
    }

    /**
     * The HUD count is read back from the wallet rather than from score, so it shows the wallet
     * total. When score first reaches 100, GameMain.fruitAchievement is set and a persistent flag
     * is saved, so the branch runs once per process.
     */
    public static void addFruitScore() {
        FruitHud.showIfHidden();
        score += fruitPoints;
        PlayerWallet.addFruitsRaw(fruitPoints);
        FruitHud.setFruitCount(PlayerWallet.getFruitCount());
        if (score >= 100 && !GameMain.fruitAchievement) {
            GameMain.fruitAchievement = true;
            AppStorage.saveString("I_LIKE_FRUITS_ACHIVEMENT_UNLOCKED", "TRUE");
            if (!GameMain.fontsReady) {
                GameServices.instance.unlockAchievement("CgkIga6YorwNEAIQAQ");
            }
        }
    }

    /**
     * Probes the tile under the bottom edge of the bounds (center y plus half height). On a hit it
     * zeroes velocity and rests the bottom edge on the tile's top, converted to world space by
     * adding scrollY, then stops falling.
     */
    public final void snapToGround() {
        TileMap map = GameScreen.player;
        Point2D pos = this.position2;
        TileHit hit = map.findTile((int) pos.x, (int) (pos.y + (this.bounds.height() / 2.0f)), true);
        if (hit != null) {
            Point2D velocity = this.lastPosition;
            velocity.x = 0.0f;
            velocity.y = 0.0f;
            this.position2.y = (hit.position.y + GameScreen.player.scrollY) - (this.bounds.height() / 2.0f);
            this.falling = false;
        }
    }

    /**
     * True only while the magnet is on and the helper's distance between the screen positions is
     * at most chaseRange squared. With 350 that threshold is 122500.
     */
    public final boolean inChaseRange() {
        if (Magnet.magnetOn) {
            float distance = app.game.MathUtil.distance(this.position, GameScreen.game.position);
            int i = chaseRange;
            if (distance <= ((float) (i * i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The listener is notified before done is set. Items not marked occupiesTile also record their
     * tile in TileMap.bonusFlags[layer][tileY][tileX] for the player's current layer.
     */
    public final void markCollected() {
        notifyOwner();
        this.done = true;
        if (!this.occupiesTile) {
            TileMap.bonusFlags[GameScreen.player.layer][this.tileY][this.tileX] = true;
        }
    }

    /**
     * Passes this item to removeListener's onContactBegin when one is attached; with none, nothing
     * happens.
     */
    public final void notifyOwner() {
        ContactListener listener = this.removeListener;
        if (listener != null) {
            listener.onContactBegin(this);
        }
    }

    /**
     * For the seven box types, switches the playback to that box's open animation with true as the
     * second argument. Any other type leaves the animation unchanged.
     */
    public void showMessage() {
        int i = this.typeId;
        if (i != 28) {
            if (i != 29) {
                if (i != 32) {
                    if (i != 62) {
                        if (i != 705) {
                            if (i != 702) {
                                if (i == 703) {
                                    this.level.setCellState(GameConstants.boxOpen703, true, -1);
                                    return;
                                }
                                return;
                            }
                            this.level.setCellState(GameConstants.boxOpen702, true, -1);
                            return;
                        }
                        this.level.setCellState(GameConstants.boxOpen705, true, -1);
                        return;
                    }
                    this.level.setCellState(GameConstants.boxOpen62, true, -1);
                    return;
                }
                this.level.setCellState(GameConstants.boxOpen32, true, -1);
                return;
            }
            this.level.setCellState(GameConstants.boxOpen29, true, -1);
            return;
        }
        this.level.setCellState(GameConstants.boxOpen28, true, -1);
    }

    /**
     * Sets both values that init passes to the BoundsRect constructor. setupDialog calls it for
     * types 26, 27 and 31 before the bounds exist.
     */
    public final void resetPosition() {
        this.reservedA = -260;
        this.reservedB = -260;
    }

    /**
     * Builds the Spine playback into this.level and picks the starting animation by type: boxes
     * idle, each fruit type its own idle, stones the stone idle. Any other type gets no animation
     * set. Must run before the bounds are built, since it may change reservedA and reservedB.
     */
    public final void setupDialog() {
        SpineAnimation animation = new SpineAnimation(this, Assets.collectibleAtlas, Assets.collectibleSkeleton);
        this.level = new SkeletonPlayback(this, animation);
        int i = this.typeId;
        if (i == 29 || i == 28 || i == 703 || i == 702 || i == 32 || i == 705 || i == 62) {
            this.level.setCellState(GameConstants.boxIdle, false, -1);
        } else if (i == 26) {
            resetPosition();
            this.level.setCellState(GameConstants.fruitIdle26, false, -1);
        } else if (i == 27) {
            resetPosition();
            this.level.setCellState(GameConstants.fruitIdle27, false, -1);
        } else if (i == 31) {
            resetPosition();
            this.level.setCellState(GameConstants.fruitIdle31, false, -1);
        } else if (i == 30 || i == 3000 || i == 19) {
            this.level.setCellState(GameConstants.stoneIdle, false, -1);
        } else if (i == 39) {
            this.level.setCellState(GameConstants.fruitIdle39, false, -1);
        }
        this.level.reset();
        this.level.reset();
        this.level.reset();
    }

    /**
     * Takes an Effect from Effect.obtain and starts it at the item's world position. A null result
     * spawns nothing.
     */
    public final void giveItem() {
        Effect reward = Effect.obtain();
        if (reward != null) {
            Point2D pos = this.position2;
            reward.start(pos.x, pos.y);
            EntityManager.entities.add(reward);
        }
    }

    /**
     * Runs every frame from updateState: while sound 521 is playing, sound 519 is stopped along
     * with any GameScreen video.
     */
    public final void restoreFlags() {
        if (SoundManager.isPlaying(GameConstants.itemId521)) {
            SoundManager.stopSound(GameConstants.itemId519);
            GameScreen game2 = GameScreen.instance;
            if (game2 != null) {
                game2.stopVideo();
            }
        }
    }

    /**
     * i is the type; f and f2 are the tile's world origin. The item is centered horizontally and
     * its bottom edge is set to the tile's bottom. With tileSize 64, height 40 and f2 = 128, y
     * becomes 128 + 64 − 20 = 172.
     */
    public void init(int i, float f, float f2) {
        this.typeId = i;
        this.position = new Point2D();
        this.position2 = new Point2D(f, f2);
        setupDialog();
        // Bounds must be built after setupDialog, which may have set reservedA and reservedB to
        // -260.
        this.bounds = new BoundsRect(this, this.reservedA, this.reservedB);
        Point2D pos = this.position2;
        pos.x += (float) (TileMap.tileSize / 2);
        pos.y = (pos.y + ((float) TileMap.tileSize)) - (this.bounds.height() / 2.0f);
        this.lastPosition = new Point2D();
        this.mover = new Point2D(0.1f, 0.3f);
        this.targetPosition = new Point2D();
        this.fallLimit = new Point2D(f, f2);
        // leaving has to be set before init is called, since only here does it get the upward
        // start velocity and the threshold of 10.
        if (this.leaving) {
            this.lastPosition.y = -10.0f;
            this.fallLimit.y = 10.0f;
        }
        // Needs the skeleton created by setupDialog.
        this.bone = this.level.map.skeleton.findBone("root");
        this.jumpTimer = new Timer(speed);
        this.level.reset();
        this.level.reset();
        this.level.reset();
        // Starting at 0 means the first chase or magnet frame leaves the item in place, with
        // movement ramping up as the factor grows.
        this.chaseProgress = 0.0f;
        this.chaseSpeed = 0.05f;
        this.ready = false;
        // A new type 62 box clears the run-wide invisible flag, so its effect can be granted
        // again.
        if (this.typeId == 62) {
            invisible = false;
            this.warpStarted = true;
        }
        this.bubble = new PowerGauge();
    }

    @Override
    public void drawContent(PolygonSpriteBatch batch) {
        this.bounds.drawDebug(batch, this);
        SpineAnimation.applyAnimation(batch, this.level.map.skeleton);
        if (!this.done && this.active) {
            Sprite.drawSprite(batch, Assets.lockIcon, this.position.x + (this.bounds.width() * 0.5f), this.position.y - (Assets.lockIcon.getHeight() / 2));
            PowerGauge gauge = this.bubble;
            Point2D pos = this.position;
            gauge.setPosition(pos.x, pos.y + (this.bounds.height() * 1.1f));
        }
    }

    /**
     * Called with typeId when a chasing item reaches the player. It awards only if the current
     * animation is the type's own idle or the type 39 idle. chasing is cleared first so the award
     * is not repeated on later frames.
     */
    public final void onAnimationEnd(int i) {
        this.chasing = false;
        if (i == 26) {
            if (this.level.columns == GameConstants.fruitIdle26) {
                GameScreen.instance.attemptCount++;
                addFruitScore();
                giveItem();
                SoundManager.pauseSound(GameConstants.itemId505);
                markCollected();
            }
            if (this.level.columns == GameConstants.fruitIdle39) {
                GameScreen.instance.attemptCount++;
                addFruitScore();
                SoundManager.pauseSound(GameConstants.itemId505);
                markCollected();
            }
        } else if (i == 27) {
            if (this.level.columns == GameConstants.fruitIdle27) {
                GameScreen.instance.attemptCount++;
                addFruitScore();
                SoundManager.pauseSound(GameConstants.itemId505);
                markCollected();
                giveItem();
            }
            if (this.level.columns == GameConstants.fruitIdle39) {
                GameScreen.instance.attemptCount++;
                addFruitScore();
                SoundManager.pauseSound(GameConstants.itemId505);
                markCollected();
            }
        } else if (i == 31) {
            if (this.level.columns == GameConstants.fruitIdle31) {
                GameScreen.instance.attemptCount++;
                addFruitScore();
                SoundManager.pauseSound(GameConstants.itemId505);
                markCollected();
                giveItem();
            }
            if (this.level.columns == GameConstants.fruitIdle39) {
                GameScreen.instance.attemptCount++;
                addFruitScore();
                SoundManager.pauseSound(GameConstants.itemId505);
                markCollected();
            }
        }
    }

    @Override
    public void updateState() {
        // finished comes from Entity; collectStone awards only type 19 but always sets finished2,
        // so removal is requested below in the same frame.
        if (this.finished) {
            collectStone();
            GameMain.pendingScreen = null;
            this.finished2 = true;
        }
        if (this.finished2) {
            EntityManager.removeRequested = true;
        }
        // Chase target is the player's world position (screen position plus scroll). With
        // chaseSpeed 0.02 the factor reaches 1 after 50 frames, at which point the item lands
        // exactly on the player.
        if (this.chasing) {
            float f = GameScreen.game.position.x;
            TileMap map = GameScreen.player;
            float f2 = f + map.scrollX;
            float f3 = GameScreen.game.position.y + map.scrollY;
            this.position2.x = MathUtil.lerp(this.position2.x, f2, this.chaseProgress);
            this.position2.y = MathUtil.lerp(this.position2.y, f3, this.chaseProgress);
            float f4 = this.chaseProgress + this.chaseSpeed;
            this.chaseProgress = f4;
            if (f4 > 1.0f) {
                this.chaseProgress = 1.0f;
            }
            // Compares against position, the screen coordinates from the previous frame, because
            // position is refreshed only at the end of this method.
            if (Math.abs(GameScreen.game.position.x - this.position.x) < 50.0f && Math.abs(GameScreen.game.position.y - this.position.y) < 50.0f) {
                onAnimationEnd(this.typeId);
                EntityManager.removeRequested = true;
            }
        } else if (super.bone != null && !inChaseRange()) {
            this.position2.x = super.bone.getWorldX() + GameScreen.player.scrollX;
            this.position2.y = super.bone.getWorldY() + GameScreen.player.scrollY;
        }
        if (this.cooldown.tick()) {
            this.cooldown.stop();
        }
        // Pop-up integration: velocity grows by mover.y each frame and position follows it.
        if (this.leaving) {
            Point2D velocity = this.lastPosition;
            velocity.y += this.mover.y;
            this.position2.y += velocity.y;
            if (velocity.y > this.fallLimit.y) {
                int i = this.typeId;
                if (i != 28) {
                    if (i != 29) {
                        if (i != 32) {
                            if (i != 62) {
                                if (i != 705) {
                                    if (i != 702) {
                                        if (i == 703) {
                                            this.level.setCellState(GameConstants.boxPop703, false, 1);
                                        }
                                    } else {
                                        this.level.setCellState(GameConstants.boxPop702, false, 1);
                                    }
                                } else {
                                    this.level.setCellState(GameConstants.boxPop705, false, 1);
                                }
                            } else {
                                this.level.setCellState(GameConstants.boxPop62, false, 1);
                            }
                        } else {
                            this.level.setCellState(GameConstants.boxPop32, false, 1);
                        }
                    } else {
                        this.level.setCellState(GameConstants.boxPop29, false, 1);
                    }
                } else {
                    this.level.setCellState(GameConstants.boxPop28, false, 1);
                }
                // After switching to the pop animation, the item jumps 115 pixels up and the
                // pop-up phase ends.
                this.position2.y -= 115.0f;
                this.leaving = false;
            }
        }
        int i2 = this.level.columns;
        if (i2 == GameConstants.boxKnock28 || i2 == GameConstants.boxKnock703 || i2 == GameConstants.boxKnock32 || i2 == GameConstants.boxKnock705 || i2 == GameConstants.boxKnock702 || i2 == GameConstants.boxKnock62 || i2 == GameConstants.boxKnock29) {
            // knocked box: slides toward the target point, the bone's flip giving the direction
            Point2D velocity = this.lastPosition;
            // Starts from the (±9, −3) kick set by resetInvisibleState and accelerates by mover
            // each frame. With −3 + 0.3 per frame vertically, the item rises and comes back to its
            // starting height after about 20 frames, where the target y clamps it.
            Point2D accel = this.mover;
            velocity.x += accel.x;
            velocity.y += accel.y;
            // A negative scale means resetInvisibleState kicked the item left, so the x clamp must
            // trigger when it passes the target from the right.
            if (this.bone.getScaleX() < 0) {
                Point2D pos = this.position2;
                pos.x += velocity.x;
                Point2D target = this.targetPosition;
                // Reaching the target zeroes both velocity and acceleration on this axis, so the
                // item stays there.
                if (pos.x < target.x) {
                    pos.x = target.x;
                    accel.x = 0.0f;
                    velocity.x = 0.0f;
                }
            } else {
                Point2D pos = this.position2;
                pos.x += velocity.x;
                Point2D target = this.targetPosition;
                if (pos.x > target.x) {
                    pos.x = target.x;
                    accel.x = 0.0f;
                    velocity.x = 0.0f;
                }
            }
            Point2D pos = this.position2;
            pos.y += velocity.y;
            float targetY = this.targetPosition.y;
            if (pos.y > targetY) {
                pos.y = targetY;
                accel.y = 0.0f;
                velocity.y = 0.0f;
            }
        } else if (Magnet.magnetOn && !this.active) {
            int i3 = this.typeId;
            if (i3 != 29 && i3 != 28 && i3 != 703 && i3 != 702 && i3 != 32 && i3 != 705 && i3 != 62 && i3 != 61 && inChaseRange()) {
                this.position2.x = app.game.MathUtil.lerp(this.position2.x, GameScreen.game.position.x + GameScreen.player.scrollX, this.chaseProgress);
                this.position2.y = app.game.MathUtil.lerp(this.position2.y, GameScreen.game.position.y + GameScreen.player.scrollY, this.chaseProgress);
                float f17 = this.chaseProgress + this.chaseSpeed;
                this.chaseProgress = f17;
                if (f17 > 0.3f) {
                    this.chaseProgress = 0.3f;
                }
            }
        }
        // Horizontal velocity decays toward 0 by mover.x per step. Vertical velocity gains mover.y
        // and is capped at maxFallSpeed (15), then snapToGround may land the item.
        if (this.falling) {
            Point2D velocity = this.lastPosition;
            velocity.x = app.game.MathUtil.moveTowards(velocity.x, 0.0f, this.mover.x);
            velocity.y += this.mover.y;
            float limit = this.maxFallSpeed;
            if (velocity.y >= limit) {
                velocity.y = limit;
            }
            this.position2.y += velocity.y;
            this.position2.x += velocity.x;
            snapToGround();
        }
        // Screen position is derived only after all movement above, and the bounds are rebuilt
        // from the updated state last.
        TileMap map = GameScreen.player;
        this.position.x = this.position2.x - map.scrollX;
        this.position.y = this.position2.y - map.scrollY;
        restoreFlags();
        this.level.reset();
        this.bubble.update();
        this.bounds.init(this, this.reservedA, this.reservedB);
    }

    /**
     * Starts a knocked slide away from the player, with the target three bounds widths along x at
     * the current height. An item right of the player is kicked with (9, −3) and a positive bone
     * scale; otherwise with (−9, −3) and a negative scale.
     */
    public final void resetInvisibleState() {
        if (this.position.x > GameScreen.game.position.x) {
            Point2D velocity = this.lastPosition;
            velocity.x = 9.0f;
            velocity.y = -3.0f;
            this.targetPosition.x = this.position2.x + (this.bounds.width() * 3.0f);
            this.targetPosition.y = this.position2.y;
            this.bone.setScaleX(Math.abs(this.bone.getScaleX()));
            return;
        }
        Point2D velocity = this.lastPosition;
        velocity.x = -9.0f;
        velocity.y = -3.0f;
        this.targetPosition.x = this.position2.x - (this.bounds.width() * 3.0f);
        this.targetPosition.y = this.position2.y;
        this.bone.setScaleX(Math.abs(this.bone.getScaleX()) * -1);
    }

    /**
     * Only type 19 grants +10 stones, updates the HUD, plays the sound, shows the message and
     * spawns the stone effect. finished2 is set for every type, so the item is removed on the next
     * update.
     */
    public void collectStone() {
        if (this.typeId == 19) {
            GameScreen.coinCount2 += 10;
            WeaponHud.setCount(GameScreen.coinCount2);
            SoundManager.pauseSound(GameConstants.itemId524);
            CongratsVfx.spawnCongratulation();
            Runner2 game = GameScreen.game;
            EntityManager.zones.addColoredMessage("+10 " + LocaleManager.translate("Stones"), 1500, new Point2D(game.position.x, game.position.y - (game.bounds.height() / 2.0f)), new Point2D(0.0f, -1.0f), 0, 255, 0, 1.7f);
            markCollected();
            int effectId = CongratsVfx.stoneTakenId;
            Point2D pos = this.position;
            CongratsVfx.spawn(effectId, pos.x, pos.y, false, 1, 0.0f, 1.0f, null, this);
        }
        this.finished2 = true;
    }

    @Override
    public void handleIntEvent(int i) {
        if (i == GameConstants.boxPop62 || i == GameConstants.boxKnock62) {
            this.level.setCellState(GameConstants.boxOpen62, false, -1);
        } else if (i == GameConstants.boxPop29 || i == GameConstants.boxKnock29) {
            this.level.setCellState(GameConstants.boxOpen29, false, -1);
        } else if (i == GameConstants.boxPop28 || i == GameConstants.boxKnock28) {
            this.level.setCellState(GameConstants.boxOpen28, false, -1);
        } else if (i == GameConstants.boxPop703 || i == GameConstants.boxKnock703) {
            this.level.setCellState(GameConstants.boxOpen703, false, -1);
        } else if (i == GameConstants.boxPop32 || i == GameConstants.boxKnock32) {
            this.level.setCellState(GameConstants.boxOpen32, false, -1);
        } else if (i == GameConstants.boxPop705 || i == GameConstants.boxKnock705) {
            this.level.setCellState(GameConstants.boxOpen705, false, -1);
        } else if (i == GameConstants.boxPop702 || i == GameConstants.boxKnock702) {
            this.level.setCellState(GameConstants.boxOpen702, false, -1);
        } else if (i == GameConstants.fruitEatenB || i == GameConstants.fruitEatenC || i == GameConstants.fruitEatenA) {
            giveItem();
            addFruitScore();
            EntityManager.removeRequested = true;
        } else if (i == GameConstants.fruitEatenPlain) {
            addFruitScore();
            EntityManager.removeRequested = true;
        }
    }

    /**
     * Spawns a type 702 Pet at a world point and derives its tile by integer division. With
     * tileSize 64, the point (130, 70) gives tile (2, 1). occupiesTile is set true on it.
     */
    public static void spawnEffect(Point2D point) {
        Pet pet = new Pet();
        pet.onStart();
        pet.setup(702, point.x, point.y);
        pet.setTilePosition((int) point.x / TileMap.tileSize, (int) point.y / TileMap.tileSize);
        pet.occupiesTile = true;
        EntityManager.entities.add(pet);
    }

    @Override
    public void handleEvent(int i, float f, String str) {
        if (i == 1) {
            SoundManager.pauseSound(GameConstants.soundEggCrack);
        }
    }

    @Override
    public boolean collidesWith(Entity other) {
        int i = other.typeId;
        if (i == 0) {
            Runner2 runner = (Runner2) other;
            if (runner.isFalling() || runner.isSpinning() || runner.isFallAnim() || runner.isDead() || this.leaving) {
                return false;
            }
            // An active item never collects: contact only starts or presses the gauge, and always
            // returns false.
            if (this.active && other.typeId == 0) {
                if (this.cooldown.isRunning()) {
                    return false;
                }
                if (this.bubble.isReady()) {
                    this.bubble.start();
                    return false;
                }
                this.bubble.press();
                return false;
            }
            int i2 = this.typeId;
            if (i2 == 19) {
                collectStone();
                return false;
            } else if (i2 == 39) {
                if (this.level.columns == GameConstants.fruitIdle39) {
                    GameScreen.instance.attemptCount++;
                    addFruitScore();
                    SoundManager.pauseSound(GameConstants.itemId505);
                    markCollected();
                }
                return true;
            } else if (i2 == 32) {
                if (this.level.columns == GameConstants.boxOpen32) {
                    int effectId = CongratsVfx.healthTakenId;
                    Point2D pos = this.position;
                    CongratsVfx.spawn(effectId, pos.x, pos.y, false, 1, 0.0f, 1.0f, null, this);
                    CongratsVfx.spawnCongratulation();
                    // An open type 32 box hands its reward to the player's updateRunning.
                    GameScreen.game.updateRunning();
                    markCollected();
                    return true;
                } else if (this.level.columns != GameConstants.boxIdle) {
                    return false;
                } else {
                    this.level.setCellState(GameConstants.boxKnock32, false, 1);
                    resetInvisibleState();
                    return false;
                }
            } else if (i2 != 62) {
                if (i2 == 702) {
                    Level current = this.level;
                    int anim = current.columns;
                    if (anim == GameConstants.boxOpen702) {
                        int effectId = CongratsVfx.healthTakenId;
                        Point2D pos = this.position;
                        CongratsVfx.spawn(effectId, pos.x, pos.y, false, 1, 0.0f, 1.0f, null, this);
                        CongratsVfx.spawnCongratulation();
                        // An open type 702 box spawns a Pet at the item's world position.
                        spawnEffect(this.position2);
                        markCollected();
                        return true;
                    } else if (anim != GameConstants.boxIdle) {
                        return false;
                    } else {
                        current.setCellState(GameConstants.boxKnock702, false, 1);
                        resetInvisibleState();
                        return false;
                    }
                } else if (i2 == 703) {
                    Level current = this.level;
                    int anim = current.columns;
                    if (anim == GameConstants.boxOpen703) {
                        finishBonus();
                        markCollected();
                        return true;
                    } else if (anim != GameConstants.boxIdle) {
                        return false;
                    } else {
                        current.setCellState(GameConstants.boxKnock703, false, 1);
                        resetInvisibleState();
                        return false;
                    }
                } else if (i2 == 705) {
                    Level current = this.level;
                    int anim = current.columns;
                    if (anim == GameConstants.boxOpen705) {
                        int effectId = CongratsVfx.healthTakenId;
                        Point2D pos = this.position;
                        CongratsVfx.spawn(effectId, pos.x, pos.y, false, 1, 0.0f, 1.0f, null, this);
                        CongratsVfx.spawnCongratulation();
                        GameScreen.game.addHealth();
                        markCollected();
                        return true;
                    } else if (anim != GameConstants.boxIdle) {
                        return false;
                    } else {
                        current.setCellState(GameConstants.boxKnock705, false, 1);
                        resetInvisibleState();
                        return false;
                    }
                } else if (i2 != 3000 && i2 != 30) {
                    // Touching a fruit starts a chase at 0.02 per frame, slower than init's 0.05.
                    // Collection happens later in updateState, so this returns false.
                    switch (i2) {
                        case 26:
                        case 27:
                        case 31:
                            this.chasing = true;
                            this.chaseSpeed = 0.02f;
                            return false;
                        case 28:
                            Level current28 = this.level;
                            int anim28 = current28.columns;
                            if (anim28 == GameConstants.boxOpen28) {
                                finishStage();
                                markCollected();
                                return true;
                            } else if (anim28 != GameConstants.boxIdle) {
                                return false;
                            } else {
                                current28.setCellState(GameConstants.boxKnock28, false, 1);
                                resetInvisibleState();
                                return false;
                            }
                        case 29:
                            Level current29 = this.level;
                            int anim29 = current29.columns;
                            if (anim29 == GameConstants.boxOpen29) {
                                GameScreen.game.resumeRide();
                                markCollected();
                                return true;
                            } else if (anim29 != GameConstants.boxIdle) {
                                return false;
                            } else {
                                current29.setCellState(GameConstants.boxKnock29, false, 1);
                                resetInvisibleState();
                                return false;
                            }
                        default:
                            return false;
                    }
                } else if (this.level.columns != GameConstants.stoneIdle) {
                    return true;
                } else {
                    GameScreen.coinCount2 += 10;
                    WeaponHud.setCount(GameScreen.coinCount2);
                    SoundManager.pauseSound(GameConstants.itemId524);
                    CongratsVfx.spawnCongratulation();
                    Runner2 game = GameScreen.game;
                    EntityManager.zones.addColoredMessage("+10 " + LocaleManager.translate("Stones"), 1500, new Point2D(game.position.x, game.position.y - (game.bounds.height() / 2.0f)), new Point2D(0.0f, -1.0f), 0, 255, 0, 1.7f);
                    markCollected();
                    int effectId = CongratsVfx.stoneTakenId;
                    Point2D pos = this.position;
                    CongratsVfx.spawn(effectId, pos.x, pos.y, false, 1, 0.0f, 1.0f, null, this);
                    return true;
                }
            } else if (this.level.columns == GameConstants.boxOpen62 && !invisible) {
                activateInvisibility();
                markCollected();
                return true;
            } else {
                Level current = this.level;
                if (current.columns != GameConstants.boxIdle) {
                    return false;
                }
                current.setCellState(GameConstants.boxKnock62, false, 1);
                resetInvisibleState();
                return false;
            }
        } else if (i != 2001 || other.level.columns != 0) {
            return false;
        } else {
            Level current = this.level;
            if (current.columns != GameConstants.boxIdle) {
                return false;
            }
            int i12 = this.typeId;
            if (i12 == 28) {
                current.setCellState(GameConstants.boxPop28, false, 1);
            } else if (i12 == 29) {
                current.setCellState(GameConstants.boxPop29, false, 1);
            } else if (i12 == 32) {
                current.setCellState(GameConstants.boxPop32, false, 1);
            } else if (i12 == 62) {
                current.setCellState(GameConstants.boxPop62, false, 1);
            } else if (i12 == 705) {
                current.setCellState(GameConstants.boxPop705, false, 1);
            } else if (i12 == 702) {
                current.setCellState(GameConstants.boxPop702, false, 1);
            } else if (i12 == 703) {
                current.setCellState(GameConstants.boxPop703, false, 1);
            }
            ((Projectile) other).explode();
            SoundManager.pauseSound(GameConstants.itemId512);
            return false;
        }
    }
}
