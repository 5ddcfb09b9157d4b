/*
 * Maps a parking-list reply into data, then resourcelist, then one ResourcelistBean per lot or
 * section. Only ResourcelistBean is Serializable, because it alone travels as an intent extra.
 * DataBean and the outer class are not. A missing key leaves a reference null and a primitive at
 * its default.
 */
package cn.galmevia.autoparking.bean;

import cn.galmevia.autoparking.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of queryparkslist, queryparkssections and querycollectedparks.
 */
public class QueryParkingListResponse extends BaseResponse {

    /**
     * Null when the reply carries no data object, so callers check it before calling
     * getResourcelist.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null rather than empty when the key is absent, so iterating callers must check it first.
         */
        private List<ResourcelistBean> resourcelist;

        public List<ResourcelistBean> getResourcelist() {
            return resourcelist;
        }

        /**
         * A lot (or a section of one), passed as the extra "bean". third: 0 free public lot, 1
         * yellow, else default icon. distance is in metres.
         */
        public static class ResourcelistBean implements Serializable {

            /**
             * Ids are strings. For a whole lot, sectionid may be absent and therefore null.
             */
            private String parksid;
            private String parksname;
            private String sectionid;
            private String sectionname;
            private String address;
            /**
             * An int, so a reply without "third" reads as 0, which selects the free public lot
             * case.
             */
            private int third;
            /**
             * "ground", "underground", "underbridge" or free text.
             */
            public String position;
            /**
             * total and lots are strings, so any arithmetic on them needs parsing, and a null or
             * empty value must be handled there.
             */
            private String total;
            /**
             * Defaults to false when the key is missing.
             */
            private boolean shared;
            private String sharedfree;
            private String lots;
            /**
             * A float in metres. For example, 1250.0 is 1.25 km, and any unit conversion is left
             * to the caller.
             */
            private float distance;

            public String getParksid() {
                return parksid;
            }

            public String getParksname() {
                return parksname;
            }

            public String getSectionid() {
                return sectionid;
            }

            public String getSectionname() {
                return sectionname;
            }

            public String getAddress() {
                return address;
            }

            public int getThird() {
                return third;
            }

            public String getTotal() {
                return total;
            }

            public boolean getShared() {
                return shared;
            }

            public String getSharedfree() {
                return sharedfree;
            }

            public String getLots() {
                return lots;
            }

            public float getDistance() {
                return distance;
            }
        }
    }
}
