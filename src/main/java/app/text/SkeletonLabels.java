/*
 * Builds a map from bone name to that bone's BitmapLabel out of one skeleton's JSON block, loading
 * each font along the way.
 */
package app.text;

import app.core.KeyedStore;
import app.game.GameMain;
import com.badlogic.gdx.utils.JsonValue;

public class SkeletonLabels {
    public KeyedStore<String, BitmapLabel> labels = new KeyedStore<String, BitmapLabel>();

    public SkeletonLabels(JsonValue skeletonValueLabels) {
        BitmapLabel strLbl;
        for (int i = 0; i < skeletonValueLabels.size; i++) {
            String boneName = skeletonValueLabels.get(i).name;

                strLbl = new BitmapLabel(skeletonValueLabels.get(i));
                strLbl.loadFont();

            // onlyNonEnglish labels are left out when musicEnabled is true at build time, even
            // though their fonts are already loaded.
            if(GameMain.musicEnabled && strLbl.onlyNonEnglish)
                continue;

                labels.put( boneName, strLbl);
        }
    }
}
