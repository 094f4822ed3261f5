/*
 * Keeps the in-game shop catalog in static maps and decides what each item costs, whether it can
 * be bought, and how buying it proceeds. loadCatalog fills registry with StoreItem entries whose
 * tier progress is restored from AppStorage. Items flagged purchased go through grantItem to the
 * IapManager billing flow; the rest are paid from PlayerWallet in purchaseItem, which advances the
 * item's tier. Billing results come back through onPurchaseSuccess, which maps the product id back
 * to an item id through idMap. reset must be followed by loadCatalog, because reset leaves the
 * maps empty.
 */
package app.game;

import app.consent.ads.AdSettings;
import app.billing.PurchaseInfo;
import app.consent.billing.BillingHelper;
import app.core.AppStorage;
import app.core.IapManager;
import app.core.KeyedStore;
import app.core.Log;
import app.core.MessageListener;
import app.screens.ShopScreen;
import app.store.purchase.BaseScreen;
import app.store.purchase.StorePurchaseScreen;
import app.text.LocaleManager;

public class ShopManager {
    /**
     * Multiplies every StoreItem price once, at construction; a listed price of 200 is stored as
     * 1200.
     */
    public static float priceScale = 6f;
    /**
     * Multiplies only the first value of each combo pack array in the static initializer, so 2000
     * becomes 10000.
     */
    public static float priceBase = 5f;
    /**
     * Set by grantItem before a billing flow starts and dismissed with 1 in onPurchaseSuccess;
     * cleared only by reset.
     */
    public static BaseScreen listener;
    public static String productId;
    /**
     * Called at most once after a successful purchase, with productId, and then set to null.
     */
    public static MessageListener  callback;
    /**
     * Item id to StoreItem; every other method looks items up here, so loadCatalog must run before
     * them.
     */
    public static KeyedStore<Integer, StoreItem> registry;
    /**
     * Billing product id to item id, read by onPurchaseSuccess; reverseIdMap holds the same pairs
     * the other way for AppStorage metadata lookups.
     */
    public static KeyedStore<String, Integer> idMap;
    public static KeyedStore<Integer, String> reverseIdMap;
    /**
     * The order of these names matches the codes from getAvailability: 0 buyable, 1 not
     * affordable, 2 sold out.
     */
    public static final String[] purchaseStates = new String[]{"CAN_BUY", "INSUFFICIENT_FUNDS", "PURCHASED"};
    /**
     * Indexed by getOwnershipState: 0 for a single-tier item, 1 for a fixed-price item, 2 for an
     * upgradable one.
     */
    public static final String[] productTypes;
    /**
     * Indexed by getCharacterItemState: 0 not owned, 1 matches the current skin, 2 owned but not
     * the current skin.
     */
    public static final String[] equipStates;

    static {
        registry = new KeyedStore<Integer, StoreItem>();
        idMap = new KeyedStore<String, Integer>();
        reverseIdMap = new KeyedStore<Integer, String>();
        productTypes = new String[]{"ONE_TIME", "CONSUMABLE", "UPGRADABLE"};
        equipStates = new String[]{"NON_EQUIPPABLE", "EQUIPPED", "READY_TO_EQUIP"};
    }

    /**
     * Each array starts with a scaled price and continues with values that repeat ids registered
     * in loadCatalog; the arrays are keyed by the combo item ids 207 to 209.
     */
    public static class ComboPacks {
        public static int[] comboPack1Items;
        public static int[] comboPack2Items;
        public static int[] comboPack3Items;
        public static KeyedStore<Integer, int[]> comboPackItems;


        static {
            ComboPacks.comboPack1Items = new int[]{(int) ((float) 2000 * priceBase), 3, 11};
            ComboPacks.comboPack2Items = new int[]{(int) ((float) 12000 * priceBase), 12, 11, 33, 1, 39, 39};
            ComboPacks.comboPack3Items = new int[]{(int) ((float) 45000 * priceBase), 2, 12, 11, 35, 33, 1, 3, 34, 39, 39, 39, 39, 39, 39, 39, 39, 39, 39, 36};
            ComboPacks.comboPackItems = new KeyedStore<Integer, int[]>();
        }

        /**
         * Runs at the end of loadCatalog; after reset, the map stays empty until this runs again.
         */
        public static void registerComboPacks() {
            ComboPacks.comboPackItems.put(207, ComboPacks.comboPack1Items);
            ComboPacks.comboPackItems.put(208, ComboPacks.comboPack2Items);
            ComboPacks.comboPackItems.put(209, ComboPacks.comboPack3Items);
        }
    }

    /**
     * One shop entry with a price ladder; tierIndex is the last tier bought, so -1 means nothing
     * bought and the next price is prices[tierIndex + 1].
     */
    public static class StoreItem {
        /**
         * Global discount used by every getNextPrice; loadCatalog can set it to 0.5.
         */
        public static float priceFactor;
        /**
         * True for items sold through store billing rather than for fruits; buyItem and
         * getPriceText branch on it.
         */
        public boolean purchased;
        public int itemId;
        public int tierIndex;
        public int tierCount;
        public int[] prices;
        /**
         * When true, advanceTier and retreatTier do nothing, so the next price stays at prices[0]
         * and the item can be bought again.
         */
        public boolean fixedPrice;

        static {
            StoreItem.priceFactor = 1f;
        }

        public static boolean isPurchased(StoreItem item) {
            return item.purchased;
        }

        public static int getTierIndexOf(StoreItem item) {
            return item.tierIndex;
        }

        public static int getTierCountOf(StoreItem item) {
            return item.tierCount;
        }

        public int getTier() {
            return this.tierIndex;
        }

        public int getTierCount() { return this.tierCount; }

        public boolean hasPurchaseFlag() {
            return this.purchased;
        }

        /**
         * Restores saved progress from the "STORE_ITEM_<id>" key; a missing key means tier -1, and
         * a non-numeric stored value makes parseInt throw.
         */
        public StoreItem(int itemId, boolean fixedPrice, int... prices) {
            this.purchased = false;
            this.itemId = itemId;
            // The varargs array is scaled in place, so the item keeps the scaled values and the
            // first prices element, 3000, becomes 18000.
            prices = this.scalePrices(prices);
            this.prices = prices;
            String str = AppStorage.getString("STORE_ITEM_" + itemId);
            if (str == null) {
                this.tierIndex = -1;
            } else {
                this.tierIndex = Integer.parseInt(str);
            }
            this.tierCount = prices.length;
            this.fixedPrice = fixedPrice;
        }

        /**
         * Mutates and returns the same array; each call multiplies again, so it is called once per
         * item.
         */
        public final int[] scalePrices(int[] prices) {
            for (int i = 0; i < prices.length; ++i) {
                prices[i] = (int) (prices[i] * ShopManager.priceScale);
            }
            return prices;
        }

        /**
         * Delegates so that prices are scaled exactly once, then marks the item as a billing item.
         */
        public StoreItem(int itemId, boolean fixedPrice, boolean purchased, int... prices) {
            this(itemId, fixedPrice, prices);
            this.purchased = purchased;
        }

        /**
         * Moves one tier up and saves the new index. The cap at tierCount keeps the index within
         * one past the last tier. A single-price item goes from -1 to 0, after which getNextPrice
         * returns -1 (sold out).
         */
        public void advanceTier() {
            if (this.fixedPrice) {
                return;
            }
            ++this.tierIndex;
            if (this.tierIndex >= this.tierCount) {
                this.tierIndex = this.tierCount;
            }
            AppStorage.saveString("STORE_ITEM_" + this.itemId, "" + this.tierIndex);
        }

        /**
         * Returns -1 once every tier is bought; otherwise it returns the next tier's price times
         * priceFactor, truncated to int. Example: 18000 × 0.5 gives 9000.
         */
        public int getNextPrice() {
            if (this.tierIndex + 1 >= this.tierCount) {
                return -1;
            }
            // In debug mode the truncated price is further divided by GameConstants.startLevel
            // using integer division.
            if (GameMain.debugMode) {
                return (int) ((float) this.prices[this.tierIndex + 1] * priceFactor) / GameConstants.startLevel;
            }
            return (int) ((float) this.prices[this.tierIndex + 1] * priceFactor);
        }

        /**
         * Undoes one tier and saves it; the clamp means extra calls at -1 have no further effect.
         */
        public void retreatTier() {
            if (this.fixedPrice) {
                return;
            }
            --this.tierIndex;
            if (this.tierIndex <= -1) {
                this.tierIndex = -1;
            }
            AppStorage.saveString("STORE_ITEM_" + this.itemId, "" + this.tierIndex);
        }

    }

    public static void setCallback(String key, MessageListener cb) {
        callback = cb;
    }

    /**
     * Only state 1 (affordable and not sold out) charges and advances. The price is read before
     * advanceTier, because afterwards it would return the following tier's price or -1.
     */
    public static void purchaseItem(int slotIndex, BaseScreen eventEntity, String amount, String origin) {
        Log.log("Purchasing  item id = " + slotIndex);
        int purchaseState = ShopManager.getPurchaseState(slotIndex);
        StoreItem item = registry.get(slotIndex);
        if (purchaseState == 1) {
            if (GameMain.soundOn && ShopScreen.textRenderer != null) {
                ShopScreen.textRenderer.playSound();
            }
            PlayerWallet.spendFruits(item.getNextPrice(), amount, origin);
            item.advanceTier();
        }
        // The caller is told the outcome in every case: 1 bought, -1 sold out, -2 not affordable.
        if (eventEntity != null) {
            eventEntity.onDismiss(purchaseState);
        }
    }

    public static StoreItem getItem(int itemId) {
        return ShopManager.registry.get(itemId);
    }

    /**
     * The argument is an item id. Billing items show their store price from metadata saved under
     * the product id; other items show their fruit price as text, which is "-1" when sold out.
     */
    public static String getPriceText(int tierIndex) {
        StoreItem item = registry.get(tierIndex);
        if (StoreItem.isPurchased(item)) {
            // A billing item that has reached its last tier reports "-1", like a sold-out fruit
            // item.
            if (StoreItem.getTierIndexOf(getItem(tierIndex)) + 1 >= StoreItem.getTierCountOf(getItem(tierIndex))) {
                return "-1";
            }
            if (GameMain.paused) {
                return "Free";
            }
            // Metadata is an "@"-separated string whose fields 3 and 4 hold the price and the
            // currency; until it is stored, an empty label is shown.
            String data = AppStorage.getString(reverseIdMap.get(tierIndex));
            if (data == null) {
                return "";
            }
            return ShopManager.formatPriceWithCurrency(data);
        } else {
            // Item 206 is listed for 0 and is labelled "Free" instead of showing "0".
            if (tierIndex == 206) {
                return "Free";
            }
            return "" + item.getNextPrice();
        }
    }

    public static int getPurchaseCount(int itemId) {
        StoreItem item = registry.get(itemId);
        return item.getTier();
    }


    /**
     * Field 2 of the "@"-separated metadata is used as a LocaleManager key; an empty string is
     * returned when no metadata is stored.
     */
    public static String getDescription(int itemId) {
        String data = AppStorage.getString(reverseIdMap.get(itemId));
        if (data == null) {
            return "";
        }
        String[] tag = data.split("@");
        return LocaleManager.translate(tag[2]);
    }

    /**
     * Turns getPurchaseState codes into indexes of purchaseStates: -2 becomes 1, -1 becomes 2, and
     * 1 becomes 0.
     */
    public static int getAvailability(int itemId) {
        int state = ShopManager.getPurchaseState(itemId);
        if (state == -2) {
            return 1;
        }
        if (state == -1) {
            return 2;
        }
        return 0;
    }


    public static boolean isAvailable(int itemId) {
        return false;
    }

    /**
     * A fixed-price item is checked first, so a single-price fixed item returns 1, not 0.
     */
    public static int getOwnershipState(int itemId) {
        StoreItem item = ShopManager.registry.get(itemId);
        if (item.fixedPrice) {
            return 1;
        }
        if (item.getTierCount() == 1) {
            return 0;
        }
        return 2;
    }

    /**
     * Checks sold out before affordability, so a finished item reports -1 whatever the wallet
     * holds.
     */
    public static int getPurchaseState(int itemId) {
        int nextPrice = ShopManager.registry.get(itemId).getNextPrice();
        if (nextPrice < 0 ) {
            return -1;
        }
        if (!PlayerWallet.canAfford(nextPrice)) {
            return -2;
        }
        return 1;
    }

    /**
     * Acts only for item 201 when no "ADS_REMOVED_BY_PACK" entry exists; it records ads as not
     * removed and steps the tier back.
     */
    public static void markAdsRemoved(int itemId) {
        if (itemId == 201 && AppStorage.getString("ADS_REMOVED_BY_PACK") == null) {
            AppStorage.saveString("ADS_REMOVED", "false");
            // onPurchaseStateChanged steps 201 back again unless skipToGame is set; retreatTier
            // clamps at -1, so the tier ends at -1 or one below where it was.
            ShopManager.registry.get(itemId).retreatTier();
            ShopManager.onPurchaseStateChanged();
        }
    }

    /**
     * Drops all items and mappings; saved tiers in AppStorage are kept and reloaded by the next
     * loadCatalog.
     */
    public static void reset() {
        ShopManager.registry = new KeyedStore<Integer, StoreItem>();
        ShopManager.idMap = new KeyedStore<String, Integer>();
        ShopManager.reverseIdMap = new KeyedStore<Integer, String>();
        ShopManager.listener = null;
        // These first values are stored without the priceBase multiplier that the static
        // initializer applies.
        ComboPacks.comboPack1Items = new int[]{2000, 3, 11};
        ComboPacks.comboPack2Items = new int[]{12000, 12, 11, 33, 1, 39, 39};
        ComboPacks.comboPack3Items = new int[]{45000, 2, 12, 11, 35, 33, 1, 3, 34, 39, 39, 39, 39, 39, 39, 39, 39, 39, 39, 36};
        ComboPacks.comboPackItems = new KeyedStore<Integer, int[]>();
    }

    /**
     * Like formatPriceWithCurrency but without the currency code. Both start at the first digit of
     * field 3 and fall back to index 0 when the field has no digit.
     */
    public static String formatPriceAmount(String metadata) {
        String[] tokens = metadata.split("@");
        String priceStr = tokens[3];
        String currency = tokens[4];
        int numStart = 0;
        for (int i = 0; i < priceStr.length(); ++i) {
            if (Character.isDigit(priceStr.charAt(i))) {
                numStart = i;
                break;
            }
        }
        return " " + ShopManager.trimTrailingZeros(priceStr.substring(numStart, priceStr.length()));
    }

    public static String formatPriceWithCurrency(String metadata) {
        String[] tokens = metadata.split("@");
        String priceStr = tokens[3];
        String currency = tokens[4];
        int numStart = 0;
        // Skips a currency sign or other leading characters before the number; "$1.50" starts at
        // index 1.
        for (int i = 0; i < priceStr.length(); ++i) {
            if (Character.isDigit(priceStr.charAt(i))) {
                numStart = i;
                break;
            }
        }
        // Example: "$1.50" with field 4 "USD" gives "1.5", so the result is " 1.5 USD" with a
        // leading space.
        String formatted = ShopManager.trimTrailingZeros(priceStr.substring(numStart, priceStr.length())) + " " + currency;
        return " " + formatted;
    }

    /**
     * Builds the catalog. Each constructor reloads its saved tier, and the price arrays are given
     * before priceScale. When flag is true, item 0 is unlocked, item 201 may be unlocked, and the
     * half-price rule is applied.
     */
    public static void loadCatalog(boolean flag) {
        ShopManager.registry.put(0, new StoreItem(0, false, 0));
        // Advancing item 0, which has one price, marks it sold out, so getCharacterItemState
        // reports it as owned.
        if (flag) {
            getItem(0).advanceTier();
        }
        // Debug mode lowers some character prices; item 1 costs 1000 × 6 = 6000 instead of 18000.
        if (GameMain.debugMode) {
            ShopManager.registry.put(1, new StoreItem(1, false, 1000));
            ShopManager.registry.put(3, new StoreItem(3, false, 2000));
            ShopManager.registry.put(2, new StoreItem(2, false, 2500));
            ShopManager.registry.put(33, new StoreItem(33, false, 1000));
        } else {
            ShopManager.registry.put(1, new StoreItem(1, false, 3000));
            ShopManager.registry.put(3, new StoreItem(3, false, 2000));
            ShopManager.registry.put(2, new StoreItem(2, false, 5000));
            ShopManager.registry.put(33, new StoreItem(33, false, 3000));
        }
        // Multi-tier upgrade: ten prices, from 1200 up to 30000 after scaling.
        ShopManager.registry.put(4, new StoreItem(4, false, 200, 400, 600, 700, 1200, 1500, 2000, 2500, 3500, 5000));
        ShopManager.registry.put(6, new StoreItem(6, false, 300, 600, 1000, 1500, 2000));
        ShopManager.registry.put(7, new StoreItem(7, false, 200, 500, 1200, 2500, 5000));
        ShopManager.registry.put(9, new StoreItem(9, false, 2500));
        ShopManager.registry.put(10, new StoreItem(10, false, 300, 800, 1500, 2000, 5000));
        ShopManager.registry.put(11, new StoreItem(11, false, 4000));
        ShopManager.registry.put(12, new StoreItem(12, false, 8000));
        ShopManager.registry.put(34, new StoreItem(34, false, 5000));
        ShopManager.registry.put(35, new StoreItem(35, false, 5000));
        ShopManager.registry.put(36, new StoreItem(36, false, 1000));
        // Fixed-price entries never change tier, so they can be bought for fruits again and again.
        ShopManager.registry.put(37, new StoreItem(37, true, 200));
        ShopManager.registry.put(38, new StoreItem(38, true, 550));
        ShopManager.registry.put(39, new StoreItem(39, true, 800));
        ShopManager.registry.put(16, new StoreItem(16, false, 5000));
        ShopManager.registry.put(25, new StoreItem(25, false, 10000));
        ShopManager.registry.put(17, new StoreItem(17, true, 100));
        ShopManager.registry.put(18, new StoreItem(18, true, 175));
        ShopManager.registry.put(19, new StoreItem(19, true, 400));
        ShopManager.registry.put(20, new StoreItem(20, true, 50));
        // Billing items listed at 0. Most are fixed-price, but 201, 40 and 41 use the tier to
        // record ownership.
        ShopManager.registry.put(201, new StoreItem(201, false, true, 0));
        // Unlocks 201 when skipIntro is set and flag is true.
        if (flag && GameMain.skipIntro) {
            ShopManager.registry.get(201).advanceTier();
        }
        ShopManager.registry.put(202, new StoreItem(202, true, true, 0));
        ShopManager.registry.put(203, new StoreItem(203, true, true, 0));
        ShopManager.registry.put(204, new StoreItem(204, true, true, 0));
        ShopManager.registry.put(205, new StoreItem(205, true, true, 0));
        ShopManager.registry.put(210, new StoreItem(210, true, true, 0));
        ShopManager.registry.put(211, new StoreItem(211, true, true, 0));
        ShopManager.registry.put(212, new StoreItem(212, true, true, 0));
        ShopManager.registry.put(213, new StoreItem(213, true, true, 0));
        ShopManager.registry.put(207, new StoreItem(207, true, true, 0));
        ShopManager.registry.put(208, new StoreItem(208, true, true, 0));
        ShopManager.registry.put(209, new StoreItem(209, true, true, 0));
        ShopManager.registry.put(206, new StoreItem(206, true, 0));
        ShopManager.registry.put(40, new StoreItem(40, false, true, 0));
        ShopManager.registry.put(41, new StoreItem(41, false, true, 0));
        // Billing product ids must match the keys used in grantItem's IapManager calls, or
        // onPurchaseSuccess cannot find the item.
        ShopManager.idMap.put("combo_pack_1", 207);
        ShopManager.idMap.put("combo_pack_2", 208);
        ShopManager.idMap.put("combo_pack_3", 209);
        ShopManager.idMap.put("fruit_pack_1", 202);
        ShopManager.idMap.put("fruit_pack_2", 203);
        ShopManager.idMap.put("fruit_pack_3", 204);
        ShopManager.idMap.put("fruit_pack_4", 205);
        ShopManager.idMap.put("fruit_pack_5", 210);
        ShopManager.idMap.put("fruit_pack_6", 211);
        ShopManager.idMap.put("fruit_pack_7", 212);
        ShopManager.idMap.put("fruit_pack_8", 213);
        ShopManager.idMap.put("remove_ads", 201);

        // The product id for item 40 is mapped only when skipToGame is set.
        if (GameMain.skipToGame) {
            ShopManager.idMap.put("full_game_androidtv", 40);
        }

        ShopManager.reverseIdMap.put(207, "combo_pack_1");
        ShopManager.reverseIdMap.put(208, "combo_pack_2");
        ShopManager.reverseIdMap.put(209, "combo_pack_3");
        ShopManager.reverseIdMap.put(202, "fruit_pack_1");
        ShopManager.reverseIdMap.put(203, "fruit_pack_2");
        ShopManager.reverseIdMap.put(204, "fruit_pack_3");
        ShopManager.reverseIdMap.put(205, "fruit_pack_4");
        ShopManager.reverseIdMap.put(210, "fruit_pack_5");
        ShopManager.reverseIdMap.put(204, "fruit_pack_3");
        ShopManager.reverseIdMap.put(205, "fruit_pack_4");
        ShopManager.reverseIdMap.put(210, "fruit_pack_5");
        ShopManager.reverseIdMap.put(211, "fruit_pack_6");
        ShopManager.reverseIdMap.put(212, "fruit_pack_7");
        ShopManager.reverseIdMap.put(213, "fruit_pack_8");
        ShopManager.reverseIdMap.put(201, "remove_ads");

        if (GameMain.skipToGame) {
            ShopManager.reverseIdMap.put(40, "full_game_androidtv");
        }

        // Halves every fruit price while item 25 sits at tier 0, meaning exactly one tier is
        // bought.
        if (flag && ShopManager.getPurchaseCount(25) == 0) {
            StoreItem.priceFactor = 0.5f;
        }
        if (!GameMain.debugMode) {
            String metaData1 = "Fruit Pack Small (Jungle Adventures )@fruit_pack_1@desc@\u20b9\u00a060.00@INR";
            String s1 = ShopManager.formatPriceWithCurrency(metaData1);
        }
        // Combo arrays are registered last, after reset has replaced them.
        ComboPacks.registerComboPacks();
    }

    /**
     * Only the five character items (0, 1, 2, 3, 33) are checked. The item matching the current
     * skin returns 1, another bought one returns 2, and everything else returns 0.
     */
    public static int getCharacterItemState(int itemId) {
        if (itemId == 0 || itemId == 1 || itemId == 3 || itemId == 2 || itemId == 33) {
            switch (PlayerWallet.getSkin()) {
                case BLADE: {
                    if (itemId == 3) {
                        return 1;
                    }
                    break;
                }
                case GIRL: {
                    if (itemId == 1) {
                        return 1;
                    }
                    break;
                }
                case SANTA: {
                    if (itemId == 33) {
                        return 1;
                    }
                    break;
                }
                case ROBO: {
                    if (itemId == 2) {
                        return 1;
                    }
                    break;
                }
                case CLASSIC: {
                    if (itemId == 0) {
                        return 1;
                    }
                    break;
                }
            }
            // A sold-out character is owned but not equipped.
            if (ShopManager.getPurchaseState(itemId) == -1) {
                return 2;
            }
            return 0;
        }
        return 0;
    }


    /**
     * Puts the app back into its with-ads state unless skipToGame is set. It steps 201 back,
     * clears the intro and ad-failure flags, enables ads, and refreshes the utilities panel if it
     * exists.
     */
    public static void onPurchaseStateChanged() {
        if (GameMain.skipToGame) {return;}
        getItem(201).retreatTier();
        GameMain.introPlayed = false;
        GameMain.lastAdFailed = false;
        AdSettings.enableAds();
        if (ShopScreen.utilitiesPanel != null) {
            ShopScreen.utilitiesPanel.resetItems();
        }
    }

    /**
     * Billing items go to the store flow; all others are paid for with fruits.
     */
    public static void buyItem(int itemId, BaseScreen fruitSkinBtn, String amount, String origin) {
        StoreItem item = ShopManager.registry.get(itemId);
        if (StoreItem.isPurchased(item)) {
            ShopManager.grantItem(itemId, fruitSkinBtn);
        } else {
            ShopManager.purchaseItem(itemId, fruitSkinBtn, amount, origin);
        }
    }

    /**
     * Item ids with no case start nothing, but listener is still replaced.
     */
    public static void grantItem(int itemId, BaseScreen cB) {
        // Stored before the billing call so that onPurchaseSuccess can report back to this screen.
        listener = cB;
        switch (itemId) {
            case 201: {
                Log.logLevel("in remove Ads", (short) 1);
                IapManager.startPurchase("remove_ads", "");
                break;
            }
            case 202: {
                IapManager.startPurchase("fruit_pack_1", "");
                break;
            }
            case 203: {
                IapManager.startPurchase("fruit_pack_2", "");
                break;
            }
            case 204: {
                IapManager.startPurchase("fruit_pack_3", "");
                break;
            }
            case 205: {
                IapManager.startPurchase("fruit_pack_4", "");
                break;
            }
            case 210: {
                IapManager.startPurchase("fruit_pack_5", "");
                break;
            }
            case 211: {
                IapManager.startPurchase("fruit_pack_6", "");
                break;
            }
            case 212: {
                IapManager.startPurchase("fruit_pack_7", "");
                break;
            }
            case 213: {
                IapManager.startPurchase("fruit_pack_8", "");
                break;
            }
            case 207: {
                IapManager.startPurchase("combo_pack_1", "");
                break;
            }
            case 208: {
                IapManager.startPurchase("combo_pack_2", "");
                break;
            }
            case 209: {
                IapManager.startPurchase("combo_pack_3", "");
                break;
            }
            case 40: {
                IapManager.startPurchase("full_game_androidtv", "");
                break;
            }
        }
    }

    /**
     * Credits through PlayerWallet first, so a failure to update the HUD is only logged and the
     * credit stands.
     */
    public static void applyItem(int itemId, String msg, String scr) {
        PlayerWallet.earnFruits(itemId, msg, scr);
        try {
            FruitHud.setFruitCount(PlayerWallet.getFruitCount());
        } catch (Exception ex) {
            Log.log("Error While updating HUD");
        }
    }

    /**
     * Removes trailing zeros after the decimal point, and the point itself when nothing else is
     * left: "1.50" becomes "1.5" and "2.00" becomes "2".
     */
    public static String trimTrailingZeros(String value) {
        int pointIndex = value.indexOf(".");
        // Without a decimal point there are no fractional zeros to drop
        if (pointIndex < 0) {
            return value;
        }
        // Scans back from the end and cuts just after the first nonzero digit, which may be a
        // digit before the point.
        for (int i = value.length() - 1; i > pointIndex; --i) {
            char currentChar = value.charAt(i);
            if (currentChar != '0') {
                return value.substring(0, i + 1);
            }
        }
        // Every fractional digit was zero.
        return value.substring(0, pointIndex);
    }

    /**
     * Fruit-bought items lose one tier; item 201 is handled only by markAdsRemoved.
     */
    public static void consumeItem(int itemId) {
        StoreItem item = ShopManager.registry.get(itemId);
        if (!StoreItem.isPurchased(item)) {
            item.retreatTier();
        }
        markAdsRemoved(itemId);
    }

    /**
     * The product id must be present in idMap, since its value is unboxed to an int. A waiting
     * screen is dismissed with 1; otherwise StorePurchaseScreen grants the item directly.
     */
    public static void onPurchaseSuccess(String purchaseId, PurchaseInfo consentListener) {
        int itemId = ShopManager.idMap.get(purchaseId);
        Log.log("productId " + purchaseId + " " + itemId);
        if (listener != null) {
            listener.onDismiss(1);
        } else {
            StorePurchaseScreen.grantItem(itemId, false);
        }
        Log.log("Success for " + purchaseId);
        // Every purchase except remove_ads is consumed, so its pack can be bought again.
        if (!purchaseId.equalsIgnoreCase("remove_ads")) {
            if (consentListener != null) {
                BillingHelper.consume(consentListener);
            }
        }
        // productId is the static field, not the purchaseId argument.
        if (callback != null) {
            callback.onMessage(productId);
            callback = null;
        }
    }

}
