package cn.galmevia.autoparking.bean;

/**
 * A free berth found by the radar (numeric strings).
 */
public class MapBerthBean {

    private String positionLat;
    private String positionLong;

    public String getPositionLat() {
        return positionLat;
    }

    public String getPositionLong() {
        return positionLong;
    }
}
