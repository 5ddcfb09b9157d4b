/*
 * Turns a token and an order ID into a JSON object body; HttpAction posts it for both order
 * details and order complaints.
 */
package cn.galmevia.autoparking.request;

import cn.galmevia.autoparking.base.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryOrderDetailRequest extends BaseRequest {

    private String token = "";
    private String orderid = "";

    public QueryOrderDetailRequest(String token, String orderid) {
        this.token = token;
        this.orderid = orderid;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        // A JSONException is only printed, so the method still returns the object with whatever
        // keys were added; a null value makes org.json leave that key out.
        try {
            object.put("token", token);
            object.put("orderid", orderid);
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
