/*
 * Holds the arrears-order reply as a BaseResponse carrying one DataBean with station, connector,
 * plate, amount and flag fields. BatteryChargingViewModel.getArrearsOrder reads isCostChange first
 * and stops there when it is true. Otherwise it publishes isArrearage and the whole bean, which
 * toPayOrder later reads to build the payment page arguments.
 */
package cn.galmevia.autoparking.battery.response;

import cn.galmevia.autoparking.base.BaseResponse;

public class GetArrearsOrderResponse  extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String equipmentId;
        private String customStationName;
        private String pkConnectorId;
        /**
         * A primitive double, so it reads 0.0 until set. toPayOrder multiplies it by 100 for
         * payamount without rounding, so 12.5 becomes 1250.0.
         */
        private double arrearageAmount;
        private String plate;
        private String chargeOrderInfoId;
        /**
         * Boxed, so it may be null. The view model publishes this flag unchanged, but null-checks
         * isCostChange before unboxing it.
         */
        private Boolean isArrearage;
        private String color;
        private Boolean isCostChange;
        private String pkParksId;

        /**
         * The accessor drops the "is" of its field (getCostChange for isCostChange), while the
         * arrears flag keeps it as getIsArrearage.
         */
        public Boolean getCostChange() {
            return isCostChange;
        }

        public void setCostChange(Boolean costChange) {
            isCostChange = costChange;
        }

        public String getChargeOrderInfoId() {
            return chargeOrderInfoId;
        }

        public void setChargeOrderInfoId(String chargeOrderInfoId) {
            this.chargeOrderInfoId = chargeOrderInfoId;
        }

        public String getEquipmentId() {
            return equipmentId;
        }

        public void setEquipmentId(String equipmentId) {
            this.equipmentId = equipmentId;
        }

        public String getCustomStationName() {
            return customStationName;
        }

        public void setCustomStationName(String customStationName) {
            this.customStationName = customStationName;
        }

        public String getPkConnectorId() {
            return pkConnectorId;
        }

        public void setPkConnectorId(String pkConnectorId) {
            this.pkConnectorId = pkConnectorId;
        }

        public String getPkParksId() {
            return pkParksId;
        }

        public void setPkParksId(String pkParksId) {
            this.pkParksId = pkParksId;
        }

        public String getPlate() {
            return plate;
        }

        public void setPlate(String plate) {
            this.plate = plate;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public double getArrearageAmount() {
            return arrearageAmount;
        }

        public void setArrearageAmount(double arrearageAmount) {
            this.arrearageAmount = arrearageAmount;
        }

        public Boolean getIsArrearage() {
            return isArrearage;
        }

        public void setIsArrearage(Boolean arrearage) {
            isArrearage = arrearage;
        }
    }
}
