package app.consent.rewards;

import app.consent.AppContextHolder;
import app.consent.util.PreferenceStore;
import app.core.Log;
import app.game.PlayerWallet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Applies the actions of a promo dialog button: {"type":"fruits","value":N} adds fruits,
 * {"type":"url","value":"..."} opens the page.
 */
public class RewardHandler {

    /**
     * A silent reward is not reported to analytics. A bad action is skipped.
     */
    public static void apply(JSONArray actions, boolean silent) {
        // actions must not be null; each action has its own try, so a bad one does not stop the
        // rest.
        for (int i = 0; i < actions.length(); i++) {
            try {
                JSONObject action = actions.getJSONObject(i);
                String type = action.getString("type");
                if (type.equals("fruits")) {
                    if (silent) {
                        // A silent reward passes empty source and level instead of "promo" and the
                        // current level.
                        PlayerWallet.earnFruits(action.getInt("value"), "", "");
                    } else {
                        // Tagged "promo" with the level showing now, for example level 12 gives
                        // "12".
                        PlayerWallet.earnFruits(action.getInt("value"), "promo", "" + AppContextHolder.currentLevel);
                    }
                } else if (type.equals("url")) {
                    PreferenceStore.openUrl(action.getString("value"));
                } else {
                    // An unknown type is logged and skipped, not thrown.
                    Log.log("RewardHandler: unknown action " + type);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
