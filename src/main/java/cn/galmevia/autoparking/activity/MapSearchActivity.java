/*
 * Hosts a parking search screen where one keyword query is sent to two result fragments, one built
 * with type "distance" and one with "price", shown as tabs that start hidden. Queries come both
 * from the search button and from every text edit. A typing flag set around the edit-driven call
 * keeps the keyboard open in that case, while a button search closes it. The fragments drive
 * setEmptyVisible and setTabVisible to show the empty-state layout or to reveal the tabs and
 * enable paging.
 */
package cn.galmevia.autoparking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.fragment.MapSearchFragment;

import java.util.ArrayList;
import java.util.List;

public class MapSearchActivity extends BaseActivity {

    @BindView(R.id.activity_search_emptyLayout)
    LinearLayout emptyLayout;

    /**
     * Replaced in initView with the two search fragments; until then search has nothing to notify.
     */
    private List<Fragment> tabFragmentList = new ArrayList<>();
    // True while an edit reruns the search, so the keyboard stays open for further typing.
    private boolean typing = false;

    public static Intent newIntent(Context context) {
        return new Intent(context, MapSearchActivity.class);
    }

    // 初始化方法
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_search);
        // Bound after setContentView because the binding searches the decor view; the returned
        // object is not kept.
        new MapSearchActivity_ViewBinding(this);
        // 初始化参数
        initArgs();
        // 初始化view
        initView();
    }

    // 初始化参数
    @Override
    public void initArgs() {
        super.initArgs();
    }

    // 初始化view
    @Override
    public void initView() {
        super.initView();

        initSearchView();
        openKB(searchEt);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The flag spans only the synchronous search call, so it is true exactly while an
                // edit triggered the search.
                typing = true;
                search();
                typing = false;
            }
        });

        // tab
        tabFragmentList = getTabFragmentList();
        // Titles pair with the fragment list by index: distance sort first, price sort second.
        initTabView(new String[]{"距离排序", "价格排序"}, tabFragmentList);
        // Tabs and their divider stay hidden until setTabVisible(true) reveals them.
        tabContainer.setVisibility(View.GONE);
        tabContainerLine.setVisibility(View.GONE);
    }

    private List<Fragment> getTabFragmentList() {
        MapSearchFragment distanceFragment = new MapSearchFragment();
        Bundle distanceBundle = new Bundle();
        distanceBundle.putString("type", "distance");
        distanceFragment.setArguments(distanceBundle);

        MapSearchFragment priceFragment = new MapSearchFragment();
        Bundle priceBundle = new Bundle();
        priceBundle.putString("type", "price");
        priceFragment.setArguments(priceBundle);

        List<Fragment> list = new ArrayList<>();
        list.add(distanceFragment);
        list.add(priceFragment);
        return list;
    }

    // 事件监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_search_backLayout:
                finish();
                break;
            case R.id.public_searchLayout:
                search();
                break;
        }
    }

    // 搜索
    @Override
    public void search() {
        super.search();
        String name = searchEt.getText().toString().trim();
        // Blank or whitespace-only input shows a prompt and stops. This also happens from the text
        // watcher when the field is cleared.
        if (TextUtils.isEmpty(name)) {
            showToast("请输入关键字");
            return;
        }

        if (!typing) {
            closeKB();
        }

        for (Fragment fragment : tabFragmentList) {
            // The cast holds because getTabFragmentList only adds MapSearchFragment instances.
            MapSearchFragment tabFragment = (MapSearchFragment) fragment;
            tabFragment.getParkListBySearchWord(name);
        }
    }

    public void setEmptyVisible(boolean isVisible) {
        emptyLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setTabVisible(boolean isVisible) {
        tabContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        tabContainerLine.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // Paging is disabled while the tabs are hidden, so the user cannot swipe to the price list
        // without the tab bar.
        mViewPager.setNoScroll(!isVisible);
    }
}
