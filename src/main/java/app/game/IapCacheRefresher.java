/*
 * Seeds default product records when the cache is empty, asks BillingHelper for twelve product
 * ids, and rewrites each cached record so that name, id and description stay local while price and
 * currency come from the store. Two more passes over the same results then reconcile ownership:
 * items with no purchase are consumed and items with one are granted, with fixed-price items
 * skipped in both. Finally it refreshes the fruit pack panel if one exists, stores isNBOUser from
 * the summed prices and calls GameMain.refreshPurchases. Any exception outside the per-product try
 * blocks aborts the rest of the run.
 */
package app.game;

import app.core.AppStorage;
import app.consent.analytics.Analytics;
import app.consent.billing.BillingHelper;
import app.consent.billing.ProductInfo;
import app.screens.ShopScreen;
import app.store.purchase.StorePurchaseScreen;

/**
 * Refreshes the locally cached IAP product details from the store and reconciles the owned items.
 */
public final class IapCacheRefresher implements Runnable
{
    @Override
    public void run() // Fetches IAP details and updates cache
    {
        try
        {
            // remove_ads is the marker key; when it is missing, all twelve records are written,
            // and the merge below relies on finding a cached record for each id it queries.
            if (AppStorage.getString("remove_ads") == null) {
                // default product details, stored when nothing is cached yet
                AppStorage.saveString("fruit_pack_1", "Fruit Pack 1 (Jungle Adventures)@fruit_pack_1@Get 15000 fruits.@$\u00a01.00@USD");
                AppStorage.saveString("fruit_pack_2", "Fruit Pack 2 (Jungle Adventures)@fruit_pack_2@Get 35000 fruits.@$\u00a02.00@USD");
                AppStorage.saveString("fruit_pack_3", "Fruit Pack 3 (Jungle Adventures)@fruit_pack_3@Get 60000 fruits.@$\u00a03.00@USD");
                AppStorage.saveString("fruit_pack_4", "Fruit Pack 4 (Jungle Adventures)@fruit_pack_4@Get 125000 fruits.@$\u00a05.00@USD");
                AppStorage.saveString("fruit_pack_5", "Fruit Pack 5 (Jungle Adventures)@fruit_pack_5@Get 300000 fruits.@$\u00a010.00@USD");
                AppStorage.saveString("fruit_pack_6", "Fruit Pack 6 (Jungle Adventures)@fruit_pack_6@Get 750000 fruits.@$\u00a020.00@USD");
                AppStorage.saveString("fruit_pack_7", "Fruit Pack 7 (Jungle Adventures)@fruit_pack_7@Get 1500000 fruits.@$\u00a030.00@USD");
                AppStorage.saveString("fruit_pack_8", "Fruit Pack 8 (Jungle Adventures)@fruit_pack_8@Get 5000000 fruits.@$\u00a050.00@USD");
                AppStorage.saveString("combo_pack_1", "Combo Pack Small (Jungle Adventures)@combo_pack_1@Get bladee + Unlimited stones+10000 fruits.@$\u00a01.99@USD");
                AppStorage.saveString("combo_pack_2", "Combo Pack Big (Jungle Adventures)@combo_pack_2@Get hazel + santa + Unlimited lives + Unlimited stones+ 10 Checkpoints+ 60000 fruits.@$\u00a04.99@USD");
                AppStorage.saveString("combo_pack_3", "Combo Pack Large(Jungle Adventures)@combo_pack_3@Get Robo+santa+hazel+bladee+Unlimited lives+Unlimited stones+triple Jump+killer boots+50 checkPoints+jump higher +225000 fruits.@$\u00a010.00@USD");
                AppStorage.saveString("remove_ads", "Remove Ads@Remove Ads@Remove all advertisements from the game and play without any ads.@$\u00a01.00@USD");
            }

            // Running sum of every parsed price, tested against zero at the end.
            float price = 0.0f;
            // The queried ids are exactly the seeded keys, so each returned productId has a
            // default record to merge with.
            final ProductInfo[] productItems = BillingHelper.getProductInfo(new String[]{"fruit_pack_1", "fruit_pack_2", "fruit_pack_3", "fruit_pack_4", "fruit_pack_5", "fruit_pack_6", "fruit_pack_7", "fruit_pack_8", "combo_pack_1", "combo_pack_2", "combo_pack_3", "remove_ads"});
            System.out.println("**IAP** IAP_PRODUCT  " + productItems.length + "   ");

            for (int j = 0; j < productItems.length; ++j)  // Loop through ProductItem array from ProductCatalog
            {
                // fields of the details reported by the store
                final String[] tokenizedProduct = productItems[j].getDetails().split("@");
                // fields of the cached details for this product id
                String[] tokenizedValue = AppStorage.getStringOr(productItems[j].productId, null).split("@");

                // Example String: | Name@ItemId@Desc@Price@Currency |
                final String romNewData = tokenizedValue[0] + "@" + tokenizedValue[1] + "@" + tokenizedValue[2] + "@" + tokenizedProduct[3] + "@" + tokenizedProduct[4];

                System.out.println("**IAP**  ID "+productItems[j].productId+"  string "+romNewData);
                // new data always saved whether valid or not
                AppStorage.saveString(productItems[j].productId, romNewData);

                try {
                    // The whole merged record, with commas removed (so 1,000 becomes 1000), is
                    // passed to ShopManager.formatPriceAmount, and the trimmed result must parse
                    // as a float.
                    String itemPrice = romNewData;
                    itemPrice = itemPrice.replace(",", "");
                    itemPrice = ShopManager.formatPriceAmount(itemPrice);

                    price += Float.parseFloat(itemPrice.trim());

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A failed parse sets the total to 100 instead of skipping the product, which
                    // moves the total away from zero.
                    price = 100.0f;
                }

            }

            // products without a receipt that are neither owned nor excluded
            for (int j = 0; j < productItems.length; ++j)
            {
                try
                {
                    // Each product is checked in its own try, so a missing idMap entry or item for
                    // one id only skips that id.
                    if (productItems[j].purchase != null) continue;
                    if (ShopManager.getItem(ShopManager.idMap.get(productItems[j].productId)).fixedPrice) continue;
                    if (Analytics.excludedIds.contains(productItems[j].productId)) continue;

                    // Reached only when there is no purchase, the item is not fixedPrice and its
                    // id is not in Analytics.excludedIds.
                    ShopManager.consumeItem(ShopManager.idMap.get(productItems[j].productId));
                } catch (Throwable t) { t.printStackTrace(); }
            }

            // products with a receipt whose item is not owned yet
            for (int j = 0; j < productItems.length; ++j)
            {
                try
                {
                    if (productItems[j].purchase == null) continue;
                    if (ShopManager.getItem(ShopManager.idMap.get(productItems[j].productId)).fixedPrice) continue;
                    // Handles the opposite case: a purchase exists and the item is not fixedPrice;
                    // the grant is called with false.
                    StorePurchaseScreen.grantItem(ShopManager.idMap.get(productItems[j].productId), false);

                } catch (Throwable t) { t.printStackTrace(); }
            }

            System.out.println("**IAP** Iap Caching successful  " + productItems.length + "   ");
            // The panel is reset only when it exists, so the refresh can run before the shop has
            // been opened.
            if (ShopScreen.fruitPacksPanel != null) {
                System.out.println("**IAP** Iap Caching Refreshing successful ");
                ShopScreen.fruitPacksPanel.resetItems();
            }

            // A zero total, for example when every store price parses as 0, sets skipIntro and
            // stores isNBOUser as "true"; any other total stores "false".
            if (price == 0)
            {
                GameMain.skipIntro = true;
                AppStorage.saveString("isNBOUser", "true");
            } else { AppStorage.saveString("isNBOUser", "false"); }

            // Runs after the cache and ownership updates above.
            GameMain.refreshPurchases();
        } catch (Exception e) { e.printStackTrace(); System.out.println("*-*- Error While refreshing IAP cache"); }
    }
}
