package com.jalrilio.moza;

import android.app.Application;
import android.content.Intent;

import com.jalrilio.host.UpdateServer;
import com.jalrilio.moza.activity.NavigationActivity;
import com.jalrilio.moza.application.MainApplication;
import com.jalrilio.moza.provider.MyFileProvider;
import com.jalrilio.moza.storage.bean.Apk;
import com.pgyersdk.update.PgyUpdateManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.jalrilio.moza.FirmwareUpdateTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update check from the app's start, against the update service stand-in. The app is version
 * code 1.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    private static final byte[] APK = "an APK of the newer version".getBytes();

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();
    private UpdateServer mServer;
    private final Application mApp = RuntimeEnvironment.getApplication();

    private void startWithServiceAt(int versionCode) throws Exception {
        File apk = mFolder.newFile("app.apk");
        Files.write(apk.toPath(), APK);
        mServer = new UpdateServer(versionCode, apk);
        System.setProperty(PgyUpdateManager.KEY_URL, mServer.url());
        Robolectric.buildActivity(NavigationActivity.class).setup();
    }

    @After
    public void stop() throws Exception {
        System.clearProperty(PgyUpdateManager.KEY_URL);
        if (mServer != null) mServer.stop();
    }

    private Intent nextInstall() {
        Intent intent;
        while ((intent = shadowOf(mApp).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) return intent;
        }
        return null;
    }

    @Test
    public void newerVersionIsDownloadedStoredAndHandedToTheInstaller() throws Exception {
        startWithServiceAt(2);
        Intent[] install = new Intent[1];
        await(() -> (install[0] = nextInstall()) != null, 20);

        Apk apk = MainApplication.getInstance().getDatabase().queryApkByVersionCode(2);
        File file = new File(apk.getApkPath());
        assertArrayEquals(APK, Files.readAllBytes(file.toPath()));
        assertEquals(MyFileProvider.getUriFromFile(mApp, file), install[0].getData());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(mApp.getString(R.string.HasUpdate, "2.0"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sameVersionGivesTheNoUpdateMessage() throws Exception {
        startWithServiceAt(1);
        await(() -> mApp.getString(R.string.NotHasUpdate).equals(ShadowToast.getTextOfLatestToast()), 20);

        assertNull(nextInstall());
        assertNull(MainApplication.getInstance().getDatabase().queryApkByVersionCode(1));
    }
}
