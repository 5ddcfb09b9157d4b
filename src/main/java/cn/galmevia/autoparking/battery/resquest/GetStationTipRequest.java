/*
 * Builds the station-tip request body. The constructor stores id, lat and lng, and toJson writes
 * them under the keys "id", "lng" and "lat".
 */
package cn.galmevia.autoparking.battery.resquest;

import cn.galmevia.autoparking.base.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GetStationTipRequest extends BaseRequest {

    /**
     * The "" defaults are always overwritten by the constructor. A null argument is therefore
     * stored as null, and org.json's put leaves that key out of the object.
     */
    private String id = "";
    private String lng = "";
    private String lat = "";

    /**
     * Takes latitude before longitude, and BatteryChargingViewModel.getStationTip passes them in
     * that order.
     */
    public GetStationTipRequest(String id, String lat, String lng) {
        this.id = id;
        this.lng = lng;
        this.lat = lat;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", this.id);
            jsonObject.put("lng", this.lng);
            jsonObject.put("lat", this.lat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
