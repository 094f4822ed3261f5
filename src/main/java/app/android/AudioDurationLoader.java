/*
 * Reads the audioDurationMapping.csv asset on a background thread and fills the platform's
 * audioDurations store, keyed by path, for hashText to look up.
 */
package app.android;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AudioDurationLoader implements Runnable {
   public final AndroidPlatform platform;
   public final Context context;

   public AudioDurationLoader(AndroidPlatform platform, Context context) {
      this.platform = platform;
      this.context = context;
   }

   @Override
   public void run() {
      try {
         // Any exception, such as a missing asset or a malformed line, is printed and stops
         // loading; entries already put stay.
         BufferedReader reader = new BufferedReader(new InputStreamReader(this.context.getAssets().open("audioDurationMapping.csv")));

         while(true) {
            String line = reader.readLine();
            if (line == null) {
               reader.close();
               return;
            }

            // each line is "path;duration"
            if (!line.trim().equals("")) {
               // E.g. "sfx/hit.ogg ; 350" gives key "sfx/hit.ogg" and value 350, since both fields
               // are trimmed.
               String[] parts = line.split(";");
               this.platform.audioDurations.put(parts[0].trim(), Integer.parseInt(parts[1].trim()));
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
