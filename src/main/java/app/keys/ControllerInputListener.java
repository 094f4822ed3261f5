/*
 * Turns game-controller events from libGDX into press and release calls on a static KeyHandler
 * held in mapping, and picks the handler class from the controller's name. Buttons are forwarded
 * by raw code, while stick axes 0 and 1 and the POV hat become InputAction codes. horizontalAction
 * and verticalAction remember what is held on each axis, so each press can later be matched by a
 * release. selectMapping may swap mapping at any time, and later events go to the new handler.
 */
package app.keys;

import app.core.GameApp;
import app.core.InputAction;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.math.Vector3;

import java.util.Locale;

public class ControllerInputListener implements ControllerListener {
    
    /**
     * The action currently pressed on the horizontal axis, MOVE_FORWARD or MOVE_BACKWARD, or
     * NO_ACTION. Stick and POV events share it, so a POV centre also releases an action the stick
     * pressed.
     */
    public InputAction horizontalAction = InputAction.NO_ACTION;
    public InputAction verticalAction = InputAction.NO_ACTION;
    /**
     * Shared by every instance. Each constructor call replaces it with a new TouchKeyHandler, and
     * selectMapping replaces it by controller name.
     */
    public static KeyHandler mapping;
    
    public static ControllerInputListener instance;
    
    /**
     * Creates the instance on the first call and returns that same one afterwards. The constructor
     * is public, so instances made directly are not stored here.
     */
    public static ControllerInputListener getInstance() {
        if (instance == null) {
            instance = new ControllerInputListener();
        }
        return instance;
    }

    public static boolean isInstanceNull() {
        return instance == null;
    }
    
    public ControllerInputListener() {
        mapping = new TouchKeyHandler();
    }

    @Override
    public void connected(Controller cntrlr) {
        System.out.println("Controller>>>>>>>>>>> Controller connected");
    }

    @Override
    public void disconnected(Controller cntrlr) {
        System.out.println("Controller>>>>>>>>>>> Controller disconnected");
    }

    @Override
    public boolean buttonDown(Controller cntrlr, int buttonCode) {
        System.out.println("Controller>>>>>>>>>>> Controller buttonDown");
        // The raw button code goes straight to the handler, and returning false leaves the event
        // unmarked as handled.
        mapping.onKeyDown(buttonCode);
        return false;
    }

    @Override
    public boolean buttonUp(Controller cntrlr, int buttonCode) {
        System.out.println("Controller>>>>>>>>>>> Controller button up");
        mapping.onKeyUp(buttonCode);
        return false;
    }

    @Override
    public boolean axisMoved(Controller cntrlr, int index, float value) {
        try {

        System.out.println("Controller>>>>>>>>>>> Controller axis moved");

            // Axis 0 drives horizontal actions and axis 1 vertical ones. Any other axis index, and
            // any Throwable thrown while handling, ends in a true return.
            switch (index) {
                case 0:
                    return horizontalAxisMoved(value);
                case 1:
                    return verticalAxisMoved(value);
                default:
                    break;
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
        
        return true;
    }
    
    /**
     * Turns a vertical reading past a 0.4 threshold into ACTION_UP for negative values and
     * ACTION_DOWN for positive ones, and returns true when it sends a press or release. For
     * example, -0.7 presses ACTION_UP. A later 0.9 releases ACTION_UP and presses ACTION_DOWN.
     * Then 0.1 releases ACTION_DOWN and clears the state.
     */
    public final boolean verticalAxisMoved(float value) {
        try {
        
        InputAction value1 = InputAction.NO_ACTION;
        
            boolean greaterThan = Math.abs(value) > 0.4f;
            if (greaterThan) {
                if (value < 0) {
                    value1 = InputAction.ACTION_UP;
                }
                else {
                    value1 = InputAction.ACTION_DOWN;
                }
            }

            // A reading of exactly 0.4 or -0.4 passes neither test, so it returns false and leaves
            // the held action pressed. NaN behaves the same way.
            if (Math.abs(value) < 0.4f) {
                if (verticalAction != InputAction.NO_ACTION) {
                    mapping.onKeyUp(verticalAction.code);
                    verticalAction = InputAction.NO_ACTION;
                    return true;
                }
                return false;
            }
            // Every reading past the threshold sends another onKeyDown, so a held stick repeats
            // the press. A different stored action gets an onKeyUp before the new one is pressed.
            if (value1 != InputAction.NO_ACTION) {
                if (verticalAction != InputAction.NO_ACTION && verticalAction != value1) {
                    mapping.onKeyUp(verticalAction.code);
                }
                mapping.onKeyDown(value1.code);
                verticalAction = value1;
                return true;
            }
            
            return false;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    
    /**
     * Same scheme as verticalAxisMoved, but positive readings map to MOVE_FORWARD and negative
     * ones to MOVE_BACKWARD, tracked in horizontalAction.
     */
    public final boolean horizontalAxisMoved(float value) {
        try {
        
            InputAction value1 = InputAction.NO_ACTION;
        
            boolean greaterThan = Math.abs(value) > 0.4f;
            if (greaterThan) {
                if (value > 0) {
                    value1 = InputAction.MOVE_FORWARD;
                }
                else {
                    value1 = InputAction.MOVE_BACKWARD;
                }
            }

            if (Math.abs(value) < 0.4f) {
                if (horizontalAction != InputAction.NO_ACTION) {
                    mapping.onKeyUp(horizontalAction.code);
                    horizontalAction = InputAction.NO_ACTION;
                    return true;
                }
                return false;
            }
            if (value1 != InputAction.NO_ACTION) {
                if (horizontalAction != InputAction.NO_ACTION && horizontalAction != value1) {
                    mapping.onKeyUp(horizontalAction.code);
                }
                mapping.onKeyDown(value1.code);
                horizontalAction = value1;
                return true;
            }
            
            return false;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Maps the four main hat directions to actions. Diagonal directions fall to default and change
     * nothing, and every path returns true.
     */
    @Override
    public boolean povMoved(Controller cntrlr, int index, PovDirection direction) {
        
        try {
        
        System.out.println("Controller>>>>>>>>>>> Controller povMovved");

        InputAction value1 = InputAction.NO_ACTION;
        
            switch (direction) {
                // Center releases every held action, and the horizontal one goes first.
                case center:
                    if (horizontalAction != InputAction.NO_ACTION) {
                        mapping.onKeyUp(horizontalAction.code);
                        horizontalAction = InputAction.NO_ACTION;
                    }  
                    if (verticalAction != InputAction.NO_ACTION) {
                        mapping.onKeyUp(verticalAction.code);
                        verticalAction = InputAction.NO_ACTION;
                        // This return skips the code below. When only a horizontal action was
                        // held, the break leads there with value1 still NO_ACTION, so the outcome
                        // is the same.
                        return true;
                    }  
                    break;
                case east: 
                    value1 = InputAction.MOVE_FORWARD;
                    break;
                case north:
                    value1 = InputAction.ACTION_UP;
                    break;
                case west:
                    value1 = InputAction.MOVE_BACKWARD;
                    break;
                case south:
                    value1 = InputAction.ACTION_DOWN;
                    break;
                default:
                    break;
            }

            // The new action replaces the stored action for its own axis, releasing a different old
            // one first. The other axis keeps its held action.
            if (value1 != InputAction.NO_ACTION) {
                if (value1 == InputAction.ACTION_UP ||
                        value1 == InputAction.ACTION_DOWN) {
                    if (verticalAction != InputAction.NO_ACTION && verticalAction != value1) {
                        mapping.onKeyUp(verticalAction.code);
                    }
                    verticalAction = value1;
                }
                else {
                    if (horizontalAction != InputAction.NO_ACTION && horizontalAction != value1) {
                        mapping.onKeyUp(horizontalAction.code);
                    }
                    horizontalAction = value1;
                }
                
                // This press is sent even when value1 equals the stored action, so repeating a
                // direction presses again with no release in between.
                mapping.onKeyDown(value1.code);            
            }

            return true;
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
        
        return true;
    }

    @Override
    public boolean accelerometerMoved(Controller cntrlr, int index, Vector3 value) {
        return false;
    }

    @Override
    public boolean xSliderMoved(Controller cc, int i, boolean b) {
        System.out.println("Controller>>>>>>>>>>> Controller xslidermoved");
        
        return false;
    }

    @Override
    public boolean ySliderMoved(Controller cc, int i, boolean b) {
        System.out.println("Controller>>>>>>>>>>> Controller yslidemmoved");
        
        return false;
    }

    /**
     * Returns true when both axis values lie inside the 0.2 dead zone.
     */
    public static boolean isCentered(float posx, float posy) {
        boolean centered = false;
        
        // The bounds are strict: (0.1, -0.15) is centred, while (0.2, 0) and (0.1, 0.3) are not.
        if (Math.abs(posx) < 0.2f) {
            if (Math.abs(posy) < 0.2f) {
                centered = true;
            }
        }
        
        return centered;
    }
    
    /**
     * Chooses the handler class from substrings of the lower-cased controller name, and stops
     * early when the current mapping already carries that name. In most branches the swap happens
     * only while the stick at x, y is outside the 0.2 dead zone. A centred stick keeps the old
     * handler and its name, so a later call tries again. A null controllerName throws
     * NullPointerException on the first line.
     */
    public static void selectMapping(String controllerName, int gampadId, float x, float y) {
        controllerName = controllerName.toLowerCase(Locale.ROOT);

        KeyHandler _mapping = mapping;
        if (_mapping != null) {
            // Names stored below are already lower-cased, so a repeated call for the same
            // controller returns here.
            if (controllerName.equalsIgnoreCase(_mapping.name)) {
                return;
            }
        }
        
            // The branches run in order and the first substring match wins. A name containing both
            // one of these substrings and "remote" therefore takes the earlier branch.
            if (controllerName.toLowerCase().contains("madcatz") || controllerName.toLowerCase().contains("mad catz")) {  
                if (!isCentered(x, y)) {
                    mapping = new TouchKeyHandler();
                    mapping.name = controllerName;
                }
            }
            else if (controllerName.toLowerCase().contains("logitech")) {
                if (!isCentered(x, y)) {
                    mapping = new ClassicKeyHandler();
                    mapping.name = controllerName;
                }
            }
            else if (controllerName.toLowerCase().contains("xbox")) {
                if (!isCentered(x, y)) {
                    mapping = new AltKeyHandler();
                    mapping.name = controllerName;
                }
            }
            else if (controllerName.toLowerCase().contains("remote")) {
                // A name containing "remote" selects RemoteControllerMapping whatever the stick
                // position. For example, "tv remote" with x = 0 and y = 0 still switches.
                mapping = new RemoteControllerMapping();
                mapping.name = controllerName;
            }
            else if (GameApp.instance != null && GameApp.instance.platform.isFlagSet(gampadId)) {
                mapping = new KeyboardControllerMapping();
                mapping.name = controllerName;
            }
            else {
                if (!isCentered(x, y)) {
                    mapping = new TouchKeyHandler();
                    mapping.name = controllerName;
                }
            }
    }
}
