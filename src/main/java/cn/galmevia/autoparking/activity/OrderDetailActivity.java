/*
 * Shows one parking order passed in through the launching Intent: order number, plate, times,
 * duration, amounts and a status label. Unless it is opened in agency mode, it also shows a map
 * centred on the order's berth. onCreate binds the views, reads the extras in initArgs and fills
 * the screen in initView, an order the fields depend on. The map path waits for the map to finish
 * loading, then requests the berth's coordinates from the server, moves the camera there and
 * places a marker. Lifecycle callbacks are forwarded to the MapView so it follows the activity's
 * state.
 */
package cn.galmevia.autoparking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.bean.BerthCoordinateBean;
import cn.galmevia.autoparking.bean.OrderBean;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.utils.GsonUtil;
import cn.galmevia.autoparking.utils.StringUtil;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.squareup.okhttp.Request;

/**
 * 停车明细
 */
public class OrderDetailActivity extends BaseActivity {

    @Bind(R.id.act_order_detail_map)
    MapView mMapView;    //地图

    @Bind(R.id.pop_order_detail_couponAmountLayout)
    LinearLayout couponAmountLayout;   // 优惠券金额布局
    @Bind(R.id.pop_order_detail_orderAmountLayout)
    LinearLayout orderAmountLayout;     //订单金额

    @Bind(R.id.pop_order_detail_orderSnTv)
    TextView orderSnTv;  //订单编号
    @Bind(R.id.pop_order_detail_carNumTv)
    TextView carNumTv;
    @Bind(R.id.pop_order_detail_parkingNameTv)
    TextView parkingNameTv;
    @Bind(R.id.pop_order_detail_inTimeTv)
    TextView inTimeTv;
    @Bind(R.id.pop_order_detail_outTimeTv)
    TextView outTimeTv;
    @Bind(R.id.pop_order_detail_longTimeTv)
    TextView longTimeTv;
    @Bind(R.id.pop_order_detail_statusTv)
    TextView statusTv;
    @Bind(R.id.pop_order_detail_payAmountTv)
    TextView payAmountTv;
    @Bind(R.id.pop_order_detail_couponAmountTv)
    TextView couponAmountTv;
    @Bind(R.id.pop_order_detail_orderAmountTv)
    TextView orderAmountTv;

    private OrderBean orderBean;   //订单详情实体类
    private AMap aMap;
    private final int DEFAULT_ZOOM = 17;  //地图缩放级别
    /**
     * Set from the "isFromAgency" extra. True hides the map and skips the berth request.
     */
    private boolean isFromAgency = false; //是否从代办进来

    /**
     * Stores the order under "orderBean" and the agency flag under "isFromAgency". These keys must
     * match the ones read back in initArgs.
     */
    public static Intent newIntent(Context context, OrderBean orderBean, boolean isFromAgency) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderBean", orderBean);
        intent.putExtra("isFromAgency", isFromAgency);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        // The MapView must receive onCreate with the saved state before its map is used, so this
        // call comes before initView calls getMap.
        mMapView.onCreate(savedInstanceState);
        initArgs();
        initView();
    }

    public void initArgs() {
        super.initArgs();
        // initView dereferences orderBean without a null check, so the activity must be started
        // with an order extra, as newIntent provides.
        orderBean = (OrderBean) getIntent().getSerializableExtra("orderBean");
        // Defaults to false, so an Intent without the flag shows the map.
        isFromAgency = getIntent().getBooleanExtra("isFromAgency", false);
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(true, "停车明细");
        orderSnTv.setText(orderBean.getOrderSn());
        carNumTv.setText(orderBean.getLicencePlate());
        inTimeTv.setText(orderBean.getInTime());
        outTimeTv.setText(orderBean.getOutTime());
        longTimeTv.setText(orderBean.getLongTime());

        // An empty or null pay amount leaves the view's layout text in place. Otherwise the unit
        // is appended, e.g. "12.5" shows as "12.5元".
        if (!TextUtils.isEmpty(orderBean.getPayAmount())) {
            payAmountTv.setText(orderBean.getPayAmount() + "元");
        }

        /** 已完成状态才显示使用优惠券等金额*/
        if ("yetPay".equals(orderBean.getStatus())) {
            // Reached only for status "yetPay". The amounts inside are filled only when non-empty,
            // so a row can become visible while still showing its layout text.
            couponAmountLayout.setVisibility(View.VISIBLE);
            orderAmountLayout.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(orderBean.getCouponAmount())) {
                couponAmountTv.setText(orderBean.getCouponAmount() + "元");
            }
            if (!TextUtils.isEmpty(orderBean.getOrderAmount())) {
                orderAmountTv.setText(orderBean.getOrderAmount() + "元");
            }
        } else {
            // Any other status, including null, hides both amount rows, so an order in "waitPay"
            // shows only the pay amount.
            couponAmountLayout.setVisibility(View.GONE);
            orderAmountLayout.setVisibility(View.GONE);
        }

        /** 处理中，离场时间为空*/
        if ("paying".equals(orderBean.getStatus())) {
            // Runs after outTimeTv was set above, so for status "paying" the dashes replace
            // whatever out time the order carried.
            outTimeTv.setText("--------");
        }

        //订单状态定义：进行中：billing、待支付：waitPay、处理中：paying、已完成：yetPay
        if ("billing".equals(orderBean.getStatus())) {
            statusTv.setText("进行中");
        } else if ("waitPay".equals(orderBean.getStatus())) {
            statusTv.setText("待支付");
        } else if ("paying".equals(orderBean.getStatus())) {
            statusTv.setText("处理中");
        } else if ("yetPay".equals(orderBean.getStatus())) {
            statusTv.setText("已完成");
        } else {
            // Any status outside the four known codes, including null, falls through to this
            // generic label.
            statusTv.setText("其他");
        }

        if (isFromAgency) {
            parkingNameTv.setText(orderBean.getParkingName());
            // Agency mode hides the map and never registers the load listener, so no berth request
            // is made.
            mMapView.setVisibility(View.GONE);
        } else {
            parkingNameTv.setText(orderBean.getParkingName());
            aMap = mMapView.getMap();
            // The berth request waits for the map to load. That way the camera move and marker in
            // getBerthLocation act on a ready map, and aMap is already assigned.
            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    getBerthLocation(orderBean.getBerthSn());
                }
            });
        }
    }

    /**
     * 获取泊位位置信息
     */
    private void getBerthLocation(String berthOutsideSn) {
        //根据业务编号，查询该编号对应的泊位信息
        RequestParams params = new RequestParams();
        params.put("token", spUtil.getToken());
        params.put("berthOutsideSn", berthOutsideSn);
        // Asynchronous GET carrying the stored token and the order's berth number. On failure only
        // a toast is shown and the map keeps its default view.
        OkHttpClientManager.getAsyn(params, "services/web/berthResource/getBerthDetailByOutsideSn", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                showToast("网络请求失败");
            }

            @Override
            public void onResponse(String result, String message, String content) {

                // Only the result "SUCCESS" parses content as a BerthCoordinateBean. Any other
                // result shows the server's message instead.
                if ("SUCCESS".equals(result)) {
                    /**
                     * 1：绘制地图气泡
                     */
                    BerthCoordinateBean berthCoordinateBean = GsonUtil.jsonToClass(content, BerthCoordinateBean.class);
                    // Any exception while turning the coordinate values into a LatLng or drawing
                    // on the map is caught here and reported with a toast, leaving the map without
                    // a marker. The camera uses zoom 17 with tilt and bearing 0, giving a flat,
                    // north-up view centred on the berth.
                    try {
                        //气泡位置信息
                        LatLng berthlatlng = StringUtil.getLatLng(
                                berthCoordinateBean.getPositionLat(),
                                berthCoordinateBean.getPositionLong());

                        //更新地图摄像头,定位至泊位位置
                        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                                berthlatlng, DEFAULT_ZOOM, 0, 0)));
                        // 自定义气泡
                        aMap.addMarker(new MarkerOptions()
                                .position(berthlatlng)
                                .icon(BitmapDescriptorFactory
                                        .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_berth))));
                    } catch (Exception e) {
                        showToast("获取泊位信息失败");
                        e.printStackTrace();
                    }
                } else {
                    showToast(message);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The title bar's back view closes this screen; other clicks are ignored.
            case R.id.title_view_back:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * AMap's MapView needs the activity's resume, pause, destroy and save-state calls forwarded to
     * it to manage its rendering and state. Each method below passes its call on after the
     * superclass has run.
     */
    @Override
    public void onResume() {
        super.onResume();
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
        mMapView.onSaveInstanceState(outState);
    }

}
