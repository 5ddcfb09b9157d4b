package cn.galmevia.autoparking.bean;

/**
 * A bank offered when adding a card.
 */
public class BankBean {

    private String bankName;
    private String bankCode;

    public String getBankName() {
        return bankName;
    }

    public String getBankCode() {
        return bankCode;
    }
}
