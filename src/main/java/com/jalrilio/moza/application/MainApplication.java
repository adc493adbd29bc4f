/*
 * Sets up the process-wide Bluetooth device, its scanner and the app's storage, and wires them so
 * the app reconnects on its own to the last device it was connected to. init() builds the shared
 * objects, then links the device's connection state, the scanner's discovery callbacks and the
 * Bluetooth adapter's on/off events. Scanning stops while a connection is being made and resumes
 * after a disconnect or when the adapter turns on. Other code reaches these objects through the
 * static getInstance() and the getters.
 */
package com.jalrilio.moza.application;

import android.bluetooth.BluetoothDevice;

import com.jalrilio.library.application.BaseApplication;
import com.jalrilio.library.bluetooth.ConnectionState;
import com.jalrilio.library.bluetooth.JalrilioDevice;
import com.jalrilio.library.receiver.BluetoothAdapterStateReceiver;
import com.jalrilio.library.util.ApplicationUtils;
import com.jalrilio.library.util.BluetoothDeviceScanner;
import com.jalrilio.library.util.BluetoothUtils;
import com.jalrilio.library.util.CollectionUtils;
import com.jalrilio.moza.storage.Database;
import com.jalrilio.moza.storage.MozaSharedPreferences;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.pgyersdk.crash.PgyCrashManager;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MainApplication extends BaseApplication {

    static {
        // Runs once, when the class is loaded, so the native library is present before any
        // instance exists.
        System.loadLibrary("crc");
    }

    private MozaSharedPreferences mSharedPreferences;
    private RefWatcher mRefWatcher;
    private Database mDatabase;
    /**
     * Stays null until init() runs, so getInstance() returns null if called before then.
     */
    private static MainApplication sApplication;
    private BluetoothDeviceScanner mScanner;
    private JalrilioDevice mDevice;

    @Override
    protected void init() {
        super.init();
        init_LeakCanary();
        init_Pgy();
        init_Logger();
        init_Hugo();

        // Set only after the LeakCanary, crash and logger setup, and before the objects below are
        // built.
        sApplication = this;
        mDatabase = new Database(this);
        mSharedPreferences = new MozaSharedPreferences(getDefaultSharedPreferences());
        mDevice = new JalrilioDevice(this);
        mScanner = new BluetoothDeviceScanner(this);

        // Keeps the scanner in step with the device: a scan is stopped once connecting starts, and
        // restarted after a disconnect, but only while Bluetooth is enabled.
        JalrilioDevice.Observer observer = new JalrilioDevice.Observer() {
            @Override
            public void onConnectionStateChanged(@NotNull ConnectionState state) {
                switch (state) {
                    case CONNECTING:
                        mScanner.stopScan();
                        break;
                    case DISCONNECT:
                        if(BluetoothUtils.isBluetoothEnable()) mScanner.startScan();
                        break;
                }
            }
        };
        // Applies the current state once before registering, so a device that is already
        // disconnected starts a scan now instead of waiting for the next state change.
        observer.onConnectionStateChanged(mDevice.getConnectionState());
        mDevice.registerObserver(observer);
        mScanner.registerObserver(new BluetoothDeviceScanner.Callback() {
            @Override
            public void onDevicesDiscovered(@NotNull List<BluetoothDevice> devices) {
                super.onDevicesDiscovered(devices);
                CollectionUtils.forEach(devices, device -> {
                    // Connects only while the device is disconnected and the address equals the
                    // stored recent device. Because equals is called on the scanned address, a
                    // missing stored address simply never matches.
                    if (mDevice.isDisconnect() && device.getAddress().equals(mSharedPreferences.getRecentConnectedDevice())) {
                        mDevice.connect(device);
                    }
                });
            }

            @Override
            public void onDeviceDiscovered(@NotNull BluetoothDevice device) {
                super.onDeviceDiscovered(device);
                // Uses the same rule as the batch callback for a single discovery.
                if (mDevice.isDisconnect() && device.getAddress().equals(mSharedPreferences.getRecentConnectedDevice())) {
                    mDevice.connect(device);
                }
            }
        });

        BluetoothAdapterStateReceiver.registerReceiver(this, new BluetoothAdapterStateReceiver.BluetoothAdapterStateChangedListener() {
            @Override
            public void on() {
                // Scans again only when the adapter turns on and no device is connected.
                if (mDevice.isDisconnect()) mScanner.startScan();
            }

            @Override
            public void off() {
                mScanner.stopScan();
            }
        });
    }

    private void init_LeakCanary() {
        // Returns early in LeakCanary's separate analysis process, so that process never installs
        // the watcher and mRefWatcher stays null there.
        if (LeakCanary.isInAnalyzerProcess(this)) return;
        mRefWatcher = LeakCanary.install(this);
    }

    private void init_Pgy() {
        // Registers crash reporting only for non-debug builds.
        if (!ApplicationUtils.isApkInDebug(this)) {
            PgyCrashManager.register(this);
        }
    }

    private void init_Logger() {
        Logger.addLogAdapter(new AndroidLogAdapter());
    }

    private void init_Hugo() {
        ApplicationUtils.isApkInDebug(this);
    }

    /**
     * Returns null when the watcher was never installed (see init_LeakCanary).
     */
    public RefWatcher getRefWatcher() {
        return mRefWatcher;
    }

    public Database getDatabase() {
        return mDatabase;
    }

    public static MainApplication getInstance() {
        return sApplication;
    }

    public JalrilioDevice getDevice() {
        return mDevice;
    }

    public BluetoothDeviceScanner getDeviceScanner() {
        return mScanner;
    }

    public MozaSharedPreferences getMozaSharedPreferences() {
        return mSharedPreferences;
    }
}
