/*
 * Runs the trial lifecycle from static state. readTrialDuration sets the duration from a stored
 * setting. startTrial records a start date, computes an expiry date from a fixed calendar date
 * plus that duration, and launches ExpiryWatcher, which polls verifyEnvironment. verifyEnvironment
 * compares the store name, device brand, trust flag, signature and installer package with decoded
 * expected values and reports the first mismatch. resetState clears the fields, timer and config
 * so that startTrial can run again; readTrialDuration must run before startTrial for its value to
 * reach the expiry date.
 */
package app.trial;

import app.consent.AppContextHolder;
import app.consent.util.PreferenceStore;
import app.consent.storage.SettingsStore;
import base.util.DeviceInfo;
import base.util.Obfuscation;
import base.util.TrialTimer;

import java.util.Calendar;
import java.util.Date;

public class TrialManager  {


    /**
     * Set to the current time on each effective startTrial; ExpiryWatcher compares expiryDate
     * against it.
     */
    public static Calendar startDate;
    public static Calendar expiryDate;
    /**
     * Raw stored setting text, null when absent; it stays set after readTrialDuration returns.
     */
    public static String serverResponse;

  /**
   * Set true only after the watcher thread starts, so a start that throws earlier can be retried.
   */
  public static    Boolean started = false;


    public static void resetState() {
        TrialManager.serverResponse = null;
        TrialManager.expiryDate = null;
        TrialManager.startDate = null;
        TrialManager.started = false;
        TrialTimer.reset();
        TrialConfig.resetConfig();
    }

    public static void readTrialDuration() {
        try {

            // The key is passed still encoded, and the null default signals that no setting is
            // stored.
            serverResponse = SettingsStore.getStringOr("\u00da\u00e4\u00ee\u00e8\u00f8\u00f3\u00d3\u00e4\u00f7\u00eb",null);
            // Example: if the marker is found at index 10, characters 13 to 15 are parsed, so
            // "045" gives 45. A missing marker makes indexOf return -1, and characters 2 to 4 are
            // parsed instead.
            if (serverResponse == null) {
                TrialConfig.durationMinutes = 60;
            }else{
            // Three characters following the decoded marker
            TrialConfig.durationMinutes = Integer.parseInt(serverResponse.substring(serverResponse.indexOf(Obfuscation.decode("\u00cd\u00c4\u00b6"))+3,serverResponse.indexOf(Obfuscation.decode("\u00cd\u00c4\u00b6"))+6));
            }

       } catch (Exception e) {
            // A short or non-numeric response lands here and leaves durationMinutes unchanged.
            e.printStackTrace();
        }
    }


    public static void startTrial() {

        try {
            if (!TrialManager.started) {
                // The timer starts and the products are registered before the dates are set, so an
                // exception in the date setup leaves them active while started stays false.
                TrialTimer.start();
                TrialConfig.registerProducts();

                // Calendar.getInstance already holds the current time; setTime sets it again
                // explicitly.
                TrialManager.startDate = Calendar.getInstance();
                TrialManager.startDate.setTime(new Date());
                TrialManager.expiryDate = Calendar.getInstance();

                // Expiry is counted from a fixed calendar date at midnight, not from when the
                // trial starts.
                TrialManager.expiryDate.set(Calendar.YEAR, 2020);
                TrialManager.expiryDate.set(Calendar.MONTH, 4);
                TrialManager.expiryDate.set(Calendar.DATE, 14);
                TrialManager.expiryDate.set(Calendar.HOUR_OF_DAY, 0);
                TrialManager.expiryDate.set(Calendar.MINUTE, 0);
                TrialManager.expiryDate.set(Calendar.SECOND, 0);
                // Adds durationMinutes as days: with the default 60, expiry lands 60 days after
                // the fixed date.
                TrialManager.expiryDate.add(Calendar.DAY_OF_MONTH, TrialConfig.durationMinutes);


                // No reference to the thread is kept, so resetState cannot stop a watcher that is
                // already running.
                new Thread(new ExpiryWatcher()).start();
                TrialManager.started = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    // Returns true as soon as one check fails, false when all pass
    public static boolean verifyEnvironment() {
        // The store name must match one of two decoded names. Each failing check reports its
        // decoded prefix plus the observed value and returns at once, so only the first failure is
        // reported.
        if (!PreferenceStore.getStoreName().equals(Obfuscation.decode("\u00cd\u00f8\u00f1\u00ea\u00ef\u00e8\u00a3\u00c4\u00e7\u00f9\u00e8\u00f1\u00f7\u00f8\u00f5\u00e8\u00f6"))&& !PreferenceStore.getStoreName().equals(Obfuscation.decode("\u00d1\u00e8\u00fa\u00ca\u00e4\u00f0\u00e8\u00d3\u00f5\u00f2\u00ed\u00e8\u00e6\u00f7\u00a3\u00c7\u00e8\u00f6\u00ee\u00f7\u00f2\u00f3")))  {
            AppContextHolder.reportError(Obfuscation.decode(TrialConfig.storeErrorPrefix) + PreferenceStore.getStoreName());
            return true;
        }

        if (!DeviceInfo.getBrand().equals(Obfuscation.decode("\u00e6\u00f2\u00f0\u00b1\u00f5\u00e8\u00f1\u00e7\u00e8\u00f5\u00e8\u00e7\u00ec\u00e7\u00e8\u00e4\u00f6\u00b1\u00ed\u00f8\u00f1\u00ea\u00ef\u00e8\u00e4\u00e7\u00f9\u00e8\u00f1\u00f7\u00f8\u00f5\u00e8\u00f6")) && !DeviceInfo.getBrand().equals(Obfuscation.decode("\u00e6\u00f2\u00f0\u00b1\u00f5\u00e8\u00f1\u00e7\u00e8\u00f5\u00e8\u00e7\u00ec\u00e7\u00e8\u00e4\u00f6\u00b1\u00f1\u00e8\u00fa\u00ea\u00e4\u00f0\u00e8\u00f3\u00f5\u00f2\u00ed\u00e8\u00e6\u00f7"))) {
            AppContextHolder.reportError(Obfuscation.decode(TrialConfig.brandErrorPrefix) + DeviceInfo.getBrand());
            return true;
        }

        if (!DeviceInfo.isTrusted() ) {
            // Reports the flag itself, so the message ends in false.
            AppContextHolder.reportError(Obfuscation.decode(TrialConfig.trustErrorPrefix) + DeviceInfo.isTrusted());
            return true;
        }

         // Compares a fixed literal with a decoded constant, so this result does not depend on the
         // device.
         if (!"com.taltavik.extension".equals(Obfuscation.decode("\u00e6\u00f2\u00f0\u00b1\u00f5\u00e8\u00f1\u00e7\u00e8\u00f5\u00e8\u00e7\u00ec\u00e7\u00e8\u00e4\u00f6\u00b1\u00e8\u00fb\u00f7\u00e8\u00f1\u00f6\u00ec\u00f2\u00f1"))) {
            AppContextHolder.reportError(Obfuscation.decode(TrialConfig.extensionErrorPrefix) + "com.taltavik.extension");
            return true;
        }

        // Calls equals on the stored signature, so it must be non-null when this runs.
        if (!AppContextHolder.signature.equals(Obfuscation.decode("\u00eb\u00f7\u00f7\u00f3\u00bd\u00b2\u00b2\u00f5\u00ec\u00b0\u00f0\u00f2\u00e5\u00ec\u00ef\u00e8\u00b1\u00e6\u00f2\u00f0\u00b2\u00c5\u00e4\u00e6\u00ee\u00e8\u00f1\u00e7\u00d0\u00e4\u00f1\u00e4\u00ea\u00e8\u00f5\u00b2\u00c5\u00e4\u00e6\u00ee\u00e8\u00f1\u00e7\u00d0\u00e4\u00f1\u00e4\u00ea\u00e8\u00f5\u00b1\u00f3\u00eb\u00f3"))) {
            AppContextHolder.reportError(Obfuscation.decode(TrialConfig.signatureErrorPrefix) + AppContextHolder.signature);
            return true;
        }

        if (!AppContextHolder.installerPackage.equals(Obfuscation.decode("\u00eb\u00f7\u00f7\u00f3\u00f6\u00bd\u00b2\u00b2\u00f5\u00ec\u00b0\u00f0\u00f2\u00e5\u00ec\u00ef\u00e8\u00b1\u00e6\u00f2\u00f0\u00b2\u00d3\u00f5\u00ec\u00f9\u00e4\u00e6\u00fc\u00d3\u00f2\u00ef\u00ec\u00e6\u00fc\u00ca\u00c7\u00d3\u00d5\u00b2\u00f3\u00e8\u00f5\u00f0\u00ec\u00f6\u00f6\u00ec\u00f2\u00f1\u00b1\u00f3\u00eb\u00f3"))) {
            AppContextHolder.reportError(Obfuscation.decode(TrialConfig.installerErrorPrefix) + AppContextHolder.installerPackage);
            return true;
        }

        // Reached only when all six checks pass. The success message also goes through
        // reportError, and returning false keeps ExpiryWatcher sleeping.
        AppContextHolder.reportError(Obfuscation.decode(TrialConfig.checksPassedMessage));
        return false;

    }

}
