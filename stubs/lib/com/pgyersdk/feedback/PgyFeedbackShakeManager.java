package com.pgyersdk.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.pgyersdk.activity.FeedbackActivity;

/**
 * Stand-in for the pgyer SDK's shake-to-feedback (the SDK is not served): while a screen is
 * registered it listens to the phone's accelerometer, and a shake opens {@link FeedbackActivity}
 * from that screen. Unregistering stops listening.
 */
public class PgyFeedbackShakeManager {

    // A shake: an acceleration above twice the earth's gravity, which a phone held still or
    // carried does not reach.
    private static final float SHAKE_G = 2f;

    private static SensorManager sSensors;
    private static SensorEventListener sListener;

    public static void register(Activity activity, boolean isOpenScreenShot) {
        unregister();
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer == null) return;
        sSensors = sensors;
        sListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                float x = event.values[0], y = event.values[1], z = event.values[2];
                if (Math.sqrt(x * x + y * y + z * z) > SHAKE_G * SensorManager.GRAVITY_EARTH) {
                    // One screen a shake: the registered screen registers again when it is back
                    // in front.
                    unregister();
                    activity.startActivity(new Intent(activity, FeedbackActivity.class));
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        sensors.registerListener(sListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    public static void unregister() {
        if (sListener == null) return;
        sSensors.unregisterListener(sListener);
        sSensors = null;
        sListener = null;
    }
}
