// Stand-in for FlutterBoost's Platform (not served by any registry): the configuration ConfigBuilder builds.
// openContainer is the navigation request a Flutter page makes; it goes to the app's INativeRouter.
package com.idlefish.flutterboost;

import android.app.Application;
import android.content.Context;

import com.idlefish.flutterboost.interfaces.INativeRouter;

import java.util.Map;

public class Platform {

    final Application application;
    final INativeRouter router;
    final FlutterBoost.BoostLifecycleListener lifecycleListener;

    Platform(Application application, INativeRouter router, FlutterBoost.BoostLifecycleListener lifecycleListener) {
        this.application = application;
        this.router = router;
        this.lifecycleListener = lifecycleListener;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Opens a page for a Flutter page, as its navigation would: hands the request to the app's router.
     */
    public void openContainer(Context context, String url, Map<String, Object> urlParams, int requestCode, Map<String, Object> exts) {
        router.openContainer(context, url, urlParams, requestCode, exts);
    }
}
