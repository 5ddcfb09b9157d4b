/*
 * Shows each car's plate, with a review marker visible only when isReviewed is "0". A delete view
 * passes the plate to the listener supplied in the constructor when tapped.
 */
package cn.galmevia.autoparking.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.bean.CarBean;

import java.util.List;

public class CarListAdapter extends CommonAdapter<CarBean> {

    private IDeleteCarListener listener;

    public CarListAdapter(Context context, List<CarBean> data, int layoutId,IDeleteCarListener listener) {
        super(context, data, layoutId);
        this.listener=listener;
    }

    @Override
    public void setConvertView(CommonViewHolder viewHolder, final CarBean bean) {
        /* 设置视图数据 */
        TextView carNumTv = (TextView) viewHolder.getView(R.id.item_car_list_number_tv);
        carNumTv.setText(bean.getLicencePlate());
        viewHolder.getView(R.id.item_car_list_shenhe_tv).setVisibility
                ("0".equals(bean.getIsReviewed()) ? View.VISIBLE : View.GONE);
        TextView deleteIv = (TextView) viewHolder.getView(R.id.item_car_list_delete_iv);
        // A car with isReviewed "0" never shows delete, whatever isShow says; for any other value
        // isShow decides.
        if ("0".equals(bean.getIsReviewed())){
            deleteIv.setVisibility(View.GONE);
        }else {
            deleteIv.setVisibility(bean.isShow() ? View.VISIBLE : View.GONE);
        }
        deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plate string identifies the car; a null listener makes the tap do nothing.
                if (listener!=null) listener.onDelete(bean.getLicencePlate());
            }
        });
    }

    public interface IDeleteCarListener{
        void onDelete(String carNum);
    }

}
