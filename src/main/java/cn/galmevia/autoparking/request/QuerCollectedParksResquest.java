package cn.galmevia.autoparking.request;

import cn.galmevia.autoparking.base.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 查询收藏的停车场 (querycollectedparks), one page at a time
 */

public class QuerCollectedParksResquest extends BaseRequest {
    /**
     * 1-based page number.
     */
    private int pageno = 1;
    private String token = "";
    /**
     * Boxed so that a request made before any location is known goes without lat and lng.
     */
    private Double lat;
    private Double lng;
    private boolean schoolcar;

    public void setPageno(int pageno) {
        this.pageno = pageno;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setSchoolcar(boolean schoolcar) {
        this.schoolcar = schoolcar;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("pageno", pageno);
            object.put("token", token);
            object.put("lat", lat);
            object.put("lng", lng);
            object.put("schoolcar", schoolcar);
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
