/*
 * Shows a shared berth's details in the review and completed states, using two chained requests.
 * onCreate binds the views, reads berthId and isReviewed from the intent, sets up the title and
 * pull-to-refresh, then calls getData to fetch the berth detail. On success refreshView fills the
 * views, then requests the linked order by orderSn to fill in the start and end times. onRefresh
 * repeats the whole chain.
 */
package cn.galmevia.autoparking.activity.berthsharing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.BaseActivity;
import cn.galmevia.autoparking.bean.BerthDetailBean;
import cn.galmevia.autoparking.bean.BerthDetailOrderBean;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.utils.GsonUtil;

import com.squareup.okhttp.Request;

/**
 * 描述:共享泊位审核中、已完成等的详情页面（无共享基本信息）
 */
public class BerthDetailSimpleActivity extends BaseActivity{
    @Bind(R.id.act_berth_detail_simple_parkingNameTv)
    TextView parkingNameTv;
    @Bind(R.id.act_berth_detail_simple_parkingAddressTv)
    TextView parkingAddressTv;
    @Bind(R.id.act_berth_detail_simple_parkingDesTv)
    TextView parkingDesTv;
    @Bind(R.id.act_berth_detail_simple_dateTv)
    TextView dateTv;
    @Bind(R.id.act_berth_detail_simple_timeTv)
    TextView timeTv;
    @Bind(R.id.act_berth_detail_simple_startTimeTv)
    TextView startTimeTv;
    @Bind(R.id.act_berth_detail_simple_endTimeTv)
    TextView endTimeTv;
    @Bind(R.id.act_berth_detail_simple_refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.act_berth_detail_simple_carNumberTv)
    TextView carNumberTv;
    @Bind(R.id.act_berth_detail_simple_statusIv)
    ImageView statusIv;

    /**
     * Both values are read from the intent extras in initArgs, so their keys must match the ones
     * newIntent writes. berthId goes out with the detail request, and isReviewed picks the status
     * image.
     */
    private String berthId,isReviewed;

    public static Intent newIntent(Context context, String berthId,String isReviewed){
        Intent intent = new Intent(context,BerthDetailSimpleActivity.class);
        intent.putExtra("berthId",berthId);
        intent.putExtra("isReviewed",isReviewed);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_berth_detail_simple);
        ButterKnife.bind(this);

        // Order matters: initArgs must fill berthId before getData sends it, and initView can
        // register the listener only after ButterKnife.bind has filled refreshLayout.
        initArgs();
        initView();
        getData();
    }

    @Override
    public void initArgs() {
        super.initArgs();

        berthId = getIntent().getStringExtra("berthId");
        isReviewed = getIntent().getStringExtra("isReviewed");
    }

    @Override
    public void initView() {
        super.initView();

        initTitle(true,"泊位详情");

        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // The activity itself is the listener, so a pull calls onRefresh below, which reruns
        // getData.
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_view_back:
                finish();
                break;
        }
    }

    private void getData(){
        startAnimation();

        RequestParams params = new RequestParams();
        params.put("token",spUtil.getToken());
        params.put("berthId",berthId);

        // Both callbacks stop the loading animation and the refresh spinner, so the pull indicator
        // never stays spinning. Only a SUCCESS result is parsed; any other result shows the
        // server's message.
        OkHttpClientManager.getAsyn(params, "services/web/berthResource/getBerthDetailOfApp", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                showToast("网络请求失败");
                stopAnimation();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String result, String message, String content) {
                stopAnimation();
                refreshLayout.setRefreshing(false);

                if ("SUCCESS".equals(result)){
                    BerthDetailBean bean = GsonUtil.jsonToClass(content,BerthDetailBean.class);
                    refreshView(bean);
                }else {
                    showToast(message);
                }
            }
        });
    }

    private void refreshView(BerthDetailBean berthDetailBean){
        // A null bean leaves the screen unchanged. Past that check the code assumes getBerthE and
        // its parking are present. Each optional field is set only when its data is present, so
        // after a refresh a field whose new value is empty keeps its old text.
        if (berthDetailBean != null){
            parkingNameTv.setText(berthDetailBean.getBerthE().getParking().getParkingName());
            parkingAddressTv.setText(berthDetailBean.getBerthE().getParking().getAddress());
            //收费标准
            if (berthDetailBean.getBerthE().getCommonRule() != null
                    && !TextUtils.isEmpty(berthDetailBean.getBerthE().getCommonRule().getRuleName())){
                parkingDesTv.setText("收费标准："+berthDetailBean.getBerthE().getCommonRule().getRuleName());
            }
            //日期
            if (!TextUtils.isEmpty(berthDetailBean.getBerthE().getStartTime())
                    && !TextUtils.isEmpty(berthDetailBean.getBerthE().getEndTime())){
                // substring(0,10) keeps the first ten characters of each time string and needs at
                // least ten. For a value laid out as yyyy-MM-dd HH:mm:ss, this keeps only the date
                // part.
                String dateString = berthDetailBean.getBerthE().getStartTime().substring(0,10)+" ~ "+
                        berthDetailBean.getBerthE().getEndTime().substring(0,10);
                dateTv.setText("可用日期："+dateString);
            }
            //时段
            if (berthDetailBean.getSharedBerth() != null && berthDetailBean.getSharedBerth().size()>0){
                // Only the first shared-berth entry supplies the time window; any further entries
                // are ignored.
                BerthDetailBean.SharedBerthBean sharedBerthBean = berthDetailBean.getSharedBerth().get(0);

                if (!TextUtils.isEmpty(sharedBerthBean.getStartShareTimeSection())
                        && !TextUtils.isEmpty(sharedBerthBean.getEndShareTimeSection())){
                    // substring(11) drops the first eleven characters, so a 19-character
                    // yyyy-MM-dd HH:mm:ss value keeps its last eight, the HH:mm:ss part.
                    String timeString = sharedBerthBean.getStartShareTimeSection().substring(11)+" ~ "+
                            sharedBerthBean.getEndShareTimeSection().substring(11);
                    timeTv.setText("可用时段："+timeString);
                }
            }
            //车牌
            if (!TextUtils.isEmpty(berthDetailBean.getBerthE().getPlate())){
                carNumberTv.setText("车牌号："+berthDetailBean.getBerthE().getPlate());
            }
            //状态
            if ("0".equals(isReviewed)){
                statusIv.setImageResource(R.drawable.berth_shenhezhong);
            }else if ("1".equals(isReviewed)){
                if ("0".equals(berthDetailBean.getBerthE().getOpenState())){
                    statusIv.setImageResource(R.drawable.berth_yishenhe);
                }else if ("1".equals(berthDetailBean.getBerthE().getOpenState())){
                    if ("IN".equals(berthDetailBean.getBerthE().getBerthStatus())){
                        statusIv.setImageResource(R.drawable.berth_zuyongzhong);
                    }else {
                        statusIv.setImageResource(R.drawable.berth_dengdaizuyong);
                    }
                }
            }else  if ("2".equals(isReviewed)){
                statusIv.setImageResource(R.drawable.berth_shibai);
            }
            //获取订单
            getOrderTime(berthDetailBean.getBerthE().getOrderSn());
        }
    }

    /**
     * 获取共享开始、结束时间
     * @param orderSn 返回的申请共享后生成的订单的订单号
     */
    private void getOrderTime(String orderSn){
        // An empty or null orderSn skips the request and leaves the start and end time views
        // untouched.
        if (!TextUtils.isEmpty(orderSn)){
            startAnimation();
            RequestParams params = new RequestParams();
            params.put("token",spUtil.getToken());
            params.put("orderSn",orderSn);

            OkHttpClientManager.getAsyn(params, "services/web/parkingOrderResource/getOrderByOrderSn", new OkHttpClientManager.ResultCallback<String>() {
                // Neither callback touches refreshLayout, because getData already stopped the
                // spinner before this request began.
                @Override
                public void onError(Request request, Exception e) {
                    showToast("网络请求失败");
                    stopAnimation();
                }

                @Override
                public void onResponse(String result, String message, String content) {
                    stopAnimation();
                    if ("SUCCESS".equals(result)){
                        BerthDetailOrderBean berthDetailOrderBean = GsonUtil.jsonToClass(content, BerthDetailOrderBean.class);
                        // The start and end times are filled independently, so a response with
                        // only inTime still shows the start time.
                        if (berthDetailOrderBean != null){
                            if (!TextUtils.isEmpty(berthDetailOrderBean.getInTime())){
                                startTimeTv.setText("开始时间："+berthDetailOrderBean.getInTime());
                            }
                            if (!TextUtils.isEmpty(berthDetailOrderBean.getOutTime())){
                                endTimeTv.setText("结束时间："+berthDetailOrderBean.getOutTime());
                            }
                        }
                    }else {
                        showToast(message);
                    }
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        getData();
    }
}
