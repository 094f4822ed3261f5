/*
 * Builds a static table that maps each Runner2.Outfit ordinal to a small case number: BLADE 1,
 * GIRL 2, ROBO 3, SANTA 4, CLASSIC 5, and any other outfit keeps 0.
 */
package app.game;

public class CharacterSwitchMap {
    // Maps each character type to its switch case index
    public static final int[] characterOrdinals = new int[Runner2.Outfit.values().length];

    static {
        // Each assignment has its own catch, so an absent Outfit constant leaves its slot at 0
        // without skipping the rest.
        try {
            characterOrdinals[Runner2.Outfit.BLADE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            characterOrdinals[Runner2.Outfit.GIRL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            characterOrdinals[Runner2.Outfit.ROBO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            characterOrdinals[Runner2.Outfit.SANTA.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            characterOrdinals[Runner2.Outfit.CLASSIC.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
