package com.jalrilio.library.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.jalrilio.library.util.BluetoothUtils;
import com.jalrilio.library.util.ByteUtils;
import com.jalrilio.library.util.HexUtils;
import com.jalrilio.library.util.L;
import com.jalrilio.library.util.SerialExecutor;
import com.jalrilio.library.util.SyncResult;
import com.jalrilio.library.util.ThreadUtils;

/**
 * Owns one GATT link: writes go out in 20-byte chunks on a serial executor, and the state stays
 * CONNECTING until the device type is identified, then becomes CONNECTED.
 */
public class MozaBleManager {

    public interface MozaBluetoothGattCallback {

        void onConnectionStateChange(ConnectionState state);

        void onRssiChanged(int rssi);

        void onSendBytes();

        void onReceiveBytes(byte[] value);
    }

    private Context mContext;
    private MozaBluetoothGattCallback mMozaBluetoothGattCallback;

    private BluetoothGatt mGatt;
    private BluetoothGattCharacteristic mCharacteristic;
    private JalrilioDeviceProfile.DeviceType mDeviceType;
    private ConnectionState mConnectionState;

    public enum ConnectionState {CONNECTING, CONNECTED, DISCONNECT}

    /**
     * The listener is told before the field changes, so a listener that reads mConnectionState
     * still sees the old state. A listener must already be set.
     */
    private void setConnectionState(ConnectionState connectionState) {
        mMozaBluetoothGattCallback.onConnectionStateChange(connectionState);
        this.mConnectionState = connectionState;
        L.i("ConnectionState->" + connectionState);
    }

    public MozaBleManager(Context context) {
        this.mContext = context;
        this.mExecutor = new SerialExecutor();
    }

    /**
     * Setting CONNECTING makes incoming notifications go to the packet handler for type detection
     * rather than to the listener.
     */
    public void connect(BluetoothDevice device, MozaBluetoothGattCallback gattCallback) {
        mGatt = device.connectGatt(mContext, false, new MyBluetoothGattCallback());
        mMozaBluetoothGattCallback = gattCallback;
        setConnectionState(ConnectionState.CONNECTING);
    }

    /**
     * Only the first call after a connection acts. Clearing the characteristic and the GATT makes
     * chunks still queued in the executor return without writing.
     */
    public void disconnect() {
        if (mConnectionState == ConnectionState.DISCONNECT) return;
        setConnectionState(ConnectionState.DISCONNECT);
        if (mGatt != null) mGatt.close();
        mGatt = null;
        mCharacteristic = null;
        mDeviceType = null;
    }

    private SerialExecutor mExecutor;

    /**
     * Example with 45 bytes and a chunk size of 20: 2 full chunks and a residue of 5 give count 3,
     * so the ranges are [0,20), [20,40) and [40,45). An empty array queues nothing.
     */
    public void sendBytes(final byte[] hex) {
        int bytesNumber;
        int residue;
        int count;
        bytesNumber = hex.length / JalrilioDeviceProfile.CMD_SEND_ONCE_BYTES_NUMBER;
        residue = hex.length % JalrilioDeviceProfile.CMD_SEND_ONCE_BYTES_NUMBER;
        count = residue == 0 ? bytesNumber : bytesNumber + 1;
        for (int i = 0; i < count; i++) {
            final int start = i * JalrilioDeviceProfile.CMD_SEND_ONCE_BYTES_NUMBER;
            // Only the last chunk is shortened, and only when there is a residue.
            final int end = residue != 0 && i == count - 1 ? i * JalrilioDeviceProfile.CMD_SEND_ONCE_BYTES_NUMBER + residue : (i + 1) * JalrilioDeviceProfile.CMD_SEND_ONCE_BYTES_NUMBER;

            mExecutor.execute(() -> {
                // This is checked when the task runs, not when it is queued, so a disconnect drops
                // the rest of a message.
                if (mCharacteristic == null || mGatt == null) return;
                mCharacteristic.setValue(ByteUtils.subBytes(start, end, hex));
                mGatt.writeCharacteristic(mCharacteristic);
                // Because the executor is serial, this 50 ms pause also delays the next queued
                // chunk.
                ThreadUtils.sleep(50);
            });
        }
    }

    public BluetoothGatt getGatt() {
        return mGatt;
    }

    public JalrilioDeviceProfile.DeviceType getDeviceType() {
        return mDeviceType;
    }

    private class MyBluetoothGattCallback extends BluetoothGattCallback {

        /**
         * Holds bytes received while CONNECTING. Device-type parsing reads from it.
         */
        DataPacket.Handler mHandler = new DataPacket.Handler();

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            L.i("连接状态变化 gatt=%s,status=%d,newState=%d", gatt, status, newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                L.i("连接BLE设备成功");
                // Discovery starts here. CONNECTED is only reported later, once the type is known.
                mGatt.discoverServices();
            }
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                L.i("与BLE设备的连接断开");
                // Closes the GATT and notifies the listener. It does nothing if the state is
                // already DISCONNECT.
                disconnect();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            L.i("onServicesDiscovered gatt=%s,status=%d", gatt, status);
            mCharacteristic = BluetoothUtils.getCharacteristic(mGatt, JalrilioDeviceProfile.UUID_SERVICE_DEFAULT, JalrilioDeviceProfile.UUID_CHARACTERISTIC_DEFAULT);
            // 如果设置notification成功
            if (mGatt.setCharacteristicNotification(mCharacteristic, true)) {
                // Every later sendBytes write uses no-response writes.
                mCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                // Type detection loops and sleeps, so it runs off the callback thread. A null type
                // (the link dropped during detection) never reports CONNECTED.
                ThreadUtils.asyncRun(() -> {
                    mDeviceType = getDeviceType();
                    if (mDeviceType != null) {
                        L.i("Type=" + mDeviceType);
                        setConnectionState(ConnectionState.CONNECTED);
                    }
                });
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            L.i("onCharacteristicWrite->" + HexUtils.encodeHexStr(characteristic.getValue()).toUpperCase());
            mMozaBluetoothGattCallback.onSendBytes();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            L.i("onCharacteristicChanged->" + HexUtils.encodeHexStr(characteristic.getValue()).toUpperCase());
            // CONNECTING bytes feed type detection and CONNECTED bytes go to the listener. In
            // DISCONNECT, bytes are dropped.
            if (mConnectionState == ConnectionState.CONNECTING)
                mHandler.addBytes(characteristic.getValue());
            //用户操作接收蓝牙数据的回调
            if (mConnectionState == ConnectionState.CONNECTED)
                mMozaBluetoothGattCallback.onReceiveBytes(characteristic.getValue());
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            // Failed RSSI reads are not forwarded.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mMozaBluetoothGattCallback.onRssiChanged(rssi);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            L.i("onCharacteristicRead->" + HexUtils.encodeHexStr(characteristic.getValue()).toUpperCase());
        }

        /**
         * Polls every 20 ms and resends the request whenever usedTime is a multiple of 1000: at 0
         * ms, then about every 50 polls. There is no timeout. Only a parsed type or DISCONNECT
         * ends a loop.
         */
        private JalrilioDeviceProfile.DeviceType getDeviceType() {
            SyncResult<JalrilioDeviceProfile.DeviceType> syncResult = new SyncResult<>();
            new Thread() {

                long usedTime = 0;
                final long DELAY = 20;
                final long SEND_DELAY = 1000;

                @Override
                public void run() {
                    JalrilioDeviceProfile.DeviceType type;
                    // 连接 一直到 拿到type
                    while (true) {
                        type = JalrilioDeviceUtils.parseDeviceTypeByDataPacket(mHandler.getDataPacket());
                        if (type != null || mConnectionState == ConnectionState.DISCONNECT)
                            break;
                        if (usedTime % SEND_DELAY == 0)
                            sendBytes(Cmd.connect());
                        ThreadUtils.sleep(DELAY);
                        usedTime += DELAY;
                    }
                    // 如果是Lite2 再获取type
                    if (type == JalrilioDeviceProfile.DeviceType.LITE_2) {
                        JalrilioDeviceProfile.DeviceType liteType;
                        while (true) {
                            liteType = MozaUtils.parseLite2TypeByDataPacket(mHandler.getDataPacket());
                            if (liteType != null || mConnectionState == ConnectionState.DISCONNECT)
                                break;
                            if (usedTime % SEND_DELAY == 0)
                                sendBytes(Cmd.MOZA_Cmd2.data_to_app());
                            ThreadUtils.sleep(DELAY);
                            usedTime += DELAY;
                        }
                        syncResult.setResult(liteType);
                    } else if (type == JalrilioDeviceProfile.DeviceType.AIR_V2) {
                        JalrilioDeviceProfile.DeviceType airType;
                        while (true) {
                            airType = JalrilioDeviceUtils.parseAirTypeByDataPacket(mHandler.getDataPacket());
                            if (airType != null || mConnectionState == ConnectionState.DISCONNECT)
                                break;
                            if (usedTime % SEND_DELAY == 0)
                                sendBytes(Cmd.MOZA_Cmd2.data_to_app());
                            ThreadUtils.sleep(DELAY);
                            usedTime += DELAY;
                        }
                        syncResult.setResult(airType);
                    } else {
                        syncResult.setResult(type);
                    }
                }
            }.start();
            // Returns whatever the worker thread stores in syncResult.
            return syncResult.getResult();
        }
    }
}
