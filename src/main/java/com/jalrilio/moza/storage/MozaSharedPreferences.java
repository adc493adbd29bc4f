/*
 * Wraps a SharedPreferences instance holding per-device settings under keys made of a Bluetooth
 * address followed by a fixed suffix. Those settings are an alias, time-lapse and time-lapse plus
 * totals and start times, and serialized time-lapse plus parameters. The most recently connected
 * address is kept under a plain key. Each total setter writes the total and the current wall-clock
 * time in one edit, and the matching passed-time getter subtracts that time from now. Writes use
 * apply, so they return before the data reaches disk.
 */
package com.jalrilio.moza.storage;

import android.bluetooth.BluetoothDevice;
import android.content.SharedPreferences;

import com.jalrilio.library.bluetooth.JalrilioDeviceUtils;
import com.jalrilio.library.util.SharedPreferencesUtils;

import java.io.NotSerializableException;
import java.io.Serializable;

public class MozaSharedPreferences {

    /**
     * The only key used on its own; the other keys are suffixes appended to a device address.
     */
    public static final String KEY_RECENT_CONNECTED_DEVICE = "com.jalrilio.moza.database.MozaSharedPreferences.KEY.RECENT_CONNECTED_DEVICE";
    private static final String KEY_TIME_LAPSE_PLUS_PARAMS = "com.jalrilio.moza.database.MozaSharedPreferences.KEY.TIME_LAPSE_PLUS_PARAMS";
    private static final String KEY_ALIAS = "com.jalrilio.moza.database.MozaSharedPreferences.KEY.ALIAS";
    /**
     * Despite the name, the CURRENT_TIME keys hold the start timestamp written by the total
     * setters.
     */
    public static final String KEY_TIME_LAPSE_CURRENT_TIME = "com.jalrilio.moza.storage.KEY.TIME_LAPSE_CURRENT_TIME";
    public static final String KEY_TIME_LAPSE_PLUS_CURRENT_TIME = "com.jalrilio.moza.storage.KEY.TIME_LAPSE_PLUS_CURRENT_TIME";
    public static final String KEY_TIME_LAPSE_TOTAL_TIME = "com.jalrilio.moza.storage.KEY.TIME_LAPSE_TOTAL_TIME";
    public static final String KEY_TIME_LAPSE_PLUS_TOTAL_TIME = "com.jalrilio.moza.storage.KEY.TIME_LAPSE_PLUS_TOTAL_TIME";


    private SharedPreferences mSharedPreferences;


    public MozaSharedPreferences(SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
    }

    public String getBluetoothDeviceAlias(BluetoothDevice device) {
        if (device != null) {
            // With no stored alias, this falls back to a name generated from the device's own
            // Bluetooth name. A null device returns null.
            return mSharedPreferences.getString(generationKey_bluetoothDeviceAlias(device), JalrilioDeviceUtils.generateJalrilioDeviceName(device.getName()));
        }
        return null;
    }

    public String getBluetoothDeviceAlias(BluetoothDevice device, String defaultName) {
        // defaultName is used only when the device is null or the one-argument lookup returns
        // null.
        return getBluetoothDeviceAlias(device) != null ? getBluetoothDeviceAlias(device) : defaultName;
    }

    public void setBluetoothDeviceAlias(BluetoothDevice device, String alias) {
        if (device != null) {
            // A null device writes nothing.
            mSharedPreferences.edit().putString(generationKey_bluetoothDeviceAlias(device), alias).apply();
        }
    }

    public String getRecentConnectedDevice() {
        return mSharedPreferences.getString(KEY_RECENT_CONNECTED_DEVICE, null);
    }

    public void setRecentConnectedDevice(String address) {
        mSharedPreferences.edit().putString(KEY_RECENT_CONNECTED_DEVICE, address).apply();
    }

    /**
     * Storing the start time alongside the total means calling this again restarts the elapsed
     * count.
     */
    public void timeLapse_setTotalTime(BluetoothDevice device, int totalTime) {
        mSharedPreferences.edit()
                .putInt(generationKey_timeLapseTotalTime(device), totalTime)
                .putLong(generationKey_timeLapsePassedTime(device), System.currentTimeMillis())
                .apply();
    }

    public int timeLapse_getTotalTime(BluetoothDevice device) {
        return mSharedPreferences.getInt(generationKey_timeLapseTotalTime(device), 0);
    }

    public int timeLapse_getPassedTime(BluetoothDevice device) {
        // Converts milliseconds to seconds; a start 90000 ms ago gives 90. With no stored start,
        // the default of 0 makes this the seconds since the epoch.
        return (int) ((System.currentTimeMillis() - mSharedPreferences.getLong(generationKey_timeLapsePassedTime(device), 0)) / 1000);
    }

    public void timeLapsePlus_setTotalTime(BluetoothDevice device, int totalTime) {
        mSharedPreferences.edit()
                .putInt(generationKey_timeLapsePlusTotalTime(device), totalTime)
                .putLong(generationKey_timeLapsePlusPassedTime(device), System.currentTimeMillis())
                .apply();
    }

    public int timeLapsePlus_getTotalTime(BluetoothDevice device) {
        return mSharedPreferences.getInt(generationKey_timeLapsePlusTotalTime(device), 0);
    }

    public int timeLapsePlus_getPassedTime(BluetoothDevice device) {
        // Returns milliseconds, not seconds, like the stored total. A gap past 2^31 - 1 ms, about
        // 24.8 days, which includes the case with no stored start, gives Integer.MAX_VALUE.
        return (int) Math.min(Integer.MAX_VALUE, System.currentTimeMillis() - mSharedPreferences.getLong(generationKey_timeLapsePlusPassedTime(device), 0));
    }

    public void timeLapsePlus_setParams(BluetoothDevice device, Serializable params) {
        try {
            // NotSerializableException is caught and only printed, so the caller gets no signal of
            // the failure.
            SharedPreferencesUtils.putObject(mSharedPreferences, generationKey_timeLapsePlus_params(device), params);
        } catch (NotSerializableException e) {
            e.printStackTrace();
        }
    }

    public Object timeLapsePlus_getParams(BluetoothDevice device) {
        // A null device returns null without reading preferences.
        if (device == null) {
            return null;
        }
        return SharedPreferencesUtils.getObject(mSharedPreferences, generationKey_timeLapsePlus_params(device));
    }

    /**
     * Each generator returns null for a null device.
     */
    public static String generationKey_bluetoothDeviceAlias(BluetoothDevice device) {
        return device != null ? device.getAddress() + KEY_ALIAS : null;
    }

    public static String generationKey_timeLapseTotalTime(BluetoothDevice device) {
        return device != null ? device.getAddress() + KEY_TIME_LAPSE_TOTAL_TIME : null;
    }

    public static String generationKey_timeLapsePassedTime(BluetoothDevice device) {
        return device != null ? device.getAddress() + KEY_TIME_LAPSE_CURRENT_TIME : null;
    }

    public static String generationKey_timeLapsePlusTotalTime(BluetoothDevice device) {
        return device != null ? device.getAddress() + KEY_TIME_LAPSE_PLUS_TOTAL_TIME : null;
    }

    public static String generationKey_timeLapsePlusPassedTime(BluetoothDevice device) {
        return device != null ? device.getAddress() + KEY_TIME_LAPSE_PLUS_CURRENT_TIME : null;
    }

    public static String generationKey_timeLapsePlus_params(BluetoothDevice device) {
        return device != null ? device.getAddress() + KEY_TIME_LAPSE_PLUS_PARAMS : null;
    }

    /**
     * Listeners receive the composite keys, so they can compare them against the generationKey_
     * results for a given device.
     */
    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mSharedPreferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mSharedPreferences.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
