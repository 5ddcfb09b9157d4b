/*
 * Lets the user pick a parking lot on an AMap map and returns it to the caller in the
 * "parkingBean" extra. When the map has loaded, the camera moves to the user's position, and the
 * lots around the camera target are fetched and drawn as markers, each linked to its bean in
 * markerMap. Tapping a marker or picking a search result selects a lot, enlarges its icon and
 * fills the bottom panel; tapping empty map clears the selection. The MapView gets each activity
 * lifecycle call forwarded.
 */
package cn.galmevia.autoparking.activity.dedicatedberth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.BaseActivity;
import cn.galmevia.autoparking.activity.lease.LeaseSearchActivity;
import cn.galmevia.autoparking.bean.page.ParkingPageBean;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.utils.AppUtil;
import cn.galmevia.autoparking.utils.GsonUtil;
import cn.galmevia.autoparking.utils.StringUtil;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专用泊位申请：地图选择停车场，确定后以 "parkingBean" 返回
 */
public class DedicatedBerthMapActivity extends BaseActivity {

    private MapView mMapView;
    private LinearLayout bottomLayout;
    private TextView bottomNameTv;
    private TextView bottomAddressTv;

    private AMap aMap;
    /**
     * Links each drawn marker to the lot it stands for. It is rebuilt on each successful load, so
     * it holds only markers now on the map.
     */
    private Map<Marker, ParkingPageBean.ParkingBean> markerMap = new HashMap<>();
    /**
     * The enlarged marker, or null when nothing is selected. selectMarker sets it together with
     * parkingBean, and closeParkingDetail clears both, so the two always describe the same
     * selection.
     */
    private Marker currentMarker;
    /**
     * The lot shown in the bottom panel; the confirm button returns it.
     */
    private ParkingPageBean.ParkingBean parkingBean;
    /**
     * Request code for the search screen, matched in onActivityResult.
     */
    private final int GO_SEARCH_RESULT = 12;
    /**
     * Zoom level used by every camera move in mapGoLatlng.
     */
    private final int DEFAULT_ZOOM = 17;

    public static Intent newIntent(Context context) {
        return new Intent(context, DedicatedBerthMapActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_parking);
        mMapView = (MapView) findViewById(R.id.act_map_parking_map);
        bottomLayout = (LinearLayout) findViewById(R.id.act_map_parking_bottom_layout);
        bottomNameTv = (TextView) findViewById(R.id.act_map_parking_bottom_nameTv);
        bottomAddressTv = (TextView) findViewById(R.id.act_map_parking_bottom_addressTv);
        // The map view must be created before initView calls getMap.
        mMapView.onCreate(savedInstanceState);
        initArgs();
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        initMapView();
        findViewById(R.id.act_map_parking_back).setOnClickListener(this);
        findViewById(R.id.act_map_parking_searchLayout).setOnClickListener(this);
        // The panel consumes taps so they do not reach the map and close it.
        bottomLayout.setOnClickListener(this);
        Button confirmBtn = (Button) findViewById(R.id.act_map_parking_bottom_nextBtn);
        confirmBtn.setText("确定");
        confirmBtn.setOnClickListener(this);
    }

    private void initMapView() {
        aMap = mMapView.getMap();
        // Zoom buttons are hidden; gestures still zoom.
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // The query is centred on the camera target, so the camera moves first.
                mapGoLatlng(getMyLatlng());
                getParkingData();
            }
        });
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // A marker not in markerMap gives null and the tap is ignored.
                ParkingPageBean.ParkingBean bean = markerMap.get(marker);
                if (bean != null) {
                    selectMarker(marker, bean);
                    mapGoLatlng(marker.getPosition());
                }
                // Returning true marks the tap as handled, so AMap's own marker-click handling
                // does not run; the camera move above takes its place.
                return true;
            }
        });
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                closeParkingDetail();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_map_parking_back:
                finish();
                break;
            case R.id.act_map_parking_searchLayout:
                // The picked lot comes back to onActivityResult under GO_SEARCH_RESULT.
                startActivityForResult(LeaseSearchActivity.newIntent(this), GO_SEARCH_RESULT);
                break;
            case R.id.act_map_parking_bottom_nextBtn:
                // 确定选择的停车场
                if (parkingBean == null) {
                    showToast("请选择停车场");
                    return;
                }
                // putExtra takes the bean as a Serializable or Parcelable, so ParkingBean has to
                // be one of them.
                Intent intent = new Intent();
                intent.putExtra("parkingBean", parkingBean);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search, another request code or a missing intent changes nothing.
        if (RESULT_OK == resultCode && requestCode == GO_SEARCH_RESULT && data != null) {
            // The search returns a lot name and its position; the matching marker is selected.
            closeParkingDetail();
            String parkingName = data.getStringExtra("parkingName");
            // Each missing coordinate falls back on its own to the matching part of getMyLatlng().
            double positionLat = data.getDoubleExtra("positionLat", getMyLatlng().latitude);
            double positionLong = data.getDoubleExtra("positionLong", getMyLatlng().longitude);
            mapGoLatlng(new LatLng(positionLat, positionLong));
            // Lots are matched by name, and the first marker whose lot name equals parkingName is
            // selected. With no match, the camera still moves but nothing is selected. If two lots
            // share a name, HashMap iteration order decides which one is picked.
            for (Map.Entry<Marker, ParkingPageBean.ParkingBean> entry : markerMap.entrySet()) {
                if (entry.getValue().getParkingName() != null && entry.getValue().getParkingName().equals(parkingName)) {
                    selectMarker(entry.getKey(), entry.getValue());
                    break;
                }
            }
        }
    }

    /**
     * 选中停车场：放大标记并显示底部详情
     */
    private void selectMarker(Marker marker, ParkingPageBean.ParkingBean bean) {
        // The previous marker returns to the small icon before the new one is enlarged; picking
        // the same marker again just sets the big icon again.
        if (currentMarker != null) {
            currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(AppUtil.drawableToBitmap(this, R.drawable.map_parking_blue)));
        }
        currentMarker = marker;
        currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(AppUtil.drawableToBitmap(this, R.drawable.map_parking_blue_big)));
        parkingBean = bean;
        bottomLayout.setVisibility(View.VISIBLE);
        bottomNameTv.setText(bean.getParkingName());
        bottomAddressTv.setText(bean.getAddress());
    }

    /**
     * 关闭底部详情，取消选中
     */
    private void closeParkingDetail() {
        // Once parkingBean is null, the confirm button shows "请选择停车场" until another lot is
        // selected.
        bottomLayout.setVisibility(View.GONE);
        parkingBean = null;
        if (currentMarker != null) {
            currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(AppUtil.drawableToBitmap(this, R.drawable.map_parking_blue)));
            currentMarker = null;
        }
    }

    /**
     * 获取停车场列表并放置标记
     */
    private void getParkingData() {
        RequestParams params = new RequestParams();
        // The query is centred on the camera target, which onMapLoaded has just moved to the
        // user's position.
        params.put("positionLat", "" + aMap.getCameraPosition().target.latitude);
        params.put("positionLong", "" + aMap.getCameraPosition().target.longitude);
        params.put("radius", "2000000");
        // With pageSize 1000, only this one page is used; no later pages are requested.
        params.put("pageSize", "1000");
        OkHttpClientManager.getAsyn(params, "services/web/parkResource/getParkListForUser", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // On failure, the markers and selection already on the map stay as they were.
                showToast("网络请求失败");
            }

            @Override
            public void onResponse(String result, String message, String jsonString) {
                // Only a "SUCCESS" result is parsed; any other result shows the server's message.
                if ("SUCCESS".equals(result)) {
                    ParkingPageBean parkingPageBean = GsonUtil.jsonToClass(jsonString, ParkingPageBean.class);
                    List<ParkingPageBean.ParkingBean> list = parkingPageBean == null ? null : parkingPageBean.getDataList();
                    // An empty or unparsable list leaves the current markers and selection
                    // untouched.
                    if (list != null && !list.isEmpty()) {
                        // aMap.clear() removes every marker, so the selection goes with it.
                        closeParkingDetail();
                        // Cleared together with the map so that no Marker keys outlive their
                        // markers.
                        markerMap.clear();
                        aMap.clear();
                        for (ParkingPageBean.ParkingBean bean : list) {
                            Marker marker = aMap.addMarker(new MarkerOptions()
                                    .position(StringUtil.getLatLng(bean.getPositionLat(), bean.getPositionLong()))
                                    .icon(BitmapDescriptorFactory.fromBitmap(AppUtil.drawableToBitmap(DedicatedBerthMapActivity.this, R.drawable.map_parking_blue))));
                            markerMap.put(marker, bean);
                        }
                    }
                } else {
                    showToast(message);
                }
            }
        });
    }

    private void mapGoLatlng(LatLng latLng) {
        // A null position is ignored, and the camera stays where it is.
        if (latLng != null) {
            // Moves at once, without animation, to DEFAULT_ZOOM 17 with tilt 0 and bearing 0.
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, DEFAULT_ZOOM, 0, 0)));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This call and the onPause, onDestroy and onSaveInstanceState calls below match the
        // mMapView.onCreate call in onCreate.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This saved state is what mMapView.onCreate receives when the activity is recreated.
        mMapView.onSaveInstanceState(outState);
    }
}
