/*
 * Holds a promotional message with display limits; shouldHide checks expiry, a level range against
 * AppContextHolder.currentLevel, an age value against maxVersion, and the dismissed flag.
 */
package app.consent;

import org.json.JSONArray;

public class PromoRule {
    public String key;
    public String message;
    public boolean dismissed;
    public JSONArray config;

    // default config values
    public int minAge = 0;
    public int minLevel = 0;
    public int maxLevel = 9999;
    public int maxVersion = Integer.parseInt("1");
    /**
     * Default expiry in epoch milliseconds, compared to the current time by isExpired.
     */
    public long expiresAt = 1924885800000l;
    public int priority = 0;

    public PromoRule(String key, String message, JSONArray config, int minAge, int priority) {
        this.key = key;
        this.message = message;
        this.config = config;
        this.minAge = minAge;
        this.priority = priority;
    }

    public boolean shouldHide() {
        // Hides when any one limit fails; the level bounds are inclusive, so with the defaults any
        // currentLevel from 0 to 9999 passes.
        if (isExpired(this.expiresAt) || AppContextHolder.currentLevel < this.minLevel || AppContextHolder.currentLevel > this.maxLevel || this.minAge > this.maxVersion || this.dismissed) {
            return true;
        } else {
            return false;
        }
    }

    public void dismiss() {
        this.dismissed = true;
    }

    public static boolean isExpired(long expiresAt) {
        try {
            // A time equal to expiresAt still counts as not expired.
            if (System.currentTimeMillis() <= expiresAt) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
