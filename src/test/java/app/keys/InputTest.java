package app.keys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.input.InputManager;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.core.Sprite;
import app.game.HelpView;
import app.game.TargetManager;
import app.nativead.ButtonDialog;
import app.nativead.GameManager;
import app.text.GlyphBatch;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.controllers.android.AndroidControllers;
import com.badlogic.gdx.math.Rectangle;
import com.taltavik.newgameproject.android.GameHost;
import com.taltavik.newgameproject.android.ShadowGLES20Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInputDevice;
import org.robolectric.util.ReflectionHelpers;

/** Keys, a game controller, the TV remote and swipes, from the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Host.class)
public class InputTest {
    /** A TV remote: a D-pad with a non-alphabetic keyboard. */
    static final int REMOTE = InputDevice.SOURCE_DPAD;
    /** A gamepad with its sticks. */
    static final int GAMEPAD = InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK;

    /** The device's part: an input device of the given sources is plugged in (and out after the test). */
    static InputDevice plugIn(GameHost host, int sources) {
        // The default name comes from the sources, so different source sets give different names.
        return plugIn(host, sources, "device" + sources);
    }

    static InputDevice plugIn(GameHost host, int sources, String name) {
        InputDevice device = ShadowInputDevice.makeInputDeviceNamed(name);
        // The id depends on how many source bits are set. DPAD (0x201) gives 12, and GAMEPAD |
        // JOYSTICK (0x01000411) gives 14.
        ReflectionHelpers.setField(device, "mId", 10 + Integer.bitCount(sources));
        ReflectionHelpers.setField(device, "mSources", sources);
        ReflectionHelpers.setField(device, "mKeyboardType", InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC);
        // Registered with the launcher's InputManager so the game finds it when it looks for
        // devices.
        shadowOf(host.launcher.getSystemService(InputManager.class)).addInputDevice(device);
        return device;
    }

    @After
    public void unplug() {
        // Every device is removed so the next test starts with neither pad nor remote.
        for (int id : InputDevice.getDeviceIds()) {
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputManager.class)).removeInputDevice(id);
        }
        GameManager.debugMode = false; // isMuted keeps its last answer once no device is left
    }

    static String focus() {
        // valueOf turns an empty focus into "null" instead of throwing.
        return String.valueOf(TargetManager.current);
    }

    static boolean dialogOpen() {
        for (int i = 0; i < GameManager.currentScreen.children.size(); i++) {
            if (GameManager.currentScreen.children.get(i) instanceof ButtonDialog) {
                return true;
            }
        }
        return false;
    }

    /** D-pad keys move the focus between the menu's buttons; Enter presses the focused one. */
    @Test
    public void dpadMovesFocusAndEnterSelects() {
        GameHost host = new GameHost();
        // Plugged in before the 300 boot frames, so the menu starts with a remote present.
        plugIn(host, REMOTE);
        host.frames(300);
        assertEquals("playbox", focus());
        host.key(22); // nothing right of Play: the focus stays
        assertEquals("playbox", focus());
        host.key(21);
        assertEquals("helpbox", focus());
        // Installed only after the menu is up, so the counts cover just the frame below.
        GlyphBatch batch = GlyphBatch.install();
        batch.knowImage(Sprite.selectionCorner, "corner");
        host.frame();
        // One frame draws the corner image 4 times.
        assertEquals(Integer.valueOf(4), batch.drawCounts.get("corner")); // the focus is drawn
        Rectangle corner = batch.drawnImages.get("corner");
        // 69 + 35 = 104, within 12 px. 69 is the x that the swipe test taps for Help.
        assertEquals(69 + 35, corner.x + corner.width / 2, 12); // at the help button's right edge
        host.key(66);
        host.frames(60);
        assertEquals("HelpView", host.screenName());
    }

    /** A gamepad's D-pad and A buttons reach the same actions through the controller listener. */
    @Test
    public void controllerButtonsMoveFocusAndSelect() {
        GameHost host = new GameHost();
        plugIn(host, GAMEPAD);
        host.frames(300);
        AndroidControllers.AttachedController pad = AndroidControllers.attach("Gamepad");
        // Each press and release is followed by 4 frames so the listener can pass it on.
        pad.buttonDown(21);
        host.frames(4);
        pad.buttonUp(21);
        host.frames(4);
        assertEquals("helpbox", focus());
        pad.buttonDown(96);
        host.frames(4);
        pad.buttonUp(96);
        host.frames(60);
        assertEquals("HelpView", host.screenName());
    }

    /** A pad's stick pushed through the launcher chooses the pad's key mapping by its name; a centred stick keeps it. */
    @Test
    public void padStickChoosesItsMapping() {
        GameHost host = new GameHost();
        InputDevice pad = plugIn(host, GAMEPAD, "Xbox Wireless Controller");
        host.frames(300);
        // A centred stick keeps TouchKeyHandler; only 0.8 switches the mapping.
        stick(host, pad, 0f);
        assertEquals(TouchKeyHandler.class, ControllerInputListener.mapping.getClass());
        stick(host, pad, 0.8f);
        assertEquals(AltKeyHandler.class, ControllerInputListener.mapping.getClass());
    }

    private static void stick(GameHost host, InputDevice pad, float x) {
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.setAxisValue(MotionEvent.AXIS_X, x);
        long now = SystemClock.uptimeMillis();
        // One pointer from a joystick source, carrying the pad's id, so the event is tied to the
        // plugged device.
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[] {properties},
                new MotionEvent.PointerCoords[] {coords}, 0, 0, 1, 1, pad.getId(), 0, InputDevice.SOURCE_JOYSTICK, 0);
        host.launcher.dispatchGenericMotionEvent(event);
        event.recycle();
        host.frames(2);
    }

    private static void drag(GameHost host, int fromX, int toX) {
        long start = SystemClock.uptimeMillis();
        touch(host, MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, 240, 0));
        // One move at the midpoint, with the events 16 ms apart.
        touch(host, MotionEvent.obtain(start, start + 16, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 240, 0));
        touch(host, MotionEvent.obtain(start, start + 32, MotionEvent.ACTION_UP, toX, 240, 0));
        host.frames(40);
    }

    private static void touch(GameHost host, MotionEvent event) {
        ((AndroidGraphics) host.launcher.getGraphics()).getView().dispatchTouchEvent(event);
        event.recycle();
        host.frames(2);
    }

    /** A swipe turns the help page, left for the next and right for the previous; a short drag does not. */
    @Test
    public void swipeTurnsHelpPages() {
        GameHost host = new GameHost();
        host.frames(300);
        host.tap(69, 70); // Help
        host.frames(60);
        HelpView help = (HelpView) GameManager.currentScreen;
        drag(host, 600, 200);
        assertEquals(2, help.currentPage);
        drag(host, 400, 380); // under a twelfth of the height
        assertEquals(2, help.currentPage);
        drag(host, 200, 600);
        assertEquals(1, help.currentPage);
    }

    /** Back acts as the game's back action only with a remote or pad: it opens, then closes, the exit dialog. */
    @Test
    public void backWithRemoteClosesTopmostDialog() {
        GameHost host = new GameHost();
        host.frames(300);
        // without a pad or remote the game's key map leaves Back to the launcher
        View view = ((AndroidGraphics) host.launcher.getGraphics()).getView();
        // Sent to the view directly rather than through host.key, with no device plugged in, so
        // Back reaches the launcher instead of the game.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 4));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, 4));
        host.frames(4);
        assertEquals(false, dialogOpen());
        plugIn(host, REMOTE);
        host.key(4);
        assertEquals(true, dialogOpen());
        // A second Back closes the dialog it opened, leaving the menu on screen.
        host.key(4);
        host.frames(30);
        assertEquals(false, dialogOpen());
        assertEquals("MainMenu", host.screenName());
    }
}
