/*
 * Holds static stores of labels and fonts keyed by name, filled once by loadAll from two internal
 * JSON files. Each entry of the bitmap file becomes an array of labels under that bitmap's name,
 * and each entry of the skeleton file becomes a SkeletonLabels under its own name. The fonts store
 * is filled on demand by the labels' loadFont.
 */
package app.text;

import app.core.KeyedStore;
import app.nativead.SpriteFont;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class LabelRegistry {
    public static KeyedStore<String, TextLabel[]> bitmapStrings = new KeyedStore<String, TextLabel[]>();
    public static KeyedStore<String, SkeletonLabels> skeletonLabels = new KeyedStore<String, SkeletonLabels>();
    public static KeyedStore<String, SpriteFont> fonts = new KeyedStore<String, SpriteFont>();

    /**
     * Labels read the current language and musicEnabled when they are built, so this must run
     * after the language is set.
     */
    public static void loadAll() {
        JsonReader jsonReader = new JsonReader();

        JsonValue bitmapStringsValues = jsonReader.parse(Gdx.files.internal("json/stringsOnBitmap.json"));
        for (int i = 0; i < bitmapStringsValues.size; i++) {
            TextLabel[] bitmapKey = new TextLabel[bitmapStringsValues.get(i).size];
            for (int j = 0; j < bitmapKey.length; j++) {
                // Children whose name contains "TB" get a wrapped label, which also requires a
                // width key.
                if(bitmapStringsValues.get(i).get(j).name.contains("TB")) {
                    bitmapKey[j] = new WrappedTextLabel(bitmapStringsValues.get(i).get(j));
                }
                else
                    bitmapKey[j] = new TextLabel(bitmapStringsValues.get(i).get(j));
            }
            bitmapStrings.put(bitmapStringsValues.get(i).name, bitmapKey);
        }

        JsonValue rig_StrLabels = jsonReader.parse(Gdx.files.internal("json/stringsOnSkeleton" + ".json"));
        for (int j = 0; j < rig_StrLabels.size; j++) {
            String key = rig_StrLabels.get(j).name;
            SkeletonLabels labels = new SkeletonLabels(rig_StrLabels.get(j));
            skeletonLabels.put( key, labels);
        }
    }
}
