// Stand-in for AMap navigation's AMapNaviListener (the served navi jar clashes with 3dmap 8.0.0): what the
// stand-in AMapNavi reports.
package com.amap.api.navi;

import com.amap.api.navi.model.NaviLatLng;

public interface AMapNaviListener {

    /**
     * The navigation engine is ready; routes can be requested from here on.
     */
    void onInitNaviSuccess();

    /**
     * A route from start to end was calculated.
     */
    void onCalculateRouteSuccess(NaviLatLng start, NaviLatLng end);
}
