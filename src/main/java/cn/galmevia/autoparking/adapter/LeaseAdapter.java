/*
 * Fills each lease row with the parking name, the rental period text, the expiry and the joined
 * plate list. It then picks a status image by matching the lease status against the LeaseBean
 * status constants.
 */
package cn.galmevia.autoparking.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.bean.LeaseBean;
import cn.galmevia.autoparking.bean.LeaseDetailBean;

import java.util.List;

public class LeaseAdapter extends CommonAdapter<LeaseBean> {
    public LeaseAdapter(Context context, List<LeaseBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void setConvertView(CommonViewHolder holder, LeaseBean bean) {

        ((TextView) holder.getView(R.id.item_lease_parkingNameTv)).setText(bean.getParking().getParkingName());
        ((TextView) holder.getView(R.id.item_lease_timeTv)).setText("时段：" + bean.getStayRentCard().getRentCardExplain());
        ((TextView) holder.getView(R.id.item_lease_validityTimeTv)).setText("有效期至：" + bean.getEffectiveEndTime());

        // Plates are joined with "、" and the trailing separator is cut at its last index. For
        // example, plates A1 and B2 give "车牌：A1、B2". An empty set fails the endsWith check and
        // leaves just the prefix.
        if (bean.getMonthlyCardConEntitySet() != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("车牌：");
            for (LeaseDetailBean.MonthlyCardBean.MonthlyCardConEntitySetBean plateBean : bean.getMonthlyCardConEntitySet()) {
                sb.append(plateBean.getPlate() + "、");
            }
            String carNumberString = sb.toString();
            if (carNumberString.endsWith("、")) {
                carNumberString = carNumberString.substring(0, carNumberString.lastIndexOf("、"));
            }
            ((TextView) holder.getView(R.id.item_lease_carNumberTv)).setText(carNumberString);
        } else {
            // A recycled row must not keep the plates of the lease it showed before.
            ((TextView) holder.getView(R.id.item_lease_carNumberTv)).setText("车牌：");
        }

        ImageView statusIv = (ImageView) holder.getView(R.id.item_lease_statusIv);
        // Statuses are compared constant-first, so a null status matches nothing. A status outside
        // these eight branches leaves the image view as it already was.
        if (LeaseBean.STATUS_IN_REVIEW.equals(bean.getMonthCardStatus())) {
            statusIv.setImageResource(R.drawable.lease_shenhezhong);
        } else if (LeaseBean.STATUS_AUDIT_FAILURE.equals(bean.getMonthCardStatus())) {
            statusIv.setImageResource(R.drawable.lease_shenheshibai);
        } else if (LeaseBean.STATUS_AUDIT_THROUGH.equals(bean.getMonthCardStatus())) {
            statusIv.setImageResource(R.drawable.lease_shenhetongguo);
        } else if (LeaseBean.STATUS_WAIT_PAY.equals(bean.getMonthCardStatus())) {
            statusIv.setImageResource(R.drawable.lease_daizhifu);
        } else if (LeaseBean.STATUS_PAY_YET.equals(bean.getMonthCardStatus())) {
            statusIv.setImageResource(R.drawable.lease_yizhifu);
        } else if (LeaseBean.STATUS_IN_EFFECT.equals(bean.getMonthCardStatus())) {
            statusIv.setImageResource(R.drawable.lease_shengxiaozhong);
        } else if (LeaseBean.STATUS_OUT_TIME_PAY.equals(bean.getMonthCardStatus())) {
            statusIv.setImageResource(R.drawable.lease_yishixiao);
        } else if (LeaseBean.STATUS_INVALID.equals(bean.getMonthCardStatus())) {
            statusIv.setImageResource(R.drawable.lease_yiguoqi);
        }
    }
}
