// Stand-in for FlutterBoost's BoostFlutterActivity (not served by any registry; the real one hosts a Flutter page
// rendered by the native engine). With no engine it shows, in a plain view built in code, the page name (url) and
// its params, one "key=value" line each, so a user or a test can read which page opened with what.
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class BoostFlutterActivity extends Activity {

    static final String EXTRA_URL = "url";
    static final String EXTRA_PARAMS = "params";
    static final String EXTRA_BACKGROUND_MODE = "background_mode";

    private View rootView;

    public enum BackgroundMode {
        opaque
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);

        TextView urlTv = new TextView(this);
        urlTv.setTextSize(20);
        urlTv.setText(getIntent().getStringExtra(EXTRA_URL));
        content.addView(urlTv);

        Serializable params = getIntent().getSerializableExtra(EXTRA_PARAMS);
        if (params instanceof Map) {
            for (Map.Entry<?, ?> entry : new TreeMap<Object, Object>((Map<?, ?>) params).entrySet()) {
                TextView paramTv = new TextView(this);
                paramTv.setText(entry.getKey() + "=" + entry.getValue());
                content.addView(paramTv);
            }
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content);
        rootView = scrollView;
        setContentView(rootView);
    }

    /**
     * The page's view (the one the Flutter page would render into).
     */
    public View getView() {
        return rootView;
    }

    public static class NewEngineIntentBuilder {

        private final Class<? extends BoostFlutterActivity> activityClass;
        private String url = "";
        private Map<String, Object> params = new HashMap<>();
        private BackgroundMode backgroundMode = BackgroundMode.opaque;

        public NewEngineIntentBuilder(Class<? extends BoostFlutterActivity> activityClass) {
            this.activityClass = activityClass;
        }

        public NewEngineIntentBuilder url(String url) {
            this.url = url;
            return this;
        }

        public NewEngineIntentBuilder params(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public NewEngineIntentBuilder backgroundMode(BackgroundMode backgroundMode) {
            this.backgroundMode = backgroundMode;
            return this;
        }

        public Intent build(Context context) {
            HashMap<String, Object> extraParams = new HashMap<>();
            if (params != null) {
                extraParams.putAll(params);
            }
            return new Intent(context, activityClass)
                    .putExtra(EXTRA_URL, url)
                    .putExtra(EXTRA_PARAMS, extraParams)
                    .putExtra(EXTRA_BACKGROUND_MODE, backgroundMode.name());
        }
    }
}
