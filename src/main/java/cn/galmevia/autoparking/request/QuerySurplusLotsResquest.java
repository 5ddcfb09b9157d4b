/*
 * Turns a car park ID and a section ID into the JSON body for the remaining-spaces query sent to
 * the order endpoint.
 */
package cn.galmevia.autoparking.request;

import cn.galmevia.autoparking.base.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 请求停车场中分区内剩余车位
 */

public class QuerySurplusLotsResquest extends BaseRequest {
    String parksid = "";
    String sectionid = "";

    /**
     * Arguments come as car park ID, then section ID; new QuerySurplusLotsResquest("7", "A") gives
     * a body with parksid "7" and sectionid "A".
     */
    public QuerySurplusLotsResquest(String parksid, String sectionid) {
        this.sectionid = sectionid;
        this.parksid = parksid;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        // On a JSONException the trace is printed and the possibly partial object is still
        // returned.
        try {
            object.put("parksid", parksid);
            object.put("sectionid", sectionid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public String toJsonString() {
        return toJson().toString();
    }
}
