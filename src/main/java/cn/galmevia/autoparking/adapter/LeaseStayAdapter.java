/*
 * Fills each rent-card option with its name, monthly price, parking period, total and effective
 * date range. The option whose isChoose flag is set gets a blue header, white text and a check
 * mark. Tapping the card or its date chooser hands the bean to the listener, which decides both
 * selection and date picking; the adapter never changes isChoose itself.
 */
package cn.galmevia.autoparking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.bean.LeaseStayBean;

import java.util.List;

public class LeaseStayAdapter extends CommonAdapter<LeaseStayBean> {
    /**
     * Read when a click happens, so it can be assigned after the rows are bound.
     */
    private IOnItemClickListener onItemClickListener;

    public LeaseStayAdapter(Context context, List<LeaseStayBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void setConvertView(CommonViewHolder holder, final LeaseStayBean bean) {

        LinearLayout nameLayout = (LinearLayout) holder.getView(R.id.item_lease_stay_nameLayout);
        TextView nameTv = (TextView) holder.getView(R.id.item_lease_stay_nameTv);
        TextView priceTv = (TextView) holder.getView(R.id.item_lease_stay_priceTv);
        TextView explainTv = (TextView) holder.getView(R.id.item_lease_stay_explainTv);
        ImageView chooseIv = (ImageView) holder.getView(R.id.item_lease_stay_chooseIv);
        TextView startTimeTv = (TextView) holder.getView(R.id.item_lease_stay_startTimeTv);
        TextView endTimeTv = (TextView) holder.getView(R.id.item_lease_stay_endTimeTv);
        TextView chooseTimeTv = (TextView) holder.getView(R.id.item_lease_stay_chooseTimeTv);
        TextView totalMoneyTv = (TextView) holder.getView(R.id.item_lease_stay_totalMoneyTv);

        nameTv.setText(bean.getRentCardName());
        explainTv.setText("停车时间：" + bean.getRentCardExplain());
        priceTv.setText(bean.getAmount() + "元/月");
        //共计：
        if (TextUtils.isEmpty(bean.getTotalAmount())) {
            totalMoneyTv.setText("共计：");
        } else {
            totalMoneyTv.setText("共计：" + bean.getTotalAmount() + "元");
        }

        // Both branches set the background, both text colors and the check mark, so a recycled row
        // never keeps the selected look of the option it showed before.
        if (bean.isChoose()) {
            nameLayout.setBackgroundResource(R.drawable.corner_top_bg_blue);
            nameTv.setTextColor(context.getResources().getColor(R.color.white));
            priceTv.setTextColor(context.getResources().getColor(R.color.white));
            chooseIv.setVisibility(View.VISIBLE);
        } else {
            nameLayout.setBackgroundResource(R.color.transparent);
            nameTv.setTextColor(context.getResources().getColor(R.color.black_33));
            priceTv.setTextColor(context.getResources().getColor(R.color.black_33));
            chooseIv.setVisibility(View.GONE);
        }

        // A tap on the card asks the listener to select this option. The adapter only shows the
        // new state once the data changes and the row is bound again.
        holder.getView(R.id.item_lease_stay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(bean);
                }
            }
        });

        startTimeTv.setText("开始时间：" + bean.getEffectiveStartTime());
        endTimeTv.setText("结束时间：" + bean.getEffectiveEndTime());

        // The chooser label depends only on the end time: "请选择" while there is no end time and
        // "重新选择" once there is one.
        chooseTimeTv.setText(TextUtils.isEmpty(bean.getEffectiveEndTime()) ? "请选择" : "重新选择");
        chooseTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnChooseDateClick(bean);
                }
            }
        });
    }

    public void setOnItemClickListener(IOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callbacks for a card tap (OnItemClick) and for a tap on the date chooser
     * (OnChooseDateClick). Both receive the row's bean.
     */
    public interface IOnItemClickListener {
        void OnItemClick(LeaseStayBean bean);

        void OnChooseDateClick(LeaseStayBean bean);
    }
}
