/*
 * Lets the user search parking lots by keyword, optionally filtered by a lot type picked from a
 * popup, and returns the tapped result to the caller. A search starts from the button or from the
 * keyboard's search action. It sends the keyword, the stored coordinates and the type to the
 * server, and on success rebuilds beanList, which the adapter displays. selectTv holds the chosen
 * type: the popup writes it and search reads it. Tapping a row puts that row's name and
 * coordinates into the result intent with RESULT_OK and closes the activity.
 */
package cn.galmevia.autoparking.activity.lease;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.BaseActivity;
import cn.galmevia.autoparking.adapter.LeaseSearchAdapter;
import cn.galmevia.autoparking.bean.SearchResultBean;
import cn.galmevia.autoparking.bean.page.ParkingPageBean;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.utils.GsonUtil;

import com.amap.api.maps.model.LatLng;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 长租证停车场搜索页面
 */
public class LeaseSearchActivity extends BaseActivity {

    @Bind(R.id.act_lease_search_back)
    RelativeLayout searchBack;

    @Bind(R.id.act_lease_search_et)
    EditText searchEt;

    @Bind(R.id.act_lease_search_btn)
    TextView searchBtn;

    @Bind(R.id.act_lease_search_selectLayout)
    LinearLayout selectLayout;

    @Bind(R.id.act_lease_search_selectTv)
    TextView selectTv;

    @Bind(R.id.act_lease_search_emptyLayout)
    LinearLayout searchEmptyLayout;

    @Bind(R.id.act_lease_search_lv)
    ListView listView;

    /**
     * Built over beanList in initArgs, so notifyDataSetChanged after beanList is refilled is what
     * redraws the rows.
     */
    private LeaseSearchAdapter adapter;

    /**
     * Holds the current results; a tapped row's position indexes straight into this list.
     */
    private List<SearchResultBean> beanList = new ArrayList<>();

    /**
     * Only the most recently built popup: each showPopWindow call replaces it, and closePopWindow
     * dismisses this one.
     */
    private PopupWindow popupWindow;

    /**
     * Keyword of the latest search, which is copied into each result bean that search produces.
     */
    private String inputString;

    public static Intent newIntent(Context context) {
        return new Intent(context, LeaseSearchActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lease_search);

        ButterKnife.bind(this);

        // initArgs must run before initView, because initView attaches the adapter that initArgs
        // creates.
        initArgs();
        initView();
    }

    @Override
    public void initArgs() {
        super.initArgs();

        //初始化适配器对象
        adapter = new LeaseSearchAdapter(this, beanList, R.layout.item_lease_search);
    }

    @Override
    public void initView() {
        super.initView();

        searchBack.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        selectTv.setOnClickListener(this);

        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    search();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after search().
                return false;
            }
        });

        openKB(searchEt);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps directly to beanList. The extras carry the lot name and the
                // longitude and latitude of its LatLng.
                SearchResultBean bean = beanList.get(position);

                Intent intent = new Intent();
                intent.putExtra("parkingName", bean.getKey());
                intent.putExtra("positionLong", bean.getPt().longitude);
                intent.putExtra("positionLat", bean.getPt().latitude);

                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.act_lease_search_back:
                finish();
                break;

            case R.id.act_lease_search_btn:
                search();
                break;

            case R.id.act_lease_search_selectTv:
                showPopWindow();
                break;
        }
    }

    /**
     * 按关键字搜索停车场
     */
    public void search() {
        // Trimmed, so input made only of spaces counts as empty and shows the prompt instead of
        // sending a request.
        inputString = searchEt.getText().toString().trim();
        if (TextUtils.isEmpty(inputString)) {
            showToast("请输入关键字");
        } else {
            closeKB();

            RequestParams params = new RequestParams();
            params.put("parkingName", inputString);
            // Coordinates come from the values stored in spUtil, with X sent as longitude and Y as
            // latitude.
            params.put("positionLong", spUtil.getCoordinateX());
            params.put("positionLat", spUtil.getCoordinateY());
            params.put("radius", "2000000");
            params.put("sort", "1");
            // The parking type picked in the popup: 封闭 lots are "under", 路测 lots "up"; 全部 sends
            // none.
            String type = selectTv.getText().toString();
            params.put("upOrUnder", "封闭".equals(type) ? "under" : "路测".equals(type) ? "up" : "");

            OkHttpClientManager.getAsyn(params, "services/web/parkResource/getParkListForApp", new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    showToast("网络请求失败");
                }

                @Override
                public void onResponse(String result, String message, String jsonString) {
                    // Only a "SUCCESS" result parses the data. Any other result shows the server's
                    // message and leaves the current list as it was.
                    if ("SUCCESS".equals(result)) {
                        ParkingPageBean baseBean = GsonUtil.jsonToClass(jsonString, ParkingPageBean.class);
                        List<ParkingPageBean.ParkingBean> dataList = baseBean.getDataList();

                        // Cleared before refilling, so a successful response with a null data list
                        // ends with an empty list and the empty layout shown.
                        beanList.clear();
                        if (dataList != null) {
                            for (ParkingPageBean.ParkingBean parkingBean : dataList) {
                                SearchResultBean bean = new SearchResultBean();
                                bean.setDistrict(parkingBean.getAddress());
                                // Latitude and longitude arrive as strings and are parsed with
                                // Double.valueOf; LatLng takes latitude first.
                                bean.setPt(new LatLng(Double.valueOf(parkingBean.getPositionLat()),
                                        Double.valueOf(parkingBean.getPositionLong())));
                                bean.setKey(parkingBean.getParkingName());
                                bean.setInputStr(inputString);
                                bean.setTotalNumber(parkingBean.getTotalNumber());

                                beanList.add(bean);
                            }
                        }

                        // The empty layout is shown only when this search produced no rows.
                        searchEmptyLayout.setVisibility(beanList.isEmpty() ? View.VISIBLE : View.GONE);
                        adapter.notifyDataSetChanged();
                    } else {
                        showToast(message);
                    }
                }
            });
        }
    }

    /**
     * 显示停车场类型选择窗口
     */
    private void showPopWindow() {
        // Builds a fresh popup view on every call, so the option colours always reflect the
        // current selection.
        View carParkingPop = View.inflate(this, R.layout.pop_car_service, null);

        carParkingPop.findViewById(R.id.pop_car_service_emptyView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopWindow();
            }
        });

        TextView allTv = (TextView) carParkingPop.findViewById(R.id.pop_car_service_Tv1);
        TextView closedTv = (TextView) carParkingPop.findViewById(R.id.pop_car_service_Tv2);
        TextView roadsideTv = (TextView) carParkingPop.findViewById(R.id.pop_car_service_Tv3);

        allTv.setText("全部");
        closedTv.setText("封闭");
        roadsideTv.setText("路测");

        List<TextView> textViewList = new ArrayList<>();
        textViewList.add(allTv);
        textViewList.add(closedTv);
        textViewList.add(roadsideTv);

        for (TextView textView : textViewList) {
            // Colours the option whose text matches selectTv blue and the rest black_33; for
            // example, with 封闭 selected only closedTv turns blue.
            textView.setTextColor(getResources().getColor(selectTv.getText().toString()
                    .equals(textView.getText().toString()) ? R.color.blue : R.color.black_33));

            // All three options share onClickListener, which copies the tapped option's text into
            // selectTv.
            textView.setOnClickListener(onClickListener);
        }

        popupWindow = new PopupWindow(carParkingPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popup_window_anim);// 设置动画
        // A background drawable is set together with outside-touchable so that a tap outside the
        // popup dismisses it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);//点击空白处pop消失
        popupWindow.update();

        showPopupWindow(popupWindow, selectLayout, 0, 1);
    }

    /**
     * Closes the popup first, then stores the option's text in selectTv. No search is started, so
     * the new type takes effect on the next search.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closePopWindow();

            selectTv.setText(((TextView) v).getText().toString());
        }
    };


    /**
     * Does nothing when no popup has been built yet or when it is already hidden.
     */
    private void closePopWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
