/*
 * Shows the user's long-term parking permits in three tabs: valid, pending and expired. Each tab
 * is a LeaseFragment told its list through a "type" argument. getCardCount opens LeaseAddActivity
 * for a result, and when that result asks for the detail, this activity opens LeaseDetailActivity
 * for the returned monthlyCardId. The title bar's back button closes the screen.
 */
package cn.galmevia.autoparking.activity.lease;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.BaseActivity;
import cn.galmevia.autoparking.fragment.LeaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的长租证：有效 / 申请中 / 已失效 三个列表
 */
public class LeaseActivity extends BaseActivity {

    /**
     * Request code for LeaseAddActivity, matched in onActivityResult.
     */
    private final int GO_ADD_VIEW = 11;

    public static Intent newIntent(Context context) {
        return new Intent(context, LeaseActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lease);
        initArgs();
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(true, "我的长租证");

        String[] titles = new String[]{"有效", "申请中", "已失效"};
        // The "type" argument of each LeaseFragment, sent as monthCardStatus; same order as titles.
        String[] types = new String[]{"LIST_EFFECT", "LIST_CHECK", "LIST_FAILURE"};
        List<Fragment> fragmentList = new ArrayList<>();
        // Each fragment gets its own Bundle, so tab i receives types[i] and shows titles[i]; for
        // example, tab 0 "有效" receives "LIST_EFFECT".
        for (String type : types) {
            LeaseFragment fragment = new LeaseFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        // titles and fragmentList are passed in the same order, which is what pairs each label
        // with its list.
        initTabView(titles, fragmentList);
    }

    /**
     * 办理长租证（有效列表为空时的“添加”按钮）。
     * No backend call counts the user's cards, so this starts the application flow directly.
     */
    public void getCardCount() {
        // The result returns to onActivityResult with GO_ADD_VIEW.
        startActivityForResult(LeaseAddActivity.newIntent(this), GO_ADD_VIEW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // LeaseAddActivity returns isGoDetail when the user chose "查看长租证" after paying.
        if (requestCode == GO_ADD_VIEW && resultCode == RESULT_OK && data != null
                && data.getBooleanExtra("isGoDetail", false)) {
            startActivity(LeaseDetailActivity.newIntent(this, data.getStringExtra("monthlyCardId")));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_view_back:
                finish();
                break;
        }
    }
}
