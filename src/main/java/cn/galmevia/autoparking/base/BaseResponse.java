package cn.galmevia.autoparking.base;

/**
 * Common reply {"result": int, "reason": String, "data": ...}. MyObserver treats result 0 and
 * 300000 as success and shows reason otherwise.
 */
public class BaseResponse {

    private int result;
    private String reason;

    public int getResult() {
        return result;
    }

    public String getReason() {
        return reason;
    }
}
