package cn.galmevia.autoparking.bean;

import cn.galmevia.autoparking.base.BaseResponse;

/**
 * Reply of queryOrderComplaint; result 300000 is success.
 */
public class QueryOrderComplaintResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Whether the order has a complaint, complaints are open, and it was evaluated.
     */
    public static class DataBean {

        private Boolean isComplaint;
        private Boolean complaintSwitch;
        private Boolean isEvaluate;

        public Boolean getIsComplaint() {
            return isComplaint;
        }

        public Boolean getComplaintSwitch() {
            return complaintSwitch;
        }

        public Boolean getIsEvaluate() {
            return isEvaluate;
        }
    }
}
