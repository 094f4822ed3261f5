/*
 * Handles Ok in the localize prompt by passing the typed text back to the waiting platform.
 */
package app.android;

import android.content.DialogInterface;
import android.widget.EditText;

public class TextInputClickListener implements DialogInterface.OnClickListener {
   public final AndroidPlatform platform;
   public final EditText input;

   public TextInputClickListener(AndroidPlatform platform, EditText input) {
      this.platform = platform;
      this.input = input;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // The text is stored before the flag is set, so when localize's loop sees inputReceived it
      // reads the new entry.
      this.platform.inputText = this.input.getText().toString();
      this.platform.inputReceived = true;
   }
}
