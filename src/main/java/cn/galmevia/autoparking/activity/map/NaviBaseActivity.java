package cn.galmevia.autoparking.activity.map;

import android.os.Bundle;

import cn.galmevia.autoparking.activity.BaseActivity;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.NaviLatLng;

/**
 * Base of the AMap navigation screens. It creates the navigation engine and listens to it; a
 * subclass sets mAMapNaviView from its layout and requests its route in onInitNaviSuccess. Once a
 * route is calculated, GPS navigation starts.
 */
public abstract class NaviBaseActivity extends BaseActivity implements AMapNaviListener, AMapNaviViewListener {

    protected AMapNaviView mAMapNaviView;
    protected AMapNavi mAMapNavi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        mAMapNavi.addAMapNaviListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAMapNaviView != null) {
            mAMapNaviView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAMapNaviView != null) {
            mAMapNaviView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (mAMapNaviView != null) {
            mAMapNaviView.onDestroy();
        }
        // The engine is shared, so navigation stops and this screen stops listening.
        mAMapNavi.stopNavi();
        mAMapNavi.removeAMapNaviListener(this);
        super.onDestroy();
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onCalculateRouteSuccess(NaviLatLng start, NaviLatLng end) {
        mAMapNavi.startNavi(NaviType.GPS);
    }
}
