package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.nativead.GameManager;

import com.taltavik.newgameproject.android.GameHost;
import com.taltavik.newgameproject.android.ShadowGLES20Host;

import example.scores.ScoreServer;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The global high score table (view 603), opened from a level's game over, against the score server's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Host.class)
public class HighScoreTest {

    private ScoreServer server;

    @After
    public void defaultServer() {
        if (server != null) {
            // server is null when a test started none.
            server.stop();
        }
        // serverUrl is static, so it is reset for later tests.
        HighScoreScreen.serverUrl = "http://scores.example";
    }

    /**
     * With the server down the table offers Retry; once it is up, Retry sends the player's best (the
     * fruits held at game over) and shows the server's best thirty and the player's rank.
     */
    @Test
    public void gameOverSendsBestAndShowsRank() throws Exception {
        // Starting and stopping yields a free port with nobody listening; the table fails against
        // it until the server is started again on the same port.
        server = ScoreServer.start(0);
        server.stop();
        HighScoreScreen.serverUrl = server.url;
        LevelPlay play = openTableToRetry();
        HighScoreScreen table = (HighScoreScreen) GameManager.currentScreen;

        // Bound again to the port the table already points to.
        server = ScoreServer.start(server.port());
        // another player's score, sent before
        try (InputStream in = new URL(server.url + ScoreServer.PATH + "UUID=7&fname=Ann&score=9000.0").openStream()) {
            in.readAllBytes();
        }
        // Retry sits in the bottom-right corner, 4 pixels in from each edge.
        play.host.tap(GameHost.WIDTH - 4, GameHost.HEIGHT - 4); // Retry
        assertTrue(play.until(() -> table.showScores, 300));
        assertEquals("Ann", table.names[0]);
        assertEquals("Player", table.names[1]);
        // The best is sent as a float, so 200 fruits show as "200.0".
        assertEquals("" + (float) PlayerWallet.getFruitCount(), table.scores[1]);
        // Only two scores exist, so the later rows of the thirty are empty strings.
        assertEquals("", table.names[2]);
        // Ann's 9000.0 ranks first, putting the player second.
        assertEquals("2", table.playerRank);
    }

    /** A server that answers with an error, not a score list, ends the loading too: the table offers Retry. */
    @Test
    public void serverErrorOffersRetry() throws Exception {
        HttpServer error = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        error.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        error.start();
        try {
            HighScoreScreen.serverUrl = "http://127.0.0.1:" + error.getAddress().getPort();
            openTableToRetry();
        } finally {
            error.stop(0);
        }
    }

    /** Plays level 1 to its game over and opens the table from there; the table ends on Retry. */
    private static LevelPlay openTableToRetry() {
        LevelPlay play = new LevelPlay().tapLevel(1);
        LevelExtrasTest.loseAllLives(play);
        play.host.tap(600, 290); // no continue
        play.host.tap(400, 440); // high scores
        // Waits until the table is current and retryEnabled, that is, until its loading has ended
        // in failure.
        assertTrue(play.until(() -> GameManager.currentScreen instanceof HighScoreScreen
                && ((HighScoreScreen) GameManager.currentScreen).retryEnabled, 300));
        return play;
    }
}
