package c.d.a;

/**
 * Stand-in for the crash reporter that the game's AndroidPlatform.logError reports to (the class keeps
 * the obfuscated name the code uses). The reporting service can't be had here: this stand-in keeps the
 * reported messages and errors in memory.
 */
public class a_2 {
    private static final a_2 instance = new a_2();
    public static final java.util.List<Object> reports = new java.util.ArrayList<Object>();

    /** The reporter's instance. */
    public static a_2 r() {
        return instance;
    }

    /** Logs a message. */
    public static void a(String message) {
        synchronized (reports) {
            reports.add(message);
        }
    }

    /** Logs a caught error. */
    public static void a(Throwable error) {
        synchronized (reports) {
            reports.add(error);
        }
    }
}
