// Stand-in for AMap navigation's AmapNaviType (the served navi jar clashes with 3dmap 8.0.0): the travel mode of
// the route page.
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER
}
