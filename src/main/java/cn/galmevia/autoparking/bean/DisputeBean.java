package cn.galmevia.autoparking.bean;

/**
 * A dispute reason: typeName is shown, dictionaryCode is sent.
 */
public class DisputeBean {

    private String typeName;
    private String dictionaryCode;

    public String getTypeName() {
        return typeName;
    }

    public String getDictionaryCode() {
        return dictionaryCode;
    }
}
