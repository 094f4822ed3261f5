/*
 * Runnable that sets the LocaleManager language: English when translation is disabled, Spanish
 * when it is enabled and GameMain.language equals "es", and no change otherwise.
 */
package app.game;

import app.text.LocaleManager;

public class LanguageSwitchTask implements Runnable {
    public final GameMain game;

    public LanguageSwitchTask(final GameMain game) {
        this.game = game;
    }

    @Override
    public void run() {
        if (!GameMain.isTranslationEnabled()) {
            LocaleManager.setLanguage(LocaleManager.Language.english);
        } else {
            if (GameMain.language
                    .equals("es")) {
                LocaleManager.setLanguage(LocaleManager.Language.spanish);
            }
        }
    }
}
