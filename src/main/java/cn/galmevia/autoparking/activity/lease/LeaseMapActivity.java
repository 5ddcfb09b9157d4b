/*
 * Shows parking lots on an AMap map for long-term lease, lets the user pick one, and hands the
 * chosen lot and the lease result back to the caller. Once the map has loaded, the camera moves to
 * the user's position and getParkingData fetches lots around the camera centre. Each lot becomes a
 * marker, stored in markerMap together with its bean. Marker taps, search results and map taps
 * share currentMarker and parkingBean to enlarge the selected icon and to fill or hide the bottom
 * panel. The orientation sensor rotates a separate position marker, and the activity forwards its
 * lifecycle calls to the map view.
 */
package cn.galmevia.autoparking.activity.lease;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.BaseActivity;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 功能：长租地图界面
 */
public class LeaseMapActivity extends BaseActivity implements SensorEventListener {
    //地图View
    @Bind(R.id.act_map_lease_map)
    MapView mMapView;
    //返回按钮
    @Bind(R.id.act_map_lease_back)
    RelativeLayout backBtn;
    //搜索布局
    @Bind(R.id.act_map_lease_searchLayout)
    LinearLayout searchLayout;
    //底部布局
    @Bind(R.id.act_map_lease_bottom_layout)
    LinearLayout bottomLayout;
    //车位名
    @Bind(R.id.act_map_lease_bottom_nameTv)
    TextView bottomNameTv;
    //车位地址
    @Bind(R.id.act_map_lease_bottom_addressTv)
    TextView bottomAddressTv;
    //封闭/路测
    @Bind(R.id.act_map_lease_bottom_upTv)
    TextView bottomUpTv;
    //总车位数
    @Bind(R.id.act_map_lease_bottom_numberTv)
    TextView bottomNumberTv;
    //立即办理
    @Bind(R.id.act_map_lease_bottom_nextBtn)
    Button nextBtn;
    //地图封装
    private AMap aMap;
    //存储所有点位Marker
    private Map<Marker, ParkingPageBean.ParkingBean> markerMap = new HashMap<>();
    //上次选中的Marker
    private Marker currentMarker;
    //停车场详情Bean
    private ParkingPageBean.ParkingBean parkingBean;
    //地图传感器、角度
    private SensorManager mSM;
    private Sensor mSensor;
    /**
     * Marker for the user's own position, rotated by onSensorChanged. Null means it must be added
     * again, which happens after aMap.clear or after it was found invisible.
     */
    private Marker locationMarker;
    //定义搜索结果请求码
    private final int GO_SEARCH_RESULT = 12;
    //办理长租页面请求码
    private final int GO_CHOOSE_CARD = 13;
    //地图默认层级
    private final int DEFAULT_ZOOM = 17;

    public static Intent newIntent(Context context) {
        return new Intent(context, LeaseMapActivity.class);
    }

    /**
     * mMapView.onCreate has to come after ButterKnife.bind, because mMapView is null until bound.
     * It also runs before initView, which reads the map from the view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_lease);
        ButterKnife.bind(this);
        //这句必须有，否在无法显示地图及其海量数据
        mMapView.onCreate(savedInstanceState);
        initArgs();
        initView();
        initSensor();
    }

    @Override
    public void initArgs() {
        super.initArgs();

    }

    @Override
    public void initView() {
        super.initView();
        initMapView();
        // bottomLayout gets the listener too, but onClick has no case for it, so its clicks do
        // nothing. Registering the listener makes the panel clickable, which keeps taps on it from
        // reaching the map below.
        backBtn.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
    }

    /**
     * 初始化地图
     */
    private void initMapView() {
        aMap = mMapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // Loading waits for the map to finish loading. Because the camera is moved first, the
        // camera target read in getParkingData is already the user's position.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                mapGoLatlng(getMyLatlng());
                getParkingData();
            }
        });
        //地图点位点击事件
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                //根据点展示详情
                //修改上个点的样式
                if (currentMarker != null) {
                    currentMarker.setIcon(BitmapDescriptorFactory
                            .fromBitmap(AppUtil.drawableToBitmap(LeaseMapActivity.this, R.drawable.map_parking_blue)));
                }
                // For a marker that is not in markerMap this yields null, and showParkingDetail
                // then leaves the panel unchanged.
                parkingBean = markerMap.get(marker);
                currentMarker = marker;
                //设置当前点样式
                currentMarker.setIcon(BitmapDescriptorFactory
                        .fromBitmap(AppUtil.drawableToBitmap(LeaseMapActivity.this, R.drawable.map_parking_blue_big)));
                mapGoLatlng(currentMarker.getPosition());
                showParkingDetail(parkingBean);
                // Returning true marks the tap as handled, so the map's default marker handling
                // does not run.
                return true;
            }
        });
        //地图点击事件
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on empty map hides the panel and shrinks the selected icon.
                closeParkingDetail();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //后退按钮
            case R.id.act_map_lease_back:
                finish();
                break;
            //搜索栏
            case R.id.act_map_lease_searchLayout:
                startActivityForResult(LeaseSearchActivity.newIntent(this), GO_SEARCH_RESULT);
                break;
            //立即办理按钮
            case R.id.act_map_lease_bottom_nextBtn:
                // Passes the id of the lot last shown in the bottom panel, which is the lot whose
                // button was pressed.
                startActivityForResult(LeaseStayActivity.newIntent(this, parkingBean.getParkingId()), GO_CHOOSE_CARD);
                break;
        }
    }

    //界面跳转回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled search, are ignored.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case GO_SEARCH_RESULT:
                    //地图跳转
                    closeParkingDetail();
                    String parkingName = data.getStringExtra("parkingName");
                    // When the search result carries no coordinates, the camera falls back to the
                    // user's own position.
                    Double positionLat = data.getDoubleExtra("positionLat", getMyLatlng().latitude);
                    Double positionLong = data.getDoubleExtra("positionLong", getMyLatlng().longitude);
                    mapGoLatlng(new LatLng(positionLat, positionLong));
                    //展示对应点详情
                    for (Map.Entry<Marker, ParkingPageBean.ParkingBean> entry : markerMap.entrySet()) {
                        ParkingPageBean.ParkingBean parking = entry.getValue();
                        if (parking == null) {
                            continue;
                        }
                        if (parkingName.equals(parking.getParkingName())) {
                            currentMarker = entry.getKey();
                            currentMarker.setIcon(BitmapDescriptorFactory
                                    .fromBitmap(AppUtil.drawableToBitmap(LeaseMapActivity.this, R.drawable.map_parking_blue_big)));
                            showParkingDetail(parking);
                            break;
                        }
                    }
                    break;
                // Forwards the lease result from the next page together with the selected lot to
                // this activity's caller, then closes, so the user returns past the map.
                case GO_CHOOSE_CARD:
                    //办理成功
                    Intent intent = new Intent();
                    intent.putExtra("leaseStayBean", data.getSerializableExtra("leaseStayBean"));
                    intent.putExtra("parkingBean", parkingBean);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    }

    /**
     * 展示底部详情界面
     *
     * @param bean
     */
    private void showParkingDetail(ParkingPageBean.ParkingBean bean) {
        // A null bean is ignored. Otherwise parkingBean is updated here, so the next button always
        // uses the lot that is currently displayed.
        if (bean != null) {
            this.parkingBean = bean;
            // Any value other than "under", including null, shows 路测.
            if ("under".equals(bean.getUpOrUnder())) {
                bottomUpTv.setText("封闭");
            } else {
                bottomUpTv.setText("路测");
            }
            bottomLayout.setVisibility(View.VISIBLE);
            bottomNameTv.setText(bean.getParkingName());
            bottomAddressTv.setText(bean.getAddress());
            bottomNumberTv.setText("总车位数：" + bean.getTotalNumber());
        }
    }

    /**
     * 关闭详情界面
     */
    private void closeParkingDetail() {
        // Only the panel and the icon are reset; currentMarker and parkingBean keep the last
        // selection.
        bottomLayout.setVisibility(View.GONE);
        if (currentMarker != null) {
            currentMarker.setIcon(BitmapDescriptorFactory
                    .fromBitmap(AppUtil.drawableToBitmap(this, R.drawable.map_parking_blue)));
        }
    }

    /**
     * 获取停车场数据
     */
    private void getParkingData() {
        // Sends the camera centre as strings with a fixed radius and page size. One request asks
        // for up to 1000 lots, and no further pages are ever requested.
        RequestParams params = new RequestParams();
        params.put("positionLat", "" + aMap.getCameraPosition().target.latitude);
        params.put("positionLong", "" + aMap.getCameraPosition().target.longitude);
        params.put("radius", "2000000");
        params.put("pageSize", "" + 1000);
        OkHttpClientManager.getAsyn(params, "services/web/parkResource/getParkListForUser", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                showToast("网络请求失败");
            }

            @Override
            public void onResponse(String result, String message, String jsonString) {
                ParkingPageBean parkingPageBean = GsonUtil.jsonToClass(jsonString, ParkingPageBean.class);
                // On success the markers are rebuilt from scratch, but an empty list leaves the
                // existing markers in place. Any other result shows the server's message.
                if ("SUCCESS".equals(result)) {
                    List<ParkingPageBean.ParkingBean> parkingBeanList = parkingPageBean.getDataList();
                    if (!parkingBeanList.isEmpty()) {
                        //放置点
                        markerMap.clear();
                        aMap.clear();
                        // The clear removed the position marker too; the next sensor event
                        // adds it again.
                        locationMarker = null;
                        for (ParkingPageBean.ParkingBean bean : parkingBeanList) {
                            addParkingMark(bean);
                        }
                    }
                } else {
                    showToast(message);
                }
            }
        });
    }

    /**
     * 地图跳转经纬度
     *
     * @param latLng 经纬度
     */
    private void mapGoLatlng(LatLng latLng) {
        // Zoom is fixed at DEFAULT_ZOOM, with tilt and bearing at 0, so every move also turns the
        // map back to north-up. A null position is ignored.
        if (latLng != null) {
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, DEFAULT_ZOOM, 0, 0)));
        }
    }

    /**
     * 根据ParkingBean添加Marker并存入缓存
     *
     * @param bean ParkingBean
     */
    private void addParkingMark(ParkingPageBean.ParkingBean bean) {
        // Every lot starts with the small icon. The returned marker object is the key the click
        // listener later uses to find the bean.
        Marker marker = aMap.addMarker(new MarkerOptions()
                .position(StringUtil.getLatLng(bean.getPositionLat(), bean.getPositionLong()))
                .icon(BitmapDescriptorFactory.fromBitmap(
                        AppUtil.drawableToBitmap(this, R.drawable.map_parking_blue))));
        markerMap.put(marker, bean);
    }

    /**
     * 初始化传感器，设置定位图标方向
     */
    private void initSensor() {
        // Registers for TYPE_ORIENTATION events at UI rate; each event is handled in
        // onSensorChanged.
        mSM = (SensorManager) getSystemService(SENSOR_SERVICE);
        // 获取传感器
        mSensor = mSM.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        mSM.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            // A marker found invisible is removed and replaced with a fresh one at the current
            // position.
            if (locationMarker != null && !locationMarker.isVisible()) {
                locationMarker.remove();
                locationMarker = null;
            }
            if (locationMarker == null) {
                locationMarker = aMap.addMarker(new MarkerOptions().position(getMyLatlng()).
                        anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory
                        .fromBitmap(AppUtil.drawableToBitmap(this, R.drawable.map_my_position))));
                // Not clickable, so tapping it never reaches the marker listener, where it has no
                // bean in markerMap.
                locationMarker.setClickable(false);
            }
            // values[0] is the azimuth in degrees, and the map bearing is added to it and wrapped
            // past 360. For example, bearing 30 and azimuth 350 give 380, which becomes a rotation
            // of 20.
            float degree = sensorEvent.values[0];
            float sRotate = aMap.getCameraPosition().bearing;
            if ((sRotate + degree) > 360)
                locationMarker.setRotateAngle(sRotate + degree - 360);
            else
                locationMarker.setRotateAngle(sRotate + degree);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mMapView.onResume();
        // Registered again after onPause let the sensor go; a second registration is ignored.
        mSM.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mMapView.onPause();
        // Stops sensor events while the activity is paused; onResume registers again.
        mSM.unregisterListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mMapView.onSaveInstanceState(outState);
    }

}
