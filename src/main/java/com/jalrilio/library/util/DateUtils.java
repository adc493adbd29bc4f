package com.jalrilio.library.util;

import java.util.Locale;

/**
 * Durations in seconds as text.
 */
public class DateUtils {

    /**
     * Clock form: 90 gives "00:01:30".
     */
    public static String formatS(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * Short form without empty units: 90 gives "1m30s", 3600 gives "1h", 5 gives "5s".
     */
    public static String formatSec(long seconds) {
        StringBuilder text = new StringBuilder();
        if (seconds >= 3600) text.append(seconds / 3600).append('h');
        if (seconds / 60 % 60 != 0) text.append(seconds / 60 % 60).append('m');
        if (seconds % 60 != 0 || seconds == 0) text.append(seconds % 60).append('s');
        return text.toString();
    }
}
