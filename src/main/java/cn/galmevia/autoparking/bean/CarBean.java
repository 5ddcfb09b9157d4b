package cn.galmevia.autoparking.bean;

/**
 * One car. show is a client-only flag (delete mode).
 */
public class CarBean {

    private String licencePlate;
    /**
     * "0" under review, "1" passed.
     */
    private String isReviewed;
    private boolean show;

    public String getLicencePlate() {
        return licencePlate;
    }

    public String getIsReviewed() {
        return isReviewed;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
