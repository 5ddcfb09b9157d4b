/*
 * Shows one network image full screen. newIntent stores the URL in the "imageUrl" extra, onCreate
 * reads it back and hands it to GlideUtil for the ImageView, and a tap on the image or the layout
 * around it closes the screen.
 */
package cn.galmevia.autoparking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.utils.GlideUtil;

/**
 * 全屏查看一张网络图片，点击关闭
 */
public class PictureActivity extends BaseActivity {

    public static Intent newIntent(Context context, String imageUrl) {
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra("imageUrl", imageUrl);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the layout is shown without the
        // status bar from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_picture);

        ImageView imageView = (ImageView) findViewById(R.id.act_picture_iv);
        GlideUtil.displayImage(this, getIntent().getStringExtra("imageUrl"), imageView);

        // Both views get the same listener, and onClick ignores which one was tapped.
        findViewById(R.id.act_picture_layout).setOnClickListener(this);
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
