/*
 * Unlocks a Play Games achievement through the achievements client built from the launcher
 * activity and the account GpgsManager holds. When either is missing, the unlock is only logged
 * and dropped; it is not kept for later.
 */
package app.services;

import android.content.Context;

import app.consent.AppContextHolder;
import app.core.Log;
import app.zenvadex.GpgsManager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;

/**
 * The game's Play Games services. Achievements unlock only for a signed-in player.
 */
public class GameServices {
    /**
     * One shared instance, created eagerly when the class loads.
     */
    public static final GameServices instance = new GameServices();

    public void unlockAchievement(String achievementId) {
        GoogleSignInAccount account = GpgsManager.getAccount();
        // Both are needed: the account to pick the player, and the activity as the Context for the
        // achievements client.
        if (account == null || AppContextHolder.activity == null) {
            Log.log("Achievement " + achievementId + " not sent: not signed in to Play Games");
            return;
        }
        Games.getAchievementsClient((Context) AppContextHolder.activity, account).unlock(achievementId);
    }
}
