/*
 * Two Robolectric tests check how remote config values are delivered. The first boots the game
 * through GameHost with one value set in f_2.server, then runs frames until GameMain reports it is
 * ready and that value has arrived. The second feeds a failed task to FetchCompleteListener and
 * records which callback got which call, in order. The state these tests touch is static and
 * shared across tests, so each test puts back what it changed.
 */
package c.j.g.l.a.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.GameMain;

import c.g.e.p.f_2;

import com.google.android.gms.tasks.Tasks;
import com.taltavik.newgameproject.android.GameHost;
import com.taltavik.newgameproject.android.ShadowGLES20Host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Host.class)
public class RemoteConfigTest {

    /** The defaults and a fetched value reach GameMain.onReady, which applies them. */
    @Test
    public void remoteValuesReachGameMain() {
        f_2.server.put("showBoosters", "true"); // the server's value over the default "false"
        try {
            GameHost host = new GameHost();
            // The loop stops as soon as both flags are true. If they never are, it stops after 300
            // frames, about 4.8 s of game time at 16 ms a frame, and the asserts below then fail.
            for (int i = 0; i < 300 && !(GameMain.remoteReady && GameMain.showBoosters); i++) {
                host.frame();
            }
        } finally {
            // The value is cleared in finally, so it cannot leak through the static map into later
            // tests, even when building the host throws.
            f_2.server.clear();
        }
        assertTrue(GameMain.remoteReady);
        assertTrue(GameMain.showBoosters);
        assertEquals(1, GameMain.powerUpWorld); // showAdPowerUpsFromWorld's default
    }

    /** A failed fetch calls onFailed; a callback set after the fetch is called at once. */
    @Test
    public void failedFetchFailsThenLaterCallbackRunsAtOnce() {
        List<String> calls = new ArrayList<String>();
        // Resetting fetched makes this first setCallback a registration only. The expected list
        // shows it gets the failure, while the second, set after completion, gets onReady.
        RemoteConfig.fetched = false; // as init does before it fetches
        RemoteConfig.setCallback(callback(calls, "first"));
        new FetchCompleteListener(0).onComplete(Tasks.<Boolean>forException(new Exception("offline")));
        RemoteConfig.setCallback(callback(calls, "second"));
        // The static callback is cleared so that later tests cannot call into this test's list.
        RemoteConfig.callback = null;
        assertEquals(Arrays.asList("first failed", "second ready"), calls);
    }

    /**
     * Each event is logged as the callback's name plus the event, so the list keeps both which
     * callback was called and the order of the calls.
     */
    private static RemoteConfigManager.Callback callback(List<String> calls, String name) {
        return new RemoteConfigManager.Callback() {
            public void onReady() {
                calls.add(name + " ready");
            }

            public void onFailed() {
                calls.add(name + " failed");
            }
        };
    }
}
