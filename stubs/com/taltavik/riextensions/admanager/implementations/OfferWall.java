package com.taltavik.riextensions.admanager.implementations;

/**
 * Stand-in for the SDK's offer-wall adapter that StartupTask starts. No offer-wall network can be
 * had here: init sets up nothing, so no offer wall is ever shown.
 */
public class OfferWall {

    /** Starts the offer wall: nothing to start here. */
    public static void init() {
    }
}
