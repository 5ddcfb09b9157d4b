/*
 * Read-only, Serializable snapshot of one parking order so that it can travel in an Intent. Every
 * field, times and amounts included, is text, and nothing here converts or checks them.
 */
package cn.galmevia.autoparking.bean;

import java.io.Serializable;

/**
 * A parking order, passed as the extra "orderBean". status is "billing", "waitPay", "paying" or
 * "yetPay"; amounts are money strings.
 */
public class OrderBean implements Serializable {

    private String orderSn;
    private String licencePlate;
    private String parkingName;
    private String berthSn;
    private String inTime;
    private String outTime;
    private String longTime;
    /**
     * The money fields are strings, so any sum such as order minus coupon needs parsing. No
     * relation between them is enforced here.
     */
    private String orderAmount;
    private String payAmount;
    private String couponAmount;
    /**
     * Compared as a plain string, and a value outside the four listed ones is kept as is.
     */
    private String status;

    public String getOrderSn() {
        return orderSn;
    }

    public String getLicencePlate() {
        return licencePlate;
    }

    public String getParkingName() {
        return parkingName;
    }

    public String getBerthSn() {
        return berthSn;
    }

    public String getInTime() {
        return inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public String getLongTime() {
        return longTime;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getStatus() {
        return status;
    }
}
