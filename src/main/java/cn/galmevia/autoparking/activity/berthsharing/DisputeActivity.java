/*
 * Lets a user file a dispute about the shared berth passed in through the intent. Tapping the
 * reason row loads the dispute reasons from a dictionary service once, caches them, and shows a
 * single-choice dialog. The dialog stores the chosen entry and its index, so it reopens on the
 * same item. Tapping commit checks the reason, description and phone, then posts them with the
 * berth's id and outside number; on success the screen closes. onCreate binds the views before
 * initArgs and initView, because initView sets listeners on the bound fields.
 */
package cn.galmevia.autoparking.activity.berthsharing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.BaseActivity;
import cn.galmevia.autoparking.bean.DisputeBean;
import cn.galmevia.autoparking.bean.ShareBerthBean;
import cn.galmevia.autoparking.http.OkHttpClientManager;
import cn.galmevia.autoparking.http.RequestParams;
import cn.galmevia.autoparking.utils.DialogUtil;
import cn.galmevia.autoparking.utils.GsonUtil;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 纠纷处理
 */
public class DisputeActivity extends BaseActivity {
    @Bind(R.id.act_dispute_reasonTv)
    TextView reasonTv;
    @Bind(R.id.act_dispute_reasonLayout)
    LinearLayout reasonLayout;
    @Bind(R.id.act_dispute_contentEt)
    EditText contentEt;
    @Bind(R.id.act_dispute_phoneEt)
    EditText phoneEt;
    @Bind(R.id.act_dispute_serviceTv)
    TextView serviceTv;
    @Bind(R.id.act_dispute_commitBtn)
    Button commitBtn;

    /**
     * Read from the intent in initArgs; commit takes the berth id and outside number from it.
     */
    private ShareBerthBean shareBerthBean;  //车位实体
    /**
     * Reasons returned by the server; getReasonList treats an empty list as not yet loaded.
     */
    private List<DisputeBean> disputeBeanList = new ArrayList<>();
    /**
     * The reason picked in the dialog; while it is null, commit stops with a toast.
     */
    private DisputeBean disputeBean;
    /**
     * Index of the last pick, given to the dialog as its preselected item; it starts at the first
     * entry.
     */
    private int dialogPosition = 0;

    /**
     * The berth goes under the key "shareBerthBean", which initArgs reads back with
     * getSerializableExtra.
     */
    public static Intent newIntent(Context context, ShareBerthBean shareBerthBean) {
        Intent intent = new Intent(context, DisputeActivity.class);
        intent.putExtra("shareBerthBean", shareBerthBean);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispute);
        // Fills the @Bind fields through the generated binder, so initView can use them.
        ButterKnife.bind(this);
        initArgs();
        initView();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        shareBerthBean = (ShareBerthBean) getIntent().getSerializableExtra("shareBerthBean");
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(true, "纠纷处理");
        addNoEmojiListener(contentEt);
        reasonLayout.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
    }

    /**
     * Handles the title's back view and the two views that initView gives this activity as
     * listener; any other id falls through the switch and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_view_back:
                finish();
                break;
            case R.id.act_dispute_reasonLayout:
                getReasonList();
                break;
            case R.id.act_dispute_commitBtn:
                commit();
                break;
        }
    }

    /**
     * 获取纠纷原因列表
     */
    private void getReasonList() {
        // A non-empty cache skips the network. If the last fetch returned no entries, the cache
        // stays empty, so the next tap asks the server again.
        if (!disputeBeanList.isEmpty()) {
            showChooseReasonDialog();
        } else {
            startAnimation();
            RequestParams params = new RequestParams();
            params.put("token", spUtil.getToken());
            // typeCode selects which dictionary the service returns; the content is parsed as a
            // list of DisputeBean.
            params.put("typeCode", "JFLX001");
            OkHttpClientManager.getAsyn(params, "services/web/dictionaryResource/findDictionariesByTypeCode", new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    stopAnimation();
                    showToast("网络请求失败");
                }

                @Override
                public void onResponse(String result, String message, String content) {
                    stopAnimation();
                    if ("SUCCESS".equals(result)) {
                        List<DisputeBean> list = GsonUtil.jsonToClassList(content, new TypeToken<List<DisputeBean>>() {
                        });
                        // A null parse leaves the cache untouched and shows no dialog.
                        if (list != null) {
                            disputeBeanList.clear();
                            disputeBeanList.addAll(list);
                            showChooseReasonDialog();
                        }
                    } else {
                        showToast(message);
                    }
                }
            });
        }
    }

    /**
     * 显示选择纠纷原因对话框
     */
    private void showChooseReasonDialog() {
        // Reached with an empty list when the server returned an empty array.
        if (disputeBeanList.isEmpty()) showToast("暂无数据");
        else {
            List<String> list = new ArrayList<>();
            for (DisputeBean bean : disputeBeanList) {
                list.add(bean.getTypeName());
            }
            // Labels are the type names in list order, so the dialog's index maps straight back
            // into disputeBeanList; for example, picking the third label gives which = 2, and
            // disputeBeanList.get(2) is stored.
            String[] reasonItems = new String[list.size()];
            reasonItems = list.toArray(reasonItems);
            DialogUtil.singleChoolseItemDialg(this, dialogPosition, "选择纠纷原因", reasonItems,
                    new DialogUtil.SingleChooseItemsDialogListener() {

                        @Override
                        public void selectItem(int which, String content) {
                            dialogPosition = which;
                            disputeBean = disputeBeanList.get(dialogPosition);
                            reasonTv.setText(content);
                        }
                    });
        }
    }

    /**
     * 提交纠纷
     */
    private void commit() {
        // Checks run in order and stop at the first failure: reason, then description, then phone
        // presence, then phone length.
        if (disputeBean == null) {
            showToast("请选择纠纷原因");
            return;
        }
        String content = contentEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入描述内容");
            return;
        }
        String phone = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入联系电话");
            return;
        }
        // Only the length is checked, after trimming. Any 11 characters pass, surrounding spaces
        // are ignored, and 10 or 12 characters fail.
        if (phone.length() != 11) {
            showToast("请输入正确的手机号码");
            return;
        }
        OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[5];
        params[0] = new OkHttpClientManager.Param("token", spUtil.getToken());
        params[1] = new OkHttpClientManager.Param("content", content);
        params[2] = new OkHttpClientManager.Param("dissensionType", disputeBean.getDictionaryCode());
        // The berth fields come from the ShareBerthBean passed in the intent.
        params[3] = new OkHttpClientManager.Param("berthId", shareBerthBean.getBerth().getBerthId());
        params[4] = new OkHttpClientManager.Param("berthSnOutSide", shareBerthBean.getBerthSnOutside());
        OkHttpClientManager.postAsyn("services/web/dissensionResource/saveDissension", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                stopAnimation();
                showToast("网络请求失败");
            }

            @Override
            public void onResponse(String result, String message, String content) {
                stopAnimation();
                if ("SUCCESS".equals(result)) {
                    showToast("提交成功");
                    // The screen closes only after the server answers SUCCESS; otherwise it stays
                    // open and shows the server's message.
                    finish();
                } else {
                    showToast(message);
                }
            }
        }, params);
    }
}
