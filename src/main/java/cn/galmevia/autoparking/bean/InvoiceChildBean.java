/*
 * Mutable row model whose name and selection flag are set on the client side.
 */
package cn.galmevia.autoparking.bean;

/**
 * Child row of the invoice list (local data).
 */
public class InvoiceChildBean {

    private String name;
    /**
     * Starts false until setChoosed is called.
     */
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
