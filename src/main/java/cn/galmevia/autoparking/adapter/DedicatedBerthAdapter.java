/*
 * Fills each dedicated-berth row with its apply time, expiry and parking name, then shows either a
 * colored status label or a pay button depending on the bean's status string. Row taps and pay
 * taps both go to the one listener set through setDedicatedBerthItemClickListener. Taps made while
 * no listener is set do nothing.
 */
package cn.galmevia.autoparking.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.bean.DedicatedBerthBean;

import java.util.List;

public class DedicatedBerthAdapter extends CommonAdapter<DedicatedBerthBean> {
    /**
     * Each click callback reads this field when the click happens, so the listener can be set or
     * replaced after rows are already bound.
     */
    private DedicatedBerthItemClickListener dedicatedBerthItemClickListener;

    public DedicatedBerthAdapter(Context context, List<DedicatedBerthBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void setConvertView(CommonViewHolder holder, DedicatedBerthBean bean) {
        LinearLayout layout = (LinearLayout) holder.getView(R.id.item_dedicated_berth_layout);
        ((TextView) holder.getView(R.id.item_dedicated_berth_createTime)).setText("申请时间：" + bean.getStartTime());
        ((TextView) holder.getView(R.id.item_dedicated_berth_endTime)).setText("有效期至：" + bean.getEndTime());
        ((TextView) holder.getView(R.id.item_dedicated_berth_parkingName)).setText(bean.getParkingName());

        TextView statusTv = (TextView) holder.getView(R.id.item_dedicated_berth_status);
        Button button = (Button) holder.getView(R.id.item_dedicated_berth_payBtn);

        // The status is compared with the constant first, so a null status matches no branch
        // instead of throwing. Each of the four audit states shows its own colored label and hides
        // the pay button.
        if ("WAIT_AUDIT".equals(bean.getSpecialBerthStatus())) {
            statusTv.setVisibility(View.VISIBLE);
            button.setVisibility(View.GONE);
            statusTv.setText("待审核");
            statusTv.setTextColor(context.getResources().getColor(R.color.blue));
        } else if ("IN_REVIEW".equals(bean.getSpecialBerthStatus())) {
            statusTv.setVisibility(View.VISIBLE);
            button.setVisibility(View.GONE);
            statusTv.setText("审核中");
            statusTv.setTextColor(context.getResources().getColor(R.color.orange));
        }else if ("AUDIT_FAILURE".equals(bean.getSpecialBerthStatus())) {
            statusTv.setVisibility(View.VISIBLE);
            button.setVisibility(View.GONE);
            statusTv.setText("审核失败");
            statusTv.setTextColor(context.getResources().getColor(R.color.red));
        }else if ("AUDIT_THROUGH".equals(bean.getSpecialBerthStatus())) {
            statusTv.setVisibility(View.VISIBLE);
            button.setVisibility(View.GONE);
            statusTv.setText("审核通过");
            statusTv.setTextColor(context.getResources().getColor(R.color.green));
        }else if ("WAIT_PAY".equals(bean.getSpecialBerthStatus())) {
            // Only WAIT_PAY swaps the label for the pay button. Its click passes the bean that was
            // bound to this row.
            statusTv.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dedicatedBerthItemClickListener != null) {
                        dedicatedBerthItemClickListener.onItemPayClick(bean);
                    }
                }
            });
        }

        // The whole-row tap asks for details for every status, WAIT_PAY rows included, so a pay
        // row answers both the button and the row.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dedicatedBerthItemClickListener != null) {
                    dedicatedBerthItemClickListener.onItemDetailClick(bean);
                }
            }
        });
    }

    public void setDedicatedBerthItemClickListener(DedicatedBerthItemClickListener dedicatedBerthItemClickListener) {
        this.dedicatedBerthItemClickListener = dedicatedBerthItemClickListener;
    }

    /**
     * Callbacks through which rows report taps, each carrying the row's bean: onItemDetailClick
     * for the row itself and onItemPayClick for the pay button.
     */
    public interface DedicatedBerthItemClickListener {

        void onItemDetailClick(DedicatedBerthBean bean);

        void onItemPayClick(DedicatedBerthBean bean);

    }
}
