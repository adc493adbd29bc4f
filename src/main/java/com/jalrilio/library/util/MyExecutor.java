/*
 * Holds a package-visible list of Runnables and an excute method taking one.
 */
package com.jalrilio.library.util;

import java.util.ArrayList;

public class MyExecutor {

    ArrayList<Runnable> mRunnables = new ArrayList<>();

    public void excute(Runnable runnable) {
    }
}
