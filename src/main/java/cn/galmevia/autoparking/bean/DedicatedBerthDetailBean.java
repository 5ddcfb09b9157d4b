package cn.galmevia.autoparking.bean;

/**
 * Detail of a dedicated-berth application. galleries is a single object (the uploaded image), not
 * a list.
 */
public class DedicatedBerthDetailBean {

    private SpecialBerthBean specialBerth;
    private GalleriesBean galleries;

    public SpecialBerthBean getSpecialBerth() {
        return specialBerth;
    }

    public GalleriesBean getGalleries() {
        return galleries;
    }

    /**
     * The application row plus the applicant's data; payAmount is a money string.
     */
    public static class SpecialBerthBean extends DedicatedBerthBean {

        private String departName;
        private String berthGroupName;
        private String location;
        private String berthNum;
        private String payAmount;

        public String getDepartName() {
            return departName;
        }

        public String getBerthGroupName() {
            return berthGroupName;
        }

        public String getLocation() {
            return location;
        }

        public String getBerthNum() {
            return berthNum;
        }

        public String getPayAmount() {
            return payAmount;
        }
    }

    public static class GalleriesBean {

        /**
         * Relative to OkHttpClientManager.BASE_URL.
         */
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
