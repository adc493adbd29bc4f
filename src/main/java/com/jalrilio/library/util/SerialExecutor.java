package com.jalrilio.library.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the tasks one after another, in the order given, on one background thread, so a task that
 * sleeps also holds back the tasks queued after it.
 */
public class SerialExecutor implements Executor {
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "SerialExecutor");
        // A pending write must not keep the process alive.
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
