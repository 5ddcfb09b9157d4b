/*
 * Renders a user token and a lot id as a JSON object through toJson, or as text through
 * toJsonString.
 */
package cn.galmevia.autoparking.request;

import cn.galmevia.autoparking.base.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 查询共享停车场的可预约时段 (getShareOrderTime)
 */

public class GetShareOrderTimeRequest extends BaseRequest {
    private String token = "";
    private String parksid = "";

    public GetShareOrderTimeRequest(String token, String parksid) {
        this.token = token;
        // A null value passed here makes toJson omit that key, because org.json drops keys put
        // with null.
        this.parksid = parksid;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("token", token);
            object.put("parksid", parksid);
        } catch (JSONException e) {
            // A put failure is only printed, and the object built so far is still returned.
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public String toJsonString() {
        return toJson().toString();
    }
}
