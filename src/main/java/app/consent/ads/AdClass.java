package app.consent.ads;

import app.core.KeyedStore;

/**
 * A native ad: a view laid over the game where a native ad spot shows it (NativeAdController keeps
 * the loaded ones, the first one on screen).
 */
public abstract class AdClass extends AdNetwork {

    /**
     * Its pictures and text are loaded.
     */
    public boolean ready;

    /**
     * Taken off screen once; a newer ad takes its place.
     */
    public boolean expired;

    /**
     * Sizes the view and adds it to the screen; params may hold buttonWidth, buttonHeight,
     * buttonFontSize and buttonFontColor for its call-to-action button.
     */
    public abstract void layoutAd(float width, float height, float placementY, float gap, KeyedStore params, boolean isCtaEnabled);

    /**
     * Moves the view to (posX, posY) and its button to (buttonX, buttonY), in screen pixels.
     */
    public abstract void setPosition(float posX, float posY, float buttonX, float buttonY);

    public abstract void show();

    public abstract void hide();

    public abstract void removeAd();

    /**
     * Takes the view off screen for good.
     */
    public void close() {
        removeAd();
        // Set after removeAd, so if removeAd throws, the ad is not marked expired.
        expired = true;
    }

    public boolean isExpired() {
        return expired;
    }

    /**
     * Something else starts covering the game: the view hides meanwhile.
     */
    public void start() {
        // start and stop only change visibility; the view stays loaded and placed in between.
        hide();
    }

    /**
     * What covered the game is gone: the view shows again.
     */
    public void stop() {
        show();
    }
}
