package com.jalrilio.library.util;

public class SyncResult<T> {
    private T mResult;

    public void setResult(T result) {
        mResult = result;
        synchronized (this) {
            notify();
        }
    }

    public T getResult() {
        try {
            synchronized (this) {
                wait();
            }
        } catch (InterruptedException e) {
            // An interrupted wait returns null, which looks the same as a null result.
            return null;
        }
        return mResult;
    }
}
