package app.consent;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.core.Log;

import com.taltavik.newgameproject.android.GameHost;
import com.taltavik.newgameproject.android.ShadowGLES20Host;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Host.class)
public class StartupTaskTest {

    /**
     * The launcher's start-up runs every SDK step (age gate, modules, analytics, services), and the
     * game's first frames re-initialise the SDK context, counting the launch.
     */
    @Test
    public void startupRunsEveryStep() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        short level = Log.level;
        // Log.level is static and System.out is shared by the whole process, so both are restored
        // in finally.
        Log.level = Log.LOG_LEVEL_INFO; // the services report at INFO, which the game mutes once it runs
        System.setOut(new PrintStream(out, true));
        try {
            GameHost host = new GameHost(false);
            // Waits up to 250 × 20 ms, about 5 s, for the services; idling runs what they post to
            // the main looper.
            for (int i = 0; i < 250 && !out.toString().contains("ServiceManager: services started"); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The SDK context is set up again only by the game's frames, so frames are drawn here,
            // not looper idles.
            for (int i = 0; i < 100 && !out.toString().contains("AppContextHolder initialised"); i++) {
                host.frame();
            }
        } finally {
            System.setOut(console);
            Log.level = level;
        }
        String log = out.toString();
        for (String step : new String[] {"ModuleLoader: modules loaded", "Analytics initialised", "IAP init",
                "GPGS init", "ServiceManager: services started", "AppContextHolder initialised, launch 1"}) {
            assertTrue(step, log.contains(step));
        }
        // A first start asks for the age over the game.
        assertSame(AppContextHolder.rootLayout, AgeConsentDialog.instance.container.getParent());
    }
}
