// Stand-in for AMap navigation's route page AmapRouteActivity (the served navi jar clashes with 3dmap 8.0.0; the
// real page plans and draws routes with the vendor's engine). Shows, in a plain view built in code, the travel
// mode and the start and end points it was given, as text.
package com.amap.api.navi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AmapRouteActivity extends Activity {

    static final String EXTRA_START = "start";
    static final String EXTRA_END = "end";
    static final String EXTRA_TYPE = "naviType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        Intent intent = getIntent();
        addLine(content, AmapNaviType.DRIVER.name().equals(intent.getStringExtra(EXTRA_TYPE)) ? "驾车路线" : "路线");
        addLine(content, "起点：" + pointText(intent, EXTRA_START));
        addLine(content, "终点：" + pointText(intent, EXTRA_END));
        setContentView(content);
    }

    private void addLine(LinearLayout content, String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        content.addView(textView);
    }

    private static String pointText(Intent intent, String prefix) {
        return intent.getStringExtra(prefix + "Name") + " (" + intent.getDoubleExtra(prefix + "Lat", 0)
                + ", " + intent.getDoubleExtra(prefix + "Lng", 0) + ")";
    }
}
