/*
 * Success callback for MyObserver; anything it throws goes to MyObserver.onError.
 */
package cn.galmevia.autoparking.base;

import java.io.IOException;

public interface MyCallBack<T> {
    void onNext(T data) throws IOException;
}
