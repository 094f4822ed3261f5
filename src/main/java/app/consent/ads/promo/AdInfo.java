package app.consent.ads.promo;

import app.core.KeyedStore;

import org.json.JSONObject;

/**
 * One ad spot of the promo configuration that WebBridge loads: what a screen shows in it (a Spine
 * animation, a web page over it, or a native ad) and where. An unnamed spot shows nothing.
 */
public class AdInfo {

    public enum SpotType { PROMO_ANIM, WEB_VIEW, NATIVE_AD, TRANSPARENT_WEB_VIEW }

    public enum Format { JSON, BINARY }

    /**
     * Used when "type" is absent. An unknown name makes valueOf throw, and WebBridge.loadSpots
     * then rejects the whole response.
     */
    public SpotType type = SpotType.TRANSPARENT_WEB_VIEW;
    public String adKey;
    /** The page the spot opens (web spots load it, a tap on an animation opens it). */
    public String name;
    /** Topic and platform the spot's events are reported under. */
    public String label, kind;
    public boolean ready;

    // the skeleton: files in the spot's folder
    public Format format = Format.JSON;
    public String source, jsonPath, binaryPath;
    public float skeletonScale = 1f;
    public String animationName, altAnimName;
    /** 0: no animation for a native ad, 1: plays once, more: loops. */
    public int loopCount;
    public String boneName, secondBone, hitTarget;

    // placement, in design units
    public float posX, posY, offsetX = 1f, offsetY = 1f, rotation;
    public int width, height;
    public float buttonWidth, buttonHeight;
    public float marginX, marginY, insetX, insetY;

    /** Sizes and styles handed to a native ad's layout (buttonWidth, buttonHeight...). */
    public final KeyedStore<String, Object> sizeOverrides = new KeyedStore<String, Object>();

    /**
     * The empty spot, which WebBridge keeps where a spot is missing or can't be shown. Its name is
     * null, so a tap on it opens nothing.
     */
    public AdInfo() {
    }

    /**
     * Reads a spot of the configuration; file names are taken from dir, where they were
     * downloaded.
     */
    public AdInfo(JSONObject spot, String dir) {
        type = SpotType.valueOf(spot.optString("type", type.name()));
        adKey = spot.optString("adKey", null);
        name = spot.optString("name", null);
        label = spot.optString("label", "unknown");
        kind = spot.optString("kind", "unknown");

        // Binary wins when both are given, and format stays JSON when neither is. Paths join dir
        // and the name: ".../promo/0" and "hero.skel" give ".../promo/0/hero.skel".
        if (spot.has("binary")) {
            format = Format.BINARY;
            binaryPath = dir + "/" + spot.optString("binary");
        } else if (spot.has("json")) {
            jsonPath = dir + "/" + spot.optString("json");
        }
        if (spot.has("atlas")) source = dir + "/" + spot.optString("atlas");
        // Missing numbers keep these defaults: scale 1, loop 0, offsets 1. The other placement
        // values fall to 0.
        skeletonScale = (float) spot.optDouble("scale", skeletonScale);
        animationName = spot.optString("animation", null);
        altAnimName = spot.optString("altAnimation", null);
        loopCount = spot.optInt("loop", loopCount);
        boneName = spot.optString("bone", null);
        secondBone = spot.optString("secondBone", null);
        // hitTarget becomes "" rather than null when absent.
        hitTarget = spot.optString("hitTarget", "");

        posX = (float) spot.optDouble("x", 0);
        posY = (float) spot.optDouble("y", 0);
        offsetX = (float) spot.optDouble("offsetX", offsetX);
        offsetY = (float) spot.optDouble("offsetY", offsetY);
        rotation = (float) spot.optDouble("rotation", 0);
        width = spot.optInt("width", 0);
        height = spot.optInt("height", 0);
        buttonWidth = (float) spot.optDouble("buttonWidth", 0);
        buttonHeight = (float) spot.optDouble("buttonHeight", 0);
        marginX = (float) spot.optDouble("marginX", 0);
        marginY = (float) spot.optDouble("marginY", 0);
        insetX = (float) spot.optDouble("insetX", 0);
        insetY = (float) spot.optDouble("insetY", 0);
    }
}
