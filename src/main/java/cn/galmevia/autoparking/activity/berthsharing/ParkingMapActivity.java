/*
 * Lets the user pick a shared parking lot on an AMap map. Once the map loads, the camera moves to
 * the user's position and the lots around the camera target are fetched and drawn as markers, with
 * markerMap linking each marker to its lot. Tapping a marker, or coming back from the search
 * screen, highlights that marker, fills the bottom panel and stores the lot in parkingBean, which
 * the next button hands to the add screen. An orientation sensor keeps a separate, non-clickable
 * position marker rotated, and every lifecycle call is forwarded to the MapView.
 */
package cn.galmevia.autoparking.activity.berthsharing;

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
import cn.galmevia.autoparking.activity.MapSearchActivity;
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
 * 分享车位设置地图定位选址
 */
public class ParkingMapActivity extends BaseActivity implements SensorEventListener {
    /**
     * Butter Knife fills these fields during ButterKnife.bind in onCreate, so they are null before
     * that call.
     */
    @Bind(R.id.act_map_parking_map)
    MapView mMapView;
    @Bind(R.id.act_map_parking_back)
    RelativeLayout backBtn;
    @Bind(R.id.act_map_parking_searchLayout)
    LinearLayout searchLayout;
    @Bind(R.id.act_map_parking_bottom_layout)
    LinearLayout bottomLayout;
    @Bind(R.id.act_map_parking_bottom_nameTv)
    TextView bottomNameTv;
    @Bind(R.id.act_map_parking_bottom_addressTv)
    TextView addressTv;
    @Bind(R.id.act_map_parking_bottom_nextBtn)
    Button nextBtn;
    private AMap aMap;
    /**
     * Filled only by addParkingMark and cleared together with the map overlays. It is read on a
     * marker tap and scanned by name after a search. The location marker is never put in it.
     */
    private Map<Marker, ParkingPageBean.ParkingBean> markerMap = new HashMap<>();
    /**
     * The one marker drawn with the big icon; it is switched back to the small icon when another
     * marker is tapped or the panel closes.
     */
    private Marker currentMarker;
    /**
     * Lot handed to BerthAddActivity by the next button; set on a marker tap and by
     * showParkingDetail.
     */
    private ParkingPageBean.ParkingBean parkingBean;
    /**
     * Request codes that tell onActivityResult which child screen returned.
     */
    private final int GO_SEARCH_RESULT = 12;
    private final int GO_ADD_VIEW = 13;
    /**
     * Zoom level used by every camera move in mapGoLatlng.
     */
    private final int DEFAULT_ZOOM = 17;
    private SensorManager mSM;
    private Sensor mSensor;
    /**
     * Created lazily by onSensorChanged and set back to null after aMap.clear, so the next sensor
     * event draws it again.
     */
    private Marker locationMarker;

    public static Intent newIntent(Context context) {
        return new Intent(context, ParkingMapActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_parking);
        // Binding must come before mMapView.onCreate because mMapView is null until bound, and the
        // MapView must be created before initView asks it for the map.
        ButterKnife.bind(this);
        mMapView.onCreate(savedInstanceState);
        initArgs();
        initView();
        // mSM is set here, before onResume uses it to register the listener.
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
        backBtn.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        // All four views route to onClick; bottomLayout has no case there, so a tap on the panel
        // itself falls to the default branch.
        nextBtn.setOnClickListener(this);
    }

    private void initMapView() {
        aMap = mMapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);  //设置放大缩小按钮不可见
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // The camera moves before the fetch because getParkingData uses the camera target
                // as the centre of its query.
                mapGoLatlng(getMyLatlng());
                getParkingData();
            }
        });
        // 监听标记点击事件
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The previously highlighted marker is shrunk back first, so only one big icon is
                // shown at a time.
                if (currentMarker != null) {
                    currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(AppUtil.drawableToBitmap(ParkingMapActivity.this, R.drawable.map_parking_blue)));
                }
                parkingBean = markerMap.get(marker);
                currentMarker = marker;
                currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(AppUtil.drawableToBitmap(ParkingMapActivity.this, R.drawable.map_parking_blue_big)));
                mapGoLatlng(currentMarker.getPosition());
                showParkingDetail(parkingBean);
                // Returning true marks the tap as handled by this listener.
                return true;
            }
        });
        // 监听地图点击事件
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {

            // 点击地图关闭详情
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
                startActivityForResult(MapSearchActivity.newIntent(this), GO_SEARCH_RESULT);
                break;
            case R.id.act_map_parking_bottom_nextBtn:
                startActivityForResult(BerthAddActivity.newIntent(this, parkingBean), GO_ADD_VIEW);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case GO_SEARCH_RESULT:
                    closeParkingDetail();
                    String parkingName = data.getStringExtra("parkingName");
                    // Falls back to the user's own position when the search result carries no
                    // coordinates.
                    Double positionLat = data.getDoubleExtra("positionLat", getMyLatlng().latitude);
                    Double positionLong = data.getDoubleExtra("positionLong", getMyLatlng().longitude);
                    mapGoLatlng(new LatLng(positionLat, positionLong));
                    // Scans the markers for the first lot whose name equals the returned name. If
                    // none matches, the camera still moves, but the panel stays closed.
                    for (Map.Entry<Marker, ParkingPageBean.ParkingBean> entry : markerMap.entrySet()) {
                        ParkingPageBean.ParkingBean info = entry.getValue();
                        if (info != null && parkingName.equals(info.getParkingName())) {
                            currentMarker = entry.getKey();
                            currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(AppUtil.drawableToBitmap(this, R.drawable.map_parking_blue_big)));
                            showParkingDetail(info);
                            break;
                        }
                    }
                    break;
                case GO_ADD_VIEW:
                    // Passes success on to this screen's caller and closes the map as well.
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 显示停车场详情
     *
     * @param bean
     */
    private void showParkingDetail(ParkingPageBean.ParkingBean bean) {
        // A null bean leaves both the panel and parkingBean unchanged.
        if (bean != null) {
            parkingBean = bean;
            bottomLayout.setVisibility(View.VISIBLE);
            bottomNameTv.setText(bean.getParkingName());
            addressTv.setText(bean.getAddress());
        }
    }

    /**
     * 关闭地图中心位置标签详情
     */
    private void closeParkingDetail() {
        // Only the panel and the icon are reset; currentMarker and parkingBean keep their values.
        bottomLayout.setVisibility(View.GONE);
        if (currentMarker != null) {
            currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(AppUtil.drawableToBitmap(this, R.drawable.map_parking_blue)));
        }
    }

    /**
     * 获取停车场信息列表
     */
    private void getParkingData() {
        RequestParams params = new RequestParams();
        // Reads the camera target, which onMapLoaded has just moved to the user's position.
        params.put("positionLat", "" + aMap.getCameraPosition().target.latitude);
        params.put("positionLong", "" + aMap.getCameraPosition().target.longitude);
        // Every parameter is sent as a string.
        params.put("radius", "2000000");
        params.put("pageSize", "1000");
        params.put("isOpenShare", "1");
        OkHttpClientManager.getAsyn(params, "services/web/parkResource/getParkListForUser", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                showToast("网络请求失败");
            }

            @Override
            public void onResponse(String result, String message, String jsonString) {
                // Any result other than "SUCCESS" shows the server's message and leaves the
                // markers as they are.
                if ("SUCCESS".equals(result)) {
                    ParkingPageBean parkingPageBean = GsonUtil.jsonToClass(jsonString, ParkingPageBean.class);
                    List<ParkingPageBean.ParkingBean> parkingBeanList = parkingPageBean.getDataList();
                    // An empty list keeps the markers already on the map instead of clearing them.
                    if (!parkingBeanList.isEmpty()) {
                        // 重置map中的标签
                        markerMap.clear();
                        // This removes every overlay, including locationMarker, so old Marker keys
                        // in markerMap would no longer be valid, and the next sensor event adds a
                        // new locationMarker.
                        aMap.clear();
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
     * 地图移动到指定位置
     */
    private void mapGoLatlng(LatLng latLng) {
        if (latLng != null) {
            // moveCamera jumps without animation. The zero bearing turns the map north-up, which
            // onSensorChanged adds into the marker angle.
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                    // 目标缩放级别,倾斜角度,角度
                    new CameraPosition(latLng, DEFAULT_ZOOM, 0, 0)));
        }
    }

    /**
     * 添加地图停车位信息标签
     *
     * @param bean
     */
    private void addParkingMark(ParkingPageBean.ParkingBean bean) {
        // 在地图上添加marker
        Marker marker = aMap.addMarker(new MarkerOptions()
                .position(StringUtil.getLatLng(bean.getPositionLat(), bean.getPositionLong()))
                .icon(BitmapDescriptorFactory.fromBitmap(AppUtil.drawableToBitmap(this, R.drawable.map_parking_blue))));
        // The returned Marker becomes the key, so a later tap can look up its lot directly.
        markerMap.put(marker, bean);
    }

    private void initSensor() {
        mSM = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Uses the default orientation sensor, whose first value is the heading that
        // onSensorChanged reads.
        mSensor = mSM.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        mSM.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            // A marker that has become hidden is removed and drawn again below.
            if (null != locationMarker && !locationMarker.isVisible()) {
                locationMarker.remove();
                locationMarker = null;
            }
            if (null == locationMarker) {
                // The position is set only when the marker is created; later events only rotate
                // it. The centre anchor makes it turn about its middle.
                locationMarker = aMap.addMarker(new MarkerOptions().position(getMyLatlng())
                        .anchor((float) 0.5, (float) 0.5)
                        .icon(BitmapDescriptorFactory.fromBitmap(AppUtil.drawableToBitmap(this, R.drawable.map_my_position))));
                locationMarker.setClickable(false);
            }
            float degree = sensorEvent.values[0];  //当前的方向角
            float orientations = aMap.getCameraPosition().bearing;  //当前的地图的方向
            // Heading plus map bearing, wrapped once: 300 + 90 = 390 becomes 30. A sum of exactly
            // 360 is kept as 360.
            if (degree + orientations > 360) {
                locationMarker.setRotateAngle(degree + orientations - 360);
            } else {
                locationMarker.setRotateAngle(degree + orientations);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView is given each activity lifecycle call so the map pauses, resumes and is
        // destroyed with the screen.
        mMapView.onResume();
        // Registered again after onPause let the sensor go; a second registration is ignored.
        mSM.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        // Stops sensor updates while the activity is not in the foreground.
        mSM.unregisterListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * Activity的onSaveInstanceState（）方法中执行地图的onSaveInstanceState(outState)方法，保存当前地图的状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the map's state in the same bundle that onCreate later passes to
        // mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }

}
