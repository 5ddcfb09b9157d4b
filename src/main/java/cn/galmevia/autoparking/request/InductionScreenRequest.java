/*
 * Request for a car park's display screen information whose body is a JSON array rather than an
 * object.
 */
package cn.galmevia.autoparking.request;

import cn.galmevia.autoparking.base.BaseRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @describe 请求停车场中的显示屏相关信息
 */

public class InductionScreenRequest extends BaseRequest {
    String parkingID = "";
    String sectionid = "";

    public InductionScreenRequest(String parkingID) {
        this.parkingID = parkingID;
    }

    @Override
    public JSONObject toJson() {
        return new JSONObject();
    }

    /**
     *
     * @return 返回的是JsonArray 而不是 JsonObject
     */
    @Override
    public String toJsonString() {
        // Sends only the parking ID, so an ID of "P1" is posted as ["P1"]; toJson stays an empty
        // object.
        JSONArray array = new JSONArray();
        array.put(parkingID);
        return array.toString();
    }
}
