package cn.galmevia.autoparking.bean;

/**
 * A withdrawal record of the withdrawal list; tradeSn opens its detail.
 */
public class MyWithdrawalsBean {

    private String tradeSn;
    private String tradeAmount;
    private String tradeResult;
    private String createTime;

    public String getTradeSn() {
        return tradeSn;
    }

    public String getTradeAmount() {
        return tradeAmount;
    }

    public String getTradeResult() {
        return tradeResult;
    }

    public String getCreateTime() {
        return createTime;
    }
}
