/*
 * Scans for nearby gimbals and passes each matching BluetoothDevice to the caller's
 * MozaLeScanCallback. The public start and stop calls forward to the one Scan strategy set in the
 * constructor. Three strategies are coded: the API 21 LE scanner, the older LeScanCallback scan,
 * and classic discovery restarted by a timer and heard through an ACTION_FOUND broadcast receiver.
 * Each strategy keeps the callback or receiver it registers in a field, so stop can release that
 * same object, and stop must be called on the instance that started the scan.
 */
package com.jalrilio.library.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.jalrilio.library.util.L;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Reports only devices that pass JalrilioDeviceUtils.isJalrilioDevice. The constructor always uses
 * classic discovery (Scan_Android5Impl).
 */
public class MozaBleScanner {

    /**
     * Static, so every scanner instance shares one adapter; getDefaultAdapter returns null on
     * hardware without Bluetooth.
     */
    private static BluetoothAdapter sBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    private Context mContext;
    private Scan mScan;

    public MozaBleScanner(Context context) {
        this.mContext = context;
        mScan = new Scan_Android5Impl();
    }

    public interface MozaLeScanCallback {
        void onScan(BluetoothDevice device);
    }

    public void startScan(MozaLeScanCallback callback) {
        mScan.startScan(callback);
    }

    /**
     * The callback argument is ignored by every strategy: stop releases whatever the last start
     * registered.
     */
    public void stopScan(MozaLeScanCallback callback) {
        mScan.stopScan(callback);
    }

    private interface Scan {

        void startScan(MozaLeScanCallback callback);

        void stopScan(MozaLeScanCallback callback);
    }

    /**
     * not include filter
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private class Scan_Android21Impl implements Scan {

        private ScanCallback mScanCallback;

        @Override
        public void startScan(MozaLeScanCallback callback) {
            // Each start replaces this field, so stop can end only the scan that was started last.
            mScanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    if (!JalrilioDeviceUtils.isJalrilioDevice(result.getDevice())) return;
                    callback.onScan(result.getDevice());
                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {

                }

                @Override
                public void onScanFailed(int errorCode) {

                }
            };
            sBluetoothAdapter.getBluetoothLeScanner().startScan(mScanCallback);
        }

        @Override
        public void stopScan(MozaLeScanCallback callback) {
            // getBluetoothLeScanner returns null while Bluetooth is off, and that case is skipped
            // here.
            if (sBluetoothAdapter.getBluetoothLeScanner() != null)
                sBluetoothAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
        }
    }

    private class Scan_Android18Impl implements Scan {

        private BluetoothAdapter.LeScanCallback mBluetoothAdapterLeScanCallback;

        @Override
        public void startScan(MozaLeScanCallback callback) {
            mBluetoothAdapterLeScanCallback = (device, rssi, scanRecord) -> {
                if (!JalrilioDeviceUtils.isJalrilioDevice(device)) return;
                callback.onScan(device);
            };
            sBluetoothAdapter.startLeScan(mBluetoothAdapterLeScanCallback);
        }

        @Override
        public void stopScan(MozaLeScanCallback callback) {
            sBluetoothAdapter.stopLeScan(mBluetoothAdapterLeScanCallback);
        }
    }

    private class Scan_Android5Impl implements Scan {

        /**
         * Guards both directions: a second start is ignored, and a stop without a start does
         * nothing, so the receiver is registered at most once and never unregistered when absent.
         */
        boolean isStarting = false;

        Timer mTimer;
        BroadcastReceiver mReceiver;

        @Override
        public void startScan(MozaLeScanCallback callback) {
            if (isStarting) return;
            isStarting = true;
            mTimer = new Timer();
            // Discovery starts at once (delay 0) and again every 12000 ms, so scanning continues
            // after each discovery round ends on its own.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    sBluetoothAdapter.startDiscovery();
                }
            }, 0, 12000);
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // When discovery finds a device
                    if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                        // Get the BluetoothDevice object from the Intent
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        L.i("onScan device=" + device.getName());
                        if (!JalrilioDeviceUtils.isJalrilioDevice(device)) return;
                        callback.onScan(device);
                    }
                }
            };
            // Only ACTION_FOUND broadcasts reach the receiver, and each found device passes the
            // JalrilioDeviceUtils filter before the caller sees it.
            mContext.registerReceiver(mReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        }

        @Override
        public void stopScan(MozaLeScanCallback callback) {
            if (!isStarting) return;
            isStarting = false;
            // The timer is cancelled before cancelDiscovery, so a pending timer task cannot start
            // discovery again after it has been stopped.
            mTimer.cancel();
            sBluetoothAdapter.cancelDiscovery();
            mContext.unregisterReceiver(mReceiver);
        }
    }
}
