/*
 * Base for fragments. It forwards toasts and the waiting animation to the host BaseActivity and
 * wires a ListView with pull-to-refresh, a load-more footer and a second refresh layout that holds
 * the empty view. Both layouts report to this fragment's onRefresh and onLoad, which are empty
 * here, so subclasses override them to fetch data. initRefreshWithEmptyView must run once the
 * views exist and before the list is used.
 */
package cn.galmevia.autoparking.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.BaseActivity;
import cn.galmevia.autoparking.view.RefreshLayout;

/**
 * 所有Fragment的基类，与BaseActivity的刷新、提示与等待框一致
 */
public class BaseFragment extends Fragment implements View.OnClickListener,
        RefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set by initRefreshWithEmptyView from the inflated footer and null before that. Subclasses
     * toggle it while loading more.
     */
    public ProgressBar refreshProgressBar;

    public void showToast(String info) {
        // Also false when getActivity() is null, as after detaching, so the call is skipped
        // without error. Hosts other than BaseActivity are skipped too.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showToast(info);
        }
    }

    public void startAnimation() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).startAnimation();
        }
    }

    public void stopAnimation() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).stopAnimation();
        }
    }

    public void initRefreshWithEmptyView(RefreshLayout refreshLayout, ListView mListView,
                                         SwipeRefreshLayout swipeRefreshLayout) {
        // Passes -1 and "" so the empty view keeps the image and text from its layout.
        initRefreshWithEmptyView(refreshLayout, mListView, swipeRefreshLayout, -1, "");
    }

    public void initRefreshWithEmptyView(RefreshLayout refreshLayout, ListView mListView,
                                         SwipeRefreshLayout swipeRefreshLayout, int resId, String content) {
        // Inflated with a null parent because it becomes a list footer rather than a child of a
        // known view group.
        View refreshLayoutView = LayoutInflater.from(getActivity()).inflate(R.layout.view_refresh, null);
        refreshProgressBar = (ProgressBar) refreshLayoutView.findViewById(R.id.bottom_refresh_progressBar);
        // Before API 19 a ListView accepts a footer only if it is added before setAdapter, so call
        // this before attaching the adapter.
        mListView.addFooterView(refreshLayoutView);
        refreshLayout.setChildView(mListView);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Both callbacks point to this fragment, so a subclass's onLoad and onRefresh receive list
        // pulls and load-more requests.
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setOnRefreshListener(this);
        // The empty-view layout starts invisible, and this method does not show it again.
        swipeRefreshLayout.setVisibility(View.INVISIBLE);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Shares the same onRefresh, so pulling on the empty view reloads just like pulling on the
        // list.
        swipeRefreshLayout.setOnRefreshListener(this);
        // The empty layout must contain public_emptyIv and public_emptyTv. If either is missing,
        // the lookup returns null and the matching set call below throws once a custom image or
        // text is given.
        ImageView emptyIv = (ImageView) swipeRefreshLayout.findViewById(R.id.public_emptyIv);
        TextView emptyTv = (TextView) swipeRefreshLayout.findViewById(R.id.public_emptyTv);
        // -1 means no custom image. Any other id replaces the layout default.
        if (resId != -1) {
            emptyIv.setImageResource(resId);
        }
        // Empty or null content keeps the layout's text, and anything else replaces it.
        if (!TextUtils.isEmpty(content)) {
            emptyTv.setText(content);
        }
    }

    /**
     * Empty defaults so subclasses override only the callbacks they use.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoad() {
    }
}
