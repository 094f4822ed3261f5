/*
 * Runs a level boss as a frame-driven state machine whose current state is the animation value in
 * level.columns. setup must run first because it creates the health gauge, skeleton, bounds, home
 * position, ranges and timers the frame loop reads. Each frame, updateState advances the hitbox
 * and gauge, runs the handler for the current state, converts homePosition (world space) to
 * position (screen space), lets updateAi start a chase, charge, leap or jump, and refits the hit
 * box. The static attackMode, picked per world by selectAttackMode, chooses the AI branch, the
 * hit-box pose and the attack range. Animation callbacks (handleIntEvent, handleEvent) move the
 * boss between states, and the static defeated flag stops damage and contact once the boss dies.
 */
package app.game;

import app.core.Log;
import app.core.PlatformService;
import app.core.SpineAnimation;
import app.core.TextResolver;
import app.nativead.BoundsRect;
import app.nativead.Entity;
import app.nativead.EntityManager;
import app.nativead.GameManager;
import app.nativead.Point2D;
import app.nativead.SkeletonPlayback;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;

/**
 * Level boss enemy whose attack style depends on the current world.
 */
public class Boss extends Entity {

    /**
     * Static, so shared by every Boss; set by die, cleared by resetStatics and setup, and checked
     * by takeDamage and collidesWith.
     */
    public static boolean defeated;
    /**
     * One of the codes 101 to 108 from selectAttackMode, or 0 after resetStatics; at 0 applyPose
     * and updateAttackRange do nothing and updateAi uses its generic chase branch.
     */
    public static int attackMode;

    /**
     * Set by takeDamage and cleared by renderBody once the flash period ends; further damage is
     * ignored while it is true.
     */
    public boolean flinching;
    /**
     * World-space position; position is derived from it each frame by subtracting the player's
     * scroll.
     */
    public Point2D homePosition;
    public ItemSpawner hitbox;
    /**
     * Offset that applyHoverBob adds to position.y only while level.reset() runs.
     */
    public float hoverOffset;
    /**
     * Frames spent out of attack and jump states; a jump needs more than 218. It starts at 5000 so
     * the first jump is not delayed, and startJump and landing reset it to 0.
     */
    public int idleTimer;
    /**
     * Frames since the last attack began; canAttack needs more than 187. It starts at 5000 so the
     * first attack is allowed at once.
     */
    public int attackCooldown;
    /**
     * Blocked or ledge probes during horizontal movement; the third one ends the move through
     * standUp, which sets it back to 0.
     */
    public int wallHits = 0;
    /**
     * Frames spent standing; tickIdle starts the taunt once it passes 93.
     */
    public int stateTicks = 0;
    /**
     * Frames since the flinch began; the flinch ends once it passes 43.75.
     */
    public int flashTimer;
    /**
     * Cycles from 0 to 6 during a flinch; the frame on which it passes 5 is not drawn, which gives
     * the flicker.
     */
    public int flashCount;
    public Bone rootBone;
    public Bone gunBone;
    /**
     * Only y is used, as the gravity added to lastPosition.y on each airborne frame.
     */
    public Point2D velocity;
    /**
     * Set true by handleEvent (event 2 in modes 105 and 106) and false when the charge or roll
     * start animation ends; it holds movement back until the animation signals.
     */
    public boolean charging;
    /**
     * Patrol frames; the boss turns toward the player each time this passes 93.
     */
    public int cycleTimer;
    public float spriteWidth;
    public float spriteHeight;
    /**
     * Distance in pixels, as a percentage of screen width, within which an attack can start.
     */
    public int attackRange;
    /**
     * Half width of the horizontal window used by isPlayerInReach.
     */
    public float sightRange;
    /**
     * The sign holds the facing direction: faceLeft, faceRight, startCharge and startLeap flip it,
     * and movement methods add it to homePosition.x.
     */
    public float speed = 1.9f;

    /**
     * Picks the boss attack style for the current world.
     */
    public static void selectAttackMode() {
        // The world-5 check with pendingBonus 609 comes before the plain world-5 check, so that
        // case gets 104 instead of 107; worlds outside 1 to 11 leave attackMode as it was.
        if (GameScreen.worldNumber == 1) {
            attackMode = 101;
        } else if (GameScreen.worldNumber == 2) {
            attackMode = 102;
        } else if (GameScreen.worldNumber == 5 && GameMain.pendingBonus == 609) {
            attackMode = 104;
        } else if (GameScreen.worldNumber == 3) {
            attackMode = 103;
        } else if (GameScreen.worldNumber == 4) {
            attackMode = 105;
        } else if (GameScreen.worldNumber == 5) {
            attackMode = 107;
        } else if (GameScreen.worldNumber == 6) {
            attackMode = 106;
        } else if (GameScreen.worldNumber == 7) {
            attackMode = 105;
        } else if (GameScreen.worldNumber == 8) {
            attackMode = 108;
        } else if (GameScreen.worldNumber == 9) {
            attackMode = 102;
        } else if (GameScreen.worldNumber == 10) {
            attackMode = 105;
        } else if (GameScreen.worldNumber == 11) {
            attackMode = 104;
        }
    }

    /**
     * Resets the boss-wide shared state before a new level.
     */
    public static void resetStatics() {
        // Runs before a new level so that a defeat or mode from the last level does not carry over
        // through the static fields.
        defeated = false;
        attackMode = 0;
    }

    /**
     * A negative root-bone X scale means the boss faces left, so the box lies left of position.x.
     * With getColumns() 200 and position.x 500 facing left, the box spans 400 to 500; vertically
     * it runs from position.y down to half the sprite height below.
     */
    public final void alignSideCentered() {
        if (rootBone.getScaleX() < 0) {
            bounds.minX = position.x - (level.getColumns() / 2);
            bounds.maxX = position.x;
            bounds.minY = position.y;
            bounds.maxY = position.y + (spriteHeight / 2);
        } else {
            bounds.minX = position.x;
            bounds.maxX = position.x + (level.getColumns() / 2);
            bounds.minY = position.y;
            bounds.maxY = position.y + (spriteHeight / 2);
        }
    }

    /**
     * Same horizontal span as alignSideCentered, but the box starts 35% of spriteHeight above
     * position.y and ends 50% below; spriteHeight 100 at y 300 gives 265 to 350.
     */
    public final void alignHeadHigh() {
        if (rootBone.getScaleX() < 0) {
            bounds.minX = position.x - (level.getColumns() / 2);
            bounds.maxX = position.x;
            bounds.minY = position.y - ((spriteHeight * 35) / 100);
            bounds.maxY = position.y + (spriteHeight / 2);
        } else {
            bounds.minX = position.x;
            bounds.maxX = position.x + (level.getColumns() / 2);
            bounds.minY = position.y - ((spriteHeight * 35) / 100);
            bounds.maxY = position.y + (spriteHeight / 2);
        }
    }

    /**
     * Half the columns wide on the facing side and spriteHeight tall, centered vertically on
     * position.y.
     */
    public final void alignFullCenter() {
        if (rootBone.getScaleX() < 0) {
            bounds.minX = position.x - (level.getColumns() / 2);
            bounds.maxX = position.x;
            bounds.minY = position.y - (spriteHeight / 2);
            bounds.maxY = position.y + (spriteHeight / 2);
        } else {
            bounds.minX = position.x;
            bounds.maxX = position.x + (level.getColumns() / 2);
            bounds.minY = position.y - (spriteHeight / 2);
            bounds.maxY = position.y + (spriteHeight / 2);
        }
    }

    /**
     * Narrower box, 20% of getColumns() wide on the facing side (200 gives 40), and spriteHeight
     * tall centered on position.y.
     */
    public final void alignWideLeft() {
        if (rootBone.getScaleX() < 0) {
            bounds.minX = position.x - ((level.getColumns() * 20 / 100));
            bounds.maxX = position.x;
            bounds.minY = position.y - ((spriteHeight * 50) / 100);
            bounds.maxY = position.y + ((spriteHeight * 50) / 100);
        } else {
            bounds.minX = position.x;
            bounds.maxX = position.x + ((level.getColumns() * 20 / 100));
            bounds.minY = position.y - ((spriteHeight * 50) / 100);
            bounds.maxY = position.y + ((spriteHeight * 50) / 100);
        }
    }

    /**
     * Builds the same box as alignWideLeft; applyPose routes mode 105 here and mode 106 there.
     */
    public final void alignWideRight() {
        if (rootBone.getScaleX() < 0) {
            bounds.minX = position.x - ((level.getColumns() * 20 / 100));
            bounds.maxX = position.x;
            bounds.minY = position.y - ((spriteHeight * 50) / 100);
            bounds.maxY = position.y + ((spriteHeight * 50) / 100);
        } else {
            bounds.minX = position.x;
            bounds.maxX = position.x + ((level.getColumns() * 20 / 100));
            bounds.minY = position.y - ((spriteHeight * 50) / 100);
            bounds.maxY = position.y + ((spriteHeight * 50) / 100);
        }
    }

    /**
     * Half the columns wide on the facing side and spriteHeight tall, centered on position.y.
     */
    public final void alignLowCenter() {
        if (rootBone.getScaleX() < 0) {
            bounds.minX = position.x - (level.getColumns() / 2);
            bounds.maxX = position.x;
            bounds.minY = position.y - (spriteHeight / 2);
            bounds.maxY = position.y + (spriteHeight / 2);
        } else {
            bounds.minX = position.x;
            bounds.maxX = position.x + (level.getColumns() / 2);
            bounds.minY = position.y - (spriteHeight / 2);
            bounds.maxY = position.y + (spriteHeight / 2);
        }
    }

    /**
     * Needs level from loadSprites, because the sprite size is read from its column and row
     * counts.
     */
    public final void initSkeleton() {
        reservedB = 13;
        // reservedB is set first so the new BoundsRect is built with it, and bounds must exist
        // before hoverOffset reads its height.
        bounds = new BoundsRect(this, reservedA, reservedB);
        // hoverOffset is 1% of the bounds height. A height of 200 gives 2.0.
        hoverOffset = (((bounds.height() * 1.0f) / 100.0f));
        spriteWidth = level.getColumns();
        spriteHeight = level.getRows();
    }

    /**
     * Fits the hit box to the pose of the current attack style.
     */
    public final void applyPose() {
        // Only the attack and charge states call this (see updateState); in other states
        // bounds.init rebuilds the default box.
        switch (attackMode) {
            case 101:
                alignBodyCenter();
                return;
            case 102:
                alignSideCentered();
                return;
            case 103:
                alignHeadHigh();
                return;
            case 104:
                alignFullCenter();
                return;
            case 105:
                alignWideRight();
                return;
            case 106:
                alignWideLeft();
                return;
            case 107:
                alignHighCenter();
                return;
            case 108:
                alignLowCenter();
                return;
            default:
                return;
        }
    }

    /**
     * The only way the cooldown advances during a chase, since updateState skips its own increment
     * while chasing.
     */
    public final void tickAttackTimer() {
        attackCooldown = attackCooldown + 1;
    }

    public final void updateAi() {
        // No attack or jump is chosen while the player is falling.
        if (GameScreen.game.isFalling()) {
            return;
        }
        if (attackMode == 105) {
            // A charge needs the player within attackRange, the cooldown past 187 frames, and the
            // player's y strictly inside the hit box's vertical band; the isDelayed check keeps a
            // running charge from restarting.
            if ((!isDelayed() && !isJumping() && !isDying() && MathUtil.manhattanDistance(GameScreen.game.position, position) < attackRange)
                    && canAttack()
                    && isPlayerInRowRange()) {
                startCharge();
            } else if (!isDelayed() && isJumpReady() && !isJumping() && !isDying() && !GameScreen.game.isAirborne() && isPlayerInReach() && !isPlayerInRowRange()) {
                // Jumps are for a player inside the horizontal reach window but outside the
                // vertical band, and only when the player is not airborne and the jump timer is
                // past 218.
                startJump();
            }
        } else if (attackMode == 106) {
            // Mode 106 does the same but starts a roll leap; isChargingLeap guards against
            // restarting a roll already under way.
            if ((!isChargingLeap() && !isJumping() && !isDying() && MathUtil.manhattanDistance(GameScreen.game.position, position) < attackRange)
                    && canAttack()
                    && isPlayerInRowRange()) {
                startLeap();
            } else if (!isDelayed() && isJumpReady() && !isJumping() && !isDying() && !GameScreen.game.isAirborne() && isPlayerInReach() && !isPlayerInRowRange()) {
                startJump();
            }
        } else if (!isChasing() && !isJumping() && !isDying() && MathUtil.manhattanDistance(GameScreen.game.position, position) < attackRange) {
            // Near but out of the vertical band, or still on cooldown, the generic branch tries a
            // jump instead.
            if (canAttack() && isPlayerInRowRange()) {
                startChase();
            } else if (isJumpReady() && !isChasing() && !isJumping() && !isDying() && !GameScreen.game.isAirborne() && isPlayerInReach() && !isPlayerInRowRange()) {
                startJump();
            }
        } else if (!isChasing() && isJumpReady() && !isJumping() && !isDying() && !GameScreen.game.isAirborne() && isPlayerInReach() && !isPlayerInRowRange()) {
            // Reached when the player is beyond attackRange, so only a jump toward the player is
            // possible.
            startJump();
        }
    }

    public final void updateAirborne() {
        // lastPosition.y acts as vertical speed. With a launch of -13 and gravity 0.4 it hits zero
        // after about 33 frames, then the boss falls.
        lastPosition.y = lastPosition.y + (velocity.y);
        if (lastPosition.y > 8.0f) {
            // Caps fall speed at 8 per frame so the boss cannot move through a tile between
            // probes.
            lastPosition.y = 8.0f;
        }
        homePosition.y = homePosition.y + (lastPosition.y);
        // This probes for a tile at the boss's feet, half the bounds height below homePosition.y.
        TileHit centerTileHit = GameScreen.player.findTileAtXY(homePosition.x, homePosition.y + (bounds.height() / 2.0f), true);
        if (centerTileHit != null) {
            // The tile's screen y plus scrollY gives its world y, and subtracting half the height
            // rests the feet on the tile.
            homePosition.y = (centerTileHit.position.y + GameScreen.player.scrollY) - (bounds.height() / 2.0f);
            standUp();
            idleTimer = 0;
            CongratsVfx.spawn(CongratsVfx.bossLandId, position.x, position.y + (bounds.height() / 2.0f), false, 1, 0.0f, 1.0f, null, this);
        }
    }

    public final void runForward() {
        // The sign of speed sets the direction, so this moves at three times base speed the way
        // the boss faces.
        moveHorizontal(speed * 3.0f);
    }

    public final void runBackward() {
        // Also moves at triple speed in the facing direction; updateState3 uses it during the
        // charged-run animation.
        moveHorizontal(speed * 3.0f);
    }

    public final void tickIdle() {
        stateTicks = stateTicks + 1;
        // After 94 standing frames the boss starts taunting, which also clears stateTicks.
        if (stateTicks > 93) {
            startTaunt();
        }
    }

    // --- State machine ---

    public void updateState3() {
        // The first matching state predicate wins, so the order of these checks sets priority.
        if (isIdle()) {
            tickIdle();
        } else if (isStunned()) {
            patrol();
        } else if (isChasing()) {
            tickAttackTimer();
        } else if (isDying()) {
            clearState();
        } else if (isJumping()) {
            updateAirborne();
        } else if (level.columns == GameConstants.rheoChargingAnim
                || level.columns == GameConstants.leopRollStartAnim) {
            if (charging) {
                moveHorizontal(speed * 3.0f);
            }
        } else if (level.columns == GameConstants.rheoChargedRunAnim) {
            runBackward();
        } else if (level.columns == GameConstants.leopRollAnim) {
            runForward();
        }
    }

    public final void patrol() {
        // Moves at base speed; wall and ledge checks inside moveHorizontal may turn or stop the
        // boss.
        moveHorizontal(speed);
        cycleTimer = cycleTimer + 1;
        // Every 94 frames the boss turns toward the player and the count starts again.
        if (cycleTimer > 93) {
            faceTowardPlayer();
            cycleTimer = 0;
        }
    }

    public final boolean isChasing() {
        return level.columns == GameConstants.prefixAttackAnim;
    }

    // --- State predicates ---

    public final boolean canAttack() {
        // Strictly greater, so at least 188 frames must pass after the cooldown was reset to 0.
        return attackCooldown > 187;
    }

    public final boolean isDying() {
        return level.columns == GameConstants.prefixDieAnim;
    }

    /**
     * With bounds 200 wide, sightRange is 60, so the player's x must be strictly between
     * position.x - 60 and position.x + 60.
     */
    public final boolean isPlayerInReach() {
        // Reach means within sightRange horizontally and above bounds.maxY vertically.
        // sightRange is set in setup to 30% of bounds.width().
        return GameScreen.game.position.x > position.x - sightRange
                && GameScreen.game.position.x < position.x + sightRange
                && GameScreen.game.position.y < bounds.maxY;
    }

    public final boolean isJumping() {
        return level.columns == GameConstants.prefixJumpAnim;
    }

    /**
     * Strictly more than 218 frames since the last jump or landing.
     */
    public final boolean isJumpReady() {
        return idleTimer > 218;
    }

    public final boolean isChargingLeap() {
        return level.columns == GameConstants.leopRollAnim
                || level.columns == GameConstants.leopRollStartAnim;
    }

    /**
     * Strict comparisons, so a player exactly on minY or maxY counts as outside; the band depends
     * on whether a pose or the default box was applied this frame.
     */
    public final boolean isPlayerInRowRange() {
        // The row band is the vertical span between bounds.minY and bounds.maxY that the align
        // methods compute.
        return GameScreen.game.position.y > bounds.minY
                && GameScreen.game.position.y < bounds.maxY;
    }

    /**
     * True across both phases of the mode-105 charge, the wind-up and the run.
     */
    public final boolean isDelayed() {
        return level.columns == GameConstants.rheoChargedRunAnim
                || level.columns == GameConstants.rheoChargingAnim;
    }

    public final boolean isIdle() {
        return level.columns == GameConstants.prefixStandAnim;
    }

    public final boolean isStunned() {
        return level.columns == GameConstants.prefixWalkAnim;
    }

    /**
     * Runs only from handleEvent in mode 104 on event 1; it reports the contact to the game and
     * vibrates for 1000 units.
     */
    public final void onDeath() {
        GameScreen.game.onBossContact(this);
        PlatformService.vibrate(1000);
        SoundManager.pauseSound(GameConstants.itemId526);
    }

    public final void updateAttackRange() {
        // Integer arithmetic truncates: screenWidth 1000 gives 200 at 20% and 400 at 40%. An
        // unknown mode leaves attackRange unchanged, which is 0 on a fresh boss.
        switch (attackMode) {
            case 101:
                attackRange = (GameManager.screenWidth * 20) / 100;
                return;
            case 102:
                attackRange = (GameManager.screenWidth * 20) / 100;
                return;
            case 103:
                attackRange = (GameManager.screenWidth * 20) / 100;
                return;
            case 104:
                attackRange = (GameManager.screenWidth * 40) / 100;
                return;
            case 105:
                attackRange = (GameManager.screenWidth * 40) / 100;
                return;
            case 106:
                attackRange = (GameManager.screenWidth * 40) / 100;
                return;
            case 107:
            case 108:
                attackRange = (GameManager.screenWidth * 20) / 100;
                return;
            default:
                return;
        }
    }

    // --- State transitions ---

    public final void startLeap() {
        level.setCellState(GameConstants.leopRollStartAnim, false, 1);
        // When the boss is right of the player, both scale and speed become negative so it moves
        // left; equal x faces right.
        if (position.x > GameScreen.game.position.x) {
            rootBone.setScaleX(Math.abs(rootBone.getScaleX()) * -1);
            speed = -Math.abs(speed);
        } else {
            rootBone.setScaleX(Math.abs(rootBone.getScaleX()));
            speed = Math.abs(speed);
        }
        attackCooldown = 0;
    }

    /**
     * Only the facing changes here; speed keeps its sign because the chase state itself does not
     * move the boss.
     */
    public final void startChase() {
        level.setCellState(GameConstants.prefixAttackAnim, false, 1);
        if (position.x > GameScreen.game.position.x) {
            rootBone.setScaleX(Math.abs(rootBone.getScaleX()) * -1);
        } else {
            rootBone.setScaleX(Math.abs(rootBone.getScaleX()));
        }
        attackCooldown = 0;
    }

    /**
     * Like startLeap but with the charging animation, whose end event moves on to the charged run.
     */
    public final void startCharge() {
        level.setCellState(GameConstants.rheoChargingAnim, false, 1);
        if (position.x > GameScreen.game.position.x) {
            rootBone.setScaleX(Math.abs(rootBone.getScaleX()) * -1);
            speed = -Math.abs(speed);
        } else {
            rootBone.setScaleX(Math.abs(rootBone.getScaleX()));
            speed = Math.abs(speed);
        }
        attackCooldown = 0;
    }

    public final void initHealthBar() {
        int maxHealth;
        if (GameScreen.worldNumber == 1) {
            // Each world's health comes from a localized text value, with the shown default when
            // there is none; text that is not an integer makes parseInt throw
            // NumberFormatException.
            maxHealth = Integer.parseInt(TextResolver.localize("bossHPWorld1", "6"));
        } else if (GameScreen.worldNumber == 2) {
            maxHealth = Integer.parseInt(TextResolver.localize("bossHPWorld2", "8"));
        } else if (GameScreen.worldNumber == 3) {
            maxHealth = Integer.parseInt(TextResolver.localize("bossHPWorld3", "10"));
        } else if (GameScreen.worldNumber == 4) {
            maxHealth = Integer.parseInt(TextResolver.localize("bossHPWorld4", "12"));
        } else if (GameScreen.worldNumber == 5) {
            maxHealth = Integer.parseInt(TextResolver.localize("bossHPWorld5", "12"));
        } else if (GameScreen.worldNumber == 6) {
            maxHealth = Integer.parseInt(TextResolver.localize("bossHPWorld6", "15"));
        } else if (GameScreen.worldNumber == 7) {
            maxHealth = Integer.parseInt(TextResolver.localize("bossHPWorld7", "10"));
        } else if (GameScreen.worldNumber == 8) {
            maxHealth = Integer.parseInt(TextResolver.localize("bossHPWorld8", "15"));
        } else if (GameScreen.worldNumber == 9) {
            maxHealth = Integer.parseInt(TextResolver.localize("bossHPWorld9", "18"));
        } else if (GameScreen.worldNumber == 10) {
            maxHealth = Integer.parseInt(TextResolver.localize("bossHPWorld10", "20"));
        } else if (GameScreen.worldNumber == 11) {
            maxHealth = Integer.parseInt(TextResolver.localize("bossHPWorld11", "25"));
        } else {
            // Worlds outside 1 to 11 get a gauge of 0, so the first hit already brings the count
            // to 0 or below.
            maxHealth = 0;
        }
        // The gauge sits at 96% across and 45% down the timer's bounds and is 2% of screen width
        // by 19% of screen height; a 1000-wide screen gives 20 pixels.
        this.animationState = new Gauge2(GameManager.timer.bounds.x + (GameManager.timer.bounds.width * 96.0f) / 100.0f, GameManager.timer.bounds.y + (GameManager.timer.bounds.height * 45.0f) / 100.0f, (GameManager.screenWidth * 2) / 100, (GameManager.screenHeight * 19) / 100, maxHealth, Assets.healthBarFill, Assets.healthBarExtraFill, true);
    }

    public final void die() {
        // Emptying the gauge and zeroing speed first keeps the dying boss from moving;
        // handleIntEvent calls onLevelClear when the die animation ends.
        animationState.count = 0;
        speed = 0.0f;
        level.setCellState(GameConstants.prefixDieAnim, false, 1);
        defeated = true;
        SoundManager.pauseSound(GameConstants.itemId533);
        CongratsVfx congratsVfx = CongratsVfx.spawn(CongratsVfx.congratulationsId,
                GameManager.timer.bounds.x + GameManager.timer.bounds.width / 2.0f,
                GameManager.timer.bounds.y + GameManager.timer.bounds.height / 2.0f,
                false, 1, 0.0f, 1.0f, null, null);
        // spawn can return null here, so hasOffset is set only on a real effect.
        if (congratsVfx != null) {
            congratsVfx.hasOffset = false;
        }
    }

    public final void startJump() {
        Log.log("setting Jump stat");
        level.setCellState(GameConstants.prefixJumpAnim, false, 1);
        // Vertical gap in tiles between the boss and the player in world space. With tileSize 32,
        // a gap of 160 pixels is 5 tiles and gives -13.
        float tileDiff = (Math.abs(homePosition.y - (GameScreen.game.position.y + GameScreen.player.scrollY))) / TileMap.tileSize;
        Log.log("tileGap : " + tileDiff);
        if (tileDiff >= 5.0f && tileDiff <= 9.0f) {
            lastPosition.y = -13.0f;
        } else if (tileDiff >= 4.0f) {
            lastPosition.y = -9.0f;
        } else if (tileDiff >= 3.0f) {
            lastPosition.y = -8.0f;
        } else {
            lastPosition.y = -8.0f;
        }
        // Gravity for updateAirborne; idleTimer resets so the next jump waits another 219 frames.
        velocity.y = 0.4f;
        idleTimer = 0;
    }

    public final void standUp() {
        Log.log("setting stand stat");
        level.setCellState(GameConstants.prefixStandAnim, false, -1);
        // Clearing wallHits gives the next movement run three fresh probes.
        wallHits = 0;
        level.reset();
        level.reset();
        bounds.init(this, reservedA, reservedB);
        // Turns toward the player only outside a dead zone of 5% of screen width either side;
        // unlike faceTowardPlayer, speed keeps its sign.
        if (GameScreen.game.position.x + GameScreen.player.scrollX > homePosition.x + (GameManager.screenWidth * 5) / 100) {
            rootBone.setScaleX(Math.abs(rootBone.getScaleX()));
        } else if (GameScreen.game.position.x + GameScreen.player.scrollX < homePosition.x - (GameManager.screenWidth * 5) / 100) {
            rootBone.setScaleX(Math.abs(rootBone.getScaleX()) * -1);
        }
    }

    public final void startTaunt() {
        Log.log("Constants.bossString: " + GameConstants.characterPrefix);
        // Switches to the walk animation, which isStunned matches, so patrolling follows.
        level.setCellState(GameConstants.prefixWalkAnim, false, -1);
        faceTowardPlayer();
        stateTicks = 0;
    }

    public final void applyHoverBob() {
        // position is shifted only while level.reset() runs and then restored, so the drawn pose
        // is offset while position is unchanged after the call; hoverOffset 2 moves it 2 pixels
        // down and back.
        position.y = position.y + (hoverOffset);
        level.reset();
        position.y = position.y - (hoverOffset);
    }

    public final void syncPosition() {
        // Must follow any change to homePosition in a frame so AI checks and drawing use screen
        // coordinates.
        position.x = homePosition.x - GameScreen.player.scrollX;
        position.y = homePosition.y - GameScreen.player.scrollY;
    }

    public final void faceTowardPlayer() {
        // The player's screen x plus scrollX is compared in world space; with screenWidth 1000 the
        // dead zone is 50 pixels either side, where facing stays as it is.
        if (GameScreen.game.position.x + GameScreen.player.scrollX > homePosition.x + (GameManager.screenWidth * 5) / 100) {
            faceRight();
        } else if (GameScreen.game.position.x + GameScreen.player.scrollX < homePosition.x - (GameManager.screenWidth * 5) / 100) {
            faceLeft();
        }
    }

    @Override
    public void updateState() {
        // Order matters: the state handler moves homePosition, syncPosition converts it, then
        // updateAi reads the fresh position.
        hitbox.tick();
        animationState.update();
        updateState3();
        syncPosition();
        updateAi();
        applyHoverBob();
        // Attack and charge states take the mode's pose box; other states rebuild the default box.
        if (isChasing() || isDelayed() || isChargingLeap()) {
            applyPose();
        } else {
            bounds.init(this, reservedA, reservedB);
        }
        // Both timers advance only outside attack, charge and jump states, so cooldowns count down
        // only while the boss stands or patrols.
        if (!isChasing() && !isDelayed() && !isChargingLeap() && !isJumping()) {
            attackCooldown++;
            idleTimer++;
        }
    }

    public void takeDamage() {
        // Hits during a flinch or after defeat do not lower the gauge, which limits damage to one
        // hit per flinch.
        if (!flinching && !defeated) {
            SoundManager.pauseSound(GameConstants.itemId514);
            Gauge2 gauge = animationState;
            gauge.count = gauge.count - 1;
            if (gauge.count <= 0) {
                die();
            }
            flinching = true;
            flashTimer = 0;
            flashCount = 0;
        }
        // Runs for every hit, including ignored ones.
        SoundManager.pauseSound(GameConstants.itemId512);
    }

    public final void faceLeft() {
        // Speed sign and skeleton scale are set together so movement matches the drawn facing.
        speed = -Math.abs(speed);
        rootBone.setScaleX(Math.abs(rootBone.getScaleX()) * -1);
    }

    public final void faceRight() {
        speed = Math.abs(speed);
        rootBone.setScaleX(Math.abs(rootBone.getScaleX()));
    }

    // --- Setup ---

    public final void loadSprites() {
        // World 8 uses the alternate skeleton; both look up the same bone names.
        if (GameScreen.worldNumber != 8) {
            SpineAnimation anim;
            Log.log("Boss loading");
            anim = new SpineAnimation(this, Assets.bossSkeleton, Assets.bossAtlas);
            rootBone = anim.skeleton.findBone("root");
            gunBone = anim.skeleton.findBone("bone3");
            level = new SkeletonPlayback(this, anim);
        } else {
            SpineAnimation anim2;
            anim2 = new SpineAnimation(this, Assets.xmasBossSkeleton, Assets.xmasBossAtlas);
            Log.log("---loading XMAS boss---------");
            rootBone = anim2.skeleton.findBone("root");
            gunBone = anim2.skeleton.findBone("bone3");
            level = new SkeletonPlayback(this, anim2);
        }
        // startTaunt needs level and rootBone from above and homePosition from setup.
        startTaunt();
        level.reset();
        level.reset();
        level.reset();
    }

    /**
     * Same box as alignHeadHigh; applyPose uses it for mode 107.
     */
    public final void alignHighCenter() {
        if (rootBone.getScaleX() < 0) {
            bounds.minX = position.x - (level.getColumns() / 2);
            bounds.maxX = position.x;
            bounds.minY = position.y - ((spriteHeight * 35) / 100);
            bounds.maxY = position.y + (spriteHeight / 2);
        } else {
            bounds.minX = position.x;
            bounds.maxX = position.x + (level.getColumns() / 2);
            bounds.minY = position.y - ((spriteHeight * 35) / 100);
            bounds.maxY = position.y + (spriteHeight / 2);
        }
    }

    /**
     * Same box as alignFullCenter; applyPose uses it for mode 101.
     */
    public final void alignBodyCenter() {
        if (rootBone.getScaleX() < 0) {
            bounds.minX = position.x - (level.getColumns() / 2);
            bounds.maxX = position.x;
            bounds.minY = position.y - (spriteHeight / 2);
            bounds.maxY = position.y + (spriteHeight / 2);
        } else {
            bounds.minX = position.x;
            bounds.maxX = position.x + (level.getColumns() / 2);
            bounds.minY = position.y - (spriteHeight / 2);
            bounds.maxY = position.y + (spriteHeight / 2);
        }
    }

    @Override
    public void handleIntEvent(int arg) {
        // arg is compared with animation values, so it identifies which animation just ended.
        if (arg == GameConstants.rheoChargingAnim) {
            level.setCellState(GameConstants.rheoChargedRunAnim, false, -1);
            SoundManager.pauseSound(GameConstants.itemId525);
            // Clearing charging means the next charge again waits for its animation event before
            // moving.
            charging = false;
        } else if (arg == GameConstants.leopRollStartAnim) {
            Log.log("leop charging");
            level.setCellState(GameConstants.leopRollAnim, false, -1);
            charging = false;
        } else if (isChasing()) {
            standUp();
            // The chase ends when its animation does, and the cooldown restarts from 0.
            attackCooldown = 0;
        } else if (isDying()) {
            GameScreen.instance.onLevelClear();
        }
    }

    @Override
    public boolean collidesWith(Entity other) {
        // Only entities with typeId 0 are handled, and they are cast to Runner2, so a typeId-0
        // entity of another class would throw ClassCastException.
        if (other.typeId != 0 || defeated) {
            return false;
        }
        // In attack, charge and roll states the hit is reported with true and otherwise with
        // false; the method returns false in every case.
        if (level.columns == GameConstants.prefixAttackAnim || level.columns == GameConstants.rheoChargedRunAnim || level.columns == GameConstants.rheoChargingAnim || level.columns == GameConstants.leopRollAnim || level.columns == GameConstants.leopRollStartAnim) {
            ((Runner2) other).onEnemyHit(this, true);
            return false;
        }
        ((Runner2) other).onEnemyHit(this, false);
        return false;
    }

    @Override
    public void handleEvent(int arg, float frame, String tag) {
        // Event meanings depend on the mode: event 1 in mode 104 triggers onDeath, and event 2 in
        // modes 105 and 106 releases the charge.
        if (attackMode == 104) {
            if (arg == 1) {
                onDeath();
            }
        } else if (attackMode == 105) {
            if (arg == 2) {
                charging = true;
            }
        } else if (attackMode == 106 && arg == 2) {
            charging = true;
            Log.log("leop charged run set to trueeeee");
        }
    }

    public final void moveHorizontal(float dx) {
        // dx of exactly 0 takes the left branch and probes the left side.
        if (dx > 0.0f) {
            // The move is applied before probing, so a blocked step is not undone; only the facing
            // or state changes.
            homePosition.x = homePosition.x + (dx);
            // This probes half of bounds.width() ahead of the boss. A missing tile below the feet
            // counts as a ledge, and a tile at body height counts as a wall.
            TileHit headTile = GameScreen.player.findTileAtXY(homePosition.x + ((bounds.width() * 50.0f) / 100.0f), homePosition.y + (bounds.height() / 2.0f) + (TileMap.tileSize / 2), true);
            if (headTile == null) {
                wallHits++;
                // wallHits is cleared only by standUp, so three blocked probes anywhere in a run
                // end it, and a mode-105 charge also stops its running sound.
                if (wallHits >= 3) {
                    standUp();
                    if (attackMode == 105 && SoundManager.isPlaying(GameConstants.itemId525)) {
                        SoundManager.stopSound(GameConstants.itemId525);
                    }
                } else {
                    // Fewer than three hits turns the boss back toward open ground.
                    faceLeft();
                }
            } else if (GameScreen.player.findTileAt(homePosition.x + ((bounds.width() * 50.0f) / 100.0f), homePosition.y + (bounds.height() / 2.0f) - (TileMap.tileSize / 2), true) != null) {
                wallHits++;
                if (wallHits >= 3) {
                    standUp();
                    if (attackMode == 105 && SoundManager.isPlaying(GameConstants.itemId525)) {
                        SoundManager.stopSound(GameConstants.itemId525);
                    }
                } else {
                    faceLeft();
                }
            }
        } else {
            homePosition.x = homePosition.x + (dx);
            // Mirror of the right-side probe, placed half the bounds width behind the boss.
            TileHit headTile2 = GameScreen.player.findTileAtXY(homePosition.x - ((bounds.width() * 50.0f) / 100.0f), homePosition.y + (bounds.height() / 2.0f) + (TileMap.tileSize / 2), true);
            if (headTile2 == null) {
                wallHits++;
                if (wallHits >= 3) {
                    standUp();
                    if (attackMode == 105 && SoundManager.isPlaying(GameConstants.itemId525)) {
                        SoundManager.stopSound(GameConstants.itemId525);
                    }
                } else {
                    faceRight();
                }
            } else if (GameScreen.player.findTileAt(homePosition.x - ((bounds.width() * 50.0f) / 100.0f), homePosition.y + (bounds.height() / 2.0f) - (TileMap.tileSize / 2), true) != null) {
                wallHits++;
                if (wallHits >= 3) {
                    standUp();
                    if (attackMode == 105 && SoundManager.isPlaying(GameConstants.itemId525)) {
                        SoundManager.stopSound(GameConstants.itemId525);
                    }
                } else {
                    faceRight();
                }
            }
        }
    }

    public final void placeAt(float tileX, float tileY) {
        // Centers the boss on the tile horizontally and rests its feet on the tile's bottom edge:
        // tileSize 32, tileY 64 and height 100 give y 96 - 50 = 46.
        homePosition.x = tileX + (TileMap.tileSize / 2);
        homePosition.y = (tileY + TileMap.tileSize) - (bounds.height() / 2.0f);
        // Screen position is set at once so the first frame does not draw the boss at the origin.
        position.x = homePosition.x - GameScreen.player.scrollX;
        position.y = homePosition.y - GameScreen.player.scrollY;
    }

    public final void renderBody(PolygonSpriteBatch g) {
        if (flinching) {
            // A flinch lasts 44 frames; the frame that ends it is not drawn.
            flashTimer = flashTimer + 1;
            if (flashTimer > 43.75f) {
                flinching = false;
                flashTimer = 0;
                flashCount = 0;
                return;
            }
            flashCount = flashCount + 1;
            // Frames 1 to 5 of each cycle draw the boss and the 6th is skipped, which makes it
            // flicker.
            if (flashCount > 5) {
                flashCount = 0;
                return;
            }
        }
        bounds.drawDebug(g, this);
        SpineAnimation.applyAnimation(g, level.map.skeleton);
    }

    @Override
    public void drawContent(PolygonSpriteBatch g) {
        // The body is drawn first so the health gauge stays on top.
        renderBody(g);
        animationState.draw(g);
    }

    public void setup(int typeId0, float tileX, float tileY) {
        // The gauge comes first; later steps here do not depend on it.
        initHealthBar();
        homePosition = new Point2D();
        typeId = typeId0;
        position = new Point2D();
        // loadSprites runs after homePosition and position exist, because its startTaunt reads
        // homePosition to face the player.
        loadSprites();
        initSkeleton();
        // placeAt needs bounds from initSkeleton for the height offset.
        placeAt(tileX, tileY);
        // attackMode must be chosen before this call, or attackRange stays 0.
        updateAttackRange();
        lastPosition = new Point2D();
        velocity = new Point2D();
        // Large starting timers make a jump and an attack available at once.
        idleTimer = 5000;
        attackCooldown = 5000;
        sightRange = (bounds.width() * 30.0f) / 100.0f;
        Companion prog = new Companion();
        prog.init(this);
        // A Companion bound to this boss is added to the global entity list.
        EntityManager.entities.add(prog);
        hitbox = new ItemSpawner(tileX, tileY);
        // Clears the static flag so a boss built after a defeat can take damage again.
        defeated = false;
        charging = false;
        level.reset();
        level.reset();
        level.reset();
    }

    /**
     * Called each frame while dying and does nothing; the level ends from handleIntEvent when the
     * die animation completes.
     */
    public final void clearState() {}
}
