package com.google.android.gms.games.multiplayer;

// Stand-in for Play Games' listener for invitations coming and going.
public interface OnInvitationReceivedListener {

    void onInvitationReceived(Invitation invitation);

    void onInvitationRemoved(String invitationId);
}
