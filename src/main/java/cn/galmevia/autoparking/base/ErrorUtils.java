package cn.galmevia.autoparking.base;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * Turns a failed Rx request (network or parse error) into an error code and a message.
 */
public class ErrorUtils {

    public static final int ERROR_TIMEOUT = -1;
    public static final int ERROR_NETWORK = -2;
    public static final int ERROR_PARSE = -3;
    public static final int ERROR_UNKNOWN = -4;

    /**
     * Gives the code and message to errorCallBack, or shows the message as a toast when there is
     * no callback. An HTTP error passes its status code.
     */
    public static void paserError(Context context, Throwable e, MyErrorCallBack errorCallBack) {
        int code;
        String msg;
        if (e instanceof SocketTimeoutException) {
            code = ERROR_TIMEOUT;
            msg = "网络连接超时";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            code = ERROR_NETWORK;
            msg = "网络连接失败";
        } else if (e instanceof HttpException) {
            code = ((HttpException) e).code();
            msg = "服务器异常";
        } else if (e instanceof JsonParseException || e instanceof JSONException) {
            code = ERROR_PARSE;
            msg = "数据解析错误";
        } else {
            code = ERROR_UNKNOWN;
            msg = "网络请求失败";
        }
        if (errorCallBack != null) {
            errorCallBack.onError(code, msg);
        } else {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
