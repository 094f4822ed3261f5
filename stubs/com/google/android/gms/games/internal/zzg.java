package com.google.android.gms.games.internal;

import android.content.Intent;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.api.internal.DataHolderResult;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.Game;
import com.google.android.gms.games.GameBuffer;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesMetadata;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerEntity;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.android.gms.games.stats.Stats;
import com.google.android.gms.games.video.CaptureState;
import com.google.android.gms.games.video.VideoCapabilities;
import com.google.android.gms.games.video.Videos;
import com.google.android.gms.internal.games.zzed;

import games.api.callbacks.ListenerNotifier;

import java.util.ArrayList;

// Stand-in for Play Games' internal games client, the one that talks to the Play Games service: the calls that the
// ops of app.games.tasks make (each named by its op). No such service can be bound here, so each call fails as on a
// client that never connected. The nested callbacks hand what the service answers to the waiting request or listener,
// and the nested results keep it; the rows of a DataHolder the service sends are in its own layout and are not read
// here (the getters of what they hold answer null).
public class zzg implements Api.AnyClient {

    private static RemoteException notConnected() {
        return new DeadObjectException();
    }

    /** The service, once connected: never, here. */
    public zzbr getService() throws RemoteException {
        throw notConnected();
    }

    /** SubmitScoreOp, SubmitScoreNoTagOp: submits a score; the holder would hear the result. */
    public void zza(BaseImplementation.ResultHolder<Leaderboards.SubmitScoreResult> holder, String leaderboardId, long score, String scoreTag) throws RemoteException {
        throw notConnected();
    }

    /** CurrentPlayerOp: the current player. */
    public Player zzbe() throws RemoteException {
        throw notConnected();
    }

    /** DeclineInvitationOp (type 0, the real-time client's), DismissMatchOp (type 1, the turn-based client's). */
    public void zzb(String id, int type) throws RemoteException {
        throw notConnected();
    }

    /** DismissInvitationOp (type 0, the real-time client's), MatchDismissOp (type 1, the turn-based client's). */
    public void zzd(String id, int type) throws RemoteException {
        throw notConnected();
    }

    /** DiscardSnapshotOp: discards an opened saved game. */
    public void zza(Snapshot snapshot) throws RemoteException {
        throw notConnected();
    }

    /** EventIncrementOp: increments an event. */
    public void zza(String eventId, int amount) throws RemoteException {
        throw notConnected();
    }

    /** GetAccountNameOp: the account's name. */
    public String zzbx() throws RemoteException {
        throw notConnected();
    }

    /** GetAppIdOp: the app id. */
    public String zzbc() throws RemoteException {
        throw notConnected();
    }

    /** GetCaptureAvailableOp: whether video capture is available. */
    public boolean zzch() throws RemoteException {
        throw notConnected();
    }

    /** GetCaptureIntentOp: the video capture intent. */
    public Intent zzcf() throws RemoteException {
        throw notConnected();
    }

    /** GetCurrentPlayerIdOp: the current player's id. */
    public String zza(boolean flag) throws RemoteException {
        throw notConnected();
    }

    /** GetExtrasOp: the extras. */
    public Bundle zzbb() throws RemoteException {
        throw notConnected();
    }

    /** GetGameOp: the game. */
    public Game zzbg() throws RemoteException {
        throw notConnected();
    }

    /** GetIntValueOp: an int value. */
    public int zzbv() throws RemoteException {
        throw notConnected();
    }

    /** GetIntentOp: an intent. */
    public Intent zzbt() throws RemoteException {
        throw notConnected();
    }

    /** GetInvitationInboxOp: the invitation inbox intent. */
    public Intent zzbm() throws RemoteException {
        throw notConnected();
    }

    /** GetMatchIntentOp: the turn-based client's match intent. */
    public Intent zza(int minPlayers, int maxPlayers, boolean autoMatch) throws RemoteException {
        throw notConnected();
    }

    /** GetPlayerIntentOp: the player's intent. */
    public Intent zza(PlayerEntity player) throws RemoteException {
        throw notConnected();
    }

    /** GetPlayerSearchIntentOp: the player search intent. */
    public Intent zzbr() throws RemoteException {
        throw notConnected();
    }

    /** GetRoomIntentOp: the room's intent. */
    public Intent zza(Room room, int minParticipants) throws RemoteException {
        throw notConnected();
    }

    /** GetSnapshotCountOp: a saved games count. */
    public int zzcd() throws RemoteException {
        throw notConnected();
    }

    /** GetSnapshotIntOp: a saved games int. */
    public int zzcb() throws RemoteException {
        throw notConnected();
    }

    /** GetTurnBasedMatchCountOp: a turn-based match count. */
    public int zzbz() throws RemoteException {
        throw notConnected();
    }

    /** CreateRoomOp: creates a room. */
    public void zzc(ListenerHolder<?> listenerHolder, ListenerHolder<?> listenerHolder2, ListenerHolder<?> listenerHolder3, RoomConfig roomConfig) throws RemoteException {
        throw notConnected();
    }

    /** JoinRoomOp: joins a room. */
    public void zza(ListenerHolder<?> listenerHolder, ListenerHolder<?> listenerHolder2, ListenerHolder<?> listenerHolder3, RoomConfig roomConfig) throws RemoteException {
        throw notConnected();
    }

    /** LeaderboardIntentOp: the leaderboards intent. */
    public Intent zzbi() throws RemoteException {
        throw notConnected();
    }

    /** LeaderboardIntentOpById, ...ByCollection, ...ByRange: a leaderboard's intent (-1 where none is given). */
    public Intent zza(String leaderboardId, int timeSpan, int collection) throws RemoteException {
        throw notConnected();
    }

    /** NotificationClearOp: clears the notifications of a type. */
    public void zzn(int notificationType) throws RemoteException {
        throw notConnected();
    }

    /** LoadByIdOp: loads by id; the holder would hear the result. */
    public void zza(String id, BaseImplementation.ResultHolder<Games.GetServerAuthCodeResult> holder) throws RemoteException {
        throw notConnected();
    }

    /** GamesRequestOp: a request answered with a status; the holder would hear it. */
    public void zzb(BaseImplementation.ResultHolder<Status> holder) throws RemoteException {
        throw notConnected();
    }

    /** SendMessageOp: sends a message in the room; 0 when it was sent. */
    public int zza(byte[] messageData, String roomId) throws RemoteException {
        throw notConnected();
    }

    /** SendPayloadOp: sends a payload to a recipient; -1 when it was not sent. */
    public int zza(ListenerHolder<?> listenerHolder, byte[] payload, String roomId, String recipientId) throws RemoteException {
        throw notConnected();
    }

    /** SetCaptureStateListenerOp: the capture state listener's holder. */
    public void zze(ListenerHolder<?> listenerHolder) throws RemoteException {
        throw notConnected();
    }

    /** SetPopupGravityOp: where the popups show. */
    public void zzm(int gravity) throws RemoteException {
        throw notConnected();
    }

    /** ShowCaptureOverlayOp: shows the capture overlay. */
    public void zzcj() throws RemoteException {
        throw notConnected();
    }

    /** SnapshotIntentOp: the saved games intent. */
    public Intent zza(String title, boolean firstOption, boolean secondOption, int count) throws RemoteException {
        throw notConnected();
    }

    /** TurnBasedIntentOp: the turn-based intent. */
    public Intent zzbl() throws RemoteException {
        throw notConnected();
    }

    /** UnregisterInvitationListenerOp: the invitation listener's holder. */
    public void zza(ListenerHolder<?> listenerHolder) throws RemoteException {
        throw notConnected();
    }

    /** RegisterInvitationListenerOp. */
    public void zzbn() throws RemoteException {
        throw notConnected();
    }

    /** RegisterMatchUpdateOp. */
    public void zzbp() throws RemoteException {
        throw notConnected();
    }

    /** RemoveMatchOp: removes a turn-based match. */
    public void zzc(String matchId) throws RemoteException {
        throw notConnected();
    }

    /** UnregisterMatchUpdateOp: the match update listener's holder. */
    public void zzc(ListenerHolder<?> listenerHolder) throws RemoteException {
        throw notConnected();
    }

    /** PopupViewOp: the view the popups show over. */
    public void zza(View view) throws RemoteException {
        throw notConnected();
    }

    /** WaitingRoomIntentOp: the real-time client's waiting room intent. */
    public Intent zzc(int minPlayers, int maxPlayers, boolean allowAutoMatch) throws RemoteException {
        throw notConnected();
    }

    /** The room in a DataHolder the service sent (not read here). */
    public static Room zzaz(DataHolder holder) {
        return null;
    }

    /** What this client hands out as a zzed. */
    public class N implements zzed {
    }

    /** The service's callbacks for one request: they hand its result to the request's holder. */
    public static class o<R> extends zzb {
        public final BaseImplementation.ResultHolder<R> holder;

        public o(BaseImplementation.ResultHolder<R> holder) {
            this.holder = holder;
        }

        public final void a(R result) {
            holder.setResult(result);
        }
    }

    /** The service's callbacks for a registered listener: each event goes to the listener through its holder. */
    public static class Y<L> extends zzb {
        public final ListenerHolder<L> holder;

        public Y(ListenerHolder<L> holder) {
            this.holder = holder;
        }

        public final void a(p event) {
            holder.notifyListener(new ListenerNotifier(event));
        }
    }

    /** An event for a listener. */
    public interface p {
        void accept(Object listener);
    }

    /** A room event for a listener. */
    public interface r {
        void a(Object listener, Room room);
    }

    /** A room event about some participants for a listener. */
    public interface s {
        void a(Object listener, Room room, ArrayList<String> participantIds);
    }

    /** A room event with a status for a listener. */
    public interface w {
        void a(Object listener, int statusCode, Room room);
    }

    /** A delivery to a listener through its holder; nothing is left to release when it can't be made. */
    public abstract static class ba implements ListenerHolder.Notifier<Object> {
        /** Callers pass null. */
        public ba(Object unused) {
        }

        @Override
        public void onNotifyListenerFailed() {
        }
    }

    public static final class I implements TurnBasedMultiplayer.CancelMatchResult {
        public final Status status;
        public final String matchId;

        public I(Status status, String matchId) {
            this.status = status;
            this.matchId = matchId;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        @Override
        public String getMatchId() {
            return matchId;
        }
    }

    public static final class H implements Videos.CaptureAvailableResult {
        public final Status status;
        public final boolean available;

        public H(Status status, boolean available) {
            this.status = status;
            this.available = available;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        @Override
        public boolean isAvailable() {
            return available;
        }
    }

    public static final class K implements Videos.CaptureCapabilitiesResult {
        public final Status status;
        public final VideoCapabilities capabilities;

        public K(Status status, VideoCapabilities capabilities) {
            this.status = status;
            this.capabilities = capabilities;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        @Override
        public VideoCapabilities getCapabilities() {
            return capabilities;
        }
    }

    public static final class J implements Videos.CaptureStateResult {
        public final Status status;
        public final CaptureState captureState;

        public J(Status status, CaptureState captureState) {
            this.status = status;
            this.captureState = captureState;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        @Override
        public CaptureState getCaptureState() {
            return captureState;
        }
    }

    public static final class L implements Snapshots.DeleteSnapshotResult {
        public final int statusCode;
        public final String snapshotId;

        public L(int statusCode, String snapshotId) {
            this.statusCode = statusCode;
            this.snapshotId = snapshotId;
        }

        @Override
        public Status getStatus() {
            return GamesStatusCodes.zza(statusCode);
        }

        @Override
        public String getSnapshotId() {
            return snapshotId;
        }
    }

    public static final class P implements Games.GetServerAuthCodeResult {
        public final Status status;
        public final String code;

        public P(Status status, String code) {
            this.status = status;
            this.code = code;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        @Override
        public String getCode() {
            return code;
        }
    }

    public static final class M extends DataHolderResult implements Snapshots.CommitSnapshotResult {
        public M(DataHolder holder) {
            super(holder);
        }

        @Override
        public SnapshotMetadata getSnapshotMetadata() {
            return null;
        }
    }

    public static final class aa extends DataHolderResult implements Achievements.LoadAchievementsResult {
        public aa(DataHolder holder) {
            super(holder);
        }
    }

    public static final class ca extends DataHolderResult implements GamesMetadata.LoadGamesResult {
        public ca(DataHolder holder) {
            super(holder);
        }

        @Override
        public GameBuffer getGames() {
            return null;
        }
    }

    public static final class b_2 extends DataHolderResult implements TurnBasedMultiplayer.LoadMatchResult {
        public b_2(DataHolder holder) {
            super(holder);
        }

        @Override
        public TurnBasedMatch getMatch() {
            return null;
        }
    }

    public static final class d_2 extends DataHolderResult implements Leaderboards.LoadPlayerScoreResult {
        public d_2(DataHolder holder) {
            super(holder);
        }

        @Override
        public LeaderboardScore getScore() {
            return null;
        }
    }

    public static final class g_2 extends DataHolderResult implements Stats.LoadPlayerStatsResult {
        public g_2(DataHolder holder) {
            super(holder);
        }
    }

    public static final class v extends DataHolderResult implements Leaderboards.SubmitScoreResult {
        public v(DataHolder holder) {
            super(holder);
        }

        @Override
        public ScoreSubmissionData getScoreData() {
            return null;
        }
    }
}
