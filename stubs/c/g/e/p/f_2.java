package c.g.e.p;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the remote-config client that c.j.g.l.a.remoteconfig.RemoteConfig uses (the class keeps
 * the obfuscated name the code uses). The remote-config server can't be had here: the values are the
 * defaults read from the XML resource, and a fetch activates only what a test's own call or the start
 * command's KEY=VALUE arguments put in {@link #server} (empty otherwise).
 */
public class f_2 {
    private static f_2 instance;
    private final Map<String, String> values = new LinkedHashMap<String, String>();
    /** The values the server would send; a fetch activates them over the defaults. */
    public static final Map<String, String> server = new LinkedHashMap<String, String>();

    /** The shared instance. */
    public static synchronized f_2 d() {
        if (instance == null) {
            instance = new f_2();
        }
        return instance;
    }

    /** The keys that start with the prefix. */
    public synchronized Set<String> a(String prefix) {
        Set<String> keys = new LinkedHashSet<String>();
        for (String key : values.keySet()) {
            if (key.startsWith(prefix)) {
                keys.add(key);
            }
        }
        return keys;
    }

    /** Sets the defaults from an XML resource of entry elements, each with a key and a value. */
    public synchronized void a(int xmlResId) {
        try {
            XmlResourceParser parser = application().getResources().getXml(xmlResId);
            String key = null;
            String tag = null;
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlResourceParser.END_TAG) {
                    tag = null;
                } else if (event == XmlResourceParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (event == XmlResourceParser.TEXT && "value".equals(tag) && key != null) {
                    values.put(key, parser.getText());
                    key = null;
                }
            }
            parser.close();
        } catch (Exception e) {
            throw new IllegalStateException("Remote config defaults unreadable", e);
        }
    }

    /** The value of the key, or an empty string. */
    public synchronized String b(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    /** Fetches and activates the server's values; true when any were activated. */
    public synchronized Task<Boolean> c() {
        values.putAll(server);
        return Tasks.forResult(!server.isEmpty());
    }

    private static Context application() throws Exception {
        return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    }
}
