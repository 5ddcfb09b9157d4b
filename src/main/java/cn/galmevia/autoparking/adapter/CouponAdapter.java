/*
 * Draws a coupon row with its validity range, its value, and a look and button text chosen by
 * status. A "firstHour" extract way shows first-hour-free text and hides the money hint; any other
 * way shows the money through StringUtil.doubleFormat. Only valid coupons forward button taps,
 * with their bean, to the IOnUseCouponClickListener set through the setter.
 */
package cn.galmevia.autoparking.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.bean.CouponBean;
import cn.galmevia.autoparking.utils.StringUtil;

import java.util.List;

public class CouponAdapter extends CommonAdapter<CouponBean> {

    /**
     * Read at tap time; while null, taps on the use button do nothing.
     */
    private IOnUseCouponClickListener onUseCouponClickListener;

    public CouponAdapter(Context context, List<CouponBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void setConvertView(CommonViewHolder viewHolder, final CouponBean bean) {
        /* 设置视图数据 */
        LinearLayout bgView = (LinearLayout) viewHolder.getView(R.id.item_coupon_bg);
        TextView nameTv = (TextView) viewHolder.getView(R.id.item_coupon_nameTv);
        TextView moneyHintTv = (TextView) viewHolder.getView(R.id.item_coupon_moneyHintTv);
        TextView moneyTv = (TextView) viewHolder.getView(R.id.item_coupon_moneyTv);
        TextView validTimeTv = (TextView) viewHolder.getView(R.id.item_coupon_timeTv);
        TextView btn = (TextView) viewHolder.getView(R.id.item_coupon_btn);
        // Every row gets the same fixed name.
        nameTv.setText("优惠券");
        // Only the first ten characters of each time are kept, so a time in the form yyyy-MM-dd
        // HH:mm:ss shows just its date part; a null time or one shorter than ten characters
        // throws.
        validTimeTv.setText("有效时间：" + bean.getStartTime().substring(0, 10) + "至" + bean.getEndTime().substring(0, 10));

        // Any extract way other than "firstHour", null included, falls to the money branch.
        if ("firstHour".equals(bean.getExtractWay())) { // 免费模式
            moneyHintTv.setVisibility(View.GONE);
            moneyTv.setText("首小时免费");
        } else {    // 抵值模式
            moneyHintTv.setVisibility(View.VISIBLE);
            // The hint is made visible again here because the free branch hides it.
            moneyTv.setText(StringUtil.doubleFormat(bean.getMoney()));
        }

        // Only the "valid" state attaches a click listener. "invalid" and "expire" restyle the row
        // and drop the listener a recycled valid row had; an unrecognized status leaves all styling
        // unchanged.
        if ("valid".equals(bean.getStatus())) {  // 可使用
            bgView.setBackgroundResource(R.drawable.bg_coupon_red);
            validTimeTv.setTextColor(context.getResources().getColor(R.color.black_88));
            btn.setText("立即使用");
            btn.setTextColor(context.getResources().getColor(R.color.red));
            // The listener captures this row's bean, so the tap reports the coupon shown when the
            // row was last drawn.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onUseCouponClickListener != null)
                        onUseCouponClickListener.onUse(bean);
                }
            });
        } else if ("invalid".equals(bean.getStatus())) {    // 已失效
            bgView.setBackgroundResource(R.drawable.bg_coupon_gray);
            validTimeTv.setTextColor(context.getResources().getColor(R.color.gray_cc));
            btn.setText("已失效");
            btn.setTextColor(context.getResources().getColor(R.color.black_88));
            btn.setOnClickListener(null);
        } else if ("expire".equals(bean.getStatus())) { // 已过期
            bgView.setBackgroundResource(R.drawable.bg_coupon_gray);
            validTimeTv.setTextColor(context.getResources().getColor(R.color.gray_cc));
            btn.setText("已过期");
            btn.setTextColor(context.getResources().getColor(R.color.black_88));
            btn.setOnClickListener(null);
        }
    }

    public void setOnUseCouponClickListener(IOnUseCouponClickListener onUseCouponClickListener) {
        this.onUseCouponClickListener = onUseCouponClickListener;
    }

    public interface IOnUseCouponClickListener {
        void onUse(CouponBean bean);
    }
}
