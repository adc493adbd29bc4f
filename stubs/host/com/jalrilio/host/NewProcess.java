package com.jalrilio.host;

import android.bluetooth.BluetoothAdapter;

import com.jalrilio.library.util.BluetoothUtils;
import com.squareup.leakcanary.internal.LeakCanaryInternals;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Host side of Robolectric (test sources): each test starts the app anew, in the one process of
 * its sandbox, where a phone would start a new process. Before each start after the first this
 * clears what a new process would not have: LeakCanary's installed watcher (it may be installed
 * once a process), and the phone's Bluetooth adapter that BluetoothUtils keeps from its class
 * load: it becomes the default adapter again, in the state of a new one. Registered in
 * META-INF/services.
 */
public class NewProcess implements TestEnvironmentLifecyclePlugin {

    private boolean mStarted;

    @Override
    public void onSetupApplicationState() {
        if (!mStarted) {
            mStarted = true;
            return;
        }
        LeakCanaryInternals.installedRefWatcher = null;
        BluetoothAdapter adapter = ReflectionHelpers.getStaticField(BluetoothUtils.class, "sBluetoothAdapter");
        ReflectionHelpers.setStaticField(BluetoothAdapter.class, "sAdapter", adapter);
        ShadowBluetoothAdapter shadow = Shadow.extract(adapter);
        ShadowBluetoothAdapter fresh = new ShadowBluetoothAdapter();
        for (Field field : ShadowBluetoothAdapter.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.getName().equals("realAdapter")) continue;
            ReflectionHelpers.setField(shadow, field.getName(), ReflectionHelpers.getField(fresh, field.getName()));
        }
    }
}
