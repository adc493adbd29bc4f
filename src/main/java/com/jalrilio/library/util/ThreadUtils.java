/*
 * Sleeps without throwing, printing an interruption's stack trace instead, and starts a task on a
 * new plain thread.
 */
package com.jalrilio.library.util;

public class ThreadUtils {

    public static void sleep(long mills) {
        try {
            Thread.sleep(mills);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static void asyncRun(Runnable runnable) {
        new Thread(runnable).start();
    }
}
