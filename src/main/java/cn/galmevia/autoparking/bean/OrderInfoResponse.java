/*
 * Typed reply of an order-detail query. BaseResponse supplies result and reason. data holds one
 * order with its state, plate, times, fee breakdown, invoice flags, pay and refund channels,
 * location, photos and discounts. There are no setters, so deserialization fills the reply and it
 * is then only read.
 */
package cn.galmevia.autoparking.bean;

import cn.galmevia.autoparking.base.BaseResponse;

import java.util.List;

/**
 * Reply of queryorderdetail; result 300000 is success.
 */
public class OrderInfoResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Order detail. Fees are integer cents and duration is in seconds. settlestate is "settled",
     * "refunded", "owed", "tosettle" or "torefund". lat/lng are numeric strings or empty.
     * inphoto/outphoto are absolute image URLs.
     */
    public static class DataBean {

        private String id;
        /**
         * Plain string, so compare it with equals against the five listed states.
         */
        private String settlestate;
        private String parksname;
        private String plate;
        private String platecolor;
        private String parkbegin;
        private String parkend;
        /**
         * Whole seconds. For example, 3725 is 1 h 2 min 5 s: 3725 / 3600 = 1 with 125 left, and
         * 125 is 2 min 5 s.
         */
        private int duration;
        /**
         * Divide by 100 for display, so 1250 shows as 12.50. An int holds at most 2147483647
         * cents.
         */
        private int totalfee;
        private int paidfee;
        private int refundfee;
        private int unpaidfee;
        private int discountfee;
        /**
         * Both are false unless the reply sets them true.
         */
        private boolean hasInvoice;
        private boolean canInvoice;
        private String paychannel;
        private String refundchannel;
        private String refundtime;
        /**
         * Check for empty before Double.parseDouble, which throws NumberFormatException on an
         * empty string.
         */
        private String lat;
        private String lng;
        /**
         * No default list, so these are null until filled. Check them before reading the first
         * URL.
         */
        private List<String> inphoto;
        private List<String> outphoto;
        private List<DissrctypeListsBean> dissrctypeLists;

        public String getId() {
            return id;
        }

        public String getSettlestate() {
            return settlestate;
        }

        public String getParksname() {
            return parksname;
        }

        public String getPlate() {
            return plate;
        }

        public String getPlatecolor() {
            return platecolor;
        }

        public String getParkbegin() {
            return parkbegin;
        }

        public String getParkend() {
            return parkend;
        }

        public int getDuration() {
            return duration;
        }

        public int getTotalfee() {
            return totalfee;
        }

        public int getPaidfee() {
            return paidfee;
        }

        public int getRefundfee() {
            return refundfee;
        }

        public int getUnpaidfee() {
            return unpaidfee;
        }

        public int getDiscountfee() {
            return discountfee;
        }

        public boolean isHasInvoice() {
            return hasInvoice;
        }

        public boolean isCanInvoice() {
            return canInvoice;
        }

        public String getPaychannel() {
            return paychannel;
        }

        public String getRefundchannel() {
            return refundchannel;
        }

        public String getRefundtime() {
            return refundtime;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public List<String> getInphoto() {
            return inphoto;
        }

        public List<String> getOutphoto() {
            return outphoto;
        }

        public List<DissrctypeListsBean> getDissrctypeLists() {
            return dissrctypeLists;
        }

        /**
         * One discount: disamount in cents, dissrctype the discount source code.
         */
        public static class DissrctypeListsBean {

            /**
             * Integer rather than int, so it can be null. Unbox only after a null check, or a
             * NullPointerException follows.
             */
            private Integer disamount;
            private String dissrctype;

            public Integer getDisamount() {
                return disamount;
            }

            public String getDissrctype() {
                return dissrctype;
            }
        }
    }
}
