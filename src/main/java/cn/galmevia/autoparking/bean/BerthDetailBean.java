package cn.galmevia.autoparking.bean;

import java.util.List;

/**
 * Detail of a shared berth: the berth with its lot and fee rule, and its sharing time windows.
 */
public class BerthDetailBean {

    private BerthEBean berthE;
    private List<SharedBerthBean> sharedBerth;

    public BerthEBean getBerthE() {
        return berthE;
    }

    public List<SharedBerthBean> getSharedBerth() {
        return sharedBerth;
    }

    /**
     * The berth. Times are "yyyy-MM-dd HH:mm:ss"; openState "1" is shared, "0" closed; berthStatus
     * "IN" means a car is parked.
     */
    public static class BerthEBean {

        private ParkingBean parking;
        /**
         * May be null (no fee rule).
         */
        private CommonRuleBean commonRule;
        private String startTime;
        private String endTime;
        private String useTimeDescription;
        private String berthSnOutside;
        private String plate;
        private String openState;
        private String berthStatus;
        private String orderSn;

        public ParkingBean getParking() {
            return parking;
        }

        public CommonRuleBean getCommonRule() {
            return commonRule;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getUseTimeDescription() {
            return useTimeDescription;
        }

        public String getBerthSnOutside() {
            return berthSnOutside;
        }

        public String getPlate() {
            return plate;
        }

        public String getOpenState() {
            return openState;
        }

        public String getBerthStatus() {
            return berthStatus;
        }

        public String getOrderSn() {
            return orderSn;
        }
    }

    public static class ParkingBean {

        private String parkingName;
        private String address;
        /**
         * id of the CommRuleBean the lot shares with.
         */
        private String openShareCommRuleId;

        public String getParkingName() {
            return parkingName;
        }

        public String getAddress() {
            return address;
        }

        public String getOpenShareCommRuleId() {
            return openShareCommRuleId;
        }
    }

    public static class CommonRuleBean {

        private String remark;
        private String ruleName;

        public String getRemark() {
            return remark;
        }

        public String getRuleName() {
            return ruleName;
        }
    }

    /**
     * One sharing window, both times "yyyy-MM-dd HH:mm:ss".
     */
    public static class SharedBerthBean {

        private String startShareTimeSection;
        private String endShareTimeSection;

        public String getStartShareTimeSection() {
            return startShareTimeSection;
        }

        public String getEndShareTimeSection() {
            return endShareTimeSection;
        }
    }
}
