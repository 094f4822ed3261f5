package com.google.android.gms.games.multiplayer;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.data.DataBuffer;

// Stand-in for Play Games' invitations API: its loaded-invitations result.
public interface Invitations {

    interface LoadInvitationsResult extends Result {
        DataBuffer<Invitation> getInvitations();
    }
}
