// Stand-in for Alibaba Cloud push's CloudPushService (vendor push service, not served by any registry): the calls
// the app makes. The stand-in's implementation is in PushServiceFactory.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {

    void register(Context context, CommonCallback callback);

    void turnOnPushChannel(CommonCallback callback);

    void bindAccount(String account, CommonCallback callback);
}
