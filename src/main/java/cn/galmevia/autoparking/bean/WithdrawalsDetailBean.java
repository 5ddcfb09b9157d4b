/*
 * Carries one withdrawal's details exactly as the reply gives them, with every field a string and
 * no setters.
 */
package cn.galmevia.autoparking.bean;

/**
 * Detail of a withdrawal; tradeAmount is a money string.
 */
public class WithdrawalsDetailBean {

    private String tradeSn;
    /**
     * The amount keeps the server's text, such as "12.50". Nothing here parses or rounds it.
     */
    private String tradeAmount;
    private String targetAccountNumber;
    private String targetAccountUserName;
    private String accountNumber;
    private String belongBankName;
    /**
     * The outcome is stored as returned. Its values are not interpreted in this class.
     */
    private String tradeResult;

    public String getTradeSn() {
        return tradeSn;
    }

    public String getTradeAmount() {
        return tradeAmount;
    }

    public String getTargetAccountNumber() {
        return targetAccountNumber;
    }

    public String getTargetAccountUserName() {
        return targetAccountUserName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getBelongBankName() {
        return belongBankName;
    }

    public String getTradeResult() {
        return tradeResult;
    }
}
