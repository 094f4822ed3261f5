/*
 * Fetches one native ad description from the ad server, builds an on-screen layout for it inside
 * the activity's root layout, and reports clicks through beacon URLs. cacheAd posts the network
 * name and parses the "nativeAd" JSON object. It stores the beacon lists, starts a background
 * download of the icon and image files that ends in a listener event, and then builds the views
 * with bitmaps fetched in the same call. layoutAd relies on adView, adContainer and actionButton
 * already built by cacheAd; it styles the button, rebuilds adView's children and attaches or
 * detaches adView from the root layout, after which show, hide and removeAd act on the UI thread.
 * The icon and image files and the clicked flag are static, so every instance shares them.
 */
package com.taltavik.riextensions.admanager.implementations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.consent.AppContextHolder;
import com.taltavik.newgameproject.R;
import app.consent.ads.AdSettings;
import app.consent.ads.AdClass;
import app.consent.ads.spots.WebBridge;
import app.core.KeyedStore;
import app.core.Log;
import app.consent.util.PreferenceStore;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerSideNativeAd extends AdClass {

    /**
     * Static, so each download overwrites the paths seen by every instance; they are set from the
     * background thread in downloadAssets.
     */
    public static File iconFile, imageFile;
    public Button actionButton;

    public RelativeLayout adView;

    public RelativeLayout adContainer;

    /**
     * Opened when the icon or text view is tapped; it changes only when the response carries both
     * adChoiceIcon and adChoiceLink.
     */
    public String adChoiceLink = "";
    /**
     * Stay null when the response has no matching array; fireClickBeacons returns early when
     * clickBeacons is null.
     */
    public String[] impressionBeacons = null, clickBeacons = null;
    public boolean loaded = false;
    /**
     * Static flag, reset by init and by each successful cacheAd, and set by every click handler
     * that opens the action URL.
     */
    public static boolean adClicked;
    /**
     * Lets click beacons go out at most once per instance, however many clickable views are
     * tapped.
     */
    public boolean beaconsFired = false;
    /**
     * Full-screen size read once at construction; setPosition reapplies it to adView, while
     * layoutAd declares a local with the same name that shadows this field there.
     */
    public final RelativeLayout.LayoutParams parameters = new RelativeLayout.LayoutParams(PreferenceStore.getScreenWidth(), PreferenceStore.getScreenHeight());

    public static void init() {
        log("ServerSide Native ad init");
        adClicked = false;
    }

    public static File getIconFile() {
        return iconFile;
    }

    public static File setIconFile(File iconFile) {
        ServerSideNativeAd.iconFile = iconFile;
        return iconFile;
    }

    public static File getImageFile() {
        return imageFile;
    }

    public static File setImageFile(File imageFile) {
        ServerSideNativeAd.imageFile = imageFile;
        return imageFile;
    }

    /**
     * Sends one POST with no body per click beacon, each on its own thread; beaconsFired is set
     * before the loop, so a second click returns without sending.
     */
    public final void fireClickBeacons() {
        if (clickBeacons == null) return;

        if (!beaconsFired) {
            beaconsFired = true;
            log("Hit click beacon");
            log("Click Beacons length = " + this.clickBeacons.length);

            for (String beacon : clickBeacons) {
                log("Hitting beacon : " + beacon);
                final String url = beacon;
                // off the UI thread, where a click lands and no network is allowed
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PreferenceStore.sendRequest(url, null, "POST");
                    }
                }).start();
            }
        }
    }

    public static void fireClickBeaconsOf(ServerSideNativeAd serverSideNativeAd) {
        serverSideNativeAd.fireClickBeacons();
    }

    /**
     * Forwards only when a listener is registered; every click handler on the action URL calls
     * this after opening the URL and firing beacons.
     */
    public void onAdReturn() {
        log("calling on return from native ads Serverside ");
        if (AdSettings.listener != null) {
            log("on Return from native ads called by ServerSide");
            AdSettings.onReturnFromNativeAd();
        }
    }

    /**
     * Called from the download thread in downloadAssets, so the listener receives the asset files
     * off the UI thread.
     */
    public void notifyListener(KeyedStore params) {
        if (AdSettings.listener != null) {
            Log.log("called native ad listener by serverside");
            AdSettings.listener.onAdEventLogged(params);
        }
    }

    /**
     * Returns false only when the request yields null; a missing nativeAd object or a missing
     * iconUrl, imageUrl, title, callToAction or actionUrl throws JSONException to the caller.
     */
    @Override
    public boolean cacheAd(String adLocation, String networkName) throws JSONException {

        String content = null;

        KeyedStore data = PreferenceStore.createParams(false);
        data.put("networkName", networkName);
        String postData = PreferenceStore.encodeParams(data);

        content = PreferenceStore.sendRequest(AdSettings.serverUrl + "/adManager/serverside/nativeAd/nativeAd.php", postData, "POST");

        if (content == null) return false;

        JSONObject root = new JSONObject(content);
        JSONObject nativeAdJson = root.getJSONObject("nativeAd");

        String iconImage_url = nativeAdJson.getString("iconUrl");
        String image_url = nativeAdJson.getString("imageUrl");
        String title_text = nativeAdJson.getString("title");
        String cta_text = nativeAdJson.getString("callToAction");
        String action_url = nativeAdJson.getString("actionUrl");
        String adChoice_icon = "";

        // Both keys must be present; with only one of them neither is read and adChoiceLink keeps
        // its earlier value.
        if (nativeAdJson.has("adChoiceIcon") && nativeAdJson.has("adChoiceLink")) {
            adChoice_icon = nativeAdJson.getString("adChoiceIcon");
            adChoiceLink = nativeAdJson.getString("adChoiceLink");
        }


        JSONArray impBea = null, clkBea = null;

        // Beacon arrays are optional: a missing key leaves the local null, and a value that is not
        // an array is logged and ignored instead of failing the load.
        try {
            if (nativeAdJson.has("impressionBeacons"))
                impBea = nativeAdJson.getJSONArray("impressionBeacons");
            if (nativeAdJson.has("clickBeacons"))
                clkBea = nativeAdJson.getJSONArray("clickBeacons");

        } catch (Exception e) {
            e.printStackTrace();
            log("Response does not contains Beacon array !!!");
        }


        // A null array returns early inside the parser, so the matching field keeps whatever an
        // earlier load stored.
        parseImpressionBeacons(impBea);
        parseClickBeacons(clkBea);
        // Runs on its own thread and notifies the listener after both files are written,
        // independently of the view building that follows.
        downloadAssets(iconImage_url, image_url, title_text, cta_text, this);
        // The main image and the adChoice icon are fetched again here as bitmaps; the adChoice
        // bitmap goes into the icon view, not the icon file downloaded above.
        buildView(title_text, cta_text, action_url, PreferenceStore.downloadBitmap(image_url), adChoice_icon != null ? PreferenceStore.downloadBitmap(adChoice_icon) : null);
        adClicked = false;

        return true;
    }

    /**
     * Copies each element into a new String array of the same length, replacing the field; a null
     * array leaves the field untouched.
     */
    public final void parseImpressionBeacons(JSONArray impBea) throws JSONException {
        if (impBea == null) return;

        this.impressionBeacons = new String[impBea.length()];
        for (int i = 0; i < this.impressionBeacons.length; i++) {
            this.impressionBeacons[i] = impBea.getString(i);
        }
    }

    /**
     * Same copy as for impression beacons, filling clickBeacons.
     */
    public final void parseClickBeacons(JSONArray impBea) throws JSONException {
        if (impBea == null) return;
        this.clickBeacons = new String[impBea.length()];
        for (int i = 0; i < this.clickBeacons.length; i++) {
            this.clickBeacons[i] = impBea.getString(i);
        }
    }

    /**
     * Writes to the fixed names icon.png and image.png in the "serverNativeAd" directory, so each
     * call overwrites the previous ad's files; each static setter runs before its download, so a
     * reader may see the path before the file is complete.
     */
    public final void downloadAssets(String iconImage_url, String image_url, String title_text, String cta_text, AdClass adClass) {
        final KeyedStore params = new KeyedStore();
        new Thread(new Runnable() {
            @Override
            public void run() {
                setIconFile(new File(WebBridge.getDirectory("serverNativeAd") + "/icon.png"));
                PreferenceStore.downloadFile(iconImage_url, WebBridge.getDirectory("serverNativeAd") + "/icon.png");
                params.put("icon", getIconFile());
                setImageFile(new File(WebBridge.getDirectory("serverNativeAd") + "/image.png"));
                PreferenceStore.downloadFile(image_url, WebBridge.getDirectory("serverNativeAd") + "/image.png");
                params.put("image", getImageFile());
                params.put("AdClass", adClass);
                notifyListener(params);
            }
        }).start();
    }

    /**
     * Inflates the outer layout, puts the ad body into its container, creates a separate red CTA
     * button outside that tree, fills in text and bitmaps, and applies one asset font to all text
     * views; it reads AppContextHolder.activity for context and assets.
     */
    public final void buildView(final String title_text, String cta_text, final String action_url, Bitmap image_url, Bitmap icon_image) {

        LayoutInflater inflater = LayoutInflater.from((Context) AppContextHolder.activity);

        adView = new RelativeLayout((Context) AppContextHolder.activity);

        // The inflated layout replaces the RelativeLayout created just above; with a null parent
        // the root's own layout params are not applied.
        adView = (RelativeLayout) inflater.inflate(R.layout.serverside_adview_final, null);


        adContainer = (RelativeLayout) adView.findViewById(R.id.serverside_ad_container);
        // Inflating with attachToRoot false and then calling addView gives the body layout params
        // generated from adContainer.
        RelativeLayout adView_full = (RelativeLayout) inflater.inflate(R.layout.adview_serverside, adContainer, false);
        adContainer.addView(adView_full);

        actionButton = new Button((Context) AppContextHolder.activity);
        // The inflated button replaces the one created above and has no parent until layoutAd adds
        // it to adView.
        actionButton = (Button) Button.inflate((Context) AppContextHolder.activity, R.layout.layout_button, null);
        actionButton.setBackground(new ColorDrawable(Color.RED));

        actionButton.setText(cta_text);

        final TextView title = (TextView) adView_full.findViewById(R.id.server_ad_title);
        final ImageView image = (ImageView) adView_full.findViewById(R.id.server_ad_image);
        final Button actionButtonCTA = (Button) adView_full.findViewById(R.id.server_ad_call_to_action);
        final ImageView icon = (ImageView) adView_full.findViewById(R.id.server_ad_icon);
        final TextView text = (TextView) adView_full.findViewById(R.id.server_ad_text);


        setClickListeners(action_url, image, actionButtonCTA, icon, text, actionButton);

        title.setText(title_text);
        image.setImageBitmap(image_url);
        // A null icon bitmap leaves whatever image the layout gives the icon view.
        if (icon_image != null)
            icon.setImageBitmap(icon_image);

        actionButtonCTA.setText(cta_text);

        Typeface fontFace = Typeface.createFromAsset(((Context) AppContextHolder.activity).getAssets(), "fonts/Berlin_Sans_FB_Demi_Bold.ttf");
        title.setTypeface(fontFace);
        actionButtonCTA.setTypeface(fontFace);
        text.setTypeface(fontFace);
        actionButton.setTypeface(fontFace);

    }


    /**
     * Image, in-layout CTA and separate button all open the action URL, fire click beacons, set
     * adClicked and notify the return listener; icon and text only open adChoiceLink and fire no
     * beacons.
     */
    public final void setClickListeners(final String action_url, final ImageView image, final Button actionButtonCTA, final ImageView icon, final TextView text, final Button actionButton) {

        actionButtonCTA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceStore.openUrl(action_url);
                fireClickBeaconsOf(ServerSideNativeAd.this);
                adClicked = true;
                onAdReturn();
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceStore.openUrl(action_url);
                fireClickBeaconsOf(ServerSideNativeAd.this);
                adClicked = true;
                onAdReturn();
            }
        });

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceStore.openUrl(action_url);
                fireClickBeaconsOf(ServerSideNativeAd.this);
                adClicked = true;
                onAdReturn();
            }
        });

        icon.setClickable(true);

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.log("ad icon Clicked !!!! ");
                PreferenceStore.openUrl(adChoiceLink);
            }
        });

        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.log("ad Text Clicked !!!! ");
                PreferenceStore.openUrl(adChoiceLink);
            }
        });
    }

    public static void log(String message) {
        Log.log("<<ServerSideNativeAd>> " + message);
    }

    /**
     * Styles the separate button from params, then rebuilds adView so it holds adContainer and,
     * when the CTA is enabled, the separate button in place of the in-layout CTA. Without both
     * buttonWidth and buttonHeight the CTA is forced off. The last step toggles adView in the root
     * layout: removed when it is shown, added otherwise.
     */
    @Override
    public void layoutAd(float width, float height, float placemenetY, float gapBetweenImageAndCTA, KeyedStore params, boolean isCtaEnabled) {

        final RelativeLayout.LayoutParams parameters = new RelativeLayout.LayoutParams((int) height, (int) width);

        if (actionButton != null) {

            // Values are cast directly, so buttonFontSize and buttonFontColor must be Integer and
            // the size keys Float, or a ClassCastException is thrown.
            if (params.containsKey("buttonFontSize")) {
                actionButton.setTextSize(((Integer) params.get("buttonFontSize")).intValue());
            }

            if (params.containsKey("buttonWidth") && params.containsKey("buttonHeight")) {

                float bw = ((Float) params.get("buttonWidth")).floatValue();
                float bh = ((Float) params.get("buttonHeight")).floatValue();
                RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams((int) bw, (int) bh);
                actionButton.setLayoutParams(linearParams);
                actionButton.setIncludeFontPadding(false);

                actionButton.setPadding(0, 0, 0, 0);
                actionButton.setGravity(Gravity.CENTER);
                String text = actionButton.getText().toString();
                actionButton.setText(text.toUpperCase());
                // shrink text horizontally until it fits the button width
                float textSize = 1.0f;
                float textWidth;
                // From 1.0 the horizontal scale steps to 0.9, 0.8 and so on; the loop ends on the
                // first pass whose measured width is at most bw, and only that pass sets
                // single-line mode.
                do {
                    Rect bounds = new Rect();
                    Paint textPaint = actionButton.getPaint();
                    textPaint.getTextBounds(text, 0, text.length(), bounds);
                    textWidth = bounds.width();

                    if (textWidth > bw) {
                        textSize -= 0.1f;
                        actionButton.setTextScaleX(textSize);
                    } else {
                        actionButton.setSingleLine();
                    }
                } while (textWidth > bw);

            } else
                isCtaEnabled = false;

            // Replaces the red background from buildView with a transparent one once sizing is
            // done.
            actionButton.setBackground(new ColorDrawable(Color.TRANSPARENT));

            // Without buttonFontColor the color falls back to -1, which as an ARGB int is opaque
            // white.
            if (params.containsKey("buttonFontColor")) {
                actionButton.setTextColor(((Integer) params.get("buttonFontColor")).intValue());
            } else
                actionButton.setTextColor(-1);
        }

        if (adContainer != null) {
            adContainer.setLayoutParams(parameters);
            // adContainer is a child of adView from the inflated layout; clearing adView detaches
            // it so it can be added again below, since addView rejects a view that already has a
            // parent.
            adView.removeAllViews();

            if (isCtaEnabled && actionButton != null) {

                // The in-layout CTA is detached so only the separate button is shown.
                Button actionButtonCTA = (Button) adContainer.findViewById(R.id.server_ad_call_to_action);
                if (actionButtonCTA != null && actionButtonCTA.getParent() != null) {
                    ((ViewGroup) actionButtonCTA.getParent()).removeView(actionButtonCTA);
                }

                adView.addView(actionButton);
            }
            adView.addView(adContainer);

            // A second call on a shown ad detaches it from the root layout rather than adding it
            // twice.
            if (adView.isShown()) {
                ((RelativeLayout) AppContextHolder.rootLayout).removeView(adView);
            } else {
                ((RelativeLayout) AppContextHolder.rootLayout).addView(adView);
            }

        }
    }

    @Override
    public void hide() {

        // Only visibility changes; adView stays in the root layout.
        PreferenceStore.runOnUiThread(new Runnable (){
            @Override
            public void run() {
                if (adView != null && AppContextHolder.rootLayout != null) {
                    adView.setVisibility(View.INVISIBLE);
                }

            }
        });
    }

    /**
     * Container and button are placed independently, the button at i and j.
     */
    @Override
    public void setPosition(float posX, float posY, float i, float j) {
        if (adContainer != null) {
            adContainer.setX(posX);
            adContainer.setY(posY);
        }
        if (actionButton != null) {
            actionButton.setX(i);
            actionButton.setY(j);
        }
        if (adView != null)
            adView.setLayoutParams(parameters);
    }

    @Override
    public void show() {
        PreferenceStore.runOnUiThread(new Runnable (){
            @Override
            public void run() {
                if (adView != null && AppContextHolder.rootLayout != null) {
                    adView.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    public void removeAd() {

        // Detaches adView and its children from the root layout; a later layoutAd adds them back,
        // since it rebuilds adView's children.
        PreferenceStore.runOnUiThread(new Runnable (){
            @Override
            public void run() {
                if (adView != null && AppContextHolder.rootLayout != null) {
                    adView.removeAllViews();
                    ((RelativeLayout) AppContextHolder.rootLayout).removeView(adView);
                }
            }
        });
    }

    @Override
    public void destroy() {

    }

    @Override
    public void showAd(String adLocation) {

    }

    /**
     * Returns true without checking any view state.
     */
    @Override
    public boolean isShown() {
        return true;
    }
}
