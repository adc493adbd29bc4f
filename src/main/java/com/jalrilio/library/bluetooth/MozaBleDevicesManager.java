/*
 * Runs a BLE scan through MozaBleScanner and tells registered Callbacks about each newly seen
 * device. Seen devices are kept in a list that a Timer clears every scan period, after which
 * callbacks get onRefresh and the same devices can be reported again. Start and stop switch the
 * scan, the timer and the scanning flag together and then notify scan-state listeners.
 */
package com.jalrilio.library.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.jalrilio.library.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MozaBleDevicesManager {
    /**
     * Period in milliseconds (60000 ms = 60 s), used as both the timer's first delay and its
     * repeat interval.
     */
    private static final long SCAN_PERIOD = 60000;
    private MozaBleScanner mScanner;
    private ArrayList<BluetoothDevice> mDevices;
    private MozaBleScanner.MozaLeScanCallback mMozaLeScanCallback;
    private boolean mScanning;
    private ArrayList<Callback> mCallbacks;
    private Timer mTimer;
    private ArrayList<ScanStateChangedListener> mScanStateChangedListeners;

    public MozaBleDevicesManager(Context context) {
        mScanner = new MozaBleScanner(context);
        mDevices = new ArrayList<>();
        mCallbacks = new ArrayList<>();
        mScanStateChangedListeners = new ArrayList<>();
        // Membership is checked before the add, so every callback hears of a new device; adding
        // first would make contains true and no callback would be told.
        mMozaLeScanCallback = device -> {
            forEachOfCallbacks(callback -> {
                if (!mDevices.contains(device)) {
                    callback.onDeviceChanged(device);
                }
            });
            // Reported once per scan period: the timer's refresh forgets the devices.
            if (!mDevices.contains(device)) mDevices.add(device);
        };
    }

    public void startScanMozaDevice() {
        // The guard keeps a second call from starting another scan or a second timer.
        if (!mScanning) {
            mScanner.startScan(mMozaLeScanCallback);
            // A new Timer is made on each start because a cancelled Timer cannot schedule tasks
            // again.
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mDevices.clear();
                    forEachOfCallbacks(Callback::onRefresh);
                }
            }, SCAN_PERIOD, SCAN_PERIOD);
            mScanning = true;

            for (ScanStateChangedListener listener :
                    mScanStateChangedListeners) {
                listener.onStart();
            }
        }
    }

    public void stopScanMozaDevice() {
        if (mScanning) {
            mScanner.stopScan(mMozaLeScanCallback);
            mTimer.cancel();
            mScanning = false;
            for (ScanStateChangedListener listener :
                    mScanStateChangedListeners) {
                listener.onStop();
            }
        }
    }

    public ArrayList<BluetoothDevice> getDevices() {
        // Shallow copy, so callers can change the returned list without changing mDevices, though
        // the BluetoothDevice objects are shared.
        return (ArrayList<BluetoothDevice>) mDevices.clone();
    }

    public boolean isScanning() {
        return mScanning;
    }

    public synchronized void registerCallback(Callback callback) {
        mCallbacks.add(callback);
    }

    public synchronized void unregisterCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    /**
     * Synchronized like register and unregister, so those cannot change the list while callbacks
     * run.
     */
    public synchronized void forEachOfCallbacks(CollectionUtils.Consumer<Callback> consumer) {
        CollectionUtils.forEach(mCallbacks, consumer);
    }

    public interface ScanStateChangedListener {
        void onStart();

        void onStop();
    }

    public void addScanStateListener(ScanStateChangedListener listener) {
        mScanStateChangedListeners.add(listener);
    }

    public void removeScanStateListener(ScanStateChangedListener listener) {
        mScanStateChangedListeners.remove(listener);
    }

    /**
     * Empty default methods let subclasses override only the events they need.
     */
    public abstract static class Callback {
        public void onDeviceChanged(BluetoothDevice device) {
        }

        public void onRefresh() {
        }
    }
}
