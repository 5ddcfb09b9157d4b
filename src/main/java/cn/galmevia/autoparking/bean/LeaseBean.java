/*
 * Read-only model of one monthly-card row: its status code, end date, lot, card product and
 * plates. LeaseDetailBean.MonthlyCardBean extends it, so the detail view gets these fields plus
 * the review data. The plate list's element type is nested inside that subclass, a mutual
 * reference that Java allows.
 */
package cn.galmevia.autoparking.bean;

import java.util.List;

/**
 * A monthly card (月卡) in the lease list. monthCardStatus is one of the STATUS_* codes.
 */
public class LeaseBean {

    /**
     * Each constant is the exact server string. Compare it with equals against monthCardStatus,
     * because a value outside these eight matches none of them.
     */
    public static final String STATUS_IN_REVIEW = "IN_REVIEW";// 审核中
    public static final String STATUS_AUDIT_FAILURE = "AUDIT_FAILURE";// 审核失败
    public static final String STATUS_AUDIT_THROUGH = "AUDIT_THROUGH";// 审核通过
    public static final String STATUS_WAIT_PAY = "WAIT_PAY";// 待支付
    public static final String STATUS_PAY_YET = "PAY_YET";// 已支付
    public static final String STATUS_IN_EFFECT = "IN_EFFECT";// 生效中
    public static final String STATUS_OUT_TIME_PAY = "OUT_TIME_PAY";// 超时未付款
    public static final String STATUS_INVALID = "INVALID";// 已失效

    private String monthlyCardId;
    private String monthCardStatus;
    private String effectiveEndTime;
    /**
     * The nested lot and product objects have no default, so they are null until filled.
     */
    private ParkingBean parking;
    private StayRentCardBean stayRentCard;
    /**
     * The plates on the card.
     */
    private List<LeaseDetailBean.MonthlyCardBean.MonthlyCardConEntitySetBean> monthlyCardConEntitySet;

    public String getMonthlyCardId() {
        return monthlyCardId;
    }

    public String getMonthCardStatus() {
        return monthCardStatus;
    }

    public String getEffectiveEndTime() {
        return effectiveEndTime;
    }

    public ParkingBean getParking() {
        return parking;
    }

    public StayRentCardBean getStayRentCard() {
        return stayRentCard;
    }

    /**
     * Element type is LeaseDetailBean.MonthlyCardBean.MonthlyCardConEntitySetBean, so each entry
     * gives getPlate and getPhone.
     */
    public List<LeaseDetailBean.MonthlyCardBean.MonthlyCardConEntitySetBean> getMonthlyCardConEntitySet() {
        return monthlyCardConEntitySet;
    }

    /**
     * A separate type from BerthDetailBean.ParkingBean, carrying only the lot name.
     */
    public static class ParkingBean {

        private String parkingName;

        public String getParkingName() {
            return parkingName;
        }
    }

    /**
     * The monthly-card product.
     */
    public static class StayRentCardBean {

        private String rentCardName;
        private String rentCardExplain;

        public String getRentCardName() {
            return rentCardName;
        }

        public String getRentCardExplain() {
            return rentCardExplain;
        }
    }
}
