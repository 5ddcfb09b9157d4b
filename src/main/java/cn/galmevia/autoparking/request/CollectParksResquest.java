/*
 * Holds the three values given to the constructor and renders them as a JSON object through
 * toJson. toJsonString gives the same object as text.
 */
package cn.galmevia.autoparking.request;

import cn.galmevia.autoparking.base.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 收藏或取消收藏停车场 (collectparks)
 */

public class CollectParksResquest extends BaseRequest {
    /**
     * The "" defaults are always overwritten by the constructor. A null passed in there makes
     * toJson leave that key out, because org.json removes a key put with null.
     */
    private String token = "";
    private String parksid = "";
    /**
     * true adds the lot to the favourites, false removes it.
     */
    private boolean collect;

    public CollectParksResquest(String token, String parksid, boolean collect) {
        this.token = token;
        this.parksid = parksid;
        this.collect = collect;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("token", token);
            object.put("parksid", parksid);
            // Sent as a JSON boolean true or false, not as a string.
            object.put("collect", collect);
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
