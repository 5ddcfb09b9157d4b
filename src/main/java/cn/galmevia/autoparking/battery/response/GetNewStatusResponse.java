/*
 * Holds the latest-status reply. Its DataBean drives
 * BatteryChargingViewModel.toBatteryChargingState: a startChargeSeqStat above 2 opens the detail
 * page with chargeOrderInfoId, and any other value opens the state page with pkConnectorId.
 */
package cn.galmevia.autoparking.battery.response;

import cn.galmevia.autoparking.base.BaseResponse;

public class GetNewStatusResponse  extends BaseResponse{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String duration;
        /**
         * Integers here, while GetArrearsOrderResponse holds the same names as Strings. The view
         * model turns them into text with + "", so a null becomes "null".
         */
        private Integer chargeOrderInfoId;
        private Integer startChargeSeqStat;
        private Integer pkConnectorId;

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public Integer getChargeOrderInfoId() {
            return chargeOrderInfoId;
        }

        public void setChargeOrderInfoId(Integer chargeOrderInfoId) {
            this.chargeOrderInfoId = chargeOrderInfoId;
        }

        public Integer getStartChargeSeqStat() {
            return startChargeSeqStat;
        }

        public void setStartChargeSeqStat(Integer startChargeSeqStat) {
            this.startChargeSeqStat = startChargeSeqStat;
        }

        public Integer getPkConnectorId() {
            return pkConnectorId;
        }

        public void setPkConnectorId(Integer pkConnectorId) {
            this.pkConnectorId = pkConnectorId;
        }

    }
}
