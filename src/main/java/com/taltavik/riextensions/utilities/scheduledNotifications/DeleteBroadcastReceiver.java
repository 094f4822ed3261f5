package com.taltavik.riextensions.utilities.scheduledNotifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.core.Log;

/**
 * Records each swiped-away notification ID in the "notification_ids" preference as a
 * comma-separated list. For example, stored "3,7" and ID 9 become "3,7,9". IDs are appended
 * without any duplicate check, and a missing ID is stored as 0.
 */
public class DeleteBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.log("Notification Was swiped with id = " + intent.getIntExtra("ID", 0));

        SharedPreferences sharedPreferences = context.getSharedPreferences("com.taltavik.extension", Context.MODE_PRIVATE);

        String data = "";

        if(sharedPreferences.contains("notification_ids")){
            String prev = sharedPreferences.getString("notification_ids", null);
            // A key stored as null gives a string that starts with a comma, such as ",9".
            prev = prev == null ? "" : prev;
            data = prev + "," + intent.getIntExtra("ID", 0);

        }
        else{
            data = String.valueOf(intent.getIntExtra("ID", 0));
        }

        Log.log("Data written = " + data);

        // apply writes to memory at once and saves to disk in the background, without blocking the
        // receiver.
        sharedPreferences.edit().putString("notification_ids", data).apply();

    }
}
