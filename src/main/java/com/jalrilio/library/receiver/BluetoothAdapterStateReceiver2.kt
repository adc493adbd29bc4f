/*
 * Forwards Bluetooth adapter state broadcasts to a listener with four optional callbacks. enable
 * registers the receiver on the stored context for ACTION_STATE_CHANGED, and disable unregisters
 * it, so each disable must follow an enable.
 */
package com.jalrilio.library.receiver

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.jalrilio.library.util.L

/**
 * Receiver to listen to Bluetooth adapter state change messages and notify the given listener
 */
class BluetoothAdapterStateReceiver2(val context: Context,
                                     val listener: BluetoothAdapterStateChangedListener) :
        BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            // A missing extra reads as ERROR, which matches no branch, so the broadcast is
            // ignored.
            BluetoothAdapter.ACTION_STATE_CHANGED -> when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                BluetoothAdapter.STATE_TURNING_OFF -> {
                    L.i("蓝牙正在关闭")
                    listener.turningOff()
                }
                BluetoothAdapter.STATE_OFF -> {
                    L.i("蓝牙已关闭")
                    listener.off()
                }
                BluetoothAdapter.STATE_TURNING_ON -> {
                    L.i("蓝牙正在打开")
                    listener.turningOn()
                }
                BluetoothAdapter.STATE_ON -> {
                    L.i("蓝牙已打开")
                    listener.on()
                }
            }
        }
    }

    fun enable() {
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        context.registerReceiver(this, filter)
    }

    fun disable() {
        // Throws IllegalArgumentException if the receiver isn't registered.
        context.unregisterReceiver(this)
    }

    /**
     * Each callback defaults to doing nothing, so subclasses override only the states they need.
     */
    abstract class BluetoothAdapterStateChangedListener {

        open fun off() {}
        open fun turningOff() {}
        open fun on() {}
        open fun turningOn() {}
    }
}
