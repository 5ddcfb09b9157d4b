/*
 * Holds the WeChat app-pay parameters read from a pay reply. PayWeiXinBean only wraps
 * weixinAppPay, and WeiXinBean carries the seven string values as received. It has no setters, so
 * nothing here changes them after mapping.
 */
package cn.galmevia.autoparking.bean;

/**
 * WeChat pay parameters returned by a pay call.
 */
public class PayWeiXinBean {

    private WeiXinBean weixinAppPay;

    public WeiXinBean getWeixinAppPay() {
        return weixinAppPay;
    }

    /**
     * The fields of the WeChat PayReq.
     */
    public static class WeiXinBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * Named packageValue because package is a Java keyword. It is filled only when the reply's
         * key matches this field name.
         */
        private String packageValue;
        private String noncestr;
        /**
         * The timestamp is kept as a string exactly as sent, so no number conversion happens here.
         */
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
