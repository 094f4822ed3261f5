package app.trial;

import app.core.KeyedStore;
import base.util.Obfuscation;

public class TrialConfig  {
    /**
     * Raw KeyedStore mapping decoded product names to ids 1 to 7.
     */
    public static KeyedStore productKey = new KeyedStore();
    /**
     * Defaults to 60 and is overwritten by TrialManager.readTrialDuration. startTrial adds it to
     * the expiry date as calendar days.
     */
    public static int durationMinutes = 60;

    // Encoded texts; the error prefixes are decoded by TrialManager.verifyEnvironment
    public static String encodedTag = "\u00e4\u00e6\u00f7\u00ec\u00f2\u00f1";
    public static String productKeyForId4 = "\u00d4\u00f8\u00ec\u00f7";
    public static String productKeyForId7 = "\u00d0\u00f2\u00e7\u00ec\u00e9\u00fc\u00d6\u00f7\u00f2\u00f5\u00e4\u00ea\u00e8";
    public static String storeErrorPrefix = "\u00d8\u00f7\u00ec\u00ef\u00ec\u00f7\u00fc\u00b1\u00ea\u00e8\u00f7\u00c4\u00f3\u00f3\u00d1\u00e4\u00f0\u00e8\u00ab\u00ac\u00a3\u00c0";
    public static String brandErrorPrefix = "\u00c4\u00f1\u00f7\u00ec\u00cb\u00e4\u00e6\u00ee\u00d8\u00f7\u00ec\u00ef\u00ec\u00f7\u00fc\u00b1\u00ea\u00e8\u00f7\u00c4\u00f3\u00f3\u00d3\u00e4\u00e6\u00ee\u00e4\u00ea\u00e8\u00d1\u00e4\u00f0\u00e8\u00ab\u00ac\u00a3\u00c0\u00a3";
    public static String trustErrorPrefix = "\u00c4\u00f1\u00f7\u00ec\u00cb\u00e4\u00e6\u00ee\u00d8\u00f7\u00ec\u00ef\u00ec\u00f7\u00fc\u00b1\u00e6\u00eb\u00e8\u00e6\u00ee\u00c4\u00f3\u00f3\u00d6\u00ec\u00ea\u00f1\u00e4\u00f7\u00f8\u00f5\u00e8\u00ab\u00ac\u00a3\u00c0";
    public static String extensionErrorPrefix = "\u00c8\u00fb\u00f7\u00e8\u00f1\u00f6\u00ec\u00f2\u00f1\u00d0\u00e4\u00f1\u00e4\u00ea\u00e8\u00f5\u00b1\u00c8\u00db\u00d7\u00c8\u00d1\u00d6\u00cc\u00d2\u00d1\u00e2\u00d3\u00d5\u00c8\u00c9\u00c8\u00d5\u00c8\u00d1\u00c6\u00c8\u00d6\u00a3\u00c0";
    public static String signatureErrorPrefix = "\u00c8\u00fb\u00f7\u00e8\u00f1\u00f6\u00ec\u00f2\u00f1\u00d0\u00e4\u00f1\u00e4\u00ea\u00e8\u00f5\u00b1\u00e9\u00e8\u00e8\u00e7\u00e5\u00e4\u00e6\u00ee\u00d8\u00d5\u00cf\u00a3\u00c0";
    public static String installerErrorPrefix = "\u00c8\u00fb\u00f7\u00e8\u00f1\u00f6\u00ec\u00f2\u00f1\u00d0\u00e4\u00f1\u00e4\u00ea\u00e8\u00f5\u00b1\u00ea\u00e7\u00f3\u00f5\u00d8\u00d5\u00cf\u00a3\u00c0";
    /**
     * Decoded and reported when every check in verifyEnvironment passes.
     */
    public static String checksPassedMessage = "\u00e6\u00ef\u00e8\u00e4\u00f5";

    public static void resetConfig(){
        durationMinutes = 60;
        // Assigns a new store rather than clearing the old one, so any code holding the old
        // reference keeps the old entries.
        productKey = new KeyedStore();
    }

    public static void registerProducts() {
        // Most names here are decoded twice, while ids 4 and 7 come from fields decoded once.
        // Changing an encoding means keeping the same decode depth.
        productKey.put( Obfuscation.decode(Obfuscation.decode("\u0149\u0178\u0167\u0179\u016e\u014d\u0167\u0173\u016b")) ,1);
        productKey.put(Obfuscation.decode(Obfuscation.decode("\u0149\u0172\u016b\u0167\u0178\u0159\u017a\u0175\u0178\u0167\u016d\u016b")), 2);
        productKey.put(Obfuscation.decode(Obfuscation.decode("\u0159\u016e\u0175\u017d\u0155\u017b\u0178\u0147\u016a")), 3);
        productKey.put(Obfuscation.decode(productKeyForId4), 4);
        productKey.put(Obfuscation.decode(Obfuscation.decode("\u0155\u0176\u016b\u0174\u015b\u0158\u0152")), 5);
        productKey.put(Obfuscation.decode(Obfuscation.decode("\u0159\u016e\u0175\u017d\u015d\u016b\u0168\u015c\u016f\u016b\u017d")), 6);

        productKey.put(Obfuscation.decode(productKeyForId7), 7);

    }

}
