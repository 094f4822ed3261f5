package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Stand-in for Play Games' saved games client: the saved games are kept in memory, for a signed-in player only.
public class SnapshotsClient {
    /** The saved games' contents by name: empty until a save is created or a test's own call puts one. */
    public static final Map<String, byte[]> saved = new ConcurrentHashMap<String, byte[]>();

    public final GoogleSignInAccount account;

    public SnapshotsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    /** An opened saved game, or its conflict (this stand-in's open never reports one). */
    public static class DataOrConflict<T> {
        public final T data;
        public final SnapshotConflict conflict;

        public DataOrConflict(T data) {
            this(data, null);
        }

        public DataOrConflict(T data, SnapshotConflict conflict) {
            this.data = data;
            this.conflict = conflict;
        }

        public T getData() {
            return data;
        }
    }

    /** A saved game in conflict: the opened one, the conflicting one and the contents to resolve with. */
    public static class SnapshotConflict {
        public final Snapshot snapshot;
        public final String conflictId;
        public final Snapshot conflictingSnapshot;
        public final SnapshotContents resolutionContents;

        public SnapshotConflict(Snapshot snapshot, String conflictId, Snapshot conflictingSnapshot, SnapshotContents resolutionContents) {
            this.snapshot = snapshot;
            this.conflictId = conflictId;
            this.conflictingSnapshot = conflictingSnapshot;
            this.resolutionContents = resolutionContents;
        }
    }

    /** The saved game's contents could not be had: its metadata comes with the failure. */
    public static class SnapshotContentUnavailableApiException extends ApiException {
        public final SnapshotMetadata metadata;

        public SnapshotContentUnavailableApiException(Status status, SnapshotMetadata metadata) {
            super(status);
            this.metadata = metadata;
        }
    }

    /** Opens the saved game, creating an empty one when asked; fails while no player is signed in. */
    public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound, int conflictPolicy) {
        if (account == null || GoogleSignIn.account == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        // The conflict policy is ignored here; Play Games resolves conflicts by it.
        byte[] contents = saved.get(fileName);
        if (contents == null) {
            // A missing save fails with DEVELOPER_ERROR here, while Play Games reports
            // SNAPSHOT_NOT_FOUND.
            if (!createIfNotFound) {
                return Tasks.forException(new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR, "Snapshot not found")));
            }
            contents = new byte[0];
            saved.put(fileName, contents);
        }
        return Tasks.forResult(new DataOrConflict<Snapshot>(new Snapshot(fileName, contents.clone())));
    }
}
