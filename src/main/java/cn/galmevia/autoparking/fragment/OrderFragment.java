/*
 * Shows the member's parking orders for one status filter in a pull-to-refresh list and handles
 * the actions on each row: detail, settlement, payment, evaluation and hiding a paid order.
 * getData loads the list only once the view is set up and the page is visible. Successful
 * deletions, evaluations and payments lead back to getData to reload the list. Settling posts the
 * order and, by the returned status, either shows a success dialog or opens PayActivity for a
 * result. All dialogs are kept in the single dialog field that closeDialog dismisses, and the two
 * tabs change only the button styling and what a pay click shows.
 */
package cn.galmevia.autoparking.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.OrderDetailActivity;
import cn.galmevia.autoparking.activity.PayActivity;
import cn.galmevia.autoparking.activity.PublishEvaluateActivity;
import cn.galmevia.autoparking.adapter.OrderAdapter;
import cn.galmevia.autoparking.bean.OrderBean;
import cn.galmevia.autoparking.bean.SettleOrderBean;
import cn.galmevia.autoparking.bean.page.PageOrderBean;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.utils.GsonUtil;
import cn.galmevia.autoparking.utils.SpUtil;
import cn.galmevia.autoparking.utils.StringUtil;
import cn.galmevia.autoparking.view.RefreshLayout;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment {
    @Bind(R.id.frag_order)
    LinearLayout mainLayout;
    @Bind(R.id.empty_view_refresh)
    SwipeRefreshLayout emptyLayout;
    @Bind(R.id.public_refresh_listView)
    ListView listView;
    @Bind(R.id.public_refreshView)
    RefreshLayout refresh;

    //选项卡
    @Bind(R.id.frag_order_tabLayout)
    LinearLayout tabLayout;
    @Bind(R.id.frag_order_leftTv)
    TextView leftTv;
    @Bind(R.id.frag_order_rightTv)
    TextView rightTv;

    private OrderAdapter adapter;
    /**
     * Set only at the end of onActivityCreated; getData does nothing until then, because the
     * adapter and list are not ready before that point.
     */
    private boolean isViewCreated = false;

    /**
     * Backs the adapter directly, so it is cleared and refilled in place and the adapter notified,
     * rather than replaced.
     */
    private List<OrderBean> beanList = new ArrayList<>();
    private PopupWindow popupWindow;
    /**
     * Holds only the most recently shown dialog; each show method overwrites it and closeDialog
     * acts on whatever it holds.
     */
    private Dialog dialog;
    /**
     * Status filter read from the "type" argument and sent as the "status" parameter of every list
     * request.
     */
    private String type;
    /**
     * Request codes for startActivityForResult; onActivityResult reloads the list for either one
     * when the result is RESULT_OK.
     */
    private final int GO_PUBLISH_VIEW = 11;
    private final int GO_PAY_VIEW = 12;
    /**
     * Mirrors the last setUserVisibleHint value; getData refuses to run while it is false.
     */
    private boolean isVisible;
    /**
     * Time of the last shown no-order dialog in milliseconds; -1 means none has been shown yet.
     */
    private long lastTime = -1;
    /**
     * Either TAB_LEFT or TAB_RIGHT, set by selectTab and read when a pay button is clicked.
     */
    private int tabPosition = 0;
    private final int TAB_LEFT = 0;
    private final int TAB_RIGHT = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_order, container, false);
        ButterKnife.bind(this, view);
        // Both tab labels route their clicks to this fragment's onClick, which picks the tab by
        // view id.
        leftTv.setOnClickListener(this);
        rightTv.setOnClickListener(this);

        initRefreshWithEmptyView(refresh, listView, emptyLayout, R.drawable.empty_order, "暂无订单");
        // A divider height of zero removes the list's built-in separators between order rows.
        listView.setDividerHeight(0);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments the adapter is never created and isViewCreated stays false, so getData
        // never loads anything for this instance.
        if(bundle==null)return;
        type = bundle.getString("type");

        //列表点击事件：详情，结算，支付，发布评价，删除
        adapter = new OrderAdapter(getActivity(),beanList,R.layout.item_order);
        adapter.setIOrderItemClickListener(new OrderAdapter.IOrderItemClickListener() {
            @Override
            public void onLongClick(OrderBean tBean) {
                // Only orders with status "yetPay" offer the hide dialog on long press; other
                // statuses ignore it.
                if ("yetPay".equals(tBean.getStatus())) {     //支付完成
                    showDeleteDialog(tBean);
                }
            }

            @Override
            public void onItemClick(OrderBean tBean) {
                startActivity(OrderDetailActivity.newIntent(getActivity(), tBean,false));
            }

            @Override
            public void onSettleClick(OrderBean tBean) {
                // Orders whose amount is not above zero get a toast and no settlement request.
                if (!StringUtil.isMoneyOverZero(tBean.getOrderAmount())) {
                    showToast("0元订单无需支付");
                    return;
                }
                showSettleDialog(tBean);
            }

            @Override
            public void onPayClick(OrderBean tBean) {
                if (!StringUtil.isMoneyOverZero(tBean.getOrderAmount())) {
                    showToast("0元订单无需支付");
                    return;
                }

                // On the right tab a pay click only shows the pre-pay notice; no request is made
                // for the order.
                if (tabPosition == TAB_RIGHT) {   //当前预支付
                    showPrePayDialog();

                } else {
                    showPayDialog(tBean);
                }
            }

            @Override
            public void onPublishClick(OrderBean tBean) {
                startActivityForResult(PublishEvaluateActivity.newIntent(getActivity(), tBean), GO_PUBLISH_VIEW);
            }
        });

        listView.setAdapter(adapter);
        // The flag is raised before the first load so that the getData call below can pass its
        // check when the page is already visible.
        isViewCreated = true;
        getData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility can change before the view exists; the stored flag lets the later call from
        // onActivityCreated load data if the page is visible by then.
        isVisible = isVisibleToUser;
        if(isVisibleToUser){
            getData();
        }
    }

    /**
     * 获得数据
     */
    private void getData() {
        // Both guards must pass: a hint that the page is visible can arrive before
        // onActivityCreated, and a view that is ready does not load while hidden.
        if(!isVisible)return;

        if (!isViewCreated) return;
        startAnimation();

        // Only the stored token and the type filter are sent, so switching tabs re-requests the
        // same list.
        RequestParams params = new RequestParams();
        params.put("token", SpUtil.getInstance(getActivity()).getToken());
        params.put("status", type);
        OkHttpClientManager.getAsyn(params, "services/web/parkingOrderResource/getOrderListByMember", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Both refresh indicators are stopped on error and on response, whichever layout
                // started the refresh; the views are unbound once the page is gone.
                stopAnimation();
                if (refresh == null) return;
                refresh.setRefreshing(false);
                emptyLayout.setRefreshing(false);

                showToast("网络请求失败");
            }

            @Override
            public void onResponse(String result, String msg, String jsonStr) {
                stopAnimation();
                if (refresh == null) return;
                refresh.setRefreshing(false);
                emptyLayout.setRefreshing(false);

                if ("SUCCESS".equals(result)) {
                    // The reply body in jsonStr is parsed as one page whose data list becomes the
                    // new row set.
                    PageOrderBean pageBean = GsonUtil.jsonToClass(jsonStr, PageOrderBean.class);
                    List<OrderBean> tList = pageBean.getDataList();
                    // A non-empty page replaces all rows. An empty page clears them and shows the
                    // empty layout.
                    if (!tList.isEmpty()) {
                        emptyLayout.setVisibility(View.GONE);
                        beanList.clear();
                        beanList.addAll(tList);
                        adapter.notifyDataSetChanged();

                    } else {
                        beanList.clear();
                        adapter.notifyDataSetChanged();
                        emptyLayout.setVisibility(View.VISIBLE);
                    }

                } else {
                    showToast(msg);
                }
            }
        });
    }

    /**
     * Pull-to-refresh gestures reload through getData, so they are also ignored while the page is
     * hidden.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this every bound view field is null, which is why the network callbacks check
        // refresh before updating views.
        ButterKnife.unbind(this);
    }

    /**
     * Fills a detail popup from the order, dims the activity window while it shows and restores
     * full opacity when it is dismissed.
     */
    private void showPopWindow(OrderBean order){
        View popupView = getActivity().getLayoutInflater().inflate(R.layout.pop_order_detail, null);
        ((TextView)popupView.findViewById(R.id.pop_order_detail_orderSnTv)).setText(order.getOrderSn());
        ((TextView)popupView.findViewById(R.id.pop_order_detail_carNumTv)).setText(order.getLicencePlate());
        ((TextView)popupView.findViewById(R.id.pop_order_detail_parkingNameTv)).setText(order.getParkingName());
        ((TextView)popupView.findViewById(R.id.pop_order_detail_inTimeTv)).setText(order.getInTime());
        ((TextView)popupView.findViewById(R.id.pop_order_detail_outTimeTv)).setText(order.getOutTime());
        ((TextView)popupView.findViewById(R.id.pop_order_detail_longTimeTv)).setText(order.getLongTime());
        ((TextView)popupView.findViewById(R.id.pop_order_detail_orderAmountTv)).setText(order.getOrderAmount()+"元");

        // Statuses other than the three listed leave the status text as the layout defines it.
        TextView tv = (TextView)popupView.findViewById(R.id.pop_order_detail_statusTv);
        if("billing".equals(order.getStatus())){ //订单进行中
            tv.setText("进行中");

        }else if("waitPay".equals(order.getStatus())){ //待支付
            tv.setText("待支付");

        }else if("yetPay".equals(order.getStatus())){ //支付完成
            tv.setText("已完成");

        }

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popup_window_anim);
        setBackgroundAlpha(0.5f);
        // A fully transparent background drawable, together with focusable and outside-touchable,
        // lets a touch outside or the back key dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        popupWindow.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
        // The dismiss listener is what returns the window alpha from 0.5 to 1; any path that
        // closes the popup passes through it.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // The alpha applies to the whole activity window, from 0 (invisible) to 1 (opaque), not
        // just to this fragment.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 结算弹框
     */
    private void showSettleDialog(final OrderBean bean){
        // The settle, pay and delete dialogs share this layout and switch between a single title
        // line and the time, parking and plate block by toggling visibility.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_order_settle, null);
        TextView titleTv = (TextView)view.findViewById(R.id.dialog_order_settle_titleTv);
        LinearLayout payLayout = (LinearLayout)view.findViewById(R.id.dialog_order_settle_payLayout);
        Button leftBtn = (Button)view.findViewById(R.id.dialog_order_settle_leftBtn);
        Button rightBtn = (Button)view.findViewById(R.id.dialog_order_settle_rightBtn);

        titleTv.setText("是否结算当前订单？");
        titleTv.setVisibility(View.VISIBLE);
        payLayout.setVisibility(View.GONE);

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                settleOrder(bean);
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        // The dialog cannot be cancelled with back or an outside touch, so only its two buttons
        // close it.
        dialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        dialog.setCancelable(false);
        dialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    private void showPayDialog(final OrderBean bean){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_order_settle, null);
        TextView titleTv = (TextView)view.findViewById(R.id.dialog_order_settle_titleTv);
        LinearLayout payLayout = (LinearLayout)view.findViewById(R.id.dialog_order_settle_payLayout);
        TextView inTime = (TextView)view.findViewById(R.id.dialog_order_settle_inTime);
        TextView outTime = (TextView)view.findViewById(R.id.dialog_order_settle_outTime);
        TextView parkingName = (TextView)view.findViewById(R.id.dialog_order_settle_parkingName);
        TextView carNumber = (TextView)view.findViewById(R.id.dialog_order_settle_carNumber);

        Button leftBtn = (Button)view.findViewById(R.id.dialog_order_settle_leftBtn);
        Button rightBtn = (Button)view.findViewById(R.id.dialog_order_settle_rightBtn);

        titleTv.setVisibility(View.GONE);
        payLayout.setVisibility(View.VISIBLE);
        inTime.setText("进场时间："+bean.getInTime());
        outTime.setText("离场时间："+bean.getOutTime());
        parkingName.setText(bean.getParkingName());
        carNumber.setText(bean.getLicencePlate());

        // In the pay variant the left button still calls settleOrder; whether a payment screen
        // follows depends on the status the server returns.
        leftBtn.setText("去支付");
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                settleOrder(bean);
            }
        });
        rightBtn.setText("稍后支付");
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        dialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        dialog.setCancelable(false);
        dialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * 删除订单弹框
     */
    private void showDeleteDialog(final OrderBean bean){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_order_settle, null);
        TextView titleTv = (TextView)view.findViewById(R.id.dialog_order_settle_titleTv);
        LinearLayout payLayout = (LinearLayout)view.findViewById(R.id.dialog_order_settle_payLayout);
        Button leftBtn = (Button)view.findViewById(R.id.dialog_order_settle_leftBtn);
        Button rightBtn = (Button)view.findViewById(R.id.dialog_order_settle_rightBtn);

        titleTv.setText("隐藏当前订单？");
        titleTv.setVisibility(View.VISIBLE);
        payLayout.setVisibility(View.GONE);
        leftBtn.setText("是");
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                deleteOrder(bean);
            }
        });
        rightBtn.setText("取消");
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        dialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        dialog.setCancelable(false);
        dialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * Safe to call when no dialog has been shown or the current one is already closed.
     */
    private void closeDialog(){
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * 删除订单
     */
    private void deleteOrder(OrderBean bean){
        // The order is identified to the server only by its order number plus the member token.
        OkHttpClientManager.Param params[] = new OkHttpClientManager.Param[]{
                new OkHttpClientManager.Param("token", SpUtil.getInstance(getActivity()).getToken()),
                new OkHttpClientManager.Param("orderSn", bean.getOrderSn()),
        };

        OkHttpClientManager.postAsyn("services/web/parkingOrderResource/deleteOrder", new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                showToast("网络请求失败");
            }

            @Override
            public void onResponse(String result, String msg, String jsonStr) {
                if ("SUCCESS".equals(result)) {
                    // A successful hide reloads the whole list instead of removing the row
                    // locally.
                    getData();

                } else {
                    showToast(msg);
                }
            }
        }, params);
    }

    /**
     * 显示没数据弹框 防狂点
     */
    private void showNoOrderDialog(){
        // Throttles repeat calls: with a first call at 5000 ms the dialog shows and lastTime
        // becomes 5000; a call at 5800 is 800 ms later, at most 1000, and returns without updating
        // lastTime; a call at 6200 is 1200 ms later, so lastTime becomes 6200 and the dialog
        // shows.
        if(lastTime < 0){
            lastTime = System.currentTimeMillis();
        }else{
            if((System.currentTimeMillis() - lastTime) <= 1000){  //1秒内重复触发，不再弹框
                return;
            }else{
                lastTime = System.currentTimeMillis();
            }
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pay_result, null);
        ImageView topIv = (ImageView)view.findViewById(R.id.dialog_pay_result_topIv);
        ImageView bgIv = (ImageView)view.findViewById(R.id.dialog_pay_result_bg);
        TextView contentTv = (TextView)view.findViewById(R.id.dialog_pay_result_contentTv);
        Button topBtn = (Button)view.findViewById(R.id.dialog_pay_result_topBtn);
        TextView bottomBtn = (TextView)view.findViewById(R.id.dialog_pay_result_bottomBtn);

        topIv.setImageResource(R.drawable.dialog_no_order);
        bgIv.setImageResource(R.drawable.dialog_pay_bg2);
        contentTv.setText("您还没有订单信息！");
        topBtn.setText("确定");
        topBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        bottomBtn.setVisibility(View.GONE);

        dialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        dialog.setCancelable(false);
        dialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the list as it is.
        if(resultCode== Activity.RESULT_OK){
            if(requestCode==GO_PUBLISH_VIEW){    //发表评论
                getData();   //刷新数据

            }else if(requestCode==GO_PAY_VIEW) {   //支付界面回调
                getData();
                // Passes a successful payment on to the host activity's own caller.
                getActivity().setResult(Activity.RESULT_OK);
            }
        }
    }

    /**
     * 去结算订单
     */
    private void settleOrder(final OrderBean bean){
        // The request carries the token, the order number and a fixed "self" device type.
        OkHttpClientManager.Param params[] = new OkHttpClientManager.Param[]{
                new OkHttpClientManager.Param("token", SpUtil.getInstance(getActivity()).getToken()),
                new OkHttpClientManager.Param("orderSn", bean.getOrderSn()),
                new OkHttpClientManager.Param("deviceType", "self")
        };

        OkHttpClientManager.postAsyn("services/web/parkingOrderResource/settlementOrder", new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                showToast("网络请求失败");
            }

            @Override
            public void onResponse(String result, String msg, String jsonStr) {
                // A reply after the page is gone opens no dialog or payment.
                if (getView() == null) return;
                if ("SUCCESS".equals(result)) {
                    SettleOrderBean settleBean = GsonUtil.jsonToClass(jsonStr, SettleOrderBean.class);
                    // An unparseable reply ends here silently, with no toast.
                    if(settleBean==null)return;
                    // A "yetPay" status means nothing is left to pay; any other status opens
                    // PayActivity with the returned settlement data, and its result arrives in
                    // onActivityResult as GO_PAY_VIEW.
                    if("yetPay".equals(settleBean.getStatus())){         //已支付
                        showSuccessDialog();

                    }else{ //需要支付
                        startActivityForResult(PayActivity.newIntent(getActivity(),settleBean.getReplacePay(),bean.getOrderSn(),
                                bean.getOrderAmount(), GO_PUBLISH_VIEW,settleBean), GO_PAY_VIEW);
                    }

                } else {
                    showToast(msg);
                }
            }
        }, params);
    }

    /**
     * 显示成功弹框
     */
    private void showSuccessDialog(){
        // Dismisses whatever dialog is still open before the field is overwritten with the success
        // dialog.
        closeDialog();

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pay_result, null);
        ImageView topIv = (ImageView)view.findViewById(R.id.dialog_pay_result_topIv);
        ImageView bgIv = (ImageView)view.findViewById(R.id.dialog_pay_result_bg);
        TextView contentTv = (TextView)view.findViewById(R.id.dialog_pay_result_contentTv);
        Button topBtn = (Button)view.findViewById(R.id.dialog_pay_result_topBtn);
        TextView bottomBtn = (TextView)view.findViewById(R.id.dialog_pay_result_bottomBtn);

        topIv.setImageResource(R.drawable.dialog_pay_success);
        bgIv.setImageResource(R.drawable.dialog_pay_bg2);
        contentTv.setText("订单支付成功！");
        topBtn.setText("确定");
        topBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                getData();
            }
        });
        bottomBtn.setVisibility(View.GONE);

        dialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        // Unlike the other dialogs this one can be cancelled with back, but only the confirm
        // button reloads the list.
        dialog.setCancelable(true);
        dialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.frag_order_leftTv :    //除去预支付
                selectTab(TAB_LEFT);
                break;
            case R.id.frag_order_rightTv :   //预支付
                selectTab(TAB_RIGHT);
                break;
        }
    }

    /**
     * Restyles both labels so the chosen tab is white-on-blue and the other blue-on-white, then
     * reloads through getData.
     */
    private void selectTab(int tab){
        tabPosition = tab;
        if(tabPosition==TAB_LEFT){
            leftTv.setTextColor(getResources().getColor(R.color.white));
            leftTv.setBackgroundResource(R.drawable.corner_left_bg_blue);
            rightTv.setTextColor(getResources().getColor(R.color.blue));
            rightTv.setBackgroundResource(R.drawable.corner_right_bg_white);

        }else if(tabPosition==TAB_RIGHT){
            leftTv.setTextColor(getResources().getColor(R.color.blue));
            leftTv.setBackgroundResource(R.drawable.corner_left_bg_white);
            rightTv.setTextColor(getResources().getColor(R.color.white));
            rightTv.setBackgroundResource(R.drawable.corner_right_bg_blue);
        }
        getData();
    }

    /**
     * Tells the user that a pre-pay order must be settled with a parking attendant; it only
     * informs and triggers no request.
     */
    private void showPrePayDialog(){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pay_result, null);
        ImageView topIv = (ImageView)view.findViewById(R.id.dialog_pay_result_topIv);
        ImageView bgIv = (ImageView)view.findViewById(R.id.dialog_pay_result_bg);
        TextView contentTv = (TextView)view.findViewById(R.id.dialog_pay_result_contentTv);
        Button topBtn = (Button)view.findViewById(R.id.dialog_pay_result_topBtn);
        TextView bottomBtn = (TextView)view.findViewById(R.id.dialog_pay_result_bottomBtn);

        // Hiding the top icon and centering the text leave the background image and message as the
        // whole notice.
        topIv.setVisibility(View.GONE);
        bgIv.setImageResource(R.drawable.dialog_pay_bg1);
        contentTv.setText("您好，您的订单为预支付订单，暂不支持自助缴费，请在停车管理员处结算停车费");
        contentTv.setGravity(Gravity.CENTER_HORIZONTAL);
        topBtn.setText("确定");
        topBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        bottomBtn.setVisibility(View.GONE);

        dialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        dialog.setCancelable(false);
        dialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

}
