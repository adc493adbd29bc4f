/*
 * Schedules a Runnable on a java.util.Timer after a delay and then every period, skipping it while
 * isPause is set. run stores the scheduled task in mTask, overwriting any earlier one.
 */
package com.jalrilio.library.util;

import java.util.Timer;
import java.util.TimerTask;

public class MyTimer {
    private Timer mTimer;
    private TimerTask mTask;
    private boolean isPause;

    public MyTimer() {
        mTimer = new Timer();
    }

    public void run(final Runnable task, long delay, long period) {
        mTimer.schedule(mTask = new TimerTask() {
            @Override
            public void run() {
                if (isPause) {
                    // wait() blocks the Timer's single thread on the task's own monitor until
                    // notified, which also stalls every other task on this timer.
                    synchronized (this) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    task.run();
                }
            }
        }, delay, period);
    }

    public void pause() {

    }

    public void stop() {

    }
}
