/*
 * Binds each parking order row by its status string. "billing" shows 进行中 with a green 去结算 button
 * and hides the amount; "waitPay" and "paying" show 待支付 or 处理中 with 去支付; "yetPay" shows 已完成 with
 * 发表评价. Any other status blanks the status text and hides the button. Button taps, row taps and
 * long presses all go to the one IOrderItemClickListener set through setIOrderItemClickListener,
 * and do nothing while none is set.
 */
package cn.galmevia.autoparking.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.bean.OrderBean;

import java.util.List;

/**
 * 订单列表适配器：按订单状态显示状态文字和操作按钮（去结算 / 去支付 / 发表评价）
 */
public class OrderAdapter extends CommonAdapter<OrderBean> {

    /**
     * May be null. Each handler checks it when tapped, not when bound, so it can be set after rows
     * exist.
     */
    private IOrderItemClickListener iOrderItemClickListener;

    public OrderAdapter(Context context, List<OrderBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void setConvertView(CommonViewHolder viewHolder, final OrderBean bean) {
        // 车牌号
        ((TextView) viewHolder.getView(R.id.item_order_carNumTv)).setText(bean.getLicencePlate());
        // 停车场
        ((TextView) viewHolder.getView(R.id.item_order_parkingNameTv)).setText(bean.getParkingName());
        // 时间
        ((TextView) viewHolder.getView(R.id.item_order_timeTv)).setText(bean.getInTime());
        // 金额：计费中的订单金额还在变化，不显示
        TextView moneyTv = (TextView) viewHolder.getView(R.id.item_order_moneyTv);
        // The amount is added as it is, without formatting, and is set even when hidden, so a
        // reused row never keeps an earlier order's amount.
        moneyTv.setText("￥" + bean.getOrderAmount());
        moneyTv.setVisibility("billing".equals(bean.getStatus()) ? View.GONE : View.VISIBLE);

        TextView statusTv = (TextView) viewHolder.getView(R.id.item_order_statusTv);
        Button btn = (Button) viewHolder.getView(R.id.item_order_btn);
        // Rows are reused, so every branch sets the status text and the button state.
        if ("billing".equals(bean.getStatus())) {
            statusTv.setText("进行中");
            statusTv.setTextColor(context.getResources().getColor(R.color.green));
            showButton(btn, "去结算", R.drawable.selector_round_bg_green);
        } else if ("waitPay".equals(bean.getStatus()) || "paying".equals(bean.getStatus())) {
            // Both waiting statuses share the orange colour and the 去支付 button; only the text
            // differs.
            statusTv.setText("waitPay".equals(bean.getStatus()) ? "待支付" : "处理中");
            statusTv.setTextColor(context.getResources().getColor(R.color.orange));
            showButton(btn, "去支付", R.drawable.selector_round_bg_blue);
        } else if ("yetPay".equals(bean.getStatus())) {
            statusTv.setText("已完成");
            statusTv.setTextColor(context.getResources().getColor(R.color.blue));
            showButton(btn, "发表评价", R.drawable.selector_round_bg_blue);
        } else {
            statusTv.setText("");
            btn.setVisibility(View.GONE);
        }
        // The branch follows the status when the button is tapped: "billing" settles, "yetPay"
        // publishes, and every other status, "waitPay" and "paying" included, pays.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iOrderItemClickListener == null) return;
                if ("billing".equals(bean.getStatus())) {
                    iOrderItemClickListener.onSettleClick(bean);
                } else if ("yetPay".equals(bean.getStatus())) {
                    iOrderItemClickListener.onPublishClick(bean);
                } else {
                    iOrderItemClickListener.onPayClick(bean);
                }
            }
        });

        // 点击整行查看详情，长按交给监听（已完成订单可删除）
        View itemLayout = viewHolder.getView(R.id.item_order_itemLayout);
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iOrderItemClickListener != null)
                    iOrderItemClickListener.onItemClick(bean);
            }
        });
        itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (iOrderItemClickListener != null)
                    iOrderItemClickListener.onLongClick(bean);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    /**
     * Sets visibility too, because a recycled row may have had its button hidden by the last
     * branch above.
     */
    private void showButton(Button btn, String text, int bgResId) {
        btn.setVisibility(View.VISIBLE);
        btn.setText(text);
        btn.setBackgroundResource(bgResId);
    }

    public void setIOrderItemClickListener(IOrderItemClickListener iOrderItemClickListener) {
        this.iOrderItemClickListener = iOrderItemClickListener;
    }

    /**
     * Row callbacks; each receives the bean bound to the row that was tapped.
     */
    public interface IOrderItemClickListener {
        void onLongClick(OrderBean bean);

        void onItemClick(OrderBean bean);

        void onSettleClick(OrderBean bean);

        void onPayClick(OrderBean bean);

        void onPublishClick(OrderBean bean);
    }
}
