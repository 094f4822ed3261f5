/*
 * Callback that CloudSyncManager invokes with true after a successful snapshot fetch.
 */
package app.zenvadex;

public interface CloudSyncListener {
	public void onSyncComplete(boolean success);
}
