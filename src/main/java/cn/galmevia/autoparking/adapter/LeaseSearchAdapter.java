/*
 * Fills each parking search result row with three things. The name is highlighted against the
 * user's input. A location line holds city and district plus the straight-line distance from the
 * user. The row also shows the lot's total berth count. The user's position comes from the hosting
 * activity, so the adapter's context has to be a BaseActivity.
 */
package cn.galmevia.autoparking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.BaseActivity;
import cn.galmevia.autoparking.bean.SearchResultBean;
import cn.galmevia.autoparking.utils.SpannableStringUtil;
import cn.galmevia.autoparking.utils.StringUtil;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.List;

public class LeaseSearchAdapter extends CommonAdapter<SearchResultBean> {
    public LeaseSearchAdapter(Context context, List<SearchResultBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void setConvertView(CommonViewHolder holder, SearchResultBean bean) {

        TextView parkingNameTv = (TextView) holder.getView(R.id.item_lease_search_parkingNameTv);
        TextView parkingAddressTv = (TextView) holder.getView(R.id.item_lease_search_parkingAddressTv);
        TextView parkingNumberTv = (TextView) holder.getView(R.id.item_lease_search_parkingNumberTv);

        // SpannableStringUtil builds the name text from the result's key and the string the user
        // typed.
        parkingNameTv.setText(new SpannableStringUtil().highlightKey(context, bean.getKey(), bean.getInputStr()));

        // City and district are joined with ", " only when both are non-empty. Otherwise whichever
        // one exists is used, or nothing, before the distance is appended.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(bean.getCity())) {
            if (!TextUtils.isEmpty(bean.getDistrict())) {
                sb.append(bean.getCity());
                sb.append(", ");
                sb.append(bean.getDistrict());
            } else {
                sb.append(bean.getCity());
            }
        } else {
            if (!TextUtils.isEmpty(bean.getDistrict())) {
                sb.append(bean.getDistrict());
            }
        }

        //计算我和当前停车场的距离(两点间的直线距离，单位：米)
        BaseActivity activity = (BaseActivity) context;
        // The context is cast to BaseActivity just above, so building this adapter with any other
        // context type throws ClassCastException on the first bind.
        LatLng myLatLng = new LatLng(activity.getMyLatlng().latitude, activity.getMyLatlng().longitude);
        LatLng parkingLatLng = bean.getPt();
        // 计算两点之间的直线距离，单位：米
        float distance = AMapUtils.calculateLineDistance(myLatLng, parkingLatLng);
        String distanceText = distance + "";
        if (!TextUtils.isEmpty(distanceText)) {
            distanceText = StringUtil.distanceFormat(distance);
        } else {
            distanceText = "--";
        }

        // The distance text goes after the location, separated by four spaces, even when the city
        // and district are both empty.
        sb.append("    距离您" + distanceText);
        parkingAddressTv.setText(sb.toString());

        parkingNumberTv.setText("    总车位数：" + bean.getTotalNumber());
    }
}
