/*
 * Opens the AMap route page in driving mode, from the device's last known location to the
 * destination in the bean. It does nothing when the bean or MyLocation.latLng is null. The start
 * label comes from the address saved in SpUtil, and no waypoints are passed.
 */
package cn.galmevia.autoparking.activity;

import android.content.Context;

import cn.galmevia.autoparking.MyLocation;
import cn.galmevia.autoparking.bean.NaviLocationBean;
import cn.galmevia.autoparking.utils.SpUtil;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;

public class GaodeMapUtil {
    public static void startNavi(Context context, NaviLocationBean naviBean) {
        if (naviBean != null && MyLocation.latLng != null) {
            Poi start = new Poi(SpUtil.getInstance(context).getAddress(), MyLocation.latLng, "");
            Poi end = new Poi(naviBean.endAddress, new LatLng(naviBean.endLat, naviBean.endLon), "");
            AmapNaviPage
                    .getInstance()
                    .showRouteActivity(context, new AmapNaviParams(start, null, end, AmapNaviType.DRIVER), null);
        }
    }
}
