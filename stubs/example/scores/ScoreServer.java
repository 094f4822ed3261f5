// Stand-in for the global high score server (scores.example): keeps the scores sent to it, on this machine's loopback, and answers with its best thirty and the caller's rank.
package example.scores;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Started by a test or the start command, which sets HighScoreScreen.serverUrl to url. A request is
 * "/scores/JungleRun.php" with "UUID=..&fname=..&score=.." appended to the path (no '?'); a player
 * (UUID) holds one entry, the last name and score sent. The answer is "name|score|" for the best
 * thirty, empty where it holds fewer, then "rank|": one more than the entries with a higher score.
 */
public class ScoreServer implements HttpHandler {

    public static final String PATH = "/scores/JungleRun.php";

    public final HttpServer server;
    public final String url;
    /** UUID to {fname, score}, in the order first sent. */
    private final Map<String, String[]> scores = new LinkedHashMap<String, String[]>();

    private ScoreServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
        url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** A server on the port, or on a free one for 0. */
    public static ScoreServer start(int port) throws IOException {
        return new ScoreServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        while (in.read() != -1) {
            // a GET has no body
        }
        String path = exchange.getRequestURI().getPath();
        if (!path.startsWith(PATH)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (String pair : path.substring(PATH.length()).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        String uuid = params.get("UUID");
        byte[] body;
        synchronized (scores) {
            scores.put(uuid, new String[] {params.get("fname"), params.get("score")});
            List<String[]> best = new ArrayList<String[]>(scores.values());
            best.sort((a, b) -> Double.compare(Double.parseDouble(b[1]), Double.parseDouble(a[1])));
            StringBuilder answer = new StringBuilder();
            for (int i = 0; i < 30; i++) {
                if (i < best.size()) {
                    answer.append(best.get(i)[0]).append('|').append(best.get(i)[1]).append('|');
                } else {
                    answer.append("||");
                }
            }
            double own = Double.parseDouble(params.get("score"));
            int rank = 1;
            for (String[] entry : best) {
                if (Double.parseDouble(entry[1]) > own) {
                    rank++;
                }
            }
            body = answer.append(rank).append('|').toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
