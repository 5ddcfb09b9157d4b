// Stand-in for AMap navigation's AMapNaviView (the served navi jar clashes with 3dmap 8.0.0; the real view draws
// the guidance with native code): a plain, empty FrameLayout taking the lifecycle calls its activity forwards.
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AMapNaviView extends FrameLayout {

    private AMapNaviViewListener listener;

    public AMapNaviView(Context context) {
        super(context);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        listener = null;
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.listener = listener;
    }
}
