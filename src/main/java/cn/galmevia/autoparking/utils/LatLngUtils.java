/*
 * Keeps the latest location in a lazily made singleton and hands it out as LiveData, so observers
 * are told of each new location.
 */
package cn.galmevia.autoparking.utils;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.amap.api.maps.model.LatLng;

/**
 * 保存最新定位的单例，通过LiveData通知观察者
 */
public class LatLngUtils {

    /**
     * volatile so the double-checked creation below never hands another thread a half-built
     * instance.
     */
    private static volatile LatLngUtils instance;

    private final MutableLiveData<LatLng> latLngLiveData = new MutableLiveData<>();

    private LatLngUtils() {
    }

    public static LatLngUtils getInstance() {
        if (instance == null) {
            synchronized (LatLngUtils.class) {
                if (instance == null) {
                    instance = new LatLngUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Set at once on the main thread, posted from any other thread.
     */
    public void setLatLng(LatLng latLng) {
        // LiveData.setValue may only run on the main thread; postValue delivers later on it, and
        // several posts before that delivery keep only the last value.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            latLngLiveData.setValue(latLng);
        } else {
            latLngLiveData.postValue(latLng);
        }
    }

    public LiveData<LatLng> getLatLngLiveData() {
        return latLngLiveData;
    }
}
