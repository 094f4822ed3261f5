/*
 * Evaluates the configured in-app products and decides when each one is reported to the listener.
 * init resets the static state and runs IapCloudSync. The first completion calls
 * onCloudSyncComplete, which reconciles the server config with the saved copy, loads products
 * (switching to a campaign variant when one matches) and starts IapProductEvaluator. Products with
 * spot maps are registered in pendingMap and revisited on page events; those waiting on server
 * conditions are batched and checked by IapConditionFlushTask. All state is static and shared
 * across these threads.
 */
package app.dynamicconfig.iapsync;

import app.consent.AppContextHolder;
import app.core.KeyedStore;
import app.core.Log;
import app.consent.util.PreferenceStore;
import app.dynamicconfig.DynamicConfigManager;
import c.j.g.l.a.remoteconfig.RemoteConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IapDynamicConfig extends DynamicConfigManager {
    public static IapDynamicConfig instance = null;
    public static KeyedStore productMap = null;
    /**
     * Variant name to its product array; "default" holds the base array, and each named variant
     * holds its own array after the missing keys are merged in.
     */
    public static KeyedStore variantMap = null;

    /**
     * IDLE products with a spot map and condition id waiting for the server check; conditionIds
     * holds their ids, each followed by "|".
     */
    public static ArrayList<Product> pendingProducts = null;
    public static String conditionIds = "";
    public static JSONObject iapConfig = null;
    public static String iapDirectory = null;
    /**
     * Lets product loading run only once per init, even if completion is reported more than once.
     */
    public static boolean syncCompleted = false;
    /**
     * Only the first product that passes the launch-count check in an init uses up one launch.
     */
    public static boolean launchCountUpdated = false;
    public static String campaignId = "not_set";

    public static void triggerServerCheck(IapDynamicConfig config){
        config.checkServerConditions();
    }

    public static IapDynamicConfig getInstance() {
        if (instance == null) {
            instance = new IapDynamicConfig();
        }
        return instance;
    }

    public static void saveIapConfig() {
        PreferenceStore.put("iap_dynamic_config", iapConfig.toString());
    }

    /**
     * Only available products go on. During sync evaluation, a product with a spot map has its
     * condition ids registered in pendingMap and is reported with the evaluation flag true. Any
     * other product goes to a second set of checks. An IDLE product with a spot map and a
     * condition id is queued for the server check. An ENABLED or icon-shown product, or an IDLE
     * one without a condition id, goes to notifyProductReady.
     */
    public void processProduct(Product product, boolean fromIapSync) {

        if (isProductAvailable(product)) {
            if (fromIapSync && product.spotMap != null) {
                this.mapConditionIds(product.spotMap, product.productId);
                DynamicConfigManager.listener.onProductChanged(product, product.spotMap != null);
            } else {
                if (product.spotMap != null
                        && product.isInState(Product.ProductState.IDLE)
                        && product.conditionId != null) {
                    pendingProducts.add(product);
                    conditionIds += product.conditionId + "|";
                } else {
                    if (product.isInState(Product.ProductState.ENABLED) ||
                            product.isIconSpotShown()) {
                        notifyProductReady(product);
                    } else if (product.conditionId == null && product.isInState(Product.ProductState.IDLE)) {
                        notifyProductReady(product);
                    }
                }
            }
        }
    }

    /**
     * Runs on a ConfigEventNotifier thread. Each product waiting on this event whose spot is
     * available is reprocessed, which may queue it. The flush task then sends and clears the
     * queue. Events with no waiting products do nothing.
     */
    @Override
    public void onConditionEvent(String event) {
        if (pendingMap.containsKey(event)) {
            ArrayList<String> products = (ArrayList) pendingMap.get(event);
            Iterator<String> iterator = products.iterator();
            Product product;

            while (iterator.hasNext()) {
                product = (Product) productMap.get(iterator.next());

                if (product.isSpotAvailable(event)) {
                    processProduct(product, false);
                }
            }
            //trigger server condition check
            startFlushTask();
        }
    }

    /**
     * Sends conditionIds, minus the trailing "|", as "iap_condition_id" in a request-only call,
     * then splits the reply on "|". Each part that contains a pending product's condition id is
     * split on "_____", and a second field of true enables and reports that product. Example: the
     * reply "c1_____true|c2_____false" enables only c1. conditionIds must be non-empty, which the
     * flush task checks.
     */
    public final void checkServerConditions() {
        log("Check condition from Server");
        PreferenceStore.clearCache();
        KeyedStore additionalParams = new KeyedStore();
        if (conditionIds.substring(conditionIds.length() - 1).equals("|")) {
            conditionIds = conditionIds.substring(0, conditionIds.length() - 1);
        }
        additionalParams.put("iap_condition_id", conditionIds);
        String response = DynamicConfigManager.requestDynamicConfig(true, additionalParams);
        log("Result recieved from server");
        String pairs[] = response.split("\\|");

        for (Product product : pendingProducts) {
            for (String result : pairs) {
                if (result.contains(product.conditionId)) {
                    String condition[] = result.split("_____");
                    boolean fulfilled = Boolean.parseBoolean(condition[1]);

                    if (fulfilled) {
                        product.updateState(Product.ProductState.ENABLED);
                        notifyProductReady(product);
                    }
                }
            }
        }
    }

    public void startFlushTask(){
        (new Thread(new IapConditionFlushTask(this))).start();
    }

    /**
     * Reads "iap_product" as the default list, applies variants and a campaign when present, then
     * turns each chosen entry into a Product in productMap and starts evaluation on a new thread.
     */
    public final void loadProducts() {
        if (iapConfig != null && iapConfig.has("iap_product")) {
            try {
                JSONArray defaultProducts = iapConfig.getJSONArray("iap_product");

                try {
                    // If "variants" is missing, getJSONObject throws; the catch below prints it
                    // and the defaults stay in use.
                    if(iapConfig.getJSONObject("variants") != null){
                        JSONObject variants = iapConfig.getJSONObject("variants");
                        // Caching default entries here.

                        variantMap.put("default", defaultProducts);

                        Iterator iterator = variants.keys();

                        while (iterator.hasNext()){
                            final String variantName = (String) iterator.next();
                            JSONArray variantProducts = variants.getJSONObject(variantName).getJSONArray("iap_product");

                            // Merging default entries to variant entries.

                            for(int i = 0;  i < variantProducts.length(); i++){
                                // The merge goes by position: variant entry i gains each key it
                                // lacks from default entry i and keeps its own values. The loop
                                // stops at the first index the defaults do not have.
                                JSONObject defaultEntry = defaultProducts.optJSONObject(i);
                                if(defaultEntry == null){
                                    break;
                                }
                                JSONObject iapProduct = variantProducts.getJSONObject(i);
                                if(iapProduct == null){
                                    break;
                                }

                                Iterator keys = defaultEntry.keys();
                                while (keys.hasNext()){
                                    String key = (String) keys.next();
                                    if(!iapProduct.has(key)){
                                        iapProduct.put(key, defaultEntry.get(key));
                                    }
                                }

                                Log.log(""+iapProduct);
                            }
                            // Caching variants entries here
                            variantMap.put(variantName, variantProducts);
                        }
                        Log.log("DONE");

                        if(!RemoteConfig.fetched){
                            // Remote config not fetched yet: wait before reading params
                            PreferenceStore.sleep((int) AppContextHolder.waitTime);
                        }

                        KeyedStore params = PreferenceStore.createParams(false);
                        // Campaigns only apply when variants exist. An id naming a cached variant
                        // switches the list and records campaignId; an unknown id keeps the
                        // defaults.
                        if(params.containsKey("iap_campaign_id")){
                            JSONArray variant = (JSONArray) variantMap.get(params.get("iap_campaign_id"));
                            if(variant != null){
                                defaultProducts = variant;
                                campaignId = (String) params.get("iap_campaign_id");
                            }
                        }
                    }
                }catch (Exception exception){
                    exception.printStackTrace();
                }

                // IapProductEvaluator looks products up by this array's index.
                String evaluationProductIds[] = new String[defaultProducts.length()];
                for (int i=0; i < defaultProducts.length(); i++) {
                    JSONObject product = defaultProducts.getJSONObject(i);
                    evaluationProductIds[i] = product.getString("iap_product_id");
                    Product iapProduct = new Product(product, evaluationProductIds[i]);
                    productMap.put(evaluationProductIds[i], iapProduct);
                }
                startProductEvaluation(evaluationProductIds);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
    }

    public void onCloudSyncComplete() {
        log("OnCloudSyncComplete called");
        if (!syncCompleted) {
            syncCompleted = true;
            instance.initIapConfig();
        }
    }

    public final void initIapConfig() {
        try {
            loadSavedIapConfig();
            loadProducts();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reconciles the server config with the copy saved in preferences, using "signature". If the
     * signatures differ, the saved data is cleared and the server config is saved. If they match,
     * the saved copy replaces the server config, keeping what was saved locally. If nothing is
     * saved, the server config is saved. If the server config has no signature, the saved copy is
     * used only when the server config is null.
     */
    public final void loadSavedIapConfig() {
        JSONObject savedConfig = null;
        String iapString = PreferenceStore.getString("iap_dynamic_config", null);

        if (iapString != null) {
            try {
                savedConfig = new JSONObject(iapString);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        if (iapConfig != null && iapConfig.has("signature")) {
            try {
                if (savedConfig != null) {
                    if (!savedConfig.getString("signature").equalsIgnoreCase(iapConfig.getString("signature"))) {
                        clearSavedIapConfig(savedConfig);
                        saveIapConfig();
                    } else {
                        iapConfig = savedConfig;
                    }
                } else {
                    saveIapConfig();
                }
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        } else if (iapConfig == null && savedConfig != null) {
            iapConfig = savedConfig;
        }
    }

    public final void clearSavedIapConfig(JSONObject savedConfig) {
        File directory = new File("dynamiciap");
        PreferenceStore.deleteFile(directory);
        PreferenceStore.remove("iap_dynamic_config");
    }

    public final void startProductEvaluation(String[] evaluationProductIds) {
        (new Thread(new IapProductEvaluator(this, evaluationProductIds))).start();
    }

    public static void log(String message) {
        Log.log("<<Dynamic_IAP>> " + message);
    }

    /**
     * Resets all ten static fields, then stores the config and resolves the private "dynamiciap"
     * directory. The instance gets an empty pendingMap before cloud sync starts, because the
     * evaluation that follows sync writes into it.
     */
    public static void init(JSONObject config, JSONArray bundles) {
        log("init called");
        campaignId = "not_set";
        instance = null;
        launchCountUpdated = false;
        productMap = new KeyedStore();
        variantMap = new KeyedStore();
        pendingProducts = new ArrayList<>();
        conditionIds = "";
        iapConfig = null;
        iapDirectory = null;
        syncCompleted = false;
        instance = getInstance();
        iapConfig = config;
        iapDirectory = DynamicConfigManager.getDirectoryPath("dynamiciap");
        log("Received directory path");
        instance.pendingMap = new KeyedStore();

        try {
            IapCloudSync.init(bundles);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * IDLE products wait out their delay on the calling thread before the listener sees them;
     * other states are reported at once. Exceptions, such as one from the listener, are printed
     * rather than thrown.
     */
    public static void notifyProductReady(Product product) {
        try {
            if (product.isInState(Product.ProductState.IDLE)) {
                PreferenceStore.sleep(product.delay);
            }
            DynamicConfigManager.listener.onProductChanged(product, false);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Purchased products are unavailable. A product with launches left and a non-negative expiry
     * is available; if it is the first such product this init, its count drops by one and is
     * saved, so 3 becomes 2. A negative-expiry product with the last-chance flag is available and
     * has the flag written as "false" and saved. Anything else is unavailable, but an exception
     * makes the product available.
     */
    public static boolean isProductAvailable(Product product) {
        try {
            if (product.state == Product.ProductState.PURCHASED) {
                return false;
            }
            JSONObject json = product.json;
            if (product.maxLaunchCount > 0 && product.expireTime >= 0) {
                //max launch check
                if (!launchCountUpdated) {
                    launchCountUpdated = true;
                    product.maxLaunchCount--;
                    json.put("maximum_launch_count", product.maxLaunchCount);
                    saveIapConfig();
                }
                return true;
            } else if (product.expireTime < 0 && product.lastChance) {
                //last chance flag check
                json.put("last_chance", "false");
                saveIapConfig();
                return true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return true;
        }
        return false;
    }

    /**
     * Adds productId under each condition id in the map's String[] values, skipping null values
     * and ids. It creates a list for a new id and leaves lists that already hold the product,
     * ignoring case. Example: values ["a","b"] with pendingMap {a:[p]} adds b:[p] and leaves a
     * unchanged.
     */
    public void mapConditionIds(KeyedStore map, String productId) {
        Object[] values = map.values();
        for (Object value : values) {
            if (value != null) {
                String conditionIds[] = (String[]) value;
                for (String id : conditionIds) {
                    if (id != null && pendingMap.containsKey(id)) {
                        ArrayList<String> ids = (ArrayList) pendingMap.get(id);
                        boolean availbale = true;
                        Iterator<String> iterator = ids.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().equalsIgnoreCase(productId)) {
                                availbale = false;
                                break;
                            }
                        }
                        if (availbale) {
                            ids.add(productId);
                        }
                    } else if (id != null) {
                        ArrayList<String> ids = new ArrayList<>();
                        ids.add(productId);
                        pendingMap.put(id, ids);
                    }
                }
            }
        }
    }
}
