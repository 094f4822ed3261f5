// Stand-in for the house-ad server (ads.example): answers on this machine with one house ad, one native ad and two promo spots.
package example.ads;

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
import java.util.Base64;
import java.util.Collections;
import java.util.List;

/**
 * Started by a test or the start command, which sets AdSettings.serverUrl to url. The first promo spot is the main menu's
 * (layer 0): a Spine animation "idle" with a bounding box "hit", placed at (200, 380), clear of the
 * menu's buttons; its event "impression" carries its name as its string, which is what the game
 * reads. The second is the level picker's (layer 1): a web view of the same page at (560, 300), clear of the
 * level tiles.
 */
public class HouseAdServer implements HttpHandler {

    public static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAYAAACp8Z5+AAAAEklEQVR4nGP4f4LhPzJmIF0AAOuPLGG4eYAEAAAAAElFTkSuQmCC";

    public static final String ATLAS = "\npromo.png\nsize: 4,4\nformat: RGBA8888\nfilter: Linear,Linear\nrepeat: none\n"
            + "promo\n  rotate: false\n  xy: 0, 0\n  size: 4, 4\n  orig: 4, 4\n  offset: 0, 0\n  index: -1\n";

    public static final String SKELETON = "{\"skeleton\":{\"spine\":\"3.8.55\",\"width\":200,\"height\":100},"
            + "\"bones\":[{\"name\":\"root\"},{\"name\":\"ad\",\"parent\":\"root\"}],"
            + "\"slots\":[{\"name\":\"picture\",\"bone\":\"ad\",\"attachment\":\"promo\"},{\"name\":\"hit\",\"bone\":\"ad\",\"attachment\":\"hit\"}],"
            + "\"skins\":[{\"name\":\"default\",\"attachments\":{"
            + "\"picture\":{\"promo\":{\"width\":4,\"height\":4,\"scaleX\":50,\"scaleY\":25}},"
            + "\"hit\":{\"hit\":{\"type\":\"boundingbox\",\"vertexCount\":4,\"vertices\":[-100,-50,100,-50,100,50,-100,50]}}}}],"
            + "\"events\":{\"impression\":{\"string\":\"impression\"}},"
            + "\"animations\":{\"idle\":{\"bones\":{\"ad\":{\"rotate\":[{\"time\":0,\"angle\":0},{\"time\":1,\"angle\":5},{\"time\":2,\"angle\":0}]}},"
            + "\"events\":[{\"time\":0.1,\"name\":\"impression\"}]}}}";

    /**
     * The level picker's web-view spot (layer 1): the page's web view goes at the bone "page", its top-left corner;
     * the skeleton draws a frame around it and a red close square "close", its hit box, beside its top-right corner
     * (the game draws skeletons with y up: -y is down the screen).
     */
    public static final String WEB_SKELETON = "{\"skeleton\":{\"spine\":\"3.8.55\",\"width\":232,\"height\":160},"
            + "\"bones\":[{\"name\":\"root\"},{\"name\":\"page\",\"parent\":\"root\"}],"
            + "\"slots\":[{\"name\":\"frame\",\"bone\":\"page\",\"attachment\":\"promo\"},"
            + "{\"name\":\"button\",\"bone\":\"page\",\"color\":\"ff0000ff\",\"attachment\":\"promo\"},{\"name\":\"close\",\"bone\":\"page\",\"attachment\":\"close\"}],"
            + "\"skins\":[{\"name\":\"default\",\"attachments\":{"
            + "\"frame\":{\"promo\":{\"x\":100,\"y\":-64,\"width\":4,\"height\":4,\"scaleX\":52,\"scaleY\":34}},"
            + "\"button\":{\"promo\":{\"x\":216,\"y\":16,\"width\":4,\"height\":4,\"scaleX\":8,\"scaleY\":8}},"
            + "\"close\":{\"close\":{\"type\":\"boundingbox\",\"vertexCount\":4,\"vertices\":[200,0,232,0,232,32,200,32]}}}}],"
            + "\"animations\":{\"idle\":{}}}";

    public static final String PAGE = "<html><body style=\"margin:0;background:#ffc800\"><a href=\"https://play.google.com/store\" style=\"display:block;height:100%\">House ad</a></body></html>";

    public final HttpServer server;
    public final String url;
    /** The paths asked for, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public HouseAdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
        url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        while (in.read() != -1) {
            // the request's params are not needed
        }
        String path = exchange.getRequestURI().getPath();
        requests.add(path);

        String type = "application/json";
        byte[] body;
        if (path.equals("/adManager/serverside/ad.php")) {
            body = text("{\"render\":[{\"type\":\"webview\",\"url\":\"" + url + "/files/webview.php\",\"files\":[\"" + url + "/files/webview.php\"]}]}");
        } else if (path.equals("/adManager/serverside/nativeAd/nativeAd.php")) {
            body = text("{\"nativeAd\":{\"iconUrl\":\"" + url + "/files/icon.png\",\"imageUrl\":\"" + url + "/files/image.png\","
                    + "\"title\":\"House Ad\",\"callToAction\":\"Play\",\"actionUrl\":\"" + url + "/files/webview.php\","
                    + "\"impressionBeacons\":[],\"clickBeacons\":[\"" + url + "/beacon\"]}}");
        } else if (path.equals("/adManager/promo/spots.php")) {
            body = text("{\"debug\":false,\"spots\":[{\"type\":\"PROMO_ANIM\",\"adKey\":\"menu\",\"name\":\"" + url + "/files/webview.php\","
                    + "\"label\":\"house\",\"kind\":\"android\","
                    + "\"files\":[\"" + url + "/files/promo.atlas\",\"" + url + "/files/promo.png\",\"" + url + "/files/promo.json\"],"
                    + "\"atlas\":\"promo.atlas\",\"json\":\"promo.json\",\"animation\":\"idle\",\"bone\":\"ad\",\"hitTarget\":\"hit\","
                    + "\"x\":200,\"y\":380,\"width\":200,\"height\":100,"
                    + "\"events\":{\"impression\":[{\"type\":\"impressionURL\",\"url\":\"" + url + "/beacon\"}]}},"
                    + "{\"type\":\"WEB_VIEW\",\"adKey\":\"levels\",\"name\":\"" + url + "/files/webview.php\",\"label\":\"house\",\"kind\":\"android\","
                    + "\"files\":[\"" + url + "/files/promo.atlas\",\"" + url + "/files/promo.png\",\"" + url + "/files/webspot.json\"],"
                    + "\"atlas\":\"promo.atlas\",\"json\":\"webspot.json\",\"animation\":\"idle\",\"bone\":\"page\",\"hitTarget\":\"close\","
                    + "\"x\":560,\"y\":300,\"width\":200,\"height\":128}]}");
        } else if (path.endsWith(".png")) {
            type = "image/png";
            body = Base64.getDecoder().decode(PNG);
        } else if (path.endsWith(".atlas")) {
            type = "text/plain";
            body = text(ATLAS);
        } else if (path.endsWith("promo.json")) {
            body = text(SKELETON);
        } else if (path.endsWith("webspot.json")) {
            body = text(WEB_SKELETON);
        } else if (path.endsWith("webview.php")) {
            type = "text/html";
            body = text(PAGE);
        } else if (path.equals("/beacon")) {
            body = text("{}");
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static byte[] text(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
