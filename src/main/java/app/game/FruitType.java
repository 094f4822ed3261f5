/*
 * Holds one fruit kind's data and maps fruit names to fixed numeric ids, with randomFruit resolved
 * by a random pick each time it is looked up.
 */
package app.game;

import app.core.ItemList;
import app.core.PlatformService;

public class FruitType {
    public String  fruitName;
    public int     fruitId;
    public int     rank;
    public float   weight;
    public int     spawnCount;
    public int     spawnIndex;
    public int[]   fruitIds;
    public ItemList<String> fruitNames;

    /**
     * Keeps list order and length; unknown names become -1, and each "randomFruit" entry is
     * resolved separately.
     */
    public static int[] toFruitIds(ItemList<String> names) {
        int[] ids = new int[names.size()];
        for (int i = 0; i < names.size(); i++)
            ids[i] = fruitIdOf(names.get(i));
        return ids;
    }

    public static int lookupFruitId(String name) {
        return fruitIdOf(name);
    }

    public static int fruitIdOf(String name) {
        if (name.equals("genie"))       return 28;
        if (name.equals("genieFemale")) return 703;
        if (name.equals("grape"))       return 26;
        if (name.equals("banana"))      return 31;
        if (name.equals("watermelon"))  return 27;
        // Results 0, 1 and 2 of randomInt(3) map to the banana, watermelon and grape ids.
        if (name.equals("randomFruit")) {
            int r = PlatformService.randomInt(3);
            if (r == 0) return 31;
            if (r == 1) return 27;
            if (r == 2) return 26;
        }
        if (name.equals("health"))       return 32;
        if (name.equals("1up"))          return 25;
        if (name.equals("stone"))        return 30;
        if (name.equals("magnet"))       return 35;
        if (name.equals("invincibility")) return 62;
        // Any name not matched above gives -1.
        return -1;
    }
}
