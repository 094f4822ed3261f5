/*
 * Listens for broadcasts that close system dialogs and turns their reason extra into home-key or
 * recent-apps callbacks. setCallback must come before register, because setCallback creates the
 * receiver that register attaches; without it register does nothing. unregister detaches the
 * receiver and swallows any error, such as unregistering one that was never registered.
 */
package app.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class HomeKeyWatcher {
    public HomeKeyCallback callback;

    public Context context;
    public IntentFilter closeDialogFilter;
    public SystemDialogReceiver systemReceiver;

    /**
     * Each close broadcast with a reason is logged, but only "homekey" and "recentapps" reach the
     * callback.
     */
    class SystemDialogReceiver extends BroadcastReceiver {
        public final String reasonKey = "reason";
        public final String globalActionsKey = "globalactions";
        public final String recentAppsKey = "recentapps";
        public final String homeKey = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String str = intent.getAction();

            if (str.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                if (reason != null) {
                    Log.e("hg", "action:"+str+",reason:"+reason);
                    if (callback != null) {
                        if (reason.equals(homeKey)) {
                            callback.onHomePressed();
                        } else if (reason.equals(recentAppsKey)) {
                            callback.onRecentAppsPressed();
                        }
                    }

                }
            }
        }

    }
    public HomeKeyWatcher(Context c) {
            context = c;
            closeDialogFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void setCallback(HomeKeyCallback c) {
        callback = c;
        // A new receiver is made on each call, and register attaches whichever one was created
        // last.
        systemReceiver = new SystemDialogReceiver();
    }

    public void register() {
        if (systemReceiver != null) {
            context.registerReceiver(systemReceiver, closeDialogFilter);
        }
    }

    public void unregister() {
        try {
            if (systemReceiver != null) {
                context.unregisterReceiver(systemReceiver);
            }
        }catch(Throwable e) {
            e.printStackTrace();
        }
    }

}
