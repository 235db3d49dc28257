/*
 * Holds a placed order: its int orderId and a nested PayInfo with the parameters needed to start
 * payment. PayInfo keeps every value as a String, even the timestamp, with no checks, so the
 * caller passes each one on unchanged; an unset value stays null.
 */
package hzy.app.networklibrary.basbean;

/**
 * 支付下单信息
 */
public class PayInfoBean {

    //订单id
    private int orderId;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    //支付参数
    private PayInfo payInfo;

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    /**
     * key carries an order string on its own, while partnerId, prepayId, nonceStr, timeStamp,
     * packageValue and sign carry a separate parameter set; both sets live in one class and
     * nothing marks which is filled.
     */
    public static class PayInfo {

        //支付宝订单信息
        private String key;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        //微信商户号
        private String partnerId;

        public String getPartnerId() {
            return partnerId;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        //微信预支付订单
        private String prepayId;

        public String getPrepayId() {
            return prepayId;
        }

        public void setPrepayId(String prepayId) {
            this.prepayId = prepayId;
        }

        //随机字符串
        private String nonceStr;

        public String getNonceStr() {
            return nonceStr;
        }

        public void setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
        }

        //时间戳
        private String timeStamp;

        public String getTimeStamp() {
            return timeStamp;
        }

        /**
         * Text, not a number, so it needs no conversion to be passed on, and no range is checked.
         */
        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        //扩展字段
        private String packageValue;

        public String getPackageValue() {
            return packageValue;
        }

        public void setPackageValue(String packageValue) {
            this.packageValue = packageValue;
        }

        //签名
        private String sign;

        /**
         * Passed on as received; this class neither computes nor verifies it.
         */
        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

    }
}
