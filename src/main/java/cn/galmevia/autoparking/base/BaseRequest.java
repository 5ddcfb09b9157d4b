package cn.galmevia.autoparking.base;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request body for the Retrofit calls. By default the body is the envelope
 * {"url": url, "method": method, "content": {...}} that the battery model posts to
 * HOST + "order?...&msg=queryJavaMethod"; content goes as a nested JSON object. Requests that post
 * their own plain body override toJsonString.
 */
public abstract class BaseRequest {

    private String url;
    private String method;
    private JSONObject content;

    /**
     * The request's own parameters.
     */
    public abstract JSONObject toJson();

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setContent(JSONObject content) {
        this.content = content;
    }

    public String toJsonString() {
        JSONObject object = new JSONObject();
        try {
            object.put("url", url);
            object.put("method", method);
            object.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
