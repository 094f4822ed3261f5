package app.consent;

/**
 * A single runnable action.
 */
public interface Action {

    /**
     * Executes the action.
     */
    public void execute();
}
