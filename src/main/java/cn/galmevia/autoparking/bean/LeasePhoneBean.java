package cn.galmevia.autoparking.bean;

/**
 * Plate and phone sent with a monthly-card application (memberCarSet).
 */
public class LeasePhoneBean {

    private String plate;
    private String phoneNumber;

    public LeasePhoneBean(String plate, String phoneNumber) {
        this.plate = plate;
        this.phoneNumber = phoneNumber;
    }

    public String getPlate() {
        return plate;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
