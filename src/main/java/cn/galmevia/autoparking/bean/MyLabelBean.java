package cn.galmevia.autoparking.bean;

/**
 * A parking-companion label (泊车伴侣) bound to a plate; cardStatus "inUse" means enabled.
 */
public class MyLabelBean {

    private String numPlate;
    private String cardStatus;
    private String carPartnerSyno;

    public String getNumPlate() {
        return numPlate;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public String getCarPartnerSyno() {
        return carPartnerSyno;
    }
}
