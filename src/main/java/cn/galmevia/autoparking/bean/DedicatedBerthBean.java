/*
 * Read-only holder for one dedicated-berth application row. It has no setters, so only
 * deserialization fills it. DedicatedBerthDetailBean.SpecialBerthBean inherits these fields for
 * the detail view.
 */
package cn.galmevia.autoparking.bean;

/**
 * A dedicated-berth application. specialBerthStatus is "WAIT_AUDIT", "IN_REVIEW", "AUDIT_FAILURE",
 * "AUDIT_THROUGH" or "WAIT_PAY"; receivable is a money string.
 */
public class DedicatedBerthBean {

    private String specialBerthId;
    private String orderSn;
    /**
     * Kept as text, so it must be parsed before any arithmetic or comparison.
     */
    private String receivable;
    private String startTime;
    private String endTime;
    private String parkingName;
    private String specialBerthStatus;

    public String getSpecialBerthId() {
        return specialBerthId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getReceivable() {
        return receivable;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getParkingName() {
        return parkingName;
    }

    public String getSpecialBerthStatus() {
        return specialBerthStatus;
    }
}
