/*
 * Serves HTTP 500 from a local server, boots the launcher activity, posts a score to that server
 * and polls until the expected report text shows up.
 */
package app.core;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.taltavik.newgameproject.android.AndroidLauncher;
import com.taltavik.newgameproject.android.ShadowGLES20Host;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Host.class)
public class ErrorReportTest {

    /** A server error the game catches is logged and reaches the crash reporter off the caller's thread. */
    @Test
    public void caughtServerErrorReachesCrashReporter() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            Robolectric.buildActivity(AndroidLauncher.class).setup();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/scores";
            assertNull(PlatformService.postString(url, "score=1", null));
            String report = "PlatformService->Invalid Status code:500";
            // Up to 100 rounds, each a 20 ms sleep plus a main-looper idle that runs any tasks
            // posted there.
            for (int i = 0; i < 100 && !c.d.a.a_2.reports.contains(report); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(c.d.a.a_2.reports.contains(report));
        } finally {
            // This runs in finally, so the port is released even when an assertion fails.
            server.stop(0);
        }
    }
}
