// Stand-in for AMap navigation's AMapNaviViewListener (the served navi jar clashes with 3dmap 8.0.0). The
// stand-in AMapNaviView has no buttons of its own, so it reports nothing: this is only a type.
package com.amap.api.navi;

public interface AMapNaviViewListener {
}
