/*
 * Platform-specific services reached through GameApp.instance.platform; the shown code calls
 * hashText (its result becomes a sound duration), logError, resume and isReadyToPlay.
 */
package app.core;

public interface PlatformBridge {

    int hashText(String text) throws Exception;

    boolean isFlagSet(int mode);

    boolean isMuted();

    void logObject(Object value);

    void clearCache();

    String getAppName();

    void logError(String message, Throwable throwable);

    void stopAll();

    void pause();

    void resume();

    void flush();

    void reset();

    boolean isConnected();

    boolean isReadyToPlay();

    String localize(String key);

}
