package cn.galmevia.autoparking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新 + 上拉加载更多。Pull-down refresh is the SwipeRefreshLayout's own, on its single
 * ListView child. Once setChildView has named that ListView, pulling up while its last row is
 * shown calls OnLoadListener.onLoad, once per pull, and not again until the page has arrived
 * (setLoading(false) or setRefreshing(false)). The loading footer is the list's own (BaseActivity
 * adds it).
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    private final int touchSlop;
    private ListView mListView;
    private OnLoadListener mOnLoadListener;
    private boolean isLoading = false;
    // Finger positions of the current pull; a pull counts once, so a load clears them.
    private float downY, lastY;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The list whose bottom triggers loading; normally the child of this layout.
     */
    public void setChildView(ListView listView) {
        mListView = listView;
        mListView.setOnScrollListener(this);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    /**
     * true while a page is being loaded; false when it has arrived, which allows the next load.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        // Screens end every request, refresh or load, with setRefreshing(false).
        if (!refreshing) {
            isLoading = false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                lastY = event.getRawY();
                if (canLoad()) {
                    load();
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A fling that reaches the bottom after a pull up loads as well.
        if (canLoad()) {
            load();
        }
    }

    private boolean canLoad() {
        return mOnLoadListener != null && mListView != null && !isLoading && !isRefreshing()
                && downY - lastY >= touchSlop && isBottom();
    }

    // The last row (the footer, if any) is on screen and the list has rows of its own.
    private boolean isBottom() {
        int count = mListView.getCount();
        int ownRows = count - mListView.getHeaderViewsCount() - mListView.getFooterViewsCount();
        return ownRows > 0 && mListView.getLastVisiblePosition() == count - 1;
    }

    private void load() {
        isLoading = true;
        downY = 0;
        lastY = 0;
        mOnLoadListener.onLoad();
    }

    /**
     * 加载更多的监听器
     */
    public interface OnLoadListener {
        void onLoad();
    }
}
