/*
 * Holds a station-tip reply: a BaseResponse plus one DataBean describing a single station. The
 * bean carries connector availability split into fast and slow, identity, coordinates, operating
 * state, position text, pricing text, status and distance. BatteryChargingViewModel.getStationTip
 * publishes the whole response, not just the bean, in getStationTipLiveData whenever the result is
 * non-null. All numbers are boxed, so any field may be null and must be checked before unboxing.
 */
package cn.galmevia.autoparking.battery.response;

import cn.galmevia.autoparking.base.BaseResponse;

public class GetStationTipResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Free and total counts come in fast, slow and overall pairs. Nothing here computes
         * freeCount or totalCount from the fast and slow values or checks that free does not
         * exceed total, so each is only what the reply carried.
         */
        private Integer fastFreeCount;
        private Integer fastTotalCount;
        private Integer slowFreeCount;
        private Integer slowTotalCount;
        private String id;
        private String customStationName;
        /**
         * Coordinates are Doubles here, while GetStationTipRequest sends lat and lng as Strings.
         */
        private Double stationLng;
        private Double stationLat;
        private Integer operatingState;
        private String stationPosition;
        /**
         * The flag and both prices are kept as text and never parsed in this class.
         */
        private String parkingChargeFlag;
        private String referencePrice;
        private String referenceDiscountPrice;//预估优惠费率
        /**
         * Kept separately from operatingState, and nothing here relates the two values.
         */
        private Integer status;
        private Double distance;
        private Integer freeCount;
        private Integer totalCount;

        public String getReferenceDiscountPrice() {
            return referenceDiscountPrice;
        }

        public void setReferenceDiscountPrice(String referenceDiscountPrice) {
            this.referenceDiscountPrice = referenceDiscountPrice;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public Integer getFastFreeCount() {
            return fastFreeCount;
        }

        public void setFastFreeCount(Integer fastFreeCount) {
            this.fastFreeCount = fastFreeCount;
        }

        public Integer getFastTotalCount() {
            return fastTotalCount;
        }

        public void setFastTotalCount(Integer fastTotalCount) {
            this.fastTotalCount = fastTotalCount;
        }

        public Integer getSlowFreeCount() {
            return slowFreeCount;
        }

        public void setSlowFreeCount(Integer slowFreeCount) {
            this.slowFreeCount = slowFreeCount;
        }

        public Integer getSlowTotalCount() {
            return slowTotalCount;
        }

        public void setSlowTotalCount(Integer slowTotalCount) {
            this.slowTotalCount = slowTotalCount;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCustomStationName() {
            return customStationName;
        }

        public void setCustomStationName(String customStationName) {
            this.customStationName = customStationName;
        }

        public Double getStationLng() {
            return stationLng;
        }

        public void setStationLng(Double stationLng) {
            this.stationLng = stationLng;
        }

        public Double getStationLat() {
            return stationLat;
        }

        public void setStationLat(Double stationLat) {
            this.stationLat = stationLat;
        }

        public Integer getOperatingState() {
            return operatingState;
        }

        public void setOperatingState(Integer operatingState) {
            this.operatingState = operatingState;
        }

        public String getStationPosition() {
            return stationPosition;
        }

        public void setStationPosition(String stationPosition) {
            this.stationPosition = stationPosition;
        }

        public String getParkingChargeFlag() {
            return parkingChargeFlag;
        }

        public void setParkingChargeFlag(String parkingChargeFlag) {
            this.parkingChargeFlag = parkingChargeFlag;
        }

        public String getReferencePrice() {
            return referencePrice;
        }

        public void setReferencePrice(String referencePrice) {
            this.referencePrice = referencePrice;
        }

        public Double getDistance() {
            return distance;
        }

        public void setDistance(Double distance) {
            this.distance = distance;
        }

        public Integer getFreeCount() {
            return freeCount;
        }

        public void setFreeCount(Integer freeCount) {
            this.freeCount = freeCount;
        }

        public Integer getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(Integer totalCount) {
            this.totalCount = totalCount;
        }
    }
}
