/*
 * Describes one search hit: either a lot or a place. Unlike the reply beans, it has setters and is
 * assembled field by field by calling code. It reuses ParkingPageBean's fee rule type, so a lot
 * hit can carry the same rule as the lot list. showDetail chooses which part of that rule is
 * shown.
 */
package cn.galmevia.autoparking.bean;

import cn.galmevia.autoparking.bean.page.ParkingPageBean;
import com.amap.api.maps.model.LatLng;

/**
 * A search hit (a lot or a place). inputStr is the typed text; showDetail shows the fee rule's
 * remark instead of its summary.
 */
public class SearchResultBean {

    /**
     * The hit's display name or key as set by the caller. It stays null until setKey is called.
     */
    private String key;
    private String inputStr;
    private String city;
    private String district;
    /**
     * The AMap coordinate of the hit. It is null until setPt, so map code must check it before
     * moving to it.
     */
    private LatLng pt;
    /**
     * A string count copied as given, with no parsing here.
     */
    private String totalNumber;
    /**
     * Null for hits with no fee rule, such as plain places.
     */
    private ParkingPageBean.ParkingBean.CommonRuleEntity commonRuleEntity;
    /**
     * Defaults to false, so a new hit shows the rule summary unless the caller sets it.
     */
    private boolean showDetail;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getInputStr() {
        return inputStr;
    }

    public void setInputStr(String inputStr) {
        this.inputStr = inputStr;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public LatLng getPt() {
        return pt;
    }

    public void setPt(LatLng pt) {
        this.pt = pt;
    }

    public String getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(String totalNumber) {
        this.totalNumber = totalNumber;
    }

    public ParkingPageBean.ParkingBean.CommonRuleEntity getCommonRuleEntity() {
        return commonRuleEntity;
    }

    public void setCommonRuleEntity(ParkingPageBean.ParkingBean.CommonRuleEntity commonRuleEntity) {
        this.commonRuleEntity = commonRuleEntity;
    }

    public boolean isShowDetail() {
        return showDetail;
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }
}
