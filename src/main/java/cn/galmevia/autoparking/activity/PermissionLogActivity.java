/*
 * Shows whether the camera, storage-read and fine-location permissions are granted. Tapping any
 * status label sends the user to the system settings page for this app. The labels are refreshed
 * in onResume, so returning from the settings screen redisplays any change made there.
 */
package cn.galmevia.autoparking.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.utils.SystemUtils;

public class PermissionLogActivity extends AppCompatActivity {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvLocation;
    private TextView mTvRead;
    private TextView mTvCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setStatusBar(this, R.color.blue);
        setContentView(R.layout.activity_permission_log);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("隐私权限设置");
        mTvLocation = (TextView) findViewById(R.id.tv_location_state);
        mTvRead = (TextView) findViewById(R.id.tv_read_state);
        mTvCamera = (TextView) findViewById(R.id.tv_camera_state);
        // All three labels open the same app-details page; none of them requests a permission
        // directly.
        mIvBack.setOnClickListener(view -> finish());
        mTvLocation.setOnClickListener(view->{
            openAppSetting();
        });
        mTvRead.setOnClickListener(view->{
            openAppSetting();
        });
        mTvCamera.setOnClickListener(view->{
            openAppSetting();
        });
    }
    private void openAppSetting(){
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a package-scheme URI naming this app, which the app-details settings action needs
        // to open this app's page.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }
    /*返回true表示检查通过，返回false表示检查失败*/
    public boolean checkPermission(String permission){
        // Only an exact PERMISSION_GRANTED result counts; any other result returns false.
        return ContextCompat.checkSelfPermission(PermissionLogActivity.this,permission)== PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume rather than once in onCreate, so the labels follow changes made
        // in system settings while the activity was paused.
        boolean cameraIsOpen = checkPermission(Manifest.permission.CAMERA);
        boolean readIsOpen = checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean locationIsOpen = checkPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        mTvCamera.setText(cameraIsOpen?"已授权":"未授权");
        mTvRead.setText(readIsOpen?"已授权":"未授权");
        mTvLocation.setText(locationIsOpen?"已授权":"未授权");
Log.e("PermissionLogActivity","onResume");

    }
}
