// Stand-in for FlutterBoost's INativeRouter (not served by any registry): what a Flutter page's navigation calls
// to open a page. Reached through FlutterBoost.instance().getPlatform().openContainer(...).
package com.idlefish.flutterboost.interfaces;

import android.content.Context;

import java.util.Map;

public interface INativeRouter {

    void openContainer(Context context, String url, Map<String, Object> urlParams, int requestCode, Map<String, Object> exts);
}
