/*
 * Callback that a SoundEffect calls when its playback is marked ended.
 */
package app.core;

public interface OnFinishListener {

    void onFinish();

}
