/*
 * Produces a random long id for new records. It uses ThreadLocalRandom on Lollipop and later, and
 * a Random seeded with the current time on older releases.
 */
package com.jalrilio.moza.storage;

import android.os.Build;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public class DatabaseUtils {
    public static long generationId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ThreadLocalRandom random = ThreadLocalRandom.current();
            return random.nextLong();
        } else {
            return new Random(System.currentTimeMillis()).nextLong();
        }
    }
}
