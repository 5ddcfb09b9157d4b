/*
 * Runs a parking search screen: it queries the server for parking lots or sections, lists the
 * results, and returns the row the user taps to the caller. onCreate reads the caller's flags from
 * the intent and stores the login token. It then runs an initial query with an empty name and asks
 * for location. When the first location value arrives, the observer runs the same query again and
 * unregisters itself. Every text change and the search button run queryParkingList again. That
 * method fills the shared request object, disposes the previous pending call and refills dataList,
 * the list the adapter displays.
 */
package cn.galmevia.autoparking.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import cn.galmevia.autoparking.MyApplication;
import cn.galmevia.autoparking.MyLocation;
import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.adapter.SearchParkingListAdapter;
import cn.galmevia.autoparking.bean.QueryParkingListResponse;
import cn.galmevia.autoparking.http.HttpAction;
import cn.galmevia.autoparking.http.HttpClient;
import cn.galmevia.autoparking.request.QueryParksListResquest;
import cn.galmevia.autoparking.utils.AMUtils;
import cn.galmevia.autoparking.utils.EmojiExcludeFilter;
import cn.galmevia.autoparking.utils.GsonUtil;
import cn.galmevia.autoparking.utils.LatLngUtils;
import cn.galmevia.autoparking.utils.PermissionsUtils;
import cn.galmevia.autoparking.utils.SoftKeyBoardUtils;
import cn.galmevia.autoparking.utils.SpUtil;
import cn.galmevia.autoparking.utils.SystemUtils;
import cn.galmevia.autoparking.view.WaitUI;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class SearchParking extends AppCompatActivity {

    private ImageView delete;
    /**
     * Wraps dataList; queries refill that same list instance in place, so a row position in the
     * list view is also an index into dataList.
     */
    SearchParkingListAdapter listAdapter = null;
    private TextView mTvTitle;
    private ImageView mIvBack;
    private EditText mEdSearchInput;
    private ImageView mIvSearchClearInput;
    private ListView mLvSearchParkingList;
    List<QueryParkingListResponse.DataBean.ResourcelistBean> dataList = new ArrayList<>();
    /**
     * Last result list returned by the server, or null before the first response.
     */
    List<QueryParkingListResponse.DataBean.ResourcelistBean> resourcelist;
    /**
     * Reused for every query and created in onCreate with the token, so queryParkingList must not
     * run before onCreate.
     */
    QueryParksListResquest queryParksListResquest = null;
    boolean fromFlutter = false;
    /**
     * May end up null when the intent has no "parking_type" extra; every comparison puts the
     * literal first, so null simply matches no type.
     */
    String parkingType = "";
    boolean querySection = false;
    private LinearLayout mActivitySearchEmptyLayout;
    /**
     * Runs the query once the first location value is published, so results reflect the position.
     * It uses the same radius rule as onCreate and then removes itself, so later location updates
     * do not trigger new queries.
     */
    final Observer<LatLng> observer = new Observer<LatLng>() {
        @Override
        public void onChanged(LatLng latLng) {
            if (fromFlutter) {
                queryParkingList("", querySection);
            }else {
                queryParkingList("",!"share_parking".equals(parkingType));
            }
            LatLngUtils.getInstance().getLatLngLiveData().removeObserver(observer);
        }
    };
    private TextView mTvSearch;
    // The pending query; a newer query or leaving the screen cancels it.
    private Disposable queryDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setStatusBar(this, R.color.blue);
        setContentView(R.layout.activity_search_parking);
        Intent intent = getIntent();
        fromFlutter = intent.getBooleanExtra("fromFlutter", false);
        querySection = intent.getBooleanExtra("querysection", false);
        // The "share_parking" type turns off the radius and the description text, and
        // "find_parking" asks the server for sections.
        parkingType = intent.getStringExtra("parking_type");
        Log.e("SearchParking", "SearchParking parkingType = " + parkingType);
        String token = SpUtil.getInstance(SearchParking.this).getToken();
        HttpClient.setToken(token);
        queryParksListResquest = new QueryParksListResquest(token);
        initView();
        // The radius flag comes from the caller's "querysection" extra when launched with
        // fromFlutter. Otherwise the radius is used unless the type is share_parking; for example,
        // "share_parking" gives needradius false and "find_parking" gives true.
        if (fromFlutter){
            queryParkingList("",querySection);
        } else {
            queryParkingList("",!"share_parking".equals(parkingType));
        }
        // Posted to the view's message queue so location handling starts only after onCreate has
        // returned; mTvTitle is also the view handed to the permission helper.
        mTvTitle.post(() -> requestLocation());
    }

    private void requestLocation() {
        // When the helper's check returns true, the screen subscribes to location updates and
        // passes the request to the helper; otherwise the application is asked to start locating
        // directly.
        if (PermissionsUtils.getInstance().checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            LatLngUtils.getInstance().getLatLngLiveData().observe(this, observer);
            PermissionsUtils.getInstance().sourceRequest(SearchParking.this, mTvTitle, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            MyApplication application = (MyApplication) getApplication();
            application.startLocation();
        }
    }

    /**
     * 隐藏软键盘操作
     */
    public void hideSoftKeyboard(Activity activity) {
        SoftKeyBoardUtils.hideSoftKeyboard(activity);
    }

    TextView emptyTextContent = null;

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("搜索停车场");
        mEdSearchInput = findViewById(R.id.ed_search_input);
        mIvSearchClearInput = findViewById(R.id.iv_search_clear_input);
        mTvSearch = findViewById(R.id.tv_search);
        // Same view id as mIvSearchClearInput; the clear-input click listener is attached through
        // this reference.
        delete = findViewById(R.id.iv_search_clear_input);
        mActivitySearchEmptyLayout = findViewById(R.id.activity_search_emptyLayout);
        emptyTextContent = findViewById(R.id.tv_activity_search_emptylayout_desc);
        TextView desc = findViewById(R.id.tv_search_desc);
        emptyTextContent.setText("暂无查询数据！");
        mEdSearchInput.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
        desc.setVisibility(!"share_parking".equals(parkingType) ? View.VISIBLE : View.GONE);
        // Shown until a query returns at least one row.
        mActivitySearchEmptyLayout.setVisibility(View.VISIBLE);
        listAdapter = new SearchParkingListAdapter(this, dataList, R.layout.item_search_parking_list);
        listAdapter.setParkingType(parkingType);
        mLvSearchParkingList = findViewById(R.id.lv_search_parking_list);
        mLvSearchParkingList.setAdapter(listAdapter);
        mEdSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String s1 = s.toString();
                // Each change, including the one caused by the clear button, starts a new query
                // without the radius; the previous pending query is cancelled inside
                // queryParkingList.
                queryParkingList(TextUtils.isEmpty(s1) ? "" : s1,false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mTvSearch.setOnClickListener(v ->{
            String search = mEdSearchInput.getText().toString();
            // Input that the symbol check flags is rejected with a toast and no query is sent.
            if (AMUtils.isSymbol(search)){
                showToast("搜索内容仅支持数，字母及汉字");
                return;
            }
            hideSoftKeyboard(SearchParking.this);
            queryParkingList(search,false);
        });

        mIvBack.setOnClickListener(view -> {
            hideSoftKeyboard(SearchParking.this);
            finish();
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEdSearchInput.setText("");
            }
        });
        mLvSearchParkingList.setOnItemClickListener((adapterView, view, i, l) -> {
            AMUtils.onInactive(SearchParking.this);
            QueryParkingListResponse.DataBean.ResourcelistBean resourcelistBean = dataList.get(i);
            if (fromFlutter) {
                String address = resourcelistBean.getAddress();
                String parksid = resourcelistBean.getParksid();
                String sectionid = resourcelistBean.getSectionid();
                String sectionname = resourcelistBean.getSectionname();
                String parksname = resourcelistBean.getParksname();
                if (!TextUtils.isEmpty(address)){
                    // Line breaks are removed so the address goes back as a single line.
                    if (address.contains("\n")){
                        address = address.replace("\n","");
                    }
                }

                String id = TextUtils.isEmpty(parksid) ? "" : parksid;
                String section = TextUtils.isEmpty(sectionid) ? "" : sectionid;
                // Empty names and addresses fall back to the section name. For example, parksname
                // "" with sectionname "B2" and an empty address returns name "B2" and address
                // "B2"; empty ids become "".
                String name = TextUtils.isEmpty(parksname) ? sectionname : parksname;
                String add = TextUtils.isEmpty(address) ? sectionname : address;

                HashMap<String, Object> result = new HashMap<>();
                result.put("name", name);
                result.put("address", add);
                result.put("id", id);
                result.put("sectionid", section);

                Intent resultIntent = new Intent();
                // The caller reads the selection as a map under the "_flutter_result_" key.
                resultIntent.putExtra("_flutter_result_", result);
                setResult(RESULT_OK, resultIntent);
                finish();
            } else {
                Intent intent = new Intent();
                // The non-Flutter caller receives the whole row object under "bean".
                intent.putExtra("bean", resourcelistBean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void searchPark(String search) {
        if (resourcelist != null && !resourcelist.isEmpty()) {
            int size = resourcelist.size();
            List<QueryParkingListResponse.DataBean.ResourcelistBean> temp = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                QueryParkingListResponse.DataBean.ResourcelistBean resourcelistBean = resourcelist.get(i);
                String parksname = resourcelistBean.getParksname();
                String sectionname = resourcelistBean.getSectionname();
                Log.e("searchPark", "searchPark parksname = " + parksname);
                Log.e("searchPark", "searchPark sectionname = " + sectionname);
                if (!TextUtils.isEmpty(parksname)) {
                    if (parksname.contains(search)) {
                        temp.add(resourcelistBean);
                    }
                }
                if (!TextUtils.isEmpty(sectionname)) {
                    if (sectionname.contains(search)) {
                        temp.add(resourcelistBean);
                    }
                }
            }
            if (temp.isEmpty()) {
                showToast("未查询到数据");
            } else {
                dataList.clear();
                dataList.addAll(temp);
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    private void queryParkingList(String search,boolean needradius) {
        // Without a known location the reused request keeps whatever coordinates it already had.
        LatLng latLng = MyLocation.latLng;
        if (latLng != null) {
            queryParksListResquest.setLat(latLng.latitude);
            queryParksListResquest.setLng(latLng.longitude);
        }
        // Section search is requested only for the "find_parking" type. The separate querySection
        // field from the intent is passed to queryParksSections as its own argument.
        queryParksListResquest.setQuerySection("find_parking".equals(parkingType));
        queryParksListResquest.setNeedradius(needradius);
        queryParksListResquest.setName(search);
        queryParksListResquest.setShared("share_parking".equals(parkingType));
        // Cancels the previous query so an older, slower response cannot overwrite the results of
        // a newer search.
        if (queryDisposable != null) {
            queryDisposable.dispose();
        }
        queryDisposable = HttpAction.getInstance().queryParksSections(queryParksListResquest, querySection).subscribe(body -> {
            String response = body.string();
            QueryParkingListResponse parkingListResponse = GsonUtil.jsonToClass(response, QueryParkingListResponse.class);
            resourcelist = parkingListResponse.getData().getResourcelist();
            // A non-empty list replaces the rows and hides the empty layout. An empty or missing
            // list clears the rows, switches the empty text to the "try another word" message and
            // shows the layout again.
            if (resourcelist != null && !resourcelist.isEmpty()) {
                dataList.clear();
                dataList.addAll(resourcelist);
                listAdapter.notifyDataSetChanged();
                mActivitySearchEmptyLayout.setVisibility(View.GONE);
            }else {
                dataList.clear();
                listAdapter.notifyDataSetChanged();
                emptyTextContent.setText("抱歉，未查询到相关信息，换个词再试试吧！");
                mActivitySearchEmptyLayout.setVisibility(View.VISIBLE);
            }
        }, e -> {
            // On failure the wait indicator is cancelled and a toast is shown; the current rows
            // are left as they are.
            WaitUI.Cancel();
            e.printStackTrace();
            showToast("网络请求失败");
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to the screen repeats the fallback branch of requestLocation and starts
        // locating when the helper's check returns false.
        if (!PermissionsUtils.getInstance().checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            MyApplication application = (MyApplication) getApplication();
            application.startLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper handles the result; its return value is only logged.
        Log.e("onPermissionsResult", "onRequestPermissionsResult  have = " + PermissionsUtils.getInstance().onRequestPermissionsResult(SearchParking.this, requestCode, permissions, grantResults));
    }

    private void showToast(String s) {
        // Empty or null messages are ignored.
        if (TextUtils.isEmpty(s)) {
            return;
        }
        Toast.makeText(SearchParking.this, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AMUtils.onInactive(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here stops a late response from updating views of a destroyed activity.
        if (queryDisposable != null) {
            queryDisposable.dispose();
        }
    }
}
