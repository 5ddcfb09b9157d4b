/*
 * Shows the signed-in user's dedicated berths in a pull-to-refresh list loaded from the server
 * with the stored token. onCreate binds the views, builds the adapter over the shared beanList,
 * wires the list view and then fetches. Adapter callbacks open the payment screen for result or
 * the detail screen. The title's right button opens the apply screen for result. A RESULT_OK
 * return from either screen triggers another fetch. Each successful fetch replaces beanList's
 * contents in place, so the adapter, which holds that same list, only needs notifyDataSetChanged.
 */
package cn.galmevia.autoparking.activity.dedicatedberth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.BaseActivity;
import cn.galmevia.autoparking.activity.PayActivity;
import cn.galmevia.autoparking.adapter.DedicatedBerthAdapter;
import cn.galmevia.autoparking.bean.DedicatedBerthBean;
import cn.galmevia.autoparking.bean.page.PageDedicatedBerthBean;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.utils.GsonUtil;
import cn.galmevia.autoparking.view.RefreshLayout;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的专用泊位
 */
public class DedicatedBerthActivity extends BaseActivity {

	@Bind(R.id.empty_view_refresh)
	SwipeRefreshLayout emptyLayout;
	@Bind(R.id.public_refresh_listView)
	ListView listView;
	@Bind(R.id.public_refreshView)
	RefreshLayout refresh;

	private DedicatedBerthAdapter adapter;

	/**
	 * Request codes that tell onActivityResult whether the apply screen or the payment screen is
	 * returning.
	 */
	private final int GO_APPLY_VIEW = 11;
	private final int GO_PAY_VIEW = 12;
	
	/**
	 * The adapter is given this exact instance, so it must be cleared and refilled, never
	 * reassigned, or the adapter would keep showing the old list.
	 */
	private List<DedicatedBerthBean> beanList = new ArrayList<DedicatedBerthBean>();

	public static Intent newIntent(Context context) {
		return new Intent(context, DedicatedBerthActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dedicated_berth);
		ButterKnife.bind(this);
		// initArgs has to run before initView, because initView hands the adapter created here to
		// the list view; in the other order setAdapter would receive null.
		initArgs();
		initView();
		getData();
	}

	@Override
	public void initArgs() {
		super.initArgs();
		adapter = new DedicatedBerthAdapter(this, beanList, R.layout.item_dedicated_berth);
		adapter.setDedicatedBerthItemClickListener(new DedicatedBerthAdapter.DedicatedBerthItemClickListener() {

			@Override
			public void onItemPayClick(DedicatedBerthBean bean) {
				// Payment needs both an order number and an amount; if either is empty, only a
				// toast is shown and no payment screen opens.
				if(!TextUtils.isEmpty(bean.getOrderSn()) && !TextUtils.isEmpty(bean.getReceivable())){
					// Started with GO_PAY_VIEW so that a successful payment reloads this list
					// through onActivityResult.
					startActivityForResult(PayActivity.newIntent(DedicatedBerthActivity.this, "", bean.getOrderSn(), bean.getReceivable(), PayActivity.INTENT_TYPE_DEDICATED, null), GO_PAY_VIEW);
				}else{
					showToast("订单信息异常");
				}
			}

			@Override
			public void onItemDetailClick(DedicatedBerthBean bean) {
				startActivity(DedicatedBerthDetailActivity.newIntent(DedicatedBerthActivity.this, bean.getSpecialBerthId()));
			}
		});
	}

	@Override
	public void initView() {
		super.initView();
		findViewById(R.id.title_view_right).setOnClickListener(this);
		initTitle(true, "我的专用泊位");
		initRefreshWithEmptyView(refresh, listView, emptyLayout);
		listView.setAdapter(adapter);
		listView.setDividerHeight(0);
	}

	/**
	 * Fetches the berth list with the token. Both callbacks first stop the loading animation and
	 * the spinners of both refresh views, so a pull on either view always ends.
	 */
	private void getData() {
		RequestParams params = new RequestParams();
		params.put("token", spUtil.getToken());
		OkHttpClientManager.getAsyn(params, "services/web/member/app/specialBerth/getSpecialBerthList", new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				stopAnimation();
				refresh.setRefreshing(false);
				emptyLayout.setRefreshing(false);
				// On a network failure the empty view is shown, but beanList and the adapter keep
				// whatever they held before.
				emptyLayout.setVisibility(View.VISIBLE);
				showToast("网络请求失败");
			}

			@Override
			public void onResponse(String result, String message, String content) {
				stopAnimation();
				refresh.setRefreshing(false);
				emptyLayout.setRefreshing(false);
				if ("SUCCESS".equals(result)) {
					PageDedicatedBerthBean pageBean = GsonUtil.jsonToClass(content, PageDedicatedBerthBean.class);
					// If parsing yields null or a page without dataList, the list and the empty
					// view are left as they were.
					if(pageBean != null && pageBean.getDataList() != null){
						beanList.clear();
						beanList.addAll(pageBean.getDataList());
						// With zero berths, the empty view stays visible and a toast reports it;
						// with one or more berths, the empty view is hidden.
						if(!beanList.isEmpty()){
							emptyLayout.setVisibility(View.GONE);
						}else{
							emptyLayout.setVisibility(View.VISIBLE);
							showToast("暂无泊位");
						}
						adapter.notifyDataSetChanged();
					}
				} else {
					// Any result other than "SUCCESS" just shows the server's message and keeps
					// the current list.
					showToast(message);
				}
			}
		});
	}

	/**
	 * A pull-to-refresh gesture repeats the same fetch.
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
		case R.id.title_view_right:// 马上申请
			startActivityForResult(ApplyDedicatedBerthActivity.newIntent(this), GO_APPLY_VIEW);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the apply or pay screen reloads the list; a cancelled return
		// leaves it unchanged.
		if(resultCode == RESULT_OK && (requestCode == GO_APPLY_VIEW || requestCode == GO_PAY_VIEW)){
			getData();
		}
	}
	
	
}
