/*
 * Handles view changes on a background thread. startChange does nothing while a change is pending;
 * otherwise it runs a ViewChangeTask that calls applyView and then clears the flag. applyView
 * skips one request when levelsReset is set; on a GameScreen it runs the level action chosen by
 * levelCap 51 to 53, then sets levelCap to 50; elsewhere it changes view unless the current
 * screen's frameCount already equals viewId. The guardReserved flag picks which branch runs, and
 * the two branches differ in error logging, the action for 52, and the null check on
 * GameScreen.instance.
 */
package app.nativead;

import app.core.Log;
import app.core.PlatformService;
import app.game.GameScreen;
import app.game.GameMain;

public class ViewSwitcher {
    public static boolean changing = false;
    public static Thread changeThread;

    /**
     * Returns the value it set.
     */
    public static boolean setChanging(boolean value) {
        changing = value;
        return value;
    }

    // Runs the pending level action on the game screen, or switches to the requested view.
    public static void applyView(int viewId) {
        if (GameManager.guardFlags[GameManager.guardReserved]) {
            try {
                if (GameMain.levelsReset) {
                    // Consuming the flag here makes exactly one request do nothing.
                    GameMain.levelsReset = false;
                } else if (GameManager.currentScreen instanceof GameScreen) {
                    switch (GameMain.levelCap) {
                        case 51:
                            GameScreen.instance.restartLevel();
                            break;
                        case 52:
                            GameScreen.instance.resetLevel();
                            break;
                        case 53:
                            GameScreen.instance.initializeLevel();
                    }

                    // 50 is stored whatever case ran, including values outside 51 to 53.
                    GameMain.levelCap = 50;
                } else if (GameManager.currentScreen == null || GameManager.currentScreen.frameCount != viewId) {
                    GameMain.changeView(viewId);
                }
            } catch (Exception e) {
                Log.logException("CHANGE_VIEW_SET_VIEW", e);
                PlatformService.logErrorAsync("CHANGE_VIEW_SET_VIEW", e);
            }
        } else if (GameMain.levelsReset) {
            GameMain.levelsReset = false;
        } else if (GameManager.currentScreen instanceof GameScreen) {
            if (GameScreen.instance != null) {
                switch (GameMain.levelCap) {
                    case 51:
                        GameScreen.instance.restartLevel();
                        break;
                    case 52:
                        GameScreen.instance.onContinue();
                        break;
                    case 53:
                        GameScreen.instance.initializeLevel();
                        break;
                }
            }

            // Set even when GameScreen.instance is null.
            GameMain.levelCap = 50;
        } else if (GameManager.currentScreen == null || GameManager.currentScreen.frameCount != viewId) {
            try {
                GameMain.changeView(viewId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Only one change runs at a time; calls made while changing is true are ignored.
     */
    public static void startChange(int viewId) {
        if (!changing) {
            Log.log("changinggggggggg");
            changing = true;
            (changeThread = new Thread(new ViewChangeTask(viewId))).start();
        }
    }

    /**
     * Only drops the reference and the flag; a thread already started still applies its view and
     * clears the flag itself.
     */
    public static void reset() {
        changeThread = null;
        changing = false;
    }
}
