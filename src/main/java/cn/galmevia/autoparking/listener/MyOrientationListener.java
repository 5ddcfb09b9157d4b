/*
 * Wraps the device orientation sensor and forwards azimuth changes to one registered callback.
 * start looks up the sensor service and registers this object. stop unregisters it, but only has
 * an effect after start, since start is what sets sensorManager. onSensorChanged drops small
 * changes by comparing each reading with lastX, the last value it reported.
 */
package cn.galmevia.autoparking.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 方向传感器监听：回调手机朝向（方位角，0-360度）
 */
public class MyOrientationListener implements SensorEventListener {

    private Context context;
    private SensorManager sensorManager;
    private OnOrientationListener onOrientationListener;
    /**
     * Starts at 0, so the first reading is reported unless it lies within one degree of 0. The
     * check is a plain difference, so 359.5 after a reported 0.2 counts as a change of 359.3.
     */
    private float lastX;

    public MyOrientationListener(Context context) {
        this.context = context;
    }

    public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
        this.onOrientationListener = onOrientationListener;
    }

    /**
     * Registers for the orientation sensor. A device without one never reports.
     */
    @SuppressWarnings("deprecation")
    public void start() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            if (sensor != null) {
                // Registered without a Handler, so events arrive on the main thread at the UI
                // delay rate.
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    public void stop() {
        if (sensorManager != null) {
            // Removes this listener from every sensor it was registered for.
            sensorManager.unregisterListener(this);
        }
    }

    /**
     * values[0] is the azimuth in degrees. Changes of one degree or less from the last reported
     * value are not reported.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        // For example, with lastX at 90, a reading of 90.8 is dropped, while 91.5 is reported and
        // becomes the new lastX. Drift in small steps shows only once it is more than one degree
        // from the last reported value.
        if (Math.abs(x - lastX) > 1.0) {
            lastX = x;
            if (onOrientationListener != null) {
                onOrientationListener.onOrientationChanged(x);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnOrientationListener {
        void onOrientationChanged(float x);
    }
}
