/*
 * Holds a fixed position for ClusterOverlay to group through getPosition, and a title that only
 * getTitle returns.
 */
package cn.galmevia.autoparking.view.cluster;

import com.amap.api.maps.model.LatLng;

/**
 * A plain ClusterItem: a position and a title.
 */
public class RegionItem implements ClusterItem {

    private final LatLng latLng;
    private final String title;

    public RegionItem(LatLng latLng, String title) {
        this.latLng = latLng;
        this.title = title;
    }

    @Override
    public LatLng getPosition() {
        return latLng;
    }

    public String getTitle() {
        return title;
    }
}
