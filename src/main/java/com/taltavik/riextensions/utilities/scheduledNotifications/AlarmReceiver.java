/*
 * Turns a scheduled alarm broadcast into a system notification. onReceive hands the intent to an
 * AsyncTask. The task downloads the optional "image_url" picture off the main thread and computes
 * its average color. On the main thread it then builds the notification from the "title",
 * "content" and "ID" extras. With a picture it uses a colorized big-picture style; without one it
 * uses big-text style with the launcher icon. Tapping opens the app's launch activity with the ID
 * attached. Swiping the notification away sends the ID to DeleteBroadcastReceiver.
 */
package com.taltavik.riextensions.utilities.scheduledNotifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.consent.AppContextHolder;
import app.consent.util.PreferenceStore;
import app.core.Log;

import com.taltavik.newgameproject.R;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.log("Received pending intent with context = " +  context + " and intent = " + intent);
        // 999 is only the fallback for this log line; the notification code below uses 0 when "ID"
        // is missing.
        Log.log("ID = " + intent.getIntExtra("ID", 999));

        // Network and bitmap work happen in doInBackground on a worker thread; onPostExecute then
        // builds and posts the notification on the main thread.
        new NotificationTask(context, intent).execute();


    }

    private class NotificationTask extends AsyncTask<Void, Void, Bitmap> {

        public Context context;
        public Intent intent;

        /**
         * Written in doInBackground and read in onPostExecute; it is only set when a bitmap was
         * obtained, and only used in that case.
         */
        public int dominantColor;

        public NotificationTask(Context context, Intent intent) {
            this.context = context;
            this.intent = intent;
        }

        @Override
        public Bitmap doInBackground(Void... voids) {
            try{
                String url = null;
                if(intent.hasExtra("image_url")){
                    url = intent.getStringExtra("image_url");
                }
                Bitmap bitmap = null;
                if(url != null){
                    bitmap = PreferenceStore.downloadBitmap(url);
                }

                if(bitmap != null){
                    dominantColor = getDominantColor(bitmap);
                }

                return  bitmap;
            }
            catch (Exception e){
                e.printStackTrace();
                // Any failure while downloading or sampling yields null, which makes onPostExecute
                // fall back to the text-only style.
                return null;
            }
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            try{
                // Keeps the low 28 bits of the clock, so it ranges from 0 to 268435455 and stays
                // non-negative after the int cast. As a request code, it gives each notification
                // its own PendingIntents, so FLAG_UPDATE_CURRENT does not overwrite the extras of
                // earlier ones.
                long uniqueInt = (System.currentTimeMillis() & 0xfffffff);

                Log.log("ExtensionManager.isAppInForeground = " + AppContextHolder.isAppInForeground);

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                // Android 8.0 and later need a channel before posting; registering the same
                // "default" id again updates its name and description rather than adding a second
                // channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel mChannel = new NotificationChannel("default", "RENDERED_IDEAS", NotificationManager.IMPORTANCE_DEFAULT);
                    mChannel.setDescription("RENDERED_IDEAS_NOTIFICATION");
                    // Importance is raised to HIGH before the channel is registered, so the
                    // channel is created with HIGH.
                    mChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
                    if (notificationManager != null) {
                        notificationManager.createNotificationChannel(mChannel);
                    }
                }

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "default");

                builder.setContentTitle(intent.getStringExtra("title"));

                if(bitmap != null){

                    NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                    bigPictureStyle.bigPicture(bitmap);
                    // With the large icon cleared in expanded view, the picture is not shown twice
                    // when the notification is opened.
                    bigPictureStyle.bigLargeIcon((Bitmap) null);
                    builder.setStyle(bigPictureStyle);

                    builder.setColorized(true).setColor(dominantColor);

                    builder.setContentText(intent.getStringExtra("content")).setLargeIcon(bitmap);
                }
                else{
                    NotificationCompat.BigTextStyle bigtextstyle = new NotificationCompat.BigTextStyle();
                    bigtextstyle.bigText(intent.getStringExtra("content"));
                    builder.setStyle(bigtextstyle).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
                }

                builder.setSmallIcon(R.drawable.notification_icon);
                builder.setTicker(intent.getStringExtra("content"));
                // Priority applies on versions before Android 8.0; on later versions the channel
                // importance decides how prominent the notification is.
                builder.setPriority(Notification.PRIORITY_MAX);

                Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

                if(i != null){
                    // The ID travels as a string extra named "notification", so the launched
                    // activity can tell which notification was tapped.
                    i.putExtra("notification", "" + intent.getIntExtra("ID", 0));
                }

                PendingIntent contentIntent = PendingIntent.getActivity(context.getApplicationContext(),
                        (int) uniqueInt, i, PendingIntent.FLAG_UPDATE_CURRENT);

                builder.setAutoCancel(true);

                //Delete Intent
                Intent service = new Intent(context, DeleteBroadcastReceiver.class);
                service.putExtra("ID", intent.getIntExtra("ID", 0));
                // This uses the same request code as the content intent, but broadcast and
                // activity PendingIntents are separate, so they do not replace each other.
                PendingIntent pintent = PendingIntent.getBroadcast(context.getApplicationContext(), (int) uniqueInt, service, PendingIntent.FLAG_UPDATE_CURRENT);

                builder.setContentIntent(contentIntent).setDeleteIntent(pintent);

                builder.build();

                if (notificationManager != null) {
                    // Posting with an ID that is already showing replaces that notification
                    // instead of adding another.
                    notificationManager.notify(intent.getIntExtra("ID", 0), builder.build());
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

        // Scales the image to a single pixel to get its average color
        public final int getDominantColor(Bitmap bitmap) {
            Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, 1, 1, true);
            final int color = newBitmap.getPixel(0, 0);
            newBitmap.recycle();
            return color;
        }
    }
}
