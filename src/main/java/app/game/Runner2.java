/*
 * Runs the player character of a tile-based side-scroller, one frame at a time. Each frame,
 * updateState picks an update routine from the current animation id in level.columns. That routine
 * moves the runner by its velocity, resolves contact with map tiles (GameScreen.tileMap) and
 * entities (level2), and then scrolls the view. It scrolls by clamping position and handing the
 * overshoot to GameScreen and TileMap. Input methods (tryJump, tryLeftMove, tryRightMove,
 * performThrow) only set animations, target speed and velocity for later frames to use. Damage
 * arrives through onEntityContact, onEnemyHit and onBossContact and ends in takeDamage, which
 * either hurts the runner or calls onCrash. Much of the state is static and shared with other
 * classes, so resetStatics must be called between games.
 */
package app.game;

import app.core.Log;
import app.core.PlatformService;
import app.core.SpineAnimation;
import app.core.Sprite;
import app.nativead.BoundsRect;
import app.nativead.Entity;
import app.nativead.EntityManager;
import app.nativead.GameManager;
import app.nativead.Point2D;
import app.nativead.SkeletonPlayback;
import app.boosters.BoosterManager;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;

/**
 * The inherited level field holds the runner's SkeletonPlayback, and its columns value is the
 * current animation id. Every isX predicate below compares that id, and updateState uses those
 * predicates to decide what happens each frame.
 */
public class Runner2 extends Entity
{

  /** Allows a third jump while still in the air. */
  public static boolean tripleJump;

  /** Stomped enemies are left with a single health point. */
  public static boolean shielded;

  /** Selects the stronger jump velocities. */
  public static boolean small;

  /** Dying does not cost a life. */
  public static boolean invincible;

  public static boolean healthPurchasedOnCheckpoint;

  public static int coinCount;

  /**
   * Static, so it is shared by every Runner2. handleTileContact sets it every frame, and jumps,
   * deaths and the floating limits also change it. Nearly every update and input routine reads it
   * to choose between ground and air behaviour.
   */
  public static boolean onGround;

  /** Floating mode: the runner drifts instead of running on the ground. */
  public static boolean sliding;

  /**
   * Vertical screen position that applyCameraFollow eases a grounded runner toward by scrolling
   * the map. resetStatics sets it back to 0.
   */
  public static float groundAnchorY;

  /**
   * Passed twice to the HealthBar built in the constructor, so it must be set before a runner is
   * created.
   */
  public static int playerHealth;

  public static boolean facingRight;

  /** Lower screen limit before the camera scrolls down. */
  public static float groundMaxY;

  /** Upper screen limit before the camera scrolls up. */
  public static float groundMinY;

  /**
   * Negative values move up, because y grows downward on screen (handleTileContact adds +0.5 per
   * frame as gravity). The static block sets -12, and the constructor rewrites it to -14 when
   * small is set.
   */
  public static int jumpVelocity;

  /** Upward speed given to a stomping runner. */
  public static float slideVelocity;

  /** Seconds of protection after being hurt. */
  public static float bounceVelocity;

  /** Seconds of protection after a power up. */
  public static float hoverVelocity;

  public static float immuneTimeAfterCheckpoint;

  /** Seconds before a genie helper appears. */
  public static float ginnieTime;

  /**
   * Track the second and third mid-air jumps of tryJump. onLand, onLandFloating and stand each
   * clear both flags, so the jumps are restored on every landing.
   */
  public boolean airJumpUsed;
  public boolean extraJumpUsed;
  /**
   * Horizontal screen limits that updateScroll keeps the runner between. cameraLeft and
   * cameraRight ease toward the left or right window values. cameraTop and cameraBottom are set in
   * setupTile.
   */
  public float cameraRight;
  public float cameraLeft;
  public float cameraTop;
  public float cameraBottom;
  public int airTicks;
  /**
   * Set when a floating runner hits the 88% lower screen limit. While it is set, handleTileContact
   * keeps onGround true without a tile. A swim stroke in tryJump clears it.
   */
  public boolean pinnedToFloor;
  /**
   * Index into runFrames. advanceRunFrame increments it before reading, so the first particle
   * shown is runFrames[1].
   */
  public int runFrame;
  public boolean landedFlag;
  public boolean doubleJumped;
  public int idleTicks;
  public boolean pendingLand;
  /**
   * Frame counter for the slip animation. playLand resets it, and updateBounce ends the slip once
   * it passes 37.
   */
  public int animTicks;
  /**
   * Frames spent in the HURT animation. updateHurt forces a stand after 32 frames and resets it.
   */
  public int hurtTicks;
  public boolean movingRight;
  public boolean movingLeft;
  /**
   * Frames since the last projectile. updateState adds one per frame, and performThrow only fires
   * above 25, so at most one shot per 26 frames.
   */
  public int throwTicks;
  public boolean bubbleActive;
  /**
   * Set by checkTileAhead only when the entity under the feet is type 174. updateSlope reads its
   * owner's horizontal velocity into slopeOffset.
   */
  public Tile lastTile;
  public Point2D velocity;
  public float slopeOffset;
  public boolean canJump = true;
  /**
   * Gravity in handleTileContact adds 0.5 only while velocity.y is below this, so falling speed
   * stops growing near 10.5.
   */
  public float maxRise = 10;
  public final float minCameraGap = 0.5f;
  public final float bounceLimit = -1.5f;
  /**
   * Highest sinking speed reached by applyFloatGravity while floating.
   */
  public float gravityCap = 1;

  public final float gravityStep = 0.05f;
  /**
   * Horizontal target speed that the move inputs assign: 17 in fastMode, 7 otherwise, and 4 when
   * setupTile starts the runner floating.
   */
  public int fallSpeed = GameMain.fastMode ? 17 : 7;
  /**
   * Blink counter used by drawContent while the runner is protected. hurt and stopAll reset it.
   */
  public int deathFrames = 0;
  public int hitFrames = 0;
  /**
   * Screen x targets that the camera edges ease toward. Moving left shifts the window to 60–65% of
   * the width, and moving right shifts it to 30–35%. For a width of 1000 those are 600..650 and
   * 300..350.
   */
  public float leftWindowStart;
  public float leftWindowEnd;
  public float rightWindowStart;
  public float rightWindowEnd;
  public float cameraLerp;
  public final float fallAccel;
  /**
   * Entity manager searched at probe points to find entities under the feet (findGroundAhead) and
   * at the sides (findTileAhead).
   */
  public EntityManager level2;
  /**
   * Runner position in map coordinates (screen position plus map scroll). updateState refreshes it
   * on grounded frames.
   */
  public Point2D cameraPos;
  public Bone hudText;
  public SkeletonPlayback overlayPlayback;
  public Bone rootBone;
  public Bone bubbleBone;
  /**
   * Horizontal speed that updateDrift eases velocity.x toward while a direction is held. Stands,
   * hits and power-ups set it back to 0.
   */
  public float targetSpeed;
  /**
   * Reused probe point for findGroundBelow, so no point is allocated each frame.
   */
  public Point2D scratchPos;
  public Genie genie;
  public FemaleGenie femaleGenie;
  public boolean genieActive;
  /**
   * Horizontal speeds used only in the ride animations. rideDrift's sign follows the level
   * direction through updateFacing, and updateDrift eases toward it when no direction is held.
   */
  public float liftSpeed;
  public float rideDrift;
  /**
   * Used as a horizontal target speed (9) in the ride states of the move methods.
   */
  public int jumpCount;
  /**
   * Set by updateRunning when a health power-up arrives during a jump. onLand and onLandFloating
   * then spawn the effect and call updateRunning again once the runner lands.
   */
  public boolean powerPending;
  /**
   * Latch that allows only one stomp per contact. checkTileAhead sets it on a stomp and clears it
   * once the runner is falling with nothing under it.
   */
  public boolean tileHit;
  /**
   * hitTimer paces the run particles (0.1). recoverTimer times protection after a hit or power-up.
   * slideTimer and bounceTimer time the two genie helpers.
   */
  public Timer hitTimer;
  public Timer recoverTimer;
  public Timer slideTimer;
  public Timer bounceTimer;
  public int[] runFrames;

  /**
   * Runs when the class is first initialized, so GameManager.screenHeight must already be set. For
   * a height of 1080, groundMaxY is 864 and groundMinY is 216. resetStatics does not recompute
   * these limits or the two jump velocities.
   */
  static
  {
    int screenHeight = GameManager.screenHeight;
    groundMaxY = screenHeight * 0.8F;
    groundMinY = screenHeight * 0.2F;
    jumpVelocity = -12;
    slideVelocity = -7.0F;
    bounceVelocity = 3.0F;
    hoverVelocity = 10.0F;
    immuneTimeAfterCheckpoint = 5.0F;
    ginnieTime = 16.0F;
  }

  /**
   * Skins returned by PlayerWallet.getSkin. GIRL plays sounds pitched by +0.5 and SANTA by -0.5
   * through Sfx.playPitched, and the other skins play them unchanged.
   */
  public enum Outfit
  {  CLASSIC, BLADE, GIRL, SANTA, ROBO}

  /**
   * Order matters here. level must exist before bones are looked up, and bounds and rootBone must
   * exist before setupTile runs. setupTile also needs GameScreen.instance and GameScreen.tileMap
   * to be ready.
   */
  public Runner2(EntityManager entityManager2)
  {
    int screenWidth = GameManager.screenWidth;
    // Computed with integer arithmetic before storing as float. For a width of 1366,
    // leftWindowStart is 1366*60/100 = 819.
    leftWindowStart = screenWidth * 60 / 100;
    leftWindowEnd = screenWidth * 65 / 100;
    rightWindowStart = screenWidth * 30 / 100;
    rightWindowEnd = screenWidth * 35 / 100;
    cameraLerp = 0.03F;
    fallAccel = -7.0F;
    this.position = new Point2D();
    this.velocity = new Point2D();
    level2 = entityManager2;
    cameraPos = new Point2D();
    // The runner's own skeleton. It starts in the standing animation, looping (-1).
    level = new SkeletonPlayback(this, new SpineAnimation(this, Assets.runnerAtlas, Assets.runnerSkeleton));
    level.setCellState(GameConstants.stand1Anim, false, -1);
    hudText = level.map.skeleton.findBone("text");
    overlayPlayback = new SkeletonPlayback(null, new SpineAnimation(null, Assets.shieldAtlas, Assets.shieldSkeleton));
    overlayPlayback.setCellState(CongratsVfx.invisibilityId, false, -1);

    level.map.addEvent("run", "stand2", 0.00275f);
    level.map.addEvent("slowRun", "stand2", 0.00275f);
    level.map.addEvent("jump1ComingDown", "stand2", 0.00275f);
    level.map.addEvent("jump2ComingDown", "stand2", 0.00275f);
    level.map.addEvent("drink", "stand2", 0.00275f);
    level.map.addEvent("drink", "run", 0.00275f);
    level.map.addEvent("throw", "stand2", 0.00275f);
    level.map.addEvent("run", "slowRun", 0.00275f);

    // Both are zeroed before the BoundsRect is built from them, and later bounds.init calls use
    // the same values.
    reservedA = 0;
    reservedB = 0;
    bounds = new BoundsRect(this, reservedA, reservedB);
    rootBone = this.level.map.skeleton.findBone("root");

    bubbleBone = this.level.map.skeleton.findBone("bubble");
    // Places the runner at the level spawn tile and starts the run animation, which needs the
    // bones found above.
    setupTile();
    this.targetSpeed = 0;
    this.scratchPos = new Point2D();
    SoundManager.releaseSounds();
    // Health bar in the top-left corner. x is screenWidth*20/230 (about 8.7%), y is 2% of the
    // height, and the bar is 18% of the width by 2.1% of the height.
    this.animationState = new HealthBar(GameManager.screenWidth * 20 / 230,
      GameManager.screenHeight * 2 / 100, GameManager.screenWidth * 18 / 100,
      GameManager.screenHeight * 2.1f / 100, playerHealth,
      Assets.gaugeFrame, Assets.gaugeFill, false, playerHealth);

    this.genie = new Genie();
    this.femaleGenie = new FemaleGenie();
    this.genieActive = false;
    this.liftSpeed = 3;
    this.rideDrift = 5;
    this.jumpCount = 9;
    this.faceLevelDirection();
    this.powerPending = false;
    this.tileHit = false;
    SoundManager.loadSounds();
    // These velocities are static, so this choice applies to every runner until another runner is
    // constructed.
    if (small)
    {
      slideVelocity = -13.0F;
      jumpVelocity = -14;
    } else
    {
      slideVelocity = -7.0F;
      jumpVelocity = -12;
    }
    // hitTimer starts immediately so tryRoll can pace particles from the first frame. recoverTimer
    // is created stopped and is replaced each time protection begins.
    this.hitTimer = new Timer(0.1f);
    this.hitTimer.start();
    this.recoverTimer = new Timer(bounceVelocity);
    this.slideTimer = new Timer(ginnieTime);
    this.bounceTimer = new Timer(ginnieTime);
    facingRight = true;
    this.runFrames = new int[]
      {  CongratsVfx.playerRunParticle1Id, CongratsVfx.playerRunParticle2Id, CongratsVfx.playerRunParticle3Id, CongratsVfx.playerRunParticle4Id, CongratsVfx.playerRunParticle5Id};
  }

  /**
   * Restores the per-game static flags and timings. The screen limits and the jump and stomp
   * velocities are left alone, because the static block and the constructor set those.
   */
  public static void resetStatics()
  {
    tripleJump = false;
    shielded = false;
    small = false;
    invincible = false;
    healthPurchasedOnCheckpoint = false;
    coinCount = 0;
    onGround = true;
    sliding = false;
    groundAnchorY = 0;
    Runner2.bounceVelocity = 3;
    Runner2.hoverVelocity = 10;
    Runner2.immuneTimeAfterCheckpoint = 5;
    Runner2.ginnieTime = 16;
  }

  /**
   * Probes one map point at the runner's x and at the top of its bounds, shifted by this frame's
   * vertical speed truncated to int. With minY 200 and velocity.y -6.7, it probes y 194, just
   * above the head while rising.
   */
  public TileHit findGroundBelow()
  {
    Point2D probe = this.scratchPos;
    probe.x = this.position.x;
    probe.y = this.bounds.minY + (int) this.velocity.y;
    return GameScreen.tileMap.findTile(probe, false);
  }

  /**
   * Cycles through the five run particles and spawns the next one at two-thirds of the skeleton
   * height below the runner's position.
   */
  public final void advanceRunFrame()
  {
    ++this.runFrame;
    if ( this.runFrame >= this.runFrames.length)
    {
      this.runFrame = 0;
    }

    int nextFrameId = this.runFrames[this.runFrame];
    CongratsVfx.spawn(nextFrameId, this.position.x,
      this.position.y + this.level.getRows() / 1.5f, false, 1, 0f, 2.6f, null, this);
  }

  /**
   * Looks for an entity under the feet by testing a vertical pair of points from the bottom edge
   * down |velocity.y| pixels. It tries three x positions in order: 10% in from the right edge,
   * then the centre, then the left edge. The first hit wins. With maxX 120 and width 40, the first
   * x is 116.
   */
  public Tile findGroundAhead()
  {
    float velocityUp = this.bounds.maxY + Math.abs(this.velocity.y);
    Point2D[] footTopPair = new Point2D[]
      { new Point2D(this.bounds.maxX - this.bounds.width() * 10.0f / 100.0f, velocityUp), new Point2D(this.bounds.maxX - this.bounds.width() * 10.0f / 100.0f, this.bounds.maxY)};
    Tile tile = level2.pickAtPoints(footTopPair);
    if (tile == null)
    {
      footTopPair = new Point2D[]
        {
          new Point2D(this.position.x, velocityUp),
          new Point2D(this.position.x, this.bounds.maxY)
        };
      tile = level2.pickAtPoints(footTopPair);
    }
    if (tile == null)
    {
      footTopPair = new Point2D[]
        {
          new Point2D(this.bounds.minX, velocityUp),
          new Point2D(this.bounds.minX, this.bounds.maxY)
        };
      tile = level2.pickAtPoints(footTopPair);
    }
    return tile;
  }

  /**
   * A contact hit during a ride animation plays the ride knockback (playHit); otherwise startFall
   * knocks the runner back. Both paths then restart recoverTimer with bounceVelocity and set
   * landedFlag. That blocks further hits until updateSprites sees the timer fire and stopAll
   * clears the flag.
   */
  public void recoverFromHit()
  {
    if (this.isJumping())
    {
      this.playHit();
    } else
    {
      this.startFall();
    }

    this.recoverTimer = new Timer(Runner2.bounceVelocity);
    this.recoverTimer.start();
    this.landedFlag = true;
  }

  /** Called when a death animation finishes: continue, retry or end the game. */
  public final void handleTick()
  {
    // handleIntEvent calls this once a DIE or DIE_BACK animation ends. It does nothing unless the
    // screen state is 203.
    if (GameScreen.state != 203)
    {
      return;
    }
    GameScreen screen = GameScreen.instance;
    int lives = screen.lives;
    // With lives left, GameScreen.finishMiddleAd is called. With exactly 0 lives, the continue and
    // bonus paths below are tried. Negative lives lead to the game-over branch.
    if (lives >= 0)
    {
      if (lives > 0)
      {
        screen.finishMiddleAd();
      } else if (lives == 0)
      {
        // While an ad provider exists, each death at 0 lives raises hasBonus by one and lays out
        // the pause menu. This repeats until hasBonus reaches maxLevel, after which the code falls
        // through to onContinue.
        if (GameMain.adProvider != null)
        {
          GameScreen current = GameScreen.instance;
          int bonus = current.hasBonus;
          if (bonus < current.maxLevel)
          {
            bonus++;
            current.hasBonus = bonus;
            current.layoutPauseMenu();
            this.idleTicks = 0;
            return;
          }
        }
        if (GameMain.adProvider == null && !GameMain.freeContinue)
        {
          GameScreen current = GameScreen.instance;
          if (!current.continueUsed && !current.isTimeUp())
          {
            GameScreen.instance.layoutPauseMenu();
            return;
          }
        }
        GameScreen.instance.onContinue();
      }
    } else
    {
      // Below 0 lives, game over is shown only when continues are not free, the continue is unused
      // and time is not up. Otherwise the game continues.
      if (!GameMain.freeContinue)
      {
        GameScreen current = GameScreen.instance;
        if (!current.continueUsed && !current.isTimeUp())
        {
          GameScreen.instance.showGameOver();
          return;
        }
      }
      GameScreen.instance.onContinue();
    }
    this.idleTicks = 0;
  }

  /**
   * Restores the runner after a death or continue: normal speed, the spawn position, no
   * protection, a full gauge (count = level) and both genie helpers stopped. Some fields are
   * reached through GameScreen.runner, so this assumes that this runner is GameScreen.runner.
   */
  public void resetState()
  {
    GameScreen.instance.resetScale2();
    GameScreen.speedFactor = 1.0f;
    GameScreen.timeFactor = 1.0f;
    this.setupTile();
    this.targetSpeed = 0f;
    this.stopAll();
    GameScreen.runner.deathFrames = 0;
    Collectible.invisible = false;
    this.landedFlag = false;
    Pickup.helpShown = false;
    Gauge2 gauge = this.animationState;
    gauge.count = gauge.level;
    this.airTicks = 0;
    this.genieActive = false;
    this.bubbleActive = false;
    GameScreen.runner.slideTimer.stop();
    GameScreen.runner.bounceTimer.stop();
    this.genie.following = false;
    this.femaleGenie.following = false;
    this.pendingLand = false;
    this.velocity.x = 0.0f;
    this.velocity.y = 0.0f;
    this.tileHit = false;
  }

  /**
   * Strength of a mid-air jump while still rising. It maps velocity.y linearly so that 0 gives
   * jumpVelocity+1 and jumpVelocity+1 gives -15. With jumpVelocity -12 the formula is
   * (vy+11)/11*4-15: vy 0 gives -11, vy -5.5 gives -13 and vy -11 gives -15.
   */
  public float computeJumpSpeed()
  {
    int frameIdx = Runner2.jumpVelocity;
    float invMidY = -(-frameIdx - 1);
    return (this.velocity.y - invMidY) / (0.0f - invMidY) * (-(-frameIdx - 1) - -15.0f) + -15.0f;
  }

  /**
   * Ends any protection state. It clears both blink counters and landedFlag, stops the shield
   * sound, restarts music if the track is silent, and clears the invisibility and help flags
   * shared with Collectible and Pickup.
   */
  public final void stopAll()
  {
    this.hitFrames = 0;
    this.deathFrames = 0;
    this.landedFlag = false;
    Sfx.stop(GameConstants.SFX_SHIELD);
    if (!Sfx.isPlaying(GameConstants.SFX_TRACK))
    {
      GameScreen.instance.playMusicIfIdle();
    }
    Collectible.invisible = false;
    Pickup.helpShown = false;
    Pickup.helpShown = false;
  }

  /**
   * Horizontal correction rather than vertical. The argument is true when the skeleton faces
   * right, so the probe runs along the edge opposite the facing direction. An entity found there,
   * unless its type is in the pass-through list, puts the runner half its width beyond that
   * entity's edge. Otherwise a map tile on that side is checked.
   */
  public final void snapToFloor()
  {
    Tile tileTopAhead = this.findTileAhead(!(this.rootBone.getScaleX() < 0));
    if (tileTopAhead != null)
    {
      Entity targetTile = tileTopAhead.owner;
      int tileTypeId = targetTile.typeId;
      // Entity types the runner may overlap from this side without being moved.
      if (tileTypeId != 8 && tileTypeId != 7 && tileTypeId != 76
        && tileTypeId != 75 && tileTypeId != 45 && tileTypeId != 74 && tileTypeId != 54 && tileTypeId != 2001
        && tileTypeId != 174 && tileTypeId != 182 && tileTypeId != 190 && tileTypeId != 3)
      {
        if (this.rootBone.getScaleX() < 0)
        {
          this.position.x = targetTile.bounds.minX - this.bounds.width() * 50.0f / 100.0f;
        } else
        {
          this.position.x = targetTile.bounds.maxX + this.bounds.width() * 50.0f / 100.0f;
        }
      }
    } else
    {
      // Snaps beside a solid map tile. Facing right, x becomes tile.x + tileSize + half the width,
      // so with tileSize 64, tile x 320 and width 40, x is 404.
      TileHit tileSideAhead = this.findSideHit(!(this.rootBone.getScaleX() < 0));
      if (tileSideAhead != null)
      {
        if (this.rootBone.getScaleX() < 0)
        {
          this.position.x = tileSideAhead.position.x - this.bounds.width() * 50.0f / 100.0f;
        }
        else
        {
          this.position.x = tileSideAhead.position.x + TileMap.tileSize + this.bounds.width() * 50.0f / 100.0f;
        }
      }
    }
  }

  /** Ends the female genie helper. */
  public final void clearHitState() {
    // Ends the second helper while leaving the first helper's state alone.
    GameScreen.runner.bounceTimer.stop();
    this.bubbleActive = false;
    this.femaleGenie.following = false;
    // Music comes back only when Pet is not waiting and the other helper's timer (slideTimer) is
    // not running, so one helper ending does not cut the other's audio.
    if (!Pet.waiting && !GameScreen.runner.slideTimer.isRunning())
    {
      GameScreen screen = GameScreen.instance;
      if (screen != null)
      {
        screen.stopVideo();
        GameScreen.instance.playMusicIfIdle();
      }
    }
  }

  /** Finds the ground under the runner and resolves stomps on enemies. */
  public void checkTileAhead()
  {
    Tile support = null;
    this.lastTile = null;
    // Entities under the feet take priority. Only when none is found are plain map tiles checked
    // with a probe reaching 20% of the height below the feet.
    Tile tile = this.findGroundAhead();
    if (tile == null)
    {
      tile = this.findGroundBelow0(0.0f);
    } else if (MathUtil.contains(GameScreen.tileMap.stompableTypes, tile.owner.typeId))
    {
      int typeId = tile.owner.typeId;
      // Types 166 and 168 are stompable in the map's list but are excluded from stomping here.
      if (typeId != 166 && typeId != 168 && (this.isAirborne() || this.isInAir()) && !this.tileHit)
      {
        this.tileHit = true;
        Entity entity = tile.owner;
        int kind = entity.typeId;
        if (kind == 184 || kind == 183)
        {
          PatrolEnemy enemy = (PatrolEnemy) tile.owner;
          if (enemy.level.columns != GameConstants.dieAnim)
          {
            // With shielded set the stomped enemy is left on 1 health instead of its own value
            // before the hit is counted.
            if (shielded)
            {
              enemy.animationState.count = 1;
            }
            this.velocity.y = slideVelocity;
            enemy.tickTimer(GameConstants.soundUnbreakable);
          }
        } else if (kind == 167)
        {
          WalkerActor enemy = (WalkerActor) entity;
          if (enemy.level.columns != GameConstants.dieAnim)
          {
            if (shielded)
            {
              enemy.animationState.count = 1;
            }
            this.velocity.y = slideVelocity;
            enemy.onTimerTick(GameConstants.soundUnbreakable);
          }
        } else if (kind == 191 || kind == 192 || kind == 198)
        {
          Walker enemy = (Walker) tile.owner;
          if (enemy.level.columns != GameConstants.dieAnim)
          {
            if (shielded)
            {
              enemy.animationState.count = 1;
            }
            this.velocity.y = slideVelocity;
            enemy.countdownTick(GameConstants.soundUnbreakable);
          }
        } else if (kind == 159 || kind == 160)
        {
          HopperActor enemy = (HopperActor) tile.owner;
          if (enemy.level.columns != GameConstants.dieAnim)
          {
            if (shielded)
            {
              enemy.animationState.count = 1;
            }
            this.velocity.y = slideVelocity;
            enemy.onTimerTick(GameConstants.soundUnbreakable);
          }
        } else if (kind == 152 || kind == 15222)
        {
          DoorObject enemy = (DoorObject) tile.owner;
          if (enemy.level.columns != GameConstants.dieAnim)
          {
            if (shielded)
            {
              enemy.animationState.count = 1;
            }
            this.velocity.y = slideVelocity;
            enemy.tickCountdown(GameConstants.soundUnbreakable);
          }
        } else if (kind == 136 || kind == 128)
        {
          // these types cannot be stomped
        } else if (kind == 175 || kind == 176)
        {
          BouncingPlayer enemy = (BouncingPlayer) tile.owner;
          if (enemy.level.columns != GameConstants.dieAnim)
          {
            if (shielded)
            {
              enemy.animationState.count = 1;
            }
            this.velocity.y = slideVelocity;
            enemy.loseLife(GameConstants.soundUnbreakable);
          }
        } else if (kind == 144)
        {
          // this type cannot be stomped
        } else if (kind == 151)
        {
          PlayerEntity2 enemy = (PlayerEntity2) entity;
          if (enemy.level.columns != GameConstants.dieAnim)
          {
            if (shielded)
            {
              enemy.animationState.count = 1;
            }
            this.velocity.y = slideVelocity;
            enemy.onTimerTick(GameConstants.soundUnbreakable);
          }
        } else if (kind == 158)
        {
          Runner enemy = (Runner) entity;
          if (!enemy.dying)
          {
            if (shielded)
            {
              enemy.animationState.count = 1;
            }
            this.velocity.y = slideVelocity;
            enemy.countdown(GameConstants.soundUnbreakable);
          }
        } else if (kind == 112 || kind == 120)
        {
          Walker2 enemy = (Walker2) tile.owner;
          if (enemy.level.columns != GameConstants.dieAnim)
          {
            if (shielded)
            {
              enemy.animationState.count = 1;
            }
            this.velocity.y = slideVelocity;
            enemy.onAnimationEnd(GameConstants.soundUnbreakable);
          }
        } else if (kind == 55 || kind == 54)
        {
          PatrollingEnemy enemy = (PatrollingEnemy) tile.owner;
          if (!enemy.dead2)
          {
            if (shielded)
            {
              enemy.animationState.count = 1;
            }
            this.velocity.y = slideVelocity;
            enemy.onHitTick(GameConstants.soundUnbreakable);
          }
        } else if (kind == 4500)
        {
          // This kind is knocked loose directly, with no shield rule and no hit count.
          DroppingHazard enemy = (DroppingHazard) entity;
          if (!enemy.landed)
          {
            this.velocity.y = slideVelocity;
            enemy.drop();
          }
        }
      }
      // After any contact with a stompable entity, support comes only from map tiles below, so the
      // runner never stands on an enemy.
      tile = this.findGroundBelow0(0.0f);
    } else
    {
      // Non-stompable entities can hold the runner. Types 7, 8, 45, 74, 75, 76 and 150 are ignored
      // as ground, and type 174 is remembered for updateSlope.
      int typeId = tile.owner.typeId;
      if (typeId != 7 && typeId != 8 && typeId != 75 && typeId != 76 && typeId != 45 && typeId != 74 && typeId != 150)
      {
        if (typeId == 174)
        {
          this.lastTile = tile;
        }
      } else
      {
        tile = null;
      }
    }
    // Switches a runner that walked off an edge into the falling animation before support is
    // decided.
    this.startFallingIfUnsupported(tile);
    if (tile != null)
    {
      Entity entity = tile.owner;
      // A type 34 block with animation 0, touched in any of the listed movement states, switches
      // to animation 1 and refreshes its hitbox. The early return skips handleTileContact, so this
      // frame gets no gravity or vertical placement.
      if (entity != null && entity.typeId == 34 && entity.level.columns == 0
        && (this.isRunning() || this.isRunJump() || this.isRising() || this.isInAir() || this.isFallAnim()
        || this.isSpinning() || this.isGlideStart() || this.isOnSurface() || this.isHovering() || this.isDead()))
      {
        Entity block = tile.owner;
        float blockBottom = block.bounds.maxY;
        block.level.setCellState(1, false, 1);
        ((RewardBox) tile.owner).updateHitbox();
        return;
      }
    }
    // A tile can support the runner only while it is not moving up (velocity.y >= 0), so a rising
    // runner passes through from below. Type 35 entities never support.
    if (!(this.velocity.y < 0.0f))
    {
      if (tile != null)
      {
        Entity entity = tile.owner;
        if (entity == null || entity.typeId != 35)
        {
          support = tile;
        }
      } else
      {
        support = tile;
      }
    }
    // Falling with nothing underneath reopens the stomp latch for the next landing on an enemy.
    if (support == null && this.velocity.y > 0.0f)
    {
      this.tileHit = false;
    }
    this.handleTileContact(support);
  }

  /** Ends the genie helper. */
  public final void clearGenie()
  {
    // Mirrors clearHitState for the first helper. The genie sound and video stop only when Pet is
    // not waiting and the other helper's bounceTimer is idle.
    GameScreen.runner.slideTimer.stop();
    this.genieActive = false;
    this.genie.following = false;
    this.airTicks = 0;
    if (!Pet.waiting && !GameScreen.runner.bounceTimer.isRunning())
    {
      Sfx.stop(GameConstants.SFX_GENIE);
      GameScreen screen = GameScreen.instance;
      if (screen != null)
      {
        screen.stopVideo();
      }
    }
  }

  /**
   * Update for the two death animations. Horizontal speed eases toward 0 (factor 0.05) and
   * collision runs in the order ceiling, sides, ground, walls. idleTicks counts the frames spent
   * here.
   */
  public final void updateJump()
  {
    this.velocity.x = MathUtil.lerp(this.velocity.x, 0.0f, 0.05f);
    this.position.x += this.velocity.x;
    this.snapToCeiling();
    this.snapToFloor();
    this.checkTileAhead();
    this.checkWallAhead();
    ++this.idleTicks;
  }

  /**
   * Applies a health refill in a way that depends on the animation. In the standing, stand-jump
   * start, slip, swim and throw states, it plays the power-up animation, stops horizontal motion
   * and fills the gauge (count = level). In ride states it fills the gauge and plays the sound
   * only. In jump or fall states it defers the refill through powerPending. Any other state does
   * nothing.
   */
  public void updateRunning()
  {
    if (!isGrounded() && !isDiving() && !isSlideDown() && !isRolling() && !isHurt() && !isEnding())
    {
      if (!isAirborne() && !isInAir())
      {
        if (isGlideStart() || isRising() || isHoverStart() || isFlapping())
        {
          Gauge2 gauge = GameScreen.runner.animationState;
          gauge.count = gauge.level;
          powerPending = false;

          // GIRL raises the pitch by 0.5 and SANTA lowers it by 0.5. The same skin switch is
          // repeated for every runner sound in this class.
          if (PlayerWallet.getSkin() == Outfit.GIRL){
            Sfx.playPitched(GameConstants.SFX_POWER_UP.intValue(), 0.5f);
          }
          else if (PlayerWallet.getSkin() == Outfit.SANTA){
            Sfx.playPitched(GameConstants.SFX_POWER_UP.intValue(), -0.5f);
          }
          else {
            Sfx.play(GameConstants.SFX_POWER_UP);
          }
        }
      } else
      {
        // The refill waits for a landing handler to call this method again.
        powerPending = true;
      }
    } else
    {
      if (PlayerWallet.getSkin() == Outfit.GIRL){
        Sfx.playPitched(GameConstants.SFX_POWER_UP.intValue(), 0.5f);
      }
      else if (PlayerWallet.getSkin() == Outfit.SANTA){
        Sfx.playPitched(GameConstants.SFX_POWER_UP.intValue(), -0.5f);
      }
      else {
        Sfx.play(GameConstants.SFX_POWER_UP);
      }
      // Sets the skeleton's power slot tint to opaque white before the power-up animation plays
      // once.
      this.level.map.skeleton.findSlot("power").getColor().set(1f, 1f, 1f, 1f);

      this.level.setCellState(GameConstants.POWER_UP, false, 1);
      this.velocity.x = 0.0f;
      this.targetSpeed = 0.0f;
      Gauge2 gauge = GameScreen.runner.animationState;
      gauge.count = gauge.level;
      powerPending = false;
    }
  }

  /**
   * Runs the second helper in two phases. While it is not following, it waits for bounceTimer.
   * When the timer fires, the helper starts at the runner and heads one tile beyond a top screen
   * corner: the right corner when the runner faces left, the left corner otherwise.
   */
  public final void updateBubble()
  {
    if (this.bubbleActive)
    {
      this.femaleGenie.updateState();
      FemaleGenie helper = this.femaleGenie;
      if (!helper.following)
      {
        // Fires once per helper lifetime, because following is set in the same step.
        if (this.bounceTimer.tick())
        {
          helper.following = true;
          helper.lastPos.x = this.position.x;
          helper.lastPos.y = this.position.y;
          if (this.rootBone.getScaleX() < 0)
          {
            helper.targetPos.x = GameManager.screenWidth + TileMap.tileSize;
            helper.targetPos.y = -TileMap.tileSize;
          } else
          {
            helper.targetPos.x = -TileMap.tileSize;
            helper.targetPos.y = -TileMap.tileSize;
          }
        }
      } else if (MathUtil.manhattanDistance(helper.position, helper.targetPos) < TileMap.tileSize)
      {
        // Once the helper is within one tile (Manhattan distance) of its target, it is removed. In
        // state 203 the background music resumes.
        this.clearHitState();
        if (GameScreen.state == 203)
        {
          GameScreen.instance.playBackgroundMusic();
        }
      }
    }
  }

  /**
   * Same state split as updateRunning, but it grants protection instead of health. Each path that
   * acts replaces recoverTimer with one of hoverVelocity. When that timer fires, updateSprites
   * calls stopAll. In standing-type states it also tints the power slot green, plays the power-up
   * animation and stops horizontal movement.
   */
  public void applyPowerUp()
  {
    if (!isGrounded() && !isDiving() && !isSlideDown() && !isRolling() && !isHurt() && !isEnding())
    {
      if (!isAirborne() && !isInAir())
      {
        if (isGlideStart() || isRising() || isHoverStart() || isFlapping())
        {
          this.recoverTimer = new Timer(hoverVelocity);
          this.recoverTimer.start();
          if (PlayerWallet.getSkin() == Outfit.GIRL) {
            Sfx.playPitched(GameConstants.SFX_POWER_UP.intValue(), 0.5f);
          } else if (PlayerWallet.getSkin() == Outfit.SANTA) {
            Sfx.playPitched(GameConstants.SFX_POWER_UP.intValue(), -0.5f);
          } else {
            Sfx.play(GameConstants.SFX_POWER_UP);
          }
        }
      } else
      {
        // In jump or fall states only the timer starts, with no sound or animation.
        this.recoverTimer = new Timer(hoverVelocity);
        this.recoverTimer.start();
      }
    } else
    {
      if (PlayerWallet.getSkin() == Outfit.GIRL) {
        Sfx.playPitched(GameConstants.SFX_POWER_UP.intValue(), 0.5f);
      } else if (PlayerWallet.getSkin() == Outfit.SANTA) {
        Sfx.playPitched(GameConstants.SFX_POWER_UP.intValue(), -0.5f);
      } else {
        Sfx.play(GameConstants.SFX_POWER_UP);
      }
      this.recoverTimer = new Timer(hoverVelocity);
      this.recoverTimer.start();
      this.level.map.skeleton.findSlot("power").getColor().set(0f, 1f, 0f, 1f);
      this.level.setCellState(GameConstants.POWER_UP, false, 1);
      this.velocity.x = 0.0f;
      this.targetSpeed = 0.0f;
    }
  }

  /**
   * Update for the two knockback animations. Speed eases toward 0 with the weaker factor 0.03, so
   * the push carries further than in other states.
   */
  public final void updateKnockback()
  {
    this.velocity.x = MathUtil.lerp(this.velocity.x, 0.0f, 0.03f);
    this.position.x += this.velocity.x;
    this.clampCamera();
    this.checkTileAhead();
    this.snapToFloor();
    this.checkWallAhead();
    // pendingLand is set by handleIntEvent when the knockback animation ends in the air. The
    // runner then stands only on the first grounded frame after that.
    if (onGround && this.pendingLand)
    {
      this.stand(false, -1);
      this.pendingLand = false;
    }
  }

  /**
   * Loops the FALL animation, which isInAir detects and onLand later replaces.
   */
  public void updateGenie2() {
    this.level.setCellState(GameConstants.FALL, false, -1);
  }

  /**
   * Probes the side the runner faces (the left edge when scaleX is negative). Entities are pushed
   * away unless their type is in the pass-through list. When no entity is found there, map tiles
   * on that side are snapped against.
   */
  public void checkWallAhead()
  {
    Tile tile = this.findTileAhead(this.rootBone.getScaleX() < 0);
    if (tile != null)
    {
      int typeId = tile.owner.typeId;
      // Same pass-through list as snapToFloor except type 3, which blocks here.
      if (typeId != 8 && typeId != 7 && typeId != 76 && typeId != 75 && typeId != 45 && typeId != 74 && typeId != 54
        && typeId != 2001 && typeId != 174 && typeId != 182 && typeId != 190)
      {
        this.pushOutOfWall(tile);
      }
    } else
    {
      TileHit sideHit = this.findSideHit(this.rootBone.getScaleX() < 0);
      if (sideHit != null)
      {
        this.snapToTileSide(sideHit);
      }
    }
  }

  public final void resetTargetSpeed()
  {
    this.targetSpeed = 0.0f;
  }

  /**
   * The HURT animation lasts at most 32 frames here, after which the runner stands and loses its
   * target speed. Horizontal speed eases out with factor 0.08.
   */
  public final void updateHurt()
  {
    ++this.hurtTicks;
    // For example, hurtTicks reaches 32 on the 32nd frame and the stand happens then.
    if (this.hurtTicks > 31)
    {
      this.stand(false, -1);
      this.hurtTicks = 0;
      this.resetTargetSpeed();
    }
    this.velocity.x = MathUtil.lerp(this.velocity.x, 0.0f, 0.08f);
    this.position.x += this.velocity.x;
    this.clampCamera();
    this.snapToFloor();
    this.checkTileAhead();
    this.checkWallAhead();
  }

  /**
   * Knockback with an upward speed of 7 and a horizontal speed of 9 in the direction the skeleton
   * faces.
   */
  public void startFall()
  {
    this.level.setCellState(GameConstants.KNOCKBACK, false, 1);
    this.velocity.y = -7.0f;
    if (this.rootBone.getScaleX() < 0)
    {
      this.velocity.x = -9.0f;
    } else
    {
      this.velocity.x = 9.0f;
    }
    this.targetSpeed = 0.0f;
  }

  /**
   * Same two-phase lifetime as updateBubble, driven by slideTimer. When the timer fires, the
   * "genie" booster is also deactivated and airTicks is reset.
   */
  public final void updateGenie()
  {
    if (this.genieActive)
    {
      this.genie.updateState();
      Genie helper = this.genie;
      if (!helper.following)
      {
        // Fires once per helper lifetime, because following is set in the same step.
        if (this.slideTimer.tick())
        {
          BoosterManager.deactivateBooster("genie");
          helper.following = true;
          this.airTicks = 0;
          helper.lastPos.x = this.position.x;
          helper.lastPos.y = this.position.y;
          if (this.rootBone.getScaleX() < 0)
          {
            helper.targetPos.x = GameManager.screenWidth + TileMap.tileSize;
            helper.targetPos.y = -TileMap.tileSize;
          } else
          {
            helper.targetPos.x = -TileMap.tileSize;
            helper.targetPos.y = -TileMap.tileSize;
          }
        }
      } else if (MathUtil.manhattanDistance(helper.position, helper.targetPos) < TileMap.tileSize)
      {
        this.clearGenie();
        if (GameScreen.state == 203)
        {
          GameScreen.instance.playBackgroundMusic();
        }
      }
    }
  }

  /**
   * The sign of the root bone's x scale is the runner's facing throughout this class (negative
   * means left). Only the sign changes here, so the magnitude is kept.
   */
  public final void faceLevelDirection()
  {
    if (GameScreen.instance.leftToRight)
    {
      this.rootBone.setScaleX(Math.abs(this.rootBone.getScaleX()));
    } else
    {
      this.rootBone.setScaleX(-Math.abs(this.rootBone.getScaleX()));
    }
  }

  /** Picks up the horizontal speed of the moving platform under the runner. */
  public final void updateSlope()
  {
    // Reset every frame. updateState calls this before checkTileAhead, so it reads the lastTile
    // left by the previous frame's ground check.
    this.slopeOffset = 0.0f;
    // lastTile is only set for type 174 in checkTileAhead, so the cast assumes that type is a
    // BouncingSprite (the moving platform).
    Tile platform = this.lastTile;
    if (platform != null)
    {
      this.slopeOffset = ((BouncingSprite) platform.owner).velocity.x;
    }
  }

  /** Places the runner at the level's spawn tile. */
  public void setupTile()
  {
    // Without a spawn tile, nothing is positioned, but the fade reset and playRun below still run.
    if (GameScreen.instance.spawnTile == null)
    {
      Log.log(" spawn Tile Missing ");
    } else
    {
      this.level.reset();
      this.level.reset();
      this.level.reset();
      this.bounds.init(this, this.reservedA, this.reservedB);
      // A floating level starts the runner airborne with the slower horizontal speed of 4.
      if (!sliding)
      {
        onGround = true;
      } else
      {
        this.fallSpeed = 4;
        onGround = false;
      }
      // Converts the spawn tile from map to screen coordinates, centred in the tile with the feet
      // on the tile's lower edge. With spawn y 640, scrollY 0, tileSize 64 and height 80, y is
      // 640+64-40 = 664.
      this.position.x = GameScreen.instance.spawnTile.x - GameScreen.tileMap.scrollX + TileMap.tileSize / 2;
      this.position.y = GameScreen.instance.spawnTile.y - GameScreen.tileMap.scrollY + TileMap.tileSize - this.bounds.height() / 2.0f;
      this.level.reset();
      // Initial horizontal limits. In a left-to-right level the left limit is the runner itself
      // and the right limit is 40% of the width, so the camera starts scrolling almost at once.
      if (GameScreen.instance.leftToRight)
      {
        this.cameraLeft = this.position.x;
        this.cameraRight = GameManager.screenWidth * 40 / 100;
      } else
      {
        this.cameraLeft = GameManager.screenWidth * 60 / 100;
        this.cameraRight = this.position.x;
      }
      int screenHeight = GameManager.screenHeight;
      this.cameraTop = screenHeight * 50 / 100;
      this.cameraBottom = screenHeight * 75 / 100;
      GameScreen screen = GameScreen.instance;
      // Entry from a side starts the runner 100 pixels off screen, facing into the level.
      // clampCamera and updateDeath then walk it in.
      if (screen.enteringFromLeft)
      {
        this.rootBone.setScaleX(Math.abs(this.rootBone.getScaleX()));
        this.position.x = -100.0f;
      } else if (screen.enteringFromRight)
      {
        this.rootBone.setScaleX(-Math.abs(this.rootBone.getScaleX()));
        this.position.x = GameManager.screenWidth + 100;
      } else if (screen.leftToRight)
      {
        this.rootBone.setScaleX(Math.abs(this.rootBone.getScaleX()));
      } else
      {
        this.rootBone.setScaleX(-Math.abs(this.rootBone.getScaleX()));
      }
      this.bounds.init(this, this.reservedA, this.reservedB);
    }
    GameScreen.instance.setFadeAlpha(0.0f);
    this.playRun();
  }

  /**
   * Frame update for state 206. While the goal is within 60% of a screen width of the runner (in
   * map coordinates), the runner is walked 5 pixels per frame in the direction set by
   * cameraLeftAlign.
   */
  public final void followCamera()
  {
    if (MathUtil.absDiff(GameScreen.instance.goalPosition.x, GameScreen.runner.position.x + GameScreen.tileMap.scrollX)
      < GameManager.screenWidth * 60 / 100)
    {
      if (GameScreen.instance.cameraLeftAlign)
      {
        this.position.x -= 5.0f;
      } else
      {
        this.position.x += 5.0f;
      }
    }

    // Ground checks run only while the runner is horizontally on screen.
    float x = this.position.x;
    if (x > 0.0F && x < GameManager.screenWidth)
    {
      this.checkTileAhead();
    }

    if (!this.isGrounded())
    {
      this.playRun();
    }
  }

  /**
   * Called every airborne frame while floating. It stands the runner only when it is in none of
   * the listed states, holds no direction, is sinking, and is moving less than 0.1 horizontally.
   */
  public final void onLandFloating()
  {
    if (!isOnSurface() && !isHovering() && !isFalling() && !isSlideDown() && !isEnding() && !isHoverStart()
      && !isGlideStart() && !isRising() && !isFallAnim() && !isSpinning() && !isDiving() && !isEnding()
      && !isCrouching() && !isBouncing() && !isFlapping() && !movingRight && !movingLeft)
    {
      if (this.velocity.y > 0.0f && Math.abs(this.velocity.x) < 0.1)
      {
        this.stand(false, -1);
      }
    }
    // Replays a power-up deferred during a jump.
    if (this.powerPending)
    {
      CongratsVfx.spawn(CongratsVfx.powerUpId, this.position.x, this.position.y, false, 1, 0.0f, 1.0f, null, this);
      this.updateRunning();
    }
    this.airJumpUsed = false;
    this.extraJumpUsed = false;
  }

  /**
   * Update for the four ride animations. Drift and platform offset are added before the screen
   * clamp and collision checks, and landing is handled in the same frame.
   */
  public final void updateRide()
  {
    this.snapToCeiling();
    this.updateDrift();
    this.position.x += this.velocity.x;
    this.position.x += this.slopeOffset;
    this.clampCamera();
    this.checkTileAhead();
    this.checkWallAhead();
    if (onGround)
    {
      this.onLand();
    }
  }

  /**
   * Called on every grounded frame of the default update, not only on first contact. It picks the
   * landing animation, and the states listed in the inner test leave an ongoing run or ride
   * untouched.
   */
  public final void onLand()
  {
    if (this.isInAir() && (this.movingRight || this.movingLeft))
    {
      this.playRun();
      CongratsVfx.spawn(CongratsVfx.playerLandId, this.position.x, this.level.getRows() / 2 + this.position.y,
        false, 1, 0.0f, 1.5f, null, this);
    } else if (sliding && (this.isRolling() || this.isHurt() || this.isEnding()) && (this.movingRight || this.movingLeft))
    {
      this.playRun();
    } else if (!this.isRunJump() && !this.isRunning() || !this.movingRight && !this.movingLeft)
    {
      // Reached when the runner is not in a jump animation, or when no direction is held. Any
      // other state stands with landing dust, RIDE_JUMP goes back to riding, and the listed states
      // are left alone.
      if (!isOnSurface() && !isHovering() && !isFalling() && !isSlideDown() && !isBubbling() && !isHoverStart()
        && !isGlideStart() && !isRising() && !isFallAnim() && !isSpinning() && !isDiving() && !isBouncing()
        && !isFlapping())
      {
        this.stand(false, -1);
        CongratsVfx.spawn(CongratsVfx.playerLandId, this.position.x, this.level.getRows() / 2 + this.position.y,
          false, 1, 0.0f, 1.5f, null, this);
      } else if (this.isRising())
      {
        this.resumeRide();
      }
    } else
    {
      this.playRun();
      CongratsVfx.spawn(CongratsVfx.playerLandId, this.position.x, this.level.getRows() / 2 + this.position.y,
        false, 1, 0.0f, 1.5f, null, this);
    }
    // A power-up deferred during a jump is spawned and applied on landing.
    if (this.powerPending)
    {
      CongratsVfx.spawn(CongratsVfx.powerUpId, this.position.x, this.position.y, false, 1, 0.0f, 1.0f, null, this);
      this.updateRunning();
    }
    this.airJumpUsed = false;
    this.extraJumpUsed = false;
  }

  /**
   * Update for the slip animation that plays when the runner reverses on the ground. Speed eases
   * out fast (factor 0.15).
   */
  public final void updateBounce()
  {
    this.velocity.x = MathUtil.lerp(this.velocity.x, 0.0f, 0.15f);
    ++this.animTicks;
    // The slip ends after 38 frames or once the speed is 0.55 or less, whichever comes first.
    if (this.animTicks > 37 || Math.abs(this.velocity.x) <= 0.55f)
    {
      if (!this.movingRight && !this.movingLeft)
      {
        this.stand(false, -1);
      } else
      {
        // Flips facing: a negative scale becomes its positive magnitude and a positive one becomes
        // negative, so -1 becomes 1.
        this.rootBone.setScaleX(Math.abs(this.rootBone.getScaleX()) * (this.rootBone.getScaleX() < 0 ? 1 : -1));
        this.playRun();
      }
    }

    this.position.x += this.velocity.x;
    this.clampCamera();
    this.checkWallAhead();
    this.checkTileAhead();
    // Here the platform offset is added after the collision checks, unlike in updateState.
    this.position.x += this.slopeOffset;
    this.snapToFloor();
  }

  /**
   * Grounded, it loops the plain run. Floating in the air, it swims. Otherwise the animation is
   * left as it is.
   */
  public void playRun() {
    if (onGround) {
      level.setCellState(GameConstants.runPlainAnim, false, -1);
    } else if (sliding) {
      playSlide();
    }
  }

  /**
   * Advances the scripted entry in states 202 and 224. An entry from a side walks the runner by
   * entrySpeed until it passes entryTargetX, then switches to state 203. Without an entry, it
   * switches at once and plays the slip animation. State 224 is never left from here.
   */
  public void updateDeath()
  {
    onGround = true;
    GameScreen screen = GameScreen.instance;
    if (screen.leftToRight)
    {
      if (screen.enteringFromLeft)
      {
        this.position.x += screen.entrySpeed;
        if (this.position.x > screen.entryTargetX && GameScreen.state != 224)
        {
          GameScreen.setState(203);
          GameScreen current = GameScreen.instance;
          current.setFadeAlpha(current.autoScrollSpeed);
        }
      } else if (GameScreen.state != 224)
      {
        GameScreen.setState(203);
        this.playLand();
      }
    } else if (screen.enteringFromRight)
    {
      this.position.x -= screen.entrySpeed;
      if (this.position.x < screen.entryTargetX && GameScreen.state != 224)
      {
        GameScreen.setState(203);
        GameScreen current = GameScreen.instance;
        current.setFadeAlpha(-current.autoScrollSpeed);
      }
    } else if (GameScreen.state != 224)
    {
      GameScreen.setState(203);
      this.playLand();
    }
  }

  public final void playJumpDescent()
  {
    this.level.setCellState(GameConstants.JUMP_FALLING, false, 1);
  }

  /**
   * Resolves the map tile at the head probe of findGroundBelow. Vertical motion stops and the
   * runner drops to the FALL animation unless it is dying or ride-jumping.
   */
  public final void snapToCeiling()
  {
    TileHit tileBelow = this.findGroundBelow();
    if (tileBelow != null)
    {
      this.velocity.y = 0.0F;
      if (!this.isFalling() && !this.isRising())
      {
        this.updateGenie2();
      }
      // Puts the top of the bounds at the tile's lower edge. With tile y 128, tileSize 64 and
      // height 80, y is 232, so the top is at 192.
      this.position.y = tileBelow.position.y + TileMap.tileSize + this.bounds.height() / 2.0F;
    }

    // The runner may not go above the top of GameManager.timer's bounds.
    float y = this.position.y;
    float minY = GameManager.timer.bounds.y;
    if (y < minY)
    {
      this.position.y = minY;
    }
  }

  /**
   * Only switches a grounded runner that is currently in the plain run.
   */
  public void playSlowRun()
  {
    if (onGround && this.isHovering())
    {
      this.level.setCellState(GameConstants.SLOW_RUN, false, -1);
    }
  }

  /**
   * Adds one health point, capped at the gauge maximum: count 3 with level 3 rises to 4 and is set
   * back to 3.
   */
  public void addHealth()
  {
    Gauge2 gauge = this.animationState;
    gauge.count++;
    int value = gauge.count;
    int max = gauge.level;
    if (value > max)
    {
      gauge.count = max;
    }
  }

  /**
   * Ride knockback. It adds 6 to the current horizontal speed in the facing direction instead of
   * replacing it.
   */
  public void playHit()
  {
    if (PlayerWallet.getSkin() == Outfit.GIRL) {
      Sfx.playPitched(GameConstants.SFX_HURT.intValue(), 0.5f);
    } else if (PlayerWallet.getSkin() == Outfit.SANTA) {
      Sfx.playPitched(GameConstants.SFX_HURT.intValue(), -0.5f);
    } else {
      Sfx.play(GameConstants.SFX_HURT);
    }
    this.level.setCellState(GameConstants.RIDE_KNOCKBACK, false, 1);
    if (this.rootBone.getScaleX() < 0)
    {
      this.velocity.x += -6.0f;
    } else
    {
      this.velocity.x += 6.0f;
    }
    this.resetTargetSpeed();
  }

  /**
   * Checks for the two death animations, DIE and DIE_BACK. Several predicates below compare
   * against differently named GameConstants ids, so go by the constant each one tests.
   */
  public boolean isFalling()
  {
    int animIndex = this.level.columns;
    return animIndex == GameConstants.DIE || animIndex == GameConstants.DIE_BACK;
  }

  /**
   * Returns to the looping ride, re-faces the level direction and gives rideDrift the matching
   * sign.
   */
  public void resumeRide()
  {
    this.level.setCellState(GameConstants.RIDE, false, -1);
    this.faceLevelDirection();
    this.updateFacing();
  }

  public final boolean isBouncing() {
    return this.level.columns == GameConstants.POWER_UP;
  }

  public void playJump2() {
    this.level.setCellState(GameConstants.RIDE_THROW, false, 1);
  }

  public boolean isHovering() {
    return this.level.columns == GameConstants.runPlainAnim;
  }

  public void playDive() {
    this.level.setCellState(GameConstants.RIDE_TURN, false, -1);
  }

  public boolean isDead() {
    return this.level.columns == GameConstants.HURT;
  }

  public final void updateFacing()
  {
    if (GameScreen.instance.leftToRight)
    {
      this.rideDrift = Math.abs(this.rideDrift);
    } else
    {
      this.rideDrift = -Math.abs(this.rideDrift);
    }
  }

  public boolean isStanding() {
    return this.level.columns == GameConstants.stand1Anim;
  }

  /**
   * Plays the slip once and restarts the counter that updateBounce limits to 37 frames.
   */
  public void playLand() {
    this.level.setCellState(GameConstants.slipAnim, false, 1);
    this.animTicks = 0;
    boolean flipped = this.rootBone.getScaleX() < 0;
  }

  public boolean isInAir() {
    return this.level.columns == GameConstants.FALL;
  }

  public final void playSlideStart() {
    level.setCellState(GameConstants.STAND_JUMP_FALLING, false, 1);
  }

  /**
   * True in any of the five jump animations or RIDE_JUMP. Stomping in checkTileAhead depends on
   * this.
   */
  public boolean isAirborne() {
    return isRunning() || isRising() || isRunJump();
  }

  /**
   * Switches to swim idle only while sinking or still, and not in BLOCKED.
   */
  public void playFlap() {
    if (this.velocity.y >= 0.0f && !isCrouching()) {
      level.setCellState(GameConstants.SWIM_IDLE, false, -1);
    }
  }

  public void playSlide()
  {
    this.level.setCellState(GameConstants.SWIM, false, -1);
  }

  /**
   * Applies damage to the health gauge, hurting or killing the runner.
   *
   * @param direction -1 to be pushed left, 1 to be pushed right
   */
  public void takeDamage(boolean loop, int times, float direction, int damage) {
    // Ignored while dying, hurt, in the knockback animations, while protection flags are set, or
    // while the first helper is active. A damage of 0 still hurts and starts protection, because
    // the gauge stays above 0. Count 3 with damage 2 leaves 1 and hurts; count 1 with damage 2
    // leaves -1 and crashes.
    if (!this.isDead() && !this.landedFlag && !this.isFalling() && !this.genieActive && !Collectible.invisible
      && !Pickup.helpShown)
    {
      Gauge2 gauge = this.animationState;
      gauge.count -= damage;
      if (gauge.count <= 0)
      {
        onCrash(direction);
      } else
      {
        hurt(loop, times, direction);
      }
    }
  }

  public boolean isFallAnim() {
    return this.level.columns == GameConstants.KNOCKBACK;
  }

  public void playSpin()
  {
    this.level.setCellState(GameConstants.SWIM_THROW, false, 1);
  }

  @Override
  public void drawContent(PolygonSpriteBatch g)
  {
    // In state 205 nothing is drawn, not even the helpers.
    if (GameScreen.state == 205)
    {
      return;
    }
    // While protected, the runner blinks. The counter rises once per draw, and the runner is
    // skipped on the draw where it passes 6, so it is visible on 6 of every 7 draws. The shield
    // overlay is drawn before the skip, so it stays visible.
    if (Collectible.invisible || this.landedFlag || Pickup.helpShown)
    {
      if (Collectible.invisible)
      {
        SpineAnimation.applyAnimation(g, this.overlayPlayback.map.skeleton);
      }

      // blink while protected
      int frames = this.deathFrames;
      // Catches a counter left above 6 from earlier.
      if (frames > 6)
      {
        this.deathFrames = 0;
        return;
      }

      frames++;
      this.deathFrames = frames;
      if (this.deathFrames > 6)
      {
        this.deathFrames = 0;
        return;
      }
    }
    // Helpers are drawn before the runner, so the runner appears on top.
    if (this.genieActive)
    {
      this.genie.draw(g);
    }
    if (bubbleActive){
      this.femaleGenie.draw(g);
    }

    SpineAnimation.applyAnimation(g, this.level.map.skeleton);
    if (GameMain.debugBounds)
    {
      bounds.outline(g);
    }
    if (GameMain.debugAnimNames)
    {
      String label = "" + PlatformService.getHashedString(this.level.columns);
      Sprite.drawText(g, label, this.position.x, this.position.y, 1.0f);
    }
  }

  /**
   * True in any of the four ride animations. onEntityContact and recoverFromHit use this to turn
   * contact into knockback instead of damage.
   */
  public boolean isJumping() {
    int animIndex = this.level.columns;
    return animIndex == GameConstants.RIDE
      || animIndex == GameConstants.RIDE_JUMP
      || animIndex == GameConstants.RIDE_TURN
      || animIndex == GameConstants.RIDE_THROW;
  }

  public void playRoll() {
    this.level.setCellState(GameConstants.STAND_THROW, false, 1);
  }

  /** Kills the runner; 9999 means falling out of the level. */
  public void onCrash(float playerX)
  {
    // The playerX argument is the push direction (±1 from takeDamage) or the 9999 marker from
    // clampCamera.
    GameScreen screen = GameScreen.instance;
    int lives = screen.lives;
    // Lives never go below 0 here, and the invincible flag keeps them unchanged. Health, the
    // magnet, both helpers and the player state are cleared on every crash.
    if (lives > 0 && !invincible)
    {
      screen.lives = lives - 1;
    }
    GameScreen.playerDied = true;
    animationState.count = 0;
    Magnet.deactivate();
    GameScreen.instance.resetPlayer();
    this.clearGenie();
    this.clearHitState();
    if (PlayerWallet.getSkin() == Outfit.GIRL){
      Sfx.playPitched(GameConstants.SFX_DEATH.intValue(), 0.5f);
    }
    else if (PlayerWallet.getSkin() == Outfit.SANTA){
      Sfx.playPitched(GameConstants.SFX_DEATH.intValue(), -0.5f);
    }
    else {
      Sfx.play(GameConstants.SFX_DEATH);
    }
    // A fall out of the level plays DIE in place with no push.
    if (playerX == 9999.0f)
    {
      this.level.setCellState(GameConstants.DIE, false, 1);
    } else if (playerX >= 1)
    {
      // With the push to the right: facing left plays DIE_BACK (bounceUp), and facing right plays
      // DIE (shortHop). The next branch mirrors this for a push to the left.
      if (this.rootBone.getScaleX() < 0)
      {
        this.bounceUp(playerX);
      } else
      {
        this.shortHop(playerX);
      }
    } else
    {
      if (this.rootBone.getScaleX() < 0)
      {
        this.shortHop(playerX);
      } else
      {
        this.bounceUp(playerX);
      }
    }
    // A death during a side entry resets the fade value to 0.
    GameScreen current = GameScreen.instance;
    if (current.enteringFromRight || current.enteringFromLeft)
    {
      GameScreen.instance.setFadeAlpha(0.0f);
    }
  }

  /**
   * True only on the ground in the plain run or slow run. tryJump uses it for the normal ground
   * jump.
   */
  public final boolean canHover() {
    return onGround && (isHovering() || isOnSurface());
  }

  /**
   * With no direction held, ride states ease toward rideDrift (factor 0.02), so a ride keeps
   * moving, and other states ease toward 0. With a direction held, both branches ease toward
   * targetSpeed at 0.05.
   */
  public final void updateDrift()
  {
    if (!this.movingRight && !this.movingLeft)
    {
      if (!this.isHoverStart() && !this.isRising() && !this.isFlapping())
      {
        this.velocity.x = MathUtil.lerp(this.velocity.x, 0.0f, 0.05f);
      } else
      {
        this.velocity.x = MathUtil.lerp(this.velocity.x, this.rideDrift, 0.02f);
      }
    } else if (!this.isHoverStart() && !this.isRising() && !this.isFlapping())
    {
      this.velocity.x = MathUtil.lerp(this.velocity.x, this.targetSpeed, 0.05f);
    } else
    {
      this.velocity.x = MathUtil.lerp(this.velocity.x, this.targetSpeed, 0.05f);
    }
  }

  /**
   * Starts DIE_BACK with a hop of 8 upward (2 when floating) and a push of 6 times dir. It also
   * resets idleTicks.
   */
  public void bounceUp(float dir) {
    level.setCellState(GameConstants.DIE_BACK, false, 1);
    onGround = false;
    if (sliding)
    {
      this.velocity.y = -2;
    }
    else{
      this.velocity.y = -8;
    }
    this.idleTicks = 0;
    this.velocity.x += dir * 6;
  }

  public final boolean isSliding() {
    return sliding;
  }

  public final void spawnDust() {
    final int animId = CongratsVfx.playerJumpId;
    final float xPos = position.x;
    final float yPos = position.y;
    CongratsVfx.spawn(animId, xPos, level
      .getRows()/2 + yPos, false, 1, 0f, 1.3f, null, this);
  }

  public void shortHop(float dir)
  {
    this.level.setCellState(GameConstants.DIE, false, 1);

    onGround = false;
    if (sliding)
    {
      this.velocity.y = -2;
    }
    else{
      this.velocity.y = -8;
    }
    this.velocity.x += dir * 6;
  }

  /**
   * Grounded in RIDE or RIDE_TURN. tryJump then starts a ride jump.
   */
  public final boolean isGliding() {
    boolean isGlide = onGround
      && (isHoverStart() || isGlideStart());
    return isGlide;
  }

  /**
   * Ends protection when recoverTimer fires. While invisible, the shield overlay is moved to the
   * runner every frame.
   */
  public final void updateSprites()
  {
    if (this.recoverTimer.tick())
    {
      this.stopAll();
      this.recoverTimer.stop();
    }
    if (Collectible.invisible)
    {
      this.overlayPlayback.map.skeleton.setX(this.position.x);
      this.overlayPlayback.map.skeleton.setY(this.position.y);
      this.overlayPlayback.reset();
    }
  }

  /**
   * Starts a jump from the ground, an air jump or, when floating, a swim stroke.
   *
   * @param isCombo whether this is the stronger jump
   */
  public void tryJump(boolean isCombo) {
    // Jumps are only allowed in state 203, when not dying, blocked or in the swim-throw animation.
    // The branches are tried in order: floating stroke, ride jump, stand jump, run jump, second
    // air jump, third air jump.
    if (GameScreen.state == 203 && !isDead() && !isFalling() && !isCrouching() && !isEnding()) {
      // Floating swaps jumping for a small stroke upward (-1.5) and unpins the runner from the
      // lower limit.
      if (isSliding()) {
        this.pinnedToFloor = false;
        this.playSlide();
        Sfx.play(GameConstants.SFX_SWIM);
        this.velocity.y = -1.5f;
      }
      else if (this.isGliding()) {
        // A combo jump uses -20 instead of jumpVelocity, and doubleJumped records it for the
        // air-jump check.
        level.setCellState(GameConstants.RIDE_JUMP, false, 1);
        onGround = false;
        if (isCombo) {
          this.velocity.y = -20.0f;
        } else {
          this.velocity.y = Runner2.jumpVelocity;
        }
        this.doubleJumped = isCombo;
        Sfx.play(GameConstants.SFX_JUMP);
      }
      else if (this.isSlideJumping()) {
        // Starts the stand-jump animation and adds dust.
        level.setCellState(GameConstants.STAND_JUMP, false, 1);
        onGround = false;
        if (isCombo) {
          this.velocity.y = -20.0f;
        } else {
          this.velocity.y = Runner2.jumpVelocity;
        }
        this.doubleJumped = isCombo;
        Sfx.play(GameConstants.SFX_JUMP);
        spawnDust();
      } else if (this.canHover()) {
        level.setCellState(GameConstants.JUMP, false, 1);
        onGround = false;
        if (isCombo) {
          this.velocity.y = -20.0f;
        } else {
          this.velocity.y = Runner2.jumpVelocity;
        }
        this.doubleJumped = isCombo;
        Sfx.play(GameConstants.SFX_JUMP);
        spawnDust();
      }
      // second jump while in the air
      else if (!airJumpUsed && !onGround && !extraJumpUsed) {
        // After a combo jump, no air jump is allowed while still rising faster than 10.
        if (doubleJumped && velocity.y < -10) {
          return;
        }
        // Falling gives a full jumpVelocity. Still rising gives the scaled boost of
        // computeJumpSpeed, between jumpVelocity+1 and -15.
        float v = velocity.y > 0 ? Runner2.jumpVelocity : computeJumpSpeed();

        this.velocity.y = v;
        airJumpUsed = true;
        // Debug option that leaves the second jump available indefinitely.
        if (GameMain.infiniteJumps) {
          airJumpUsed = false;
        }

        this.level.setCellState(GameConstants.DOUBLE_JUMP, false, 1);
        Sfx.play(GameConstants.SFX_DOUBLE_JUMP);
        spawnDust();
      }
      // third jump, only when allowed
      else if (airJumpUsed && !onGround && tripleJump) {
        // Setting extraJumpUsed while clearing airJumpUsed blocks both air branches until a
        // landing clears the flags.
        this.velocity.y = jumpVelocity;
        extraJumpUsed = true;
        airJumpUsed = false;

        this.level.setCellState(GameConstants.DOUBLE_JUMP, false, 1);
        Sfx.play(GameConstants.SFX_JUMP);
        spawnDust();
      }
    }
  }

  /**
   * Grounded in the STAND animation, which tryJump turns into a stand jump.
   */
  public final boolean isSlideJumping() {
    boolean jumpSlide = onGround && isDiving();
    return jumpSlide;
  }

  /**
   * Runs at the end of most frames. The sprite and skeleton refresh happen with position.y shifted
   * down by 40% of a tile, and the shift is undone before the camera update and bounds refresh.
   */
  public final void fallFrame() {
    // Integer arithmetic: tileSize 64 gives a 25-pixel shift.
    this.position.y += (float) (TileMap.tileSize * 40 / 100);
    this.updateSprites();
    this.level.reset();
    this.position.y -= (float) (TileMap.tileSize * 40 / 100);
    this.updateGlide();
    this.bounds.init(this, this.reservedA, this.reservedB);
  }

  public boolean isRunning() {
    int animIndex = this.level.columns;
    return animIndex == GameConstants.JUMP || animIndex == GameConstants.JUMP_FALLING || animIndex == GameConstants.DOUBLE_JUMP;
  }

  public boolean isGrounded() {
    return isOnSurface() || isHovering();
  }

  public boolean isSpinning()
  {
    return this.level.columns == GameConstants.RIDE_KNOCKBACK;
  }

  public boolean isRising() {
    return this.level.columns == GameConstants.RIDE_JUMP;
  }

  public boolean isHoverStart() {
    return this.level.columns == GameConstants.RIDE;
  }

  public boolean isFlapping() {
    return this.level.columns == GameConstants.RIDE_THROW;
  }

  public boolean isGlideStart() {
    return this.level.columns == GameConstants.RIDE_TURN;
  }

  public boolean isSlideDown() {
    return this.level.columns == GameConstants.slipAnim;
  }

  public boolean isOnSurface() {
    return this.level.columns == GameConstants.SLOW_RUN;
  }

  public boolean isRunJump() {
    int animId = this.level.columns;
    return animId == GameConstants.STAND_JUMP || animId == GameConstants.STAND_JUMP_FALLING || animId == GameConstants.DOUBLE_JUMP;
  }

  public boolean isDiving() {
    return this.level.columns == GameConstants.STAND;
  }

  public final boolean isCrouching() {
    return this.level.columns == GameConstants.BLOCKED;
  }

  /**
   * Main per-frame update. The screen state and then the current animation choose which movement
   * routine runs.
   */
  @Override
  public void updateState()
  {
    if (onGround)
    {
      Point2D anchor = this.cameraPos;
      anchor.x = this.position.x + GameScreen.tileMap.scrollX;
      anchor.y = this.position.y + this.bounds.height() / 2.0f + GameScreen.tileMap.scrollY;
      GameScreen screen;
      // Run particles are paced only on foot (not floating) while moving or entering, in states
      // 203 or 202.
      if (!sliding && ((Math.abs(this.velocity.x) > 0.0f || (screen = GameScreen.instance).enteringFromLeft || screen.enteringFromRight)
        && (GameScreen.getState() == 203 || GameScreen.state == 202)))
      {
        this.tryRoll();
      }
      // Any grounded frame re-enables the combo air jump.
      this.doubleJumped = false;
    }
    int state = GameScreen.state;
    // Scripted entry: no physics or input, only the walk-in and the sprite refresh.
    if (state == 202 || state == 224)
    {
      this.updateDeath();
      this.fallFrame();
      return;
    }
    // State 206 skips health, physics and scrolling apart from the helpers, the walk toward the
    // goal and the vertical camera.
    if (state == 206)
    {
      this.updateGenie();
      this.updateBubble();
      this.followCamera();
      this.position.y += (float) (TileMap.tileSize * 40 / 100);
      this.level.reset();
      this.position.y -= (float) (TileMap.tileSize * 40 / 100);
      GameScreen.instance.setFadeAlpha(0.0f);
      this.applyCameraFollow();
      this.bounds.init(this, this.reservedA, this.reservedB);
      return;
    }
    // Past this point the runner is under player control.
    this.animationState.update();
    ++this.throwTicks;
    this.updateGenie();
    this.updateBubble();
    // Picks one update by animation: slip, hurt, knockback, death, ride. Every other state uses
    // the default movement below.
    if (this.isSlideDown())
    {
      this.updateBounce();
    } else if (this.isDead())
    {
      this.updateHurt();
    } else if (this.isFallAnim() || this.isSpinning())
    {
      this.updateKnockback();
    } else if (this.isFalling())
    {
      this.updateJump();
    } else if (this.isHoverStart() || this.isGlideStart() || this.isRising() || this.isFlapping())
    {
      this.updateRide();
    } else
    {
      // Default movement for standing, running, jumping and floating.
      this.updateDrift();
      if (this.isRunning() || this.isRunJump())
      {
        this.snapToCeiling();
        this.snapToFloor();
        if (this.velocity.y > 20.0f)
        {
          if (this.isRunJump() && !this.airJumpUsed && !this.extraJumpUsed)
          {
            this.playSlideStart();
          } else if (this.isRunning() && !this.airJumpUsed && !this.extraJumpUsed)
          {
            this.playJumpDescent();
          }
        }
      }
      if (this.isInAir())
      {
        this.snapToFloor();
      }
      // A slow run that has almost stopped (0.55 or less) turns into a stand.
      if (Math.abs(this.velocity.x) <= 0.55f && this.isOnSurface())
      {
        this.stand(false, -1);
      }
      // The platform speed from last frame's ground check is added after the runner's own
      // velocity.
      this.updateSlope();
      this.position.x += this.velocity.x;
      this.position.x += this.slopeOffset;
      this.clampCamera();
      this.checkTileAhead();
      this.checkWallAhead();
      // Grounded frames go through onLand. Floating airborne frames use the separate path and the
      // screen limits below.
      if (onGround)
      {
        this.onLand();
      } else if (sliding && GameScreen.state != 202)
      {
        this.onLandFloating();
        // keep the floating runner between 8% and 88% of the screen height
        Point2D pos = this.position;
        float y = pos.y;
        int screenHeight = GameManager.screenHeight;
        if (y > screenHeight * 0.88f)
        {
          pos.y = screenHeight * 0.88f;
          if (!this.movingRight && !this.movingLeft)
          {
            this.stand(false, -1);
          } else
          {
            this.playRun();
          }
          // Touching the lower limit counts as ground, and pinnedToFloor keeps it that way in
          // handleTileContact. For a height of 1000 the limit is y 880.
          onGround = true;
          this.pinnedToFloor = true;
        } else
        {
          onGround = false;
          this.pinnedToFloor = false;
        }
        Point2D top = this.position;
        float topY = top.y;
        int height = GameManager.screenHeight;
        // Top limit at 8% of the height, for example y 80 for a height of 1000.
        if (topY < height * 0.08f)
        {
          top.y = height * 0.08f;
        }
      }
    }
    // Every branch except the two early returns ends with the sprite refresh and camera update.
    this.fallFrame();
  }

  public boolean isRolling()
  {
    boolean rolling = this.level.columns == GameConstants.SWIM_IDLE;
    return rolling;
  }

  /**
   * Dying blocks throws. On the ground in STAND it plays the stand throw, and floating in the air
   * it plays the swim throw. Both throw animations fire their projectile through handleEvent.
   */
  public void performThrow()
  {
    if (this.isDead())
    {
      return;
    }
    // Each throw animation or direct shot depends on the state being checked in this order.
    if (this.isDiving() && onGround)
    {
      this.playRoll();
    } else if (sliding && !onGround)
    {
      this.playSpin();
    } else if (!this.isRunning() && !this.isRunJump() && !this.isRising() && !this.isHovering() && !this.isOnSurface()
      && !this.isGlideStart())
    {
      // RIDE switches to the ride throw. Other states outside the jump, run and ride-jump set do
      // nothing.
      if (this.isHoverStart())
      {
        this.playJump2();
      }
    } else if (this.throwTicks > 25)
    {
      // In jump, run and ride-jump states a projectile fires directly from 17% of the height below
      // the centre, rate-limited by throwTicks.
      this.fireProjectile(this.position.x, this.position.y + this.bounds.height() * 17.0f / 100.0f);
      this.throwTicks = 0;
    }
  }

  public boolean isHurt() {
    return this.level.columns == GameConstants.SWIM;
  }

  public boolean isEnding() {
    return this.level.columns == GameConstants.SWIM_THROW;
  }

  /** Slow sinking while floating. */
  public final void applyFloatGravity()
  {
    // Sinking speed grows by 0.05 per frame up to gravityCap. After a swim stroke of -1.5,
    // reaching 1 takes 50 frames.
    float vy = this.velocity.y;
    if (vy < this.gravityCap)
    {
      this.velocity.y = vy + 0.05f;
    }
    this.position.y += this.velocity.y;
    this.bounds.init(this, this.reservedA, this.reservedB);
  }

  public boolean isBubbling() {
    return this.level.columns == GameConstants.STAND_THROW;
  }

  /**
   * Horizontal camera. Past the left limit, both limits ease toward the 60–65% window; past the
   * right limit, toward 30–35%. More of the screen then lies in the direction of travel.
   */
  public final void updateScroll()
  {
    GameScreen.instance.setFadeAlpha(0.0f);
    float x = this.position.x;
    float left = this.cameraLeft;
    // The window only moves while the runner is outside it, so standing still inside it leaves it
    // in place.
    if (x < left)
    {
      this.cameraLeft = MathUtil.lerp(left, this.leftWindowStart, this.cameraLerp);
      this.cameraRight = MathUtil.lerp(this.cameraRight, this.leftWindowEnd, this.cameraLerp);
    } else if (x > this.cameraRight)
    {
      this.cameraLeft = MathUtil.lerp(left, this.rightWindowStart, this.cameraLerp);
      this.cameraRight = MathUtil.lerp(this.cameraRight, this.rightWindowEnd, this.cameraLerp);
    }
    float newX = this.position.x;
    float newLeft = this.cameraLeft;
    // If the map can still scroll left, the overshoot goes to setFadeAlpha and the runner is held
    // at the limit. With cameraLeft 300 and x 290, -10 is passed and x becomes 300.
    if (newX < newLeft && GameScreen.tileMap.scrollX > 0.0f)
    {
      GameScreen.instance.setFadeAlpha(newX - newLeft);
      this.position.x = this.cameraLeft;
    } else
    {
      float currentX = this.position.x;
      float right = this.cameraRight;
      // The right side does the same only while the visible area has not reached the map's right
      // end.
      if (currentX > right && GameScreen.tileMap.scrollX + GameManager.screenWidth < TileMap.widthInTiles * TileMap.tileSize - 0.0f)
      {
        GameScreen.instance.setFadeAlpha(currentX - right);
        this.position.x = this.cameraRight;
      }
    }
  }

  /**
   * Returns a new point on each call, taken from the bubble bone's world position.
   */
  public Point2D getBubblePos() {
    return new Point2D(this.bubbleBone.getWorldX(),
      this.bubbleBone.getWorldY());
  }

  /**
   * During a side entry, a runner in a ground or jump state walks 2 pixels per frame toward
   * entryTargetX. Otherwise the runner is kept two body widths from the screen's left edge and
   * from the map's right edge.
   */
  public final void clampCamera()
  {
    GameScreen screen = GameScreen.instance;
    // In entry mode no edge clamping is applied.
    if (screen.enteringFromLeft)
    {
      if (this.position.x < screen.entryTargetX && (this.isGrounded() || this.isAirborne()))
      {
        this.position.x += 2.0f;
      }
    } else if (screen.enteringFromRight)
    {
      if (this.position.x > screen.entryTargetX && (this.isGrounded() || this.isAirborne()))
      {
        this.position.x -= 2.0f;
      }
    } else if (this.position.x - this.bounds.width() * 2.0f < 0.0f)
    {
      // For a width of 40 the runner can't go left of x 80.
      this.position.x = this.bounds.width() * 2.0f;
    } else
    {
      float rightEdge = this.position.x + GameScreen.tileMap.scrollX + this.bounds.width() * 2.0f;
      int mapWidth = GameScreen.tileMap.mapWidthPx;
      if (rightEdge > mapWidth)
      {
        this.position.x = mapWidth - this.bounds.width() * 2.0f - GameScreen.tileMap.scrollX;
      }
    }

    // Dropping below 125% of the screen height counts as falling out: 1350 for a height of 1080.
    if (this.position.y > GameManager.screenHeight * 125 / 100)
    {
      this.onCrash(9999.0f);
    }
  }

  /**
   * Only in state 203 and outside the dying, knockback, slip, ride-turn, blocked and swim-throw
   * animations.
   */
  public void tryLeftMove() {
    if (GameScreen.state == 203 && !this.isDead() && !this.isGlideStart() && !this.isFalling() && !this.isFallAnim()
      && !this.isSpinning() && !this.isBouncing() && !this.isCrouching() && !this.isEnding())
    {
      // In the air (not floating), the runner steers left at fallSpeed and turns to face left,
      // except in ride states.
      if (!onGround && !sliding)
      {
        if (!this.isHoverStart() && !this.isRising() && !this.isGlideStart())
        {
          this.movingLeft = true;
          this.movingRight = false;
          this.rootBone.setScaleX(-Math.abs(this.rootBone.getScaleX()));
          this.targetSpeed = -this.fallSpeed;
        }
      } else
      {
        // Ride states map left input differently by level direction. In a left-to-right level it
        // slows to liftSpeed and dives. Otherwise it speeds up to jumpCount to the left.
        if (this.isHoverStart() && GameScreen.instance.leftToRight)
        {
          this.movingRight = false;
          this.movingLeft = true;
          this.targetSpeed = this.liftSpeed;
          this.playDive();
          return;
        }
        if (this.isHoverStart() && !GameScreen.instance.leftToRight)
        {
          this.movingLeft = true;
          this.targetSpeed = -this.jumpCount;
          return;
        }
        if (this.isGlideStart() || this.isFlapping())
        {
          return;
        }
        // Reversing while grounded plays the slip, which updateBounce later flips. In the air the
        // runner turns at once.
        if (this.movingRight || Math.abs(this.velocity.x) >= 0.55f && !(this.rootBone.getScaleX() < 0))
        {
          this.movingRight = false;
          this.movingLeft = true;
          if (onGround)
          {
            this.playLand();
          } else
          {
            this.rootBone.setScaleX(-Math.abs(this.rootBone.getScaleX()));
          }

          this.targetSpeed = -this.fallSpeed;
          return;
        }

        // Fresh input from rest or the same direction: face left and run, or restart the slow run
        // when already in it.
        this.movingLeft = true;
        this.movingRight = false;
        this.rootBone.setScaleX(-Math.abs(this.rootBone.getScaleX()));
        this.targetSpeed = -this.fallSpeed;
        if (this.isOnSurface())
        {
          this.level.setCellState(GameConstants.SLOW_RUN, false, 1);
        }
        else
        {
          this.playRun();
        }
      }
    }
  }

  /**
   * Vertical camera. Airborne runners are held between groundMinY and groundMaxY. Grounded runners
   * ease toward groundAnchorY. The map scrolls by any amount taken off position.y.
   */
  public final void applyCameraFollow()
  {
    // velocityY is reset every frame, so the map only scrolls vertically on frames that set it
    // here.
    GameScreen.tileMap.velocityY = 0.0f;
    int screenStateId = GameScreen.state;
    if (screenStateId == 202 || screenStateId == 224)
    {
      return;
    }
    // For example, with groundMaxY 864 and y 880, the runner is set to 864 and the map scrolls
    // down by 16, unless it is already at its bottom.
    if (!onGround)
    {
      Point2D pos = this.position;
      float playerDrop = pos.y;
      if (playerDrop > groundMaxY)
      {
        // At the bottom of the map the runner may leave the band instead.
        if (GameScreen.tileMap.scrollY >= TileMap.pixelHeight - GameManager.screenHeight)
        {
          return;
        }
        float limit = groundMaxY;
        pos.y = limit;
        GameScreen.tileMap.velocityY = (int) (playerDrop - limit);
      } else if (playerDrop < groundMinY)
      {
        TileMap map = GameScreen.tileMap;
        if (map.scrollY <= 0.0f)
        {
          return;
        }
        float limit = groundMinY;
        pos.y = limit;
        map.velocityY = (int) (playerDrop - limit);
      }
      return;
    }
    // The drop is the easing step toward the anchor, converted to a scroll amount.
    float anchorY = groundAnchorY;
    float cameraY = MathUtil.lerp(this.position.y, anchorY, 0.03f);
    float lastCameraY = this.position.y;
    float frameDrop = lastCameraY - cameraY;
    // If the body's lower edge (y plus skeleton height) is past the screen bottom, the scroll is
    // instead the exact overhang.
    if (lastCameraY + this.level.getRows() > GameManager.screenHeight)
    {
      frameDrop = this.position.y + this.level.getRows() - GameManager.screenHeight;
    }
    // Scrolling only happens while it keeps scrollY strictly inside 0 and the map height minus the
    // screen height. Otherwise the runner stays where it is.
    if (GameScreen.tileMap.scrollY + frameDrop < TileMap.pixelHeight - GameManager.screenHeight)
    {
      TileMap map = GameScreen.tileMap;
      if (map.scrollY + frameDrop > 0.0f)
      {
        this.position.y -= frameDrop;
        map.velocityY = (int) frameDrop;
      }
    }
    GameScreen screen = GameScreen.instance;
    if (screen.enteringFromRight || screen.enteringFromLeft)
    {
      int currentState = GameScreen.state;
    }
  }

  /**
   * During a side entry, the runner moves by autoScrollSpeed only after the map has reached its
   * end in that direction. Otherwise horizontal scrolling runs as normal.
   */
  public void updateGlide()
  {
    this.applyCameraFollow();
    GameScreen screen = GameScreen.instance;
    if (screen.enteringFromLeft)
    {
      if (!(GameScreen.tileMap.scrollX + GameManager.screenWidth < TileMap.widthInTiles * TileMap.tileSize))
      {
        this.position.x += GameScreen.instance.autoScrollSpeed;
      }
    } else if (screen.enteringFromRight)
    {
      if (!(GameScreen.tileMap.scrollX > 0.0f))
      {
        this.position.x -= GameScreen.instance.autoScrollSpeed;
      }
    } else
    {
      this.updateScroll();
    }
  }

  /**
   * Spawns the next run particle each time hitTimer reports a tick.
   */
  public final void tryRoll()
  {
    if (this.hitTimer.tick())
    {
      this.advanceRunFrame();
    }
  }

  /**
   * Mirror of tryLeftMove. RIDE and RIDE_TURN in a left-to-right level speed up to jumpCount, and
   * RIDE in a right-to-left level slows to liftSpeed with a dive.
   */
  public void tryRightMove()
  {
    if (GameScreen.state == 203 && !this.isDead() && !this.isFalling() && !this.isFallAnim() && !this.isSpinning()
      && !this.isBouncing() && !this.isCrouching() && !this.isEnding())
    {
      if (!onGround && !sliding)
      {
        if (!this.isHoverStart() && !this.isRising() && !this.isGlideStart())
        {
          this.movingRight = true;
          this.movingLeft = false;
          this.rootBone.setScaleX(Math.abs(this.rootBone.getScaleX()));
          this.targetSpeed = this.fallSpeed;
        }
      } else
      {
        // Unlike the left input, RIDE_TURN also accepts right input here.
        if (this.isHoverStart() && GameScreen.instance.leftToRight)
        {
          this.movingRight = true;
          this.targetSpeed = this.jumpCount;
          return;
        }
        if (this.isGlideStart() && GameScreen.instance.leftToRight)
        {
          this.movingRight = true;
          this.targetSpeed = this.jumpCount;
          return;
        }
        if (this.isHoverStart() && !GameScreen.instance.leftToRight)
        {
          this.movingRight = true;
          this.movingLeft = false;
          this.targetSpeed = -this.liftSpeed;
          this.playDive();
          return;
        }
        if (this.isGlideStart() || this.isFlapping())
        {
          return;
        }
        if (this.movingLeft || Math.abs(this.velocity.x) >= 0.55f && this.rootBone.getScaleX() < 0)
        {
          this.movingLeft = false;
          this.movingRight = true;
          if (onGround)
          {
            this.playLand();
          } else
          {
            this.rootBone.setScaleX(Math.abs(this.rootBone.getScaleX()));
          }

          this.targetSpeed = this.fallSpeed;
          return;
        }

        this.movingRight = true;
        this.movingLeft = false;
        this.rootBone.setScaleX(Math.abs(this.rootBone.getScaleX()));
        this.targetSpeed = this.fallSpeed;
        if (this.isOnSurface())
        {
          this.level.setCellState(GameConstants.SLOW_RUN, false, 1);
        } else
        {
          this.playRun();
        }
      }
    }
  }

  /**
   * Plays HURT with the caller's loop and repeat values and starts protection for bounceVelocity
   * through landedFlag and recoverTimer. updateSprites ends it.
   */
  public final void hurt(boolean loop, int times, float direction)
  {
    if (PlayerWallet.getSkin() == Outfit.GIRL) {
      Sfx.playPitched(GameConstants.SFX_HURT.intValue(), 0.5f);
    } else if (PlayerWallet.getSkin() == Outfit.SANTA) {
      Sfx.playPitched(GameConstants.SFX_HURT.intValue(), -0.5f);
    } else {
      Sfx.play(GameConstants.SFX_HURT);
    }
    this.level.setCellState(GameConstants.HURT, loop, times);
    this.recoverTimer = new Timer(bounceVelocity);
    this.recoverTimer.start();
    this.landedFlag = true;
    this.hitFrames = 0;
    this.deathFrames = 0;
    GameScreen screen = GameScreen.instance;
    // During a side entry the knock to the side is skipped so the walk-in continues.
    if (!screen.enteringFromLeft && !screen.enteringFromRight)
    {
      this.velocity.x = direction * 6.0f;
    }
  }

  /**
   * Blocked in the same cases as takeDamage, plus the knockback and ride-knockback animations and
   * any state other than 203.
   */
  public void onEntityContact(Entity other)
  {
    if (GameScreen.state == 203 && !this.landedFlag && !this.genieActive && !this.isFalling() && !this.isDead()
      && !this.isSpinning() && !this.isFallAnim() && !Collectible.invisible)
    {
      // A ride absorbs contact as knockback, with no health loss.
      if (this.isJumping())
      {
        this.recoverFromHit();
      } else if (!this.isFallAnim() && !this.isSpinning())
      {
        // The push is away from the other entity: an entity to the right gives -1. Damage comes
        // from damageFor.
        this.takeDamage(false, 1, other.position.x > this.position.x ? -1.0f : 1.0f, damageFor(other));
      }
    }
  }

  /** Probes the map tiles at three heights on one side of the runner. */
  public TileHit findSideHit(boolean leftSide)
  {
    float edgeX;
    if (leftSide)
    {
      edgeX = this.bounds.minX;
    } else
    {
      edgeX = this.bounds.maxX;
    }
    // Probes at 5% and 30% of the height from the top and 30% from the bottom. With minY 200 and
    // height 100, these are y 205, 230 and 270. The width terms multiply by 0, so x is exactly the
    // edge.
    Point2D[] points = new Point2D[]
      {
        new Point2D(this.bounds.width() * 0.0f / 100.0f + edgeX, this.bounds.minY + this.bounds.height() * 5.0f / 100.0f),
        new Point2D(this.bounds.width() * 0.0f / 100.0f + edgeX, this.bounds.minY + this.bounds.height() * 30.0f / 100.0f),
        new Point2D(edgeX + this.bounds.width() * 0.0f / 100.0f, this.bounds.maxY - this.bounds.height() * 30.0f / 100.0f)
      };
    // The hit from the highest probe that touches a tile is returned. Its contact flags record
    // which lower probes also touched tiles.
    TileHit hit = GameScreen.tileMap.findTile(points[0], false);
    if (hit != null)
    {
      hit.contact.top = true;
      if (GameScreen.tileMap.findTile(points[1], false) != null)
      {
        hit.contact.middle = true;
      }
      if (GameScreen.tileMap.findTile(points[2], false) != null)
      {
        hit.contact.bottom = true;
      }
    } else
    {
      hit = GameScreen.tileMap.findTile(points[1], false);
      if (hit != null)
      {
        hit.contact.middle = true;
        if (GameScreen.tileMap.findTile(points[2], false) != null)
        {
          hit.contact.bottom = true;
        }
      } else
      {
        hit = GameScreen.tileMap.findTile(points[2], false);
        if (hit != null)
        {
          hit.contact.bottom = true;
        }
      }
    }
    return hit;
  }

  /** Damage the current boss deals; stronger attacks hit twice as hard on some bosses. */
  public final int attackStrength(boolean isCombo)
  {
    int bossType = Boss.attackMode;
    if (bossType == 101 || bossType == 102 || bossType == 106 || bossType == 108)
    {
      return 1;
    }
    if (bossType == 103 || bossType == 104 || bossType == 105 || bossType == 107)
    {
      return isCombo ? 2 : 1;
    }
    // Any other attack mode deals 0, which still makes takeDamage play the hurt reaction.
    return 0;
  }

  /**
   * During a side entry, standing is replaced by running so the walk-in continues.
   */
  public void stand(boolean loop, int times)
  {
    GameScreen screen = GameScreen.instance;
    if (!screen.enteringFromLeft && !screen.enteringFromRight)
    {
      // Floating in the air idles in the swim pose. Otherwise the runner stands and loses its
      // speed and spent air jumps.
      if (sliding && !onGround)
      {
        this.level.setCellState(GameConstants.SWIM_IDLE, loop, times);
      } else
      {
        this.level.setCellState(GameConstants.STAND, loop, times);
      }
      this.velocity.x = 0.0f;
      this.airJumpUsed = false;
      this.extraJumpUsed = false;
    } else
    {
      this.playRun();
    }
  }

  /**
   * Called when an animation finishes, with that animation's id.
   */
  @Override
  public void handleIntEvent(int animId)
  {
    int current = this.level.columns;
    // A finished death animation goes to handleTick, and nothing else runs.
    if (current != GameConstants.DIE && current != GameConstants.DIE_BACK)
    {
      if (animId == GameConstants.STAND_THROW)
      {
        this.stand(false, -1);
      } else if (!this.isBouncing() && !this.isCrouching())
      {
        // A finished knockback defers the stand to updateKnockback through pendingLand. A finished
        // slow run turns into a run, and a finished ride throw goes back to riding.
        if (!this.isFallAnim() && !this.isSpinning())
        {
          if (this.isOnSurface())
          {
            this.playRun();
          } else if (animId == GameConstants.RIDE_THROW)
          {
            this.resumeRide();
          }
        } else
        {
          // A finished power-up or BLOCKED animation, checked through the current id, stands the
          // runner.
          this.pendingLand = true;
        }
      } else
      {
        this.stand(false, -1);
      }
      // After the swim throw the runner goes back to swimming. A double jump still playing drops
      // into FALL.
      if (animId == GameConstants.SWIM_THROW)
      {
        this.playFlap();
      } else if (this.level.columns == GameConstants.DOUBLE_JUMP)
      {
        this.updateGenie2();
      }
      return;
    }
    this.handleTick();
  }

  /**
   * Type 34 entities never push the runner sideways.
   */
  public final void pushOutOfWall(Tile tile)
  {
    Entity entity = tile.owner;
    if (entity.typeId == 34)
    {
      boolean grounded = onGround;
      return;
    }
    Tile.Contact contact = tile.contact;
    // Contact only at head height pushes only a grounded runner. Every combination that includes
    // the middle or bottom probe pushes.
    if (contact.top && !contact.middle && !contact.bottom)
    {
      if (onGround)
      {
        this.pushAwayFrom(entity);
      }
    } else if (contact.top && contact.middle && !contact.bottom)
    {
      this.pushAwayFrom(tile.owner);
    } else if (contact.top && contact.middle && contact.bottom)
    {
      this.pushAwayFrom(tile.owner);
    } else if (!contact.top && !contact.middle && contact.bottom)
    {
      this.pushAwayFrom(tile.owner);
    } else if (!contact.top && contact.middle && contact.bottom)
    {
      this.pushAwayFrom(tile.owner);
    } else if (!contact.top && contact.middle && !contact.bottom)
    {
      this.pushAwayFrom(tile.owner);
    }
  }

  /**
   * The tile's x is its left edge. A tile right of the runner's centre puts the runner's right
   * edge against it; otherwise the left edge goes against the tile's right side.
   */
  public final void snapToTileSide(TileHit hit)
  {
    float tileX = hit.position.x;
    if (tileX > this.position.x)
    {
      this.position.x = tileX - this.bounds.width() / 2.0f;
    } else
    {
      this.position.x = tileX + TileMap.tileSize + this.bounds.width() / 2.0f;
    }
  }

  /**
   * Returns the first point in array order that hits a map tile. The result carries only the hit's
   * position and tileId.
   */
  public Tile findTileAt(Point2D[] points)
  {
    for (int index = 0; index < points.length; index++)
    {
      TileHit hit = GameScreen.tileMap.getTile((int) points[index].x, (int) points[index].y, false);
      if (hit != null)
      {
        Tile tile = new Tile();
        tile.position = hit.position;
        tile.tileId = hit.tileId;
        return tile;
      }
    }
    return null;
  }

  /** Damage dealt by touching an entity of the given type. */
  public static int damageFor(Entity entity)
  {
    // For example, type 168 costs 2, type 54 costs 1 and an unlisted type costs 0.
    int typeId = entity.typeId;
    if (typeId == 191 || typeId == 168 || typeId == 15222 || typeId == 136 || typeId == 175 || typeId == 144
      || typeId == 151 || typeId == 166)
    {
      return 2;
    }
    if (typeId == 192 || typeId == 198 || typeId == 120 || typeId == 112 || typeId == 167 || typeId == 160
      || typeId == 159 || typeId == 152 || typeId == 128 || typeId == 207 || typeId == 206 || typeId == 208
      || typeId == 176 || typeId == 184 || typeId == 183 || typeId == 158 || typeId == 55 || typeId == 54)
    {
      return 1;
    }
    return 0;
  }

  /**
   * Event id 1 inside the three throw animations fires a projectile a little above centre. In the
   * knockback animations, outside stand jumps, it stops horizontal motion.
   */
  @Override
  public void handleEvent(int eventId, float time, String name)
  {
    Log.log("Animation Event............................");
    if (!this.isBubbling() && !this.isFlapping() && !this.isEnding())
    {
      if (!this.isRunJump() && (this.isFallAnim() || this.isSpinning()) && eventId == 1)
      {
        this.velocity.x = 0.0f;
      }
    } else if (eventId == 1)
    {
      this.fireProjectile(this.position.x, this.position.y - this.bounds.height() * 7.0f / 100.0f);
    }
  }

  /**
   * Applies gravity and places the runner on the chosen support, then refreshes bounds. A null
   * tile means the runner is airborne.
   */
  public void handleTileContact(Tile tile)
  {
    float vy = this.velocity.y;
    // Normal gravity is 0.5 per frame while not floating. A jump at -12 stops rising after 24
    // frames.
    if (vy < this.maxRise && !sliding)
    {
      this.velocity.y = vy + 0.5f;
    }
    if (tile != null)
    {
      // An object tile is stood on by the owner entity's top edge; a plain tile by its own y.
      if (GameScreen.tileMap.isObjectTile(tile.tileId))
      {
        this.position.y = tile.owner.bounds.minY - this.bounds.height() / 2.0f;
      } else
      {
        this.position.y = tile.position.y - this.bounds.height() / 2.0f;
      }
      onGround = true;
      // A weightless floating level never counts as grounded, even on a tile.
      if (sliding && GameScreen.instance.weightless)
      {
        onGround = false;
      }
    } else if (this.pinnedToFloor)
    {
      // A runner pinned at the floating lower limit stays grounded without moving.
      onGround = true;
    } else
    {
      this.position.y += this.velocity.y;
      onGround = false;
    }
    // Floating runners also sink slowly through applyFloatGravity, unless in BLOCKED or in a
    // weightless level.
    if (sliding && !this.isCrouching() && !onGround && !GameScreen.instance.weightless)
    {
      this.applyFloatGravity();
    }
    this.bounds.init(this, this.reservedA, this.reservedB);
  }

  /** Checks for a wall entity at the head, middle and feet on one side. */
  public Tile findTileAhead(boolean leftSide)
  {
    // Only the bottom probe decides what is returned. The head and middle probes just fill in the
    // contact flags for pushOutOfWall.
    float edgeX;
    if (leftSide)
    {
      edgeX = this.bounds.minX;
    } else
    {
      edgeX = this.bounds.maxX;
    }
    boolean bottomHit = true;
    Point2D[] topPoints = {new Point2D(edgeX, this.position.y - this.bounds.height() / 2.0f)};
    Point2D[] middlePoints = {new Point2D(edgeX, this.position.y)};
    Point2D[] bottomPoints = {new Point2D(edgeX, this.position.y + this.bounds.height() / 2.0f)};
    // The probes sit at the bounds' top, centre and bottom heights along the chosen edge.
    boolean topHit = this.level2.pickFirstAtPoints(topPoints) != null;
    boolean middleHit = this.level2.pickFirstAtPoints(middlePoints) != null;
    Tile tile = this.level2.pickFirstAtPoints(bottomPoints);
    if (tile == null)
    {
      bottomHit = false;
    }
    if (tile != null)
    {
      Tile.Contact contact = tile.contact;
      contact.top = topHit;
      contact.middle = middleHit;
      contact.bottom = bottomHit;
    }
    return tile;
  }

  /**
   * Switches to FALL only for a runner with no support, not grounded, moving down, not floating,
   * and not already in a jump, ride, knockback, death or fall animation.
   */
  public final void startFallingIfUnsupported(Tile tile)
  {
    if (tile == null && !onGround && this.velocity.y > 0.0f && !this.isRising() && !this.isRunning()
      && !this.isRunJump() && !this.isHoverStart() && !this.isGlideStart() && !this.isFallAnim()
      && !this.isSpinning() && !this.isDead() && !this.isFalling() && !this.isFlapping()
      && this.level.columns != GameConstants.FALL && !sliding)
    {
      this.updateGenie2();
      this.level.reset();
      this.level.reset();
    }
  }

  /**
   * Moves the runner clear of the entity with a 50% width gap on its left side, or a 60% gap on
   * its right side, and cancels horizontal speed.
   */
  public final void pushAwayFrom(Entity other)
  {
    if (other.position.x > this.position.x)
    {
      this.position.x = other.bounds.minX - this.bounds.width() * 50.0f / 100.0f;
    } else
    {
      this.position.x = other.bounds.maxX + this.bounds.width() * 60.0f / 100.0f;
    }
    this.velocity.x = 0.0f;
  }

  /**
   * The third argument is true when the skeleton faces right. Each shot takes one from
   * GameScreen.coinCount2 and updates the weapon HUD.
   */
  public final void fireProjectile(float dirX, float dirY) {
    Projectile bullet = new Projectile();
    bullet.spawn(dirX, dirY, !(this.rootBone.getScaleX() < 0));
    EntityManager.projectiles.add(bullet);
    GameScreen.coinCount2--;
    WeaponHud.setCount(GameScreen.coinCount2);
    Sfx.play(GameConstants.SFX_THROW);
  }

  /**
   * Checks a vertical pair from the feet to 20% of the height below them, at the runner's x plus
   * the argument. For maxY 300 and height 80, the lower point is at y 316.
   */
  public Tile findGroundBelow0(float offsetY) {
    BoundsRect box = this.bounds;
    int y2 = (int) (box.maxY + box.height() * 20.0F / 100.0F);
    Point2D[] points = new Point2D[]{new Point2D(this.position.x + offsetY, this.bounds.maxY), new Point2D(this.position.x + offsetY, y2)};
    return this.findTileAt(points);
  }

  /**
   * Ignored in the same protected and dying states as takeDamage.
   */
  public void onEnemyHit(Entity bomb, boolean scoreFlag) {
    if (GameScreen.state == 203 && !this.landedFlag && !Collectible.invisible && !this.genieActive && !this.isFalling()
      && !this.isDead() && !this.isSpinning() && !this.isFallAnim())
    {
      // Hits in world 5, level 5 are recorded in GameScreen.bossHit.
      if (GameScreen.worldNumber == 5 && GameScreen.levelNumber == 5) {
        GameScreen.bossHit = true;
      }

      float bombX = bomb.position.x > this.position.x ? -1.0F : 1.0F;
      int dmg = this.attackStrength(scoreFlag);
      float prev = this.animationState.count;
      this.takeDamage(false, 1, bombX, dmg);
      // The punch effect shows only when health actually dropped and the attack was the stronger
      // kind.
      if (this.animationState.count < prev && scoreFlag) {
        CongratsVfx.spawn(CongratsVfx.bossPunchId, this.position.x, this.position.y, false, 1, 0.0F, 1.0F, null, this);
      }
    }
  }

  /**
   * Boss contact hurts only a grounded runner, always with the stronger attack's strength, pushed
   * away from the boss.
   */
  public void onBossContact(Boss brb2) {
    if (onGround) {
      int str = this.attackStrength(true);
      if (GameScreen.worldNumber == 5 && GameScreen.levelNumber == 5) {
        GameScreen.bossHit = true;
      }

      if (brb2.position.x > this.position.x) {
        this.takeDamage(false, 1, -1.0F, str);
      } else {
        this.takeDamage(false, 1, 1.0F, str);
      }
    }
  }

  /**
   * Reports no collision for any entity. Contact with this runner goes through the specific hit
   * methods above.
   */
  @Override
  public boolean collidesWith(Entity other)
  {
    return false;
  }
}
