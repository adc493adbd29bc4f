/*
 * Checks the app's update check on start against an UpdateServer, which serves a given version
 * code and APK bytes from a temporary file. Its URL reaches the app through a system property,
 * which must be set before NavigationActivity is built. The tests then poll with
 * FirmwareUpdateTest.await for a toast, a started install intent or a stored database record.
 * nextStarted drains Robolectric's queue of started activities and is shared by the install check
 * and the shake check. The shake test registers an accelerometer with the shadow SensorManager and
 * sends the same reading while the activity is paused and again while it is resumed.
 */
package com.jalrilio.moza;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.ViewGroup;

import com.jalrilio.host.UpdateServer;
import com.jalrilio.moza.activity.NavigationActivity;
import com.jalrilio.moza.application.MainApplication;
import com.jalrilio.moza.provider.MyFileProvider;
import com.jalrilio.moza.storage.bean.Apk;
import com.pgyersdk.activity.FeedbackActivity;
import com.pgyersdk.update.PgyUpdateManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Predicate;

import static com.jalrilio.moza.FirmwareUpdateTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update check from the app's start, against the update service stand-in (the app is version
 * code 1), and the shake feedback of the same service.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    /**
     * The content only has to round-trip, since the stored file is compared byte for byte with it.
     */
    private static final byte[] APK = "an APK of the newer version".getBytes();

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();
    /**
     * Stays null in the shake test, which starts no server, so stop() checks it first.
     */
    private UpdateServer mServer;
    private final Application mApp = RuntimeEnvironment.getApplication();

    private void startWithServiceAt(int versionCode) throws Exception {
        File apk = mFolder.newFile("app.apk");
        Files.write(apk.toPath(), APK);
        mServer = new UpdateServer(versionCode, apk);
        // The update check runs when the activity starts, so the URL has to be in place before the
        // build.
        System.setProperty(PgyUpdateManager.KEY_URL, mServer.url());
        Robolectric.buildActivity(NavigationActivity.class).setup();
    }

    @After
    public void stop() throws Exception {
        // Clearing the property stops the URL from leaking into the next test in the same JVM.
        System.clearProperty(PgyUpdateManager.KEY_URL);
        if (mServer != null) mServer.stop();
    }

    private Intent nextInstall() {
        // The install intent is recognised by ACTION_VIEW alone.
        return nextStarted(intent -> Intent.ACTION_VIEW.equals(intent.getAction()));
    }

    /**
     * Pops started intents until one matches and returns null once the queue is empty. Intents
     * that do not match are consumed, so a later call never sees them.
     */
    private Intent nextStarted(Predicate<Intent> which) {
        Intent intent;
        while ((intent = shadowOf(mApp).getNextStartedActivity()) != null) {
            if (which.test(intent)) return intent;
        }
        return null;
    }

    @Test
    public void newerVersionIsDownloadedStoredAndHandedToTheInstaller() throws Exception {
        startWithServiceAt(2);
        // A one-element array lets the lambda store the found intent, because a lambda can only
        // capture effectively final locals.
        Intent[] install = new Intent[1];
        await(() -> (install[0] = nextInstall()) != null, 20);

        // The record for the served code 2 gives the path where the app stored the download.
        Apk apk = MainApplication.getInstance().getDatabase().queryApkByVersionCode(2);
        File file = new File(apk.getApkPath());
        assertArrayEquals(APK, Files.readAllBytes(file.toPath()));
        // The data is the FileProvider content URI of the stored file, not a plain file URI.
        assertEquals(MyFileProvider.getUriFromFile(mApp, file), install[0].getData());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The toast shows the version name 2.0 for the served code 2.
        assertEquals(mApp.getString(R.string.HasUpdate, "2.0"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sameVersionGivesTheNoUpdateMessage() throws Exception {
        startWithServiceAt(1);
        await(() -> mApp.getString(R.string.NotHasUpdate).equals(ShadowToast.getTextOfLatestToast()), 20);

        // A matching version must start no install and store no record for that code.
        assertNull(nextInstall());
        assertNull(MainApplication.getInstance().getDatabase().queryApkByVersionCode(1));
    }

    @Test
    public void newerCodeOfTheInstalledNameGivesTheNoUpdateMessage() throws Exception {
        // The installed version name is raised to 2.0 while its code stays 1, and a served code of
        // 2 must still give the no-update message.
        shadowOf(mApp.getPackageManager()).getInternalMutablePackageInfo(mApp.getPackageName()).versionName = "2.0";
        startWithServiceAt(2);
        await(() -> mApp.getString(R.string.NotHasUpdate).equals(ShadowToast.getTextOfLatestToast()), 20);
    }

    @Test
    public void shakeOpensTheFeedbackScreenOnlyWhileAScreenIsInFront() {
        SensorManager sensors = (SensorManager) mApp.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The shadow SensorManager lists only sensors added to it, so this has to happen before
        // setup, when the app registers for the accelerometer.
        shadowOf(sensors).addSensor(accelerometer);
        ActivityController<NavigationActivity> navigation = Robolectric.buildActivity(NavigationActivity.class).setup();
        // The reading is 25 on x with 9.8 on z.
        SensorEvent shake = SensorEventBuilder.newBuilder(accelerometer, new float[]{25, 0, 9.8f}).build();
        // Implicit intents have no component, so the null check must come before the class name is
        // read.
        Predicate<Intent> feedback = intent -> intent.getComponent() != null && FeedbackActivity.class.getName().equals(intent.getComponent().getClassName());

        // While paused, the same shake must start no feedback screen.
        navigation.pause();
        shadowOf(sensors).sendSensorEventToListeners(shake);
        assertNull(nextStarted(feedback));

        // After resume, the same reading must now start the feedback screen.
        navigation.resume();
        shadowOf(sensors).sendSensorEventToListeners(shake);
        Intent intent = nextStarted(feedback);
        assertNotNull(intent);
        // The form: a field for the text, and Send closes it.
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        // The first child of the content view is the form root; its child 0 is the text field and
        // child 1 is Send.
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // performClick returns true only when Send has a click listener.
        assertTrue(form.getChildAt(0).isShown() && form.getChildAt(1).performClick());
        assertTrue(screen.isFinishing());
    }
}
