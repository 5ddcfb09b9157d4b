package cn.galmevia.autoparking.bean;

/**
 * A plate of the user.
 */
public class PlateBean {

    private String licencePlate;

    public String getLicencePlate() {
        return licencePlate;
    }
}
