/*
 * Shows the user's orders in four tabs. Each tab is an OrderFragment that receives an order status
 * string in its arguments under the key "type". initView sets the title, then hands the tab titles
 * and the fragment list to the base class's initTabView, which pairs the two lists by position.
 */
package cn.galmevia.autoparking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.fragment.OrderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class OrderActivity extends BaseActivity {

    /**
     * Status strings that can be passed to OrderFragment as its "type" argument. This class uses
     * billing, waitPay and yetPay.
     */
    public static final String ORDER_STATUS_WAITPAY = "waitPay"; // 待支付
    public static final String ORDER_STATUS_PAYING = "paying"; // 支付中
    public static final String ORDER_STATUS_BILLING = "billing"; // 计费中
    public static final String ORDER_STATUS_YETPAY = "yetPay"; // 已支付

    public static final String ORDER_TYPE_NOTCOMMENT = "notComment"; // 未评论
    public static final String ORDER_TYPE_ALREADYCOMMENT = "alreadyComment"; // 已评论

    public static Intent newIntent(Context context) {
        return new Intent(context, OrderActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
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
        initTitle(true, "订单列表");

        // The titles line up by index with getTabFragmentList: 全部 gets an empty type, 进行中 gets
        // billing, 待支付 gets waitPay and 已支付 gets yetPay. Reordering one list without the other
        // mismatches the labels and their filters.
        String[] titles = new String[]{"全部", "进行中", "待支付", "已支付"};
        initTabView(titles, getTabFragmentList());
    }

    private List<Fragment> getTabFragmentList() {
        // 全部订单
        OrderFragment allFragment = new OrderFragment();
        Bundle bundle0 = new Bundle();
        // The 全部 tab passes an empty string instead of a status.
        bundle0.putString("type", "");
        allFragment.setArguments(bundle0);
        // 进行中订单
        OrderFragment billingFragment = new OrderFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", ORDER_STATUS_BILLING);
        billingFragment.setArguments(bundle1);
        // 待支付订单
        OrderFragment waitpayFragment = new OrderFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("type", ORDER_STATUS_WAITPAY);
        waitpayFragment.setArguments(bundle2);
        // 已支付订单
        OrderFragment yetpayFragment = new OrderFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("type", ORDER_STATUS_YETPAY);
        yetpayFragment.setArguments(bundle3);

        // The order in which fragments are added decides the tab position each one takes.
        List<Fragment> fragmentList = new ArrayList();
        fragmentList.add(allFragment);
        fragmentList.add(billingFragment);
        fragmentList.add(waitpayFragment);
        fragmentList.add(yetpayFragment);
       
        return fragmentList;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
    }

    @Override
    public void onClick(View v) {
        // Only the title back button is handled here. Other ids fall through without any action.
        switch (v.getId()) {
            case R.id.title_view_back:
                finish();
                break;
        }
    }
}
