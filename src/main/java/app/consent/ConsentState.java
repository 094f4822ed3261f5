package app.consent;

/**
 * The user's stored consent answer as last read, and which answers grant consent.
 */
public class ConsentState {
    public static String consent;

    /**
     * Only "true" grants consent.
     */
    public static boolean isValidValue(String value) {
        // Case is ignored, so "TRUE" also counts; null and any other text do not.
        return "true".equalsIgnoreCase(value);
    }
}
