package com.jalrilio.moza.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.jalrilio.library.bluetooth.ConnectionState;
import com.jalrilio.library.bluetooth.GimbalStandIn;
import com.jalrilio.library.bluetooth.JalrilioDevice;
import com.jalrilio.library.bluetooth.JalrilioDeviceProfile.CmdType;
import com.jalrilio.moza.R;
import com.jalrilio.moza.application.MainApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for the screens: drives the app from its start against the gimbal stand-in, waits
 * with the main looper running, and touches views as a finger would.
 */
final class Screens {
    private static final List<ActivityController<?>> sOpen = new ArrayList<>();
    private static NavigationActivity sNavigation;

    private Screens() {
    }

    /**
     * Runs the main looper until the condition holds; the gimbal and the app's timers run on
     * their own threads meanwhile.
     */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            destroyFinished();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            sleep(10);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static JalrilioDevice device() {
        return MainApplication.getInstance().getDevice();
    }

    /**
     * From the app's start: the launcher, the home page's search, a tap on the gimbal of this
     * family that it finds, then the device page.
     */
    @SuppressWarnings("unchecked")
    static <T extends GimbalStandIn> T connect(CmdType family) {
        // Screens of an earlier test belong to an app that is gone.
        sOpen.clear();
        System.setProperty(GimbalStandIn.FAMILY, family.name());
        T gimbal = (T) GimbalStandIn.install();
        NavigationActivity navigation = open(NavigationActivity.class);
        await(() -> navigation.findViewById(R.id.btn_search) != null);
        click(navigation, R.id.btn_search);
        RecyclerView found = navigation.findViewById(R.id.rv_device);
        await(() -> found.getChildCount() > 0);
        connected(() -> assertTrue(found.getChildAt(0).performClick()));
        click(navigation, R.id.tv_connectedDevice);
        await(() -> navigation.findViewById(R.id.btn_timeLapse) != null);
        sNavigation = navigation;
        return gimbal;
    }

    /**
     * Taps a button of the device page and opens the screen that it starts.
     */
    static <T extends Activity> T openFromDevicePage(int button, Class<T> screen) {
        click(sNavigation, button);
        return open(screen, started(screen));
    }

    /**
     * The next screen started, which must be this one.
     */
    static Intent started(Class<? extends Activity> screen) {
        Intent[] intent = new Intent[1];
        await(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), intent[0].getComponent().getClassName());
        return intent[0];
    }

    /**
     * The gimbal drops the link and is back at once: the app finds it again and reconnects by
     * itself.
     */
    static void reconnect(GimbalStandIn gimbal) {
        connected(gimbal::dropLink);
    }

    /**
     * Takes the step and waits until the app has connected and its screens have heard it: this
     * observer, registered after theirs, hears CONNECTED after they have posted what they show
     * for it (the connected tip, a reset), so no later step sees it arrive.
     */
    private static void connected(Runnable step) {
        boolean[] connected = new boolean[1];
        JalrilioDevice.Observer observer = new JalrilioDevice.Observer() {
            @Override
            public void onConnectionStateChanged(ConnectionState state) {
                if (state == ConnectionState.CONNECTED) connected[0] = true;
            }
        };
        device().registerObserver(observer);
        step.run();
        await(() -> connected[0]);
        device().unregisterObserver(observer);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * A public field of the gimbal's state (the families keep the same names).
     */
    @SuppressWarnings("unchecked")
    static <T> T state(GimbalStandIn gimbal, String name) {
        try {
            return (T) gimbal.getClass().getField(name).get(gimbal);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        sOpen.add(controller);
        return controller.get();
    }

    /**
     * Destroys the screens that finished, as the system does.
     */
    private static void destroyFinished() {
        for (Iterator<ActivityController<?>> i = sOpen.iterator(); i.hasNext(); ) {
            ActivityController<?> controller = i.next();
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                i.remove();
            }
        }
    }

    static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(getMainLooper()).idle();
    }

    /**
     * A finger pressed on view, moved by (dx, dy) px, held for holdMs and lifted there. Raw
     * coordinates are screen coordinates, as the controls read them.
     */
    static void drag(View view, float dx, float dy, long holdMs) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(view, down, MotionEvent.ACTION_DOWN, x, y);
        touch(view, down, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        sleep(holdMs);
        touch(view, down, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    static void touch(View view, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(getMainLooper()).idle();
    }
}
