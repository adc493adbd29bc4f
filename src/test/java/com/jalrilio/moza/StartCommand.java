package com.jalrilio.moza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.QueuedWork;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrilio.library.bluetooth.GimbalStandIn;
import com.jalrilio.moza.activity.NavigationActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The README start command, not a test (the normal test run leaves it out): runs the app in
 * Robolectric, its host here, and does what a phone does around it. It keeps the app's data
 * between runs (target/start/data), creates MainApplication from the manifest, lets the gimbal
 * stand-in appear (its family: -Dgimbal.family) with the phone's Bluetooth on, starts the launcher
 * NavigationActivity, and passes on the user's taps (-Dstart.taps: texts on the screen or view id
 * names, comma-separated). After the launch page, Home and each tap it prints the screen's visible
 * texts and writes a PNG of it to target/start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartCommand {

    private static final File OUT = new File("target/start");
    private static final File DATA = new File(OUT, "data");

    private NavigationActivity mActivity;
    private int mShot;

    @Test
    public void start() throws Exception {
        // The data directory is made before the app: what the last run left is in it.
        Path dataDir = RuntimeEnvironment.getTempDirectory().createIfNotExists(R.class.getPackage().getName() + "-dataDir");
        if (DATA.isDirectory()) copy(DATA.toPath(), dataDir);
        File[] shots = OUT.listFiles((dir, name) -> name.endsWith(".png"));
        if (shots != null) for (File shot : shots) shot.delete();
        Application application = RuntimeEnvironment.getApplication();
        assertEquals(dataDir.toFile().getCanonicalFile(), application.getDataDir().getCanonicalFile());

        GimbalStandIn.install();
        application.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        mActivity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        show("launch");
        run(2000);
        show("home");
        for (String tap : System.getProperty("start.taps", "").split(",")) {
            if (tap.trim().isEmpty()) continue;
            tap(tap.trim());
            run(3000);
            show(tap.trim());
        }

        QueuedWork.waitToFinish();
        delete(DATA.toPath());
        copy(dataDir, DATA.toPath());
    }

    /**
     * Runs the main looper for this long, drawing a frame of the screen every tick as a display
     * does (animations such as the drawer's advance as they draw); the gimbal answers on its own
     * thread meanwhile.
     */
    private void run(long ms) throws InterruptedException {
        View root = mActivity.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(frame);
            Thread.sleep(5);
        }
    }

    private void tap(String what) {
        View view = find(mActivity.getWindow().getDecorView(), what);
        if (view == null) throw new AssertionError("nothing on the screen shows " + what);
        // A finger reaches the clickable view under the text.
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        System.out.println("== tap " + what);
        view.performClick();
    }

    private static View find(View view, String what) {
        if (!view.isShown()) return null;
        if (view.getId() != View.NO_ID && view.getId() > 0 && what.equals(name(view))) return view;
        if (view instanceof TextView && what.contentEquals(((TextView) view).getText()) && view.getGlobalVisibleRect(new Rect())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), what);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void show(String stage) throws IOException {
        View root = mActivity.getWindow().getDecorView();
        System.out.println("== " + stage);
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(OUT, (mShot++) + "-" + stage.replaceAll("[^A-Za-z0-9_]", "_") + ".png");
        OUT.mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   " + png);
    }

    private static void print(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) System.out.println("   " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) Files.createDirectories(target);
                else Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private static void delete(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path file : (Iterable<Path>) files.sorted(Comparator.reverseOrder())::iterator) Files.delete(file);
        }
    }
}
