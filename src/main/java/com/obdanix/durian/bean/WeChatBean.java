/*
 * Holds the parameters of one WeChat pay request, all as text, inside a data object. The getters
 * hand the values over unchanged, and nothing here builds, converts or verifies any of them.
 */
package com.obdanix.durian.bean;

/**
 * 微信支付参数, as PayReq takes them.
 */
public class WeChatBean {

    /**
     * Null when the reply carries no data object, so callers check it before reading a field.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String appId;
        private String partnerId;
        private String prepayId;
        private String nonceStr;
        /**
         * Kept as text; no conversion to a number happens here.
         */
        private String timeStamp;
        /**
         * Named packageValue because package is a Java keyword and cannot be a field name.
         */
        private String packageValue;
        /**
         * Taken from the reply as is; nothing here computes it.
         */
        private String sign;

        public String getAppId() {
            return appId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getSign() {
            return sign;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        public void setPrepayId(String prepayId) {
            this.prepayId = prepayId;
        }

        public void setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        public void setPackageValue(String packageValue) {
            this.packageValue = packageValue;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
