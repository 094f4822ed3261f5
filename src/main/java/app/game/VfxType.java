/*
 * Pairs the id returned by hashAndStore for an effect name with a kind code. spawn starts a
 * CongratsVfx only for kinds 1234 and 123, both the same way, and returns null for any other kind.
 */
package app.game;

import app.core.PlatformService;
import app.nativead.Entity;
import app.nativead.Point2D;
import com.esotericsoftware.spine.Bone;

public class VfxType {
    public int id = 0;
    public int kind;

    public static VfxType create(String name, int kind) {
        VfxType vfxType = new VfxType();
        vfxType.id = PlatformService.hashAndStore(name);
        vfxType.kind = kind;
        return vfxType;
    }

    public static CongratsVfx spawn(VfxType vfxType, Point2D point, boolean flipX, int mode, float offsetX, float scale, boolean looping, Entity entity, boolean persistent, Bone bone) {
        int kind = vfxType.kind;
        if (kind == 1234) {
            // Passes only the point, mode, offsetX, scale, bone and entity on, with anchor
            // tracking off.
            return CongratsVfx.spawn(vfxType.id, point.x, point.y, false, mode, offsetX, scale, bone, entity);
        }
        if (kind == 123) {
            return CongratsVfx.spawn(vfxType.id, point.x, point.y, false, mode, offsetX, scale, bone, entity);
        }
        return null;
    }
}
