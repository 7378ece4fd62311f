/*
 * Holds a reply made of an int status, a result string, a Type with pay_type and merchant, and a
 * Data block of many String fields plus one Integer. Every class only stores values; getters
 * return what was set and setters replace it with no checks or conversion. Data and Type are
 * non-static inner classes, so code that builds one needs a PayItem to attach to, as in item.new
 * Data(). Primitive int fields read 0 when never set, while all other fields read null.
 */
package com.obdanix.durian.bean;

/**
 * 订单信息
 */
public class PayItem {

    /**
     * Inner-class instance; it holds a hidden reference to the PayItem it was created from, which
     * may differ from the PayItem it is later stored in through setData.
     */
    private Data data;

    /**
     * result is free text stored as given; null until set.
     */
    private String result;

    /**
     * Outer status is an int and reads 0 when unset; it is separate from the String status inside
     * Data, and nothing keeps the two in step.
     */
    private int status;

    private Type type;

    // 内部类  数据字段
    public class Data {


        /**
         * All Data fields are independent; a filled instance may carry any subset, and unset ones
         * stay null, so callers must check each field they read.
         */
        private String body;

        private String expire_time;

        /**
         * merchantId and merchant_id are two distinct fields; binding by field name fills
         * whichever key matches, and reading one never sees a value stored in the other.
         */
        private String merchantId;

        private String paymentOrderId;

        private String requestId;

        private String sign_type;

        /**
         * total_fee and order_amt hold amounts as text; comparing or adding them requires parsing
         * by the caller and handling null or malformed values.
         */
        private String total_fee;

        private String version;

        private String appid_source;

        private String clear_cycle;

        private String mer_no;

        private String mer_key;

        private String goods_name;

        private String pay_extra;

        private String order_amt;

        private String notify_url;

        /**
         * URLs are stored as text with no format check.
         */
        private String return_url;

        /**
         * Times such as create_time, expire_time and transtime are text; comparing them needs
         * parsing in whatever format the source used.
         */
        private String create_time;

        private String create_ip;

        private String member_ip;

        private String mer_order_no;

        private String product_code;

        private String accsplit_flag;

        private String transtime;

        private String title;

        private String result_code;

        /**
         * Inside Data, status names this String field; the enclosing PayItem's int status is
         * reached only as PayItem.this.status.
         */
        private String status;

        private String result_msg;

        private String merchant_id;

        private String currency;

        private String terminal_type;

        private String terminal_info;

        private String token_id;

        private String sign;

        /**
         * order_no and mer_order_no are separate stored values, as are paymentOrderId and
         * requestId; nothing links them.
         */
        private String order_no;

        private String seller_email;

        private String store_name;

        private String store_phone;

        private String jump_scheme;

        /**
         * This String field shadows the enclosing PayItem.data inside Data, so data here always
         * means this text and the outer Data object needs PayItem.this.data; its accessors are
         * named getDataX and setDataX, so accessor-based binding sees dataX while field-based
         * binding sees data.
         */
        private String data;

        /**
         * The only non-String field in Data; boxed, so it reads null when absent and unboxing it
         * to int would throw NullPointerException.
         */
        private Integer client_type;

        private String hmac;

        private String code_url;

        /**
         * code_url and code_img_url are independent text values; neither is derived from the
         * other.
         */
        private String code_img_url;

        /**
         * Field names mix snake_case and camelCase (redirectUrl, merchantId, paymentOrderId,
         * requestId); binding by field name needs keys spelled exactly that way.
         */
        private String redirectUrl;

        private String store_id;

        public String getHmac() {
            return hmac;
        }

        public String getAccsplit_flag() {
            return accsplit_flag;
        }

        public String getAppid_source() {
            return appid_source;
        }

        public String getBody() {
            return body;
        }

        public String getClear_cycle() {
            return clear_cycle;
        }

        public Integer getClient_type() {
            return client_type;
        }

        public String getCode_img_url() {
            return code_img_url;
        }

        public String getCode_url() {
            return code_url;
        }

        public String getCreate_ip() {
            return create_ip;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getCurrency() {
            return currency;
        }

        /**
         * Returns the inner String field data, not the enclosing PayItem's Data object.
         */
        public String getDataX() {
            return data;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getJump_scheme() {
            return jump_scheme;
        }

        public String getMember_ip() {
            return member_ip;
        }

        public String getMer_key() {
            return mer_key;
        }

        public String getMer_no() {
            return mer_no;
        }

        public String getMer_order_no() {
            return mer_order_no;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public String getMerchant_id() {
            return merchant_id;
        }

        public String getNotify_url() {
            return notify_url;
        }

        public String getOrder_amt() {
            return order_amt;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getPay_extra() {
            return pay_extra;
        }

        public String getPaymentOrderId() {
            return paymentOrderId;
        }

        public String getProduct_code() {
            return product_code;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public String getRequestId() {
            return requestId;
        }

        public String getResult_code() {
            return result_code;
        }

        public String getResult_msg() {
            return result_msg;
        }

        public String getReturn_url() {
            return return_url;
        }

        public String getSeller_email() {
            return seller_email;
        }

        public String getSign() {
            return sign;
        }

        public String getSign_type() {
            return sign_type;
        }

        public String getStatus() {
            return status;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getStore_phone() {
            return store_phone;
        }

        public String getTerminal_info() {
            return terminal_info;
        }

        public String getTerminal_type() {
            return terminal_type;
        }

        public String getTitle() {
            return title;
        }

        public String getToken_id() {
            return token_id;
        }

        public String getTotal_fee() {
            return total_fee;
        }

        public String getTranstime() {
            return transtime;
        }

        public String getVersion() {
            return version;
        }

        public void setAccsplit_flag(String accsplit_flag) {
            this.accsplit_flag = accsplit_flag;
        }

        public void setAppid_source(String appid_source) {
            this.appid_source = appid_source;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setClear_cycle(String clear_cycle) {
            this.clear_cycle = clear_cycle;
        }

        public void setClient_type(Integer client_type) {
            this.client_type = client_type;
        }

        public void setCode_img_url(String code_img_url) {
            this.code_img_url = code_img_url;
        }

        public void setCode_url(String code_url) {
            this.code_url = code_url;
        }

        public void setCreate_ip(String create_ip) {
            this.create_ip = create_ip;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        /**
         * The parameter named data hides the field, so this.data is needed to assign it; without
         * this. the assignment would only rewrite the parameter.
         */
        public void setDataX(String data) {
            this.data = data;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public void setHmac(String hmac) {
            this.hmac = hmac;
        }

        public void setJump_scheme(String jump_scheme) {
            this.jump_scheme = jump_scheme;
        }

        public void setMember_ip(String member_ip) {
            this.member_ip = member_ip;
        }

        public void setMer_key(String mer_key) {
            this.mer_key = mer_key;
        }

        public void setMer_no(String mer_no) {
            this.mer_no = mer_no;
        }

        public void setMer_order_no(String mer_order_no) {
            this.mer_order_no = mer_order_no;
        }

        public void setMerchantId(String merchantId) {
            this.merchantId = merchantId;
        }

        public void setMerchant_id(String merchant_id) {
            this.merchant_id = merchant_id;
        }

        public void setNotify_url(String notify_url) {
            this.notify_url = notify_url;
        }

        public void setOrder_amt(String order_amt) {
            this.order_amt = order_amt;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setPay_extra(String pay_extra) {
            this.pay_extra = pay_extra;
        }

        public void setPaymentOrderId(String paymentOrderId) {
            this.paymentOrderId = paymentOrderId;
        }

        public void setProduct_code(String product_code) {
            this.product_code = product_code;
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public void setResult_code(String result_code) {
            this.result_code = result_code;
        }

        public void setResult_msg(String result_msg) {
            this.result_msg = result_msg;
        }

        public void setReturn_url(String return_url) {
            this.return_url = return_url;
        }

        public void setSeller_email(String seller_email) {
            this.seller_email = seller_email;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setSign_type(String sign_type) {
            this.sign_type = sign_type;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public void setStore_phone(String store_phone) {
            this.store_phone = store_phone;
        }

        public void setTerminal_info(String terminal_info) {
            this.terminal_info = terminal_info;
        }

        public void setTerminal_type(String terminal_type) {
            this.terminal_type = terminal_type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setToken_id(String token_id) {
            this.token_id = token_id;
        }

        public void setTotal_fee(String total_fee) {
            this.total_fee = total_fee;
        }

        public void setTranstime(String transtime) {
            this.transtime = transtime;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    // 内部类  类型
    public class Type {

        /**
         * int, so an unset pay_type reads 0 and cannot be told apart from an explicit 0.
         */
        private int pay_type;

        private String merchant;

        /**
         * merchant is plain text, separate from the merchant ids in Data.
         */
        public String getMerchant() {
            return merchant;
        }

        public int getPay_type() {
            return pay_type;
        }

        public void setMerchant(String merchant) {
            this.merchant = merchant;
        }

        public void setPay_type(int pay_type) {
            this.pay_type = pay_type;
        }
    }


    /**
     * Returns the stored Data or null; its outer reference is whatever PayItem created it.
     */
    public Data getData() {
        return data;
    }

    public String getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public Type getType() {
        return type;
    }

    /**
     * Accepts any Data, including one created through a different PayItem; the stored object keeps
     * its own creator as its outer instance.
     */
    public void setData(Data data) {
        this.data = data;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Same rule as setData: the Type keeps the PayItem it was created from as its outer instance.
     */
    public void setType(Type type) {
        this.type = type;
    }
}
