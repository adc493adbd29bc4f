/*
 * Drives JalrilioDevice on Robolectric's Bluetooth shadows against a GimbalStandIn installed for
 * one command family. The connect helper sets the family system property and installs the gimbal.
 * It then registers an Observer that records each callback as a short string in mEvents, connects,
 * and blocks until the link is up and both detected types match. Tests then call Console methods,
 * poll with await until a getter or an event string shows the gimbal's reply, and read the
 * gimbal's own fields to confirm what it received. The scanner, devices-manager, notification and
 * foreign-device tests skip connect, and teardown closes any link and clears the property.
 */
package com.jalrilio.library.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.jalrilio.library.bluetooth.JalrilioDeviceProfile.CalibrateType;
import com.jalrilio.library.bluetooth.JalrilioDeviceProfile.CmdType;
import com.jalrilio.library.bluetooth.JalrilioDeviceProfile.DeviceType;
import com.jalrilio.library.bluetooth.bean.TimeLapsePlusParams_Lite;
import com.jalrilio.library.bluetooth.bean.TimeLapsePlusParams_Mini;
import com.jalrilio.library.bluetooth2.M10.AxisByte;
import com.jalrilio.library.util.BluetoothDeviceScanner;
import com.jalrilio.library.util.BluetoothUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * JalrilioDevice over its BLE link to the gimbal stand-in, one test per command family: connect
 * reaches CONNECTED with the device and command type, console commands change the gimbal's state,
 * and its replies reach the observers.
 */
@RunWith(RobolectricTestRunner.class)
public class JalrilioDeviceTest {

    /**
     * Axis indexes from the profile, used both as Console arguments and to index the gimbal's
     * per-axis arrays such as power and deadBand.
     */
    private static final byte ROL = JalrilioDeviceProfile.AXIS_ROL, PIT = JalrilioDeviceProfile.AXIS_PIT, YAW = JalrilioDeviceProfile.AXIS_YAW;

    private JalrilioDevice mDevice;
    /**
     * A copy-on-write list, so await can iterate it with contains while observer callbacks append
     * to it.
     */
    private final List<String> mEvents = new CopyOnWriteArrayList<>();

    @Before
    public void loadCrc() {
        // Every test needs the crc native library before any frame is built or checked, so it is
        // loaded before each one.
        System.loadLibrary("crc");
    }

    @After
    public void disconnect() {
        // Null when a test never created a device, as in the scanner and notification tests.
        if (mDevice != null) mDevice.disconnect();
        // Removing the family keeps this test's setting from reaching later tests that install
        // without an explicit family.
        System.clearProperty(GimbalStandIn.FAMILY);
    }

    /**
     * Checks the condition before each 10 ms sleep, so a condition that is already true returns at
     * once; after 10 seconds of wall-clock time it fails with "timed out".
     */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of letting polling go on.
                throw new AssertionError(e);
            }
        }
    }

    private void awaitEvent(String event) {
        // Matches whole strings only, such as "point [0, 300, -200]" as Arrays.toString builds it
        // in the observer.
        await(() -> mEvents.contains(event));
    }

    /**
     * Installs the gimbal of this family (the run's setting) and connects to it.
     */
    @SuppressWarnings("unchecked")
    private <T extends GimbalStandIn> T connect(CmdType family, DeviceType type) {
        // The property must be set before install, which reads the run's family from it.
        System.setProperty(GimbalStandIn.FAMILY, family.name());
        // The cast is unchecked, so the caller's declared gimbal type must match the class
        // installed for the family; otherwise the assignment at the call site throws
        // ClassCastException.
        T gimbal = (T) GimbalStandIn.install();
        mDevice = new JalrilioDevice(RuntimeEnvironment.getApplication());
        // Registered before connect, so replies that arrive while the link is being set up are
        // recorded too.
        mDevice.registerObserver(new JalrilioDevice.Observer() {
            @Override
            public void onBasicParamsChanged() {
                mEvents.add("params");
            }

            @Override
            public void onCalibration(byte position, boolean isSuccess) {
                mEvents.add("calibration " + position + " " + isSuccess);
            }

            @Override
            public void onTimeLapse_start(boolean isSuccess) {
                mEvents.add("timeLapse start " + isSuccess);
            }

            @Override
            public void onTimeLapse_readState(boolean isBusying) {
                mEvents.add("timeLapse busy " + isBusying);
            }

            @Override
            public void onTimeLapsePlus_start(boolean isSuccess) {
                mEvents.add("timeLapsePlus start " + isSuccess);
            }

            @Override
            public void onTimeLapsePlus_readPathPoint(short[] points) {
                mEvents.add("point " + Arrays.toString(points));
            }

            @Override
            public void onSetLum(int warmLum, int coldLum) {
                mEvents.add("lum " + warmLum + " " + coldLum);
            }

            @Override
            public void onSetBluetoothNameFailed() {
                mEvents.add("name refused");
            }

            @Override
            public void onPowerOutputChanged(AxisByte value) {
                mEvents.add("power " + value);
            }

            @Override
            public void onCalibrateAcc(boolean success) {
                mEvents.add("acc " + success);
            }

            @Override
            public void onRssiChanged(int rssi) {
                mEvents.add("rssi " + rssi);
            }
        });
        mDevice.connect(gimbal.getDevice());
        // Blocks for up to 10 seconds; the two asserts then check that the family and model were
        // read from the gimbal's replies.
        await(mDevice::isConnected);
        assertEquals(family, mDevice.getCmdType());
        assertEquals(type, mDevice.getDeviceType());
        return gimbal;
    }

    private JalrilioDevice.Console console() {
        return mDevice.getConsole();
    }

    @Test
    public void scannerFindsTheGimbal() {
        // The family is given directly here, so no system property is involved.
        GimbalStandIn gimbal = GimbalStandIn.install(CmdType.CMD1);
        List<BluetoothDevice> found = new ArrayList<>();
        BluetoothDeviceScanner scanner = new BluetoothDeviceScanner(RuntimeEnvironment.getApplication());
        scanner.registerObserver(new BluetoothDeviceScanner.Callback() {
            @Override
            public void onDeviceDiscovered(BluetoothDevice device) {
                found.add(device);
            }
        });
        scanner.startScan();
        // Advances the main looper's clock by five seconds, so scan results posted to it are
        // delivered before stopScan.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        scanner.stopScan();
        assertEquals(gimbal.getDevice(), found.get(0));
        // The found device must also satisfy isJalrilioDevice, not just be the installed one.
        assertTrue(JalrilioDeviceUtils.isJalrilioDevice(found.get(0)));
    }

    @Test
    public void devicesManagerKeepsTheGimbalFound() {
        GimbalStandIn gimbal = GimbalStandIn.install(CmdType.CMD1);
        MozaBleDevicesManager manager = new MozaBleDevicesManager(RuntimeEnvironment.getApplication());
        manager.startScanMozaDevice();
        // Each poll advances the main looper by one second so the manager's scan callbacks run
        // between checks; await's 10-second wall-clock limit still applies.
        await(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            return !manager.getDevices().isEmpty();
        });
        manager.stopScanMozaDevice();
        assertEquals(gimbal.getDevice(), manager.getDevices().get(0));
    }

    @Test
    public void notificationWritesTheConfigurationDescriptorOnly() {
        // enableNotification is tested directly on a shadow GATT, with no JalrilioDevice involved.
        BluetoothGatt gatt = ShadowBluetoothGatt.newInstance(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("20:19:00:00:0B:01"));
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
        });
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(JalrilioDeviceProfile.UUID_SERVICE_DEFAULT), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString(JalrilioDeviceProfile.UUID_CHARACTERISTIC_DEFAULT), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // A user description before the configuration descriptor.
        BluetoothGattDescriptor description = new BluetoothGattDescriptor(UUID.fromString("00002901-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_READ);
        description.setValue("Gimbal".getBytes());
        characteristic.addDescriptor(description);
        // The client characteristic configuration descriptor (0x2902), which is the one
        // enableNotification has to write.
        characteristic.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(characteristic);
        gatt.discoverServices();
        assertTrue(BluetoothUtils.enableNotification(gatt, service.getUuid(), characteristic.getUuid()));
        // The description's value is unchanged, so the enable value was written only to the
        // configuration descriptor.
        assertArrayEquals("Gimbal".getBytes(), description.getValue());
        // The last write on the GATT is the standard enable-notification value.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());
    }

    @Test
    public void deviceWithoutTheServiceIsDisconnected() {
        BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("20:19:00:00:0B:02");
        // Runs when a GATT link is opened to this device; it offers only a service other than the
        // default one and reports the link as connected.
        shadowOf(other).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(new BluetoothGattService(UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY));
            shadowOf(gatt).notifyConnection(other.getAddress());
        });
        mDevice = new JalrilioDevice(RuntimeEnvironment.getApplication());
        mDevice.connect(other);
        // Success means the device drops the link once it finds discovery lacks its service, so
        // this waits for isDisconnect.
        await(mDevice::isDisconnect);
    }

    @Test
    public void cmd1SettingsPathTimeLapseAndRssi() {
        GimbalCmd1 gimbal = connect(CmdType.CMD1, DeviceType.MINI_C);
        console().setPowerOutput(PIT, 55);
        // Comparing from the literal side means a null result, before the reply arrives, does not
        // throw.
        await(() -> Integer.valueOf(55).equals(console().getPowerOutput(PIT)));
        assertEquals(55, gimbal.power[PIT]);

        // The joystick turns the gimbal; its attitude is the path point read back.
        console().control(1500, 1800, 1300);
        // The point read back is each control value minus 1500: 1500, 1800 and 1300 give [0, 300,
        // -200].
        console().timeLapsePlus_readPathPoint();
        awaitEvent("point [0, 300, -200]");
        // The path starts empty, so the first start is refused with false; the same list is then
        // filled and sent again.
        ArrayList<TimeLapsePlusParams_Mini.PathPoint> points = new ArrayList<>();
        console().timeLapsePlus_setParams(new TimeLapsePlusParams_Mini((short) 60, (byte) 2, (byte) 1, (byte) 25, points, false, false).toBytes());
        console().timeLapsePlus_start();
        awaitEvent("timeLapsePlus start false");
        // Two points, the second using the attitude read back above.
        points.add(new TimeLapsePlusParams_Mini.PathPoint(new short[]{0, 0, 0}, (short) 0));
        points.add(new TimeLapsePlusParams_Mini.PathPoint(new short[]{0, 300, -200}, (short) 30));
        console().timeLapsePlus_setParams(new TimeLapsePlusParams_Mini((short) 60, (byte) 2, (byte) 1, (byte) 25, points, false, false).toBytes());
        console().timeLapsePlus_start();
        awaitEvent("timeLapsePlus start true");
        // The flag on the gimbal shows the run really began, not only that a success reply came
        // back.
        assertTrue(gimbal.timeLapsePlusRunning);

        // setRssi changes the value the next remote RSSI read returns, which the observer then
        // reports.
        gimbal.setRssi(-71);
        mDevice.readRemoteRssi();
        awaitEvent("rssi -71");
    }

    @Test
    public void cmd2SettingsTimeLapseAndCalibration() {
        GimbalLite gimbal = connect(CmdType.CMD2, DeviceType.LITE_2);
        console().setDeadAngle(YAW, 12);
        console().setBootDelay(9);
        // Only the later boot delay is awaited; the dead angle is asserted directly after it,
        // which relies on the two writes being handled in order.
        await(() -> Integer.valueOf(9).equals(console().getBootDelay()));
        assertEquals(12, (int) console().getDeadAngle(YAW));
        assertEquals(12, gimbal.deadBand[YAW]);

        // Steps must run in this order: prepare, mark point 1, move with control, mark point 2,
        // then start; the gimbal keeps the marked points in timeLapsePoints.
        console().timeLapse_prepare();
        console().timeLapse_setPoint(1);
        console().control(1600, 1500, 1500);
        console().timeLapse_setPoint(2);
        console().timeLapse_start((short) 20);
        awaitEvent("timeLapse start true");
        assertEquals(2, gimbal.timeLapsePoints.size());
        // The run has just started, so the state read reports busy.
        console().timeLapse_readState();
        awaitEvent("timeLapse busy true");

        // Calibration wants the motors off.
        console().calibration(CalibrateType.GYROSCOPE);
        // In the event strings, 4 and 3 are the positions the gimbal returns for gyroscope and
        // accelerometer calibration.
        awaitEvent("calibration 4 false");
        console().setPowerSwitch(false);
        console().calibration(CalibrateType.ACCELEROMETER);
        awaitEvent("calibration 3 true");
        // After setPowerSwitch(false), the gimbal's motor field reads 0.
        assertEquals(0, gimbal.motor);
    }

    @Test
    public void cmd3OldFirmwareTakesRawBytes() {
        GimbalStandIn.OldFirmware gimbal = connect(CmdType.CMD3, DeviceType.UNKNOWN);
        byte[] firmware = new byte[45];
        Arrays.fill(firmware, (byte) 0x3C);
        // The handshake may already have put bytes in received, so counting from here isolates the
        // bytes that sendBytes adds.
        int before = gimbal.received.size();
        console().sendBytes(firmware);
        // Completes only when exactly 45 new bytes have arrived; the copy below then checks their
        // order and values.
        await(() -> gimbal.received.size() == before + firmware.length);
        byte[] received = gimbal.received.toByteArray();
        assertArrayEquals(firmware, Arrays.copyOfRange(received, before, received.length));
    }

    @Test
    public void cmd4FollowAndCalibration() {
        GimbalLite gimbal = connect(CmdType.CMD4, DeviceType.AIR);
        console().setFollowEnable(ROL, true);
        // Boolean.TRUE.equals returns false instead of throwing while the getter still has no
        // value.
        await(() -> Boolean.TRUE.equals(console().isFollowEnable(ROL)));
        assertEquals(1, gimbal.follow[ROL]);

        // With the motors off, the gyroscope calibration that CMD2 refused while powered succeeds.
        console().setPowerSwitch(false);
        console().calibration(CalibrateType.GYROSCOPE);
        awaitEvent("calibration 4 true");
    }

    @Test
    public void cmd5MotionSensingAndPathPoint() {
        GimbalLite gimbal = connect(CmdType.CMD5, DeviceType.AIR_CROSS);
        console().setMotionSmooth(PIT, 0.7f);
        console().setManualPosDev(YAW, 3.5f);
        // Only the later setter is awaited; the smooth value is then compared exactly on both
        // sides, since a float is sent as its four raw bytes with no rounding.
        await(() -> Float.valueOf(3.5f).equals(console().getManualPosDev(YAW)));
        assertEquals(0.7f, console().getMotionSmooth(PIT), 0f);
        assertEquals(0.7f, gimbal.motionSmooth[PIT], 0f);

        console().control(1400, 1500, 1700);
        console().timeLapsePlus_readPathPoint();
        awaitEvent("point [-100, 0, 200]");
        ArrayList<TimeLapsePlusParams_Lite.PathPoint> points = new ArrayList<>();
        points.add(new TimeLapsePlusParams_Lite.PathPoint(new short[]{0, 0, 0}, 0));
        // The second point reuses the attitude read back just above, [-100, 0, 200].
        points.add(new TimeLapsePlusParams_Lite.PathPoint(new short[]{-100, 0, 200}, 20000));
        console().timeLapsePlus_setParams(new TimeLapsePlusParams_Lite(500, 2000, 60000, points, (byte) 1).toBytes());
        console().timeLapsePlus_start();
        // Unlike the CMD1 case, this path already has two points, so the first start succeeds.
        awaitEvent("timeLapsePlus start true");
    }

    @Test
    public void cmd6LightCalls() {
        GimbalLight gimbal = connect(CmdType.CMD6, DeviceType.LIGHT);
        console().setLum(70, 30);
        // The gimbal sends the levels back, and the observer reports them as warm then cold.
        awaitEvent("lum 70 30");
        assertEquals(70, gimbal.warm);

        console().setLightSwitch(false);
        console().setStrobeOnTime(JalrilioDeviceProfile.StrobeIntervalTime.S_1);
        console().readParams();
        // Neither setter is awaited on its own; readParams fetches all parameters, and once the
        // strobe time shows S_1 the switch is read from the same reply.
        await(() -> console().getStrobeOnTime() == JalrilioDeviceProfile.StrobeIntervalTime.S_1);
        assertFalse(console().getLightSwitch());

        // This 33-character name is refused, which the observer reports as
        // onSetBluetoothNameFailed.
        console().setBluetoothName("A name longer than the light takes");
        awaitEvent("name refused");
        console().setBluetoothName("Desk light");
        // An accepted name becomes the getName() of the gimbal's BluetoothDevice.
        await(() -> "Desk light".equals(gimbal.getDevice().getName()));
    }

    @Test
    public void cmd7M10Calls() {
        GimbalM10 gimbal = connect(CmdType.CMD7, DeviceType.UNKNOWN);
        console().setPowerOutput(new AxisByte((byte) 30, (byte) 40, (byte) 50));
        // The expected string comes from a new AxisByte with equal values, so AxisByte's toString
        // must depend only on those values.
        awaitEvent("power " + new AxisByte((byte) 30, (byte) 40, (byte) 50));
        // 40, the middle constructor argument, is the value stored under PIT.
        assertEquals(40, gimbal.power[PIT]);

        console().setSleep(true);
        await(console()::isSleep);
        // Asleep already: the toggle is not sent again.
        console().setSleep(true);
        console().calibrateAcc();
        // The acceleration calibration fails while asleep, and the device stays asleep afterwards.
        awaitEvent("acc false");
        assertTrue(console().isSleep());
    }
}
