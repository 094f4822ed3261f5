package app.consent;

/**
 * Receives the host activity's lifecycle and results; register it in AppContextHolder.listeners.
 */
public interface ActivityListener {
    public void onActivityResult(int requestCode, int resultCode, Object data);

    public void onStart();

    /**
     * data is whatever the launcher passed to AppContextHolder, handed on unchanged.
     */
    public void onRestart(Object data);

    public void onResume(Object data);

    public void onPause(Object data);

    public void onStop();

    public void onDestroy(Object data);
}
