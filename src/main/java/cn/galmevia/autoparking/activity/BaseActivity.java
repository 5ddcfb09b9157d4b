/*
 * A base activity that other screens extend for shared screen setup, location, dialogs, tabs and
 * keyboards. Each instance adds itself to MyContext.allRunActivities in onCreate and removes
 * itself in onDestroy. onCreate also makes the status bar transparent with dark icons, through the
 * standard flag and two vendor-specific reflection helpers. It creates the AMap location client
 * only when the SpUtil flag says location is not yet started, and a successful fix goes first to
 * MyApplication and then to the overridable locationSuccess hook. The title bar, search box,
 * refresh list, tab pager, dialog and keyboard helpers look up fixed view ids, so the subclass
 * layout must contain them before they are called. initView must run before
 * startAnimationNotCancel, and initTabView before setCurrentTab.
 */
package cn.galmevia.autoparking.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import cn.galmevia.autoparking.MyApplication;
import cn.galmevia.autoparking.MyContext;
import cn.galmevia.autoparking.MyLocation;
import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.adapter.ViewPagerAdapter;
import cn.galmevia.autoparking.utils.GlideUtil;
import cn.galmevia.autoparking.utils.KeyboardUtil;
import cn.galmevia.autoparking.utils.SpUtil;
import cn.galmevia.autoparking.utils.StringUtil;
import cn.galmevia.autoparking.view.NoScrollViewPager;
import cn.galmevia.autoparking.view.RefreshLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 所有Activity的基类
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener,
        RefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener,
        ViewPager.OnPageChangeListener, AMapLocationListener {

    /**
     * Set only by initSearchView and null until then; the delete icon's listener and the text
     * watcher both read it.
     */
    public EditText searchEt;
    public ImageView searchDelIv;
    /**
     * Set by initTabView; each tab's click listener calls setCurrentItem on it with that tab's
     * index.
     */
    public NoScrollViewPager mViewPager;
    public LinearLayout tabContainer;
    public View tabContainerLine;
    /**
     * Filled only by initArgs; onCreate and the location helpers call SpUtil.getInstance directly
     * instead of using this field.
     */
    public SpUtil spUtil;
    /**
     * Built by initArgs as a non-cancelable dialog with a fixed message; nothing in this class
     * shows it.
     */
    public ProgressDialog progressDialog;
    /**
     * Fetched once by closeKB and cached for later calls.
     */
    private InputMethodManager imm;
    private View inputView;
    /**
     * Holds whichever dialog the showCustomerDialog overloads last opened, so closeDialog can
     * dismiss it before a new one takes its place.
     */
    private Dialog dialog;
    /**
     * A reused buffer for getWinWidth and getWinHeight; both refill it on every call, so a size
     * change after rotation is still picked up.
     */
    private DisplayMetrics dm;
    /**
     * The frame animation taken from the loading dialog's image; startAnimationNotCancel starts it
     * and stopAnimation stops it.
     */
    private AnimationDrawable animation;
    public Context context;
    /**
     * Kept and reused, so a new message replaces the text of the current toast instead of queueing
     * another toast behind it.
     */
    private Toast toast;
    public Dialog loadingDialog;
    /**
     * Holds one entry per tab in tab order, and is read together with tabLineViewList by index in
     * setCurrentTab, so both lists must stay the same length.
     */
    private List<TextView> tabTextViewList;
    private List<View> tabLineViewList;
    public final int BROADCAST_FILTER_PRIORITY_10 = 10;
    public final int BROADCAST_FILTER_PRIORITY_20 = 20;

    public static final int CLOSE_PROGRESS_DIALOG = 100;//关闭等待dialog
    public static final int TIME_START = 101;
    public static final int TIME_STOP = 102;

    // 高德地图定位类
    private AMapLocationClient mlocationClient;
    // 高德地图定位类参数
    private AMapLocationClientOption mLocationOption = null;

    /**
     * Set by initRefreshWithEmptyView to the progress bar in the list footer, so subclasses can
     * show or hide it while loading more.
     */
    public ProgressBar refreshProgressBar;

    /**
     * Releases the location client before the activity leaves the running set; nulling the field
     * lets a later startLocation call on this object build a fresh client.
     */
    @Override
    protected void onDestroy() {
        // The client exists only if initLocation ran for this instance, which the shared start
        // flag may have skipped.
        if (null != mlocationClient) {
            //关闭高德地图定位
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        // Pairs with the add in onCreate, so the set only holds activities that have not been
        // destroyed.
        MyContext.allRunActivities.remove(this);
        super.onDestroy();
    }

    //定位服务是否已经启动
    private boolean isInvokeLocationSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which subclasses call after super.onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Every activity registers itself in the shared set until onDestroy removes it. A false
        // result from add is only logged, and creation goes on.
        boolean add = MyContext.allRunActivities.add(this);
        if (add) {
            System.out.println("=========已添加:" + this.getClass().getSimpleName());
        } else {
            System.out.println("=========添加:" + this.getClass().getSimpleName() + " 失败");
        }
        // The light status bar flag exists from API 23. The MIUI and Flyme helpers return false
        // without effect on other ROMs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            // This replaces all system UI visibility flags with the light status bar flag alone.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            MIUISetStatusBarLightMode(getWindow(), true);
            FlymeSetStatusBarLightMode(getWindow(), true);
        }

        context = this;
        // The start flag is shared through SpUtil, so only an activity created while it is false
        // builds a client; later activities keep mlocationClient null. initLocation only
        // configures the client and does not start it.
        if (!SpUtil.getInstance(this).isLocationStart()) {
            initLocation();
            //记录一下定位是开启状态
            SpUtil.getInstance(this).saveLocationStart(true);
        }
        // Keeps the soft keyboard hidden when the window first appears, even if a text field takes
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * 弹出提示信息
     *
     * @param info 提示信息
     */
    public void showToast(final String info) {

        // Null or empty text shows nothing, and no toast object is created.
        if (TextUtils.isEmpty(info)) return;
        // Swaps the server's invalid-token phrase for the session-timeout text shown to the user;
        // other text passes through unchanged.
        String toastInfo = info.replace("Token不合法", "登录超时");
        if (toast == null) {
            toast = Toast.makeText(BaseActivity.this, toastInfo, Toast.LENGTH_SHORT);
        } else {
            toast.setText(toastInfo);
        }
        toast.show();
    }

    /**
     * 进入该Activity默认执行的方法，子类不是必须重写
     */
    public void initView() {

        //如果子类有需要，可以重写
        createLoadingDialog();
    }

    /**
     * 点击时的操作，子类可以不实现
     */
    public void onClick(View v) {

        //如果子类有需要，可以重写
    }

    /**
     * 显示标题
     *
     * @param name
     */
    public void initTitle(boolean isHasBackBtn, CharSequence name) {

        //如果子类有需要，可以重写
        initTitle(isHasBackBtn, name, "", -1);
    }

    /**
     * 设置显示返回按钮和中心标题
     *
     * @param isHasBackBtn
     * @param name         中心标题
     */
    public void initTitle(boolean isHasBackBtn, CharSequence name, CharSequence rightName) {
        //如果子类有需要，可以重写
        initTitle(isHasBackBtn, name, rightName, -1);
    }

    /**
     * 设置显示返回按钮和中心标题
     *
     * @param isHasBackBtn
     * @param name         中心标题
     * @param resId        显示右侧图标
     */
    public void initTitle(boolean isHasBackBtn, CharSequence name, int resId) {

        //如果子类有需要，可以重写
        initTitle(isHasBackBtn, name, "", resId);
    }

    /**
     * 设置显示返回按钮和中心标题
     *
     * @param isHasBackBtn
     * @param name
     * @param resId
     */
    public void initTitle(boolean isHasBackBtn, CharSequence name, CharSequence rightName, int resId) {
        // Expects the shared title layout in the content view; findViewById returns null without
        // it and the next call throws. All clicks go to this activity's onClick, so subclasses
        // tell the views apart by id. For example, initTitle(true, "x", -1) shows the back button,
        // sets the title, hides the right icon and leaves the right text unchanged.
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.title_view_back);
        RelativeLayout rightLayout = (RelativeLayout) findViewById(R.id.title_view_rightLayout);
        if (isHasBackBtn) {
            backLayout.setVisibility(View.VISIBLE);
            backLayout.setOnClickListener(this);
        } else {
            backLayout.setVisibility(View.GONE);

        }
        if (!TextUtils.isEmpty(name)) {
            TextView nameTV = (TextView) findViewById(R.id.title_view_name);
            nameTV.setText(name);
        }
        // An empty right text leaves the right text view as the layout set it; it is never hidden
        // here.
        if (!TextUtils.isEmpty(rightName)) {
            TextView rightTv = (TextView) findViewById(R.id.title_view_rightTv);
            rightTv.setVisibility(View.VISIBLE);
            rightTv.setText(rightName);
            rightTv.setOnClickListener(this);
        }
        // The overloads pass -1 when there is no icon, which falls into the else branch and hides
        // the whole right area.
        if (resId > 0) {
            rightLayout.setVisibility(View.VISIBLE);
            rightLayout.setOnClickListener(this);
            ImageView rightIv = (ImageView) findViewById(R.id.title_view_rightIv);
            rightIv.setImageResource(resId);
        } else {
            rightLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化搜索框view
     */
    public void initSearchView() {
        initSearchView("");
    }

    /**
     * 初始化搜索框view
     */
    public void initSearchView(String hint) {
        // The back button and the search area both send clicks to this activity's onClick.
        findViewById(R.id.public_search_backLayout).setOnClickListener(this);
        findViewById(R.id.public_searchLayout).setOnClickListener(this);
        findViewById(R.id.public_searchLayout).setOnClickListener(this);
        searchEt = (EditText) findViewById(R.id.public_searchEt);
        // A null or empty hint falls back to the fixed default prompt.
        if (!TextUtils.isEmpty(hint)) {
            searchEt.setHint(hint);
        } else {
            searchEt.setHint("请输入关键字");
        }
        searchDelIv = (ImageView) findViewById(R.id.public_search_delIv);
        // Clearing the text also hides the icon, and then calls the deleteInput hook so a subclass
        // can reset its results.
        searchDelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEt.setText("");
                searchDelIv.setVisibility(View.GONE);
                deleteInput();
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon is visible only while the field holds at least one character.
                searchDelIv.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action calls search(); returning false lets the editor's
                // default handling of the action go on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                return false;
            }
        });
    }

    public void initMapSearchView(String hint) {
    }

    /**
     * 子类如果继承了initSearchView方法，可重新该方法，执行点击搜索时的操作
     */
    public void search() {

        //如果子类有需要，可以重写
    }

    /**
     * 子类如果继承了initSearchView方法，可重新该方法，执行点击搜索框后删除按钮的是
     */
    public void deleteInput() {

        //如果子类有需要，可以重写
    }

    /**
     * 初始化下拉刷新控件
     *
     * @param refreshLayout
     * @param mListView     子listView
     */
    public void initRefreshWithEmptyView(RefreshLayout refreshLayout, ListView mListView,
                                         SwipeRefreshLayout swipeRefreshLayout) {

        // Passing -1 and "" keeps the empty-state image and text that the layout already defines.
        initRefreshWithEmptyView(refreshLayout, mListView, swipeRefreshLayout, -1, "");
    }

    /**
     * 初始化下拉刷新控件
     *
     * @param refreshLayout
     * @param mListView     子listView
     */
    public void initRefreshWithEmptyView(RefreshLayout refreshLayout, ListView mListView,
                                         SwipeRefreshLayout swipeRefreshLayout, int resId, String content) {
        // The footer is inflated without a parent and added to the list; its progress bar is kept
        // in refreshProgressBar.
        View refreshLayoutView = LayoutInflater.from(this).inflate(R.layout.view_refresh, null);
        refreshProgressBar = (ProgressBar) refreshLayoutView.findViewById(R.id.bottom_refresh_progressBar);
        mListView.addFooterView(refreshLayoutView);
        // Both refresh widgets report to this activity's onLoad and onRefresh, which do nothing
        // here until a subclass overrides them.
        refreshLayout.setChildView(mListView);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setOnRefreshListener(this);
        // The second refresh layout holds the empty-state views and starts invisible; its image
        // and text are looked up inside it.
        swipeRefreshLayout.setVisibility(View.INVISIBLE);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(this);
        ImageView emptyIv = (ImageView) swipeRefreshLayout.findViewById(R.id.public_emptyIv);
        TextView emptyTv = (TextView) swipeRefreshLayout.findViewById(R.id.public_emptyTv);
        if (resId != -1) {
            emptyIv.setImageResource(resId);
        }
        if (!TextUtils.isEmpty(content)) {
            emptyTv.setText(content);
        }
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * 开始转圈
     */
    public void startAnimation() {
    }

    /**
     * 停止转圈
     */
    public void stopAnimation() {
        // The animation is stopped only when the dialog was actually showing; a dialog that is not
        // showing leaves the animation untouched.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            if (animation != null && animation.isRunning()) {
                animation.stop();
            }
        }
    }

    /**
     * 模拟加载数据
     *
     * @param handler
     */
    public void loading(final Handler handler, final int time) {
        //1. 创建Thread
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(time);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //通过Handler告知ui主线程
                Message msg = Message.obtain();
                handler.sendMessage(msg);
            }
        });
        //2.开启线程
        thread.start();
    }

    /**
     * 打开键盘
     *
     * @param editText
     */
    public void openKB(final EditText editText) {
        // Requests focus at once, but asks for the keyboard 500 ms later from the Timer's own
        // thread, giving the focus request time to take effect first.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) editText.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        };
        timer.schedule(task, 500);
    }

    /**
     * 关闭键盘
     */
    public void closeKB() {
        // peekDecorView returns null before the window's decor exists, and then nothing is hidden.
        this.inputView = getWindow().peekDecorView();
        if (null != this.inputView) {
            if (this.imm == null) {
                this.imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            }
            this.imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
    }

    /**
     * 初始化参数
     */
    public void initArgs() {
        // From HONEYCOMB_MR2 on, the dialog uses the Holo light theme; setCancelable(false) stops
        // the back key from closing it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            progressDialog = new ProgressDialog(this);
        } else {
            progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        }
        progressDialog.setMessage("请稍后...");
        progressDialog.setCancelable(false);

        spUtil = SpUtil.getInstance(this);
    }


    /**
     * 创建点击事件后等待的dialog
     */
    private void createLoadingDialog() {
        // Built only once per activity from the context field, so it must run after onCreate has
        // set that field. The cast requires the image in view_loading_dialog to hold an
        // AnimationDrawable.
        if (loadingDialog == null) {
            View v = View.inflate(context, R.layout.view_loading_dialog, null);// 得到加载view
            ImageView loadingImage = (ImageView) v.findViewById(R.id.img);
            // 加载动画
            animation = (AnimationDrawable) loadingImage.getDrawable();
            loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

            loadingDialog.setContentView(v, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));// 设置布局
        }
    }

    /**
     * Does nothing until initView has created the loading dialog; once shown, the back key cannot
     * close it, so stopAnimation must be called.
     */
    public void startAnimationNotCancel() {
        if (loadingDialog != null) {
            loadingDialog.setCancelable(false);
            loadingDialog.show();// 显示dialog
            if (animation != null) {
                animation.start();
            }
        }
    }


    /**
     * 启动高德定位
     */
    public void startLocation() {
        // Builds the client on demand for activities whose onCreate skipped initLocation because
        // the shared flag was already set.
        if (mlocationClient == null) {
            initLocation();
        }
        mlocationClient.startLocation();
    }

    /**
     * 停止高德定位
     */
    public void stopLocation() {
        // A null client means initLocation never ran here, so there is nothing to stop.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
        }
    }

    /**
     * 启动高德定位
     */
    public void startGaodeLocation() {
        //没有初始化，就进行初始化，并且启动
        if (!SpUtil.getInstance(this).isLocationStart()) {
            // Uses the same guard as onCreate: it only builds and configures the client without
            // starting it, and sets the shared flag so other activities skip this.
            initLocation();
            //记录一下定位是开启状态
            SpUtil.getInstance(this).saveLocationStart(true);
        }
    }

    /**
     * 关闭高德定位
     */
    public void destroyGaodeLocation() {
        // Clearing the shared flag lets the next onCreate or startGaodeLocation build a client
        // again.
        Log.i("AMapLocation", "关闭高德定位");
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        SpUtil.getInstance(this).saveLocationStart(false);
    }

    /**
     * 初始化定位
     */
    public void initLocation() {
        // Registers this activity as the listener and selects high-accuracy mode; startLocation
        // must still be called before any fix arrives.
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(this);
        // 设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mlocationClient.setLocationOption(mLocationOption);
    }

    /**
     * 异步获取定位结果
     *
     * @param amapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only successful fixes go further; a null location or any error code is dropped without
        // notice. The application is updated before the subclass hook runs.
        if (null != amapLocation && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            // 保存定位结果
            ((MyApplication) getApplication()).onLocationChanged(amapLocation);
            locationSuccess(amapLocation);
        }
    }

    /**
     * 定位成功
     *
     * @param amapLocation
     */
    public void locationSuccess(AMapLocation amapLocation) {

    }

    /**
     * 获取我的经纬度
     *
     * @return
     */
    public LatLng getMyLatlng() {
        //如果初始化未成功，或者用户关闭了定位，就是用默认位置
        if (MyLocation.latLng != null) {
            // MyLocation.latLng stays null until a fix is stored, and then the default position
            // from StringUtil is returned instead.
            return MyLocation.latLng;
        } else {
            return StringUtil.getDefaultLatLng();
        }
    }

    public void displayImg(String url, ImageView imageView) {
        GlideUtil.displayImage(this, url, imageView);
    }

    /**
     * The callback for the buttons of the custom-layout dialog; the dialog closes right after the
     * callback returns.
     */
    public interface IOnDialogBtnClickListener {
        void onClick();
    }

    private void closeDialog() {
        // A null or already dismissed dialog is left alone, so this can be called before anything
        // has been shown.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showCustomerDialog(String title, String message, String positiveText,
                                   DialogInterface.OnClickListener positiveListener) {
        // Passing null as the negative text makes the two-button overload skip the negative
        // button.
        showCustomerDialog(title, message, positiveText, positiveListener, null, null);
    }

    public void showCustomerDialog(String title, String message, String positiveText,
                                   DialogInterface.OnClickListener positiveListener, String negativeText,
                                   DialogInterface.OnClickListener negativeListener) {
        // Whichever dialog is still open from an earlier call, of either kind, is dismissed first,
        // so only one is tracked at a time.
        closeDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(positiveText, positiveListener);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // The check is for null rather than empty, so an empty string still adds a negative button
        // with a blank label.
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        // show() builds the dialog and shows it at once; keeping the result lets closeDialog
        // dismiss it later.
        dialog = builder.show();
    }

    public void showCustomerDialog(String content, String rightContent, IOnDialogBtnClickListener rightListener) {
        // The empty left text hides the left button and the divider, which leaves a single right
        // button.
        showCustomerDialog(content, "", null, rightContent, rightListener);
    }

    public void showCustomerDialog(String content, String leftContent, IOnDialogBtnClickListener leftListener,
                                   String rightContent, IOnDialogBtnClickListener rightListener) {
        closeDialog();
        View v = LayoutInflater.from(this).inflate(R.layout.public_dialog_view, null);
        TextView contentTv = (TextView) v.findViewById(R.id.public_dialog_contentTv);
        TextView leftTv = (TextView) v.findViewById(R.id.public_dialog_leftTv);
        TextView rightTv = (TextView) v.findViewById(R.id.public_dialog_rightTv);
        View middleLine = v.findViewById(R.id.public_dialog_middleLine);

        contentTv.setText(content);
        // With no left text, the divider is hidden together with the left button so the layout
        // shows no stray line.
        if (TextUtils.isEmpty(leftContent)) {
            leftTv.setVisibility(View.GONE);
            middleLine.setVisibility(View.GONE);
        } else {
            leftTv.setText(leftContent);
            leftTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The caller's action runs before the dialog closes; a null listener just
                    // closes the dialog.
                    if (leftListener != null) {
                        leftListener.onClick();
                    }
                    closeDialog();
                }
            });
        }
        rightTv.setText(rightContent);
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rightListener != null) {
                    rightListener.onClick();
                }
                closeDialog();
            }
        });

        // Not cancelable, so only the dialog's own buttons can close it.
        dialog = new Dialog(this, R.style.Translucent_NoTitle);// 创建自定义样式dialog
        dialog.setCancelable(false);
        dialog.setContentView(v, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the activity leaves the foreground.
        closeKB();
    }

    public int getWinWidth() {
        if (dm == null) {
            dm = new DisplayMetrics();
        }
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public int getWinHeight() {
        if (dm == null) {
            dm = new DisplayMetrics();
        }
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Reads the system's status_bar_height dimension by name; if the id is not found it
        // returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 初始化tab栏
     */
    public void initTabView(String[] titles, List<Fragment> list) {
        // Titles and fragments must match one to one; for example, 3 titles with 2 fragments
        // returns at once. A null fragment list throws here, since only titles is checked for
        // null.
        if (titles == null || list.isEmpty() || titles.length != list.size()) {
            return;
        }
        tabContainer = (LinearLayout) findViewById(R.id.pubic_tabContainer);
        mViewPager = (NoScrollViewPager) findViewById(R.id.pubic_viewPager);
        tabContainerLine = findViewById(R.id.pubic_tabContainerLine);

        // Without the tab views the lists stay null, and a later setCurrentTab call would throw.
        if (tabContainer == null || mViewPager == null) {
            return;
        }
        tabTextViewList = new ArrayList<>();
        tabLineViewList = new ArrayList<>();
        tabContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            // Each listener keeps its own copy of the index, so a click on the third tab always
            // selects page 2.
            final int position = i;
            View itemView = View.inflate(this, R.layout.item_tab_order, null);
            LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.item_order_layout);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mViewPager.setCurrentItem(position);
                }
            });

            TextView textView = (TextView) itemView.findViewById(R.id.item_order_tv);
            textView.setText(titles[i]);
            tabContainer.addView(itemView);
            tabTextViewList.add(textView);
            tabLineViewList.add(itemView.findViewById(R.id.item_order_line));
        }
        // Width 0 with weight 1 gives every tab an equal share; with 3 tabs each gets a third of
        // the row. The casts need the item root to be a LinearLayout.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            LinearLayout childAt = (LinearLayout) tabContainer.getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childAt.getLayoutParams();
            layoutParams.width = 0;
            layoutParams.weight = 1;
            childAt.setLayoutParams(layoutParams);
        }
        // Page changes come back to onPageSelected, which keeps the tab highlight in step with the
        // pager.
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), list));
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setNoScroll(true);
        // The first tab is highlighted at once, because setting the adapter does not call
        // onPageSelected.
        setCurrentTab(0);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        setCurrentTab(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * 执行点击某个tab后得操作，默认实现改变字体和下划线
     *
     * @param position
     */
    public void setCurrentTab(int position) {
        // Needs initTabView to have filled both lists. The chosen tab gets the darker color and a
        // visible underline. The other underlines are INVISIBLE rather than GONE, so each tab
        // keeps the same height.
        for (int i = 0; i < tabTextViewList.size(); i++) {
            TextView tv = tabTextViewList.get(i);
            View lineView = tabLineViewList.get(i);
            if (i == position) {
                tv.setTextColor(getResources().getColor(R.color.black_33));
                lineView.setVisibility(View.VISIBLE);
            } else {
                tv.setTextColor(getResources().getColor(R.color.black_88));
                lineView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 通过keyboardBaseParentView 初始化自定义键盘
     *
     * @param keyboardBaseParentView 设置自定键盘作持POPWindows的弹出位置的view
     * @param context
     * @param params
     */
    public KeyboardUtil initEditTextWithKB(final View keyboardBaseParentView, final Context context, final EditText... params) {
        // Every field is pre-filled with the same single character, with the cursor at its end.
        // The system keyboard is then blocked for each field, and touching a field opens the
        // KeyboardUtil keyboard instead.
        final KeyboardUtil keyboardUtil = new KeyboardUtil(keyboardBaseParentView, context, params);
        for (final EditText editText : params) {
            editText.setText("黑");
            editText.setSelection(editText.length());
            int sdkInt = Build.VERSION.SDK_INT;
            // Up to GINGERBREAD_MR1 the input type is cleared to stop the system keyboard. On
            // newer systems setShowSoftInputOnFocus(false) is called by reflection, and if it
            // fails the error is only printed.
            if (sdkInt <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                editText.setInputType(InputType.TYPE_NULL);
            } else {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                try {
                    Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                    setShowSoftInputOnFocus.setAccessible(true);
                    setShowSoftInputOnFocus.invoke(editText, false);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returns false, so the EditText's normal touch handling still runs after the custom
            // keyboard is shown.
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    //隐藏系统键盘
                    closeKB();
                    editText.setCursorVisible(true);
                    editText.setFocusable(true);
                    editText.requestFocus();
                    keyboardUtil.showKeyboard();
                    editText.setSelection(editText.length());
                    return false;
                }
            });
        }
        return keyboardUtil;
    }

    /**
     * 通过keyboardBaseParentView 初始化自定义键盘
     *
     * @param keyboardBaseParentView 设置自定键盘作持POPWindows的弹出位置的view
     * @param context
     * @param params
     */
    public KeyboardUtil initEditTextWithKB(final Activity keyboardBaseParentView, final Context context, final EditText... params) {
        // Does the same as the View overload, but passes an Activity to KeyboardUtil as the anchor
        // for the keyboard.
        final KeyboardUtil keyboardUtil = new KeyboardUtil(keyboardBaseParentView, context, params);
        for (final EditText editText : params) {
            editText.setText("黑");
            editText.setSelection(editText.length());
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                editText.setInputType(InputType.TYPE_NULL);
            } else {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                try {
                    Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                    setShowSoftInputOnFocus.setAccessible(true);
                    setShowSoftInputOnFocus.invoke(editText, false);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    //隐藏系统键盘
                    closeKB();
                    editText.setCursorVisible(true);
                    editText.setFocusable(true);
                    editText.requestFocus();
                    keyboardUtil.showKeyboard();
                    editText.setSelection(editText.length());
                    return false;
                }
            });
        }
        return keyboardUtil;
    }

    /**
     * 根据view 显示位置和自定义的bias显示popupWindow
     *
     * @param popupWindow popupWindow
     * @param view        view
     * @param xOff        x 偏移量
     * @param yOff        y 偏移量
     */
    public void showPopupWindow(PopupWindow popupWindow, View view, int xOff, int yOff) {
        // Places the popup just below the view in screen coordinates. For a view at (100, 200)
        // that is 50 high, with offsets 10 and 5, the popup's top-left corner goes to (110, 255).
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + xOff, location[1] + view.getHeight() + yOff);
    }

    /**
     * 在文本框输入时，屏蔽掉emoji的字符
     *
     * @param editText
     */
    public void addNoEmojiListener(final EditText editText) {
        addNoEmojiListener(editText, null);
    }

    public void addNoEmojiListener(final EditText editText, final IOnTextChangedListener listener) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks only the character just before the cursor. At index 1 or more just that
                // character is deleted, which fires this watcher again for the next one. At index
                // 0 the whole text is cleared, including anything after the cursor. With the
                // cursor at the start (index -1) nothing is checked.
                int charIndex = editText.getSelectionStart() - 1;
                if (charIndex > 0) {
                    char c = s.charAt(charIndex);
                    if (StringUtil.isEmojiCharacter(c)) {
                        editText.getText().delete(charIndex, charIndex + 1);
                    }
                } else if (charIndex == 0) {
                    char c = s.charAt(charIndex);
                    if (StringUtil.isEmojiCharacter(c)) {
                        editText.setText("");
                    }
                }
                // The listener is called on every pass, including the nested passes caused by the
                // deletion above.
                if (listener != null) {
                    listener.onTextChanged();
                }
            }
        });
    }

    public interface IOnTextChangedListener {
        void onTextChanged();
    }

    public DisplayMetrics getDisplayMetrics() {
        // Unlike getWinWidth, this fills a new object on every call and logs the size.
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Log.i("aaaa", "widthPixels = " + dm.widthPixels + ", heightPixels = " + dm.heightPixels);
        return dm;
    }

    /**
     * 需要MIUIV6以上
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏文字及图标颜色设置为暗色
     * @return boolean 成功执行返回true
     */
    public static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        // Works only where the MIUI LayoutParams class exists. Elsewhere the reflection throws,
        // the error is swallowed and the method returns false. With dark set, the flag is passed
        // as both value and mask; otherwise a value of 0 clears it under the same mask.
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 需要FlymeUI 4.5 以上
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏文字及图标颜色设置为暗色
     * @return boolean 成功执行返回true
     */
    public static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        // Reads a hidden static bit and the window's meizuFlags field, then sets or clears that
        // bit. For example, flags 0b0100 with bit 0b0001 become 0b0101 when dark, and stay 0b0100
        // otherwise. Any reflection failure returns false.
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Writing the attributes back applies the change; changing lp alone would not
                // update the window.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

}
