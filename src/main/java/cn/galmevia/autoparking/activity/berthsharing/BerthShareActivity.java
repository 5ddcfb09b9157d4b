/*
 * Lets the user offer one parking berth for shared use. It shows the berth passed in through
 * newIntent, loads the charge rules that can apply, collects a date range, a daily time window and
 * a monthly flag, and posts them to the server. onCreate binds the views, reads the intent extra
 * and wires the clicks, then starts two chained requests, berth detail and then rule list, which
 * preselect the parking's default rule. Clicks, the shared picker callbacks and the rule popup all
 * write into the same fields, and commit reads them once every required value is set.
 */
package cn.galmevia.autoparking.activity.berthsharing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.BaseActivity;
import cn.galmevia.autoparking.adapter.PopBerthShareDesAdapter;
import cn.galmevia.autoparking.bean.BerthDetailBean;
import cn.galmevia.autoparking.bean.CommRuleBean;
import cn.galmevia.autoparking.bean.ShareBerthBean;
import cn.galmevia.autoparking.bean.ShareTimeSectionBean;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.OkHttpClientManager.Param;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.utils.DialogUtil;
import cn.galmevia.autoparking.utils.GsonUtil;
import cn.galmevia.autoparking.utils.StringUtil;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 车位共享
 */

public class BerthShareActivity extends BaseActivity implements DialogUtil.DatePickerDialogListener,
        DialogUtil.TimePickerDialogListener {
    @Bind(R.id.act_berth_share_parkingNameTv)
    TextView parkingNameTv;
    @Bind(R.id.act_berth_share_berthNameTv)
    TextView berthNameTv;
    @Bind(R.id.act_berth_share_berthDesLayout)
    LinearLayout berthDesLayout;
    @Bind(R.id.act_berth_share_berthDesTv)
    TextView berthDesTv;
    @Bind(R.id.act_berth_share_berthDesIv)
    ImageView berthDesIv;
    @Bind(R.id.act_berth_share_startDateTv)
    TextView startDateTv;
    @Bind(R.id.act_berth_share_startDateLayout)
    LinearLayout startDateLayout;
    @Bind(R.id.act_berth_share_endDateTv)
    TextView endDateTv;
    @Bind(R.id.act_berth_share_endDateLayout)
    LinearLayout endDateLayout;
    @Bind(R.id.act_berth_share_startTimeTv)
    TextView startTimeTv;
    @Bind(R.id.act_berth_share_startTimeLayout)
    LinearLayout startTimeLayout;
    @Bind(R.id.act_berth_share_endTimeTv)
    TextView endTimeTv;
    @Bind(R.id.act_berth_share_endTimeLayout)
    LinearLayout endTimeLayout;
    @Bind(R.id.act_berth_share_monthIv)
    ImageView monthIv;
    @Bind(R.id.act_berth_share_monthLayout)
    LinearLayout monthLayout;
    @Bind(R.id.act_berth_share_commitBtn)
    Button commitBtn;

    //单月共享 true 每月共享
    private boolean isMonth = false;
    //被点击的是 开始日期  结束日期   开始时间  结束时间
    private int clickCase;
    /**
     * These are the values stored in clickCase just before a picker opens. onDatePick and
     * onTimePick each serve two areas through one listener, so clickCase is how they tell a start
     * value from an end value.
     */
    private final int CLICK_START_DATE = 11;
    private final int CLICK_END_DATE = 12;
    private final int CLICK_START_TIME = 13;
    private final int CLICK_END_TIME = 14;

    /**
     * These stay null until a pick is accepted. commit refuses to post while any of the four is
     * empty, and a date is only checked against the other date once that one is set.
     */
    private String startDate;
    private String endDate;
    private String startTime;
    private String endTime;
    //收费标准id
    private String commonId;

    /**
     * Comes only from the intent extra; initView, getData and commit all dereference it.
     */
    private ShareBerthBean shareBerthBean;
    private PopupWindow popupWindow;
    /**
     * Filled by getCommRuleList and handed to a new popup adapter each time the popup opens.
     */
    private List<CommRuleBean> commRuleBeanList = new ArrayList<>();
    private PopBerthShareDesAdapter popBerthShareDesAdapter;

    /**
     * The extra key must match the one read back in initArgs; the bean travels as a Serializable
     * extra.
     */
    public static Intent newIntent(Context context, ShareBerthBean shareBerthBean) {
        Intent intent = new Intent(context, BerthShareActivity.class);
        intent.putExtra("shareBerthBean", shareBerthBean);
        return intent;
    }


    /**
     * ---------------------------------------------------------
     * --------------------------生命周期--------------------------
     * ---------------------------------------------------------
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_berth_share);
        ButterKnife.bind(this);

        // initArgs must run before initView and getData because both read shareBerthBean.
        // ButterKnife.bind must come before initView, which sets text and listeners on the bound
        // views.
        initArgs();
        initView();
        getData();
    }

    /**
     * ---------------------------------------------------------
     * --------------------------初始化相关--------------------------
     * ---------------------------------------------------------
     */

    @Override
    public void initArgs() {
        super.initArgs();
        // Without this extra, shareBerthBean is null and initView fails on its first getter call,
        // so callers start the activity through newIntent.
        shareBerthBean = (ShareBerthBean) getIntent().getSerializableExtra("shareBerthBean");
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(true, "");
        parkingNameTv.setText(shareBerthBean.getParkingName());
        berthNameTv.setText(shareBerthBean.getBerthSnOutside());

        startDateLayout.setOnClickListener(this);
        endDateLayout.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        monthLayout.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        berthDesLayout.setOnClickListener(this);
    }

    /**
     * ---------------------------------------------------------
     * --------------------------逻辑处理--------------------------
     * ---------------------------------------------------------
     */
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Each date or time area records clickCase before
        // opening the shared picker, so the later pick lands in the right field.
        switch (v.getId()) {
            case R.id.title_view_back:
                finish();
                break;
            case R.id.act_berth_share_startDateLayout:
                clickCase = CLICK_START_DATE;
                DialogUtil.showChoseDateDialog(this, this);
                break;
            case R.id.act_berth_share_endDateLayout:
                clickCase = CLICK_END_DATE;
                DialogUtil.showChoseDateDialog(this, this);
                break;
            case R.id.act_berth_share_startTimeLayout:
                clickCase = CLICK_START_TIME;
                DialogUtil.showChoseTimeDialog(this, this);
                break;
            case R.id.act_berth_share_endTimeLayout:
                clickCase = CLICK_END_TIME;
                DialogUtil.showChoseTimeDialog(this, this);
                break;
            case R.id.act_berth_share_monthLayout:
                // Each tap flips the flag, so two taps return to single-period sharing. The icon
                // is the only visible sign of the current state.
                isMonth = !isMonth ;
                monthIv.setImageResource(isMonth ? R.drawable.register_on : R.drawable.register_off);
                break;
            case R.id.act_berth_share_commitBtn:
                commit();
                break;
            case R.id.act_berth_share_berthDesLayout:
                showPopWindow();
                break;
            default:
                break;
        }
    }

    /**
     * 车位详情  用于获取 获取该车位共享时候选用的费率标准
     */
    private void getData() {
        // The spinner is stopped in both callbacks before the rule-list request starts, so that
        // second request runs without it.
        startAnimation();

        RequestParams params = new RequestParams();
        params.put("token", spUtil.getToken());
        params.put("berthId", shareBerthBean.getBerth().getBerthId());
        OkHttpClientManager.getAsyn(params, "services/web/berthResource/getBerthDetailOfApp", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                stopAnimation();
                showToast("网络请求失败");
            }

            @Override
            public void onResponse(String state, String errorMsg, String body) {
                stopAnimation();
                // Only a SUCCESS state that parses to a non-null bean moves on. Another state
                // shows the server's errorMsg, and a null parse result ends the chain with no
                // toast and no rule preselected.
                if ("SUCCESS".equals(state)) {
                    BerthDetailBean berthDetailBean = GsonUtil.jsonToClass(body, BerthDetailBean.class);
                    if (berthDetailBean != null) {
                        // The parking's openShareCommRuleId serves as the default rule;
                        // getCommRuleList turns it into a displayed name and commonId.
                        getCommRuleList(berthDetailBean.getBerthE().getParking().getOpenShareCommRuleId());
                    }
                } else {
                    showToast(errorMsg);
                }
            }

        });
    }

    /**
     * 获取该车位共享时候 可选用的收费标准
     */
    private void getCommRuleList(final String openShareCommRuleId) {
        // An empty id stops here with a toast and no request. That leaves commonId null and the
        // rule list empty, so the popup would open with no rules.
        if(TextUtils.isEmpty(openShareCommRuleId)){
            showToast("获取费率标准失败");
        }else {
            //为了获取标准名称
            RequestParams params = new RequestParams();
            params.put("token", spUtil.getToken());
            OkHttpClientManager.getAsyn(params, "services/web/parkResource/getCommRuleListForSelect", new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    showToast("网络请求失败");
                }

                @Override
                public void onResponse(String state, String errorMsg, String body) {
                    if ("SUCCESS".equals(state)) {
                        List<CommRuleBean> list = GsonUtil.jsonToClassList(body, new TypeToken<List<CommRuleBean>>() {
                        });
                        // The list is cleared before the null check, so a null parse result leaves
                        // it empty rather than holding older rules.
                        commRuleBeanList.clear();
                        if (list != null) {
                            commRuleBeanList.addAll(list);
                        }
                        // Linear search for the default id. For example, with rules whose ids are
                        // A, B and C and a default of B, the label shows B's name, commonId
                        // becomes B and the loop stops. If no id matches, the label is unchanged
                        // and commonId stays as it was.
                        for (CommRuleBean bean : commRuleBeanList) {
                            if(openShareCommRuleId.equals(bean.getId())){
                                berthDesTv.setText("收费标准：" + bean.getRuleName());
                                //选中标准id
                                commonId = bean.getId();
                                break;
                            }
                        }


                    } else {
                        showToast(errorMsg);
                    }
                }

            });
        }


    }

    /**
     * 弹出收费标准
     */
    private void showPopWindow() {
        // A new adapter, view and PopupWindow are built on every open. Only commRuleBeanList and
        // the choose flags stored in its beans carry over between opens.
        popBerthShareDesAdapter = new PopBerthShareDesAdapter(this, commRuleBeanList, R.layout.item_pop_rule);
        View view = View.inflate(this, R.layout.pop_berth_share_des, null);
        ListView lv = (ListView) view.findViewById(R.id.pop_berth_share_desLv);
        lv.setAdapter(popBerthShareDesAdapter);
        lv.setDividerHeight(0);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flags only the tapped rule as chosen. For example, tapping position 1 of three
                // rules leaves the flags false, true, false.
                for (int i = 0; i < commRuleBeanList.size(); i++) {
                    CommRuleBean bean = commRuleBeanList.get(i);
                    bean.setChoose(i == position);
                }
                // The tapped rule replaces the default chosen by getCommRuleList, both in the
                // label and in the commonId that commit sends.
                berthDesTv.setText("收费标准：" + commRuleBeanList.get(position).getRuleName());
                //选中标准id
                commonId = commRuleBeanList.get(position).getId();
                closePopWindow();
            }
        });
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopuWindow进出动画
        popupWindow.setAnimationStyle(R.style.popup_window_anim);
        //设置填充色
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        // Being focusable and outside-touchable lets a tap outside the popup close it, which fires
        // the dismiss listener set below.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        showPopupWindow(popupWindow, berthDesLayout, 0, 1);

        //PoPuWindow消失监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                berthDesIv.setRotation(180);
            }
        });

        // The arrow turns to 90 degrees while the popup is open. The dismiss listener turns it
        // back to 180 however the popup closes, including through closePopWindow.
        berthDesIv.setRotation(90);
    }

    private void closePopWindow() {
        // Covers calls made before any popup was built or after it was already dismissed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onDatePick(String dateString) {
        // A new start date is checked only when an end date exists. It is kept when
        // StringUtil.compareDate(new start, end) returns true; otherwise a toast is shown and the
        // earlier startDate and its label stay.
        if (clickCase == CLICK_START_DATE) {
            //开始日期
            if (!TextUtils.isEmpty(endDate) && !StringUtil.compareDate(dateString, endDate)) {
                    showToast("开始日期不能晚于结束日期");
            } else {
                startDate = dateString;
                startDateTv.setText(startDate);
                // Orange marks a chosen start value and green an end value, on both the date and
                // the time labels.
                startDateTv.setTextColor(getResources().getColor(R.color.orange));
            }
        } else if (clickCase == CLICK_END_DATE) {
            //结束日期
            if (!TextUtils.isEmpty(startDate) && !StringUtil.compareDate(startDate, dateString)) {
                showToast("结束日期不能早于开始日期");
            } else {
                // Mirror of the start case: the pick is accepted when there is no start date yet
                // or when compareDate(startDate, new end) returns true. A rejected pick keeps the
                // previous endDate.
                endDate = dateString;
                endDateTv.setText(endDate);
                endDateTv.setTextColor(getResources().getColor(R.color.green));
            }
        }
    }

    @Override
    public void onTimePick(String timeString) {
        // Times are stored as picked, with no comparison against each other. A result that arrives
        // while clickCase holds a date constant is ignored.
        if (clickCase == CLICK_START_TIME) {
            startTime = timeString;
            startTimeTv.setText(startTime);
            startTimeTv.setTextColor(getResources().getColor(R.color.orange));
        } else if (clickCase == CLICK_END_TIME) {
            endTime = timeString;
            endTimeTv.setText(endTime);
            endTimeTv.setTextColor(getResources().getColor(R.color.green));
        }
    }

    private void commit() {
        // Checks run in field order and only the first missing value is reported. For example,
        // with both dates set but no times chosen, the toast asks for the start time.
        if (TextUtils.isEmpty(startDate)) {
            showToast("请选择开始日期");
        } else if (TextUtils.isEmpty(endDate)) {
            showToast("请选择结束日期");
        } else if (TextUtils.isEmpty(startTime)) {
            showToast("请选择开始时间");
        } else if (TextUtils.isEmpty(endTime)) {
            showToast("请选择结束时间");
        } else {
            //提交
            int openState = 1;

            // Exactly one time window is sent. It is wrapped in a list so that Gson produces a
            // JSON array for the ShareTimeSection parameter.
            ShareTimeSectionBean shareTimeSectionBean = new ShareTimeSectionBean();
            shareTimeSectionBean.setStartShareTimeSection(startTime);
            shareTimeSectionBean.setEndShareTimeSection(endTime);
            List<ShareTimeSectionBean> shareTimeSectionList = new ArrayList<>();
            shareTimeSectionList.add(shareTimeSectionBean);
            // The TypeToken gives toJsonTree the generic element type of the list.
            Type type = new TypeToken<List<ShareTimeSectionBean>>() {
            }.getType();


            JsonArray array = new Gson().toJsonTree(shareTimeSectionList, type).getAsJsonArray();


            startAnimation();

            // openState is always sent as "1", and the dates travel as startTimeStr and
            // endTimeStr. commonId is sent as is, even when no rule has been matched or picked.
            // isMonth is "1" for monthly sharing and "0" for a single period.
            Param[] params = new Param[]{
                    new Param("token", spUtil.getToken()),
                    new Param("openState", openState + ""),
                    new Param("berthId", shareBerthBean.getBerth().getBerthId()),
                    new Param("startTimeStr", startDate),
                    new Param("endTimeStr", endDate),
                    new Param("ShareTimeSection", array),
                    new Param("commonId", commonId),
                    new Param("isMonth", isMonth ? "1" : "0")};
            // On SUCCESS the activity closes. Any other state leaves it open with the entered
            // values so the user can submit again. The spinner is stopped on success, on failure
            // and on a network error.
            OkHttpClientManager.postAsyn("services/web/berthResource/submitBerthShare", new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    showToast("网络请求失败");
                    stopAnimation();
                }

                @Override
                public void onResponse(String state, String errorMsg, String body) {
                    stopAnimation();
                    if ("SUCCESS".equals(state)) {
                        showToast("提交成功");
                        finish();
                    } else {
                        showToast(errorMsg);
                    }
                }

            }, params);

        }
    }
}
