// Stand-in for AMap navigation's AmapNaviParams (the served navi jar clashes with 3dmap 8.0.0): start, end and
// travel mode of the route page (the way points the app passes, always null, are not kept).
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;

import java.util.List;

public class AmapNaviParams {

    private final Poi start;
    private final Poi end;
    private final AmapNaviType naviType;

    public AmapNaviParams(Poi start, List<Poi> ways, Poi end, AmapNaviType naviType) {
        this.start = start;
        this.end = end;
        this.naviType = naviType;
    }

    public Poi getStart() {
        return start;
    }

    public Poi getEnd() {
        return end;
    }

    public AmapNaviType getNaviType() {
        return naviType;
    }
}
