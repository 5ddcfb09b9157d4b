/*
 * Lists coupons to pick from, showing name, validity dates, value and a check image that reflects
 * the bean's isChoosed flag. A tap anywhere on the row passes the bean to the
 * IOnCouponChooseClickListener. The adapter never changes isChoosed itself, so the check image
 * changes only after the flag is updated and the row is drawn again.
 */
package cn.galmevia.autoparking.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.bean.CouponBean;
import cn.galmevia.autoparking.utils.StringUtil;

import java.util.List;

public class CouponChooseAdapter extends CommonAdapter<CouponBean> {

    /**
     * Read at tap time; while null, row taps do nothing.
     */
    private IOnCouponChooseClickListener onCouponChooseClickListener;

    public CouponChooseAdapter(Context context, List<CouponBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void setConvertView(CommonViewHolder viewHolder, final CouponBean bean) {
        /* 设置视图数据 */
        TextView nameTv = (TextView) viewHolder.getView(R.id.item_coupon_choose_nameTv);
        TextView hintTv = (TextView) viewHolder.getView(R.id.item_coupon_choose_moneyHintTv);
        TextView money = (TextView) viewHolder.getView(R.id.item_coupon_choose_moneyTv);
        ImageView choose = (ImageView) viewHolder.getView(R.id.item_coupon_choose_iv);
        TextView timeTv = (TextView) viewHolder.getView(R.id.item_coupon_choose_timeTv);

        nameTv.setText("优惠券");
        // As in the coupon list, only the first ten characters of each time are shown, and a null
        // or shorter time throws; here the two dates are separated with spaces.
        timeTv.setText("有效时间：" + bean.getStartTime().substring(0, 10) + " 至 " + bean.getEndTime().substring(0, 10));
        if ("firstHour".equals(bean.getExtractWay())) {
            hintTv.setVisibility(View.GONE);
            money.setText("首小时免费");
        } else {
            hintTv.setVisibility(View.VISIBLE);
            money.setText(StringUtil.doubleFormat(bean.getMoney()));
        }
        // Both branches set an image, so the shown image always matches the current flag.
        if (bean.isChoosed()) {
            choose.setImageResource(R.drawable.choose_green_on);
        } else {
            choose.setImageResource(R.drawable.choose_green_off);
        }
        viewHolder.getView(R.id.item_coupon_choose_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCouponChooseClickListener != null)
                    onCouponChooseClickListener.onChoose(bean);
            }
        });
    }

    public void setOnCouponChooseClickListener(IOnCouponChooseClickListener onCouponChooseClickListener) {
        this.onCouponChooseClickListener = onCouponChooseClickListener;
    }

    public interface IOnCouponChooseClickListener {
        void onChoose(CouponBean bean);
    }
}
