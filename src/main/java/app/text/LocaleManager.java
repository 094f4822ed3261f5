/*
 * Translates UI strings into the current language using key;value lines from a per-language CSV
 * file. loadLanguage reads that file once into forward (source to translation) and reverse
 * (translation to lowercased source), and caches forward for each language. setLanguage switches
 * the language, saves the choice and sets GameMain.musicEnabled true for English only. translate
 * returns English input unchanged, passes through text that is already a translation, and falls
 * back to translateNumbered for strings containing digits. initialize must run before any other
 * call, since it creates the stores.
 */
package app.text;

import app.consent.AppContextHolder;
import app.consent.view.text.Translator;
import app.core.AppStorage;
import app.core.ItemList;
import app.core.KeyedStore;
import app.core.LineReader;
import app.core.Log;
import app.game.GameMain;

import java.util.Locale;

public class LocaleManager implements Translator {

    public static LineReader reader;
    public static KeyedStore<String, String> translations;
    public static KeyedStore<String, String> forward;
    public static KeyedStore<String, String> reverse;
    public static ItemList<Object> buffer;
    /**
     * Only forward tables are cached. reverse is rebuilt only when a language is loaded for the
     * first time, so after switching back to a cached language it still holds the entries of the
     * file loaded last.
     */
    public static KeyedStore<Language, KeyedStore<String, String>> cacheByLanguage;
    public static ItemList<String> keys;
    public static Language currentLanguage = Language.english;

    public static KeyedStore<String, String> translatedKeys = new KeyedStore<String, String>();
    public static KeyedStore<String, String> localeMap = new KeyedStore<String, String>();

    public static void initialize() {
        currentLanguage = Language.english;

        forward = new KeyedStore<String, String>();
        reverse = new KeyedStore<String, String>();
        cacheByLanguage = new KeyedStore<Language, KeyedStore<String, String>>();


        buffer = new ItemList<Object>();
        keys = new ItemList<>();

        registerLanguageNames();

        translations = new KeyedStore<String, String>();
        AppContextHolder.localeManager = new LocaleManager();

    }

    /**
     * Language names in their own languages; loadCsv maps each one to itself so it is never
     * translated.
     */
    public static void registerLanguageNames() {
        keys.add("ENGLISH");
        keys.add("PORTUGUÊS");
        keys.add("ESPAÑOL");
        keys.add("РУССКИЙ");
        keys.add("FRANÇAIS");
        keys.add("DEUTSCHE");
    }

    /**
     * Needs reader to be open. Lines that don't split into exactly two parts on ';' are skipped.
     * For example, "Play;Jouer" maps Play to Jouer in forward and Jouer to play in reverse.
     */
    public static void loadCsv() throws Exception  {
        String line;

        while ((line = reader.readLine()) != null) {
            String[] entry = line.split(";");
            if (entry.length == 2) {
                forward.put(entry[0].trim(), entry[1].trim());
                reverse.put(entry[1].trim(), entry[0].trim().toLowerCase(Locale.ROOT));
            }
        }

        for (int index = 0; index < keys.size(); index++) {
            String key = keys.get(index);
            forward.put(key, key);
        }
    }

    public static void setLanguage(Language language) {

        applyLanguage(language);
        currentLanguage = language;

        // musicEnabled is set on every call, even when the language didn't change.
        if(currentLanguage() == Language.english) {
            GameMain.musicEnabled = true;
        }
        else {
            GameMain.musicEnabled = false;
        }
    }

    @Override
    public String localize(String key) {
       return translate(key);
    }

    /**
     * Only closes the reader; nothing is read again.
     */
    public static void reload() {

        try {
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Checking reverse before the null check returns text that is already in the target language
     * as it is, instead of sending it to the number matching.
     */
    public static String translate(String value) {
        if (currentLanguage == Language.english) {
            return value;
        }

        String key = forward.get(value);
        if(reverse.containsKey(value)) {
            return value;
        }
        if (key == null) {
            return translateNumbered(value);
        }

        return forward.get(value);
    }


    /**
     * Does nothing when the language is already current, so the saved setLocale value is not
     * written again.
     */
    public static void applyLanguage(Language language) {
        if (currentLanguage == language)
            return;

        loadLanguage(language);
        AppStorage.saveString("setLocale", language.toString());
        currentLanguage = language;

    }

    // Digit groups are swapped for a TEMP placeholder, the text is looked up, then the numbers are put back in order
    public static String translateNumbered(String value) {
        // Digit runs are joined with commas: "Level 12 of 30" gives "12,30".
        String lastDigitSequence = "";
        boolean trackingDigits = false;
        String output = value;

        for (int i = 0; i < value.length(); i++) {
            if (Character.isDigit(value.charAt(i))) {
                if (!trackingDigits && !lastDigitSequence.equals("")) {
                    lastDigitSequence += ",";
                }
                lastDigitSequence += value.charAt(i);
                trackingDigits = true;
            } else {
                trackingDigits = false;
            }
        }

        // With no digits there is no other key to try, so the input comes back.
        if(lastDigitSequence.equals("")) return value;

        String[] digitGroups = lastDigitSequence.split(",");

        for (int j = 0; j < digitGroups.length; j++) {
            // Each digit group is swapped for TEMP at its first remaining occurrence; the result is
            // then lowercased so that it matches the lowercase keys.
            output = output.replaceFirst(digitGroups[j], "TEMP");
        }

        // Continuing the example, the key looked up is "level temp of temp", so number keys in the
        // CSV must be written in lower case.
        String translated = forward.get(output.toLowerCase(Locale.ROOT));

        if (translated == null) {
            return value;
        }

        // The translation needs TEMP in upper case, one for each group, filled in order: "niveau
        // TEMP sur TEMP" gives "niveau 12 sur 30". Groups beyond the number of TEMPs are dropped.
        for (int k = 0; k < digitGroups.length; k++) {
            translated = translated.replaceFirst("TEMP", digitGroups[k]);
        }
        return translated;
    }

    public static Language currentLanguage() {
        return currentLanguage;
    }

    /**
     * A missing file is logged, and reader keeps its previous value.
     */
    public static void loadReader(Language language) {
        try  {
            reader = new LineReader(fileName(language) + ".csv", encodingFor(language));
        } catch(Exception e) {
            Log.log("Locale file not found");
            e.printStackTrace();
        }

    }
    /**
     * English has no file and returns early, leaving forward as it was. On a cache miss the file
     * is read and then closed. If reading fails, the partial table stays in forward but is not
     * cached, so the next switch reads the file again.
     */
    public static void loadLanguage(Language language) {
        if (language == Language.english)
            return;

        forward = cacheByLanguage.get(language);
        if (forward == null) {
            forward = new KeyedStore<String, String>();
            reverse = new KeyedStore<String, String>();
            loadReader(language);
            try {
                loadCsv();
                cacheByLanguage.put(language, forward);
            } catch (Exception e) {
                e.printStackTrace();
            }

            reload();
        }
    }

    /**
     * Any language without a case here falls to locale/French.
     */
    public static String fileName(Language language) {
        String name;
        switch (language) {
            case portuguese:
                name = "locale/Portuguese";
                break;
            case french:
                name = "locale/France";
                break;
            case spanish:
                name = "locale/Spanish";
                break;
            case germany:
                name = "locale/Germany";
                break;
            case italy:
                name = "locale/Italy";
                break;
            case indonesian:
                name = "locale/Indonesian";
                break;
            case russian:
                name = "locale/Russian";
                break;
            case viatnam:
                name = "locale/Vietnamese";
                break;
            default:
                name = "locale/French";
                break;
        }
        return name;
    }

    /**
     * Every language uses UTF-8.
     */
    public static String encodingFor(Language language) {
            return "UTF-8";
    }

    /**
     * Constant names are part of data keys: the label classes read scale_<name>, such as
     * scale_russian.
     */
    public enum Language {
        english,
        portuguese,
        spanish,
        french,
        germany,
        italy,
        indonesian,
        russian,
        viatnam
    }
}
