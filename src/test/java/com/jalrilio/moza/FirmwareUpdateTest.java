/*
 * Runs the firmware update screen end to end against a GimbalStandIn.OldFirmware connected in
 * @Before and a FirmwareServer serving a file that update() builds. That file is a 512-byte header
 * followed by two blocks of random data. Each test calls update(), which taps Start and polls
 * until Start's tag becomes "Exit". The test then checks the log and progress texts, the plates
 * the gimbal recorded and its version. await is static and shared with AppUpdateTest: it idles the
 * main looper between checks so posted UI work runs while the server and gimbal threads run on
 * their own.
 */
package com.jalrilio.moza;

import com.jalrilio.host.FirmwareServer;
import com.jalrilio.library.bluetooth.FirmwareUpdateUtils;
import com.jalrilio.library.bluetooth.GimbalStandIn;
import com.jalrilio.library.bluetooth.JalrilioDevice;
import com.jalrilio.library.util.ByteUtils;
import com.jalrilio.library.util.ThreadUtils;
import com.jalrilio.moza.activity.FirmwareUpdateActivity;
import com.jalrilio.moza.application.MainApplication;
import com.jalrilio.moza.databinding.ActivityFirmwareupdateBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The firmware update screen, started by its intent with a gimbal of old firmware (CMD3) connected
 * and the firmware server stand-in serving a firmware file.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {

    /**
     * Each plate in the built file is exactly one block of this size.
     */
    private static final int BLOCK = FirmwareUpdateUtils.BLOCK_SIZE;

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();
    private GimbalStandIn.OldFirmware mGimbal;
    private FirmwareServer mServer;
    private byte[] mFirmware;

    /**
     * The condition is tested before the deadline, so one already true returns at once. Otherwise
     * the main looper is idled and the thread sleeps 10 ms per round, and the test fails with
     * "timed out" once the given seconds pass.
     */
    static void await(BooleanSupplier condition, long seconds) {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure rather than swallowed.
                throw new AssertionError(e);
            }
        }
    }

    @Before
    public void connect() {
        // install() takes no family here, so this property, set just before, selects it.
        System.setProperty(GimbalStandIn.FAMILY, "CMD3");
        mGimbal = (GimbalStandIn.OldFirmware) GimbalStandIn.install();
        JalrilioDevice device = MainApplication.getInstance().getDevice();
        device.connect(mGimbal.getDevice());
        // The connection completes asynchronously, so the test waits up to 10 seconds for it.
        await(device::isConnected, 10);
    }

    @After
    public void stop() throws Exception {
        System.clearProperty(GimbalStandIn.FAMILY);
        // Both properties are cleared so the next test starts without a family or server URL.
        System.clearProperty(FirmwareUpdateUtils.KEY_SERVER);
        if (mServer != null) mServer.stop();
    }

    /**
     * Serves a firmware of this version (plates 0 and 2 of one block each), with this MD5 or, when
     * null, the file's; starts the screen, taps Start and waits until it ends.
     */
    private ActivityFirmwareupdateBinding update(int version, String md5) throws Exception {
        // The size is a 512-byte header plus two blocks; everything not written below stays zero.
        mFirmware = new byte[512 + 2 * BLOCK];
        // The data after the 512-byte header is random.
        byte[] data = new byte[2 * BLOCK];
        // The fixed seed 7 gives the same data on every run, so a failure repeats.
        new Random(7).nextBytes(data);
        System.arraycopy(data, 0, mFirmware, 512, data.length);
        // The version goes in at offset 128 as the four bytes from intToBytes passed through
        // byteOrderTransformation.
        System.arraycopy(ByteUtils.byteOrderTransformation(ByteUtils.intToBytes(version)), 0, mFirmware, 128, 4);
        for (int plate : new int[]{0, 2}) {
            // Entries are 10 bytes apart from 256, so plate 0 is at 256 and plate 2 at 276. Each
            // entry holds 1 at its start, a 4-byte data offset at +1 and 1 at +5.
            int entry = 256 + plate * 10;
            mFirmware[entry] = 1;
            // plate / 2 is integer division, giving offset 512 for plate 0 and 512 + BLOCK for
            // plate 2.
            System.arraycopy(ByteUtils.byteOrderTransformation(ByteUtils.intToBytes(512 + plate / 2 * BLOCK)), 0, mFirmware, entry + 1, 4);
            mFirmware[entry + 5] = 1;
        }
        File file = mFolder.newFile("firmware.bin");
        Files.write(file.toPath(), mFirmware);
        mServer = new FirmwareServer(file);
        // When md5 is null the server keeps the MD5 of the file itself.
        if (md5 != null) mServer.setMd5(md5);
        System.setProperty(FirmwareUpdateUtils.KEY_SERVER, mServer.url());

        FirmwareUpdateActivity activity = Robolectric.buildActivity(FirmwareUpdateActivity.class).setup().get();
        ActivityFirmwareupdateBinding binding = (ActivityFirmwareupdateBinding) activity.getBinding();
        binding.tvStart.performClick();
        // The "Exit" tag marks the end whether the update succeeded or failed, so every test waits
        // on it, for up to 90 seconds.
        await(() -> "Exit".equals(binding.tvStart.getTag()), 90);
        return binding;
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void newerFirmwareIsWrittenBlockByBlockAndCompletes() throws Exception {
        // Adding 1000 to the gimbal's current version makes the served file newer.
        ActivityFirmwareupdateBinding binding = update(mGimbal.version + 1000, null);

        assertEquals(string(R.string.CompleteTheUpgrade), binding.tvLog.getText().toString());
        assertEquals("100%", binding.tvProgress.getText().toString());
        assertEquals("Update MOIN", binding.tvUpdateDevice.getText().toString());
        // Plate 0 must hold the first data block and plate 2 the second, matching the offsets
        // written in the header.
        assertArrayEquals(ByteUtils.subBytes(512, 512 + BLOCK, mFirmware), mGimbal.plates.get(0).toByteArray());
        assertArrayEquals(ByteUtils.subBytes(512 + BLOCK, 512 + 2 * BLOCK, mFirmware), mGimbal.plates.get(2).toByteArray());
        // The expected value is the starting 102000 plus the 1000 added to the served version.
        assertEquals(102000 + 1000, mGimbal.version);
    }

    @Test
    public void linkLostWhileWritingIsAnError() throws Exception {
        // The gimbal goes once the first plate has begun.
        new Thread(() -> {
            while (mGimbal.plates.isEmpty()) ThreadUtils.sleep(10);
            // This runs alongside update(), so the link drops while the first plate is still being
            // written.
            mGimbal.dropLink();
        }).start();
        ActivityFirmwareupdateBinding binding = update(mGimbal.version + 1000, null);

        String log = binding.tvLog.getText().toString();
        // Either message is accepted, since which one the screen shows depends on timing.
        assertTrue(log, log.equals(string(R.string.UpgradeError)) || log.equals(string(R.string.ConnectionInterruption)));
    }

    @Test
    public void wrongMd5IsAnError() throws Exception {
        // The given hash does not match the file, and the empty plates afterwards show nothing was
        // written.
        ActivityFirmwareupdateBinding binding = update(mGimbal.version + 1000, "0123456789abcdef0123456789abcdef");

        assertEquals(string(R.string.UpgradeError), binding.tvLog.getText().toString());
        assertTrue(mGimbal.plates.isEmpty());
    }

    @Test
    public void sameVersionIsAlreadyTheNewest() throws Exception {
        // An equal version must end with the already-newest message and no plate written.
        ActivityFirmwareupdateBinding binding = update(mGimbal.version, null);

        assertEquals(string(R.string.FirmwareUpdateNewestVersion), binding.tvLog.getText().toString());
        assertTrue(mGimbal.plates.isEmpty());
    }
}
