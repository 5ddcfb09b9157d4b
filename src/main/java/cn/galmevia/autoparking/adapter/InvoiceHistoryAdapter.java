/*
 * Supplies invoice history beans to the shared list base with a row binder that writes nothing.
 * Rows therefore show only what their layout holds.
 */
package cn.galmevia.autoparking.adapter;

import android.content.Context;

import cn.galmevia.autoparking.bean.InvoiceHistoryBean;

import java.util.List;

public class InvoiceHistoryAdapter extends CommonAdapter<InvoiceHistoryBean> {
    public InvoiceHistoryAdapter(Context context, List<InvoiceHistoryBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void setConvertView(CommonViewHolder holder, final InvoiceHistoryBean bean) {
    }
}
