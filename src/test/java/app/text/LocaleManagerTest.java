/*
 * Runs LocaleManager over the shipped locale CSVs. English returns text as written, while Spanish
 * maps known entries, accepts text that is already Spanish, translates a sentence ending in a
 * number while keeping the number, and leaves unlisted text and language names unchanged. The
 * language is static, so the finally block restores English for later tests.
 */
package app.text;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.text.LocaleManager.Language;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Translation rules over the shipped locale CSVs. */
@RunWith(RobolectricTestRunner.class)
public class LocaleManagerTest {

    @Test
    public void translatesThroughTheLanguagesCsv() {
        Application app = RuntimeEnvironment.getApplication();
        // Backs Gdx.files with the application's assets so that initialize can read the CSVs
        // without a running libGDX app.
        Gdx.files = new DefaultAndroidFiles(app.getAssets(), app, false);
        LocaleManager.initialize();
        assertEquals("Exit", LocaleManager.translate("Exit")); // English: as written
        LocaleManager.setLanguage(Language.spanish);
        try {
            assertEquals("Salir", LocaleManager.translate("Exit"));
            assertEquals("Salir", LocaleManager.translate("Salir")); // already translated
            assertEquals("Lo siento, te faltan 350 frutas",
                    LocaleManager.translate("Sorry you don't have sufficient Fruits need more 350"));
            assertEquals("Level 3 of 10", LocaleManager.translate("Level 3 of 10")); // no entry
            assertEquals("ESPAÑOL", LocaleManager.translate("ESPAÑOL")); // language names stay
        } finally {
            LocaleManager.setLanguage(Language.english);
        }
    }
}
