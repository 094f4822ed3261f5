package com.google.android.gms.games.multiplayer.realtime;

// Stand-in for Play Games' real-time multiplayer API: the callback for a reliable message sent.
public interface RealTimeMultiplayer {

    interface ReliableMessageSentCallback {
        void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
    }
}
