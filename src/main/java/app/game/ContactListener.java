/*
 * Declares callbacks for when contact with an entity begins and ends.
 */
package app.game;

import app.nativead.Entity;

public interface ContactListener {
    void onContactBegin(Entity entity);
    void onContactEnd(Entity entity);
}
