/*
 * Static last-fix coordinates and city code, written by MyApplication's location callback.
 */
package cn.galmevia.autoparking;

import com.amap.api.maps.model.LatLng;

public class MyLocation {
    public static LatLng latLng;
    public static String cityCode = "";
}
