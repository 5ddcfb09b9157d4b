/*
 * Builds the parking server's REST calls: each public method picks a path segment and a message
 * code, appends the shared query string from getPublicParameter, turns the request object into
 * JSON and posts it through the Retrofit service from HttpClient. Every returned Flowable goes
 * through applySchedulers, so the network work runs on the IO pool and results arrive on the
 * Android main thread. Nothing is sent until the caller subscribes. One instance is shared through
 * a lazily loaded holder class.
 */
package cn.galmevia.autoparking.http;

import cn.galmevia.autoparking.ConstantData;
import cn.galmevia.autoparking.request.CollectParksResquest;
import cn.galmevia.autoparking.request.GetShareOrderTimeRequest;
import cn.galmevia.autoparking.request.QuerCollectedParksResquest;
import cn.galmevia.autoparking.request.QueryOrderDetailRequest;
import cn.galmevia.autoparking.request.QueryParksListResquest;
import cn.galmevia.autoparking.request.QuerySurplusLotsResquest;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Random;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class HttpAction {
    private HttpAction() {
    }

    /**
     * The holder class is loaded, and its instance created, only on the first call; JVM class
     * initialization makes this happen once even when threads call at the same time.
     */
    public static HttpAction getInstance() {
        return HttpActionHolder.instance;
    }

    private static class HttpActionHolder {
        private static final HttpAction instance = new HttpAction();
    }

    /**
     * Builds the query string every endpoint shares; msgid is a new random number from 0 to 9999
     * on each call, so two calls can get the same id. For msgcode "queryorderdetail" and msgid 42
     * the result starts "?channelid=1&msgid=42" and ends "&msg=queryorderdetail".
     */
    public String getPublicParameter(String msgcode) {
        String msgID = new Random().nextInt(10000) + "";
        String sign = "";
        return "?channelid=1&msgid=" + msgID + "&sign=" + sign + "&msg=" + msgcode;
    }

    public Flowable<ResponseBody> get(String url) {
        return applySchedulers(HttpClient.getHttpService().get(url));
    }

    /**
     * 对原始数据类型进行请求
     *
     * @param url
     * @param jsonString
     * @return
     */
    public Flowable<ResponseBody> post(String url, String jsonString) {
        // jsonString is sent unchanged as an application/json body.
        return applySchedulers(HttpClient.getHttpService().post(url, getBody(jsonString)));
    }

    public Flowable<ResponseBody> queryParksList(QueryParksListResquest request) {
        String msgcode = "queryparkslist";
        // A full URL passed through @Url replaces Retrofit's base URL, so HOST is prefixed here;
        // the path segment ("parkinfo", "order", "security" or "complaint") varies by endpoint.
        String url = ConstantData.HOST + "parkinfo" + getPublicParameter(msgcode);
        return applySchedulers(HttpClient.getHttpService().post(url, getBody(request.toJsonString())));
    }

    public Flowable<ResponseBody> getShareOrderTime(GetShareOrderTimeRequest request) {
        String msgcode = "getShareOrderTime";
        String url = ConstantData.HOST + "security" + getPublicParameter(msgcode);
        return applySchedulers(HttpClient.getHttpService().post(url, getBody(request.toJsonString())));
    }

    /**
     * When isContainStop is false the same request goes to the parkinfo endpoint with message code
     * queryparkslist instead of order with queryparkssections.
     */
    public Flowable<ResponseBody> queryParksSections(QueryParksListResquest request, boolean isContainStop) {
        if (isContainStop) {
            String msgcode = "queryparkssections";
            String url = ConstantData.HOST + "order" + getPublicParameter(msgcode);
            return applySchedulers(HttpClient.getHttpService().post(url, getBody(request.toJsonString())));
        } else {
            return queryParksList(request);
        }
    }

    public Flowable<ResponseBody> queryCollectedParks(QuerCollectedParksResquest request) {
        String msgcode = "querycollectedparks";
        String url = ConstantData.HOST + "parkinfo" + getPublicParameter(msgcode);
        return applySchedulers(HttpClient.getHttpService().post(url, getBody(request.toJsonString())));
    }

    public Flowable<ResponseBody> collectParks(CollectParksResquest request) {
        String msgcode = "collectparks";
        String url = ConstantData.HOST + "parkinfo" + getPublicParameter(msgcode);
        return applySchedulers(HttpClient.getHttpService().post(url, getBody(request.toJsonString())));
    }

    public Flowable<ResponseBody> querySurplusLots(QuerySurplusLotsResquest request) {
        String msgcode = "querysurplusLots";
        String url = ConstantData.HOST + "order" + getPublicParameter(msgcode);
        return applySchedulers(HttpClient.getHttpService().post(url, getBody(request.toJsonString())));
    }

    /**
     * Shares QueryOrderDetailRequest with queryOrderComplaint; only the path segment and the
     * message code differ.
     */
    public Flowable<ResponseBody> queryOrderDetail(QueryOrderDetailRequest request) {
        String msgcode = "queryorderdetail";
        String url = ConstantData.HOST + "order" + getPublicParameter(msgcode);
        return applySchedulers(HttpClient.getHttpService().post(url, getBody(request.toJsonString())));
    }

    public Flowable<ResponseBody> queryOrderComplaint(QueryOrderDetailRequest request) {
        String msgcode = "queryOrderComplaint";
        String url = ConstantData.HOST + "complaint" + getPublicParameter(msgcode);
        return applySchedulers(HttpClient.getHttpService().post(url, getBody(request.toJsonString())));
    }

    public Flowable<ResponseBody> getStatusMessage() {
        String msgcode = "getStatusMessage";
        String url = ConstantData.HOST + "order" + getPublicParameter(msgcode);
        // Posts an empty string as the JSON body, since this call takes no request object.
        return applySchedulers(HttpClient.getHttpService().post(url, getBody("")));
    }

    private RequestBody getBody(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    /**
     * subscribeOn moves the request to the IO pool, unsubscribeOn keeps cancellation off the main
     * thread, and observeOn delivers results and errors on the Android main thread so subscribers
     * can update views directly.
     */
    protected <T> Flowable<T> applySchedulers(Flowable<T> observable) {
        return observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
