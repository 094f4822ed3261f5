/*
 * Keeps the static list of pack overlays shown on the current screen and routes drawing, per-frame
 * animation and touches to them. Each draw first runs refreshSpot, which empties the list when the
 * screen priority changes or is -1 and then asks DynamicConfigManager for the spot. Product
 * callbacks fill the list: a product already held in pendingPacks is moved into the list, a
 * product arriving with state true is created and parked in pendingPacks with an impression, and
 * any other product is added at once. Param callbacks pass each category to StorePurchaseScreen.
 */
package app.iap;

import app.core.KeyedStore;
import app.dynamicconfig.DynamicConfigManager;
import app.dynamicconfig.iapsync.Product;
import app.nativead.GameManager;
import app.store.purchase.StorePurchaseScreen;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import java.util.ArrayList;

public class DynamicIapManager extends DynamicConfigManager implements DynamicConfigManager.DynamicConfigListener {

    /**
     * Packs drawn and touched on the current screen; emptied whenever the screen priority changes.
     */
    public static ArrayList<IapPack> packs = new ArrayList<>();
    /**
     * Packs keyed by productId, created when a product arrives with state true and moved into
     * packs on a later callback for the same id.
     */
    public static KeyedStore pendingPacks=new KeyedStore();
    public static boolean dispatching = false;
    public static String currentSpot;
    /**
     * Starts at -1 so the first real priority always counts as a change.
     */
    public static int lastSpot = -1;

    /**
     * The spot is refreshed before painting so packs left from a previous screen are dropped
     * before they are drawn.
     */
    public static void draw(PolygonSpriteBatch graphics) {
        refreshSpot();
        if (!packs.isEmpty()) {
            for (IapPack pack : packs) {
                pack.paint(graphics);
            }
        }
    }

    /**
     * Resets all shared static state and registers a fresh instance as the config listener.
     */
    public static void reinitialize() {
        packs = new ArrayList<>();
        pendingPacks=new KeyedStore();
        currentSpot = null;
        dispatching = false;
        lastSpot = -1;
        DynamicConfigManager.setListener(new DynamicIapManager());
    }

    public static void refreshSpot() {
        int getPage = GameManager.currentScreen.getPriority();
        // Priority -1 also resets lastPage, so trackEvent then reports an empty spot name.
        if (getPage == -1) {
            DynamicConfigManager.lastPage = -1;
            packs.clear();
        } else {
            // Example: moving from priority 2 to 5 clears the list once, and further frames at 5
            // keep it.
            if (lastSpot != getPage) {
                lastSpot = getPage;
                packs.clear();
            }
            currentSpot = DynamicConfigManager.onPageChanged(getPage);
            if (currentSpot != null && !packs.isEmpty()) {
                for (IapPack pack : packs) {
                    pack.animate();
                }
            }
        }
    }

    /**
     * Every pack receives the touch even after one consumes it, and the result is true if any did;
     * a nested call made while the loop runs sees dispatching set and returns false.
     */
    public static boolean handleTouch(int x, int y) {
        boolean touched = false;
        if (!dispatching) {
            for (IapPack pack : packs) {
                dispatching = true;
                if (pack.handleTouch(x, y)) {
                    touched = true;
                }
            }
        }
        dispatching = false;
        return touched;
    }

    /**
     * Page events go to IapDynamicConfig; this manager only shows the packs it is handed.
     */
    @Override
    public void onConditionEvent(String event) {
    }

    @Override
    public void onProductChanged(Product product, boolean state) {
        try {
            // showMinimized only registers the icon as a target when the pack is already
            // MINIMIZED.
            if (pendingPacks.containsKey(product.productId)){
                IapPack iapPack = (IapPack) pendingPacks.get(product.productId);
                packs.add((IapPack) pendingPacks.get(product.productId));
                iapPack.showMinimized();
           }else if (state || pendingPacks.containsKey(product.productId)){
                // The constructor only posts scene loading, so the pack is parked until a later
                // callback for the same id.
                IapPack iapPack= new IapPack(product);
                pendingPacks.put(product.productId,iapPack);
                iapPack.isAutoImpression = true;
                iapPack.trackEvent(IapPack.Event.IMPRESSION);
           } else {
                packs.add(new IapPack(product));
           }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onParamsChanged(KeyedStore eventParams) {
        System.out.println("OnDynamicIAPCloud>> inside callback");
        // Each value is cast to KeyedStore, so a value of any other type throws ClassCastException
        // here.
        Object[] values = eventParams.values();
        ArrayList<KeyedStore> receivedParams=new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            receivedParams.add((KeyedStore)values[i]);
        }
        for (KeyedStore category:receivedParams){
            StorePurchaseScreen.applyPurchasedItems(category);
        }
      }
}
