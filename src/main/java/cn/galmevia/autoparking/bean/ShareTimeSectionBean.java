package cn.galmevia.autoparking.bean;

/**
 * A sharing time window sent with a berth share (ShareTimeSection).
 */
public class ShareTimeSectionBean {

    private String startShareTimeSection;
    private String endShareTimeSection;

    public void setStartShareTimeSection(String startShareTimeSection) {
        this.startShareTimeSection = startShareTimeSection;
    }

    public void setEndShareTimeSection(String endShareTimeSection) {
        this.endShareTimeSection = endShareTimeSection;
    }
}
