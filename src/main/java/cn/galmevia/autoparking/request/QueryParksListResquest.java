/*
 * Collects the filters for a parking-lot list request through setters and renders them as one JSON
 * object. Only the token is given up front. Every flag defaults to false, the name to "" and the
 * coordinates to unset. A caller sets just the filters it needs before calling toJson or
 * toJsonString.
 */
package cn.galmevia.autoparking.request;

import cn.galmevia.autoparking.base.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 查询停车场列表 (queryparkslist / queryparkssections)
 */

public class QueryParksListResquest extends BaseRequest {
    private String token = "";
    /**
     * Boxed so that a request made before any location is known goes without lat and lng.
     */
    private Double lat;
    private Double lng;
    /**
     * False by default, like the other flags; toJson always writes each flag, as true or false.
     */
    private boolean querySection;
    private boolean needradius;
    /**
     * Defaults to "", which is sent as an empty string. Only a null from setName drops the key.
     */
    private String name = "";
    private boolean shared;
    private boolean schoolcar;

    public QueryParksListResquest(String token) {
        this.token = token;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setQuerySection(boolean querySection) {
        this.querySection = querySection;
    }

    public void setNeedradius(boolean needradius) {
        this.needradius = needradius;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public void setSchoolcar(boolean schoolcar) {
        this.schoolcar = schoolcar;
    }

    @Override
    public JSONObject toJson() {
        // A null value (token, name, an unset coordinate) leaves its key out.
        JSONObject object = new JSONObject();
        try {
            object.put("token", token);
            // Unset is different from zero: setLat(0) sends "lat": 0, while never calling setLat
            // sends no lat at all.
            object.put("lat", lat);
            object.put("lng", lng);
            object.put("querySection", querySection);
            object.put("needradius", needradius);
            object.put("name", name);
            object.put("shared", shared);
            object.put("schoolcar", schoolcar);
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
