// Stand-in for AMap navigation's NaviType (the served navi jar clashes with 3dmap 8.0.0): the navigation mode
// passed to AMapNavi.startNavi.
package com.amap.api.navi.enums;

public class NaviType {

    public static final int GPS = 1;
}
