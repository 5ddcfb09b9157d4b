/*
 * Holds a charge-status reply: a BaseResponse plus one DataBean of live charging figures, session
 * sequence and state, plate, station name, order type and pending supplement amount. Readings and
 * money are kept as Strings, so any caller doing arithmetic must parse them first. Only
 * startChargeSeqStat and orderType are numeric, and as boxed Integers they may be null.
 */
package cn.galmevia.autoparking.battery.response;

import cn.galmevia.autoparking.base.BaseResponse;

public class GetChargeStatusResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Current, voltage, progress, money, duration and power are all text. A null or
         * non-numeric value fails only when a caller parses it, not when it is stored here.
         */
        private String currentA;
        private String voltageA;
        private String progress;
        private String totalMoney;
        private String duration;
        private String totalPower;
        /**
         * A boxed Integer. Comparing it with a number, as the view model does with the same-named
         * field of GetNewStatusResponse, unboxes it and throws NullPointerException when it is
         * null.
         */
        private Integer startChargeSeqStat;
        private String startChargeSeq;
        private String plate;
        private String customStationName;
        private Integer orderType;
        /**
         * Text here, unlike the arrears bean, whose arrearageAmount is a double.
         */
        private String waitSupplementAmount;

        public String getCurrentA() {
            return currentA;
        }

        public void setCurrentA(String currentA) {
            this.currentA = currentA;
        }

        public String getVoltageA() {
            return voltageA;
        }

        public void setVoltageA(String voltageA) {
            this.voltageA = voltageA;
        }

        public String getProgress() {
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public String getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(String totalMoney) {
            this.totalMoney = totalMoney;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getTotalPower() {
            return totalPower;
        }

        public void setTotalPower(String totalPower) {
            this.totalPower = totalPower;
        }

        public Integer getStartChargeSeqStat() {
            return startChargeSeqStat;
        }

        public void setStartChargeSeqStat(Integer startChargeSeqStat) {
            this.startChargeSeqStat = startChargeSeqStat;
        }

        public String getStartChargeSeq() {
            return startChargeSeq;
        }

        public void setStartChargeSeq(String startChargeSeq) {
            this.startChargeSeq = startChargeSeq;
        }

        public String getPlate() {
            return plate;
        }

        public void setPlate(String plate) {
            this.plate = plate;
        }

        public String getCustomStationName() {
            return customStationName;
        }

        public void setCustomStationName(String customStationName) {
            this.customStationName = customStationName;
        }

        public Integer getOrderType() {
            return orderType;
        }

        public void setOrderType(Integer orderType) {
            this.orderType = orderType;
        }

        public String getWaitSupplementAmount() {
            return waitSupplementAmount;
        }

        public void setWaitSupplementAmount(String waitSupplementAmount) {
            this.waitSupplementAmount = waitSupplementAmount;
        }
    }
}
