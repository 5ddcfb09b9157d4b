/*
 * Binds each shared-berth row by putting the berth's outside serial number, from
 * getBerthSnOutside, into the row's serial TextView; list size, items and row reuse come from
 * CommonAdapter.
 */
package cn.galmevia.autoparking.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.bean.BerthListBean;

import java.util.List;

/**
 * 停车场共享泊位列表适配器
 */
public class BerthListAdapter extends CommonAdapter<BerthListBean> {

    public BerthListAdapter(Context context, List<BerthListBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void setConvertView(CommonViewHolder viewHolder, BerthListBean bean) {
        // 泊位编号
        ((TextView) viewHolder.getView(R.id.item_berth_list_snTv)).setText(bean.getBerthSnOutside());
    }
}
