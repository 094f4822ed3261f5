/*
 * Predicate pair that decides, per Sprite, whether an implementation accepts or rejects it.
 */
package app.core;

import app.nativead.Sprite;

public interface MessageFilter {
    boolean accepts(Sprite sprite);

    boolean rejects(Sprite sprite);
}
