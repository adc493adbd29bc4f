/*
 * Reports progress values to a callback in duration steps via ThreadUtils.asyncRun, pausing with
 * ThreadUtils.sleep(1) between steps. An optional stop check ends the loop early. The Fragment and
 * Activity overloads build that check from whether the fragment is hidden or the activity is
 * destroyed.
 */
package com.jalrilio.library.util;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;

public class Interpolator {

    public interface ValueCallback {
        void onValueChanged(float value);
    }

    private interface Stop {
        boolean isStop();
    }

    private static void run(final int duration, final ValueCallback valueCallback, final Stop stop) {
        // For 0 or negative durations, 1.0 is reported at once on the caller's thread and nothing
        // runs asynchronously.
        if (duration < 1) {
            valueCallback.onValueChanged(1.0f);
            return;
        }
        ThreadUtils.asyncRun(() -> {
            for (int i = 0; i < duration; ++i) {
                // Values are i / duration. For example, duration 4 gives 0, 0.25, 0.5 and 0.75;
                // the loop never reports 1.0.
                valueCallback.onValueChanged((float) i / duration);

                // Checked after the callback, so the step during which the stop condition becomes
                // true is still delivered.
                if (stop != null && stop.isStop()) {
                    break;
                }

                ThreadUtils.sleep(1);
            }
        });
    }

    public static void run(final int duration, final ValueCallback valueCallback) {
        Interpolator.run(duration, valueCallback, (Stop) null);
    }

    public static void run(final int duration, final ValueCallback valueCallback, final View view) {
        return;
    }

    public static void run(final int duration, final ValueCallback valueCallback, final Fragment fragment) {
        Interpolator.run(duration, valueCallback, () -> fragment.isHidden());
    }

    public static void run(final int duration, final ValueCallback valueCallback, final Activity activity) {
        Interpolator.run(duration, valueCallback, () -> activity.isDestroyed());
    }
}
