package cn.galmevia.autoparking.activity.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.galmevia.autoparking.R;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.NaviLatLng;

/**
 * Driving navigation from the current location to a destination passed in the intent. A negative
 * coordinate means no destination. Once navigation has started the result is RESULT_OK, so the
 * opening screen refreshes when the user comes back.
 */
public class NaviActivity extends NaviBaseActivity {

    private double endLat = -1;
    private double endLng = -1;

    public static Intent newIntent(Context context, double endLat, double endLng) {
        Intent intent = new Intent(context, NaviActivity.class);
        intent.putExtra("endLat", endLat);
        intent.putExtra("endLng", endLng);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi);
        initArgs();
        mAMapNaviView = (AMapNaviView) findViewById(R.id.act_navi_view);
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(this);
    }

    @Override
    public void initArgs() {
        super.initArgs();
        endLat = getIntent().getDoubleExtra("endLat", -1);
        endLng = getIntent().getDoubleExtra("endLng", -1);
        if (endLat < 0 || endLng < 0) {
            showToast("路线计算失败");
            finish();
        }
    }

    @Override
    public void onInitNaviSuccess() {
        super.onInitNaviSuccess();
        mAMapNavi.calculateDriveRoute(new NaviLatLng(getMyLatlng().latitude, getMyLatlng().longitude), new NaviLatLng(endLat, endLng));
    }

    @Override
    public void onCalculateRouteSuccess(NaviLatLng start, NaviLatLng end) {
        super.onCalculateRouteSuccess(start, end);
        setResult(RESULT_OK);
    }
}
