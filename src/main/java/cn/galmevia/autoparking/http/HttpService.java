/*
 * Declares the Retrofit endpoints: a GET with a path and a query map relative to the base URL, and
 * @Url variants for GET, JSON POST, multipart upload and download that take a full or relative
 * URL.
 */
package cn.galmevia.autoparking.http;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface HttpService {
    @GET("{action}")
    Flowable<ResponseBody> get(@Path("action") String action, @QueryMap Map<String, Object> params);

    @GET
    Flowable<ResponseBody> get(@Url String url);

    /**
     * @param body 普通请求
     */
    @POST
    Flowable<ResponseBody> post(@Url String uri, @Body RequestBody body);

    /**
     * @param file multipart 文件部分
     */
    @Multipart
    @POST
    Flowable<ResponseBody> uploadFiles(@Url String url, @Part MultipartBody.Part file);

    @Streaming
    @GET
    Flowable<ResponseBody> downloadFile(@Url String fileUrl);
}
