/*
 * Clears the stored snapshot when opening it fails, so getSnapshot returns null instead of an
 * earlier one; the exception is only printed.
 */
package app.zenvadex;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.tasks.OnFailureListener;

public final class SnapshotLoadFailureListener implements OnFailureListener {
    public SnapshotLoadFailureListener() {
    }

    @Override
    public final void onFailure(Exception e) {
        ZenvaDexManager.setSnapshot((Snapshot) null);
        e.printStackTrace();
    }
}
