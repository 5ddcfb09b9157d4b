/*
 * Fills each shared-berth row with the parking name, the outside berth number, a status image and
 * an action button. Both the image and the button are chosen first by review state, then by
 * whether sharing is open, then by berth status. Two of the buttons start BerthShareActivity or
 * DisputeActivity directly with the bean. The third asks the listener to close sharing by berth
 * id, and a whole-row tap goes to the listener's onItemClick.
 */
package cn.galmevia.autoparking.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.berthsharing.BerthShareActivity;
import cn.galmevia.autoparking.activity.berthsharing.DisputeActivity;
import cn.galmevia.autoparking.bean.ShareBerthBean;

import java.util.List;

public class MyBerthAdapter extends CommonAdapter<ShareBerthBean> {

    /**
     * Used for the close-sharing button and the row tap. The share and dispute buttons do not go
     * through it.
     */
    private IOnItemClickListener onItemClickListener;

    public MyBerthAdapter(Context context, List<ShareBerthBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void setConvertView(CommonViewHolder holder, final ShareBerthBean bean) {

        ((TextView) holder.getView(R.id.item_myberth_parkingNameTv)).setText(bean.getParkingName());
        ((TextView) holder.getView(R.id.item_myberth_carNumberTv)).setText(bean.getBerthSnOutside());
        ImageView statueIv = (ImageView) holder.getView(R.id.item_myberth_statueIv);
        Button button = (Button) holder.getView(R.id.item_myberth_btn);

        // Review states are the strings "0" (in review), "1" (approved) and "2" (failed). Any
        // other value, and an approved berth whose open state is neither "0" nor "1", leaves the
        // image and button as they already were.
        if ("0".equals(bean.getIsReviewed())) {
            //审核中
            statueIv.setImageResource(R.drawable.berth_shenhezhong);
            button.setVisibility(View.GONE);
        } else if ("1".equals(bean.getIsReviewed())) {
            //审核通过
            if ("0".equals(bean.getBerth().getOpenState())) {
                //未开启共享
                statueIv.setImageResource(R.drawable.berth_yishenhe);
                // An approved berth that is not shared gets a solid blue "去共享" button. The button
                // starts the share settings screen for this bean.
                button.setVisibility(View.VISIBLE);
                button.setText("去共享");
                button.setTextColor(context.getResources().getColor(R.color.white));
                button.setBackgroundResource(R.drawable.selector_corner_bg_blue);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 去共享 弹出设置界面
                        context.startActivity(BerthShareActivity.newIntent(context, bean));
                    }
                });
            } else if ("1".equals(bean.getBerth().getOpenState())) {
                //开启共享
                if ("IN".equals(bean.getBerth().getBerthStatus())) {
                    //使用中(已租用)
                    statueIv.setImageResource(R.drawable.berth_zuyongzhong);
                    // A shared berth whose status is exactly "IN" gets an outlined blue dispute
                    // button. The button opens the dispute list for this bean.
                    button.setVisibility(View.VISIBLE);
                    button.setText("纠纷处理");
                    button.setTextColor(context.getResources().getColor(R.color.blue));
                    button.setBackgroundResource(R.drawable.selector_corner_edge_blue);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //查看纠纷列表
                            context.startActivity(DisputeActivity.newIntent(context, bean));
                        }
                    });
                } else {
                    //等待租用(待分享)
                    statueIv.setImageResource(R.drawable.berth_dengdaizuyong);
                    // Any other berth status, null included, counts as waiting for a renter. The
                    // button asks the listener to close sharing.
                    button.setVisibility(View.VISIBLE);
                    button.setText("关闭共享");
                    button.setTextColor(context.getResources().getColor(R.color.white));
                    button.setBackgroundResource(R.drawable.selector_corner_bg_blue);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //关闭共享
                            if (onItemClickListener != null) {
                                // Only the berth id is passed here, unlike onItemClick, which
                                // receives the whole bean.
                                onItemClickListener.onClose(bean.getBerth().getBerthId());
                            }
                        }
                    });
                }
            }

        } else if ("2".equals(bean.getIsReviewed())) {
            //审核失败
            statueIv.setImageResource(R.drawable.berth_shibai);
            button.setVisibility(View.GONE);
        }

        // The row tap is set for every review state, including rows whose button is hidden.
        holder.getView(R.id.item_myberth_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(bean);
                }
            }
        });
    }

    public void setOnItemClickListener(IOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callbacks for a row tap (onItemClick, with the bean) and for closing sharing (onClose, with
     * the berth id).
     */
    public interface IOnItemClickListener {
        void onItemClick(ShareBerthBean bean);

        void onClose(String berthId);
    }

}
