package app.consent.ads.spots;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import app.consent.AppContextHolder;
import app.consent.ads.AdSettings;
import app.consent.ads.promo.AdInfo;
import app.consent.util.PreferenceStore;
import app.core.KeyedStore;
import app.core.Log;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The promo side of the ads: the ad spots of the screens, loaded once from the house-ad server
 * (a screen's layer is the index of its spot), the spot on show, and the one web view that shows
 * promo pages over the game.
 */
public abstract class WebBridge {

    /**
     * Screens that show a promo page, and the native ad controller.
     */
    public interface PromoListener {

        /**
         * The page registered by this listener is loaded; ref is its name.
         */
        void onPromoSelected(String ref);

        /**
         * The ad spots are loaded (told to the listener that registered first).
         */
        void onPromoTriggered();
    }

    public enum State { HIDDEN, LOADING, LOADED, SHOWING, PAUSED }

    /**
     * Always replaced as a whole array and never changed in place. volatile lets any thread see
     * the new array.
     */
    public static volatile AdInfo[] ads = new AdInfo[0];
    public static AdInfo currentAd;
    /**
     * -1 means no screen yet. switchTo sets previousId to the layer it was last given.
     */
    public static int currentId = -1, previousId = -1;
    /** Actions of the spots' animation events, by event name. */
    public static KeyedStore<String, JSONArray> eventsByName = new KeyedStore<String, JSONArray>();
    public static boolean debugEnabled;
    public static ArrayList<String> debugLog = new ArrayList<String>();
    /**
     * Set once and never cleared, so the spots are asked for at most once per process, even when
     * that request fails.
     */
    public static boolean spotsRequested;

    /** The listener whose page the web view holds. */
    public static PromoListener activeController;
    public static WebView view;
    public static volatile State state = State.HIDDEN;
    /** Counts the pages asked for, so that only the last one is reported loaded. */
    public static volatile int pageRequests;

    public static void log(String message) {
        Log.log("<<Promo>> " + message);
        if (debugEnabled) debugLog.add(message);
    }

    /**
     * Gives the web view to l; the first listener also has the spots loaded (when a house-ad
     * server is set) and is told once they are.
     */
    public static void register(final PromoListener l) {
        // The web view's owner changes on every call, also after the spots were requested.
        activeController = l;
        // Without a house-ad server there are never any spots; register only hands over the view.
        if (spotsRequested || AdSettings.serverUrl == null) return;
        spotsRequested = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the first listener hears this, on the loader thread, and only when the load
                // succeeded.
                if (loadSpots()) l.onPromoTriggered();
            }
        }, "PromoSpots").start();
    }

    /**
     * Asks the server for the spots and downloads their files; a spot that can't be shown is
     * left empty.
     */
    public static boolean loadSpots() {
        try {
            // A blocking request, so it runs only on the loader thread. A null response keeps the
            // current spots, which are empty at start.
            String content = PreferenceStore.sendRequest(AdSettings.serverUrl + "/adManager/promo/spots.php", PreferenceStore.encodeParams(PreferenceStore.createParams(false)), "POST");
            if (content == null) return false;

            JSONObject root = new JSONObject(content);
            debugEnabled = root.optBoolean("debug", false);
            // A response without "spots" throws here and fails the whole load.
            JSONArray list = root.getJSONArray("spots");
            AdInfo[] loaded = new AdInfo[list.length()];

            for (int i = 0; i < loaded.length; i++) {
                JSONObject spot = list.optJSONObject(i);
                // Every index gets an AdInfo, so ads never holds null and a screen's layer keeps
                // matching its spot's index.
                loaded[i] = new AdInfo();
                if (spot == null) continue;

                // Each spot gets its own folder, promo/<index>, so files with the same name in
                // different spots don't overwrite each other.
                String dir = getDirectory("promo/" + i);
                boolean filesLoaded = true;
                JSONArray files = spot.optJSONArray("files");
                // Every file is tried even after one fails, and each failure is logged.
                for (int k = 0; files != null && k < files.length(); k++) {
                    String url = files.getString(k);
                    // The file keeps the last path segment of its URL: ".../a/hero.atlas" is saved
                    // as dir + "/hero.atlas", the name the spot's fields use.
                    if (!PreferenceStore.downloadFile(url, dir + "/" + url.substring(url.lastIndexOf('/') + 1))) {
                        log("Failed to download " + url);
                        filesLoaded = false;
                    }
                }

                AdInfo ad = new AdInfo(spot, dir);
                boolean animated = ad.type != AdInfo.SpotType.TRANSPARENT_WEB_VIEW;
                // an animated spot needs its name, atlas and skeleton
                if (!filesLoaded || (animated && (ad.name == null || ad.source == null || (ad.jsonPath == null && ad.binaryPath == null)))) {
                    // A failed download empties any spot, a transparent web view included.
                    log("Spot " + i + " left empty");
                    continue;
                }
                // Events are only read for spots that are kept.
                loaded[i] = ad;

                JSONObject events = spot.optJSONObject("events");
                if (events != null) {
                    JSONArray names = events.names();
                    for (int k = 0; names != null && k < names.length(); k++) {
                        // A later spot's event with the same name replaces an earlier one. A value
                        // that is not an array throws and fails the load, possibly after earlier
                        // names were already stored.
                        eventsByName.put(names.getString(k), events.getJSONArray(names.getString(k)));
                    }
                }
            }
            // Published only after every spot is read, so readers never see a half-filled array.
            ads = loaded;
            log(loaded.length + " spots loaded");
            return true;
        } catch (Exception e) {
            // The previous spots stay. spotsRequested remains set, so no retry follows.
            log("Invalid spots response " + e);
            return false;
        }
    }

    /**
     * A folder of the app's own files (made when missing).
     */
    public static String getDirectory(String name) {
        File dir = new File(PreferenceStore.getContext().getFilesDir(), name);
        // mkdirs also succeeds silently when the folder already exists.
        dir.mkdirs();
        return dir.getPath();
    }

    /**
     * The spot of the screen with this layer goes on show (none for a layer without a spot).
     */
    public static void switchTo(int id) {
        previousId = id;
        AdInfo[] spots = ads;
        // An out-of-range layer, -1 included, gives no spot instead of an exception. A spot left
        // empty gives an AdInfo whose name is null.
        currentAd = id >= 0 && id < spots.length ? spots[id] : null;
    }

    /**
     * Loads the page into the web view, hidden, for l; l is told when it is loaded. Links on the
     * page open outside the game.
     */
    public static void registerPromo(final String key, final String page, final PromoListener l) {
        activeController = l;
        state = State.LOADING;
        // Taken here, off the UI thread, so a later registerPromo or hide makes this load stale.
        // For example, once request 4 is asked, the finish of request 3 is ignored.
        final int request = ++pageRequests;
        log("page " + key + ": " + page);
        PreferenceStore.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without rootLayout there is no view: state goes back to HIDDEN and l is never
                // told.
                if (createView() == null) {
                    state = State.HIDDEN;
                    return;
                }
                // Stays invisible until openWebView, so a LOADED page is not yet on screen.
                view.setVisibility(View.INVISIBLE);
                view.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView webView, String url) {
                        // onPageFinished can fire more than once per load; this reports only the
                        // newest request, and only once.
                        if (request != pageRequests || state != State.LOADING) return;
                        state = State.LOADED;
                        l.onPromoSelected(page);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                        // Every navigation the page starts, link taps included, opens outside the
                        // game, so the view keeps the loaded page.
                        PreferenceStore.openUrl(url);
                        return true;
                    }
                });
                view.loadUrl(page);
            }
        });
    }

    public static WebView createView() {
        // Run on the UI thread only. The view is created once and reused for every page; it starts
        // at 0 by 0 pixels, so it shows nothing until openWebView sizes it.
        if (view == null && AppContextHolder.rootLayout != null) {
            view = new WebView(PreferenceStore.getContext());
            view.getSettings().setJavaScriptEnabled(true);
            // Promo pages run their scripts and may play media without a tap.
            view.getSettings().setMediaPlaybackRequiresUserGesture(false);
            // Transparent, so the game shows through around the page's content.
            view.setBackgroundColor(Color.TRANSPARENT);
            ((ViewGroup) AppContextHolder.rootLayout).addView(view, new RelativeLayout.LayoutParams(0, 0));
        }
        return view;
    }

    /**
     * Shows the loaded page in the frame at (x, y), width by height screen pixels, turned by
     * rotation degrees.
     */
    public static void openWebView(final float x, final float y, final float width, final float height, final float rotation) {
        // state changes at once and the view follows later on the UI thread.
        state = State.SHOWING;
        PreferenceStore.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (view == null) return;
                // Sizes are truncated to whole pixels: 320.7 becomes 320.
                view.setLayoutParams(new RelativeLayout.LayoutParams((int) width, (int) height));
                view.setX(x);
                view.setY(y);
                view.setRotation(rotation);
                // Undoes the onPause of an earlier pause().
                view.onResume();
                view.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Places the web view at (x, y); called every frame, it follows the spot's animation.
     */
    public static void dispatchTap(final float x, final float y) {
        PreferenceStore.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (view == null) return;
                // An absolute position, unlike scrollBy. Each call posts one UI-thread task.
                view.setX(x);
                view.setY(y);
            }
        });
    }

    /**
     * Moves the web view by (dx, dy).
     */
    public static void scrollBy(final float dx, final float dy) {
        PreferenceStore.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (view == null) return;
                view.setX(view.getX() + dx);
                view.setY(view.getY() + dy);
            }
        });
    }

    /**
     * Hides the page on show for a while (something covers it).
     */
    public static void pause() {
        // Only a page on show can pause, and resume only undoes such a pause; in other states both
        // do nothing.
        if (state != State.SHOWING) return;
        state = State.PAUSED;
        PreferenceStore.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (view == null) return;
                view.setVisibility(View.INVISIBLE);
                view.onPause();
            }
        });
    }

    /**
     * Shows the paused page again.
     */
    public static void resume() {
        if (state != State.PAUSED) return;
        state = State.SHOWING;
        PreferenceStore.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (view == null) return;
                view.onResume();
                view.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Closes the page.
     */
    public static void hide() {
        state = State.HIDDEN;
        // Bumped so that a page still loading is never reported loaded after the close.
        pageRequests++;
        PreferenceStore.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (view == null) return;
                view.setVisibility(View.INVISIBLE);
                // Loading about:blank drops the page, so its scripts and media stop; the view is
                // kept for the next page.
                view.loadUrl("about:blank");
            }
        });
    }

    /**
     * A tap on the spot on show: opens its page outside the game.
     */
    public static void dismissCurrent() {
        AdInfo ad = currentAd;
        // Taps on an empty or unnamed spot are ignored.
        if (ad == null || ad.name == null || ad.name.length() == 0) return;
        log("open " + ad.name);
        // Only a page on show is closed first; a paused page is left as it is.
        if (state == State.SHOWING) hide();
        PreferenceStore.openUrl(ad.name);
    }
}
