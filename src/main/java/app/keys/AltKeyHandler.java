/*
 * Maps raw key codes to game InputActions and hands each real action to the game on the libGDX
 * render thread through AltKeyDownTask or AltKeyUpTask. Press and release use the same table
 * except codes 109 and 4, which on press only call onLeave on the current screen and on release
 * are ignored. Codes 96 and 97 depend on shared state read at event time: GameManager's current
 * screen and TargetManager's pause flag. Unmapped codes yield NO_ACTION and post nothing.
 */
package app.keys;

import com.badlogic.gdx.Gdx;
import app.game.TargetManager;
import app.core.GameApp;
import app.core.InputAction;
import app.nativead.GameManager;
import app.nativead.Screen;

public class AltKeyHandler extends KeyHandler
{
    public AltKeyHandler()
    {
        // Type tag 3 identifies this handler kind; the base default is -1.
        type = 3;
    }

    @Override
    public void onKeyDown(int keyCode)
    {
        InputAction ia;

        switch (keyCode)
        {
            case 19:  ia = InputAction.ACTION_UP; break;
            case 20:  ia = InputAction.ACTION_DOWN; break;
            case 21:  ia = InputAction.MOVE_BACKWARD; break;
            case 22:  ia = InputAction.MOVE_FORWARD; break;
            case 99:  ia = InputAction.WEAPON; break;
            case 100:  ia = InputAction.WEAPON; break;
            // These codes produce no game action; they only notify the renderer's current screen,
            // and only on press.
            case 109:
            case 4:
                // currentScreen is static; the renderer is still read before each access
                if (GameApp.instance.game.currentScreen != null) {
                    GameApp.instance.game.currentScreen.onLeave();
                }
                ia = InputAction.NO_ACTION;
                break;
            case 102: ia = InputAction.refillHealth; break;

            case 103: ia = InputAction.addOneLife; break;

            case 97:
            case 96:
                Screen scr = GameManager.currentScreen;
                // on screen frame 602 while paused the button jumps instead of selecting
                if (scr!=null
                        && (scr.frameCount == 602)
                        && (TargetManager.isPaused()))
                {
                    ia = InputAction.JUMP;
                }
                else ia = InputAction.SELECT;
                break;

            default: ia = InputAction.NO_ACTION; break;

        }

        // Compared by code, so any action sharing NO_ACTION's code is also dropped.
        if (ia.code != InputAction.NO_ACTION.code) {
            // postRunnable defers delivery to the render thread, so the game sees the key after
            // this method returns.
            Gdx.app.postRunnable(new AltKeyDownTask(this, ia));
        }
    }
    @Override
    public void onKeyUp(int keyCode)
        {
            InputAction ia;


            switch (keyCode)
            {
            case 19:  ia = InputAction.ACTION_UP; break;
            case 20:  ia = InputAction.ACTION_DOWN; break;
            case 21:  ia = InputAction.MOVE_BACKWARD; break;
            case 22:  ia = InputAction.MOVE_FORWARD; break;
            case 99:  ia = InputAction.WEAPON; break;
            case 100:  ia = InputAction.WEAPON; break;
            case 102: ia = InputAction.refillHealth; break;

            case 103: ia = InputAction.addOneLife; break;

            // Same frame-602 and pause test as on press, so a release pairs with the action its
            // press produced unless the screen or pause state changed in between.
            case 97:
            case 96:
                Screen scr = GameManager.currentScreen;
                if (scr!=null
                        && (scr.frameCount == 602)
                        && (TargetManager.isPaused()))
                {
                    ia = InputAction.JUMP;
                }
                else ia = InputAction.SELECT;
                break;


            default:
                ia = InputAction.NO_ACTION;
                break;
            }

            if (ia.code != InputAction.NO_ACTION.code) {
                Gdx.app.postRunnable(new AltKeyUpTask(this, ia));
            }


        }
}
