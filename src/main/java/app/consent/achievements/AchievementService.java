package app.consent.achievements;

import android.app.Activity;
import android.content.Intent;

import app.consent.AppContextHolder;
import app.core.Log;
import app.zenvadex.GpgsManager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Opens the Play Games achievements screen for the signed-in player. Signed out, nothing opens.
 */
public class AchievementService implements OnSuccessListener<Intent> {
    /**
     * Request code under which the result of the achievements screen comes back to
     * onActivityResult. It must differ from the host's other request codes.
     */
    public static final int REQUEST_ACHIEVEMENTS = 9003;
    public final Activity activity;

    public AchievementService(Activity activity) {
        // Keeps the activity the intent was asked for, so the screen starts from it even if
        // AppContextHolder.activity changes meanwhile.
        this.activity = activity;
    }

    /**
     * Asks the achievements client for its screen; the screen is started once the intent arrives.
     */
    public static void showAchievements() {
        GoogleSignInAccount account = GpgsManager.getAccount();
        Activity activity = (Activity) AppContextHolder.activity;
        if (account == null || activity == null) {
            Log.log("Achievements: not signed in to Play Games");
            return;
        }
        // Asynchronous, and only success is handled. On failure nothing opens and nothing is
        // logged.
        Games.getAchievementsClient(activity, account).getAchievementsIntent()
                .addOnSuccessListener(new AchievementService(activity));
    }

    @Override
    public void onSuccess(Intent intent) {
        activity.startActivityForResult(intent, REQUEST_ACHIEVEMENTS);
    }
}
