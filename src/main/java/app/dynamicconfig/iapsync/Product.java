/*
 * Holds one in-app purchase promotion parsed from a JSON entry, together with the local skeleton
 * and icon files it needs and its display state for each placement spot. The constructor runs
 * parseAttributes, then downloadFiles, then parseIcon; the order matters because downloadFiles
 * reads the assetId set during attribute parsing. Spot names are grouped in spotMap under "spot"
 * (each with its own entry in spotStates), "fcfs" (all sharing the single fcfsState) and
 * "icon_spot". isSpotAvailable records the queried spot in spotId, and updateState,
 * isIconSpotShown and isInState all act on that remembered spot, so it has to be called first.
 */
package app.dynamicconfig.iapsync;

import java.io.File;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.KeyedStore;
import app.consent.util.PreferenceStore;

public class Product {

    /**
     * The whole product entry; parseAttributes reads expire_time, delay and maximum_launch_count
     * from its top level rather than from the attributes object.
     */
    public JSONObject json;
    /**
     * Set only at the end of downloadFiles; after a failed copy or download they stay null.
     */
    public File skelFile, jsonFile, atlasFile, pngFile, iconFile;
    /**
     * Milliseconds left until expiry, measured at construction: an expire_time of now plus 60000
     * gives 60000, and a time in the past gives a negative value.
     */
    public long expireTime;
    public boolean lastChance;
    /**
     * When true and state is ENABLED, isInState reports a match whatever state is asked for.
     */
    public boolean stayAlive = false;
    public String priceBone, timeBone, animation;
    public String productId, conditionId, assetId;

    public float positionX, positionY, importScale, scale, priceFontScale, timeFontScale;
    public float iconPositionX, iconPositionY, iconScale, iconImportScale;

    // fcfs: first come first served
    public ProductState fcfsState;
    // spot based states. Each spot value will have a separate state in this map
    public KeyedStore spotStates;

    public String iapItemName, iapItemPrice, iapItemCurrency;
    public int delay;
    public int maxLaunchCount;
    /**
     * Product-wide state, set to ENABLED only when the spot array is null and read only by
     * isInState together with stayAlive.
     */
    public ProductState state;

    /**
     * Spot lists keyed "spot", "fcfs" and "icon_spot", each stored as a String[]; the lookups
     * below cast the value straight to String[].
     */
    public KeyedStore spotMap = new KeyedStore();
    /**
     * Output id pairs built from the "key|value" strings in output_ids.
     */
    public KeyedStore outputMap = new KeyedStore();

    public Product(JSONObject jsonObj, String productId) {

        this.productId = productId;

        IapDynamicConfig.log("Product ID to be displayed" + productId);

        this.json = jsonObj;
        spotStates = new KeyedStore();
        state = ProductState.IDLE;
        fcfsState = ProductState.IDLE;
        JSONObject attr = null;

        // All three steps share one try, so a missing attributes, files or icon key in jsonObj
        // skips the steps after it; a NumberFormatException from a malformed number is not caught
        // and leaves the constructor.
        try {
            attr = jsonObj.getJSONObject("attributes");
            parseAttributes(attr);
            JSONArray files = jsonObj.getJSONArray("files");
            downloadFiles(files);
            JSONObject icon = jsonObj.getJSONObject("icon");
            parseIcon(icon);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void parseAttributes(JSONObject attr) {
        try {
            // Nothing is parsed when productId is null; delay and maximum_launch_count are parsed
            // as integers from their string form.
            if (productId != null) {
                if (this.json.has("expire_time")) {
                    this.expireTime = this.json.getLong("expire_time") - System.currentTimeMillis();
                }
                if (this.json.has("delay")) {
                    this.delay = Integer.parseInt(this.json.getString("delay"));
                }
                if (this.json.has("maximum_launch_count")) {
                    this.maxLaunchCount = Integer.parseInt(this.json.getString("maximum_launch_count"));
                }

                // animation is required: if it is absent, the JSONException ends parsing here and
                // every attribute after it keeps its default.
                this.animation = attr.getString("animation");
                if (attr.has("last_chance")) {
                    this.lastChance = Boolean.parseBoolean(attr.getString("last_chance"));
                }

                // An entry containing '|' becomes the first-come-first-served group, split into
                // names ("a|b" gives ["a","b"]), and a later such entry replaces an earlier one;
                // each plain entry gets its own IDLE state in spotStates.
                if (attr.has("spot")) {
                    JSONArray arrSpot = attr.getJSONArray("spot");
                    if (arrSpot == null) {
                        this.state = ProductState.ENABLED;
                    } else {
                        // Sized to the full spot list, then trimmed to the filled slots before it
                        // is stored. For example, ["a|b","c"] gives ["c"].
                        String spotarray[] = new String[arrSpot.length()];
                        int index = 0;
                        for (int i = 0; i < arrSpot.length(); i++) {
                            if (arrSpot.getString(i) != null && (arrSpot.getString(i)).contains("|")) {
                                spotMap.put("fcfs", arrSpot.getString(i).split("\\|"));
                            } else if (arrSpot.getString(i) != null) {
                                spotarray[index] = arrSpot.getString(i);
                                spotStates.put(arrSpot.getString(i), ProductState.IDLE);
                                index++;
                            }
                        }
                        if (index > 0) {
                            spotMap.put("spot", Arrays.copyOf(spotarray, index));
                        }
                    }
                }

                // position is "x,y"; "1.5,2" gives positionX 1.5 and positionY 2.
                if (attr.has("position")) {
                    positionX = Float.parseFloat(attr.getString("position").split(",")[0]);
                    positionY = Float.parseFloat(attr.getString("position").split(",")[1]);
                }
                if (attr.has("import_scale")) {
                    importScale = Float.parseFloat(attr.getString("import_scale"));
                }
                // Only the value before the first comma is used, so "0.8,0.9" gives 0.8.
                if (attr.has("scale")) {
                    scale = Float.parseFloat(attr.getString("scale").split(",")[0]);
                }
                if (attr.has("priceBone")) {
                    priceBone = attr.getString("priceBone");
                }
                if (attr.has("price_font_scale")) {
                    priceFontScale = Float.parseFloat(attr.getString("price_font_scale"));
                }
                if (attr.has("timeBone")) {
                    timeBone = attr.getString("timeBone");
                }
                if (attr.has("time_font_scale")) {
                    timeFontScale = Float.parseFloat(attr.getString("time_font_scale"));
                }
                if (attr.has("stayAlive")) {
                    stayAlive = attr.getBoolean("stayAlive");
                }
                // The literal text "null", in any letter case, leaves conditionId null.
                if (attr.has("condition_id")) {
                    if (!attr.getString("condition_id").equalsIgnoreCase("null")) {
                        conditionId = attr.getString("condition_id");
                    }
                }
                if (attr.has("output_ids")) {
                    JSONArray outputArray = attr.getJSONArray("output_ids");
                    for (int i = 0; i < outputArray.length(); i++) {
                        // Each entry is "key|value"; "a|b" maps a to b.
                        String[] outputIdObj = outputArray.getString(i).split("\\|");
                        outputMap.put(outputIdObj[0], outputIdObj[1]);
                    }
                }
                // Defaults to an empty string, which downloadFiles treats as meaning no asset
                // subfolder.
                if (attr.has("asset_id")) {
                    assetId = attr.getString("asset_id");
                } else {
                    assetId = "";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void parseIcon(JSONObject icon) {
        try {
            // Icon position, scale, import scale and spot list are all required; a missing key
            // stops parsing, and icon_spot is stored only if every earlier read succeeded.
            iconPositionX = Float.parseFloat(icon.getString("position").split(",")[0]);
            iconPositionY = Float.parseFloat(icon.getString("position").split(",")[1]);
            iconScale = Float.parseFloat(icon.getString("scale"));
            iconImportScale = Float.parseFloat(icon.getString("import_scale"));

            JSONArray arrSpot = icon.getJSONArray("spot");
            String spotarray[] = new String[arrSpot.length()];

            int index = 0;
            for (int i = 0; i < arrSpot.length(); i++) {
                if (arrSpot.getString(i) != null) {
                    // Filled by position i, so the stored array keeps the same length and order as
                    // the JSON list.
                    spotarray[i] = arrSpot.getString(i);
                    index++;
                }
            }
            if (index > 0) {
                spotMap.put("icon_spot", spotarray);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies nextState to the spot last passed to isSpotAvailable: a per-spot match updates only
     * that spot's entry, while an fcfs match sets fcfsState, which every spot in the fcfs group
     * shares; with spotId null nothing matches.
     */
    public void updateState(ProductState nextState) {
        String spots[], fcfsArray[];
        if (spotMap.containsKey("spot")) {
            spots = (String[]) spotMap.get("spot");
            for (String spot : spots) {
                if (spot.equalsIgnoreCase(spotId)) {
                    spotStates.put(spotId, nextState);
                }
            }
        }
        if (spotMap.containsKey("fcfs")) {
            fcfsArray = (String[]) spotMap.get("fcfs");
            for (String spot : fcfsArray) {
                if (spot.equalsIgnoreCase(spotId)) {
                    fcfsState = nextState;
                }
            }
        }
    }

    /**
     * Makes sure every listed file exists under the IAP directory, in a subfolder named by assetId
     * when that is neither empty nor "null", copying paths that start with "assets/" and
     * downloading the rest; files already present are left alone. For example,
     * "remote/x/icon_big.png" with assetId "a1" is stored as iapDirectory/a1/icon_big.png and
     * becomes iconFile.
     */
    public final void downloadFiles(JSONArray arrFiles) {
        String icon_filepath = "";
        try {

            for (int i = 0; i < arrFiles.length(); i++) {
                String filePath = arrFiles.getString(i);
                String fileName = filePath.substring(filePath.lastIndexOf('/') + 1);
                String localUrl;

                // The last file name containing "icon" wins; without one, iconFile defaults to
                // icon.png.
                if (fileName.contains("icon")) {
                    icon_filepath = fileName;
                }

                if (assetId != null && !assetId.equals("") && !assetId.equals("null")) {
                    localUrl = IapDynamicConfig.iapDirectory + "/" + assetId + "/" + fileName;
                } else {
                    localUrl = IapDynamicConfig.iapDirectory + "/" + fileName;
                }

                File f = new File(localUrl);
                if (!f.exists()) {
                    if (filePath.startsWith("assets/")) {
                        if (!PreferenceStore.copyAsset(filePath, localUrl)) {
                            IapDynamicConfig.log("Failed to copy file " + filePath);
                            // Returning here skips the File fields set below, so they stay null
                            // after a failed copy or download.
                            return;
                        }
                    } else {
                        if (!PreferenceStore.downloadFile(filePath, localUrl)) {
                            IapDynamicConfig.log("Failed to download file " + filePath);
                            return;
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses the same assetId rule as the per-file paths, so the skeleton files are looked up
        // where they were saved.
        String assetDir = IapDynamicConfig.iapDirectory + ((assetId != null && !assetId.equals("") && !assetId.equals("null")) ? "/" + assetId : "");
        atlasFile = new File(assetDir + ("/skeleton.atlas"));
        pngFile = new File(assetDir + ("/skeleton.png"));
        jsonFile = new File(assetDir + ("/skeleton.json"));
        skelFile = new File(assetDir + ("/skeleton.skel"));

        if (icon_filepath.equalsIgnoreCase("")) {
            iconFile = new File(assetDir + ("/icon.png"));
        } else {
            iconFile = new File(assetDir + "/" + icon_filepath);
        }
    }

    public enum ProductState {IDLE, ENABLED, SHOWN, PURCHASED, SHOWING, MINIMIZED}

    public void setIapItem(KeyedStore iapItem) {

        // Each of the three keys must be present; toString is called on whatever value is stored.
        iapItemName = iapItem.get("iap_item_name").toString();
        iapItemPrice = iapItem.get("iap_item_price").toString();
        iapItemCurrency = iapItem.get("iap_item_currency").toString();
    }

    /**
     * Remembered from the last isSpotAvailable call and used by updateState, isIconSpotShown and
     * isInState.
     */
    public String spotId;

    // Using spotId and states of the product. Check if I can show this product on the spot
    public boolean isSpotAvailable(String spotId) {
        // A per-spot entry is available while it is IDLE, and an fcfs entry while the shared
        // fcfsState is IDLE. The icon spot instead needs SHOWN, and through the else branch any
        // icon_spot entry returns true once fcfsState is SHOWN, even when it does not match
        // spotId.
        this.spotId = spotId;
        if (spotMap.containsKey("spot")) {
            String[] spots = (String[]) spotMap.get("spot");
            for (String spot : spots) {
                if (spot.equalsIgnoreCase(spotId) && spotStates.containsKey(spotId) && spotStates.get(spotId) == ProductState.IDLE) {
                    return true;
                }
            }
        }
        if (spotMap.containsKey("fcfs")) {
            String[] spots = (String[]) spotMap.get("fcfs");
            for (String spot : spots) {
                if (spot.equalsIgnoreCase(spotId) && fcfsState == ProductState.IDLE) {
                    return true;
                }
            }
        }
        if (spotMap.containsKey("icon_spot")) {
            String[] spots = (String[]) spotMap.get("icon_spot");
            for (String spot : spots) {
                if (spot.equalsIgnoreCase(spotId) && spotStates.containsKey(spotId) && spotStates.get(spotId) == ProductState.SHOWN) {
                    return true;
                } else if (fcfsState == ProductState.SHOWN) {
                    return true;
                }
            }
        }
        return false;
    }

    // Checks whether the product is shown on the current icon spot
    public boolean isIconSpotShown() {
        if (spotMap.containsKey("icon_spot")) {
            String[] spots = (String[]) spotMap.get("icon_spot");
            for (String spot : spots) {
                // Unlike isSpotAvailable, the fcfsState check counts only after spotId matches an
                // icon spot entry; && binds tighter than ||, so either a SHOWN per-spot state or a
                // SHOWN fcfsState is enough.
                if (spot.equalsIgnoreCase(spotId) && (spotStates.containsKey(spotId) && spotStates.get(spotId) == ProductState.SHOWN || fcfsState == ProductState.SHOWN)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isInState(ProductState prodState) {
        // Checks the remembered spotId against the per-spot states, then against the fcfs group; a
        // product whose state is ENABLED and stayAlive matches any requested state.
        if (spotMap.containsKey("spot")) {
            String[] spots = (String[]) spotMap.get("spot");
            for (String spot : spots) {
                if (spot.equalsIgnoreCase(spotId) && spotStates.containsKey(spotId) && spotStates.get(spotId) == prodState) {
                    return true;
                }
            }
        }

        if (spotMap.containsKey("fcfs")) {
            String[] spots = (String[]) spotMap.get("fcfs");
            for (String spot : spots) {
                if (spot.equalsIgnoreCase(spotId) && fcfsState == prodState) {
                    return true;
                }
            }
        }

        if (state == ProductState.ENABLED && stayAlive) {
            return true;
        }
        return false;
    }
}
