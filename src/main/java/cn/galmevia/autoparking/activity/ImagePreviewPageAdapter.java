/*
 * Pages through a list of image paths, creating one ImageView per page, loading it with GlideUtil
 * and closing the host activity when the image is tapped. The adapter holds the list passed by the
 * caller, not a copy, so edits to that list show after notifyDataSetChanged.
 */
package cn.galmevia.autoparking.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.utils.GlideUtil;

import java.util.ArrayList;

public class ImagePreviewPageAdapter extends PagerAdapter {

    private Activity mActivity;
    private ArrayList<String> images = new ArrayList<String>();

    public ImagePreviewPageAdapter(Activity activity, ArrayList<String> images) {
        mActivity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.include_image_preview_item, null);
        ImageView ivImage = view.findViewById(R.id.iv_image_preview_item);
        ivImage.setOnClickListener(v -> mActivity.finish());
        String imagePath = images.get(position);
        GlideUtil.displayImage(mActivity, imagePath, ivImage);
        container.addView(ivImage);

        // The returned ImageView is the same object added to the container, which is what
        // isViewFromObject and destroyItem rely on.
        return ivImage;
    }

    public interface PhotoViewClickListener {
        public void OnPhotoTapListener(View view, float x, float y);
    }
}
