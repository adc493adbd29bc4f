package com.jalrilio.library.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.jalrilio.library.bluetooth2.DataPacket2;
import com.jalrilio.library.bluetooth2.Frame;
import com.jalrilio.library.bluetooth2.Handler2;
import com.jalrilio.library.util.BluetoothUtils;
import com.jalrilio.library.util.ByteUtils;
import com.jalrilio.library.util.HexUtils;
import com.jalrilio.library.util.L;
import com.jalrilio.library.util.SerialExecutor;
import com.jalrilio.library.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import static com.jalrilio.library.bluetooth2.CmdKt.createNestCmd;

/**
 * Owns one GATT link: writes go out in 20-byte chunks on a serial executor, and the state stays
 * CONNECTING until the device type and the command type are identified, then becomes CONNECTED.
 */
public class JalrilioDeviceBleManager {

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
    private JalrilioDeviceProfile.CmdType mCmdType;
    private ConnectionState mConnectionState = ConnectionState.DISCONNECT;

    /**
     * The field changes before the listener is told, so replies to requests that the listener
     * sends on CONNECTED already go to it. A listener must already be set.
     */
    private void setConnectionState(ConnectionState connectionState) {
        this.mConnectionState = connectionState;
        mMozaBluetoothGattCallback.onConnectionStateChange(connectionState);
        L.i("ConnectionState->" + connectionState);
    }

    public JalrilioDeviceBleManager(Context context) {
        this.mContext = context;
        this.mExecutor = new SerialExecutor();
    }

    /**
     * Setting CONNECTING makes incoming notifications go to the packet handler for type detection
     * rather than to the listener.
     */
    public void connect(BluetoothDevice device, MozaBluetoothGattCallback gattCallback) {
        // The listener and CONNECTING come first: the GATT callbacks may run before connectGatt
        // returns.
        mMozaBluetoothGattCallback = gattCallback;
        setConnectionState(ConnectionState.CONNECTING);
        mGatt = device.connectGatt(mContext, false, new MyBluetoothGattCallback());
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
        mCmdType = null;
    }

    private SerialExecutor mExecutor;

    /**
     * Example with 45 bytes and a chunk size of 20: 2 full chunks and a residue of 5 give count 3,
     * so the ranges are [0,20), [20,40) and [40,45). An empty array queues nothing.
     */
    public void sendBytes(final byte[] bytes) {
        int fullChunks;
        int residue;
        int count;
        fullChunks = bytes.length / JalrilioDeviceProfile.CMD_SEND_ONCE_BYTES_NUMBER;
        residue = bytes.length % JalrilioDeviceProfile.CMD_SEND_ONCE_BYTES_NUMBER;
        count = residue == 0 ? fullChunks : fullChunks + 1;
        for (int i = 0; i < count; i++) {
            final int start = i * JalrilioDeviceProfile.CMD_SEND_ONCE_BYTES_NUMBER;
            // Only the last chunk is shortened, and only when there is a residue.
            final int end = residue != 0 && i == count - 1 ? i * JalrilioDeviceProfile.CMD_SEND_ONCE_BYTES_NUMBER + residue : (i + 1) * JalrilioDeviceProfile.CMD_SEND_ONCE_BYTES_NUMBER;

            mExecutor.execute(() -> {
                // This is checked when the task runs, not when it is queued, so a disconnect drops
                // the rest of a message.
                // Read once: a disconnect on another thread clears the fields.
                BluetoothGattCharacteristic characteristic = mCharacteristic;
                BluetoothGatt gatt = mGatt;
                if (characteristic == null || gatt == null) return;
                characteristic.setValue(ByteUtils.subBytes(start, end, bytes));
                gatt.writeCharacteristic(characteristic);
                // Because the executor is serial, this 50 ms pause also delays the next queued
                // chunk.
                ThreadUtils.sleep(JalrilioDeviceProfile.CMD_SEND_INTERVAL);
            });
        }
    }

    public BluetoothGatt getGatt() {
        return mGatt;
    }

    public JalrilioDeviceProfile.DeviceType getDeviceType() {
        return mDeviceType;
    }

    public JalrilioDeviceProfile.CmdType getCmdType() {
        return mCmdType;
    }

    private class MyBluetoothGattCallback extends BluetoothGattCallback {

        /**
         * Hold bytes received while CONNECTING, in both frame formats. Type detection reads from
         * them.
         */
        DataPacket.Handler mHandler = new DataPacket.Handler();
        Handler2 mHandler2 = new Handler2();

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            L.i("连接状态变化 gatt=%s,status=%d,newState=%d", gatt, status, newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                L.i("连接BLE设备成功");
                // Discovery starts here. CONNECTED is only reported later, once the type is known.
                gatt.discoverServices();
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
            // This also writes the notification descriptor, so that the device starts to notify.
            mCharacteristic = BluetoothUtils.enableCharacteristicNotification(gatt, JalrilioDeviceProfile.UUID_SERVICE_DEFAULT, JalrilioDeviceProfile.UUID_CHARACTERISTIC_DEFAULT);
            // 如果设置notification成功
            if (status == BluetoothGatt.GATT_SUCCESS && mCharacteristic != null) {
                // Every later sendBytes write uses no-response writes.
                mCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                // Type detection loops and sleeps, so it runs off the callback thread. A link that
                // drops during detection never reports CONNECTED.
                ThreadUtils.asyncRun(() -> {
                    if (detectType()) {
                        L.i("Type=" + mDeviceType + ", CmdType=" + mCmdType);
                        setConnectionState(ConnectionState.CONNECTED);
                    }
                });
            } else {
                // Not the gimbal's service: the link ends rather than stay CONNECTING.
                disconnect();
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
            if (mConnectionState == ConnectionState.CONNECTING) {
                mHandler.addBytes(characteristic.getValue());
                mHandler2.addBytes(characteristic.getValue());
            }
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
         * Polls every 20 ms and resends the requests whenever usedTime is a multiple of 1000: at 0
         * ms, then about every 50 polls. There is no timeout. Only both types or DISCONNECT end
         * the loop. The first reply names the family: cmd 0x00 gives the type and CMD1, CMD3 or
         * CMD6; cmd 0x9A (the LITE series) gives the type, and its parameter reply then CMD2,
         * CMD4 or CMD5; a state frame of the bluetooth2 format gives CMD7.
         */
        private boolean detectType() {
            long usedTime = 0;
            final long DELAY = 20;
            final long SEND_DELAY = 1000;
            // 连接 一直到 拿到type
            while (mConnectionState == ConnectionState.CONNECTING) {
                for (DataPacket packet : mHandler.getAllDataPackets()) {
                    if (mDeviceType == null) {
                        mDeviceType = JalrilioDeviceUtils.parseDeviceTypeByDataPacket(packet);
                        mCmdType = JalrilioDeviceUtils.parseCmdTypeByDataPacket(packet);
                    } else if (mCmdType == null) {
                        mCmdType = JalrilioDeviceUtils.parseCmdTypeByParamsDataPacket(packet);
                        // The version in an AIR's parameters tells the Cross model apart.
                        JalrilioDeviceProfile.DeviceType airType = JalrilioDeviceUtils.parseAirTypeByDataPacket(packet);
                        if (mCmdType != null && mDeviceType == JalrilioDeviceProfile.DeviceType.AIR && airType != null)
                            mDeviceType = airType;
                    }
                }
                for (DataPacket2 packet : getAllDataPackets2()) {
                    for (Frame frame : packet.getFrames()) {
                        JalrilioDeviceProfile.CmdType cmdType = JalrilioDeviceUtils.parseCmdTypeByFrame(frame);
                        if (mDeviceType == null && cmdType != null) {
                            mCmdType = cmdType;
                            mDeviceType = JalrilioDeviceProfile.DeviceType.UNKNOWN;
                        }
                    }
                }
                if (mDeviceType != null && mCmdType != null)
                    return true;
                if (usedTime % SEND_DELAY == 0) {
                    if (mDeviceType == null) {
                        sendBytes(Cmd.connect());
                        // The bluetooth2 state read goes only to a device that did not answer the
                        // first request.
                        if (usedTime > 0)
                            sendBytes(createNestCmd(ByteUtils.newByteArray((byte) 0x01, (byte) 0x01), ByteUtils.newByteArray((byte) 0x01)));
                    } else {
                        // 如果是LITE系列 再获取参数
                        sendBytes(Cmd.MOZA_Cmd2.data_to_app());
                    }
                }
                ThreadUtils.sleep(DELAY);
                usedTime += DELAY;
            }
            return false;
        }

        /**
         * Bytes of the other format can make a bluetooth2 packet that does not parse. Such a
         * packet is dropped.
         */
        private List<DataPacket2> getAllDataPackets2() {
            List<DataPacket2> list = new ArrayList<>();
            while (true) {
                try {
                    DataPacket2 packet = mHandler2.getDataPacket();
                    if (packet == null) break;
                    list.add(packet);
                } catch (RuntimeException ignored) {
                }
            }
            return list;
        }
    }
}
