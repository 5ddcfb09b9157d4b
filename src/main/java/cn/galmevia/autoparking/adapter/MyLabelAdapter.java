/*
 * Fills each plate label row with the plate text, an on or off icon and dark or grey text,
 * depending on whether the card status is "inUse". Tapping the icon hands the bean to the
 * listener. The adapter never flips the status itself, so the row changes only after the data is
 * updated and bound again.
 */
package cn.galmevia.autoparking.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.bean.MyLabelBean;

import java.util.List;

public class MyLabelAdapter extends CommonAdapter<MyLabelBean> {

    private IMyLabelItemClickListener iMyLabelItemClickListener;

    public MyLabelAdapter(Context context, List<MyLabelBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void setConvertView(CommonViewHolder holder, final MyLabelBean bean) {

        TextView numberTv = (TextView) holder.getView(R.id.item_my_label_numberTv);
        ImageView statusIv = (ImageView) holder.getView(R.id.item_my_label_statusIv);

        numberTv.setText(bean.getNumPlate());

        // Only the exact string "inUse" is drawn as active. Any other status, null included, gets
        // grey text and the off icon.
        if ("inUse".equals(bean.getCardStatus())) {
            numberTv.setTextColor(context.getResources().getColor(R.color.black_33));
            statusIv.setImageResource(R.drawable.my_label_on);
        } else {
            numberTv.setTextColor(context.getResources().getColor(R.color.black_99));
            statusIv.setImageResource(R.drawable.my_label_off);
        }

        // Only the status icon is clickable. The rest of the row has no tap handler here.
        statusIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iMyLabelItemClickListener != null) {
                    iMyLabelItemClickListener.onItemStatusClick(bean);
                }
            }
        });
    }

    public void setiMyLabelItemClickListener(IMyLabelItemClickListener iMyLabelItemClickListener) {
        this.iMyLabelItemClickListener = iMyLabelItemClickListener;
    }

    /**
     * Single callback that receives the bean whose status icon was tapped.
     */
    public interface IMyLabelItemClickListener {
        void onItemStatusClick(MyLabelBean bean);
    }
}
