// Stand-in for Alibaba Cloud push's PushServiceFactory (vendor push service, not served by any registry). No push
// server exists here: register makes this device's id itself and reports success, turnOnPushChannel succeeds,
// and bindAccount records the account (getBoundAccount) once the device is registered, and fails before that.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public class PushServiceFactory {

    private static LocalPushService service;

    public static void init(Context context) {
        service = new LocalPushService();
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }

    /**
     * The account last bound since init, or null.
     */
    public static String getBoundAccount() {
        return service == null ? null : service.account;
    }

    private static class LocalPushService implements CloudPushService {

        private String deviceId;
        private String account;

        @Override
        public void register(Context context, CommonCallback callback) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            callback.onSuccess(deviceId);
        }

        @Override
        public void turnOnPushChannel(CommonCallback callback) {
            callback.onSuccess(deviceId);
        }

        @Override
        public void bindAccount(String account, CommonCallback callback) {
            if (deviceId == null) {
                callback.onFailed("NOT_REGISTERED", "the device is not registered");
                return;
            }
            this.account = account;
            callback.onSuccess(account);
        }
    }
}
