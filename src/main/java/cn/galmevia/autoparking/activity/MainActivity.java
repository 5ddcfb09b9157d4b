/*
 * Start screen with one button that opens MapActivity. On Android 6.0 and later it also asks at
 * launch, in one request with code 0, for whichever location, storage, package-install and
 * phone-state permissions are not yet granted.
 */
package cn.galmevia.autoparking.activity;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.REQUEST_INSTALL_PACKAGES;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.map.MapActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    public static boolean haveNewApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, MapActivity.class));
            }
        });


        List permissionsList = new ArrayList();
        //6.0以上申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isNeedRequestPermissions(permissionsList)) { // 判断是否需要获取权限
                requestPermissions((String[]) permissionsList.toArray(new String[0]), 0);
            }
        }


    }


    /**
     * Fills permissionsList and returns true if anything was added. The location pair is added
     * only when both are denied, so holding either fine or coarse location skips both. The storage
     * and install-package pair works the same way, and phone state is checked on its own.
     */
    private boolean isNeedRequestPermissions(List<String> permissionsList) {
        if (lacksPermission(ACCESS_FINE_LOCATION) && lacksPermission(ACCESS_COARSE_LOCATION)) {
            addPermission(permissionsList, ACCESS_FINE_LOCATION);
            addPermission(permissionsList, ACCESS_COARSE_LOCATION);
        }
        if (lacksPermission(WRITE_EXTERNAL_STORAGE) && lacksPermission(REQUEST_INSTALL_PACKAGES)) {
            addPermission(permissionsList, WRITE_EXTERNAL_STORAGE);
            addPermission(permissionsList, REQUEST_INSTALL_PACKAGES);
        }
        if (lacksPermission(READ_PHONE_STATE)) {
            addPermission(permissionsList, READ_PHONE_STATE);
        }
        return (permissionsList.size() > 0);
    }

    /**
     * Adds a permission only on API 23 and later and only if it is not granted, because
     * Activity.checkSelfPermission needs API 23.
     */
    private void addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            permissionsList.add(permission);
        }
    }

    /**
     * Uses ContextCompat, so it can be called on any API level.
     */
    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) ==
                PackageManager.PERMISSION_DENIED;
    }
}
