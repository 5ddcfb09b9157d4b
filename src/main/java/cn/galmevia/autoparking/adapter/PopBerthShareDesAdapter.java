/*
 * Binds each charge rule row: its name, plus a green on or off check image chosen from the bean's
 * isChoose flag. The adapter stores no selection of its own, so a changed flag shows only once the
 * list is redrawn, for example after notifyDataSetChanged.
 */
package cn.galmevia.autoparking.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.bean.CommRuleBean;

import java.util.List;

/**
 * 共享泊位收费标准选择弹框的列表适配器；选中状态由页面设置 CommRuleBean.setChoose
 */
public class PopBerthShareDesAdapter extends CommonAdapter<CommRuleBean> {

    public PopBerthShareDesAdapter(Context context, List<CommRuleBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void setConvertView(CommonViewHolder viewHolder, CommRuleBean bean) {
        ((TextView) viewHolder.getView(R.id.item_pop_rule_nameTv)).setText(bean.getRuleName());
        ((ImageView) viewHolder.getView(R.id.item_pop_rule_chooseIv))
                .setImageResource(bean.isChoose() ? R.drawable.choose_green_on : R.drawable.choose_green_off);
    }
}
