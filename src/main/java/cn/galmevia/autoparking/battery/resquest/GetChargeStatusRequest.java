/*
 * Builds the parameter object for a charge-status query that holds one charging-order id. The url,
 * method and content of the envelope come from the BaseRequest setters, not from toJson.
 */
package cn.galmevia.autoparking.battery.resquest;

import cn.galmevia.autoparking.base.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Content of the getChargeStatus query: the charging order whose live figures are wanted.
 */
public class GetChargeStatusRequest extends BaseRequest {

    /**
     * The constructor always overwrites the empty default, so a null argument stays null.
     */
    private String chargeOrderInfoId = "";

    public GetChargeStatusRequest(String chargeOrderInfoId) {
        this.chargeOrderInfoId = chargeOrderInfoId;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            // If the id is null, org.json drops the key and the object is {}.
            object.put("chargeOrderInfoId", chargeOrderInfoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
