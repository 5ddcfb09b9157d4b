// Stand-in for Alibaba Cloud push's PushServiceFactory (vendor push service, not served by any registry). No push
// server is reachable here: every call returns at once and reports onFailed to its callback; the account given
// to bindAccount is recorded (getBoundAccount).
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public class PushServiceFactory {

    static final String ERROR_CODE = "NO_SERVER";
    static final String ERROR_MESSAGE = "no push server is reachable";

    private static LocalPushService service;

    public static void init(Context context) {
        service = new LocalPushService();
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }

    /**
     * The account last passed to bindAccount since init, or null.
     */
    public static String getBoundAccount() {
        return service == null ? null : service.account;
    }

    private static class LocalPushService implements CloudPushService {

        private String account;

        @Override
        public void register(Context context, CommonCallback callback) {
            callback.onFailed(ERROR_CODE, ERROR_MESSAGE);
        }

        @Override
        public void turnOnPushChannel(CommonCallback callback) {
            callback.onFailed(ERROR_CODE, ERROR_MESSAGE);
        }

        @Override
        public void bindAccount(String account, CommonCallback callback) {
            this.account = account;
            callback.onFailed(ERROR_CODE, ERROR_MESSAGE);
        }
    }
}
