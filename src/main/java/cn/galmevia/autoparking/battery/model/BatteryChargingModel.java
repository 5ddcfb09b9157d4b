/*
 * Builds the battery charging station requests and returns observers for them. Each method posts
 * to one gateway address, HOST plus order plus the shared query string. The real endpoint path, a
 * GET method name and the JSON parameters go inside the request body. The parsed reply then goes
 * to the observer that capture returns, and callers attach their callbacks to it.
 */
package cn.galmevia.autoparking.battery.model;

import android.text.TextUtils;

import cn.galmevia.autoparking.ConstantData;
import cn.galmevia.autoparking.base.BaseModel;
import cn.galmevia.autoparking.base.BaseRequest;
import cn.galmevia.autoparking.base.BaseViewModel;
import cn.galmevia.autoparking.base.MyObserver;
import cn.galmevia.autoparking.battery.response.GetArrearsOrderResponse;
import cn.galmevia.autoparking.battery.response.GetChargeStatusResponse;
import cn.galmevia.autoparking.battery.response.GetNewStatusResponse;
import cn.galmevia.autoparking.battery.response.GetStationTipResponse;
import cn.galmevia.autoparking.battery.response.GetWarnResponse;
import cn.galmevia.autoparking.battery.response.ListStationLocationResponse;
import cn.galmevia.autoparking.battery.resquest.GetChargeStatusRequest;
import cn.galmevia.autoparking.battery.resquest.GetStationTipRequest;
import cn.galmevia.autoparking.http.HttpAction;

import org.json.JSONException;
import org.json.JSONObject;

public class BatteryChargingModel extends BaseModel {
    public BatteryChargingModel(BaseViewModel viewModel) {
        super(viewModel);
    }

    /**
     * 查询充电站点
     */
    public MyObserver<ListStationLocationResponse> listStationLocation() {
        // Anonymous request with no parameters, so its content is an empty JSON object.
        BaseRequest request = new BaseRequest() {
            @Override
            public JSONObject toJson() {
                return new JSONObject();
            }
        };
        // getPublicParameter adds channelid, a random msgid and the msg name queryJavaMethod, so
        // the URL changes on each call.
        String url = ConstantData.HOST + "order" + getPublicParameter("queryJavaMethod");
        // The endpoint path travels in the body while the URL stays the gateway; the method is
        // recorded as GET even though the call is sent through post.
        request.setUrl("/app/listStationLocation");
        request.setMethod("GET");
        request.setContent(request.toJson());
        return capture(HttpAction.getInstance().post(url, request.toJsonString()), ListStationLocationResponse.class);
    }

    /**
     * 获取充电站点信息
     */
    public MyObserver<GetStationTipResponse> getStationTip(GetStationTipRequest request) {
        // The caller supplies the request object; this method only fills in the endpoint, method
        // and content.
        String url = ConstantData.HOST + "order" + getPublicParameter("queryJavaMethod");
        request.setUrl("/app/getStationTip");
        request.setMethod("GET");
        request.setContent(request.toJson());
        return capture(HttpAction.getInstance().post(url, request.toJsonString()), GetStationTipResponse.class);
    }

    public MyObserver<GetNewStatusResponse> getNewStatus(String userId) {
        String url = ConstantData.HOST + "order" + getPublicParameter("queryJavaMethod");
        BaseRequest request = new BaseRequest() {
            @Override
            public JSONObject toJson() {
                JSONObject object = new JSONObject();
                try {
                    // A JSONException here is printed and the object is sent without the field.
                    object.put("userId", userId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return object;
            }
        };
        request.setUrl("/app/getNewStatus");
        request.setMethod("GET");
        request.setContent(request.toJson());
        return capture(HttpAction.getInstance().post(url, request.toJsonString()), GetNewStatusResponse.class);
    }

    public MyObserver<GetArrearsOrderResponse> getArrearsOrder(String userId, String stationId, String referenceDiscountPrice) {
        String url = ConstantData.HOST + "order" + getPublicParameter("queryJavaMethod");
        BaseRequest request = new BaseRequest() {
            @Override
            public JSONObject toJson() {
                JSONObject object = new JSONObject();
                try {
                    object.put("userId", userId);
                    // Optional fields are left out when null or empty; e.g. a blank
                    // referenceDiscountPrice sends only userId and, if given, stationId.
                    if (!TextUtils.isEmpty(referenceDiscountPrice)){
                        object.put("referenceDiscountPrice", referenceDiscountPrice);
                    }
                    if (!TextUtils.isEmpty(stationId)){
                        object.put("stationId", stationId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return object;
            }
        };
        request.setUrl("/app/getArrearsOrder");
        request.setMethod("GET");
        request.setContent(request.toJson());
        return capture(HttpAction.getInstance().post(url, request.toJsonString()), GetArrearsOrderResponse.class);
    }

    /**
     * Takes no parameters and sends an empty JSON object as content.
     */
    public MyObserver<GetWarnResponse> getWarn() {
        String url = ConstantData.HOST + "order" + getPublicParameter("queryJavaMethod");
        BaseRequest request = new BaseRequest() {
            @Override
            public JSONObject toJson() {
                return new JSONObject();
            }
        };
        request.setUrl("/app/getWarn");
        request.setMethod("GET");
        request.setContent(request.toJson());
        return capture(HttpAction.getInstance().post(url, request.toJsonString()), GetWarnResponse.class);
    }

    /**
     * 获取充电状态
     */
    public MyObserver<GetChargeStatusResponse> getChargeStatus(GetChargeStatusRequest request) {
        // Unlike the other calls, the msg parameter is getChargeStatus, and the request url field
        // holds the full gateway URL with its query string rather than an /app path.
        String url = ConstantData.HOST + "order" + getPublicParameter("getChargeStatus");
        request.setUrl(url);
        request.setMethod("GET");
        request.setContent(request.toJson());
        return capture(HttpAction.getInstance().post(url, request.toJsonString()), GetChargeStatusResponse.class);
    }

}
