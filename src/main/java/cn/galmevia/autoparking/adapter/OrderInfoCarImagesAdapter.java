/*
 * Shows one image per string in the list, loading each into the row's ImageView through GlideUtil
 * with the adapter's context.
 */
package cn.galmevia.autoparking.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.utils.GlideUtil;

import java.util.List;

public class OrderInfoCarImagesAdapter extends CommonAdapter<String> {

    public OrderInfoCarImagesAdapter(Context context, List<String> data, int itemViewId) {
        super(context,data,itemViewId);
    }

    @Override
    public void setConvertView(CommonViewHolder viewHolder, String item) {

        ImageView carImage = (ImageView) viewHolder.getView(R.id.iv_item_order_car_image);
        GlideUtil.displayImage(this.context,item,carImage);
    }

}
