/*
 * Receives a non-success result code and its reason from MyObserver.
 */
package cn.galmevia.autoparking.base;

public interface MyErrorCallBack {
    void onError(int errorCode, String msg);
}
