/*
 * Static helpers around the default BluetoothAdapter and a connected BluetoothGatt: checking
 * support, switching the adapter on or off, finding characteristics by UUID and enabling
 * notifications. The adapter is fetched once when the class loads and is null on devices without
 * Bluetooth, so each adapter method first checks isSupportedBluetooth. enableNotification picks a
 * notify- or indicate-capable characteristic through findNotifyCharacteristic, enables it locally
 * and writes its client configuration descriptor. enableCharacteristicNotification wraps that for
 * string UUIDs and returns the characteristic.
 */
package com.jalrilio.library.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.List;
import java.util.UUID;

public class BluetoothUtils {

    private static BluetoothAdapter sBluetoothAdapter;

    /**
     * The standard descriptor UUID whose value turns notifications or indications on at the remote
     * device.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    static {
        sBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    private BluetoothUtils() {
    }

    public static boolean isSupportedBluetooth() {
        return sBluetoothAdapter != null;
    }

    public static boolean isSupportedBluetoothLE(Context context) {

        // Requires both the platform feature and API 18, the level where the LE APIs appeared.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * 打开蓝牙
     */
    public static void openBluetooth() {
        // The request returns before the adapter changes state. The outcome arrives as
        // ACTION_STATE_CHANGED broadcasts, which BluetoothAdapterStateReceiver turns into
        // callbacks.
        if(isSupportedBluetooth() && !sBluetoothAdapter.isEnabled())
            sBluetoothAdapter.enable();

    }

    /**
     * 关闭蓝牙
     */
    public static void closeBluetooth() {
        if(isSupportedBluetooth() && sBluetoothAdapter.isEnabled())
            sBluetoothAdapter.disable();
    }

    public static boolean isBluetoothEnable() {

        return isSupportedBluetooth() && sBluetoothAdapter.isEnabled();
    }

    public static BluetoothGattCharacteristic getCharacteristic(BluetoothGatt gatt, String uuidService, String uuidCharacteristic) {
        // UUID.fromString throws IllegalArgumentException for a malformed string, and a service
        // missing from the discovered set gives null.
        BluetoothGattService service = gatt.getService(UUID.fromString(uuidService));
        if (service == null)
            return null;
        return service.getCharacteristic(UUID.fromString(uuidCharacteristic));
    }

    public static BluetoothGattCharacteristic enableCharacteristicNotification
            (BluetoothGatt gatt, String uuidService, String uuidCharacteristic) {
        // Returns null whenever enableNotification reports false, whether the service was missing,
        // no matching characteristic was found, or setCharacteristicNotification failed.
        if (enableNotification(gatt, UUID.fromString(uuidService), UUID.fromString(uuidCharacteristic))) {
            return getCharacteristic(gatt, uuidService, uuidCharacteristic);
        }
        return null;
    }

    /**
     * The boolean reflects only setCharacteristicNotification; whether the descriptor write was
     * accepted is not part of it.
     */
    public static boolean enableNotification(BluetoothGatt gatt, UUID uuidService, UUID uuidCharacteristic) {

        BluetoothGattService gattService = gatt.getService(uuidService);
        if (gattService == null) {
            return false;
        }

        BluetoothGattCharacteristic gattCharacteristic = findNotifyCharacteristic(gattService, uuidCharacteristic);
        if (gattCharacteristic == null) {
            return false;
        }

        boolean setCharacteristicNotification =
                gatt.setCharacteristicNotification(gattCharacteristic, true);
        if (setCharacteristicNotification) {
            List<BluetoothGattDescriptor> descriptors = gattCharacteristic.getDescriptors();
            // Only the client configuration descriptor switches notifications, and a GATT takes
            // one descriptor write at a time.
            for (BluetoothGattDescriptor descriptor : descriptors) {
                if (descriptor != null && CLIENT_CHARACTERISTIC_CONFIG.equals(descriptor.getUuid())) {
                    // Notify wins when a characteristic offers both. findNotifyCharacteristic only
                    // returns characteristics with at least one of the two, so a value is always
                    // set before the write.
                    if ((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    } else if ((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                    }
                    gatt.writeDescriptor(descriptor);
                }
            }
        }

        return setCharacteristicNotification;
    }

    private static BluetoothGattCharacteristic findNotifyCharacteristic(BluetoothGattService service, UUID characteristicUUID) {
        BluetoothGattCharacteristic characteristic = null;

        List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();

        // The first pass takes the first notify-capable characteristic with the UUID. Only if none
        // exists does the second pass accept an indicate-capable one, so a characteristic that
        // only indicates is still found, and null means neither kind matched.
        for (BluetoothGattCharacteristic gattCharacteristic : characteristics) {
            if ((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                    && characteristicUUID.equals(gattCharacteristic.getUuid())) {
                characteristic = gattCharacteristic;
                break;
            }
        }

        if (characteristic != null) {
            return characteristic;
        }

        for (BluetoothGattCharacteristic gattCharacteristic : characteristics) {
            if ((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0
                    && characteristicUUID.equals(gattCharacteristic.getUuid())) {
                characteristic = gattCharacteristic;
                break;
            }
        }

        return characteristic;
    }
}
