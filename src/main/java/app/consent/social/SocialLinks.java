package app.consent.social;

import app.consent.util.PreferenceStore;

/**
 * The studio's social pages, opened from the main menu's settings. The view intent lets the
 * Facebook or Twitter app take the page when one is installed; otherwise the browser opens it.
 */
public class SocialLinks {
    public static final String FACEBOOK_PAGE = "http://www.facebook.com/ExampleStudio";
    public static final String TWITTER_PAGE = "https://twitter.com/ExampleStudio";

    public static void openFacebook() {
        // openUrl catches a failure to start the view, so with no app to take the page the tap
        // does nothing.
        PreferenceStore.openUrl(FACEBOOK_PAGE);
    }

    public static void openTwitter() {
        PreferenceStore.openUrl(TWITTER_PAGE);
    }
}
