/*
 * Exercises the library's helpers from the util and listener packages one test at a time, with no
 * state shared between tests. The covered helpers are the CRC byte, the point on a circle, the
 * empty-string check, view disabling, presenter lifecycle callbacks and orientation reports. The
 * last two build a resumed FragmentActivity with Robolectric and watch what reaches a callback.
 * The orientation test drives the listener's private sensor listener directly through reflection.
 */
package com.jalrilio.library.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.arch.lifecycle.LifecycleOwner;
import android.graphics.PointF;
import android.support.v4.app.FragmentActivity;
import android.view.OrientationEventListener;
import android.view.View;

import com.jalrilio.library.arch.AbstractAndroidMVPPresenter;
import com.jalrilio.library.arch.AndroidMVPModel;
import com.jalrilio.library.arch.AndroidMVPView;
import com.jalrilio.library.listener.OrientationListener;
import com.jalrilio.moza.R;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The library's helpers (util, listener). Under Robolectric: the app loads the native crc library into its
// sandbox, the one class loader it may load in.
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void crc32KeepsTheLowByteOfTheStandardCrc() {
        // CRC-32 of "123456789" is 0xCBF43926.
        assertEquals((byte) 0x26, CrcUtils.crc32("123456789".getBytes(StandardCharsets.US_ASCII)));
        // Several bytes here are above 0x7F, so the helper is compared with java.util.zip.CRC32 on
        // signed-byte input as well.
        byte[] frame = {(byte) 0xA5, 0x10, 0x03, 0x01, 0x02, (byte) 0xFF};
        CRC32 crc = new CRC32();
        crc.update(frame);
        // Casting the 32-bit value to byte keeps only its lowest 8 bits, which is all the helper
        // returns.
        assertEquals((byte) crc.getValue(), CrcUtils.crc32(frame));
    }

    @Test
    public void onPointTakesAFullTurnBackwards() {
        // A turn of -360 degrees at radius 10 from the origin is expected to land at (10, 0), the
        // same point an angle of 0 would give.
        PointF point = CoordinateSystem.onPoint(new PointF(0, 0), -360, 10);
        assertEquals(10, point.x, 1e-4);
        assertEquals(0, point.y, 1e-4);
    }

    @Test
    public void isEmptyOfLooksAtEveryString() {
        // The result is false only when no argument is empty.
        assertFalse(StringUtils.isEmptyOf("a", "b"));
        // A single empty argument among non-empty ones makes the result true.
        assertTrue(StringUtils.isEmptyOf("a", ""));
    }

    @Test
    public void disablingAViewLeavesItsSharedBackgroundAlone() {
        View a = new View(RuntimeEnvironment.getApplication()), b = new View(RuntimeEnvironment.getApplication());
        // Both views take their drawables from the same colour resource, so the drawables can
        // share constant state with each other.
        a.setBackgroundResource(R.color.panel);
        b.setBackgroundResource(R.color.panel);
        // Disabling view a must not change the alpha of b's drawable; b keeps the full 255.
        ViewUtils.setViewEnable(a, false);
        assertEquals(255, b.getBackground().getAlpha());
    }

    @Test
    public void presenterHearsItsLifecycle() {
        // setupActivity drives the activity to resumed before the observer exists.
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        List<String> heard = new ArrayList<>();
        // The lifecycle registry replays the events up to the current state to an observer added
        // late, so onResume still arrives.
        activity.getLifecycle().addObserver(new AbstractAndroidMVPPresenter() {
            @Override
            public void onResume(LifecycleOwner owner) {
                heard.add("resume");
            }

            @Override
            public AndroidMVPView getView() {
                // View and model stay null because the test only records lifecycle callbacks.
                return null;
            }

            @Override
            public AndroidMVPModel getModel() {
                return null;
            }
        });
        // Exactly one "resume" is expected, with no duplicate from the replay.
        assertEquals(Arrays.asList("resume"), heard);
    }

    @Test
    public void orientationListenerReportsEachTurn() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        List<ScreenOrientationEnum> seen = new ArrayList<>();
        // The callback is a Kotlin function type, so the lambda must return Unit.INSTANCE.
        OrientationListener listener = new OrientationListener(activity, activity.getLifecycle(), o -> {
            seen.add(o);
            return Unit.INSTANCE;
        });
        // The sensor listener is a private field, so reflection reaches it and feeds angles
        // straight in without sensor events.
        Field sensor = OrientationListener.class.getDeclaredField("orientationEventListener");
        sensor.setAccessible(true);
        // 140 is still inside reverse landscape's band.
        for (int angle : new int[]{90, 140, 200, 280, 20}) {
            ((OrientationEventListener) sensor.get(listener)).onOrientationChanged(angle);
        }
        // Five angles give four reports: 90 gives reverse landscape, 140 stays in that band and
        // reports nothing, and 200, 280 and 20 each cross into a new band.
        assertEquals(Arrays.asList(ScreenOrientationEnum.REVERSE_LANDSCAPE, ScreenOrientationEnum.REVERSE_PORTRAIT,
                ScreenOrientationEnum.LANDSCAPE, ScreenOrientationEnum.PORTRAIT), seen);
    }
}
