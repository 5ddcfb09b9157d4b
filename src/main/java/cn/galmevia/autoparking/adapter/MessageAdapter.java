/*
 * Fills each message row with the time and content of its commonMessage, plus an icon and title
 * chosen from the message's business type.
 */
package cn.galmevia.autoparking.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.bean.MessageBean;

import java.util.List;

public class MessageAdapter extends CommonAdapter<MessageBean> {
    public MessageAdapter(Context context, List<MessageBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void setConvertView(CommonViewHolder holder, MessageBean bean) {

        TextView titleTv = (TextView) holder.getView(R.id.item_message_titleTv);
        ((TextView) holder.getView(R.id.item_message_timeTv)).setText(bean.getCommonMessage().getCreateTime());
        ((TextView) holder.getView(R.id.item_message_contentTv)).setText(bean.getCommonMessage().getContent());
        ImageView iconIv = (ImageView) holder.getView(R.id.item_message_icon);

        // These defaults cover unknown and null types, since each comparison puts the constant
        // first. parkingMessage keeps the same icon but gets its own title.
        int iconId = R.drawable.message_parking;
        String titleString = "通知";
        String type = bean.getCommonMessage().getBusType();
        if ("auditMessage".equals(type)) {
            iconId = R.drawable.message_check;
            titleString = "审核通知";
        } else if ("payMessage".equals(type)) {
            iconId = R.drawable.message_pay;
            titleString = "支付通知";
        } else if ("rechargeMessage".equals(type)) {
            iconId = R.drawable.message_recharge;
            titleString = "充值通知";
        } else if ("feedbackMessage".equals(type)) {
            iconId = R.drawable.message_feedback;
            titleString = "意见反馈通知";
        } else if ("couponMessage".equals(type)) {
            iconId = R.drawable.message_coupon;
            titleString = "优惠券通知";
        } else if ("parkingMessage".equals(type)) {
            iconId = R.drawable.message_parking;
            titleString = "停车通知";
        } else if ("longRentMessage".equals(type)) {
            iconId = R.drawable.message_longrent;
            titleString = "长租通知";
        }

        iconIv.setImageResource(iconId);
        titleTv.setText(titleString);
    }
}
