/*
 * Base for data models: it holds the view model it reports to, turns a raw HTTP body stream into a
 * Gson-parsed object stream, and subscribes a MyObserver bound to that view model so callers only
 * attach callbacks.
 */
package cn.galmevia.autoparking.base;

import com.google.gson.Gson;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.Random;

import okhttp3.ResponseBody;

public class BaseModel {

    public BaseViewModel viewModel;

    public BaseModel(BaseViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Reads each body as a string, then maps it to clz with Gson; a body that fails to read or
     * parse becomes an error on the returned stream.
     */
    protected <T extends Object> Flowable<T> paser(Flowable<ResponseBody> flowable, Class<T> clz) {
        Flowable<String> bodyText = flowable.map(new Function<ResponseBody, String>() {
            @Override
            public String apply(ResponseBody responseBody) throws Exception {
                return responseBody.string();
            }
        });
        return bodyText.map(new Function<String, T>() {
            @Override
            public T apply(String s) throws Exception {
                return new Gson().fromJson(s, clz);
            }
        });
    }

    protected <T extends Object> MyObserver<T> capture(Flowable<ResponseBody> flowable, Class<T> clz) {
        MyObserver<T> observer = new MyObserver<>(viewModel);
        paser(flowable, clz).subscribe(observer);
        return observer;
    }

    protected String getPublicParameter(String msg) {
        // msgid is drawn afresh on each call from 0 to 9999, so two requests may share one.
        return "?channelid=" + 1 + "&msgid=" + new Random().nextInt(10000) + "&sign=" + "&msg=" + msg;
    }
}
