/*
 * Holds one Retrofit-backed HttpService for the app, built lazily through three nested holder
 * classes: the first getHttpService call loads HttpServiceHolder, which loads RetrofitHolder,
 * which builds the OkHttp client. The static token is read by an interceptor on each request, so
 * setToken takes effect for later requests without rebuilding the client.
 */
package cn.galmevia.autoparking.http;

import android.text.TextUtils;
import android.util.Log;

import cn.galmevia.autoparking.ConstantData;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 仅仅为了 hold 住retrofit
 */

public final class HttpClient {
    /**
     * Shared by all requests; while it is empty no token header is sent.
     */
    private static String token = "";

    public static void setToken(String newToken) {
        token = newToken;
    }

    private static final class OKHttpHolder {
        private static final int TIME_OUT = 60;
        static okhttp3.OkHttpClient.Builder builder;

        static okhttp3.OkHttpClient getOkHttpClient() {
            if (builder == null) {
                builder = new okhttp3.OkHttpClient.Builder();
            }
            // Reads token when each request is made rather than copying it now, so a value set
            // after the client is built is still used.
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {

                    Request.Builder builder = chain.request().newBuilder();
                    if ("GET".equals(chain.request().method())) {
                    }
                    //统一添加token
                    if (!TextUtils.isEmpty(token)) {
                        builder.addHeader("token", token);
                    }
                    return chain.proceed(builder.build());
                }
            });
            // Connects directly and ignores any system proxy.
            builder.proxy(Proxy.NO_PROXY);
            // Connect, read and write each time out after 60 seconds.
            builder.connectTimeout(TIME_OUT, TimeUnit.SECONDS);
            builder.readTimeout(TIME_OUT, TimeUnit.SECONDS);
            builder.writeTimeout(TIME_OUT, TimeUnit.SECONDS);

            return builder.build();
        }


        private static void logMessage(String message) {
            Log.e("========>", message);
        }
    }

    private static final class RetrofitHolder {
        /**
         * The Gson converter and RxJava2 adapter let service methods return Flowable; HOST is the
         * base for relative paths such as the {action} GET.
         */
        private static final Retrofit RETROFIT_CLIENT = new Retrofit.Builder()
                .baseUrl(ConstantData.HOST)
                .client(OKHttpHolder.getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private static final class HttpServiceHolder {
        private static final HttpService REST_SERVICE = RetrofitHolder.RETROFIT_CLIENT.create(HttpService.class);
    }

    public static HttpService getHttpService() {
        return HttpServiceHolder.REST_SERVICE;
    }

}
