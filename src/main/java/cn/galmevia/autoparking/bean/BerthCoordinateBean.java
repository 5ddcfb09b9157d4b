package cn.galmevia.autoparking.bean;

/**
 * Position of an order's berth (numeric strings).
 */
public class BerthCoordinateBean {

    private String positionLat;
    private String positionLong;

    public String getPositionLat() {
        return positionLat;
    }

    public String getPositionLong() {
        return positionLong;
    }
}
