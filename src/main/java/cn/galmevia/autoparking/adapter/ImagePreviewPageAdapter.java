/*
 * Supplies a ViewPager with one image page per entry in the given list of image paths, each loaded
 * through GlideUtil. instantiateItem builds each page fresh and destroyItem removes it, and
 * tapping an image closes the hosting activity. getItemPosition always returns POSITION_NONE, so a
 * notifyDataSetChanged call makes the pager drop and rebuild every page.
 */
package cn.galmevia.autoparking.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.utils.GlideUtil;

import java.util.ArrayList;

public class ImagePreviewPageAdapter extends PagerAdapter{

    private ArrayList<String> images =new ArrayList<>();
    private Activity mActivity;

    public ImagePreviewPageAdapter(Activity activity, ArrayList<String> list) {
        this.mActivity = activity;
        // Only the reference to the caller's list is stored, so getCount and instantiateItem see
        // any later changes the caller makes to it.
        this.images = list;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.include_image_preview_item, null);
        ImageView picView = (ImageView) view.findViewById(R.id.iv_image_preview_item);
        picView.setOnClickListener(v -> mActivity.finish());
        picView.setScaleType(ImageView.ScaleType.FIT_XY);
        String image = images.get(position);
        GlideUtil.displayImage(mActivity, image, picView);
        container.addView(picView);
        return picView;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page view returned by instantiateItem is itself the key object, so a plain identity
        // check matches a page to its key.
        return view == o;
    }

    public interface PhotoViewClickListener {
        /**
         * 单击回调
         */
        void OnPhotoTapListener(View view, float x, float y);
    }

}
