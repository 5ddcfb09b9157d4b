/*
 * Draws a bank card row: the card number passed through StringUtil.getHideNumber, the bank name,
 * and a review label that also chooses the card background. Tapping the card hands its bean to the
 * IUpdateBankCardListener. The delete view is shown only when the bean's isShow flag is set, and a
 * tap on it hands over just the account id.
 */
package cn.galmevia.autoparking.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.bean.BankCardBean;
import cn.galmevia.autoparking.utils.StringUtil;

import java.util.List;

/**
 * 银行卡列表
 */
public class BankCardAdapter extends CommonAdapter<BankCardBean> {

    /**
     * Checked at tap time; without a listener both kinds of tap do nothing.
     */
    private IUpdateBankCardListener updateBankCardListener;

    public BankCardAdapter(Context context, List<BankCardBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void setConvertView(CommonViewHolder viewHolder, final BankCardBean bean) {
        /* 设置视图数据 */
        // 卡号
        TextView cardNumTv = (TextView) viewHolder.getView(R.id.item_my_bankcard_cardNumberTv);
        cardNumTv.setText(StringUtil.getHideNumber(bean.getBankNumber()));
        // 银行名称
        TextView bankNameTv = (TextView) viewHolder.getView(R.id.item_my_bankcard_bankNameTv);
        bankNameTv.setText(bean.getBelongBankName());
        // 背景
        LinearLayout bgView = (LinearLayout) viewHolder.getView(R.id.item_my_bankcard_layout);
        // 状态
        TextView statusTv = (TextView) viewHolder.getView(R.id.item_my_bankcard_statusTv);
        // Only "activated" counts as reviewed; any other value, null included, gives the
        // unreviewed label and background.
        if ("activated".equals(bean.getAccountStatus())) {
            statusTv.setText("已审核");
            bgView.setBackgroundResource(R.drawable.card_chuxu);
        } else {
            statusTv.setText("未审核");
            bgView.setBackgroundResource(R.drawable.card_xinyong);
        }

        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateBankCardListener != null)
                    updateBankCardListener.onClick(bean);
            }
        });

        TextView deleteIv = (TextView) viewHolder.getView(R.id.item_my_bankcard_deleteIv);
        // The flag is read only here, when the row is drawn, so delete visibility follows the
        // bean's data.
        deleteIv.setVisibility(bean.isShow() ? View.VISIBLE : View.GONE);
        deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateBankCardListener != null)
                    updateBankCardListener.onDelete(bean.getAccountId());
            }
        });
    }

    public void setUpdateBankCardListener(IUpdateBankCardListener updateBankCardListener) {
        this.updateBankCardListener = updateBankCardListener;
    }

    /**
     * onDelete gets the account id rather than the whole bean.
     */
    public interface IUpdateBankCardListener {
        void onClick(BankCardBean bean);

        void onDelete(String cardId);
    }

}
