package cn.galmevia.autoparking.bean;

/**
 * A berth group (road section) of a lot.
 */
public class BerthGroupBean {

    private String groupName;

    public String getGroupName() {
        return groupName;
    }
}
