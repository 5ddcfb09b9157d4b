package cn.galmevia.autoparking.view.cluster;

import com.amap.api.maps.model.LatLng;

/**
 * A point that ClusterOverlay can group with its neighbours.
 */
public interface ClusterItem {

    LatLng getPosition();
}
