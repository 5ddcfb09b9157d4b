/*
 * Shows the about screen with the version and company name, and drives an update check, download
 * and install. Tapping the check row calls getUpdateApk, which queries the server, compares the
 * installed version name with the returned one and offers checkApk. checkApk either reuses an APK
 * already on external storage or calls DownLoadApK. The download runs on a background thread that
 * reports back only by posting messages to updateAppHandler, which owns the progress dialog and
 * starts the install on success. The static MainActivity.haveNewApp carries the new-version flag
 * to other screens.
 */
package cn.galmevia.autoparking.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.bean.UpdateAppBean;
import cn.galmevia.autoparking.constant.Constant;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.utils.AppUtil;
import cn.galmevia.autoparking.utils.DownLoadUtil;
import cn.galmevia.autoparking.utils.GsonUtil;
import cn.galmevia.autoparking.utils.StringUtil;

import com.squareup.okhttp.Request;

import java.io.File;
import java.text.DecimalFormat;

public class AboutActivity extends BaseActivity {

    /**
     * These views are filled by ButterKnife.bind in onCreate, so they are null until
     * setContentView and bind have run.
     */
    @Bind(R.id.act_about_addLayout)
    LinearLayout addLayout;
    @Bind(R.id.act_about_versionTv)
    TextView versionTv;
    @Bind(R.id.act_about_nameTv)
    TextView nameTv;
    @Bind(R.id.act_about_checkVersionLayout)
    LinearLayout checkVersionLayout;
    @Bind(R.id.act_about_newVersionView)
    View newVersionView;

    /**
     * Holds the popup last built by showPopWindow; the withdraw item reads it to dismiss the popup
     * before leaving the screen.
     */
    private PopupWindow popupWindow;

    public static Intent newIntent(Context context) {
        return new Intent(context, AboutActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must follow setContentView so the bound ids exist in the inflated layout.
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
        initTitle(true, "关于");
        versionTv.setText("版本号：v" + AppUtil.getAppVersionName(this));
        nameTv.setText(Constant.COMPANY_NAME);
        addLayout.setOnClickListener(this);
        checkVersionLayout.setOnClickListener(this);

        // Reads a flag that an earlier update check may have set; getUpdateApk also sets it and
        // shows the dot directly.
        newVersionView.setVisibility(MainActivity.haveNewApp ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.act_about_addLayout:
                showPopWindow();
                break;
            case R.id.act_about_checkVersionLayout:

                getUpdateApk();

                break;
            case R.id.title_view_back:
                finish();
                break;
        }
    }

    /**
     * 弹出提现的PopWindow
     */
    private void showPopWindow() {
        // Reuses the car-list popup layout: its add entry is relabelled as withdraw, and its
        // delete entry and divider are hidden.
        View popupView = getLayoutInflater().inflate(R.layout.pop_car_list, null);
        TextView addView = (TextView) popupView.findViewById(R.id.pop_car_list_addTv);
        addView.setText("提现");
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                // Opens the server's withdraw page by appending a relative path to BASE_URL.
                startActivity(WebViewMainActivity.newIntent(
                        AboutActivity.this
                        , OkHttpClientManager.BASE_URL + "web/pages/app/app_withdrawcash.htm"
                        , "提现"));
            }
        });

        TextView deleteTv = (TextView) popupView.findViewById(R.id.pop_car_list_deleteTv);
        View deleteTvLine = popupView.findViewById(R.id.pop_car_list_deleteTvLine);
        deleteTv.setVisibility(View.GONE);
        deleteTvLine.setVisibility(View.GONE);
        // measure(0, 0) passes UNSPECIFIED specs, so the measured width and height are the
        // content's natural size, which becomes the popup's fixed size.
        popupView.measure(0, 0);
        popupWindow = new PopupWindow(popupView,
                popupView.getMeasuredWidth(), popupView.getMeasuredHeight());
        popupWindow.setAnimationStyle(R.style.popup_window_anim);
        // Dims the activity window while the popup is up; the dismiss listener below restores full
        // opacity.
        setBackgroundAlpha(0.5f);
        // A fully transparent background drawable gives the popup a background while still letting
        // the content show through.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // Example: a popup 300px wide, addLayout 100px wide and 4dp = 12px at density 3 give xoff
        // 212, which is passed as -212.
        int xoff = popupWindow.getWidth() - addLayout.getWidth() + StringUtil.dip2px(this, 4f);
        showPopupWindow(popupWindow, addLayout, -xoff, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });

    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // The new alpha takes effect only when setAttributes writes the changed attributes back to
        // the window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    /**
     * 检查更新
     */
    public void getUpdateApk() {

        // The loading animation runs until onError or onResponse stops it.
        startAnimation();

        RequestParams params = new RequestParams();
        // The same app code picks this app's entry out of the returned list further down.
        params.put("appCodes", "cbt_android_App");

        OkHttpClientManager.getAsyn(params, "services/web/appResource/getAppByAppCode", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                stopAnimation();
                showToast("网络请求失败");
            }

            @Override
            public void onResponse(String code, String message, String result) {

                stopAnimation();

                // flag stays true unless a differing version is found, and then selects the
                // up-to-date toast.
                boolean flag = true;
                if ("SUCCESS".equals(code)) {
                    UpdateAppBean updateAppBean = GsonUtil.jsonToClass(result, UpdateAppBean.class);
                    if (updateAppBean != null && updateAppBean.getAppList() != null) {
                        for (final UpdateAppBean.AppList appBean : updateAppBean.getAppList()) {

                            if ("cbt_android_App".equals(appBean.getAppCode())) {
                                // Compares version names for equality only, so any server version
                                // that differs, higher or lower, counts as new.
                                if (!AppUtil.getAppVersionName(AboutActivity.this).equals(appBean.getAppVersion())) {
                                    MainActivity.haveNewApp = true;
                                    newVersionView.setVisibility(View.VISIBLE);
                                    showCustomerDialog("新版本", "软件有新版本了，快来更新体验新功能吧~", "更新", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The server's relative appUrl is joined to BASE_URL,
                                            // and the file is named <version>_cbt.apk on disk.
                                            checkApk(OkHttpClientManager.BASE_URL + appBean.getAppUrl(), appBean.getAppVersion(), "cbt.apk");
                                        }
                                    }, "取消", null);

                                    // Stops at the first matching entry so at most one update
                                    // dialog appears.
                                    flag = false;
                                    break;
                                }
                            }
                        }
                    }

                    if (flag) {
                        // 没有新版本
                        showToast("当前为最新版本");
                    }
                } else {
                    // Codes other than SUCCESS show the server's message instead.
                    showToast(message);
                }
            }
        });
    }

    /**
     * Holds the APK file name to install; checkApk, the download thread and the handler's install
     * call all share it.
     */
    private String String_NewAPKName;
    private ProgressDialog updataDialog;
    /**
     * Total size string from the download listener; handler case 102 sets it and case 101 reads
     * it.
     */
    private String total = "";
    /**
     * Download directory. The install methods build paths from getExternalStorageDirectory as
     * well, so both must point at the same place.
     */
    private String SD_PATH = Environment.getExternalStorageDirectory().getPath();

    private void checkApk(final String url, final String version, final String appName) {
        // Example: version 2.0.1 gives SD_PATH/2.0.1_cbt.apk; if that file exists, the user may
        // reinstall it without downloading.
        if (!new File(SD_PATH + "/" + version + "_" + appName).exists()) {
            // 不存在下载
            DownLoadApK(url, version, appName);
        } else {
            // 可选择下载或者继续安装
            String_NewAPKName = version + "_" + appName;
            showCustomerDialog("升级提示", "手机端已存在最新版本", "重新下载", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DownLoadApK(url, version, appName);
                }
            }, "继续安装", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    install();
                }
            });
        }
    }

    public void DownLoadApK(final String url, final String version_new, final String appName) {
        // Message 2 is queued before the thread starts, so the progress dialog exists before any
        // progress or result message is handled.
        sendMsgToUpdate(2);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; the listener callbacks only post messages, because the
                // dialog must be updated on the main thread.
                File file = DownLoadUtil.downLoadFile(url, appName, SD_PATH, version_new, new DownLoadUtil.IOnDownLoadListener() {
                    @Override
                    public void beforeDownload(String total) {
                        sendMsgDataToUpdate(102, total);
                    }

                    @Override
                    public void onDownload(String size) {
                        sendMsgDataToUpdate(101, size);
                    }
                });

                // A null file counts as failure (message 1); otherwise the name is recorded before
                // message 0, so the install reads the new file.
                if (file != null) {
                    String_NewAPKName = version_new + "_" + appName;
                    sendMsgToUpdate(0);
                } else {
                    sendMsgToUpdate(1);
                }
            }
        }).start();
    }

    /**
     * Opens the system installer for the named APK at the external storage root, in a new task.
     */
    private void install(String ApkName) {
        String NewApkPath = Environment.getExternalStorageDirectory() + "/" + ApkName;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(NewApkPath)), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Installs whatever String_NewAPKName holds; checkApk sets it before offering this option for
     * an existing file.
     */
    public void install() {
        String NewApkPath = Environment.getExternalStorageDirectory() + "/" + String_NewAPKName;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(NewApkPath)), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Holds only the last message built; each send creates a fresh Message.
     */
    private Message message;

    public void sendMsgToUpdate(int key) {
        message = new Message();
        message.what = key;
        updateAppHandler.sendMessage(message);
    }

    public void sendMsgDataToUpdate(int key, String data) {
        message = new Message();
        message.what = key;
        Bundle b = new Bundle();
        b.putString("size", data);
        message.setData(b);
        updateAppHandler.sendMessage(message);
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there.
     * Codes: 2 opens the dialog, 102 stores the total, 101 shows progress, 0 installs and 1
     * reports failure.
     */
    private Handler updateAppHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    updataDialog.dismiss();
                    // 下载完安装
                    install(String_NewAPKName);
                    break;
                case 1:
                    updataDialog.dismiss();
                    showToast("升级下载失败");
                    break;
                case 2:
                    updataDialog = ProgressDialog.show(AboutActivity.this, "升级", "", true);
                    break;
                case 101:
                    // Byte counts are divided by 1000 and then by 1024: "2048000" gives 2.0, which
                    // ##0.00 formats as 2.00.
                    float Float_size = Float.parseFloat(msg.getData().getString("size")) / 1000 / 1024;
                    DecimalFormat fnum = new DecimalFormat("##0.00");
                    String downloadedMb = fnum.format(Float_size);
                    String totalMb = fnum.format(Float.parseFloat(total) / 1000 / 1024);
                    updataDialog.setMessage("进度：" + downloadedMb + "MB/" + totalMb + "MB");
                    break;
                case 102:
                    Bundle b = msg.getData();
                    total = b.getString("size");
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Drops queued messages so none reach the dialog after the activity is destroyed.
        updateAppHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
