package app.jsontask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {

    /** The event queue runs its tasks one at a time, in order, each only after the last finished. */
    @Test
    public void runsTasksOneAfterAnother() throws Exception {
        TaskQueue queue = new TaskQueue();
        List<String> runs = new ArrayList<>();
        CountDownLatch secondQueued = new CountDownLatch(1);
        // The first source blocks until secondQueued opens, which happens only after the second
        // task is queued, so it sees one task pending.
        queue.enqueue(new EmptyTask(source(queue, runs, "first", secondQueued)));
        // A latch of 0 lets the second source finish at once.
        queue.enqueue(new EmptyTask(source(queue, runs, "second", new CountDownLatch(0))));
        secondQueued.countDown();

        // Up to 500 rounds of 5 ms, idling the main looper each time so that posted callbacks run.
        // The loop ends once both tasks ran and none is current.
        for (int i = 0; i < 500 && (runs.size() < 2 || queue.current != null); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // While the first task ran, the second still waited in the queue.
        assertEquals(Arrays.asList("first waiting=1", "second waiting=0"), runs);
        assertNull(queue.current);
    }

    /** The source's work ends only once the latch opens. */
    private static CallbackTask.DataSource source(TaskQueue queue, List<String> runs, String name,
            CountDownLatch latch) {
        return new CallbackTask.DataSource() {
            public JSONObject getData() {
                return null;
            }

            public void onResult(JSONObject json) {
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that await cleared.
                    Thread.currentThread().interrupt();
                }
                // onResult may run off the test thread, so writes to runs are synchronized.
                synchronized (runs) {
                    runs.add(name + " waiting=" + queue.pending.size());
                }
            }
        };
    }
}
