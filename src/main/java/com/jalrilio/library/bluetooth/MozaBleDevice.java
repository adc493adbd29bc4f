/*
 * Connects to one gimbal or light over Bluetooth LE and exposes it through a single Console object
 * plus a list of Callback listeners. connect() hands the device to MozaBleManager together with a
 * GATT callback, which tracks connection state and RSSI and feeds each received chunk to a
 * DataPacket.Handler. When the link reports CONNECTED, a console is chosen from the device type
 * that the manager reports. Each assembled packet goes to that console, which stores the last
 * parsed parameter bean and raises events on the listeners. Commands travel the other way: console
 * methods build bytes with Cmd.* and send them through the same manager.
 */
package com.jalrilio.library.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.jalrilio.library.bluetooth.bean.DeviceParams_Light;
import com.jalrilio.library.bluetooth.bean.DeviceParams_Cmd2;
import com.jalrilio.library.bluetooth.bean.DeviceParams_Cmd1;
import com.jalrilio.library.bluetooth.bean.DeviceParams_Cmd4;
import com.jalrilio.library.bluetooth.bean.DeviceParams_Cmd5;
import com.jalrilio.library.util.ByteUtils;
import com.jalrilio.library.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance keeps one MozaBleManager for its whole life, so connect may be called again on the
 * same object; the earlier link is dropped first.
 */
public class MozaBleDevice {

    /**
     * Set by connect and cleared only by disconnect(); a DISCONNECT reported by the manager
     * through the GATT callback leaves it in place.
     */
    private BluetoothDevice mBluetoothDevice;
    private MozaBleManager mManager;
    /**
     * Written only through setConnectionState, so every change reaches the listeners.
     */
    private MozaBleManager.ConnectionState mConnectionState;
    /**
     * A plain ArrayList with no duplicate check, so a listener registered twice receives every
     * event twice.
     */
    private List<Callback> mCallbacks;
    /**
     * Stays 0 until the manager reports a first reading through onRssiChanged.
     */
    private int mRssi;
    /**
     * Starts as the do-nothing console, is replaced by a device-specific one on CONNECTED and goes
     * back to the do-nothing console on DISCONNECT, so callers can invoke any Console method in
     * any state.
     */
    private Console mConsole;

    /**
     * The callback list must exist before setConnectionState runs, because that call already
     * notifies listeners; the initial DISCONNECT state also makes the first disconnect() a no-op.
     */
    public MozaBleDevice(Context context) {
        mManager = new MozaBleManager(context);
        mCallbacks = new ArrayList<>();
        mConsole = new NullConsoleImpl();
        setConnectionState(MozaBleManager.ConnectionState.DISCONNECT);
    }

    public BluetoothDevice getBluetoothDevice() {
        return mBluetoothDevice;
    }

    /**
     * Delegates to the manager; the console choice on CONNECTED depends on this value, so the
     * manager must know the type by the time it reports CONNECTED.
     */
    public JalrilioDeviceProfile.DeviceType getDeviceType() {
        return mManager.getDeviceType();
    }

    /**
     * Tears down any current link first, which emits DISCONNECT to listeners when the state was
     * not already DISCONNECT, then records the device and emits CONNECTING before the manager
     * starts.
     */
    public void connect(BluetoothDevice bluetoothDevice) {
        disconnect();
        mBluetoothDevice = bluetoothDevice;
        setConnectionState(MozaBleManager.ConnectionState.CONNECTING);
        // A new anonymous callback is built for every connect, so each link gets its own packet
        // handler and whatever it holds does not carry over from an earlier connection.
        mManager.connect(bluetoothDevice, new MozaBleManager.MozaBluetoothGattCallback() {

            // Turns raw received chunks into DataPacket objects for this connection only.
            DataPacket.Handler mHandler = new DataPacket.Handler();

            @Override
            public void onConnectionStateChange(MozaBleManager.ConnectionState connectionState) {
                // States other than DISCONNECT and CONNECTED, such as CONNECTING, leave the
                // console unchanged. disconnect() itself never swaps the console; only states
                // reported here do.
                switch (connectionState) {
                    case DISCONNECT: {
                        mConsole = new NullConsoleImpl();
                        break;
                    }
                    case CONNECTED: {
                        mConsole = matchConsoleByDeviceType();
                        break;
                    }

                }

                // Runs after the console swap, so a listener that reacts to CONNECTED by calling
                // getConsole() already gets the console matched to the device.
                setConnectionState(connectionState);
            }

            // Maps the reported device type to a console class. Types that share a class share the
            // same command set and packet layout: V2Console extends LiteConsole and V3Console
            // extends V2Console, so later generations reuse the Lite commands.
            private Console matchConsoleByDeviceType() {
                Console console = null;
                switch (getDeviceType()) {
                    case UNKNOWN:
                        // An unrecognised type gets a console that only forwards raw bytes, with
                        // no parameter reading or packet parsing.
                        console = new FirmwareUpdateConsole();
                        break;
                    case MINI_360:
                    case AIR_360:
                    case MINI_G:
                    case MINI_C:
                    case AIR:
                        console = new MiniConsole();
                        break;
                    case PRO:
                    case LITE_2:
                        console = new LiteConsole();
                        break;
                    case AIR_CROSS:
                    case AIR_V2:
                    case LITE2_V2:
                        console = new V2Console();
                        break;
                    case AIR_V3:
                    case AIR_CROSS_V2:
                        console = new V3Console();
                        break;
                    case LIGHT:
                        console = new LightConsole();
                        break;
                }
                return console;
            }

            @Override
            public void onRssiChanged(int rssi) {
                // Stores the value and notifies listeners; readRemoteRssi only triggers the
                // reading, and the value lands here.
                setRssi(rssi);
            }

            @Override
            public void onReceiveBytes(byte[] bytes) {
                // Listeners get the raw chunk before any packet assembled from it is dispatched to
                // the console. A console that parses nothing (firmware update, none) gets no packet.
                notifyAllCallbacks(callback -> callback.onReceiveBytes(bytes));
                // Each packet the handler returns for this chunk is passed to the console in
                // order; an empty result dispatches nothing.
                for (DataPacket p : mHandler.getAllDataPackets(bytes)) {
                    if (mConsole instanceof DeviceConsole)
                        ((DeviceConsole) mConsole).handleDataPacket(p);
                }
            }


            @Override
            public void onSendBytes() {
                // Listeners learn that a send happened, but receive no payload.
                notifyAllCallbacks(Callback::onSendBytes);
            }
        });
    }

    /**
     * The guard makes repeated calls no-ops and keeps a second DISCONNECT from being emitted here.
     * The state is set before the manager is told to disconnect, so listeners see DISCONNECT at
     * once. A later DISCONNECT reported by the manager through the GATT callback goes through
     * setConnectionState again.
     */
    public void disconnect() {
        if (mConnectionState != MozaBleManager.ConnectionState.DISCONNECT) {
            setConnectionState(MozaBleManager.ConnectionState.DISCONNECT);
            mBluetoothDevice = null;
            mManager.disconnect();
        }
    }

    /**
     * There is no check against the current state, so setting the same state twice notifies
     * listeners twice.
     */
    private void setConnectionState(MozaBleManager.ConnectionState connectionState) {
        mConnectionState = connectionState;
        notifyAllCallbacks(callback -> callback.onConnectionStateChanged(connectionState));
    }

    public MozaBleManager.ConnectionState getConnectionState() {
        return mConnectionState;
    }

    /**
     * True only for CONNECTED; CONNECTING counts as not connected.
     */
    public boolean isConnected() {
        return mConnectionState == MozaBleManager.ConnectionState.CONNECTED;
    }

    /**
     * Listeners receive the stored value, which is the one just passed in.
     */
    private void setRssi(int rssi) {
        mRssi = rssi;
        notifyAllCallbacks(callback -> callback.onRssiChanged(mRssi));
    }

    /**
     * Before any connect the manager may have no GATT object, and then nothing is requested. The
     * reading is not returned from this call; getRssi changes only after the manager reports
     * through onRssiChanged.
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
     * Never returns the device-specific console before CONNECTED has been reported; before that
     * every call on it is a no-op returning a default.
     */
    public Console getConsole() {
        return mConsole;
    }


    /**
     * All methods have empty bodies, so a listener overrides only the events it needs. Every event
     * is delivered through notifyAllCallbacks on whatever thread runs the manager's callback.
     */
    public abstract static class Callback {
        public void onRssiChanged(int rssi) {
        }

        public void onConnectionStateChanged(MozaBleManager.ConnectionState newConnectionState) {
        }

        /**
         * Raised each time a console stores a newly parsed parameter bean; the listener should
         * re-read the console getters.
         */
        public void onDeviceParamsChanged() {
        }

        public void onReceiveBytes(byte[] bytes) {
        }

        public void onSendBytes() {
        }

        /**
         * The consoles in this class only ever pass 3 or 4 as type, taken from the calibration
         * packet codes each console recognises.
         */
        public void onCalibration(byte type, boolean calibration) {

        }

        public void onTimeLapse_readState(boolean start) {
        }

        public void onTimeLapse_start(boolean start) {
        }

        /**
         * Always three values, each decoded from two bytes of the reply after swapping their
         * order.
         */
        public void onTimeLapsePlus_readPathPoint(short[] point) {

        }

        public void onTimeLapsePlus_readState(boolean state) {

        }

        public void onTimeLapsePlus_start(boolean start) {

        }


        public void onMotorProtect() {

        }

        /**
         * Built by turning each byte of the reply into one char; the light console sends no event
         * for an empty reply.
         */
        public void onLight_readMoss(String str) {

        }
    }

    /**
     * No null or duplicate check is made here.
     */
    public void registerCallback(Callback callback) {
        mCallbacks.add(callback);
    }

    /**
     * List.remove(Object) removes only the first equal entry, so a listener added twice needs two
     * calls to be fully removed.
     */
    public void unregisterCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    /**
     * The single fan-out point for every listener event raised in this class, including those from
     * the consoles.
     */
    private void notifyAllCallbacks(CollectionUtils.Consumer<Callback> consumer) {
        CollectionUtils.forEach(mCallbacks, consumer);
    }


    /**
     * The operations every device family has in common.
     */
    private interface BaseConsole {

        void sendBytes(byte[] bytes);

        void readParams();

    }

    /**
     * Gimbal operations. Where an axis byte is taken, the implementations accept 0, 1 and 2;
     * getters return boxed values so that an unsupported axis or value can come back as null.
     */
    private interface MOZAConsole extends BaseConsole {

        Boolean isOpen();

        void setOpen(boolean open);

        void returnCenter();

        void control(int pit, int rol, int yaw);

        void calibration(JalrilioDeviceProfile.CalibrateType type);

        void autoTune();

        void saveParameters();

        void resetParameters();

        void factoryReset();

        Integer getBatteryScale();

        String getVersionName();

        Byte getCamera();

        void setCamera(byte camera);

        Byte getBalanceParameter();

        void setBalanceParameter(byte balanceParameter);

        Integer getBootDelay();

        void setBootDelay(int bootDelay);

        Boolean isFollowEnable(byte axis);

        void setFollowEnable(byte axis, boolean value);

        Boolean isThumbControlEnable(byte axis);

        void setThumbControlEnable(byte axis, boolean value);

        Integer getMaxAngle(byte axis);

        void setMaxAngle(byte axis, int progress);

        Integer getMinAngle(byte axis);

        void setMinAngle(byte axis, int progress);

        Integer getPowerOutput(byte axis);

        void setPowerOutput(byte axis, int progress);

        Integer getDeadAngle(byte axis);

        void setDeadAngle(byte axis, int progress);

        Integer getFollowSpeedValue();

        void setFollowSpeedValue(int followSpeed);

        Byte getFollowSpeedLevel();

        void setFollowSpeedLevel(byte speed);

        Integer getControlSpeedValue();

        void setControlSpeedValue(int controlSpeed);

        Byte getControlSpeedLevel();

        void setControlSpeedLevel(byte speed);


        void timeLapse_readState();

        void timeLapse_prepare();

        void timeLapse_setPoint(int index);

        void timeLapse_start(short frameInterval);

        void timeLapse_cancel();


        void timeLapsePlus_readState();

        void timeLapsePlus_cancel();

        void timeLapsePlus_prepare();

        void timeLapsePlus_preview();

        void timeLapsePlus_start();

        void timeLapsePlus_readPathPoint();

        void timeLapsePlus_setParams(byte[] bytes);


        void setMotionEnable(byte axis, boolean on);

        Boolean isMotionEnable(byte axis);

        void setMotionSmooth(byte axis, float value);

        Float getMotionSmooth(byte axis);

        void setManualPosEnable(byte axis, boolean on);

        Boolean isManualPosEnable(byte axis);

        void setManualPosDev(byte axis, float value);

        Float getManualPosDev(byte axis);

    }

    /**
     * Light operations, implemented only by LightConsole.
     */
    private interface MOINConsole extends BaseConsole {
        void setWarmColour(short value);

        Short getWarmColour();

        void setColdColour(short value);

        Short getColdColour();

        void setMossInfo(String str);

        String getMossInfo();

        void setMossState(boolean on);

        void readMossInfo();

        void startFlash(byte time_on, byte time_off);

        void stopFlash();

        Boolean getFlashState();

        Byte getFlashOnTime();

        Byte getFlashOffTime();

        Boolean getMossState();

    }

    /**
     * One interface joins the gimbal and light operations so that getConsole can return a single
     * type whatever device is connected. Methods that do not fit the connected device fall through
     * to NullConsoleImpl.
     */
    public interface Console extends MOZAConsole, MOINConsole {

    }

    /**
     * Every method either does nothing or returns a zero, false or empty value. Device consoles
     * extend this class, so a device family only overrides what it supports and inherits these
     * defaults for the rest.
     */
    private static class NullConsoleImpl implements Console {

        @Override
        public void sendBytes(byte[] bytes) {

        }

        @Override
        public void readParams() {

        }

        @Override
        public Boolean isOpen() {
            // A console with no device reads as switched off.
            return false;
        }

        @Override
        public void setOpen(boolean open) {

        }

        @Override
        public void returnCenter() {

        }

        @Override
        public void control(int pit, int rol, int yaw) {

        }

        @Override
        public void calibration(JalrilioDeviceProfile.CalibrateType type) {

        }

        @Override
        public void autoTune() {

        }

        @Override
        public void saveParameters() {

        }

        @Override
        public void resetParameters() {

        }

        @Override
        public void factoryReset() {

        }

        @Override
        public Integer getBatteryScale() {
            return 0;
        }

        @Override
        public String getVersionName() {
            return "";
        }

        @Override
        public Byte getCamera() {
            return 0;
        }

        @Override
        public void setCamera(byte camera) {

        }

        @Override
        public Byte getBalanceParameter() {
            return 0;
        }

        @Override
        public void setBalanceParameter(byte balanceParameter) {

        }

        @Override
        public Integer getBootDelay() {
            return 0;
        }

        @Override
        public void setBootDelay(int bootDelay) {

        }

        @Override
        public Boolean isFollowEnable(byte axis) {
            return false;
        }

        @Override
        public void setFollowEnable(byte axis, boolean value) {

        }

        @Override
        public Boolean isThumbControlEnable(byte axis) {
            return false;
        }

        @Override
        public void setThumbControlEnable(byte axis, boolean value) {

        }

        @Override
        public Integer getMaxAngle(byte axis) {
            return 0;
        }

        @Override
        public void setMaxAngle(byte axis, int progress) {

        }

        @Override
        public Integer getMinAngle(byte axis) {
            return 0;
        }

        @Override
        public void setMinAngle(byte axis, int progress) {

        }

        @Override
        public Integer getPowerOutput(byte axis) {
            return 0;
        }

        @Override
        public void setPowerOutput(byte axis, int progress) {

        }

        @Override
        public Integer getDeadAngle(byte axis) {
            return 0;
        }

        @Override
        public void setDeadAngle(byte axis, int progress) {

        }

        @Override
        public Integer getFollowSpeedValue() {
            return 0;
        }

        @Override
        public void setFollowSpeedValue(int followSpeed) {

        }

        @Override
        public Byte getFollowSpeedLevel() {
            return 0;
        }

        @Override
        public void setFollowSpeedLevel(byte speed) {

        }

        @Override
        public Integer getControlSpeedValue() {
            return 0;
        }

        @Override
        public void setControlSpeedValue(int controlSpeed) {

        }

        @Override
        public Byte getControlSpeedLevel() {
            return 0;
        }

        @Override
        public void setControlSpeedLevel(byte speed) {

        }

        @Override
        public void timeLapse_readState() {

        }

        @Override
        public void timeLapse_prepare() {

        }

        @Override
        public void timeLapse_setPoint(int index) {

        }

        @Override
        public void timeLapse_start(short frameInterval) {

        }

        @Override
        public void timeLapse_cancel() {

        }

        @Override
        public void timeLapsePlus_readState() {

        }

        @Override
        public void timeLapsePlus_cancel() {

        }

        @Override
        public void timeLapsePlus_prepare() {

        }

        @Override
        public void timeLapsePlus_preview() {

        }

        @Override
        public void timeLapsePlus_start() {

        }

        @Override
        public void timeLapsePlus_readPathPoint() {

        }

        @Override
        public void timeLapsePlus_setParams(byte[] bytes) {

        }

        @Override
        public void setMotionEnable(byte axis, boolean on) {

        }

        @Override
        public Boolean isMotionEnable(byte axis) {
            return null;
        }

        @Override
        public void setMotionSmooth(byte axis, float value) {

        }

        @Override
        public Float getMotionSmooth(byte axis) {
            return 0f;
        }

        @Override
        public void setManualPosEnable(byte axis, boolean on) {

        }

        @Override
        public Boolean isManualPosEnable(byte axis) {
            return false;
        }

        @Override
        public void setManualPosDev(byte axis, float value) {

        }

        @Override
        public Float getManualPosDev(byte axis) {
            return 0f;
        }

        @Override
        public void setWarmColour(short value) {

        }

        @Override
        public Short getWarmColour() {
            return 0;
        }

        @Override
        public void setColdColour(short value) {

        }

        @Override
        public Short getColdColour() {
            return 0;
        }

        @Override
        public void setMossInfo(String str) {

        }

        @Override
        public String getMossInfo() {
            return "";
        }

        @Override
        public void setMossState(boolean on) {

        }

        @Override
        public void readMossInfo() {

        }

        @Override
        public void startFlash(byte time_on, byte time_off) {

        }

        @Override
        public void stopFlash() {

        }

        @Override
        public Boolean getFlashState() {
            return false;
        }

        @Override
        public Byte getFlashOnTime() {
            return 0;
        }

        @Override
        public Byte getFlashOffTime() {
            return 0;
        }

        @Override
        public Boolean getMossState() {
            return false;
        }
    }


    /**
     * Marks the consoles that parse incoming packets; only instances of this class receive packets
     * in onReceiveBytes.
     */
    private abstract static class DeviceConsole extends NullConsoleImpl {

        /**
         * Called once per assembled packet, on the same thread as onReceiveBytes.
         */
        abstract void handleDataPacket(DataPacket dataPacket);
    }

    /**
     * Inner rather than static so it can reach mManager. It is the only console in this class that
     * overrides sendBytes, so on every other console sendBytes is the inherited no-op. Its getters
     * return the NullConsoleImpl defaults.
     */
    private class FirmwareUpdateConsole extends NullConsoleImpl {

        @Override
        public void sendBytes(byte[] bytes) {
            mManager.sendBytes(bytes);
        }
    }

    /**
     * mLightParams is replaced only by a packet that parses successfully; until then the getters
     * read a freshly constructed bean.
     */
    private class LightConsole extends DeviceConsole {
        private DeviceParams_Light mLightParams;

        private LightConsole() {
            mLightParams = new DeviceParams_Light();
        }

        @Override
        void handleDataPacket(DataPacket dataPacket) {
            // Light packets are told apart by cmd; any cmd other than 6 or 7 is ignored.
            switch (dataPacket.cmd) {
                case 6: {
                    // Each byte becomes one char by a cast: bytes 0x41 0x42 give "AB". A negative
                    // byte turns into a char of 0xFF80 or above, not a Latin-1 character.
                    byte[] mossData = dataPacket.data;
                    if (mossData.length > 0) {
                        StringBuilder _mossStr = new StringBuilder();
                        for (byte _mossData : mossData) {
                            _mossStr.append((char) _mossData);
                        }
                        notifyAllCallbacks(callback -> callback.onLight_readMoss(_mossStr.toString()));
                    }
                    break;
                }
                case 7: {
                    // A null result keeps the previous bean and raises no event.
                    DeviceParams_Light params_light = JalrilioDeviceUtils.parseDataPacketForDeviceParams_Light(dataPacket);
                    if (params_light != null) {
                        mLightParams = params_light;
                        notifyAllCallbacks(Callback::onDeviceParamsChanged);
                    }
                    break;
                }
            }

        }

        @Override
        public void setOpen(boolean open) {
            // Unlike the gimbal consoles, the light setters send no follow-up read, so the getters
            // reflect a change only after the device sends another cmd 7 packet or readParams is
            // called.
            mManager.sendBytes(Cmd.Light.on_off(open));
        }

        @Override
        public Boolean isOpen() {
            // Any stored value other than exactly 1 reads as off.
            return mLightParams.Light_States_TYPE.Light_OnOFFStates == 1;
        }

        @Override
        public void readParams() {
            mManager.sendBytes(Cmd.Light.read_device_params());
        }

        @Override
        public void setWarmColour(short value) {
            // The warm setting is sent as the luminance command. getWarmColour is not overridden,
            // so it returns the default 0.
            mManager.sendBytes(Cmd.Light.luminance_control(value));
        }


        @Override
        public void setColdColour(short value) {
            // The cold setting is sent as the colour-temperature command; getColdColour likewise
            // returns the default 0.
            mManager.sendBytes(Cmd.Light.color_temperature_control(value));
        }

        @Override
        public void setMossInfo(String str) {
            mManager.sendBytes(Cmd.Light.set_moss(str));
        }

        @Override
        public void setMossState(boolean on) {
            mManager.sendBytes(Cmd.Light.start_moss(on));
        }

        @Override
        public void readMossInfo() {
            // The text comes back only as an onLight_readMoss event; getMossInfo is not overridden
            // and stays empty.
            mManager.sendBytes(Cmd.Light.read_moss());
        }

        @Override
        public void startFlash(byte time_on, byte time_off) {
            mManager.sendBytes(Cmd.Light.flash(true, time_on, time_off));
        }

        @Override
        public void stopFlash() {
            // Stopping uses the flash overload without on and off times.
            mManager.sendBytes(Cmd.Light.flash(false));
        }

        @Override
        public Boolean getFlashState() {
            return mLightParams.Light_States_TYPE.Light_Flash_mode == 1;
        }

        @Override
        public Boolean getMossState() {
            // The moss state is read from the play field of the flash block.
            return mLightParams.Light_States_TYPE.Light_Flash.play == 1;
        }

        @Override
        public Byte getFlashOffTime() {
            return mLightParams.Light_States_TYPE.Light_Flash.time_off;
        }

        @Override
        public Byte getFlashOnTime() {
            return mLightParams.Light_States_TYPE.Light_Flash.time_on;
        }
    }

    /**
     * Parses packets by cmd: -112 carries parameters, 104 calibration, 105 time-lapse and 109
     * time-lapse plus. cmd compares as a signed value, so -112 matches the byte 0x90.
     */
    private class MiniConsole extends DeviceConsole {
        private DeviceParams_Cmd1 mParams_mini;


        private MiniConsole() {
            mParams_mini = new DeviceParams_Cmd1();
        }

        @Override
        void handleDataPacket(DataPacket dataPacket) {
            switch (dataPacket.cmd) {
                case -112: {
                    // A null parse keeps the previous bean and raises no event.
                    DeviceParams_Cmd1 params_mini = JalrilioDeviceUtils.parseDataPacketForDeviceParams_Cmd1(dataPacket);
                    if (params_mini != null) {
                        mParams_mini = params_mini;
                        notifyAllCallbacks(Callback::onDeviceParamsChanged);
                    }
                    break;
                }
                case 105: {
                    // Only replies whose first data byte is 0x10 count; the time-lapse commands
                    // below also begin with 0x10. The (byte) casts are needed because 0xff and
                    // 0xfe do not fit in a byte case label as plain int constants.
                    if (dataPacket.data.length > 1 && dataPacket.data[0] == 0x10) {
                        switch (dataPacket.data[1]) {
                            case 3:
                                notifyAllCallbacks(callback -> callback.onTimeLapse_start(false));
                                break;
                            case 2:
                                notifyAllCallbacks(callback -> callback.onTimeLapse_start(true));
                                break;
                            case (byte) 0xff:
                                notifyAllCallbacks(callback -> callback.onTimeLapse_readState(false));
                                break;
                            case (byte) 0xfe:
                                notifyAllCallbacks(callback -> callback.onTimeLapse_readState(true));
                                break;
                        }
                    }
                    break;
                }
                case 104: {
                    // Codes 6 and 7 report type 3 as true or false; codes 8 and 9 report type 4 as
                    // false or true, in that order.
                    if (dataPacket.data.length > 0) {
                        switch (dataPacket.data[0]) {
                            case 6:
                                notifyAllCallbacks(callback -> callback.onCalibration((byte) 3, true));
                                break;
                            case 7:
                                notifyAllCallbacks(callback -> callback.onCalibration((byte) 3, false));
                                break;
                            case 8:
                                notifyAllCallbacks(callback -> callback.onCalibration((byte) 4, false));
                                break;
                            case 9:
                                notifyAllCallbacks(callback -> callback.onCalibration((byte) 4, true));
                                break;
                        }
                    }
                    break;
                }
                case 109: {
                    if (dataPacket.data.length > 0) {
                        switch (dataPacket.data[0]) {
                            // -1 and -2 are the same bytes as 0xff and 0xfe in the 105 reply; here
                            // they report the time-lapse plus state.
                            case -1:
                                notifyAllCallbacks(callback -> callback.onTimeLapsePlus_readState(false));
                                break;
                            case -2:
                                notifyAllCallbacks(callback -> callback.onTimeLapsePlus_readState(true));
                                break;
                            case 0:
                                // At least 7 bytes are needed because the three values come from
                                // the byte pairs at indexes 1, 3 and 5. For data {0, a, b, c, d,
                                // e, f}, point[0] is built from {b, a}.
                                if (dataPacket.data.length > 6) {
                                    short[] data = new short[]{
                                            ByteUtils.bytesToShort(ByteUtils.byteOrderTransformation(ByteUtils.subBytes(1, 3, dataPacket.data))),
                                            ByteUtils.bytesToShort(ByteUtils.byteOrderTransformation(ByteUtils.subBytes(3, 5, dataPacket.data))),
                                            ByteUtils.bytesToShort(ByteUtils.byteOrderTransformation(ByteUtils.subBytes(5, 7, dataPacket.data)))
                                    };
                                    notifyAllCallbacks(callback -> callback.onTimeLapsePlus_readPathPoint(data));
                                }
                                break;
                            case 3:
                                notifyAllCallbacks(callback -> callback.onTimeLapsePlus_start(false));
                                break;
                            case 2:
                                notifyAllCallbacks(callback -> callback.onTimeLapsePlus_start(true));
                                break;
                        }
                    }
                    break;
                }
            }

        }

        @Override
        public void setOpen(boolean open) {
            // Every state-changing Mini command is followed by signal2app_data, the same request
            // readParams sends, so the device replies with a fresh -112 packet and the getters
            // catch up.
            mManager.sendBytes(Cmd.Mini.turn_off_motor(open));
            mManager.sendBytes(Cmd.Mini.signal2app_data());
        }

        @Override
        public void returnCenter() {
            // Return-centre, save and reset all use global_cmd_gui2imu and differ only in the
            // one-byte code: 0x03, 0x02 and 0x01.
            mManager.sendBytes(Cmd.Mini.global_cmd_gui2imu((byte) 0x03));
            mManager.sendBytes(Cmd.Mini.signal2app_data());
        }

        @Override
        public void control(int pit, int rol, int yaw) {
            // The ints are narrowed to short, so values outside the short range wrap: 40000
            // becomes -25536. No parameter read follows, so continuous control does not trigger
            // params traffic.
            mManager.sendBytes(Cmd.Mini.gimbal_control((short) pit, (short) rol, (short) yaw));
        }

        @Override
        public void calibration(JalrilioDeviceProfile.CalibrateType type) {
            // Mini uses CalibrateType.toValue, while V2 and V3 use toValue2.
            mManager.sendBytes(Cmd.Mini.sensor_cali_imu2gui(JalrilioDeviceProfile.CalibrateType.toValue(type)));
            mManager.sendBytes(Cmd.Mini.signal2app_data());
        }

        @Override
        public void saveParameters() {
            mManager.sendBytes(Cmd.Mini.global_cmd_gui2imu((byte) 0x02));
            mManager.sendBytes(Cmd.Mini.signal2app_data());
        }

        @Override
        public void resetParameters() {
            mManager.sendBytes(Cmd.Mini.global_cmd_gui2imu((byte) 0x01));
            mManager.sendBytes(Cmd.Mini.signal2app_data());
        }

        @Override
        public void readParams() {
            mManager.sendBytes(Cmd.Mini.signal2app_data());
        }

        @Override
        public Boolean isOpen() {
            return mParams_mini.Motor == 1;
        }

        @Override
        public Integer getBatteryScale() {
            return (int) mParams_mini.machine.batteryScale;
        }

        @Override
        public String getVersionName() {
            return JalrilioDeviceUtils.generateFirmwareVersionName(mParams_mini.machine.software);
        }

        @Override
        public Byte getCamera() {
            return mParams_mini.camera.Camera;
        }

        @Override
        public void setCamera(byte camera) {
            mManager.sendBytes(Cmd.Mini.gui_camera(camera));
            mManager.sendBytes(Cmd.Mini.signal2app_data());
        }

        @Override
        public Byte getBalanceParameter() {
            return mParams_mini.Profile;
        }

        @Override
        public void setBalanceParameter(byte balanceParameter) {
            mManager.sendBytes(Cmd.Mini.params_profile(balanceParameter));
            mManager.sendBytes(Cmd.Mini.signal2app_data());
        }

        @Override
        public Boolean isFollowEnable(byte axis) {
            // Mini orders the axes as 0 roll, 1 pitch and 2 yaw. Any other axis returns null.
            Boolean b = null;
            switch (axis) {
                case 0:
                    b = mParams_mini.follow.rol_enable == 1;
                    break;
                case 1:
                    b = mParams_mini.follow.pit_enable == 1;
                    break;
                case 2:
                    b = mParams_mini.follow.yaw_enable == 1;
                    break;
            }
            return b;
        }

        @Override
        public void setFollowEnable(byte axis, boolean value) {
            // An axis outside 0 to 2 sends no set command, but the parameter request after the
            // switch is still sent.
            switch (axis) {
                case 0:
                    mManager.sendBytes(Cmd.Mini.ctrl_follow_enable_rol(value));
                    break;
                case 1:
                    mManager.sendBytes(Cmd.Mini.ctrl_follow_enable_pit(value));
                    break;
                case 2:
                    mManager.sendBytes(Cmd.Mini.ctrl_follow_enable_yaw(value));
                    break;
            }
            mManager.sendBytes(Cmd.Mini.signal2app_data());
        }

        @Override
        public Integer getMaxAngle(byte axis) {
            Integer i = null;
            switch (axis) {
                case 0:
                    i = (int) mParams_mini.end_point.rol.max;
                    break;
                case 1:
                    i = (int) mParams_mini.end_point.pit.max;
                    break;
                case 2:
                    i = (int) mParams_mini.end_point.yaw.max;
                    break;
            }
            return i;
        }

        @Override
        public void setMaxAngle(byte axis, int progress) {
            switch (axis) {
                case 0:
                    // progress is narrowed to a byte, so 300 is sent as 44 and 200 as -56.
                    mManager.sendBytes(Cmd.Mini.ctrl_end_point_max_rol((byte) progress));
                    break;
                case 1:
                    mManager.sendBytes(Cmd.Mini.ctrl_end_point_max_pit((byte) progress));
                    break;
                case 2:
                    mManager.sendBytes(Cmd.Mini.ctrl_end_point_max_yaw((byte) progress));
                    break;
            }
            mManager.sendBytes(Cmd.Mini.signal2app_data());
        }

        @Override
        public Integer getMinAngle(byte axis) {
            Integer i = null;
            switch (axis) {
                case 0:
                    i = (int) mParams_mini.end_point.rol.min;
                    break;
                case 1:
                    i = (int) mParams_mini.end_point.pit.min;
                    break;
                case 2:
                    i = (int) mParams_mini.end_point.yaw.min;
                    break;
            }
            return i;
        }

        @Override
        public void setMinAngle(byte axis, int progress) {
            switch (axis) {
                case 0:
                    mManager.sendBytes(Cmd.Mini.ctrl_end_point_min_rol((byte) progress));
                    break;
                case 1:
                    mManager.sendBytes(Cmd.Mini.ctrl_end_point_min_pit((byte) progress));
                    break;
                case 2:
                    mManager.sendBytes(Cmd.Mini.ctrl_end_point_min_yaw((byte) progress));
                    break;
            }
            mManager.sendBytes(Cmd.Mini.signal2app_data());
        }

        @Override
        public Integer getPowerOutput(byte axis) {
            Integer i = null;
            switch (axis) {
                case 0:
                    i = (int) mParams_mini.power.rol;
                    break;
                case 1:
                    i = (int) mParams_mini.power.pit;
                    break;
                case 2:
                    i = (int) mParams_mini.power.yaw;
                    break;
            }
            return i;
        }

        @Override
        public void setPowerOutput(byte axis, int progress) {
            switch (axis) {
                case 0:
                    mManager.sendBytes(Cmd.Mini.ctrl_power_rol((byte) progress));
                    break;
                case 1:
                    mManager.sendBytes(Cmd.Mini.ctrl_power_pit((byte) progress));
                    break;
                case 2:
                    mManager.sendBytes(Cmd.Mini.ctrl_power_yaw((byte) progress));
                    break;
            }
            mManager.sendBytes(Cmd.Mini.signal2app_data());
        }

        /**
         * Mini exposes follow and control speed only as levels; the Value getters and setters are
         * inherited defaults. LiteConsole does the reverse.
         */
        @Override
        public Byte getFollowSpeedLevel() {
            return mParams_mini.follow.speed;
        }

        @Override
        public void setFollowSpeedLevel(byte speed) {
            mManager.sendBytes(Cmd.Mini.follow_speed_set(speed));
            mManager.sendBytes(Cmd.Mini.signal2app_data());
        }

        @Override
        public Byte getControlSpeedLevel() {
            return mParams_mini.ext_ctrl.speed;
        }

        @Override
        public void setControlSpeedLevel(byte speed) {
            mManager.sendBytes(Cmd.Mini.ctrl_speed_set(speed));
            mManager.sendBytes(Cmd.Mini.signal2app_data());
        }

        @Override
        public void timeLapse_readState() {
            // The time-lapse commands all send four bytes starting with 0x10; the second byte
            // picks the step (06 read, 04 prepare, 00 set point, 05 cancel, 01 start). They send
            // no params request, and the replies arrive as cmd 105 packets.
            mManager.sendBytes(Cmd.Mini.global_cmd_gui2imu((byte) 0x10, (byte) 0x06, (byte) 0x00, (byte) 0xf0));
        }

        @Override
        public void timeLapse_prepare() {
            mManager.sendBytes(Cmd.Mini.global_cmd_gui2imu((byte) 0x10, (byte) 0x04, (byte) 0x00, (byte) 0xf0));
        }

        @Override
        public void timeLapse_setPoint(int index) {
            // The point index is narrowed to a byte in the last position, so only 0 to 255 come
            // through unchanged.
            mManager.sendBytes(Cmd.Mini.global_cmd_gui2imu((byte) 0x10, (byte) 0x00, (byte) 0x00, (byte) index));
        }

        @Override
        public void timeLapse_start(short frameInterval) {
            // Builds 0x10, 0x01 and then the frame interval's bytes in swapped order, which keeps
            // the same four-byte shape as the other time-lapse commands.
            mManager.sendBytes(Cmd.Mini.global_cmd_gui2imu(
                    ByteUtils.appendBytes(ByteUtils.newByteArray((byte) 0x10, (byte) 0x01), ByteUtils.byteOrderTransformation(ByteUtils.shortToBytes(frameInterval)))));
        }

        @Override
        public void timeLapse_cancel() {
            mManager.sendBytes(Cmd.Mini.global_cmd_gui2imu((byte) 0x10, (byte) 0x05, (byte) 0x00, (byte) 0xf0));
        }

        @Override
        public void timeLapsePlus_prepare() {
            // Time-lapse plus steps are one-byte codes to cmd_gui2imu_timelapse: 4 prepare, 0 read
            // path point, 8 plus data for parameters, 7 preview, 1 start, 6 read state and 5
            // cancel. Replies arrive as cmd 109 packets.
            mManager.sendBytes(Cmd.Mini.cmd_gui2imu_timelapse((byte) 4));
        }

        @Override
        public void timeLapsePlus_readPathPoint() {
            mManager.sendBytes(Cmd.Mini.cmd_gui2imu_timelapse((byte) 0));
        }

        @Override
        public void timeLapsePlus_setParams(byte[] bytes) {
            // The caller's bytes are sent after the code 8 unchanged; their layout is left to the
            // caller.
            mManager.sendBytes(Cmd.Mini.cmd_gui2imu_timelapse(ByteUtils.appendBytes(ByteUtils.newByteArray((byte) 8), bytes)));
        }

        @Override
        public void timeLapsePlus_preview() {
            mManager.sendBytes(Cmd.Mini.cmd_gui2imu_timelapse((byte) 7));
        }

        @Override
        public void timeLapsePlus_start() {
            mManager.sendBytes(Cmd.Mini.cmd_gui2imu_timelapse((byte) 1));
        }

        @Override
        public void timeLapsePlus_readState() {
            mManager.sendBytes(Cmd.Mini.cmd_gui2imu_timelapse((byte) 6));
        }

        @Override
        public void timeLapsePlus_cancel() {
            mManager.sendBytes(Cmd.Mini.cmd_gui2imu_timelapse((byte) 5));
        }

    }

    /**
     * The Lite family is parsed by the first data byte, not by cmd: 28 calibration, 0x27
     * time-lapse, 0x28 parameters and 0x30 time-lapse plus. V2Console and V3Console reuse all of
     * its commands.
     */
    private class LiteConsole extends DeviceConsole {

        private DeviceParams_Cmd2 mParams_lite;

        private LiteConsole() {
            mParams_lite = new DeviceParams_Cmd2();
        }

        @Override
        void handleDataPacket(DataPacket dataPacket) {
            switch (dataPacket.data[0]) {
                case 28: {
                    if (dataPacket.data.length > 1) {
                        // For Lite, codes 7 and 6 report type 3 as true or false, and codes 9 and
                        // 8 report type 4 as true or false.
                        switch (dataPacket.data[1]) {
                            case 7:
                                notifyAllCallbacks(callback -> callback.onCalibration((byte) 3, true));
                                break;
                            case 6:
                                notifyAllCallbacks(callback -> callback.onCalibration((byte) 3, false));
                                break;
                            case 9:
                                notifyAllCallbacks(callback -> callback.onCalibration((byte) 4, true));
                                break;
                            case 8:
                                notifyAllCallbacks(callback -> callback.onCalibration((byte) 4, false));
                                break;
                        }
                    }
                    break;
                }
                case 0x27: {
                    if (dataPacket.data.length > 1) {
                        // 0x71 and 0x72 report a time-lapse start as true or false; 0x73 and 0x74
                        // report the read state as true or false.
                        switch (dataPacket.data[1]) {
                            case 0x71:
                                notifyAllCallbacks(callback -> callback.onTimeLapse_start(true));
                                break;
                            case 0x72:
                                notifyAllCallbacks(callback -> callback.onTimeLapse_start(false));
                                break;
                            case 0x73:
                                notifyAllCallbacks(callback -> callback.onTimeLapse_readState(true));
                                break;
                            case 0x74:
                                notifyAllCallbacks(callback -> callback.onTimeLapse_readState(false));
                                break;
                        }
                    }
                    break;
                }
                // 0x27 + 1 is 0x28, decimal 40: the parameter packet that follows every
                // data_to_app request.
                case 0x27 + 1: {
                    DeviceParams_Cmd2 params_lite = JalrilioDeviceUtils.parseDataPacketForDeviceParams_Cmd2(dataPacket);
                    if (params_lite != null) {
                        mParams_lite = params_lite;
                        notifyAllCallbacks(Callback::onDeviceParamsChanged);
                    }
                    break;
                }
                case 0x30: {
                    if (dataPacket.data.length > 1) {
                        switch (dataPacket.data[1]) {
                            case 8:
                                // At least 8 bytes are needed, since the three values come from
                                // the pairs at indexes 2, 4 and 6, one position later than in the
                                // Mini layout, because data[1] holds the sub-code.
                                if (dataPacket.data.length > 7) {
                                    short[] data = new short[]{
                                            ByteUtils.bytesToShort(ByteUtils.byteOrderTransformation(ByteUtils.subBytes(2, 4, dataPacket.data))),
                                            ByteUtils.bytesToShort(ByteUtils.byteOrderTransformation(ByteUtils.subBytes(4, 6, dataPacket.data))),
                                            ByteUtils.bytesToShort(ByteUtils.byteOrderTransformation(ByteUtils.subBytes(6, 8, dataPacket.data)))
                                    };
                                    notifyAllCallbacks(callback -> callback.onTimeLapsePlus_readPathPoint(data));
                                }
                                break;
                            case 9:
                                notifyAllCallbacks(callback -> callback.onTimeLapsePlus_start(true));
                                break;
                            case 10:
                                notifyAllCallbacks(callback -> callback.onTimeLapsePlus_start(false));
                                break;
                            // Code 11 carries the state in a third byte: 1 is true and 0 is false;
                            // any other value raises nothing.
                            case 11: {
                                if (dataPacket.data.length > 2) {
                                    switch (dataPacket.data[2]) {
                                        case 1:
                                            notifyAllCallbacks(callback -> callback.onTimeLapsePlus_readState(true));
                                            break;
                                        case 0:
                                            notifyAllCallbacks(callback -> callback.onTimeLapsePlus_readState(false));
                                            break;
                                    }
                                }
                                break;
                            }
                        }

                    }
                    break;
                }
            }

        }

        @Override
        public void setOpen(boolean open) {
            // Each Lite setter follows its command with data_to_app, the same request readParams
            // sends, so a fresh 0x28 packet refreshes the getters.
            mManager.sendBytes(Cmd.Lite.flag_motor_on_off(open));
            mManager.sendBytes(Cmd.Lite.data_to_app());
        }

        @Override
        public void returnCenter() {
            mManager.sendBytes(Cmd.Lite.all_return_center());
            mManager.sendBytes(Cmd.Lite.data_to_app());
        }

        @Override
        public void control(int pit, int rol, int yaw) {
            mManager.sendBytes(Cmd.Lite.gimbal_control((short) pit, (short) rol, (short) yaw));
        }

        @Override
        public void calibration(JalrilioDeviceProfile.CalibrateType type) {
            mManager.sendBytes(Cmd.Lite.sensor_cali(JalrilioDeviceProfile.CalibrateType.toValue(type)));
            mManager.sendBytes(Cmd.Lite.data_to_app());
        }

        @Override
        public void autoTune() {
            mManager.sendBytes(Cmd.Lite.auto_tune());
            mManager.sendBytes(Cmd.Lite.data_to_app());
        }

        @Override
        public void saveParameters() {
            mManager.sendBytes(Cmd.Lite.save_param());
            mManager.sendBytes(Cmd.Lite.data_to_app());
        }

        @Override
        public void resetParameters() {
            mManager.sendBytes(Cmd.Lite.set_default_param());
            mManager.sendBytes(Cmd.Lite.data_to_app());
        }

        /**
         * Overrides the Console method even without the annotation, because the signature matches.
         */
        public void factoryReset() {
            mManager.sendBytes(Cmd.Lite.restore_factory_setting());
            mManager.sendBytes(Cmd.Lite.data_to_app());
        }

        @Override
        public void readParams() {
            mManager.sendBytes(Cmd.Lite.data_to_app());
        }

        @Override
        public Boolean isOpen() {
            return mParams_lite.Motor == 1;
        }

        @Override
        public Integer getBatteryScale() {
            return (int) mParams_lite.machine.BatteryScale;
        }

        @Override
        public String getVersionName() {
            return JalrilioDeviceUtils.generateFirmwareVersionName(mParams_lite.machine.software);
        }

        @Override
        public Byte getCamera() {
            return mParams_lite.Camera;
        }

        @Override
        public void setCamera(byte camera) {
            mManager.sendBytes(Cmd.Lite.camera(camera));
            mManager.sendBytes(Cmd.Lite.data_to_app());
        }

        @Override
        public Byte getBalanceParameter() {
            return mParams_lite.Profile;
        }

        @Override
        public void setBalanceParameter(byte balanceParameter) {
            mManager.sendBytes(Cmd.Lite.select_param(balanceParameter));
            mManager.sendBytes(Cmd.Lite.data_to_app());
        }

        @Override
        public Integer getBootDelay() {
            return (int) mParams_lite.machine.bootDelay;
        }

        @Override
        public void setBootDelay(int bootDelay) {
            mManager.sendBytes(Cmd.Lite.boot_delay((byte) bootDelay));
            mManager.sendBytes(Cmd.Lite.data_to_app());
        }

        @Override
        public Boolean isFollowEnable(byte axis) {
            Boolean b = null;
            switch (axis) {
                case 0:
                    // Lite stores per-axis values in arrays indexed by axis; an axis outside 0 to
                    // 2 gets null, not an array index error.
                    b = mParams_lite.follow.enable[0] == 1;
                    break;
                case 1:
                    b = mParams_lite.follow.enable[1] == 1;
                    break;
                case 2:
                    b = mParams_lite.follow.enable[2] == 1;
                    break;
            }

            return b;
        }

        @Override
        public void setFollowEnable(byte axis, boolean value) {
            // The axis goes to the Cmd builder as given, with no range check here, unlike the
            // per-axis switch in MiniConsole.
            mManager.sendBytes(Cmd.Lite.follow_enable(axis, value));
            mManager.sendBytes(Cmd.Lite.data_to_app());
        }

        @Override
        public Integer getMaxAngle(byte axis) {
            Integer i = null;
            switch (axis) {
                case 0:
                    i = (int) mParams_lite.end_point.max[0];
                    break;
                case 1:
                    i = (int) mParams_lite.end_point.max[1];
                    break;
                case 2:
                    i = (int) mParams_lite.end_point.max[2];
                    break;
            }
            return i;
        }

        @Override
        public void setMaxAngle(byte axis, int progress) {
            // As in MiniConsole, progress is narrowed to a byte before sending, so 300 becomes 44.
            mManager.sendBytes(Cmd.Lite.end_point_max(axis, (byte) progress));
            mManager.sendBytes(Cmd.Lite.data_to_app());
        }

        @Override
        public Integer getMinAngle(byte axis) {
            Integer i = null;
            switch (axis) {
                case 0:
                    i = (int) mParams_lite.end_point.min[0];
                    break;
                case 1:
                    i = (int) mParams_lite.end_point.min[1];
                    break;
                case 2:
                    i = (int) mParams_lite.end_point.min[2];
                    break;
            }
            return i;
        }

        @Override
        public void setMinAngle(byte axis, int progress) {
            mManager.sendBytes(Cmd.Lite.end_point_min(axis, (byte) progress));
            mManager.sendBytes(Cmd.Lite.data_to_app());
        }

        @Override
        public Integer getPowerOutput(byte axis) {
            Integer i = null;
            switch (axis) {
                case 0:
                    i = (int) mParams_lite.power[0];
                    break;
                case 1:
                    i = (int) mParams_lite.power[1];
                    break;
                case 2:
                    i = (int) mParams_lite.power[2];
                    break;
            }
            return i;
        }

        @Override
        public void setPowerOutput(byte axis, int progress) {
            mManager.sendBytes(Cmd.Lite.power(axis, (byte) progress));
            mManager.sendBytes(Cmd.Lite.data_to_app());
        }

        @Override
        public Integer getDeadAngle(byte axis) {
            Integer i = null;
            switch (axis) {
                case 0:
                    i = (int) mParams_lite.deadBand[0];
                    break;
                case 1:
                    i = (int) mParams_lite.deadBand[1];
                    break;
                case 2:
                    i = (int) mParams_lite.deadBand[2];
                    break;
            }
            return i;
        }

        @Override
        public void setDeadAngle(byte axis, int progress) {
            mManager.sendBytes(Cmd.Lite.deadband(axis, (byte) progress));
            mManager.sendBytes(Cmd.Lite.data_to_app());
        }

        @Override
        public Integer getFollowSpeedValue() {
            return (int) mParams_lite.follow.speed;
        }

        @Override
        public void setFollowSpeedValue(int followSpeed) {
            mManager.sendBytes(Cmd.Lite.follow_speed((byte) followSpeed));
            mManager.sendBytes(Cmd.Lite.data_to_app());
        }

        @Override
        public Integer getControlSpeedValue() {
            return (int) mParams_lite.ext_ctrl.speed;
        }

        @Override
        public void setControlSpeedValue(int controlSpeed) {
            mManager.sendBytes(Cmd.Lite.ext_ctrl_speed((byte) controlSpeed));
            mManager.sendBytes(Cmd.Lite.data_to_app());
        }

        @Override
        public void timeLapse_readState() {
            // time_lapse takes a step code plus two bytes: 5 read, 1 prepare, 2 set point with the
            // index last, 3 start and 4 cancel. Replies come in 0x27 packets.
            mManager.sendBytes(Cmd.Lite.time_lapse((byte) 5, (byte) 0x00, (byte) 0x00));
        }

        @Override
        public void timeLapse_prepare() {
            mManager.sendBytes(Cmd.Lite.time_lapse((byte) 1, (byte) 0x00, (byte) 0x00));
        }

        @Override
        public void timeLapse_setPoint(int index) {
            mManager.sendBytes(Cmd.Lite.time_lapse((byte) 2, (byte) 0x00, (byte) index));
        }

        @Override
        public void timeLapse_start(short frameInterval) {
            // The start command is code 3 followed by the frame interval bytes in swapped order.
            mManager.sendBytes(Cmd.Lite.time_lapse(
                    ByteUtils.appendBytes(ByteUtils.newByteArray((byte) 3), ByteUtils.byteOrderTransformation(ByteUtils.shortToBytes(frameInterval)))));
        }

        @Override
        public void timeLapse_cancel() {
            mManager.sendBytes(Cmd.Lite.time_lapse((byte) 4, (byte) 0x00, (byte) 0x00));
        }

        @Override
        public void timeLapsePlus_prepare() {
            // timelapse_plus codes: 1 prepare, 2 read path point, 3 plus data for parameters, 4
            // preview, 5 start, 7 read state and 6 cancel. Replies come in 0x30 packets.
            mManager.sendBytes(Cmd.Lite.timelapse_plus((byte) 1));

        }

        @Override
        public void timeLapsePlus_readPathPoint() {
            mManager.sendBytes(Cmd.Lite.timelapse_plus((byte) 2));
        }

        @Override
        public void timeLapsePlus_setParams(byte[] bytes) {
            mManager.sendBytes(Cmd.Lite.timelapse_plus(ByteUtils.appendBytes(ByteUtils.newByteArray((byte) 3), bytes)));
        }

        @Override
        public void timeLapsePlus_preview() {
            mManager.sendBytes(Cmd.Lite.timelapse_plus((byte) 4));
        }

        @Override
        public void timeLapsePlus_start() {
            mManager.sendBytes(Cmd.Lite.timelapse_plus((byte) 5));
        }

        @Override
        public void timeLapsePlus_readState() {
            mManager.sendBytes(Cmd.Lite.timelapse_plus((byte) 7));
        }

        @Override
        public void timeLapsePlus_cancel() {
            mManager.sendBytes(Cmd.Lite.timelapse_plus((byte) 6));
        }

    }

    /**
     * Sends every command through the inherited Lite methods, except deadband and calibration, and
     * reads every getter it overrides from its own Cmd4 bean.
     */
    private class V2Console extends LiteConsole {

        private DeviceParams_Cmd4 mParams_v2;

        private V2Console() {
            mParams_v2 = new DeviceParams_Cmd4();
        }

        @Override
        void handleDataPacket(DataPacket dataPacket) {
            // Lite parsing runs first on the same packet. A 0x28 packet is parsed both into
            // mParams_lite and into mParams_v2, and each successful parse raises
            // onDeviceParamsChanged, so listeners can receive it more than once per packet. A 28
            // packet is checked against both code layouts.
            super.handleDataPacket(dataPacket);
            switch (dataPacket.data[0]) {
                case 28: {
                    // V2 calibration replies carry the type in data[1] (2 or 3) and the result in
                    // data[2] (1 true, 0 false); types 2 and 3 are reported as 3 and 4.
                    if (dataPacket.data.length > 2) {
                        switch (dataPacket.data[1]) {
                            case 2:
                                switch (dataPacket.data[2]) {
                                    case 0:
                                        notifyAllCallbacks(callback -> callback.onCalibration((byte) 3, false));
                                        break;
                                    case 1:
                                        notifyAllCallbacks(callback -> callback.onCalibration((byte) 3, true));
                                        break;
                                }
                                break;
                            case 3:
                                switch (dataPacket.data[2]) {
                                    case 1:
                                        notifyAllCallbacks(callback -> callback.onCalibration((byte) 4, true));
                                        break;
                                    case 0:
                                        notifyAllCallbacks(callback -> callback.onCalibration((byte) 4, false));
                                        break;
                                }
                                break;
                        }
                    }
                    break;
                }
                case 0x27 + 1: {
                    DeviceParams_Cmd4 params_v2 = JalrilioDeviceUtils.parseDataPacketForDeviceParams_Cmd4(dataPacket);
                    if (params_v2 != null) {
                        mParams_v2 = params_v2;
                        notifyAllCallbacks(Callback::onDeviceParamsChanged);
                    }
                    break;
                }
                // A motor-protect packet raises its event without reading any further bytes.
                case 54: {
                    notifyAllCallbacks(Callback::onMotorProtect);
                    break;
                }
            }

        }

        /**
         * Reads the V2 bean, so the value lags until a 0x28 packet has parsed as Cmd4; setOpen is
         * still the inherited Lite command.
         */
        @Override
        public Boolean isOpen() {
            return mParams_v2.motor == 1;
        }


        @Override
        public Integer getBatteryScale() {
            return (int) mParams_v2.machine.BatteryScale;
        }

        @Override
        public String getVersionName() {
            return JalrilioDeviceUtils.generateFirmwareVersionName(mParams_v2.machine.software);
        }

        @Override
        public Byte getCamera() {
            return mParams_v2.camera.camera;
        }

        @Override
        public Byte getBalanceParameter() {
            return mParams_v2.profile;
        }

        @Override
        public Integer getBootDelay() {
            return (int) mParams_v2.machine.bootDelay;
        }

        @Override
        public Boolean isFollowEnable(byte axis) {
            Boolean b = null;
            switch (axis) {
                case 0:
                    b = mParams_v2.follow.enable.roll == 1;
                    break;
                case 1:
                    b = mParams_v2.follow.enable.pitch == 1;
                    break;
                case 2:
                    b = mParams_v2.follow.enable.yaw == 1;
                    break;
            }
            return b;
        }


        /**
         * Returns null for every axis, while setMaxAngle and setMinAngle are still inherited from
         * LiteConsole.
         */
        @Override
        public Integer getMaxAngle(byte axis) {
            //none
            return null;
        }

        @Override
        public Integer getMinAngle(byte axis) {
            //none
            return null;
        }

        @Override
        public Integer getPowerOutput(byte axis) {
            Integer i = null;
            switch (axis) {
                case 0:
                    i = (int) mParams_v2.power.roll;
                    break;
                case 1:
                    i = (int) mParams_v2.power.pitch;
                    break;
                case 2:
                    i = (int) mParams_v2.power.yaw;
                    break;
            }
            return i;
        }


        @Override
        public Integer getDeadAngle(byte axis) {
            Integer i = null;
            switch (axis) {
                case 0:
                    i = (int) mParams_v2.follow.deadband.roll;
                    break;
                case 1:
                    i = (int) mParams_v2.follow.deadband.pitch;
                    break;
                case 2:
                    i = (int) mParams_v2.follow.deadband.yaw;
                    break;
            }
            return i;
        }

        @Override
        public void setDeadAngle(byte axis, int progress) {
            // The V2 deadband command takes the full int, without the byte narrowing the Lite
            // version applies.
            mManager.sendBytes(Cmd.Lite.deadband_V2(axis, progress));
            mManager.sendBytes(Cmd.Lite.data_to_app());
        }

        @Override
        public Integer getFollowSpeedValue() {
            return (int) mParams_v2.follow.speed;
        }


        @Override
        public Integer getControlSpeedValue() {
            return (int) mParams_v2.control.speed;
        }

        /**
         * V2 and V3 map the calibration type with toValue2. Mini and Lite use
         * toValue.
         */
        @Override
        public void calibration(JalrilioDeviceProfile.CalibrateType type) {
            mManager.sendBytes(Cmd.Lite.sensor_cali(JalrilioDeviceProfile.CalibrateType.toValue2(type)));
            mManager.sendBytes(Cmd.Lite.data_to_app());
        }

    }

    /**
     * Adds motion sensing and manual position. For a 0x28 packet, the Lite, V2 and V3 parsers each
     * run in turn, and its getters read only the Cmd5 bean.
     */
    private class V3Console extends V2Console {

        private DeviceParams_Cmd5 mParams_v3;

        private V3Console() {
            mParams_v3 = new DeviceParams_Cmd5();
        }

        @Override
        void handleDataPacket(DataPacket dataPacket) {
            // Lite handling and then V2 handling run first, so V3 keeps the 28 calibration codes
            // and the motor-protect event. Its own parse comes last.
            super.handleDataPacket(dataPacket);
            switch (dataPacket.data[0]) {
                case 0x27 + 1: {
                    DeviceParams_Cmd5 params_v3 = JalrilioDeviceUtils.parseDataPacketForDeviceParams_Cmd5(dataPacket);
                    if (params_v3 != null) {
                        mParams_v3 = params_v3;
                        notifyAllCallbacks(Callback::onDeviceParamsChanged);
                    }
                    break;
                }
            }

        }

        @Override
        public Boolean isOpen() {
            // Only 1 reads as on; until a 0x28 packet parses as Cmd5, the freshly constructed bean
            // is read.
            return mParams_v3.motor == 1;
        }


        @Override
        public Integer getBatteryScale() {
            return (int) mParams_v3.machine.battery_scale;
        }

        @Override
        public String getVersionName() {
            return JalrilioDeviceUtils.generateFirmwareVersionName(mParams_v3.machine.software);
        }

        @Override
        public Byte getCamera() {
            return mParams_v3.camera.camera;
        }

        @Override
        public Byte getBalanceParameter() {
            return mParams_v3.profile;
        }

        @Override
        public Integer getBootDelay() {
            return (int) mParams_v3.machine.boot_delay;
        }

        @Override
        public Boolean isFollowEnable(byte axis) {
            Boolean b = null;
            switch (axis) {
                case 0:
                    b = mParams_v3.follow.enable[0] == 1;
                    break;
                case 1:
                    b = mParams_v3.follow.enable[1] == 1;
                    break;
                case 2:
                    b = mParams_v3.follow.enable[2] == 1;
                    break;
            }
            return b;
        }


        @Override
        public Integer getPowerOutput(byte axis) {
            Integer i = null;
            switch (axis) {
                case 0:
                    i = (int) mParams_v3.power[0];
                    break;
                case 1:
                    i = (int) mParams_v3.power[1];
                    break;
                case 2:
                    i = (int) mParams_v3.power[2];
                    break;
            }
            return i;
        }


        @Override
        public Integer getDeadAngle(byte axis) {
            Integer i = null;
            switch (axis) {
                case 0:
                    i = (int) mParams_v3.follow.deadband[0];
                    break;
                case 1:
                    i = (int) mParams_v3.follow.deadband[1];
                    break;
                case 2:
                    i = (int) mParams_v3.follow.deadband[2];
                    break;
            }
            return i;
        }


        @Override
        public Integer getFollowSpeedValue() {
            return (int) mParams_v3.follow.speed;
        }


        @Override
        public Integer getControlSpeedValue() {
            return (int) mParams_v3.ext_ctrl.speed;
        }


        @Override
        public void setMotionEnable(byte axis, boolean on) {
            // Each V3 setter, like the Lite ones, is followed by data_to_app so the getters below
            // refresh from the next 0x28 packet.
            mManager.sendBytes(Cmd.Lite.FUNC_33_MOTION_SENSING_EN(axis, on));
            mManager.sendBytes(Cmd.Lite.data_to_app());
        }

        @Override
        public Boolean isMotionEnable(byte axis) {
            // Per-axis flags are indexed 0 to 2; any other axis returns null.
            Boolean b = null;
            switch (axis) {
                case 0:
                    b = mParams_v3.motion_sensing.en[0] == 1;
                    break;
                case 1:
                    b = mParams_v3.motion_sensing.en[1] == 1;
                    break;
                case 2:
                    b = mParams_v3.motion_sensing.en[2] == 1;
                    break;
            }
            return b;
        }

        @Override
        public void setMotionSmooth(byte axis, float value) {
            // The float goes to the Cmd builder unchanged, with no narrowing here.
            mManager.sendBytes(Cmd.Lite.FUNC_34_MOTION_SENSING_SMOOTH(axis, value));
            mManager.sendBytes(Cmd.Lite.data_to_app());
        }

        @Override
        public Float getMotionSmooth(byte axis) {
            // Returns null for an axis outside 0 to 2, rather than the 0 of the default console.
            Float f = null;
            switch (axis) {
                case 0:
                    f = mParams_v3.motion_sensing.smooth[0];
                    break;
                case 1:
                    f = mParams_v3.motion_sensing.smooth[1];
                    break;
                case 2:
                    f = mParams_v3.motion_sensing.smooth[2];
                    break;
            }
            return f;
        }

        @Override
        public void setManualPosEnable(byte axis, boolean on) {
            mManager.sendBytes(Cmd.Lite.FUNC_37_MANUAL_POS_EN(axis, on));
            mManager.sendBytes(Cmd.Lite.data_to_app());
        }

        @Override
        public Boolean isManualPosEnable(byte axis) {
            Boolean b = null;
            switch (axis) {
                case 0:
                    b = mParams_v3.manual_pos.en[0] == 1;
                    break;
                case 1:
                    b = mParams_v3.manual_pos.en[1] == 1;
                    break;
                case 2:
                    b = mParams_v3.manual_pos.en[2] == 1;
                    break;
            }
            return b;
        }

        @Override
        public void setManualPosDev(byte axis, float value) {
            // The maximum deviation is passed as a float, with no narrowing or range check here.
            mManager.sendBytes(Cmd.Lite.FUNC_38_MANUAL_POS_MAX_DEV(axis, value));
            mManager.sendBytes(Cmd.Lite.data_to_app());
        }

        @Override
        public Float getManualPosDev(byte axis) {
            // Reads the stored maximum deviation per axis and returns null outside 0 to 2.
            Float f = null;
            switch (axis) {
                case 0:
                    f = mParams_v3.manual_pos.max_dev[0];
                    break;
                case 1:
                    f = mParams_v3.manual_pos.max_dev[1];
                    break;
                case 2:
                    f = mParams_v3.manual_pos.max_dev[2];
                    break;
            }
            return f;
        }

    }
}
