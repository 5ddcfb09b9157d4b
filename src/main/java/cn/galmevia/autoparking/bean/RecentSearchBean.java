package cn.galmevia.autoparking.bean;

/**
 * A recent search, stored as JSON. The natural order puts the newest updateTime ("yyyy-MM-dd
 * HH:mm:ss") first.
 */
public class RecentSearchBean implements Comparable<RecentSearchBean> {

    private String content;
    private String updateTime;

    public RecentSearchBean(String content, String updateTime) {
        this.content = content;
        this.updateTime = updateTime;
    }

    public String getContent() {
        return content;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public int compareTo(RecentSearchBean o) {
        return o.updateTime.compareTo(updateTime);
    }
}
