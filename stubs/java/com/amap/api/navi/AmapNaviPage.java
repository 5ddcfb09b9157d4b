// Stand-in for AMap navigation's AmapNaviPage (the served navi jar clashes with 3dmap 8.0.0): opens the stand-in
// route page, AmapRouteActivity, with the given start and end points.
package com.amap.api.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.amap.api.maps.model.Poi;

public class AmapNaviPage {

    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        Intent intent = new Intent(context, AmapRouteActivity.class);
        putPoi(intent, AmapRouteActivity.EXTRA_START, params.getStart());
        putPoi(intent, AmapRouteActivity.EXTRA_END, params.getEnd());
        intent.putExtra(AmapRouteActivity.EXTRA_TYPE, params.getNaviType().name());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void putPoi(Intent intent, String prefix, Poi poi) {
        intent.putExtra(prefix + "Name", poi.getName());
        intent.putExtra(prefix + "Lat", poi.getCoordinate().latitude);
        intent.putExtra(prefix + "Lng", poi.getCoordinate().longitude);
    }
}
