package cn.galmevia.autoparking.bean;

import java.io.Serializable;

/**
 * A bound bank card, passed between screens as the extra "bankCardBean". accountStatus "activated"
 * means usable for withdrawals; show is a client-only flag (edit mode).
 */
public class BankCardBean implements Serializable {

    private String accountId;
    private String bankNumber;
    private String belongBankName;
    private String belongBankDetailName;
    private String accountName;
    private String idNumber;
    private String accountStatus;
    private boolean show;

    public String getAccountId() {
        return accountId;
    }

    public String getBankNumber() {
        return bankNumber;
    }

    public String getBelongBankName() {
        return belongBankName;
    }

    public String getBelongBankDetailName() {
        return belongBankDetailName;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
