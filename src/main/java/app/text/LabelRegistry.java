package app.text;

import app.core.KeyedStore;
import app.nativead.SpriteFont;
import c.c.a.i.l;
import c.c.a.i.n;

public class LabelRegistry {
    public static KeyedStore<String, TextLabel[]> bitmapStrings = new KeyedStore<String, TextLabel[]>();
    public static KeyedStore<String, SkeletonLabels> skeletonLabels = new KeyedStore<String, SkeletonLabels>();
    public static KeyedStore<String, SpriteFont> fonts = new KeyedStore<String, SpriteFont>();

    /**
     * Language must be set before this runs, because label scales and skeleton filtering read the
     * current language.
     */
    public static void loadAll() {
        l jsonReader = new l();

        n bitmapStringsValues = jsonReader.a(c.c.a.g_2.e.a("json/stringsOnBitmap.json"));
        for (int i = 0; i < bitmapStringsValues.j; i++) {
            TextLabel[] bitmapKey = new TextLabel[bitmapStringsValues.get(i).j];
            for (int j = 0; j < bitmapKey.length; j++) {
                // Entries whose names contain "TB" become wrapped, multi-line labels.
                if(bitmapStringsValues.get(i).get(j).e.contains("TB")) {
                    bitmapKey[j] = new WrappedTextLabel(bitmapStringsValues.get(i).get(j));
                }
                else
                    bitmapKey[j] = new TextLabel(bitmapStringsValues.get(i).get(j));
            }
            // Each array of labels is stored under the name of its entry in the JSON file.
            bitmapStrings.put(bitmapStringsValues.get(i).e, bitmapKey);
        }

        n rig_StrLabels = jsonReader.a(c.c.a.g_2.e.a("json/stringsOnSkeleton" + ".json"));
        for (int j = 0; j < rig_StrLabels.j; j++) {
            String key = rig_StrLabels.get(j).e;
            SkeletonLabels labels = new SkeletonLabels(rig_StrLabels.get(j));
            skeletonLabels.put( key, labels);
        }
    }
}
