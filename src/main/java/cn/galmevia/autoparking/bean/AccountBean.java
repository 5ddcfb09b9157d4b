package cn.galmevia.autoparking.bean;

/**
 * 资金账户: user name, usable balance and credit (arrears). Amounts are money strings such as "12.50".
 */
public class AccountBean {

    private String userName;
    private String usableAmount;
    private String creditAmount;

    public String getUserName() {
        return userName;
    }

    public String getUsableAmount() {
        return usableAmount;
    }

    public String getCreditAmount() {
        return creditAmount;
    }
}
