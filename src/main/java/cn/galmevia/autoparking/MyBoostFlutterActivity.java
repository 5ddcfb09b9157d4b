/*
 * Hosts Flutter pages and routes their permission requests to Android. While the activity is
 * resumed, it takes each String posted on RxBus and passes it on the main thread to
 * PermissionsUtils together with this activity. The system's permission and activity results come
 * back through the two overrides and are forwarded to the same helper. Only the container in front
 * listens, because it subscribes in onResume and disposes in onPause.
 */
package cn.galmevia.autoparking;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.idlefish.flutterboost.containers.BoostFlutterActivity;

import cn.galmevia.autoparking.utils.PermissionsUtils;
import cn.galmevia.autoparking.utils.RxBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 承载Flutter页面的容器。Flutter页面申请权限时，MyApplication经RxBus发出权限名，
 * 由当前显示的容器说明并发起申请，结果经PermissionsUtils回复Flutter。
 */
public class MyBoostFlutterActivity extends BoostFlutterActivity {

    /**
     * Subscription to the permission-name stream; it exists only between onResume and onPause.
     */
    private Disposable permissionDisposable;

    @Override
    protected void onResume() {
        super.onResume();
        // observeOn makes PermissionsUtils run on the main thread, whatever thread posted the
        // event.
        permissionDisposable = RxBus.getInstance().toObservable(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(permission -> PermissionsUtils.getInstance().permissions(this, permission));
    }

    @Override
    protected void onPause() {
        if (permissionDisposable != null) {
            // Without this, a container behind another one would keep answering events, and one
            // permission could be asked for twice.
            permissionDisposable.dispose();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PermissionsUtils.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
}
