package com.jalrilio.library.util;

import java.util.LinkedList;

public class SyncResult<T> {
    // Results wait here until taken, so one set before getResult() waits is not lost.
    private final LinkedList<T> mResults = new LinkedList<>();

    public synchronized void setResult(T result) {
        mResults.add(result);
        notify();
    }

    public synchronized T getResult() {
        try {
            while (mResults.isEmpty()) {
                wait();
            }
        } catch (InterruptedException e) {
            // An interrupted wait returns null, which looks the same as a null result.
            return null;
        }
        return mResults.poll();
    }
}
