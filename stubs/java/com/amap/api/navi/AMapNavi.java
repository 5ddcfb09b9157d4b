// Stand-in for AMap navigation's AMapNavi (the served navi jar clashes with 3dmap 8.0.0; the real one is a
// native routing and guidance engine). No routing: a route request keeps the points and reports success to the
// listeners, startNavi only records that navigation runs. A listener added is told, on the main looper, that
// the engine is ready.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {

    private static AMapNavi instance;

    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private NaviLatLng startPoint;
    private NaviLatLng endPoint;
    private boolean walkRoute;
    private int naviType;

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void addAMapNaviListener(final AMapNaviListener listener) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onInitNaviSuccess();
                }
            }
        });
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        return calculate(from, to, true);
    }

    public boolean calculateDriveRoute(NaviLatLng from, NaviLatLng to) {
        return calculate(from, to, false);
    }

    private boolean calculate(NaviLatLng from, NaviLatLng to, boolean walk) {
        startPoint = from;
        endPoint = to;
        walkRoute = walk;
        naviType = 0;
        for (AMapNaviListener listener : new ArrayList<>(listeners)) {
            listener.onCalculateRouteSuccess(from, to);
        }
        return true;
    }

    public boolean startNavi(int naviType) {
        this.naviType = naviType;
        return true;
    }

    public void stopNavi() {
        naviType = 0;
    }

    public NaviLatLng getStartPoint() {
        return startPoint;
    }

    public NaviLatLng getEndPoint() {
        return endPoint;
    }

    public boolean isWalkRoute() {
        return walkRoute;
    }

    /**
     * The mode navigation was started with (e.g. NaviType.GPS), 0 while not navigating.
     */
    public int getNaviType() {
        return naviType;
    }
}
