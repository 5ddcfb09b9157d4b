/*
 * Sends GET and form POST requests to the configured host, then turns each JSON reply into three
 * strings for a callback on the main thread. Both entry points build a Request and pass it to
 * deliver, which enqueues it on one shared OkHttpClient. The network callback parses the envelope
 * on OkHttp's thread, and post hands the result to a main-looper Handler. A transport failure, or
 * a body that is not a JSON object, ends in onError. Otherwise the callback gets onResponse.
 */
package cn.galmevia.autoparking.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import cn.galmevia.autoparking.channel.ChannelConfig;

/**
 * The app's client for the "services/web/..." calls. The server answers each call with one JSON envelope
 * {"status": ..., "msg": ..., "content": ...}; the callback gets the status, the message and the content as
 * JSON text ("" when there is none), on the main thread.
 */
public class OkHttpClientManager {

    public static final String BASE_URL = ChannelConfig.HOST_URL;

    /**
     * One client serves every call, so the timeouts set in the static block apply to all requests.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    static {
        client.setConnectTimeout(30, TimeUnit.SECONDS);
        client.setReadTimeout(60, TimeUnit.SECONDS);
    }

    public static void getAsyn(RequestParams params, String url, ResultCallback<String> callback) {
        // The path is appended to BASE_URL, and the query string to the path, with no separator
        // added; toQueryString supplies the leading "?".
        Request request = new Request.Builder().url(BASE_URL + url + params.toQueryString()).build();
        deliver(request, callback);
    }

    public static void postAsyn(String url, ResultCallback<String> callback, Param... params) {
        FormEncodingBuilder body = new FormEncodingBuilder();
        for (Param param : params) {
            // Param has already turned a null value into "", and fields are added in argument
            // order.
            body.add(param.key, param.value);
        }
        Request request = new Request.Builder().url(BASE_URL + url).post(body.build()).build();
        deliver(request, callback);
    }

    private static void deliver(final Request request, final ResultCallback<String> callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Request request, final IOException e) {
                // A null callback becomes a null Runnable, which post ignores, so the request
                // still runs but nobody is told.
                post(callback == null ? null : () -> callback.onError(request, e));
            }

            @Override
            public void onResponse(Response response) {
                final String status;
                final String msg;
                final String content;
                try {
                    // Reads the whole body as one string. A body that is not a JSON object makes
                    // getAsJsonObject throw, and that lands in the catch below.
                    JsonObject envelope = new JsonParser().parse(response.body().string()).getAsJsonObject();
                    status = text(envelope.get("status"));
                    msg = text(envelope.get("msg"));
                    content = text(envelope.get("content"));
                } catch (Exception e) {
                    // Reuses onFailure so that parse errors reach the caller as onError, wrapping
                    // any non-IO exception. The return keeps onResponse from firing as well.
                    onFailure(request, e instanceof IOException ? (IOException) e : new IOException(e));
                    return;
                }
                post(callback == null ? null : () -> callback.onResponse(status, msg, content));
            }
        });
    }

    private static void post(Runnable runnable) {
        if (runnable != null) {
            // Runs the callback on the main thread, so callers may touch views.
            handler.post(runnable);
        }
    }

    /**
     * A string value as it is, any other JSON value as its JSON text, null as "".
     */
    private static String text(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return "";
        }
        // For example, "content": "abc" gives abc without quotes, {"a":1} gives {"a":1}, and 5
        // gives 5.
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            return element.getAsString();
        }
        return element.toString();
    }

    public static class Param {
        String key;
        String value;

        public Param(String key, Object value) {
            this.key = key;
            // A null value is sent as an empty string rather than the text "null".
            this.value = value == null ? "" : value.toString();
        }
    }

    public abstract static class ResultCallback<T> {

        public abstract void onError(Request request, Exception e);

        /**
         * content is always the text produced by text(), so T is String in every call made here.
         */
        public abstract void onResponse(String status, String msg, T content);
    }
}
