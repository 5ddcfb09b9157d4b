package cn.galmevia.autoparking.bean;

/**
 * The order currently using a shared berth.
 */
public class BerthDetailOrderBean {

    private String inTime;
    private String outTime;

    public String getInTime() {
        return inTime;
    }

    public String getOutTime() {
        return outTime;
    }
}
