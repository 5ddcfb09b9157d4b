// Stand-in for Alibaba Cloud push's CommonCallback (vendor push service, not served by any registry): the result
// of a push call.
package com.alibaba.sdk.android.push;

public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
