/*
 * Schedules and cancels local notifications through the Android alarm service, each keyed by an
 * integer id that is also the PendingIntent request code. scheduleFromJson parses a JSON object
 * whose keys are delays in hours and gives the entries consecutive ids from 1000. Each entry goes
 * to scheduleNotification, which stores the title and content in PreferenceStore and sets an
 * RTC_WAKEUP alarm that broadcasts to AlarmReceiver. The next unused id is saved under
 * custom_notif_ids. scheduleSavedNotifications walks ids 1000 up to that limit and passes each to
 * cancelNotification, which rebuilds the matching PendingIntent from the stored text.
 */
package app.notifications.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.consent.AppContextHolder;
import app.core.Log;
import app.consent.util.PreferenceStore;
import app.consent.storage.SettingsStore;

import com.taltavik.riextensions.utilities.scheduledNotifications.AlarmReceiver;

import java.util.Iterator;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduledNotifications {
    
    public static void scheduleSavedNotifications() {
        // The stored value is one past the last id used, so the default of 1000 makes the loop run
        // zero times; a non-numeric value makes parseInt throw NumberFormatException.
        int limit=Integer.parseInt(SettingsStore.getStringOr("custom_notif_ids","1000"));
        for(int i=1000;i<limit;i++){
            cancelNotification(i);
        }
    }
    
    
    public static void scheduleNotification(int id,long delayMs,String title,String content,String imageUrl) {
        // Title and content are kept under id-prefixed keys so that cancelNotification can tell
        // which ids were scheduled and rebuild their intents.
        PreferenceStore.put(id+"_title",title);
        PreferenceStore.put(id+"_content",content);
        Log.log("Scheduling notification with id = "+id+" delay = "+delayMs+" title = "+title+" content = "+content);
        //Create a pending intent
        Intent intent = new Intent((Context) AppContextHolder.context, AlarmReceiver.class);
        intent.putExtra("ID",id);
        intent.putExtra("title",title);
        intent.putExtra("content",content);

        intent.putExtra("image_url",imageUrl);

        // Because the id is the request code, scheduling the same id again matches the earlier
        // PendingIntent, updates its extras through FLAG_UPDATE_CURRENT, and replaces that alarm
        // rather than adding a second one.
        PendingIntent contentIntent = PendingIntent.getBroadcast((Context) AppContextHolder.context,id,intent,PendingIntent.FLAG_UPDATE_CURRENT); //get a pending intent 
        long futureInMillis = System.currentTimeMillis() + delayMs; //get triggering time
        AlarmManager alarmManager = (AlarmManager)((Context) AppContextHolder.context).getSystemService(Context.ALARM_SERVICE); //get AlarmManager
        if(alarmManager != null) {
            alarmManager.set(AlarmManager.RTC_WAKEUP,futureInMillis,contentIntent); //Trigger pending intent at given time
        }
    }

    public static void cancelNotification(int id) {
        String title=PreferenceStore.getString(id+"_title",null);
        String content=PreferenceStore.getString(id+"_content",null);
        // Ids with no stored title or content are skipped, so ids that were never scheduled make
        // no alarm call.
        if(title==null||content==null)
            return;
        Log.log("Cancelling notification with id = "+id+" title = "+title+" content = "+content);
        //Create a pending intent
        Intent intent = new Intent((Context) AppContextHolder.context, AlarmReceiver.class);
        intent.putExtra("ID",id);
        intent.putExtra("title",title);
        intent.putExtra("content",content);
        // PendingIntent matching ignores extras and uses the request code and target component, so
        // this equals the intent set in scheduleNotification.
        PendingIntent contentIntent = PendingIntent.getBroadcast((Context) AppContextHolder.context,id,intent,PendingIntent.FLAG_UPDATE_CURRENT); //get a pending intent 
        AlarmManager alarmManager = (AlarmManager)((Context) AppContextHolder.context).getSystemService(Context.ALARM_SERVICE); //get AlarmManager
        if(alarmManager != null) {
            alarmManager.cancel(contentIntent);
        }
    }

    public static void scheduleFromJson(String jsonStr) {
        try {
            JSONObject json=new JSONObject(jsonStr);
            Iterator<String> keys=json.keys();
            int currentId=1000;
            while(keys.hasNext()){
                String key=keys.next();
                // The key is a delay in hours as a float: "1.5" gives 1.5 * 3600000 = 5,400,000
                // ms. A non-numeric key throws, and the catch below ends the loop, so the
                // remaining entries are skipped.
                long hours= (long) (Float.parseFloat(key) * 60.0f * 60.0f * 1000.0f);
                JSONObject notifObj=json.getJSONObject(key);
                String notifTitle=notifObj.getString("title");
                JSONArray messages=notifObj.getJSONArray("message");
                // One message is picked at random; an empty array makes nextInt(0) throw.
                String notifMessage=messages.getString(new Random().nextInt(messages.length()));

                String notifImageUrl = null;
                if(notifObj.has("image_url"))
                    notifImageUrl=notifObj.getString("image_url");
                scheduleNotification(currentId++, hours, notifTitle, notifMessage, notifImageUrl);
            }
            // The limit is written only after every entry succeeds; if an exception occurs, alarms
            // already set stay set but the stored limit is not updated.
            SettingsStore.setString("custom_notif_ids",currentId+"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
