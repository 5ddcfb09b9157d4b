package cn.galmevia.autoparking.battery.response;

import cn.galmevia.autoparking.base.BaseResponse;

/**
 * Answer of /app/getWarn: an optional notice for the charging map.
 */
public class GetWarnResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * 1 shows the warning dialog with content; any other value shows nothing.
         */
        private int status;
        private String content;

        public int getStatus() {
            return status;
        }

        public String getContent() {
            return content;
        }
    }
}
