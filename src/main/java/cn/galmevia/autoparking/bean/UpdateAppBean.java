/*
 * Lists the published apps, each with a code, version string and download path. The list and its
 * entries are only read through getters after mapping.
 */
package cn.galmevia.autoparking.bean;

import java.util.List;

/**
 * The published apps with their versions.
 */
public class UpdateAppBean {

    /**
     * Null when the reply lacks appList.
     */
    private List<AppList> appList;

    public List<AppList> getAppList() {
        return appList;
    }

    /**
     * appUrl is relative to OkHttpClientManager.BASE_URL.
     */
    public static class AppList {

        private String appCode;
        /**
         * The version is kept as text. Comparing it with an installed version is left to the
         * caller.
         */
        private String appVersion;
        private String appUrl;

        public String getAppCode() {
            return appCode;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public String getAppUrl() {
            return appUrl;
        }
    }
}
