// Stand-in for Minecraft's BlockableEventLoop: a queue of tasks that the single game thread drains.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public abstract class class_1255 implements Executor {
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();

    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs queued tasks, and those they queue, until none is left; returns whether any ran. */
    public boolean runAllTasks() {
        boolean ran = false;
        for (Runnable task; (task = tasks.poll()) != null; ran = true) {
            task.run();
        }
        return ran;
    }
}
