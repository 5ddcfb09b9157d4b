/*
 * Shows one shareable parking berth and lets the user reserve it for a chosen plate and time span.
 * On create it reads the berth id and number from the intent, then fires two asynchronous
 * requests, one for the berth details and one for the user's car list. Pull-to-refresh refetches
 * only the details. The start and end times come back from ChooseDateActivity through
 * onActivityResult, and the plate comes from a single-choice dialog. All three are kept in fields
 * that commit checks before posting the reservation. A successful reservation opens
 * BerthPayActivity, and a successful payment result closes this screen with RESULT_OK.
 */
package cn.galmevia.autoparking.activity.berthsharing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.BaseActivity;
import cn.galmevia.autoparking.activity.ChooseDateActivity;
import cn.galmevia.autoparking.bean.BerthDetailBean;
import cn.galmevia.autoparking.bean.BerthReservationBean;
import cn.galmevia.autoparking.bean.CarBaseBean;
import cn.galmevia.autoparking.bean.CarBean;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.utils.DialogUtil;
import cn.galmevia.autoparking.utils.GsonUtil;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 入  参: 泊位Id、泊位编号
 * 出  参: 无
 * 功  能: 预约车位页面
 */

public class BerthDetailActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate from the matching layout ids. All of these fields are
     * null before that call.
     */
    @Bind(R.id.act_berth_list_backIv)
    ImageView backIv;
    @Bind(R.id.act_berth_list_parkingNameTv)
    TextView parkingNameTv;
    @Bind(R.id.act_berth_list_parkingAddressTv)
    TextView parkingAddressTv;
    @Bind(R.id.act_berth_list_bgIv)
    ImageView bgIv;
    @Bind(R.id.act_berth_list_parkingDesTv)
    TextView parkingDesTv;
    @Bind(R.id.act_berth_list_refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.act_berth_list_commitBtn)
    Button commitBtn;
    @Bind(R.id.act_berth_list_berthSnTv)
    TextView berthSnTv;
    @Bind(R.id.act_berth_list_dateTv)
    TextView dateTv;
    @Bind(R.id.act_berth_list_timeTv)
    TextView timeTv;
    @Bind(R.id.act_berth_list_plateTv)
    TextView plateTv;
    @Bind(R.id.act_berth_list_monthIv)
    ImageView monthIv;
    @Bind(R.id.act_berth_list_monthPriceTv)
    TextView monthPriceTv;
    @Bind(R.id.act_berth_list_monthLayout)
    LinearLayout monthLayout;
    @Bind(R.id.act_berth_list_startDateTv)
    TextView startDateTv;
    @Bind(R.id.act_berth_list_startDateLayout)
    LinearLayout startDateLayout;
    @Bind(R.id.act_berth_list_endDateTv)
    TextView endDateTv;
    @Bind(R.id.act_berth_list_endDateLayout)
    LinearLayout endDateLayout;

    /**
     * 去支付页面
     */
    private final int GO_PAY_VIEW = 11;

    /**
     * 选择日期
     */
    private final int GO_CHOOSE_DATE = 12;


    /**
     * 当前点击的不同情况
     */
    private int clickCase;

    //不同情况点击
    private final int CLICK_START_DATE = 11;
    /**
     * Reuses the values 11 and 12 of the request codes above. That causes no clash, because
     * clickCase is only compared with these two constants and requestCode only with the GO_ ones.
     */
    private final int CLICK_END_DATE = 12;

    /**
     * berthId drives the detail request and berthSn the reservation. startDate, endDate and
     * carNumber stay null until the user picks them, which commit checks.
     */
    private String berthId, berthSn, startDate, endDate ,carNumber;

    /**
     * 缓存车牌号列表
     */
    private List<CarBean> carBeanList = new ArrayList<>();

    /**
     * 选择车牌号--记录点击的下标
     */
    private int dialogPosition = 0;

    /**
     * 车位对象
     */
    private BerthDetailBean berthDetailBean;

    /**
     * 去此页面,并传参数
     * @param context
     * @param berthId  泊位Id
     * @param berthSn  泊位编号
     */
    public static Intent newIntent(Context context,String berthId,String berthSn) {
        // These extra keys must match the ones initArgs reads back.
        Intent intent = new Intent(context, BerthDetailActivity.class);
        intent.putExtra("berthId",berthId);
        intent.putExtra("berthSn",berthSn);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are bound before initView registers listeners on them, and initArgs
        // sets berthId before getData sends it. getData and getPlateData both start asynchronous
        // requests and return at once.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_berth_detail);
        ButterKnife.bind(this);
        initArgs();
        initView();
        getData();
        getPlateData();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        berthId = getIntent().getStringExtra("berthId");
        berthSn = getIntent().getStringExtra("berthSn");
    }

    @Override
    public void initView() {
        super.initView();
        // The activity itself is the refresh and click listener, so onRefresh and onClick receive
        // these events.
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(this);

        backIv.setOnClickListener(this);
        monthLayout.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        plateTv.setOnClickListener(this);
        startDateLayout.setOnClickListener(this);
        endDateLayout.setOnClickListener(this);

        ViewGroup.LayoutParams layoutParams = bgIv.getLayoutParams();
        layoutParams.width = getWinWidth();
        // Keeps the banner at a 375:190 ratio of the window width. Multiplying before dividing
        // keeps integer precision, so a 1080-pixel width gives 190*1080/375 = 547 pixels high.
        layoutParams.height = 190* getWinWidth()/375;
        bgIv.setLayoutParams(layoutParams);

    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.act_berth_list_backIv:
                finish();
                break;

            case R.id.act_berth_list_plateTv:
                // With no cached cars, the tap only reloads the list and shows no dialog. The user
                // has to tap again once the list arrives.
                if(carBeanList.isEmpty()) getPlateData();
                else showChoosePlateDialog();
                break;

            case R.id.act_berth_list_startDateLayout:
                // Both date rows open the same chooser with one request code. clickCase records
                // which row asked, and onActivityResult uses it to decide which field receives the
                // result.
                clickCase = CLICK_START_DATE;
                startActivityForResult(ChooseDateActivity.newIntent(BerthDetailActivity.this,"选择开始时间"),GO_CHOOSE_DATE);
                break;

            case R.id.act_berth_list_endDateLayout:
                clickCase = CLICK_END_DATE;
                startActivityForResult(ChooseDateActivity.newIntent(BerthDetailActivity.this,"选择结束时间"),GO_CHOOSE_DATE);
                break;

            case R.id.act_berth_list_commitBtn:
                commit();
                break;
        }
    }

    /**
     * 获取数据
     */
    private void getData(){
        startAnimation();
        RequestParams params = new RequestParams();
        params.put("token", spUtil.getToken());
        params.put("berthId", berthId);
        OkHttpClientManager.getAsyn(params, "services/web/berthResource/getBerthDetailOfApp", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Both callbacks stop the loading animation and the refresh spinner, so a
                // pull-to-refresh never stays spinning after a failed request.
                stopAnimation();
                showToast("网络请求失败");
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String returnCode, String message, String content) {
                stopAnimation();
                refreshLayout.setRefreshing(false);
                if ("SUCCESS".equals(returnCode)) {
                    BerthDetailBean detailBean = GsonUtil.jsonToClass(content,BerthDetailBean.class);
                    // A body that fails to parse leaves the previous berthDetailBean and the views
                    // unchanged.
                    if(detailBean != null){
                        berthDetailBean = detailBean;
                        refreshView();
                    }

                } else {
                    showToast(message);
                }
            }
        });
    }

    /**
     * 获取数据后,网络请求成功后
     */
    private void refreshView(){
        if(berthDetailBean != null){

            // Requires getBerthE() and its parking to be non-null. Of the nested objects, only the
            // charge rule is checked before use.
            parkingNameTv.setText(berthDetailBean.getBerthE().getParking().getParkingName());
            parkingAddressTv.setText(berthDetailBean.getBerthE().getParking().getAddress());
            if(berthDetailBean.getBerthE().getCommonRule() != null  && !TextUtils.isEmpty(berthDetailBean.getBerthE().getCommonRule().getRemark())) {
                parkingDesTv.setText("收费标准：" + berthDetailBean.getBerthE().getCommonRule().getRemark());
            }

            if(!TextUtils.isEmpty(berthDetailBean.getBerthE().getStartTime()) && !TextUtils.isEmpty(berthDetailBean.getBerthE().getEndTime())){
                // Takes the first ten characters of each time string, so both strings must be at
                // least that long or substring throws.
                String date = berthDetailBean.getBerthE().getStartTime().substring(0,10) + " ~ " + berthDetailBean.getBerthE().getEndTime().substring(0,10);
                dateTv.setText("可用日期：" + date);
            }
            if(!TextUtils.isEmpty(berthDetailBean.getBerthE().getUseTimeDescription())){
                timeTv.setText("可用时段：" + berthDetailBean.getBerthE().getUseTimeDescription());
            }
            // When the outside number is empty, the number row is hidden rather than left showing
            // old text. A refresh that clears the number therefore also hides the row.
            if(!TextUtils.isEmpty(berthDetailBean.getBerthE().getBerthSnOutside())){
                berthSnTv.setVisibility(View.VISIBLE);
                berthSnTv.setText("泊位编号：" + berthDetailBean.getBerthE().getBerthSnOutside());
            }else{
                berthSnTv.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 提交预约信息
     */
    private void commit(){
        // Checks run in plate, start, end order, and only the first missing value is reported.
        // Nothing is sent until all three are set.
        if(TextUtils.isEmpty(carNumber)){
            showToast("请选择车牌号");
        }else if(TextUtils.isEmpty(startDate)){
            showToast("请选择开始时间");
        }else if(TextUtils.isEmpty(endDate)){
            showToast("请选择结束时间");
        }else {
            startAnimation();
            OkHttpClientManager.Param[] params = {
                    new OkHttpClientManager.Param("token", spUtil.getToken()),
                    new OkHttpClientManager.Param("licencePlate", carNumber),
                    new OkHttpClientManager.Param("berthSn",berthSn),
                    new OkHttpClientManager.Param("inTime",startDate + ":00"),
                    new OkHttpClientManager.Param("outTime",endDate + ":59")};
            OkHttpClientManager.postAsyn("services/web/parkingOrderResource/berthReservation",
                    new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            showToast("网络请求失败");
                            stopAnimation();
                        }

                        @Override
                        public void onResponse(String returnCode, String message, String content) {
                            stopAnimation();
                            if ("SUCCESS".equals(returnCode)) {
                                BerthReservationBean bean = GsonUtil.jsonToClass(content, BerthReservationBean.class);
                                if(bean!=null){
                                    // Opened for a result so that a successful payment can close
                                    // this screen too.
                                    startActivityForResult(BerthPayActivity.newIntent(BerthDetailActivity.this, bean),GO_PAY_VIEW);
                                }
                            } else {
                                showToast(message);
                            }
                        }
                    }, params);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled chooser or payment, leaves the
        // current selections untouched.
        if(resultCode == RESULT_OK){
            if (requestCode == GO_PAY_VIEW) {
                // Passes the success on to whatever started this screen before closing it.
                setResult(RESULT_OK);
                finish();
            }else if (requestCode == GO_CHOOSE_DATE) {
                // The chooser returns its value under dateString. The value is stored as returned
                // and only gets seconds appended in commit.
                String dateStr = data.getStringExtra("dateString");
                if (clickCase == CLICK_START_DATE) {
                    startDate = dateStr;
                    startDateTv.setText(startDate);
                    startDateTv.setTextColor(getResources().getColor(R.color.orange));
                } else if (clickCase == CLICK_END_DATE) {
                    endDate = dateStr;
                    endDateTv.setText(endDate);
                    endDateTv.setTextColor(getResources().getColor(R.color.green));
                }
            }
        }
    }

    /**
     * 获取车牌号列表
     */
    private void getPlateData() {
        startAnimation();
        RequestParams params = new RequestParams();
        params.put("token", spUtil.getToken());
        OkHttpClientManager.getAsyn(params,
                "services/web/memberCarResource/getMemberCarListForUser",
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        stopAnimation();
                        showToast("网络请求失败");

                    }

                    @Override
                    public void onResponse(String returnCode, String message, String content) {
                        stopAnimation();
                        // Parsed before the return code is checked. On success, a missing or empty
                        // boundCars list still replaces the cache with an empty list.
                        CarBaseBean baseBean = GsonUtil.jsonToClass(content, CarBaseBean.class);
                        if ("SUCCESS".equals(returnCode)) {
                            List<CarBean> list = baseBean != null ? baseBean.getBoundCars() : null;
                            // Clearing before adding keeps duplicates out when the plate click
                            // reloads the list.
                            carBeanList.clear();
                            if (list != null) carBeanList.addAll(list);
                            if (carBeanList.isEmpty())
                                showToast("暂无车辆");
                        } else {
                            showToast(message);
                        }
                    }
                });
    }

    /**
     * 显示车牌号选择器
     */
    private void showChoosePlateDialog() {
        if (carBeanList.isEmpty()) showToast("暂无车辆");
        else {
            List<String> plateList = new ArrayList<>();
            for (CarBean bean : carBeanList) {
                plateList.add(bean.getLicencePlate());
            }
            // Labels follow carBeanList order, so the position the dialog reports indexes the same
            // car.
            String[] items = new String[plateList.size()];
            String[] plateItems = plateList.toArray(items);
            // dialogPosition preselects the entry picked last time. It starts at 0, the first
            // plate.
            DialogUtil.singleChoolseItemDialg(BerthDetailActivity.this, dialogPosition, "选择车牌号", plateItems, new DialogUtil.SingleChooseItemsDialogListener() {
                @Override
                public void selectItem(int position, String content) {
                    // Stores both the index for the next dialog and the plate text that commit
                    // sends.
                    dialogPosition = position;
                    carNumber = content;
                    plateTv.setText(carNumber);
                }
            });
        }
    }

}
