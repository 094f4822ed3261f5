/*
 * Three public mutable flags, enabled, visible and active, with no logic.
 */
package app.game;

public class ItemFlags {
    public boolean isEnabled;
    public boolean isVisible;
    public boolean isActive;
}
