/*
 * Shows the signed-in member's cars in a pull-to-refresh list and lets the user bind a new plate
 * or unbind an existing one through dialogs. onCreate binds the views, builds the adapter around
 * the shared beanList, adds an "add plate" footer row, then calls getData, which fetches bound and
 * under-review cars with the stored token and refills beanList. Adding runs showAddCarDialog then
 * confirmInfo; removing runs the adapter callback, then showDeleteDialog, then deleteCarNumber.
 * Every successful server call ends by calling getData again, and the top toggle switches every
 * row in and out of unbind mode.
 */
package cn.galmevia.autoparking.activity.car;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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
import cn.galmevia.autoparking.adapter.CarListAdapter;
import cn.galmevia.autoparking.bean.CarBaseBean;
import cn.galmevia.autoparking.bean.CarBean;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.utils.GsonUtil;
import cn.galmevia.autoparking.utils.StringUtil;
import cn.galmevia.autoparking.view.RefreshLayout;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class CarListActivity extends BaseActivity {
    @Bind(R.id.act_car_list_top_cancelLayout)
    LinearLayout cancelLayout;
    @Bind(R.id.act_car_list_top_cancelTv)
    TextView cancelTv;
    @Bind(R.id.empty_view_refresh)
    SwipeRefreshLayout emptyLayout;
    @Bind(R.id.public_refresh_listView)
    ListView listView;
    @Bind(R.id.public_refreshView)
    RefreshLayout refresh;
    private PopupWindow popupWindow;
    /**
     * This is the adapter's backing list, so it is only cleared and refilled in place; assigning a
     * new list here would leave the adapter showing the old one.
     */
    private List<CarBean> beanList = new ArrayList<>();
    private CarListAdapter adapter;
    /**
     * Holds whichever dialog was opened last; closeDialog dismisses only this one, and each new
     * dialog replaces the reference.
     */
    private Dialog dialog;
    /**
     * True while the list is in unbind mode; the top button text and each CarBean's show flag
     * follow it.
     */
    private boolean isShowDelete = false;

    public static Intent newIntent(Context context) {
        return new Intent(context, CarListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_list);
        // Binding must come before initView, which calls methods on the bound fields.
        ButterKnife.bind(this);
        // initArgs creates the adapter before initView hands it to listView.
        initArgs();
        initView();
        getData();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        // The adapter's delete callback only opens a confirmation dialog for that plate; nothing
        // is sent until the user confirms there.
        adapter = new CarListAdapter(this, beanList, R.layout.item_car_list, new CarListAdapter.IDeleteCarListener() {
            @Override
            public void onDelete(String licencePlate) {
                showDeleteDialog(licencePlate);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(true, "我的车辆");
        cancelLayout.setOnClickListener(this);
        initRefreshWithEmptyView(refresh, listView, emptyLayout);
        // The footer reuses the car row layout, restyled as an "add plate" button, with the review
        // label and delete icon hidden.
        View footView = View.inflate(this, R.layout.item_car_list, null);
        RelativeLayout layout = (RelativeLayout) footView.findViewById(R.id.item_car_list_layout);
        TextView numberTv = (TextView) footView.findViewById(R.id.item_car_list_number_tv);
        layout.setBackgroundResource(R.drawable.car_add_bg);
        numberTv.setText("添加车牌");
        numberTv.setTextColor(getResources().getColor(R.color.blue_69));
        numberTv.setCompoundDrawablePadding(StringUtil.dip2px(this, 10));
        numberTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.add_blue), null, null, null);
        footView.findViewById(R.id.item_car_list_shenhe_tv).setVisibility(View.GONE);
        footView.findViewById(R.id.item_car_list_delete_iv).setVisibility(View.GONE);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddCarDialog();
            }
        });
        // The footer is added before setAdapter, which ListView requires on older platform
        // versions.
        listView.addFooterView(footView);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        // The empty view starts hidden.
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * 获取车辆列表
     */
    private void getData() {
        startAnimation();
        RequestParams params = new RequestParams();
        // The stored token identifies the member whose cars are listed.
        params.put("token", spUtil.getToken());
        OkHttpClientManager.getAsyn(params,
                "services/web/memberCarResource/getMemberCarListForUser", new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        stopAnimation();
                        // Both refresh indicators are stopped on error and on success, so
                        // whichever one the user pulled stops spinning.
                        refresh.setRefreshing(false);
                        emptyLayout.setRefreshing(false);
                        showToast("网络请求失败");
                    }

                    @Override
                    public void onResponse(String result, String message, String content) {
                        stopAnimation();
                        refresh.setRefreshing(false);
                        emptyLayout.setRefreshing(false);
                        // Only the literal result "SUCCESS" counts as success; any other result
                        // shows the server's message and leaves the list as it was.
                        if ("SUCCESS".equals(result)) {
                            CarBaseBean baseBean = GsonUtil.jsonToClass(content, CarBaseBean.class);
                            List<CarBean> boundList = baseBean.getBoundCars();
                            List<CarBean> reviewList = baseBean.getReviewCars();
                            // If both lists are empty, beanList is still cleared so rows from an
                            // earlier load disappear.
                            if (boundList.isEmpty() && reviewList.isEmpty()) {
                                beanList.clear();
                                adapter.notifyDataSetChanged();
                                showToast("暂无车辆");
                            } else {
                                // Bound cars come first, then cars under review; for example, 2
                                // bound and 1 in review give 3 rows above the footer.
                                beanList.clear();
                                beanList.addAll(boundList);
                                beanList.addAll(reviewList);
                                adapter.notifyDataSetChanged();
                            }
                            // A reload always leaves unbind mode, so the toggle flag and button
                            // text return to the default state.
                            isShowDelete = false;
                            cancelTv.setText("解绑");
                        } else {
                            showToast(message);
                        }
                    }
                });
    }

    /**
     * 删除车牌
     */
    private void deleteCarNumber(final String licencePlate) {
        OkHttpClientManager.Param[] params = {
                new OkHttpClientManager.Param("token", spUtil.getToken()),
                new OkHttpClientManager.Param("licencePlate", licencePlate)
        };
        OkHttpClientManager.postAsyn("services/web/memberCarResource/unbindMemberCar", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                stopAnimation();
                showToast("网络请求失败");
            }

            @Override
            public void onResponse(String result, String message, String content) {
                stopAnimation();
                if ("SUCCESS".equals(result)) {
                    showToast("解绑成功");
                    // On success the list is reloaded from the server instead of removing the row
                    // locally.
                    getData();
                } else {
                    showToast(message);
                }
            }
        }, params);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_view_back:
                finish();
                break;
            case R.id.act_car_list_top_cancelLayout:
                // Each tap flips the mode: from off it becomes true, the text becomes "取消" and
                // every row's show flag is set; the next tap reverses all three.
                isShowDelete = !isShowDelete;
                cancelTv.setText(isShowDelete ? "取消" : "解绑");
                for (CarBean bean : beanList) {
                    bean.setShow(isShowDelete);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A pull-to-refresh simply repeats the full load.
        getData();
    }

    private void closeDialog() {
        // The check makes the method harmless when no dialog exists or it is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void showDeleteDialog(final String licencePlate) {
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete_car, null);
        final TextView numberTv = (TextView) view.findViewById(R.id.dialog_delete_car_numberTv);
        Button okBtn = (Button) view.findViewById(R.id.dialog_delete_car_okBtn);
        TextView cancelBtn = (TextView) view.findViewById(R.id.dialog_delete_car_cancelBtn);
        numberTv.setText(licencePlate);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the unbind request starts, so a second tap on OK cannot
                // reach it.
                closeDialog();
                deleteCarNumber(licencePlate);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        dialog = new Dialog(this, R.style.Translucent_NoTitle);
        // The dialog is not cancelable, so only its two buttons can close it.
        dialog.setCancelable(false);
        dialog.setContentView(view, new LinearLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    private void showAddCarDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_car, null);
        final EditText editText = (EditText) view.findViewById(R.id.dialog_add_car_et);
        TextView okTv = (TextView) view.findViewById(R.id.dialog_add_car_okTv);
        TextView cancelTv = (TextView) view.findViewById(R.id.dialog_add_car_cancelTv);
        initEditTextWithKB(view, this, editText);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is checked with StringUtil.isPlateAvailable; on failure the
                // dialog stays open so the user can correct the plate.
                String plate = editText.getText().toString().trim();
                if (!StringUtil.isPlateAvailable(plate)) {
                    showToast("请输入正确的车牌号码");
                } else {
                    closeDialog();
                    confirmInfo(plate);
                }
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        dialog = new Dialog(this, R.style.Translucent_NoTitle);
        dialog.setCancelable(false);
        dialog.setContentView(view, new LinearLayout.LayoutParams(
                android.app.ActionBar.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        dialog.show();
        // After show, the window's decor padding is cleared and its width set to MATCH_PARENT so
        // the dialog spans the screen width.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * 车牌录入
     *
     * @param licencePlate 车牌号码
     */
    private void confirmInfo(final String licencePlate) {
        startAnimation();
        OkHttpClientManager.Param[] params = {
                new OkHttpClientManager.Param("token", spUtil.getToken()),
                new OkHttpClientManager.Param("licencePlate", licencePlate)
        };
        // The token and plate are posted as form parameters.
        OkHttpClientManager.postAsyn("services/web/memberCarResource/bindMemberCar", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                stopAnimation();
                showToast("网络请求失败");
            }

            @Override
            public void onResponse(String result, String message, String jsonString) {
                stopAnimation();
                if ("SUCCESS".equals(result)) {
                    showToast("车牌绑定成功");
                    // A successful bind reloads the list and returns to the default toggle state
                    // through getData.
                    getData();
                    // RESULT_OK tells a caller that started this screen for a result that a plate
                    // was bound; it is set again on each successful bind.
                    setResult(Activity.RESULT_OK);
                } else {
                    showToast(message);
                }
            }
        }, params);
    }
}
