/*
 * Connects to one Bluetooth LE device through a JalrilioDeviceBleManager, tracks its connection
 * state and RSSI, and reports everything to registered Observer instances. The manager's
 * connection callback drives the flow: on CONNECTED a protocol-specific Console is picked from
 * getCmdType(), and on DISCONNECT it is swapped back to the inert BaseConsoleImpl. Incoming bytes
 * go to observers raw first, then to the current Console, which splits them into packets and
 * either replaces a cached parameter snapshot or raises a typed observer callback. Outgoing
 * commands are built by the Console methods and all leave through the one shared manager. The
 * parameter setters of the Cmd1, Cmd2, Cmd4 and Cmd5 consoles follow each write with a read-back
 * request, so the cached values refresh from the device's reply rather than from the argument
 * passed in.
 */
package com.jalrilio.library.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.jalrilio.library.bluetooth.JalrilioDeviceProfile.KeyControl;
import com.jalrilio.library.bluetooth.JalrilioDeviceProfile.MorseLoopMode;
import com.jalrilio.library.bluetooth.JalrilioDeviceProfile.Status;
import com.jalrilio.library.bluetooth.JalrilioDeviceProfile.StrobeIntervalTime;
import com.jalrilio.library.bluetooth.JalrilioDeviceProfile.TriClkFunc;
import com.jalrilio.library.bluetooth.bean.DEVICE_INFO;
import com.jalrilio.library.bluetooth.bean.DeviceParams_Cmd1;
import com.jalrilio.library.bluetooth.bean.DeviceParams_Cmd2;
import com.jalrilio.library.bluetooth.bean.DeviceParams_Cmd4;
import com.jalrilio.library.bluetooth.bean.DeviceParams_Cmd5;
import com.jalrilio.library.bluetooth.bean.DeviceParams_Cmd6;
import com.jalrilio.library.bluetooth2.DataPacket2;
import com.jalrilio.library.bluetooth2.Handler2;
import com.jalrilio.library.bluetooth2.M10;
import com.jalrilio.library.bluetooth2.M10.AxisBoolean;
import com.jalrilio.library.bluetooth2.M10.AxisByte;
import com.jalrilio.library.bluetooth2.M10.AxisEnum;
import com.jalrilio.library.bluetooth2.M10.AxisShort;
import com.jalrilio.library.bluetooth2.M10.PanelEnum;
import com.jalrilio.library.util.ByteUtils;
import com.jalrilio.library.util.CollectionUtils;
import com.jalrilio.library.util.Observable;

import kotlin.Unit;

import static com.jalrilio.library.bluetooth.Cmd.byteToBoolean;
import static com.jalrilio.library.bluetooth.JalrilioDeviceProfile.AXIS_PIT;
import static com.jalrilio.library.bluetooth.JalrilioDeviceProfile.AXIS_ROL;
import static com.jalrilio.library.bluetooth.JalrilioDeviceProfile.AXIS_YAW;
import static com.jalrilio.library.bluetooth2.CmdKt.createNestCmd;
import static com.jalrilio.library.bluetooth2.CmdKt.createSingleCmd;
import static com.jalrilio.library.bluetooth2.JalrilioDeviceUtilsKt.axisEnumToPosition;
import static com.jalrilio.library.bluetooth2.JalrilioDeviceUtilsKt.dataToFrames;
import static com.jalrilio.library.bluetooth2.JalrilioDeviceUtilsKt.panelToEnum;
import static com.jalrilio.library.bluetooth2.JalrilioDeviceUtilsKt.positionToAxisEnum;
import static com.jalrilio.library.bluetooth2.JalrilioDeviceUtilsKt.transformBatteryVoltageToBattery;
import static com.jalrilio.library.bluetooth2.JalrilioDeviceUtilsKt.transformMech;
import static com.jalrilio.library.util.ByteUtils.byteOrderTransformation;
import static com.jalrilio.library.util.ByteUtils.subBytes;

/**
 * Holds the state shared by every console: the manager, the connection state and the observer list
 * inherited from Observable. Consoles are inner classes (except the static bases), so they reach
 * mManager and notifyAllCallbacks directly, and each one lives only as long as the connection that
 * created it.
 */
public class JalrilioDevice extends Observable<JalrilioDevice.Observer> {

    /**
     * Set by connect before the manager starts connecting and cleared by disconnect. It is not
     * cleared when the manager itself reports DISCONNECT, which is why getDeviceName checks the
     * state rather than this field.
     */
    private BluetoothDevice mBluetoothDevice;
    /**
     * Created once in the constructor and reused for every later connection; connect and
     * disconnect only tell it to open or close a link.
     */
    private JalrilioDeviceBleManager mManager;
    /**
     * Starts as a BaseConsoleImpl so getConsole never returns null before the first connection; it
     * is replaced on CONNECTED and reset on DISCONNECT by the manager callback, not by
     * disconnect().
     */
    private Console mConsole;

    /**
     * Last value passed to setRssi; nothing resets it on disconnect, so after a drop it still
     * holds the final reading from the old link.
     */
    private int mRssi;
    private Context mContext;
    /**
     * Starts at DISCONNECT and changes only through setConnectionState, which also notifies
     * observers, so every change is announced.
     */
    private ConnectionState mConnectionState;

    /**
     * The context is kept for getContext and handed to the manager; no connection is made here,
     * and the device stays in DISCONNECT until connect is called.
     */
    public JalrilioDevice(Context context) {
        mContext = context;
        mManager = new JalrilioDeviceBleManager(context);
        mConsole = new BaseConsoleImpl();
        mConnectionState = ConnectionState.DISCONNECT;
    }

    public BluetoothDevice getBluetoothDevice() {
        return mBluetoothDevice;
    }

    public String getDeviceName() {
        // Returns null while disconnected even if mBluetoothDevice is still set; during CONNECTING
        // and CONNECTED the device set by connect supplies the name.
        return isDisconnect() ? null : mBluetoothDevice.getName();
    }

    /**
     * 获取设备类型 @{@link JalrilioDeviceProfile.DeviceType}
     */
    public JalrilioDeviceProfile.DeviceType getDeviceType() {
        // Delegated to the manager, which decides the type from the connected link; before a
        // connection it returns whatever the manager holds by default.
        return mManager.getDeviceType();
    }

    /**
     * 获取通信协议
     */
    public JalrilioDeviceProfile.CmdType getCmdType() {
        // The result also selects the Console in matchConsole, so it has to be valid by the time
        // the manager reports CONNECTED.
        return mManager.getCmdType();
    }

    /**
     * 连接设备
     *
     * @param bluetoothDevice 蓝牙设备实例
     */
    public void connect(BluetoothDevice bluetoothDevice) {
        // Tears down any earlier link first, so observers see DISCONNECT for the old device before
        // CONNECTING for the new one; on a fresh object the guard in disconnect makes this a
        // no-op.
        disconnect();
        // Assigned before the manager starts so that getDeviceName already has a device to read
        // when the CONNECTING notification goes out.
        mBluetoothDevice = bluetoothDevice;
        // The anonymous callback is the only path by which link events reach this object; every
        // state change, console swap and received byte flows through its methods.
        mManager.connect(bluetoothDevice, new JalrilioDeviceBleManager.MozaBluetoothGattCallback() {

            // Maps each manager state onto this object; a state value outside the three cases
            // leaves both the state and the console unchanged.
            @Override
            public void onConnectionStateChange(ConnectionState state) {
                // 设置当前连接状态
                switch (state) {
                    case CONNECTING:
                        setConnectionState(ConnectionState.CONNECTING);
                        break;
                    case CONNECTED:
                        // The console is chosen before the state change is announced, so an
                        // observer that calls getConsole from its CONNECTED callback already gets
                        // the protocol-specific implementation rather than the inert base.
                        mConsole = matchConsole();
                        setConnectionState(ConnectionState.CONNECTED);
                        break;
                    case DISCONNECT:
                        // The state is announced before the console is reset, so observers
                        // reacting to DISCONNECT still see the old console and its last cached
                        // values; only afterwards does getConsole return the inert base.
                        setConnectionState(ConnectionState.DISCONNECT);
                        mConsole = new BaseConsoleImpl();
                        break;
                }
            }

            // Picks one implementation per protocol reported by getCmdType; a value outside CMD1
            // to CMD7 yields null, which is then stored in mConsole and returned by getConsole
            // until the next state change.
            private Console matchConsole() {
                switch (getCmdType()) {
                    case CMD1:
                        return new Cmd1ConsoleImpl();
                    case CMD2:
                        return new Cmd2ConsoleImpl();
                    case CMD3:
                        return new Cmd3ConsoleImpl();
                    case CMD4:
                        return new Cmd4ConsoleImpl();
                    case CMD5:
                        return new Cmd5ConsoleImpl();
                    case CMD6:
                        return new Cmd6ConsoleImpl();
                    case CMD7:
                        return new Cmd7ConsoleImpl();
                    default:
                        return null;
                }
            }

            // Stores the value and notifies observers in one step through setRssi.
            public void onRssiChanged(int rssi) {
                setRssi(rssi);
            }

            // Observers receive the raw chunk first and parsing happens afterwards, so a raw
            // listener always runs before any typed callback that the same bytes trigger. The
            // instanceof test also skips a null console.
            public void onReceiveBytes(byte[] bytes) {
                // 通知观察者，并交由Console解析收到的数据
                notifyAllCallbacks(obs -> obs.onReceiveBytes(bytes));
                // Bytes that arrive around a disconnect can meet the BaseConsoleImpl, which parses
                // nothing.
                if (mConsole instanceof AbstractInternalConsole)
                    ((AbstractInternalConsole) mConsole).handleBytes(bytes);
            }

            // Carries no data; observers learn only that the manager sent something.
            public void onSendBytes() {
                // 通知观察者发送数据
                notifyAllCallbacks(Observer::onSendBytes);
            }
        });
    }

    /**
     * 断开连接，当前设备将会还原为初始状态
     */
    public void disconnect() {
        // Acts only when not already disconnected, so repeated calls do not fire repeated
        // DISCONNECT callbacks. The state is announced before the manager is told to disconnect,
        // and mConsole is left in place here; it is reset only when the manager reports DISCONNECT
        // through the callback.
        if (mConnectionState != ConnectionState.DISCONNECT) {
            setConnectionState(ConnectionState.DISCONNECT);
            mBluetoothDevice = null;
            mManager.disconnect();
        }
    }

    /**
     * Both overloads are called for each change, the deprecated one-argument form first, so older
     * observers keep working while newer ones also receive the device.
     */
    private void setConnectionState(ConnectionState connectionState) {
        mConnectionState = connectionState;
        notifyAllCallbacks(obs -> obs.onConnectionStateChanged(connectionState));
        notifyAllCallbacks(obs -> obs.onConnectionStateChanged(this, connectionState));
    }

    /**
     * 获取当前连接状态
     */
    public ConnectionState getConnectionState() {
        return mConnectionState;
    }

    /**
     * 设备是否已连接
     *
     * @return true：已连接
     */
    public boolean isConnected() {
        return mConnectionState == ConnectionState.CONNECTED;
    }

    /**
     * 设备是否已断开
     *
     * @return true：已断开。初始状态为断开
     */
    public boolean isDisconnect() {
        return mConnectionState == ConnectionState.DISCONNECT;
    }

    /**
     * 设备是否正在连接
     *
     * @return true：正在连接
     */
    public boolean isConnecting() {
        return mConnectionState == ConnectionState.CONNECTING;
    }

    /**
     * Every reading is forwarded, even if it equals the previous value.
     */
    private void setRssi(int rssi) {
        mRssi = rssi;
        notifyAllCallbacks(obs -> obs.onRssiChanged(mRssi));
    }

    /**
     * Does nothing when the manager has no GATT yet. The reading is asynchronous, so getRssi keeps
     * returning the previous value until a new one is delivered through the callback.
     */
    public void readRemoteRssi() {
        if (mManager.getGatt() != null) {
            mManager.getGatt().readRemoteRssi();
        }
    }

    public int getRssi() {
        return mRssi;
    }

    /**
     * 获取Console，每次当设备连接上时，都会生成新的Console，提通过的Console获取数据
     */
    public Console getConsole() {
        // Returns the inert BaseConsoleImpl while disconnected, whose getters report zero, false
        // or empty values; a new console is built on every CONNECTED, so a reference kept across
        // reconnects points at a stale one.
        return mConsole;
    }

    /**
     * Adapts a Java consumer to the Kotlin function that forEachObservers expects, which must
     * return Unit; every observer notification in this class goes through here.
     */
    private void notifyAllCallbacks(CollectionUtils.Consumer<Observer> consumer) {
        forEachObservers(obs -> {
            consumer.accept(obs);
            return Unit.INSTANCE;
        });
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * {@link Console}的实现，只允许该类创建
     */
    static private abstract class AbstractInternalConsole extends BaseConsoleImpl {
        /**
         * The package-private handleBytes is the single entry for received bytes; the connection
         * callback calls it only on consoles of this type.
         */
        abstract void handleBytes(byte[] value);
    }

    static private abstract class AbstractInternalConsole2 extends AbstractInternalConsole {
        /**
         * Each console owns its own handler, and a new console comes with every connection, so
         * whatever the handler keeps between chunks does not carry over to the next link.
         */
        protected DataPacket.Handler mHandler = new DataPacket.Handler();

        @Override
        void handleBytes(byte[] value) {
            // One received chunk may yield zero, one or several packets; each is dispatched in the
            // order the handler returns them.
            for (DataPacket packet : mHandler.getAllDataPackets(value)) {
                handleDataPacket(packet);
            }
        }

        protected abstract void handleDataPacket(DataPacket packet);
    }

    /**
     * Same shape as AbstractInternalConsole2 but for the frame-based protocol used by
     * Cmd7ConsoleImpl, with its own handler and packet type.
     */
    static private abstract class AbstractInternalConsole3 extends AbstractInternalConsole {
        protected Handler2 mHandler = new Handler2();

        @Override
        void handleBytes(byte[] value) {
            // As with the other base, a chunk can produce several packets, each handed on in
            // order.
            for (DataPacket2 packet : mHandler.getAllDataPackets(value)) {
                handleDataPacket(packet);
            }
        }

        protected abstract void handleDataPacket(DataPacket2 packet);
    }

    /**
     * Supplies a default for every Console method: getters return zero, false, an empty string, a
     * fresh axis object or the first enum constant, and setters drop their input. Each protocol
     * class overrides only what it supports, so a call the protocol lacks silently does nothing.
     */
    static private class BaseConsoleImpl implements Console {
        /**
         * Dropped here; Cmd3ConsoleImpl, its subclass Cmd6ConsoleImpl and Cmd7ConsoleImpl override
         * it to pass raw bytes to the manager, while the Cmd1, Cmd2, Cmd4 and Cmd5 consoles keep
         * this no-op.
         */
        public void sendBytes(byte[] value) {
        }

        public Boolean getPowerSwitch() {
            return false;
        }

        public void setPowerSwitch(boolean b) {
        }

        public Integer getBatteryScale() {
            return 0;
        }

        public String getVersionName() {
            return "";
        }

        public Byte getCamera() {
            return 0;
        }

        public void setCamera(byte c) {
        }

        public Byte getBalanceParameter() {
            return 0;
        }

        public void setBalanceParameter(byte profile) {
        }

        public Integer getBootDelay() {
            return 0;
        }

        public void setBootDelay(int delay) {
        }

        public Boolean isFollowEnable(byte axis) {
            return false;
        }

        public void setFollowEnable(byte axis, boolean enable) {
        }

        public Boolean isThumbControlEnable(byte axis) {
            return false;
        }

        public void setThumbControlEnable(byte axis, boolean enable) {
        }

        public Integer getMaxAngle(byte axis) {
            return 0;
        }

        public void setMaxAngle(byte axis, int angle) {
        }

        public Integer getMinAngle(byte axis) {
            return 0;
        }

        public void setMinAngle(byte axis, int angle) {
        }

        public Integer getPowerOutput(byte axis) {
            return 0;
        }

        public void setPowerOutput(byte axis, int po) {
        }

        public Integer getDeadAngle(byte axis) {
            return 0;
        }

        public void setDeadAngle(byte axis, int angle) {
        }

        public Integer getFollowSpeedValue() {
            return 0;
        }

        public void setFollowSpeedValue(int speed) {
        }

        public Byte getFollowSpeedLevel() {
            return 0;
        }

        public void setFollowSpeedLevel(byte level) {
        }

        public Integer getControlSpeedValue() {
            return 0;
        }

        public void setControlSpeedValue(int speed) {
        }

        public Byte getControlSpeedLevel() {
            return 0;
        }

        public void setControlSpeedLevel(byte level) {
        }

        public void returnCenter() {
        }

        public void control(int rol, int pit, int yaw) {
        }

        public void calibration(JalrilioDeviceProfile.CalibrateType type) {
        }

        public void autoTune() {
        }

        public void factoryReset() {
        }

        public void saveParameters() {
        }

        public void resetParameters() {
        }

        public void readParams() {
        }

        public void timeLapse_readState() {
        }

        public void timeLapse_prepare() {
        }

        public void timeLapse_setPoint(int point) {
        }

        public void timeLapse_start(short interval) {
        }

        public void timeLapse_cancel() {
        }

        public void timeLapsePlus_prepare() {
        }

        public void timeLapsePlus_readPathPoint() {
        }

        public void timeLapsePlus_setParams(byte[] parameter) {
        }

        public void timeLapsePlus_preview() {
        }

        public void timeLapsePlus_start() {
        }

        public void timeLapsePlus_readState() {
        }

        public void timeLapsePlus_cancel() {
        }

        public Boolean isMotionEnable(byte axis) {
            return false;
        }

        public void setMotionEnable(byte axis, boolean enable) {
        }

        public Float getMotionSmooth(byte axis) {
            return 0f;
        }

        public void setMotionSmooth(byte axis, float smooth) {
        }

        public Boolean isManualPosEnable(byte axis) {
            return false;
        }

        public void setManualPosEnable(byte axis, boolean enable) {
        }

        public Float getManualPosDev(byte axis) {
            return 0f;
        }

        public void setManualPosDev(byte axis, float dev) {
        }

        public boolean getLightSwitch() {
            return false;
        }

        public void setLightSwitch(boolean lightSwitch) {
        }

        public boolean getStrobeSwitch() {
            return false;
        }

        public void setStrobeSwitch(boolean strobeSwitch) {
        }

        public boolean getMorseSwitch() {
            return false;
        }

        public void setMorseSwitch(boolean morseSwitch) {
        }

        public void setLum(int warmLum, int coldLum) {
        }

        public void setMorseCode(String morseCode) {
        }

        public void readMorseCode() {
        }

        public void setMaxIdleTime(int second) {
        }

        public JalrilioDeviceProfile.StrobeIntervalTime getStrobeOnTime() {
            // The fallback is whichever constant is declared first, so reordering the enum changes
            // what a disconnected or unsupporting console reports.
            return JalrilioDeviceProfile.StrobeIntervalTime.values()[0];
        }

        public void setStrobeOnTime(JalrilioDeviceProfile.StrobeIntervalTime time) {
        }

        public JalrilioDeviceProfile.StrobeIntervalTime getStrobeOffTime() {
            return JalrilioDeviceProfile.StrobeIntervalTime.values()[0];
        }

        public void setStrobeOffTime(JalrilioDeviceProfile.StrobeIntervalTime time) {
        }

        public JalrilioDeviceProfile.TriClkFunc getTriClkFunc() {
            return JalrilioDeviceProfile.TriClkFunc.values()[0];
        }

        public void setTriClkFunc(JalrilioDeviceProfile.TriClkFunc func) {
        }

        public int getMaxIdleTime() {
            return 0;
        }

        public JalrilioDeviceProfile.MorseLoopMode getMorseLoopMode() {
            return JalrilioDeviceProfile.MorseLoopMode.values()[0];
        }

        public void setMorseLoopMode(JalrilioDeviceProfile.MorseLoopMode mode) {
        }

        public void setBluetoothName(String name) {
        }

        public void readThermalProtectionSwitch() {
        }

        public void setThermalProtectionSwitch(boolean enable) {
        }

        public int getVersion() {
            return 0;
        }

        public JalrilioDeviceProfile.Status getStatus() {
            return JalrilioDeviceProfile.Status.values()[0];
        }

        public int getCold() {
            return 0;
        }

        public void setCold(int cold) {
        }

        public int getWarm() {
            return 0;
        }

        public void setWarm(int warm) {
        }

        public void setSleep(boolean sleep) {
        }

        public boolean isSleep() {
            return false;
        }

        public boolean isCharging() {
            return false;
        }

        public M10.AxisShort getMechAngle() {
            // A new object on each call, so a caller that mutates the result changes nothing held
            // here.
            return new M10.AxisShort();
        }

        public void calibrateMechAngle(M10.AxisEnum axis) {
            
        }

        public M10.AxisShort getTorque() {
            return new M10.AxisShort();
        }

        public void calibrateElecAngle(M10.AxisEnum axis) {
            
        }

        public M10.AxisByte getPowerOutput() {
            return new M10.AxisByte();
        }

        public void setPowerOutput(M10.AxisByte pos) {
            
        }

        public M10.AxisBoolean getFollowEnable() {
            return new M10.AxisBoolean();
        }

        public void setFollowEnable(M10.AxisBoolean axis) {
            
        }

        public M10.AxisByte getDeadAngle() {
            return new M10.AxisByte();
        }

        public void setDeadAngle(M10.AxisByte deadAngle) {
            
        }

        public M10.AxisByte getFollowSmooth() {
            return new M10.AxisByte();
        }

        public void setFollowSmooth(M10.AxisByte followSmooth) {
            
        }

        public byte getInceptionSpeed() {
            return 0;
        }

        public void setInceptionSpeed(byte speed) {
            
        }

        public byte getInceptionSmooth() {
            return 0;
        }

        public void setInceptionSmooth(byte smooth) {
            
        }

        public M10.AxisBoolean getManualPosEnable() {
            return new M10.AxisBoolean();
        }

        public void setManualPosEnable(M10.AxisBoolean manualPosEnable) {
            
        }

        public M10.AxisByte getManualPosSensitivity() {
            return new M10.AxisByte();
        }

        public void setManualPosSensitivity(M10.AxisByte manualPosSensitivity) {
            
        }

        public void calibrateAcc() {
            
        }

        public void calibrateGyr() {
            
        }

        public M10.AxisByte getControlSmooth() {
            return new M10.AxisByte();
        }

        public void setControlSmooth(M10.AxisByte controlSmooth) {
            
        }

        public byte getAhrsCpk() {
            return 0;
        }

        public void setAhrsCpk(byte cpk) {
            
        }
    }

    /**
     * Speaks the Cmd1 protocol: every parameter write is a dedicated command followed by
     * signal2app_data, and the device's reply replaces mParams_v1 in handleDataPacket, which the
     * getters then read.
     */
    private class Cmd1ConsoleImpl extends AbstractInternalConsole2 {
        /**
         * Default-built until the first parameter reply is parsed, so the getters return the
         * bean's initial values right after connecting until readParams has been answered.
         */
        private DeviceParams_Cmd1 mParams_v1 = new DeviceParams_Cmd1();

        public void setPowerSwitch(boolean powerSwitch) {
            // The write is followed by a read-back request; the answer comes back as a
            // CMD_SIGNAL2APP_DATA packet that replaces the cached parameters, so getPowerSwitch
            // reflects the change only after that reply.
            mManager.sendBytes(Cmd.MOZA_Cmd1.turn_off_motor(powerSwitch));
            mManager.sendBytes(Cmd.MOZA_Cmd1.signal2app_data());
        }

        public void returnCenter() {
            // Global command with argument 3; saveParameters and resetParameters use the same
            // command with 2 and 1.
            mManager.sendBytes(Cmd.MOZA_Cmd1.global_cmd_gui2imu((byte) 3));
            mManager.sendBytes(Cmd.MOZA_Cmd1.signal2app_data());
        }

        /**
         * The ints are narrowed to short without range checks, so 40000 goes out as -25536. No
         * read-back is requested, which keeps repeated control calls to one write each.
         */
        public void control(int rol, int pit, int yaw) {
            mManager.sendBytes(Cmd.MOZA_Cmd1.gimbal_control(
                    (short) rol,
                    (short) pit,
                    (short) yaw
            ));
        }

        public void calibration(JalrilioDeviceProfile.CalibrateType type) {
            // Converts the profile enum with toValue; Cmd4ConsoleImpl uses toValue2 for the same
            // purpose.
            mManager.sendBytes(Cmd.MOZA_Cmd1.sensor_cali_imu2gui(JalrilioDeviceProfile.CalibrateType.toValue(type)));
            mManager.sendBytes(Cmd.MOZA_Cmd1.signal2app_data());
        }

        public void saveParameters() {
            mManager.sendBytes(Cmd.MOZA_Cmd1.global_cmd_gui2imu((byte) 2));
            mManager.sendBytes(Cmd.MOZA_Cmd1.signal2app_data());
        }

        public void resetParameters() {
            mManager.sendBytes(Cmd.MOZA_Cmd1.global_cmd_gui2imu((byte) 1));
            mManager.sendBytes(Cmd.MOZA_Cmd1.signal2app_data());
        }

        @Override
        public void readParams() {
            mManager.sendBytes(Cmd.MOZA_Cmd1.signal2app_data());
        }

        public Boolean getPowerSwitch() {
            // Only a stored value of exactly 1 counts as on; any other byte, including the default
            // before a reply arrives, reads as off.
            return mParams_v1.Motor == 1;
        }

        public void setCamera(byte camera) {
            mManager.sendBytes(Cmd.MOZA_Cmd1.gui_camera(camera));
            mManager.sendBytes(Cmd.MOZA_Cmd1.signal2app_data());
        }

        public Byte getCamera() {
            return mParams_v1.camera.Camera;
        }

        public Byte getBalanceParameter() {
            return mParams_v1.Profile;
        }

        public void setBalanceParameter(byte profile) {
            mManager.sendBytes(Cmd.MOZA_Cmd1.params_profile(profile));
            mManager.sendBytes(Cmd.MOZA_Cmd1.signal2app_data());
        }

        /**
         * The axis must be AXIS_ROL, AXIS_PIT or AXIS_YAW; any other byte falls through the switch
         * and returns null.
         */
        public Boolean isFollowEnable(byte axis) {
            Boolean enable = null;
            switch (axis) {
                case AXIS_ROL:
                    enable = mParams_v1.follow.rol_enable == 1;
                    break;
                case AXIS_PIT:
                    enable = mParams_v1.follow.pit_enable == 1;
                    break;
                case AXIS_YAW:
                    enable = mParams_v1.follow.yaw_enable == 1;
                    break;
            }
            return enable;
        }

        /**
         * An axis outside the three constants sends no write, but the read-back request after the
         * switch still goes out.
         */
        public void setFollowEnable(byte axis, boolean enable) {
            switch (axis) {
                case AXIS_ROL:
                    mManager.sendBytes(Cmd.MOZA_Cmd1.ctrl_follow_enable_rol(enable));
                    break;
                case AXIS_PIT:
                    mManager.sendBytes(Cmd.MOZA_Cmd1.ctrl_follow_enable_pit(enable));
                    break;
                case AXIS_YAW:
                    mManager.sendBytes(Cmd.MOZA_Cmd1.ctrl_follow_enable_yaw(enable));
                    break;
            }
            mManager.sendBytes(Cmd.MOZA_Cmd1.signal2app_data());
        }

        public Integer getMaxAngle(byte axis) {
            Integer angle = null;
            switch (axis) {
                case AXIS_ROL:
                    // The mask turns the stored signed byte into 0 to 255, so a raw byte of -76
                    // reads as 180 degrees.
                    angle = mParams_v1.end_point.rol.max & 0xFF;
                    break;
                case AXIS_PIT:
                    angle = mParams_v1.end_point.pit.max & 0xFF;
                    break;
                case AXIS_YAW:
                    angle = mParams_v1.end_point.yaw.max & 0xFF;
                    break;
            }
            return angle;
        }

        public void setMaxAngle(byte axis, int angle) {
            switch (axis) {
                case AXIS_ROL:
                    // The int is cut to its low byte: 200 is sent as -56 and reads back as 200
                    // through the mask in getMaxAngle, while 300 keeps only 44.
                    mManager.sendBytes(Cmd.MOZA_Cmd1.ctrl_end_point_max_rol((byte) angle));
                    break;
                case AXIS_PIT:
                    mManager.sendBytes(Cmd.MOZA_Cmd1.ctrl_end_point_max_pit((byte) angle));
                    break;
                case AXIS_YAW:
                    mManager.sendBytes(Cmd.MOZA_Cmd1.ctrl_end_point_max_yaw((byte) angle));
                    break;
            }
            mManager.sendBytes(Cmd.MOZA_Cmd1.signal2app_data());
        }

        public Integer getMinAngle(byte axis) {
            Integer angle = null;
            switch (axis) {
                case AXIS_ROL:
                    angle = mParams_v1.end_point.rol.min & 0xFF;
                    break;
                case AXIS_PIT:
                    angle = mParams_v1.end_point.pit.min & 0xFF;
                    break;
                case AXIS_YAW:
                    angle = mParams_v1.end_point.yaw.min & 0xFF;
                    break;
            }
            return angle;
        }

        public void setMinAngle(byte axis, int angle) {
            switch (axis) {
                case AXIS_ROL:
                    mManager.sendBytes(Cmd.MOZA_Cmd1.ctrl_end_point_min_rol((byte) angle));
                    break;
                case AXIS_PIT:
                    mManager.sendBytes(Cmd.MOZA_Cmd1.ctrl_end_point_min_pit((byte) angle));
                    break;
                case AXIS_YAW:
                    mManager.sendBytes(Cmd.MOZA_Cmd1.ctrl_end_point_min_yaw((byte) angle));
                    break;
            }
            mManager.sendBytes(Cmd.MOZA_Cmd1.signal2app_data());
        }

        public Integer getPowerOutput(byte axis) {
            Integer po = null;
            switch (axis) {
                case AXIS_ROL:
                    // Unlike the angles, power is widened without a mask, so a raw 0xC8 reads back
                    // as -56 rather than 200.
                    po = (int) mParams_v1.power.rol;
                    break;
                case AXIS_PIT:
                    po = (int) mParams_v1.power.pit;
                    break;
                case AXIS_YAW:
                    po = (int) mParams_v1.power.yaw;
                    break;
            }
            return po;
        }

        public void setPowerOutput(byte axis, int po) {
            switch (axis) {
                case AXIS_ROL:
                    mManager.sendBytes(Cmd.MOZA_Cmd1.ctrl_power_rol((byte) po));
                    break;
                case AXIS_PIT:
                    mManager.sendBytes(Cmd.MOZA_Cmd1.ctrl_power_pit((byte) po));
                    break;
                case AXIS_YAW:
                    mManager.sendBytes(Cmd.MOZA_Cmd1.ctrl_power_yaw((byte) po));
                    break;
            }
            mManager.sendBytes(Cmd.MOZA_Cmd1.signal2app_data());
        }

        public Byte getFollowSpeedLevel() {
            // Returned as the raw byte with no conversion, the same value setFollowSpeedLevel
            // sends.
            return mParams_v1.follow.speed;
        }

        public void setFollowSpeedLevel(byte level) {
            mManager.sendBytes(Cmd.MOZA_Cmd1.follow_speed_set(level));
            mManager.sendBytes(Cmd.MOZA_Cmd1.signal2app_data());
        }

        public Byte getControlSpeedLevel() {
            return mParams_v1.ext_ctrl.speed;
        }

        public void setControlSpeedLevel(byte level) {
            mManager.sendBytes(Cmd.MOZA_Cmd1.ctrl_speed_set(level));
            mManager.sendBytes(Cmd.MOZA_Cmd1.signal2app_data());
        }

        public void timeLapse_readState() {
            // Four-byte global command starting with 0x10; the reply arrives as CMD_GLOBAL_CMD
            // with the same 0x10 marker and is reported through onTimeLapse_readState.
            mManager.sendBytes(Cmd.MOZA_Cmd1.global_cmd_gui2imu((byte) 0x10, (byte) 0x06, (byte) 0, (byte) 0xF0));
        }

        public void timeLapse_prepare() {
            mManager.sendBytes(Cmd.MOZA_Cmd1.global_cmd_gui2imu((byte) 0x10, (byte) 0x04, (byte) 0, (byte) 0xF0));
        }

        public void timeLapse_setPoint(int point) {
            // The point number is cut to a single byte, so values above 255 keep only their low
            // eight bits.
            mManager.sendBytes(Cmd.MOZA_Cmd1.global_cmd_gui2imu((byte) 0x10, (byte) 0x00, (byte) 0, (byte) point));
        }

        public void timeLapse_start(short interval) {
            // Builds the payload 0x10, 0x01 followed by the interval bytes, reordered by
            // byteOrderTransformation from the order shortToBytes gives; no read-back is
            // requested.
            byte[] bytes = ByteUtils.newByteArray((byte) 0x10, (byte) 0x01);
            bytes = ByteUtils.appendBytes(bytes, byteOrderTransformation(ByteUtils.shortToBytes(interval)));
            mManager.sendBytes(Cmd.MOZA_Cmd1.global_cmd_gui2imu(bytes));
        }

        public void timeLapse_cancel() {
            mManager.sendBytes(Cmd.MOZA_Cmd1.global_cmd_gui2imu((byte) 0x10, (byte) 0x05, (byte) 0, (byte) 0xF0));
        }

        public void timeLapsePlus_prepare() {
            // The time-lapse-plus commands carry a single sub-code byte; replies arrive as
            // CMD_TIMELAPSE packets keyed by their first data byte.
            mManager.sendBytes(Cmd.MOZA_Cmd1.cmd_gui2imu_timelapse((byte) 0x04));
        }

        public void timeLapsePlus_readPathPoint() {
            mManager.sendBytes(Cmd.MOZA_Cmd1.cmd_gui2imu_timelapse((byte) 0x00));
        }

        public void timeLapsePlus_setParams(byte[] parameter) {
            // Prefixes the caller's bytes with 0x08 and sends them unchanged otherwise; their
            // layout is left to the caller.
            byte[] bytes = ByteUtils.newByteArray((byte) 0x08);
            bytes = ByteUtils.appendBytes(bytes, parameter);
            mManager.sendBytes(Cmd.MOZA_Cmd1.cmd_gui2imu_timelapse(bytes));
        }

        public void timeLapsePlus_preview() {
            mManager.sendBytes(Cmd.MOZA_Cmd1.cmd_gui2imu_timelapse((byte) 0x07));
        }

        public void timeLapsePlus_start() {
            mManager.sendBytes(Cmd.MOZA_Cmd1.cmd_gui2imu_timelapse((byte) 0x01));
        }

        public void timeLapsePlus_readState() {
            mManager.sendBytes(Cmd.MOZA_Cmd1.cmd_gui2imu_timelapse((byte) 0x06));
        }

        public void timeLapsePlus_cancel() {
            mManager.sendBytes(Cmd.MOZA_Cmd1.cmd_gui2imu_timelapse((byte) 0x05));
        }

        public Integer getBatteryScale() {
            return (int) mParams_v1.machine.batteryScale;
        }

        public String getVersionName() {
            // The cached software field is formatted by JalrilioDeviceUtils, so the name changes
            // only when a new parameter reply is parsed.
            return JalrilioDeviceUtils.generateFirmwareVersionName(mParams_v1.machine.software);
        }

        @Override
        protected void handleDataPacket(DataPacket packet) {
            // Dispatches on the packet's command byte; commands not listed are ignored.
            switch (packet.cmd) {
                // A case label above 0x7F needs the cast to byte, so 0xFF below matches -1 and
                // 0xFE matches -2.
                case Cmd.MOZA_Cmd1.CMD_SIGNAL2APP_DATA:
                    // A parse that returns null keeps the previous snapshot and raises no
                    // callback, so observers see onBasicParamsChanged only for a payload that
                    // parsed.
                    DeviceParams_Cmd1 params = JalrilioDeviceUtils.parseDataPacketForDeviceParams_Cmd1(packet);
                    if (params != null) {
                        mParams_v1 = params;
                        notifyAllCallbacks(Observer::onBasicParamsChanged);
                    }
                    break;
                case Cmd.MOZA_Cmd1.CMD_SENSOR_CALI:
                    // An empty payload is skipped, and a first byte other than 0x06 to 0x09 raises
                    // nothing. Here 0x06 means accelerometer success, the opposite of the Cmd2
                    // mapping.
                    if (packet.data.length > 0) {
                        switch (packet.data[0]) {
                            case 0x06:
                                notifyAllCallbacks(obs -> obs.onCalibration(JalrilioDeviceProfile.CALIBRATE_TYPE_ACCELEROMETER, true));
                                break;
                            case 0x07:
                                notifyAllCallbacks(obs -> obs.onCalibration(JalrilioDeviceProfile.CALIBRATE_TYPE_ACCELEROMETER, false));
                                break;
                            case 0x08:
                                notifyAllCallbacks(obs -> obs.onCalibration(JalrilioDeviceProfile.CALIBRATE_TYPE_GYROSCOPE, false));
                                break;
                            case 0x09:
                                notifyAllCallbacks(obs -> obs.onCalibration(JalrilioDeviceProfile.CALIBRATE_TYPE_GYROSCOPE, true));
                                break;
                        }
                    }
                    break;
                case Cmd.MOZA_Cmd1.CMD_GLOBAL_CMD:
                    // Requires at least two bytes and the 0x10 marker that the timeLapse_ commands
                    // send, so other global-command replies pass through without a callback.
                    if (packet.data.length > 1 && packet.data[0] == 0x10) {
                        switch (packet.data[1]) {
                            case 0x02:
                                notifyAllCallbacks(obs -> obs.onTimeLapse_start(true));
                                break;
                            case 0x03:
                                notifyAllCallbacks(obs -> obs.onTimeLapse_start(false));
                                break;
                            case (byte) 0xFF:
                                notifyAllCallbacks(obs -> obs.onTimeLapse_readState(false));
                                break;
                            case (byte) 0xFE:
                                notifyAllCallbacks(obs -> obs.onTimeLapse_readState(true));
                                break;
                        }
                    }
                    break;
                case Cmd.MOZA_Cmd1.CMD_TIMELAPSE:
                    if (packet.data.length > 0) {
                        switch (packet.data[0]) {
                            case 0x02:
                                notifyAllCallbacks(obs -> obs.onTimeLapsePlus_start(true));
                                break;
                            case 0x03:
                                notifyAllCallbacks(obs -> obs.onTimeLapsePlus_start(false));
                                break;
                            case 0x00:
                                // The path-point reply needs at least seven bytes: the sub-code
                                // and then three two-byte values; shorter replies raise nothing.
                                if (packet.data.length > 6) {
                                    short[] points = {
                                            ByteUtils.bytesToShort(byteOrderTransformation(subBytes(1, 3, packet.data))),
                                            ByteUtils.bytesToShort(byteOrderTransformation(subBytes(3, 5, packet.data))),
                                            ByteUtils.bytesToShort(byteOrderTransformation(subBytes(5, 7, packet.data))),
                                    };
                                    // The three values reach observers in the order they appear in
                                    // the payload.
                                    notifyAllCallbacks(obs -> obs.onTimeLapsePlus_readPathPoint(points));
                                }
                                break;
                            case (byte) 0xFF:
                                notifyAllCallbacks(obs -> obs.onTimeLapsePlus_readState(false));
                                break;
                            case (byte) 0xFE:
                                notifyAllCallbacks(obs -> obs.onTimeLapsePlus_readState(true));
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Speaks the Cmd2 protocol: the axis byte goes straight into the command builders, and replies
     * are told apart by the first payload byte, the function code, rather than by packet.cmd as in
     * Cmd1. Cmd4ConsoleImpl and Cmd5ConsoleImpl extend it and inherit its setters.
     */
    private class Cmd2ConsoleImpl extends AbstractInternalConsole2 {
        /**
         * Holds the latest parsed parameter reply; replaced only in handleDataPacket on a
         * FUNC_DATA_TO_APP packet that parses.
         */
        private DeviceParams_Cmd2 mParams_v2 = new DeviceParams_Cmd2();

        public void setPowerSwitch(boolean powerSwitch) {
            mManager.sendBytes(Cmd.MOZA_Cmd2.flag_motor_on_off(powerSwitch));
            // As in Cmd1, each write is followed by data_to_app so the reply refreshes mParams_v2.
            mManager.sendBytes(Cmd.MOZA_Cmd2.data_to_app());
        }

        public void returnCenter() {
            mManager.sendBytes(Cmd.MOZA_Cmd2.all_return_center());
            mManager.sendBytes(Cmd.MOZA_Cmd2.data_to_app());
        }

        public void control(int rol, int pit, int yaw) {
            mManager.sendBytes(Cmd.MOZA_Cmd2.gimbal_control(
                    (short) rol,
                    (short) pit,
                    (short) yaw
            ));
        }

        public void calibration(JalrilioDeviceProfile.CalibrateType type) {
            mManager.sendBytes(Cmd.MOZA_Cmd2.sensor_cali(JalrilioDeviceProfile.CalibrateType.toValue(type)));
            mManager.sendBytes(Cmd.MOZA_Cmd2.data_to_app());
        }

        public void autoTune() {
            mManager.sendBytes(Cmd.MOZA_Cmd2.auto_tune());
            mManager.sendBytes(Cmd.MOZA_Cmd2.data_to_app());
        }

        public void saveParameters() {
            mManager.sendBytes(Cmd.MOZA_Cmd2.save_param());
            mManager.sendBytes(Cmd.MOZA_Cmd2.data_to_app());
        }

        public void factoryReset() {
            mManager.sendBytes(Cmd.MOZA_Cmd2.restore_factory_setting());
            mManager.sendBytes(Cmd.MOZA_Cmd2.data_to_app());
        }

        public void resetParameters() {
            mManager.sendBytes(Cmd.MOZA_Cmd2.set_default_param());
            mManager.sendBytes(Cmd.MOZA_Cmd2.data_to_app());
        }

        public void readParams() {
            mManager.sendBytes(Cmd.MOZA_Cmd2.data_to_app());
        }

        /**** v2 ****/

        public Boolean getPowerSwitch() {
            // Only 1 counts as on; any other byte, including the initial default, reads as off.
            return mParams_v2.Motor == 1;
        }

        public Integer getBatteryScale() {
            return (int) mParams_v2.machine.BatteryScale;
        }

        public String getVersionName() {
            return JalrilioDeviceUtils.generateFirmwareVersionName(mParams_v2.machine.software);
        }

        public Byte getCamera() {
            return mParams_v2.Camera;
        }

        public void setCamera(byte camera) {
            mManager.sendBytes(Cmd.MOZA_Cmd2.camera(camera));
            mManager.sendBytes(Cmd.MOZA_Cmd2.data_to_app());
        }

        public Byte getBalanceParameter() {
            return mParams_v2.Profile;
        }

        public void setBalanceParameter(byte profile) {
            mManager.sendBytes(Cmd.MOZA_Cmd2.select_param(profile));
            mManager.sendBytes(Cmd.MOZA_Cmd2.data_to_app());
        }

        public Integer getBootDelay() {
            return (int) mParams_v2.machine.bootDelay;
        }

        public void setBootDelay(int delay) {
            // The delay is cut to one byte, so 300 is sent as 44.
            mManager.sendBytes(Cmd.MOZA_Cmd2.boot_delay((byte) delay));
            mManager.sendBytes(Cmd.MOZA_Cmd2.data_to_app());
        }

        public Boolean isFollowEnable(byte axis) {
            Boolean enable = null;
            switch (axis) {
                case AXIS_ROL:
                    // The per-axis arrays are indexed 0 for roll, 1 for pitch and 2 for yaw; an
                    // unknown axis returns null.
                    enable = mParams_v2.follow.enable[0] == 1;
                    break;
                case AXIS_PIT:
                    enable = mParams_v2.follow.enable[1] == 1;
                    break;
                case AXIS_YAW:
                    enable = mParams_v2.follow.enable[2] == 1;
                    break;
            }
            return enable;
        }

        public void setFollowEnable(byte axis, boolean enable) {
            // The axis byte is forwarded unchecked, so an unknown value still sends a command
            // built from it.
            mManager.sendBytes(Cmd.MOZA_Cmd2.follow_enable(axis, enable));
            mManager.sendBytes(Cmd.MOZA_Cmd2.data_to_app());
        }

        public Integer getMaxAngle(byte axis) {
            Integer angle = null;
            switch (axis) {
                case AXIS_ROL:
                    // Masked to 0 to 255 as in Cmd1, so a raw -76 reads as 180.
                    angle = mParams_v2.end_point.max[0] & 0xFF;
                    break;
                case AXIS_PIT:
                    angle = mParams_v2.end_point.max[1] & 0xFF;
                    break;
                case AXIS_YAW:
                    angle = mParams_v2.end_point.max[2] & 0xFF;
                    break;
            }
            return angle;
        }

        public void setMaxAngle(byte axis, int angle) {
            mManager.sendBytes(Cmd.MOZA_Cmd2.end_point_max(axis, (byte) angle));
            mManager.sendBytes(Cmd.MOZA_Cmd2.data_to_app());
        }

        public Integer getMinAngle(byte axis) {
            Integer angle = null;
            switch (axis) {
                case AXIS_ROL:
                    angle = mParams_v2.end_point.min[0] & 0xFF;
                    break;
                case AXIS_PIT:
                    angle = mParams_v2.end_point.min[1] & 0xFF;
                    break;
                case AXIS_YAW:
                    angle = mParams_v2.end_point.min[2] & 0xFF;
                    break;
            }
            return angle;
        }

        public void setMinAngle(byte axis, int angle) {
            mManager.sendBytes(Cmd.MOZA_Cmd2.end_point_min(axis, (byte) angle));
            mManager.sendBytes(Cmd.MOZA_Cmd2.data_to_app());
        }

        public Integer getPowerOutput(byte axis) {
            Integer po = null;
            switch (axis) {
                case AXIS_ROL:
                    po = (int) mParams_v2.power[0];
                    break;
                case AXIS_PIT:
                    po = (int) mParams_v2.power[1];
                    break;
                case AXIS_YAW:
                    po = (int) mParams_v2.power[2];
                    break;
            }
            return po;
        }

        public void setPowerOutput(byte axis, int po) {
            mManager.sendBytes(Cmd.MOZA_Cmd2.power(axis, (byte) po));
            mManager.sendBytes(Cmd.MOZA_Cmd2.data_to_app());
        }

        public Integer getDeadAngle(byte axis) {
            Integer angle = null;
            switch (axis) {
                case AXIS_ROL:
                    // Dead band is widened signed, so a raw 0xF0 reads as -16.
                    angle = (int) mParams_v2.deadBand[0];
                    break;
                case AXIS_PIT:
                    angle = (int) mParams_v2.deadBand[1];
                    break;
                case AXIS_YAW:
                    angle = (int) mParams_v2.deadBand[2];
                    break;
            }
            return angle;
        }

        public void setDeadAngle(byte axis, int angle) {
            mManager.sendBytes(Cmd.MOZA_Cmd2.deadband(axis, (byte) angle));
            mManager.sendBytes(Cmd.MOZA_Cmd2.data_to_app());
        }

        public Integer getFollowSpeedValue() {
            // Returns the raw speed widened to int; setFollowSpeedValue narrows back to a byte, so
            // only values that fit a byte round-trip.
            return (int) mParams_v2.follow.speed;
        }

        public void setFollowSpeedValue(int speed) {
            mManager.sendBytes(Cmd.MOZA_Cmd2.follow_speed((byte) speed));
            mManager.sendBytes(Cmd.MOZA_Cmd2.data_to_app());
        }

        public Integer getControlSpeedValue() {
            return (int) mParams_v2.ext_ctrl.speed;
        }

        public void setControlSpeedValue(int speed) {
            mManager.sendBytes(Cmd.MOZA_Cmd2.ext_ctrl_speed((byte) speed));
            mManager.sendBytes(Cmd.MOZA_Cmd2.data_to_app());
        }

        public void timeLapse_readState() {
            // Three-byte time_lapse command with sub-code 0x05; prepare, setPoint and cancel use
            // 0x01, 0x02 and 0x04, and start uses 0x03 with the interval.
            mManager.sendBytes(Cmd.MOZA_Cmd2.time_lapse((byte) 0x05, (byte) 0, (byte) 0));
        }

        public void timeLapse_prepare() {
            mManager.sendBytes(Cmd.MOZA_Cmd2.time_lapse((byte) 0x01, (byte) 0, (byte) 0));
        }

        public void timeLapse_setPoint(int point) {
            // Only the third byte carries the point, cut to eight bits.
            mManager.sendBytes(Cmd.MOZA_Cmd2.time_lapse((byte) 0x02, (byte) 0, (byte) point));
        }

        public void timeLapse_start(short interval) {
            // Builds 0x03 followed by the interval bytes, reordered by byteOrderTransformation; no
            // read-back follows.
            byte[] bytes = ByteUtils.newByteArray((byte) 0x03);
            bytes = ByteUtils.appendBytes(bytes, byteOrderTransformation(ByteUtils.shortToBytes(interval)));
            mManager.sendBytes(Cmd.MOZA_Cmd2.time_lapse(bytes));
        }

        public void timeLapse_cancel() {
            mManager.sendBytes(Cmd.MOZA_Cmd2.time_lapse((byte) 0x04, (byte) 0, (byte) 0));
        }

        public void timeLapsePlus_prepare() {
            // The time-lapse-plus sub-codes differ from Cmd1's; here prepare is 0x01, read path
            // point 0x02, params 0x03, preview 0x04, start 0x05, cancel 0x06 and read state 0x07.
            mManager.sendBytes(Cmd.MOZA_Cmd2.timelapse_plus((byte) 0x01));
        }

        public void timeLapsePlus_readPathPoint() {
            mManager.sendBytes(Cmd.MOZA_Cmd2.timelapse_plus((byte) 0x02));
        }

        public void timeLapsePlus_setParams(byte[] parameter) {
            // Prefix 0x03 then the caller's bytes unchanged.
            byte[] bytes = ByteUtils.newByteArray((byte) 0x03);
            bytes = ByteUtils.appendBytes(bytes, parameter);
            mManager.sendBytes(Cmd.MOZA_Cmd2.timelapse_plus(bytes));
        }

        public void timeLapsePlus_preview() {
            mManager.sendBytes(Cmd.MOZA_Cmd2.timelapse_plus((byte) 0x04));
        }

        public void timeLapsePlus_start() {
            mManager.sendBytes(Cmd.MOZA_Cmd2.timelapse_plus((byte) 0x05));
        }

        public void timeLapsePlus_readState() {
            mManager.sendBytes(Cmd.MOZA_Cmd2.timelapse_plus((byte) 0x07));
        }

        public void timeLapsePlus_cancel() {
            mManager.sendBytes(Cmd.MOZA_Cmd2.timelapse_plus((byte) 0x06));
        }

        @Override
        protected void handleDataPacket(DataPacket packet) {
            // The first payload byte selects the function; the nested checks guard every later
            // index before reading it.
            switch (packet.data[0]) {
                case Cmd.MOZA_Cmd2.FUNC_SENSOR_CALI:
                    if (packet.data.length > 1) {
                        // Here 0x06 and 0x08 report failure and 0x07 and 0x09 success, for
                        // accelerometer and gyroscope in turn; other codes raise nothing.
                        switch (packet.data[1]) {
                            case 0x06:
                                notifyAllCallbacks(obs -> obs.onCalibration(JalrilioDeviceProfile.CALIBRATE_TYPE_ACCELEROMETER, false));
                                break;
                            case 0x07:
                                notifyAllCallbacks(obs -> obs.onCalibration(JalrilioDeviceProfile.CALIBRATE_TYPE_ACCELEROMETER, true));
                                break;
                            case 0x08:
                                notifyAllCallbacks(obs -> obs.onCalibration(JalrilioDeviceProfile.CALIBRATE_TYPE_GYROSCOPE, false));
                                break;
                            case 0x09:
                                notifyAllCallbacks(obs -> obs.onCalibration(JalrilioDeviceProfile.CALIBRATE_TYPE_GYROSCOPE, true));
                                break;
                        }
                    }
                    break;
                case Cmd.MOZA_Cmd2.FUNC_TIME_LAPSE:
                    if (packet.data.length > 1) {
                        switch (packet.data[1]) {
                            // Reply codes 0x71 and 0x72 answer a start request, 0x73 and 0x74 a
                            // state query, with 0x73 meaning busy.
                            case 0x71:
                                notifyAllCallbacks(obs -> obs.onTimeLapse_start(true));
                                break;
                            case 0x72:
                                notifyAllCallbacks(obs -> obs.onTimeLapse_start(false));
                                break;
                            case 0x73:
                                notifyAllCallbacks(obs -> obs.onTimeLapse_readState(true));
                                break;
                            case 0x74:
                                notifyAllCallbacks(obs -> obs.onTimeLapse_readState(false));
                                break;
                        }
                    }
                    break;
                case Cmd.MOZA_Cmd2.FUNC_DATA_TO_APP:
                    // A null parse keeps the old snapshot and sends no notification.
                    DeviceParams_Cmd2 params = JalrilioDeviceUtils.parseDataPacketForDeviceParams_Cmd2(packet);
                    if (params != null) {
                        mParams_v2 = params;
                        notifyAllCallbacks(Observer::onBasicParamsChanged);
                    }
                    break;
                case Cmd.MOZA_Cmd2.FUNC_TIMELAPSE_PLUS:
                    if (packet.data.length > 1) {
                        switch (packet.data[1]) {
                            case 0x08:
                                // The path-point reply needs eight bytes: function code, sub-code
                                // and three two-byte values starting at index 2.
                                if (packet.data.length > 7) {
                                    short[] points = {
                                            ByteUtils.bytesToShort(byteOrderTransformation(subBytes(2, 4, packet.data))),
                                            ByteUtils.bytesToShort(byteOrderTransformation(subBytes(4, 6, packet.data))),
                                            ByteUtils.bytesToShort(byteOrderTransformation(subBytes(6, 8, packet.data))),
                                    };
                                    notifyAllCallbacks(obs -> obs.onTimeLapsePlus_readPathPoint(points));
                                }
                                break;
                            case 0x09:
                                notifyAllCallbacks(obs -> obs.onTimeLapsePlus_start(true));
                                break;
                            case 0x0A:
                                notifyAllCallbacks(obs -> obs.onTimeLapsePlus_start(false));
                                break;
                            case 0x0B:
                                // The state reply carries the flag in the third byte: 1 is busy, 0
                                // idle, and any other value raises nothing.
                                if (packet.data.length > 2) {
                                    switch (packet.data[2]) {
                                        case 0x01:
                                            notifyAllCallbacks(obs -> obs.onTimeLapsePlus_readState(true));
                                            break;
                                        case 0x00:
                                            notifyAllCallbacks(obs -> obs.onTimeLapsePlus_readState(false));
                                            break;
                                    }
                                }
                                break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Parses nothing and supports no typed command; callers use sendBytes to pass their own frames
     * to the manager, and replies are seen only through Observer.onReceiveBytes.
     */
    private class Cmd3ConsoleImpl extends AbstractInternalConsole2 {

        /**
         * Passes the bytes through unchanged; this is the only working method of this console and
         * the one Cmd6ConsoleImpl inherits for raw sends.
         */
        @Override
        public void sendBytes(byte[] value) {
            mManager.sendBytes(value);
        }

        @Override
        protected void handleDataPacket(DataPacket packet) {
        }
    }

    /**
     * Reuses every Cmd2 setter but reads from its own mParams_v3 snapshot. handleDataPacket runs
     * the Cmd2 handling first, so a parameter reply is parsed by both classes and may notify
     * onBasicParamsChanged once for each parse that succeeds.
     */
    private class Cmd4ConsoleImpl extends Cmd2ConsoleImpl {
        /**
         * Filled from FUNC_DATA_TO_APP replies by the Cmd4 parser; the getters of this class read
         * only this snapshot, not the inherited mParams_v2.
         */
        private DeviceParams_Cmd4 mParams_v3 = new DeviceParams_Cmd4();

        @Override
        protected void handleDataPacket(DataPacket packet) {
            // Runs first so the Cmd2 calibration, time-lapse and parameter handling still apply;
            // the switch below only adds codes.
            super.handleDataPacket(packet);
            switch (packet.data[0]) {
                case Cmd.MOZA_Cmd2.FUNC_SENSOR_CALI:
                    // Needs three bytes: sub-code 0x03 for gyroscope or 0x02 for accelerometer,
                    // then the result in the third byte, 1 for success and 0 for failure.
                    if (packet.data.length > 2) {
                        switch (packet.data[1]) {
                            case 0x03:
                                switch (packet.data[2]) {
                                    case 0x00:
                                        notifyAllCallbacks(obs -> obs.onCalibration(JalrilioDeviceProfile.CALIBRATE_TYPE_GYROSCOPE, false));
                                        break;
                                    case 0x01:
                                        notifyAllCallbacks(obs -> obs.onCalibration(JalrilioDeviceProfile.CALIBRATE_TYPE_GYROSCOPE, true));
                                        break;
                                }
                                break;
                            case 0x02:
                                switch (packet.data[2]) {
                                    case 0x00:
                                        notifyAllCallbacks(obs -> obs.onCalibration(JalrilioDeviceProfile.CALIBRATE_TYPE_ACCELEROMETER, false));
                                        break;
                                    case 0x01:
                                        notifyAllCallbacks(obs -> obs.onCalibration(JalrilioDeviceProfile.CALIBRATE_TYPE_ACCELEROMETER, true));
                                        break;
                                }
                                break;
                        }
                    }
                    break;
                case Cmd.MOZA_Cmd2.FUNC_DATA_TO_APP:
                    DeviceParams_Cmd4 params = JalrilioDeviceUtils.parseDataPacketForDeviceParams_Cmd4(packet);
                    if (params != null) {
                        mParams_v3 = params;
                        notifyAllCallbacks(Observer::onBasicParamsChanged);
                    }
                    break;
                // Notifies on any motor-protect packet; the payload is not read.
                case Cmd.MOZA_Cmd2.FUNC_MOTOR_PROTECT:
                    notifyAllCallbacks(Observer::onMotorProtect);
                    break;
                default:
                    break;
            }
        }

        /**** v3 ****/

        public Boolean getPowerSwitch() {
            // Only 1 reads as on, as in the parent classes.
            return mParams_v3.motor == 1;
        }

        public Integer getBatteryScale() {
            return (int) mParams_v3.machine.BatteryScale;
        }

        public String getVersionName() {
            return JalrilioDeviceUtils.generateFirmwareVersionName(mParams_v3.machine.software);
        }

        public Byte getCamera() {
            return mParams_v3.camera.camera;
        }

        public Byte getBalanceParameter() {
            return mParams_v3.profile;
        }

        public Integer getBootDelay() {
            return (int) mParams_v3.machine.bootDelay;
        }

        public Boolean isFollowEnable(byte axis) {
            Boolean enable = null;
            switch (axis) {
                case AXIS_ROL:
                    enable = mParams_v3.follow.enable.roll == 1;
                    break;
                case AXIS_PIT:
                    enable = mParams_v3.follow.enable.pitch == 1;
                    break;
                case AXIS_YAW:
                    enable = mParams_v3.follow.enable.yaw == 1;
                    break;
            }
            return enable;
        }

        public Integer getPowerOutput(byte axis) {
            Integer po = null;
            switch (axis) {
                case AXIS_ROL:
                    po = (int) mParams_v3.power.roll;
                    break;
                case AXIS_PIT:
                    po = (int) mParams_v3.power.pitch;
                    break;
                case AXIS_YAW:
                    po = (int) mParams_v3.power.yaw;
                    break;
            }
            return po;
        }

        public Integer getDeadAngle(byte axis) {
            Integer angle = null;
            switch (axis) {
                case AXIS_ROL:
                    angle = (int) mParams_v3.follow.deadband.roll;
                    break;
                case AXIS_PIT:
                    angle = (int) mParams_v3.follow.deadband.pitch;
                    break;
                case AXIS_YAW:
                    angle = (int) mParams_v3.follow.deadband.yaw;
                    break;
            }
            return angle;
        }

        @Override
        public void setDeadAngle(byte axis, int angle) {
            // Uses the V2 builder, which takes the int unchanged instead of narrowing it to a byte
            // as the inherited Cmd2 setter does.
            mManager.sendBytes(Cmd.MOZA_Cmd2.deadband_V2(axis, angle));
            mManager.sendBytes(Cmd.MOZA_Cmd2.data_to_app());
        }

        public Integer getFollowSpeedValue() {
            return (int) mParams_v3.follow.speed;
        }

        public Integer getControlSpeedValue() {
            return (int) mParams_v3.control.speed;
        }

        /**
         * Reports null for every axis in this protocol; setMaxAngle and setMinAngle are still
         * inherited from Cmd2.
         */
        public Integer getMaxAngle(byte axis) {
            return null;
        }

        public Integer getMinAngle(byte axis) {
            return null;
        }

        public void calibration(JalrilioDeviceProfile.CalibrateType type) {
            // toValue2 supplies this protocol's calibration codes in place of the toValue mapping
            // that Cmd1 and Cmd2 use.
            mManager.sendBytes(Cmd.MOZA_Cmd2.sensor_cali(JalrilioDeviceProfile.CalibrateType.toValue2(type)));
            mManager.sendBytes(Cmd.MOZA_Cmd2.data_to_app());
        }
    }

    /**
     * Extends the chain Cmd2, Cmd4, Cmd5: a parameter reply is handed to three parsers in turn,
     * and each successful parse replaces its own snapshot and fires onBasicParamsChanged. The
     * getters here read mParams_v4 and add the motion-sensing and manual-position settings.
     */
    private class Cmd5ConsoleImpl extends Cmd4ConsoleImpl {
        /**
         * Replaced only when the Cmd5 parser succeeds on a FUNC_DATA_TO_APP reply; the parent
         * snapshots are updated independently by their own parsers.
         */
        private DeviceParams_Cmd5 mParams_v4 = new DeviceParams_Cmd5();

        @Override
        protected void handleDataPacket(DataPacket packet) {
            // The parent chain runs first, so the calibration, time-lapse and motor-protect
            // handling inherited from Cmd2 and Cmd4 still applies.
            super.handleDataPacket(packet);
            switch (packet.data[0]) {
                case Cmd.MOZA_Cmd2.FUNC_DATA_TO_APP:
                    DeviceParams_Cmd5 params = JalrilioDeviceUtils.parseDataPacketForDeviceParams_Cmd5(packet);
                    if (params != null) {
                        mParams_v4 = params;
                        notifyAllCallbacks(Observer::onBasicParamsChanged);
                    }
                    break;
                default:
                    break;
            }
        }

        /**** v4 ****/

        public Boolean getPowerSwitch() {
            // Reads the Cmd5 snapshot, so the Cmd4 and Cmd2 snapshots filled from the same reply
            // are shadowed for this getter.
            return mParams_v4.motor == 1;
        }

        public Integer getBatteryScale() {
            return (int) mParams_v4.machine.battery_scale;
        }

        public String getVersionName() {
            return JalrilioDeviceUtils.generateFirmwareVersionName(mParams_v4.machine.software);
        }

        public Byte getCamera() {
            return mParams_v4.camera.camera;
        }

        public Byte getBalanceParameter() {
            return mParams_v4.profile;
        }

        public Integer getBootDelay() {
            return (int) mParams_v4.machine.boot_delay;
        }

        public Boolean isFollowEnable(byte axis) {
            Boolean enable = null;
            switch (axis) {
                case AXIS_ROL:
                    enable = mParams_v4.follow.enable[0] == 1;
                    break;
                case AXIS_PIT:
                    enable = mParams_v4.follow.enable[1] == 1;
                    break;
                case AXIS_YAW:
                    enable = mParams_v4.follow.enable[2] == 1;
                    break;
            }
            return enable;
        }

        public Integer getPowerOutput(byte axis) {
            Integer po = null;
            switch (axis) {
                case AXIS_ROL:
                    po = (int) mParams_v4.power[0];
                    break;
                case AXIS_PIT:
                    po = (int) mParams_v4.power[1];
                    break;
                case AXIS_YAW:
                    po = (int) mParams_v4.power[2];
                    break;
            }
            return po;
        }

        public Integer getDeadAngle(byte axis) {
            Integer angle = null;
            switch (axis) {
                case AXIS_ROL:
                    angle = (int) mParams_v4.follow.deadband[0];
                    break;
                case AXIS_PIT:
                    angle = (int) mParams_v4.follow.deadband[1];
                    break;
                case AXIS_YAW:
                    angle = (int) mParams_v4.follow.deadband[2];
                    break;
            }
            return angle;
        }

        public Integer getFollowSpeedValue() {
            return (int) mParams_v4.follow.speed;
        }

        public Integer getControlSpeedValue() {
            return (int) mParams_v4.ext_ctrl.speed;
        }

        public void setMotionEnable(byte axis, boolean enable) {
            // The axis and flag go to the builder unchanged; the read-back refreshes the
            // motion_sensing arrays.
            mManager.sendBytes(Cmd.MOZA_Cmd2.FUNC_33_MOTION_SENSING_EN(axis, enable));
            mManager.sendBytes(Cmd.MOZA_Cmd2.data_to_app());
        }

        public Boolean isMotionEnable(byte axis) {
            Boolean enable = null;
            switch (axis) {
                case AXIS_ROL:
                    enable = mParams_v4.motion_sensing.en[0] == 1;
                    break;
                case AXIS_PIT:
                    enable = mParams_v4.motion_sensing.en[1] == 1;
                    break;
                case AXIS_YAW:
                    enable = mParams_v4.motion_sensing.en[2] == 1;
                    break;
            }
            return enable;
        }

        public void setMotionSmooth(byte axis, float smooth) {
            mManager.sendBytes(Cmd.MOZA_Cmd2.FUNC_34_MOTION_SENSING_SMOOTH(axis, smooth));
            mManager.sendBytes(Cmd.MOZA_Cmd2.data_to_app());
        }

        /**
         * Returns the stored float for roll, pitch or yaw at indexes 0, 1 and 2, and null for any
         * other axis.
         */
        public Float getMotionSmooth(byte axis) {
            switch (axis) {
                case AXIS_ROL:
                    return mParams_v4.motion_sensing.smooth[0];
                case AXIS_PIT:
                    return mParams_v4.motion_sensing.smooth[1];
                case AXIS_YAW:
                    return mParams_v4.motion_sensing.smooth[2];
            }
            return null;
        }

        public void setManualPosEnable(byte axis, boolean enable) {
            // Like the motion setters, the axis is forwarded unchecked and followed by a
            // read-back.
            mManager.sendBytes(Cmd.MOZA_Cmd2.FUNC_37_MANUAL_POS_EN(axis, enable));
            mManager.sendBytes(Cmd.MOZA_Cmd2.data_to_app());
        }

        public Boolean isManualPosEnable(byte axis) {
            Boolean enable = null;
            switch (axis) {
                case AXIS_ROL:
                    enable = mParams_v4.manual_pos.en[0] == 1;
                    break;
                case AXIS_PIT:
                    enable = mParams_v4.manual_pos.en[1] == 1;
                    break;
                case AXIS_YAW:
                    enable = mParams_v4.manual_pos.en[2] == 1;
                    break;
            }
            return enable;
        }

        public void setManualPosDev(byte axis, float dev) {
            mManager.sendBytes(Cmd.MOZA_Cmd2.FUNC_38_MANUAL_POS_MAX_DEV(axis, dev));
            mManager.sendBytes(Cmd.MOZA_Cmd2.data_to_app());
        }

        /**
         * Unknown axes return null, matching getMotionSmooth.
         */
        public Float getManualPosDev(byte axis) {
            switch (axis) {
                case AXIS_ROL:
                    return mParams_v4.manual_pos.max_dev[0];
                case AXIS_PIT:
                    return mParams_v4.manual_pos.max_dev[1];
                case AXIS_YAW:
                    return mParams_v4.manual_pos.max_dev[2];
            }
            return null;
        }
    }

    /**
     * Builds on Cmd3ConsoleImpl for raw sendBytes; its parent's packet handler is empty. Commands
     * go out through the MOIN builders without a read-back; state is refreshed by readParams or by
     * the device echoing each setting, which handleDataPacket writes straight into the cache.
     */
    private class Cmd6ConsoleImpl extends Cmd3ConsoleImpl {
        /**
         * The state snapshot behind the light, strobe, Morse, idle and battery getters; replaced
         * whole by a CMD_GET_LED_STATE reply and patched field by field by the brightness echoes.
         */
        private DeviceParams_Cmd6 mParams = new DeviceParams_Cmd6();
        /**
         * Filled by the CMD_DEV_MATCH reply and read by getVersionName and getStatus.
         */
        private DEVICE_INFO mDEVICE_INFO = new DEVICE_INFO();

        @Override
        protected void handleDataPacket(DataPacket packet) {
            super.handleDataPacket(packet);
            // Any exception in this block, whether from reading past a short payload or thrown by
            // an observer, is swallowed, which also cuts short the remaining observer calls for
            // that packet.
            try {
                switch (packet.cmd) {
                    case Cmd.MOIN.CMD_DEV_MATCH:
                        DEVICE_INFO info = JalrilioDeviceUtils.parseDataPacketForDEVICE_INFO(packet);
                        if (info != null) {
                            mDEVICE_INFO = info;
                            notifyAllCallbacks(Observer::onBasicParamsChanged);
                        }
                        break;
                    case Cmd.MOIN.CMD_GET_LED_STATE:
                        DeviceParams_Cmd6 params = JalrilioDeviceUtils.parseDataPacketForDeviceParams_Cmd6(packet);
                        if (params != null) {
                            mParams = params;
                            notifyAllCallbacks(Observer::onBasicParamsChanged);
                        }
                        break;
                    case Cmd.MOIN.CMD_LED_LUM:
                        // The echo updates the cache directly, so getWarm and getCold reflect the
                        // new values without a full state read; both bytes must be present or the
                        // exception handler takes over.
                        mParams.warmColor = packet.data[0];
                        mParams.coldColor = packet.data[1];
                        notifyAllCallbacks(obs -> obs.onSetLum(packet.data[0], packet.data[1]));
                        break;
                    case Cmd.MOIN.CMD_LED_WARM:
                        mParams.warmColor = packet.data[0];
                        notifyAllCallbacks(obs -> obs.onSetWarm(packet.data[0]));
                        break;
                    case Cmd.MOIN.CMD_LED_COLD:
                        mParams.coldColor = packet.data[0];
                        notifyAllCallbacks(obs -> obs.onSetCold(packet.data[0]));
                        break;
                    case Cmd.MOIN.CMD_GET_MORSE_CODE:
                        byte[] data = packet.data;
                        // Decodes the payload with the platform default charset, which is UTF-8 on
                        // Android.
                        notifyAllCallbacks(obs -> obs.onReadMorseCode(new String(data)));
                        break;
                    case Cmd.MOIN.CMD_SEND_MORSE_CODE:
                        notifyAllCallbacks(Observer::onSetMorseCodeSuccess);
                        break;
                    case Cmd.MOIN.CMD_SET_NAME:
                        // Only a first byte of 1 is reported, as failure; any other value raises
                        // no callback, so there is no explicit success event.
                        if (packet.data[0] == 1) {
                            notifyAllCallbacks(Observer::onSetBluetoothNameFailed);
                        }
                        break;
                    case Cmd.MOIN.CMD_GET_THERMAL_PROTECTION:
                        notifyAllCallbacks(obs -> obs.onReadThermalProtectionSwitch(byteToBoolean(packet.data[0])));
                        break;
                    case Cmd.MOIN.CMD_SET_THERMAL_PROTECTION:
                        notifyAllCallbacks(obs -> obs.onSetThermalProtectionSwitch(byteToBoolean(packet.data[0])));
                        break;
                }
            } catch (Exception ignored) {
            }
        }

        /**
         * v6
         **/

        public String getVersionName() {
            // Concatenation turns the version into text; before any CMD_DEV_MATCH reply it shows
            // the default from a fresh DEVICE_INFO.
            return "" + mDEVICE_INFO.getVersion();
        }

        public Integer getBatteryScale() {
            return (int) mParams.batteryScale;
        }

        public boolean getLightSwitch() {
            // Decided by byteToBoolean on the cached byte, so it reflects the last state reply,
            // not the last setter call.
            return byteToBoolean(mParams.onOff);
        }

        public void setLightSwitch(boolean lightSwitch) {
            mManager.sendBytes(Cmd.MOIN.SET_LED_ON_OFF(lightSwitch));
        }

        public boolean getStrobeSwitch() {
            return byteToBoolean(mParams.LightStrobe.play);
        }

        public void setStrobeSwitch(boolean strobeSwitch) {
            // The flash command carries the switch and both timings together, so the cached on and
            // off times are sent again; if no state reply has arrived yet these are the bean
            // defaults.
            mManager.sendBytes(Cmd.MOIN.SET_LED_FLASH(strobeSwitch, mParams.LightStrobe.time_on, mParams.LightStrobe.time_off));
        }

        public boolean getMorseSwitch() {
            return byteToBoolean(mParams.sendingMorse);
        }

        public void setMorseSwitch(boolean morseSwitch) {
            mManager.sendBytes(Cmd.MOIN.SET_MORSE_SEND(morseSwitch));
        }

        public void setLum(int warmLum, int coldLum) {
            // Both levels are cut to a byte, so 300 goes out as 44.
            mManager.sendBytes(Cmd.MOIN.SET_LED_LUM((byte) warmLum, (byte) coldLum));
        }

        public void setMorseCode(String morseCode) {
            mManager.sendBytes(Cmd.MOIN.SEND_MORSE_CODE(morseCode));
        }

        public void readMorseCode() {
            mManager.sendBytes(Cmd.MOIN.GET_MORSE_CODE());
        }

        public int getCold() {
            return mParams.coldColor;
        }

        public void setCold(int cold) {
            mManager.sendBytes(Cmd.MOIN.SET_LED_COLD((byte) cold));
        }

        public int getWarm() {
            return mParams.warmColor;
        }

        public void setWarm(int warm) {
            mManager.sendBytes(Cmd.MOIN.SET_LED_WARM((byte) warm));
        }

        public void readParams() {
            // Two requests whose replies arrive as CMD_GET_LED_STATE and CMD_DEV_MATCH and replace
            // mParams and mDEVICE_INFO respectively.
            mManager.sendBytes(Cmd.MOIN.GET_LED_STATE());
            mManager.sendBytes(Cmd.MOIN.DEV_MATCH());
        }

        public StrobeIntervalTime getStrobeOnTime() {
            return StrobeIntervalTime.toEnum(mParams.LightStrobe.time_on);
        }

        public void setStrobeOnTime(StrobeIntervalTime time) {
            // Rebuilds the whole flash command from the cached switch and off time with only the
            // on time changed; setStrobeOffTime does the mirror image.
            mManager.sendBytes(Cmd.MOIN.SET_LED_FLASH(getStrobeSwitch(), StrobeIntervalTime.toValue(time), mParams.LightStrobe.time_off));
        }

        public StrobeIntervalTime getStrobeOffTime() {
            return StrobeIntervalTime.toEnum(mParams.LightStrobe.time_off);
        }

        public void setStrobeOffTime(StrobeIntervalTime time) {
            mManager.sendBytes(Cmd.MOIN.SET_LED_FLASH(getStrobeSwitch(), mParams.LightStrobe.time_on, StrobeIntervalTime.toValue(time)));
        }

        public TriClkFunc getTriClkFunc() {
            return TriClkFunc.toEnum(mParams.tripleClickFunction);
        }

        public void setTriClkFunc(TriClkFunc func) {
            mManager.sendBytes(Cmd.MOIN.SET_TriClkFunc(TriClkFunc.toValue(func)));
        }

        public int getMaxIdleTime() {
            return mParams.maxIdleTime;
        }

        public void setMaxIdleTime(int second) {
            // Seconds are cut to one byte, so values above 255 keep only their low eight bits: 300
            // becomes 44.
            mManager.sendBytes(Cmd.MOIN.SET_MaxIdleTime((byte) second));
        }

        public MorseLoopMode getMorseLoopMode() {
            return MorseLoopMode.toEnum(mParams.morseLoopMode);
        }

        public void setMorseLoopMode(MorseLoopMode mode) {
            mManager.sendBytes(Cmd.MOIN.SET_MorseLoopMode(MorseLoopMode.toValue(mode)));
        }

        public JalrilioDeviceProfile.Status getStatus() {
            // Maps the status from the last CMD_DEV_MATCH reply through Status.toEnum.
            return JalrilioDeviceProfile.Status.toEnum(mDEVICE_INFO.getStatus());
        }

        public void setBluetoothName(String name) {
            mManager.sendBytes(Cmd.MOIN.SET_NAME(name));
        }

        public void readThermalProtectionSwitch() {
            mManager.sendBytes(Cmd.MOIN.GET_ThermalProtection());
        }

        public void setThermalProtectionSwitch(boolean enable) {
            mManager.sendBytes(Cmd.MOIN.SET_ThermalProtection(enable));
        }

        public boolean isCharging() {
            // Any non-zero charge byte counts as charging.
            return mParams.charge != 0;
        }
    }

    /**
     * Speaks the frame-based protocol: each packet from Handler2 holds several frames, each frame
     * updates one cached field and fires its own observer callback. Every setter sends a
     * single-command frame and then calls readParams, so the cache refreshes from the device
     * rather than from the argument.
     */
    private class Cmd7ConsoleImpl extends AbstractInternalConsole3 {
        /**
         * Each of these fields is replaced by a new object when its frame arrives, so references
         * previously returned by the getters keep the old values rather than changing in place.
         */
        private AxisShort mech = new AxisShort();
        private AxisShort torque = new AxisShort();
        private int battery = 0;
        private AxisByte powerOutput = new AxisByte();
        private AxisBoolean followEnable = new AxisBoolean();
        private AxisByte followDeadAngle = new AxisByte();
        private AxisByte followSmooth = new AxisByte();
        private AxisByte extCtrlSmooth = new AxisByte();
        private byte ahrsCpk = 0;
        private byte inceptionSpeed = 0;
        private byte inceptionSmooth = 0;
        private AxisBoolean manualPosEnable = new AxisBoolean();
        private AxisByte manualPosSensitivity = new AxisByte();
        private byte sysState = 0; // 2 休眠
        /**
         * Starts at 0x02 so that parameter frames are interpreted before the first state report
         * arrives.
         */
        private byte state = 0x02; // 1 update 2 normal
        private int version = 0;
        /**
         * Set only while state is 0x01, from the first data byte of a 0x03 frame: 0 means true.
         */
        private boolean canUpgrade = false;

        @Override
        protected void handleDataPacket(DataPacket2 packet) {
            // Each frame is handled in two steps: a 0x01 frame may update state from a nested 0x03
            // frame, and then the same frame is interpreted under that state, so a state change
            // applies from the frame that carries it.
            CollectionUtils.forEach(packet.getFrames(), frame -> {
                byte[] data = frame.getData();
                switch (frame.getCmd()) {
                    case 0x01:
                        CollectionUtils.forEach(dataToFrames(frame), nestedFrame -> {
                            if (nestedFrame.getCmd() == 0x03) {
                                state = nestedFrame.getData()[0];
                                // Fires on every nested state frame, even when the value did not
                                // change.
                                notifyAllCallbacks(Observer::onBasicParamsChanged);
                            }
                        });
                        break;
                }

                // The state gates which frames are read: in 0x01 only frame 0x03 is used, in 0x02
                // the parameter frames, and under any other value, 0x00 included, every frame is
                // ignored.
                switch (state) {
                    case 0x01:
                        switch (frame.getCmd()) {
                            case 0x03:
                                canUpgrade = data[0] == 0;
                                break;
                        }
                        break;
                    case 0x02:
                        switch (frame.getCmd()) {
                            case 0x02:
                                // Three two-byte values from bytes 0 to 5, byte order swapped and
                                // each passed through transformMech, in roll, pitch, yaw order of
                                // the AxisShort constructor.
                                mech = new AxisShort(
                                        transformMech(ByteUtils.bytesToShort(byteOrderTransformation(subBytes(0, 2, data)))),
                                        transformMech(ByteUtils.bytesToShort(byteOrderTransformation(subBytes(2, 4, data)))),
                                        transformMech(ByteUtils.bytesToShort(byteOrderTransformation(subBytes(4, 6, data)))));
                                notifyAllCallbacks(obs -> obs.onMechAngleChanged(mech));
                                break;
                            case 0x03:
                                torque = new AxisShort(
                                        ByteUtils.bytesToShort(byteOrderTransformation(subBytes(0, 2, data))),
                                        ByteUtils.bytesToShort(byteOrderTransformation(subBytes(2, 4, data))),
                                        ByteUtils.bytesToShort(byteOrderTransformation(subBytes(4, 6, data))));
                                notifyAllCallbacks(obs -> obs.onTorqueChanged(torque));
                                break;
                            case 0x04:
                                // The first byte names the axis by position and the second is the
                                // result flag read through byteToBoolean.
                                notifyAllCallbacks(obs -> obs.onCalibrateMech(positionToAxisEnum(data[0]), byteToBoolean(data[1])));
                                break;
                            case 0x05:
                                notifyAllCallbacks(obs -> obs.onCalibrateElec(positionToAxisEnum(data[0]), byteToBoolean(data[1])));
                                break;
                            case 0x06:
                                // The three bytes become a new AxisByte in constructor order; the
                                // same pattern holds for the follow, dead-angle, smoothing and
                                // manual-position frames below.
                                powerOutput = new AxisByte(data[0], data[1], data[2]);
                                notifyAllCallbacks(obs -> obs.onPowerOutputChanged(powerOutput));
                                break;
                            case 0x07:
                                followEnable = new AxisBoolean(data[0], data[1], data[2]);
                                notifyAllCallbacks(obs -> obs.onFollowEnableChanged(followEnable));
                                break;
                            case 0x08:
                                followDeadAngle = new AxisByte(data[0], data[1], data[2]);
                                notifyAllCallbacks(obs -> obs.onDeadAngleChanged(followDeadAngle));
                                break;
                            case 0x09:
                                followSmooth = new AxisByte(data[0], data[1], data[2]);
                                notifyAllCallbacks(obs -> obs.onFollowSmoothChanged(followSmooth));
                                break;
                            case 0x0A:
                                extCtrlSmooth = new AxisByte(data[0], data[1], data[2]);
                                notifyAllCallbacks(obs -> obs.onControlSmoothChanged(extCtrlSmooth));
                                break;
                            case 0x0B:
                                ahrsCpk = data[0];
                                notifyAllCallbacks(obs -> obs.onAhrsCpkChanged(ahrsCpk));
                                break;
                            case 0x18:
                                // The whole payload, byte order swapped, becomes the version; no
                                // observer is notified, so callers read it through getVersion.
                                version = ByteUtils.bytesToInt(byteOrderTransformation(data));
                                break;
                            case 0x19:
                                notifyAllCallbacks(obs -> obs.onCalibrateAcc(byteToBoolean(data[0])));
                                break;
                            case 0x1A:
                                notifyAllCallbacks(obs -> obs.onCalibrateGyr(byteToBoolean(data[0])));
                                break;
                            case 0x1F:
                                inceptionSpeed = data[0];
                                notifyAllCallbacks(obs -> obs.onInceptionSpeedChanged(inceptionSpeed));
                                break;
                            case 0x20:
                                inceptionSmooth = data[0];
                                notifyAllCallbacks(obs -> obs.onInceptionSmoothChanged(inceptionSmooth));
                                break;
                            case 0x21:
                                manualPosEnable = new AxisBoolean(data[0], data[1], data[2]);
                                notifyAllCallbacks(obs -> obs.onManualPosEnableChanged(manualPosEnable));
                                break;
                            case 0x22:
                                manualPosSensitivity = new AxisByte(data[0], data[1], data[2]);
                                notifyAllCallbacks(obs -> obs.onManualPosSensitivityChanged(manualPosSensitivity));
                                break;
                            case 0x24:
                                // A two-byte voltage is converted to a battery level by
                                // transformBatteryVoltageToBattery; getBatteryScale returns this
                                // converted value.
                                battery = transformBatteryVoltageToBattery(ByteUtils.bytesToShort(byteOrderTransformation(subBytes(0, 2, data))));
                                notifyAllCallbacks(obs -> obs.onBatteryChanged(battery));
                                break;
                            case 0x15:
                                // The first byte is mapped to a panel value by panelToEnum and
                                // passed through as a key event.
                                notifyAllCallbacks(obs -> obs.onKeyEvent(panelToEnum(data[0])));
                                break;
                            case 0x1D:
                                sysState = data[0];
                                // Only the stored byte changes here; observers read the result
                                // through isSleep.
                                notifyAllCallbacks(Observer::onSysStateChanged);
                                break;
                        }
                        break;
                }
            });
        }

        @Override
        public void sendBytes(byte[] value) {
            mManager.sendBytes(value);
        }

        public Integer getBatteryScale() {
            return battery;
        }

        @Override
        public void readParams() {
            // Sends two single commands with sub-codes 0x03 and 0x04, then a nested command, whose
            // replies refresh the cached frame values and the state.
            mManager.sendBytes(createSingleCmd((byte) 0x16, (byte) 0x03));
            mManager.sendBytes(createSingleCmd((byte) 0x16, (byte) 0x04));
            mManager.sendBytes(createNestCmd(ByteUtils.newByteArray((byte) 0x01, (byte) 0x01), ByteUtils.newByteArray((byte) 0x01)));
        }

        @Override
        public void saveParameters() {
            // One fire-and-forget command; unlike the other setters it does not call readParams
            // afterwards.
            mManager.sendBytes(createSingleCmd((byte) 0x16, (byte) 0x05));
        }

        @Override
        public void resetParameters() {
            mManager.sendBytes(createSingleCmd((byte) 0x16, (byte) 0x06));
        }

        @Override
        public int getVersion() {
            return version;
        }

        @Override
        public void returnCenter() {
            mManager.sendBytes(createSingleCmd((byte) 0x16, (byte) 0x01));
            // The read-back follows every command sent by the setters of this class, so their
            // results arrive as the corresponding frames.
            readParams();
        }

        @Override
        public AxisShort getMechAngle() {
            return mech;
        }

        // 机械标定
        @Override
        public void calibrateMechAngle(AxisEnum axis) {
            // The axis enum is converted to its position byte; the result comes back as frame 0x04
            // and raises onCalibrateMech.
            mManager.sendBytes(createSingleCmd((byte) 0x04, axisEnumToPosition(axis)));
            readParams();
        }

        @Override
        public AxisShort getTorque() {
            return torque;
        }

        // 电角度标定
        @Override
        public void calibrateElecAngle(AxisEnum axis) {
            // Same flow as mechanical calibration, answered by frame 0x05 and onCalibrateElec.
            mManager.sendBytes(createSingleCmd((byte) 0x05, axisEnumToPosition(axis)));
            readParams();
        }

        @Override
        public AxisByte getPowerOutput() {
            return powerOutput;
        }

        @Override
        public void setPowerOutput(AxisByte pos) {
            // A null argument resends the cached values, so passing null only repeats what the
            // device last reported.
            mManager.sendBytes(createSingleCmd((byte) 0x06, (pos != null ? pos : powerOutput).getBytes()));
            readParams();
        }

        @Override
        public AxisBoolean getFollowEnable() {
            return followEnable;
        }

        @Override
        public void setFollowEnable(AxisBoolean axis) {
            // The argument must be non-null because getBytes is called on it directly; only
            // setPowerOutput, setDeadAngle and setControlSmooth fall back to the cache.
            mManager.sendBytes(createSingleCmd((byte) 0x07, axis.getBytes()));
            readParams();
        }

        @Override
        public AxisByte getDeadAngle() {
            return followDeadAngle;
        }

        @Override
        public void setDeadAngle(AxisByte deadAngle) {
            mManager.sendBytes(createSingleCmd((byte) 0x08, (deadAngle != null ? deadAngle : followDeadAngle).getBytes()));
            readParams();
        }

        @Override
        public AxisByte getFollowSmooth() {
            return followSmooth;
        }

        @Override
        public void setFollowSmooth(AxisByte value) {
            // Needs a non-null value, as with setFollowEnable.
            mManager.sendBytes(createSingleCmd((byte) 0x09, value.getBytes()));
            readParams();
        }

        @Override
        public AxisByte getControlSmooth() {
            return extCtrlSmooth;
        }

        @Override
        public void setControlSmooth(AxisByte value) {
            // A null value resends the cached control smoothing, as in setPowerOutput.
            mManager.sendBytes(createSingleCmd((byte) 0x0A, (value != null ? value : extCtrlSmooth).getBytes()));
            readParams();
        }

        @Override
        public byte getAhrsCpk() {
            return ahrsCpk;
        }

        @Override
        public void setAhrsCpk(byte value) {
            // The single byte goes out unchanged and is confirmed by a 0x0B frame, which updates
            // ahrsCpk.
            mManager.sendBytes(createSingleCmd((byte) 0x0B, value));
            readParams();
        }

        @Override
        public byte getInceptionSpeed() {
            return inceptionSpeed;
        }

        @Override
        public void setInceptionSpeed(byte speed) {
            // Confirmed by frame 0x1F, and setInceptionSmooth by frame 0x20.
            mManager.sendBytes(createSingleCmd((byte) 0x1F, speed));
            readParams();
        }

        @Override
        public byte getInceptionSmooth() {
            return inceptionSmooth;
        }

        @Override
        public void setInceptionSmooth(byte smooth) {
            mManager.sendBytes(createSingleCmd((byte) 0x20, smooth));
            readParams();
        }

        @Override
        public AxisBoolean getManualPosEnable() {
            return manualPosEnable;
        }

        @Override
        public void setManualPosEnable(AxisBoolean manualPosEnable) {
            // The argument shadows the field of the same name; the field changes only when the
            // 0x21 frame comes back.
            mManager.sendBytes(createSingleCmd((byte) 0x21, manualPosEnable.getBytes()));
            readParams();
        }

        @Override
        public AxisByte getManualPosSensitivity() {
            return manualPosSensitivity;
        }

        @Override
        public void setManualPosSensitivity(AxisByte manualPosSensitivity) {
            mManager.sendBytes(createSingleCmd((byte) 0x22, manualPosSensitivity.getBytes()));
            readParams();
        }

        @Override
        public void calibrateAcc() {
            // A command with no payload; the result arrives as frame 0x19 and raises
            // onCalibrateAcc, while calibrateGyr uses 0x1A.
            mManager.sendBytes(createSingleCmd((byte) 0x19));
            readParams();
        }

        @Override
        public void calibrateGyr() {
            mManager.sendBytes(createSingleCmd((byte) 0x1A));
            readParams();
        }

        @Override
        public void setSleep(boolean sleep) {
            // 0x16 0x07 toggles sleep, so it is sent only when the reported state differs.
            if (sleep != isSleep())
                mManager.sendBytes(createSingleCmd((byte) 0x16, (byte) 0x07));
            // The read-back goes out even when no toggle was needed, so the cached sysState is
            // refreshed either way.
            readParams();
        }

        @Override
        public boolean isSleep() {
            // Only 0x02 in the last system-state frame means asleep; the default 0 reads as awake.
            return sysState == 0x02;
        }

        @Override
        public Status getStatus() {
            // Only 0x01 reports UPDATE; 0x00, 0x02 and every other value report NORMAL.
            switch (state) {
                case 0x00:
                    return Status.NORMAL;
                case 0x01:
                    return Status.UPDATE;
                case 0x02:
                    return Status.NORMAL;
            }
            return Status.NORMAL;
        }
    }

    /** Observer **/

    /**
     * 监听GudsenDevice的回调
     *
     * @see Cmd1ConsoleImpl
     * @see Cmd2ConsoleImpl
     * @see Cmd3ConsoleImpl
     * @see Cmd4ConsoleImpl
     * @see Cmd5ConsoleImpl
     * @see Cmd6ConsoleImpl
     */
    static public abstract class Observer {

        /**
         * Every callback has an empty body, so a subclass overrides only the events it needs. Raw
         * byte events fire for every protocol; the typed events depend on which console is active.
         */
        public void onReceiveBytes(byte[] bytes) {
        }

        public void onSendBytes() {
        }

        /**
         * Still called on every state change, just before the two-argument form.
         */
        @Deprecated
        public void onConnectionStateChanged(ConnectionState newState) {
        }

        public void onConnectionStateChanged(JalrilioDevice device, ConnectionState newState) {
        }

        /**
         * Fired after a parsed parameter reply replaces a console's snapshot, and by
         * Cmd7ConsoleImpl on every state frame; in the Cmd4 and Cmd5 chains one reply can fire it
         * more than once.
         */
        public void onBasicParamsChanged() {
        }

        /**
         * 标定结果回调
         *
         * @param type      标定类型
         * @param isSuccess 标定状态
         */
        public void onCalibration(byte type, boolean isSuccess) {
        }

        /**
         * Reached from both the Cmd1 and Cmd2 time-lapse reply codes, each mapped onto the same
         * success flag.
         */
        public void onTimeLapse_start(boolean isSuccess) {
        }

        /**
         * True means the device reported itself busy.
         */
        public void onTimeLapse_readState(boolean isBusying) {
        }

        public void onTimeLapsePlus_start(boolean isSuccess) {
        }

        /**
         * Receives the three values read from the path-point reply, in payload order.
         */
        public void onTimeLapsePlus_readPathPoint(short[] points) {
        }

        public void onTimeLapsePlus_readState(boolean isBusying) {
        }

        /**
         * 亮度设置后回调
         */
        public void onSetLum(int warmLum, int coldLum) {
        }

        /**v6**/

        public void onSetWarm(int warm) {
        }

        /**
         * Fired by Cmd6ConsoleImpl after the echo of a single-channel brightness change has
         * already updated the cached value.
         */
        public void onSetCold(int cold) {
        }

        public void onSetMorseCodeSuccess() {
        }

        /**
         * There is no matching success callback; a name reply other than 1 raises nothing.
         */
        public void onSetBluetoothNameFailed() {
        }

        public void onReadMorseCode(String code) {
        }

        public void onReadThermalProtectionSwitch(boolean enable) {

        }

        /**
         * The flag is the echoed byte read through byteToBoolean.
         */
        public void onSetThermalProtectionSwitch(boolean success) {

        }

        /**v7**/

        public void onControl(KeyControl keyControl) {
        }

        /**
         * Receives a new AxisShort for each mechanical-angle frame; the console keeps the same
         * object as its cached value.
         */
        public void onMechAngleChanged(AxisShort value) {
        }

        public void onTorqueChanged(AxisShort value) {
        }

        public void onPowerOutputChanged(AxisByte value) {
        }

        public void onFollowEnableChanged(AxisBoolean value) {
        }

        public void onDeadAngleChanged(AxisByte value) {
        }

        public void onFollowSmoothChanged(AxisByte value) {
        }

        public void onControlSmoothChanged(AxisByte value) {
        }

        public void onAhrsCpkChanged(byte value) {
        }

        public void onInceptionSpeedChanged(byte value) {
        }

        public void onInceptionSmoothChanged(byte value) {
        }

        public void onManualPosEnableChanged(AxisBoolean value) {
        }

        public void onManualPosSensitivityChanged(AxisByte value) {
        }

        public void onCalibrateAcc(boolean success) {
        }

        public void onCalibrateGyr(boolean success) {
        }

        public void onCalibrateMech(AxisEnum axis, boolean success) {
        }

        public void onCalibrateElec(AxisEnum axis, boolean success) {
        }

        /**
         * Carries no value; read isSleep on the console for the new state.
         */
        public void onSysStateChanged() {
        }

        /**
         * The value is already converted from voltage to a battery level.
         */
        public void onBatteryChanged(int battery) {
        }

        public void onKeyEvent(PanelEnum panel) {
        }

        /**
         * Fired for every RSSI reading the manager reports, including unchanged values.
         */
        public void onRssiChanged(int rssi) {

        }

        /**
         * Raised only by Cmd4ConsoleImpl and its subclass on a motor-protect packet.
         */
        public void onMotorProtect() {

        }
    }

    /** Console **/

    /**
     * 与设备进行交互，通过GudsenDevice获取
     * <p>
     * 同时只存在一个Console，且在设备连接的时候才有效
     *
     * @see Cmd1ConsoleImpl
     * @see Cmd2ConsoleImpl
     * @see Cmd3ConsoleImpl
     * @see Cmd4ConsoleImpl
     * @see Cmd5ConsoleImpl
     * @see Cmd6ConsoleImpl
     */
    public interface Console {

        /**
         * Works only for consoles that override it; on the Cmd1, Cmd2, Cmd4 and Cmd5 consoles and
         * the disconnected base, the bytes are dropped.
         */
        void sendBytes(byte[] value);

        Boolean getPowerSwitch();

        void setPowerSwitch(boolean powerSwitch);

        Integer getBatteryScale();

        String getVersionName();

        Byte getCamera();

        void setCamera(byte camera);

        Byte getBalanceParameter();

        void setBalanceParameter(byte profile);

        Integer getBootDelay();

        void setBootDelay(int delay);

        /**
         * The byte axis methods expect AXIS_ROL, AXIS_PIT or AXIS_YAW; the protocol
         * implementations return null or send nothing useful for any other value.
         */
        Boolean isFollowEnable(byte axis);

        void setFollowEnable(byte axis, boolean enable);

        Boolean isThumbControlEnable(byte axis);

        void setThumbControlEnable(byte axis, boolean enable);

        /**
         * Values are read from the last cached parameter reply, so they lag a setter until the
         * device answers its read-back.
         */
        Integer getMaxAngle(byte axis);

        void setMaxAngle(byte axis, int angle);

        Integer getMinAngle(byte axis);

        void setMinAngle(byte axis, int angle);

        Integer getPowerOutput(byte axis);

        void setPowerOutput(byte axis, int po);

        Integer getDeadAngle(byte axis);

        void setDeadAngle(byte axis, int angle);

        Integer getFollowSpeedValue();

        void setFollowSpeedValue(int speed);

        Byte getFollowSpeedLevel();

        void setFollowSpeedLevel(byte level);

        Integer getControlSpeedValue();

        void setControlSpeedValue(int speed);

        Byte getControlSpeedLevel();

        void setControlSpeedLevel(byte level);

        void returnCenter();

        /**
         * Used for live motion, so implementations send no read-back after it.
         */
        void control(int rol, int pit, int yaw);

        void calibration(JalrilioDeviceProfile.CalibrateType type);

        void autoTune();

        void factoryReset();

        void saveParameters();

        void resetParameters();

        /**
         * Asks the device for its current state; the answer arrives asynchronously and fires the
         * observer callbacks, so getters change only afterwards.
         */
        void readParams();

        void timeLapse_readState();

        void timeLapse_prepare();

        void timeLapse_setPoint(int point);

        void timeLapse_start(short interval);

        void timeLapse_cancel();

        void timeLapsePlus_prepare();

        void timeLapsePlus_readPathPoint();

        void timeLapsePlus_setParams(byte[] parameter);

        void timeLapsePlus_preview();

        void timeLapsePlus_start();

        void timeLapsePlus_readState();

        void timeLapsePlus_cancel();

        Boolean isMotionEnable(byte axis);

        void setMotionEnable(byte axis, boolean enable);

        Float getMotionSmooth(byte axis);

        void setMotionSmooth(byte axis, float smooth);

        Boolean isManualPosEnable(byte axis);

        void setManualPosEnable(byte axis, boolean enable);

        Float getManualPosDev(byte axis);

        void setManualPosDev(byte axis, float dev);

        /**
         * The light, strobe, Morse, name and thermal methods are implemented only by
         * Cmd6ConsoleImpl; other consoles return the base defaults.
         */
        boolean getLightSwitch();

        void setLightSwitch(boolean lightSwitch);

        boolean getStrobeSwitch();

        void setStrobeSwitch(boolean strobeSwitch);

        boolean getMorseSwitch();

        void setMorseSwitch(boolean morseSwitch);

        void setLum(int warmLum, int coldLum);

        void setMorseCode(String morseCode);

        void readMorseCode();

        void setMaxIdleTime(int second);

        StrobeIntervalTime getStrobeOnTime();

        void setStrobeOnTime(StrobeIntervalTime time);

        StrobeIntervalTime getStrobeOffTime();

        void setStrobeOffTime(StrobeIntervalTime time);

        TriClkFunc getTriClkFunc();

        void setTriClkFunc(TriClkFunc func);

        int getMaxIdleTime();

        MorseLoopMode getMorseLoopMode();

        void setMorseLoopMode(MorseLoopMode mode);

        void setBluetoothName(String name);

        void readThermalProtectionSwitch();

        void setThermalProtectionSwitch(boolean enable);

        int getVersion();

        /**
         * The status source differs by protocol: device info for Cmd6ConsoleImpl, the last state
         * frame for Cmd7ConsoleImpl.
         */
        JalrilioDeviceProfile.Status getStatus();

        int getCold();

        void setCold(int cold);

        int getWarm();

        void setWarm(int warm);

        void setSleep(boolean sleep);

        boolean isSleep();

        boolean isCharging();

        /**
         * The axis-object methods from here on are implemented only by Cmd7ConsoleImpl; elsewhere
         * they return fresh empty axis objects or do nothing.
         */
        AxisShort getMechAngle();

        void calibrateMechAngle(AxisEnum axis);

        AxisShort getTorque();

        void calibrateElecAngle(AxisEnum axis);

        AxisByte getPowerOutput();

        /**
         * A null argument resends the cached values in Cmd7ConsoleImpl.
         */
        void setPowerOutput(AxisByte pos);

        AxisBoolean getFollowEnable();

        void setFollowEnable(AxisBoolean axis);

        AxisByte getDeadAngle();

        void setDeadAngle(AxisByte deadAngle);

        AxisByte getFollowSmooth();

        void setFollowSmooth(AxisByte followSmooth);

        byte getInceptionSpeed();

        void setInceptionSpeed(byte speed);

        byte getInceptionSmooth();

        void setInceptionSmooth(byte smooth);

        AxisBoolean getManualPosEnable();

        void setManualPosEnable(AxisBoolean manualPosEnable);

        AxisByte getManualPosSensitivity();

        void setManualPosSensitivity(AxisByte manualPosSensitivity);

        void calibrateAcc();

        void calibrateGyr();

        AxisByte getControlSmooth();

        void setControlSmooth(AxisByte controlSmooth);

        byte getAhrsCpk();

        void setAhrsCpk(byte cpk);
    }
}
