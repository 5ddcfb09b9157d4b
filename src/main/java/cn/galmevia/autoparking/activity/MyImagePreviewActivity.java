/*
 * Shows a list of image strings in a centered paging viewer with a "current/total" counter.
 * Callers start it through openImagePreview, which passes the start position and the list as
 * extras. onCreate reads them back and closes with a toast when the list is missing or empty.
 * Otherwise it sizes the pager to five sixths of the screen and updates the counter on each page
 * change. Two page transformers describe scale and fade effects keyed on a page's offset from the
 * centre.
 */
package cn.galmevia.autoparking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import cn.galmevia.autoparking.R;

import java.util.ArrayList;

public class MyImagePreviewActivity extends FragmentActivity {


    /**
     * 定义一个动画效果的ViewPager界面缩小
     */
    public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.85f;//缩放比率
        private static final float MIN_ALPHA = 0.5f;//透明度

        @Override
        public void transformPage(View page, float position) {
            int pageWidth = page.getWidth();
            int pageHeight = page.getHeight();
            Log.e("TAG", page + " , " + position);

            // Position is the page's offset, in page widths, from the centred slot; pages more
            // than one width away become fully transparent.
            if (position < -1) { // [-Infinity,-1)
                page.setAlpha(0);
            } else if (position <= 1) { // [-1,1]
                // Scale shrinks with distance but never below 0.85. For example, position 0.1
                // gives scale 0.9 and alpha 0.5 + (0.05/0.15)*0.5 ≈ 0.67, while any offset of 0.15
                // or more gives 0.85 and alpha 0.5.
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                float vMargin = pageHeight * (1 - scaleFactor) / 2;
                float hMargin = pageWidth * (1 - scaleFactor) / 2;
                // Shifting by the horizontal shrink minus half the vertical shrink pulls a scaled
                // side page back toward the centre page.
                if (position < 0) {
                    page.setTranslationX(hMargin - vMargin / 2);
                } else {
                    page.setTranslationX(-hMargin + vMargin / 2);
                }

                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);

                page.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
            } else { // (1,+Infinity]
                page.setAlpha(0);
            }
        }
    }

    public class GalleryTransformer implements ViewPager.PageTransformer {
        private static final float MAX_SCALE = 0.90f;
        private static final float MAX_ALPHA = 0.5f;

        @Override
        public void transformPage(View view, float position) {
            // Pages beyond one width stay dimmed at alpha 0.5 and scale 0.9 instead of vanishing.
            if (position < -1.0f || position > 1.0f) {
                view.setAlpha(MAX_ALPHA);
                view.setScaleX(MAX_SCALE);
                view.setScaleY(MAX_SCALE);
            } else {
                if (position <= 0.0f) {
                    // Alpha runs from 0.5 at offset ±1 to 1 at the centre; offset -0.4 gives 0.5 +
                    // 0.6*0.5 = 0.8.
                    view.setAlpha(MAX_ALPHA + (position + 1.0f) * 0.5f);
                } else {
                    view.setAlpha(MAX_ALPHA + (-position + 1.0f) * 0.5f);
                }
                // Scale is the larger of 0.9 and 1 - |offset|, so only pages within 0.1 of the
                // centre grow above 0.9; offset 0.05 gives 0.95.
                float scale = MAX_SCALE > (1.0f - Math.abs(position)) ? MAX_SCALE : (1.0f - Math.abs(position));
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        }
    }


    public static void openImagePreview(Context context, int position, ArrayList<String> images) {
        // A null context or a null or empty list returns without starting anything; position is
        // not range-checked.
        if (context == null) return;
        if (images == null || images.isEmpty()) return;
        Intent intent = new Intent(context, MyImagePreviewActivity.class)
                .putExtra("position", position)
                .putStringArrayListExtra("images", images);
        context.startActivity(intent);
    }


    private RelativeLayout mViewPagerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_image_preview);

        // Reading with getSerializableExtra works because the list was stored as an ArrayList,
        // which is Serializable.
        ArrayList<String> images = (ArrayList<String>) getIntent().getSerializableExtra("images");
        int position = getIntent().getIntExtra("position", 0);
        if (images == null || images.isEmpty()) {
            Toast.makeText(this, "没有可显示的图片", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        TextView tv_index = findViewById(R.id.tv_index);
        // Integer addition happens before string concatenation, so position 0 of five images shows
        // "1/5".
        tv_index.setText(position + 1 + "/" + images.size());
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int displayWidth = dm.widthPixels;
        int displayHeight = dm.heightPixels;
        // The pager takes five sixths of each screen dimension, for example 900 x 1600 pixels on a
        // 1080 x 1920 display.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                displayWidth * 5 / 6, displayHeight * 5 / 6);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        //viewpager的参数
        ViewPager viewPager = findViewById(R.id.vp_image_preview);
        viewPager.setLayoutParams(params);

        viewPager.setAdapter(new ImagePreviewPageAdapter(this, images));
        // Lets pages draw outside their own bounds so scaled neighbours are not cut off.
        viewPager.setClipChildren(false);
        viewPager.setOffscreenPageLimit(2);
        // Converts 20 dp to pixels with rounding; at density 3 this is 60.5, truncated to 60.
        viewPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 20 + 0.5f));

        viewPager.setCurrentItem(position);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tv_index.setText(position + 1 + "/" + images.size());

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
