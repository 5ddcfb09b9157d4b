package cn.galmevia.autoparking.constant;

/**
 * 常量集中配置
 * Constant
 */
public class Constant {
    /* 推送 */
    public static String RECEIVER_ACTION_JPUSH = "cn.galmevia.autoparking.receiver.JPush";
    /* 微信支付 */
    public static String RECEIVER_ACTION_WXPAY = "cn.galmevia.autoparking.receiver.WXPay";
    /* 客服热线 */
    public static String SERVICE_PHONE = "4000000000";
    /* 共享泊位功能 */
    public static boolean isBerthSharing = false;
    /* 公司名称 */
    public static String COMPANY_NAME = "Example Co., Ltd.";
}
