package cn.galmevia.autoparking.bean;

/**
 * A berth-sharing fee rule; choose is client-only (the rule picked in the popup).
 */
public class CommRuleBean {

    private String id;
    private String ruleName;
    private boolean choose;

    public String getId() {
        return id;
    }

    public String getRuleName() {
        return ruleName;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
