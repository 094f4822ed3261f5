/*
 * Game input actions, each carrying an integer code; NO_ACTION's -999 differs from every other
 * code.
 */
package app.core;

// Values are key codes
public enum InputAction {
    MOVE_FORWARD(22),
    MOVE_BACKWARD(21),
    ACTION_UP(19),
    ACTION_DOWN(20),
    JUMP(51),
    WEAPON(47),
    addOneLife(14),
    refillHealth(15),
    addCheckPoint(7),
    weaponAdd(16),
    NO_ACTION(-999),
    SELECT(40),
    Back(33);

    public int code;

    InputAction(int i) {
        this.code = i;
    }
}
