/*
 * Shows one dedicated berth's details, fetched by the specialBerthId carried in the launching
 * intent. newIntent writes that id under the "specialBerthId" extra, and initArgs reads it back
 * before getData sends it with the token. A successful response is parsed into detailBean, and
 * refreshView copies its fields into the text views and loads the image. Pull-to-refresh calls
 * getData again. Tapping the image opens the picture screen with the same URL used for display.
 */
package cn.galmevia.autoparking.activity.dedicatedberth;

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
import cn.galmevia.autoparking.activity.PictureActivity;
import cn.galmevia.autoparking.bean.DedicatedBerthDetailBean;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.utils.GsonUtil;
import cn.galmevia.autoparking.utils.StringUtil;

import com.squareup.okhttp.Request;

/**
 * 专用泊位详情
 */
public class DedicatedBerthDetailActivity extends BaseActivity {

	@Bind(R.id.act_dedicated_berth_detail_refreshLayout)
	SwipeRefreshLayout refreshLayout;
	@Bind(R.id.act_dedicated_berth_detail_statusTv)
	TextView statusTv;
	@Bind(R.id.act_dedicated_berth_detail_enterpriseNameTv)
	TextView enterpriseNameTv;
	@Bind(R.id.act_dedicated_berth_detail_parkingNameTv)
	TextView parkingNameTv;
	@Bind(R.id.act_dedicated_berth_detail_railwayNameTv)
	TextView railwayNameTv;
	@Bind(R.id.act_dedicated_berth_detail_remarksTv)
	TextView remarksTv;
	@Bind(R.id.act_dedicated_berth_detail_totalNumberTv)
	TextView totalNumberTv;
	@Bind(R.id.act_dedicated_berth_detail_effectiveTimeTv)
	TextView effectiveTimeTv;
	@Bind(R.id.act_dedicated_berth_detail_receivableTv)
	TextView receivableTv;
	@Bind(R.id.act_dedicated_berth_detail_imageView)
	ImageView imageView;

	/**
	 * Set to this in initArgs; refreshView uses it to resolve the status colours.
	 */
	private Context context;

	/**
	 * Read in initArgs from the extra that newIntent writes; the key string must match in both
	 * places.
	 */
	private String specialBerthId;

	/**
	 * Replaced on every SUCCESS response with the parse result, which may be null; refreshView and
	 * the image click both check it before use.
	 */
	private DedicatedBerthDetailBean detailBean;
	

	public static Intent newIntent(Context context, String specialBerthId) {
		Intent intent = new Intent(context, DedicatedBerthDetailActivity.class);
		intent.putExtra("specialBerthId", specialBerthId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dedicated_berth_detail);
		ButterKnife.bind(this);
		// initArgs must come before getData, because the request sends specialBerthId.
		initArgs();
		initView();
		getData();
	}

	@Override
	public void initArgs() {
		super.initArgs();
		context = this;
		specialBerthId = getIntent().getStringExtra("specialBerthId");
	}

	@Override
	public void initView() {
		super.initView();
		initTitle(true, "专用泊位详情");
		refreshLayout.setColorSchemeResources(R.color.colorPrimary);
		refreshLayout.setOnRefreshListener(this);
		
		imageView.setOnClickListener(this);
	}

	private void getData() {
		// Every call is matched by stopAnimation in both the error and response callbacks.
		startAnimation();
		RequestParams params = new RequestParams();
		params.put("token", spUtil.getToken());
		params.put("specialBerthId", specialBerthId);
		OkHttpClientManager.getAsyn(params, "services/web/member/app/specialBerth/getSpecialBerthDetail", new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				stopAnimation();
				// On failure, the details already on screen stay as they are.
				refreshLayout.setRefreshing(false);
				showToast("网络请求失败");
			}

			@Override
			public void onResponse(String result, String message, String content) {
				stopAnimation();
				refreshLayout.setRefreshing(false);
				if ("SUCCESS".equals(result)) {
					// If parsing returns null, refreshView does nothing and the previous details
					// stay visible.
					detailBean = GsonUtil.jsonToClass(content, DedicatedBerthDetailBean.class);
					refreshView();
				} else {
					showToast(message);
				}
			}
		});
	}

	private void refreshView() {
		if(detailBean != null){
			// Maps each known status to a label and colour; for example "AUDIT_FAILURE" shows 审核失败
			// in red. Any other status leaves statusTv's previous text and colour.
			if("WAIT_AUDIT".equals(detailBean.getSpecialBerth().getSpecialBerthStatus())){
				statusTv.setText("待审核");
				statusTv.setTextColor(context.getResources().getColor(R.color.blue));
			}else if("IN_REVIEW".equals(detailBean.getSpecialBerth().getSpecialBerthStatus())){
				statusTv.setText("审核中");
				statusTv.setTextColor(context.getResources().getColor(R.color.orange));
			}else if("AUDIT_FAILURE".equals(detailBean.getSpecialBerth().getSpecialBerthStatus())){
				statusTv.setText("审核失败");
				statusTv.setTextColor(context.getResources().getColor(R.color.red));
			}else if("AUDIT_THROUGH".equals(detailBean.getSpecialBerth().getSpecialBerthStatus())){
				statusTv.setText("审核通过");
				statusTv.setTextColor(context.getResources().getColor(R.color.green));
			}else if("WAIT_PAY".equals(detailBean.getSpecialBerth().getSpecialBerthStatus())){
				statusTv.setText("待支付");
				statusTv.setTextColor(context.getResources().getColor(R.color.blue));
			}
			
			enterpriseNameTv.setText(detailBean.getSpecialBerth().getDepartName());
			parkingNameTv.setText(detailBean.getSpecialBerth().getParkingName());
			railwayNameTv.setText(detailBean.getSpecialBerth().getBerthGroupName());
			remarksTv.setText(detailBean.getSpecialBerth().getLocation());
			// Appends the unit to the count; for example, a berth number of 3 shows as "3个".
			totalNumberTv.setText(detailBean.getSpecialBerth().getBerthNum() + "个");
			// Shows the start time and the end time on separate lines, with the end line prefixed
			// by "至 ".
			effectiveTimeTv.setText(detailBean.getSpecialBerth().getStartTime() + "\n至 " + detailBean.getSpecialBerth().getEndTime());
			// The amount is formatted and prefixed with ¥ only when it is non-empty; otherwise the
			// previous text stays.
			if(!TextUtils.isEmpty(detailBean.getSpecialBerth().getPayAmount())){
				receivableTv.setText("¥" + StringUtil.doubleFormat(detailBean.getSpecialBerth().getPayAmount()));
			}
			if(detailBean.getGalleries() != null){
				// imgUrl is relative, so it is prefixed with BASE_URL, the same way the click
				// handler builds the full-size URL.
				displayImg(OkHttpClientManager.BASE_URL + detailBean.getGalleries().getImgUrl(), imageView);
			}
		}
	}

	/**
	 * Pull-to-refresh reloads the same berth.
	 */
	@Override
	public void onRefresh() {
		super.onRefresh();
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_view_back:
			finish();
			break;
		case R.id.act_dedicated_berth_detail_imageView:
			// Taps before the data has loaded, or when there is no gallery, are ignored.
			if(detailBean != null && detailBean.getGalleries() != null){
				startActivity(PictureActivity.newIntent(this, OkHttpClientManager.BASE_URL + detailBean.getGalleries().getImgUrl()));
			}
			break;

		default:
			break;
		}
	}

	
}
