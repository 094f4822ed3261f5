/*
 * Declares an empty final class with no fields or methods.
 */
package games.api.callbacks;

public final class GamesCallbacks
{
}
