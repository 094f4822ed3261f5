/*
 * Returns the remote config value for a key once GameMain.remoteReady is set, and the supplied
 * fallback text before that.
 */
package app.core;

import c.j.g.l.a.remoteconfig.RemoteConfig;
import c.j.g.l.a.remoteconfig.RemoteConfigManager;
import app.game.GameMain;

public abstract class TextResolver extends RemoteConfigManager implements RemoteConfigManager.Callback {
    public static String localize(String str, String str2) {
        return !GameMain.remoteReady ? str2 : RemoteConfig.getString(str);
    }
}
