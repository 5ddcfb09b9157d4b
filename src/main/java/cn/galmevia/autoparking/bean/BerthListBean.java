package cn.galmevia.autoparking.bean;

/**
 * One berth of a lot offered for sharing.
 */
public class BerthListBean {

    private String berthId;
    private String berthSnOutside;

    public String getBerthId() {
        return berthId;
    }

    public String getBerthSnOutside() {
        return berthSnOutside;
    }
}
