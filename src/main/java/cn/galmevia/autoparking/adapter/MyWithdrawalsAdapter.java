/*
 * Binds each withdrawal record row: the amount formatted by StringUtil.doubleFormat inside "提现…元",
 * the result text and the creation time. A row click opens WithdrawalsDetailActivity for the
 * record's trade serial number.
 */
package cn.galmevia.autoparking.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.withdrawals.WithdrawalsDetailActivity;
import cn.galmevia.autoparking.bean.MyWithdrawalsBean;
import cn.galmevia.autoparking.utils.StringUtil;

import java.util.List;

/**
 * 我的提现记录：金额、处理结果、提现时间；点击一条打开其详情
 */
public class MyWithdrawalsAdapter extends CommonAdapter<MyWithdrawalsBean> {
    public MyWithdrawalsAdapter(Context context, List<MyWithdrawalsBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void setConvertView(CommonViewHolder holder, final MyWithdrawalsBean bean) {
        ((TextView) holder.getView(R.id.item_my_withdrawals_amountTv)).setText("提现" + StringUtil.doubleFormat(bean.getTradeAmount()) + "元");
        ((TextView) holder.getView(R.id.item_my_withdrawals_resultTv)).setText(bean.getTradeResult());
        ((TextView) holder.getView(R.id.item_my_withdrawals_timeTv)).setText(bean.getCreateTime());
        // 点击查看提现详情
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(WithdrawalsDetailActivity.newIntent(context, bean.getTradeSn()));
            }
        });
    }
}
