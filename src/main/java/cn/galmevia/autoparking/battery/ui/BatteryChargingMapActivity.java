/*
 * Shows charging stations on an AMap map and lets the user pick one, check its details, navigate
 * to it, or start a charge by scanning a code. onCreate sets the HTTP token, builds the views and
 * the map, then asks the view model for the station list, warnings and charging status, and reacts
 * to each LiveData result. Tapping a station marker fetches its tip, which fills the bottom panel
 * and recenters the map. Camera moves that end below zoom 16 rebuild a ClusterOverlay on a worker
 * thread; zoom 16 and above redraws one marker per station. Lifecycle calls are forwarded to the
 * MapView, and onDestroy tears the map down.
 */
package cn.galmevia.autoparking.battery.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import cn.galmevia.autoparking.MyApplication;
import cn.galmevia.autoparking.MyLocation;
import cn.galmevia.autoparking.PageRouter;
import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.BaseActivity;
import cn.galmevia.autoparking.activity.GaodeMapUtil;
import cn.galmevia.autoparking.battery.response.GetNewStatusResponse;
import cn.galmevia.autoparking.battery.response.GetStationTipResponse;
import cn.galmevia.autoparking.battery.response.ListStationLocationResponse;
import cn.galmevia.autoparking.battery.viewmodel.BatteryChargingViewModel;
import cn.galmevia.autoparking.bean.NaviLocationBean;
import cn.galmevia.autoparking.http.HttpClient;
import cn.galmevia.autoparking.request.QueryParksListResquest;
import cn.galmevia.autoparking.utils.LatLngUtils;
import cn.galmevia.autoparking.utils.PermissionsUtils;
import cn.galmevia.autoparking.utils.SpUtil;
import cn.galmevia.autoparking.utils.StringUtil;
import cn.galmevia.autoparking.view.BatterWarnDialog;
import cn.galmevia.autoparking.view.CommonDialog;
import cn.galmevia.autoparking.view.RadarView;
import cn.galmevia.autoparking.view.cluster.Cluster;
import cn.galmevia.autoparking.view.cluster.ClusterItem;
import cn.galmevia.autoparking.view.cluster.ClusterOverlay;
import cn.galmevia.autoparking.view.cluster.RegionItem;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BatteryChargingMapActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {

    private MapView mMapView;
    private AMap aMap;

    private Context context;
    /**
     * Holds the stored token read in onCreate; a local of the same name there is what reaches
     * HttpClient and the request object.
     */
    private String token = "";
    private ConstraintLayout mParkingLayout;
    LinearLayout mScanBg;
    private TextView mMySubscribeParking;
    private EditText searchEdit;
    private ConstraintLayout mSearchLayout;
    private List<ListStationLocationResponse.DataBean> dataList = new ArrayList<>();
    /**
     * Written from the worker thread in addClusterMarker and read on the main thread in the camera
     * callback; volatile makes the newest reference visible across those threads.
     */
    private volatile ClusterOverlay mClusterOverlay;
    private QueryParksListResquest queryParksListResquest = null;
    private boolean isSearch = false;
    /**
     * Links each station marker on the map to its station data so the marker click can find the
     * station; it is cleared each time markers are redrawn, because aMap.clear removes the markers
     * but not these entries.
     */
    private Map<Marker, ListStationLocationResponse.DataBean> parkingMarkerMap = new HashMap<>();

    private BatteryChargingViewModel viewModel;
    /**
     * Id of the station last chosen by a marker tap or by a returned page; stays empty until then,
     * and the cost-change dialog does nothing while it is empty.
     */
    String stationLocationID = "";

    TextView tvCustomStationName;//场站名称
    TextView tvEvaluate;//运营状态
    TextView tvCollect;//距离，点击导航
    TextView tvFastFree;//空闲快充
    TextView tvFastTotal;//共快充
    TextView tvSlowFree;//空闲慢充
    TextView tvSlowTotal;//共慢充
    TextView tvPrice;//电价
    TextView tvDiscountPrice;//折扣电价
    TextView tvStationPosition;
    TextView tvBatteryChargingState;//充电状态
    TextView tvParkingChargeFlag;
    TextView tvSubscribe;//去充电
    ImageView ivDiscountImage;//折扣图片
    LinearLayout fastCountLayout;//快充layout
    LinearLayout slowCountLayout;//慢充layout

    /**
     * Last tip passed to showStationTip; null until the first tip arrives, and every click handler
     * that reads it checks for null first.
     */
    GetStationTipResponse getStationTipResponse;
    LatLng mapTarget;
    float mapZoom;
    MultiPointOverlay multiPointOverlay;
    /**
     * Radius in dp; addClusterMarker converts it to pixels with dip2px before handing it to the
     * overlay.
     */
    private int clusterRadius = 100;

    private boolean isDisplayRadar = false;
    private RadarView radarView;
    private View radarMarkerView, radarInfoWindowView;

    private final int HIDE_RADAR_MARKER = 10;
    private final int GET_DATA = 11;
    /**
     * Countdown in milliseconds for GET_DATA ticks; -1 means no countdown has started yet.
     */
    private int getDataTime = -1;
    /**
     * The Handler is built without a Looper argument during construction on the main thread, so
     * its messages run on the main thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == HIDE_RADAR_MARKER) {
                isDisplayRadar = false;
                if (radarView != null) {
                    radarView.stop();
                }
            } else if (msg.what == GET_DATA) {
                // Each tick takes 500 ms off the countdown: from 1000 the first tick leaves 500
                // and reschedules, the second leaves 0 and stops.
                getDataTime -= 500;
                if (getDataTime == 0) {
                    if (isRadarRefresh) {
                    }
                } else {
                    handler.sendEmptyMessageDelayed(GET_DATA, 500);
                }
            }
            // Returning false lets the Handler's own handleMessage run as well after this
            // callback.
            return false;
        }
    });

    /**
     * Zoom of the last finished camera move; in cluster mode a finish at the same zoom (a pan)
     * returns early, so clusters are not rebuilt.
     */
    private float currentZoom = 0;
    private boolean isRadarRefresh = true;

    /**
     * Extra key of the result returned by flutter pages
     */
    String RESULT_KEY = "_flutter_result_";
    /**
     * Used by mapGoLatlng; 17 is above the threshold of 16, so any jump made through it ends in
     * per-station marker mode.
     */
    private final int DEFAULT_ZOOM = 17;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView; on API levels below 21 setStatusBar does nothing.
        setStatusBar(R.color.blue);
        viewModel = new BatteryChargingViewModel(getApplication());
        token = SpUtil.getInstance(this).getToken();
        /**
         * 设置布局显示
         */
        setContentView(R.layout.activity_battery_charging_map);
        //获取token
        String token = SpUtil.getInstance(this).getToken();
        // The token goes to HttpClient before the view model's first requests below, so those
        // requests carry it.
        HttpClient.setToken(token);
        queryParksListResquest = new QueryParksListResquest(token);
        /**
         * 获取地图控件引用
         */
        mMapView = (MapView) findViewById(R.id.activity_battery_charging_map);
        /**
         * 在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
         */
        mMapView.onCreate(savedInstanceState);
        // Order matters: initArgs sets context, initView ends by calling initMapView, which
        // assigns aMap, and initMultiPoint then adds its overlay to that aMap.
        initArgs();
        initView();
        initMultiPoint();

        // Results come back through the LiveData observers registered below; LiveData delivers the
        // latest value on observe, so registering after the request loses nothing.
        viewModel.listStationLocation();
        viewModel.getWarn();
        // On each new station list the old marker lookup entries are dropped and one marker per
        // station is added through addParkingMark.
        viewModel.listStationLocationLiveData.observe(this, it -> {
            multiPointItemList.clear();
            parkingMarkerMap.clear();
            int size = it.size();
            for (int i = 0; i < size; i++) {
                addParkingMark(it.get(i));
            }
        });

        viewModel.getStationTipLiveData.observe(this, it -> {
            if (it == null) {
                return;
            }
            showStationTip(it);
        });
        // Only status 1 shows the warning, as a single-button dialog carrying the server's text.
        viewModel.getWarnLiveData.observe(this, it -> {
            if (it == null) {
                return;
            }
            if (1 == it.getStatus()) {
                final BatterWarnDialog warnDialog = new BatterWarnDialog(this);
                warnDialog.setCancelVisibility(View.GONE);
                warnDialog.setMessage(it.getContent());
                warnDialog.setDefineText("知道了");
                warnDialog.show();
            }
        });
        viewModel.getNewStatus();
        // A null status hides the badge. Otherwise the text is a blank line, the state word, a
        // newline and the duration; for example state 2 with an empty duration shows
        // "\n充电中\n00:00:00".
        viewModel.getNewStatusLiveData.observe(this, it -> {
            if (it == null) {
                tvBatteryChargingState.setVisibility(View.GONE);
                return;
            }
            tvBatteryChargingState.setVisibility(View.VISIBLE);
            tvBatteryChargingState.setText("");
            tvBatteryChargingState.append("\n");
            tvBatteryChargingState.append(getState(it));
            tvBatteryChargingState.append("\n");
            tvBatteryChargingState.append(TextUtils.isEmpty(it.getDuration()) ? "00:00:00" : it.getDuration());
        });
        // The arrears check started by the scan or go-charge buttons ends here: a true result asks
        // the user to pay, false opens the scan page.
        viewModel.isArrearageLiveData.observe(this, it -> {
            if (it) {
                showPayScanDialog();
            } else {
                toScan();
            }
        });
        viewModel.isCostChangeLiveData.observe(this, it -> {
            showCostChangeDialog();
        });
    }

    /**
     * Passes the station id under "sid" only when a tip has been shown; otherwise the scan page
     * gets an empty map.
     */
    private void toScan() {
        HashMap<String, Object> m = new HashMap<>();
        if (getStationTipResponse != null) {
            m.put("sid", getStationTipResponse.getData().getId());
        }
        PageRouter.openPageByUrl(this, "PowerBankQrCodePage", m);
    }

    /**
     * Station coordinates are turned into text and parsed back by StringUtil.getLatLng. The marker
     * is tagged "parking" and recorded in parkingMarkerMap so the marker click listener can find
     * its station.
     */
    private void addParkingMark(ListStationLocationResponse.DataBean dataBean) {
        MarkerOptions markerOption = new MarkerOptions()
                .position(StringUtil.getLatLng("" + dataBean.getStationLat(), "" + dataBean.getStationLng()))
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.icon_place)));

        Marker mark = aMap.addMarker(markerOption);
        // The info window adapter builds a custom view only for "berth", so these markers get null
        // from getInfoWindow.
        mark.setObject("parking");
        parkingMarkerMap.put(mark, dataBean);
    }

    CommonDialog payScanDialog;

    /**
     * The dialog is built once and reused; message, cancel state and both click listeners are set
     * again on every call, replacing those from the last showing. It cannot be dismissed with the
     * back key.
     */
    private void showPayScanDialog() {
        if (null == payScanDialog) {
            payScanDialog = new CommonDialog(this);
            payScanDialog.setDefineText("去支付");
            payScanDialog.setCancelText("取消");
        }
        payScanDialog.setCancelVisibility(View.VISIBLE);
        payScanDialog.setCancelable(false);
        payScanDialog.setMessage("您有未支付订单，请支付完成再进行充电操作?");
        // Payment is handed to the view model, with this activity as the starting context.
        payScanDialog.setOnDefineClick(it -> viewModel.toPayOrder(this));
        payScanDialog.setOnCancelClick(it -> {
        });
        payScanDialog.show();
    }

    CommonDialog costChangeDialog;

    /**
     * Confirming fetches the tip for stationLocationID again with the user's current position;
     * nothing happens if no station was chosen or the location is still unknown.
     */
    private void showCostChangeDialog() {
        if (null == costChangeDialog) {
            costChangeDialog = new CommonDialog(this);
            costChangeDialog.setDefineText("确定");
        }
        costChangeDialog.setCancelVisibility(View.GONE);
        costChangeDialog.setCancelable(false);
        costChangeDialog.setMessage("该充电站充电价格有调整，请重新进行充电操作");
        costChangeDialog.setOnDefineClick(v -> {
            if (TextUtils.isEmpty(stationLocationID)) {
                return;
            }
            LatLng target = MyLocation.latLng;
            if (target == null) {
                return;
            }
            viewModel.getStationTip(stationLocationID, "" + target.latitude, "" + target.longitude);
        });
        costChangeDialog.setOnCancelClick(it -> {
        });
        costChangeDialog.show();
    }

    /**
     * Maps charge sequence codes 1 to 4 to start, charging, stopping and done; a null bean or any
     * other code gives 未知.
     */
    String getState(GetNewStatusResponse.DataBean dataBean) {
        String state = "未知";
        if (dataBean == null) {
            return state;
        }
        switch (dataBean.getStartChargeSeqStat()) {
            case 1:
                state = "启动中";
                break;
            case 2:
                state = "充电中";
                break;
            case 3:
                state = "停止中";
                break;
            case 4:
                state = "已完成";
                break;
        }
        return state;
    }

    /**
     * Stores the tip for later clicks, shows the bottom panel, fills it, then recenters the map on
     * the station at zoom 17.
     */
    private void showStationTip(GetStationTipResponse getStationTipResponse) {
        this.getStationTipResponse = getStationTipResponse;
        mParkingLayout.setVisibility(View.VISIBLE);
        GetStationTipResponse.DataBean dataBean = getStationTipResponse.getData();
        tvCustomStationName.setText(dataBean.getCustomStationName());
        String state = "";
        // Known operating codes are 0, 1, 50, 6 and 5; any other code leaves the label empty.
        switch (dataBean.getOperatingState()) {
            case 0:
                state = "未知";
                break;
            case 1:
                state = "建设中";
                break;
            case 50:
                state = "正常使用";
                break;
            case 6:
                state = "维护中";
                break;
            case 5:
                state = "关闭下线";
                break;
        }
        // A charger group whose total count is 0 is hidden, with its free count.
        fastCountLayout.setVisibility(dataBean.getFastTotalCount() > 0 ? View.VISIBLE : View.GONE);
        slowCountLayout.setVisibility(dataBean.getSlowTotalCount() > 0 ? View.VISIBLE : View.GONE);
        tvEvaluate.setText(state);
        // The distance is shown as the server sends it, with "km" appended and no rounding.
        tvCollect.setText(dataBean.getDistance() + "km");
        tvFastFree.setText("空闲" + dataBean.getFastFreeCount());//空闲快充
        tvFastTotal.setText("/共" + dataBean.getFastTotalCount());//共快充
        tvSlowFree.setText("空闲" + dataBean.getSlowFreeCount());//空闲慢充
        tvSlowTotal.setText("/共" + dataBean.getSlowTotalCount());//共慢充
        tvPrice.setText(dataBean.getReferencePrice() + "元/度");//电价
        tvStationPosition.setVisibility(TextUtils.isEmpty(dataBean.getStationPosition()) ? View.GONE : View.VISIBLE);
        tvParkingChargeFlag.setVisibility(TextUtils.isEmpty(dataBean.getParkingChargeFlag()) ? View.GONE : View.VISIBLE);
        tvStationPosition.setText(dataBean.getStationPosition());
        // "0" means free parking. Any other non-empty value shows as paid. An empty value hides
        // the label (see above).
        tvParkingChargeFlag.setText("0".equals(dataBean.getParkingChargeFlag()) ? "停车免费" : "停车收费");
        // Status 1 means a discount: the reference price is struck through in grey and the
        // discount price shown in red beside the discount image.
        if (dataBean.getStatus() == 1) {
            ivDiscountImage.setVisibility(View.VISIBLE);
            tvDiscountPrice.setVisibility(View.VISIBLE);
            tvPrice.setText(dataBean.getReferencePrice() + "元/度");
            tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvDiscountPrice.setText(dataBean.getReferenceDiscountPrice() + "元/度");
            tvPrice.setTextColor(0xFF565656);
            tvDiscountPrice.setTextColor(0xFFFB5638);
        } else {
            tvPrice.setTextColor(0xFFFB5638);
            // The same TextView is reused for every station, so the strike-through set for a
            // discounted station is cleared here by masking out only that bit; without this, a
            // plain price would keep the line.
            tvPrice.setPaintFlags(tvPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            tvDiscountPrice.setVisibility(View.GONE);
            ivDiscountImage.setVisibility(View.GONE);
        }
        mapGoLatlng(new LatLng(dataBean.getStationLat(), dataBean.getStationLng()));
    }

    private void getClusterData() {
        // Clears every marker and overlay on the map before clustering. Nothing is rebuilt when
        // the station list is null or empty. The old overlay's markers go with the clear, so the
        // overlay is dropped too.
        aMap.clear();
        if (mClusterOverlay != null) {
            mClusterOverlay.onDestroy();
            mClusterOverlay = null;
        }
        List<ListStationLocationResponse.DataBean> dataBeanList = viewModel.listStationLocationLiveData.getValue();
        if (dataBeanList == null || dataBeanList.isEmpty()) {
            return;
        }
        // Reached only when the list has at least one station, so the worker thread never sees an
        // empty list from this path.
        addClusterMarker();
    }

    /**
     * The list is turned into cluster items on a separate thread, and mClusterOverlay is assigned
     * from that thread. The onCameraChangeFinish call made right after getClusterData usually sees
     * null; the new overlay groups its points for the current zoom once it is built.
     */
    private void addClusterMarker() {
        new Thread() {
            @Override
            public void run() {
                // Reads the LiveData again on the worker thread; getValue may be called from any
                // thread.
                List<ListStationLocationResponse.DataBean> datas = viewModel.listStationLocationLiveData.getValue();
                List<ClusterItem> mlist = new ArrayList<>();
                for (ListStationLocationResponse.DataBean dataBean : datas
                ) {
                    // Each station becomes a RegionItem at its parsed position; the station id is
                    // not carried into the item.
                    LatLng latLng = StringUtil.getLatLng("" + dataBean.getStationLat(), "" + dataBean.getStationLng());
                    ClusterItem mClusterItem = new RegionItem(latLng, "test");
                    mlist.add(mClusterItem);
                }
                // The 100 dp radius is converted to pixels with the activity context set in
                // initArgs.
                mClusterOverlay = new ClusterOverlay(aMap, mlist,
                        StringUtil.dip2px(context, clusterRadius),
                        context);
            }
        }.start();
    }

    /**
     * Cleared by the station-list observer.
     */
    List<MultiPointItem> multiPointItemList = new ArrayList<>();

    /**
     * Adds a multi-point overlay whose icons are centered on their points. A tap on a point
     * fetches the tip for that point, using the item's title as the station id and the user's
     * position for distance.
     */
    private void initMultiPoint() {
        MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_place);
        overlayOptions.icon(bitmapDescriptor);
        overlayOptions.anchor(0.5f, 0.5f);
        multiPointOverlay = aMap.addMultiPointOverlay(overlayOptions);
        AMap.OnMultiPointClickListener listener = item -> {
            LatLng target = MyLocation.latLng;
            if (target == null) {
                // Returning true consumes the tap even when the location is unknown, so the SDK
                // does nothing further.
                return true;
            }
            viewModel.getStationTip(item.getTitle(), "" + target.latitude, "" + target.longitude);
            return true;
        };
        aMap.setOnMultiPointClickListener(listener);

    }

    /**
     * 设置状态栏颜色
     *
     * @param color 状态栏颜色值
     */
    protected void setStatusBar(@ColorRes int color) {
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            window.setStatusBarColor(getResources().getColor(color));
        }
    }

    @Override
    public void initArgs() {
        super.initArgs();
        // context is used later by navigation and by the cluster thread.
        context = this;
    }

    @Override
    public void initView() {
        super.initView();
        ImageView ivSearchBack = (ImageView) findViewById(R.id.iv_search_back);
        ivSearchBack.setVisibility(View.VISIBLE);
        mParkingLayout = findViewById(R.id.activity_new_battery_charging_map_bottom_layout);
        mScanBg = findViewById(R.id.ll_battery_charging_map_scan_bg);
        tvBatteryChargingState = findViewById(R.id.tv_battery_charging_map_state);
        tvBatteryChargingState.setOnClickListener(it -> {
            viewModel.toBatteryChargingState(this);
        });

        // Opens the station detail page with the station id and the user's position; the id must
        // be decimal text, since Integer.parseInt throws on anything else.
        mParkingLayout.setOnClickListener(V -> {
            if (getStationTipResponse == null) {
                return;
            }
            LatLng target = MyLocation.latLng;
            if (target == null) {
                return;
            }
            GetStationTipResponse.DataBean dataBean = getStationTipResponse.getData();
            HashMap<String, Object> m = new HashMap<>();
            m.put("id", Integer.parseInt(dataBean.getId()));
            m.put("lat", target.latitude);
            m.put("lng", target.longitude);
            PageRouter.openPageByUrl(this, "StationDetailPage", m);
        });

        mParkingLayout.setVisibility(View.GONE);
        mSearchLayout = findViewById(R.id.ll_map_search_layout);

        tvCustomStationName = findViewById(R.id.tv_parking_battery_charging_info_name);
        tvEvaluate = findViewById(R.id.tv_parking_battery_charging_info_evaluate);
        tvStationPosition = findViewById(R.id.tv_parking_battery_charging_info_stationPosition);
        tvParkingChargeFlag = findViewById(R.id.tv_parking_battery_charging_info_parkingChargeFlag);
        tvCollect = findViewById(R.id.tv_parking_battery_charging_info_collect);
        // Starts navigation to the station shown in the panel, with its name as the destination
        // label.
        tvCollect.setOnClickListener(v -> {
            if (getStationTipResponse == null) {
                return;
            }
            GetStationTipResponse.DataBean dataBean = getStationTipResponse.getData();
            NaviLocationBean locationBean = new NaviLocationBean();
            locationBean.endLat = dataBean.getStationLat();
            locationBean.endLon = dataBean.getStationLng();
            locationBean.endAddress = dataBean.getCustomStationName();
            GaodeMapUtil.startNavi(context, locationBean);
        });
        tvFastFree = findViewById(R.id.tv_parking_battery_charging_info_fast_free);
        tvFastTotal = findViewById(R.id.tv_parking_battery_charging_info_fast_total);
        tvSlowFree = findViewById(R.id.tv_parking_battery_charging_info_slow_free);
        tvSlowTotal = findViewById(R.id.tv_parking_battery_charging_info_slow_total);
        fastCountLayout = findViewById(R.id.cl_parking_battery_charging_info_count_fast_layout);
        slowCountLayout = findViewById(R.id.cl_parking_battery_charging_info_count_slow_layout);
        tvPrice = findViewById(R.id.tv_map_bottom_parking_battery_charging_info_price);
        tvDiscountPrice = findViewById(R.id.tv_map_bottom_parking_battery_charging_info_discount_price);
        ivDiscountImage = findViewById(R.id.iv_discount_price_img);
        tvSubscribe = findViewById(R.id.tv_map_bottom_paring_battery_charging_info_subscribe);
        // Sends the discount price and station id, or two empty strings if no tip was shown, to
        // the arrears check; its answer arrives through isArrearageLiveData.
        tvSubscribe.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                String money = "";
                String stationId = "";
                if (getStationTipResponse != null) {
                    money = getStationTipResponse.getData().getReferenceDiscountPrice();
                    stationId = getStationTipResponse.getData().getId();
                }
                viewModel.getArrearsOrder(money, stationId);
            }
        });
        mMySubscribeParking = findViewById(R.id.tv_map_my_subscribe_parking);
        mMySubscribeParking.setText("筛 选");
        ivSearchBack.setOnClickListener(v -> {
            finish();
        });
        mMySubscribeParking.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                PageRouter.openPageByUrl(BatteryChargingMapActivity.this, "StationFilterPage", new HashMap<>());
            }
        });
        searchEdit = findViewById(R.id.ed_search_input);
        searchEdit.setHint("搜索");

        searchEdit.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                PageRouter.openPageByUrl(BatteryChargingMapActivity.this, "StationSearchPage", new HashMap<>());
            }
        });
        // Any focus change, gained or lost, hides the station panel.
        searchEdit.setOnFocusChangeListener((view, b) -> {
            mParkingLayout.setVisibility(View.GONE);
        });
        View btnMapBig = findViewById(R.id.iv_battery_charging_map_big);
        // Zooms in one level around the current center; for example 15.2 becomes 16.2, which
        // crosses 16 and switches to per-station markers when the move finishes.
        btnMapBig.setOnClickListener(v -> {
            cameraPosition = aMap.getCameraPosition();
            mapTarget = cameraPosition.target;
            mapZoom = cameraPosition.zoom + 1;
            scaleLargeMap(mapTarget, mapZoom);
        });

        View btnMapSmall = findViewById(R.id.iv_battery_charging_map_small);
        btnMapSmall.setOnClickListener(v -> {
            cameraPosition = aMap.getCameraPosition();
            mapTarget = cameraPosition.target;
            mapZoom = cameraPosition.zoom - 1;
            scaleLargeMap(mapTarget, mapZoom);
        });

        View btnMapLocation = findViewById(R.id.iv_battery_charging_map_location);
        // Recenters on the user at zoom 17 and swaps the panel and status badge for the scan
        // background; if the location is null the camera stays put but the views still change.
        btnMapLocation.setOnClickListener(v -> {
            mapGoLatlng(MyLocation.latLng);
            mParkingLayout.setVisibility(View.GONE);
            tvBatteryChargingState.setVisibility(View.GONE);
            mScanBg.setVisibility(View.VISIBLE);
        });
        findViewById(R.id.tv_battery_charging_map_scan).setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // When checkSelfPermission returns true, the camera permission is requested and
                // this click stops there; otherwise the arrears check runs with no price or
                // station.
                if (PermissionsUtils.getInstance().checkSelfPermission(BatteryChargingMapActivity.this, Manifest.permission.CAMERA)) {
                    PermissionsUtils.getInstance().sourceRequest(BatteryChargingMapActivity.this, mMapView, Manifest.permission.CAMERA);
                    return;
                }
                viewModel.getArrearsOrder("", "");
            }
        });
        initMapView();
    }

    /**
     * Animates to the given center and zoom; the camera-finish callback then picks cluster or
     * marker mode.
     */
    public void scaleLargeMap(LatLng target, float zoom) {
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(target, zoom));
    }

    /**
     * Shared by the zoom buttons, which read the current camera into it before changing the zoom.
     */
    CameraPosition cameraPosition;


    /**
     * 高德地图位置
     */
    final Observer<LatLng> observer = new Observer<LatLng>() {
        @Override
        public void onChanged(LatLng latLng) {
            mapGoLatlng(MyLocation.latLng);
            LatLngUtils.getInstance().getLatLngLiveData().removeObserver(observer);
        }
    };

    /**
     * 定位
     */
    private void requestLocation() {
        if (PermissionsUtils.getInstance().checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            LatLngUtils.getInstance().getLatLngLiveData().observe(this, observer);
            PermissionsUtils.getInstance().sourceRequest(this, mMapView, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            MyApplication myApp = (MyApplication) getApplication();
            myApp.startLocation();
        }
    }

    /**
     * Takes the map from the MapView, applies style and controls, registers all map listeners, and
     * clears the map before any station marker is added.
     */
    private void initMapView() {
        //初始化地图控制器对象
        aMap = mMapView.getMap();
        setMap();
        aMap.setOnMapLoadedListener(() -> {
            // Location is requested only after the map has loaded, so the one-shot observer can
            // move a ready camera.
            requestLocation();
            mapGoLatlng(getMyLatlng());
        });
        // Markers without a station entry, or taps before the location is known, return false so
        // the SDK handles them as usual. For a station, the id is recorded before the tip request
        // so a later price-change retry can reuse it.
        aMap.setOnMarkerClickListener(marker -> {
            ListStationLocationResponse.DataBean dataBean = parkingMarkerMap.get(marker);
            if (dataBean == null) {
                return false;
            }
            LatLng target = MyLocation.latLng;
            if (target == null) {
                return false;
            }
            stationLocationID = dataBean.getId();
            viewModel.getStationTip(dataBean.getId(), "" + target.latitude, "" + target.longitude);
            return true;
        });
        // Tapping empty map area hides the station panel.
        aMap.setOnMapClickListener(latLng -> {
            mParkingLayout.setVisibility(View.GONE);
        });
        aMap.setOnInfoWindowClickListener(marker -> {

        });
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Nullable
            @Override
            public View getInfoWindow(Marker marker) {
                // Only markers tagged "berth" get a custom "导航" view; returning null from both
                // methods leaves the SDK's default info window.
                if ("berth".equals(marker.getObject().toString())) {
                    TextView infoWindow = new TextView(BatteryChargingMapActivity.this);
                    infoWindow.setText("导航");
                    return infoWindow;
                }
                return null;
            }

            @Nullable
            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                Log.e("onCameraChangeFinish", "onCameraChangeFinish cameraPosition zoom = " + cameraPosition.zoom);
                // Below zoom 16 stations are clustered. For example, a pan that ends at 14 after
                // an earlier finish at 14 returns here, while a zoom from 14 to 13 clears the map
                // and rebuilds the overlay.
                if (cameraPosition.zoom < 16) {
                    if (currentZoom == cameraPosition.zoom) {
                        return;
                    }
                    currentZoom = cameraPosition.zoom;
                    getClusterData();
                    if (mClusterOverlay != null) {
                        mClusterOverlay.onCameraChangeFinish(cameraPosition);
                    }
                    isRadarRefresh = true;
                } else {
                    // At 16 or above the overlay is destroyed and every station gets its own
                    // marker; currentZoom is updated even if the list turns out empty.
                    currentZoom = cameraPosition.zoom;
                    if (mClusterOverlay != null) {
                        mClusterOverlay.onDestroy();
                    }

                    List<ListStationLocationResponse.DataBean> dataBeanList = viewModel.listStationLocationLiveData.getValue();
                    if (dataBeanList == null || dataBeanList.isEmpty()) {
                        return;
                    }
                    // Clearing the map removes the old markers, so the lookup map is cleared too,
                    // keeping each entry tied to a marker that is still shown.
                    aMap.clear();
                    parkingMarkerMap.clear();
                    for (int i = 0; i < dataBeanList.size(); i++) {
                        ListStationLocationResponse.DataBean dataBean = dataBeanList.get(i);
                        addParkingMark(dataBean);
                    }
                    // Restarts the countdown on every finish at this zoom: a pending tick is
                    // removed, the count reset to 1000 and the first tick scheduled in 500 ms, so
                    // it reaches zero 1000 ms after the last camera move.
                    if (getDataTime > 0) {
                        handler.removeMessages(GET_DATA);
                    }
                    getDataTime = 1000;
                    handler.sendEmptyMessageDelayed(GET_DATA, 500);
                }
            }
        });
        // Runs at setup, before any station marker exists, so nothing the data observers add later
        // is lost here.
        aMap.clear();
        Log.e("地图加载完成", "地图加载完成");
    }

    //设置地图
    private void setMap() {
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.map_my_position));
        myLocationStyle.strokeColor(Color.TRANSPARENT);//设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.strokeWidth(0.1f);
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setCompassEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
    }

    @Override
    public void locationSuccess(AMapLocation aMapLocation) {
        stopAnimation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult", "onActivityResult requestCode = 0");
        if (requestCode == 0) {
            if (data == null) {
                return;
            }
            Map result = (Map) data.getSerializableExtra(RESULT_KEY);
            if (result == null || result.isEmpty()) {
                return;
            }
            String id = "" + result.get("id");
            // The separate null check is needed because "" + null yields the text "null", which is
            // not empty.
            if (result.get("id") == null || id.isEmpty()) {
                return;
            }
            LatLng target = MyLocation.latLng;
            if (target == null) {
                return;
            }
            stationLocationID = id;
            String lat = target.latitude + "";
            String lng = target.longitude + "";
            viewModel.getStationTip(id, lat, lng);
        }
    }

    /**
     * 移动地图到指定位置
     *
     * @param mylatlng
     */
    private void mapGoLatlng(LatLng mylatlng) {
        if (mylatlng == null) {
            return;
        }
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                new CameraPosition(mylatlng, DEFAULT_ZOOM, 0, 0));

        // 地图移动
        aMap.moveCamera(cameraUpdate);
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        if (driveRouteResult != null) {
            List<DrivePath> drivePaths = driveRouteResult.getPaths();
            if (drivePaths != null && !drivePaths.isEmpty()) {
            }
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    /**
     * The MapView is resumed before location updates start again; onPause undoes both in the same
     * order.
     */
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView.onResume();
        startLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        stopLocation();
    }

    /**
     * Only cleanMapData reads this list, removing each marker before the map is cleared.
     */
    List<Marker> berthMarkerList = new ArrayList<>();

    /**
     * Removes berth markers, stops the radar, clears the map and destroys the MapView; after this
     * the map must not be used, which is why only onDestroy calls it.
     */
    private void cleanMapData() {
        for (Marker marker : berthMarkerList) {
            marker.remove();
        }
        berthMarkerList.clear();
        if (radarView != null) {
            radarView.stop();
        }
        aMap.clear();
        mMapView.removeAllViews();
        mMapView.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (!PermissionsUtils.getInstance().checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            MyApplication myApp = (MyApplication) getApplication();
            myApp.startLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean have = PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode,
                permissions, grantResults);
        Log.e("onPermissionsResult", "onRequestPermissionsResult  have = " + have);
    }

    @Override
    protected void onDestroy() {
        cleanMapData();
        if (viewModel != null) {
            viewModel.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 点击事件
     *
     * @param marker 聚合点的集合
     * @return true  不继续返回点击事件
     */
    private boolean onClickClusterMarker(final Marker marker) {
        Cluster aCluster = (Cluster) marker.getObject();
        if (aCluster != null) {
            //获取包含所有聚合点的区域范围
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (ClusterItem item : aCluster.getClusterItems()) {
                builder.include(item.getPosition());
            }
            LatLngBounds latLngBounds = builder.build();
            if (latLngBounds.southwest.equals(latLngBounds.northeast)) {
                mapGoLatlng(latLngBounds.southwest);
            } else {
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 50));
            }
            return true;
        }
        return false;
    }

    /**
     * Activity中用于判断点击属于单击还是双击还是无效点击
     */
    public static abstract class NoDoubleListener implements View.OnClickListener {
        public static final int MIN_CLICK_DELAY_TIME = 1000;
        /**
         * Starting at 0 lets the first click through, because the current time in milliseconds is
         * far above 1000; each listener instance keeps its own time.
         */
        private long lastClickTime = 0;
        private static final String TAG = "NoDoubleListener";

        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onNoDoubleClick(v);
            } else {
                Log.e(TAG, "点击过快");
            }
        }

        protected abstract void onNoDoubleClick(View v);

    }

}
