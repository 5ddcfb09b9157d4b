/*
 * Starts walking navigation to a destination given in the launching intent. newIntent packs the
 * end latitude and longitude as extras, and onCreate reads them back through initArgs before
 * wiring up the navigation view. When the navigator reports that initialisation succeeded,
 * onInitNaviSuccess asks it for a walking route from the current position to that end point.
 */
package cn.galmevia.autoparking.activity.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.galmevia.autoparking.R;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.NaviLatLng;

public class NaviWalkActivity extends NaviBaseActivity {

    /**
     * -1 marks that no destination has been read yet; initArgs replaces it with the intent extras.
     */
    private double endLat = -1;
    private double endLng = -1;

    public static Intent newIntent(Context context, double endLat, double endLng) {
        Intent intent = new Intent(context, NaviWalkActivity.class);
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
        // A missing extra comes back as the default -1, so any negative value counts as no usable
        // destination: a toast is shown and the page closes.
        if (endLat < 0 || endLng < 0) {
            showToast("路线计算失败");
            finish();
        }
    }

    @Override
    public void onInitNaviSuccess() {
        super.onInitNaviSuccess();
        // The route is requested from this callback, after the base class has handled the success,
        // rather than in onCreate; the start point is whatever getMyLatlng() returns at that
        // moment.
        mAMapNavi.calculateWalkRoute(new NaviLatLng(getMyLatlng().latitude, getMyLatlng().longitude), new NaviLatLng(endLat, endLng));
    }
}
