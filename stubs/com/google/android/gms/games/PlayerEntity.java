package com.google.android.gms.games;

// Stand-in for the frozen copy of a Play Games player; the stand-in Player carries no data to copy.
public class PlayerEntity implements Player {

    /**
     * Copies nothing, unlike Play Games.
     */
    public PlayerEntity(Player player) {
    }

    @Override
    public Player freeze() {
        return this;
    }
}
