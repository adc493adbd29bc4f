/*
 * Each ACTION_FOUND adds the device to the current round and tells observers about it at once.
 * When discovery finishes, the round is compared with the previous one, both lists are reported,
 * and discovery restarts. startScan registers the receiver before the first discovery. stopScan
 * unregisters it, cancels discovery and clears both sets. isScanning makes repeated start or stop
 * calls do nothing. Observers come from the Observable base.
 */
package com.jalrilio.library.util

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * Runs discovery in repeated rounds until stopped and reports the differences between rounds.
 * thisRound holds the devices seen in the current round, and lastRound holds the devices known after
 * the previous round.
 */
class BluetoothDeviceScanner(val context: Context) : Observable<BluetoothDeviceScanner.Callback>() {

    abstract class Callback {
        open fun onScanStart() {}
        open fun onScanStop() {}
        open fun onDeviceDiscovered(bluetoothDevice: BluetoothDevice) {}
        open fun onDevicesDiscovered(bluetoothDevices: List<BluetoothDevice>) {}
        open fun onDevicesMissed(bluetoothDevices: List<BluetoothDevice>) {}
    }

    /**
     * A copy of the current round only, so it is empty right after each round ends.
     */
    val discoveredDevices: List<BluetoothDevice> get() = thisRound.toList()

    private val thisRound: HashSet<BluetoothDevice> = HashSet()
    private val lastRound: HashSet<BluetoothDevice> = HashSet()

    private val bluetoothBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                BluetoothAdapter.ACTION_DISCOVERY_STARTED -> {
                }
                BluetoothDevice.ACTION_FOUND -> {
                    val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    L.i("FOUND:" + device.name + " " + device.address)
                    // add returns false for a device already seen this round, so
                    // onDeviceDiscovered fires at most once per device per round.
                    if (thisRound.add(device)) {
                        mObservers.forEach { it.onDeviceDiscovered(device) }
                    }
                }
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                    // Example: last {A,B} and this {B,C} give missed {A} and discovered {C}, and
                    // lastRound becomes {B,C}.
                    val missed = lastRound.subtract(thisRound)
                    // subtract and minus return new sets, so updating lastRound below leaves
                    // missed and discovered as they were.
                    val discovered = thisRound.minus(lastRound)
                    lastRound.addAll(discovered)
                    lastRound.removeAll(missed)
                    // Both callbacks run every round, even when their lists are empty.
                    mObservers.forEach { it.onDevicesDiscovered(discovered.toList()) }
                    mObservers.forEach { it.onDevicesMissed(missed.toList()) }
                    thisRound.clear()
                    // Starting discovery again makes the rounds repeat while the receiver stays
                    // registered.
                    BluetoothAdapter.getDefaultAdapter().startDiscovery()
                }
            }
        }

    }

    var isScanning: Boolean = false
        private set

    fun startScan() {
        if (!isScanning) {
            isScanning = true
            mObservers.forEach { it.onScanStart() }

            val filter = IntentFilter()
            filter.addAction(BluetoothDevice.ACTION_FOUND)
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)

            context.registerReceiver(bluetoothBroadcastReceiver, filter)

            BluetoothAdapter.getDefaultAdapter().startDiscovery()
        }
    }

    fun stopScan() {
        if (isScanning) {
            // With both sets empty, the next startScan reports every device as discovered again.
            thisRound.clear()
            lastRound.clear()
            context.unregisterReceiver(bluetoothBroadcastReceiver)
            BluetoothAdapter.getDefaultAdapter().cancelDiscovery()
            mObservers.forEach { it.onScanStop() }
            isScanning = false
        }
    }


}
