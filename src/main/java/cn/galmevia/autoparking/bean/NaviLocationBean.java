/*
 * Plain mutable holder with public fields. The coordinates are 0.0 until they are set.
 */
package cn.galmevia.autoparking.bean;

/**
 * Navigation target.
 */
public class NaviLocationBean {

    public double endLat;
    public double endLon;
    public String endAddress;
}
