package cn.galmevia.autoparking.bean;

import java.io.Serializable;

/**
 * Settlement of an order, passed as the extra "settleOrderBean". status "yetPay" means nothing is
 * left to pay; replacePay is "true" for a payment on another's behalf; coupon is the coupon
 * applied, or null.
 */
public class SettleOrderBean implements Serializable {

    private String status;
    private String replacePay;
    private CouponBean coupon;

    public String getStatus() {
        return status;
    }

    public String getReplacePay() {
        return replacePay;
    }

    public CouponBean getCoupon() {
        return coupon;
    }
}
