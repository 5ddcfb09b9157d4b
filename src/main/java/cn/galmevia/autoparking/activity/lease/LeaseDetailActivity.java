/*
 * Shows the detail of one long-term lease permit, identified by a card id passed in the starting
 * intent. onCreate binds the views, reads the id, sets up the title, pull-to-refresh and the list
 * of texts to recolor, then calls getData; each pull to refresh calls getData again. getData sends
 * the token and id to the detail service and, on success, passes the parsed bean to refreshView.
 * refreshView sets the status label, shows or hides sections, fills the fields, rebuilds the plate
 * and phone rows, loads up to two images and recolors every tracked text by status. textViewList
 * is the state shared between initView and refreshView.
 */
package cn.galmevia.autoparking.activity.lease;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.bean.LeaseBean;
import cn.galmevia.autoparking.bean.LeaseDetailBean;
import cn.galmevia.autoparking.camera.PhotoBaseActivity;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.utils.GsonUtil;
import cn.galmevia.autoparking.utils.St;
import cn.galmevia.autoparking.utils.StringUtil;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 长租证详情
 */
public class LeaseDetailActivity extends PhotoBaseActivity {

    @Bind(R.id.act_lease_detail_refreshLayout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Shown only when the status is audit failure; refreshView hides it for every other status.
     */
    @Bind(R.id.act_lease_detail_failLayout)
    LinearLayout failLayout;
    @Bind(R.id.act_lease_detail_failTimeTv)
    TextView failTimeTv;
    @Bind(R.id.act_lease_detail_failDesTv)
    TextView failDesTv;

    /**
     * Text and color are chosen from the card status in refreshView.
     */
    @Bind(R.id.act_lease_detail_statusTv)
    TextView statusTv;

    /**
     * Visible only for the audit-passed and in-effect statuses.
     */
    @Bind(R.id.act_lease_detail_cardIdLayout)
    LinearLayout cardIdLayout;
    @Bind(R.id.act_lease_detail_cardIdTv)
    TextView cardIdTv;
    @Bind(R.id.act_lease_detail_parkingNameTv)
    TextView parkingNameTv;
    @Bind(R.id.act_lease_detail_explainTv)
    TextView explainTv;
    @Bind(R.id.act_lease_detail_parkingTimeTv)
    TextView parkingTimeTv;
    @Bind(R.id.act_lease_detail_validityTimeTv)
    TextView validityTimeTv;
    @Bind(R.id.act_lease_detail_moneyTv)
    TextView moneyTv;
    @Bind(R.id.act_lease_detail_nameTv)
    TextView nameTv;
    @Bind(R.id.act_lease_detail_idNumberTv)
    TextView idNumberTv;
    /**
     * Holds two inflated rows per vehicle entry, plate then phone, and is rebuilt on every load.
     */
    @Bind(R.id.act_lease_detail_carNumberContainer)
    LinearLayout carNumberContainer;
    /**
     * Visible only when the card has more than one vehicle entry.
     */
    @Bind(R.id.act_lease_detail_hintTv)
    TextView hintTv;
    /**
     * Filled from the first and second gallery entries; a view with no matching entry is not
     * touched by refreshView.
     */
    @Bind(R.id.act_lease_detail_img1Iv)
    ImageView img1Iv;
    @Bind(R.id.act_lease_detail_img2Iv)
    ImageView img2Iv;

    /**
     * Captions beside each value. Their colors, like the values', are set through textViewList.
     */
    @Bind(R.id.act_lease_detail_cardIdDesTv)
    TextView cardIdDesTv;
    @Bind(R.id.act_lease_detail_parkingNameDesTv)
    TextView parkingNameDesTv;
    @Bind(R.id.act_lease_detail_explainDesTv)
    TextView explainDesTv;
    @Bind(R.id.act_lease_detail_parkingTimeDesTv)
    TextView parkingTimeDesTv;
    @Bind(R.id.act_lease_detail_validityTimeDesTv)
    TextView validityTimeDesTv;
    @Bind(R.id.act_lease_detail_moneyDesTv)
    TextView moneyDesTv;
    @Bind(R.id.act_lease_detail_nameDesTv)
    TextView nameDesTv;
    @Bind(R.id.act_lease_detail_idNumberDesTv)
    TextView idNumberDesTv;

    /**
     * Read from the intent in initArgs and sent with every detail request; it stays null if the
     * extra was absent.
     */
    private String monthlyCardId;

    /**
     * Every text whose color refreshView sets by status: 16 fixed captions and values added once
     * in initView, plus four per vehicle entry added and removed on each load. Example: two
     * vehicles give 16 + 8 = 24 entries.
     */
    private List<TextView> textViewList = new ArrayList<>();

    /**
     * The extra key used here must match the one read in initArgs.
     */
    public static Intent newIntent(Context context, String monthlyCardId) {
        Intent intent = new Intent(context, LeaseDetailActivity.class);
        intent.putExtra("monthlyCardId", monthlyCardId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lease_detail);
        // Must follow setContentView, since the binder searches the current views. It must also
        // precede initView, which uses the bound fields.
        ButterKnife.bind(this);

        // Order matters: initArgs sets monthlyCardId before getData sends it, and initView fills
        // textViewList and registers the listener before refreshView can run.
        initArgs();
        initView();
        getData();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        monthlyCardId = getIntent().getStringExtra("monthlyCardId");
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(true, "长租证详情");
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Passing this makes a pull on the layout call onRefresh below, which reloads the data.
        refreshLayout.setOnRefreshListener(this);

        // The fixed texts are added once here. initView runs only from onCreate, and refreshView
        // never removes these, so each appears exactly once.
        textViewList.add(cardIdDesTv);
        textViewList.add(parkingNameDesTv);
        textViewList.add(explainDesTv);
        textViewList.add(parkingTimeDesTv);
        textViewList.add(validityTimeDesTv);
        textViewList.add(moneyDesTv);
        textViewList.add(nameDesTv);
        textViewList.add(idNumberDesTv);
        textViewList.add(cardIdTv);
        textViewList.add(parkingNameTv);
        textViewList.add(explainTv);
        textViewList.add(parkingTimeTv);
        textViewList.add(validityTimeTv);
        textViewList.add(moneyTv);
        textViewList.add(nameTv);
        textViewList.add(idNumberTv);
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Started here and stopped in both callbacks, so each request ends its own animation
        // whether it fails or answers.
        startAnimation();
        RequestParams params = new RequestParams();
        params.put("token", spUtil.getToken());
        params.put("monthlyCardId", this.monthlyCardId);

        // Asynchronous GET. The screen changes only in the callbacks below, and both of them also
        // end the pull-to-refresh spinner.
        OkHttpClientManager.getAsyn(params, "services/web/appMonthlyCardResource/appGetMonthlyCardDetail", new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                stopAnimation();
                refreshLayout.setRefreshing(false);
                showToast("网络请求失败");
            }

            @Override
            public void onResponse(String result, String message, String content) {
                stopAnimation();
                refreshLayout.setRefreshing(false);
                // Only a result of "SUCCESS" parses content. Any other result shows message as
                // the toast text.
                if ("SUCCESS".equals(result)) {
                    // A null bean from parsing is ignored by refreshView, leaving the screen as it
                    // was.
                    LeaseDetailBean bean = GsonUtil.jsonToClass(content, LeaseDetailBean.class);
                    refreshView(bean);
                } else {
                    // On any non-success result the screen keeps its previous contents.
                    showToast(message);
                }
            }
        });
    }

    /**
     * Fills the whole screen from one detail bean and runs once per load, so each section either
     * overwrites its views or clears them first. A null bean changes nothing.
     */
    private void refreshView(LeaseDetailBean bean) {
        if (bean != null) {
            if (LeaseBean.STATUS_AUDIT_FAILURE.equals(bean.getMonthlyCard().getMonthCardStatus())) {
                // 如果审核失败则显示该布局
                failLayout.setVisibility(View.VISIBLE);

                // The review time row is shown only when the server sent a non-empty time.
                String reviewTime = bean.getMonthlyCard().getReviewTime();
                if (!TextUtils.isEmpty(reviewTime)) {
                    failTimeTv.setText(reviewTime);
                    failTimeTv.setVisibility(View.VISIBLE);
                } else {
                    failTimeTv.setVisibility(View.GONE);
                }

                // The failure text is the apology sentence, then the reason clause only when
                // reviewedIdea is non-empty, then the refund notice. With an empty reason the
                // middle part is dropped and the two sentences join directly.
                StringBuilder reviewedIdeaSb = new StringBuilder();
                reviewedIdeaSb.append("抱歉，您的申请未通过");
                if (!TextUtils.isEmpty(bean.getMonthlyCard().getReviewedIdea())) {
                    reviewedIdeaSb.append("，失败原因是：");
                    reviewedIdeaSb.append(bean.getMonthlyCard().getReviewedIdea());
                }
                reviewedIdeaSb.append("，您的退款将在3个工作日内退回您的支付账户。");
                failDesTv.setText(reviewedIdeaSb.toString());
            } else {
                failLayout.setVisibility(View.GONE);
            }


            if (LeaseBean.STATUS_AUDIT_THROUGH.equals(bean.getMonthlyCard().getMonthCardStatus()) ||
                    LeaseBean.STATUS_IN_EFFECT.equals(bean.getMonthlyCard().getMonthCardStatus())) {
                // 审核通过、生效中，展示长租证编号栏
                cardIdLayout.setVisibility(View.VISIBLE);
            } else {
                cardIdLayout.setVisibility(View.GONE);
            }


            // Each status constant maps to a label and color: failure, timeout and invalid are
            // red, in review and waiting for payment are orange, and the rest are green. Timeout
            // and invalid share the same expired label. A status matching none leaves statusTv as
            // the previous load set it.
            if (LeaseBean.STATUS_IN_REVIEW.equals(bean.getMonthlyCard().getMonthCardStatus())) {
                // 审核中
                statusTv.setText("审核中");
                statusTv.setTextColor(getResources().getColor(R.color.orange));
            } else if (LeaseBean.STATUS_AUDIT_FAILURE.equals(bean.getMonthlyCard().getMonthCardStatus())) {
                // 审核失败
                statusTv.setText("审核失败");
                statusTv.setTextColor(getResources().getColor(R.color.red));
            } else if (LeaseBean.STATUS_AUDIT_THROUGH.equals(bean.getMonthlyCard().getMonthCardStatus())) {
                // 审核通过
                statusTv.setText("审核通过");
                statusTv.setTextColor(getResources().getColor(R.color.green));
            } else if (LeaseBean.STATUS_WAIT_PAY.equals(bean.getMonthlyCard().getMonthCardStatus())) {
                // 待支付
                statusTv.setText("待支付");
                statusTv.setTextColor(getResources().getColor(R.color.orange));
            } else if (LeaseBean.STATUS_PAY_YET.equals(bean.getMonthlyCard().getMonthCardStatus())) {
                // 已支付
                statusTv.setText("已支付");
                statusTv.setTextColor(getResources().getColor(R.color.green));
            } else if (LeaseBean.STATUS_IN_EFFECT.equals(bean.getMonthlyCard().getMonthCardStatus())) {
                // 生效中
                statusTv.setText("生效中");
                statusTv.setTextColor(getResources().getColor(R.color.green));
            } else if (LeaseBean.STATUS_OUT_TIME_PAY.equals(bean.getMonthlyCard().getMonthCardStatus())) {
                // 超时未付款
                statusTv.setText("已过期");
                statusTv.setTextColor(getResources().getColor(R.color.red));
            } else if (LeaseBean.STATUS_INVALID.equals(bean.getMonthlyCard().getMonthCardStatus())) {
                // 已失效
                statusTv.setText("已过期");
                statusTv.setTextColor(getResources().getColor(R.color.red));
            }

            // 编号
            cardIdTv.setText(bean.getMonthlyCard().getMonthCode());
            // 停车场
            parkingNameTv.setText(bean.getMonthlyCard().getParking().getParkingName());
            // 停车证标题
            explainTv.setText(bean.getMonthlyCard().getStayRentCard().getRentCardName());
            // 停车时间
            parkingTimeTv.setText(bean.getMonthlyCard().getStayRentCard().getRentCardExplain());
            // 有效期
            StringBuilder validityTimeSb = new StringBuilder();
            // Example: a 19-character start time and a null end time give the start's first 10
            // characters followed by " 至 " with nothing after it.
            String staTime = bean.getMonthlyCard().getEffectiveStaTime();
            // Keeps only the first 10 characters of each time. A value shorter than 10 characters
            // is shown whole, and a missing one not at all.
            if (!TextUtils.isEmpty(staTime) && staTime.length() >= 10) {
                validityTimeSb.append(staTime.substring(0, 10));
            } else if (staTime != null) {
                validityTimeSb.append(staTime);
            }
            validityTimeSb.append(" 至 ");
            String endTime = bean.getMonthlyCard().getEffectiveEndTime();
            if (!TextUtils.isEmpty(endTime) && endTime.length() >= 10) {
                validityTimeSb.append(endTime.substring(0, 10));
            } else if (endTime != null) {
                validityTimeSb.append(endTime);
            }
            validityTimeTv.setText(validityTimeSb.toString());
            // 支付金额
            moneyTv.setText(StringUtil.doubleFormat(bean.getMonthlyCard().getNetReceipts()) + "元");
            // 姓名
            nameTv.setText(bean.getMonthlyCard().getCustomerName());
            // 身份证号
            idNumberTv.setText(bean.getMonthlyCard().getIdentityCard());

            // Clears the plate rows from any earlier load, and their texts from textViewList, so a
            // refresh does not stack a second copy.
            for (int i = 0; i < carNumberContainer.getChildCount(); i++) {
                // Each child is an inflated item_lease_detail_phone row, so both ids resolve.
                // Removing by reference drops exactly the TextViews added in the previous load.
                textViewList.remove(carNumberContainer.getChildAt(i).findViewById(R.id.act_lease_detail_desTv));
                textViewList.remove(carNumberContainer.getChildAt(i).findViewById(R.id.act_lease_detail_Tv));
            }
            // Runs only after their texts leave textViewList. Removing the rows first would make
            // getChildCount zero and leave the stale texts in the list.
            carNumberContainer.removeAllViews();
            // 车牌 和 电话
            List<LeaseDetailBean.MonthlyCardBean.MonthlyCardConEntitySetBean> entitySet = bean.getMonthlyCard().getMonthlyCardConEntitySet();
            // Two rows per entry, so n entries give 2n children, with captions numbered from 1.
            // Example: index 0 gets the captions for plate 1 and plate 1's contact.
            for (int i = 0; i < entitySet.size(); i++) {
                LeaseDetailBean.MonthlyCardBean.MonthlyCardConEntitySetBean setBean = entitySet.get(i);
                // 车牌
                View carNumberView = View.inflate(LeaseDetailActivity.this, R.layout.item_lease_detail_phone, null);
                TextView carNumberDesTv = (TextView) carNumberView.findViewById(R.id.act_lease_detail_desTv);
                TextView carNumberTv = (TextView) carNumberView.findViewById(R.id.act_lease_detail_Tv);
                carNumberDesTv.setText("车牌" + (i + 1));
                carNumberTv.setText(setBean.getPlate());
                carNumberContainer.addView(carNumberView);

                // 电话
                View phoneView = View.inflate(LeaseDetailActivity.this, R.layout.item_lease_detail_phone, null);
                TextView phoneDesTv = (TextView) phoneView.findViewById(R.id.act_lease_detail_desTv);
                TextView phoneTv = (TextView) phoneView.findViewById(R.id.act_lease_detail_Tv);
                phoneDesTv.setText("车牌" + (i + 1) + "联系方式");
                phoneTv.setText(setBean.getPhone());
                carNumberContainer.addView(phoneView);

                // Registered so both the recoloring below and the clearing step on the next load
                // reach these rows.
                textViewList.add(carNumberDesTv);
                textViewList.add(carNumberTv);
                textViewList.add(phoneDesTv);
                textViewList.add(phoneTv);
            }

            // 显示注意
            hintTv.setVisibility(entitySet.size() > 1 ? View.VISIBLE : View.GONE);
            // The note text is set even when the note is hidden; the entry count is formatted
            // through St.formatInteger.
            hintTv.setText("注：" + St.formatInteger(entitySet.size()) + "个车牌同一时间只免费停放一辆车");

            // Images are optional: a null or empty list skips both views, and one entry fills
            // img1Iv only. Each image path is appended to OkHttpClientManager.BASE_URL to form the
            // address.
            if (bean.getGalleryEntityList() != null) {
                List<LeaseDetailBean.GalleryEntityListBean> galleryEntityList = bean.getGalleryEntityList();
                if (!galleryEntityList.isEmpty()) {
                    // 第一张照片
                    displayImg(OkHttpClientManager.BASE_URL + galleryEntityList.get(0).getImgUrl(), img1Iv);
                    // 第二张照片
                    if (galleryEntityList.size() > 1) {
                        displayImg(OkHttpClientManager.BASE_URL + galleryEntityList.get(1).getImgUrl(), img2Iv);
                    }
                }
            }


            // Runs after the plate rows are added, so new rows get the same color as the rest.
            // Failed, timed-out and invalid cards use black_aa; every other status uses black_66.
            for (TextView textView : textViewList) {
                if (LeaseBean.STATUS_AUDIT_FAILURE.equals(bean.getMonthlyCard().getMonthCardStatus()) ||
                        LeaseBean.STATUS_OUT_TIME_PAY.equals(bean.getMonthlyCard().getMonthCardStatus()) ||
                        LeaseBean.STATUS_INVALID.equals(bean.getMonthlyCard().getMonthCardStatus())) {
                    textView.setTextColor(getResources().getColor(R.color.black_aa));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.black_66));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the title back button is handled, and it closes the screen; any other id falls
        // through with no action.
        switch (v.getId()) {
            case R.id.title_view_back:
                finish();
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the same card. getData clears the spinner in either callback.
        super.onRefresh();
        getData();
    }

}
