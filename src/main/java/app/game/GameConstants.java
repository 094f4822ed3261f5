/*
 * Holds the game's shared static tables: boxed item ids with their sound and SFX aliases, storage
 * key texts, starting limits, price-scaled sizes and bonus amounts, screen-height factors, and the
 * int ids of animations looked up by name. The final bonus amounts and size factors read
 * ShopManager.priceBase and GameManager.screenHeight once, at class load, while the scaled tile
 * sizes can be put back to their plain values by a(). The animation ids stay 0 until b() runs, and
 * b() also picks the character prefix from Boss.attackMode, so it must run before anything reads
 * those ids and again after the mode changes. PlayerActor reads several of these ids to choose its
 * animations and sounds.
 */
package app.game;

import app.core.PlatformService;
import app.nativead.GameManager;

public class GameConstants {

    /**
     * Each id is boxed with new Integer, so every field holds its own object; the aliases below
     * share these exact objects, so an identity (==) comparison between an alias and its item id
     * holds, while a separately boxed 501 would not be the same object. The sequence skips 511:
     * itemId510 is followed by itemId512.
     */
    public static final Integer itemId501 = new Integer(501);
    public static final Integer itemId502 = new Integer(502);
    public static final Integer itemId503 = new Integer(503);
    public static final Integer itemId504 = new Integer(504);
    public static final Integer itemId505 = new Integer(505);
    public static final Integer itemId506 = new Integer(506);
    public static final Integer itemId507 = new Integer(507);
    public static final Integer itemId508 = new Integer(508);
    public static final Integer itemId509 = new Integer(509);
    public static final Integer itemId510 = new Integer(510);
    public static final Integer itemId512 = new Integer(512);
    public static final Integer itemId513 = new Integer(513);
    public static final Integer itemId514 = new Integer(514);
    public static final Integer itemId515 = new Integer(515);
    public static final Integer itemId516 = new Integer(516);
    public static final Integer itemId517 = new Integer(517);
    public static final Integer itemId518 = new Integer(518);
    public static final Integer itemId519 = new Integer(519);
    public static final Integer itemId520 = new Integer(520);
    public static final Integer itemId521 = new Integer(521);
    public static final Integer itemId522 = new Integer(522);
    public static final Integer itemId523 = new Integer(523);
    public static final Integer itemId524 = new Integer(524);
    public static final Integer itemId525 = new Integer(525);
    public static final Integer itemId526 = new Integer(526);
    public static final Integer itemId527 = new Integer(527);
    public static final Integer itemId528 = new Integer(528);
    public static final Integer itemId529 = new Integer(529);
    public static final Integer itemId530 = new Integer(530);
    public static final Integer itemId531 = new Integer(531);
    public static final Integer itemId532 = new Integer(532);
    public static final Integer itemId533 = new Integer(533);
    public static final Integer itemId534 = new Integer(534);
    public static final Integer itemId535 = new Integer(535);
    public static final Integer itemId536 = new Integer(536);

    /**
     * The same item ids by sound: SoundManager.loadSounds registers each clip under its id, and
     * SoundManager.pauseSound plays it.
     */
    public static final Integer soundOneUp = itemId501;
    /**
     * Static fields initialize in textual order, so each alias must stay below the item id it
     * copies; moved above it, the initializer would not compile as a forward reference.
     */
    public static final Integer soundBossClear = itemId502;
    /**
     * The alias order does not follow the id order: soundBossClose takes 521, soundStoneTaken 524
     * and soundGuiReward 534, so look an alias up rather than counting positions.
     */
    public static final Integer soundBossClose = itemId521;
    public static final Integer soundCheckpoint = itemId503;
    public static final Integer soundGuiReward = itemId534;
    public static final Integer soundDie = itemId504;
    public static final Integer soundFruitTaken = itemId505;
    public static final Integer soundStoneTaken = itemId524;
    public static final Integer soundGameOver = itemId506;
    public static final Integer soundHealthDrink = itemId507;
    public static final Integer soundJump = itemId508;
    public static final Integer soundLevelClear = itemId509;
    public static final Integer soundShoot = itemId510;
    public static final Integer soundUnbreakable = itemId512;
    public static final Integer soundBouncyElement = itemId513;
    public static final Integer soundBouncyElement2 = itemId530;
    public static final Integer soundBouncyElement3 = itemId531;
    public static final Integer soundBossHurt = itemId514;
    public static final Integer soundDirection = itemId515;
    public static final Integer soundFishJump = itemId516;
    public static final Integer soundSharkJump = itemId523;
    public static final Integer soundFrogJump = itemId517;
    public static final Integer soundPlayerHurt = itemId518;
    public static final Integer soundGenie = itemId519;
    public static final Integer soundEggCrack = itemId520;
    public static final Integer soundAnimalDie = itemId522;
    public static final Integer soundBoreRunning = itemId525;
    public static final Integer soundLeoGroundSmack = itemId526;
    public static final Integer soundUnderWaterJump = itemId527;
    public static final Integer soundPowerup = itemId528;
    public static final Integer soundDoubleJump = itemId529;
    public static final Integer soundCongratulatoryText = itemId532;
    public static final Integer soundBossDie = itemId533;
    public static final Integer soundCloudAngel = itemId535;
    public static final Integer soundEnemyConvert = itemId536;

    /** The runner's sounds under the names Runner2 plays them by. */
    public static final Integer SFX_POWER_UP = soundHealthDrink;
    /**
     * Each SFX name resolves in two steps, for example SFX_HURT to soundPlayerHurt to itemId518,
     * and SFX_POWER_UP to soundHealthDrink to itemId507; changing a sound alias also changes every
     * SFX name built on it.
     */
    public static final Integer SFX_HURT = soundPlayerHurt;
    public static final Integer SFX_DEATH = soundDie;
    public static final Integer SFX_JUMP = soundJump;
    public static final Integer SFX_DOUBLE_JUMP = soundDoubleJump;
    public static final Integer SFX_SWIM = soundUnderWaterJump;
    public static final Integer SFX_THROW = soundShoot;
    public static final Integer SFX_GENIE = soundGenie;
    /** Loops while the invisibility shield is up (the magnet uses the same clip). */
    public static final Integer SFX_SHIELD = soundPowerup;
    /** While the boss track plays, the level music is not restarted. */
    public static final Integer SFX_TRACK = soundBossClose;

    /**
     * Key texts are mutable statics, not constants, so any code can point a key at other text at
     * run time. playerHealthKey and playerHealthPrefKey both hold "player_health", so they match
     * the same key wherever either is used.
     */
    public static String magnetTimeKey = "magnet_time";
    public static String ginnieTimeKey = "ginnie_time";
    public static String saveSlotA = "";
    public static String saveSlotB = "";
    public static String saveSlotC = "";
    public static String playerHealthKey = "player_health";
    public static String playerLifeKey = "player_life";
    public static String playerStoneKey = "player_stone";
    public static String unlimitedStoneKey = "unlimited_stone";
    public static String unlimitedLifeKey = "unlimited_life";
    public static String singleJumpKey = "single_jump";
    /**
     * The text, not the field name, is what a lookup matches, so it has to stay exactly as written
     * for lookups to find entries written under it.
     */
    public static String tripleJumpKey = "tripple_jump";
    public static String playerHealthPrefKey = "player_health";
    public static String doubleFruitKey = "double_fruit";
    public static String higherJumpKey = "higher_jump";
    public static String checkPointKey = "check_point";
    public static String worldOneClearKey = "STORAGE_WORLD_ONE_CLEAR_LEVELS_NEW";
    public static String worldTwoClearKey = "STORAGE_WORLD_TWO_CLEAR_LEVELS_NEW";
    public static String worldThreeClearKey = "STORAGE_WORLD_THREE_CLEAR_LEVELS_NEW";
    public static String xmasBackupFlagKey = "backup_before_xmas";
    public static String xmasSkinBackupKey = "backup_santa_skin";
    /**
     * Starting values and caps are mutable as well; unlike the finals, code can change them at run
     * time, and later readers see the new value.
     */
    public static int startLevel = 1;
    public static int startingLives = 5;
    public static int maxHealthUnits = 15;
    public static int maxStars = 200;

    /** 100 units, scaled by {@link ShopManager#priceScale}. */
    public static int tileSizeSmall = (int) (100f * ShopManager.priceScale);
    /** 100 units, scaled by {@link ShopManager#priceScale}. */
    public static int tileSizeMedium = (int) (100f * ShopManager.priceScale);
    /** 200 units, scaled by {@link ShopManager#priceScale}. */
    public static int tileSizeLarge = (int) (200f * ShopManager.priceScale);
    /** 50 units, scaled by {@link ShopManager#priceScale}. */
    public static int tileSizeHalf = (int) (50f * ShopManager.priceScale);

    /** Resets the scaled sizes to their unscaled values. */
    public static void a() {
        // Put back the unscaled sizes, undoing the ShopManager.priceScale factor, then also
        // restore the level-select costs.
        tileSizeSmall = 100;
        // Until a() runs these hold their class-load values, e.g. with priceScale 1.5 they are
        // 150, 150, 300 and 75, and with 0.333 the cast truncates 33.3 to 33; after a() they stay
        // at 100, 100, 200 and 50 until something assigns them again.
        tileSizeMedium = 100;
        tileSizeLarge = 200;
        tileSizeHalf = 50;
        // restoreCosts runs after the sizes are reset, so anything it reads from these fields
        // already sees the unscaled values.
        LevelSelectScreen.restoreCosts();
    }

    /**
     * Final and evaluated once at class load from ShopManager.priceBase, then truncated to int.
     * With priceBase 5, 3000 becomes 15000; unlike the tile sizes, a() cannot reset these.
     */
    public static final int bonusPoints3000 = (int) (ShopManager.priceBase * 3000f);

    /**
     * Same pattern as bonusPoints3000: priceBase 5 gives 35000 and priceBase 1.5 gives 10500.
     */
    public static final int bonusPoints7000 = (int) (ShopManager.priceBase * 7000f);

    public static final int bonusPoints12000 = (int) (ShopManager.priceBase * 12000f);

    public static final int bonusPoints25000 = (int) (ShopManager.priceBase * 25000f);

    public static final int bonusPoints60000 = (int) (ShopManager.priceBase * 60000f);

    public static final int bonusPoints150000 = (int) (ShopManager.priceBase * 150000f);

    public static final int bonusPoints300000 = (int) (ShopManager.priceBase * 300000f);

    /**
     * A product beyond Integer.MAX_VALUE, which happens once priceBase exceeds about 2147.48, is
     * clamped to Integer.MAX_VALUE by the float-to-int cast.
     */
    public static final int bonusPoints1000000 = (int) (ShopManager.priceBase * 1000000f);

    /**
     * Reads GameManager.screenHeight once at class load: a height of 480 gives 336 here, 72 for
     * sizeFactorSmall and 408 for sizeFactorMedium. A height set after GameConstants is first used
     * does not reach these finals.
     */
    public static final float sizeFactorLarge = 0.7f * GameManager.screenHeight;

    public static final float sizeFactorSmall = 0.15f * GameManager.screenHeight;

    public static final float sizeFactorMedium = 0.85f * GameManager.screenHeight;

    public static int zeroCounter = 0;

    /** Ids of the {@code "in"} and {@code "press"} names. */
    public static class InputKeys {

        /**
         * InputKeys has its own static initializer, so hashAndStore runs when InputKeys is first
         * used, not when GameConstants loads, and once per name.
         */
        public static final int inKey = PlatformService.hashAndStore("in");

        public static final int pressKey = PlatformService.hashAndStore("press");
    }

    /**
     * Looks up all character and world animation ids by name.
     */
    public static void b() {
        // Every int animation field starts at 0 and keeps it until these lines run; they run in
        // order, and several later lines copy ids registered earlier, so keep copies below their
        // sources.
        DIE = MathUtil.registerName("die");
        DIE_BACK = MathUtil.registerName("die2");
        FALL = MathUtil.registerName("fall");
        RIDE_KNOCKBACK = MathUtil.registerName("fallFromSkate");
        HURT = MathUtil.registerName("hurt");
        stand1Anim = MathUtil.registerName("stand1");
        KNOCKBACK = MathUtil.registerName("inAir");
        JUMP = MathUtil.registerName("jump1");
        JUMP_FALLING = MathUtil.registerName("jump1ComingDown");
        STAND_JUMP = MathUtil.registerName("jump2");
        STAND_JUMP_FALLING = MathUtil.registerName("jump2ComingDown");
        DOUBLE_JUMP = MathUtil.registerName("doubleJump1");
        runPlainAnim = MathUtil.registerName("run");
        SLOW_RUN = MathUtil.registerName("slowRun");
        RIDE = MathUtil.registerName("skating");
        RIDE_JUMP = MathUtil.registerName("skateJump");
        RIDE_TURN = MathUtil.registerName("skateStopping");
        RIDE_THROW = MathUtil.registerName("skateThrow");
        slipAnim = MathUtil.registerName("slip");
        STAND = MathUtil.registerName("stand2");
        STAND_THROW = MathUtil.registerName("throw");
        SWIM = MathUtil.registerName("swim");
        SWIM_IDLE = MathUtil.registerName("swimStand");
        SWIM_THROW = MathUtil.registerName("swimThrow");
        BLOCKED = MathUtil.registerName("swimDrink");
        POWER_UP = MathUtil.registerName("drink");
        genieIntroAnim = MathUtil.registerName("genie");
        genieOutroAnim = MathUtil.registerName("genie");
        // Both names get back the text their declarations give, so any value assigned to them
        // before b() is replaced here; tvStartAnim is registered from tvName after this reset.
        tvName = "tv";
        shopLoopName = "shopLoop";
        crouchAnim = MathUtil.registerName("stand");
        jump2SkateAnim = MathUtil.registerName("jump2");
        stand2SkateAnim = MathUtil.registerName("stand2");
        standAnim = MathUtil.registerName("stand");
        walkAnim = MathUtil.registerName("walk");
        standAnimAlt = MathUtil.registerName("stand");
        walkAnimAlt = MathUtil.registerName("walk");
        jumpAnim = MathUtil.registerName("jump");
        idleAnim = MathUtil.registerName("idle");
        descendAnim = MathUtil.registerName("goingDown");
        goingUpAnim = MathUtil.registerName("goingUp");
        turningAnim = MathUtil.registerName("turning");
        // The copies must follow the idleAnim registration above, or they would take idleAnim's
        // earlier value, which is 0 on the first call.
        defaultIdleAnim = idleAnim;
        attackAnim = MathUtil.registerName("attack");
        defaultIdleAnimAlt = idleAnim;
        swimAnimMain = MathUtil.registerName("swim");
        swimAttackAnim = MathUtil.registerName("swimAttack");
        swimAnim = MathUtil.registerName("swim");
        swimAnimAlt = MathUtil.registerName("swim");
        // attackMode is read once per call; the prefixed ids reflect only its value at this
        // moment, so b() must be called again for them to follow a later change.
        int attackMode = Boss.attackMode;
        String attackAnimName = "headbutt";
        // For example, mode 104 gives the prefix leo_ and registers leo_stand, leo_walk,
        // leo_groundSmack, leo_die and leo_jump; modes 103 and 108 keep the headbutt default,
        // giving geo_headbutt or croc_headbutt.
        switch (attackMode) {
            case 101:
                characterPrefix = "creo_";
                attackAnimName = "punch";
                break;
            case 102:
                characterPrefix = "deo_";
                attackAnimName = "kick";
                break;
            case 103:
                characterPrefix = "geo_";
                break;
            case 104:
                characterPrefix = "leo_";
                attackAnimName = "groundSmack";
                break;
            case 105:
                characterPrefix = "rheo_";
                // With the attack name cleared, prefixAttackAnim is registered from the prefix
                // alone, here rheo_ (leop_ for mode 106).
                attackAnimName = "";
                break;
            case 106:
                characterPrefix = "leop_";
                attackAnimName = "";
                break;
            case 107:
                characterPrefix = "beo_";
                attackAnimName = "doublehand";
                break;
            case 108:
                characterPrefix = "croc_";
                break;
            default:
                // the prefix keeps its previous value
                attackAnimName = "";
                break;
        }
        // Each name is concatenated from the prefix the switch just chose, so these five lines
        // must stay after it.
        prefixStandAnim = MathUtil.registerName(characterPrefix + "stand");
        prefixWalkAnim = MathUtil.registerName(characterPrefix + "walk");
        prefixAttackAnim = MathUtil.registerName(characterPrefix + attackAnimName);
        prefixDieAnim = MathUtil.registerName(characterPrefix + "die");
        prefixJumpAnim = MathUtil.registerName(characterPrefix + "jump");
        // These character names are fixed and registered whatever the mode, unlike the five
        // prefixed ones above.
        rheoChargingAnim = MathUtil.registerName("rheo_charging");
        rheoChargedRunAnim = MathUtil.registerName("rheo_chargedRun");
        leopRollStartAnim = MathUtil.registerName("leop_rollStart");
        leopRollAnim = MathUtil.registerName("leop_roll");
        boulderDayAnim = MathUtil.registerName("boulder_day");
        boulderCaveAnim = MathUtil.registerName("boulder_cave");
        boulderNightAnim = MathUtil.registerName("boulder_night");
        dieAnim = MathUtil.registerName("die");
        jumpoverAnim = MathUtil.registerName("jumpover");
        crowFlying2Anim = MathUtil.registerName("crowFlying2");
        crowFlyingSlowAnim = MathUtil.registerName("crowFlyingSlow");
        crowFlyingAnim = MathUtil.registerName("crowFlying");
        patrolAnim = MathUtil.registerName("punching");
        patrolAltAnim = MathUtil.registerName("jumping");
        pickupCollectedAnim = MathUtil.registerName("waving");
        pickupIdleAnim = MathUtil.registerName("flagDown");
        pickupCollectAnim = MathUtil.registerName("goingUp");
        boxIdle = MathUtil.registerName("idle");
        // The numeric suffix ties the ids of one box type together: for 32 the pop is
        // breakHealthStone, the knock touchBreakHealth and the open healthIdle.
        boxPop28 = MathUtil.registerName("breakGenieStone");
        boxPop703 = MathUtil.registerName("breakGenieFemaleGenie");
        boxPop705 = MathUtil.registerName("breakHealthSmall");
        boxPop32 = MathUtil.registerName("breakHealthStone");
        boxPop702 = MathUtil.registerName("breakGeniePet");
        boxPop29 = MathUtil.registerName("breakSkateStone");
        boxPop62 = MathUtil.registerName("breakHealthInvisibility");
        boxOpen62 = MathUtil.registerName("invisibilityIdle");
        genieIdleAnim = MathUtil.registerName("genieIdle");
        boxOpen703 = MathUtil.registerName("femaleGenieIdle");
        boxOpen32 = MathUtil.registerName("healthIdle");
        boxOpen705 = MathUtil.registerName("smallHealthIdle");
        boxOpen702 = MathUtil.registerName("petIdle");
        boxOpen29 = MathUtil.registerName("skateIdle");
        tvIdleAnim = MathUtil.registerName("tvIdle");
        touchBreakGenieAnim = MathUtil.registerName("touchBreakGenie");
        touchBreakFemaleGenieAnim = MathUtil.registerName("touchBreakFemaleGenie");
        touchBreakHealthSmallAnim = MathUtil.registerName("touchBreakHealthSmall");
        touchBreakHealthAnim = MathUtil.registerName("touchBreakHealth");
        touchBreakPetAnim = MathUtil.registerName("touchBreakPet");
        touchBreakTvAnim = MathUtil.registerName("touchBreakTv");
        touchBreakSkateAnim = MathUtil.registerName("touchBreakSkate");
        touchBreakInvisibilityAnim = MathUtil.registerName("touchBreakInvisibility");
        // Collectible's boxes share these ids with the TV box: knocked by a touch, then opened.
        boxKnock28 = touchBreakGenieAnim;
        boxKnock703 = touchBreakFemaleGenieAnim;
        boxKnock29 = touchBreakSkateAnim;
        boxKnock32 = touchBreakHealthAnim;
        boxKnock705 = touchBreakHealthSmallAnim;
        boxKnock702 = touchBreakPetAnim;
        boxKnock62 = touchBreakInvisibilityAnim;
        // Copies genieIdleAnim, registered above; boxOpen28 has no registerName call of its own.
        boxOpen28 = genieIdleAnim;
        fruitIdle26 = MathUtil.registerName("grapes");
        fruitIdle27 = MathUtil.registerName("banana");
        fruitIdle31 = MathUtil.registerName("watermelon");
        fruitEatenA = MathUtil.registerName("grapeTaken");
        fruitEatenB = MathUtil.registerName("bananaTaken");
        fruitEatenC = MathUtil.registerName("watermelonTaken");
        fruitEatenPlain = MathUtil.registerName("vodafoneTaken");
        fruitIdle39 = MathUtil.registerName("vodafone");
        tvStartAnim = MathUtil.registerName(tvName);
        stoneTakenAnim = MathUtil.registerName("stoneTaken");
        walkAnimPlain = MathUtil.registerName("walk");
        stoneIdle = MathUtil.registerName("stone");
        leftAnim = MathUtil.registerName("left");
        rightAnim = MathUtil.registerName("right");
        upAnim = MathUtil.registerName("up");
        downAnim = MathUtil.registerName("down");
        standAnimGeneric = MathUtil.registerName("stand");
        runAnim = MathUtil.registerName("run");
    }

    /**
     * Registered from "die2" by b(); 0 until then.
     */
    public static int DIE_BACK;
    /**
     * Registered from "fall".
     */
    public static int FALL;
    /** Fall from skate pose. */
    public static int RIDE_KNOCKBACK;
    /** Hurt / flinch pose. */
    public static int HURT;
    /** Stand-still pose. */
    public static int stand1Anim;
    /** In-air idle. */
    public static int KNOCKBACK;
    /** Upward jump phase. */
    public static int JUMP;
    /** Downward jump phase. */
    public static int JUMP_FALLING;
    /**
     * From "jump2"; jump2SkateAnim is registered from the same name.
     */
    public static int STAND_JUMP;
    /**
     * From "jump2ComingDown".
     */
    public static int STAND_JUMP_FALLING;
    /**
     * From "doubleJump1".
     */
    public static int DOUBLE_JUMP;
    /** Running animation. */
    public static int runPlainAnim;
    /** Slow-running animation. */
    public static int SLOW_RUN;
    /** Skateboard glide pose. */
    public static int RIDE;
    /** Airborne skate jump pose. */
    public static int RIDE_JUMP;
    /** Skate stopping / braking pose. */
    public static int RIDE_TURN;
    /** Throw-during-skate pose. */
    public static int RIDE_THROW;
    /** Slip / tumble pose. */
    public static int slipAnim;
    /** Alternate stand pose. */
    public static int STAND;
    /** Throw / shoot pose. */
    public static int STAND_THROW;
    /**
     * From "swim", the same name as swimAnimMain, swimAnim and swimAnimAlt.
     */
    public static int SWIM;
    /** Swimming standing. */
    public static int SWIM_IDLE;
    /** Swim throw pose. */
    public static int SWIM_THROW;
    /** Swim drink pose. */
    public static int BLOCKED;
    /** Drinking pose. */
    public static int POWER_UP;
    /**
     * Intro and outro are both registered from "genie".
     */
    public static int genieIntroAnim;
    public static int genieOutroAnim;
    public static String tvName = "tv";
    public static String shopLoopName = "shopLoop";
    /**
     * Not reassigned by b(), unlike tvName and shopLoopName, so it keeps its declared text.
     */
    public static String loadingName = "loading";
    public static String doubleFruitName = "doubleFruit";
    /**
     * Registered from "stand", like standAnim, standAnimAlt and standAnimGeneric.
     */
    public static int crouchAnim;
    public static int jump2SkateAnim;
    /**
     * From "stand2", the same name as STAND.
     */
    public static int stand2SkateAnim;
    /** Default stand idle. */
    public static int standAnim;
    /** Walking animation. */
    public static int walkAnim;
    /** Alternate stand. */
    public static int standAnimAlt;
    /** Alternate walk. */
    public static int walkAnimAlt;
    /** Jump pose. */
    public static int jumpAnim;
    /**
     * From "idle", the same name as boxIdle; defaultIdleAnim and defaultIdleAnimAlt copy it.
     */
    public static int idleAnim;
    /** Falling / going-down pose. */
    public static int descendAnim;
    /** Going-up pose. */
    public static int goingUpAnim;
    /** Turning pose. */
    public static int turningAnim;
    public static int defaultIdleAnim;
    /** Attack / punch pose. */
    public static int attackAnim;
    /**
     * Copy of idleAnim; PlayerActor.startIdle plays it when the actor enters its waiting state.
     */
    public static int defaultIdleAnimAlt;
    /**
     * PlayerActor.startSwim plays it for typeId 207 actors.
     */
    public static int swimAnimMain;
    public static int swimAttackAnim;
    /** Swimming pose. */
    public static int swimAnim;
    /** Alternate swim. */
    public static int swimAnimAlt;
    /** Prefix of the character-specific animation names. */
    public static String characterPrefix = "";
    /** Themed stand animation. */
    public static int prefixStandAnim;
    /** Themed walk animation. */
    public static int prefixWalkAnim;
    /** Themed attack animation. */
    public static int prefixAttackAnim;
    /** Themed die animation. */
    public static int prefixDieAnim;
    /** Themed jump animation. */
    public static int prefixJumpAnim;
    /**
     * From "die", the same name as dieAnim.
     */
    public static int DIE;
    /** Rheo charging pose. */
    public static int rheoChargingAnim;
    /** Rheo charged-run pose. */
    public static int rheoChargedRunAnim;
    /** Leop roll-start pose. */
    public static int leopRollStartAnim;
    /** Leop rolling pose. */
    public static int leopRollAnim;
    /**
     * One boulder id per setting, from boulder_day, boulder_cave and boulder_night.
     */
    public static int boulderDayAnim;
    public static int boulderCaveAnim;
    public static int boulderNightAnim;
    /**
     * PlayerActor plays this on death and compares its current animation (level.columns) with it
     * to tell that the actor is dying.
     */
    public static int dieAnim;
    /** Jump-over animation. */
    public static int jumpoverAnim;
    public static int crowFlying2Anim;
    /** Crow flying slow. */
    public static int crowFlyingSlowAnim;
    public static int crowFlyingAnim;
    /** Punching pose. */
    public static int patrolAnim;
    /** Jumping pose. */
    public static int patrolAltAnim;
    /** Waving pose. */
    public static int pickupCollectedAnim;
    /** Flag-down animation. */
    public static int pickupIdleAnim;
    /**
     * From "goingUp", the same name as goingUpAnim.
     */
    public static int pickupCollectAnim;
    /** Idle animation. */
    public static int boxIdle;
    /** Break genie stone animation. */
    public static int boxPop28;
    /** Break female-genie animation. */
    public static int boxPop703;
    /** Break small health pickup animation. */
    public static int boxPop705;
    /**
     * From breakHealthStone, breakGeniePet, breakSkateStone and breakHealthInvisibility, in this
     * order.
     */
    public static int boxPop32;
    public static int boxPop702;
    public static int boxPop29;
    public static int boxPop62;
    /**
     * Each boxOpen field pairs with the boxPop and boxKnock fields of the same suffix.
     */
    public static int boxOpen62;
    /**
     * Also copied into boxOpen28 by b().
     */
    public static int genieIdleAnim;
    public static int boxOpen703;
    public static int boxOpen32;
    public static int boxOpen705;
    public static int boxOpen702;
    public static int boxOpen29;
    /**
     * From "tvIdle"; together with tvStartAnim and touchBreakTvAnim it gives the TV box its ids.
     */
    public static int tvIdleAnim;
    /** Touch-break: genie. */
    public static int touchBreakGenieAnim;
    /** Touch-break: female genie. */
    public static int touchBreakFemaleGenieAnim;
    /** Touch-break: health small. */
    public static int touchBreakHealthSmallAnim;
    /** Touch-break: health large. */
    public static int touchBreakHealthAnim;
    /** Touch-break: pet. */
    public static int touchBreakPetAnim;
    /** Touch-break: tv. */
    public static int touchBreakTvAnim;
    /** Touch-break: skate pickup. */
    public static int touchBreakSkateAnim;
    /** Touch-break: invisibility pickup. */
    public static int touchBreakInvisibilityAnim;
    /**
     * Collectible box knocked by a touch, per box type: genie, female genie, skate, health, small
     * health, pet, invisibility.
     */
    public static int boxKnock28, boxKnock703, boxKnock29, boxKnock32, boxKnock705, boxKnock702, boxKnock62;
    /** Opened genie box. */
    public static int boxOpen28;
    /** Grapes animation. */
    public static int fruitIdle26;
    /** Banana animation. */
    public static int fruitIdle27;
    /** Watermelon animation. */
    public static int fruitIdle31;
    /** Grapes collected variant. */
    public static int fruitEatenA;
    /** Banana collected variant. */
    public static int fruitEatenB;
    /** Watermelon collected variant. */
    public static int fruitEatenC;
    /**
     * Collected variant paired with fruitIdle39.
     */
    public static int fruitEatenPlain;
    /** Branded fruit; collected like the others but gives no reward. */
    public static int fruitIdle39;
    /** First state of the random TV box, before it is broken open. */
    public static int tvStartAnim;
    /** Stone collected variant. */
    public static int stoneTakenAnim;
    /** Plain walking animation. */
    public static int walkAnimPlain;
    /**
     * Idle stone; stoneTakenAnim is its collected variant.
     */
    public static int stoneIdle;
    /** Arrow / direction pose - left. */
    public static int leftAnim;
    /** Arrow / direction pose - right. */
    public static int rightAnim;
    /** Arrow / direction pose - up. */
    public static int upAnim;
    /** Arrow / direction pose - down. */
    public static int downAnim;
    /** Stand pose. */
    public static int standAnimGeneric;
    /** Run pose. */
    public static int runAnim;

    public static float chaserTrigger;
    public static int unusedInt;
}
