package cn.galmevia.autoparking.bean;

import java.io.Serializable;

/**
 * A berth the user shares, passed as the extra "shareBerthBean". isReviewed: "0" under review, "1"
 * passed, "2" failed.
 */
public class ShareBerthBean implements Serializable {

    private String parkingName;
    private String berthSnOutside;
    private String isReviewed;
    private BerthBean berth;

    public String getParkingName() {
        return parkingName;
    }

    public String getBerthSnOutside() {
        return berthSnOutside;
    }

    public String getIsReviewed() {
        return isReviewed;
    }

    public BerthBean getBerth() {
        return berth;
    }

    /**
     * openState "1" shared, "0" closed; berthStatus "IN" means a car is parked.
     */
    public static class BerthBean implements Serializable {

        private String berthId;
        private String openState;
        private String berthStatus;

        public String getBerthId() {
            return berthId;
        }

        public String getOpenState() {
            return openState;
        }

        public String getBerthStatus() {
            return berthStatus;
        }
    }
}
