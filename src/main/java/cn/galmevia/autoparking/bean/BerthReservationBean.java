package cn.galmevia.autoparking.bean;

import java.io.Serializable;

/**
 * A berth reservation to pay, passed as the extra "berthReservationBean". orderAmount is a money
 * string.
 */
public class BerthReservationBean implements Serializable {

    private String licencePlate;
    private String orderAmount;
    private String orderSn;
    private String inTime;
    private String outTime;

    public String getLicencePlate() {
        return licencePlate;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getInTime() {
        return inTime;
    }

    public String getOutTime() {
        return outTime;
    }
}
