package app.trial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.consent.AppContextHolder;

import base.util.Obfuscation;
import base.util.TrialTimer;

import com.taltavik.newgameproject.android.GameHost;
import com.taltavik.newgameproject.android.ShadowGLES20Host;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Host.class)
public class TrialManagerTest {

    /**
     * Every boot starts the licence watcher. Its expiry date is long past, so it checks the install at
     * once; here the first check (the installing store) fails: it is reported and the timer expires,
     * which ends the app. No check passes in this build.
     */
    @Test
    public void bootWatcherExpiresOnFailingCheck() {
        TrialManager.resetState(); // a new process: the watcher has not run yet
        long bootAt = System.currentTimeMillis();
        // Reports already present are skipped, so only those made by this boot are checked.
        int reported = c.d.a.a_2.reports.size();
        GameHost host = new GameHost();
        // Stops as soon as the timer expires, or after 200 frames.
        for (int i = 0; i < 200 && !TrialTimer.expired; i++) {
            host.frame();
        }
        assertTrue(TrialManager.started);
        assertTrue(TrialTimer.expired);
        assertTrue(TrialTimer.startTime >= bootAt && TrialTimer.expiredAt >= TrialTimer.startTime);
        // subList is a view of the shared list. The lock is held until contains has finished
        // walking it.
        synchronized (c.d.a.a_2.reports) {
            List<Object> reports = c.d.a.a_2.reports.subList(reported, c.d.a.a_2.reports.size());
            assertTrue(reports.contains(Obfuscation.decode(TrialConfig.storeErrorPrefix)));
        }
        // The app is ended a couple of frames after expiry, not within the same frame.
        host.frames(2);
        assertTrue(host.launcher.isFinishing());
    }

    /** With nothing stored the trial lasts the default 60 days. */
    @Test
    public void durationFallsBackTo60() {
        AppContextHolder.context = RuntimeEnvironment.getApplication(); // the launcher's part
        // A value other than 60 is set first, so reading 60 afterwards shows the fallback wrote
        // it.
        TrialConfig.durationMinutes = 5;
        TrialManager.readTrialDuration();
        assertEquals(60, TrialConfig.durationMinutes);
    }

    /** startTrial runs once; resetState lets it run again with fresh dates and products. */
    @Test
    public void resetStateLetsStartTrialRunAgain() {
        // A second call does nothing: startDate keeps the same Calendar object.
        TrialManager.startTrial();
        Calendar first = TrialManager.startDate;
        TrialManager.startTrial();
        assertSame(first, TrialManager.startDate);

        // resetState clears started, startDate and productKey, so the next startTrial builds them
        // anew.
        TrialManager.resetState();
        assertFalse(TrialManager.started);
        assertNull(TrialManager.startDate);
        assertEquals(0, TrialConfig.productKey.size());
        TrialManager.startTrial();
        assertTrue(TrialManager.started);
        assertNotSame(first, TrialManager.startDate);
        assertTrue(TrialConfig.productKey.size() > 0);
    }
}
