/*
 * Fills one row of an order list from an OrderBean: entry time, plate, parking name, a status
 * label and colour, and, depending on status, an amount and an action button. Every branch of the
 * button logic sets the visibility of the amount and the button, so no row depends on earlier
 * values of those views. Taps on the row or the button are forwarded to a single
 * IAgencyOrderItemClickListener given through the setter; while none is set, taps do nothing.
 */
package cn.galmevia.autoparking.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.bean.OrderBean;

import java.util.List;

public class AgencyOrderAdapter extends CommonAdapter<OrderBean> {

    /**
     * Read when a tap happens, not when the row is drawn, so it can be set after the list is
     * shown.
     */
    private IAgencyOrderItemClickListener iAgencyOrderItemClickListener;

    public AgencyOrderAdapter(Context context, List<OrderBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void setConvertView(CommonViewHolder viewHolder, final OrderBean bean) {
        /* 设置视图数据 */
        // 时间
        TextView timeTv = (TextView) viewHolder.getView(R.id.item_agency_order_timeTv);
        timeTv.setText(bean.getInTime());
        // 车牌号
        TextView carNumTv = (TextView) viewHolder.getView(R.id.item_agency_order_carNumTv);
        carNumTv.setText(bean.getLicencePlate());
        // 停车场
        TextView parkingNameTv = (TextView) viewHolder.getView(R.id.item_agency_order_parkingNameTv);
        parkingNameTv.setText(bean.getParkingName());
        // 状态
        TextView statusTv = (TextView) viewHolder.getView(R.id.item_agency_order_statusTv);
        // Four status strings are recognised; any other value leaves the label's text and colour
        // as the view last had them.
        if ("billing".equals(bean.getStatus())) {
            statusTv.setText("进行中");
            statusTv.setTextColor(context.getResources().getColor(R.color.green));
        } else if ("waitPay".equals(bean.getStatus())) {
            statusTv.setText("等待支付");
            statusTv.setTextColor(context.getResources().getColor(R.color.orange));
        } else if ("paying".equals(bean.getStatus())) {
            statusTv.setText("处理中");
            statusTv.setTextColor(context.getResources().getColor(R.color.orange));
        } else if ("yetPay".equals(bean.getStatus())) {
            statusTv.setText("已完成");
            statusTv.setTextColor(context.getResources().getColor(R.color.blue));
        }
        // 金额
        TextView moneyHintTv = (TextView) viewHolder.getView(R.id.item_agency_order_moneyHintTv);
        TextView moneyTv = (TextView) viewHolder.getView(R.id.item_agency_order_moneyTv);
        moneyTv.setText("￥" + bean.getOrderAmount());
        // 操作按钮
        Button payBtn = (Button) viewHolder.getView(R.id.item_agency_order_payBtn);
        // Example: "billing" hides the amount and shows a green settle button; "waitPay" or
        // "paying" shows the amount and a blue pay button; "yetPay" or any other status hides both
        // the amount and the button.
        if ("billing".equals(bean.getStatus())) {
            moneyHintTv.setVisibility(View.GONE);
            moneyTv.setVisibility(View.GONE);
            payBtn.setVisibility(View.VISIBLE);
            payBtn.setText("去结算");
            payBtn.setBackgroundResource(R.drawable.selector_round_bg_green);
            // Both button variants call onItemPayClick with this row's bean, so only the bean's
            // status separates settling from paying.
            payBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iAgencyOrderItemClickListener != null)
                        iAgencyOrderItemClickListener.onItemPayClick(bean);
                }
            });
        } else if ("waitPay".equals(bean.getStatus()) || "paying".equals(bean.getStatus())) {
            moneyHintTv.setVisibility(View.VISIBLE);
            moneyTv.setVisibility(View.VISIBLE);
            payBtn.setVisibility(View.VISIBLE);
            payBtn.setText("去支付");
            payBtn.setBackgroundResource(R.drawable.selector_round_bg_blue);
            payBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iAgencyOrderItemClickListener != null)
                        iAgencyOrderItemClickListener.onItemPayClick(bean);
                }
            });
        } else {
            moneyHintTv.setVisibility(View.GONE);
            moneyTv.setVisibility(View.GONE);
            payBtn.setVisibility(View.GONE);
            // The hidden button's text is cleared as well.
            payBtn.setText("");
        }

        // A tap anywhere on the row asks for details, whatever the status.
        viewHolder.getView(R.id.item_agency_order_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iAgencyOrderItemClickListener != null)
                    iAgencyOrderItemClickListener.onItemDetailClick(bean);
            }
        });
    }

    public void setIAgencyOrderItemClickListener(IAgencyOrderItemClickListener iAgencyOrderItemClickListener) {
        this.iAgencyOrderItemClickListener = iAgencyOrderItemClickListener;
    }

    /**
     * Both callbacks receive the bean of the row that was tapped.
     */
    public interface IAgencyOrderItemClickListener {
        void onItemDetailClick(OrderBean bean);

        void onItemPayClick(OrderBean bean);
    }
}
