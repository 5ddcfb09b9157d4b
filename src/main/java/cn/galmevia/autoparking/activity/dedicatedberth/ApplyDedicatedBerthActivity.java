/*
 * Collects an application for a dedicated berth and posts it to the server. The form gathers a
 * company name, a parking lot chosen in a map activity and returned through onActivityResult, a
 * road section chosen from a list fetched for that lot, a location note, a berth count, a start
 * and end date from date dialogs, and one photo taken or picked through the PhotoBaseActivity
 * helpers. Clicks all go through onClick, which dispatches to the pickers, getRoadData or commit.
 * commit validates every field in order, sends one request, and finishes with RESULT_OK only when
 * the server answers SUCCESS.
 */
package cn.galmevia.autoparking.activity.dedicatedberth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.bean.BerthGroupBean;
import cn.galmevia.autoparking.bean.page.PageBerthGroupBean;
import cn.galmevia.autoparking.bean.page.ParkingPageBean;
import cn.galmevia.autoparking.camera.PhotoBaseActivity;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.utils.DialogUtil;
import cn.galmevia.autoparking.utils.GsonUtil;
import cn.galmevia.autoparking.utils.StringUtil;
import cn.galmevia.autoparking.view.RoundRectImageView;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 专用泊位申请
 */
public class ApplyDedicatedBerthActivity extends PhotoBaseActivity {

    @Bind(R.id.act_dedicated_berth_apply_companyNameEt)
    EditText companyNameEt;
    @Bind(R.id.act_dedicated_berth_apply_chooseParkTv)
    TextView chooseParkTv;
    @Bind(R.id.act_dedicated_berth_apply_chooseParkEt)
    EditText chooseParkEt;
    @Bind(R.id.act_dedicated_berth_apply_chooseParkLayout)
    LinearLayout chooseParkLayout;
    @Bind(R.id.act_dedicated_berth_apply_chooseRoadTv)
    TextView chooseRoadTv;
    @Bind(R.id.act_dedicated_berth_apply_chooseRoadEt)
    EditText chooseRoadEt;
    @Bind(R.id.act_dedicated_berth_apply_chooseRoadLayout)
    LinearLayout chooseRoadLayout;
    @Bind(R.id.act_dedicated_berth_apply_positionDesEt)
    EditText positionDesEt;
    @Bind(R.id.act_dedicated_berth_apply_berthNumEt)
    EditText berthNumEt;
    @Bind(R.id.act_dedicated_berth_apply_startTimeTv)
    TextView startTimeTv;
    @Bind(R.id.act_dedicated_berth_apply_startTimeLayout)
    LinearLayout startTimeLayout;
    @Bind(R.id.act_dedicated_berth_apply_endTimeTv)
    TextView endTimeTv;
    @Bind(R.id.act_dedicated_berth_apply_endTimeLayout)
    LinearLayout endTimeLayout;
    @Bind(R.id.act_dedicated_berth_apply_imgLayout)
    LinearLayout imgLayout;
    @Bind(R.id.act_dedicated_berth_apply_imgIv)
    RoundRectImageView imgIv;
    @Bind(R.id.act_dedicated_berth_apply_commitBtn)
    Button commitBtn;

    //请求码-地图
    private final int GO_MAP_VIEW = 10;

    /**
     * Null until a lot comes back from the map activity; the road-section picker refuses to open
     * while it is null.
     */
    private ParkingPageBean.ParkingBean parkingBean;//停车场Bean
    /**
     * Dates exactly as the date dialog returns them, with no time of day, which commit appends
     * later. Both stay null until picked.
     */
    private String startTime;
    private String endTime;
    /**
     * Path returned by displayImage after a camera or album pick; it stays null until then, and
     * commit refuses to send without it.
     */
    private String imgPath;

    //路段组列表
    private List<BerthGroupBean> berthGroupBeanList = new ArrayList<>();
    //路段组名称
    private String railwayName;
    //路段组名称Position
    private int berthGroupPosition = -1;

    /**
     * Creates the intent that opens this form; it carries no extras because the form starts empty.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, ApplyDedicatedBerthActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dedicated_berth_apply);
        // Binding must come after setContentView, since views are looked up in the inflated
        // layout, and before initView, which calls methods on the bound fields.
        ButterKnife.bind(this);
        initArgs();
        initView();
    }

    @Override
    public void initArgs() {
        super.initArgs();
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(true, "专用泊位申请");

        // Every area registered here is handled by a case in onClick, so a new clickable area
        // needs both.
        chooseParkLayout.setOnClickListener(this);
        chooseRoadLayout.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        imgLayout.setOnClickListener(this);
        imgIv.setOnClickListener(this);
        commitBtn.setOnClickListener(this);

        addNoEmojiListener(companyNameEt);
        addNoEmojiListener(chooseParkEt);
        addNoEmojiListener(chooseRoadEt);
        addNoEmojiListener(positionDesEt);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_view_back://返回键被点击了
                finish();
                break;
            case R.id.act_dedicated_berth_apply_chooseParkLayout://点击选择停车场
                // The chosen lot comes back in onActivityResult under the GO_MAP_VIEW request
                // code.
                startActivityForResult(DedicatedBerthMapActivity.newIntent(this), GO_MAP_VIEW);
                break;
            case R.id.act_dedicated_berth_apply_chooseRoadLayout://点击选择路段
                // Sections are fetched per lot by its ID, so the list cannot be requested before a
                // lot is chosen.
                if (parkingBean == null) {
                    showToast("请选择停车场");
                    return;
                }
                getRoadData();
                break;
            case R.id.act_dedicated_berth_apply_startTimeLayout://选择开始时间
                DialogUtil.showChoseDateDialog(this, new DialogUtil.DatePickerDialogListener() {
                    @Override
                    public void onDatePick(String dateString) {
                        startTime = dateString;
                        startTimeTv.setText(startTime);
                    }
                });
                break;
            case R.id.act_dedicated_berth_apply_endTimeLayout://选择结束时间
                DialogUtil.showChoseDateDialog(this, new DialogUtil.DatePickerDialogListener() {
                    @Override
                    public void onDatePick(String dateString) {
                        // The end date is checked against the current start date, so the start
                        // must be picked first; a rejected pick leaves any earlier endTime
                        // unchanged.
                        if (TextUtils.isEmpty(startTime)) {
                            showToast("请选择开始时间");
                            return;
                        }
                        // When StringUtil.compareDate(dateString, startTime) returns true, the
                        // picked end date is refused with a toast and not stored.
                        if (StringUtil.compareDate(dateString, startTime)) {
                            showToast("结束时间必须大于开始时间");
                            return;
                        }
                        endTime = dateString;
                        endTimeTv.setText(endTime);
                    }
                });
                break;
            case R.id.act_dedicated_berth_apply_imgLayout://选择图片
                chosePic(this);
                break;
            case R.id.act_dedicated_berth_apply_imgIv://选择图片
                // Tapping the photo already shown opens the same chooser, so the image can be
                // replaced.
                chosePic(this);
                break;
            case R.id.act_dedicated_berth_apply_commitBtn://提交
                commit();
                break;
        }
    }

    /**
     * 提交申请
     */
    private void commit() {
        // Fields are checked in form order and the first failure shows a single toast and returns,
        // so nothing is sent and no progress animation starts until every check passes.
        String enterpriseName = companyNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(enterpriseName)) {
            showToast("请输入申请主体");
            return;
        }
        String parkingName = chooseParkEt.getText().toString().trim();
        if (TextUtils.isEmpty(parkingName)) {
            showToast("请输入停车场名称");
            return;
        }
        String berthGroupName = chooseRoadEt.getText().toString().trim();
        if (TextUtils.isEmpty(berthGroupName)) {
            showToast("请输入路段名称");
            return;
        }
        // The location note is the one text field with no check, so it may be sent empty.
        String remarks = positionDesEt.getText().toString().trim();
        String totalNumber = berthNumEt.getText().toString().trim();
        if (TextUtils.isEmpty(totalNumber)) {
            showToast("请输入泊位数量");
            return;
        }
        // The berth count must be a positive integer. Zero, a negative value or one too large for
        // an int is rejected here.
        int berthNum;
        try {
            // For example, "12" parses to 12 and passes, while "abc" throws, falls back to 0 and
            // is refused. Only the check uses berthNum; the trimmed text is what gets sent.
            berthNum = Integer.valueOf(totalNumber);
        } catch (NumberFormatException e) {
            berthNum = 0;
        }
        if (berthNum <= 0) {
            showToast("泊位数量必须大于0");
            return;
        }
        if (TextUtils.isEmpty(startTime)) {
            showToast("请选择开始时间");
            return;
        }
        if (TextUtils.isEmpty(endTime)) {
            showToast("请选择结束时间");
            return;
        }
        if (TextUtils.isEmpty(imgPath)) {
            showToast("请选择照片");
            return;
        }
        startAnimation();

        OkHttpClientManager.Param param1 = new OkHttpClientManager.Param("token", spUtil.getToken());
        OkHttpClientManager.Param param2 = new OkHttpClientManager.Param("departName", enterpriseName);
        OkHttpClientManager.Param param3 = new OkHttpClientManager.Param("parkingName", parkingName);
        OkHttpClientManager.Param param4 = new OkHttpClientManager.Param("berthGroupName", berthGroupName);
        OkHttpClientManager.Param param5 = new OkHttpClientManager.Param("location", remarks);
        OkHttpClientManager.Param param6 = new OkHttpClientManager.Param("berthNum", totalNumber);
        // The dates are widened to whole days, from the first second of the start date to the last
        // second of the end date, so the end date itself counts.
        OkHttpClientManager.Param param7 = new OkHttpClientManager.Param("startTime", startTime + " 00:00:00");
        OkHttpClientManager.Param param8 = new OkHttpClientManager.Param("endTime", endTime + " 23:59:59");
        // The photo travels inline as the string StringUtil.encodeBase64File produces from the
        // file at imgPath.
        OkHttpClientManager.Param param9 = new OkHttpClientManager.Param("images", StringUtil.encodeBase64File(imgPath));

        OkHttpClientManager.Param[] paramsArray = new OkHttpClientManager.Param[]{
                param1, param2, param3, param4, param5, param6, param7, param8, param9
        };

        // Both callbacks stop the animation started after validation, so a failed request also
        // releases the screen.
        OkHttpClientManager.postAsyn("services/web/member/app/specialBerth/saveSpecialBerth", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                showToast("网络请求失败");
                stopAnimation();
            }

            @Override
            public void onResponse(String result, String message, String content) {
                stopAnimation();
                // Only a SUCCESS result closes the screen and hands RESULT_OK back to the starting
                // activity; any other result shows the server's message and keeps the form filled
                // in.
                if ("SUCCESS".equals(result)) {
                    showToast("提交成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast(message);
                }
            }
        }, paramsArray);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, so the previous lot or photo stays. GO_MAP_VIEW is tested
        // first and must therefore differ from REQUEST_CAMERA and REQUEST_ALBUM.
        if (resultCode == RESULT_OK) {
            //选择地图返回
            if (requestCode == GO_MAP_VIEW) {
                // The map activity returns the chosen lot as a serializable extra under the key
                // parkingBean.
                parkingBean = (ParkingPageBean.ParkingBean) data.getSerializableExtra("parkingBean");
                chooseParkTv.setText(parkingBean.getParkingName());
                // The new lot's sections start with nothing preselected.
                berthGroupPosition = -1;
            } else if (requestCode == REQUEST_CAMERA || requestCode == REQUEST_ALBUM) {
                //图片选择返回
                imgPath = displayImage(imgIv, getImagePath(this, requestCode, data));
                // Once a photo is set, the placeholder is hidden and the image takes its place.
                imgLayout.setVisibility(View.GONE);
                imgIv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 获取路段组数据
     */
    private void getRoadData() {
        RequestParams params = new RequestParams();
        params.put("token", spUtil.getToken());
        // The parkingId comes from the lot chosen on the map, which onClick ensures is set before
        // this runs.
        params.put("parkingId", parkingBean.getParkingId());
        OkHttpClientManager.getAsyn(params, "services/web/berthGroupResource/getBerthGroupForSelect", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                stopAnimation();
                showToast("网络请求失败");
            }

            @Override
            public void onResponse(String result, String message, String content) {
                stopAnimation();
                if ("SUCCESS".equals(result)) {
                    PageBerthGroupBean pageBean = GsonUtil.jsonToClass(content, PageBerthGroupBean.class);
                    // A missing page or list ends quietly with no dialog, and the previous list is
                    // kept.
                    if (pageBean == null || pageBean.getDataList() == null) {
                        return;
                    }

                    berthGroupBeanList = pageBean.getDataList();

                    // Names are added in list order, so the position the dialog reports is also an
                    // index into berthGroupBeanList.
                    List<String> roadNameList = new ArrayList<>();
                    for (BerthGroupBean berthGroupBean : berthGroupBeanList) {
                        roadNameList.add(berthGroupBean.getGroupName());
                    }

                    String[] roadArray = new String[roadNameList.size()];

                    // berthGroupPosition marks the previously chosen row. It is -1 until the first
                    // choice, meaning nothing is preselected, and again after the lot changes.
                    DialogUtil.singleChoolseItemDialg(ApplyDedicatedBerthActivity.this, berthGroupPosition, "请选择路段", roadNameList.toArray(roadArray), new DialogUtil.SingleChooseItemsDialogListener() {
                        @Override
                        public void selectItem(int position, String content) {
                            // Storing the position preselects this row the next time the dialog
                            // opens for the same lot.
                            berthGroupPosition = position;
                            railwayName = content;
                            chooseRoadTv.setText(railwayName);
                        }
                    });

                } else {
                    showToast(message);
                }
            }
        });
    }

}
