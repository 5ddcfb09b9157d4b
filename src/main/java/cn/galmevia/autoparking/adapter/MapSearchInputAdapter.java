/*
 * Binds search results into list rows, with each result's key as the title and its city and
 * district as a subtitle. The type string given at construction picks the rest of the row.
 * "distance" shows the straight-line distance from the user's location, which is read from the
 * hosting BaseActivity. "price" shows either a parking-fee summary or its remark. Taps on the row
 * and on the fee area go to the listener set with setClickListener; if none is set, they do
 * nothing.
 */
package cn.galmevia.autoparking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.BaseActivity;
import cn.galmevia.autoparking.bean.page.ParkingPageBean;
import cn.galmevia.autoparking.bean.SearchResultBean;
import cn.galmevia.autoparking.utils.StringUtil;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.List;

public class MapSearchInputAdapter extends CommonAdapter<SearchResultBean> {

    private IOnSearchResultClickListener clickListener;
    /**
     * setConvertView calls equals on this value, so it must not be null. Values other than
     * "distance" and "price" leave both the distance views and the fee area as the layout or a
     * recycled row left them.
     */
    private String type;

    public MapSearchInputAdapter(Context context, List<SearchResultBean> list, int itemViewId, String type) {
        super(context, list, itemViewId);
        this.type = type;
    }

    @Override
    public void setConvertView(CommonViewHolder viewHolder, final SearchResultBean item) {

        TextView name = (TextView) viewHolder.getView(R.id.item_search_result_name);
        TextView des = (TextView) viewHolder.getView(R.id.item_search_result_des);

        TextView distance = (TextView) viewHolder.getView(R.id.item_search_result_distance);
        ImageView distanceiv = (ImageView) viewHolder.getView(R.id.item_search_result_distanceIv);

        // 停车费
        LinearLayout priceLayout = (LinearLayout) viewHolder.getView(R.id.item_search_result_priceLayout);
        TextView mianTv = (TextView) viewHolder.getView(R.id.item_search_result_priceMianTv);
        TextView shouTv = (TextView) viewHolder.getView(R.id.item_search_result_priceShouTv);
        TextView banTv = (TextView) viewHolder.getView(R.id.item_search_result_priceBanTv);
        TextView xianTv = (TextView) viewHolder.getView(R.id.item_search_result_priceXianTv);
        ImageView banIv = (ImageView) viewHolder.getView(R.id.item_search_result_priceBanIv);
        ImageView shouIv = (ImageView) viewHolder.getView(R.id.item_search_result_priceShouIv);
        TextView priceDetailTv = (TextView) viewHolder.getView(R.id.item_search_result_priceDetailTv);

        name.setText(item.getKey());
        // The parts are joined with ", " only when both exist. For example, city "A" with district
        // "B" gives "A, B", a city alone gives "A", and neither gives an empty subtitle.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(item.getCity())) {
            if (!TextUtils.isEmpty(item.getDistrict())) {
                sb.append(item.getCity());
                sb.append(", ");
                sb.append(item.getDistrict());
            } else {
                sb.append(item.getCity());
            }
        } else {
            if (!TextUtils.isEmpty(item.getDistrict())) {
                sb.append(item.getDistrict());
            }
        }
        des.setText(sb.toString());
        // The listener is set again on every bind, so a recycled row reports the item it shows
        // now.
        viewHolder.getView(R.id.item_search_result_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onSearchResultClickListener(item);
                }
            }
        });

        if (type.equals("distance")) {
            distance.setVisibility(View.VISIBLE);
            distanceiv.setVisibility(View.VISIBLE);
            priceLayout.setVisibility(View.GONE);

            // In this mode the adapter's context is cast to BaseActivity, so the adapter must be
            // built with such an activity. getMyLatlng must also return a position, because its
            // fields are read directly.
            BaseActivity baseActivity = ((BaseActivity) this.context);
            // The result is the distance in metres between the user's position and the result's
            // point, and StringUtil.distanceFormat turns it into the displayed text.
            float distanceMeters = AMapUtils.calculateLineDistance(new LatLng(baseActivity.getMyLatlng().latitude, baseActivity.getMyLatlng().longitude), item.getPt());
            String distanceText = (!TextUtils.isEmpty(distanceMeters + "")) ? StringUtil.distanceFormat(distanceMeters) : "--";
            distance.setText("距离" + distanceText);

        } else if (type.equals("price")) {

            distance.setVisibility(View.GONE);  //不显示距离，显示停车费信息
            distanceiv.setVisibility(View.GONE);

            if (item.getCommonRuleEntity() != null) {
                ParkingPageBean.ParkingBean.CommonRuleEntity commonRuleEntity = item.getCommonRuleEntity();
                // Only the CLASSRATE rule type shows the fee summary (free minutes, first-hour
                // fee, increment, cap) or its remark; every other rule type hides both.
                if (!"CLASSRATE".equals(commonRuleEntity.getParkingCommonRuleType())) { //非分时计费隐藏先 All(统一收费)
                    priceLayout.setVisibility(View.GONE);
                    priceDetailTv.setVisibility(View.GONE);
                } else {
                    priceLayout.setVisibility(View.VISIBLE);
                    mianTv.setText(commonRuleEntity.getFreeMinutes() + "分");
                    shouTv.setText(commonRuleEntity.getFirstHourMoney());
                    banTv.setText(commonRuleEntity.getIncreaseMoney());
                    xianTv.setText(commonRuleEntity.getMaxChargeMoney());
                    shouIv.setImageResource("THREERATES".equals(commonRuleEntity.getParkingCommonRuleType()) ? R.drawable.search_price_2 : R.drawable.search_price_shou);
                    banIv.setImageResource("THREERATES".equals(commonRuleEntity.getParkingCommonRuleType()) ? R.drawable.search_price_mei : R.drawable.search_price_ban);
                    // isShowDetail switches the row between the fee summary and the full remark
                    // text, and only one of the two is visible at a time.
                    if (item.isShowDetail()) {
                        priceLayout.setVisibility(View.GONE);
                        priceDetailTv.setVisibility(View.VISIBLE);
                        priceDetailTv.setText(commonRuleEntity.getRemark());
                    } else {
                        priceLayout.setVisibility(View.VISIBLE);
                        priceDetailTv.setVisibility(View.GONE);
                    }
                }
            }
            // A new listener is created on each bind, so it captures this row's item. It is
            // attached to both the summary and the remark, so a tap on whichever is visible
            // reaches onPriceDetailClickListener with that item.
            View.OnClickListener priceClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onPriceDetailClickListener(item);
                    }
                }
            };
            priceLayout.setOnClickListener(priceClickListener);
            priceDetailTv.setOnClickListener(priceClickListener);
        }

    }

    /**
     * The listener can be set or replaced at any time. Click handlers read the field when the
     * click happens, so rows that are already bound also use the new listener.
     */
    public void setClickListener(IOnSearchResultClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Callbacks for the two tap targets of a row: tapping the whole row selects a result, and
     * tapping the fee area asks for its price details.
     */
    public interface IOnSearchResultClickListener {

        void onSearchResultClickListener(SearchResultBean searchResultBean);

        //计费
        void onPriceDetailClickListener(SearchResultBean searchResultBean);
    }
}
