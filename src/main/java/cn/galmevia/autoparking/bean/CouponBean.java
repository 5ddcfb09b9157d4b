package cn.galmevia.autoparking.bean;

import java.io.Serializable;

/**
 * A coupon, passed as the extra "couponBean". status is "valid", "invalid" or "expire"; extractWay
 * "firstHour" means the first hour is free, otherwise money (a money string) is taken off. Times
 * start with "yyyy-MM-dd". choosed is client-only.
 */
public class CouponBean implements Serializable {

    private String id;
    private String status;
    private String extractWay;
    private String money;
    private String startTime;
    private String endTime;
    private boolean choosed;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getExtractWay() {
        return extractWay;
    }

    public String getMoney() {
        return money;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
