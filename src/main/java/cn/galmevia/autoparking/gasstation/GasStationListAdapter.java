/*
 * Binds each map POI into a row of the parking search layout. The title goes in the first text
 * field, and the snippet goes in the second, or the title again when the snippet is empty. When
 * MyLocation has a fix, the straight-line distance from it to the POI is formatted into the
 * distance field.
 */
package cn.galmevia.autoparking.gasstation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import cn.galmevia.autoparking.MyLocation;
import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.adapter.CommonAdapter;
import cn.galmevia.autoparking.adapter.CommonViewHolder;
import cn.galmevia.autoparking.utils.StringUtil;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.List;

public class GasStationListAdapter extends CommonAdapter<PoiItem> {

    public GasStationListAdapter(Context context, List<PoiItem> parkingDetailsList, int layoutId) {
        super(context, parkingDetailsList, layoutId);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setConvertView(CommonViewHolder holder, PoiItem item) {
        // The row reuses the parking list item view ids, so this adapter needs a layout that
        // contains them.
        TextView tv_search_parking_street = (TextView) holder.getView(R.id.tv_search_parking_street);
        TextView tv_search_parking_road = (TextView) holder.getView(R.id.tv_search_parking_road);
        TextView tv_search_parking_unit_metres = (TextView) holder.getView(R.id.tv_search_parking_unit_metres);
        TextView tv_search_parking_unit_find_parking_metres = (TextView) holder.getView(R.id.tv_search_parking_unit_metres_find_parking);

        String snippet = item.getSnippet();
        String title = item.getTitle();
        tv_search_parking_street.setText(title);
        // TextUtils.isEmpty covers both null and "", so an item with no snippet shows its title
        // twice.
        tv_search_parking_road.setText(TextUtils.isEmpty(snippet) ? title : snippet);

        // Without a location fix the distance text is not set for this row.
        if (MyLocation.latLng != null) {
            LatLonPoint latLonPoint= item.getLatLonPoint();
            LatLng latLng=new LatLng(latLonPoint.getLatitude(),latLonPoint.getLongitude());
            // calculateLineDistance gives the straight-line distance in metres between the two
            // points, not a route length.
            final float distance = AMapUtils.calculateLineDistance(MyLocation.latLng, latLng);
            tv_search_parking_unit_metres.setText(StringUtil.distanceFormat(distance));
        }
    }
}
