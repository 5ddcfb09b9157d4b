package cn.galmevia.autoparking.bean;

/**
 * Group row of the invoice list (local data); used as a map key by identity.
 */
public class InvoiceParentBean {

    private String name;
    private boolean choosed;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
