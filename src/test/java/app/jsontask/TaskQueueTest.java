package app.jsontask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        queue.enqueue(new EmptyTask(source(queue, runs, "first")));
        queue.enqueue(new EmptyTask(source(queue, runs, "second")));

        for (int i = 0; i < 500 && (runs.size() < 2 || queue.current != null); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // While the first task ran, the second still waited in the queue.
        assertEquals(Arrays.asList("first waiting=1", "second waiting=0"), runs);
        assertNull(queue.current);
    }

    private static CallbackTask.DataSource source(TaskQueue queue, List<String> runs, String name) {
        return new CallbackTask.DataSource() {
            public JSONObject getData() {
                return null;
            }

            public void onResult(JSONObject json) {
                synchronized (runs) {
                    runs.add(name + " waiting=" + queue.pending.size());
                }
            }
        };
    }
}
