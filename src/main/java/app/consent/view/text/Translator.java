package app.consent.view.text;

/**
 * Turns a text into the current language.
 */
public interface Translator {
    /**
     * Given the text to show, returns what is drawn in its place for the current language.
     */
    public String localize(String key);
}
