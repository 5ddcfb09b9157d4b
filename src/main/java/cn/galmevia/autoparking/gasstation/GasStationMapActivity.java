/*
 * Shows nearby places matching a keyword on an AMap map, using an AMap POI search, with a pageable
 * list beside the map whose items start navigation. The keyword defaults to 加油站 and can be
 * replaced by the "type" intent extra. onCreate wires the map and list, then searchNearStation
 * runs a distance-sorted search within 20000 m of MyLocation.latLng. Each result page is appended
 * to poiItems, refreshes the adapter and adds one marker per new item. The search box builds a new
 * city-limited query, and load-more advances the page of whichever query was built last. Camera
 * moves redraw the same poiItems as clusters below zoom 16 and as single markers from 16 up.
 */
package cn.galmevia.autoparking.gasstation;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.galmevia.autoparking.MyLocation;
import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.BaseActivity;
import cn.galmevia.autoparking.activity.GaodeMapUtil;
import cn.galmevia.autoparking.bean.NaviLocationBean;
import cn.galmevia.autoparking.utils.StringUtil;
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
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GasStationMapActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {

    private View radarMarkerView; // 雷达marker
    private View radarInfoWindowView; // 雷达InfoWindow
    private RadarView radarView;
    private EditText searchEdit;

    private Context context;
    /**
     * Volatile because the builder thread in addClusterMarker assigns it while the camera listener
     * reads it on the main thread.
     */
    private volatile ClusterOverlay mClusterOverlay;
    private AMap aMap;
    /**
     * Holds each single marker made by addParkingMark with its POI; it is cleared wherever the map
     * is cleared, so it only refers to markers still on the map.
     */
    private Map<Marker, PoiItem> parkingMarkerMap = new HashMap<Marker, PoiItem>();

    /**
     * In dp; dip2px converts it to pixels before it reaches ClusterOverlay.
     */
    private int clusterRadius = 100;
    private boolean isDisplayRadar = false;
    private final int HIDE_RADAR_MARKER = 10;
    private final int GET_DATA = 11;
    /**
     * Milliseconds left in the GET_DATA countdown; -1 until the first countdown starts.
     */
    private int getDataTime = -1;

    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            if (message.what == HIDE_RADAR_MARKER) {
                isDisplayRadar = false;
                if (radarView != null)
                    radarView.stop();
            } else if (message.what == GET_DATA) {
                // Each tick takes 500 off the count. Started at 1000, the first tick leaves 500
                // and schedules another, and the second reaches 0 and stops rescheduling.
                getDataTime -= 500;
                if (getDataTime == 0) {
                    // countdown finished, no refresh is performed
                } else {
                    handler.sendEmptyMessageDelayed(GET_DATA, 500);
                }

            }

            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    private MapView mMapView;
    TextView mMySubscribeParking;

    ArrayList<PoiItem> poiItems = new ArrayList<>();
    GasStationListAdapter gasStationListAdapter;

    private float currentZoom = 0f;
    private boolean isRadarRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default keyword set on the field, which initView's labels and both searches
        // read, so it has to be done before initView.
        searchKeyWord = getIntent().getStringExtra("type");
        setStatusBar(R.color.blue);
        setContentView(R.layout.activity_gas_station_map);
        mMapView = (MapView) findViewById(R.id.activity_gas_station_map);
        // MapView needs every lifecycle call forwarded; onResume, onPause, onSaveInstanceState and
        // cleanMapData supply the rest.
        mMapView.onCreate(savedInstanceState);

        initArgs();
        initView();

        // Runs after initView because the search listener touches refreshLayout, the adapter and
        // the list layout; if no location is known yet, no search is made.
        searchNearStation();
    }

    private void addParkingMark(PoiItem poiItem) {
        LatLonPoint latLonPoint = poiItem.getLatLonPoint();
        // Coordinates are turned into strings and back through StringUtil.getLatLng.
        LatLng latLng = StringUtil.getLatLng("" + latLonPoint.getLatitude(), "" + latLonPoint.getLongitude());
        Marker marker = aMap
                .addMarker(new MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                                R.mipmap.icon_place))));
        // Tags the marker "parking". The info window adapter only builds a view for markers tagged
        // "berth".
        marker.setObject("parking");
        parkingMarkerMap.put(marker, poiItem);
    }

    private void getClusterData() {
        // This wipes every marker first, so an empty result list leaves the map blank. The old
        // overlay's markers go with the clear, so the overlay is dropped too.
        aMap.clear();
        if (mClusterOverlay != null)
            mClusterOverlay.onDestroy();
        mClusterOverlay = null;
        if (poiItems == null || poiItems.isEmpty())
            return;
        addClusterMarker();
    }

    /**
     * The cluster items are built on a separate thread, so mClusterOverlay is assigned some time
     * after this returns. That is why callers check it for null. The thread reads a copy of
     * poiItems, which searches and loaded pages change on the main thread.
     */
    private void addClusterMarker() {
        final List<PoiItem> pois = new ArrayList<PoiItem>(poiItems);
        new Thread() {
            @Override
            public void run() {
                List<ClusterItem> items = new ArrayList<ClusterItem>();
                for (PoiItem poiItem : pois) {
                    LatLonPoint latLonPoint = poiItem.getLatLonPoint();
                    LatLng latLng = StringUtil.getLatLng("" + latLonPoint.getLatitude(), "" + latLonPoint.getLongitude());
                    // Every item gets the same title string; only its position varies.
                    items.add(new RegionItem(latLng, "test"));
                }
                mClusterOverlay = new ClusterOverlay(aMap, items, StringUtil.dip2px(context,
                        clusterRadius), context);
            }
        }.start();
    }

    protected void setStatusBar(int statusColor) {
        // setStatusBarColor exists from API 21 on, so older devices keep their default status bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView();
            // 设置状态栏颜色
            getWindow().setStatusBarColor(getResources().getColor(statusColor));
        }
    }

    ListView listView;
    TextView desc;
    SmartRefreshLayout refreshLayout;
    LinearLayout gasStationListLayout;

    @Override
    public void initArgs() {
        super.initArgs();
        context = this;
    }

    @Override
    public void initView() {
        super.initView();

        ImageView backView = findViewById(R.id.iv_search_back);
        backView.setVisibility(View.VISIBLE);

        listView = (ListView) findViewById(R.id.lv_gas_station_list);
        desc = findViewById(R.id.tv_map_gas_station_list_desc);
        desc.setText("附近" + searchKeyWord);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off; only the load-more gesture is active, and it asks for the next
        // page of the current query.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(null);
        refreshLayout.setOnLoadMoreListener((layout) -> {
            loadMorePoi();
        });
        gasStationListAdapter = new GasStationListAdapter(this, poiItems, R.layout.item_search_parking_list);
        listView.setAdapter(gasStationListAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes poiItems directly because the adapter was built over this same
            // list, so every change to the list is followed by notifyDataSetChanged.
            PoiItem currItem = poiItems.get(position);
            LatLonPoint latLonPoint = currItem.getLatLonPoint();
            NaviLocationBean locationBean = new NaviLocationBean();
            locationBean.endLat = latLonPoint.getLatitude();
            locationBean.endLon = latLonPoint.getLongitude();
            locationBean.endAddress = currItem.getTitle();
            // Navigation receives only the end point and its title.
            GaodeMapUtil.startNavi(context, locationBean);
        });

        gasStationListLayout = findViewById(R.id.ll_map_gas_station_list_layout);

        mMySubscribeParking = (TextView) findViewById(R.id.tv_map_my_subscribe_parking);
        mMySubscribeParking.setText("搜 索");
        backView.setOnClickListener((view) -> {
            GasStationMapActivity.this.finish();
        });
        mMySubscribeParking.setOnClickListener((view) -> {
            // searchEdit is assigned further down, but this lambda reads it only on a click, after
            // initView has finished.
            String searchInput = searchEdit.getText().toString();
            if (TextUtils.isEmpty(searchInput)) {
                return;
            }
            searchStation(searchInput);
        });

        searchEdit = (EditText) findViewById(R.id.ed_search_input);
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.setHint("搜索" + searchKeyWord);
        searchEdit.setOnFocusChangeListener((view, hasfocus) -> {
            // Fires when focus is gained or lost, and either way the list is hidden.
            gasStationListLayout.setVisibility(View.GONE);
        });
        // 地图放大
        findViewById(R.id.iv_gas_station_map_big).setOnClickListener((view) -> {
            cameraPosition = aMap.getCameraPosition();
            mapZoom = cameraPosition.zoom;
            mapTarget = cameraPosition.target;
            // The += stores the new zoom in mapZoom and passes it on. At zoom 15 this animates to
            // 16, so when the camera settles the map switches from clusters to single markers.
            scaleLargeMap(mapTarget, mapZoom += 1);
        });
        // 地图缩小
        findViewById(R.id.iv_gas_station_map_small).setOnClickListener((view) -> {
            cameraPosition = aMap.getCameraPosition();
            mapZoom = cameraPosition.zoom;
            mapTarget = cameraPosition.target;
            scaleLargeMap(mapTarget, mapZoom -= 1);
        });
        // 定位当前位置
        findViewById(R.id.iv_gas_station_map_location).setOnClickListener((view) -> {
            // MyLocation.latLng may still be null; mapGoLatlng then does nothing.
            mapGoLatlng(MyLocation.latLng);
            gasStationListLayout.setVisibility(View.GONE);
        });
        initMapView();
    }

    LatLng mapTarget;
    float mapZoom;
    CameraPosition cameraPosition;

    public void scaleLargeMap(LatLng mapTarget, float zoom) {
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mapTarget, zoom));
    }

    private void initMapView() {
        aMap = mMapView.getMap();
        setMap();
        aMap.setOnMapLoadedListener(() -> {
            // After the map loads, it is centred on the user's position at DEFAULT_ZOOM.
            mapGoLatlng(getMyLatlng());
        });
        aMap.setOnMarkerClickListener((Marker marker) -> {
            // Returning true consumes every marker tap, so the map's default reaction to the tap
            // does not run.
            return true;
        });
        aMap.setOnMapClickListener((latLng) -> {
            gasStationListLayout.setVisibility(View.GONE);
        });
        aMap.setOnInfoWindowClickListener((marker) -> {

        });
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {
                // Only "berth"-tagged markers get a custom view. Returning null from both methods
                // leaves the SDK's default window.
                if ("berth".equals(marker.getObject().toString())) {
                    final TextView tv = new TextView(GasStationMapActivity.this);
                    tv.setText("导航");
                    return tv;
                }
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                Log.e("onCameraChangeFinish", "onCameraChangeFinish cameraPosition zoom = " + cameraPosition.zoom);
                // Below 16 the POIs are clustered; from 16 up each POI gets its own marker.
                if (cameraPosition.zoom < 16) {
                    // The same zoom below 16 means the map was only panned, so clusters are not
                    // rebuilt. Going from 14 to 14 returns here, and going from 14 to 13 rebuilds
                    // them.
                    if (currentZoom == cameraPosition.zoom) {
                        return;
                    }
                    currentZoom = cameraPosition.zoom;
                    getClusterData();
                    // getClusterData nulls the field before starting the builder thread, so this
                    // call only reaches an overlay if that thread has already assigned one.
                    if (mClusterOverlay != null)
                        mClusterOverlay.onCameraChangeFinish(cameraPosition);
                    isRadarRefresh = true;
                    return;
                }
                // Recording the zoom here means any later drop below 16, for example from 16.5 to
                // 15, differs from currentZoom and rebuilds the clusters.
                currentZoom = cameraPosition.zoom;
                if (mClusterOverlay != null)
                    mClusterOverlay.onDestroy();
                if (poiItems == null || poiItems.isEmpty())
                    return;
                aMap.clear();
                parkingMarkerMap.clear();
                // Every settle at 16 or above, including a plain pan, clears the map and redraws
                // all markers.
                for (int i = 0; i < poiItems.size(); i++) {
                    PoiItem poiItem = poiItems.get(i);
                    addParkingMark(poiItem);
                }
                // A running countdown has its pending tick removed before it restarts at 1000, so
                // only one chain of GET_DATA ticks runs.
                if (getDataTime > 0)
                    handler.removeMessages(GET_DATA);
                getDataTime = 1000;
                handler.sendEmptyMessageDelayed(GET_DATA, 500);
            }

            @Override
            public void onCameraChange(CameraPosition position) {

            }
        });
        // Starts from an empty map; markers are added by search results and camera changes.
        aMap.clear();
        Log.e("地图加载完成", "地图加载完成");
    }

    private void setMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Shows the position icon rotating with the heading without moving the camera to it on
        // each fix.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.map_my_position));
        // A transparent stroke and fill hide the accuracy circle around the position icon.
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.strokeWidth(0.1f);
        aMap.setMyLocationStyle(myLocationStyle);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setCompassEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        aMap.setMyLocationEnabled(true);
    }

    @Override
    public void locationSuccess(AMapLocation aMapLocation) {
        // Called on each location fix.
        stopAnimation();
    }

    boolean isSearch = false;

    PoiSearch.OnPoiSearchListener searchListener = new PoiSearch.OnPoiSearchListener() {

        @Override
        public void onPoiSearched(PoiResult result, int rCode) {
            // The loading indicators are finished before any early return, so they stop even when
            // the result is null or empty; the list is also shown in those cases.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
            gasStationListLayout.setVisibility(View.VISIBLE);
            if (result == null) {
                return;
            }
            ArrayList<PoiItem> pois = result.getPois();
            if (pois == null || pois.isEmpty()) {
                return;
            }
            // Pages are appended, so a new search has to clear poiItems first, as searchStation
            // does. Only the new page's markers are added, and existing ones stay.
            poiItems.addAll(pois);
            gasStationListAdapter.notifyDataSetChanged();
            for (PoiItem poiItem : pois) {
                addParkingMark(poiItem);
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem item, int rCode) {

        }
    };
    String searchKeyWord = "加油站";
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private final int DEFAULT_ZOOM = 17;

    private void searchStation(String address) {
        isSearch = true;
        poiItems.clear();
        gasStationListAdapter.notifyDataSetChanged();
        parkingMarkerMap.clear();
        aMap.clear();
        // The input is prefixed to the keyword, so "东站" with the default keyword searches for
        // "东站加油站" within MyLocation.cityCode. Unlike searchNearStation, there is no radius bound.
        query = new PoiSearch.Query(address + searchKeyWord, "", MyLocation.cityCode);//第一个参数是查询的值 第二个参数是分类 第三个参数是区域
        query.setPageSize(10000);// 设置每页最多返回多少条poiItem
        query.setPageNum(1);// 设置查询页码
        query.setCityLimit(true);
        query.setDistanceSort(true);
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(searchListener);
        poiSearch.searchPOIAsyn();// 开始搜索
    }

    private void loadMorePoi() {
        // With no search issued yet, there is nothing to page.
        if (query == null || poiSearch == null)
            return;
        // Mutates the shared query, which poiSearch still holds, and then repeats the search, so
        // page 1 becomes 2 and the results are appended by the listener.
        int currentPage = query.getPageNum() + 1;
        query.setPageNum(currentPage);//设置查询页码
        poiSearch.searchPOIAsyn();
    }

    private void searchNearStation() {
        LatLng latLng = MyLocation.latLng;
        if (latLng == null)
            return;
        query = new PoiSearch.Query(searchKeyWord, "", MyLocation.cityCode);//第一个参数是查询的值 第二个参数是分类 第三个参数是区域
        query.setPageSize(10000);// 设置每页最多返回多少条poiItem
        query.setPageNum(1);// 设置查询页码
        query.setCityLimit(true);
        query.setDistanceSort(true);
        poiSearch = new PoiSearch(this, query);
        // Limits results to 20000 m around the current location, on top of the city limit.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude, latLng.longitude), 20000));
        poiSearch.setOnPoiSearchListener(searchListener);
        poiSearch.searchPOIAsyn();// 开始搜索
    }

    private List<Marker> berthMarkerList = new ArrayList<>();

    private void mapGoLatlng(LatLng latLng) {
        if (latLng == null)
            return;
        // Jumps without animation to zoom 17 with tilt and bearing reset to 0.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, DEFAULT_ZOOM, 0, 0));
        aMap.moveCamera(cameraUpdate);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {
        // nothing
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int rCode) {
        // nothing
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // Location updates run only while the activity is in the foreground; they stop in onPause.
        startLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        stopLocation();
    }

    private void cleanMapData() {
        // Removes the tracked berth markers one by one before the whole map is cleared.
        for (Marker marker : berthMarkerList) {
            marker.remove();
        }
        berthMarkerList.clear();
        if (radarView != null)
            radarView.stop();
        aMap.clear();
        mMapView.removeAllViews();
        // The MapView is destroyed before super.onDestroy runs.
        mMapView.onDestroy();
    }

    @Override
    protected void onDestroy() {
        cleanMapData();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Zooms to the tapped cluster. The marker's object must be a Cluster; a marker without an
     * object is ignored and returns false.
     */
    private boolean onClickClusterMarker(Marker marker) {
        Object obj = marker.getObject();
        if (obj == null)
            return false;
        Cluster cluster = (Cluster) obj;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (ClusterItem clusterItem : cluster.getClusterItems()) {
            builder.include(clusterItem.getPosition());
        }
        LatLngBounds latLngBounds = builder.build();
        // When all items share one point, the bounds collapse to that point. For example, three
        // POIs at identical coordinates give an equal southwest and northeast, so the map centres
        // on that point at zoom 17 instead of fitting the bounds.
        if (latLngBounds.southwest.equals(latLngBounds.northeast)) {
            mapGoLatlng(latLngBounds.southwest);
        } else {
            // Fits all cluster items on screen with 50 px of padding.
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 50));
        }

        return true;
    }

}
