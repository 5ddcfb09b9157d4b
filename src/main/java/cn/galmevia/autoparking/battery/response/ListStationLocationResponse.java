package cn.galmevia.autoparking.battery.response;

import cn.galmevia.autoparking.base.BaseResponse;

import java.util.List;

/**
 * Answer of /app/listStationLocation: every charging station to draw on the map. data is a JSON
 * array.
 */
public class ListStationLocationResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Sent back as the id of getStationTip when the station's marker is tapped.
         */
        private String id;
        /**
         * Coordinates are kept as text (a JSON number fills them too); the map appends them to "".
         */
        private String stationLat;
        private String stationLng;

        public String getId() {
            return id;
        }

        public String getStationLat() {
            return stationLat;
        }

        public String getStationLng() {
            return stationLng;
        }
    }
}
