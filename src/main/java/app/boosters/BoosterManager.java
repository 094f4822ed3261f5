/*
 * Keeps the game's booster catalogue and per-session booster state in static stores, all created
 * by loadBoosters from booster.json, so loadBoosters must run before any other method. Each
 * booster name maps to a level, a value string and a used flag. prepareBoosterList picks the
 * boosters offered for a level, either from that level's comma list or by drawing four names at
 * random from the catalogue. Using a booster is split between applyBoosterEffect and
 * activateBooster, which change different game globals. deactivateBooster or deactivateAll undo
 * the lasting changes and clear the used flags.
 */
package app.boosters;

import app.game.Collectible;
import app.game.GameConstants;
import app.game.GameScreen;
import app.game.HealthBar;
import app.game.Magnet;
import app.game.RandomBag;
import app.game.Runner2;
import app.game.ShopPurchases;
import app.game.SoundManager;
import app.game.WeaponHud;
import app.nativead.EntityManager;
import app.nativead.Point2D;
import app.core.AppStorage;
import app.core.CursorIterator;
import app.core.KeyedStore;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class BoosterManager {
    /**
     * Number of entries under "boosters" in the config, set by loadBoosters.
     */
    public static int boosterCount;

    /**
     * Parsed booster.json; prepareBoosterList reads its "levelBooster" section on every call.
     */
    public static JsonValue boosterConfig;

    /**
     * Booster names offered per level key, filled by prepareBoosterList.
     */
    public static KeyedStore<String, String[]> boosterLists;
    /**
     * Used flag per booster. Its key set is also the catalogue that the random draw in
     * prepareBoosterList picks from, since loadBoosters puts every booster here as false.
     */
    public static KeyedStore<String, Boolean> usedBoosters;
    /**
     * Element 0 of each booster's config array, parsed as an int; boosterValues holds element 1 as
     * text.
     */
    public static KeyedStore<String, Integer> boosterLevels;
    public static KeyedStore<String, String> boosterValues;

    /**
     * Counts activateBooster calls since the last load or deactivateAll; a booster activated twice
     * is counted twice.
     */
    public static int activatedCount;
    public static float spawnChance = 0.7f;

    /**
     * Coins added to coinCount2 when the stone booster is activated.
     */
    public static int stoneReward = 10;

    public static void storeLevel(JsonValue jsonValue) {
        // Throws NumberFormatException if element 0 isn't an integer string, which stops
        // loadBoosters partway through the catalogue.
        boosterLevels.put(jsonValue.name, Integer.parseInt(jsonValue.getString(0)));
    }

    public static void loadBoosters() {
        boosterLists = new KeyedStore<String, String[]>();
        usedBoosters = new KeyedStore<String, Boolean>();
        boosterLevels = new KeyedStore<String, Integer>();
        boosterValues = new KeyedStore<String, String>();
        boosterConfig = new JsonReader().parse(Gdx.files.internal("booster.json"));
        JsonValue boosters = boosterConfig.get("boosters");
        boosterCount = boosterConfig.get("boosters").size;
        for (int i = 0; i < boosterCount; i++) {
            JsonValue item = boosters.get(i);
            // The used store is still empty here, so this only registers the name with a false
            // flag and restores no game state.
            deactivateBooster(item.name);
            storeLevel(item);
            storeValue(item);
        }
        activatedCount = 0;
    }

    public static String getLevel(String str) {
        // String concatenation turns a missing booster into the text "null" rather than failing.
        return "" + boosterLevels.get(str);
    }

    public static String getValue(String str) {
        return boosterValues.get(str);
    }

    public static String[] getBoosterList(String str) {
        return boosterLists.get(str);
    }

    public static String getDisplayName(String str) {
        // Any name not listed gives an empty string.
        return "stone".equals(str) ? "Stone" : "health".equals(str) ? "Health" : "1up".equals(str) ? "1 Up" : "2up".equals(str) ? "2 Up" : "genie".equals(str) ? "Genie" : "magnet".equals(str) ? "Magnet" : "checkpoint".equals(str) ? "Checkpoint" : "double_fruits".equals(str) ? "Double Fruits" : "highJump".equals(str) ? "High Jump" : "";
    }

    public static String getPlaceholder(String str) {
        // The argument is ignored, so every booster gets the same placeholder.
        return "---";
    }

    public static boolean isUsed(String str) {
        return usedBoosters.getOrDefault(str, false);
    }

    public static void prepareBoosterList(String str) {
        // Requires a "levelBooster" object in the config; only a missing per-level entry takes the
        // random branch.
        JsonValue child = boosterConfig.get("levelBooster").get(str);
        String[] split;
        if (child == null) {
            // No entry for this level: draw four boosters at random
            Object[] sortedKeys = usedBoosters.sortedKeys();
            // The pool is every booster name loaded, stone included.
            RandomBag randomBag = new RandomBag<>(sortedKeys);
            split = new String[4];
            for (int i = 0; i < split.length; i++) {
                split[i] = String.valueOf(randomBag.next());
            }
        } else {
            // Entries are not trimmed: "health, magnet" yields "health" and " magnet", and the
            // second matches no booster in the other methods.
            split = child.getString("boosterList").split(",");
        }
        // Replaces any earlier list for the same level.
        boosterLists.put(str, split);
    }

    /**
     * Holds the immediate changes for a booster. Stone, magnet, checkpoint and double_fruits
     * change nothing here and get their effect from activateBooster.
     */
    public static void applyBoosterEffect(String str) {
        if ("stone".equals(str)) {
        } else if ("health".equals(str)) {
            // The cast assumes the player's animationState is a HealthBar; with count 5, both
            // fields end at 7.
            HealthBar healthBar = (HealthBar) GameScreen.game.animationState;
            // Raises both the current and the maximum level by two
            healthBar.count = healthBar.level = healthBar.count + 2;
        } else if ("genie".equals(str)) {
            Collectible.finishStage();
        } else if (!"magnet".equals(str)) {
            if ("1up".equals(str)) {
                GameScreen.instance.lives++;
                // Lives go both to the running screen and to the shop's stored count.
                ShopPurchases.addLives(1);
            } else if ("2up".equals(str)) {
                GameScreen.instance.lives += 2;
                ShopPurchases.addLives(2);
            } else if ("checkpoint".equals(str)) {
            } else {
                if ("double_fruits".equals(str)) {
                    return;
                }
                if ("highJump".equals(str)) {
                    // These are the same velocities deactivateBooster restores when the stored
                    // higher-jump flag is true, so with that flag set this booster changes
                    // nothing.
                    Runner2.slideVelocity = -13.0f;
                    Runner2.jumpVelocity = -14;
                }
            }
        }
    }

    public static void activateBooster(String str) {
        // Marks the booster used and counts it without checking whether it already was, so
        // repeating the call repeats the reward, such as another 10 coins for stone.
        usedBoosters.put(str, true);
        activatedCount++;
        if ("stone".equals(str)) {
            // With stoneReward 10 and 40 coins, the HUD then shows 50.
            GameScreen.coinCount2 += stoneReward;
            WeaponHud.setCount(GameScreen.coinCount2);
            SoundManager.pauseSound(GameConstants.itemId524);
        } else if (!"health".equals(str)) {
            if ("genie".equals(str)) {
                return;
            }
            if ("magnet".equals(str)) {
                Magnet magnet = new Magnet();
                Point2D point2D = GameScreen.game.position;
                // Spawns the magnet at the player's current position; adding it to the entity list
                // keeps it running after this method returns.
                magnet.init(35, point2D.x, point2D.y);
                magnet.startMagnet();
                EntityManager.entities.add(magnet);
                return;
            } else if ("checkpoint".equals(str)) {
                ShopPurchases.addTokens(1);
                SoundManager.pauseSound(GameConstants.itemId524);
                // Restores fruitBalance from the saved checkpoint value, 0 when none is stored; a
                // non-numeric saved value throws NumberFormatException.
                GameScreen.instance.fruitBalance = Integer.parseInt(AppStorage.getStringOr(GameConstants.checkPointKey, "0"));
            } else if ("double_fruits".equals(str)) {
                // deactivateBooster later sets this back to the saved value, 1 by default.
                Collectible.fruitPoints = 2;
            }
        }
    }

    public static void storeValue(JsonValue jsonValue) {
        // Element 1 is kept as text; getValue returns it unparsed.
        boosterValues.put(jsonValue.name, jsonValue.getString(1));
    }

    public static void deactivateBooster(String str) {
        // State is only reverted for a booster still marked used; stone's coins are kept.
        if (isUsed(str) && !"stone".equals(str)) {
            if ("health".equals(str)) {
                Runner2 runner2 = GameScreen.game;
                // Sets the health level to 7 regardless of what it was before the booster.
                runner2.animationState.setLevel(7);
            } else if ("genie".equals(str) || "magnet".equals(str) || "checkpoint".equals(str)) {
            } else {
                if ("double_fruits".equals(str)) {
                    // Falls back to 1 point per fruit when no double-fruit value is stored.
                    Collectible.fruitPoints = Integer.parseInt(AppStorage.getStringOr(GameConstants.doubleFruitKey, "1"));
                } else if ("highJump".equals(str)) {
                    // The stored higher-jump flag picks the base velocities: true gives -13 and
                    // -14, anything else gives -7 and -12.
                    Runner2.small = Boolean.parseBoolean(AppStorage.getStringOr(GameConstants.higherJumpKey, "false"));
                    if (Runner2.small) {
                        Runner2.slideVelocity = -13.0f;
                        Runner2.jumpVelocity = -14;
                    } else {
                        Runner2.slideVelocity = -7.0f;
                        Runner2.jumpVelocity = -12;
                    }
                }
            }
        }
        // Runs even when nothing was reverted, so an unknown name passed in is added to the
        // catalogue with a false flag.
        usedBoosters.put(str, false);
    }

    public static void deactivateAll() {
        // Walks every known name, so each booster used this session is reverted once.
        CursorIterator<String> iterator = usedBoosters.keyIterator();
        while (iterator.advance()) {
            deactivateBooster(iterator.current());
        }
        activatedCount = 0;
    }

}
