package cn.galmevia.autoparking.bean;

import java.util.List;

/**
 * Monthly-card detail: the card and the photos sent with the application.
 */
public class LeaseDetailBean {

    private MonthlyCardBean monthlyCard;
    private List<GalleryEntityListBean> galleryEntityList;

    public MonthlyCardBean getMonthlyCard() {
        return monthlyCard;
    }

    public List<GalleryEntityListBean> getGalleryEntityList() {
        return galleryEntityList;
    }

    /**
     * The card: the list row plus the review result and the applicant. netReceipts is a money
     * string.
     */
    public static class MonthlyCardBean extends LeaseBean {

        private String reviewTime;
        private String reviewedIdea;
        private String monthCode;
        private String effectiveStaTime;
        private String netReceipts;
        private String customerName;
        private String identityCard;

        public String getReviewTime() {
            return reviewTime;
        }

        public String getReviewedIdea() {
            return reviewedIdea;
        }

        public String getMonthCode() {
            return monthCode;
        }

        public String getEffectiveStaTime() {
            return effectiveStaTime;
        }

        public String getNetReceipts() {
            return netReceipts;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getIdentityCard() {
            return identityCard;
        }

        /**
         * A plate on the card with its phone.
         */
        public static class MonthlyCardConEntitySetBean {

            private String plate;
            private String phone;

            public String getPlate() {
                return plate;
            }

            public String getPhone() {
                return phone;
            }
        }
    }

    public static class GalleryEntityListBean {

        /**
         * Relative to OkHttpClientManager.BASE_URL.
         */
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
