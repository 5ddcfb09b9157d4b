/*
 * Lists the discounts applied to an order, one row per discount record. Each row shows a label
 * chosen from the record's source code and the amount converted to yuan.
 */
package cn.galmevia.autoparking.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.bean.OrderInfoResponse;

import java.text.DecimalFormat;
import java.util.List;

public class OrderInfoDiscountListAdapter extends CommonAdapter<OrderInfoResponse.DataBean.DissrctypeListsBean> {
    /**
     * The pattern always prints two decimals, so 0.05 shows as "0.05" and 12 as "12.00".
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    public OrderInfoDiscountListAdapter(Context context, List<OrderInfoResponse.DataBean.DissrctypeListsBean> data, int itemViewId) {
        super(context, data, itemViewId);
    }

    @Override
    public void setConvertView(CommonViewHolder viewHolder, OrderInfoResponse.DataBean.DissrctypeListsBean item) {

        TextView discountType = (TextView) viewHolder.getView(R.id.tv_adapter_order_info_complete_order_preferential_type);
        TextView discountMoney = (TextView) viewHolder.getView(R.id.tv_adapter_order_info_complete_order_preferential_money);
        // The amount is turned into a string and parsed back as a double, so it must read as a
        // number. Dividing by 100 treats it as fen: 1250 becomes "12.50", then "12.50元" after the
        // append.
        double money = Double.parseDouble(item.getDisamount() + "");
        discountMoney.setText(df.format(money / 100.0));
        discountMoney.append("元");
        discountType.setText(getDiscountstype(item.getDissrctype()));

    }

    /**
     * Maps a source code to its display label. Unknown codes keep the default "无优惠", and both
     * coupon codes share "优惠券". A null code would throw, because a switch on a String dereferences
     * it.
     */
    private String getDiscountstype(String dissrctype) {
        String type = "无优惠";
        switch (dissrctype) {
            case "cooperate_coupon":
                type = "优惠券";
                break;
            case "platform":
                type = "平台优惠";
                break;
            case "merchant":
                type = "商户优惠";
                break;
            case "thirdparty":
                type = "第三方优惠";
                break;
            case "autopay":
                type = "无感优惠";
                break;
            case "membercard":
                type = "远大会员卡";
                break;
            case "activity":
                type = "活动免费";
                break;
            case "own_coupon":
                type = "优惠券";
                break;
            case "examination":
                type = "高考免费";
                break;
            case "memberpay":
                type = "会员优惠";
                break;
            case "chargediscount":
                type = "充电优惠";
                break;
        }
        return type;
    }
}
