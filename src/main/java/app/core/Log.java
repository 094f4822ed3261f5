/*
 * Prints tagged messages to standard output, filtered by a bitmask. Each level constant is a
 * distinct bit, and a message prints only when its bit is set in the static level mask. The
 * exception helpers frame the exception's stack trace with ERROR-level lines.
 */
package app.core;

public class Log {

    public static final short LOG_LEVEL_INFO = 1;
    public static final short LOG_LEVEL_WARNING = 2;
    public static final short LOG_LEVEL_ERROR = 4;
    public static final short LOG_LEVEL_USER_A = 8;
    public static final short LOG_LEVEL_USER_B = 16;
    public static final short LOG_LEVEL_USER_C = 32;
    public static final short LOG_LEVEL_USER_D = 64;
    public static final short LOG_LEVEL_AD_MANAGER = (short) 128;

    /**
     * Starts at 0, so nothing prints until resetLevels() or a caller sets bits.
     */
    public static short level;

    public static void resetLevels() {
        // 0b11111110 is 254: every level bit from WARNING (2) to AD_MANAGER (128) is set, but INFO
        // (1) is cleared, so log() prints nothing after this call.
        level = (short) 0b11111110;
    }


    public static void logLevel(String txt, short logLevel) {
        // For example, level 254 & WARNING 2 = 2 prints, while 254 & INFO 1 = 0 stays silent.
        if ((level & logLevel) != 0)
            System.out.println(levelTag(logLevel) + txt);
    }

    public static void log(String txt) {
        if ((level & LOG_LEVEL_INFO) != 0)
            System.out.println(levelTag(LOG_LEVEL_INFO) + txt);
    }

    public static void logException(String tag, Exception e) {
        logLevel("=========================Exception==============================", LOG_LEVEL_ERROR);
        logLevel("TAG:\t" + tag, LOG_LEVEL_ERROR);
        logLevel("EXCEPTION:\t" + e, LOG_LEVEL_ERROR);
        logLevel("STACK_TRACE:\t", LOG_LEVEL_ERROR);
        // The stack trace goes to standard error through printStackTrace, whatever the level mask,
        // so it appears even when the framing lines are filtered out.
        e.printStackTrace();
        logLevel("====================================================================", LOG_LEVEL_ERROR);
    }

    public static void logThrowable(String tag, Throwable e) {
        logLevel("=========================Throwable==============================", LOG_LEVEL_ERROR);
        logLevel("TAG:\t" + tag, LOG_LEVEL_ERROR);
        logLevel("Throwable:\t" + e, LOG_LEVEL_ERROR);
        logLevel("STACK_TRACE:\t", LOG_LEVEL_ERROR);
        e.printStackTrace();
        logLevel("====================================================================", LOG_LEVEL_ERROR);
    }

    public static String levelTag(short logLevel) {
        switch (logLevel) {
            case LOG_LEVEL_INFO:
                return "[INFO] ";
            case LOG_LEVEL_WARNING:
                return "[WARNING] ";
            case LOG_LEVEL_ERROR:
                return "[ERROR] ";
            case LOG_LEVEL_USER_A:
                return "[USER_A] ";
            case LOG_LEVEL_USER_B:
                return "[USER_B] ";
            case LOG_LEVEL_USER_C:
                return "[USER_C] ";
            case LOG_LEVEL_USER_D:
                return "[USER_D] ";
            case LOG_LEVEL_AD_MANAGER:
                return "[AD_MANAGER] ";
            // A combined mask such as 3 matches no case, so the printed prefix becomes the text
            // "null".
            default:
                return null;
        }
    }

}
