/*
 * Maps one page of parking lots: dataList holds ParkingBean entries, and each may carry a
 * CommonRuleEntity fee rule. ParkingBean and CommonRuleEntity are both Serializable, so a whole
 * lot, rule included, can be put into an intent extra. Every value is a string, and numbers and
 * coordinates are parsed by whoever uses them.
 */
package cn.galmevia.autoparking.bean.page;

import java.io.Serializable;
import java.util.List;

/**
 * One page of parking lots (key "dataList").
 */
public class ParkingPageBean {

    /**
     * Null when the reply has no "dataList", so callers check it before iterating.
     */
    private List<ParkingBean> dataList;

    public List<ParkingBean> getDataList() {
        return dataList;
    }

    /**
     * A parking lot, passed as the extra "parkingBean". Coordinates and counts are numeric
     * strings; status "DISABLE" greys the marker; upOrUnder "under" is a closed lot, else
     * roadside.
     */
    public static class ParkingBean implements Serializable {

        /**
         * sectionid can be null for a lot reply that has no section.
         */
        private String parkingId;
        private String sectionid;
        private String parkingName;
        private String address;
        /**
         * Latitude and longitude stay strings. A caller using Double.parseDouble gets a
         * NullPointerException on null and a NumberFormatException on empty text, so it should
         * check first.
         */
        private String positionLat;
        private String positionLong;
        /**
         * All four counts are numeric strings. For example, freeNumber "3" of totalNumber "50"
         * means 3 places are free, once parsed.
         */
        private String freeNumber;
        private String totalNumber;
        private String allowableParkingNumber;
        private String actualBerthNumber;
        /**
         * Only the exact value "under" marks a closed lot. Any other value, null included, counts
         * as roadside.
         */
        private String upOrUnder;
        /**
         * Only the exact "DISABLE" greys the marker. Other values and null leave it normal.
         */
        private String status;
        /**
         * Null when the lot has no fee rule, so callers check it before reading rule fields.
         */
        private CommonRuleEntity commonRuleEntity;

        public String getParkingId() {
            return parkingId;
        }

        public String getSectionid() {
            return sectionid;
        }

        public String getParkingName() {
            return parkingName;
        }

        public String getAddress() {
            return address;
        }

        public String getPositionLat() {
            return positionLat;
        }

        public String getPositionLong() {
            return positionLong;
        }

        public String getFreeNumber() {
            return freeNumber;
        }

        public String getTotalNumber() {
            return totalNumber;
        }

        public String getAllowableParkingNumber() {
            return allowableParkingNumber;
        }

        public String getActualBerthNumber() {
            return actualBerthNumber;
        }

        public String getUpOrUnder() {
            return upOrUnder;
        }

        public String getStatus() {
            return status;
        }

        public CommonRuleEntity getCommonRuleEntity() {
            return commonRuleEntity;
        }

        /**
         * The lot's fee rule. parkingCommonRuleType "CLASSRATE" (分时计费) comes with the fee summary
         * fields; remark describes the rule in words.
         */
        public static class CommonRuleEntity implements Serializable {

            /**
             * Must stay Serializable. Otherwise serialising a ParkingBean that holds a rule would
             * throw NotSerializableException when it is passed as an extra.
             */
            private String parkingCommonRuleType;
            /**
             * Minutes and money amounts are strings as sent. They are present for the "CLASSRATE"
             * type and may be null for other rule types.
             */
            private String freeMinutes;
            private String firstHourMoney;
            private String increaseMoney;
            private String maxChargeMoney;
            private String remark;

            public String getParkingCommonRuleType() {
                return parkingCommonRuleType;
            }

            public String getFreeMinutes() {
                return freeMinutes;
            }

            public String getFirstHourMoney() {
                return firstHourMoney;
            }

            public String getIncreaseMoney() {
                return increaseMoney;
            }

            public String getMaxChargeMoney() {
                return maxChargeMoney;
            }

            public String getRemark() {
                return remark;
            }
        }
    }
}
