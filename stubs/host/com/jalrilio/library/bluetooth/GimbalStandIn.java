package com.jalrilio.library.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.jalrilio.library.bluetooth.JalrilioDeviceProfile.CmdType;
import com.jalrilio.library.bluetooth.JalrilioDeviceProfile.DeviceType;
import com.jalrilio.library.util.ByteUtils;
import com.jalrilio.library.util.CrcUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the gimbal, a host that the app talks to and that is not rebuilt here (a test
 * source, not part of the app). It plays one gimbal behind Robolectric's Bluetooth shadows: while
 * the phone's adapter discovers and no link is open, discovery finds it (ACTION_FOUND with a
 * gimbal's name); BluetoothDevice.connectGatt reaches it; it offers the service 0000ffe0 with the
 * characteristic 0000ffe1, notifies once the app has written the notification descriptor, and
 * reports an RSSI. Its subclasses answer the frames that the app writes, one command family each,
 * from a state that those writes change.
 * <p>
 * Settings of the run (system properties, read by {@link #install()}): gimbal.family = CMD1,
 * CMD2, CMD4, CMD5, CMD6, CMD7 or CMD3 (old firmware), default CMD1; gimbal.model = a DeviceType
 * for CMD1, CMD2, CMD4 and CMD5; gimbal.address; gimbal.rssi (dBm).
 */
public abstract class GimbalStandIn {

    public static final String FAMILY = "gimbal.family";
    public static final String MODEL = "gimbal.model";
    public static final String ADDRESS = "gimbal.address";
    public static final String RSSI = "gimbal.rssi";

    protected static final int ROL = JalrilioDeviceProfile.AXIS_ROL;
    protected static final int PIT = JalrilioDeviceProfile.AXIS_PIT;
    protected static final int YAW = JalrilioDeviceProfile.AXIS_YAW;

    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Half a discovery round, in the main looper's time.
     */
    private static final long TICK_MS = 1000;

    public final CmdType family;
    public final DeviceType model;
    private final String mAddress;
    private volatile String mName;
    private volatile int mRssi;
    private final BluetoothDevice mDevice;

    /**
     * The gimbal's own thread: it takes what the app writes and sends the notifications, as a
     * radio would, apart from the app's threads.
     */
    private final ExecutorService mAir = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "gimbal");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private boolean mInRound;

    // The open link; the fields below mGatt are used on the gimbal's thread only.
    private volatile BluetoothGatt mGatt;
    private BluetoothGattCallback mAppCallback;
    private BluetoothGattCharacteristic mNotified;
    private boolean mNotifying;
    private DataPacket.Handler mHandler;

    protected GimbalStandIn(CmdType family, DeviceType model) {
        this.family = family;
        this.model = model;
        mAddress = System.getProperty(ADDRESS, "20:19:00:00:0A:01");
        mRssi = Integer.parseInt(System.getProperty(RSSI, "-60"));
        // The name rule of JalrilioDeviceUtils.isJalrilioDevice: the light family's prefix is
        // another one.
        mName = (family == CmdType.CMD6 ? "MOIN " : "MOZA ") + "Gimbal " + family;
        mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mAddress);
    }

    /**
     * Installs the gimbal of the family that the setting gimbal.family names.
     */
    public static GimbalStandIn install() {
        return install(CmdType.valueOf(System.getProperty(FAMILY, CmdType.CMD1.name())));
    }

    /**
     * Installs a gimbal of this family: it is found from now on and accepts connections. It also
     * switches the phone's adapter on, since a gimbal is found only so.
     */
    public static GimbalStandIn install(CmdType family) {
        String name = System.getProperty(MODEL);
        DeviceType model = name != null ? DeviceType.valueOf(name) : null;
        GimbalStandIn gimbal;
        switch (family) {
            case CMD1:
                gimbal = new GimbalCmd1(model != null ? model : DeviceType.MINI_C);
                break;
            case CMD2:
                gimbal = new GimbalLite(family, model != null ? model : DeviceType.LITE_2);
                break;
            case CMD4:
                gimbal = new GimbalLite(family, model != null ? model : DeviceType.AIR);
                break;
            case CMD5:
                gimbal = new GimbalLite(family, model != null ? model : DeviceType.AIR_CROSS);
                break;
            case CMD6:
                gimbal = new GimbalLight();
                break;
            case CMD7:
                gimbal = new GimbalM10();
                break;
            default:
                gimbal = new OldFirmware();
                break;
        }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(gimbal.mDevice).setName(gimbal.mName);
        shadowOf(gimbal.mDevice).setGattConnectionInterceptor(gimbal::onNewGattConnection);
        gimbal.mMain.postDelayed(gimbal.mRound, TICK_MS);
        return gimbal;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    public String getName() {
        return mName;
    }

    protected void setName(String name) {
        mName = name;
        shadowOf(mDevice).setName(name);
    }

    public int getRssi() {
        return mRssi;
    }

    public void setRssi(int rssi) {
        mRssi = rssi;
        BluetoothGatt gatt = mGatt;
        if (gatt != null) shadowOf(gatt).setRssi(rssi);
    }

    /**
     * The gimbal ends the link (switched off or out of range).
     */
    public void dropLink() {
        BluetoothGatt gatt = mGatt;
        if (gatt != null) mAir.execute(() -> shadowOf(gatt).notifyDisconnection(mAddress));
    }

    /**
     * A connected gimbal does not advertise, so discovery finds it only without an open link.
     */
    private boolean isAdvertising() {
        BluetoothGatt gatt = mGatt;
        return gatt == null || !shadowOf(gatt).isConnected();
    }

    /**
     * Every other tick: a round starts when the app discovers, then it ends with
     * ACTION_DISCOVERY_FINISHED, after which the app may start the next one.
     */
    private final Runnable mRound = new Runnable() {
        @Override
        public void run() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (mInRound) {
                mInRound = false;
                adapter.cancelDiscovery();
                broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
            } else if (adapter.isDiscovering()) {
                mInRound = true;
                broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
                if (isAdvertising()) {
                    broadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                            .putExtra(BluetoothDevice.EXTRA_DEVICE, mDevice)
                            .putExtra(BluetoothDevice.EXTRA_NAME, mName)
                            .putExtra(BluetoothDevice.EXTRA_RSSI, (short) mRssi));
                }
            }
            mMain.postDelayed(this, TICK_MS);
        }
    };

    private static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    /**
     * Runs in connectGatt: the GATT gets the gimbal's service, and the connection is accepted a
     * moment later on the gimbal's thread.
     */
    private void onNewGattConnection(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(JalrilioDeviceProfile.UUID_SERVICE_DEFAULT), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = newCharacteristic();
        characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(characteristic);
        shadow.setRssi(mRssi);
        BluetoothGattCallback appCallback = shadow.getGattCallback();
        shadow.setGattCallback(new Link(appCallback));
        mAir.execute(() -> {
            mGatt = gatt;
            mAppCallback = appCallback;
            // The value travels with each notification, apart from the app's own characteristic.
            mNotified = newCharacteristic();
            mNotifying = false;
            onLink();
            shadow.notifyConnection(mAddress);
        });
    }

    private static BluetoothGattCharacteristic newCharacteristic() {
        return new BluetoothGattCharacteristic(UUID.fromString(JalrilioDeviceProfile.UUID_CHARACTERISTIC_DEFAULT),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
    }

    /**
     * Sits between the GATT shadow and the app's callback: the app hears the calls that the
     * shadow makes as before, and the gimbal gets what the app writes.
     */
    private class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback mApp;

        Link(BluetoothGattCallback app) {
            mApp = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            mApp.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            mApp.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            boolean notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mApp.onDescriptorWrite(gatt, descriptor, status);
            mAir.execute(() -> {
                if (gatt == mGatt) mNotifying = notifying;
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Copied at once: the app sets the next chunk on the same characteristic.
            byte[] value = characteristic.getValue().clone();
            mApp.onCharacteristicWrite(gatt, characteristic, status);
            mAir.execute(() -> {
                if (gatt == mGatt) onBytes(value);
            });
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            mApp.onReadRemoteRssi(gatt, rssi, status);
        }
    }

    /**
     * Sends bytes to the app in notifications of at most 20 bytes, as the link carries them.
     * Nothing goes out before the app has enabled notifications or after the link has closed.
     */
    protected void notifyApp(byte[] bytes) {
        for (int i = 0; i < bytes.length; i += JalrilioDeviceProfile.CMD_SEND_ONCE_BYTES_NUMBER) {
            if (!mNotifying || !shadowOf(mGatt).isConnected()) return;
            byte[] chunk = ByteUtils.subBytes(i, Math.min(i + JalrilioDeviceProfile.CMD_SEND_ONCE_BYTES_NUMBER, bytes.length), bytes);
            mNotified.setValue(chunk);
            mAppCallback.onCharacteristicChanged(mGatt, mNotified, chunk);
        }
    }

    /**
     * A new link: what was half received on the last one is dropped.
     */
    protected void onLink() {
        mHandler = new DataPacket.Handler();
    }

    /**
     * Bytes that the app wrote, in DataPacket's format by default. A frame whose check byte is
     * not the one of its cmd, length and data is dropped, as a device drops it.
     */
    protected void onBytes(byte[] bytes) {
        for (DataPacket packet : mHandler.getAllDataPackets(bytes)) {
            if (CrcUtils.crc32(body(packet.cmd, packet.data)) == packet.crc) onPacket(packet);
        }
    }

    protected void onPacket(DataPacket packet) {
    }

    /**
     * A reply in DataPacket's format, under the reply head.
     */
    protected void reply(byte cmd, byte... data) {
        byte[] body = body(cmd, data);
        notifyApp(ByteUtils.appendBytes(ByteUtils.shortToBytes(DataPacket.HEAD_RESPONSE), body, new byte[]{CrcUtils.crc32(body)}));
    }

    private static byte[] body(byte cmd, byte[] data) {
        return ByteUtils.appendBytes(new byte[]{cmd}, ByteUtils.shortToBytes((short) data.length), data);
    }

    // Values wider than a byte are little-endian in the data.

    protected static byte[] le(short value) {
        return ByteUtils.byteOrderTransformation(ByteUtils.shortToBytes(value));
    }

    protected static byte[] le(int value) {
        return ByteUtils.byteOrderTransformation(ByteUtils.intToBytes(value));
    }

    protected static byte[] le(float value) {
        return ByteUtils.byteOrderTransformation(ByteUtils.floatToBytes(value));
    }

    protected static short leShort(byte[] data, int offset) {
        return ByteUtils.bytesToShort(ByteUtils.byteOrderTransformation(ByteUtils.subBytes(offset, offset + 2, data)));
    }

    protected static float leFloat(byte[] data, int offset) {
        return ByteUtils.bytesToFloat(ByteUtils.byteOrderTransformation(ByteUtils.subBytes(offset, offset + 4, data)));
    }

    /**
     * A path point: the attitude's rol, pit and yaw.
     */
    protected static byte[] point(short[] attitude) {
        return ByteUtils.appendBytes(le(attitude[ROL]), le(attitude[PIT]), le(attitude[YAW]));
    }

    /**
     * Moves an attitude (hundredths of a degree) by a control frame: 1500 holds an axis, and each
     * step away from it turns the axis by a hundredth of a degree, within ±180°.
     */
    protected static void move(short[] attitude, short rol, short pit, short yaw) {
        short[] control = {rol, pit, yaw};
        for (int axis = 0; axis < 3; axis++) {
            int angle = attitude[axis] + control[axis] - JalrilioDeviceProfile.CONTROL_AXIS_POWER_MIDDLE;
            attitude[axis] = (short) Math.max(-18000, Math.min(18000, angle));
        }
    }

    /**
     * CMD3: a gimbal with old firmware. It names no model of the list (0xB1) and takes raw bytes
     * only (a firmware update), which it keeps.
     * <p>
     * The update as FirmwareUpdateUtils sends it: 0x06 asks for the firmware info (100 bytes: type
     * 0xA1 at 6, boot loader version at 92, firmware version at 96); then each plate's type and
     * block count, each answered 0x09; then its blocks (2048 bytes and the low byte of their
     * CRC-32) in short writes, each block answered 0x09 and kept when its CRC byte matches, else
     * 0x0A; last the new firmware version (4 bytes), answered 0x09 and taken on.
     */
    public static class OldFirmware extends GimbalStandIn {
        private static final int IDLE = 0, PLATE = 1, COUNT = 2, BLOCKS = 3;

        public final ByteArrayOutputStream received = new ByteArrayOutputStream();
        /** The blocks received whole, by plate type. */
        public final Map<Integer, ByteArrayOutputStream> plates = new ConcurrentHashMap<>();
        public volatile int version = 102000;
        private int mStep = IDLE;
        private int mPlate;
        private int mBlocks;
        private final ByteArrayOutputStream mBlock = new ByteArrayOutputStream();

        OldFirmware() {
            super(CmdType.CMD3, DeviceType.UNKNOWN);
        }

        @Override
        protected void onBytes(byte[] bytes) {
            synchronized (received) {
                received.write(bytes, 0, bytes.length);
            }
            switch (mStep) {
                case IDLE:
                    if (bytes.length == 1 && bytes[0] == 0x06) {
                        byte[] info = new byte[100];
                        info[6] = (byte) 0xA1;
                        System.arraycopy(le(3000000), 0, info, 92, 4);
                        System.arraycopy(le(version), 0, info, 96, 4);
                        mStep = PLATE;
                        notifyApp(info);
                    } else {
                        super.onBytes(bytes);
                    }
                    break;
                case PLATE:
                    if (bytes.length == 4) {
                        version = ByteUtils.bytesToInt(ByteUtils.byteOrderTransformation(bytes));
                        mStep = IDLE;
                    } else {
                        mPlate = bytes[0];
                        plates.put(mPlate, new ByteArrayOutputStream());
                        mStep = COUNT;
                    }
                    notifyApp(new byte[]{FirmwareUpdateUtils.RESPONSE_T});
                    break;
                case COUNT:
                    mBlocks = bytes[0];
                    mStep = mBlocks > 0 ? BLOCKS : PLATE;
                    notifyApp(new byte[]{FirmwareUpdateUtils.RESPONSE_T});
                    break;
                case BLOCKS:
                    mBlock.write(bytes, 0, bytes.length);
                    if (mBlock.size() < FirmwareUpdateUtils.BLOCK_SIZE + 1) break;
                    byte[] block = mBlock.toByteArray();
                    mBlock.reset();
                    boolean whole = CrcUtils.crc32(ByteUtils.subBytes(0, FirmwareUpdateUtils.BLOCK_SIZE, block)) == block[FirmwareUpdateUtils.BLOCK_SIZE];
                    if (whole) plates.get(mPlate).write(block, 0, FirmwareUpdateUtils.BLOCK_SIZE);
                    if (--mBlocks == 0) mStep = PLATE;
                    notifyApp(new byte[]{whole ? FirmwareUpdateUtils.RESPONSE_T : FirmwareUpdateUtils.RESPONSE_F});
                    break;
            }
        }

        @Override
        protected void onPacket(DataPacket packet) {
            if (packet.cmd == 0x00) reply((byte) 0x00, (byte) 0xB1);
        }
    }
}
