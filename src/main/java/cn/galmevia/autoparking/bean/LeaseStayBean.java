package cn.galmevia.autoparking.bean;

import java.io.Serializable;

/**
 * A monthly-card product of a lot, passed as the extra "leaseStayBean". amount is the monthly
 * price as an integer string. The client fills effectiveStartTime / effectiveEndTime ("yyyy-MM-
 * dd"), totalAmount and choose.
 */
public class LeaseStayBean implements Serializable {

    private String rentCardId;
    private String rentCardName;
    private String rentCardExplain;
    private String amount;
    private String totalAmount;
    private String effectiveStartTime;
    private String effectiveEndTime;
    private boolean choose;

    public String getRentCardId() {
        return rentCardId;
    }

    public String getRentCardName() {
        return rentCardName;
    }

    public String getRentCardExplain() {
        return rentCardExplain;
    }

    public String getAmount() {
        return amount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getEffectiveStartTime() {
        return effectiveStartTime;
    }

    public void setEffectiveStartTime(String effectiveStartTime) {
        this.effectiveStartTime = effectiveStartTime;
    }

    public String getEffectiveEndTime() {
        return effectiveEndTime;
    }

    public void setEffectiveEndTime(String effectiveEndTime) {
        this.effectiveEndTime = effectiveEndTime;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
