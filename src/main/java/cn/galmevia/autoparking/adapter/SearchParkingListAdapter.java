/*
 * Binds parking-lot search results into rows. Each row gets an icon chosen by the lot's third
 * value, a title and address that fall back to the section name, a position label, a count of
 * spaces and the formatted distance. The parking type set through setParkingType decides whether
 * the spaces bar is shown. It starts empty, so the bar stays visible until "share_parking" is set.
 */
package cn.galmevia.autoparking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.bean.QueryParkingListResponse;
import cn.galmevia.autoparking.utils.StringUtil;

import java.util.List;

public class SearchParkingListAdapter extends CommonAdapter<QueryParkingListResponse.DataBean.ResourcelistBean> {

    private String type = "";

    public SearchParkingListAdapter(Context context, List<QueryParkingListResponse.DataBean.ResourcelistBean> data, int itemViewId) {
        super(context, data, itemViewId);
    }

    /**
     * Only rows bound after this call are affected; rows already on screen keep their bar until
     * they are bound again.
     */
    public void setParkingType(String type) {
        this.type = type;
    }

    @Override
    public void setConvertView(CommonViewHolder viewHolder, QueryParkingListResponse.DataBean.ResourcelistBean item) {

        // 获取  控件
        ImageView ivImg = (ImageView) viewHolder.getView(R.id.iv_search_parking_img);
        TextView tvStreet = (TextView) viewHolder.getView(R.id.tv_search_parking_street);
        TextView tvRoad = (TextView) viewHolder.getView(R.id.tv_search_parking_road);
        TextView tvUnitMetres = (TextView) viewHolder.getView(R.id.tv_search_parking_unit_metres);
        TextView tvLots = (TextView) viewHolder.getView(R.id.tv_search_parking_lots);
        TextView tvPosition = (TextView) viewHolder.getView(R.id.tv_search_parking_position);
        TextView tvUnitMetresParkingDetail = (TextView) viewHolder.getView(R.id.tv_search_parking_unit_metres_find_parking);
        LinearLayout linLayoutTailBar = (LinearLayout) viewHolder.getView(R.id.ll_search_parking_lots_layout);

        // 获取 使用变量
        String address = item.getAddress();
        String sectionName = item.getSectionname(); // 街道名称
        String parkingName = item.getParksname(); // 停车点 名称

        // Newlines are removed so that a multi-line address shows as one run of text. The
        // emptiness check comes first, because contains would throw on a null address.
        if (!TextUtils.isEmpty(address) && address.contains("\n")) {
            address = address.replace("\n", "");
        }

        int typeIcon = item.getThird();

        if (typeIcon == 0) {
            ivImg.setImageResource(R.mipmap.icon_public_free);
        } else if (typeIcon == 1) {
            ivImg.setImageResource(R.mipmap.map_icon_p_yellow);
        } else {
            ivImg.setImageResource(R.mipmap.map_icon_p);
        }

        // address & roadside
        String parkingStreetName = sectionName;
        // Both texts start as the section name. A non-empty parking-point name replaces the title,
        // and a non-empty address replaces the second line. For example, an empty parksname with
        // sectionname "X" shows "X" as the title.
        String parkingAddress = sectionName;

        if (!TextUtils.isEmpty(parkingName)) {
            parkingStreetName = parkingName;
        }

        if (!TextUtils.isEmpty(address)) {
            parkingAddress = address;
        }

        tvStreet.setText(parkingStreetName);
        tvRoad.setText(parkingAddress);
        // Known position codes get Chinese labels and any other value is shown as it is; an empty
        // value hides the view further down.
        if ("ground".equals(item.position)) {
            tvPosition.setText("地面停车");
        } else if ("underground".equals(item.position)) {
            tvPosition.setText("地下停车");
        } else if ("underbridge".equals(item.position)) {
            tvPosition.setText("桥下停车");
        } else {
            tvPosition.setText(item.position);
        }

        // When third is 0, the row shows the total berth count under "泊位". Otherwise it shows free
        // spaces, taken from sharedfree for shared lots and from lots for the rest.
        if (typeIcon == 0) {
            tvLots.setText("泊位 " + item.getTotal());
        } else if (item.getShared()) {
            tvLots.setText("余位 " + item.getSharedfree());
        } else {
            tvLots.setText("余位 " + item.getLots());
        }

        // Visibility follows total for third == 0 and lots otherwise, even when the label shows
        // sharedfree.
        tvLots.setVisibility(TextUtils.isEmpty(typeIcon == 0 ? item.getTotal() : item.getLots()) ? View.GONE : View.VISIBLE);
        tvPosition.setVisibility(TextUtils.isEmpty(item.position) ? View.GONE : View.VISIBLE);

        Log.e("setConvertView", "setConvertView type = "+type);
        // 共享停车搜索停车列表, 隐藏余位布局
        if ("share_parking".equals(type)) {
            linLayoutTailBar.setVisibility(View.GONE);
        } else {
            linLayoutTailBar.setVisibility(View.VISIBLE);
        }

        // The same formatted distance goes to both the row's distance text and its
        // direction-distance text.
        tvUnitMetres.setText(StringUtil.distanceFormat(item.getDistance()));

        // 设置停车场距方向距离
        tvUnitMetresParkingDetail.setText(StringUtil.distanceFormat(item.getDistance()));
    }
}
