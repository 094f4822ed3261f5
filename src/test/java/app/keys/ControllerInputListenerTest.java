package app.keys;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.controllers.PovDirection;

import org.junit.Test;

/** The controller listener's stick dead zone, hat release order and choice of key mapping. */
public class ControllerInputListenerTest {

    /**
     * Records each down as "+code " and each up as "-code ", so the order of events can be
     * compared as one string.
     */
    static class Keys extends KeyHandler {
        final StringBuilder sent = new StringBuilder();

        @Override
        public void onKeyDown(int keyCode) {
            sent.append('+').append(keyCode).append(' ');
        }

        @Override
        public void onKeyUp(int keyCode) {
            sent.append('-').append(keyCode).append(' ');
        }
    }

    @Test
    public void sticksPressPastTheDeadZoneAndCentreReleases() {
        ControllerInputListener listener = new ControllerInputListener();
        Keys keys = new Keys();
        // mapping is static, so each test sets its own before sending input.
        ControllerInputListener.mapping = keys;
        // 0.4 presses nothing, while 0.7 presses right.
        listener.axisMoved(null, 0, 0.4f); // on the edge: nothing
        listener.axisMoved(null, 0, 0.7f); // right
        // A value back near centre (0.1) releases right.
        listener.axisMoved(null, 0, 0.1f);
        listener.axisMoved(null, 1, -0.9f); // up
        listener.axisMoved(null, 0, -0.5f); // left, up still held
        // The most recent press is released first, so left goes before up.
        listener.povMoved(null, 0, PovDirection.center); // releases left, then up
        listener.povMoved(null, 0, PovDirection.center); // nothing held: nothing
        listener.povMoved(null, 0, PovDirection.northEast); // diagonals press nothing
        assertEquals("+22 -22 +19 +21 -21 -19 ", keys.sent.toString());
    }

    /** A stick swung past the centre, or a hat moved on without centring, first releases what it leaves. */
    @Test
    public void movingOnReleasesTheHeldAction() {
        ControllerInputListener listener = new ControllerInputListener();
        Keys keys = new Keys();
        ControllerInputListener.mapping = keys;
        listener.axisMoved(null, 0, 0.7f); // right
        // Right is released before left is pressed, with no centring in between.
        listener.axisMoved(null, 0, -0.7f); // straight to left
        listener.axisMoved(null, 0, 0.1f);
        listener.povMoved(null, 0, PovDirection.east);
        listener.povMoved(null, 0, PovDirection.north); // right still held
        listener.povMoved(null, 0, PovDirection.center); // one centre releases both
        assertEquals("+22 -22 +21 -21 +22 +19 -22 -19 ", keys.sent.toString());
    }

    @Test
    public void controllerNameChoosesTheMapping() {
        ControllerInputListener.mapping = new Keys();
        // selectMapping is given the stick's x and y after the name. With both at 0 the current
        // mapping stays.
        ControllerInputListener.selectMapping("Xbox Wireless", 1, 0f, 0f); // centred: kept
        assertEquals(Keys.class, ControllerInputListener.mapping.getClass());
        ControllerInputListener.selectMapping("Xbox Wireless", 1, 0.5f, 0f);
        assertEquals(AltKeyHandler.class, ControllerInputListener.mapping.getClass());
        ControllerInputListener.selectMapping("Logitech Remote", 1, 0.5f, 0f); // first keyword wins
        assertEquals(ClassicKeyHandler.class, ControllerInputListener.mapping.getClass());
        ControllerInputListener.selectMapping("TV Remote", 1, 0f, 0f); // remote: even centred
        assertEquals(RemoteControllerMapping.class, ControllerInputListener.mapping.getClass());
        // Names are compared without regard to case, so the same remote keeps its mapping.
        ControllerInputListener.selectMapping("tv remote", 1, 0.5f, 0f); // same name, any case: kept
        assertEquals(RemoteControllerMapping.class, ControllerInputListener.mapping.getClass());
    }
}
