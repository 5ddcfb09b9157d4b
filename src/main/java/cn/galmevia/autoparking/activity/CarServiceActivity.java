/*
 * Shows the car service screen with a tab label that opens a full-width dropdown of three options.
 * Picking an option closes the dropdown and copies its text into tabTv. When the dropdown opens,
 * the option whose text equals tabTv is drawn in blue, so the label text is the only record of the
 * current choice.
 */
package cn.galmevia.autoparking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;

import java.util.ArrayList;
import java.util.List;

public class CarServiceActivity extends BaseActivity {

    @Bind(R.id.act_carservice_tabLayout)
    LinearLayout tabLayout;
    @Bind(R.id.act_carservice_tabTv)
    TextView tabTv;

    private PopupWindow popupWindow;

    public static Intent newIntent(Context context) {
        return new Intent(context, CarServiceActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carservice);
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
        initTitle(true, "汽车服务");

        tabLayout.setOnClickListener(this);
        tabTv.setText("洗车店");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_view_back:
                finish();
                break;
            case R.id.act_carservice_tabLayout:
                showPopWindow();
                break;
        }
    }

    private void showPopWindow() {
        View view = View.inflate(this, R.layout.pop_car_service, null);

        // Tapping the empty area under the options closes the popup without changing the choice.
        view.findViewById(R.id.pop_car_service_emptyView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopWindow();
            }
        });

        List<TextView> textViewList = new ArrayList<>();
        textViewList.add((TextView) view.findViewById(R.id.pop_car_service_Tv1));
        textViewList.add((TextView) view.findViewById(R.id.pop_car_service_Tv2));
        textViewList.add((TextView) view.findViewById(R.id.pop_car_service_Tv3));

        for (TextView tv : textViewList) {
            // Example: with tabTv showing 洗车店, the option with exactly that text is blue and the
            // other two are black_33.
            tv.setTextColor(getResources().getColor(tabTv.getText().toString().equals(tv.getText().toString()) ? R.color.blue : R.color.black_33));
            tv.setOnClickListener(onClickListener);
        }

        // The popup spans the full width and is as tall as its content.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popup_window_anim);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        showPopupWindow(popupWindow, tabLayout, 0, 1);
    }

    /**
     * Shared by the three options; v is always one of those TextViews, so the cast holds.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closePopWindow();

            tabTv.setText(((TextView) v).getText().toString());
        }
    };

    /**
     * Does nothing when no popup has been created or it is already closed.
     */
    private void closePopWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
