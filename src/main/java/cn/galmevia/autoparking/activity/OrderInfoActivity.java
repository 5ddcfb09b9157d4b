/*
 * Shows one parking order's details: entry and exit times, duration, fees, discounts, entry and
 * exit photos, payment and refund info, and the car park's position on an AMap map. onCreate reads
 * the order id from the intent, sets the HTTP token and calls initView. initView binds the views,
 * wires the click handlers, prepares the map and then sends the detail request. A successful
 * detail response starts the complaint query and fills the screen through showOrderInfo; the
 * complaint response then sets the complaint and comment labels through showOrderComplaint. Both
 * responses are kept in fields that the click handlers read, so each handler does nothing until
 * the responses it needs have arrived.
 */
package cn.galmevia.autoparking.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import cn.galmevia.autoparking.ConstantData;
import cn.galmevia.autoparking.MyLocation;
import cn.galmevia.autoparking.PageRouter;
import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.adapter.OrderInfoCarImagesAdapter;
import cn.galmevia.autoparking.adapter.OrderInfoDiscountListAdapter;
import cn.galmevia.autoparking.bean.OrderInfoResponse;
import cn.galmevia.autoparking.bean.QueryOrderComplaintResponse;
import cn.galmevia.autoparking.http.HttpAction;
import cn.galmevia.autoparking.http.HttpClient;
import cn.galmevia.autoparking.request.QueryOrderDetailRequest;
import cn.galmevia.autoparking.utils.FileUtil;
import cn.galmevia.autoparking.utils.GsonUtil;
import cn.galmevia.autoparking.utils.PermissionsUtils;
import cn.galmevia.autoparking.utils.SpUtil;
import cn.galmevia.autoparking.utils.StringUtil;
import cn.galmevia.autoparking.utils.SystemUtils;
import cn.galmevia.autoparking.view.WaitUI;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.idlefish.flutterboost.FlutterBoostPlugin;

import io.reactivex.Flowable;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

//停车明细页
public class OrderInfoActivity extends AppCompatActivity {
    /**
     * refundLayout holds the refund amount row. It is shown for refunded orders, and for settled
     * orders only when refundfee is above zero. refundTimeLayout holds the refund time row, which
     * showOrderInfo hides as its final step in every state.
     */
    LinearLayout refundLayout, refundTimeLayout;
    private GridView imageGridView;
    private ListView discountListView;
    private ImageView mIvOrderState;
    private TextView mTvOrderInfoPay, mTvOrderInfoCompleteOrderMoney, mTvRight;
    private TextView mTvOrderInfoCompleteOrderPreferentialMoney, mTvOrderInfoCarnum, mTvOrderInfoCompleteOrderPayType, mTvOrderInfoCustomerService;
    private TextView mTvOrderInfoCompleteOrderPreferentialType, mTvOrderInfoMoney, mTvOrderInfoMoneyDesc;
    private TextView mTvOrderInfoTitle, mTvOrderInfoNum, mTvOrderInfoRefundMoney, mTvOrderInfoRefundTime, mTvOrderInfoRefundWay, mTvOrderInfoParkingName, mTvOrderInfoStartTime;
    private TextView mTvOrderInfoEndTime, mTvOrderInfoParkingTime, mTvOrderInfoUint, mTvTitle;
    private LinearLayout mLlOrderInfoInPicLayout, mLlOrderInfoDisCountMoneyLayout, mLlOrderInfoDisCountTypeLayout, mLlOrderInfoCompleteLayout;
    private ImageView mIvBack;
    private OrderInfoCarImagesAdapter imagesAdapter;
    /**
     * Zoom level passed by mapGoLatlng when it moves the camera onto the car park.
     */
    private final int DEFAULT_ZOOM = 17;
    private AMap aMap;
    /**
     * mActivityMapMap and mMapView are both looked up from activity_map_map. Only mMapView is
     * given the lifecycle calls and used for getMap.
     */
    private MapView mActivityMapMap;
    private MapView mMapView;
    /**
     * orderID comes from the "orderID" extra and is sent by every detail and complaint request.
     * orderType is empty when the extra is absent, and it is only compared with "fast" in the pay
     * handler.
     */
    String orderID, orderType = "";
    /**
     * Last parsed detail response, or null before the first one arrives or when parsing yields
     * nothing. It is stored before its result code is checked. It is read by showOrderComplaint,
     * downloadImage and the click handlers.
     */
    OrderInfoResponse orderInfoResponse;
    /**
     * Last parsed complaint response. It supplies isComplaint, complaintSwitch and isEvaluate to
     * showOrderComplaint and to the right-title and pay handlers.
     */
    QueryOrderComplaintResponse complaintResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setStatusBar(this, R.color.blue);
        setContentView(R.layout.activity_order_info);
        Intent intent = getIntent();
        orderID = intent.getStringExtra("orderID");
        orderType = intent.hasExtra("orderType") ? intent.getStringExtra("orderType") : "";
        mMapView = (MapView) findViewById(R.id.activity_map_map);
        // The MapView has to receive onCreate before initView calls getMap on it. It is also sent
        // onResume, onPause, onSaveInstanceState and, through cleanMapData, onDestroy, so it follows
        // the activity lifecycle.
        mMapView.onCreate(savedInstanceState);
        // HttpClient gets the stored token before initView runs, because initView ends by sending
        // the first detail request. The request object also carries the same token.
        HttpClient.setToken(SpUtil.getInstance(this).getToken());
        initView();
    }

    private void initView() {
        //返回
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener((v) -> finish());
        mTvTitle = findViewById(R.id.tv_title);
        mTvRight = findViewById(R.id.tv_right);
        mTvRight.setVisibility(View.VISIBLE);
        // The right-title action needs both responses. If the order already has a complaint, it
        // opens CheckComplaintPage with only the order id. Otherwise it opens ComplainPage and
        // also passes the settle state, car park name and plate.
        mTvRight.setOnClickListener((v) -> {
            if (complaintResponse == null || orderInfoResponse == null) {
                return;
            }
            Boolean isComplaint = complaintResponse.getData().getIsComplaint();
            HashMap<String, Object> arguments = new HashMap<>();
            arguments.put("orderId", orderInfoResponse.getData().getId());
            if (!isComplaint) {
                arguments.put("settlestate", orderInfoResponse.getData().getSettlestate());
                arguments.put("name", orderInfoResponse.getData().getParksname());
                arguments.put("plate", orderInfoResponse.getData().getPlate());
            }
            PageRouter.openPageByUrl(this, isComplaint ? "CheckComplaintPage" : "ComplainPage", arguments);
        });
        mTvTitle.setText("停车明细");
        //订单状态
        mIvOrderState = (ImageView) findViewById(R.id.iv_order_state);
        // 优惠信息集合
        discountListView = (ListView) findViewById(R.id.mvl_order_info_discount_list);
        // 实付优惠的布局
        mLlOrderInfoDisCountMoneyLayout = findViewById(R.id.ll_order_info_complete_order_preferential_money_layout);
        // 优惠方式布局
        mLlOrderInfoDisCountTypeLayout = findViewById(R.id.ll_order_info_complete_order_preferential_type_layout);
        //订单信息
        mTvOrderInfoTitle = findViewById(R.id.tv_order_info_title);
        //订单编号
        mTvOrderInfoNum = findViewById(R.id.tv_order_info_num);
        //退款
        mTvOrderInfoRefundMoney = findViewById(R.id.tv_order_info_refund_money);
        //退款时间
        mTvOrderInfoRefundTime = findViewById(R.id.tv_order_info_refund_time);
        //退款方式
        mTvOrderInfoRefundWay = findViewById(R.id.tv_order_info_refund_way);
        refundLayout = findViewById(R.id.ll_order_info_refund_layout);
        refundTimeLayout = findViewById(R.id.ll_order_info_refund_time_layout);
        //车牌号
        mTvOrderInfoCarnum = findViewById(R.id.tv_order_info_carnum);
        //停车场名称
        mTvOrderInfoParkingName = findViewById(R.id.tv_order_info_parking_name);
        //入场时间
        mTvOrderInfoStartTime = findViewById(R.id.tv_order_info_start_time);
        //离场时间
        mTvOrderInfoEndTime = findViewById(R.id.tv_order_info_end_time);
        //时长
        mTvOrderInfoParkingTime = findViewById(R.id.tv_order_info_parking_time);

        // The adapter is built over the images field. showOrderInfo clears and refills that same
        // list object and then calls notifyDataSetChanged on this adapter.
        imagesAdapter = new OrderInfoCarImagesAdapter(this, images, R.layout.item_order_car_image);
        //出入场图片

        imageGridView = (GridView) findViewById(R.id.gv_order_info_parking_image);
        imageGridView.setAdapter(imagesAdapter);
        // Preview opens at the tapped cell. The list is rebuilt from the response, entry photos
        // first and then exit photos, the same order as the grid.
        imageGridView.setOnItemClickListener((p, v, pos, id) -> {
            //如果没有数据 或者没有列表 直接返回
            if (orderInfoResponse == null)
                return;
            OrderInfoResponse.DataBean dataBean = orderInfoResponse.getData();
            if (dataBean == null)
                return;
            ArrayList<String> imageList = new ArrayList<>();
            // 入场图片放入大图列表
            imageList.addAll(dataBean.getInphoto());
            // 离场图片放入大图列表
            imageList.addAll(dataBean.getOutphoto());
            //如果图片为空 那么就不预览
            if (imageList.isEmpty())
                return;
            MyImagePreviewActivity.openImagePreview(this,pos, imageList);
        });
        //实付金额
        mTvOrderInfoMoney = findViewById(R.id.tv_order_info_money);
        //申请开票或开票历史
        mTvOrderInfoCustomerService = findViewById(R.id.tv_order_info_customer_service);
        // Invoice action: hasInvoice picks the history page or the apply page. The amount passed
        // is paid minus refunded, in the same integer units as the response; for example, paidfee
        // 1000 and refundfee 200 pass 800.
        mTvOrderInfoCustomerService.setOnClickListener((v) -> {
            if (orderInfoResponse == null) {
                return;
            }
            OrderInfoResponse.DataBean orderData = orderInfoResponse.getData();
            boolean hasInvoice = orderData.isHasInvoice();
            HashMap<String, Object> arguments = new HashMap<>();
            arguments.put("id", orderData.getId());
            arguments.put("paidfee", orderData.getPaidfee() - orderData.getRefundfee());
            PageRouter.openPageByUrl(this, hasInvoice ? "InvoiceHistoryPage" : "OpenStopInvoicePage", arguments);
        });
        //缴费或评论
        mTvOrderInfoPay = findViewById(R.id.tv_order_info_pay);
        // Bottom button action. For settled or refunded orders it opens a comment page: the detail
        // page with type 1 if the order was already evaluated, otherwise the new-comment page with
        // type 0. Both carry orderPrice as formatted by showOrderInfo. Any other state opens
        // PayOrder for the unpaid fee.
        mTvOrderInfoPay.setOnClickListener((v) -> {
            if (orderInfoResponse == null || complaintResponse == null) {
                return;
            }
            OrderInfoResponse.DataBean dataBean = orderInfoResponse.getData();
            if (dataBean == null) {
                return;
            }
            Boolean isEvaluate = complaintResponse.getData().getIsEvaluate();
            String settlestate = orderInfoResponse.getData().getSettlestate();
            if ("settled".equals(settlestate) || "refunded".equals(settlestate)) {
                HashMap<String, Object> arguments = new HashMap<>();
                arguments.put("orderid", orderInfoResponse.getData().getId());
                arguments.put("price", orderPrice);
                arguments.put("type", isEvaluate ? 1 : 0);
                PageRouter.openPageByUrl(this, isEvaluate ? "OrderCommentDetailPage" : "OrderCommentPage", arguments);
            } else {
                HashMap<String, Object> arguments = new HashMap<>();
                ArrayList<Map<String, Object>> orderList = new ArrayList<>();
                // This single order is the whole payment, so the unpaid fee is both its entry
                // amount and the total payamount.
                int unPaidFee = dataBean.getUnpaidfee();
                HashMap<String, Object> order = new HashMap<>();
                order.put("id", dataBean.getId());
                order.put("payamout", unPaidFee);
                orderList.add(order);
                arguments.put("orderlist", orderList);
                arguments.put("payamount", unPaidFee);
                arguments.put("plate", dataBean.getPlate());
                arguments.put("platecolor", dataBean.getPlatecolor());
                arguments.put("fromNative", 1);
                // With orderType "fast", type is 1 and name is the fixed quick-pay label.
                // Otherwise, type is 4 and name is the car park name.
                arguments.put("type", "fast".equals(orderType) ? 1 : 4);
                arguments.put("name", "fast".equals(orderType) ? "快捷缴费" : dataBean.getParksname());
                PageRouter.openPageByUrl(this, "PayOrder", arguments);
            }
        });
        // 地图控件
        mActivityMapMap = findViewById(R.id.activity_map_map);
        // 初始化地图
        initMapView();
        // 订单信息下的金额
        mTvOrderInfoCompleteOrderMoney = findViewById(R.id.tv_order_info_complete_order_money);
        // 实付优惠金额
        mTvOrderInfoCompleteOrderPreferentialMoney = findViewById(R.id.tv_order_info_complete_order_preferential_money);
        // 优惠方式
        mTvOrderInfoCompleteOrderPreferentialType = findViewById(R.id.tv_order_info_complete_order_preferential_type);
        //支付方式
        mTvOrderInfoCompleteOrderPayType = findViewById(R.id.tv_order_info_complete_order_pay_type);
        mLlOrderInfoCompleteLayout = findViewById(R.id.ll_order_info_complete_layout);
        mLlOrderInfoInPicLayout = findViewById(R.id.ll_order_info_in_pic_layout);
        mTvOrderInfoUint = findViewById(R.id.tv_order_info_uint);
        mTvOrderInfoMoneyDesc = findViewById(R.id.tv_order_info_money_desc);
        // The detail request is sent last, after every view field is bound, because its callback
        // writes straight into these views.
        queryOrderDetail(orderID);
    }

    /**
     * Fetches the complaint and evaluation flags for the order. A null parse shows the generic
     * failure toast. A result other than 300000 shows the server's reason. Only success reaches
     * showOrderComplaint. This query is started only from the success path of queryOrderDetail, so
     * a valid detail response is already stored when it is sent.
     */
    private void queryOrderComplaint(String orderID) {
        HttpAction.getInstance().queryOrderComplaint(new QueryOrderDetailRequest(SpUtil.getInstance(this).getToken(), orderID))
                .subscribe(responseBody -> {
                    QueryOrderComplaintResponse response = GsonUtil.jsonToClass(responseBody.string(), QueryOrderComplaintResponse.class);
                    complaintResponse = response;
                    if (response == null) {
                        showToast("网络请求失败");
                        return;
                    }
                    if (complaintResponse.getResult() != 300000) {
                        showToast(complaintResponse.getReason());

                        return;
                    }
                    showOrderComplaint();
                }, throwable -> {
                    throwable.printStackTrace();
                    showToast("网络请求失败");

                });
    }

    /**
     * Sets the right-title text from isComplaint and shows it only when complaintSwitch is true.
     * Sets the bottom button to a comment label for settled or refunded orders, and to the pay
     * label for owed, tosettle and torefund. Any other state leaves the button text unchanged.
     */
    private void showOrderComplaint() {
        if (orderInfoResponse == null) {
            return;
        }
        QueryOrderComplaintResponse.DataBean complaintData = complaintResponse.getData();
        Boolean isComplaint = complaintData.getIsComplaint();
        Boolean complaintSwitch = complaintData.getComplaintSwitch();
        Boolean isEvaluate = complaintData.getIsEvaluate();
        String settlestate = orderInfoResponse.getData().getSettlestate();

        mTvRight.setText(isComplaint ? "查看申诉" : "申诉");
        mTvRight.setVisibility(complaintSwitch ? View.VISIBLE : View.GONE);
        switch (settlestate) {
            case "settled":
                //订单都已完成
            case "refunded":
                //订单已退款
                mTvOrderInfoPay.setText(isEvaluate ? "查看评论" : "评论");
                break;
            case "owed":
                //未缴费
            case "tosettle":
                //已出场未缴费
            case "torefund":
                //待退款
                mTvOrderInfoPay.setText("立即缴费");
                break;
            default:
                break;
        }
    }

    /**
     * 订单详情
     *
     * @param orderID 订单id
     */
    private void queryOrderDetail(String orderID) {
        // WaitUI is cancelled in both the success and error callbacks, so the dialog shown by
        // onRestart closes whichever way the request ends.
        HttpAction.getInstance().queryOrderDetail(new QueryOrderDetailRequest(SpUtil.getInstance(this).getToken(), orderID))
                .subscribe(responseBody -> {
                    WaitUI.Cancel();
                    OrderInfoResponse response = GsonUtil.jsonToClass(responseBody.string(), OrderInfoResponse.class);
                    orderInfoResponse = response;
                    if (response == null) {
                        showToast("网络请求失败");
                        return;
                    }
                    if (orderInfoResponse.getResult() != 300000) {
                        showToast(orderInfoResponse.getReason());
                        return;
                    }
                    // The complaint query is started before showOrderInfo fills the views. Its own
                    // response later calls showOrderComplaint, which reads the settle state stored
                    // above.
                    queryOrderComplaint(orderID);
                    showOrderInfo(orderInfoResponse);
                }, throwable -> {
                    WaitUI.Cancel();
                    throwable.printStackTrace();
                    showToast("网络请求失败");
                });
    }

    /**
     * Entry photo URLs first, then exit photo URLs. The grid's click handler rebuilds its preview
     * list in this same order, so a tapped grid position is also the preview index.
     */
    private List<String> images = new ArrayList<>();

    /**
     * 添加图片地址到图片列表
     *
     * @param url 图片地址
     */
    private void addImages(String url) {
        // Empty or null URLs are skipped, so only real addresses reach the list.
        if (!TextUtils.isEmpty(url)) {
            images.add(url);
        }
    }

    /**
     * Formatted amount shown as the paid or payable sum. It is empty until showOrderInfo handles a
     * known settle state, and it is passed as "price" to the comment pages.
     */
    String orderPrice = "";
    /**
     * Fees are integers divided by 100.0 and printed with two decimals. For example, 1250 becomes
     * "12.50" and 5 becomes "0.05".
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    /**
     * 显示订单数据
     *
     * @param orderInfoResponse 订单详情响应
     */
    @SuppressLint("SetTextI18n")
    private void showOrderInfo(OrderInfoResponse orderInfoResponse) {
        // A marker is added only when both coordinate strings are non-empty. It is tagged
        // "parking", which getInfoWindow does not match, so it gets the default info window
        // rendering.
        String lat = orderInfoResponse.getData().getLat();
        String lng = orderInfoResponse.getData().getLng();
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            LatLng latLng = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
            mapGoLatlng(latLng);
            aMap.addMarker(new MarkerOptions().position(latLng).
                    icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.dingwei_icon))))
                    .setObject("parking");
        }

        OrderInfoResponse.DataBean data = orderInfoResponse.getData();
        if (data == null) {
            return;
        }

        mTvOrderInfoCarnum.setText(data.getPlate());
        mTvOrderInfoNum.setText(data.getId());
        mTvOrderInfoParkingName.setText(data.getParksname());
        mTvOrderInfoStartTime.setText(data.getParkbegin());
        mTvOrderInfoEndTime.setText(data.getParkend());
        // duration is in seconds; getDateStr turns it into day, hour, minute and second text.
        mTvOrderInfoParkingTime.setText(getDateStr(data.getDuration()));
        mIvOrderState.setImageResource(getStateImageResID(data.getSettlestate()));
        Log.e("getSettlestate", data.getSettlestate());
        String settleState = data.getSettlestate();
        int discountfee = data.getDiscountfee();
        int totalfee = data.getTotalfee();
        int paidfee = data.getPaidfee();
        int refundfee = data.getRefundfee();
        int unpaidfee = data.getUnpaidfee();
        //出入场图片
        images.clear();
        //入场图片放入列表
        images.addAll(data.getInphoto());
        //离场图片放入列表
        images.addAll(data.getOutphoto());
        //根据列表情况确定底部入场图横条状况
        mLlOrderInfoInPicLayout.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
        //设置优惠条目列表
        //获取优惠类型信息列表
        List<OrderInfoResponse.DataBean.DissrctypeListsBean> discountList = data.getDissrctypeLists();
        //判断列表是否为null或者空列表
        if (discountList != null && !discountList.isEmpty()) {
            //显示区间优惠列表
            discountListView.setVisibility(View.VISIBLE);
            //创建优惠列表的适配器
            OrderInfoDiscountListAdapter discountAdapter = new OrderInfoDiscountListAdapter(this, discountList, R.layout.adapter_order_info_discount_layout);
            //设置优惠适配器
            discountListView.setAdapter(discountAdapter);
            //隐藏 钱 和 种类
            mLlOrderInfoDisCountMoneyLayout.setVisibility(View.GONE);
            mLlOrderInfoDisCountTypeLayout.setVisibility(View.GONE);
        } else {
            //隐藏区间优惠列表
            discountListView.setVisibility(View.GONE);
            //显示 钱 和 种类
            mLlOrderInfoDisCountMoneyLayout.setVisibility(View.VISIBLE);
            mLlOrderInfoDisCountTypeLayout.setVisibility(View.VISIBLE);

        }
        // Refreshes the grid after the images list was refilled above.
        imagesAdapter.notifyDataSetChanged();

        // Settled and refunded orders show the order total, the paid amount in black, the payment
        // channel and the invoice button. Owed, tosettle and torefund orders show the amount due
        // in red and set the pay label. Any other state leaves the money rows as they were.
        switch (settleState) {
            case "settled":
                //订单都已完成
                mTvOrderInfoCompleteOrderMoney.setText(df.format(totalfee / 100.0));
                mTvOrderInfoCompleteOrderMoney.append("元");
                mLlOrderInfoCompleteLayout.setVisibility(View.VISIBLE);
                //实付金额显示黑色
                mTvOrderInfoUint.setTextColor(getResources().getColor(R.color.black));
                // In this state orderPrice is the paid amount; the comment pages reuse it as the
                // price.
                orderPrice = df.format(paidfee / 100.0);
                mTvOrderInfoMoney.setText(orderPrice);
                mTvOrderInfoMoney.setTextColor(getResources().getColor(R.color.black));
                //描述显示支付金额
                mTvOrderInfoMoneyDesc.setText("支付金额");
                try {
                    mTvOrderInfoCompleteOrderPayType.setText(data.getPaychannel());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                refundTimeLayout.setVisibility(View.GONE);
                //退款金额大于0时显示退款
                mTvOrderInfoRefundMoney.setText(df.format(Double.parseDouble("" + refundfee) / 100.0));
                mTvOrderInfoRefundMoney.append("元");
                refundLayout.setVisibility(refundfee > 0 ? View.VISIBLE : View.GONE);
                //设置可以申请发票
                mTvOrderInfoCustomerService.setVisibility(data.isCanInvoice() ? View.VISIBLE : View.GONE);
                //已申请发票
                mTvOrderInfoCustomerService.setText(!data.isHasInvoice() ? "申请开票" : "开票历史");
                break;
            case "refunded":
                //订单已退款
                //设置可以申请发票
                mTvOrderInfoCustomerService.setVisibility(data.isCanInvoice() ? View.VISIBLE : View.GONE);
                mTvOrderInfoCustomerService.setText(!data.isHasInvoice() ? "申请开票" : "开票历史");
                refundLayout.setVisibility(View.VISIBLE);
                //实付显示
                mTvOrderInfoCompleteOrderMoney.setText(df.format(totalfee / 100.0));
                mTvOrderInfoCompleteOrderMoney.append("元");
                mLlOrderInfoCompleteLayout.setVisibility(View.VISIBLE);
                // 描述显示支付金额
                mTvOrderInfoMoneyDesc.setText("支付金额: ");
                orderPrice = df.format(paidfee / 100.0);
                mTvOrderInfoMoney.setText(orderPrice);
                //实付显示颜色黑色
                mTvOrderInfoMoney.setTextColor(getResources().getColor(R.color.black));
                mTvOrderInfoUint.setTextColor(getResources().getColor(R.color.black));
                mTvOrderInfoCompleteOrderPayType.setText(data.getPaychannel());
                //退款显示 并显示退款时间
                mTvOrderInfoRefundMoney.setText(df.format(Double.parseDouble("" + refundfee) / 100.0));
                mTvOrderInfoRefundMoney.append("元");
                refundTimeLayout.setVisibility(View.VISIBLE);
                mTvOrderInfoRefundWay.setText(data.getRefundchannel());
                mTvOrderInfoRefundTime.setText(data.getRefundtime());
                break;
            case "owed":
                //未缴费
            case "tosettle":
                //已出场未缴费
                if ("owed".equals(settleState) || "tosettle".equals(settleState)) {
                    orderPrice = (df.format(unpaidfee / 100.0));
                } else if ("torefund".equals(settleState)) {
                    orderPrice = (df.format(refundfee / 100.0));
                }
                //订单金额
                mTvOrderInfoCompleteOrderMoney.setText(df.format(totalfee / 100.0));
                mTvOrderInfoCompleteOrderMoney.append("元");
                //实付金额显示红色
                mTvOrderInfoMoney.setText(orderPrice);
                mTvOrderInfoMoney.setTextColor(getResources().getColor(R.color.red));
                //立即缴费
                mTvOrderInfoPay.setText("立即缴费");
                //描述显示支付金额
                mTvOrderInfoMoneyDesc.setText("支付金额");
                break;
            case "torefund":
                //待退款
                if ("owed".equals(settleState) || "tosettle".equals(settleState)) {
                    orderPrice = (df.format(unpaidfee / 100.0));
                } else if ("torefund".equals(settleState)) {
                    orderPrice = (df.format(refundfee / 100.0));
                }
                //订单金额
                mTvOrderInfoCompleteOrderMoney.setText(df.format(totalfee / 100.0));
                mTvOrderInfoCompleteOrderMoney.append("元");
                //实付金额显示红色
                mTvOrderInfoMoney.setText(orderPrice);
                mTvOrderInfoMoney.setTextColor(getResources().getColor(R.color.red));
                //立即缴费
                mTvOrderInfoPay.setText("立即缴费");
                //描述显示支付金额
                mTvOrderInfoMoneyDesc.setText("支付金额");
                break;

            default:
                break;
        }

        //退款时间一直隐藏
        refundTimeLayout.setVisibility(View.GONE);
    }

    /**
     * 获得支付类型的值
     *
     * @param payType 缴费的类型
     */
    private String getPayType(String payType) {
        // A null or empty code returns "" before the switch, since switching on a null String
        // throws.
        if (TextUtils.isEmpty(payType)) {
            return "";
        }
        // Codes match case-sensitively, so only upper-case "EWALLET" maps to the balance label.
        // Any other code yields an empty label.
        switch (payType) {
            case "cash":
                return "现金支付";
            case "wechat":
                return "微信支付";
            case "alipay":
                return "支付宝支付";
            case "EWALLET":
                return "账户余额支付";
            default:
                return "";
        }
    }

    /**
     * Caches the image as "<order id>.jpg" under DOWN_LOAD_PATH. A cached non-empty file opens at
     * once. Otherwise the URL is fetched, its bytes are written to that file, and the file is
     * opened. orderInfoResponse must be set, because the file name comes from its id.
     */
    private void downloadImage(String url) {
        WaitUI.Show(this);
        String orderInfoID = orderInfoResponse.getData().getId();
        File file = new File(ConstantData.DOWN_LOAD_PATH, orderInfoID + ".jpg");
        if (file.exists() && file.length() > 0) {
            openImage(file);
            return;
        }

        HttpAction.getInstance().get(url)
                .subscribe(responseBody -> {
                    byte[] bytes = responseBody.bytes();
                    if (!file.exists() && file.length() > 0) {
                        file.createNewFile();
                    }
                    FileUtil.getInstance().writeFile(bytes, file);
                    openImage(file);
                }, throwable -> {
                    throwable.printStackTrace();
                    showToast("网络请求失败");
                });
    }

    private void openImage(File file) {
        Uri uriForFile = FileProvider.getUriForFile(this, "cn.galmevia.autoparking", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uriForFile, "image/*");
        startActivity(intent);
    }

    /**
     * This runs on every stop, including when a page opened from here covers this one, so Flutter
     * is told to refresh its order list each time.
     */
    @Override
    protected void onStop() {
        super.onStop();
        WaitUI.Cancel();
        // 发送事件告诉Flutter，订单发生变化需要刷新
        FlutterBoostPlugin.singleton().sendEvent("sample://detailPopMainPageRefreshOrder", new HashMap<>());
    }

    /**
     * Null or empty text is ignored, so a missing server reason shows no toast.
     */
    private void showToast(String reason) {
        if (TextUtils.isEmpty(reason)) {
            return;
        }
        Toast.makeText(this, reason, Toast.LENGTH_SHORT).show();
    }

    /**
     * Turns the settle state into a number, then the number into an icon. settled uses
     * record_ywc_icon1 and refunded uses record_ytc_icon1. owed, tosettle, torefund and unknown
     * states all fall to record_dzf_icon1.
     */
    private int getStateImageResID(String settlestate) {
        //0 已缴费 1待缴费 2待退款 3已退款
        //默认没状态
        int state = -1;
        switch (settlestate) {
            case "settled":
                //已缴费
                state = 0;
                break;
            case "tosettle":
                //已出场未缴费
            case "owed":
                //未缴费
                state = 1;
                break;
            case "torefund":
                //退款中
                state = 2;
                break;
            case "refunded":
                //已退款
                state = 3;
                break;
            default:
                break;
        }
        // Cases 1 and 2 fall through to default, so states -1, 1 and 2 share one return.
        switch (state) {
            case 0:
                return R.mipmap.record_ywc_icon1;
            case 1:
            case 2:
            default:
                return R.mipmap.record_dzf_icon1;
            case 3:
                return R.mipmap.record_ytc_icon1;
        }
    }

    /**
     * 将秒数转换为时长文字
     */
    private String getDateStr(int duration) {
        // Splits the seconds into days, hours, minutes and seconds and writes only the parts above
        // zero. Hours, minutes and seconds below 10 get a leading zero. For example, 3725 gives
        // "01小时02分钟05秒", 90061 gives "1天 01小时01分钟01秒", and 0 gives an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        long minuteMod = 60L;
        long hourMod = 60L * minuteMod;
        long dayMod = 24L * hourMod;
        long day = duration / dayMod;
        // Hours come from what is left after whole days, and minutes from what is left after whole
        // hours. For example, 90061 % 86400 = 3661, and 3661 / 3600 = 1.
        long hour = (duration % dayMod / hourMod);
        long minute = duration % hourMod / minuteMod;
        long second = duration % minuteMod;
        if (day > 0) {
            stringBuilder.append(day);
            stringBuilder.append("天 ");
        }
        if (hour > 0) {
            if (String.valueOf(hour).length() < 2) {
                stringBuilder.append("0");
            }
            stringBuilder.append(hour);
            stringBuilder.append("小时");
        }
        if (minute > 0) {
            if (String.valueOf(minute).length() < 2) {
                stringBuilder.append("0");
            }
            stringBuilder.append(minute);
            stringBuilder.append("分钟");
        }
        if (second > 0) {
            if (String.valueOf(second).length() < 2) {
                stringBuilder.append("0");
            }
            stringBuilder.append(second);
            stringBuilder.append("秒");
        }
        return stringBuilder.toString();
    }

    /**
     * 设置定位样式和地图控件
     */
    private void setMap() {

        //个人位置图标
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // The location dot rotates with the device heading without recentring the camera, so the
        // view stays where mapGoLatlng put it.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER); // 定位蓝点模式
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.map_my_position));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0.1f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);

        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setCompassEnabled(false);
        //定位
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        // The location layer is turned on with the style set above, while the compass, location
        // button, scale and zoom controls stay off.
        aMap.setMyLocationEnabled(true);
    }

    /**
     * Needs mMapView.onCreate to have run first, which onCreate does before initView. The clear at
     * the end runs before any marker exists, because the detail request that adds the car park
     * marker is only sent after this method returns.
     */
    private void initMapView() {
        // 初始化地图控制器对象
        aMap = mMapView.getMap();

        setMap();
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                Log.e("onMapLoaded", "onMapLoaded");
            }
        });
        // 设置Marker点击侦听
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning true marks each marker click as handled, so the map's own marker-click
                // handling does not run.
                return true;
            }
        });
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            /**
             * 对地图上单击事件的响应。
             */
            @Override
            public void onMapClick(LatLng point) {
            }
        });
        // 设置信息窗口点击监听
        aMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
            /**
             * 处理infoWindow点击事件
             */
            @Override
            public void onInfoWindowClick(Marker currentMarker) {

            }
        });
        // 设置自定义信息窗口样式
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            /**
             * 最简化的定制infowindow。<br>
             * 如果这个方法返回的不是null，则infowindow的内容部分（图片，文字）不显示， <br>
             * 只显示这个方法返回的View。如果这个方法返回null， <br>
             * 将会进行默认的渲染操作
             */
            @Override
            public View getInfoWindow(Marker marker) {
                // Only a marker whose object is "berth" gets the custom "导航" view. Every other
                // marker, including the "parking" one, returns null and falls back to default
                // rendering.
                if ("berth".equals(marker.getObject().toString())) {
                        TextView textView = new TextView(OrderInfoActivity.this);
                        textView.setText("导航");
                        return textView;
                }
                return null;
            }

            /**
             * 可自动渲染
             */
            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {


            }
        });
        // 清除地图上的marker
        aMap.clear();

        Log.e("地图加载完成", "地图加载完成");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Only logs the returned intent. A null data throws inside the try, and the exception
            // is printed.
            Log.e("onActivityResult", "onActivityResult data " + data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LatLng getMyLatlng() {
        // Uses the shared last-known position from MyLocation, or the default coordinate from
        // StringUtil when none is known yet.
        if (MyLocation.latLng != null) {
            return MyLocation.latLng;
        } else {
            return StringUtil.getDefaultLatLng();
        }
    }

    /**
     * 地图镜头跳转到指定地点 镜头层级17
     */
    private void mapGoLatlng(LatLng latlng) {
        // A null target leaves the camera alone. Otherwise the camera jumps without animation to
        // zoom 17, with no tilt and no bearing.
        if (latlng == null)
            return;

        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latlng,
                DEFAULT_ZOOM, 0, 0)));
    }

    /**
     * 清空地图覆盖物,清空地图数据
     */
    private void cleanMapData() {
        // Both fields are null-checked so teardown works even if setup did not reach them. This is
        // called from onDestroy before super.onDestroy.
        if (aMap != null) {
            aMap.clear();// 清除原有的地图上的覆盖物
        }
        if (mMapView != null) {
            mMapView.removeAllViews();
            mMapView.onDestroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionsUtils decides whether the permissions were granted. Only then is the order
        // re-queried, after one second.
        boolean have = PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        Log.e("onPermissionsResult", "onRequestPermissionsResult  have = " + have);
        if (!have)
            return;
        queryOrderDetailDelayed(1000L);
    }

    private void queryOrderDetailDelayed(long delay) {
        // A one-shot timer waits delay milliseconds and then sends the detail request for the
        // stored orderID, which refreshes the whole screen.
        Flowable.timer(delay, TimeUnit.MILLISECONDS)
                .subscribe((l) ->
                        queryOrderDetail(orderID));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes after returning from another page, such as payment or complaint. The detail
        // response, or its failure, cancels this dialog.
        WaitUI.Show(this);
        queryOrderDetailDelayed(1500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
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
}
