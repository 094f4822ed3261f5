/*
 * Detects swipes for up to four pointers. recordSample appends timestamped positions to the
 * pointer's slot, and checkGestures compares each slot's first and latest samples against a
 * threshold of one twelfth of the design height, reporting one of four swipe codes to the game.
 * After a swipe the slot is blocked for 500 ms and then freed; a slot whose first sample is more
 * than 1000 ms old is freed with no swipe. reset runs a final check before freeing a pointer's
 * slot.
 */
package app.core;

public class TouchTracker {
    /**
     * Minimum travel for a swipe, in design units; a design height of 720 gives 60.
     */
    public int threshold = GameApp.instance.getDesignHeight()/12;
    public final int capacity = 1000;
    /**
     * Each pointer's history holds capacity plus 100 entries, which is 1100 samples.
     */
    public final int historySize = capacity + 100;

    /**
     * -1 marks a free slot; this array's length of four sets the number of tracked pointers and
     * the size of every other per-slot array.
     */
    public int[] pointerIds = new int[]{-1, -1, -1, -1};
    public int[][][] positions = new int[pointerIds.length][historySize][2];
    public long[][] times = new long[pointerIds.length][historySize];
    /**
     * headIndex is only ever set to 0, so a gesture always spans from the first sample to
     * tailIndex; a tailIndex of -1 means the slot has no samples.
     */
    public int[] headIndex = new int[pointerIds.length];
    public int[] tailIndex = new int[pointerIds.length];

    /**
     * Time of the last stored sample, used to drop samples taken in the same millisecond.
     */
    public long[] lastTime = new long[pointerIds.length];

    // Per-pointer block after a detected swipe
    public boolean[] pending = new boolean[pointerIds.length];
    public long[] blockedSince = new long[pointerIds.length];

    public TouchTracker() {
        for (int i = 0; i < tailIndex.length; i++) {
            tailIndex[i] = -1;
        }
    }

    public void recordSample(int id, int x, int y) {
        int slot = slotFor(id);
        long now = System.currentTimeMillis();

        // A first sample always passes, since lastTime starts at 0.
        if (now - lastTime[slot] < 1) {
            return;
        }

        tailIndex[slot] += 1;
        positions[slot][tailIndex[slot]][0] = x;
        positions[slot][tailIndex[slot]][1] = y;
        times[slot][tailIndex[slot]] = System.currentTimeMillis();
        lastTime[slot] = times[slot][tailIndex[slot]];
    }

    public void reset(int id) {
        // The check runs first so that a swipe completed on release is still reported before the
        // slot is freed.
        checkGestures();
        int slot = slotFor(id);
        headIndex[slot] = 0;
        tailIndex[slot] = -1;
        lastTime[slot] = 0;
        pointerIds[slot] = -1;
    }

    // Clears the post-swipe block for this pointer
    public void clearPending(int id) {
        int slot = slotFor(id);
        pending[slot] = false;
    }

    /**
     * Returns the slot already holding id, else claims the first free one; when all four are taken
     * it falls back to slot 0 without changing that slot's owner.
     */
    public final int slotFor(int id) {
        int n = pointerIds.length;

        for (int i = 0; i < n; i++) {
            if (id == pointerIds[i]) {
                return i;
            }
        }

        for (int i = 0; i < n; i++) {
            if (pointerIds[i] == -1) {
                pointerIds[i] = id;
                return i;
            }
        }

        return 0;
    }

    public void checkGestures() {
        long now = System.currentTimeMillis();

        for (int slot = 0; slot < pointerIds.length; slot++) {
            if (pointerIds[slot] == -1) continue;
            if (tailIndex[slot] == -1) continue;

            // A blocked slot is skipped until 500 ms have passed, then freed, so its pointer must
            // claim a slot again.
            if (pending[slot]) {
                if (now - blockedSince[slot] > 500) {
                    headIndex[slot] = 0;
                    tailIndex[slot] = -1;
                    lastTime[slot] = 0;
                    pointerIds[slot] = -1;
                    pending[slot] = false;
                }
                continue;
            }

            // A zero start time skips this test; a gesture whose first sample is more than 1000 ms
            // old is dropped.
            if (times[slot][headIndex[slot]] != 0 && now - times[slot][headIndex[slot]] > 1000) {
                headIndex[slot] = 0;
                tailIndex[slot] = -1;
                lastTime[slot] = 0;
                pointerIds[slot] = -1;
                pending[slot] = false;
                continue;
            }

            // Differences run from the latest sample back to the first: with threshold 60, first
            // (200,100) and latest (120,110) give dx 80 and dy -10, so the horizontal branch
            // reports 118.
            int dx = positions[slot][headIndex[slot]][0] - positions[slot][tailIndex[slot]][0];
            int dy = positions[slot][headIndex[slot]][1] - positions[slot][tailIndex[slot]][1];

            // Gesture codes: 118/119 horizontal, 120/121 vertical
            if (Math.abs(dx) > Math.abs(dy)) {
                if (Math.abs(dx) > threshold) {
                    if (dx > 0) {
                        GameApp.instance.game.onHandleSwipe(118, pointerIds[slot]);
                        // After a report the slot keeps its pointer but drops its samples and
                        // stays blocked, so a continuing stroke does not report again until the
                        // block ends or clearPending is called.
                        pending[slot] = true;
                        blockedSince[slot] = now;
                        headIndex[slot] = 0;
                        tailIndex[slot] = -1;
                        lastTime[slot] = 0;
                    } else {
                        GameApp.instance.game.onHandleSwipe(119, pointerIds[slot]);
                        pending[slot] = true;
                        blockedSince[slot] = now;
                        headIndex[slot] = 0;
                        tailIndex[slot] = -1;
                        lastTime[slot] = 0;
                    }
                }
            } else if (Math.abs(dy) > threshold) {
                if (dy > 0) {
                    GameApp.instance.game.onHandleSwipe(120, pointerIds[slot]);
                    pending[slot] = true;
                    blockedSince[slot] = now;
                    headIndex[slot] = 0;
                    tailIndex[slot] = -1;
                    lastTime[slot] = 0;
                } else {
                    GameApp.instance.game.onHandleSwipe(121, pointerIds[slot]);
                    pending[slot] = true;
                    blockedSince[slot] = now;
                    headIndex[slot] = 0;
                    tailIndex[slot] = -1;
                    lastTime[slot] = 0;
                }
            }
        }
    }
}
