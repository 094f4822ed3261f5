/*
 * Runs a list of tasks in order on the calling thread, then clears the list; GameApp submits it to
 * its single-thread executor.
 */
package app.core;

import java.util.ArrayList;

public class RunnableBatch implements Runnable {
    public final ArrayList tasks;
    public final GameApp game;

    public RunnableBatch(GameApp gameApp, ArrayList taskList) {
        tasks = taskList;
        game = gameApp;
    }

    @Override
    public void run() {
        if (tasks.size() > 0) {
            // A task that throws stops the loop, skipping the remaining tasks and the clear.
            for (int i = 0; i < tasks.size(); i++) {
                ((Runnable) tasks.get(i)).run();
            }
            tasks.clear();
        }
    }
}
