/*
 * Shows the user's coupons in two CouponFragment tabs in a pager, one for usable coupons and one
 * for past coupons. Each fragment gets the same class and a different "type" argument, "available"
 * or "history", which tells it which set to show. initView builds the fragment list in the same
 * order as the tab titles passed to initTabView, and the back button in the title finishes the
 * screen.
 */
package cn.galmevia.autoparking.activity.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.BaseActivity;
import cn.galmevia.autoparking.fragment.CouponFragment;

import java.util.ArrayList;
import java.util.List;

public class MyCouponActivity extends BaseActivity {

    private List<Fragment> tabFragmentList;

    public static Intent newIntent(Context context) {
        return new Intent(context, MyCouponActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycoupon);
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
        initTitle(true, "我的优惠券");

        // Position i in this list goes with title i in the array passed to initTabView, so the
        // available tab must come first and the history tab second.
        tabFragmentList = new ArrayList<Fragment>();
        CouponFragment availableFragment = new CouponFragment();
        Bundle availableBundle = new Bundle();
        availableBundle.putString("type", "available");
        availableFragment.setArguments(availableBundle);
        tabFragmentList.add(availableFragment);

        CouponFragment historyFragment = new CouponFragment();
        Bundle historyBundle = new Bundle();
        historyBundle.putString("type", "history");
        historyFragment.setArguments(historyBundle);
        tabFragmentList.add(historyFragment);

        initTabView(new String[]{"可用优惠券", "历史优惠券"},
                tabFragmentList);
        mViewPager.setNoScroll(false);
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
