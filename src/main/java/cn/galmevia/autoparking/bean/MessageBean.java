package cn.galmevia.autoparking.bean;

/**
 * A message of the message list.
 */
public class MessageBean {

    private CommonMessageBean commonMessage;

    public CommonMessageBean getCommonMessage() {
        return commonMessage;
    }

    /**
     * busType selects the title and icon: auditMessage, payMessage, rechargeMessage,
     * feedbackMessage, couponMessage, parkingMessage, longRentMessage.
     */
    public static class CommonMessageBean {

        private String createTime;
        private String content;
        private String busType;

        public String getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }

        public String getBusType() {
            return busType;
        }
    }
}
