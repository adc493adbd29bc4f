/*
 * Turns the system Bluetooth adapter state broadcast into listener callbacks. The constructor is
 * private, so registerReceiver is the only way to build one: it sets the listener and registers
 * for ACTION_STATE_CHANGED on the given context. onReceive reads EXTRA_STATE, logs the new state
 * and calls the matching listener method if a listener is set. The returned receiver is what the
 * caller passes to Context.unregisterReceiver to stop the callbacks.
 */
package com.jalrilio.library.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jalrilio.library.util.L;

public class BluetoothAdapterStateReceiver extends BroadcastReceiver {

    private BluetoothAdapterStateChangedListener mBluetoothAdapterStateChangedListener;

    private BluetoothAdapterStateReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            // A missing extra defaults to ERROR, which matches no case, so the broadcast is
            // ignored.
            switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                case BluetoothAdapter.STATE_OFF: {
                    L.i("蓝牙已关闭");
                    if (mBluetoothAdapterStateChangedListener != null)
                        mBluetoothAdapterStateChangedListener.off();
                    break;
                }

                case BluetoothAdapter.STATE_TURNING_OFF: {
                    L.i("蓝牙正在关闭");
                    if (mBluetoothAdapterStateChangedListener != null)
                        mBluetoothAdapterStateChangedListener.turningOff();
                    break;
                }

                case BluetoothAdapter.STATE_ON: {
                    L.i("蓝牙已打开");
                    if (mBluetoothAdapterStateChangedListener != null)
                        mBluetoothAdapterStateChangedListener.on();
                    break;
                }

                case BluetoothAdapter.STATE_TURNING_ON: {
                    L.i("蓝牙正在打开");
                    if (mBluetoothAdapterStateChangedListener != null)
                        mBluetoothAdapterStateChangedListener.turningOn();
                    break;
                }
            }
        }
    }

    /**
     * Replacing the listener takes effect on the next broadcast; with null, only the logging
     * happens.
     */
    public void setBluetoothAdapterStateChangedListener(BluetoothAdapterStateChangedListener listener) {
        this.mBluetoothAdapterStateChangedListener = listener;
    }

    public static BluetoothAdapterStateReceiver registerReceiver(Context context, BluetoothAdapterStateChangedListener bluetoothAdapterStateChangedListener) {
        BluetoothAdapterStateReceiver receiver = new BluetoothAdapterStateReceiver();
        receiver.setBluetoothAdapterStateChangedListener(bluetoothAdapterStateChangedListener);
        context.registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        return receiver;
    }

    /**
     * Every method is an empty default, so a subclass overrides only the states it cares about.
     */
    public static abstract class BluetoothAdapterStateChangedListener {
        public void on() {

        }
        public void off() {

        }
        public void turningOn() {

        }
        public void turningOff() {

        }
    }

}
