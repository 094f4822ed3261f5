/*
 * Loads the level's sprites into shared static fields and drops them again. load builds each item,
 * decoration, chaser and power-gauge image from its PNG, and each creature frame row with
 * SpriteFrame.parseSprites from a base path with no extension. It then loads the door and
 * walking-enemy Spine skeletons. clear sets each of these fields back to null. Other code reads
 * the fields directly, so they hold images only after load has run and before clear is called.
 */
package app.game;

import app.core.Log;
import app.core.PlatformService;
import app.core.Sprite;
import app.core.SpriteFrame;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;

import java.io.IOException;

/**
 * Level images looked up by tile id: items and decorations by their tile id, creature frame rows
 * by their type id. Assets.loadAll loads them and Assets.clearAllAssets clears them.
 */
public class Images {

    /**
     * Single-image sprites, one per PNG under images/gameworld/items, each field named exactly as
     * its file; item542000 follows the same pattern as the rest.
     */
    public static Sprite item334, item342, item343, item344, item350, item352, item358, item359, item360, item366,
            item367, item368, item374, item375, item376, item382, item383, item384, item414, item415,
            item422, item423, item424, item446, item447, item448, item454, item478, item479, item511,
            item534, item542000, item574, item575, item576, item582;
    /**
     * Single-image sprites from images/gameworld/decorations: decoration510, then an unbroken run
     * from decoration608 to decoration632.
     */
    public static Sprite decoration510, decoration608, decoration609, decoration610, decoration611, decoration612,
            decoration613, decoration614, decoration615, decoration616, decoration617, decoration618,
            decoration619, decoration620, decoration621, decoration622, decoration623, decoration624,
            decoration625, decoration626, decoration627, decoration628, decoration629, decoration630,
            decoration631, decoration632;
    /**
     * Frame rows read from images/gameworld/creatures/ plus the field's own name; the
     * Small-suffixed rows have their own files rather than being scaled from the plain ones.
     */
    public static SpriteFrame[] sprite2, sprite4, sprite5, sprite7Small, sprite8Small, sprite9, sprite11, sprite13,
            sprite47, sprite51, sprite52, sprite53, sprite58, sprite59, sprite63, sprite455, sprite456,
            sprite470, sprite472, sprite480, sprite486, sprite487, sprite488, sprite503, sprite504,
            sprite558, sprite559, sprite567, sprite584, sprite598, sprite599;
    /**
     * Frame row parsed the same way as the creature rows, but from images/gameworld/patrol/patrol.
     */
    public static SpriteFrame[] patrolFrames;
    /**
     * Two separate single images, one per chaser state, rather than a parsed frame row.
     */
    public static Sprite chaserHanging, chaserLanded;
    /**
     * The three power-gauge layers, each from its own PNG under images/gameworld/powerGauge.
     */
    public static Sprite fillSprite, frameSprite, ringSprite;
    /**
     * Holds exactly one sprite, built from badge.png.
     */
    public static Sprite[] badgeFrames;
    // Door and walking-enemy skeletons; each pair is atlas first, as SpineAnimation takes them.
    public static TextureAtlas doorAtlas, walkerSkeleton;
    /**
     * Each SkeletonData here is read with the TextureAtlas loaded just before it, so it can only
     * be filled after its atlas.
     */
    public static SkeletonData doorSkeleton, walkerAtlas;

    /**
     * Images first, inside one try, then the two skeleton pairs after it; a failing image does not
     * stop the skeletons from loading.
     */
    public static void load() {
        // Assignments run in field order, and the first constructor or parse that throws
        // IOException skips every later assignment in this block. Those fields keep their earlier
        // value: null on a first load or after clear, otherwise the previous load's object.
        try {
            item334 = new Sprite("images/gameworld/items/item334.png");
            item342 = new Sprite("images/gameworld/items/item342.png");
            item343 = new Sprite("images/gameworld/items/item343.png");
            item344 = new Sprite("images/gameworld/items/item344.png");
            item350 = new Sprite("images/gameworld/items/item350.png");
            item352 = new Sprite("images/gameworld/items/item352.png");
            item358 = new Sprite("images/gameworld/items/item358.png");
            item359 = new Sprite("images/gameworld/items/item359.png");
            item360 = new Sprite("images/gameworld/items/item360.png");
            item366 = new Sprite("images/gameworld/items/item366.png");
            item367 = new Sprite("images/gameworld/items/item367.png");
            item368 = new Sprite("images/gameworld/items/item368.png");
            item374 = new Sprite("images/gameworld/items/item374.png");
            item375 = new Sprite("images/gameworld/items/item375.png");
            item376 = new Sprite("images/gameworld/items/item376.png");
            item382 = new Sprite("images/gameworld/items/item382.png");
            item383 = new Sprite("images/gameworld/items/item383.png");
            item384 = new Sprite("images/gameworld/items/item384.png");
            item414 = new Sprite("images/gameworld/items/item414.png");
            item415 = new Sprite("images/gameworld/items/item415.png");
            item422 = new Sprite("images/gameworld/items/item422.png");
            item423 = new Sprite("images/gameworld/items/item423.png");
            item424 = new Sprite("images/gameworld/items/item424.png");
            item446 = new Sprite("images/gameworld/items/item446.png");
            item447 = new Sprite("images/gameworld/items/item447.png");
            item448 = new Sprite("images/gameworld/items/item448.png");
            item454 = new Sprite("images/gameworld/items/item454.png");
            item478 = new Sprite("images/gameworld/items/item478.png");
            item479 = new Sprite("images/gameworld/items/item479.png");
            item511 = new Sprite("images/gameworld/items/item511.png");
            item534 = new Sprite("images/gameworld/items/item534.png");
            item542000 = new Sprite("images/gameworld/items/item542000.png");
            item574 = new Sprite("images/gameworld/items/item574.png");
            item575 = new Sprite("images/gameworld/items/item575.png");
            item576 = new Sprite("images/gameworld/items/item576.png");
            item582 = new Sprite("images/gameworld/items/item582.png");
            decoration510 = new Sprite("images/gameworld/decorations/decoration510.png");
            decoration608 = new Sprite("images/gameworld/decorations/decoration608.png");
            decoration609 = new Sprite("images/gameworld/decorations/decoration609.png");
            decoration610 = new Sprite("images/gameworld/decorations/decoration610.png");
            decoration611 = new Sprite("images/gameworld/decorations/decoration611.png");
            decoration612 = new Sprite("images/gameworld/decorations/decoration612.png");
            decoration613 = new Sprite("images/gameworld/decorations/decoration613.png");
            decoration614 = new Sprite("images/gameworld/decorations/decoration614.png");
            decoration615 = new Sprite("images/gameworld/decorations/decoration615.png");
            decoration616 = new Sprite("images/gameworld/decorations/decoration616.png");
            decoration617 = new Sprite("images/gameworld/decorations/decoration617.png");
            decoration618 = new Sprite("images/gameworld/decorations/decoration618.png");
            decoration619 = new Sprite("images/gameworld/decorations/decoration619.png");
            decoration620 = new Sprite("images/gameworld/decorations/decoration620.png");
            decoration621 = new Sprite("images/gameworld/decorations/decoration621.png");
            decoration622 = new Sprite("images/gameworld/decorations/decoration622.png");
            decoration623 = new Sprite("images/gameworld/decorations/decoration623.png");
            decoration624 = new Sprite("images/gameworld/decorations/decoration624.png");
            decoration625 = new Sprite("images/gameworld/decorations/decoration625.png");
            decoration626 = new Sprite("images/gameworld/decorations/decoration626.png");
            decoration627 = new Sprite("images/gameworld/decorations/decoration627.png");
            decoration628 = new Sprite("images/gameworld/decorations/decoration628.png");
            decoration629 = new Sprite("images/gameworld/decorations/decoration629.png");
            decoration630 = new Sprite("images/gameworld/decorations/decoration630.png");
            decoration631 = new Sprite("images/gameworld/decorations/decoration631.png");
            decoration632 = new Sprite("images/gameworld/decorations/decoration632.png");
            // parseSprites takes the base path with no file extension and returns the whole row as
            // an array.
            sprite2 = SpriteFrame.parseSprites("images/gameworld/creatures/sprite2");
            sprite4 = SpriteFrame.parseSprites("images/gameworld/creatures/sprite4");
            sprite5 = SpriteFrame.parseSprites("images/gameworld/creatures/sprite5");
            sprite7Small = SpriteFrame.parseSprites("images/gameworld/creatures/sprite7Small");
            sprite8Small = SpriteFrame.parseSprites("images/gameworld/creatures/sprite8Small");
            sprite9 = SpriteFrame.parseSprites("images/gameworld/creatures/sprite9");
            sprite11 = SpriteFrame.parseSprites("images/gameworld/creatures/sprite11");
            sprite13 = SpriteFrame.parseSprites("images/gameworld/creatures/sprite13");
            sprite47 = SpriteFrame.parseSprites("images/gameworld/creatures/sprite47");
            sprite51 = SpriteFrame.parseSprites("images/gameworld/creatures/sprite51");
            sprite52 = SpriteFrame.parseSprites("images/gameworld/creatures/sprite52");
            sprite53 = SpriteFrame.parseSprites("images/gameworld/creatures/sprite53");
            sprite58 = SpriteFrame.parseSprites("images/gameworld/creatures/sprite58");
            sprite59 = SpriteFrame.parseSprites("images/gameworld/creatures/sprite59");
            sprite63 = SpriteFrame.parseSprites("images/gameworld/creatures/sprite63");
            sprite455 = SpriteFrame.parseSprites("images/gameworld/creatures/sprite455");
            sprite456 = SpriteFrame.parseSprites("images/gameworld/creatures/sprite456");
            sprite470 = SpriteFrame.parseSprites("images/gameworld/creatures/sprite470");
            sprite472 = SpriteFrame.parseSprites("images/gameworld/creatures/sprite472");
            sprite480 = SpriteFrame.parseSprites("images/gameworld/creatures/sprite480");
            sprite486 = SpriteFrame.parseSprites("images/gameworld/creatures/sprite486");
            sprite487 = SpriteFrame.parseSprites("images/gameworld/creatures/sprite487");
            sprite488 = SpriteFrame.parseSprites("images/gameworld/creatures/sprite488");
            sprite503 = SpriteFrame.parseSprites("images/gameworld/creatures/sprite503");
            sprite504 = SpriteFrame.parseSprites("images/gameworld/creatures/sprite504");
            sprite558 = SpriteFrame.parseSprites("images/gameworld/creatures/sprite558");
            sprite559 = SpriteFrame.parseSprites("images/gameworld/creatures/sprite559");
            sprite567 = SpriteFrame.parseSprites("images/gameworld/creatures/sprite567");
            sprite584 = SpriteFrame.parseSprites("images/gameworld/creatures/sprite584");
            sprite598 = SpriteFrame.parseSprites("images/gameworld/creatures/sprite598");
            sprite599 = SpriteFrame.parseSprites("images/gameworld/creatures/sprite599");
            patrolFrames = SpriteFrame.parseSprites("images/gameworld/patrol/patrol");
            chaserHanging = new Sprite("images/gameworld/chaser/hanging.png");
            chaserLanded = new Sprite("images/gameworld/chaser/landed.png");
            fillSprite = new Sprite("images/gameworld/powerGauge/fill.png");
            frameSprite = new Sprite("images/gameworld/powerGauge/frame.png");
            ringSprite = new Sprite("images/gameworld/powerGauge/ring.png");
            // The array literal wraps the single badge sprite, giving a one-element Sprite[].
            badgeFrames = new Sprite[]{new Sprite("images/gameworld/badge.png")};
        } catch (IOException e) {
            // The failure goes both to the local log and to an asynchronous platform error report
            // under the same tag. Nothing is rethrown, so load returns normally with some fields
            // possibly unset.
            Log.logException("Images->load", e);
            PlatformService.logErrorAsync("Images->load", e);
        }
        // Sits after the catch, so the skeletons load even when an image load failed above.
        doorAtlas = Assets.loadAtlas("skeletons/gameworld/door/skeleton.atlas");
        // Must follow the line above: readSkeleton is given doorAtlas, which has to be loaded
        // already.
        doorSkeleton = Assets.readSkeleton(doorAtlas, "skeletons/gameworld/door/skeleton.json");
        walkerSkeleton = Assets.loadAtlas("skeletons/gameworld/walkingEnemy/skeleton.atlas");
        // Reads with walkerSkeleton as the atlas argument, so it depends on the line above having
        // run.
        walkerAtlas = Assets.readSkeleton(walkerSkeleton, "skeletons/gameworld/walkingEnemy/skeleton.json");
    }

    /**
     * Drops every reference that load sets, including the skeleton pairs; calling load again
     * refills them.
     */
    public static void clear() {
        // Each chained assignment passes null along with the type of its rightmost target, so a
        // chain can only join fields of one type. Sprite, SpriteFrame[], Sprite[], TextureAtlas
        // and SkeletonData fields therefore sit in separate chains.
        item334 = item342 = item343 = item344 = item350 = item352 = item358 = item359 = null;
        item360 = item366 = item367 = item368 = item374 = item375 = item376 = item382 = null;
        item383 = item384 = item414 = item415 = item422 = item423 = item424 = item446 = null;
        item447 = item448 = item454 = item478 = item479 = item511 = item534 = item542000 = null;
        item574 = item575 = item576 = item582 = decoration510 = decoration608 = null;
        decoration609 = decoration610 = decoration611 = decoration612 = decoration613 = null;
        decoration614 = decoration615 = decoration616 = decoration617 = decoration618 = null;
        decoration619 = decoration620 = decoration621 = decoration622 = decoration623 = null;
        decoration624 = decoration625 = decoration626 = decoration627 = decoration628 = null;
        decoration629 = decoration630 = decoration631 = decoration632 = chaserHanging = null;
        chaserLanded = fillSprite = frameSprite = ringSprite = null;
        // The SpriteFrame[] fields, creature rows and patrolFrames, get their own chains apart
        // from the Sprite fields above.
        sprite2 = sprite4 = sprite5 = sprite7Small = sprite8Small = sprite9 = sprite11 = null;
        sprite13 = sprite47 = sprite51 = sprite52 = sprite53 = sprite58 = sprite59 = null;
        sprite63 = sprite455 = sprite456 = sprite470 = sprite472 = sprite480 = sprite486 = null;
        sprite487 = sprite488 = sprite503 = sprite504 = sprite558 = sprite559 = sprite567 = null;
        sprite584 = sprite598 = sprite599 = patrolFrames = null;
        // Kept alone because Sprite[] is neither Sprite nor SpriteFrame[], so it cannot join
        // either chain.
        badgeFrames = null;
        // The two TextureAtlas fields, one of which is named walkerSkeleton.
        doorAtlas = walkerSkeleton = null;
        // The two SkeletonData fields, one of which is named walkerAtlas.
        doorSkeleton = walkerAtlas = null;
    }
}
