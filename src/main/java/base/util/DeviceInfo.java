package base.util;

import android.os.Build;

/**
 * Facts about the device the app runs on, read from its Build values.
 */
public class DeviceInfo {

    /**
     * The brand the device reports, or an empty string when it reports none.
     */
    public static String getBrand() {
        // A null BRAND gives "", so callers never see null.
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    /**
     * True for a system built and signed with release keys.
     */
    public static boolean isTrusted() {
        // TAGS is a comma-separated list. A null list counts as not release-signed.
        return Build.TAGS != null && Build.TAGS.contains("release-keys");
    }
}
