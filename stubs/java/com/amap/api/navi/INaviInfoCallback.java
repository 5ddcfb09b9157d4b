// Stand-in for AMap navigation's INaviInfoCallback (the served navi jar clashes with 3dmap 8.0.0). The app passes
// null and the stand-in route page reports nothing, so it is only a type.
package com.amap.api.navi;

public interface INaviInfoCallback {
}
