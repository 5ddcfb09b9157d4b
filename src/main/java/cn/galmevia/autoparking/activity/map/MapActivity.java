/*
 * Shows parking lots and nearby free berths on an AMap map and manages offline map data for the
 * city held in localCity. After the map loads, the camera moves to the device and getParkingData
 * fetches lots around the camera centre. Each lot becomes a marker stored in markerMap, and
 * selecting one enlarges its icon and fills the bottom panel. A map tap or a return from
 * navigation runs getBerthData, which shows a radar window for ten seconds, blocks repeat scans
 * until the handler ends it and adds berth markers. OfflineMapManager callbacks drive the progress
 * ring and the download button.
 */
package cn.galmevia.autoparking.activity.map;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.MapSearchActivity;
import cn.galmevia.autoparking.activity.BaseActivity;
import cn.galmevia.autoparking.activity.ChooseDateActivity;
import cn.galmevia.autoparking.activity.berthsharing.BerthListActivity;
import cn.galmevia.autoparking.bean.MapBerthBean;
import cn.galmevia.autoparking.bean.page.ParkingPageBean;
import cn.galmevia.autoparking.constant.Constant;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.listener.MyOrientationListener;
import cn.galmevia.autoparking.utils.AppUtil;
import cn.galmevia.autoparking.utils.GsonUtil;
import cn.galmevia.autoparking.utils.SpUtil;
import cn.galmevia.autoparking.utils.StringUtil;
import cn.galmevia.autoparking.view.DonutProgress;
import cn.galmevia.autoparking.view.RadarView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图页面
 */
public class MapActivity extends BaseActivity implements OfflineMapManager.OfflineMapDownloadListener,
        RouteSearch.OnRouteSearchListener {
    public LatLng schoolLatLng;

    /**
     * Bound fields are package-private so the binder in this package can assign them; all of them
     * are null until ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.activity_map_map)
    MapView mMapView;
    @Bind(R.id.activity_map_back)
    RelativeLayout backBtn;
    @Bind(R.id.activity_map_searchLayout)
    LinearLayout searchLayout;
    @Bind(R.id.activity_map_screenBtn)
    ImageView screenBtn;
    @Bind(R.id.activity_map_trafficBtn)
    ImageView trafficBtn;
    @Bind(R.id.activity_map_locationBtn)
    ImageView locationBtn;
    @Bind(R.id.activity_map_refreshBtn)
    ImageView refreshBtn;
    @Bind(R.id.activity_map_offlineBtn)
    ImageView offlineBtn;
    @Bind(R.id.activity_map_offline_progress)
    DonutProgress offlineProgress;
    @Bind(R.id.activity_map_bottom_layout)
    LinearLayout bottomLayout;
    @Bind(R.id.activity_map_bottom_nameTv)
    TextView bottomNameTv;
    @Bind(R.id.activity_map_bottom_feeTv)
    TextView bottomFeeTv;
    @Bind(R.id.activity_map_bottom_addressTv)
    TextView addressTv;
    @Bind(R.id.activity_map_bottom_distanceTv)
    TextView bottomDistanceTv;
    @Bind(R.id.activity_map_bottom_distance_hintTv)
    TextView bottomDistanceHintTv;
    @Bind(R.id.activity_map_bottom_emptyTv)
    TextView emptyTv;
    @Bind(R.id.activity_map_bottom_totalTv)
    TextView totalTv;
    @Bind(R.id.activity_map_bottom_screenLayout)
    LinearLayout screenLayout;
    @Bind(R.id.activity_map_bottom_screenEmptyTv)
    TextView screenEmptyTv;
    @Bind(R.id.activity_map_bottom_screenTotalTv)
    TextView screenTotalTv;
    @Bind(R.id.activity_map_bottom_driveBtn)
    LinearLayout bottomDriveBtn;
    /**
     * Set in initMapView from the bound map view; every marker, camera move and map listener below
     * goes through it.
     */
    private AMap aMap; // 获取地图控制器
    /**
     * Created at the end of initMapView with this activity as its listener, so onDownload and
     * onCheckUpdate are delivered to this class.
     */
    private OfflineMapManager offlineManager; // 离线地图下载控制器
    /**
     * Read once in initArgs; every offline map lookup, download and update check is keyed by this
     * city name.
     */
    private String localCity; // 当前定位到的城市
    /**
     * Becomes true only when this screen starts a download, so onDownload shows the completion
     * toast only for a download begun here.
     */
    private boolean isDownloading = false; // 是否正在下载
    /**
     * Only parking lot markers are keys. The marker click listener treats a missing entry as a tap
     * to ignore. The map is rebuilt from scratch on every non-empty lot refresh.
     */
    private Map<Marker, ParkingPageBean.ParkingBean> markerMap = new HashMap<Marker, ParkingPageBean.ParkingBean>(); // 车位标记与车位信息映射
    /**
     * The lot last selected or shown in the bottom panel. The click listener reads it to restore
     * the previous marker's small icon before overwriting it, and the drive and berth-list buttons
     * read its coordinates and id.
     */
    private ParkingPageBean.ParkingBean parkingBean; // 车位信息
    /**
     * The marker currently drawn with the large icon; closing the panel only shrinks its icon and
     * does not clear this reference.
     */
    private Marker currentMarker; // 当前车位
    private Marker locationMarker; // 位置标记
    /**
     * Pin dropped for a search result that matches no loaded lot; it is removed before the next
     * search result is handled.
     */
    private Marker searchMarker; // 搜索标记
    /**
     * Request codes for startActivityForResult; onActivityResult dispatches on them and acts only
     * on RESULT_OK.
     */
    private final int GO_SEARCH_RESULT = 12; // 下个页面：搜索结果
    private final int GO_ADD_BERTH = 13; // 下个页面：添加泊位
    private final int GO_CHOOSE_DATE = 14; // 下个页面：选择时间
    private final int GO_NAVI = 15; // 下个页面：导航
    /**
     * Zoom used by every camera move in mapGoLatlng, one step below the maximum of 18 set in
     * initMapView.
     */
    private final int DEFAULT_ZOOM = 17; // 地图默认缩放级别
    private boolean isTrafficEnabled = false; // 是否显示路况
    private Dialog dialog; // 对话框
    private Toast toast; // Toast弹出窗口
    private MyOrientationListener myOrientationListener; // 方向类
    private List<Marker> berthMarkerList = new ArrayList<Marker>(); // 泊位标记
    private String startDate; // 开始时间
    private String endDate; // 结束时间
    /**
     * True from the start of a berth scan until the handler receives HIDE_RADAR_MARKER; while it
     * is true, getBerthData ignores new scans.
     */
    private boolean isDisplayRadar = false; // 是否正在扫描附近车位
    /**
     * Starts true and is set false by the first scan, so onResume runs the automatic scan only
     * once per activity instance.
     */
    private boolean isNeedShowRadarView = true; // 是否需要显示扫描结果
    /**
     * Message code posted ten seconds after a scan starts, to end the radar display.
     */
    private final int HIDE_RADAR_MARKER = 10; // 隐藏扫描标记
    private Marker radarMarker; // 扫描标记
    /**
     * radarMarkerView is the marker's own icon. radarInfoWindowView and radarView form the
     * animated info window, which the info window adapter inflates once and reuses.
     */
    private View radarMarkerView; // 扫描标记View
    private View radarInfoWindowView; // 扫描信息窗口View
    private RadarView radarView; // 雷达控件

    /**
     * Builds the plain intent for this screen; a caller may add a parksid extra, which
     * selectParking reads once.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, MapActivity.class);
    }

    /**
     * The order is required. The layout must exist before binding. The map view's onCreate must
     * run before initMapView asks it for the map. initArgs must set localCity before initView
     * starts the offline update check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);
        mMapView.onCreate(savedInstanceState);

        initArgs();
        initView();
        initOrientationListener();
        // 开始定位
        startLocation();
    }

    @Override
    public void initArgs() {
        super.initArgs();

        localCity = SpUtil.getInstance(this).getLocalCity();
    }

    @Override
    public void initView() {
        super.initView();

        initMapView();

        backBtn.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        // The filter button is shown only when Constant.isBerthSharing is set; its click listener
        // is attached in either case.
        screenBtn.setVisibility(Constant.isBerthSharing ? View.VISIBLE : View.GONE);
        screenBtn.setOnClickListener(MapActivity.this);
        trafficBtn.setOnClickListener(MapActivity.this);
        locationBtn.setOnClickListener(MapActivity.this);
        refreshBtn.setOnClickListener(MapActivity.this);
        offlineBtn.setOnClickListener(MapActivity.this);

        offlineProgress.setShowText(false);

        bottomLayout.setOnClickListener(MapActivity.this);
        screenLayout.setOnClickListener(MapActivity.this);
        bottomDriveBtn.setOnClickListener(MapActivity.this);

        // Needs offlineManager from initMapView and localCity from initArgs; the answer comes back
        // in onCheckUpdate.
        checkDownloadOfflineData();
    }

    private void initMapView() {
        aMap = mMapView.getMap();
        // 关闭缩放控件
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // 设置最大展示范围为街景
        aMap.setMaxZoomLevel(18);
        // 地图加载完毕监听
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            // The camera is moved before the request because getParkingData sends the camera
            // target, so lots are fetched around the device location.
            @Override
            public void onMapLoaded() {
                // 地图移动到我的定位
                mapGoLatlng(getMyLatlng());

                // 开始自动刷新数据
                getParkingData();
            }
        });
        // 点击标记监听
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only parking markers carry a lot; a tap on the search pin or the radar marker
                // is consumed and changes nothing.
                if (null == markerMap.get(marker)) {
                    return true;
                }
                // 将上一个标记恢复原状
                if (null != currentMarker) {
                    // Uses parkingBean while it still holds the previous lot, so this has to run
                    // before parkingBean is reassigned below.
                    currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(AppUtil.getParkingMarkBitmap(MapActivity.this, parkingBean)));
                }
                // 获取点击的车位信息
                parkingBean = markerMap.get(marker);
                // 更改选中标记图片
                currentMarker = marker;
                currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(AppUtil.getParkingMarkBitmapBig(MapActivity.this, parkingBean)));
                // 显示车位信息
                showParkingDetail(parkingBean);

                // Returning true consumes the tap, so the map does not add its own default marker
                // handling, such as an info window.
                return true;
            }
        });
        // 点击地图监听
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            // A map tap starts a berth scan centred on the tapped point and hides the lot panel;
            // the scan is skipped while the previous radar is still showing.
            @Override
            public void onMapClick(LatLng latLng) {
                // 搜索附近车位
                getBerthData(latLng);
                // 关闭车位信息
                closeParkingDetail();
            }
        });
        // 信息窗口样式适配器
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // Only the radar marker gets a custom window, found by comparing marker ids.
                if (marker.getId().equals(radarMarker.getId())) {
                    // The window view is inflated and sized on the first request and reused for
                    // every later scan.
                    if (null == radarInfoWindowView) {
                        View infoView = View.inflate(MapActivity.this, R.layout.item_map_radar, null);
                        radarView = (RadarView) infoView.findViewById(R.id.item_map_radarView);
                        radarView.setDirection(RadarView.CLOCK_WISE);
                        radarInfoWindowView = infoView;
                        // 设置布局尺寸
                        radarView.setViewSize(getWinWidth());
                    }

                    // The animation restarts each time the window is requested; the handler or the
                    // next scan stops it.
                    radarView.start();

                    return radarInfoWindowView;
                }

                // Null for any other marker leaves the map's default window handling in place.
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
        // 获取离线地图下载控制器
        offlineManager = new OfflineMapManager(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_map_back:
                finish();
                break;
            case R.id.activity_map_searchLayout:
                startActivityForResult(MapSearchActivity.newIntent(this), GO_SEARCH_RESULT);
                break;
            // Both dates are cleared so that handleDateResult treats the next pick as the start
            // time.
            case R.id.activity_map_screenBtn:
                // 清空时间
                startDate = "";
                endDate = "";
                // 时间选择
                goChooseDate("选择开始时间");
                break;
            case R.id.activity_map_trafficBtn:
                // Each tap flips the traffic layer and swaps the button icon to match.
                isTrafficEnabled = !isTrafficEnabled;
                aMap.setTrafficEnabled(isTrafficEnabled); // 显示
                trafficBtn.setBackgroundResource(isTrafficEnabled ? R.drawable.map_traffic_on : R.drawable.map_traffic_off);
                break;
            // Recentres on the device: the panel closes, the camera moves to the current location,
            // and lots are then refetched around that new camera centre.
            case R.id.activity_map_locationBtn:
                startLocation();
                closeParkingDetail();
                mapGoLatlng(getMyLatlng());
                getParkingData();
                break;
            case R.id.activity_map_refreshBtn:
                // 地图旋转角度初始化
                aMap.moveCamera(CameraUpdateFactory.changeBearing(0));
                // 关闭停车位信息
                closeParkingDetail();
                // 刷新停车位
                getParkingData();
                break;
            case R.id.activity_map_offlineBtn:
                showDownloadDialog();
                break;
            case R.id.activity_map_bottom_driveBtn:
                // Lot coordinates are stored as strings and parsed to doubles for the navigation
                // screen; its result comes back as GO_NAVI.
                startActivityForResult(NaviActivity.newIntent(this, Double.valueOf(parkingBean.getPositionLat()), Double.valueOf(parkingBean.getPositionLong())), GO_NAVI);
                break;
            case R.id.activity_map_bottom_screenLayout:
                // Opens the berth list for the selected lot's id; the row handling this tap is set
                // to GONE each time a lot is shown.
                startActivity(BerthListActivity.newIntent(this,parkingBean.getParkingId()));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request code.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case GO_CHOOSE_DATE:
                    // Each date pick comes back here, and handleDateResult decides whether it is
                    // the start or the end.
                    handleDateResult(data.getStringExtra("dateString"));
                    break;
                case GO_SEARCH_RESULT:
                    closeParkingDetail();

                    String parkingName = data.getStringExtra("parkingName");
                    // Missing coordinates fall back to the device's current position.
                    Double positionLat = data.getDoubleExtra("positionLat", getMyLatlng().latitude);
                    Double positionLong = data.getDoubleExtra("positionLong", getMyLatlng().longitude);

                    if (searchMarker != null) {
                        searchMarker.remove();
                    }

                    boolean isHave = false;

                    // The camera moves to the result whether or not it matches a loaded lot.
                    mapGoLatlng(new LatLng(positionLat, positionLong));

                    // Matches by exact lot name against the lots currently on the map; the first
                    // match is selected and the loop stops.
                    for (Map.Entry<Marker, ParkingPageBean.ParkingBean> entry : markerMap.entrySet()) {
                        ParkingPageBean.ParkingBean bean = entry.getValue();
                        if (bean != null && parkingName.equals(bean.getParkingName())) {
                            selectParkingMarker(entry.getKey(), bean);

                            isHave = true;
                            break;
                        }
                    }
                    // With no matching lot, a search pin marks the position. The marker listener
                    // ignores taps on it because it has no markerMap entry.
                    if (!isHave) {
                        searchMarker = aMap.addMarker(new MarkerOptions().position(new LatLng(positionLat, positionLong)).icon(BitmapDescriptorFactory.fromBitmap(AppUtil.drawableToBitmap(this, R.drawable.map_search_location))));
                    }
                    break;
                case GO_ADD_BERTH:
                    finish();
                    break;
                case GO_NAVI:
                    // Returning from navigation rescans berths around the current location.
                    getBerthData(getMyLatlng());
                    break;
            }
        }
    }

    /**
     * 前往时间选择
     */
    private void goChooseDate(String title) {
        // The title is passed to the date screen, and its answer returns under GO_CHOOSE_DATE as
        // the dateString extra.
        startActivityForResult(ChooseDateActivity.newIntent(this, title), GO_CHOOSE_DATE);
    }

    /**
     * 处理时间选择结果
     */
    private void handleDateResult(String dateString) {
        // An empty answer resets both dates and ends the flow.
        if (TextUtils.isEmpty(dateString)) {
            startDate = "";
            endDate = "";
        } else {
            // Two-step flow. While startDate is empty, the answer becomes the start and the end
            // picker opens. The next answer becomes the end, and both are shown in a dialog. For
            // example, picks A then B give startDate A and endDate B.
            if (TextUtils.isEmpty(startDate)) {
                startDate = dateString;
                goChooseDate("选择结束时间");
            } else {
                endDate = dateString;
                showCustomerDialog("", "开始时间：" + startDate + "\n结束时间：" + endDate, "确定", null);
            }
        }
    }

    /**
     * 显示车位详情
     */
    private void showParkingDetail(ParkingPageBean.ParkingBean bean) {
        // A null lot leaves the panel unchanged.
        if (null != bean) {
            parkingBean = bean;
            bottomLayout.setVisibility(View.VISIBLE);
            bottomNameTv.setText(bean.getParkingName());
            bottomFeeTv.setText(bean.getCommonRuleEntity().getRemark());
            addressTv.setText(bean.getAddress());
            // 清空距离
            bottomDistanceTv.setText("");
            bottomDistanceHintTv.setVisibility(View.GONE);

            // 剩余车位数
            String num = "";

            try {
                // Round-trips through Integer so a numeric value prints in plain form, for example
                // 007 becomes 7; when parsing fails, num stays empty and the label reads 空/.
                num = String.valueOf(Integer.valueOf(bean.getFreeNumber()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            emptyTv.setText("空" + num + "/");
            // 总车位数
            totalTv.setText("总" + bean.getTotalNumber());
            // 可用数
            screenEmptyTv.setText("空 " + bean.getAllowableParkingNumber());
            // 共享车位数
            screenTotalTv.setText("/共享泊位 " + bean.getActualBerthNumber() + "   >");
            // The shared-berth row is filled in but hidden here every time.
            screenLayout.setVisibility(View.GONE);

            // 计算直线距离
            LatLng fromPoint = getMyLatlng();
            LatLng toPoint = StringUtil.getLatLng(bean.getPositionLat(), bean.getPositionLong());
            // Straight-line distance in metres from the device location to the lot;
            // onDriveRouteSearched writes a driving distance into the same two views.
            float distance = AMapUtils.calculateLineDistance(fromPoint, toPoint);
            String distanceStr = distance + "";

            if (!TextUtils.isEmpty(distanceStr)) {
                distanceStr = StringUtil.distanceFormat(distance);
            } else {
                distanceStr = "--";
            }

            bottomDistanceTv.setText(distanceStr);
            // The hint label appears only when there is distance text to go with it.
            bottomDistanceHintTv.setVisibility(!TextUtils.isEmpty(distanceStr) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 关闭车位详情
     */
    private void closeParkingDetail() {
        // Hides the panel and shrinks the selected marker's icon; currentMarker and parkingBean
        // keep their values.
        bottomLayout.setVisibility(View.GONE);

        if (null != currentMarker && null != parkingBean) {
            // 恢复标记小图标样式
            currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(AppUtil.getParkingMarkBitmap(this, parkingBean)));
        }
    }

    /**
     * 获取车位数据
     */
    private void getParkingData() {
        // All values are sent as strings. The centre is the current camera target, not the device
        // location, so the result depends on where the map was moved first.
        RequestParams params = new RequestParams();

        params.put("positionLat", aMap.getCameraPosition().target.latitude + "");
        params.put("positionLong", aMap.getCameraPosition().target.longitude + "");
        params.put("radius", "2000000");
        params.put("pageSize", "1000");

        // Network failure arrives through onError; a server-side failure arrives as a non-SUCCESS
        // result with its message.
        OkHttpClientManager.getAsyn(params, "services/web/parkResource/getParkListForUser", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                showToast("网络请求失败");
            }

            @Override
            public void onResponse(String result, String message, String jsonString) {
                if ("SUCCESS".equals(result)) {
                    ParkingPageBean parkingPageBean = GsonUtil.jsonToClass(jsonString, ParkingPageBean.class);
                    List<ParkingPageBean.ParkingBean> parkingBeanList = parkingPageBean.getDataList();

                    // An empty list leaves the existing markers on the map. Order matters: the
                    // markers are rebuilt, the location marker is ensured, and then selectParking
                    // searches the new markerMap.
                    if (!parkingBeanList.isEmpty()) {
                        // 刷新车位数据
                        refreshParkingData(parkingBeanList);
                        // 添加位置标记
                        addLocationMarker();
                        // 选中传入的停车场
                        selectParking();
                    }
                } else {
                    showToast(message);
                }
            }
        });
    }

    /**
     * 刷新车位数据
     */
    private void refreshParkingData(List<ParkingPageBean.ParkingBean> listData) {
        // 清除之前的点
        for (Marker marker : markerMap.keySet()) {
            marker.remove();
        }
        // The loop above removed each old marker from the map before its entry is dropped here, so
        // no lot marker stays drawn without its lot.
        markerMap.clear();
        // 添加标记
        for (ParkingPageBean.ParkingBean bean : listData) {
            addParkingMark(bean);
        }
    }

    /**
     * 选中打开地图时传入的停车场（parksid，路段时为路段id），只在第一次加载后选中
     */
    private void selectParking() {
        // The parksid extra is removed right after it is read, so only the first successful,
        // non-empty lot load selects it, whether or not a lot matches.
        String parksid = getIntent().getStringExtra("parksid");
        getIntent().removeExtra("parksid");
        if (TextUtils.isEmpty(parksid)) {
            return;
        }
        for (Map.Entry<Marker, ParkingPageBean.ParkingBean> entry : markerMap.entrySet()) {
            ParkingPageBean.ParkingBean bean = entry.getValue();
            // A lot matches by its parking id or by its section id.
            if (parksid.equals(bean.getParkingId()) || parksid.equals(bean.getSectionid())) {
                mapGoLatlng(entry.getKey().getPosition());
                selectParkingMarker(entry.getKey(), bean);
                break;
            }
        }
    }

    /**
     * 选中停车场标记：放大图标并显示车位信息
     */
    private void selectParkingMarker(Marker marker, ParkingPageBean.ParkingBean bean) {
        // 当前车位
        currentMarker = marker;
        // 更改选中标记图片
        currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(AppUtil.getParkingMarkBitmapBig(this, bean)));
        // 显示车位信息
        showParkingDetail(bean);
    }

    /**
     * 地图移动到指定经纬度
     */
    private void mapGoLatlng(LatLng latLng) {
        // Null targets are ignored. The new camera position resets tilt and bearing to 0 and zoom
        // to DEFAULT_ZOOM, so any rotation is undone on every move.
        if (null != latLng) {
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, DEFAULT_ZOOM, 0, 0)));
        }
    }

    /**
     * 添加车位标记
     */
    private void addParkingMark(ParkingPageBean.ParkingBean bean) {
        // Coordinates arrive as strings and are converted by StringUtil.getLatLng; the small icon
        // is drawn from the lot's data.
        Marker marker = aMap.addMarker(new MarkerOptions().position(StringUtil.getLatLng(bean.getPositionLat(), bean.getPositionLong())).icon(BitmapDescriptorFactory.fromBitmap(AppUtil.getParkingMarkBitmap(this, bean))));

        // Registering the marker here is what makes the marker listener treat it as a lot.
        markerMap.put(marker, bean);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Only the first returned path's distance is shown; a null result or an empty path list
        // leaves the panel's distance as it was.
        if (result != null) {
            List<DrivePath> drivePaths = result.getPaths();

            if (null != drivePaths && !drivePaths.isEmpty()) {
                String distanceStr = StringUtil.distanceFormat(drivePaths.get(0).getDistance());

                bottomDistanceTv.setText(distanceStr);
                bottomDistanceHintTv.setVisibility(TextUtils.isEmpty(distanceStr) ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    // -----------------------------------------------离线地图---------------------------------------------------

    /**
     * 显示下载离线地图对话框
     */
    private void showDownloadDialog() {
        // 状态为0时暂停下载
        if (offlineManager.getItemByCityName(localCity).getState() == OfflineMapStatus.LOADING) {
            // A download in progress is paused instead of opening the dialog, so the same button
            // toggles between starting and pausing.
            offlineManager.pause();
            showCustomerToast("暂停下载离线地图", R.drawable.map_toast_pause);
        } else {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_map_download, null);

            TextView contentTv = (TextView) view.findViewById(R.id.dialog_map_download_contentTv);
            Button topBtn = (Button) view.findViewById(R.id.dialog_map_download_topBtn);
            TextView bottomBtn = (TextView) view.findViewById(R.id.dialog_map_download_bottomBtn);

            // On mobile data the text warns about data use and adds the formatted size only when
            // StringUtil returns a non-empty string.
            if (AppUtil.isMobileData(this)) {
                String dataString = StringUtil.dataSizeFormat(offlineManager.getItemByCityName(localCity).getSize());

                contentTv.setText("\t\t您当前处于移动网络下，下载离线地图会消耗流量" + (TextUtils.isEmpty(dataString) ? "" : "（约" + dataString + "）") + "，是否继续？");
            } else {
                contentTv.setText("即将下载高德离线地图");
            }

            topBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeDialog();
                    startDownloadOfflineData();
                }
            });
            bottomBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeDialog();
                }
            });
            // 设置对话框样式
            dialog = new Dialog(this, R.style.Translucent_NoTitle);
            // Not cancelable, so only the two buttons close it, through closeDialog.
            dialog.setCancelable(false);
            dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            dialog.show();
        }
    }

    /**
     * 关闭对话框
     */
    private void closeDialog() {
        // Does nothing when no dialog was created or it is no longer showing.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 检查是否离线数据更新
     */
    private void checkDownloadOfflineData() {
        try {
            // Asks the manager to check this city; the answer arrives in onCheckUpdate, which sets
            // the download button's state.
            offlineManager.updateOfflineCityByName(localCity);
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始下载离线地图
     */
    private void startDownloadOfflineData() {
        isDownloading = true; // 标示为已经执行过下载
        try {
            offlineManager.downloadByCityName(localCity);
            // The progress ring appears only when downloadByCityName returns without an exception.
            offlineProgress.setVisibility(View.VISIBLE);

            showCustomerToast("开始下载离线地图", R.drawable.map_toast_start);
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDownload(int status, int completeCode, String downName) {
        // completeCode is a percentage fed straight to the progress ring. At 100 the ring hides
        // and the button is disabled, with a toast only when isDownloading shows that this screen
        // started the download.
        offlineProgress.setProgress(completeCode);

        if (completeCode == 100) {
            if (isDownloading) {
                showCustomerToast("离线地图下载完成", R.drawable.map_toast_finish);
            }

            offlineProgress.setVisibility(View.GONE);
            offlineBtn.setClickable(false);
            offlineBtn.setBackgroundResource(R.drawable.map_download_no);
        }
    }

    @Override
    public void onCheckUpdate(boolean hasNew, String name) {
        boolean isDownloadAlready = false;
        List<OfflineMapCity> mapCities = offlineManager.getDownloadOfflineMapCityList();

        // Each entry for localCity overwrites the flag, so the last matching downloaded city
        // decides; when none matches, the flag stays false.
        for (OfflineMapCity city : mapCities) {
            if (city.getCity().equals(localCity)) {
                if (city.getcompleteCode() == 100) {
                    isDownloadAlready = true;
                } else {
                    isDownloadAlready = false;
                }
            }
        }

        // The button is disabled only when the city is fully downloaded and no newer data exists;
        // any other case enables it again.
        if (!hasNew && isDownloadAlready) {
            offlineBtn.setClickable(false);
            offlineBtn.setBackgroundResource(R.drawable.map_download_no);
        } else {
            offlineBtn.setClickable(true);
            offlineBtn.setBackgroundResource(R.drawable.map_download);
        }
    }

    @Override
    public void onRemove(boolean flag, String name, String type) {

    }

    // ------------------------- Toast ---------------------------------

    /**
     * Toast
     *
     * @param text     要显示的文本
     * @param resource 图片资源，不显示img组件则传-1
     */
    public void showCustomerToast(String text, int resource) {
        // Empty text shows nothing. One Toast instance is reused across calls, with a freshly
        // inflated view each time.
        if (!TextUtils.isEmpty(text)) {
            if (null == toast) {
                toast = new Toast(MapActivity.this);
            }

            View view = View.inflate(MapActivity.this, R.layout.toast_map, null);

            // Passing -1 skips the image and leaves the icon view as the layout defines it.
            if (resource != -1) {
                ImageView toastIv = (ImageView) view.findViewById(R.id.toast_map_iv);
                toastIv.setImageResource(resource);
                toastIv.setVisibility(View.VISIBLE);
            }

            TextView toastTv = (TextView) view.findViewById(R.id.toast_map_tv);
            toastTv.setText(text);

            // Shown centred near the top, offset 200 pixels down.
            toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 200);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);

            toast.show();
        }
    }

    // ------------------------- 方向监听 ---------------------------------

    private void initOrientationListener() {
        // Only created here; onResume starts the listener and onPause stops it.
        myOrientationListener = new MyOrientationListener(this);
        myOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float degree) {
                // Makes sure the location marker exists before it is rotated.
                addLocationMarker();
                float bearing = aMap.getCameraPosition().bearing;

                // The heading is offset by the camera bearing and wrapped when above 360; for
                // example, degree 300 with bearing 90 gives 390, which is set as 30.
                if ((degree + bearing) > 360) {
                    locationMarker.setRotateAngle(degree + bearing - 360);
                } else {
                    locationMarker.setRotateAngle(degree + bearing);
                }
            }
        });
    }

    // ----------------------------- 定位标记 ---------------------------------

    /**
     * 添加定位标记
     */
    private void addLocationMarker() {
        // A marker that exists but is hidden is discarded, so the check below builds a new one.
        if ((null != locationMarker) && (!locationMarker.isVisible())) {
            locationMarker.remove();
            locationMarker = null;
        }

        if (null == locationMarker) {
            // Placed at the current location with a centred anchor, so rotation turns the icon
            // about its middle. It is not clickable, so taps on it never reach the lot logic.
            locationMarker = aMap.addMarker(new MarkerOptions().position(getMyLatlng()).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap(AppUtil.drawableToBitmap(this, R.drawable.map_my_position))));
            locationMarker.setClickable(false);
        }
    }

    /**
     * Starts orientation and location updates and forwards resume to the map view. Only the first
     * resume runs the automatic berth scan, because that scan clears isNeedShowRadarView.
     */
    @Override
    public void onResume() {
        // ---------- 方向 Start
        myOrientationListener.start();
        // ---------- 方向 End
        super.onResume();
        mMapView.onResume();
        // ---------- 定位 Start
        startLocation();
        // ---------- 定位 End
        // 扫描附近车位
        if (isNeedShowRadarView) {
            getBerthData(getMyLatlng());
        }
    }

    /**
     * Mirrors onResume: orientation and location stop and the map view pauses.
     */
    @Override
    public void onPause() {
        // ---------- 方向 Start
        myOrientationListener.stop();
        // ---------- 方向 End
        super.onPause();
        mMapView.onPause();
        // ---------- 定位 Start
        stopLocation();
        // ---------- 定位 End
    }

    /**
     * 清理地图数据
     */
    private void cleanMapData() {
        // 清理泊位标记
        for (Marker marker : berthMarkerList) {
            marker.remove();
        }
        berthMarkerList.clear();
        // 清理雷达标记
        if (null != radarMarker) {
            radarMarker.remove();
            if (null != radarView) {
                radarView.stop();
            }
        }
        // 清理地图
        aMap.clear();
        // Offline downloads are stopped and the manager released before the map view is destroyed.
        offlineManager.stop();
        offlineManager.destroy();
        mMapView.removeAllViews();
        // mMapView.onDestroy is the last map call; after it, the map and its markers must not be
        // touched.
        mMapView.onDestroy();
    }

    @Override
    protected void onDestroy() {
        // Map cleanup runs before super.onDestroy. A pending radar message would act on the
        // destroyed map, so it is dropped first.
        handler.removeCallbacksAndMessages(null);
        cleanMapData();

        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view save its state; onCreate hands the same bundle back through
        // mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    // ------------------------ 泊位信息 ----------------------------------------

    /**
     * 获取泊位数据
     */
    private void getBerthData(LatLng latLng) {
        // While a radar is displayed, the whole call is skipped, request included, so taps within
        // ten seconds of a scan do nothing.
        if (!isDisplayRadar) {
            isNeedShowRadarView = false;

            // 清理泊位标记
            for (Marker marker : berthMarkerList) {
                marker.remove();
            }
            // Previous berth markers and the old radar are removed so each scan shows only its own
            // results. The new radar marker's infoWindowEnable and empty title let showInfoWindow
            // open the adapter's window, and radarMarker is assigned before that call so the
            // adapter's id check matches.
            berthMarkerList.clear();
            // 清理雷达标记
            if (null != radarMarker) {
                radarMarker.remove();
                if (null != radarView) {
                    radarView.stop();
                }
            }
            // 移动地图到选中点
            mapGoLatlng(latLng);
            // 雷达标记的View
            radarMarkerView = View.inflate(MapActivity.this, R.layout.item_map_radar_empty, null);
            // 添加雷达标记
            radarMarker = aMap.addMarker(new MarkerOptions().position(latLng).anchor(0.5f, -3.5f).infoWindowEnable(true).icon(BitmapDescriptorFactory.fromView(radarMarkerView)).title(""));
            // 显示气泡窗口
            radarMarker.showInfoWindow();
            // 设置扫描标记，标记当前正在扫描中
            isDisplayRadar = true;
            // 设置让雷达标记消失
            handler.sendEmptyMessageDelayed(HIDE_RADAR_MARKER, 10 * 1000);

            // The request runs apart from the 10 * 1000 ms radar timer; its berth markers are
            // added whenever the response arrives, even after the radar is hidden.
            RequestParams params = new RequestParams();

            params.put("positionLat", latLng.latitude + "");
            params.put("positionLong", latLng.longitude + "");
            params.put("radius", "0.5");

            OkHttpClientManager.getAsyn(params, "services/web/member/app/berth/getFreeBerthList", new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    showToast("网络请求失败");
                }

                @Override
                public void onResponse(String result, String message, String jsonString) {
                    if ("SUCCESS".equals(result)) {
                        List<MapBerthBean> list = GsonUtil.jsonToClassList(jsonString, new TypeToken<List<MapBerthBean>>() {
                        });

                        // A null parse result adds no markers and shows no toast.
                        if (null != list) {
                            addBerthMarker(list);

                            showCustomerToast("当前搜索附近泊位数：" + list.size(), -1);
                        }
                    } else {
                        showToast(message);
                    }
                }
            });
        }
    }

    /**
     * 添加泊位标记
     */
    private void addBerthMarker(List<MapBerthBean> list) {
        for (MapBerthBean bean : list) {
            Marker berthMarker = aMap.addMarker(new MarkerOptions().position(StringUtil.getLatLng(bean.getPositionLat(), bean.getPositionLong())).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_search_location)));
            // Berth markers are display-only. They are not clickable and are not in markerMap, and
            // berthMarkerList tracks them so the next scan or cleanMapData removes them.
            berthMarker.setClickable(false);

            berthMarkerList.add(berthMarker);
        }
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so messages are
     * handled on that thread's looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Ends the scan: new scans are allowed again and the radar window is hidden, but the
            // radar marker stays on the map until the next scan or cleanup.
            if (msg.what == HIDE_RADAR_MARKER) {
                // 设置扫描标记，标记当前扫描结束，可以在进行搜索
                isDisplayRadar = false;
                // 停止雷达动画
                radarView.stop();
                // 隐藏扫描标记上的气泡窗口
                radarMarker.hideInfoWindow();
            }
        }
    };
}
